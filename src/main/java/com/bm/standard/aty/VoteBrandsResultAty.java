/*
 * Shows the results of one vote, identified by the "id" string extra of the launching intent.
 * onCreate builds and sizes the views in init, then sends three POST requests to the same
 * getVoteResult endpoint. Each reply is parsed for a different part: headline details go into
 * votelist and then setData, per-option results go into voteoplist and then setadapter, and up to
 * three related votes go into listaboutvote and then setData2. Nothing in the code orders the
 * three replies, so the click handlers check the lists before reading them. Tapping a related
 * title asks the getVote endpoint which screen to open, the share icon opens a OnekeyShare dialog,
 * and the comment row opens CommentVoteListAty.
 */
package com.bm.standard.aty;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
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
import com.bm.standard.adapter.HasVoteAdapter;
import com.bm.standard.config.IpConfig;
import com.bm.standard.entity.VotesResult;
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

public class VoteBrandsResultAty extends Activity implements View.OnClickListener {

	private TextView txttitle;
	private Typeface face;
	private TextView txtfaqiren;
	private TextView txtendtime;
	private TextView secondtitle;
	private TextView txtendtimes;
	private TextView txtfaqirens;
	private ParentListView listview;
	private TextView txtsinglevotekey;
	private TextView txtkeyword1;
	private TextView txtkeyword2;
	private TextView txtkeyword3;
	private TextView txttitle1;
	private TextView txttitle2;
	private TextView txttitle3;
	private TextView txtlook1;
	private TextView txtlook2;
	private TextView txtlook3;
	private ImageView img_votefenxiang;
	private DisplayMetrics dm;
	private int screenHeight;
	private int screenWidth;
	private ViewGroup.LayoutParams imgpa;
	private RelativeLayout rimg1;
	private RelativeLayout rimg2;
	private RelativeLayout rimg3;
	private RelativeLayout reimghead;
	private ScrollView singlescroll;
	private TextView txtcommentnum;
	private ImageView fourbrandimgleft;
	private ImageView fourbrandimgleft2;
	private ImageView fourbrandimgleft3;
	private RelativeLayout re_vote_comment;
	/**
	 * Stays null until the first options reply arrives, and that first reply builds it; later
	 * replies only hand it a new list.
	 */
	private HasVoteAdapter adapter;
	/**
	 * Vote id from the intent, sent as "id" in all three result requests and used in the share
	 * URLs.
	 */
	String id;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.votebrands_result_aty);
		id = this.getIntent().getStringExtra("id");
		// init must run first, because it creates httputils and the three lists that the requests
		// and click handlers use.
		init();
		getVotejgData(id); 
		getVoteAnswerData(id);
		getAboutData(id);
		
	}

	private HttpUtils httputils = null;
	/**
	 * These start as null but init replaces each with an empty list, so a click before any reply
	 * sees an empty list, not null. Each successful reply swaps in a whole new list.
	 */
	private List<Map<String, Object>> votelist = null;
	private List<VotesResult> voteoplist = null;
	private List<Map<String, Object>> listaboutvote=null;

	public void init() {
		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		face = Typeface.createFromAsset(getAssets(), "fonts/huawenzhongsong.ttf");
		httputils = new HttpUtils();


		votelist = new ArrayList<Map<String, Object>>();
		voteoplist = new ArrayList<VotesResult>();
		listaboutvote=new ArrayList<Map<String,Object>>();

		txttitle = (TextView) findViewById(R.id.txtsingletitle2);
		txtfaqiren = (TextView) findViewById(R.id.txtsinglefromzhe2);
		txtendtime = (TextView) findViewById(R.id.txtendtime2);
		txtfaqirens = (TextView) findViewById(R.id.txtsinglefromwenzhang2);
		txtendtimes = (TextView) findViewById(R.id.txtendtime);
		secondtitle = (TextView) findViewById(R.id.txtsinglevotetitle);
		txtsinglevotekey = (TextView) findViewById(R.id.txtsinglevotekey);
		listview = (ParentListView) findViewById(R.id.voteresultlistview);

		txtkeyword1 = (TextView) findViewById(R.id.txt_keyword);
		txtkeyword2 = (TextView) findViewById(R.id.txt_keyword2);
		txtkeyword3 = (TextView) findViewById(R.id.txt_keyword3);
		txttitle1 = (TextView) findViewById(R.id.fourbrandtxttitle);
		txttitle2 = (TextView) findViewById(R.id.fourbrandtxttitle2);
		txttitle3 = (TextView) findViewById(R.id.fourbrandtxttitle3);
		txtlook1 = (TextView) findViewById(R.id.txt_dianzannum);
		txtlook2 = (TextView) findViewById(R.id.txt_dianzannum2);
		txtlook3 = (TextView) findViewById(R.id.txt_dianzannum3);
		
		txttitle1.setOnClickListener(this);
		txttitle2.setOnClickListener(this);
		txttitle3.setOnClickListener(this);
		
		img_votefenxiang = (ImageView) findViewById(R.id.img_votefenxiang);
		img_votefenxiang.setOnClickListener(this);

		rimg1 = (RelativeLayout) findViewById(R.id.image);
		rimg2 = (RelativeLayout) findViewById(R.id.image2);
		rimg3 = (RelativeLayout) findViewById(R.id.image3);
		// imgpa is reused for each view: it fetches that view's params, changes them and writes
		// them back.
		imgpa = rimg1.getLayoutParams();
		imgpa.width = screenWidth / 3;
		// Integer division truncates before the multiply, so the height is slightly under 9/16 of
		// the width. For a 1080 px screen: 1080/3 = 360, 360/16 = 22, 22*9 = 198.
		imgpa.height = (screenWidth / 3) / 16 * 9;
		rimg1.setLayoutParams(imgpa);
		imgpa = rimg2.getLayoutParams();
		imgpa.width = screenWidth / 3;
		imgpa.height = (screenWidth / 3) / 16 * 9;
		rimg2.setLayoutParams(imgpa);
		imgpa = rimg3.getLayoutParams();
		imgpa.width = screenWidth / 3;
		imgpa.height = (screenWidth / 3) / 16 * 9;
		rimg3.setLayoutParams(imgpa);
		
		fourbrandimgleft = (ImageView) findViewById(R.id.fourbrandimgleft);
		fourbrandimgleft2 = (ImageView) findViewById(R.id.fourbrandimgleft2);
		fourbrandimgleft3 = (ImageView) findViewById(R.id.fourbrandimgleft3);
		
		// The three thumbnail images get the same third-of-screen width and the same truncated
		// 9/16 height as their containers.
		imgpa = fourbrandimgleft.getLayoutParams();
		imgpa.height = (screenWidth / 3) / 16 * 9;
		imgpa.width = screenWidth/3;
		fourbrandimgleft.setLayoutParams(imgpa);
		
		imgpa = fourbrandimgleft2.getLayoutParams();
		imgpa.height = (screenWidth / 3) / 16 * 9;
		imgpa.width = screenWidth/3;
		fourbrandimgleft2.setLayoutParams(imgpa);
		
		imgpa = fourbrandimgleft3.getLayoutParams();
		imgpa.height = (screenWidth / 3) / 16 * 9;
		imgpa.width = screenWidth/3;
		fourbrandimgleft3.setLayoutParams(imgpa);

		reimghead = (RelativeLayout) findViewById(R.id.bgvote);
		imgpa = reimghead.getLayoutParams();
		imgpa.width = screenWidth;
		// The header spans the full width. For 1080 px: 1080/16 = 67, 67*9 = 603 px high.
		imgpa.height = (screenWidth / 16) * 9;
		reimghead.setLayoutParams(imgpa);

		singlescroll = (ScrollView) findViewById(R.id.singlescroll);

		txttitle.setTypeface(face);
		txtfaqiren.setTypeface(face);
		txtendtime.setTypeface(face);
		secondtitle.setTypeface(face);
		txtendtimes.setTypeface(face);
		txtfaqirens.setTypeface(face);

		txtcommentnum = (TextView) findViewById(R.id.txt_commentnum);
		re_vote_comment = (RelativeLayout) findViewById(R.id.re_vote_comment);
		re_vote_comment.setOnClickListener(this);

	}
	public void getVotejgData(String ids) {
		RequestParams param = new RequestParams();
		param.addBodyParameter("id", ids);
		// An empty uid is sent as "0". The same fallback is repeated in each request method below.
		String uids = LeftSlideMenuFragment.getUser().get("uid").toString();
		if (uids.equals("")) {
			uids = "0";
		}
		param.addBodyParameter("uid", uids);
		// The reply is handled in the callback, not here. A failure is ignored, so the headline
		// views keep their layout defaults.
		httputils.send(HttpRequest.HttpMethod.POST,
				IpConfig.getServerPath("getVoteResult"), param,
				new RequestCallBack() {

					@Override
					public void onFailure(HttpException error, String message) {

					}

					@Override
					public void onSuccess(ResponseInfo responseInfo) {
						String resultJson = responseInfo.result.toString();

						try {
							// Any exception from parsing or from setData, including an empty list
							// in setData, is caught below and only printed.
							votelist = JsonUtil
									.getNoVoteData(resultJson);
							setData();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}
	public void setData() {
		// Only the first map is used, and votelist must be non-empty here or get(0) throws. The
		// header background is set to a fixed drawable each time rather than one taken from the
		// reply.
		Map<String, Object> map = votelist.get(0);
		reimghead.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.suijiwote1));
		txtsinglevotekey.setText(map.get("keywords").toString());
		txttitle.setText(map.get("title").toString());
		secondtitle.setText(map.get("description").toString());
		txtendtime.setText(JsonUtil.getTime(map.get("endtime").toString()));
		txtfaqiren.setText(map.get("user_nicename").toString());
		// The comment count is shown with the suffix "条" appended.
		txtcommentnum.setText(map.get("comment_count").toString() + "条");

	}
	public void getAboutData(String ids) {
		RequestParams param = new RequestParams();
		param.addBodyParameter("id", ids);
		String uids = LeftSlideMenuFragment.getUser().get("uid").toString();
		if (uids.equals("")) {
			uids = "0";
		}
		param.addBodyParameter("uid", uids);
		// Sends the same getVoteResult request as getVotejgData. This reply is parsed with
		// getAboutVote into the related-vote list.
		httputils.send(HttpRequest.HttpMethod.POST,
				IpConfig.getServerPath("getVoteResult"), param,
				new RequestCallBack() {
					@Override
					public void onFailure(HttpException error, String message) {

					}

					@Override
					public void onSuccess(ResponseInfo responseInfo) {
						String resultJson = responseInfo.result.toString();
						try {
							listaboutvote=JsonUtil.getAboutVote(resultJson);
							setData2();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}
	public void setData2() {
		// Indexes 0, 1 and 2 fill the first, second and third related slot. Extra entries are
		// skipped, and with fewer than three entries the remaining slots keep their layout
		// contents.
		for(int i = 0;i<listaboutvote.size();i++){
			if(i==0){
				// The random number is only used when the vote has no "smeta" image. In that case
				// Util.getsuijitu fills the image view from it; otherwise the image is loaded from
				// JsonUtil.url3 plus the smeta path.
				int jg = Util.getsuijishu();
				Map<String, Object> mapa = listaboutvote.get(0);
				if(mapa.get("smeta").toString().equals("")){
					Util.getsuijitu(jg, fourbrandimgleft);
				}else{
					ImageLoader.getInstance().displayImage(JsonUtil.url3
							+ mapa.get("smeta").toString(),fourbrandimgleft);
				}
				txttitle1.setText(mapa.get("title").toString());
				txtkeyword1.setText(mapa.get("keywords").toString());
				txtlook1.setText(mapa.get("hits").toString());
			}else if(i==1){
				int jg = Util.getsuijishu();
				Map<String, Object> mapb = listaboutvote.get(1);
				if(mapb.get("smeta").toString().equals("")){
					Util.getsuijitu(jg, fourbrandimgleft2);
				}else{
					ImageLoader.getInstance().displayImage(JsonUtil.url3
							+ mapb.get("smeta").toString(),fourbrandimgleft2);
				}
				txttitle2.setText(mapb.get("title").toString());
				txtkeyword2.setText(mapb.get("keywords").toString());
				txtlook2.setText(mapb.get("hits").toString());
			}else if(i==2){
				int jg = Util.getsuijishu();
				Map<String, Object> mapc = listaboutvote.get(2);
				if(mapc.get("smeta").toString().equals("")){
					Util.getsuijitu(jg, fourbrandimgleft3);
				}else{
					ImageLoader.getInstance().displayImage(JsonUtil.url3
							+ mapc.get("smeta").toString(),fourbrandimgleft3);
				}
				txttitle3.setText(mapc.get("title").toString());
				txtkeyword3.setText(mapc.get("keywords").toString());
				txtlook3.setText(mapc.get("hits").toString());
			}
		}
	}
	
	public void getVoteAnswerData(String ids) {
		RequestParams param = new RequestParams();
		param.addBodyParameter("id", ids);
		String uids = LeftSlideMenuFragment.getUser().get("uid").toString();
		if (uids.equals("")) {
			uids = "0";
		}
		param.addBodyParameter("uid", uids);
		httputils.send(HttpRequest.HttpMethod.POST,
				IpConfig.getServerPath("getVoteResult"), param,
				new RequestCallBack() {

					@Override
					public void onFailure(HttpException error, String message) {

					}

					@Override
					public void onSuccess(ResponseInfo responseInfo) {
						String resultJson = responseInfo.result.toString();

						try {
							// Parsed with getVoteAnswer into the per-option results shown by the
							// list view.
							voteoplist = JsonUtil
									.getVoteAnswer(resultJson);
							
							setadapter();
							
							// Scrolls back to the top once the options list has been filled.
							singlescroll.scrollTo(0, 0);
							
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}
	private void setadapter() {
		// On the first reply, the list is handed to a new adapter, the adapter is attached, and
		// then Util.setListViewHeight is called on the list view. Later replies pass the new list
		// through onDataChange instead.
		if (adapter == null) {
			adapter = new HasVoteAdapter(this);
			adapter.setmList(voteoplist);
			adapter.notifyDataSetChanged();
			listview.setAdapter(adapter);
			Util.setListViewHeight(listview);
		} else {
			adapter.onDataChange(voteoplist);
		}
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.fourbrandtxttitle:
			// Each title needs a related vote at its index. A tap before setData2's data has
			// arrived, or on an empty slot, does nothing.
			if (listaboutvote.size() < 1)
				break;
			String vids = listaboutvote.get(0).get("id").toString();
			// The related vote's id string is parsed to an int and handed to getVoteCode, which
			// decides which screen to open.
			int codes = Integer.parseInt(vids);
			getVoteCode(codes);
			break;
		case R.id.img_votefenxiang:
			// Sharing reads the title and description from votelist.get(0), so it waits until
			// getVotejgData has loaded.
			if (votelist.isEmpty())
				break;
			try {
				showShare(VoteBrandsResultAty.this, null, true,id);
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
			Intent intent4 = new Intent();
			Bundle bundlethree = new Bundle();
			// Uses the id from the vote data, not the intent extra, once getVotejgData has loaded it.
			if (votelist.isEmpty())
				break;
			bundlethree.putString("id", votelist.get(0).get("id").toString());
			intent4.setClass(VoteBrandsResultAty.this, CommentVoteListAty.class);
			intent4.putExtras(bundlethree);
			startActivity(intent4);
			break;
		}
		
	}
	/**
	 * Sends the getVote request and opens the related vote from the reply: 200 opens its voting
	 * screen, 400 another instance of this activity. Any other code, a failed request or a bad
	 * body opens nothing.
	 */
	public void getVoteCode(final int ids){
		RequestParams param = new RequestParams();
		// The int id goes back to a string both for the request and, in the callback, for the
		// intent extra. Being final lets the callback read it.
		param.addBodyParameter("id", ids+"");
		String uids = LeftSlideMenuFragment.getUser().get("uid").toString();
		if (uids.equals("")) {
			uids = "0";
		}
		param.addBodyParameter("uid", uids);
		httputils.send(HttpRequest.HttpMethod.POST,
				IpConfig.getServerPath("getVote"), param,
				new RequestCallBack() {

					@Override
					public void onFailure(HttpException error, String message) {

					}

					@Override
					public void onSuccess(ResponseInfo responseInfo) {
						String resultJson = responseInfo.result.toString();
						Log.i("ct", "resultJson==="+resultJson);
						try {
							// Both outcomes pass the same "id" extra. Only the target class
							// differs: VoteBrandsNoDanAty for 200, and a fresh VoteBrandsResultAty
							// for 400.
							int code = JsonUtil.getVoteCode(resultJson);
							Intent intent33 = new Intent();
							Bundle bundle33 = new Bundle();
							bundle33.putString("id", ids+"");
							intent33.putExtras(bundle33);
							if(code == 200){
								intent33.setClass(VoteBrandsResultAty.this,VoteBrandsNoDanAty.class);
								startActivity(intent33);
							}else if(code == 400){
								intent33.setClass(VoteBrandsResultAty.this,VoteBrandsResultAty.class);
								startActivity(intent33);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}

	public void showShare(Context context, String platformToShare,
			boolean showContentEdit, String ids) throws IOException {
		// Called here with platformToShare null and showContentEdit true. So no platform is
		// preselected, and since silent is the inverse of showContentEdit, the edit step is shown.
		final OnekeyShare oks = new OnekeyShare();
		oks.setSilent(!showContentEdit);
		if (platformToShare != null) {
			oks.setPlatform(platformToShare);
		}
		oks.setTheme(OnekeyShareTheme.CLASSIC);
		oks.setDialogMode();
		
		oks.disableSSOWhenAuthorize();
		// The title and text come from the first headline map. The title URL, link URL and site
		// URL are all built from the passed id.
		oks.setTitle(votelist.get(0).get("title").toString());
		oks.setTitleUrl("http://www.vote-site.example/voterlt/" + ids+ ".html");
		oks.setText(votelist.get(0).get("description").toString());
		oks.setImageUrl("http://www.vote-site.example/themes/simplebootx_mobile/Public/images/pic300.jpg");
		oks.setUrl("http://www.vote-site.example/voterlt/" + ids + ".html");
		
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {

			@Override
			public void onShare(Platform platform,
					Platform.ShareParams paramsToShare) {

				// Wechat and WechatMoments are given bitmap image data decoded from the bundled
				// share_icon drawable; other platforms get only the image URL set above.
				if ("Wechat".equals(platform.getName())) {
					Bitmap imageData = BitmapFactory.decodeResource(
							getResources(), R.drawable.share_icon);
					paramsToShare.setImageData(imageData);
				}

				if ("WechatMoments".equals(platform.getName())) {
					Bitmap imageData = BitmapFactory.decodeResource(
							getResources(), R.drawable.share_icon);
					paramsToShare.setImageData(imageData);
				}
			}
		});
		

		oks.setComment("分享");
		oks.setSite("ShareSDK");
		oks.setSiteUrl("http://www.vote-site.example/voterlt/" + ids + ".html");
		oks.setVenueName("ShareSDK");
		oks.setVenueDescription("This is a beautiful place!");

		oks.setShareFromQQAuthSupport(false);
		// These eight platforms are kept out of the share grid.
		oks.addHiddenPlatform(QZone.NAME);
		oks.addHiddenPlatform(WechatFavorite.NAME);
		oks.addHiddenPlatform(Email.NAME);
		oks.addHiddenPlatform(GooglePlus.NAME);
		oks.addHiddenPlatform(Pinterest.NAME);
		oks.addHiddenPlatform(Instagram.NAME);
		oks.addHiddenPlatform(WhatsApp.NAME);
		oks.addHiddenPlatform(Alipay.NAME);
		oks.show(context);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// On Back, the activity is finished before the event still goes to the superclass handler.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.gc();
	}
}
