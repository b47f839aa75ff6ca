/*
 * Lists a vote's options as radio rows, each with its share and count. The host sets the options,
 * then reads getPosition after the user taps one. The chosen index lives in this adapter rather
 * than in the row views, so a recycled row is rechecked from it on every bind.
 */
package com.bm.standard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bm.standard.R;
import com.bm.standard.entity.Option;

import java.util.List;

/**
 * Options of a vote not yet cast. The rows keep the choice themselves: each has a RadioButton,
 * tapping one selects that option and unchecks the others. getPosition is the chosen index, -1
 * while nothing is chosen.
 */
public class NoVoteAdapter extends BaseAdapter {
	private List<Option> mList;
	private Context mContext;
	/**
	 * Index of the chosen option. It is not reset when setmList or onDataChange replaces the list.
	 */
	private int position = -1;

	/**
	 * Cached in the row tag, so a recycled row skips findViewById.
	 */
	class ViewHolder {
		RadioButton rbchoose;
		TextView txtnum;
	}

	public NoVoteAdapter(Context context) {
		mContext = context;
	}

	public void setmList(List<Option> mList) {
		this.mList = mList;
	}

	public int getPosition() {
		return position;
	}

	@Override
	public int getCount() {
		return mList != null ? mList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewholder;
		if (convertView == null) {
			viewholder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.novote_item, null);
			viewholder.rbchoose = (RadioButton) convertView.findViewById(R.id.rb_novote_choose);
			viewholder.txtnum = (TextView) convertView.findViewById(R.id.txt_novote_num);
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}
		Option op = mList.get(position);
		viewholder.rbchoose.setText(op.getTitle());
		viewholder.rbchoose.setChecked(position == this.position);
		// Every option carries the same total; with no votes yet every share is 0%.
		int num = Integer.parseInt(op.getNum());
		// Integer division truncates: 3 votes of 8 show as 37%.
		int percent = op.getSum() == 0 ? 0 : num * 100 / op.getSum();
		viewholder.txtnum.setText(percent + "%  " + num + "票");
		// A click (not a check change) records the choice, so rebinding with setChecked above
		// never changes it.
		viewholder.rbchoose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// position here is the final row index captured for this bind, not the field it is
				// assigned to.
				NoVoteAdapter.this.position = position;
				// Redraws every visible row, so the previously checked one unchecks.
				notifyDataSetChanged();
			}
		});
		return convertView;
	}

	/**
	 * Unlike setmList, this also refreshes the list.
	 */
	public void onDataChange(List<Option> list) {
		mList = list;
		this.notifyDataSetChanged();
	}
}
