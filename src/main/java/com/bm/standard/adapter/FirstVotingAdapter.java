/*
 * Backs the vote list. The screen sets or swaps the list of maps, and the adapter inflates one
 * title row per map, reusing recycled rows through the view tag.
 */
package com.bm.standard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bm.standard.R;

import java.util.List;
import java.util.Map;

/**
 * Vote list rows from getVoteListData: each map holds "id" and "title"; only the title is shown.
 */
public class FirstVotingAdapter extends BaseAdapter {
	private Context mContext;
	private List<Map<String, Object>> listdata;

	public FirstVotingAdapter(Context context) {
		mContext = context;
	}

	public void setListdata(List<Map<String, Object>> listdata) {
		this.listdata = listdata;
	}

	@Override
	public int getCount() {
		// A null list, before any data has arrived, shows as empty rather than failing.
		return listdata != null ? listdata.size() : 0;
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
		TextView txttitle;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.firstvoting_list_item, null);
			txttitle = (TextView) convertView.findViewById(R.id.txt_firstvoting_title);
			// The title view is kept as the tag, so a recycled row skips findViewById.
			convertView.setTag(txttitle);
		} else {
			txttitle = (TextView) convertView.getTag();
		}
		// Each map must hold a non-null "title", since toString is called on it directly.
		txttitle.setText(listdata.get(position).get("title").toString());
		return convertView;
	}

	/**
	 * Unlike setListdata, this also refreshes the list.
	 */
	public void onDataChange(List<Map<String, Object>> list) {
		listdata = list;
		this.notifyDataSetChanged();
	}
}
