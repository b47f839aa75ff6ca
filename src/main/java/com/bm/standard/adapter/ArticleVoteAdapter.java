/*
 * Lists an array of strings, one row per string, with the text in a font loaded once from assets.
 * getView inflates singvote_item for a new row, sizes its image and caches the views in a
 * ViewHolder tag, and recycled rows reuse that holder. The array is replaced through
 * setSingle_data or through onDataChange, which also refreshes the list.
 */
package com.bm.standard.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.standard.R;

public class ArticleVoteAdapter extends BaseAdapter {
	private String[] single_data;
	private Context mContext;
	private LayoutInflater inflater;
	private Typeface mFace;
	private int wids;
	private int heis;
	private android.view.ViewGroup.LayoutParams imgpa;

	public ArticleVoteAdapter(Context context, int wid, int hei) {
		this.mContext = context;
		wids = wid;
		heis = hei;
		inflater = LayoutInflater.from(context);
		mFace = Typeface.createFromAsset(mContext.getAssets(), "fonts/huawenzhongsong.ttf");
	}
	
	public void setSingle_data(String[] single_data) {
		this.single_data = single_data;
	}

	@Override
	public int getCount() {
		// single_data must be set through setSingle_data or onDataChange first; a null array
		// throws here.
		return single_data.length;
	}

	@Override
	public Object getItem(int position) {
		return single_data[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewholder;
		if(convertView == null){
			viewholder = new ViewHolder();
			convertView = inflater.inflate(R.layout.singvote_item, null);
			viewholder.txt_vote = (TextView) convertView.
					findViewById(R.id.txt_singvote);
			viewholder.img_danxuan = (ImageView) convertView.
					findViewById(R.id.img_singvote);
			imgpa = viewholder.img_danxuan.getLayoutParams();
			// The image is a third of the width given to the constructor at 16:9, with integer
			// division at each step: a width of 1080 gives 360 wide and (360/16)*9 = 22*9 = 198
			// high.
			imgpa.height = ((wids / 3)/16)*9;
			imgpa.width = wids / 3;
			viewholder.img_danxuan.setLayoutParams(imgpa);
			Log.i("ct", "img的宽高=="+imgpa.width+imgpa.height);
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}
		
		String ss = single_data[position];
		viewholder.txt_vote.setTypeface(mFace);
		viewholder.txt_vote.setText(ss);
		
		return convertView;
	}

	public void onDataChange(String[] list) {
		this.single_data = list;
		this.notifyDataSetChanged();
	}

	/**
	 * Holds a row's views so recycled rows skip findViewById.
	 */
	class ViewHolder {
		TextView txt_vote;
		ImageView img_danxuan;
	}

}
