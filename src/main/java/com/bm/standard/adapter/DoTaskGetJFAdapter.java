/*
 * Shows an array of strings as rows of dotaskgetjifen_item, each string as the row's title, in a
 * font loaded once from assets. New rows are inflated and their views cached in a ViewHolder tag,
 * and recycled rows reuse it. setSingle_data or onDataChange must supply the array before the list
 * asks for a count, since getCount reads its length.
 */
package com.bm.standard.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bm.standard.R;

public class DoTaskGetJFAdapter extends BaseAdapter {
	private String[] single_data;
	private Context mContext;
	private LayoutInflater inflater;
	private Typeface mFace;

	public DoTaskGetJFAdapter(Context context) {
		this.mContext = context;
		inflater = LayoutInflater.from(context);
		mFace = Typeface.createFromAsset(mContext.getAssets(), "fonts/huawenzhongsong.ttf");
	}
	
	public void setSingle_data(String[] single_data) {
		this.single_data = single_data;
	}

	@Override
	public int getCount() {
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
			convertView = inflater.inflate(R.layout.dotaskgetjifen_item, null);

			viewholder.txt_title = (TextView) convertView.
					findViewById(R.id.txttasktitle);
			viewholder.txt_finish = (TextView) convertView.
					findViewById(R.id.txtfinish);
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}
		
		String ss = single_data[position];
		viewholder.txt_title.setTypeface(mFace);
		viewholder.txt_title.setText(ss);
		// The finish label only gets the font; its text is left as the layout sets it.
		viewholder.txt_finish.setTypeface(mFace);
		
		return convertView;
	}

	/**
	 * Swaps in the new array and notifies the list so it redraws.
	 */
	public void onDataChange(String[] list) {
		this.single_data = list;
		this.notifyDataSetChanged();
	}

	class ViewHolder {
		TextView txt_title, txt_finish;
	}

}
