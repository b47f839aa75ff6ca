/*
 * A bare activity with a title bar, a back button and a WebView. onCreate reads the launching
 * intent's extras once and loads the URL, and the back button only finishes.
 */
package com.bm.standard.aty;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.bm.standard.R;

/**
 * Shows the page at the "url" extra (ads, buy links). Callers also pass "id", "flag", "title"
 * and "smeta"; only "title" is used, in the title bar, and it may be absent.
 */
public class LoadWebAty extends Activity {
	private WebView mWebView;
	private Button btn_back;
	private TextView txt_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.loadweb_aty);
		mWebView = (WebView) findViewById(R.id.loadweb_webview);
		btn_back = (Button) findViewById(R.id.btn_loadweb_back);
		txt_title = (TextView) findViewById(R.id.txt_loadweb_title);
		// Extras are required. Without any, bundle is null and onCreate fails on the next line.
		Bundle bundle = getIntent().getExtras();
		txt_title.setText(bundle.getString("title"));
		mWebView.loadUrl(bundle.getString("url"));
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closes the screen at once, even when the WebView has pages in its own history.
				finish();
			}
		});
	}
}
