/*
 * Edits the options of one vote inside SponsorVoteAty. Each row is an EditText hinted "选项N" plus a
 * delete icon. index is this vote's place in SponsorVoteAty.waiList and in its wai_lv rows, and
 * neiLv is the list view showing these options. Deleting collects the typed text of every row,
 * drops the tapped row, and stores the new option list and the vote's current title back into
 * waiList before redrawing.
 */
package com.bm.standard.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;

import com.bm.standard.R;
import com.bm.standard.aty.SponsorVoteAty;
import com.bm.standard.entity.NeiDataBean;
import com.bm.standard.view.MyListView;

import java.util.ArrayList;

public class NeiAdapter extends BaseAdapter{

	private Context context;
	private ArrayList<NeiDataBean> neiList;
	/**
	 * Position of this vote in SponsorVoteAty.waiList and among wai_lv's children; both are read
	 * on delete.
	 */
	private int index;
	private MyListView neiLv;
	/**
	 * Returns the live list; after a delete this is the rebuilt list, not the one passed to
	 * setData.
	 */
	public ArrayList<NeiDataBean> getNeiList() {
		return neiList;
	}

	public NeiAdapter(Context context, int index,MyListView neiLv) {
		super();
		this.context = context;
		this.index = index;
		this.neiLv = neiLv;
	}

	public void setData(ArrayList<NeiDataBean> neiList) {
		this.neiList = neiList;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return neiList == null ? 0 : neiList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder;
		if(convertView == null){
			holder = new Holder();
			convertView = View.inflate(context, R.layout.nei_item, null);
			holder.et = (EditText) convertView.findViewById(R.id.et);
			holder.iv_del = (ImageView) convertView.findViewById(R.id.iv_del);
			convertView.setTag(holder);
		}else {
			holder = (Holder)convertView.getTag();
		}
		// The hint numbers options from 1, so position 0 shows "选项1".
		holder.et.setHint("选项"+(position+1));
		
		NeiDataBean nb =neiList.get(position);
		// The text comes from the bean on each bind; typing is only copied back into beans when a
		// delete collects it.
		holder.et.setText(nb.getData());
		
		
		holder.iv_del.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The list is rebuilt from the on-screen text so that edits not yet saved survive
				// the redraw after removal.
				ArrayList<NeiDataBean> tempList = new ArrayList<NeiDataBean>();
				for(int i=0;i<getCount();i++){
					//读取每一个子条目中已输入的内容
					EditText et =(EditText) neiLv.getChildAt(i).findViewById(R.id.et);
					String content = et.getText().toString();
					NeiDataBean nb = new NeiDataBean();
					nb.setData(content);
					tempList.add(nb);
				}
				//删除内部发起投票的一条数据
				tempList.remove(position);
				
				neiList = tempList;
				
				// The outer row's title text is saved too, so the vote entry in waiList holds both
				// the current title and the shortened option list.
				EditText title =(EditText) SponsorVoteAty.wai_lv.getChildAt(index).findViewById(R.id.et_title);
				String tit = title.getText().toString();
				
				SponsorVoteAty.waiList.get(index).setTitle(tit);
				SponsorVoteAty.waiList.get(index).setListData(tempList);
				notifyDataSetChanged();
			}
		});
		
		return convertView;
	}
	
	private class Holder{
		EditText et;
		ImageView iv_del;
	}
}
