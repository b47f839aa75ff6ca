/*
 * Builds the editable question list for creating a vote, reading and writing the static list
 * SponsorVoteAty.waiList. Each row shows a title field, single and multiple choice checkboxes, and
 * a nested list of options driven by NeiAdapter. Tapping a row's add icon copies the typed option
 * texts, checkbox states and title back into that row's bean, appends one empty option, and
 * refreshes the nested list.
 */
package com.bm.standard.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.bm.standard.R;
import com.bm.standard.aty.SponsorVoteAty;
import com.bm.standard.entity.NeiDataBean;
import com.bm.standard.entity.WaiDataBean;
import com.bm.standard.view.MyListView;

import java.util.ArrayList;

public class WaiAdapter extends BaseAdapter {
	private Context context;

	public WaiAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		// The row count comes straight from the static list, so it is 0 when that list is null.
		return SponsorVoteAty.waiList == null ? 0 : SponsorVoteAty.waiList
				.size();
	}

	@Override
	public Object getItem(int position) {
		// Rows are looked up by position in waiList rather than through getItem or getItemId.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = View.inflate(context, R.layout.wai_item, null);
			holder.et = (EditText) convertView.findViewById(R.id.et_title);
			holder.nei_Lv = (MyListView) convertView.findViewById(R.id.nei_Lv);
			holder.iv_add = (ImageView) convertView.findViewById(R.id.iv_add);
			holder.cb_dan = (CheckBox) convertView.findViewById(R.id.cb_dan);
			holder.cb_duo = (CheckBox) convertView.findViewById(R.id.cb_duo);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// Checkbox states and title are written from the bean on every bind, since a recycled view
		// still holds the previous row's values.
		WaiDataBean wb = SponsorVoteAty.waiList.get(position);
		if (wb.getDan()) {
			holder.cb_dan.setChecked(true);
		} else {
			holder.cb_dan.setChecked(false);
		}
		if (wb.getDuo()) {
			holder.cb_duo.setChecked(true);
		} else {
			holder.cb_duo.setChecked(false);
		}
		holder.et.setText(wb.getTitle());
		// A new nested adapter is made on every bind and given this row's position and nested
		// list.
		final NeiAdapter nadapter = new NeiAdapter(context, position,holder.nei_Lv);
		holder.nei_Lv.setAdapter(nadapter);
		nadapter.setData(wb.getListData());
		final Holder holder1 = holder;
		holder.iv_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reads the text of each option row by child index, so every option row must be
				// present as a child of the nested list; e.g. 2 options give a new list of 3, the
				// last empty.
				int neiCount = SponsorVoteAty.waiList.get(position)
						.getListData().size();
				ArrayList<NeiDataBean> tempList = new ArrayList<NeiDataBean>();
				for (int i = 0; i < neiCount; i++) {
					View childView = holder1.nei_Lv.getChildAt(i);
					EditText et = (EditText) childView.findViewById(R.id.et);
					String content = et.getText().toString();
					NeiDataBean nb = new NeiDataBean();
					nb.setData(content);
					tempList.add(nb);
				}
				// The empty bean added here becomes the new option row.
				NeiDataBean nb = new NeiDataBean();
				tempList.add(nb);
				// Checkbox states and title are saved into the bean here so they survive the
				// rebind that follows.
				boolean dan = holder1.cb_dan.isChecked();
				boolean duo = holder1.cb_duo.isChecked();
				SponsorVoteAty.waiList.get(position).setDan(dan);
				SponsorVoteAty.waiList.get(position).setDuo(duo);
				String title = holder1.et.getText().toString();
				SponsorVoteAty.waiList.get(position).setTitle(title);
				SponsorVoteAty.waiList.get(position).setListData(tempList);
				// Passing the rebuilt list redraws the nested options, now one longer.
				nadapter.setData(SponsorVoteAty.waiList.get(position)
						.getListData());
			}
		});
		return convertView;
	}

	public class Holder {
		EditText et;
		ImageView iv_add;
		MyListView nei_Lv;
		CheckBox cb_dan;
		CheckBox cb_duo;
		RadioButton rb_dan;
		RadioButton rb_shuang;
	}
}
