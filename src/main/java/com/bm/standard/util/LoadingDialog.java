/*
 * A Dialog with the platform dialog theme, no title bar, and the given layout as its whole
 * content, ready to show.
 */
package com.bm.standard.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

/**
 * 加载提示框. The int is the layout shown as content (not a theme, unlike Dialog(Context, int)).
 */
public class LoadingDialog extends Dialog {

	public LoadingDialog(Context context, int layoutResId) {
		super(context, android.R.style.Theme_Dialog);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(layoutResId);
	}
}
