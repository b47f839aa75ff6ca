/*
 * Decides on launch whether to show a three-page image guide or go straight to SplashAty, using a
 * "first" key in the "FIRST" preferences file as the marker. On the first launch it writes the
 * marker and shows a ViewPager fed by the inner adapter, which inflates one page per image id. The
 * button on each page opens SplashAty and closes this activity. On later launches it starts
 * SplashAty and calls finish(), but onCreate still goes on to set up the pager.
 */
package com.bm.standard.aty;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.bm.standard.R;

/**
 * 开机图片
 */
public class FirstActivity extends Activity {
	private ViewPager topimages_viewpage;
	/**
	 * Each entry is one guide page; getCount returns this length, so the pager has three pages.
	 */
	private int[] imgIds = { R.drawable.yindao1, R.drawable.yindao2, R.drawable.yindao3 };
	ProductViewPageAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 如果不是第一次打开
		setContentView(R.layout.frame_first_activity);
		SharedPreferences sp = getSharedPreferences("FIRST", Context.MODE_PRIVATE);
		// Only the presence of the key is checked, never its stored value.
		if (sp.contains("first")) {
			Intent intent = new Intent(this, SplashAty.class);
			startActivity(intent);
			finish();
		} else {
			// 把第一次打开的标记写入存储区
			SharedPreferences.Editor editor = sp.edit();
			editor.putString("first", "first");
			// commit writes synchronously, so the marker is saved before the guide appears and the
			// next launch skips the guide.
			editor.commit();
		}

		adapter = new ProductViewPageAdapter();
		topimages_viewpage = (ViewPager) findViewById(R.id.topimages_viewpage);
		topimages_viewpage.setAdapter(adapter);
	}

	class ProductViewPageAdapter extends PagerAdapter {

		public ProductViewPageAdapter() {
		}

		@Override
		public int getCount() {
			return imgIds != null ? imgIds.length : 0;
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		/**
		 * Removes the page view that instantiateItem added to the pager; the object passed in is
		 * that view, because instantiateItem returns it as the key.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
			if (position >= imgIds.length) {
				position = position % imgIds.length;
			}
			if (position < 0) {
				position = -position;
			}
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// A new page layout is inflated on each call with no parent, and it is then added to
			// the pager explicitly below.
			View imageLayout = getLayoutInflater().inflate(R.layout.first_item_iamge, null);
			final ImageView imageView = (ImageView) imageLayout.findViewById(R.id.item_img);
			final Button button_to_splash = (Button) imageLayout.findViewById(R.id.button_to_splash);

			final ViewPager pager = (ViewPager) container;
			pager.addView(imageLayout, 0);
			// position is used directly as an index, which stays in range because getCount limits
			// positions to imgIds.length.
			imageView.setBackgroundResource(imgIds[position]);
			button_to_splash.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(FirstActivity.this, SplashAty.class);
					startActivity(intent);
					finish();
					
				}
			});
			
			return imageLayout;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// This works because instantiateItem returns the page view itself as the page key.
			return view == object;
		}
	}
}
