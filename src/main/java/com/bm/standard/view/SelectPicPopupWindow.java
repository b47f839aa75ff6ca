/*
 * Builds a full-width popup from a layout of three choices and sends all three clicks to the one
 * listener passed in. The inflated view is also put in a static field, so each new popup replaces
 * the view reachable from outside.
 */
package com.bm.standard.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.bm.standard.R;

/**
 * 字体大小弹窗: three choices (小 / 中 / 大) whose clicks go to the given listener. The content
 * view is kept in mMenuView, where the listener looks the choices up.
 */
public class SelectPicPopupWindow extends PopupWindow {

	/**
	 * Static, so it holds only the most recently built popup's view; tests reach the choices
	 * through it.
	 */
	public static View mMenuView;

	public SelectPicPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
		super(context);
		mMenuView = LayoutInflater.from(context).inflate(R.layout.popup_textsize, null);
		mMenuView.findViewById(R.id.txt_small).setOnClickListener(itemsOnClick);
		mMenuView.findViewById(R.id.txt_zhong).setOnClickListener(itemsOnClick);
		mMenuView.findViewById(R.id.txt_large).setOnClickListener(itemsOnClick);
		setContentView(mMenuView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// A background plus outside touch lets a tap outside the window dismiss it.
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setOutsideTouchable(true);
		setFocusable(true);
	}
}
