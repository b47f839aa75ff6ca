/*
 * Binds voting article maps to rows of the votebrandsaticle_item layout. On first inflation, the
 * image box and image are sized to a third of the constructor width in a 16:9 shape; recycled rows
 * reuse the ViewHolder stored as their tag. An empty smeta gets its picture from Util.getsuijitu,
 * using a number from Util.getsuijishu. Any other smeta is appended to a fixed host prefix and
 * loaded through the shared ImageLoader, fading in on each URI's first completed load. Title,
 * keywords and hits fill the text views in the custom font.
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

public class VoteBrandsAdapter extends BaseAdapter {
	private Context mContext = null;

	private LayoutInflater mLayoutInflater = null;

	private List<Map<String, Object>> mInformationList;

	private ViewGroup.LayoutParams para, para2;
	// 自定义字体
	private Typeface mFace;

	// 数据显示相关的配置
	private DisplayImageOptions options;

	private int wids, heis;

	private Bitmap bitmap;

	public VoteBrandsAdapter(Context context, int wid, int hei) {
		mContext = context;
		wids = wid;
		heis = hei;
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
				.showImageOnFail(R.drawable.suijiwote1)
				.displayer(new RoundedBitmapDisplayer(5))
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

	}

	public void setmInformationList(List<Map<String, Object>> mInformationList) {
		this.mInformationList = mInformationList;
	}

	@Override
	public int getCount() {

		// A null list counts as empty, so the adapter can be attached before any data is supplied.
		if (null == mInformationList) {
			return 0;
		} else {
			return mInformationList.size();
		}
	}

	@Override
	public Object getItem(int position) {
		if (null == mInformationList) {
			return null;
		} else {
			return mInformationList.get(position);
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
					R.layout.votebrandsaticle_item, null);
			viewholder.revote = (RelativeLayout) convertView
					.findViewById(R.id.image);

			// 获取该布局对象的布局参数
			para2 = viewholder.revote.getLayoutParams();
			// 设置宽度
			para2.width = wids / 3;
			// Integer division: with wids 1080, 360/16 is 22 and 22*9 is 198, so the box and the
			// image are both 360 by 198.
			para2.height = (wids / 3) / 16 * 9;

			viewholder.revote.setLayoutParams(para2);

			viewholder.img_logo1 = (ImageView) convertView
					.findViewById(R.id.imgleft1);

			// 获取该布局对象的布局参数
			para = viewholder.img_logo1.getLayoutParams();
			// 设置高度
			para.height = (wids / 3) / 16 * 9;
			// 设置宽度
			para.width = wids / 3;

			viewholder.img_logo1.setLayoutParams(para);

			viewholder.txttitle1 = (TextView) convertView
					.findViewById(R.id.txttitle1);

			viewholder.txtkeyword = (TextView) convertView
					.findViewById(R.id.txt_keyword);

			viewholder.txtdinazannum = (TextView) convertView
					.findViewById(R.id.txt_dianzannum);

			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();

		}
		
		// smeta, post_title, keywords and hits must all be present, since each value is read
		// through toString.
		Map<String, Object> map = mInformationList.get(position);
		
		// 没有图片时显示随机图
		if (map.get("smeta").toString().equals("")) {
			// The value from Util.getsuijishu is logged under the ct tag, then passed with the
			// image view to Util.getsuijitu, so no URL is loaded for this row.
			int jg = Util.getsuijishu();
			Log.i("ct", "jg===" + jg);
			
			 Util.getsuijitu(jg, viewholder.img_logo1);

		} else {
		
			// smeta is treated as a path after the fixed host prefix. If the load fails, the
			// options show the suijiwote1 drawable.
			ImageLoader.getInstance().displayImage(
					"http://www.articles.example" + map.get("smeta").toString(),
					viewholder.img_logo1, options,
					new AnimateFirstDisplayListener());
		}

			viewholder.txttitle1.setTypeface(mFace); 
			viewholder.txttitle1.setText(map.get("post_title").toString());
			viewholder.txtkeyword.setText(map.get("keywords").toString());
			viewholder.txtkeyword.setTypeface(mFace); 
			// hits must hold integer text, or parseInt throws. Values over 9999 show as "1w+", so
			// 12000 shows "1w+" and 9999 shows 9999.
			if(Integer.parseInt(map.get("hits").toString())>9999){ 
				viewholder.txtdinazannum.setText("1w+"); 
			} else{
				viewholder.txtdinazannum.setText(map.get("hits").toString());
			}	
			viewholder.txtdinazannum.setTypeface(mFace); 
			
			
		
		return convertView;

	}

	public void onDataChange(List<Map<String, Object>> list) {
		// Unlike setmInformationList, this also calls notifyDataSetChanged, so visible rows rebind
		// to the new list.
		this.mInformationList = list;
		this.notifyDataSetChanged();
	}

	/**
	 * 图片首次显示时使用渐入动画
	 */
	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		/**
		 * Shared by all listener instances of this class; URIs are only added, so each URI fades
		 * in once while the class stays loaded.
		 */
		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {

			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;

				boolean firstDisplay = !displayedImages.contains(imageUri);// 将图片显示使用FadeIn的渐入动画显示
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}

	}

	class ViewHolder {

		RelativeLayout revote;
		TextView txttitle1; // 标题
		ImageView img_logo1; // 图片
		TextView txtkeyword;
		TextView txtdinazannum; // 点赞数
		ImageView img_zan; // 点赞图片
	}
}
