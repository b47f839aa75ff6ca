/*
 * Shows one vote: it reads the vote id from the launching intent, sizes the header and three
 * thumbnail areas from the screen width, then sends three POST requests to getVote with that id
 * and the user's uid. Each reply is parsed a different way: the vote header, up to three related
 * votes, and the question list handed to an adapter. Replies can arrive in any order, so each fill
 * method reads only its own list field. Submitting posts the adapter's choices to votePost. A
 * success reply, or the result button when results are open, goes through the handler to the
 * result screen.
 */
package com.bm.standard.aty;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.alipay.share.Alipay;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.google.GooglePlus;
import cn.sharesdk.instagram.Instagram;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.pinterest.Pinterest;
import cn.sharesdk.system.email.Email;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.favorite.WechatFavorite;
import cn.sharesdk.whatsapp.WhatsApp;

import com.bm.standard.R;
import com.bm.standard.adapter.VoteBrandsNoDanAdapter;
import com.bm.standard.config.IpConfig;
import com.bm.standard.entity.Votes;
import com.bm.standard.fragment.LeftSlideMenuFragment;
import com.bm.standard.util.JsonUtil;
import com.bm.standard.util.Util;
import com.bm.standard.view.ParentListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The activity is its own click listener for the related titles, share icon and comment row, which
 * share the onClick switch below; the vote and result buttons get their own anonymous listeners in
 * onclickitem.
 */
public class VoteBrandsNoDanAty extends Activity implements View.OnClickListener {
	/**
	 * Vote id from the intent's "id" extra; sent with every getVote request, built into the share
	 * links and passed to the result screen.
	 */
	String id;
	private HttpUtils httputils;
	/**
	 * Replaced as a whole by the getVote header reply; initVoteView sets it to an empty list,
	 * which the isEmpty checks in the click handlers rely on before that reply lands.
	 */
	private List<Map<String, Object>> votelist = null;
	private List<Votes> voteoplist=null;
	/**
	 * Related votes; only the first three entries are shown and can be tapped.
	 */
	private List<Map<String, Object>> listaboutvote;
	/**
	 * Stays null until the question reply arrives and setadapter creates it; the submit handler
	 * checks this.
	 */
	private VoteBrandsNoDanAdapter adapter;
	private ParentListView listview;
	private ScrollView singlescroll;
	private TextView txtsinglevotekey,txtkeyword1,txtkeyword2,txtkeyword3;
	private TextView txttitle1,txttitle2,txttitle3;
	private ImageView fourbrandimgleft,fourbrandimgleft2,fourbrandimgleft3;
	private ImageView img_votefenxiang;
	private RelativeLayout rimg1,rimg2,rimg3,re_vote_comment;
	private TextView txtlook1,txtlook2,txtlook3;
	private TextView btn_toupiao,txt_result,txt_faqiren;
	private RelativeLayout reimghead;
	private ViewGroup.LayoutParams rPara;
	private ViewGroup.LayoutParams imgpa;
	private int screenWidth;
	private int screenHeight;
	private DisplayMetrics dm;
	private Typeface face; // 字体库
	private TextView txtvotetitle,txtvotetitle2;
	private TextView txtresult,txtvote;
	private TextView txtfaqiren,txtendtime,txtcommentnum,txtendtime2;
	/**
	 * Multi-choice option ids read from the adapter at submit time.
	 */
	ArrayList<String> optionParams2;
	/**
	 * Not reassigned in this class, so it always selects the first votelist entry for id, ismany
	 * and show.
	 */
	private int index = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.votebrands_no_aty);
		id=getIntent().getStringExtra("id");
		// Must run first: it creates httputils, the list fields and the view references that the
		// requests below and their callbacks use.
		initVoteView();
		getVoteData(id);//获取投票标题数据
		getAboutData(id);//获取相关投票
		getVoteAnswerData(id);	
		// Attaches the vote and result button listeners, which need btn_toupiao and txt_result
		// already found by initVoteView.
		onclickitem();
		
	}
	
	/**
	 * Caches the screen size, loads the typeface from assets, creates the lists and HTTP client,
	 * finds the views, and sizes the header and thumbnails to a 16:9 shape.
	 */
	public void initVoteView(){
		 
		 	dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			screenWidth = dm.widthPixels;
			screenHeight = dm.heightPixels;
			
			face = Typeface.createFromAsset(getAssets(), "fonts/huawenzhongsong.ttf");
			votelist = new ArrayList<Map<String, Object>>();
			voteoplist=new ArrayList<Votes>();
			listaboutvote = new ArrayList<Map<String, Object>>();
		 
			httputils=new HttpUtils();
			listview = (ParentListView) findViewById(R.id.singlevotelistview);
			singlescroll=(ScrollView) findViewById(R.id.singlescroll);
			//关键字
			txtsinglevotekey=(TextView)findViewById(R.id.txtsinglevotekey);
			txtkeyword1 = (TextView) findViewById(R.id.txt_keyword);
			txtkeyword2 = (TextView) findViewById(R.id.txt_keyword2);
			txtkeyword3 = (TextView) findViewById(R.id.txt_keyword3);
	        //标题
			txttitle1 = (TextView) findViewById(R.id.fourbrandtxttitle);
			txttitle2 = (TextView) findViewById(R.id.fourbrandtxttitle2);
			txttitle3 = (TextView) findViewById(R.id.fourbrandtxttitle3);
			//点赞
			txtlook1 = (TextView) findViewById(R.id.txt_dianzannum);
			txtlook2 = (TextView) findViewById(R.id.txt_dianzannum2);
			txtlook3 = (TextView) findViewById(R.id.txt_dianzannum3);
			txttitle1.setOnClickListener(this);
			txttitle2.setOnClickListener(this);
			txttitle3.setOnClickListener(this);
			btn_toupiao = (TextView) findViewById(R.id.btn_toupiao);
			txt_result = (TextView) findViewById(R.id.txt_result);
			//头部背景
			reimghead = (RelativeLayout)this.findViewById(R.id.bgvote);
			rPara = reimghead.getLayoutParams();
			rPara.width=screenWidth;
			// Integer division happens before the multiply: a width of 1080 gives 1080/16 = 67,
			// then 67*9 = 603, a little under the exact 607.5.
			rPara.height=screenWidth/16*9;
			reimghead.setLayoutParams(rPara);
			
			
			txtvotetitle = (TextView) findViewById(R.id.txtsingletitle2);
			txtvotetitle2 = (TextView) findViewById(R.id.txtsinglevotetitle);
			txt_faqiren = (TextView) findViewById(R.id.txtsinglefromwenzhang2);
			txtfaqiren = (TextView) findViewById(R.id.txtsinglefromzhe2);
			txtendtime = (TextView) findViewById(R.id.txtendtime);
			txtendtime2 = (TextView) findViewById(R.id.txtendtime2);
			// txtvote and txtresult look up the same ids as btn_toupiao and txt_result, so they
			// are second references to those views, used here for the typeface.
			txtvote = (TextView) findViewById(R.id.btn_toupiao);
			txtresult = (TextView) findViewById(R.id.txt_result);
			txtcommentnum= (TextView) findViewById(R.id.txt_commentnum);
			//图片相关位置
			rimg1 = (RelativeLayout) findViewById(R.id.image);
			rimg2 = (RelativeLayout) findViewById(R.id.image2);
			rimg3 = (RelativeLayout) findViewById(R.id.image3);
			
			imgpa = rimg1.getLayoutParams();
			// Each thumbnail box is a third of the screen wide, and its height divides at each
			// step: width 1080 gives 360, then 360/16 = 22, then 22*9 = 198.
			imgpa.width=screenWidth/3;
			imgpa.height=screenWidth/3/16*9;
			rimg1.setLayoutParams(imgpa);
			imgpa = rimg2.getLayoutParams();
			imgpa.width=screenWidth/3;
			imgpa.height=screenWidth/3/16*9;
			rimg2.setLayoutParams(imgpa);
			imgpa = rimg3.getLayoutParams();
			imgpa.width=screenWidth/3;
			imgpa.height=screenWidth/3/16*9;
			rimg3.setLayoutParams(imgpa);
		
			fourbrandimgleft = (ImageView) findViewById(R.id.fourbrandimgleft);
			fourbrandimgleft2 = (ImageView) findViewById(R.id.fourbrandimgleft2);
			fourbrandimgleft3 = (ImageView) findViewById(R.id.fourbrandimgleft3);
			// The image views get the same size as the boxes that hold them.
			imgpa = fourbrandimgleft.getLayoutParams();
			imgpa.height=screenWidth/3/16*9;
			imgpa.width=screenWidth/3;
			fourbrandimgleft.setLayoutParams(imgpa);
			imgpa = fourbrandimgleft2.getLayoutParams();
			imgpa.height=screenWidth/3/16*9;
			imgpa.width=screenWidth/3;
			fourbrandimgleft2.setLayoutParams(imgpa);
			imgpa = fourbrandimgleft3.getLayoutParams();
			imgpa.height=screenWidth/3/16*9;
			imgpa.width=screenWidth/3;
			fourbrandimgleft3.setLayoutParams(imgpa);
				
				txtvotetitle.setTypeface(face);
				txtvotetitle2.setTypeface(face);
				txt_faqiren.setTypeface(face);
				txtfaqiren.setTypeface(face);
				txtendtime.setTypeface(face);
				txtvote.setTypeface(face);
				txtresult.setTypeface(face);
				txtendtime2.setTypeface(face);
				img_votefenxiang = (ImageView) findViewById(R.id.img_votefenxiang);
				img_votefenxiang.setOnClickListener(this);
				re_vote_comment = (RelativeLayout) findViewById(R.id.re_vote_comment);
				re_vote_comment.setOnClickListener(this);
	
	}
		 
  /**
   * On success it parses the header with JsonUtil.getHasVoteData and shows it through setData.
   * Failures are ignored, and any parse or display exception is only printed, so the header keeps
   * its layout text.
   */
  public void getVoteData(String ids){
	  RequestParams param = new RequestParams();
		param.addBodyParameter("id",ids);
		String uids=LeftSlideMenuFragment.getUser().get("uid").toString();
		// An empty uid from the side-menu user map is sent as "0"; the other requests below do the
		// same.
		if(uids.equals("")){
			uids="0";
		}
		param.addBodyParameter("uid",uids);
		httputils.send(HttpRequest.HttpMethod.POST, IpConfig.getServerPath("getVote"), param,
				new RequestCallBack() {

			@Override
			public void onFailure(HttpException error, String message) {

			}

			@Override
			public void onSuccess(ResponseInfo responseInfo) {
				String resultJson=responseInfo.result.toString();
				 
				try{
					votelist=JsonUtil.getHasVoteData(resultJson);
					
					setData();
				}catch (Exception e) {
					e.printStackTrace();
				}
			
				
			}
		});
	}
  
  /**
   * Reads only the first votelist entry; an empty list or a missing key throws, and the calling
   * catch block absorbs it.
   */
  public void setData(){
	  Map<String, Object> map=votelist.get(0);
		// The header background is always the bundled suijiwote1 drawable, whatever the reply
		// holds.
		reimghead.setBackgroundDrawable(getResources().getDrawable(R.drawable.suijiwote1));
		txtsinglevotekey.setText(map.get("keywords").toString());
		txtvotetitle.setText(map.get("title").toString());
		txtvotetitle2.setText(map.get("description").toString());
		// endtime is formatted by JsonUtil.getTime before display.
		txtendtime2.setText(JsonUtil.getTime(map.get("endtime").toString()));
		txtfaqiren.setText(map.get("user_nicename").toString());
		// The comment count is followed by the unit character 条.
		txtcommentnum.setText(map.get("comment_count").toString()+"条");
	  
  }
  
  /**
   * Sends the same getVote request again but parses the reply with JsonUtil.getAboutVote into the
   * related-vote list.
   */
  public void getAboutData(String ids){
	  RequestParams param = new RequestParams();
		param.addBodyParameter("id",ids);
		String uids=LeftSlideMenuFragment.getUser().get("uid").toString();
		if(uids.equals("")){
			uids="0";
		}
		param.addBodyParameter("uid",uids);
		httputils.send(HttpRequest.HttpMethod.POST, IpConfig.getServerPath("getVote"), param,
				new RequestCallBack() {

			@Override
			public void onFailure(HttpException error, String message) {

			}

			@Override
			public void onSuccess(ResponseInfo responseInfo) {
				String resultJson=responseInfo.result.toString();
				
				try{
					
					listaboutvote=JsonUtil.getAboutVote(resultJson);
					
					setData2();
				}catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		});
  }
  
  /**
   * Fills up to three related-vote slots by position: entry 0 goes to the first title, keyword,
   * hit count and image, and entries 1 and 2 to the second and third. Later entries are skipped,
   * and slots with no entry keep their layout text.
   */
  public void setData2(){
	  for(int i=0;i<listaboutvote.size();i++){
		if(i==0){
			// A random number from Util.getsuijishu is drawn for each slot, but Util.getsuijitu
			// uses it only when smeta is empty; otherwise smeta is appended to JsonUtil.url3 and
			// loaded by the image loader.
			int jg=Util.getsuijishu();
			Map<String, Object> mapa=listaboutvote.get(0);
			
			if(mapa.get("smeta").toString().equals("")){
				 Util.getsuijitu(jg, fourbrandimgleft);
			}else{
				ImageLoader.getInstance().displayImage(JsonUtil.url3+mapa.get("smeta").toString(),fourbrandimgleft);
			}
			txttitle1.setText(mapa.get("title").toString());
			txtkeyword1.setText(mapa.get("keywords").toString());
			txtlook1.setText(mapa.get("hits").toString());
		}else if(i==1){
			int jg=Util.getsuijishu();
			Map<String, Object> mapb=listaboutvote.get(1);
			if(mapb.get("smeta").toString().equals("")){
				 Util.getsuijitu(jg, fourbrandimgleft2);
			}else{
				ImageLoader.getInstance().displayImage(JsonUtil.url3+mapb.get("smeta").toString(),fourbrandimgleft2);
			}
		
			txttitle2.setText(mapb.get("title").toString());
			txtkeyword2.setText(mapb.get("keywords").toString());
			txtlook2.setText(mapb.get("hits").toString());
		}else if(i==2){
			int jg=Util.getsuijishu();
			Map<String, Object> mapc=listaboutvote.get(2);
			if(mapc.get("smeta").toString().equals("")){
				 Util.getsuijitu(jg, fourbrandimgleft3);
			}else{
				ImageLoader.getInstance().displayImage(JsonUtil.url3+mapc.get("smeta").toString(),fourbrandimgleft3);
			}
			txttitle3.setText(mapc.get("title").toString());
			txtkeyword3.setText(mapc.get("keywords").toString());
			txtlook3.setText(mapc.get("hits").toString());
		}
	  }
  }

  /**
   * Third getVote request; parses the questions with JsonUtil.getVoteAnswer2, binds them through
   * setadapter, then scrolls the page back to the top.
   */
  public void getVoteAnswerData(String ids){
		RequestParams param = new RequestParams();
		param.addBodyParameter("id",ids);
		String uids=LeftSlideMenuFragment.getUser().get("uid").toString();
		if(uids.equals("")){
			uids="0";
		}
		param.addBodyParameter("uid",uids);
		httputils.send(HttpRequest.HttpMethod.POST, IpConfig.getServerPath("getVote"), param,
				new RequestCallBack() {

			@Override
			public void onFailure(HttpException error, String message) {

			}

			@Override
			public void onSuccess(ResponseInfo responseInfo) {
				String resultJson=responseInfo.result.toString();
				 
				try{
					voteoplist=JsonUtil.getVoteAnswer2(resultJson);
					
					setadapter();
					singlescroll.scrollTo(0, 0);
				}catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		});
	}
  /**
   * The first call creates the adapter and fixes the list height with Util.setListViewHeight.
   * Later calls only hand the new list to onDataChange.
   */
  private void setadapter() {
		if (adapter == null) {
			adapter = new VoteBrandsNoDanAdapter(this,screenWidth,screenHeight);
			adapter.setSingle_data(voteoplist);
			adapter.notifyDataSetChanged();
			listview.setAdapter(adapter);
			Util.setListViewHeight(listview);
		} else {
			adapter.onDataChange(voteoplist);
		}
	}
  
  public void onclickitem(){
	  
	  btn_toupiao.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Submitting does nothing until both the vote header and the question list have
				// loaded.
				if (adapter == null || votelist.isEmpty())
					return;
				optionParams2 = new ArrayList<String>();
				ArrayList<String> optionParams = new ArrayList<String>();
				// singmap holds the picked option for each single-choice question, and
				// optionParams2 holds the checked multi-choice option ids.
				Map<String, Object>  singmap=adapter.getMap();
				optionParams2 = adapter.getVoteparam();
				
				int singleCount=singmap.size();
				int doubleCount=optionParams2.size();
				int sum=singleCount+doubleCount;
				
				int reCount=adapter.getRequestionCount();

				// The two sizes together must reach the adapter's question count: 2 single answers
				// plus 1 checked option against 3 questions passes, while 2 against 3 shows the
				// incomplete-vote toast.
				if(sum>=reCount){
					if(singmap!=null){
						for (Object obj : singmap.values()){
					    	String singids=String.valueOf(obj);
					    	optionParams.add(singids);
					    }
				    }
					
					if(optionParams2!=null){
						for(int i = 0; i < optionParams2.size(); i++){
							String moreids=optionParams2.get(i);
							optionParams.add(moreids);
						}
					}
					Log.i("ct","下标=="+optionParams.size());
					RequestParams param = new RequestParams();
					param.addBodyParameter("id", votelist.get(index).get("id").toString());
					param.addBodyParameter("ismany", votelist.get(index).get("ismany").toString());
					// Chosen option ids go into the URL as repeated vote[] entries, so ids 5 and 9
					// add "&vote[]=5&vote[]=9"; id, ismany and uid go in the POST body.
					StringBuilder sb = new StringBuilder(IpConfig.getServerPath("votePost"));
					for (int i = 0; i < optionParams.size(); i++) {
						sb.append("&"+"vote[]="+optionParams.get(i));
					}
					Map<String, Object> map=LeftSlideMenuFragment.getUser();
					String uids=map.get("uid").toString();
					if(uids.equals("")){
						uids="0";
					}
					Log.i("ct","投票uids=="+uids);
					param.addBodyParameter("uid",uids);	 
				 
						httputils.send(HttpRequest.HttpMethod.POST, sb.toString(), param,
								new RequestCallBack() {

							@Override
							public void onFailure(HttpException error, String message) {

							}

							@Override
							public void onSuccess(ResponseInfo responseInfo) {
									String resultJson=responseInfo.result.toString();
										 
									try{
										 
										// Only a reply whose parsed result is exactly the success
										// text 投票成功 opens the result screen; any other reply, or a
										// failed request, leaves the page as it is with no
										// message.
										if(JsonUtil.getvotejg(resultJson).equals("投票成功")){
											Message msg = new Message();
											msg.what = 1;
											handle.sendMessage(msg);
										}
										 
									}catch (Exception e) {
										e.printStackTrace();
									}
						}
					  });
					}else{
						getToa("请投票完整！");
					}
			}
			
		});	
	  
	  
	  
	  txt_result.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//判断是否投票后查看
				if (votelist.isEmpty())
					return;
				// A show value of "1" means results open only after voting, so a toast is shown;
				// any other value opens the result screen at once.
				if (votelist.get(index).get("show").equals("1")) {
					getToa("投票后方可查看");
				} else {
					Message msg = new Message();
					msg.what = 1;
					handle.sendMessage(msg);
				}
			}
		});	
	 
  }
  
  
  /**
   * The vote success callback and the result button both send what = 1 here, which opens
   * VoteBrandsResultAty with this activity's id; other message codes are ignored.
   */
  private Handler handle=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			
			case 1:
				Intent intent33 = new Intent();
				Bundle b = new Bundle();
				b.putString("id", id);
				intent33.setClass(VoteBrandsNoDanAty.this,
						VoteBrandsResultAty.class);
				intent33.putExtras(b);
				startActivity(intent33);
				break;
				
			}
		}
		
	  };
	  
	@Override
		public void onClick(View view) {
			switch (view.getId()) {
			// Each related title opens its entry only when listaboutvote has at least that many
			// items, so taps before the related-vote reply do nothing; the id must parse as an int
			// or parseInt throws.
			case R.id.fourbrandtxttitle:
				if (listaboutvote.size() < 1)
					break;
				String vids = listaboutvote.get(0).get("id").toString();
				int codes = Integer.parseInt(vids);
				getVoteCode(codes);
				break;
			case R.id.img_votefenxiang:
					if (votelist.isEmpty())
						break;
					try {
						// Sharing waits for the header reply because showShare reads the title and
						// description from votelist.get(0); passing true shows the content editor,
						// and null leaves the platform open.
						showShare(this, null, true,id);
					} catch (IOException e) {
						e.printStackTrace();
					}
				
			break;
				
			case R.id.fourbrandtxttitle2:
				if (listaboutvote.size() < 2)
					break;
				String vids1 = listaboutvote.get(1).get("id").toString();
				int codes1 = Integer.parseInt(vids1);
				getVoteCode(codes1);
				break;
			case R.id.fourbrandtxttitle3:
				if (listaboutvote.size() < 3)
					break;
				String vids2 = listaboutvote.get(2).get("id").toString();
				int codes2 = Integer.parseInt(vids2);
				getVoteCode(codes2);
				break;
			case R.id.re_vote_comment:
				if (votelist.isEmpty())
					break;
				Intent intent4=new Intent();
				Bundle bundlethree=new Bundle();
				// The comment list is opened with the id from the loaded header, not the intent's
				// id.
				bundlethree.putString("id", votelist.get(0).get("id").toString());   
				intent4.setClass(this, CommentVoteListAty.class);
				intent4.putExtras(bundlethree);
				startActivity(intent4); 
				break;
			}
		}
		
		/**
		 * Opens a related vote from the getVote reply: a code of 200 reopens this activity for it,
		 * and 400 opens its result page. Any other code does nothing.
		 */
		public void getVoteCode(final int ids){
			RequestParams param = new RequestParams();
			 
			// The int id is sent back as a string; only the reply's code is used, through
			// JsonUtil.getVoteCode.
			param.addBodyParameter("id",ids+"");
			String uids=LeftSlideMenuFragment.getUser().get("uid").toString();
			if(uids.equals("")){
				uids="0";
			}
			param.addBodyParameter("uid",uids);
			httputils.send(HttpRequest.HttpMethod.POST, IpConfig.getServerPath("getVote"), param,
					new RequestCallBack() {

				@Override
				public void onFailure(HttpException error, String message) {

				}

				@Override
				public void onSuccess(ResponseInfo responseInfo) {
					String resultJson=responseInfo.result.toString();
					Log.i("ct","resultJson==="+resultJson);
					try{
						int code=JsonUtil.getVoteCode(resultJson);
						// The same intent and id bundle are reused for both targets; only the
						// class set on it differs by code.
						Intent intent33 = new Intent();
						Bundle bundle33 = new Bundle();
						bundle33.putString("id", ids+"");
						intent33.putExtras(bundle33);
						if (code==200) {
							intent33.setClass(VoteBrandsNoDanAty.this,
									VoteBrandsNoDanAty.class);
							startActivity(intent33);
						}else if(code==400){
							intent33.setClass(VoteBrandsNoDanAty.this,
									VoteBrandsResultAty.class);
							startActivity(intent33);
						}
					}catch (Exception e) {
						e.printStackTrace();
					}
					
				}
			});
		}
		//分享
		public void showShare(Context context, String platformToShare,
				boolean showContentEdit,String ids) throws IOException {
			// Builds a classic-theme share dialog. The same page address, made from the ids
			// argument, is used as the title link, share URL and site URL.
			OnekeyShare oks = new OnekeyShare();
			// Silent mode is the inverse of showContentEdit, so true shows the editing dialog
			// before sending.
			oks.setSilent(!showContentEdit);
			if (platformToShare != null) {
				oks.setPlatform(platformToShare);
			}
			// 令编辑页面显示为Dialog模式
			oks.setTheme(OnekeyShareTheme.CLASSIC);
			oks.setDialogMode();
			// 在自动授权时可以禁用SSO方式
			oks.disableSSOWhenAuthorize();
			//分享中展示的title
			oks.setTitle(votelist.get(0).get("title").toString());
			// titleUrl是标题的网络链接
			oks.setTitleUrl("http://www.votesite.example/votesw/"+ids+ ".html");
			// text是分享文本
			oks.setText(votelist.get(0).get("description").toString());
			oks.setImageUrl("http://www.votesite.example/themes/simplebootx_mobile/Public/images/pic300.jpg");
			oks.setUrl("http://www.votesite.example/votesw/"+ids+ ".html");
			// Both WeChat targets get the bundled share_icon bitmap as image data; other platforms
			// keep the image URL set above.
			oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {

				@Override
				public void onShare(Platform platform, Platform.ShareParams paramsToShare) {

					// 微信好友分享使用本地图标
					if ("Wechat".equals(platform.getName())) {

						Bitmap imageData = BitmapFactory.decodeResource(getResources(),R.drawable.share_icon);
						paramsToShare.setImageData(imageData);
					}

					// 朋友圈分享使用本地图标
					if ("WechatMoments".equals(platform.getName())) {
						Bitmap imageData = BitmapFactory.decodeResource(getResources(),R.drawable.share_icon);
						paramsToShare.setImageData(imageData);
					}

				}

			});
			// comment是对这条分享的评论
			oks.setComment("分享");
			// site是分享此内容的网站名称
			oks.setSite("ShareSDK");
			// siteUrl是分享此内容的网站地址
			oks.setSiteUrl("http://www.votesite.example/votesw/"+ids+ ".html");
			oks.setVenueName("ShareSDK");
			oks.setVenueDescription("This is a beautiful place!");
			// 是否需要来源
			oks.setShareFromQQAuthSupport(false);
			// These platforms are left out of the share grid.
			oks.addHiddenPlatform(QZone.NAME);
			oks.addHiddenPlatform(WechatFavorite.NAME);

			oks.addHiddenPlatform(Email.NAME);
			oks.addHiddenPlatform(GooglePlus.NAME);
			oks.addHiddenPlatform(Pinterest.NAME);
			oks.addHiddenPlatform(Instagram.NAME);

			oks.addHiddenPlatform(WhatsApp.NAME);

			oks.addHiddenPlatform(Alipay.NAME);
			// 启动分享GUI
			oks.show(context);
		}
		
	/**
	 * Shows a toast; used for the incomplete-vote and results-after-voting messages.
	 */
	public void getToa(String ss){
		Toast.makeText(this, ss, 2000).show();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity, and the key event is still passed to the superclass handler
		// afterward.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	 
   @Override
   protected void onDestroy() {
		super.onDestroy();
		// Asks the VM for a garbage collection once the activity is torn down.
		System.gc();
	}

}
