/*
 * Shows one vote: an article header and a list of options, with a button that submits the chosen
 * option. onCreate reads the id extra and sends two POSTs to the same endpoint, one filling the
 * header from the article map and one building the option list. A successful vote posts what 1 to
 * the handler, which shows the server's message and reloads the options through the existing
 * adapter. The share icon opens a share dialog built from the loaded title and the id. The back
 * key and the back icon both finish the screen.
 */
package com.bm.standard.aty;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;

import com.bm.standard.R;
import com.bm.standard.adapter.NoVoteAdapter;
import com.bm.standard.config.IpConfig;
import com.bm.standard.entity.Option;
import com.bm.standard.fragment.LeftSlideMenuFragment;
import com.bm.standard.util.JsonUtil;
import com.bm.standard.view.MyListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NoVoteAty extends Activity implements View.OnClickListener {

	// xutils
	private HttpUtils httputils;

	private ImageView img_back;
	private ImageView img_votejia;

	private MyListView listview;
	private NoVoteAdapter adapter;
	private TextView largetxttitle, smalltitle, txtzuozhe, txtshijian;
	private List<Map<String, Object>> articleList;
	private List<Option> voteList;
	private Button btn_toupiao;
	int index = -1;
	/**
	 * Server message from the last vote. The callback writes it before posting to the handler, and
	 * the handler reads it.
	 */
	private String result;
	/**
	 * Vote id from the launching intent, reused by the reload after voting and by sharing.
	 */
	String id;
	private Handler handle = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Toast.makeText(NoVoteAty.this, result, Toast.LENGTH_SHORT).show();
				// Reloads the options after a successful vote; setadapter then passes them to the
				// existing adapter.
				getVoteData(id);
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.novote_aty);
		init();
		// Read before the requests, since both send it as the id parameter.
		id = getIntent().getStringExtra("id");
		getArticleData(id);
		getVoteData(id);
		// Binds the vote button. Its click does nothing until both loads have set their data.
		onclickitem();
	};

	public void init() {
		listview = (MyListView) findViewById(R.id.NoVotelistview);
		largetxttitle = (TextView) findViewById(R.id.txtsingletitle);
		smalltitle = (TextView) findViewById(R.id.txtsingletitle2);
		txtzuozhe = (TextView) findViewById(R.id.txtsinglefromzhe);
		txtshijian = (TextView) findViewById(R.id.txtendtime2);
		img_back = (ImageView) findViewById(R.id.img_votelistback);
		httputils = new HttpUtils();
		// Start empty until the callbacks replace them, so the isEmpty guards in the click
		// handlers hold before data arrives.
		articleList = new ArrayList<Map<String, Object>>();
		voteList = new ArrayList<Option>();
		btn_toupiao = (Button) findViewById(R.id.btn_toupiao);
		img_votejia = (ImageView) findViewById(R.id.img_votejia);

		img_votejia.setOnClickListener(this);

		img_back.setOnClickListener(this);

	}

	public void getArticleData(String ids) {
		RequestParams param = new RequestParams();
		param.addBodyParameter("id", ids);

		// Same endpoint as getVoteData. The two calls parse the one response differently, one into
		// article maps and one into options.
		httputils.send(HttpRequest.HttpMethod.POST, IpConfig.getServerPath("singleVotejg"), param, new RequestCallBack() {

			@Override
			public void onFailure(HttpException error, String message) {

			}

			@Override
			public void onSuccess(ResponseInfo responseInfo) {
				String resultJson = responseInfo.result.toString();

				try {
					// Replaces the list. setData1 reads only entry 0, and any exception it throws
					// is caught below and printed.
					articleList = JsonUtil.getArticleData(resultJson);

					setData1();

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		});
	}

	public void setData1() {
		Map<String, Object> map = articleList.get(0);
		largetxttitle.setText(map.get("title").toString());
		smalltitle.setText(map.get("shorttitle").toString());
		txtshijian.setText(JsonUtil.getTime(map.get("endtime").toString()));

		Log.i("游客名字==", map.get("nickname").toString());

		// A missing author arrives as the text "null" rather than a Java null, so a placeholder
		// name is shown instead.
		if (map.get("nickname").toString().equals("null")) {
			txtzuozhe.setText(" 游客");
		} else {
			txtzuozhe.setText(map.get("nickname").toString());
		}

	}

	public void getVoteData(String ids) {
		RequestParams param = new RequestParams();
		param.addBodyParameter("id", ids);

		httputils.send(HttpRequest.HttpMethod.POST, IpConfig.getServerPath("singleVotejg"), param, new RequestCallBack() {
			@Override
			public void onFailure(HttpException error, String message) {
			}

			@Override
			public void onSuccess(ResponseInfo responseInfo) {
				String resultJson = responseInfo.result.toString();
				try {
					// The first result creates the adapter and later ones refresh it, as
					// setadapter shows.
					voteList = JsonUtil.getArticleData2(resultJson);

					setadapter();

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	public void onclickitem() {

		btn_toupiao.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Nothing is sent until both loads have finished: adapter exists only after
				// setadapter(), and articleList needs its first entry for the id.
				if (adapter == null || articleList.isEmpty())
					return;
				// Index currently selected in the adapter, sent as the single vote[] value.
				final int position = adapter.getPosition();
				Log.i("ct", "下标==" + position);
				RequestParams param = new RequestParams();
				param.addBodyParameter("id", articleList.get(0).get("id").toString());
				param.addBodyParameter("vote[]", String.valueOf(position));

				// An empty uid is sent as "0".
				String uids = LeftSlideMenuFragment.getUser().get("uid").toString();
				if (uids.equals("")) {
					uids = "0";
				}
				Log.i("ct", "投票uids==" + uids);
				param.addBodyParameter("uid", uids);

				httputils.send(HttpRequest.HttpMethod.POST, IpConfig.getServerPath("VoteData"), param, new RequestCallBack() {

					@Override
					public void onFailure(HttpException error, String message) {
					}

					@Override
					public void onSuccess(ResponseInfo responseInfo) {
						String resultJson = responseInfo.result.toString();
						try {
							result = JsonUtil.getvotejg(resultJson);
							Log.i("ct", result);
							// Only this exact message triggers the handler. Any other message is
							// logged and not shown to the user.
							if (result.equals("投票成功")) {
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
		});

	}

	/**
	 * The first result creates the adapter and attaches it. Later results go through onDataChange
	 * on the existing adapter.
	 */
	private void setadapter() {
		if (adapter == null) {
			adapter = new NoVoteAdapter(this);
			adapter.setmList(voteList);
			adapter.notifyDataSetChanged();
			listview.setAdapter(adapter);
		} else {
			adapter.onDataChange(voteList);
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Releases the lists and adapter only when the screen is finishing, so a plain pause, such
		// as for the share dialog, keeps them.
		if (isFinishing()) {
			voteList = null;
			articleList = null;
			adapter = null;
		}
	}

	public void showShare(Context context, String platformToShare, boolean showContentEdit, String ids) {
		OnekeyShare oks = new OnekeyShare();

		// Silent when editing is off, so the content edit step is skipped.
		oks.setSilent(!showContentEdit);
		// With no platform given, the user picks one in the dialog.
		if (platformToShare != null) {
			oks.setPlatform(platformToShare);
		}
		oks.setTheme(OnekeyShareTheme.CLASSIC);
		oks.setDialogMode();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();
		// title标题
		oks.setTitle(articleList.get(0).get("title").toString());
		// titleUrl标题跳转链接
		oks.setTitleUrl("http://www.sampleportal-cn.example/Mobile/vote/show/id/" + ids);

		// text是分享文本
		oks.setText(articleList.get(0).get("title").toString());
		oks.setImageUrl("http://test.sampleportal.example/Public/Home/default/images/logo%20%281%29.png");
		oks.setUrl("http://www.sampleportal-cn.example/Mobile/vote/show/id/" + ids);
		// comment是对这条分享的评论
		oks.setComment("分享");

		// site是分享此内容的网站名称
		oks.setSite("ShareSDK");
		// siteUrl是分享此内容的网站地址
		oks.setSiteUrl("http://www.sampleportal-cn.example/Mobile/vote/show/id/" + ids);

		// venueName是分享社区名称
		oks.setVenueName("ShareSDK");
		// venueDescription是分享社区描述
		oks.setVenueDescription("This is a beautiful place!");
		oks.setShareFromQQAuthSupport(false);

		oks.show(context);
	}

	public void toa(String choice) {
		Toast.makeText(this, "你投的是= " + choice, 2000).show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_votelistback:
			finish();
			break;
		case R.id.img_votejia:
			// Sharing needs the loaded title, so it waits for the article data.
			if (articleList.isEmpty())
				break;
			showShare(this, null, true, id);
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the screen directly instead of asking for a second press.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
