/*
 * Displays the task detail text that DoTaskGetJFAty passes under the "infos" extra. The title,
 * finish label and body are drawn in a font loaded from the app's assets.
 */
package com.bm.standard.aty;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.standard.R;

public class JFDetailsAty extends Activity {
	private Typeface mFace;
	private TextView txt_guize;
	private TextView txt_finish;
	String infos;
	private ImageView img_back;
	private TextView txt_info;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dotaskjifendetails_aty);
		Intent intent = getIntent();
		infos = intent.getStringExtra("infos");
		init();

	}

	public void init() {
		// The font is loaded from assets on each onCreate; Typeface.createFromAsset throws a
		// RuntimeException if the file is not found.
		mFace = Typeface.createFromAsset(getAssets(),
				"fonts/huawenzhongsong.ttf");
		img_back = (ImageView) findViewById(R.id.imgback);
		txt_guize = (TextView) findViewById(R.id.txttasktitle);
		txt_finish = (TextView) findViewById(R.id.txtfinish);
		txt_info = (TextView) findViewById(R.id.txt_info);
		// If the extra is absent, infos is null, and TextView shows null as empty text.
		txt_info.setText(infos);
		txt_guize.setTypeface(mFace);
		txt_finish.setTypeface(mFace);
		txt_info.setTypeface(mFace);
	}
}
