/*
 * Fills list rows of a vote layout from MessageItem records: thumbnail, title, keyword and hit
 * count. The constructor reads a font asset and prepares the image loader options. getView
 * inflates and sizes a row only when no recycled view is offered, and stores its children in a
 * ViewHolder tag for reuse. A row with an empty image path gets a random picture from Util;
 * otherwise ImageLoader loads it from the host plus the path, and the listener fades in each URI
 * on its first load only. Width and layout params are static and shared by every instance of this
 * class.
 */
package com.bm.standard.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bm.standard.R;
import com.bm.standard.entity.MessageItem;
import com.bm.standard.util.Util;
import com.bm.standard.view.SlidingDeleteSlideView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Adapter for MessageItem rows read through the unsuffixed getters. The list starts as null, so
 * setList or onDataChange must run before the view calls getCount.
 */
public class PersonMyVoteAdapter extends BaseAdapter {

	private Context mContext;
	private List<MessageItem> list;
	private Bitmap bitmap;
	private static ViewGroup.LayoutParams para,para2;
	/**
	 * Static: the width from the most recent constructor call sizes all rows inflated afterwards,
	 * in every instance.
	 */
	private static int wids;
	private int heis;
	private Typeface mFace;
	private LayoutInflater mLayoutInflater;
	private DisplayImageOptions options;

	public PersonMyVoteAdapter(Context context,int twid,int thei) {
		mContext = context;
		wids = twid;
		heis = thei;
		mFace = Typeface.createFromAsset(mContext.getAssets(),
				"fonts/huawenzhongsong.ttf");
		if (mLayoutInflater == null) {
			mLayoutInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		// Caches in memory and on disk, shows tupian while loading, ic_empty for an empty URI and
		// suijiwote1 on failure, rounds corners by 5, and decodes in RGB_565 with integer
		// subsampling.
		options = new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc().
				showStubImage(R.drawable.tupian).showImageForEmptyUri(R.drawable.ic_empty)
				.showImageOnFail(R.drawable.suijiwote1)
				.displayer(new RoundedBitmapDisplayer(5))
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}
	/**
	 * Only swaps the reference; unlike onDataChange, no redraw is requested.
	 */
	public void setList(List<MessageItem> list) {
		this.list = list;
	}
	@Override
	public int getCount() {
		return this.list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View cuurentView, ViewGroup parent) {
		ViewHolder holder;
		if(cuurentView == null){
			holder = new ViewHolder();
			// Inflation, lookups and sizing happen once per row view; recycled views go straight
			// to binding.
			cuurentView = LayoutInflater.from(mContext).inflate(R.layout.personmyvote_item,null);
			holder.revote=(RelativeLayout) cuurentView .findViewById(R.id.image);
			// thumbnail: a third of the width, 16:9
			para2=holder.revote.getLayoutParams();
			para2.width=(wids)/3;
			// With integer math, wids = 720 gives width 240 and height 240 / 16 = 15, times 9 =
			// 135, which is exactly 16:9; wids = 1080 gives 360 by 198 instead of 202.5.
			para2.height=((wids)/3)/16*9;
            holder.revote.setLayoutParams(para2);
			holder.img_logo1=(ImageView) cuurentView .findViewById(R.id.imgleft1);
            para=holder.img_logo1.getLayoutParams();
            para.height=((wids)/3)/16*9;
            para.width=(wids)/3;
            holder.img_logo1.setLayoutParams(para);
			holder.txt_title = (TextView) cuurentView .findViewById(R.id.txttitle1);
			holder.txt_keyword = (TextView) cuurentView.findViewById(R.id.txt_keyword);
			holder.txtdinazannum = (TextView) cuurentView.findViewById(R.id.txt_dianzannum);
			// The tag carries the holder to later calls that receive this view as cuurentView.
			cuurentView.setTag(holder);
		}else{
			holder = (ViewHolder)cuurentView.getTag();
		}
		
		MessageItem map = list.get(position);
		// An empty path selects a random local picture; if getSmeta returned null, this line would
		// throw before either branch runs.
		if(map.getSmeta().equals("")){
			int jg=Util.getsuijishu();
			Log.i("ct", "jg==="+jg);
			Util.getsuijitu(jg, holder.img_logo1);
		}else{
			// The path is concatenated directly after the host, so it needs its own leading slash.
			ImageLoader.getInstance().displayImage(
					"http://www.votehub.example"+map.getSmeta(), holder.img_logo1,
					options, new AnimateFirstDisplayListener()); 
		}
		holder.txt_title.setText(map.getTitle());
		holder.txt_keyword.setText(map.getKeyword());
		// The raw hits string is shown as is, with no 1w+ cap; this view keeps the layout's font
		// because mFace is applied only to the title and keyword.
		holder.txtdinazannum.setText(map.getHits());
		holder.txt_title.setTypeface(mFace);
		holder.txt_keyword.setTypeface(mFace);
		return cuurentView;
	}

	/**
	 * Child views of one row, filled at inflation and reached again through the view's tag.
	 */
	private static class ViewHolder {
		public RelativeLayout revote;
		public ImageView img_logo1,img_zan;
		public TextView txt_title,txt_keyword,txtdinazannum;
	}

	/**
	 * Replaces the list and calls notifyDataSetChanged, so the list view queries getCount and
	 * getView again.
	 */
	public void onDataChange(List<MessageItem> list) {
		this.list = list;
		this.notifyDataSetChanged();
	}
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		/**
		 * This class's static list, shared by every listener created in getView, records which
		 * URIs have already faded in; entries are only added, so it grows with each distinct
		 * image.
		 */
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// contains walks the linked list, so the check takes time in proportion to the
				// number of URIs seen so far.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}
	private OnDeleteListener onDeleteListen;
	public interface OnDeleteListener{
		//在哪个位置发生了删除动作
				void onDelete(View v, int butten);
	};
	private SlidingDeleteSlideView.OnSlideListener onSlideListener;
}
