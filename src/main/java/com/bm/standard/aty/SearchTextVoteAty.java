/*
 * Searches by keyword and shows the results in a two-page ViewPager: an article fragment at page 0
 * and a vote fragment at page 1. A search starts from the confirm button or the keyboard's send or
 * Enter key; searchData posts the keyword to the searchResult endpoint on a background thread. The
 * reply reaches the UI only through handler messages: 1 shows the no-results layout and clears
 * both fragments, 2 shows the results layout, and the article page then loads the keyword. Tabs
 * and swipes share setcolor and setsanjiao to reset both tab highlights, and each page selection
 * reruns that page's query with the current field text.
 */
package com.bm.standard.aty;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bm.standard.R;
import com.bm.standard.adapter.SeracherPageAdapter;
import com.bm.standard.config.IpConfig;
import com.bm.standard.fragment.SearcherArticleFragment;
import com.bm.standard.fragment.SearcherVoteFragment;
import com.bm.standard.util.JsonUtil;
import com.bm.standard.util.Util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchTextVoteAty extends FragmentActivity implements OnClickListener{
	//搜索文章和文章投票

	private SeracherPageAdapter mPagerAdapter;
	//两个Fragment

	SearcherVoteFragment frg2;
	/**
	 * Page 0, added first in setFragment; searchData and the handler reach it directly, outside
	 * the pager.
	 */
	SearcherArticleFragment frg1;
	//Fg管理器
	FragmentManager fm;
	ViewPager mPager;
	List<Fragment> mList;

	//搜索界面
	private RelativeLayout nosearch;
	private LinearLayout hassearch;
	private TextView txt_notext1;
	private TextView txt_notext2;
	private EditText et_dnames;
	private TextView btn_queren;

	//字体设置
	private Typeface face;
	private LinearLayout lisearchvote;
	private LinearLayout lisearcharticle;


	private LinearLayout reSerachResult;
	private TextView tvsearchvote;
	private TextView tvsearcharticle;
	private ImageView img_index1;
	private ImageView img_index2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.search_aty);

		face=Typeface.createFromAsset(this.getAssets(), "fonts/huawenzhongsong.ttf");
		init();
		setFragment();
		bindListener();
		Util.getInput(et_dnames);
		btn_queren.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				searchData();
			}
		});
	}
	public void init()
	{
		fm=this.getSupportFragmentManager();
		mPager=(ViewPager) findViewById(R.id.Searchpager);

		et_dnames=(EditText) findViewById(R.id.et_dnames);
		btn_queren=(TextView) findViewById(R.id.btn_queren);

		txt_notext1=(TextView) findViewById(R.id.txtnosearch);
		txt_notext2=(TextView) findViewById(R.id.txtnosearch2);
		nosearch=(RelativeLayout) findViewById(R.id.reSerachResult1);
		hassearch=(LinearLayout) findViewById(R.id.reSerachResult);
		lisearchvote=(LinearLayout) findViewById(R.id.lisearchvote);
		lisearcharticle=(LinearLayout) findViewById(R.id.lisearcharticle);

		tvsearchvote=(TextView) findViewById(R.id.tvsearchvote);
		tvsearcharticle=(TextView) findViewById(R.id.tvarticle);

		img_index1=(ImageView) findViewById(R.id.img_index1);
		img_index2=(ImageView) findViewById(R.id.img_index2);
		tvsearchvote.setTypeface(face);
		tvsearcharticle.setTypeface(face);
		btn_queren.setTypeface(face);
		txt_notext1.setTypeface(face);
		txt_notext2.setTypeface(face);
		et_dnames.setTypeface(face);
	}

	public void setFragment() {
		mList=new ArrayList<Fragment>();
		frg1=new SearcherArticleFragment();
		frg2=new SearcherVoteFragment();
		mList.add(frg1);
		mList.add(frg2);
		mPagerAdapter=new SeracherPageAdapter(fm, mList);
		mPager.setAdapter(mPagerAdapter);
		// Two pages with a limit of 2 keep both fragments attached, so frg1 and frg2 stay the
		// instances that searchData and the listener call.
		mPager.setOffscreenPageLimit(2);
	}
	private void bindListener() {

		lisearchvote.setOnClickListener(this);
		lisearcharticle.setOnClickListener(this);
		mPager.setOnPageChangeListener(pageChangeListener);
		// With IME_ACTION_SEND set, the keyboard's action key reports SEND, which the listener
		// below treats as a search.
		et_dnames.setImeOptions(EditorInfo.IME_ACTION_SEND);
		et_dnames.setOnEditorActionListener(new EditText.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// A soft-keyboard action can arrive with a null event, so the event is checked
				// before reading its key code; a hardware Enter matches on the key code. Returning
				// true consumes the action, and other actions return false so the default handling
				// still runs.
				if (actionId == EditorInfo.IME_ACTION_SEND || (event!=null&&event.getKeyCode()==KeyEvent.KEYCODE_ENTER)) {
					searchData();
					return true;

				}
				return false;
			}
		});
	}


	//ViewPager 监听器
	private OnPageChangeListener pageChangeListener=new OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			setcolor();
			setsanjiao();
			switch (position) {
			case 0:
				mPager.setCurrentItem(0);
				tvsearchvote.setTextColor(getResources().getColor(R.color.reds));
				img_index1.setVisibility(View.VISIBLE);
				// Each selection reruns the page's query with the trimmed field text, so a tab
				// switch reflects the keyword currently typed.
				frg1.getData2(et_dnames.getText().toString().trim());
				break;
			case 1:
				mPager.setCurrentItem(1);
				tvsearcharticle.setTextColor(getResources().getColor(R.color.reds));
				img_index2.setVisibility(View.VISIBLE);
				frg2.getData(et_dnames.getText().toString().trim());
				break;
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}
	};
	public void setcolor()
	{
		tvsearchvote.setTextColor(getResources().getColor(R.color.black1));
		tvsearcharticle.setTextColor(getResources().getColor(R.color.black1));
	}
	public void setsanjiao()
	{
		img_index1.setVisibility(View.GONE);
		img_index2.setVisibility(View.GONE);
	}
	@Override
	public void onClick(View v) {
		// Same steps as onPageSelected. When the page changes, setCurrentItem fires that
		// listener, which runs the page's query.
		setcolor();
		setsanjiao();
		switch (v.getId()) {
			case R.id.lisearchvote:
				// A tap on the tab that is already current changes no page, so no query runs, but
				// the highlight is still reset and set here.
				mPager.setCurrentItem(0);
				tvsearchvote.setTextColor(getResources().getColor(R.color.reds));
				img_index1.setVisibility(View.VISIBLE);
				break;
			case R.id.lisearcharticle:
				mPager.setCurrentItem(1);
				tvsearcharticle.setTextColor(getResources().getColor(R.color.reds));
				img_index2.setVisibility(View.VISIBLE);
				break;
		}

	}
	public void toast(String ss)
	{
		Toast.makeText(SearchTextVoteAty.this, ss, 2000).show();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	public void searchData(){
		// An empty field shows a prompt and sends no request.
		if(et_dnames.getText().toString().equals(""))
		{
			toast("请输入您要搜索的内容");
		}
		else
		{
			// Network work runs off the main thread; the worker never touches views itself and
			// reports through handler with what 1 for no results and 2 for results.
			new Thread() {
				public void run() {
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("keyword", et_dnames.getText().toString());
					byte[] data;
					try {
						data = Util.sendPost(IpConfig.getServerPath("searchResult"), map);
						String resultJson = new String(data);
						String mListResult= JsonUtil.getSearcherResult(resultJson);
						Log.i("ct", "Message=="+mListResult);
						// JsonUtil returns this marker string when the reply has no data; any
						// other value counts as results found.
						if(mListResult.equals("没有数据"))
						{
							Message msg = new Message();
							msg.what = 1;
							handler.sendMessage(msg);
						}
						else
						{
							Message msg=new Message();
							msg.what=2;
							handler.sendMessage(msg);
							// This runs on the worker thread right after message 2 is queued, so
							// it can start before the handler has shown the results layout.
							frg1.getData2(et_dnames.getText().toString().trim());
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}.start();
		}

	}
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					//更改UI，显示无搜索结果的画面
					nosearch.setVisibility(View.VISIBLE);
					hassearch.setVisibility(View.GONE);
					// Both fragments' result fields are set to null so the data of an earlier
					// search is not kept after an empty search.
					frg1.mList=null;
					frg2.mVoteList=null;
					break;
				case 2:
					nosearch.setVisibility(View.GONE);
					hassearch.setVisibility(View.VISIBLE);
					break;
			}
		}
	};

}
