/*
 * Shows a feed of maps where each row is either an article or a full-width advertisement image,
 * chosen by the map's ad_flag. getView inflates fourbang_item for each new row, sizes its image
 * areas from the width passed to the constructor and caches the views in a ViewHolder tag. Binding
 * then hides both layouts and shows only the one the row needs, loading its smeta image through
 * ImageLoader with the options built in the constructor. The list is supplied through
 * setmInformationList or onDataChange.
 */
package com.bm.standard.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bm.standard.R;
import com.bm.standard.util.JsonUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class FirstIndexAdapter extends BaseAdapter {
	private Context mContext = null;
	private LayoutInflater mLayoutInflater;
	List<Map<String, Object>> mInformationList;
	private DisplayImageOptions options;
	private Typeface mFace;
	private int wids;
	private int heis;
	private android.view.ViewGroup.LayoutParams rpa;
	private android.view.ViewGroup.LayoutParams imgpa;
	private android.view.ViewGroup.LayoutParams rpa2;
	private android.view.ViewGroup.LayoutParams imgpa2;

	public FirstIndexAdapter(Context context, int wid, int hei) {
		mContext = context;
		wids = wid;
		heis = hei;
		mFace = Typeface.createFromAsset(mContext.getAssets(), "fonts/huawenzhongsong.ttf");
		if (mLayoutInflater == null) {
			mLayoutInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		// RGB_565 has no alpha and uses two bytes per pixel; the tupian drawable shows while an
		// image loads.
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
	
	public void setmInformationList(List<Map<String, Object>> mInformationList) {
		this.mInformationList = mInformationList;
	}


	@Override
	public int getCount() {
		// Both branches return the list size, so an empty list gives 0 and a null list throws; the
		// list must be set before the view asks for a count.
		return mInformationList.size() != 0 ? mInformationList.size():0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the element whether or not it is null; a position out of range throws.
		return mInformationList.get(position) != null ? mInformationList.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewholder;
		if(convertView == null){
			viewholder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.fourbang_item, null);
			viewholder.reitem1 = (RelativeLayout) convertView.findViewById(R.id.item1);
			viewholder.refirst = (RelativeLayout) convertView.findViewById(R.id.image);
			rpa = viewholder.refirst.getLayoutParams();
			// Article image areas are a third of the width at 16:9, computed in integer steps: for
			// a width of 1080 that is 360 by (360/16)*9 = 198.
			rpa.width = wids / 3;
			rpa.height = ((wids / 3)/16)*9;
			viewholder.refirst.setLayoutParams(rpa);
			viewholder.img_logo1 = (ImageView) convertView.findViewById(R.id.fourbrandimgleft);
			rpa = viewholder.img_logo1.getLayoutParams();
			rpa.height = ((wids / 3)/16)*9;
			rpa.width = wids / 3;
			viewholder.img_logo1.setLayoutParams(rpa);
			viewholder.img_ad = (ImageView) convertView.findViewById(R.id.ad_flag);
			rpa2 = viewholder.img_ad.getLayoutParams();
			// The ad image spans the full width and is two fifths of it high: 1080 gives 1080 by
			// (1080/5)*2 = 432.
			rpa2.height = (wids / 5)*2;
			rpa2.width = wids;
			viewholder.img_ad.setLayoutParams(rpa2);
			viewholder.txttitle1 = (TextView) convertView.findViewById(R.id.fourbrandtxttitle);
			viewholder.txtpinlun1 = (TextView) convertView.findViewById(R.id.txt_pinlunnum);
			viewholder.txtshijian1 = (TextView) convertView.findViewById(R.id.fourbrandshijian);
			convertView.setTag(viewholder);
		} else {   
			viewholder = (ViewHolder) convertView.getTag();
		}
		
		Map<String, Object> map = mInformationList.get(position);
		// Both views are hidden first because a recycled row may still show whichever layout its
		// previous item used.
		viewholder.reitem1.setVisibility(View.GONE);
		viewholder.img_ad.setVisibility(View.GONE);
		// Only the string "0" marks an article; any other value is drawn as an ad, and a missing
		// ad_flag throws on toString.
		if(map.get("ad_flag").toString().equals("0")) {
			viewholder.reitem1.setVisibility(View.VISIBLE);
			viewholder.img_ad.setVisibility(View.GONE);
			
			ImageLoader.getInstance().displayImage(
					map.get("smeta").toString(), viewholder.img_logo1, 
					options, new AnimateFirstDisplayListener());
			
			viewholder.txttitle1.setTypeface(mFace);
			viewholder.txttitle1.setText(map.get("post_title").toString());
			viewholder.txtpinlun1.setTypeface(mFace);
			// Counts above 9999 collapse to "1w+"; a value that is not an integer throws
			// NumberFormatException.
			if(Integer.parseInt(map.get("comment_count").toString())>9999)
				viewholder.txtpinlun1.setText("1w+"+"评论");
			else
				viewholder.txtpinlun1.setText(map.get("comment_count").toString()+"评论");
			viewholder.txtshijian1.setTypeface(mFace);
			viewholder.txtshijian1.setText(JsonUtil.getTime(map.get("post_modified").toString()));
			
		} else {
			viewholder.reitem1.setVisibility(View.GONE);
			viewholder.img_ad.setVisibility(View.VISIBLE);
			
			ImageLoader.getInstance().displayImage(
					map.get("smeta").toString(), viewholder.img_ad, 
					options, new AnimateFirstDisplayListener());
			
		}
		
		return convertView;
	}

	public void onDataChange(List<Map<String, Object>> list) {
		this.mInformationList = list;
		this.notifyDataSetChanged();
	}

	/**
	 * Keeps its own static URI list, apart from other adapters' listeners, so an image fades in
	 * only on the first completed load of its URI by this listener class.
	 */
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
		
	}
	
	class ViewHolder {
		RelativeLayout reitem1, reitem2, reimg, refirst;
		ImageView img_logo1, img_ad;
		TextView txttitle1, txtdianzan, txtshijian1, txtpinlun1;
	}

}
