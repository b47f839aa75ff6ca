/*
 * Adds no behaviour of its own; it inherits MyListView's full-height measuring through its single
 * constructor.
 */
package com.bm.standard.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Outer list of a scrolling page (its rows hold MyListViews): like MyListView it is tall enough
 * for all rows, and the page scrolls as a whole.
 */
public class ParentListView extends MyListView {

	public ParentListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
