/*
 * Binds a mixed list of article and ad maps to rows of the takeorders_item layout. When a row is
 * first inflated, getView sizes the ad image, the article image and a third view, re1, from the
 * constructor width; re1's top margin is derived from the article image height. Recycled rows keep
 * those sizes through the ViewHolder stored as their tag. For each position, an ad_flag of "0"
 * shows the article part with image, title, like count, hit count and time. Any other value shows
 * only the ad image.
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
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class TakeOrdersAdapter extends BaseAdapter {
	private Context mContext = null;
	private LayoutInflater mLayoutInflater = null;
	private List<Map<String, Object>> orderList;
	private int width,height;
	
	// 自定义字体
	private Typeface mFace;
	
	/**
	 * These hold the params of the most recently inflated row. getView reads para.height while
	 * placing re1, so para must be set before para2 in each inflation.
	 */
	private ViewGroup.LayoutParams para,para2;
	
	private ViewGroup.LayoutParams rpa2;
	
	// 数据显示相关的配置
    private DisplayImageOptions options;
	
	public TakeOrdersAdapter(Context context,int widths,int heights) {
		mContext = context;
		width=widths;
		height=heights;
		// 获取字体类型
		mFace = Typeface.createFromAsset(mContext.getAssets(),
				"fonts/huawenzhongsong.ttf");

		if (mLayoutInflater == null) {
			mLayoutInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		// 数据显示的配置
		options = new DisplayImageOptions.Builder()
				.cacheInMemory()
				.cacheOnDisc()
				.showStubImage(R.drawable.tupian)
				.showImageForEmptyUri(R.drawable.ic_empty)
				.showImageOnFail(R.drawable.ic_error)
				.displayer(new RoundedBitmapDisplayer(20))
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565).build();	
	}
	public void setmInformationList(List<Map<String, Object>> mInformationList) {
		this.orderList = mInformationList;
	}
	@Override
	public int getCount() {

		// A null list counts as empty, so the adapter can be attached before setmInformationList
		// or onDataChange supplies data.
		if (null==orderList) {
			return 0;
		} else {
			return orderList.size();
		}
	}

	@Override
	public Object getItem(int position) {
		if (null==orderList) {
			return null;
		} else {
			return orderList.get(position);
		}
	}

	@Override
	public long getItemId(int position) {

		return position;
	}
	@SuppressWarnings("static-access")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewholder;

		if (convertView == null) {
			viewholder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.takeorders_item, null);
			viewholder.reitem1=(RelativeLayout)convertView.findViewById(R.id.item1);
			
			viewholder.img_logo1 = (ImageView) convertView.findViewById(R.id.img_order);
			viewholder.img_ad= (ImageView) convertView.findViewById(R.id.ad_flag);
			
			// 获取该布局对象的布局参数
			 rpa2= viewholder.img_ad.getLayoutParams();
			// 设置高度（根据屏幕的宽度乘以16：9的屏幕适配）
			 rpa2.height = (width/ 3 )/ 16 * 9;
			// 设置宽度
			 rpa2.width = width;
			// 设置View这个对象的上下左右的margin值
			 ((ViewGroup.MarginLayoutParams) rpa2).setMargins(20, rpa2.height-rpa2.height, 20, 0);
			//适配该控件(根据屏幕的宽度乘以16：9的屏幕适配)
			 viewholder.img_ad.setLayoutParams(rpa2);
			
			
			// 获取该布局对象的布局参数
			    para = viewholder.img_logo1.getLayoutParams();
				//设置高度（根据屏幕的宽度乘以16：9的屏幕适配）
			    para.height=width/16*9;
				//设置宽度
				para.width=width;
				//设置View这个对象的上下左右的margin值
				 ((ViewGroup.MarginLayoutParams) para).setMargins(20, 0, 20, 0);
				//设置该控件的参数（按照屏幕的比例适配）
				viewholder.img_logo1.setLayoutParams(para);
				
				viewholder.re1=(RelativeLayout)convertView.findViewById(R.id.reorder);
				//  获取该布局对象的布局参数
				  para2 =viewholder.re1.getLayoutParams();
				//设置宽度
				  para2.width=width;
				//设置高度
				  para2.height= (int) ((width/15)*2.5);
				//设置View这个对象的上下左右的margin值
				    ((ViewGroup.MarginLayoutParams) para2).setMargins(20, para.height-(para2.height/1)+8, 20, 0);
				    
				    //设置该控件的参数（按照屏幕的比例适配）
				    viewholder.re1.setLayoutParams(para2);
				    
				    Log.i("ct","适配之后的宽高=="+para.width+"    "+para.height);
					Log.i("ct","re适配之后的宽高=="+para2.width+"    "+para2.height);
			
			viewholder.txttitle1 = (TextView) convertView.findViewById(R.id.txt_title);
			viewholder.txtdinazannum=(TextView) convertView.findViewById(R.id.txt_dianzannum);
			viewholder.txtpinlunnum=(TextView) convertView.findViewById(R.id.txt_pinlunnum);
			viewholder.txtshijian=(TextView) convertView.findViewById(R.id.fourbrandshijian);
			
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();

		}

		// Both parts are hidden first and the ad_flag branch reveals one, so a recycled row that
		// last showed the other kind does not keep it visible.
		Map<String, Object> map = orderList.get(position);
		//显示之前先把控件都隐藏 
		
		viewholder.reitem1.setVisibility(View.GONE);
		viewholder.img_ad.setVisibility(View.GONE);
		
		//判断是否需要显示广告
		if (map.get("ad_flag").toString().equals("0")) { //0是文章，其他显示广告图片
		 
			viewholder.reitem1.setVisibility(View.VISIBLE);
			viewholder.img_ad.setVisibility(View.GONE);
			
			ImageLoader.getInstance().displayImage(
					map.get("smeta").toString(),
					viewholder.img_logo1, options,
					new AnimateFirstDisplayListener());
			
			viewholder.txttitle1.setTypeface(mFace);
			viewholder.txtdinazannum.setTypeface(mFace);
			viewholder.txtpinlunnum.setTypeface(mFace);
			
			viewholder.txttitle1.setText(map.get("post_title").toString());
			
			// post_like, and post_hits below, must hold integer text, or parseInt throws. Values
			// above 9999 show as "1w+", so 10000 shows "1w+" and 9999 shows 9999.
			if(Integer.parseInt(map.get("post_like").toString())>9999){ 
				viewholder.txtdinazannum.setText("1w+"); 
			} else{
				viewholder.txtdinazannum.setText(map.get("post_like").toString());
			}	
		
			//post_hits
			if(Integer.parseInt(map.get("post_hits").toString())>9999){ 
				viewholder.txtpinlunnum.setText("1w+"); 
			} else{
				viewholder.txtpinlunnum.setText(map.get("post_hits").toString());
			}	
			
			viewholder.txtshijian.setText(JsonUtil.getTime(map.get("post_modified").toString()));
		}else{
			
			
			// Ad rows need only ad_flag and smeta. The text views are not rebound here, so they
			// keep whatever a recycled row last set, inside the hidden reitem1.
			viewholder.reitem1.setVisibility(View.GONE);
			viewholder.img_ad.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(
					map.get("smeta").toString(), viewholder.img_ad, options,
					new AnimateFirstDisplayListener());
		}
		
		return convertView;
	}

	/**
	 * 
	 * @description:重新设置数据
	 * @param list
	 */
	public void onDataChange(List<Map<String, Object>> list) {
		// Unlike setmInformationList, this also triggers a redraw, and a null list shows zero
		// rows.
		this.orderList=list;
		this.notifyDataSetChanged();
	}
	/**
	 * 图片首次显示时使用渐入动画
	 */
	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		/**
		 * The list is shared by every listener instance of this class. URIs are only added, so
		 * each URI fades in at most once while the class stays loaded.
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
		RelativeLayout reitem1;
		RelativeLayout re1;
		ImageView img_logo1;
		ImageView img_ad;
		TextView txttitle1;
		TextView txthits;
		TextView txtdinazannum; //点赞数
		TextView txtshijian;
		TextView txtpinlunnum; //评论数
		ImageView img_zan;
		ImageView img_pinlun;
	}

}
