/*
 * Shows a paged list of brand orders fetched from the server and opens a detail screen when a row
 * is tapped. Pull-to-refresh and load-more each wait two seconds on mHandler, then call getData,
 * which posts the current page number and appends each non-empty page of parsed rows to
 * orderList2. setadapter binds that growing list to the XListView. A loading dialog appears when a
 * request starts and is dismissed through mHandler2 when it ends; page, orderList2 and adapter are
 * shared by these callbacks.
 */
package com.bm.standard.fragment;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.bm.standard.R;
import com.bm.standard.adapter.TakeOrdersAdapter;
import com.bm.standard.aty.LoadWebAty;
import com.bm.standard.aty.SingleBrandsAty;
import com.bm.standard.config.IpConfig;
import com.bm.standard.entity.Information;
import com.bm.standard.util.JsonUtil;
import com.bm.standard.util.LoadingDialog;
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
import java.util.Map;

public class TakeOrderFragments extends Fragment implements XListView.IXListViewListener,
		AdapterView.OnItemClickListener {
	View view;
	private XListView mListView;

	private HttpUtils httputils;
	private TakeOrdersAdapter adapter;

	private int screenWidth, screenHeight;
	private DisplayMetrics dm;
	private Handler mHandler;
	private LoadingDialog dialog;
	int page = 1;

	/**
	 * orderList1 holds only the most recently parsed page, while orderList2 keeps every page so
	 * far and is the list handed to the adapter.
	 */
	private List<Map<String, Object>> orderList1 = null;
	private List<Map<String, Object>> orderList2 = null;

	private static int refreshCnt = 0;
	private Typeface face;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragments_takeorder, null);

		dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The screen size is read once here and later passed to the adapter's constructor.
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		mListView = (XListView) view.findViewById(R.id.lv);
		mListView.setPullLoadEnable(true);
		mListView.setXListViewListener(this);
		mListView.setOnItemClickListener(this);
		mHandler = new Handler();
		orderList1 = new ArrayList<Map<String, Object>>();
		orderList2 = new ArrayList<Map<String, Object>>();
		httputils = new HttpUtils();
		 return view;

	}

	private int start = 0;

	/**
	 * Any message, whatever its code, dismisses the dialog and clears the field, so the next
	 * onStart builds a fresh dialog.
	 */
	private Handler mHandler2 = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
				dialog = null;
			}
		}
	};

	@SuppressWarnings("static-access")
	public void getData() {
		RequestParams param = new RequestParams();
		
		param.addBodyParameter("page", String.valueOf(page));
		// The page number advances as soon as the request is sent, and goes back if it fails. The
		// first call sends page 1 and the next sends page 2.
		page++;
		httputils.send(HttpRequest.HttpMethod.POST, IpConfig.getServerPath("orderBrand"), param, new RequestCallBack() {

			@Override
			public void onStart() {
				if (dialog == null) {
					dialog = new LoadingDialog(getActivity(),R.layout.view_tips_loading2);
				}
				// The back key cannot cancel the dialog, but a touch outside it can.
				dialog.setCancelable(false);
				dialog.setCanceledOnTouchOutside(true);
				dialog.show();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// Undoing the early increment makes a retry ask for the same page again.
				page--;
				mHandler2.sendEmptyMessage(1);
				Toast.makeText(getActivity(), "请检查网络！", 3000).show();

			}

			@Override
			public void onSuccess(ResponseInfo responseInfo) {
				String resultJson = responseInfo.result.toString();
				try {
					// If parsing throws, orderList2 is left as it was and nothing is appended.
					orderList1 = JsonUtil.getOrderListDatas(resultJson);
					if (orderList1.size() > 0) {
						orderList2.addAll(orderList1);
						setadapter();

					} else {
						// The page number is not rolled back here, so after an empty page 3 the
						// counter stands at 4 and the next load-more asks for page 4.
						Toast.makeText(getActivity(), "没有更多数据了", 2000).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The loading dialog is closed through mHandler2 after a non-empty page, an empty
				// page and a reply that fails to parse.
				mHandler2.sendEmptyMessage(1);
			}
		});
	}

	private void setadapter() {
		// The first non-empty page creates the adapter. Later pages are passed to onDataChange.
		if (adapter == null) {
			adapter = new TakeOrdersAdapter(getActivity(), screenWidth, screenHeight);
			adapter.setmInformationList(orderList2);
			adapter.notifyDataSetChanged();
			mListView.setAdapter(adapter);
		} else {
			adapter.onDataChange(orderList2);
		}
	}

	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		// Produces a label such as year-month-day hours:minutes:seconds for the list header.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date curDate = new Date(System.currentTimeMillis()); // 获取当前时间
		String refreshTime = formatter.format(curDate);
		mListView.setRefreshTime(refreshTime);

	}

	// 刷新回调函数，onRefresh()表示到达屏幕顶部且有用户触摸屏幕时调用
	@Override
	public void onRefresh() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				{
					// Resets to the first page and empties both lists, so the reply rebuilds the
					// list from the start.
					if (page >= 1) {
						page = 1;
						orderList1.clear();
						orderList2.clear();
					}
					getData();
					// 首次加载成功前适配器尚未创建
					if (adapter != null) {
						// getData returns before the reply arrives, so this redraw shows the
						// cleared list; rows appear when onSuccess appends them.
						adapter.notifyDataSetChanged();
					}
					// The refresh animation stops right after the request is sent, not when its
					// reply comes back.
					onLoad();
					
				}
			}
		}, 2000);
	}

	// 刷新回调函数，onLoadMore()表示到达屏幕底部且有用户触摸屏幕时调用
	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				{
					// Only the latest-page list is cleared; orderList2 is kept so the next page is
					// appended after the existing rows.
					orderList1.clear();
					getData();
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
					onLoad();
				}

			}
		}, 2000);
	}

	//item点击事件
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// Rows with ad_flag "0" open SingleBrandsAty with the row id; any other value opens
		// LoadWebAty, using post_hits as the url plus the title and smeta fields.
		Map<String, Object> map = (Map<String, Object>) parent.getAdapter().getItem(position);
		if (map.get("ad_flag").toString().equals("0")) {

			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("id", map.get("id").toString());
			bundle.putString("flag", "yes");
			intent.setClass(getActivity(), SingleBrandsAty.class);
			intent.putExtras(bundle);
			getActivity().startActivity(intent);

		} else {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("url", map.get("post_hits").toString());
			bundle.putString("id", map.get("id").toString());
			bundle.putString("flag", "yes");
			bundle.putString("title", map.get("post_title").toString());
			bundle.putString("smeta", map.get("smeta").toString());
			intent.setClass(getActivity(), LoadWebAty.class);
			intent.putExtras(bundle);
			getActivity().startActivity(intent);
		}
	}

	//需要的操作
	private void dosomething(Object item) {
		// Casts the item to Information and shows its title in a toast.
		Toast.makeText(getActivity(), ((Information) item).getTitle(), 1000).show();
	}

}
