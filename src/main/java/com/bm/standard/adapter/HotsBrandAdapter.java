/*
 * Builds rows for a hot-brand list, each with a banner image, name and description, plus two child
 * entries that each have a title, thumbnail, time and comment count. All sizes are worked out from
 * the width given to the constructor. Images load through Universal Image Loader with one shared
 * set of options, and each image fades in only the first time its URI loads. Tapping "more" opens
 * HotBrandsDetails with the brand's id, image, name and description. Tapping a child title opens
 * SingleBrandsAty with that child's id and flag "no".
 */
package com.bm.standard.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bm.standard.R;
import com.bm.standard.aty.HotBrandsDetails;
import com.bm.standard.aty.SingleBrandsAty;
import com.bm.standard.entity.HotBrandInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class HotsBrandAdapter extends BaseAdapter {
	
	private List<HotBrandInfo> mInformationList;
	private Context mContext=null;
	private LayoutInflater mLayoutInflater;
	/**
	 * Shared image options: cache in memory and on disc, a placeholder while loading, separate
	 * images for an empty URI and for a failure, power-of-two downsampling (IN_SAMPLE_INT) and
	 * RGB_565 bitmaps at 2 bytes per pixel.
	 */
	private DisplayImageOptions options;
	private Typeface mFace;
	private ViewGroup.LayoutParams para,para2;
	/**
	 * wids is the width in pixels that every banner, thumbnail and title size below is derived
	 * from.
	 */
	private int wids,heis;
	public HotsBrandAdapter(Context context,int wid,int hei){
		mContext=context;
		this.wids=wid;
		this.heis=hei;
		// The font is loaded once per adapter and shared by all rows; a missing asset fails here,
		// at construction.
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
	
	public void setmInformationList(List<HotBrandInfo> mInformationList) {
		this.mInformationList = mInformationList;
	}
	@Override
	public int getCount() {
		// setmInformationList or onDataChange must run before the list is shown; a null list
		// throws here.
		return mInformationList.size();
	}

	@Override
	public Object getItem(int position) {
		return  mInformationList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder;
		// Sizes are set only when a row is first inflated, and recycled rows keep them because
		// wids never changes after construction.
		if(convertView==null){
			mViewHolder=new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.hotbrand_item, null);
			mViewHolder.rehot=(RelativeLayout) convertView.findViewById(R.id.lunbo);
			para2=mViewHolder.rehot.getLayoutParams();
			para2.width=wids;
			// Banner height is two fifths of the width, with the division done first: a width of
			// 1080 gives 216 * 2 = 432.
			para2.height=(wids/5)*2;
			mViewHolder.rehot.setLayoutParams(para2);
			mViewHolder.reimg=(RelativeLayout) convertView.findViewById(R.id.image);//品牌排行榜图片
			para2=mViewHolder.reimg.getLayoutParams();
			para2.width=wids/3;
			// Thumbnails are a third of the width at 16:9, truncating at each step: 1080 gives 360
			// wide and 360 / 16 = 22, then 22 * 9 = 198 high rather than 202.5.
			para2.height=(wids/3/16)*9;
			mViewHolder.reimg.setLayoutParams(para2);
			
			mViewHolder.reimg2=(RelativeLayout) convertView.findViewById(R.id.image1);//资讯一
			para2=mViewHolder.reimg2.getLayoutParams();
			para2.width=wids/3;
			para2.height=(wids/3/16)*9;
			mViewHolder.reimg2.setLayoutParams(para2);
			//设置热点图片的大小
			mViewHolder.img_logo1 = (ImageView) convertView.findViewById(R.id.img_hot);
			para=mViewHolder.img_logo1.getLayoutParams();
			para.height = (wids/5)*2;
			para.width =wids;
			mViewHolder.img_logo1.setLayoutParams(para);
			//设置品牌 一  图片的大小
			mViewHolder.imgleft = (ImageView) convertView.findViewById(R.id.imgleft1);
			para=mViewHolder.imgleft.getLayoutParams();
			
			para.height=(wids/3/16)*9;
			para.width =wids/3 ;
			mViewHolder.imgleft.setLayoutParams(para);
			//品牌二  图片的大小
			mViewHolder.imgleft2 = (ImageView) convertView.findViewById(R.id.imgleft2);
			para=mViewHolder.imgleft2.getLayoutParams();
			para.height=(wids/3/16)*9;
			para.width =wids/3 ;
			mViewHolder.imgleft2.setLayoutParams(para);
			
			//热点title
			mViewHolder.txttitle1=(TextView) convertView.findViewById(R.id.txt_title);
			//重新设置热点title的width
			para=mViewHolder.txttitle1.getLayoutParams() ;
			// The title is limited to 60% of the width, so 1080 gives 648.
			para.width = (int)((float)wids*0.6) ;
			mViewHolder.txttitle1.setLayoutParams(para);
			//更多按钮
			mViewHolder.txtmore=(TextView) convertView.findViewById(R.id.txt_more);
			//副标题littile
			mViewHolder.tv_intro=(TextView) convertView.findViewById(R.id.tv_intro);
			//品牌 一  的title
			mViewHolder.txtsubtitle1=(TextView) convertView.findViewById(R.id.txttitle1);
			//品牌 二
			mViewHolder.txtsubtitle2=(TextView) convertView.findViewById(R.id.txttitle2);
			
			//资讯一 时间
			mViewHolder.txtshijian1=(TextView) convertView.findViewById(R.id.fourbrandshijian);
			//资讯一 评论
			mViewHolder.txtpinlun1=(TextView) convertView.findViewById(R.id.txt_pinlunnum);
			
			//资讯二 时间
			mViewHolder.txtshijian2=(TextView) convertView.findViewById(R.id.fourbrandshijian2 );
			//资讯二 评论
			mViewHolder.txtpinlun2=(TextView) convertView.findViewById(R.id.txt_pinlunnum1);
			
			convertView.setTag(mViewHolder);
		}else{
			mViewHolder=(ViewHolder) convertView.getTag();
		}
		//开始一条条上数据
		//每条包含 名称，简介，图片，资讯1（标题、图片、时间、评论条数），资讯2（标题、图片、时间、评论条数）
		final HotBrandInfo map = mInformationList.get(position);
		//热点图片
		ImageLoader.getInstance().displayImage( map.getSmeta(), mViewHolder.img_logo1, options,
				new AnimateFirstDisplayListener());
		mViewHolder.tv_intro.setText(map.getName());
		mViewHolder.txttitle1.setText(map.getDescription());
		
		// Each brand must carry at least two children; get(0) and get(1) throw
		// IndexOutOfBoundsException on a shorter list.
		List<HotBrandInfo.HotChild> ch = map.getListchild();
        //品牌一
		mViewHolder.txtsubtitle1.setText(ch.get(0).getPost_title());
	    ImageLoader.getInstance().displayImage(ch.get(0).getSemta(),mViewHolder.imgleft, options,
				new AnimateFirstDisplayListener());
		mViewHolder.txtshijian1.setText(ch.get(0).getPost_modified());
		// The comment count must be numeric text, or parseInt throws NumberFormatException; 10000
		// and above show as "1w+评论", while 9999 shows as "9999评论".
		if(Integer.parseInt(ch.get(0).getComment_count())>9999){
			mViewHolder.txtpinlun1.setText("1w+"+"评论");
		}else{
			mViewHolder.txtpinlun1.setText(ch.get(0).getComment_count()+ "评论");
		}
		
		//品牌二
		mViewHolder.txtsubtitle2.setText(ch.get(1).getPost_title());
		ImageLoader.getInstance().displayImage(ch.get(1).getSemta(), mViewHolder.imgleft2, options,
				new AnimateFirstDisplayListener());
		mViewHolder.txtshijian2.setText(ch.get(1).getPost_modified());
		if(Integer.parseInt(ch.get(1).getComment_count())>9999){
			mViewHolder.txtpinlun2.setText("1w+评论");
		}else{
			mViewHolder.txtpinlun2.setText(ch.get(1).getComment_count()+ "评论");
		}
		//字体
		mViewHolder.txttitle1.setTypeface(mFace);//热点标题
		mViewHolder.tv_intro.setTypeface(mFace);
		mViewHolder.txtmore.setTypeface(mFace);
		mViewHolder.txtsubtitle1.setTypeface(mFace);
		mViewHolder.txtsubtitle2.setTypeface(mFace);
		
		//事件
		mViewHolder.txtmore.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				//点击更多事件
				HotBrandInfo map = mInformationList.get(position);
	            Intent intent=new Intent();
	            Bundle mBundle = new Bundle();
				mBundle.putString("id", map.getTerm_id());
				mBundle.putString("smeta", map.getSmeta());
				mBundle.putString("name", map.getName());
				mBundle.putString("description", map.getDescription());
	            intent.setClass(mContext, HotBrandsDetails.class);
	            intent.putExtras(mBundle);
	            mContext.startActivity(intent);
			}});
		
		mViewHolder.txtsubtitle1.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				//点击品牌 1
				HotBrandInfo map = mInformationList.get(position);
				List<HotBrandInfo.HotChild> ch = map.getListchild();
	            Intent intent=new Intent();
		        Bundle mBundle = new Bundle();
				mBundle.putString("id", ch.get(0).getTid());
				mBundle.putString("flag", "no");
		        intent.setClass(mContext, SingleBrandsAty.class);
		        intent.putExtras(mBundle);
		        mContext.startActivity(intent);
		    }});
		
		mViewHolder.txtsubtitle2.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				//点击品牌 2
				HotBrandInfo map = mInformationList.get(position);
				List<HotBrandInfo.HotChild> ch = map.getListchild();
	            Intent intent=new Intent();
		        Bundle mBundle = new Bundle();
				mBundle.putString("id", ch.get(1).getTid());
				mBundle.putString("flag", "no");
		        intent.setClass(mContext, SingleBrandsAty.class);
		        intent.putExtras(mBundle);
		        mContext.startActivity(intent);
		    }});
		return convertView;
	}
	/**
	 * Fades an image in over 500 ms only the first time its URI finishes loading. The static list
	 * holds every URI already faded, for the life of the class, and is shared by all instances of
	 * this listener.
	 */
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());
		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// contains on a LinkedList scans every stored URI, so each check costs more as
				// more distinct images have loaded.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}
	/**
	 * Replaces the list and redraws; setmInformationList only replaces it, so one of the two must
	 * run before the first getCount.
	 */
	public void onDataChange(List<HotBrandInfo> list) {
		mInformationList = list;
		this.notifyDataSetChanged();
	}
	public class ViewHolder{
		public RelativeLayout rehot,reimg,reimg2,relookmore;
		public  ImageView  img_logo1,imgleft,imgleft2;
		public TextView tv_intro, txttitle1,txtmore,txtsubtitle1,txtsubtitle2,
		txtshijian1,txtpinlun1,txtshijian2,txtpinlun2,txtdianzan1,txtdianzan2;
	}
}
