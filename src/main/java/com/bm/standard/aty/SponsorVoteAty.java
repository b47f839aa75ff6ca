/*
 * Builds a new vote from the form and posts it. waiList holds the questions, WaiAdapter draws one
 * row per question, and the row views hold the only copy of typed text until readRow copies it
 * back. readRows must therefore run before anything rebuilds rows from waiList (adding a question)
 * or reads waiList (publishing). Publishing turns waiList into JSON, posts it with the signed-in
 * uid, and closes the screen only on the success message.
 */
package com.bm.standard.aty;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.bm.standard.R;
import com.bm.standard.adapter.WaiAdapter;
import com.bm.standard.config.IpConfig;
import com.bm.standard.entity.NeiDataBean;
import com.bm.standard.entity.WaiDataBean;
import com.bm.standard.fragment.LeftSlideMenuFragment;
import com.bm.standard.util.JsonUtil;
import com.bm.standard.util.Util;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 发起投票: a vote title and its questions, each with its options and 单选/多选. The callers let
 * only a signed-in user with a bound phone in. WaiAdapter and NeiAdapter read and write waiList
 * and wai_lv directly; wai_lv is a MyListView, so getChildAt(i) is the row of question i.
 */
public class SponsorVoteAty extends Activity implements View.OnClickListener {
	/**
	 * Static so the adapters can reach it. Each onCreate replaces it with a fresh form.
	 */
	public static List<WaiDataBean> waiList;
	/**
	 * Also static and reassigned in each onCreate, so it holds the list of the latest instance.
	 */
	public static ListView wai_lv;

	private EditText et_title;
	private Button btn_back, btn_add, btn_publish;
	private WaiAdapter adapter;
	private HttpUtils httputils;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sponsorvote_aty);
		et_title = (EditText) findViewById(R.id.et_sponsor_title);
		wai_lv = (ListView) findViewById(R.id.wai_lv);
		btn_back = (Button) findViewById(R.id.btn_sponsor_back);
		btn_add = (Button) findViewById(R.id.btn_sponsor_add);
		btn_publish = (Button) findViewById(R.id.btn_sponsor_publish);
		httputils = new HttpUtils();
		// A fresh form: one question with two blank options.
		waiList = new ArrayList<WaiDataBean>();
		waiList.add(newQuestion());
		adapter = new WaiAdapter(this);
		wai_lv.setAdapter(adapter);
		// When its height changes (a question gains or loses an option) the list rebinds every
		// row from waiList, so each row is saved as it goes to the recycler.
		wai_lv.setRecyclerListener(new AbsListView.RecyclerListener() {
			@Override
			public void onMovedToScrapHeap(View view) {
				// getPositionForView maps the row to its question index. INVALID_POSITION means
				// the list cannot place the row, so nothing is saved.
				int position = wai_lv.getPositionForView(view);
				if (position != AdapterView.INVALID_POSITION) {
					readRow(view, waiList.get(position));
				}
			}
		});
		btn_back.setOnClickListener(this);
		btn_add.setOnClickListener(this);
		btn_publish.setOnClickListener(this);
	}

	/**
	 * A blank question, 单选, with two blank options. Its listData is set here, since
	 * WaiAdapter's add-option button reads it.
	 */
	private WaiDataBean newQuestion() {
		WaiDataBean wb = new WaiDataBean();
		wb.setDan(true);
		ArrayList<NeiDataBean> listData = new ArrayList<NeiDataBean>();
		listData.add(new NeiDataBean());
		listData.add(new NeiDataBean());
		wb.setListData(listData);
		return wb;
	}

	/**
	 * Typed text lives only in the row views until something copies it back (WaiAdapter and
	 * NeiAdapter do it for their own row when they add or delete an option). This copies every
	 * row into waiList.
	 */
	private void readRows() {
		for (int i = 0; i < waiList.size(); i++) {
			readRow(wai_lv.getChildAt(i), waiList.get(i));
		}
	}

	/**
	 * Copies one row's title, 单选/多选 and option texts into wb; option j is child j of the
	 * row's nei_Lv. Right after an option is added or deleted the row still shows the old
	 * options until it is laid out again; the adapter has saved them already, so they are
	 * left alone then.
	 */
	private void readRow(View row, WaiDataBean wb) {
		// The title field, both checkboxes and nei_Lv are looked up by id within the row, so the
		// row layout must keep these ids.
		wb.setTitle(((EditText) row.findViewById(R.id.et_title)).getText().toString());
		wb.setDan(((CheckBox) row.findViewById(R.id.cb_dan)).isChecked());
		wb.setDuo(((CheckBox) row.findViewById(R.id.cb_duo)).isChecked());
		ListView nei_Lv = (ListView) row.findViewById(R.id.nei_Lv);
		// Example: right after add is tapped on a two-option question, listData has 3 entries
		// while nei_Lv still has 2 children, so the loop is skipped and the texts the adapter
		// saved stay.
		if (nei_Lv.getChildCount() == wb.getListData().size()) {
			for (int j = 0; j < nei_Lv.getChildCount(); j++) {
				EditText et = (EditText) nei_Lv.getChildAt(j).findViewById(R.id.et);
				wb.getListData().get(j).setData(et.getText().toString());
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_sponsor_back:
			finish();
			break;
		case R.id.btn_sponsor_add:
			// Rows are rebound from waiList, so what is typed is saved first.
			readRows();
			// Appended last, so existing indices and their rows keep matching.
			waiList.add(newQuestion());
			adapter.notifyDataSetChanged();
			break;
		case R.id.btn_sponsor_publish:
			// Without this step, publish would send what waiList held at the last add or delete,
			// not what is on screen.
			readRows();
			publish();
			break;
		}
	}

	/**
	 * The questions as the "data" param:
	 * [{"question":"…","ismanyasr":"0"|"1","answers":["…","…"]}, …], "1" when 多选 is checked.
	 */
	private String getData() {
		JSONArray data = new JSONArray();
		try {
			for (WaiDataBean wb : waiList) {
				JSONObject question = new JSONObject();
				question.put("question", wb.getTitle());
				// Only the 多选 box decides. A question with neither box checked is sent as single
				// choice, "0".
				question.put("ismanyasr", wb.getDuo() ? "1" : "0");
				JSONArray answers = new JSONArray();
				for (NeiDataBean nb : wb.getListData()) {
					answers.put(nb.getData());
				}
				question.put("answers", answers);
				data.put(question);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return data.toString();
	}

	/**
	 * Posts uid, title and data to "sponsorVote". The reply's message is "发布成功" or the reason
	 * it failed.
	 */
	private void publish() {
		RequestParams param = new RequestParams();
		param.addBodyParameter("uid", LeftSlideMenuFragment.getUser().get("uid").toString());
		param.addBodyParameter("title", et_title.getText().toString());
		param.addBodyParameter("data", getData());
		// Asynchronous: publish returns at once, and the result arrives in one of the callbacks
		// below.
		httputils.send(HttpRequest.HttpMethod.POST, IpConfig.getServerPath("sponsorVote"), param, new RequestCallBack() {
			@Override
			public void onFailure(HttpException error, String message) {
				// Every transport failure gets the same network hint. The form stays open, so the
				// user can send again.
				Util.show(SponsorVoteAty.this, "请检查网络！");
			}

			@Override
			public void onSuccess(ResponseInfo responseInfo) {
				String resultJson = responseInfo.result.toString();
				try {
					String result = JsonUtil.FaBuPaiMing(resultJson);
					Util.show(SponsorVoteAty.this, result);
					// Only this exact text closes the form. Any other message is shown, and the
					// typed vote stays.
					if (result.equals("发布成功")) {
						finish();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
}
