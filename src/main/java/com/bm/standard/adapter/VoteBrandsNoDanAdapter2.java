/*
 * Shows the answers of one vote question, each row with the answer text in the bundled font and,
 * when the answer has a picture path, an image loaded by Universal Image Loader. The parent
 * adapter creates one instance per question and passes the answers in through setSingle_data. The
 * constructor builds one set of image options shared by every row, and a static loading listener
 * fades in each image address only the first time it completes.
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
import android.widget.TextView;

import com.bm.standard.R;
import com.bm.standard.entity.Votes;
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
 * 
 * @ClassName: VoteBrandsNoDanAdapter2
 * @Description: 多问题下的单问题所拥有的选项的适配器
 */
public class VoteBrandsNoDanAdapter2 extends BaseAdapter {

	private LayoutInflater inflater;
	private List<Votes.Answers> single_data;
	private int wids;
	private int heis;
	private ViewGroup.LayoutParams imgpa;
	private Context mContext;
	private Typeface mFace;

	public void setSingle_data(List<Votes.Answers> single_data) {
		this.single_data = single_data;
	}

	/**
	 * With no data set the count is 0 and no rows are drawn.
	 */
	public int getCount() {
		return single_data != null ? single_data.size() : 0;
	}

	public Object getItem(int position) {
		return single_data != null ? single_data.get(position) : null;
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Built once in the constructor: memory and disk caching, placeholder drawables for loading,
	 * empty address and failure, 5-pixel rounded corners and RGB_565 bitmaps.
	 */
	private DisplayImageOptions options;

	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewholder;

		if (convertView == null) {
			viewholder = new ViewHolder();

			convertView = inflater.inflate(R.layout.singvote_item, null);

			viewholder.txt_vote = (TextView) convertView
					.findViewById(R.id.txt_singvote);

			viewholder.img_danxuan = (ImageView) convertView
					.findViewById(R.id.img_singvote);

			// The image size is set only when a row is first inflated; recycled rows keep it,
			// since wids does not change for the adapter.
			imgpa = viewholder.img_danxuan.getLayoutParams();

			// Integer division truncates at each step: for wids = 1080 the width is 360 and the
			// height is 360 / 16 = 22, times 9 = 198, not 202.5.
			imgpa.height = (wids / 3) / 16 * 9;/*
												 * 实现随屏幕的大小适配，图片大小的调限
												 */
			imgpa.width = wids / 3;

			viewholder.img_danxuan.setLayoutParams(imgpa);

			convertView.setTag(viewholder);
		}

		else {
			viewholder = (ViewHolder) convertView.getTag();
		}

		Votes.Answers ss = single_data.get(position);

		// Visibility is set in both branches because a recycled row may come from an answer of the
		// other kind; GONE also frees the image's space.
		if (ss.getA_pic().equals("")) {
			viewholder.img_danxuan.setVisibility(View.GONE);
		} else {
			viewholder.img_danxuan.setVisibility(View.VISIBLE);

			// The stored picture path is appended to a fixed base address to form the full image
			// address.
			ImageLoader.getInstance().displayImage(
					"http://www.votes.example" + ss.getA_pic(),
					viewholder.img_danxuan, options, new AnimateFirstDisplayListener());
		}

		Log.i("ct", "ss.getContent()" + ss.getContent());

		// The typeface is applied on every bind, so recycled and new rows look the same.
		viewholder.txt_vote.setTypeface(mFace);

		viewholder.txt_vote.setText(ss.getContent());

		return convertView;
	}

	class ViewHolder {

		ImageView img_danxuan;

		TextView txt_vote;

	}

	/**
	 * Only the width is used for layout here; the font and image options are prepared once for all
	 * rows.
	 */
	public VoteBrandsNoDanAdapter2(Context mContext, int wid, int hei) {

		super();

		this.mContext = mContext;

		this.wids = wid;

		this.heis = hei;

		this.inflater = LayoutInflater.from(mContext);
		this.mFace = Typeface.createFromAsset(mContext.getAssets(),
				"fonts/huawenzhongsong.ttf");

		options = new DisplayImageOptions.Builder()
				.cacheInMemory()
				.cacheOnDisc().showStubImage(R.drawable.tupian)
				.showImageForEmptyUri(R.drawable.ic_empty)
				.showImageOnFail(R.drawable.suijiwote1)
				.displayer(new RoundedBitmapDisplayer(5))
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

	}

	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {
		/**
		 * Static, so it is shared by every adapter instance: an address faded in once is never
		 * faded again while the process lives, and the list grows with each new address.
		 */
		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// The first completed load of an address fades in over 500 ms; later loads of it,
				// such as from cache after scrolling, appear without the fade.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}

	/**
	 * Swaps the answer list and redraws all rows.
	 */
	public void onDataChange(List<Votes.Answers> list) {
		this.single_data = list;

		notifyDataSetChanged();
	}

}
