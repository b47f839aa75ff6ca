/*
 * Counts down on a button. Each tick disables it and shows the remaining whole seconds, with the
 * first two characters coloured by R.color.reds. When the time runs out it restores the retry text
 * and makes the button clickable again.
 */
package com.bm.standard.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.Button;

import com.bm.standard.R;

public class TimeCountUtil extends CountDownTimer {
	private Activity mActivity;
	private Button btn;// 按钮

	public TimeCountUtil(Activity mActivity, long millisInFuture,
			long countDownInterval, Button btn) {
		super(millisInFuture, countDownInterval); // 总时长,间隔时间(毫秒)
		this.mActivity = mActivity;
		this.btn = btn;
	}

	@Override
	@SuppressLint("NewApi")
	public void onTick(long millisUntilFinished) { // 计时过程显示
		btn.setClickable(false);
		// Integer division drops the fraction, so 59,999 ms left shows "59秒".
		btn.setText(millisUntilFinished / 1000 + "秒");
	  Spannable span = new SpannableString(btn.getText().toString());
	  // The span covers characters 0 to 2: for "59秒" that is both digits, and for "9秒" it is the
	  // digit and the unit.
	  span.setSpan(new ForegroundColorSpan(btn.getContext().getResources().getColor(R.color.reds)), 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
	  btn.setText(span);
	}

	@Override
	@SuppressLint("NewApi")
	public void onFinish() { // 计时完毕时触发
		// Clickability is switched off on every tick and switched back on only here.
		btn.setText("重新获取验证码");
		btn.setClickable(true);

	}

}
