/*
 * Shows the votes the signed-in user has started, in a pull-to-refresh list that loads pages from
 * the createVote endpoint and keeps adding them to one list. onCreateView sets up the views and
 * then calls getUids, which sends a page-1 probe and starts getData only when the reply reports
 * success. Each getData call sends the current page number and then moves it on by one. Replies go
 * to the handle Handler, which switches between the list and the no-data layout. A tap asks
 * getVote for the vote's status and opens a matching screen; a confirmed long press deletes
 * through delcvote and then reloads from page one.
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
import com.bm.standard.adapter.PersonMyVoteAdapter;
import com.bm.standard.aty.SponsorVoteAty;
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
 * The fragment is its own listener for refresh, load-more, tap and long-press callbacks, so init
 * registers this instance on the list for all of them.
 */
public class MyVoteFragment extends Fragment implements XListView.IXListViewListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener{
	/**
	 * Stays null until the first load that has rows; setadapter builds it then and reuses it
	 * afterwards.
	 */
	private PersonMyVoteAdapter adapter;
	private HttpUtils httputils;
	private DisplayMetrics dm;
	private int screenWidth;// 屏幕的宽度
	private int screenHeight;// 屏幕的高度
	View view;// 清单View
	private TextView txtfaqipaiming;// 发起投票
	String deljg;// 删除的结果
	private XListView listview;//菜单ListView
	/**
	 * Replaced by the parsed reply of each page request, and cleared before the next request in
	 * onRefresh and onLoadMore.
	 */
	private List<MessageItem> list = null;// 当前页的数据
	private List<MessageItem> list2 = null;// 累计的全部数据
	private RelativeLayout retxtnodata;// 没有数据时显示的布局
	/**
	 * Used only to delay refresh and load-more work by 2000 ms on the main thread.
	 */
	private Handler mHandler;// 下拉刷新和加载下面的handler
	int status = 0;
	/**
	 * Next page to request: getData sends this value and then increments it, so after the first
	 * getData call it holds 2. onRefresh sets it back to 1.
	 */
	int page = 1;// 投票的列表分页
	private boolean isLongState=false;

	@Override//创建视图
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.myvoteperson_fragment, null);// 取的布局
		// init must run first, because getUids uses the HttpUtils it creates and the reply
		// callbacks touch the views it finds.
		init();// 初始化控件
		getUids();
		return view;
	}

	/**
	 * 初始化控件
	 */
	public void init() {
		isLongState=false;
		dm = new DisplayMetrics();
		// The measured screen size is only passed on to the adapter constructor in setadapter.
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		// findViewById//
		listview = (XListView) view.findViewById(R.id.xListView);
		txtfaqipaiming = (TextView) view.findViewById(R.id.txtfaqipaiming);
		retxtnodata = (RelativeLayout) view.findViewById(R.id.remyvote);

		mHandler = new Handler();
		httputils = new HttpUtils();
		list = new ArrayList<MessageItem>();
		list2 = new ArrayList<MessageItem>();

		txtfaqipaiming.setOnClickListener(new View.OnClickListener() {

			@Override//设置点击事件
			public void onClick(View v) {
				// 只有绑定了手机号才能发起投票
				if (LeftSlideMenuFragment.getUser().get("uphone").toString()
						.equals("")) {
					Toast.makeText(MyVoteFragment.this.getActivity(), "尚未绑定手机号",
							2000).show();
				} else {
					Intent intent = new Intent(MyVoteFragment.this
							.getActivity(), SponsorVoteAty.class);
					MyVoteFragment.this.getActivity().startActivity(intent);
				}
			}
		});

		// Enabling pull-load is what lets the list call onLoadMore when the user drags past the
		// last row.
		listview.setPullLoadEnable(true);
		listview.setOnItemClickListener(this);
		listview.setOnItemLongClickListener(this);
		listview.setXListViewListener(this);
	}

	/**
	 * 查询当前用户发起的投票，查询成功再获取列表
	 */
	public void getUids() {
		String uids = LeftSlideMenuFragment.getUser().get("uid").toString();

		RequestParams param = new RequestParams();
		param.addBodyParameter("uid", uids);
		// Always asks for page 1 and does not read or change the page field, so this probe never
		// moves paging forward.
		param.addBodyParameter("page", "1");
		httputils.send(HttpRequest.HttpMethod.POST, IpConfig.getServerPath("createVote"),
				param, new RequestCallBack() {

					@Override
					public void onFailure(HttpException error, String message) {
						Toast.makeText(getActivity(), "请检查网络！", 3000).show();
					}

					@Override//发送成功的事件
					public void onSuccess(ResponseInfo responseInfo) {
						String resultJson = responseInfo.result.toString();
						try {
							// The parsed message decides the path: the query-failed text shows the
							// no-data layout, the query-succeeded text starts the paged load, and
							// any other text does nothing.
							String result = JsonUtil.getUidsData(resultJson);
							if (result.equals("查询失败")) {
								Message msg = new Message();
								msg.what = 1;
								handle.sendMessage(msg);
							} else if (result.equals("查询成功")) {
								getData();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

				});
	}

	/**
	 * 分页获取发起的投票列表
	 */
	public void getData() {
		String uids = LeftSlideMenuFragment.getUser().get("uid").toString();
		RequestParams param = new RequestParams();
		param.addBodyParameter("uid", uids);
		// The page is sent and then incremented before the reply arrives. For example, with page
		// at 1 this request asks for page 1 and leaves page at 2 for the next load-more.
		param.addBodyParameter("page", String.valueOf(page));
		page++;
		httputils.send(HttpRequest.HttpMethod.POST, IpConfig.getServerPath("createVote"),
				param, new RequestCallBack() {

					@Override
					public void onFailure(HttpException error, String message) {

					}

					@Override//返回成功的数据
					public void onSuccess(ResponseInfo responseInfo) {
						String resultJson = responseInfo.result.toString();

						try {
							// Each page replaces list and is appended to list2. An empty page
							// after earlier pages still leaves list2 non-empty, so the list stays
							// visible; the no-data layout appears only when no page so far has had
							// rows.
							list = JsonUtil.getUidsData3(resultJson);
							list2.addAll(list);
							if (list2.size() == 0) {
								Message msg = new Message();
								msg.what = 1;
								handle.sendMessage(msg);
							} else {
								// The adapter is built or updated here in the callback, and the
								// message that follows only switches which layout is visible.
								setadapter();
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
	 * 设置适配器
	 */
	private void setadapter() {
		// The adapter is created once and given list2. Later loads pass the same list2 to
		// onDataChange.
		if (adapter == null) {
			adapter = new PersonMyVoteAdapter(getActivity(),
					screenWidth, screenHeight);
			adapter.setList(list2);
			adapter.notifyDataSetChanged();
			listview.setAdapter(adapter);
		} else {
			adapter.onDataChange(list2);
		}
	}

	/**
	 * Created when the fragment is constructed, so its messages are handled on that thread's
	 * looper. What 1 hides the list and shows the no-data layout; what 2 does the reverse.
	 */
	private Handler handle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				listview.setVisibility(View.GONE);
				retxtnodata.setVisibility(View.VISIBLE);
				break;
			case 2:
				listview.setVisibility(View.VISIBLE);
				retxtnodata.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		};
	};

	/**
	 * 删除数据
	 * 
	 * @param ids
	 */
	public void delCVote(String ids) {
		RequestParams param = new RequestParams();
		// The server receives both the vote id and the current user id for the deletion.
		param.addBodyParameter("id", ids);
		String uids = LeftSlideMenuFragment.getUser().get("uid").toString();
		param.addBodyParameter("uid", uids);
		httputils.send(HttpRequest.HttpMethod.POST, IpConfig.getServerPath("delcvote"),
				param, new RequestCallBack() {

					@Override
					public void onFailure(HttpException error, String message) {

					}

					@Override//返回数据
					public void onSuccess(ResponseInfo responseInfo) {
						String resultJson = responseInfo.result.toString();
						Log.i("ct", "resultJson===" + resultJson);
						try {
							deljg = JsonUtil.getUidsData(resultJson);
							if (deljg.equals("删除成功")) {
								// onRefresh only schedules a reload 2 seconds later, so the notify
								// on the next line runs right away on the rows still in list2. The
								// adapter is set here, because a long press can only come from a
								// row it supplied.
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
	 * 按投票的状态打开投票
	 * 
	 * @param ids
	 */
	public void getVoteCode(final int ids) {
		// Asks the server for the vote's status. The reply opens the screen: 200 the
		// not-yet-voted screen and 400 the result screen. Any other code does nothing.
		RequestParams param = new RequestParams();
		// The int id goes back to a string, and the current user id is sent along with it.
		param.addBodyParameter("id", String.valueOf(ids));
		String uids = LeftSlideMenuFragment.getUser().get("uid").toString();
		param.addBodyParameter("uid", uids);
		httputils.send(HttpRequest.HttpMethod.POST, IpConfig.getServerPath("getVote"),
				param, new RequestCallBack() {

					@Override
					public void onFailure(HttpException error, String message) {

					}

					@Override//获取执行结果
					public void onSuccess(ResponseInfo responseInfo) {
						String resultJson = responseInfo.result.toString();
						Log.i("ct", "resultJson===" + resultJson);
						try {
							// The status code parsed from the reply picks the screen, and the vote
							// id is passed to it as the "id" string extra.
							int code = JsonUtil.getVoteCode(resultJson);
							String vids = String.valueOf(ids);
							if (code == 200) {
								Toast.makeText(getActivity(), "跳进未投票Activity", 1000).show();
								Intent intent33 = new Intent();
								Bundle bundle33 = new Bundle();
								bundle33.putString("id", vids);
								intent33.setClass(getActivity(),
										VoteBrandsNoDanAty.class);
								intent33.putExtras(bundle33);
								getActivity().startActivity(intent33);
							} else if (code == 400) {
								Toast.makeText(getActivity(), "跳进过期了投票Activity", 1000).show();
								Intent intent33 = new Intent();
								Bundle bundle33 = new Bundle();
								bundle33.putString("id", vids);
								intent33.setClass(getActivity(),
										VoteBrandsResultAty.class);
								intent33.putExtras(bundle33);
								getActivity().startActivity(intent33);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * 停止下拉刷新和上拉加载，并更新刷新时间
	 */
	private void onLoad() {
		// Stops both the pull-down and pull-up indicators, then sets the list's refresh-time label
		// to the current time as year-month-day hours:minutes:seconds.
		listview.stopRefresh();
		listview.stopLoadMore();
		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		String str = formatter.format(curDate);
		listview.setRefreshTime(str);
	}

	@Override//处理下拉刷新操作
	public void onRefresh() {
		// The body runs 2000 ms later on the main thread through mHandler.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// page starts at 1 and is only incremented or reset to 1 in this class, so this
				// branch runs on every refresh. It empties both lists so that paging restarts from
				// page 1.
				if (page >= 1) {
					page = 1;
					list.clear();
					list2.clear();
				}
				// getData only sends the request, so the notify and onLoad calls below run before
				// the new rows arrive, and the indicators stop straight away.
				getData();
				if (adapter != null)
					adapter.notifyDataSetChanged();
				onLoad();
			}
		}, 2000);

	}

	@Override//处理上拉加载操作
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// 增加数据
				list.clear();
				getData();
				if (adapter != null)
					adapter.notifyDataSetChanged();
				onLoad();
			}
		}, 2000);
	}

	@Override//处理点击事件
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The item is taken from the parent's adapter, so the position is mapped through any
		// header rows the list adds.
		MessageItem map = (MessageItem) parent.getAdapter().getItem(position);
		String vids = map.getId();

		// The row id must be numeric; a non-numeric id makes parseInt throw a
		// NumberFormatException.
		int codes = Integer.parseInt(vids);
		getVoteCode(codes);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
			long id) {//处理长按事件
		final MessageItem item = (MessageItem)parent.getAdapter().getItem(position);  
        // The negative button has no listener and just closes the dialog; only the positive button
        // starts the deletion.
        new AlertDialog.Builder(getActivity()).setTitle("删除").setMessage("确认删除吗？")  
                            .setPositiveButton("确定", new DialogInterface.OnClickListener(){
                                @Override
                                public void onClick(DialogInterface dialog, int which) {   
                                	delCVote(item.getId());//删除列表当前项
                                }  
                            }).setNegativeButton("取消", null).show();  
		// Returning true consumes the long press, so the click listener does not also fire for the
		// same touch.
		return true;
	}

}
