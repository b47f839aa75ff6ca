/*
 * Shows a brand category header (image, name and description taken from the intent) above a paged
 * list fetched from the "hotBrandList" endpoint, with pull-to-refresh and load-more through
 * XListView. getData posts the current page and term id, then advances page. On a 200 code it
 * appends the parsed rows to hotlist2, the list the adapter displays; hotlist only holds the
 * latest page. Refresh resets page to 1 and clears both lists, while load-more keeps hotlist2 and
 * asks for the next page; both run two seconds later on the main-thread Handler. Tapping a row
 * opens SingleBrandsAty for that row's "tid".
 */
package com.bm.standard.aty;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bm.standard.R;
import com.bm.standard.adapter.HotsBrandDetailsAdapter;
import com.bm.standard.config.IpConfig;
import com.bm.standard.entity.Information;
import com.bm.standard.util.JsonUtil;
import com.bm.standard.view.XListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class HotBrandsDetails extends Activity implements
		XListView.IXListViewListener, AdapterView.OnItemClickListener {

	private HotsBrandDetailsAdapter adapter;
	private String idExtra;
	private static int refreshCnt = 0;
	private XListView listview;
	private String smeta;
	private String name;
	private String description;
	private ImageView img_hot;
	private TextView txt_name;
	private TextView txt_des;
	private RelativeLayout rehot;
	private View mHeaderView;
	private Handler mhandler;
	private HttpUtils httputils;
	private int start = 0;
	/**
	 * hotlist holds only the page most recently parsed; hotlist2 collects all loaded pages and is
	 * the adapter's backing list.
	 */
	private List<Map<String, Object>> hotlist = null;
	private List<Map<String, Object>> hotlist2 = null;
	/**
	 * The next page number to request: it starts at 1, goes up once per request, and is stepped
	 * back when a request fails.
	 */
	private int page = 1;

	private DisplayMetrics dm;
	private int screenHeight;
	private int screenWidth;

	/**
	 * The status from the last response as read by JsonUtil.getVoteCode; only 200 is treated as
	 * rows being present.
	 */
	int code = 0;

	private ViewGroup.LayoutParams para;
	private ViewGroup.LayoutParams para2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.hotsbrandsdetails_aty);
		Intent intent = getIntent();
		idExtra = intent.getStringExtra("id");
		smeta = intent.getStringExtra("smeta");
		name = intent.getStringExtra("name");
		description = intent.getStringExtra("description");
		// initview must run before getData, because it creates httputils, both lists and the list
		// view that getData uses.
		initview();
		getData();
	}

	public void initview() {
		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		hotlist = new ArrayList<Map<String, Object>>();
		hotlist2 = new ArrayList<Map<String, Object>>();

		httputils = new HttpUtils();
		listview = (XListView) findViewById(R.id.lv);
		// Turns on the footer load-more, which calls onLoadMore.
		listview.setPullLoadEnable(true);
		listview.setXListViewListener(this);
		listview.setOnItemClickListener(this);
		mHeaderView = LayoutInflater.from(this).inflate(
				R.layout.hotdetails_head, null);
		rehot = (RelativeLayout) mHeaderView.findViewById(R.id.lunbo);
		img_hot = (ImageView) mHeaderView.findViewById(R.id.img_hot);
		txt_des = (TextView) mHeaderView.findViewById(R.id.txt_title);
		txt_name = (TextView) mHeaderView.findViewById(R.id.tv_intro);

		para2 = rehot.getLayoutParams();
		para2.width = screenWidth;
		// Integer division happens before the multiply, so the height is two fifths of the width
		// rounded down by the fifth: for example 1080 / 5 = 216, times 2 gives 432 px.
		para2.height = screenWidth / 5 * 2;
		rehot.setLayoutParams(para2);

		para = img_hot.getLayoutParams();
		para.height = screenWidth / 5 * 2;
		para.width = screenWidth;
		img_hot.setLayoutParams(para);
		// The header is added before setAdapter is first called from getData; older ListView
		// versions reject addHeaderView after setAdapter.
		listview.addHeaderView(mHeaderView);
		setData();
		// Created on the main thread, so the runnables posted in onRefresh and onLoadMore run on
		// the UI thread.
		mhandler = new Handler();
	}

	private void setData() {
		ImageLoader.getInstance().displayImage(smeta, img_hot);
		txt_name.setText(name);
		txt_des.setText(description);
	}

	public void getData() {
		RequestParams param = new RequestParams();
		param.addBodyParameter("page", page + "");
		param.addBodyParameter("term_id", idExtra);
		// page advances as soon as the request is built and goes back if the request fails.
		page++;

		httputils.send(HttpRequest.HttpMethod.POST, IpConfig.getServerPath("hotBrandList"),
				param, new RequestCallBack() {
					@Override
					public void onSuccess(ResponseInfo responseInfo) {
						String resultJson = responseInfo.result.toString();
						try {
							// Any code other than 200 is shown as "no more data", and page stays
							// advanced in that case.
							code = JsonUtil.getVoteCode(resultJson);
							if (code == 200) {
								hotlist = JsonUtil.getHotBrandList(resultJson);
								// New rows are appended, not replaced, so earlier pages stay in
								// the list.
								hotlist2.addAll(hotlist);
								setadapter();
							} else {
								Toast.makeText(HotBrandsDetails.this,
										"没有更多数据了", 2000).show();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String message) {
						// Stepping back means the next load asks again for the page that failed.
						page--;
						Toast.makeText(HotBrandsDetails.this, "请检查网络！", 3000).show();
					}
				});
		// This runs as soon as send returns, before any response arrives. On the first call it
		// creates and attaches the adapter over a possibly empty hotlist2; rows appear when
		// onSuccess calls setadapter again.
		setadapter();
	}

	private void setadapter() {
		// The adapter is built once with the screen size and bound to hotlist2; later calls pass
		// the same list through onDataChange.
		if (adapter == null) {
			adapter = new HotsBrandDetailsAdapter(this, screenWidth,
					screenHeight);
			adapter.setmInformationList(hotlist2);
			adapter.notifyDataSetChanged();
			listview.setAdapter(adapter);
		} else {
			adapter.onDataChange(hotlist2);
		}
	}

	// 刷新完后，停止刷新，但刷新尾部仍有效
	private void onLoad() {
		listview.stopRefresh();
		listview.stopLoadMore();
		// The formatted current time is shown as the list's last refresh time.
		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		String str = formatter.format(curDate);
		listview.setRefreshTime(str);
	}

	@Override
	public void onRefresh() {
		mhandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// page never drops below 1: it starts at 1 and is only stepped back after an
				// increment, so this reset always runs.
				if (page >= 1) {
					page = 1;
					hotlist.clear();
					hotlist2.clear();
				}
				getData();
				// adapter is not null here, because every getData call ends by calling setadapter
				// synchronously, and onCreate has already called getData.
				adapter.notifyDataSetChanged();
				onLoad();
			}
		}, 2000);
	}

	@Override
	public void onLoadMore() {
		mhandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Only hotlist is cleared; hotlist2 is kept so the next page is added after the
				// rows already shown.
				hotlist.clear();
				getData();
				adapter.notifyDataSetChanged();
				onLoad();
			}
		}, 2000);
	}

	/**
	 * position counts the header row, so the item is looked up through the parent's adapter rather
	 * than by indexing hotlist2.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// 根据id，跳转到相应的详情页
		Map<String, Object> map = (Map<String, Object>) parent.getAdapter()
				.getItem(position);
		// header and footer rows carry no data
		if (map == null) {
			return;
		}
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// Each row map must carry a "tid" value; a missing one would make toString throw a
		// NullPointerException.
		bundle.putString("id", map.get("tid").toString());
		bundle.putString("flag", "no");

		intent.setClass(HotBrandsDetails.this, SingleBrandsAty.class);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	private void dosomething(Object item) {
		Toast.makeText(this, ((Information) item).getTitle(), 1000).show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The activity finishes here, and the key is then still passed on to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

}
