/*
 * Draws the image clipped to a circle, rebuilding the path from the current size and padding on
 * every draw.
 */
package com.bm.standard.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像: draws its picture clipped to the largest circle inside the padded area.
 */
public class CircleImg extends ImageView {
	private final Path clip = new Path();

	public CircleImg(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int left = getPaddingLeft();
		int top = getPaddingTop();
		int w = getWidth() - left - getPaddingRight();
		int h = getHeight() - top - getPaddingBottom();
		clip.reset();
		// The radius is half the shorter padded side, so a 100 by 60 content area gets a circle of
		// radius 30 at its centre.
		clip.addCircle(left + w / 2f, top + h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
		int save = canvas.save();
		canvas.clipPath(clip);
		super.onDraw(canvas);
		// Restoring to the saved count drops the clip, so later drawing on this canvas is not cut
		// to the circle.
		canvas.restoreToCount(save);
	}
}
