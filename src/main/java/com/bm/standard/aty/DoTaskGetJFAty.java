/*
 * Shows a fixed list of ten ways to earn points, and tapping a row opens JFDetailsAty with that
 * task's longer text. onCreate first fills two parallel string arrays, then gives the short
 * strings to the adapter, then attaches the click listener. The listener reads the detail array by
 * row position, so both arrays must keep the same length and order.
 */
package com.bm.standard.aty;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bm.standard.R;
import com.bm.standard.adapter.DoTaskGetJFAdapter;

public class DoTaskGetJFAty extends Activity {
	private ListView lv;
	/**
	 * single_data and jifendetails are parallel: index i of each describes the same task, and the
	 * click handler depends on that match.
	 */
	private String[] single_data;
	private DoTaskGetJFAdapter adapter;
	private String[] jifendetails;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dotaskgetjifen_aty);
		lv = (ListView) findViewById(R.id.lvjifen);
		// getData must run before setadapter, because setadapter hands single_data to the adapter
		// and would pass null otherwise.
		getData();
		setadapter();
		onclickitem();
		
	}

	public void getData() {
		single_data = new String[10];
		single_data[0] = "新用户首次登录送积分+20";
		single_data[1] = "每日登录+2";
		single_data[2] = "每日签到+2";
		single_data[3] = "收藏榜单/投票+3（每天限30封顶）";
		single_data[4] = "转发榜单/投票+3（每天限30封顶）";
		single_data[5] = "每次投票+5（每天限50封顶）";
		single_data[6] = "发起投票+10（每天限50封顶）";
		single_data[7] = "点击广告页+10（每天限100封顶）";
		single_data[8] = "完善个人信息+20";
		single_data[9] = "留言+2（每天限20封顶）";

		jifendetails = new String[10];
		jifendetails[0] = "新用户首次登录送积分+20，新用户首次登录送积分+20，新用户首次登录送积分+20";
		jifendetails[1] = "每日登录送积分+2，新用户首次登录送积分+20，新用户首次登录送积分+20";
		jifendetails[2] = "每日签到送积分+2，新用户首次登录送积分+20，新用户首次登录送积分+20";
		jifendetails[3] = "收藏榜单/投票送积分+3（每天限30封顶），新用户首次登录送积分+20，新用户首次登录送积分+20";
		jifendetails[4] = "转发榜单/投票送积分+3（每天限30封顶），新用户首次登录送积分+20，新用户首次登录送积分+20";
		jifendetails[5] = "每次投票送积分+20，新用户首次登录送积分+20，新用户首次登录送积分+20";
		jifendetails[6] = "发起投票送积分+20，新用户首次登录送积分+20，新用户首次登录送积分+20";
		jifendetails[7] = "点击广告页送积分+20，新用户首次登录送积分+20，新用户首次登录送积分+20";
		jifendetails[8] = "完善个人信息送积分+20，新用户首次登录送积分+20，新用户首次登录送积分+20";
		jifendetails[9] = "留言送积分+20，新用户首次登录送积分+20，新用户首次登录送积分+20";
	}

	private void setadapter() {
		// The first call creates and attaches the adapter; a later call would reuse it through
		// onDataChange. onCreate calls this only once.
		if (adapter == null) {
			adapter = new DoTaskGetJFAdapter(this);
			adapter.setSingle_data(single_data);
			adapter.notifyDataSetChanged();
			lv.setAdapter(adapter);
		} else {
			adapter.onDataChange(single_data);
		}
	}

	private void onclickitem() {

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// No header view is added to this list, so row position 0 maps straight to element
				// 0.
				String  jifen = jifendetails[position];
				Intent intent33 = new Intent();
				Bundle bundle33 = new Bundle();
				// JFDetailsAty reads this text back with getStringExtra under the same "infos"
				// key.
				bundle33.putString("infos", jifen);
				intent33.setClass(DoTaskGetJFAty.this, JFDetailsAty.class);
				intent33.putExtras(bundle33);
				startActivity(intent33);
			}
		});
	}
}
