/*
 * Binds a list of maps to rows of myvoteperson_fragment, each row showing three image-and-text
 * slots. All slots of a row are filled from the same map: its pclitpic URL is loaded into each
 * image through the shared ImageLoader, and its title and shorttitle go into each pair of texts.
 * Views are cached in a ViewHolder tag on first inflation. An image that finishes loading fades in
 * only the first time its URI is seen, tracked in one list shared by all rows and all instances of
 * this adapter.
 */
package com.bm.standard.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.standard.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class FirstHotsAdapter extends BaseAdapter {
	private Context mContext;
	private List<Map<String, Object>> listdata;
	
	/**
	 * Images are cached in memory and on disk, replaced by placeholder drawables while loading,
	 * for an empty URI and on failure, and decoded as ARGB_4444, which takes two bytes per pixel
	 * against four for ARGB_8888.
	 */
	private DisplayImageOptions options;

	public FirstHotsAdapter(Context context) {
		mContext = context;
		options = new DisplayImageOptions.Builder()
				.cacheInMemory()
				.cacheOnDisc()
				.showStubImage(R.drawable.ic_stub)
				.showImageForEmptyUri(R.drawable.ic_empty)
				.showImageOnFail(R.drawable.ic_error)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.ARGB_4444)
				.build();
	}

	/**
	 * Must be called before the list is shown, as getCount and getView read listdata without a
	 * null check.
	 */
	public void setListdata(List<Map<String, Object>> listdata) {
		this.listdata = listdata;
	}

	@Override
	public int getCount() {
		return listdata.size(); 
	}

	@Override
	public Object getItem(int position) {
		return listdata.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewholder;
		if(convertView == null) {
			viewholder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.myvoteperson_fragment, null);
			viewholder.img_hot1 = (ImageView) convertView.findViewById(R.id.img1);
			viewholder.img_hot2 = (ImageView) convertView.findViewById(R.id.img2);
			viewholder.img_hot3 = (ImageView) convertView.findViewById(R.id.img3);
			viewholder.txttitle1 = (TextView) convertView.findViewById(R.id.title1);
			viewholder.txttitle2 = (TextView) convertView.findViewById(R.id.title2);
			viewholder.txttitle3 = (TextView) convertView.findViewById(R.id.title3);
			viewholder.txtshorttitle1 = (TextView) convertView.findViewById(R.id.text1);
			viewholder.txtshorttitle2 = (TextView) convertView.findViewById(R.id.text2);
			viewholder.txtshorttitle3 = (TextView) convertView.findViewById(R.id.text3);
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}
		
		// Each key must be present: a missing pclitpic, title or shorttitle makes toString throw.
		Map<String, Object> map = listdata.get(position);
		ImageLoader.getInstance().displayImage(
				map.get("pclitpic").toString(), viewholder.img_hot1, 
				options, new AnimateFirstDisplayListener());
		ImageLoader.getInstance().displayImage(
				map.get("pclitpic").toString(), viewholder.img_hot2, 
				options, new AnimateFirstDisplayListener());
		ImageLoader.getInstance().displayImage(
				map.get("pclitpic").toString(), viewholder.img_hot3, 
				options, new AnimateFirstDisplayListener());
		viewholder.txttitle1.setText(map.get("title").toString());
		viewholder.txttitle2.setText(map.get("title").toString());
		viewholder.txttitle3.setText(map.get("title").toString());
		viewholder.txtshorttitle1.setText(map.get("shorttitle").toString());
		viewholder.txtshorttitle2.setText(map.get("shorttitle").toString());
		viewholder.txtshorttitle3.setText(map.get("shorttitle").toString());
		
		return convertView;
	}

	class ViewHolder {
		ImageView img_hot1, img_hot2, img_hot3;
		TextView txttitle1, txttitle2, txttitle3, txtshorttitle1, 
		txtshorttitle2, txtshorttitle3;
	}
	
	/**
	 * Remembers which URIs have already faded in, so rows scrolled back into view show their image
	 * without animating again.
	 */
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		/**
		 * Static so every listener created in getView shares one record, and synchronized so that
		 * access from more than one thread is serialized; entries are never removed.
		 */
		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage){
			// A null bitmap means nothing was decoded, so no animation runs and nothing is
			// recorded.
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
