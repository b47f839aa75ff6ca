/*
 * Binds article search result maps to rows of the searcharticlebang_item layout. When a row is
 * first inflated, getView sizes its image box and image to a third of the constructor width in a
 * 16:9 shape. After that, every call reads smeta, post_title, comment_count and post_modified from
 * the map at that position. Each value goes through toString, so all four keys must be present.
 * Images load through the shared ImageLoader with cached, rounded options, and a listener fades
 * each URI in on its first completed load.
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
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Lists article search results as rows with a thumbnail, title, comment count and time. Call
 * setListdata or onDataChange before the list is shown, because getCount reads listdata without a
 * null check.
 */
public class SeracherArticleAdapter extends BaseAdapter {
	
	private Context mContext;
	
	private List<Map<String, Object>> listdata;
	
	private Typeface mFace;
	
	// 数据显示相关的配置
    private DisplayImageOptions options;
    
    private int  wids,heis;
    
    private RelativeLayout.LayoutParams rpa;
    private ViewGroup.LayoutParams imgpa;

	public SeracherArticleAdapter(Context mContext,int wid,int hei) {
		this.mContext = mContext;
		wids=wid;
		heis=hei;
		mFace = Typeface.createFromAsset(mContext.getAssets(),
		"fonts/huawenzhongsong.ttf");
		// Memory and disc caching let a recycled row reuse a bitmap that was already loaded.
		// RGB_565 with IN_SAMPLE_INT keeps decoded bitmaps small, and the three drawables cover
		// loading, an empty URI and a failed load.
		options = new DisplayImageOptions.Builder()
		.cacheInMemory()
		.cacheOnDisc()
		.showStubImage(R.drawable.tupian)
		.showImageForEmptyUri(R.drawable.ic_empty)
		.showImageOnFail(R.drawable.ic_error).displayer(new RoundedBitmapDisplayer(5))
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
		.bitmapConfig(Bitmap.Config.RGB_565).build();
	}
	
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
	
	@SuppressWarnings("static-access")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewholder;
		// View lookups and sizing run only on a fresh inflation; a recycled row gets them back
		// from the ViewHolder stored as its tag.
		if (convertView == null) {
			viewholder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.searcharticlebang_item, null);
			
			 viewholder.refirst=(RelativeLayout) convertView.findViewById(R.id.image);
			 // 获取该布局对象的布局参数
		     rpa =(android.widget.RelativeLayout.LayoutParams) viewholder.refirst
		     .getLayoutParams();
		     // 设置宽度
		     rpa.width =wids/3;
		     // Integer division truncates at each step: with wids 1080, 1080/3 is 360, 360/16 is
		     // 22, and 22*9 gives 198 instead of an exact 202.5.
		     rpa.height =(wids/3)/16*9;
		     
		     viewholder.refirst.setLayoutParams(rpa);
			 
			 
			 viewholder.img_logo1 = (ImageView) convertView
					 .findViewById(R.id.fourbrandimgleft);
			 
			   // 获取该布局对象的布局参数
		      imgpa =viewholder.img_logo1.getLayoutParams();
		      // 设置宽高
		      imgpa.height = (wids/3)/16*9;
		      imgpa.width = wids/3;
		      
		      viewholder.img_logo1.setLayoutParams(imgpa);

			 
			 
			 viewholder.txttitle1 =(TextView) convertView
					 .findViewById(R.id.fourbrandtxttitle);
			 
			 viewholder.txtpinlun1=(TextView) convertView
					 .findViewById(R.id.txt_pinlunnum);
			 
			 viewholder.txtshijian=(TextView) convertView
					 .findViewById(R.id.fourbrandshijian);
			 
			 convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}

		// Binding runs on every call, new or recycled, so a reused row always shows its current
		// position's values.
		Map<String, Object> map = listdata.get(position);
			
			ImageLoader.getInstance().displayImage(
					map.get("smeta").toString(), viewholder.img_logo1, options,
					new AnimateFirstDisplayListener());
			viewholder.txttitle1.setTypeface(mFace); 
			viewholder.txttitle1.setText(map.get("post_title").toString());
			
			viewholder.txtpinlun1.setTypeface(mFace); 
			viewholder.txtpinlun1.setText(map.get("comment_count").toString());
			viewholder.txtshijian.setTypeface(mFace); 
			viewholder.txtshijian.setText(JsonUtil.getTime(map.get("post_modified").toString()));

		return convertView;
	}

	// 设置数据
	public void onDataChange(List<Map<String, Object>> list) {
		// Unlike setListdata, this also calls notifyDataSetChanged, so rows already on screen
		// rebind to the new list.
		this.listdata = list;
		this.notifyDataSetChanged();
	}
	
	
	/**
	 * 图片首次显示时使用渐入动画
	 */
	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		/**
		 * The list is static, so every listener instance in this adapter shares it. Entries are
		 * only added, so the fade plays at most once per URI while the class stays loaded.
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
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}

	
	
	class ViewHolder {
		RelativeLayout reimg;
		RelativeLayout refirst;
		TextView txttitle1;
		ImageView img_logo1;
		TextView txtpinlun1;
		TextView txtzan;
		TextView txtshijian;
	}

}
