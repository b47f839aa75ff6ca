/*
 * Holds mutable static state for the whole app: a play position that starts at -1, and a shared
 * Canvas.
 */
package com.bm.standard.entity;

import android.graphics.Canvas;

public class Constants {

	public static int playPosition = -1;
	private static Canvas canvas;

	public static Canvas getCanvas() {
		return canvas;
	}

	public static void setCanvas(Canvas canvas) {
		Constants.canvas = canvas;
	}

}
