package com.bm.standard.aty;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import com.bm.standard.R;
import com.bm.standard.adapter.FirstVotingAdapter;
import com.bm.standard.config.IpConfig;
import com.bm.standard.fragment.LeftSlideMenuFragment;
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
import java.util.Map;

/**
 * 投票列表
 */
public class VoteListAty extends Activity implements XListView.IXListViewListener {
	/**
	 * Activity that lists votes from the "voteList" endpoint. Each response page is appended to
	 * mList2, which is the list the adapter shows.
	 */
	XListView listview;
	private ImageView img_back,img_faqipaiming;
	private static HttpUtils httputils;
	/**
	 * mList holds only the latest parsed page; mList2 accumulates every page received and backs
	 * the adapter.
	 */
	private List<Map<String, Object>> mList,mList2,mListTop;
	private FirstVotingAdapter adapter;
	private Handler mHandler;

	private static int refreshCnt = 0;
	private int start = 0;
	/**
	 * Next page to request. It starts at 1 and is incremented as soon as a request is sent,
	 * whether or not that request succeeds.
	 */
	int page=1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.votelist_aty);
		listview = (XListView) findViewById(R.id.lvvotelist);
		img_back = (ImageView) findViewById(R.id.img_votelistback);
		img_faqipaiming=(ImageView)findViewById(R.id.img_votejia);
		mList = new ArrayList<Map<String, Object>>();
		mList2=new ArrayList<Map<String,Object>>();
		// 设置是否允许上拉
		listview.setPullLoadEnable(true);
		// httputils is static, so every onCreate replaces the shared instance.
		httputils = new HttpUtils();
	    getData();
		listview.setXListViewListener(this);
		mHandler = new Handler();
		onclickItem();
	}

	/**
	 * Posts the current page number, then advances it. A network failure takes the page back, and
	 * parse exceptions are only printed, so in both cases the shown list stays as it was.
	 */
	public void getData() {
		RequestParams param = new RequestParams(); // 设置xutils上传参数对象
		param.addBodyParameter("page", page+""); // 为传过去的参数加入参数名和参数值
		page++;
		httputils.send(HttpRequest.HttpMethod.POST, IpConfig.getServerPath("voteList"),
				param, new RequestCallBack() { // httputils的send方法上传服务器，参数1.上传方式，参数2.路径，参数3服务器参数（上面的键值对），参数4回调接口
					public void onFailure(HttpException error, String msg) {
						page--;
					}

					public void onSuccess(ResponseInfo responseInfo) {
						String result = responseInfo.result.toString();
						try {
							mList = JsonUtil.getVoteListData(result);//json解析
							// Rows are appended; a refresh empties mList2 first.
							mList2.addAll(mList);		
							setadapter();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

				});
	}

	/**
	 * The first call creates the adapter bound to mList2; later calls hand the same list to
	 * onDataChange.
	 */
	private void setadapter() {
		if (adapter == null) {
			adapter = new FirstVotingAdapter(this);
			adapter.setListdata(mList2);//填入集合数据
			 adapter.notifyDataSetChanged();
			listview.setAdapter(adapter);
		} else {
			adapter.onDataChange(mList2);
		}
	}

	/**
	 * 客户更新UI界面
	 */
	private void onLoad() {
		// Both indicators are stopped because either a pull-to-refresh or a load-more may have
		// started them.
		listview.stopRefresh();
		listview.stopLoadMore();
		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		String str = formatter.format(curDate);
		listview.setRefreshTime(str);
	}

	@Override
	public void onRefresh() {
		// Reloads from page 1. getData only starts an asynchronous request, so this
		// notifyDataSetChanged runs before the new page arrives; setadapter updates the adapter
		// again when it does.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				page=1;
				mList2.clear();
				getData();
				if (adapter != null)
					adapter.notifyDataSetChanged();
				onLoad();

			}
		}, 2000);
	}

	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// Clearing mList leaves mList2, and therefore the rows already shown, untouched.
				mList.clear();
				getData();
				if (adapter != null)
					adapter.notifyDataSetChanged();
				onLoad();

			}
		}, 2000);
	}
	 //点击事件
	public void onclickItem() {
		//返回主界面
		img_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(VoteListAty.this,MainActivity.class);
				startActivity(intent);
				finish();
				
			}
		});

		//进入发起排名页面
		img_faqipaiming.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
			  // An empty uid is treated as not logged in.
			  if (LeftSlideMenuFragment.getUser().get("uid").toString().equals("")) {
				  getToast("请先登录账号!");
			  }else {
				  Intent intent=new Intent(VoteListAty.this,SponsorVoteAty.class);
				  startActivity(intent);
				  finish();				
				}
		
			}
		});
		
		//进入详情页面
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@SuppressWarnings("unchecked")
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Map<String, Object> map = (Map<String, Object>) parent
						.getItemAtPosition(position); // 获取点击的项的信息
				Log.i("ct", "投票position=" + position);
				String vid=map.get("id").toString();
				Log.i("ct", "投票id="+vid);
				getStatuData(vid);
			}
		}); 


	}
	
	/**
	 * Opens the vote from the singleVote reply: only state 4000 opens NoVoteAty; any other state
	 * does nothing.
	 */
	public void getStatuData(final String ids){
		RequestParams param = new RequestParams(); // 设置xutils上传参数对象
		param.addBodyParameter("id",ids); // 为传过去的参数加入参数名和参数值
		// With no logged-in user, the uid "0" is sent instead of an empty value.
		String uids=LeftSlideMenuFragment.getUser().get("uid").toString();
		if (uids.equals("")) {
			uids="0";
		}
		param.addBodyParameter("uid", uids);//为传过去的参数加入参数名和参数值
		httputils.send(HttpRequest.HttpMethod.POST, IpConfig.getServerPath("singleVote"), param,
				new RequestCallBack() { // httputils的send方法上传服务器，参数1.上传方式，参数2.路径，参数3服务器参数（上面的键值对），参数4回调接口
					public void onFailure(HttpException error, String msg) {

					}

					public void onSuccess(ResponseInfo responseInfo) {
						String result = responseInfo.result.toString();
						try {
							int status=JsonUtil.getStatus(result);
							Log.i("ct", "投票状态="+status);
							if (status==4000) {
								Intent intent33 = new Intent();
								Bundle bundle33 = new Bundle();
								bundle33.putString("id", ids);
								intent33.setClass(VoteListAty.this, NoVoteAty.class);
								intent33.putExtras(bundle33);
								startActivity(intent33);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

				});
	}

	/**
	 * 按返回键关闭当前页面
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onPause() {
		super.onPause();
	    // The lists are released only when the activity is really finishing, not on an ordinary
	    // pause; a pending refresh or load-more is dropped with them.
	    if(this.isFinishing()){       
            mHandler.removeCallbacksAndMessages(null);
            adapter=null;
            mList=null;
            mList2=null;
        }  
	}
	public void getToast(String ss) {
		Toast.makeText(this, ss, 2000).show();
	}
	
}
