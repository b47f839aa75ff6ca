/*
 * Shows each vote answer as a row with its text, its share of a fixed total as a percentage, and a
 * progress bar filled to that share. The total comes from the constructor and the answer list from
 * setmList or onDataChange. Only onDataChange asks the list to redraw. Rows reuse a ViewHolder
 * kept in the view's tag.
 */
package com.bm.standard.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bm.standard.R;
import com.bm.standard.entity.VotesResult;

import java.math.BigDecimal;
import java.util.List;

public class HasVoteAdapter2 extends BaseAdapter {
	private List<VotesResult.AnswersRes> mList;
	private Context mContext;
	class ViewHolder{
		TextView txttitle,txtnum;
		ProgressBar provote;
	}
	/**
	 * Total vote count, used as the divisor for every row's share; onDataChange replaces only the
	 * list, not this total.
	 */
	private int count;
	/**
	 * Scratch values rebuilt on each getView call: this row's vote count and the total.
	 */
	private BigDecimal decimal,decimal2;
	public HasVoteAdapter2(Context context,int count){
		mContext=context;
		this.count=count;
	}
	public void setmList(List<VotesResult.AnswersRes> mList2) {
		    this.mList = mList2;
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
		ViewHolder viewholder = null;
		// A new row is inflated and its views looked up once; recycled rows get their holder back
		// from the tag.
		if (convertView == null) {
			viewholder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.hasvote_item, null);
			viewholder.txttitle = (TextView) convertView.findViewById(R.id.txt_toupiao);
			viewholder.txtnum=(TextView) convertView.findViewById(R.id.txtpiaoshu);
			viewholder.provote=(ProgressBar) convertView.findViewById(R.id.provote);
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}
		// getView is only reached while getCount is above zero, so mList is non-null here.
		final VotesResult.AnswersRes li1 = mList.get(position);
		String num=li1.getSize_modified();//获取票数
		// The count text must be a plain decimal number; anything else makes the BigDecimal
		// constructor throw NumberFormatException.
		decimal=new BigDecimal(num);
		decimal2=new BigDecimal(count);
		// With a total of 0 the divisor becomes 1, so a row's ratio equals its own count; a row
		// with 0 votes then shows 0%.
		if(decimal2.equals(BigDecimal.ZERO)){
			decimal2=BigDecimal.ONE;//总票数为0时避免除以0
		}
		// The ratio is rounded half-up to two places, so 2 of 3 votes gives 0.67 and shows 67%, not
		// 66%; round keeps 0.29, whose double times 100 is 28.999…, at 29%.
		double a = (decimal.divide(decimal2,2,BigDecimal.ROUND_HALF_UP)).doubleValue();//占总票数的比例
		Log.i("ct", "ss=="+a);
		// Math.round returns a long, so it is cast back to int for the label and the bar.
		int s = (int)Math.round(a*100);
		viewholder.txttitle.setText(li1.getContent());
		// Produces text such as "67%  2票" for 2 of 3 votes.
		viewholder.txtnum.setText(s+"%  "+li1.getSize_modified()+"票");
		// The bar (max 100) shows the percentage.
		viewholder.provote.setProgress(s);
		return convertView;
	}
	/**
	 * Unlike setmList, this also calls notifyDataSetChanged so the list redraws with the new
	 * answers.
	 */
	public void onDataChange(List<VotesResult.AnswersRes> list) {
		mList = list;
		this.notifyDataSetChanged();
	}
}
