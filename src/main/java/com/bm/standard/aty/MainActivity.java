/*
 * Hosts four fragment pages in a ViewPager under a row of four tab headers, with a left sliding
 * menu attached over the content. onCreate runs in a fixed order: views are looked up, the
 * fragments are created and listed, listeners are bound, the adapter is set, the menu is built,
 * and only then is the tab-title request sent. The title row stays hidden until that POST returns
 * code 200. The callback then passes the title array to the handler, which fills the headers and
 * shows the row. Tab clicks and swipes share the same reset-then-highlight steps, and selecting
 * pages 1 to 3 asks that page's fragment to load its data.
 */
package com.bm.standard.aty;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bm.standard.R;
import com.bm.standard.config.IpConfig;
import com.bm.standard.adapter.ViewPagerAdapter;
import com.bm.standard.fragment.FirstIndexFragments;
import com.bm.standard.fragment.HotBrandFragments;
import com.bm.standard.fragment.LeftSlideMenuFragment;
import com.bm.standard.fragment.TakeOrderFragments;
import com.bm.standard.fragment.VoteBrandFragments;
import com.bm.standard.util.JsonUtil;
import com.bm.standard.util.Util;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends FragmentActivity implements View.OnClickListener {

	// 左侧菜单
	private SlidingMenu sm;
	/**
	 * The left icon toggles the sliding menu and the right icon opens the search screen.
	 */
	private ImageView leftmenu, bzsearch;// 主界面左边和右边的标识iamgeview
	/* 一级菜单 */
	private LinearLayout li_nav_title;
	/**
	 * Row of indicator images under the tabs, hidden together with the title row until the titles
	 * arrive.
	 */
	private LinearLayout li_nav_sanjiao;

	/**
	 * In each of these groups, the four fields map to tab positions 0 to 3 in the order written.
	 */
	private LinearLayout liindex, licitybang, limoneybang, lilandbang;
	private TextView tvindex, tvcitybang, tvmoneybang, tvlandbang;
	private ImageView img_index1, img_index2, img_index3, img_index4;
	FragmentManager fm;
	ViewPager vp;
	ViewPagerAdapter vpa;
	Typeface face;
	/**
	 * Fragments in page order. The adapter reads this list, so its order decides which fragment
	 * each page index and tab shows.
	 */
	List<Fragment> fList;

	/* 声明各个板块的fragment */

	private FirstIndexFragments fragment_index;
	private HotBrandFragments fragment_hot;
	private VoteBrandFragments fragment_vote;
	private TakeOrderFragments fragment_order;

	// 网络请求数据
	private HttpUtils httputils;

	/**
	 * Bridges the network callback to the views. A message with what 1 carries the title array
	 * under "navtitle", and what 2 shows an error toast.
	 */
	private Handler handle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String[] navtitle;
			switch (msg.what) {
			case 1:
				navtitle = msg.getData().getStringArray("navtitle");
				// Only the first four titles are used. A shorter array leaves the remaining
				// headers untouched; for example, three titles fill tabs 0 to 2, and tab 3 keeps
				// its layout text.
				for (int i = 0; i < navtitle.length; i++) {
					if (i == 0) {
						tvindex.setText(navtitle[0]);
					} else if (i == 1) {
						tvcitybang.setText(navtitle[1]);
					} else if (i == 2) {
						tvmoneybang.setText(navtitle[2]);
					} else if (i == 3) {
						tvlandbang.setText(navtitle[3]);
					}
				}
				// The row and indicators become visible only after the titles are set, so the
				// headers first appear with the server text in place.
				li_nav_title.setVisibility(View.VISIBLE);
				li_nav_sanjiao.setVisibility(View.VISIBLE);
				break;

			case 2:
				Util.show(MainActivity.this, "读取数据发生错误！");
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Receives every page change, both from swipes and from setCurrentItem in onClick.
	 */
	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageSelected(int pos) {
			// Clears the red text and indicator on all tabs first, so only the selected tab stays
			// highlighted afterwards.
			setcolor();
			setsanjiao();
			// On the first page, a swipe from anywhere can open the menu. On other pages only the
			// edge margin can, which leaves horizontal swipes to the ViewPager.
			switch (pos) {
			case 0:
				sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
				break;

			default:
				sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
				break;
			}
			switch (pos) {
			// Page 0 only gets highlighted here; unlike the other pages, it triggers no fragment
			// data load.
			case 0:
				vp.setCurrentItem(0);
				tvindex.setTextColor(getResources().getColor(R.color.reds));
				img_index1.setVisibility(View.VISIBLE);
				break;
			case 1:
				vp.setCurrentItem(1);
				tvcitybang.setTextColor(getResources().getColor(R.color.reds));

				img_index2.setVisibility(View.VISIBLE);
				// Each selection loads the page's data again, so returning to a tab fetches it
				// again.
				fragment_hot.getData();
				break;
			case 2:
				vp.setCurrentItem(2);
				tvmoneybang.setTextColor(getResources().getColor(R.color.reds));
				img_index3.setVisibility(View.VISIBLE);

				// The vote page loads its header data first and then its list.
				fragment_vote.getVoteHeadData();
				fragment_vote.getData();
				break;
			case 3:
				vp.setCurrentItem(3);
				tvlandbang.setTextColor(getResources().getColor(R.color.reds));
				img_index4.setVisibility(View.VISIBLE);
				fragment_order.getData();
				break;

			}

		}
	};

	/**
	 * Gives other code access to the menu. It is null until onCreate reaches initSlidingMenu.
	 */
	public SlidingMenu getSm() {
		return sm;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because requesting a window feature after the content
		// is set throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_index);
		// init creates fList and the views that the later steps use. getNavData goes last, so the
		// handler finds its views in place.
		init();
		initData();
		bindListener();
		setAdapter();
		initSlidingMenu();
		getNavData();
	}

	public void init() {
		fm = getSupportFragmentManager();
		vp = (ViewPager) findViewById(R.id.pager);

		// Loaded once from assets and applied to all four tab titles.
		face = Typeface.createFromAsset(getAssets(), "fonts/huawenzhongsong.ttf");
		leftmenu = (ImageView) findViewById(R.id.leftmenu);
		bzsearch = (ImageView) findViewById(R.id.bzsearch);

		li_nav_title = (LinearLayout) findViewById(R.id.li_nav_title);
		li_nav_sanjiao = (LinearLayout) findViewById(R.id.li_nav_sanjiao);
		// Hidden until the title request succeeds. If it fails, the row stays hidden.
		li_nav_title.setVisibility(View.GONE);
		li_nav_sanjiao.setVisibility(View.GONE);

		liindex = (LinearLayout) findViewById(R.id.liindex);
		licitybang = (LinearLayout) findViewById(R.id.licitybang);
		limoneybang = (LinearLayout) findViewById(R.id.limoneybang);
		lilandbang = (LinearLayout) findViewById(R.id.lilandbang);

		tvindex = (TextView) findViewById(R.id.tvindex);
		tvcitybang = (TextView) findViewById(R.id.tvcitybang);
		tvmoneybang = (TextView) findViewById(R.id.tvmoneybang);
		tvlandbang = (TextView) findViewById(R.id.tvlandbang);

		img_index1 = (ImageView) findViewById(R.id.img_index1);
		img_index2 = (ImageView) findViewById(R.id.img_index2);
		img_index3 = (ImageView) findViewById(R.id.img_index3);
		img_index4 = (ImageView) findViewById(R.id.img_index4);

		tvindex.setTypeface(face);
		tvcitybang.setTypeface(face);
		tvmoneybang.setTypeface(face);
		tvlandbang.setTypeface(face);

		fList = new ArrayList<Fragment>();

		httputils = new HttpUtils();
	}

	public void initData() {
		fragment_index = new FirstIndexFragments();
		fragment_hot = new HotBrandFragments();
		fragment_vote = new VoteBrandFragments();
		fragment_order = new TakeOrderFragments();

		fList.add(fragment_index);
		fList.add(fragment_hot);
		fList.add(fragment_vote);
		fList.add(fragment_order);
	}

	private void setAdapter() {
		vpa = new ViewPagerAdapter(fm, fList);
		vp.setAdapter(vpa);
		// With four pages, a limit of 4 keeps every page alive, so the getData calls in
		// onPageSelected reach fragments that have not been torn down.
		vp.setOffscreenPageLimit(4);
	}

	/*
	 * 所有的事件监听在这里
	 */
	private void bindListener() {

		bzsearch.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Intent in = new Intent(MainActivity.this, SearchTextVoteAty.class);
				startActivity(in);
			}
		});

		leftmenu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sm.toggle();
			}
		});

		liindex.setOnClickListener(this);
		licitybang.setOnClickListener(this);
		limoneybang.setOnClickListener(this);
		lilandbang.setOnClickListener(this);
		// Connects swipes and programmatic page changes to the shared selection logic.
		vp.setOnPageChangeListener(pageChangeListener);
	}

	/**
	 * Tab clicks use the same reset-then-highlight steps as onPageSelected. The page's data is
	 * loaded by onPageSelected, which setCurrentItem calls.
	 */
	@Override
	public void onClick(View v) {
		vp.getCurrentItem();
		setcolor();
		setsanjiao();
		switch (v.getId()) {
		case R.id.liindex:
			vp.setCurrentItem(0);
			tvindex.setTextColor(getResources().getColor(R.color.reds));
			img_index1.setVisibility(View.VISIBLE);
			break;
		case R.id.licitybang:
			vp.setCurrentItem(1);
			tvcitybang.setTextColor(getResources().getColor(R.color.reds));
			img_index2.setVisibility(View.VISIBLE);
			break;
		case R.id.limoneybang:
			vp.setCurrentItem(2);
			tvmoneybang.setTextColor(getResources().getColor(R.color.reds));
			img_index3.setVisibility(View.VISIBLE);
			break;
		case R.id.lilandbang:
			vp.setCurrentItem(3);
			tvlandbang.setTextColor(getResources().getColor(R.color.reds));
			img_index4.setVisibility(View.VISIBLE);
			break;
		}

	}

	/**
	 * Resets all four titles to the normal colour; callers then recolour the selected one red.
	 */
	public void setcolor() {
		tvindex.setTextColor(getResources().getColor(R.color.black1));
		tvcitybang.setTextColor(getResources().getColor(R.color.black1));
		tvmoneybang.setTextColor(getResources().getColor(R.color.black1));
		tvlandbang.setTextColor(getResources().getColor(R.color.black1));
	}

	/**
	 * Hides all four indicators; callers then show the one under the selected tab.
	 */
	public void setsanjiao() {
		img_index1.setVisibility(View.GONE);
		img_index2.setVisibility(View.GONE);
		img_index3.setVisibility(View.GONE);
		img_index4.setVisibility(View.GONE);
	}

	/*
	 * 构造侧边栏
	 */
	public void initSlidingMenu() {
		// configure the SlidingMenu
		sm = new SlidingMenu(this);
		sm.setShadowDrawable(R.drawable.shadow);
		sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		sm.setFadeEnabled(true);
		sm.setFadeDegree(0.35f);
		// SLIDING_CONTENT moves only the content view, leaving the window decor where it is.
		sm.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		sm.setMenu(R.layout.activity_leftmen);

		// Must follow setMenu, because the fragment goes into the menu_frame container that the
		// menu layout provides.
		getSupportFragmentManager().beginTransaction().add(R.id.menu_frame, new LeftSlideMenuFragment()).commit();// 左边的侧边栏

		sm.setMode(SlidingMenu.LEFT);
		sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		sm.setBehindCanvasTransformer(new SlidingMenu.CanvasTransformer() {
			@Override
			public void transformCanvas(Canvas canvas, float percentOpen) {
				// Scales the menu about its centre, from 0.75 when closed to 1.0 when fully open.
				// For example, percentOpen 0.5 gives 0.875.
				float scale = (float) (percentOpen * 0.25 + 0.75);
				canvas.scale(scale, scale, canvas.getWidth() / 2, canvas.getHeight() / 2);
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// Back goes to exit() instead of the default handling; all other keys keep the default.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exit();
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	/**
	 * Time of the last back press that showed the hint. Starting at 0 means the first press always
	 * shows it.
	 */
	long exitTime = 0;

	private void exit() {
		// A second back press within 2000 ms finishes the activity. For example, presses at t and
		// t+1500 ms exit, while t and t+2500 ms show the hint again and restart the window.
		if ((System.currentTimeMillis() - exitTime) > 2000) {
			Toast.makeText(MainActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
			exitTime = System.currentTimeMillis();
		} else {
			finish();
		}
	}

	private void getNavData() {
		// Sent with no body parameters.
		httputils.send(HttpRequest.HttpMethod.POST, IpConfig.getServerPath("nav"), null,
				new RequestCallBack() {

					@Override
					public void onFailure(HttpException error, String message) {

					}

					@Override
					public void onSuccess(ResponseInfo responseInfo) {
						Message msg;
						String resultJson = responseInfo.result.toString();
						try {
							Log.i("ct", resultJson);
							String[] str;
							// Only code 200 carries titles; any other code posts what 2 for the
							// error toast. A parse exception is only printed, so the row stays
							// hidden.
							if (JsonUtil.getVoteCode(resultJson) == 200) {
								str = JsonUtil.getJsonStringToArray(resultJson, "data");
								Log.i("ct", "str==" + str.length);
								msg = new Message();
								Bundle bundle = new Bundle();
								bundle.putStringArray("navtitle", str);
								msg.setData(bundle);
								msg.what = 1;
								handle.sendMessage(msg);
							} else {
								msg = new Message();
								msg.what = 2;
								handle.sendMessage(msg);
							}

						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}
}
