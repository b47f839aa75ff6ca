package com.bm.standard.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * Outer list of a scrolling page (its rows hold MyListViews): it measures itself tall enough for
 * all rows, and the page scrolls as a whole.
 */
public class ParentListView extends ListView {

	public ParentListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
