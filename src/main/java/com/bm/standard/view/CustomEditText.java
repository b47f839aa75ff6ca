/*
 * Adds nothing to EditText; with only this constructor it is built from layout attributes.
 */
package com.bm.standard.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The phone-number and password field of the login and register screens.
 */
public class CustomEditText extends EditText {

	public CustomEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
