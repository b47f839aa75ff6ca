/*
 * Shows a home screen with an auto-advancing image carousel as the list header and a paged item
 * list below it, both loaded by POST from the same "firstindex" server path. onCreateView builds
 * the views, starts the carousel request (always page 1) and the first list request, then attaches
 * the carousel page listener. Carousel rows go into list and drive the caption and dots. List rows
 * accumulate in listhot2, which the adapter displays. XListView pull callbacks reset or advance
 * page and request again, and each list request's loading dialog is closed through mHandler2.
 */
package com.bm.standard.fragment;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bm.standard.R;
import com.bm.standard.adapter.FirstIndexAdapter;
import com.bm.standard.adapter.LoopImgAdapter;
import com.bm.standard.aty.LoadWebAty;
import com.bm.standard.aty.SingleBrandsAty;
import com.bm.standard.config.IpConfig;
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

public class FirstIndexFragments extends Fragment implements XListView.IXListViewListener,AdapterView.OnItemClickListener{
	private static int refreshCnt = 0;
	private DisplayMetrics dm;
	private XListView mListView;
	private View mHeaderView;
	private ViewPager mViewPager;
	private LoopImgAdapter mViewPagerAdapter;
	private LinearLayout mDotLayout;
	private TextView mIntroTv;
	private LoadingDialog dialog;
    /**
     * list holds the carousel rows, listhot the page most recently parsed, and listhot2 the
     * running total of all loaded pages that the adapter shows.
     */
    List<Map<String, Object>> list;
    List<Map<String, Object>> listhot;
    List<Map<String, Object>> listhot2;
    private FirstIndexAdapter mAdapter;
    View view;
    HttpUtils httputils;
    private RelativeLayout reviewpager;
    private RelativeLayout relunbo;
    private Typeface face;
    public FirstIndexFragments() {
    }
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view=inflater.inflate(R.layout.fragments_firstindex, null);
		// initView must run before either request, because it creates httputils and the lists that
		// the requests and their callbacks write into.
		initView();
		getLoopDatas();
		getHotDatas();
		setLinstener();
		return view;
		
	}
	private int screenWidth;
	 private int screenHeight;
    private ViewGroup.LayoutParams vPara;
    private RelativeLayout.LayoutParams vpara;
	private void initView() {
		face=Typeface.createFromAsset(getActivity().getAssets(), "fonts/huawenzhongsong.ttf"); 
		dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth=dm.widthPixels;
		screenHeight=dm.heightPixels;
		list=new ArrayList<Map<String,Object>>();
		listhot=new ArrayList<Map<String,Object>>();
		listhot2=new ArrayList<Map<String,Object>>();
		mListView = (XListView) view. findViewById(R.id.lv);
		mListView.setPullLoadEnable(true);
		mHeaderView=LayoutInflater.from(getActivity()).inflate(R.layout.firstindex_viewpager, null);
		mIntroTv = (TextView) mHeaderView.findViewById(R.id.tv_intro);
		mDotLayout = (LinearLayout) mHeaderView.findViewById(R.id.dot_layout);
		mViewPager = (ViewPager) mHeaderView.findViewById(R.id.viewPager);
		vPara = mViewPager.getLayoutParams();
		vPara.width = screenWidth;
		// Integer division runs before the multiply, so a width of 1080 gives 1080/5 = 216, then
		// 216*2 = 432; a width of 1081 also gives 432.
		vPara.height = screenWidth / 5 * 2;
		mViewPager.setLayoutParams(vPara);	
		// Because the header is added to the list, it takes the first adapter position, and item
		// clicks on it reach onItemClick.
		mListView.addHeaderView(mHeaderView);
		mListView.setXListViewListener(this);
		mListView.setOnItemClickListener(this);
		mIntroTv.setTypeface(face);
		httputils=new HttpUtils();
		
		
	}
	private void getLoopDatas() {
		RequestParams param=new RequestParams();
		param.addBodyParameter("page", "1");
		// The carousel request always asks for page 1, and its failure callback does nothing, so
		// on failure no dots or pager adapter are built.
		httputils.send(HttpRequest.HttpMethod.POST, IpConfig.getServerPath("firstindex"),param, new RequestCallBack() {
			@Override
			public void onFailure(HttpException error, String message) {
			}
			@Override
			public void onSuccess(ResponseInfo responseInfo) {
				String resultJson = responseInfo.result.toString();
				try {
					// list is replaced, not added to; initData then builds the dots and pager
					// adapter from it.
					list = JsonUtil.getLoopData(resultJson);
					initData();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	int page=1;
	int hei=0;
	/**
	 * page is sent and then incremented before the reply arrives, and taken back if the request
	 * fails. Example: the first call sends 1 and leaves page at 2.
	 */
	private void getHotDatas() {
		RequestParams param=new RequestParams();
		param.addBodyParameter("page", page+"");
		page++;
		httputils.send(HttpRequest.HttpMethod.POST, IpConfig.getServerPath("firstindex"),param, new RequestCallBack() {
			@Override
			public void onFailure(HttpException error, String message) {
				page--;
				mHandler2.sendEmptyMessage(1);
				Toast.makeText(getActivity(), "请检查网络！", 3000).show();
			}
			@Override
			public void onStart() {
				// An existing dialog is reused. mHandler2 dismisses it and clears the field once a
				// reply has come.
				if (FirstIndexFragments.this.dialog == null) {
					FirstIndexFragments.this.dialog = new LoadingDialog(getActivity(), R.layout.view_tips_loading2);
				}
				dialog.setCancelable(false);
				dialog.setCanceledOnTouchOutside(true);
				FirstIndexFragments.this.dialog.show();
			}
			@Override
			public void onSuccess(ResponseInfo responseInfo) {
				String resultJson = responseInfo.result.toString();
				try {
					listhot = JsonUtil.getHotData(resultJson);
					if(listhot.size()>0){
						listhot2.addAll(listhot);	
						setadapter();
					}else{
						Toast.makeText(getActivity(), "没有更多数据了", 2000).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Runs after the success branch whatever it did (new rows, an empty page, or a
				// swallowed parse error), so the dialog is closed in every success case.
				mHandler2.sendEmptyMessage(1);
			}
		});
	}
	/**
	 * The adapter is created once. Later pages reach it through onDataChange with the same
	 * accumulated list.
	 */
	private void setadapter() {
		if(mAdapter==null){
			mAdapter =new  FirstIndexAdapter(getActivity(),screenWidth,screenHeight);
			mAdapter.setmInformationList(listhot2);
			mAdapter.notifyDataSetChanged();
					mListView.setAdapter(mAdapter);
			}else{
				mAdapter.onDataChange(listhot2);
			}
		}
	private void setLinstener() {
		// Only a page selection does work here; it brings the caption and highlighted dot in line
		// with the new page.
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			/*
			 *  # 滚动状态被改变时调用
				# state：0什么都没做，1开始滚动,2滚动完毕
			 */
			@Override
			public void onPageScrollStateChanged(int state) {

			}

			/*
			 *  # 当页面滚动时调用
				# position：	当前页面位置对应的索引
				# positionOffset：	当前页面偏移的百分比
				# positionOffsetPixels：	当前页面偏移的像素位置
			 */
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			/*
			 *  # 页面被选中
				# position：页面对应的索引
			 */
			@Override
			public void onPageSelected(int position) {
				Log.e("Activity", "position: " + position);
				updateIntroAndDot();
			}
		});
	}

	private void initData() {
		//初始化指示点
		initDots();
		//2.设置viewpager的适配器
		mViewPagerAdapter=new LoopImgAdapter(list,getActivity(), screenWidth, screenHeight);
		mViewPager.setAdapter(mViewPagerAdapter);
		/*
		 * 			void sendEmptyMessageDelayed (int what, long delayMillis)
					在指定的毫秒数内发送一个空信息
					由于这是一个延迟功能，所以会有机会在另一个消息 将在这之前被处理,然后执行这个消息
		 */
		//3。发送延迟操作，实现自动轮播
		mHandler.sendEmptyMessageDelayed(0, 3000);
		// Shows the first caption and lights its dot right away instead of waiting for the first
		// automatic page change.
		updateIntroAndDot();
	}
	/*
	 * 当有消息发送出来的时候就执行handleMessage()
	 * 重写handleMessage()：来轮询ViewPager下标
	 */
	private Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			//设置当前item
			mViewPager.setCurrentItem(mViewPager.getCurrentItem()+1);
			mHandler.sendEmptyMessageDelayed(0, 3000);
		}
	};
	//初始化指示点
		private void initDots(){
			// One dot is created per carousel row, so dot index i lines up with row i in list.
			for(int i=0;i<list.size();i++){
				//1.创建一个指示点
				View dot=new View(getActivity());
				//创建一个20x20的布局参数
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(20, 20);
				if(i!=0){
					//设置点的左边距
					params.leftMargin = 10;
				}
				params.setMargins(10, 10, 10, 10); 	//设置上下左右边距
				//2.给指示点设置参数
				dot.setLayoutParams(params);
				//3.修改指示点 背景样式 selector
				dot.setBackgroundResource(R.drawable.selector_dot);
				//4.把指示点 添加到布局
				mDotLayout.addView(dot);
			}
		}
	private void updateIntroAndDot() {
		// Example: with 4 rows and current item 9, 9 % 4 = 1, so row 1's slide_name is shown and
		// dot 1 is the enabled one.
		int currentPage=mViewPager.getCurrentItem()%list.size();
		mIntroTv.setText(list.get(currentPage).get("slide_name").toString());
		//遍历指示点的父控件 切换它包含的所有的指示点
		for(int i=0;i<mDotLayout.getChildCount();i++){
			View dot=mDotLayout.getChildAt(i);
			//2.根据索引获取每一个指示点 判断和当前是否一样 来设置其enable属性 根据enable显示不同的背景样式
			dot.setEnabled(i==currentPage);
		}
	}
	/**
	 * Stops both the refresh and the load-more indicators, then labels the list with the current
	 * local time in yyyy-MM-dd HH:mm:ss form.
	 */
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
		// Runs after 2 s on mHandler, the carousel's handler. A posted Runnable is run directly
		// and does not pass through handleMessage, so it does not advance the pager.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Refresh restarts from page 1 and empties both lists, so the coming response
				// rebuilds the list from scratch.
				if(page>=1){
					page=1;
					listhot.clear();
					listhot2.clear();
				}
				// getHotDatas only sends the request. The notify that follows shows the current,
				// possibly emptied, list, and onLoad stops the indicators before the reply
				// arrives.
				getHotDatas();
				if(mAdapter!=null){
					mAdapter.notifyDataSetChanged();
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
				// Load-more keeps listhot2 and requests whatever page number getHotDatas left in
				// page.
				listhot.clear();
				getHotDatas();
				if(mAdapter!=null){
					mAdapter.notifyDataSetChanged();
				}
				onLoad();
			}
		}, 2000);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Map<String, Object> map= (Map<String, Object>) parent.getAdapter().getItem(position);
		// The carousel header and the load-more footer carry no row.
		if (map == null)
			return;
		// An ad_flag of "0" opens the brand screen by id. Any other value opens the web screen,
		// with post_hits sent as the url and the title and smeta passed along.
		if(map.get("ad_flag").toString().equals("0")){
			Intent intent=new Intent();
			Bundle bundle=new Bundle();
			bundle.putString("id", map.get("id").toString());
			bundle.putString("flag", "no");
			intent.setClass(getActivity(), SingleBrandsAty.class);
			intent.putExtras(bundle);
			getActivity().startActivity(intent);
		}else{
			Intent intent=new Intent();
			Bundle bundle=new Bundle();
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
	private void dosomething(Object item,int pos) {
		Toast.makeText(getActivity(), "您点击了"+pos+"个"+((Map<String, Object>)item).get("post_title").toString(), 1000).show();
	}
	/**
	 * dispatchMessage is overridden, so every message triggers this no matter its what value. The
	 * dialog is closed only if it is showing, and the field is cleared so the next onStart builds
	 * a new one.
	 */
	private Handler mHandler2=new Handler(){
		public void dispatchMessage(android.os.Message msg) {
				if (FirstIndexFragments.this.dialog != null&&FirstIndexFragments.this.dialog.isShowing()) {
					FirstIndexFragments.this.dialog.dismiss();
					FirstIndexFragments.this.dialog = null;
				}
		}};
	
	private int start=0;

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The next view gets its own adapter, first page and carousel loop.
		mAdapter = null;
		page = 1;
		// Carousel ticks and the delayed refresh and load-more runnables all share mHandler, so
		// this one call drops every one of them that is still pending.
		mHandler.removeCallbacksAndMessages(null);
	}
}
