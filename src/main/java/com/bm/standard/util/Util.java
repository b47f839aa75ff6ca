/*
 * Static helpers used across screens. The only shared state is one Random and the default-picture
 * table, which the code, picture and avatar helpers draw on. sendPost is the one blocking call: it
 * opens its own HttpURLConnection for each request and always disconnects it.
 */
package com.bm.standard.util;

import android.content.Context;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.bm.standard.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Random;

/**
 * Small helpers shared by the screens: toasts, phone-number test, random codes and default
 * pictures, list sizing, soft keyboard and a blocking form POST.
 */
public class Util {

	/**
	 * One generator for every call, with no fixed seed, so sequences differ between runs.
	 */
	private static final Random random = new Random();

	/**
	 * Default pictures for items and avatars without an image, indexed 0-9.
	 */
	private static final int[] suijitu = { R.drawable.suiji0, R.drawable.suiji1,
			R.drawable.suiji2, R.drawable.suiji3, R.drawable.suiji4,
			R.drawable.suiji5, R.drawable.suiji6, R.drawable.suiji7,
			R.drawable.suiji8, R.drawable.suiji9 };

	/**
	 * Options for the default avatars shown through getsuijitu2.
	 */
	public static DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory()
			.build();

	// 短提示
	public static void show(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 手机号验证: 11 digits, "1" then 3-9 then nine digits. False for null.
	 */
	public static boolean isMobileNO(String mobiles) {
		return mobiles != null && mobiles.matches("1[3-9]\\d{9}");
	}

	/**
	 * 短信验证码: six random digits as text.
	 */
	public static String getsuijishucode() {
		// nextInt(900000) gives 0 to 899999, so the code runs from 100000 to 999999 and never has
		// a leading zero.
		return String.valueOf(100000 + random.nextInt(900000));
	}

	/**
	 * 随机数 0-9, the index of a default picture.
	 */
	public static int getsuijishu() {
		return random.nextInt(10);
	}

	/**
	 * Shows default picture n (0-9).
	 */
	public static void getsuijitu(int n, ImageView img) {
		// n outside 0-9 throws ArrayIndexOutOfBoundsException; getsuijishu always gives a valid n.
		img.setImageResource(suijitu[n]);
	}

	/**
	 * Shows default avatar n (0-9) through ImageLoader, so the options' displayer applies.
	 */
	public static void getsuijitu2(int n, ImageView img, DisplayImageOptions options) {
		ImageLoader.getInstance().displayImage("drawable://" + suijitu[n], img, options);
	}

	/**
	 * 设置ListView的总高度: the sum of the rows' heights plus the dividers, so the list shows in
	 * full inside a scrolling page. Call it after setAdapter.
	 */
	public static void setListViewHeight(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		int width = listView.getWidth();
		// Before the first layout the width is 0. Rows are then measured with no width limit, so
		// wrapped text may come out shorter than it is on screen.
		int widthSpec = width > 0 ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		// An empty adapter gives a height of 0.
		int count = adapter.getCount();
		int totalHeight = 0;
		for (int i = 0; i < count; i++) {
			// Fresh row views, with no convertView, are made only for measuring and then dropped.
			View item = adapter.getView(i, null, listView);
			item.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			totalHeight += item.getMeasuredHeight();
		}
		if (count > 1) {
			// Example: 3 rows of 100px with 1px dividers give 300 + 2 = 302.
			totalHeight += listView.getDividerHeight() * (count - 1);
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight;
		listView.setLayoutParams(params);
	}

	/**
	 * Focuses the field and raises the soft keyboard. The request is delayed so that it also
	 * works while the window (activity or dialog) is still being shown.
	 */
	public static void getInput(final EditText et) {
		et.setFocusable(true);
		et.setFocusableInTouchMode(true);
		et.requestFocus();
		et.postDelayed(new Runnable() {
			@Override
			public void run() {
				InputMethodManager imm = (InputMethodManager) et.getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				// Flag 0 asks for the keyboard without forcing it.
				imm.showSoftInput(et, 0);
			}
		}, 300);
	}

	/**
	 * Blocking form POST (application/x-www-form-urlencoded, UTF-8). Returns the response body.
	 * Run it off the main thread.
	 */
	public static byte[] sendPost(String path, Map<String, Object> params) throws IOException {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, Object> entry : params.entrySet()) {
			// Joins the pairs as k1=v1&k2=v2. An empty map sends an empty body.
			if (sb.length() > 0) {
				sb.append('&');
			}
			// String.valueOf turns a null value into the text "null".
			sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
		}
		byte[] body = sb.toString().getBytes("UTF-8");

		HttpURLConnection conn = (HttpURLConnection) new URL(path).openConnection();
		try {
			// Connecting and reading each give up after 10 seconds with an IOException.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded; charset=UTF-8");
			// Sets the Content-Length to body.length, so the body is sent without being buffered
			// again.
			conn.setFixedLengthStreamingMode(body.length);
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();

			// getInputStream throws IOException for error statuses (400 and up), so only a
			// successful body is returned.
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int len;
			// Reads in 4 KB chunks until the end of the stream, holding the whole body in memory.
			while ((len = in.read(buf)) != -1) {
				bos.write(buf, 0, len);
			}
			in.close();
			return bos.toByteArray();
		} finally {
			// Runs on success and on any IOException, so the connection is released either way.
			conn.disconnect();
		}
	}
}
