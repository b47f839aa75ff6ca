/*
 * Shows the signed-in user's saved items in a pull-to-refresh list loaded page by page from the
 * server. A tap opens a brand detail screen, and a long press deletes an item after a confirm
 * dialog. init hooks the XListView's refresh, load-more, click and long-click callbacks to this
 * fragment. getData posts the uid and page, appends the parsed page to list2, and then tells
 * handle whether to show the list or the empty view. Refresh resets the page to 1 and clears both
 * lists before fetching, load-more fetches the next page, and a successful delete triggers a
 * refresh.
 */
package com.bm.standard.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bm.standard.R;
import com.bm.standard.adapter.PersonMyHistoryAdapter;
import com.bm.standard.aty.SingleBrandsAty;
import com.bm.standard.config.IpConfig;
import com.bm.standard.entity.MessageItem;
import com.bm.standard.util.JsonUtil;
import com.bm.standard.view.XListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 *         收藏投票界面
 * 
 */
public class MyHistoryFragment extends Fragment implements
		XListView.IXListViewListener, AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener {

	/**
	 * Layout shown in place of the list while no items have been loaded.
	 */
	private RelativeLayout retxtnodata;
	View view;
	/**
	 * Next page to request: getData sends it and then increments it, so after the first request it
	 * is 2.
	 */
	int page = 1;
	private int screenWidth;
	private DisplayMetrics dm;
	private Handler mHandler;
	private PersonMyHistoryAdapter adapter;
	private int screenHeight;
	private XListView listview;
	private HttpUtils httputils;
	/**
	 * list holds only the most recently parsed page, while list2 collects every page so far and is
	 * what the adapter displays.
	 */
	private List<MessageItem> list = null;
	private List<MessageItem> list2 = null;

	private boolean isLongState = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.myhistoryperson_fragment, null);
		// init looks up children of view, so it must run after the inflate above.
		init();
		return view;
	}

	public void init() {
		isLongState = false;
		dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		listview = (XListView) view.findViewById(R.id.xListView);
		retxtnodata = (RelativeLayout) view.findViewById(R.id.remyvote);
		mHandler = new Handler();
		httputils = new HttpUtils();
		list = new ArrayList<MessageItem>();
		list2 = new ArrayList<MessageItem>();
		listview.setPullLoadEnable(true);
		listview.setXListViewListener(this);
		listview.setOnItemClickListener(this);
		listview.setOnItemLongClickListener(this);

	}

	// listview处理
	private Handler handle = new Handler() {
		// what 1 hides the list and shows the empty layout, what 2 does the reverse, and other
		// values are ignored.
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {

			case 1: // 为空
				listview.setVisibility(View.GONE);
				retxtnodata.setVisibility(View.VISIBLE);
				break;

			case 2: // 有不空
				listview.setVisibility(View.VISIBLE);
				retxtnodata.setVisibility(View.GONE);
				break;

			}
		};

	};

	/**
	 * page advances before the reply arrives and is not taken back on failure, so a failed page is
	 * skipped by the next load-more.
	 */
	public void getData() {
		RequestParams param = new RequestParams();
		String uids = LeftSlideMenuFragment.getUser().get("uid").toString();
		param.addBodyParameter("uid", uids);
		param.addBodyParameter("page", page + "");
		page++;
		httputils.send(HttpRequest.HttpMethod.POST,
				IpConfig.getServerPath("myshocang"), param,
				new RequestCallBack() {

					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(getActivity(), "请检查网络！", 3000).show();
					}

					@Override
					public void onSuccess(ResponseInfo responseinfo) {
						String resultJson = responseinfo.result.toString();
						try {
							// Example: page 1 returns 10 items and page 2 returns 5, so list ends
							// at 5 and list2 at 15.
							list = JsonUtil.getMyShouCang(resultJson);
							list2.addAll(list);
							Log.i("ct", "list==" + list.size());
							// The empty layout appears only when no page so far has had items; an
							// empty later page keeps the list visible.
							if (list2.size() == 0) {
								Message msg = new Message();
								msg.what = 1;
								handle.sendMessage(msg);
							} else {
								setadapter(); // 绑定adapter
								Message msg = new Message();
								msg.what = 2;
								handle.sendMessage(msg);
							}

						} catch (Exception e) {

							// A reply that fails to parse is only logged, and the screen keeps its
							// current state.
							e.printStackTrace();
						}

					}
				});
	}

	/**
	 * The first call builds the adapter with the screen size and attaches it; later calls only
	 * hand it list2 again.
	 */
	private void setadapter() {

		if (adapter == null) {
			adapter = new PersonMyHistoryAdapter(getActivity(), screenWidth,
					screenHeight);
			adapter.setList(list2);
			adapter.notifyDataSetChanged();
			listview.setAdapter(adapter);
		} else {
			adapter.onDataChange(list2);
		}

	}

	/**
	 * Posts the item id with the uid; only a reply whose message equals "删除成功" reloads the list,
	 * and failures do nothing.
	 */
	public void delShouVote(String ids) {
		RequestParams param = new RequestParams();
		param.addBodyParameter("id", ids);
		String uids = LeftSlideMenuFragment.getUser().get("uid").toString();
		param.addBodyParameter("uid", uids);
		httputils.send(HttpRequest.HttpMethod.POST,
				IpConfig.getServerPath("delshoucang"), param,
				new RequestCallBack() {

					@Override
					public void onFailure(HttpException error, String msg) {
					}

					@Override
					public void onSuccess(ResponseInfo responseinfo) {
						String resultJson = responseinfo.result.toString();
						Log.i("ct", "resultJson===" + resultJson);
						try {
							if (JsonUtil.getUidsData(resultJson).equals("删除成功")) {
								// onRefresh only schedules the reload two seconds later, so the
								// notify below redraws the old data.
								onRefresh();
								adapter.notifyDataSetChanged();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});

	}

	/**
	 * 点击收藏项跳转到品牌详情界面
	 */

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The item's getTid2 value is sent to the detail screen as "id", together with flag "no".
		final MessageItem map = (MessageItem) parent.getAdapter().getItem(
				position);
		final Intent intent = new Intent();
		final Bundle bundle = new Bundle();
		bundle.putString("id", map.getTid2());
		bundle.putString("flag", "no");
		intent.setClass(getActivity(), SingleBrandsAty.class);
		intent.putExtras(bundle);
		getActivity().startActivity(intent);
	}

	/**
	 * Stops both the refresh and load-more indicators and stamps the list with the current time,
	 * for example "2000-01-01 12:00:00" in yyyy-MM-dd HH:mm:ss form.
	 */
	private void onLoad() {
		listview.stopRefresh();
		listview.stopLoadMore();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date curDate = new Date(System.currentTimeMillis());
		String str = formatter.format(curDate);
		listview.setRefreshTime(str);

	}

	@Override
	public void onRefresh() {
		mHandler.postDelayed(new Runnable() {
			public void run() {
				// page starts at 1 and is only reset or incremented, so this branch always runs.
				if (page >= 1) {
					page = 1;
					list.clear();
					list2.clear();
				}
				getData();
				if (adapter != null)
					adapter.notifyDataSetChanged();
				// This runs right after the request is sent, not when the reply arrives, so the
				// indicators stop before the new data shows.
				onLoad();
			}
		}, 2000);
	}

	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			public void run() {
				// Only list is cleared here; list2 keeps the earlier pages, so the new page is
				// appended to them.
				list.clear();
				getData();
				if (adapter != null)
					adapter.notifyDataSetChanged();
				onLoad();
			}
		}, 2000);

	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		final MessageItem item = (MessageItem) parent.getAdapter().getItem(
				position);
		// 长按删掉此投票
		new AlertDialog.Builder(getActivity())
				.setTitle("删除")
				.setMessage("确认删除吗？")
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// Deletion uses the item's getFavo_id2 value; "取消" just closes the
								// dialog.
								delShouVote(item.getFavo_id2());
							}
						}).setNegativeButton("取消", null).show();
		// Returning true consumes the long press, so onItemClick does not also fire.
		return true;
	}
}
