/*
 * Builds rows for a brand's detail list: one 16:9 thumbnail at a third of the width, a title, a
 * comment count and a modified time. Each row's data is a Map read by the keys "smeta",
 * "post_title", "comment_count" and "post_modified". setmInformationList only replaces the list,
 * while onDataChange also redraws it. The custom font is applied to the title, comment count and
 * time on every bind.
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

public class HotsBrandDetailsAdapter extends BaseAdapter {
	
	/**
	 * Each map must hold all four keys with non-null values, because getView calls toString on
	 * each value.
	 */
	private List<Map<String, Object>> mInformationList;

	private Context mContext=null;
	private LayoutInflater mLayoutInflater;
	private DisplayImageOptions options;
	private Typeface mFace;
	/**
	 * The cast needs the R.id.image view to sit inside a RelativeLayout, or it throws
	 * ClassCastException.
	 */
	private RelativeLayout.LayoutParams rpa ;
	private ViewGroup.LayoutParams imgpa ;
	private int wids,heis;
	public HotsBrandDetailsAdapter(Context context,int wid,int hei){
		mContext=context;
		this.wids=wid;
		this.heis=hei;
		mFace=Typeface.createFromAsset(mContext.getAssets(), "fonts/huawenzhongsong.ttf");
		if(mLayoutInflater==null){
			mLayoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		//初始化图片的样式
		options=new DisplayImageOptions.Builder()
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
		return (mInformationList!=null)?(mInformationList.size()):0;
	}

	@Override
	public Object getItem(int position) {
		return (mInformationList!=null)?(mInformationList.get(position)):null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder mViewHolder;
			// Sizes are applied only when a row is first inflated; recycled rows keep them since
			// wids is fixed.
			if(convertView==null){
			mViewHolder=new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.hotsbrandsdeatils_item, null);
			mViewHolder.refirst=(RelativeLayout) convertView.findViewById(R.id.image);
			rpa=(RelativeLayout.LayoutParams) mViewHolder.refirst.getLayoutParams();
			rpa.width=wids/3;
			// Integer steps truncate: a width of 720 gives 240 wide, and 240 / 16 = 15, then 15 *
			// 9 = 135 high.
			rpa.height=(wids/3/16)*9;
			mViewHolder.refirst.setLayoutParams(rpa);
			//设置热点图片的大小
			mViewHolder.img_logo1 = (ImageView) convertView.findViewById(R.id.imgleft1);
			imgpa=mViewHolder.img_logo1.getLayoutParams();
			imgpa.height=(wids/3/16)*9;
			imgpa.width=wids/3;
			mViewHolder.img_logo1.setLayoutParams(imgpa);		
			// Width and height are joined with no separator, so 240 and 135 log as "240135".
			Log.i("ct","Re的宽高=="+rpa.width+rpa.height);
			Log.i("ct","img的宽高=="+imgpa.width+imgpa.height);
			//热点title
			mViewHolder.txttitle1=(TextView) convertView.findViewById(R.id.fourbrandtxttitle);
			//资讯一 评论
			mViewHolder.txtpinlun1=(TextView) convertView.findViewById(R.id.txt_pinlunnum);
			//资讯一 时间
			mViewHolder.txtshijian1=(TextView) convertView.findViewById(R.id.fourbrandshijian);
			convertView.setTag(mViewHolder);
			}else{
				mViewHolder=(ViewHolder) convertView.getTag();
			}
			
		//开始一条条上数据
		//每条包含 图片、标题、评论条数、时间
		Map<String, Object> map = mInformationList.get(position);
		//热点图片
		ImageLoader.getInstance().displayImage(  map.get("smeta").toString(), mViewHolder.img_logo1, options,
				new AnimateFirstDisplayListener());
		
		//字体
		mViewHolder.txttitle1.setTypeface(mFace);//资讯一标题

		//标题
		mViewHolder.txttitle1.setText(map.get("post_title").toString());
		mViewHolder.txtpinlun1.setTypeface(mFace);
		//评论
		mViewHolder.txtpinlun1.setText(map.get("comment_count").toString()+ "评论");
		//时间
		mViewHolder.txtshijian1.setTypeface(mFace);
		// The raw modified value is passed through JsonUtil.getTime before display.
		mViewHolder.txtshijian1.setText(JsonUtil.getTime( map.get("post_modified").toString()));
		return convertView;
	}
	/**
	 * This nested class has its own static URI list, separate from the one in HotsBrandAdapter, so
	 * an image faded there fades again here.
	 */
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());
		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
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
	/**
	 * Replaces the list and calls notifyDataSetChanged so the rows rebuild.
	 */
	public void onDataChange(List<Map<String, Object>> list) {
		mInformationList = list;
		this.notifyDataSetChanged();
	}
	class ViewHolder{
		RelativeLayout refirst,reimg;
		ImageView  img_logo1;
		TextView   txttitle1,txtshijian1,txtpinlun1,txtdianzan;
	}
}
