/*
 * Shows a paged list of hot brands loaded by POST from the "hotBrand" server path, with
 * pull-to-refresh and load-more from XListView. onCreateView only sets up the list, the HTTP
 * client and the handler; getData and onclickitem are public and are not called anywhere in this
 * class. A response with code 200 is parsed into HotBrandInfo items that are added to
 * mInformationList2, which the adapter displays. The loading dialog opened in onStart is closed
 * through mHandler2 on success, on a non-200 code, on an exception and on failure.
 */
package com.bm.standard.fragment;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.bm.standard.R;
import com.bm.standard.adapter.HotsBrandAdapter;
import com.bm.standard.aty.HotBrandsDetails;
import com.bm.standard.aty.SingleBrandsAty;
import com.bm.standard.config.IpConfig;
import com.bm.standard.entity.HotBrandInfo;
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

public class HotBrandFragments extends Fragment implements XListView.IXListViewListener{
	private static int refreshCnt = 0;
	private DisplayMetrics dm;
	private XListView mListView;
    private List<HotBrandInfo> mInformationList1;
    private List<HotBrandInfo> mInformationList2;
	private HotsBrandAdapter adapter;
	View view;
	private HttpUtils httputils;
	public HotBrandFragments() {
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view=inflater.inflate(R.layout.fragments_hotbrand, null);
		dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth=dm.widthPixels;
		screenHeight=dm.heightPixels;
		httputils=new HttpUtils();
		mListView = (XListView) view. findViewById(R.id.lv);
		mInformationList1=new ArrayList<HotBrandInfo>();
		mInformationList2=new ArrayList<HotBrandInfo>();
		mListView.setPullLoadEnable(true);
		mListView.setXListViewListener(this);
		// onRefresh and onLoadMore post to this handler, so they depend on onCreateView having
		// run.
		mHandler = new Handler();
		return view;
		
	}
	private Typeface face;
	private int screenWidth;
	 private int screenHeight;
	private LoadingDialog dialog;
    private int start=0;
    private Handler mHandler;
	int page=1;
	int pagesize=3;
	private HotBrandInfo map=null;
	private List<HotBrandInfo.HotChild> ch=null;
	int code=0;
	/**
	 * Builds a POST for the current page and then increments page, so the first call sends 1 and
	 * leaves page at 2, and the next call asks for the page after it.
	 */
	public void getData() {
		RequestParams param=new RequestParams();
		param.addBodyParameter("page", page+"");
		page++;
		httputils.send(HttpRequest.HttpMethod.POST, IpConfig.getServerPath("hotBrand"),param, new RequestCallBack() {
			@Override
			public void onFailure(HttpException error, String message) {
				mHandler2.sendEmptyMessage(1);
				// getActivity returns null once the fragment is detached; the toast is skipped in
				// that case.
				if (getActivity() != null)
					Toast.makeText(getActivity(), "请检查网络！", 3000).show();
			}
			@Override
			public void onStart() {
				super.onStart();
				if (HotBrandFragments.this.dialog == null) {
					HotBrandFragments.this.dialog = new LoadingDialog(getActivity(),R.layout.view_tips_loading2);
				}
				dialog.setCancelable(false);
				dialog.setCanceledOnTouchOutside(true);
				HotBrandFragments.this.dialog.show();
			}
			@Override
			public void onSuccess(ResponseInfo responseInfo) {
				String resultJson = responseInfo.result.toString();
				try {
					// The status code is read before any items are parsed; it alone decides
					// whether this page is used.
					code = JsonUtil.getVoteCode(resultJson);
					// Only code 200 carries data; any other code is treated as the end of the
					// data. The dialog is closed in both branches, and on failure or exception.
					if(code==200){
						mInformationList1=JsonUtil.getHotBrandDatas(resultJson);
						// Each page is appended to mInformationList2, and the adapter is given
						// that list, so it holds every page loaded since the last refresh.
						mInformationList2.addAll(mInformationList1);
						setadapter();
						mHandler2.sendEmptyMessage(1);
						}else{
							Toast.makeText(getActivity(), "没有更多数据了", 2000).show();
							mHandler2.sendEmptyMessage(1);
						}
				} catch (Exception e) {
					mHandler2.sendEmptyMessage(1);
					e.printStackTrace();
				}
			}
		});
	}
	/**
	 * The adapter is created once. Later pages reach it through onDataChange.
	 */
	private void setadapter() {
		// The adapter is created on the first page with data. On later pages it gets the same
		// accumulated list again through onDataChange.
		if(adapter==null){
			adapter=new HotsBrandAdapter(getActivity(),screenWidth,screenHeight);
			adapter.setmInformationList(mInformationList2);
			mListView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			}else{
				adapter.onDataChange(mInformationList2);
			}
		}
	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");    
		Date curDate = new Date(System.currentTimeMillis());//获取当前时间    
		String str = formatter.format(curDate);    
		mListView.setRefreshTime(str);
	}
	@Override
	public void onRefresh() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Refresh restarts at page 1 and empties both lists before asking again, so old
				// pages do not stay above the new ones.
				if(page>=1){
					page=1;
					mInformationList1.clear();
					mInformationList2.clear();
				}
				getData();
				if(adapter!=null){
					adapter.notifyDataSetChanged();
				}
				onLoad();
			}
		}, 2000);
	}
	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Load-more keeps mInformationList2 and asks for the next page number already
				// stored in page.
				mInformationList1.clear();
				getData();
				if(adapter!=null){
					adapter.notifyDataSetChanged();
				}
				onLoad();
			}
		}, 2000);
	}
	public void onclickitem(){
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The tapped row's HotBrandInfo and its child list are captured as finals for the
				// sub-view listeners below.
				final HotBrandInfo map=(HotBrandInfo) parent.getAdapter().getItem(position);
				final List<HotBrandInfo.HotChild> ch= map.getListchild();
					// The sub-views get their listeners only when the row itself is tapped, and
					// only if the row view carries a ViewHolder tag; after that, taps on those
					// sub-views open the screens.
					if(view.getTag()instanceof HotsBrandAdapter.ViewHolder){
						HotsBrandAdapter.ViewHolder holder = (HotsBrandAdapter.ViewHolder) view.getTag();
						holder.txtmore.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								Intent intent=new Intent();
								Bundle bundle=new Bundle();
								// The detail screen receives the brand's term id, smeta, name and
								// description.
								bundle.putString("id", map.getTerm_id());
								bundle.putString("smeta", map.getSmeta());
								bundle.putString("name", map.getName());
								bundle.putString("description", map.getDescription());
								intent.setClass(getActivity(), HotBrandsDetails.class);
								intent.putExtras(bundle);
								getActivity().startActivity(intent);
							}
						});
						holder.txtsubtitle1.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								Intent intent=new Intent();
								Bundle bundle=new Bundle();
								// Opens the first child brand by its tid, so the row needs at
								// least one child.
								bundle.putString("id",ch.get(0).getTid());
								bundle.putString("flag", "no");
								intent.setClass(getActivity(), SingleBrandsAty.class);
								intent.putExtras(bundle);
								getActivity().startActivity(intent);
							}
						});
						holder.txtsubtitle2.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								Intent intent=new Intent();
								Bundle bundle=new Bundle();
								// Opens the second child brand, so this needs at least two
								// children.
								bundle.putString("id", ch.get(1).getTid());
								bundle.putString("flag", "no");
								intent.setClass(getActivity(), SingleBrandsAty.class);
								intent.putExtras(bundle);
								getActivity().startActivity(intent);
							}
						});
					}
			}
		});
	}
	
	private Handler mHandler2=new Handler(){
		// dispatchMessage is overridden, so every message closes the dialog if it is showing. The
		// field is then cleared so the next request's onStart builds a new one.
		public void dispatchMessage(android.os.Message msg) {
				if (HotBrandFragments.this.dialog != null&&HotBrandFragments.this.dialog.isShowing()) {
					Log.i("ct", "关闭dialog..");
					HotBrandFragments.this.dialog.dismiss();
					HotBrandFragments.this.dialog = null;
				}
		}};

}
