/*
 * Binds reply maps to two-line rows. The first line shows the author from full_name, followed by "
 * 回复 " and the replied-to name when twoname is not empty; the second line shows content. Names
 * that Util.isMobileNO accepts are masked before display.
 */
package com.bm.standard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bm.standard.R;
import com.bm.standard.util.Util;

import java.util.List;
import java.util.Map;

/**
 * Shows the replies under a comment. Call setList or onDataChange before use, because getCount
 * reads list without a null check.
 */
public class TwoCommentAdapter extends BaseAdapter {
	private Context mContext;
	private List<Map<String, Object>> list;
	
	 /**
	  * These are scratch values that each getView call overwrites before using them.
	  */
	 private String fullname;
	 private String twoname;
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	public void setList(List<Map<String, Object>> list) {
		this.list = list;
	}

	public TwoCommentAdapter(Context mContext) {
		this.mContext = mContext;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View currentView, ViewGroup parent) {
		ViewHolder viewholder;
		if (currentView == null) {
			viewholder = new ViewHolder();
			currentView = LayoutInflater.from(mContext).inflate(
					R.layout.comment_reply_items, null);
			viewholder.txtreply=(TextView)currentView.findViewById(R.id.txtzuozhe1);
			viewholder.txtreply2=(TextView)currentView.findViewById(R.id.txtcontent1);
			currentView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) currentView.getTag();
		}
		Map<String, Object> map = list.get(position);
		
		 fullname=map.get("full_name").toString();
		 twoname=map.get("twoname").toString();
		// 手机号用户名中间四位打码
		if(Util.isMobileNO(fullname)){
			// Keeps characters 0 to 2 and everything from index 7 on, putting **** in between. An
			// 11-character name therefore keeps its first 3 and last 4 characters.
			fullname=fullname.substring(0,3)+"****"+fullname.substring(7, fullname.length());
		}
		
		if(Util.isMobileNO(twoname)){
			twoname=twoname.substring(0,3)+"****"+twoname.substring(7, twoname.length());
		}
		
		
		// The test reads the unmasked twoname from the map, so masking never changes which format
		// is chosen. full_name, twoname and content must all be present, because each goes through
		// toString.
		if(map.get("twoname").toString().equals("")){ 
            
			viewholder.txtreply.setText(fullname + " :");
			viewholder.txtreply2.setText(map.get("content").toString());
		}else{
			viewholder.txtreply.setText(fullname+" 回复 "+twoname+" :");
			viewholder.txtreply2.setText(map.get("content").toString());
		}
		
		return currentView;
	}


	public  class ViewHolder {
		TextView txtreply;
		TextView txtreply2;
	}
	

	public void onDataChange(List<Map<String, Object>> list) {
		this.list = list;
		this.notifyDataSetChanged();
	}

}
