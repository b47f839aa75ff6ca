/*
 * Shows one article with an optional vote. onCreate reads the article id from the launching Intent
 * and sends three POSTs for it to the getdetails endpoint: one for the article, one for up to
 * three related items and one for the vote header. The article reply fills the title, counters,
 * hero image or video page and HTML body. Its covoting value decides whether the vote area stays
 * hidden, shows selectable options or shows results. Network callbacks hand UI changes to the
 * Handler through message codes 1 to 6, and onClick routes each tap to a related article, link
 * page, comments, DianZan, ShouCang, share, vote submit, results or the text-size popup.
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
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import cn.sharesdk.alipay.share.Alipay;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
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
import com.bm.standard.adapter.VoteBrandsNoDanAdapter;
import com.bm.standard.config.IpConfig;
import com.bm.standard.entity.Votes;
import com.bm.standard.entity.VotesResult;
import com.bm.standard.fragment.LeftSlideMenuFragment;
import com.bm.standard.util.JsonUtil;
import com.bm.standard.util.Util;
import com.bm.standard.view.ParentListView;
import com.bm.standard.view.SelectPicPopupWindow;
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
 * 底部带投票的样式
 */
public class SingleBrandsAty extends Activity implements View.OnClickListener {

	// container
	private LinearLayout container;
	private VideoView videoView;
	private MediaController mediaController;
	/**
	 * Shows the article body, which is post_content with the script style appended; its settings
	 * object is also kept in webSettings so the text-size popup can change it.
	 */
	private WebView mCTWebView;
	// 文本内容标题
	private TextView txttitle, txt_author, txtauthor, txtvotetitle, txtvotetitle2,
			txt_faqiren, txtfaqiren, txtendtime,txtvotebang,txtsinglefrompinlun,txtdianzannum,txtpinglunnum;
	/**
	 * CSS appended after the post content so every img is drawn at the WebView's full width with a
	 * height that keeps its aspect ratio.
	 */
	private String script;
	// 图片内容标题
	private ImageView img_single, img_dianzan, img_shoucang;
	private RelativeLayout reimgsingle;
	// 四张图片标题
	private TextView txttitle1, txttitle2, txttitle3, txtshijian1, txtshijian2,
			txtshijian3,txtpinglun1,txtpinglun2,txtpinglun3;
	// 四张图
	private RelativeLayout rimg1, rimg2, rimg3;
	private ImageView fourbrandimgleft, fourbrandimgleft2, fourbrandimgleft3;

	/**
	 * Read once in onCreate before initVoteView runs, because initVoteView sizes the image boxes
	 * from screenWidth and would get 0 without it.
	 */
	private int screenWidth, screenHeight;
	private DisplayMetrics dm;
	private int videoWidth, videoHeight;
	private Typeface face;
	// 新的布局
	private RelativeLayout re_img_from;
	private TextView txt_jianjie, txt_laiyuan;
	/**
	 * Copied from the Intent extras "id" and "flag"; idExtra is the tid for all three getdetails
	 * requests and the id put into share links, and this class passes "no" as flag when it opens a
	 * related article.
	 */
	String idExtra, isflag;

	/**
	 * Replaced by the parsed article list in getData's callback; every reader uses index 0, so
	 * code that runs before that reply arrives must check isEmpty first, as most click cases do.
	 */
	private List<Map<String, Object>> articleList = new ArrayList<Map<String, Object>>();

	private ImageView img_resize;
	private ViewGroup.LayoutParams imgpa;
	/**
	 * First fetched in initVoteView and fetched again from the same WebView in setData; the
	 * text-size listener changes the body text through this reference.
	 */
	private WebSettings webSettings;

	private int intPositionWhenPause = -1;
	private ProgressBar progressBar; // 进度条显示 通用
	/**
	 * Becomes true after the first DianZan success in this activity, so a later success only shows
	 * a toast and does not change the icon or counter again; flag2 works the same way for
	 * ShouCang.
	 */
	private boolean flag = false;
	private boolean flag2 = false;

	/**
	 * Parsed from the article reply; a value of 1 makes message 3 show the yizan2 or yishoucang
	 * drawable, and any other value shows yizan or shoucang.
	 */
	private int isdianzan, isshoucang;

	// 投票
	private TextView txtvote, txtresult;
	/**
	 * listviewvote shows selectable options through VoteBrandsNoDanAdapter over voteoplist, and
	 * listviewresult shows counts through HasVoteAdapter over voteoplist2; messages 4 and 5 show
	 * one and hide the other.
	 */
	private ParentListView listviewvote, listviewresult;
	private LinearLayout liref;
	private TextView txt_middle,txtline;
	/**
	 * Vote header parsed from getVoteData's reply; index 0 supplies the title, description, end
	 * time, creator name and the ismany value sent when a vote is submitted.
	 */
	private List<Map<String, Object>> votelist = null;
	// 投票答案数据
	private List<Votes> voteoplist = null;
	private List<VotesResult> voteoplist2 = null;
	ArrayList<String> optionParams2 = null;
	// 适配器
	private VoteBrandsNoDanAdapter adapter;
	private HasVoteAdapter adapter2;

	// Rl
	private RelativeLayout resingletitle2, resinglefromwenzhang2,
			resinglevotetitle, resurfaceview;

	/**
	 * Related items from getAboutData; only the first three are shown, and the title click cases
	 * check its size before they read an item's tid.
	 */
	private List<Map<String, Object>> listabout = null;
	private WebView mLJWebView = null;// WebView控件

	/**
	 * Created while the activity is constructed on the main thread, so it handles messages there.
	 * Codes: 1 DianZan succeeded, 2 ShouCang succeeded, 3 set both icons from the loaded state, 4
	 * show vote options, 5 show vote results, 6 a vote was accepted so results are fetched again.
	 */
	private Handler handle = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (!flag) {
					img_dianzan.setImageDrawable(getResources().getDrawable(
							R.drawable.yizan2));
					// The counter is the loaded post_like plus one and does not come from the
					// server reply; for example 41 becomes "42", 999 becomes "1000" and 1000 or
					// more shows "999+".
					int sum=Integer.parseInt(articleList.get(0).get("post_like")
							.toString());
					int sum2=sum+1;
					if(sum>999){
						txtdianzannum.setText("999+");
					}else {
						txtdianzannum.setText(String.valueOf(sum2));
					}
					flag = true;
				} else {
					getToa("已点赞");
				}
				break;
			case 2:
				if (!flag2) {
					img_shoucang.setImageDrawable(getResources().getDrawable(
							R.drawable.yishoucang));
					flag2 = true;
				} else {
					getToa("已收藏");
				}
				break;
			// Runs once per article load and sets both icons from the isdianzan and isshoucang
			// state parsed in getData.
			case 3:
				if (isdianzan == 1) {
					img_dianzan.setImageDrawable(getResources().getDrawable(
							R.drawable.yizan2));
				} else {
					img_dianzan.setImageDrawable(getResources().getDrawable(
							R.drawable.yizan));
				}
				if (isshoucang == 1) {
					img_shoucang.setImageDrawable(getResources().getDrawable(
							R.drawable.yishoucang));
				} else {
					img_shoucang.setImageDrawable(getResources().getDrawable(
							R.drawable.shoucang));
				}
				break;
			// Options mode: the option list plus both the submit and the results buttons are
			// shown, and the header rows and divider lines appear with them.
			case 4:
				listviewvote.setVisibility(View.VISIBLE);
				listviewresult.setVisibility(View.GONE);
				txtvote.setVisibility(View.VISIBLE);
				txtresult.setVisibility(View.VISIBLE);
				resingletitle2.setVisibility(View.VISIBLE);
				resinglefromwenzhang2.setVisibility(View.VISIBLE);
				resinglevotetitle.setVisibility(View.VISIBLE);
				txt_middle.setVisibility(View.VISIBLE);
				txtline.setVisibility(View.VISIBLE);
				break;
			// Results mode: the result list replaces the options and both buttons are hidden, so a
			// user cannot vote again from this screen.
			case 5:
				listviewvote.setVisibility(View.GONE);
				listviewresult.setVisibility(View.VISIBLE);
				txtvote.setVisibility(View.GONE);
				txtresult.setVisibility(View.GONE);
				resingletitle2.setVisibility(View.VISIBLE);
				resinglefromwenzhang2.setVisibility(View.VISIBLE);
				resinglevotetitle.setVisibility(View.VISIBLE);
				txt_middle.setVisibility(View.VISIBLE);
				txtline.setVisibility(View.VISIBLE);
				break;
			// Sent after a vote is accepted; it loads results for the article's covoting id, which
			// ends in message 5.
			case 6:
				getVoteAnswerData2(articleList.get(0).get("covoting")
						.toString());
				break;
			}
		};
	};
	private HttpUtils httputils;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The platform requires window features to be requested before setContentView, so this
		// call has to come first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.singlebrands_vote_aty);
		// ShareSDK is initialised here so the share dialog built in showShare can be used later.
		ShareSDK.initSDK(this);
		httputils = new HttpUtils();
		articleList = new ArrayList<Map<String, Object>>();
		listabout = new ArrayList<Map<String, Object>>();
		// 字体
		face = Typeface.createFromAsset(getAssets(), "fonts/huawenzhongsong.ttf");
		// Screen size is captured before initVoteView because the image boxes there are sized from
		// screenWidth.
		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		// Views are looked up before any request is sent, because the callbacks write straight
		// into these fields.
		initVoteView();
		Intent intent = this.getIntent();
		idExtra = intent.getStringExtra("id");
		isflag = intent.getStringExtra("flag");
		// All three requests post the same tid to getdetails and may finish in any order; each
		// callback parses its own part of the reply and fills only its own views.
		getData(idExtra);
		getAboutData(idExtra);
		getVoteData(idExtra);
	}
	/**
	 * 获取文章详情
	 * 
	 * @param ids
	 */
	public void getData(String ids) {
		RequestParams param = new RequestParams();
		param.addBodyParameter("tid", ids);
		// The logged-in uid is sent with the request, and an empty uid is sent as "0".
		Map<String, Object> map = LeftSlideMenuFragment.getUser();
		String uids = map.get("uid").toString();
		if (uids.equals("")) {
			uids = "0";
		}
		param.addBodyParameter("uid", uids);

		httputils.send(HttpRequest.HttpMethod.POST,
				IpConfig.getServerPath("getdetails"), param,
				new RequestCallBack() {

					@Override
					public void onFailure(HttpException error, String message) {

					}

					@Override
					public void onSuccess(ResponseInfo responseInfo) {
						// Parses the article list and the two user states, then queues message 3
						// before calling setData directly. Any exception, from the parse or from
						// setData, is caught and printed, which can leave part of the page
						// unfilled; a failed request has an empty handler and leaves the page
						// unchanged.
						String resultJson = responseInfo.result.toString();
						try {
							Log.i("ct", "resultJson==" + resultJson);
							articleList = JsonUtil.getArticleDatas(resultJson);
							isdianzan = JsonUtil.getDetailsLike(resultJson);
							isshoucang = JsonUtil
									.getDetailsFavorite(resultJson);
							Message msg = new Message();
							msg.what = 3;
							handle.sendMessage(msg);
							setData();

						} catch (Exception e) {
							e.printStackTrace();

						}
					}
				});

	}

	/**
	 * Fills the article views from articleList.get(0). Every key it reads must be present, because
	 * a missing key makes toString throw and stops the rest of the method inside the caller's try.
	 */
	public void setData() {
		Map<String, Object> map1 = articleList.get(0);
		// An empty post_excerpt hides the link row liref and uses one pair of label texts; a
		// non-empty one shows liref, which opens that excerpt as a URL in LoadWebAty, and uses the
		// other pair. The author and time line is the same in both branches.
		if (map1.get("post_excerpt").toString().equals("")) {
			liref.setVisibility(View.GONE);
			txt_author.setText("作者：");
			txtvotebang.setText("相关阅读");
			txtauthor.setText(map1.get("post_author_name").toString() + "  "
					+ JsonUtil.getTime(map1.get("post_modified").toString()));
		} else {
			liref.setVisibility(View.VISIBLE);
			txt_author.setText("来源：");
			txtvotebang.setText("相关产品");
			txtauthor.setText(map1.get("post_author_name").toString() + "  "
					+ JsonUtil.getTime(map1.get("post_modified").toString()));
		}
		// An empty post_video shows the smeta image in the hero box. Otherwise the hero box is
		// hidden and the post_video URL is loaded into webview2 with JavaScript and zoom on; its
		// WebViewClient loads every clicked link inside that same view.
		String vurl = map1.get("post_video").toString();
		String img_url = map1.get("smeta").toString();
		// 判断是否是视频 vurl是地址
		if (vurl.equals("")) {
			container.setVisibility(View.GONE);
			reimgsingle.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(img_url, img_single);
		} else {
			container.setVisibility(View.VISIBLE);
			reimgsingle.setVisibility(View.GONE);
			mLJWebView = (WebView) this.findViewById(R.id.webview2);
			WebSettings settings = mLJWebView.getSettings();
			settings.setUseWideViewPort(true);
			settings.setSupportZoom(true);
			settings.setBuiltInZoomControls(true);
			settings.setJavaScriptEnabled(true);
			settings.setLoadWithOverviewMode(true);
			mLJWebView.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					System.out.println("跳的URL =" + url);
					view.loadUrl(url);
					return true;
				}
			});
			// 加载网页
			mLJWebView.loadUrl(vurl);

		}
		// 判断是不是新的样式 跳转
		if (map1.get("post_smeta_type").toString().equals("")
				&& map1.get("post_smeta_desc").toString().equals("")) {
			txt_jianjie.setVisibility(View.GONE);
			txt_laiyuan.setVisibility(View.GONE);
			re_img_from.setVisibility(View.GONE);
		} else if (map1.get("post_smeta_type").toString().indexOf(" ") > -1
				&& map1.get("post_smeta_desc").toString().indexOf(" ") > -1) {
			txt_jianjie.setVisibility(View.GONE);
			txt_laiyuan.setVisibility(View.GONE);
			re_img_from.setVisibility(View.GONE);
		} else {
			txt_jianjie.setText(map1.get("post_smeta_type").toString());
			txt_laiyuan.setText(map1.get("post_smeta_desc").toString());
			txt_jianjie.setVisibility(View.VISIBLE);
			txt_laiyuan.setVisibility(View.VISIBLE);
			re_img_from.setVisibility(View.VISIBLE);
		}
		txttitle.setText(map1.get("post_title").toString());
		// A view count above 9999 shows "1w+": 12000 shows "1w+" and 9999 shows "9999". A value
		// that is not a number throws here.
		if(Integer.parseInt(map1.get("post_hits").toString())>9999){
			txtsinglefrompinlun.setText("1w+");
		}else {
			txtsinglefrompinlun.setText(map1.get("post_hits").toString());
		}
		script = "<style>img{width:100%;height:auto}</style>";
		// A comment count above 999 shows "999+"; the like count below uses the same cut-off.
		if(Integer.parseInt(map1.get("comment_count").toString())>999){
			txtpinglunnum.setText("999+");
		}else {
			txtpinglunnum.setText(map1.get("comment_count").toString());
		}
		webSettings = mCTWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// 设置排版优化
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);

		// The style block goes after the content and is still applied to its images. With a null
		// base URL, only absolute image and link URLs in post_content can load.
		StringBuilder sb = new StringBuilder();
		sb.append(map1.get("post_content").toString());
		sb.append(script);
		Log.i("ct", "sb==" + sb.toString() + "  " + script);

		mCTWebView.loadDataWithBaseURL(null, sb.toString(), "text/html",
				"utf-8", null);
		//点赞数量
		int sum=Integer.parseInt(map1.get("post_like")
				.toString());
		Log.i("ct", "点赞数量=="+sum);
		if(sum>999){
			txtdianzannum.setText("999+");
		}else {
			txtdianzannum.setText(map1.get("post_like")
					.toString());
		}
		
		// 是否显示投票
		String vids3 = map1.get("covoting").toString();
		IsVoteOrResult(vids3);

	}

	/**
	 * A value that is not an integer throws NumberFormatException, which reaches the try in
	 * getData's callback. For 0 the vote area stays hidden; any other id asks getVote whether
	 * options or results should be shown.
	 */
	public void IsVoteOrResult(String vids3) {
		// 开始网络请求
		int codes = Integer.parseInt(vids3);
		if (codes == 0) {
			listviewvote.setVisibility(View.GONE);
			listviewresult.setVisibility(View.GONE);
			txtvote.setVisibility(View.GONE);
			txtresult.setVisibility(View.GONE);
			resingletitle2.setVisibility(View.GONE);
			resinglefromwenzhang2.setVisibility(View.GONE);
			resinglevotetitle.setVisibility(View.GONE);
			txt_middle.setVisibility(View.GONE);

		} else {
			getVoteCode(codes);
		}

	}

	private void dosomething(String ss) {
		Toast.makeText(this, "dosomething==" + ss, 1000).show();
	}

	/**
	 * Last code returned by getVote: 200 loads the options, 400 loads the results, and any other
	 * code leaves the vote area hidden.
	 */
	int recode;
	/**
	 * 判断是否是投票
	 */
	public void getVoteCode(final int ids) {
		RequestParams param = new RequestParams();
		param.addBodyParameter("id", ids + "");
		Map<String, Object> map = LeftSlideMenuFragment.getUser();
		String uids = map.get("uid").toString();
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
						Log.i("ct","resultJson==="+resultJson);
						
						try {
							recode = JsonUtil.getVoteCode(resultJson);
							if (recode == 200) {
								getVoteAnswerData(ids + "");
							} else if (recode == 400) {
								getVoteAnswerData2(ids + "");
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});

	}

	/**
	 * 投票答案数据
	 * 
	 * @param ids
	 */
	public void getVoteAnswerData(String ids) {

		RequestParams param = new RequestParams();
		param.addBodyParameter("id", ids);
		Map<String, Object> map2 = LeftSlideMenuFragment.getUser();
		String uids = map2.get("uid").toString();
		if (uids.equals("")) {
		}
		

		httputils.send(HttpRequest.HttpMethod.POST,
				IpConfig.getServerPath("getVote"), param,
				new RequestCallBack() {

					@Override
					public void onFailure(HttpException error, String message) {

					}

					@Override
					public void onSuccess(ResponseInfo responseInfo) {
						String resultJson = responseInfo.result.toString();

						try {
							voteoplist = JsonUtil.getVoteAnswer2(resultJson);
							setadapter();
							Message msg = new Message();
							msg.what = 4;
							handle.sendMessage(msg);

						} catch (Exception e) {
							e.printStackTrace();

						}
					}
				});

	}

	/**
	 * On the first call it builds the adapter with the screen size, attaches it and sets the list
	 * height with Util.setListViewHeight. Later calls only pass the new list to onDataChange, so
	 * the height is not measured again.
	 */
	private void setadapter() {
		if (adapter == null) {
			adapter = new VoteBrandsNoDanAdapter(this,screenWidth,screenHeight);
			adapter.setSingle_data(voteoplist);
			adapter.notifyDataSetChanged();
			listviewvote.setAdapter(adapter);
			Util.setListViewHeight(listviewvote);
		} else {
			adapter.onDataChange(voteoplist);
		}

	}

	/**
	 * Loads vote counts from getVoteResult into voteoplist2 and switches to results mode. It is
	 * reached from getVoteCode on code 400, from message 6 after voting, and from the results
	 * button.
	 */
	public void getVoteAnswerData2(String ids) {

		RequestParams param = new RequestParams();
		param.addBodyParameter("id", ids);
		Map<String, Object> map2 = LeftSlideMenuFragment.getUser();
		String uids = map2.get("uid").toString();
		if (uids.equals("")) {
		}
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
							voteoplist2 = JsonUtil.getVoteAnswer(resultJson);
							Log.i("ct","json=="+resultJson);
							setadapter2();
							Message msg = new Message();
							msg.what = 5;
							handle.sendMessage(msg);

						} catch (Exception e) {
							e.printStackTrace();

						}
					}
				});

	}

	/**
	 * Works like setadapter: the first call creates, attaches and measures HasVoteAdapter, and
	 * later calls only pass voteoplist2 to onDataChange.
	 */
	private void setadapter2() {
		if (adapter2 == null) {
			adapter2 = new HasVoteAdapter(this);
			adapter2.setmList(voteoplist2);
			adapter2.notifyDataSetChanged();
			listviewresult.setAdapter(adapter2);
			Util.setListViewHeight(listviewresult);
		} else {
			adapter2.onDataChange(voteoplist2);
		}

	}

	/**
	 * 获取投票内容
	 * 
	 * @param ids
	 */
	public void getVoteData(String ids) {

		RequestParams param = new RequestParams();
		param.addBodyParameter("tid", ids);
		Map<String, Object> map = LeftSlideMenuFragment.getUser();
		String uids = map.get("uid").toString();
		if (uids.equals("")) {
			uids = "0";
		}
		param.addBodyParameter("uid", uids);

		httputils.send(HttpRequest.HttpMethod.POST,
				IpConfig.getServerPath("getdetails"), param,
				new RequestCallBack() {

					@Override
					public void onFailure(HttpException error, String message) {

					}

					@Override
					public void onSuccess(ResponseInfo responseInfo) {
						String resultJson = responseInfo.result.toString();

						try {
							votelist = JsonUtil
									.getSingleBrandVoteData(resultJson);
							setVoteData();

						} catch (Exception e) {
							e.printStackTrace();

						}
					}
				});

	}

	/**
	 * Reads index 0 of votelist, so an empty parse result throws here and the exception is caught
	 * in the callback.
	 */
	public void setVoteData() {
		Map<String, Object> map = votelist.get(0);
		txtvotetitle.setText(map.get("title").toString());
		txtvotetitle2.setText(map.get("description").toString());
		txtendtime.setText(JsonUtil.getTime(map.get("endtime").toString()));
		txtfaqiren.setText(map.get("user_nicename").toString());

	}

	/**
	 * Sends a third getdetails request whose reply getSingleBrand3 turns into the related item
	 * list.
	 */
	public void getAboutData(String ids) {

		RequestParams param = new RequestParams();
		param.addBodyParameter("tid", ids);
		Map<String, Object> map = LeftSlideMenuFragment.getUser();
		String uids = map.get("uid").toString();
		if (uids.equals("")) {
			uids = "0";
		}
		param.addBodyParameter("uid", uids);

		httputils.send(HttpRequest.HttpMethod.POST,
				IpConfig.getServerPath("getdetails"), param,
				new RequestCallBack() {

					@Override
					public void onFailure(HttpException error, String message) {

					}

					@Override
					public void onSuccess(ResponseInfo responseInfo) {
						String resultJson = responseInfo.result.toString();

						try {
							listabout = JsonUtil.getSingleBrand3(resultJson);
							setData2();

						} catch (Exception e) {
							e.printStackTrace();

						}
					}
				});

	}

	/**
	 * Fills the three related slots by position: items past the third are ignored, and if there
	 * are fewer items the remaining slots keep their layout defaults. Each slot gets an image,
	 * title, time and comment count.
	 */
	public void setData2() {
		// 设置数据
		for (int i = 0; i < listabout.size(); i++) {
			if (i == 0) {
				Map<String, Object> mapa = listabout.get(0);
				ImageLoader.getInstance().displayImage(
						mapa.get("smeta").toString(), fourbrandimgleft);
				txttitle1.setText(mapa.get("post_title").toString());
				txtshijian1.setText(JsonUtil.getTime(mapa.get("post_modified")
						.toString()));
				txtpinglun1.setText(mapa.get("comment_count")
						.toString()+"评论");
			} else if (i == 1) {
				Map<String, Object> mapb = listabout.get(1);
				ImageLoader.getInstance().displayImage(
						mapb.get("smeta").toString(), fourbrandimgleft2);
				txttitle2.setText(mapb.get("post_title").toString());
				txtshijian2.setText(JsonUtil.getTime(mapb.get("post_modified")
						.toString()));
				txtpinglun2.setText(mapb.get("comment_count")
						.toString()+"评论");
			} else if (i == 2) {
				Map<String, Object> mapc = listabout.get(2);
				ImageLoader.getInstance().displayImage(
						mapc.get("smeta").toString(), fourbrandimgleft3);
				txttitle3.setText(mapc.get("post_title").toString());
				txtshijian3.setText(JsonUtil.getTime(mapc.get("post_modified")
						.toString()));
				txtpinglun3.setText(mapc.get("comment_count")
						.toString()+"评论");
			}
		}

	}

	/**
	 * 初始化vote view
	 */
	public void initVoteView() {
		votelist = new ArrayList<Map<String, Object>>();
		voteoplist = new ArrayList<Votes>();
		voteoplist2 = new ArrayList<VotesResult>();
		// 新的样式
		re_img_from = (RelativeLayout) findViewById(R.id.reimgfrom);
		txt_jianjie = (TextView) findViewById(R.id.tv_jianjie);
		txt_laiyuan = (TextView) findViewById(R.id.tv_laiyuan);
		txt_jianjie.setVisibility(View.GONE);
		txt_laiyuan.setVisibility(View.GONE);
		re_img_from.setVisibility(View.GONE);

		// 投票
		listviewvote = (ParentListView) findViewById(R.id.singlebrandvotelistview);
		listviewresult = (ParentListView) findViewById(R.id.singlebrandvotelistview2);
		listviewvote.setVisibility(View.GONE);
		listviewresult.setVisibility(View.GONE);
		// RL
		resingletitle2 = (RelativeLayout) findViewById(R.id.resingletitle2);
		resinglefromwenzhang2 = (RelativeLayout) findViewById(R.id.resinglefromwenzhang2);
		resinglevotetitle = (RelativeLayout) findViewById(R.id.resinglevotetitle);
		txt_middle = (TextView) findViewById(R.id.midline2);
		txtline=(TextView) findViewById(R.id.txtline);
		resingletitle2.setVisibility(View.GONE);
		resinglefromwenzhang2.setVisibility(View.GONE);
		resinglevotetitle.setVisibility(View.GONE);
		txt_middle.setVisibility(View.GONE);
		txtline.setVisibility(View.GONE);
		// web
		mCTWebView = (WebView) findViewById(R.id.web);
		webSettings = mCTWebView.getSettings();
		// txt
		txttitle = (TextView) findViewById(R.id.txtsingletitle);
		txt_author = (TextView) findViewById(R.id.txtsinglefromwenzhang);
		txtauthor = (TextView) findViewById(R.id.txtsinglefromzhe);
		txtvotetitle = (TextView) findViewById(R.id.txtsingletitle2);
		txtvotetitle2 = (TextView) findViewById(R.id.txtsinglevotetitle);
		txt_faqiren = (TextView) findViewById(R.id.txtsinglefromwenzhang2);
		txtfaqiren = (TextView) findViewById(R.id.txtsinglefromzhe2);
		txtendtime = (TextView) findViewById(R.id.txtendtime2);
		txtvote = (TextView) findViewById(R.id.btn_toupiao);
		txtresult = (TextView) findViewById(R.id.txt_result);
		txtvote.setVisibility(View.GONE);
		txtresult.setVisibility(View.GONE);
		//相关阅读
		txtvotebang=(TextView) findViewById(R.id.txtvotebang);
		//浏览量
		txtsinglefrompinlun=(TextView) findViewById(R.id.txtsinglefrompinlun);
		//点赞数量
		txtdianzannum=(TextView) findViewById(R.id.txt_dianzannum);
		//评论数量
		txtpinglunnum=(TextView) findViewById(R.id.txt_pinglunnum);

		img_resize = (ImageView) findViewById(R.id.img_resize);
		img_resize.setOnClickListener(this);

		img_dianzan = (ImageView) findViewById(R.id.img_dianzan);
		img_shoucang = (ImageView) findViewById(R.id.img_shoucang);
		// 视频
		container = (LinearLayout) findViewById(R.id.container);

		img_single = (ImageView) findViewById(R.id.img_single);
		reimgsingle = (RelativeLayout) findViewById(R.id.reimg_single);
		container.setVisibility(View.GONE);
		reimgsingle.setVisibility(View.GONE);
		txttitle1 = (TextView) findViewById(R.id.fourbrandtxttitle);
		txttitle2 = (TextView) findViewById(R.id.fourbrandtxttitle2);
		txttitle3 = (TextView) findViewById(R.id.fourbrandtxttitle3);

		txttitle1.setOnClickListener(this);
		txttitle2.setOnClickListener(this);
		txttitle3.setOnClickListener(this);

		// 四图 时间
		txtshijian1 = (TextView) findViewById(R.id.fourbrandshijian);
		txtshijian2 = (TextView) findViewById(R.id.fourbrandshijian2);
		txtshijian3 = (TextView) findViewById(R.id.fourbrandshijian3);

		//评论
		txtpinglun1=(TextView) findViewById(R.id.txts_pinlunnum);
		txtpinglun2=(TextView) findViewById(R.id.txts_pinlunnum2);
		txtpinglun3=(TextView) findViewById(R.id.txts_pinlunnum3);
		
		
		// rl 4
		rimg1 = (RelativeLayout) findViewById(R.id.image);
		rimg2 = (RelativeLayout) findViewById(R.id.image2);
		rimg3 = (RelativeLayout) findViewById(R.id.image3);
		// 4张图
		imgpa = rimg1.getLayoutParams();
		// Each related image box is a third of the screen wide with a 16:9 height in integer
		// maths; on a 1080-pixel screen the width is 360 and the height is 360/16 = 22, times 9 =
		// 198.
		imgpa.width = screenWidth / 3;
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
		// 设置图片
		fourbrandimgleft = (ImageView) findViewById(R.id.fourbrandimgleft);
		fourbrandimgleft2 = (ImageView) findViewById(R.id.fourbrandimgleft2);
		fourbrandimgleft3 = (ImageView) findViewById(R.id.fourbrandimgleft3);
		imgpa = fourbrandimgleft.getLayoutParams();
		imgpa.height = (screenWidth / 3) / 16 * 9;
		imgpa.width = screenWidth / 3;
		fourbrandimgleft.setLayoutParams(imgpa);
		imgpa = fourbrandimgleft2.getLayoutParams();
		imgpa.height = (screenWidth / 3) / 16 * 9;
		imgpa.width = screenWidth / 3;
		fourbrandimgleft2.setLayoutParams(imgpa);
		imgpa = fourbrandimgleft3.getLayoutParams();
		imgpa.height = (screenWidth / 3) / 16 * 9;
		imgpa.width = screenWidth / 3;
		fourbrandimgleft3.setLayoutParams(imgpa);
		// 图片标题
		imgpa = reimgsingle.getLayoutParams();
		imgpa.width = screenWidth;
		imgpa.height = (screenWidth / 16) * 9;
		reimgsingle.setLayoutParams(imgpa);

		imgpa = img_single.getLayoutParams();
		imgpa.height = (screenWidth / 16) * 9;
		imgpa.width = screenWidth;
		img_single.setLayoutParams(imgpa);

		// typeface
		txttitle.setTypeface(face);
		txt_author.setTypeface(face);
		txtauthor.setTypeface(face);
		txtvotetitle.setTypeface(face);
		txtvotetitle2.setTypeface(face);
		txt_faqiren.setTypeface(face);
		txtfaqiren.setTypeface(face);
		txtendtime.setTypeface(face);
		txtvote.setTypeface(face);
		txtresult.setTypeface(face);
		txtvotebang.setTypeface(face);
		txtsinglefrompinlun.setTypeface(face);

		// LI
		liref = (LinearLayout) findViewById(R.id.lihref);
		findViewById(R.id.lisigpinlun).setOnClickListener(this);
		findViewById(R.id.lisigfenxiang).setOnClickListener(this);
		findViewById(R.id.lisigdianzan).setOnClickListener(this);
		findViewById(R.id.lisigshoucang).setOnClickListener(this);
		liref.setOnClickListener(this);
		txtvote.setOnClickListener(this);
		txtresult.setOnClickListener(this);

	}

	/**
	 * Handles every tap on this screen by view id; the cases that read articleList, except vote
	 * submit and results, return early while it is empty.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Opens a new instance of this activity for the related item's tid with flag "no"; the
		// size check skips the tap when that slot has no item.
		case R.id.fourbrandtxttitle:
			if (listabout.size() < 1)
				break;
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("id", listabout.get(0).get("tid").toString());
			bundle.putString("flag", "no");
			intent.setClass(this, SingleBrandsAty.class);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		case R.id.fourbrandtxttitle2:
			if (listabout.size() < 2)
				break;
			Intent intent2 = new Intent();
			Bundle bundle2 = new Bundle();
			bundle2.putString("id", listabout.get(1).get("tid").toString());
			bundle2.putString("flag", "no");
			intent2.setClass(this, SingleBrandsAty.class);
			intent2.putExtras(bundle2);
			startActivity(intent2);
			break;
		case R.id.fourbrandtxttitle3:
			if (listabout.size() < 3)
				break;
			Intent intent3 = new Intent();
			Bundle bundle3 = new Bundle();
			bundle3.putString("id", listabout.get(2).get("tid").toString());
			bundle3.putString("flag", "no");
			intent3.setClass(this, SingleBrandsAty.class);
			intent3.putExtras(bundle3);
			startActivity(intent3);
			break;
		// Shows the text-size popup at the bottom centre of R.id.main; its buttons are handled by
		// itemsOnClick.
		case R.id.img_resize:
			// 实例化SelectPicPopupWindow
			menuWindow = new SelectPicPopupWindow(SingleBrandsAty.this,
					itemsOnClick);
			menuWindow.showAtLocation((View) SingleBrandsAty.this
					.findViewById(R.id.main), Gravity.BOTTOM
					| Gravity.CENTER_HORIZONTAL, 0, 0);

			break;
		// Opens LoadWebAty with post_excerpt as the url and object_id as the id; this row is only
		// visible when that excerpt is non-empty.
		case R.id.lihref:
			if (articleList.isEmpty())
				break;
			String takeOrderUrl = articleList.get(0).get("post_excerpt").toString();
			String takeOrderid = articleList.get(0).get("object_id").toString();
			Log.i("ct", "下单链接=="+takeOrderUrl);
			Intent intentthree = new Intent();
			Bundle bundlethree = new Bundle();
			bundlethree.putString("url", takeOrderUrl);
			bundlethree.putString("id", takeOrderid);
			bundlethree.putString("flag", "no");
			intentthree.setClass(this, LoadWebAty.class);
			intentthree.putExtras(bundlethree);
			startActivity(intentthree);
			break;
		// When isdianzan is 1 a toast is shown, but DianZan is still sent in both cases.
		case R.id.lisigdianzan:
			if (articleList.isEmpty())
				break;
			if (isdianzan == 1) {
				getToa("已经点赞了");
			}
			DianZan();
			break;
		// Opens the comment list for the article's object_id.
		case R.id.lisigpinlun:
			if (articleList.isEmpty())
				break;
			Intent intentpinglun = new Intent();
			Bundle bundlepinglun=new Bundle();
			bundlepinglun.putString("id", articleList.get(0).get("object_id").toString());
			intentpinglun.setClass(this, CommentListAty.class);
			intentpinglun.putExtras(bundlepinglun);
			startActivity(intentpinglun);
			break;
		// ShouCang is sent only with a non-empty uid; an empty uid just shows a toast.
		case R.id.lisigshoucang:
			if (articleList.isEmpty())
				break;
			// 判断用户账号是否为空
			Map<String, Object> map = LeftSlideMenuFragment.getUser();
			String uids = map.get("uid").toString();
			if (uids.equals("")) {
				getToa("尚未登录!");
			} else {
				ShouCang();
			}
			break;
		// 分享
		case R.id.lisigfenxiang:
			try {
				showShare(this, null, true, idExtra);
			} catch (IOException e) {
				e.printStackTrace();
			}
			break;
		// Gathers the chosen option values from the adapter's map and from getVoteparam into one
		// list. Each value is appended to the URL as "&vote[]=value", while id, ismany and uid go
		// in the POST body. This path needs adapter, articleList and votelist to be loaded,
		// because they are read without checks.
		case R.id.btn_toupiao:
			optionParams2 = new ArrayList<String>();
			ArrayList<String> optionParams = new ArrayList<String>();
			// 判断是否是单选多选
			Map<String,Object> singmap=adapter.getMap();
			Log.i("ct", "singmap.size()="+singmap.size());
			for (Object obj : singmap.values()) {
				String singids = String.valueOf(obj); // 拿到value
				optionParams.add(singids);
			}
			optionParams2 = adapter.getVoteparam();
			if (optionParams2 != null) {
				for (int i = 0; i < optionParams2.size(); i++) {
					String moreids = optionParams2.get(i);
					optionParams.add(moreids);
				}
			}
			Log.i("ct", "singmap.size2()="+singmap.size());
			// 网络请求uid id ismany[]
			RequestParams param = new RequestParams();
			param.addBodyParameter("id", articleList.get(0).get("covoting")
					.toString());
			param.addBodyParameter("ismany", votelist.get(0).get("ismany")
					.toString());
			StringBuilder sb = new StringBuilder(IpConfig.getServerPath("votePost"));

			for (int i = 0; i < optionParams.size(); i++) {
				sb.append("&vote[]=" + optionParams.get(i));
			}
			Map<String, Object> map2 = LeftSlideMenuFragment.getUser();
			String uids2 = map2.get("uid").toString();
			if (uids2.equals("")) {
				uids2 = "0";
			}
			param.addBodyParameter("uid", uids2);
			httputils.send(HttpRequest.HttpMethod.POST, sb.toString(), param,
					new RequestCallBack() {

						@Override
						public void onFailure(HttpException error, String message) {

						}

						@Override
						public void onSuccess(ResponseInfo responseInfo) {
							String resultJson = responseInfo.result.toString();

							try {
								// Only a reply whose parsed message equals the expected success
								// text sends message 6; any other reply is ignored.
								if (JsonUtil.getvotejg(resultJson)
										.equals("投票成功")) {
									Message msg = new Message();
									msg.what = 6;
									handle.sendMessage(msg);
								}

							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});

			break;
		// Loads results without voting; this reads articleList without the empty check the other
		// cases use.
		case R.id.txt_result:
			getVoteAnswerData2(articleList.get(0).get("covoting")
					.toString());
			break;
		}

	}

	/**
	 * 点赞
	 */
	public void DianZan() {
		RequestParams param = new RequestParams();
		param.addBodyParameter("id", articleList.get(0).get("object_id").toString());
		Map<String, Object> map = LeftSlideMenuFragment.getUser();
		String uids = map.get("uid").toString();
		if (uids.equals("")) {
			uids = "0";
		}
		param.addBodyParameter("uid", uids);
		httputils.send(HttpRequest.HttpMethod.POST,
				IpConfig.getServerPath("DianZan"), param,
				new RequestCallBack() {

					@Override
					public void onFailure(HttpException error, String message) {

					}

					@Override
					public void onSuccess(ResponseInfo responseInfo) {
						String resultJson = responseInfo.result.toString();
						Log.i("ct", "点赞返回数据" + resultJson);

						try {
							if (JsonUtil.getDianZan(resultJson).equals("点赞成功")) {
								Message msg = new Message();
								msg.what = 1;
								handle.sendMessage(msg);
							}

						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * 收藏
	 */
	public void ShouCang() {
		RequestParams param = new RequestParams();
		param.addBodyParameter("id", articleList.get(0).get("object_id").toString());
		Map<String, Object> map = LeftSlideMenuFragment.getUser();
		String uids = map.get("uid").toString();
		param.addBodyParameter("uid", uids);
		httputils.send(HttpRequest.HttpMethod.POST,
				IpConfig.getServerPath("shoucangVote"), param,
				new RequestCallBack() {

					@Override
					public void onFailure(HttpException error, String message) {

					}

					@Override
					public void onSuccess(ResponseInfo responseInfo) {
						String resultJson = responseInfo.result.toString();
						Log.i("ct", "收藏返回数据" + resultJson);

						try {
							if (JsonUtil.getDianZan(resultJson).equals("收藏成功")) {
								Message msg = new Message();
								msg.what = 2;
								handle.sendMessage(msg);
							}

						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * 设置文字大小监听
	 */
	SelectPicPopupWindow menuWindow;
	// 为弹出窗口实现监听类
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {

		// Resets all three size buttons first, then highlights the tapped one and applies the
		// matching size to webSettings. This changes only the article body view, not the video
		// page in webview2.
		public void onClick(View v) {
			setTextColor();
			switch (v.getId()) {
			case R.id.txt_small:
				TextView txtsmall = (TextView) SelectPicPopupWindow.mMenuView
						.findViewById(R.id.txt_small);
				txtsmall.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.btnovalresize2));
				txtsmall.setTextColor(getResources().getColor(R.color.white));
				webSettings.setTextSize(WebSettings.TextSize.SMALLER);
				break;
			case R.id.txt_zhong:
				TextView txtmiddle = (TextView) SelectPicPopupWindow.mMenuView
						.findViewById(R.id.txt_zhong);
				txtmiddle.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.btnovalresize2));
				txtmiddle
						.setTextColor(getResources().getColor(R.color.white));
				webSettings.setTextSize(WebSettings.TextSize.NORMAL);
				break;
			case R.id.txt_large:
				TextView txtlarg = (TextView) SelectPicPopupWindow.mMenuView
						.findViewById(R.id.txt_large);
				txtlarg.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.btnovalresize2));
				txtlarg.setTextColor(getResources().getColor(R.color.white));
				webSettings.setTextSize(WebSettings.TextSize.LARGER);
				break;
			default:
				break;
			}

		}

	};

	/**
	 * 字体监听还原
	 */
	private void setTextColor() {
		TextView txtsmall = (TextView) SelectPicPopupWindow.mMenuView
				.findViewById(R.id.txt_small);
		txtsmall.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.btnovalresize));
		txtsmall.setTextColor(getResources().getColor(R.color.black1));
		TextView txtmiddle = (TextView) SelectPicPopupWindow.mMenuView
				.findViewById(R.id.txt_zhong);
		txtmiddle.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.btnovalresize));
		txtmiddle.setTextColor(getResources().getColor(R.color.black1));
		TextView txtlarg = (TextView) SelectPicPopupWindow.mMenuView
				.findViewById(R.id.txt_large);
		txtlarg.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.btnovalresize));
		txtlarg.setTextColor(getResources().getColor(R.color.black1));
	}

	// 提示
	public void getToa(String str) {
		Toast.makeText(this, str, 2000).show();
	}

	/**
	 * Builds the ShareSDK one-key share dialog. The link, title URL and site URL are the article
	 * page address formed from ids with a .html suffix; the text comes from post_mime_type; the
	 * title gets a fixed prefix when post_excerpt is non-empty, the same test that shows the link
	 * row.
	 */
	public void showShare(Context context, String platformToShare,
			boolean showContentEdit, String ids) throws IOException {
		OnekeyShare oks = new OnekeyShare();
		oks.setSilent(!showContentEdit);
		if (platformToShare != null) {
			oks.setPlatform(platformToShare);
		}
		oks.setTheme(OnekeyShareTheme.CLASSIC);
		oks.setDialogMode();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();
		oks.setTitleUrl("http://www.vote-news.example/articles/" + ids + ".html");

		// text是分享文本，所有平台都需要这个字段
		oks.setText(articleList.get(0).get("post_mime_type").toString());

		if (articleList.get(0).get("post_excerpt").toString()
				.equals("")) {
			oks.setTitle(articleList.get(0).get("post_title").toString());
		} else {
			oks.setTitle("【今天买什么】"
					+ articleList.get(0).get("post_title").toString());
		}

		oks.setImageUrl("http://www.vote-news.example/themes/simplebootx_mobile/Public/images/pic300.jpg");
		// 链接
		oks.setUrl("http://www.vote-news.example/articles/" + ids + ".html");
		// For the Wechat and WechatMoments platforms, a bitmap decoded from share_icon is set as
		// the image data in place of the image URL.
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {

			@Override
			public void onShare(Platform platform,
					cn.sharesdk.framework.Platform.ShareParams paramsToShare) {
				// 自定义分享内容
				if ("Wechat".equals(platform.getName())) {
					Bitmap bm = BitmapFactory.decodeResource(getResources(),
							R.drawable.share_icon);
					paramsToShare.setImageData(bm);
				}

				if ("WechatMoments".equals(platform.getName())) {
					Bitmap bm = BitmapFactory.decodeResource(getResources(),
							R.drawable.share_icon);
					paramsToShare.setImageData(bm);
				}
			}
		});
		// comment是我对这条分享的评论，仅在人人网和QQ空间使用
		oks.setComment("分享");
		// site是分享此内容的网站名称，仅在QQ空间使用
		oks.setSite("示例资讯");
		// siteUrl是分享此内容的网站地址，仅在QQ空间使用
		oks.setSiteUrl("http://www.vote-news.example/articles/" + ids
				+ ".html");
		// venueName是分享社区名称，仅在Foursquare使用
		oks.setVenueName("ShareSDK");
		// venueDescription是分享社区描述，仅在Foursquare使用
		oks.setVenueDescription("This is a beautiful life!");

		oks.setShareFromQQAuthSupport(false);

		// These platforms are left out of the share grid; the others that ShareSDK is set up with
		// still appear.
		oks.addHiddenPlatform(QZone.NAME);
		oks.addHiddenPlatform(WechatFavorite.NAME);
		// 隐藏邮件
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
	 * Back finishes the activity, and the super call then returns its usual result for the key.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}

		return super.onKeyDown(keyCode, event);
	}
}
