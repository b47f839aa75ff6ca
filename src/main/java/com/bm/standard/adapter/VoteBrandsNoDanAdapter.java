/*
 * Shows a list of vote questions, each row holding a nested list of that question's answers drawn
 * by VoteBrandsNoDanAdapter2 and records which answers the user clicks. On every bind, getView
 * builds a fresh inner adapter, picks single or multiple choice from the question's getIsmanyasr
 * value, and installs a click listener through initVoteData1 or initVoteData2. Multiple-choice
 * clicks toggle answer ids in the list voteparam2, and single-choice clicks store one answer id
 * per question id in map2. Callers read the picks through getVoteparam and getMap. The data must
 * be given through setSingle_data or onDataChange before the list is shown.
 */
package com.bm.standard.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.standard.R;
import com.bm.standard.entity.Votes;
import com.bm.standard.util.Util;
import com.bm.standard.view.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *
 * @ClassName: VoteBrandsNoDanAdapter
 * @Description: 投票存在多问题的适配器
 */
public class VoteBrandsNoDanAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<Votes> single_data;
	private int wids;
	private int heis;
	private ViewGroup.LayoutParams imgpa;
	private Context mContext;
	ViewHolder viewholder;
	private Typeface mFace;
	private ArrayList<String> voteparam = new ArrayList<String>();
	private int index;
	private Map<String, Object> map = new HashMap<String, Object>();

	/**
	 * Until the first single-choice click this returns the initial empty map; after it, setMap has
	 * made map the same object as map2, so later clicks show up here without another call.
	 */
	public Map<String, Object> getMap() {
		return map;
	}

	public void setMap(Map<String, Object> map) {
		this.map = map;
	}

	/**
	 * Same pattern as getMap: after the first multiple-choice click this returns voteparam2
	 * itself, holding the answer ids picked so far.
	 */
	public ArrayList<String> getVoteparam() {
		return voteparam;
	}

	public void setVoteparam(ArrayList<String> voteparam) {
		this.voteparam = voteparam;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	/* 多选的单个问题下的选项设置 */
	private VoteBrandsNoDanAdapter2 adapter;
	/* 存在多问题多选多选的适配器绑定的数据源 */

	private List<Votes.Answers> ss;

	/**
	 * With no data set the count is 0, so the list shows no rows.
	 */
	public int getCount() {
		return single_data != null ? single_data.size() : 0;
	}

	public void setSingle_data(List<Votes> single_data) {
		this.single_data = single_data;
	}

	public Object getItem(int position) {
		return single_data != null ? single_data.get(position) : null;
	}

	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("CutPasteId")
	public View getView(final int position, View convertView, ViewGroup parent) {/*
																				 * 投票存在多问题的适配器
																				 */

		if (convertView == null) {

			// The holder is kept in a field but only used within this call; the listeners get it
			// as a final parameter, so each row's listener keeps its own holder.
			viewholder = new ViewHolder();

			convertView = inflater.inflate(R.layout.singvote_item_tag, null);

			viewholder.txt_question = (TextView) convertView
					.findViewById(R.id.txt_singvote1);

			viewholder.li = (MyListView) convertView
					.findViewById(R.id.singlevotelistview);

			convertView.setTag(viewholder);

		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}
		Log.i("ct", "single_data" + single_data.size());

		Log.i("ct", "position==" + position);

		Log.i("ct",
				"single_data.get(position).getaList()"
						+ single_data.get(position).getaList().size());

		final Votes vv = single_data.get(position); /* 外层数据 */

		viewholder.txt_question.setTypeface(mFace); /* 设置华文中宋字体类型 */

		// ss is overwritten on every bind, which is why the listeners receive it as a final
		// argument rather than reading the field later.
		ss = vv.getaList();
		/* 内层数据 */

		adapter = new VoteBrandsNoDanAdapter2(mContext, wids, heis);
		// A new inner adapter is made on every bind so a recycled row never shows the previous
		// question's answers; wids is handed on for sizing the answer images.
		adapter.setSingle_data(single_data.get(position).getaList()); /* 传入内层数据 */

		/* 多选单选的处理 */

		if (vv.getIsmanyasr().equals("0")) { /* 单选的处理 */

			// Only a getIsmanyasr value of "0" reaches this single-choice branch; any other value
			// is treated as multiple choice.
			viewholder.li.setSelector(R.drawable.checkable_item_selector);

			viewholder.txt_question.setText(vv.getQuestion() + "   (单选)");

			initVoteData2(viewholder, ss, vv);
		} else { /* 多选的处理 */

			viewholder.txt_question.setText(vv.getQuestion() + "   (多选)");

			initVoteData1(viewholder, ss);
		}
		/* 把适配器绑定到ListView控件上 */

		viewholder.li.setAdapter(adapter);
		// setAdapter clears the row's checks, so the answers already chosen are checked again.
		for (int i = 0; i < ss.size(); i++) {
			String aid = ss.get(i).getId();
			// An answer is checked when its id is in the shared multiple-choice list or equals the
			// id stored for this question, e.g. after clicking answer "7" of question "q3", map2
			// holds q3 → "7" and that row is checked again.
			viewholder.li.setItemChecked(i, voteparam2.contains(aid) || aid.equals(map2.get(vv.getId())));
		}

		// Called after the adapter and checks are set, so the height is measured with every answer
		// row in place.
		Util.setListViewHeight(viewholder.li); /* 设置ListView的总高度 */

		return convertView;
	}

	/**
	 * wid and hei are only stored here and passed on to each inner adapter; the font is loaded
	 * from the app assets.
	 */
	public VoteBrandsNoDanAdapter(Context mContext, int wid, int hei) {
		super();
		this.mContext = mContext;
		this.wids = wid;
		this.heis = hei;
		this.inflater = LayoutInflater.from(mContext);
		this.mFace = Typeface.createFromAsset(mContext.getAssets(),
				"fonts/huawenzhongsong.ttf");

	}

	/**
	 * Swaps the question list and rebinds all rows; the picks in voteparam2 and map2 stay, since
	 * they are keyed by ids, not positions.
	 */
	public void onDataChange(List<Votes> list) {
		this.single_data = list;

		notifyDataSetChanged();
	}

	class ViewHolder {

		public TextView txt_question;

		public MyListView li;

	}

	/**
	 * Puts the answer list in multiple-choice mode, where each click toggles that answer's id in
	 * voteparam2.
	 */
	public void initVoteData1(final ViewHolder v, final List<Votes.Answers> ss) {
		v.li.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE); /* 设置多选 */

		v.li.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				// A click is ignored unless the list is still in multiple-choice mode.
				if (ListView.CHOICE_MODE_MULTIPLE == v.li.getChoiceMode()) {

					String ids = ss.get(position).getId();

					/* 查重,当voteparam2.size()==0时，无论做什么操作都要加入到集合中去 */

					if (voteparam2.size() == 0) {
						voteparam2.add(ids);
						// The same list object is handed over, so getVoteparam then tracks every
						// later change.
						VoteBrandsNoDanAdapter.this.setVoteparam(voteparam2);
					} else { /* 当存在voteparam2.size()不等于0时 */
						if (voteparam2.contains(ids)) { /* 已选中的再次点击则取消选择 */
							voteparam2.remove(ids);
							VoteBrandsNoDanAdapter.this.setVoteparam(voteparam2);

						} else { /* 选择将另外的添加进去 */
							voteparam2.add(ids);
							VoteBrandsNoDanAdapter.this.setVoteparam(voteparam2);
						}
					}
				}
			}
		});
	}

	/**
	 * One list serves all multiple-choice questions, so it holds answer ids from every question
	 * together without grouping by question.
	 */
	private ArrayList<String> voteparam2 = new ArrayList<String>();

	/* 存在多问题下单选情况下的单个问题下的选项点击事件 */
	public void initVoteData2(final ViewHolder v, final List<Votes.Answers> ss,
			final Votes vv) {
		// Single-choice mode lets the list itself keep only one checked row per question.
		v.li.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

		v.li.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				if (ListView.CHOICE_MODE_SINGLE == v.li.getChoiceMode()) {

					String ids = ss.get(position).getId();

					// Keyed by question id, so a second click on the same question replaces its
					// earlier answer rather than adding one.
					map2.put(vv.getId(), ids);

					setMap(map2);
				}

			}
		});

	}

	private Map<String, Object> map2 = new HashMap<String, Object>();

	/**
	 * Reads single_data directly, so the data must be set before this is called.
	 */
	public int getRequestionCount() {
		return single_data.size();
	}

}
