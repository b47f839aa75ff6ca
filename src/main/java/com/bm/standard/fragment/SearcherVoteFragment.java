/*
 * Searches votes by keyword and opens a tapped vote according to its status. getData posts the
 * keyword with a page size of 100 to the searchResult endpoint through xUtils HttpUtils. The reply
 * is parsed into mVoteList, and the handler gets message 1 for no rows or message 2 to build or
 * refresh the adapter and show the list. A tap reads the row's tid, parses it as an int and passes
 * it to getVoteCode, which asks the getVote endpoint for a status code.
 */
package com.bm.standard.fragment;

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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bm.standard.R;
import com.bm.standard.adapter.SearcherVoteAdapter;
import com.bm.standard.aty.VoteBrandsNoDanAty;
import com.bm.standard.aty.VoteBrandsResultAty;
import com.bm.standard.config.IpConfig;
import com.bm.standard.util.JsonUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SearcherVoteFragment extends Fragment{
	private SearcherVoteAdapter adapter;
	private HttpUtils httputils;
	private DisplayMetrics dm;
	private ListView listview;
	private int screenWidth;// 屏幕的宽度
	private int screenHeight;// 屏幕的高度
	View view;//清单View
	private RelativeLayout txt_nodata;
	/**
	 * Replaced by each search reply and set to null in onDestroyView.
	 */
	public List<Map<String,Object>> mVoteList;
	int status = 0;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.searchervote_fragment, null);// 取的布局
		dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		txt_nodata=(RelativeLayout) view.findViewById(R.id.reSerachResult1);
		listview 		= (ListView) view.findViewById(R.id.SeracherxListView2);
		httputils 		= new HttpUtils();
		mVoteList=new ArrayList<Map<String,Object>>();
		onclickitem();
		return view;
	}
	
	/**
	 * 获取数据
	 * @param str 搜索关键字
	 */
	public void getData(String str){	//获取搜索到的投票列表
		RequestParams param=new RequestParams();
		param.addBodyParameter("keyword", str);
		// A fixed page size of 100 is sent, and no later pages are requested.
		param.addBodyParameter("pagesize", "100");
		httputils.send(HttpRequest.HttpMethod.POST, IpConfig.getServerPath("searchResult"),
				param, new RequestCallBack() {

					@Override
					public void onFailure(HttpException error, String message) {
						
					}

					@Override
					public void onSuccess(ResponseInfo responseInfo) {
						String resultJson=responseInfo.result.toString();
						
						try {
							// The handler receives 1 for an empty list and 2 otherwise; a parse
							// failure is only logged, and the views stay as they were.
							mVoteList=JsonUtil.getSearcherVote(resultJson);
							if(mVoteList.size()==0){
								Message msg=new Message();
								msg.what=1;
								handler.sendMessage(msg);
							}else{
								Message msg=new Message();
								msg.what=2;
								handler.sendMessage(msg);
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
	private void setadapter(){
		// The adapter is created on the first result and reused by later searches through
		// onDataChange.
		if(adapter==null){
			adapter=new SearcherVoteAdapter(getActivity(), screenWidth, screenHeight);
			adapter.setListdata(mVoteList);
			adapter.notifyDataSetChanged();
			listview.setAdapter(adapter);
		}else{
			adapter.onDataChange(mVoteList);
		}
	}
	
	/**
	 * Runs on the thread that constructed the fragment; what 2 builds the adapter before showing
	 * the list, and what 1 shows the no-data layout.
	 */
	Handler handler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				txt_nodata.setVisibility(View.VISIBLE);
				listview.setVisibility(View.GONE);
				break;
			case 2:
				setadapter();
				txt_nodata.setVisibility(View.GONE);
				listview.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		};
	};
	
	/**
	 * Called from onCreateView after listview has been found, so the listener is attached once per
	 * created view.
	 */
	public void onclickitem(){
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
					Map<String, Object> map=(Map<String, Object>) parent.getAdapter().getItem(position);
					String vids = map.get("tid").toString();
					
					// tid must be numeric; any other text makes parseInt throw a
					// NumberFormatException before a request is sent.
					int codes = Integer.parseInt(vids);
					getVoteCode(codes);
			}
		});
	}
	
	/**
	 * 按投票的状态打开投票. The screen is opened from the reply: 200 opens the not-yet-voted
	 * screen and 400 the result screen. Any other code does nothing.
	 * 
	 * @param ids
	 */
	public void getVoteCode(final int ids) {
		RequestParams param = new RequestParams();
		// Only the vote id is sent here; no user id goes with it.
		param.addBodyParameter("id", String.valueOf(ids));
		httputils.send(HttpRequest.HttpMethod.POST, IpConfig.getServerPath("getVote"),
				param, new RequestCallBack() {

					@Override
					public void onFailure(HttpException error, String message) {

					}

					@Override
					public void onSuccess(ResponseInfo responseInfo) {
						String resultJson = responseInfo.result.toString();
						Log.i("ct", "resultJson===" + resultJson);
						try {
							// The int id is turned back into a string so the opened screen gets it
							// as the "id" extra.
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
								// getActivity() is read when the reply arrives, so the screen is
								// started from whichever activity hosts the fragment at that
								// moment.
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
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The next onCreateView starts with a null adapter and a new empty list, so the first
		// result builds a fresh adapter for the new ListView.
		adapter=null;
		mVoteList=null;
	}
}
