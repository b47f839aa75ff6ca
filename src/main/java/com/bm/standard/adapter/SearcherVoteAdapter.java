/*
 * Shows search results as rows of a vote layout, each built from a map with the keys smeta,
 * post_title, keywords and hits. getView inflates and sizes a row once per row view and stores its
 * children in a ViewHolder tag; binding then reads the map values through toString. When smeta is
 * empty, a random index from Util picks one of ten remote placeholder images; otherwise the image
 * is fetched from the host plus smeta. Every image goes through ImageLoader with the same options,
 * and the listener fades each URI in once. Width and layout params are instance fields here, so
 * each adapter keeps its own.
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
import com.bm.standard.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class SearcherVoteAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Each map must hold non-null smeta, post_title, keywords and hits values; a missing one
	 * throws NullPointerException at toString in getView.
	 */
	private List<Map<String, Object>> listdata;
	private Bitmap bitmap;
	private ViewGroup.LayoutParams para, para2;
	private int wids;
	private int heis;
	private Typeface mFace;
	private DisplayImageOptions options;

	public SearcherVoteAdapter(Context context, int twid, int thei) {
		mContext = context;
		wids = twid;
		heis = thei;
		mFace = Typeface.createFromAsset(mContext.getAssets(),
				"fonts/huawenzhongsong.ttf");
		// A failed load shows tupian, the same drawable used while loading; an empty URI shows
		// ic_empty.
		options = new DisplayImageOptions.Builder().cacheInMemory()
				.cacheOnDisc().showStubImage(R.drawable.tupian)
				.showImageForEmptyUri(R.drawable.ic_empty)
				.showImageOnFail(R.drawable.tupian)
				.displayer(new RoundedBitmapDisplayer(5))
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	/**
	 * Only stores the reference; call notifyDataSetChanged, or use onDataChange, if the list view
	 * is already showing data.
	 */
	public void setListdata(List<Map<String, Object>> listdata) {
		this.listdata = listdata;
	}

	@Override
	public int getCount() {
		// listdata must be set through setListdata or onDataChange first, otherwise this throws
		// NullPointerException.
		return listdata.size();
	}

	@Override
	public Object getItem(int position) {
		return listdata.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position is returned as the id, so ids are not stable across list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewholder = null;
		if (convertView == null) {
			viewholder = new ViewHolder();
			// Inflated without a parent, so the root view's layout params from the XML are not
			// kept; the child views resized below keep theirs.
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.firstvoting_item, null);
			viewholder.revote = (RelativeLayout) convertView .findViewById(R.id.image);

			// thumbnail: a third of the width, 16:9
			para2 = viewholder.revote.getLayoutParams();
			para2.width = (wids) / 3;
			// wids = 1000 gives width 333 and height 333 / 16 = 20, times 9 = 180, so the box is
			// slightly shorter than the exact 187.
			para2.height = ((wids) / 3) / 16 * 9;
			viewholder.revote.setLayoutParams(para2);
			viewholder.img_logo1 = (ImageView) convertView
					.findViewById(R.id.imgleft1);
			para = viewholder.img_logo1.getLayoutParams();
			para.height = ((wids) / 3) / 16 * 9;
			para.width = (wids) / 3;
			viewholder.img_logo1.setLayoutParams(para);
			viewholder.txt_title = (TextView) convertView
					.findViewById(R.id.txttitle1);
			viewholder.txt_keyword = (TextView) convertView
					.findViewById(R.id.txt_keyword);
			viewholder.txtdinazannum = (TextView) convertView
					.findViewById(R.id.txt_dianzannum);
			// Storing the holder lets recycled rows reuse these lookups and the sizing above.
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}
		Map<String, Object> map = listdata.get(position);
		// A non-String value is compared by its text form, so only a value whose text is empty
		// takes the placeholder branch.
		if (map.get("smeta").toString().equals("")) {
			int jg = Util.getsuijishu();
			Log.i("ct", "jg===" + jg);
			// Index 0 to 9 maps to randvote-1 to randvote-10, so 3 loads randvote-4.jpg; any other
			// value matches no case, no image is requested, and the view keeps whatever it showed
			// before, such as a recycled row's picture.
			switch (jg) {
			case 0:
				ImageLoader.getInstance().displayImage(
						"http://www.votehub.example/themes/simplebootx_mobile/Public/images/randvote-1.jpg",
						viewholder.img_logo1, options,
						new AnimateFirstDisplayListener());
				break;

			case 1:
				ImageLoader.getInstance().displayImage(
						"http://www.votehub.example/themes/simplebootx_mobile/Public/images/randvote-2.jpg",
						viewholder.img_logo1, options,
						new AnimateFirstDisplayListener());
				break;

			case 2:
				ImageLoader.getInstance().displayImage(
						"http://www.votehub.example/themes/simplebootx_mobile/Public/images/randvote-3.jpg",
						viewholder.img_logo1, options,
						new AnimateFirstDisplayListener());
				break;

			case 3:
				ImageLoader.getInstance().displayImage(
						"http://www.votehub.example/themes/simplebootx_mobile/Public/images/randvote-4.jpg",
						viewholder.img_logo1, options,
						new AnimateFirstDisplayListener());
				break;

			case 4:
				ImageLoader.getInstance().displayImage(
						"http://www.votehub.example/themes/simplebootx_mobile/Public/images/randvote-5.jpg",
						viewholder.img_logo1, options,
						new AnimateFirstDisplayListener());
				break;

			case 5:
				ImageLoader.getInstance().displayImage(
						"http://www.votehub.example/themes/simplebootx_mobile/Public/images/randvote-6.jpg",
						viewholder.img_logo1, options,
						new AnimateFirstDisplayListener());
				break;

			case 6:
				ImageLoader.getInstance().displayImage(
						"http://www.votehub.example/themes/simplebootx_mobile/Public/images/randvote-7.jpg",
						viewholder.img_logo1, options,
						new AnimateFirstDisplayListener());
				break;

			case 7:
				ImageLoader.getInstance().displayImage(
						"http://www.votehub.example/themes/simplebootx_mobile/Public/images/randvote-8.jpg",
						viewholder.img_logo1, options,
						new AnimateFirstDisplayListener());
				break;

			case 8:
				ImageLoader.getInstance().displayImage(
						"http://www.votehub.example/themes/simplebootx_mobile/Public/images/randvote-9.jpg",
						viewholder.img_logo1, options,
						new AnimateFirstDisplayListener());
				break;

			case 9:
				ImageLoader.getInstance().displayImage(
						"http://www.votehub.example/themes/simplebootx_mobile/Public/images/randvote-10.jpg",
						viewholder.img_logo1, options,
						new AnimateFirstDisplayListener());
				break;
			}

		} else {
			// The stored path is appended straight after the host name with no separator.
			ImageLoader.getInstance().displayImage(
					"http://www.votehub.example" + map.get("smeta").toString(),
					viewholder.img_logo1, options,
					new AnimateFirstDisplayListener());
		}
		viewholder.txt_title.setText(map.get("post_title").toString());
		viewholder.txt_keyword.setText(map.get("keywords").toString());
		// Hits are shown as given without parsing, so any text value works here.
		viewholder.txtdinazannum.setText(map.get("hits").toString());
		viewholder.txt_title.setTypeface(mFace);
		viewholder.txt_keyword.setTypeface(mFace);
		viewholder.txtdinazannum.setTypeface(mFace);
		return convertView;
	}

	/**
	 * Non-static inner class, so each holder keeps a reference to its adapter.
	 */
	class ViewHolder {
		public RelativeLayout revote;
		public ImageView img_logo1, img_zan;
		public TextView txt_title, txt_keyword, txtdinazannum;
	}

	/**
	 * Swaps the list reference and triggers a redraw, which calls getCount and getView again.
	 */
	public void onDataChange(List<Map<String, Object>> list) {
		this.listdata = list;
		this.notifyDataSetChanged();
	}

	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		/**
		 * Static in this nested class, so it is separate from the lists in the other adapters and
		 * shared by all listeners created in getView; placeholder and fetched URLs alike fade in
		 * only on their first completed load.
		 */
		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			// A null bitmap means nothing was loaded, so the URI is not recorded and may still
			// fade in on a later load.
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

}
