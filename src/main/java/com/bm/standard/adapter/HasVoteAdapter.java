/*
 * Shows vote results as a list of questions, each row holding its question text and a nested
 * MyListView of that question's answers. getView attaches a new HasVoteAdapter2 built from the
 * question's answer list and count, then calls Util.setListViewHeight on the nested list. A null
 * list gives zero rows.
 */
package com.bm.standard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bm.standard.R;
import com.bm.standard.entity.VotesResult;
import com.bm.standard.util.Util;
import com.bm.standard.view.MyListView;

import java.math.BigDecimal;
import java.util.List;

public class HasVoteAdapter extends BaseAdapter {
	private BigDecimal decimal,decimal2;
	private HasVoteAdapter2 adapter;
	private List<VotesResult> mList;
	/**
	 * Shared by every call to getView, so it only points at the holder of the row being bound at
	 * that moment.
	 */
	ViewHolder viewholder;
	private List<VotesResult.AnswersRes> ss;

	private Context mContext;
	private LayoutInflater inflater;

	public HasVoteAdapter(Context context) {
		mContext = context;
		inflater = LayoutInflater.from(context);
	}

	public void setmList(List<VotesResult> mList) {
		this.mList = mList;
	}

	@Override
	public int getCount() {
		return mList != null ? mList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mList != null ? mList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			viewholder = new ViewHolder();
			convertView = inflater.inflate(R.layout.voteresult_item_tag, null);
			viewholder.txt_question = (TextView) convertView
					.findViewById(R.id.txt_singvote1);
			viewholder.li = (MyListView) convertView
					.findViewById(R.id.singlevotelistview);
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}

		VotesResult vv = mList.get(position);
		viewholder.txt_question.setText(vv.getQuestion());
		
		ss = vv.getaList();
		// A fresh nested adapter is built on every bind, so a recycled row never keeps the
		// previous question's answers.
		adapter = new HasVoteAdapter2(mContext,vv.getCount());
		adapter.setmList(mList.get(position).getaList());
		
		viewholder.li.setAdapter(adapter);
		// Runs after the new adapter is attached, so it works on this question's answers.
		Util.setListViewHeight(viewholder.li);

		return convertView;
	}

	public void onDataChange(List<VotesResult> list) {
		mList = list;
		notifyDataSetChanged();
	}

	class ViewHolder {
		public TextView txt_question;
		public MyListView li;
	}

}
