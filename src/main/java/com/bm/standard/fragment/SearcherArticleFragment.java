/*
 * Searches articles by keyword and shows the results in a plain list. getData and getData2 each
 * post the keyword to the searchResult endpoint on a new background thread. getData keeps a parsed
 * result string in mListResult. getData2 parses the article rows into mList and sends message 1
 * when there are none or 2 when there are some; the handler then builds or refreshes the adapter
 * and picks which layout to show. Tapping a row opens SingleBrandsAty with the row's tid and a
 * yes/no flag for whether the row has an excerpt.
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

import com.bm.standard.R;
import com.bm.standard.adapter.SeracherArticleAdapter;
import com.bm.standard.aty.SingleBrandsAty;
import com.bm.standard.config.IpConfig;
import com.bm.standard.util.JsonUtil;
import com.bm.standard.util.Util;
import com.lidroid.xutils.HttpUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearcherArticleFragment extends Fragment{
	private SeracherArticleAdapter adapter;
	private HttpUtils httputils;
	private DisplayMetrics dm;
	private ListView listview;
	private int screenWidth;// 屏幕的宽度
	private int screenHeight;// 屏幕的高度
	View view;//清单View
	private RelativeLayout txt_nodata;
	/**
	 * Replaced by each getData2 reply and set to null in onDestroyView.
	 */
	public List<Map<String,Object>> mList;
	public String mListResult;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.searcherarticle_fragment, null);// 取的布局
		dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		txt_nodata=(RelativeLayout) view.findViewById(R.id.reSerachResult1);
		listview 		= (ListView) view.findViewById(R.id.SeracherxListView1);
		httputils 		= new HttpUtils();
		mList=new ArrayList<Map<String,Object>>();
		onclickItem();
		return view;
	}
	
	/**
	 * 获取数据第一步，通过此方法获取搜索结果并保存到mListResult
	 * @param params 搜索关键字
	 */
	public void getData(String params){	//获取搜索结果
		Log.i("ct", "搜索参数="+params);
		new Thread(){
			public void run(){
					Map<String,Object>map=new HashMap<String,Object>();
					map.put("keyword", params);
					try {
						byte[] data=Util.sendPost(IpConfig.getServerPath("searchResult"), map);
						// The response bytes are decoded with the platform default charset.
						String resultJson =new String(data);
						mListResult=JsonUtil.getSearcherResult(resultJson);
					} catch (IOException e) {
						e.printStackTrace();
					}			
			}
		}.start();
	}
	
	
	/**
	 * 获取数据第二步，获取搜索到的文章列表，根据返回的list的长度判断是否存在数据，然后通过handler通知主线程
	 * @param params 搜索关键字
	 */
	public void getData2(String params){	//获取文章列表
		new Thread(){
			public void run(){
				Map<String,Object>map=new HashMap<String,Object>();
				map.put("keyword", params);
				// A fixed page size of 100 goes with the request, and no further pages are ever
				// requested.
				map.put("pagesize", "100");
				try {
					byte[] data=Util.sendPost(IpConfig.getServerPath("searchResult"), map);
					String resultJson =new String(data);
					mList=JsonUtil.getSearcherArticle(resultJson);
					if(mList.size()==0){
						Message msg=new Message();
						msg.what=1;
						// The network call runs on a background thread, so the result is handed to
						// the handler, which runs the adapter and visibility changes on the main
						// thread.
						handler.sendMessage(msg);
					}else{
						Message msg=new Message();
						msg.what=2;
						handler.sendMessage(msg);
					}
				} catch (IOException e) {
					e.printStackTrace();
				}			
			}
		}.start();
	}
	
	/**
	 * 数据获取成功以后，显示布局调用控件
	 */
	public void setadapter(){
		// The first non-empty result builds the adapter around mList; later results pass the new
		// list to onDataChange.
		if(adapter==null){
			adapter=new SeracherArticleAdapter(getActivity(), screenWidth, screenHeight);
			adapter.setListdata(mList);
			adapter.notifyDataSetChanged();
			listview.setAdapter(adapter);
		}else{
			adapter.onDataChange(mList);
		}
	}
	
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
	 * 根据返回的ID进行跳转操作
	 */
	public void onclickItem(){
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Both branches pass the row's tid as "id". Only the flag differs: "no" when
				// post_excerpt is an empty string and "yes" otherwise.
				Map<String,Object> map=(Map<String, Object>) parent.getAdapter().getItem(position);
				Intent intent=new Intent();
				if(map.get("post_excerpt").toString().equals("")){
					Bundle bundle=new Bundle();
					bundle.putString("id",map.get("tid").toString());
					bundle.putString("flag", "no");
					intent.setClass(getActivity(), SingleBrandsAty.class);
					intent.putExtras(bundle);
					getActivity().startActivity(intent);
				}else{
					Bundle bundle=new Bundle();
					bundle.putString("id",map.get("tid").toString());
					bundle.putString("flag", "yes");
					intent.setClass(getActivity(), SingleBrandsAty.class);
					intent.putExtras(bundle);
					getActivity().startActivity(intent);
				}
			}
		});
	}
	
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clearing the adapter makes the next onCreateView build a fresh one for the newly
		// inflated ListView.
		adapter=null;
		mList=null;
	}
}
