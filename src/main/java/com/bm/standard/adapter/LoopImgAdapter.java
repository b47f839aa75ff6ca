/*
 * Feeds the home carousel pager one ImageView per page, built on demand. instantiateItem picks the
 * slide map for the page, loads "slide_pic" through the shared ImageLoader with options made once
 * in the constructor, and wires a tap that opens SingleBrandsAty for "article_id". destroyItem
 * removes the view again.
 */
package com.bm.standard.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bm.standard.R;
import com.bm.standard.aty.SingleBrandsAty;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;
import java.util.Map;

/**
 * Home carousel. The pager only ever moves forward (auto-advance is setCurrentItem(current+1)),
 * so the count is a thousand rounds of the slides and page n shows slide n % size. No slides
 * gives a count of 0. The screen height is not needed: pages are sized from the width.
 */
public class LoopImgAdapter extends PagerAdapter {
	private List<Map<String, Object>> list;
	private Context mContext;
	private int wids;
	private DisplayImageOptions options;

	public LoopImgAdapter(List<Map<String, Object>> list, Context context, int wid, int hei) {
		this.list = list;
		mContext = context;
		wids = wid;
		// Built once and reused for every page: memory and disc caching, a stub while loading, and
		// RGB_565 bitmaps at two bytes a pixel instead of four for ARGB_8888.
		options = new DisplayImageOptions.Builder()
				.cacheInMemory()
				.cacheOnDisc()
				.showStubImage(R.drawable.tupian)
				.showImageForEmptyUri(R.drawable.ic_empty)
				.showImageOnFail(R.drawable.ic_error)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}

	@Override
	public int getCount() {
		// For example, 4 slides give 4000 pages.
		return list.size() * 1000;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Example: with 4 slides, page 2005 shows slide 1, since 2005 % 4 is 1.
		final Map<String, Object> map = list.get(position % list.size());
		ImageView img = new ImageView(mContext);
		// Same size as the pager: full width, two fifths as tall.
		img.setLayoutParams(new ViewGroup.LayoutParams(wids, wids / 5 * 2));
		img.setScaleType(ImageView.ScaleType.FIT_XY);
		ImageLoader.getInstance().displayImage(map.get("slide_pic").toString(), img, options);
		// A slide opens its article, like the article rows of the list below.
		img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("id", map.get("article_id").toString());
				bundle.putString("flag", "no");
				intent.setClass(mContext, SingleBrandsAty.class);
				intent.putExtras(bundle);
				mContext.startActivity(intent);
			}
		});
		// The returned key must be the very view added here, because isViewFromObject compares the
		// two by identity.
		container.addView(img);
		return img;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// object is the ImageView that instantiateItem returned for this page.
		container.removeView((View) object);
	}
}
