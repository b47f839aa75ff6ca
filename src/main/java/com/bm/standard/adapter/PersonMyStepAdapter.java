/*
 * Shows MessageItem records as list rows with a thumbnail, title, keyword and hit count. The
 * constructor loads a font from assets and builds one set of image loader options. getView
 * inflates a row only when no recycled view is given, sizes its thumbnail from the width passed
 * in, and keeps the child views in a ViewHolder tag. Empty image paths go to Util for a random
 * picture, and others are fetched by ImageLoader, whose listener fades each URI in only on its
 * first completed load. Width and layout params are static, so the last constructed instance sets
 * them for every instance.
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
 * Adapter for rows of MessageItem read through the getters ending in 3. setList or onDataChange
 * must run before the list view calls getCount, because list starts as null.
 */
public class PersonMyStepAdapter extends BaseAdapter {

	private Context mContext;
	private List<MessageItem> list;
	private Bitmap bitmap;
	/**
	 * Static, so every instance writes into the same two references; each getView call takes them
	 * fresh from the row's views before use.
	 */
	private static ViewGroup.LayoutParams para,para2;
	/**
	 * Static: constructing a second adapter with another width changes the thumbnail size of rows
	 * the first one inflates afterwards.
	 */
	private static int wids;
	private int heis;
	private Typeface mFace;
	private LayoutInflater mLayoutInflater;
	private DisplayImageOptions options;

	public PersonMyStepAdapter(Context context, int twid, int thei) {
		mContext = context;
		wids = twid;
		heis = thei;
		mFace = Typeface.createFromAsset(mContext.getAssets(),
				"fonts/huawenzhongsong.ttf");
		if (mLayoutInflater == null) {
			mLayoutInflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		// Caches in memory and on disk, shows tupian while loading, ic_empty for an empty URI and
		// suijiwote1 on failure, rounds corners by 5, and decodes in RGB_565 with integer
		// subsampling to reduce memory.
		options = new DisplayImageOptions.Builder().cacheInMemory()
				.cacheOnDisc().showStubImage(R.drawable.tupian)
				.showImageForEmptyUri(R.drawable.ic_empty)
				.showImageOnFail(R.drawable.suijiwote1)
				.displayer(new RoundedBitmapDisplayer(5))
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	/**
	 * Replaces the list reference without calling notifyDataSetChanged; use onDataChange when the
	 * adapter is already attached to a view.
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
		// The position doubles as the id, so an id points to a different item whenever the list is
		// replaced.
		return position;
	}

	@Override
	public View getView(int position, View cuurentView, ViewGroup parent) {
		ViewHolder holder;
		if (cuurentView == null) {
			holder = new ViewHolder();
			cuurentView = LayoutInflater.from(mContext).inflate(
					R.layout.personmystep_item, null);
			holder.revote = (RelativeLayout) cuurentView
					.findViewById(R.id.image);
			// thumbnail: a third of the width, 16:9
			para2 = holder.revote.getLayoutParams();
			para2.width = (wids) / 3;
			// Integer division: for wids = 1080 the width is 360 and the height is 360 / 16 = 22,
			// times 9 = 198, a little under the exact 202.5.
			para2.height = ((wids) / 3) / 16 * 9;
			holder.revote.setLayoutParams(para2);
			holder.img_logo1 = (ImageView) cuurentView
					.findViewById(R.id.imgleft1);
			para = holder.img_logo1.getLayoutParams();
			para.height = ((wids) / 3) / 16 * 9;
			para.width = (wids) / 3;
			holder.img_logo1.setLayoutParams(para);
			holder.txt_title = (TextView) cuurentView
					.findViewById(R.id.txttitle1);
			holder.txt_keyword = (TextView) cuurentView
					.findViewById(R.id.txt_keyword);
			holder.txtdinazannum = (TextView) cuurentView
					.findViewById(R.id.txt_dianzannum);

			// Storing the holder lets the else branch skip the findViewById lookups for recycled
			// rows.
			cuurentView.setTag(holder);
		} else {
			holder = (ViewHolder) cuurentView.getTag();
		}

		MessageItem map = list.get(position);
		// An empty image path takes the random-picture branch; a null path would throw
		// NullPointerException here.
		if (map.getSmeta3().equals("")) {
			int jg = Util.getsuijishu();
			Log.i("ct", "jg===" + jg);
			// Util sets the picture from the random index directly, so this branch bypasses
			// ImageLoader and its placeholder drawables.
			Util.getsuijitu(jg, holder.img_logo1);
		} else {
			// The stored path is joined to the host with no separator, so a path without a leading
			// slash yields a different host name.
			ImageLoader.getInstance().displayImage(
					"http://www.votehub.example" + map.getSmeta3(),
					holder.img_logo1, options, new AnimateFirstDisplayListener());
		}
		holder.txt_title.setText(map.getTitle3());
		holder.txt_keyword.setText(map.getKeyword3());
		// Hits is parsed as an int, so a non-numeric or empty value throws NumberFormatException;
		// 12000 shows as 1w+, while 9999 is shown as is.
		if (Integer.parseInt(map.getHits3()) > 9999) {
			holder.txtdinazannum.setText("1w+");
		} else {
			holder.txtdinazannum.setText(map.getHits3());
		}
		holder.txt_title.setTypeface(mFace);
		holder.txt_keyword.setTypeface(mFace);
		holder.txtdinazannum.setTypeface(mFace);
		return cuurentView;
	}

	/**
	 * Child views of one row, looked up once at inflation and reached through the view's tag
	 * afterwards.
	 */
	private static class ViewHolder {
		public RelativeLayout revote;
		public ImageView img_logo1, img_zan;
		public TextView txt_title, txt_keyword, txtdinazannum;
		public ViewGroup deleteHolder;
	}

	/**
	 * Swaps in the new list and redraws; only the reference is stored, so later changes to that
	 * list show on the next redraw.
	 */
	public void onDataChange(List<MessageItem> list) {
		this.list = list;
		this.notifyDataSetChanged();
	}

	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		/**
		 * Static and shared by every listener that getView creates, so a URI fades in only once
		 * for the life of the class; entries are only added, one per distinct URI.
		 */
		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					// 500 ms fade; later loads of the same URI, for example from the memory cache
					// when scrolling back, appear without it.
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
