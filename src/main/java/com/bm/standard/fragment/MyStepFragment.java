/*
 * Lists the votes the signed-in user has joined, paged from the server into an XListView with an
 * empty-state layout. A tap sends the vote's id to getVoteCode, whose reply opens the voting
 * screen or the result screen. A long press asks for confirmation, deletes the record, and
 * refreshes the list. The fragment shares a page counter, list (the latest page), list2 (every
 * page so far) and an adapter created on first data. handle switches between the list and the
 * empty view once each reply is parsed.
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
import android.widget.TextView;
import android.widget.Toast;

import com.bm.standard.R;
import com.bm.standard.adapter.PersonMyStepAdapter;
import com.bm.standard.aty.VoteBrandsNoDanAty;
import com.bm.standard.aty.VoteBrandsResultAty;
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
 *         已参与投票界面
 */
public class MyStepFragment extends Fragment implements XListView.IXListViewListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

	/**
	 * Layout shown in place of the list while no votes have been loaded.
	 */
	private RelativeLayout retxtnodata;
	private TextView txtfaqipaiming;
	View view;
	private int screenWidth;
	private DisplayMetrics dm;
	private Handler mHandler;
	private PersonMyStepAdapter adapter;
	private int screenHeight;
	private XListView listview;
	private HttpUtils httputils;
	private List<MessageItem> list = null;
	/**
	 * Accumulates every loaded page and is the list the adapter shows; list holds only the most
	 * recently parsed page.
	 */
	private List<MessageItem> list2 = null;
	int status = 0;
	/**
	 * Next page to request; getData sends it and then increments it.
	 */
	int page = 1;
	private boolean isLongState = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.mystepperson_fragment, null);
		// init reads children of view, so it must follow the inflate above.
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
		listview.setOnItemClickListener(this);
		listview.setXListViewListener(this);
		listview.setOnItemLongClickListener(this);
	}

	// listview处理
	private Handler handle = new Handler() {
		// what 1 shows the empty layout and hides the list, what 2 does the reverse, and other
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

	/*
	 * 取得listview数据
	 */
	public void getData() {
		String uids = LeftSlideMenuFragment.getUser().get("uid").toString();
		RequestParams param = new RequestParams();
		param.addBodyParameter("uid", uids);
		param.addBodyParameter("page", page + "");
		// Incremented before the reply arrives; onFailure undoes it, so a failed page is requested
		// again. Example: page 3 is sent, page becomes 4, and on failure it returns to 3.
		page++;

		httputils.send(HttpRequest.HttpMethod.POST,
				IpConfig.getServerPath("joinVote"), param,
				new RequestCallBack() {

					// A failed request leaves the list unchanged, shows no message and takes the
					// page back.
					@Override
					public void onFailure(HttpException error, String msg) {
						page--;
					}

					@Override
					public void onSuccess(ResponseInfo responseinfo) {
						String resultJson = responseinfo.result.toString();
						try {
							// Parsed with getUidsData2; a parse error reaches the catch below and
							// leaves list2 and the screen as they were.
							list = JsonUtil.getUidsData2(resultJson);
							list2.addAll(list);
							// The empty layout appears only when no page so far has had items; a
							// later empty page keeps the list visible.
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

							e.printStackTrace();
						}

					}
				});
	}

	/**
	 * The first call builds the adapter with the screen size and attaches it; later calls pass
	 * list2 to onDataChange.
	 */
	private void setadapter() {

		if (adapter == null) {
			adapter = new PersonMyStepAdapter(getActivity(), screenWidth,
					screenHeight);
			adapter.setList(list2);
			adapter.notifyDataSetChanged();
			listview.setAdapter(adapter);
		} else {
			adapter.onDataChange(list2);
		}

	}

	/**
	 * Posts the record id with the uid; only a reply whose message equals "删除成功" triggers a
	 * reload, and failures do nothing.
	 */
	public void delJVote(String ids) {
		RequestParams param = new RequestParams();
		param.addBodyParameter("id", ids);
		String uids = LeftSlideMenuFragment.getUser().get("uid").toString();
		param.addBodyParameter("uid", uids);
		httputils.send(HttpRequest.HttpMethod.POST,
				IpConfig.getServerPath("deljvote"), param,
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
								// onRefresh schedules the reload two seconds later, so the notify
								// below redraws the old data.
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
	 * 已参与投票的点击跳转界面
	 */

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// getId3 must hold integer text: parseInt throws NumberFormatException for anything else,
		// including an empty string, and the click then ends in that exception.
		final MessageItem map = (MessageItem) parent.getAdapter().getItem(position);
		String vids = map.getId3();
		Toast.makeText(getActivity(), vids, 1000).show();
		int codes = Integer.parseInt(vids);
		getVoteCode(codes);

	}

	/**
	 * Stops the refresh and load-more indicators and stamps the list with the current time in
	 * yyyy-MM-dd HH:mm:ss form.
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
				// page starts at 1 and is only reset, incremented or restored after a failure, so
				// it never drops below 1 and this branch always runs.
				if (page >= 1) {
					page = 1;
					list.clear();
					list2.clear();
				}
				getData();
				if (adapter != null)
					adapter.notifyDataSetChanged();
				// Runs as soon as the request is sent, not when the reply arrives, so the
				// indicators stop before new data shows.
				onLoad();
			}
		}, 2000);
	}

	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			public void run() {
				// Only list is cleared; list2 keeps earlier pages, so the next page is appended to
				// them.
				list.clear();
				getData();
				if (adapter != null)
					adapter.notifyDataSetChanged();
				onLoad();
			}
		}, 2000);

	}

	/**
	 * 按该条投票的状态码打开界面
	 * 
	 * @param ids
	 */
	public void getVoteCode(final int ids) {
		// Asks the server for this vote's status using its id and the uid. The reply opens the
		// screen: code 200 the voting screen and 400 the result screen; any other code nothing.
		RequestParams param = new RequestParams();
		Toast.makeText(getActivity(), "参数ids==" + ids, 1000).show();
		// The int is turned back into text for the request, and the same text is later passed on
		// as the "id" extra.
		param.addBodyParameter("id", ids + "");
		String uids = LeftSlideMenuFragment.getUser().get("uid").toString();
		param.addBodyParameter("uid", uids);
		httputils.send(HttpRequest.HttpMethod.POST,
				IpConfig.getServerPath("getVote"), param,
				new RequestCallBack() {

					@Override
					public void onFailure(HttpException error, String msg) {
					}

					@Override
					public void onSuccess(ResponseInfo responseinfo) {
						String resultJson = responseinfo.result.toString();
						Log.i("ct", "resultJson===" + resultJson);
						try {
							// An exception here, or a getActivity call after the fragment has lost
							// its activity, ends in the catch, and no screen opens.
							int code = JsonUtil.getVoteCode(resultJson);
							String vids = String.valueOf(ids);
							if (code == 200) { // 进入未投票界面
								Toast.makeText(getActivity(), "跳进未投票Activity", 1000).show();
								Intent intent = new Intent();
								final Bundle bundle = new Bundle();
								bundle.putString("id", vids);
								intent.setClass(getActivity(), VoteBrandsNoDanAty.class);
								intent.putExtras(bundle);
								getActivity().startActivity(intent);
							} else if (code == 400) { // 进入投票结果界面
								Toast.makeText(getActivity(), "跳进过期了投票Activity", 1000).show();
								Intent intent = new Intent();
								final Bundle bundle = new Bundle();
								bundle.putString("id", vids);
								intent.setClass(getActivity(), VoteBrandsResultAty.class);
								intent.putExtras(bundle);
								getActivity().startActivity(intent);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// The record id sent for deletion comes from the item's getRecord_id value; "取消" just
		// closes the dialog.
		final MessageItem item = (MessageItem) parent.getAdapter().getItem(position);
		// 长按删掉此投票
		new AlertDialog.Builder(getActivity())
				.setTitle("删除")
				.setMessage("确认删除吗？")
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								delJVote(item.getRecord_id());
							}
						}).setNegativeButton("取消", null).show();

		// Returning true consumes the long press, so onItemClick does not also fire.
		return true;
	}
}
