/*
 * Shows a user's personal center: a header with nickname and avatar above a three-page ViewPager
 * of vote, step and history fragments, switched by swiping or by three tab rows. onCreate runs in
 * a fixed order: it loads the font, init finds the views and applies the font, getUserData queues
 * the intent's name, image URL and id to the handler, setFragment builds the pager, and
 * bindListener attaches the clicks. Tabs and swipes share setcolor and setsanjiao, which reset all
 * three tabs before the chosen one is marked red with its indicator shown. Two image buttons
 * branch on whether uphone in LeftSlideMenuFragment.getUser() is empty.
 */
package com.bm.standard.aty;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bm.standard.R;
import com.bm.standard.adapter.PersonFragmentAdapter;
import com.bm.standard.fragment.LeftSlideMenuFragment;
import com.bm.standard.fragment.MyHistoryFragment;
import com.bm.standard.fragment.MyStepFragment;
import com.bm.standard.fragment.MyVoteFragment;
import com.bm.standard.util.Util;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class PersonerCenterAty extends FragmentActivity implements OnClickListener{

	private PersonFragmentAdapter mPagerAdapter;
	//三个Fragment
	MyVoteFragment frg1;
	MyStepFragment frg2;
	MyHistoryFragment frg3;
	//Fg管理器
	FragmentManager fm;
	ViewPager mPager;
	List<Fragment> mList;

	//处理数据
	private TextView txt_nicheng;
	private ImageView img_head;
	//字体设置
	private Typeface face;
	private LinearLayout licreatevote;
	private LinearLayout lijoinvote;
	private LinearLayout lishoucang;
	
	private TextView tvcreatevote;
	private TextView tvjoinvote;
	private TextView tvshoucang;

	private ImageView img_index1;
	private ImageView img_index2;
	private ImageView img_index3;
	
	private ImageView img_faqi;//发起排名
	private ImageView shoujibind;//手机号绑定

	private TextView txt_jifen;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.personcenter_aty);

		// The typeface must be loaded before init, because init applies it to the nickname and the
		// three tab labels.
		face=Typeface.createFromAsset(this.getAssets(), "fonts/huawenzhongsong.ttf");
		init();
		// The handler is a field set when the activity is built, so it already exists here;
		// sendMessage only queues the message, so the header is filled after onCreate returns.
		getUserData();
		setFragment();
		bindListener();
	}
	public void init()
	{
		fm=this.getSupportFragmentManager();
		mPager=(ViewPager) findViewById(R.id.pager2);
		img_faqi=(ImageView) findViewById(R.id.faqipaiming);
		shoujibind=(ImageView) findViewById(R.id.shoujibind);
		txt_nicheng=(TextView) findViewById(R.id.txtnichen2);
		img_head=(ImageView) findViewById(R.id.img_head2);
		licreatevote=(LinearLayout) findViewById(R.id.licreatevote);
		lijoinvote=(LinearLayout) findViewById(R.id.lijoinvote);
		lishoucang=(LinearLayout) findViewById(R.id.lishoucang);
		
		tvcreatevote=(TextView) findViewById(R.id.tvcreatevote);
		tvjoinvote=(TextView) findViewById(R.id.tvjoinvote);
		tvshoucang=(TextView) findViewById(R.id.tvshoucang);
		
		img_index1=(ImageView) findViewById(R.id.img_index1);
		img_index2=(ImageView) findViewById(R.id.img_index2);
		img_index3=(ImageView) findViewById(R.id.img_index3);
		
		txt_nicheng.setTypeface(face);
		tvcreatevote.setTypeface(face);
		tvjoinvote.setTypeface(face);
		tvshoucang.setTypeface(face);
		
	}
	
	public void setFragment() {
		mList=new ArrayList<Fragment>();
		frg1=new MyVoteFragment();
		frg2=new MyStepFragment();
		frg3=new MyHistoryFragment();
		mList.add(frg1);
		mList.add(frg2);
		mList.add(frg3);
		mPagerAdapter=new PersonFragmentAdapter(fm, mList);
		mPager.setAdapter(mPagerAdapter);
		// With only three pages, a limit of 3 keeps every page attached once created, so frg2 and
		// frg3 stay the instances whose getData the page listener calls.
		mPager.setOffscreenPageLimit(3);
	}
	private void bindListener() {
		
		img_faqi.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// An empty uphone means no phone is bound; starting a vote needs one, so a toast
				// is shown in place of SponsorVoteAty.
				if(LeftSlideMenuFragment.getUser().get("uphone").toString().equals(""))
				{
					Toast.makeText(PersonerCenterAty.this,"尚未绑定手机号", 2000).show();
				}
				else {
					Intent intent=new Intent(PersonerCenterAty.this,SponsorVoteAty.class);
					startActivity(intent);
				}
			}
		});
		shoujibind.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// This is the inverse of the check on img_faqi: the bind screen opens only while
				// uphone is empty, otherwise a toast says it is already bound.
				if(LeftSlideMenuFragment.getUser().get("uphone").toString().equals(""))
				{
					Intent intent=new Intent(PersonerCenterAty.this,BindPhoneAty.class);
					startActivity(intent);
				}
				else {
					Toast.makeText(PersonerCenterAty.this, "已绑定手机号", 2000).show();
				}
			}
		});
		licreatevote.setOnClickListener(this);
		lijoinvote.setOnClickListener(this);
		lishoucang.setOnClickListener(this);
		
		mPager.setOnPageChangeListener(pageChangeListener);
	}
	/**
	 * Copies the three extras into a Bundle, renaming img to img_head, the key that handleMessage
	 * reads.
	 */
	public void getUserData(){
		Intent intent=getIntent();
		String uname=intent.getStringExtra("uname");
		String imgurl=intent.getStringExtra("img");
		String uids=intent.getStringExtra("uid");

		Message msg=new Message();
		Bundle b=new Bundle();
		b.putString("uname", uname);
		b.putString("img_head", imgurl);
		b.putString("uid", uids);
		msg.setData(b);
		msg.what=1;
		handle.sendMessage(msg);
	}
	//接受消息处理消息
	private Handler handle=new  Handler()
	{
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Bundle b= msg.getData();
				String uname=b.getString("uname");
				String imgurl=b.getString("img_head");
				String uid=b.getString("uid");
				// An empty URL means no avatar, so Util picks a random number and shows the
				// matching placeholder; otherwise ImageLoader loads the URL into the head view.
				if(imgurl.equals(""))
				{
					int jg=Util.getsuijishu();
					Util.getsuijitu2(jg, img_head, Util.options);
				}
				else {
					ImageLoader.getInstance().displayImage(imgurl, img_head);
				}
				//手机号作用户名时，中间四位用****隐藏
				if(Util.isMobileNO(uname))
				{
					// For an 11-digit number such as 13812345678, substring(0, 3) gives 138 and
					// substring(7) gives 5678, so the text shown is 138****5678.
					String name=uname.substring(0, 3);
					String hou=uname.substring(7, uname.length());
					name=name+"****"+hou;
					txt_nicheng.setText(name);
				}
				else {
					txt_nicheng.setText(uname);
				}
				break;
			default:
				break;
			}
		};
	};
	//ViewPager 监听器
	private OnPageChangeListener pageChangeListener=new OnPageChangeListener() {
		
		@Override
		public void onPageSelected(int position) {
			// All tabs are reset first, so only the selected one ends up red with its indicator
			// visible.
			setcolor();
			setsanjiao();
			switch (position) {
			case 0:
				// The pager is already on this position, and setCurrentItem fires onPageSelected
				// only when the page changes, so this does not call the listener again.
				mPager.setCurrentItem(0);
				tvcreatevote.setTextColor(getResources().getColor(R.color.reds));
				img_index1.setVisibility(View.VISIBLE);
				
				break;
			case 1:
				mPager.setCurrentItem(1);
				tvjoinvote.setTextColor(getResources().getColor(R.color.reds));
				img_index2.setVisibility(View.VISIBLE);
				// Page 0 loads nothing here, while pages 1 and 2 refetch their fragment's data
				// each time they are selected.
				frg2.getData();
				break;
			case 2:
				mPager.setCurrentItem(2);
				tvshoucang.setTextColor(getResources().getColor(R.color.reds));
				img_index3.setVisibility(View.VISIBLE);
				frg3.getData();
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
		tvcreatevote.setTextColor(getResources().getColor(R.color.black1));
		tvjoinvote.setTextColor(getResources().getColor(R.color.black1));
		tvshoucang.setTextColor(getResources().getColor(R.color.black1));
	}
	public void setsanjiao()
	{
		img_index1.setVisibility(View.GONE);
		img_index2.setVisibility(View.GONE);
		img_index3.setVisibility(View.GONE);
	}
	@Override
	public void onClick(View v) {
		// Mirrors onPageSelected, so keep the two in sync. The pages load in onPageSelected, which
		// setCurrentItem fires when the page actually changes.
		setcolor();
		setsanjiao();
		switch (v.getId()) {
		// Text and indicator are also set here because a tap on the tab that is already current
		// changes no page, so no onPageSelected follows.
		case R.id.licreatevote:
			mPager.setCurrentItem(0);
			tvcreatevote.setTextColor(getResources().getColor(R.color.reds));
			img_index1.setVisibility(View.VISIBLE);
			
			break;
		case R.id.lijoinvote:
			mPager.setCurrentItem(1);
			tvjoinvote.setTextColor(getResources().getColor(R.color.reds));
			img_index2.setVisibility(View.VISIBLE);
			break;
		case R.id.lishoucang:
			mPager.setCurrentItem(2);
			tvshoucang.setTextColor(getResources().getColor(R.color.reds));
			img_index3.setVisibility(View.VISIBLE);
			break;
		}
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity, and the event still goes to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
