/*
 * Makes a ListView measure to the full height of all its rows by giving it an almost unbounded
 * height limit.
 */
package com.bm.standard.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A list that never scrolls: it measures itself tall enough for all rows, so every row is a laid
 * out child and getChildAt(i) is the row of position i. Used inside other lists.
 */
public class MyListView extends ListView {

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Shifting right by two keeps the size within the bits a MeasureSpec holds for size,
		// because its top two bits carry the mode.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
