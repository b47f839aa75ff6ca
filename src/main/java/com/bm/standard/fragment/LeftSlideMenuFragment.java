/*
 * Provides the app's slide-out side menu, which shows either a logged-in view (avatar, nickname,
 * account rows, logout) or a logged-out view (phone login plus QQ, Weibo and WeChat login rows).
 * Login state lives in the "user" shared preferences, which getUser reads and sendHttp writes. All
 * view switching goes through the fragment's handler: message 1 shows the logged-in layout and
 * message 2 logs out and shows the logged-out layout. Third-party login runs through LoginApi,
 * whose ShareSDK callback posts the profile to the server via sendHttp on a background thread.
 * That thread then saves the returned user and sends message 1 back to the handler.
 */
package com.bm.standard.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.login.demo.login.OnLoginListener;

import com.bm.standard.R;
import com.bm.standard.aty.AccountManagerAty;
import com.bm.standard.aty.PersonerCenterAty;
import com.bm.standard.aty.UserLoginAty;
import com.bm.standard.config.IpConfig;
import com.bm.standard.db.ContactDao;
import com.bm.standard.db.ContactDaoImpl;
import com.bm.standard.util.JsonUtil;
import com.bm.standard.util.Util;
import com.bm.standard.view.CircleImg;
import com.lidroid.xutils.HttpUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own click listener for every menu row and label; onCreateView must run before any
 * other method, because it assigns the views and the preference objects they use.
 */
public class LeftSlideMenuFragment extends Fragment implements View.OnClickListener {

	View view;
	private HttpUtils httputils;
	private List<Map<String, Object>> userList;
	private Typeface face;
	// 头像
	private CircleImg img_head;
	// 昵称
	private TextView txtnichen;

	private TextView txt_jifen;

	private TextView txt_mytoupiao;
	// 账号设置
	private TextView txt_zhanghao;
	// 我做的任务
	private TextView txt_zuorenwu;
	// 退出
	private TextView txt_tuichu;
	// qq登录
	private TextView txt_qq;
	// 新浪微博登录
	private TextView txt_xinlang;

	private TextView txt_line1;

	private TextView txt_line2;

	private TextView txt_line3;

	private TextView txt_line4;

	private RelativeLayout re_phone_login;

	private TextView tv_phone_login;

	private ImageView img_qqtiao;

	private ImageView img_weixintiao;

	private ImageView img_xinlangtiao;

	private LinearLayout tab_mytoupiao;

	private LinearLayout tab_myzuji;

	private LinearLayout tab_weixin;

	private LinearLayout tab_zuijinliulan;

	private LinearLayout tab_qq;

	private LinearLayout tab_tuichu;

	private LinearLayout tab_weibo;

	private LinearLayout tab_zhanghao;
	static String uids = "0";
	/**
	 * Assigned only during logout, where it removes the stored user's record by uid.
	 */
	ContactDao dao;

	/**
	 * Binds the views, wires click listeners, opens the preferences and then calls getData. The
	 * preferences must be opened before getData, because getData reads them through getUser.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ShareSDK.initSDK(getActivity());
		// Inflates with no parent and attachToRoot false; the returned view is what the fragment
		// hosts.
		view = inflater.inflate(R.layout.activity_left_fragment, null, false);

		face = Typeface.createFromAsset(getActivity().getAssets(),
				"fonts/huawenzhongsong.ttf");
		
		img_head = (CircleImg) view.findViewById(R.id.img_head);
		txtnichen = (TextView) view.findViewById(R.id.txtnichen);

		tab_mytoupiao = (LinearLayout) view.findViewById(R.id.tab_mytoupiao);
		tab_zhanghao = (LinearLayout) view.findViewById(R.id.tab_zhanghao);
		txt_line3 = (TextView) view.findViewById(R.id.txtline3);
		txt_line4 = (TextView) view.findViewById(R.id.txtline4);

		txtnichen = (TextView) view.findViewById(R.id.txtnichen);
		txt_mytoupiao = (TextView) view.findViewById(R.id.txt_mytoupiao);
		txt_zhanghao = (TextView) view.findViewById(R.id.txt_zhanghao);

		txt_tuichu = (TextView) view.findViewById(R.id.txt_tuichu);
		txt_qq = (TextView) view.findViewById(R.id.qqlogin);
		txt_xinlang = (TextView) view.findViewById(R.id.weibologin);

		re_phone_login = (RelativeLayout) view.findViewById(R.id.rephonelogin);
		tv_phone_login = (TextView) view.findViewById(R.id.tv_phone_login);

		re_phone_login.setOnClickListener(this);
		tv_phone_login.setOnClickListener(this);
		tab_mytoupiao.setOnClickListener(this);
		tab_zhanghao.setOnClickListener(this);

		view.findViewById(R.id.tab_weixin).setOnClickListener(this);
		view.findViewById(R.id.tab_qq).setOnClickListener(this);
		view.findViewById(R.id.tab_weibo).setOnClickListener(this);
		view.findViewById(R.id.tab_tuichu).setOnClickListener(this);

		view.findViewById(R.id.txt_mytoupiao).setOnClickListener(this);
		view.findViewById(R.id.txt_zhanghao).setOnClickListener(this);

		// Assigns the static preferences shared by all instances and by the static getUser, so
		// getUser has something to read only after some instance has created its view.
		sp = this.getActivity().getSharedPreferences("user",
				Context.MODE_MULTI_PROCESS);
		editor = sp.edit();

		httputils = new HttpUtils();
		userList = new ArrayList<Map<String, Object>>();

		getData();

		txtnichen.setTypeface(face);

		txt_mytoupiao.setTypeface(face);
		txt_zhanghao.setTypeface(face);
		txt_tuichu.setTypeface(face);
		txt_qq.setTypeface(face);
		txt_xinlang.setTypeface(face);
		return view;
	}

	/**
	 * Static so the static getUser can read it; it stays null until the first onCreateView runs.
	 */
	private static SharedPreferences sp;
	private SharedPreferences.Editor editor;

	/**
	 * Builds a fresh snapshot of the four stored user fields. A missing key comes back as an empty
	 * string rather than null, so callers can call toString on any value.
	 */
	public static Map<String, Object> getUser() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("uid", sp.getString("uid", ""));
		map.put("uname", sp.getString("uname", ""));
		map.put("uimg", sp.getString("uimg", ""));
		map.put("uphone", sp.getString("uphone", ""));
		return map;
	}

	/**
	 * Decides the initial layout from the stored name. An empty name shows a toast and leaves the
	 * layout as inflated; otherwise it posts message 1 with the name and avatar. The message is
	 * queued, so the handler updates the views only after onCreateView has returned.
	 */
	public void getData() {
		Map<String, Object> map = getUser();
		Log.i("ct", "sp==" + map.get("uname").toString());
		if (map.get("uname").toString().equals("")) {
			Toast.makeText(getActivity(), "请登录", 2000).show();
		} else {
			Message msg = new Message();
			Bundle b = new Bundle();
			b.putString("uname", map.get("uname").toString());
			b.putString("img", map.get("uimg").toString());
			msg.setData(b);
			msg.what = 1;
			handler.sendMessage(msg);
		}
	}

	/**
	 * Created without an explicit looper, so it is bound to the thread that constructs the
	 * fragment, and every view change runs there. The background thread in sendHttp relies on this
	 * to update the UI.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {

			case 1:
				Bundle b = msg.getData();
				String uname = b.getString("uname");
				String img = b.getString("img");
				String uid = b.getString("uid");

				view.findViewById(R.id.tab_qq).setVisibility(View.GONE);
				view.findViewById(R.id.tab_weibo).setVisibility(View.GONE);
				view.findViewById(R.id.tab_weixin).setVisibility(View.GONE);
				view.findViewById(R.id.tab_mytoupiao).setVisibility(
						View.VISIBLE);
				view.findViewById(R.id.tab_tuichu).setVisibility(View.VISIBLE);
				view.findViewById(R.id.tab_zhanghao)
						.setVisibility(View.VISIBLE);
				view.findViewById(R.id.txtline3).setVisibility(View.VISIBLE);
				view.findViewById(R.id.txtline4).setVisibility(View.VISIBLE);

				view.findViewById(R.id.img_qqtiao).setVisibility(View.GONE);
				view.findViewById(R.id.img_xinlangtiao)
						.setVisibility(View.GONE);
				view.findViewById(R.id.img_weixintiao)
						.setVisibility(View.GONE);

				re_phone_login.setVisibility(View.GONE);
				tv_phone_login.setVisibility(View.GONE);

				// An empty avatar URL gets a random placeholder image from Util; any other value
				// is loaded asynchronously by ImageLoader into the circular head view.
				if (img.equals("")) {
					int jg = Util.getsuijishu();
					Util.getsuijitu2(jg, img_head, Util.options);
				} else {
					ImageLoader.getInstance().displayImage(img, img_head);
				}
				// 手机号作昵称时隐藏中间四位
				if (Util.isMobileNO(uname)) {
					// Keeps the first three and everything from index seven on, so "13812345678"
					// is shown as "138****5678".
					String maskNumber = new StringBuilder(uname.substring(0, 3))
							.append("****")
							.append(uname.substring(7, uname.length()))
							.toString();
					txtnichen.setText(maskNumber);
				} else {
					txtnichen.setText(uname);
				}
				break;
			// Logout: restores the login rows, hides the account rows, resets the avatar and
			// greeting, then deletes the local user record and wipes the preferences.
			case 2:
				re_phone_login.setVisibility(View.VISIBLE);

				tv_phone_login.setVisibility(View.VISIBLE);

				view.findViewById(R.id.tab_qq).setVisibility(View.VISIBLE);
				view.findViewById(R.id.tab_weibo).setVisibility(View.VISIBLE);
				view.findViewById(R.id.tab_weixin).setVisibility(View.VISIBLE);

				view.findViewById(R.id.img_qqtiao).setVisibility(View.VISIBLE);
				view.findViewById(R.id.img_xinlangtiao).setVisibility(
						View.VISIBLE);
				view.findViewById(R.id.img_weixintiao).setVisibility(
						View.VISIBLE);

				view.findViewById(R.id.tab_mytoupiao).setVisibility(View.GONE);
				view.findViewById(R.id.tab_tuichu).setVisibility(View.GONE);
				view.findViewById(R.id.tab_zhanghao).setVisibility(View.GONE);
				view.findViewById(R.id.txtline3).setVisibility(View.GONE);
				view.findViewById(R.id.txtline4).setVisibility(View.GONE);

				img_head.setImageDrawable(getResources().getDrawable(
						R.drawable.youke));
				txtnichen.setText("欢迎登录");
				dao = new ContactDaoImpl(getActivity());
				// The uid must be read before the preferences are cleared below; if the order were
				// reversed, the delete would receive an empty string.
				Map<String, Object> map = getUser();
				dao.delete(map.get("uid").toString());
				// commit writes synchronously, so a later getUser on this thread already sees the
				// cleared values.
				sp.edit().clear().commit();
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Every click first resets the vote row's background through setcolor. The row layout and its
	 * label share each branch, so tapping either one has the same effect.
	 */
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		setcolor();
		switch (v.getId()) {
		case R.id.tab_qq:
			login2("QQ");
			break;
		case R.id.tab_weibo:
			login2("SinaWeibo");
			break;
		case R.id.tab_weixin:
			login2("Wechat");
			break;
		case R.id.tab_mytoupiao:
			tab_mytoupiao.setBackgroundColor(getResources()
					.getColor(R.color.white));
			jumpPersoner();
			break;
		case R.id.txt_mytoupiao:
			tab_mytoupiao.setBackgroundColor(getResources()
					.getColor(R.color.white));
			jumpPersoner();
			break;

		case R.id.tab_zhanghao:
			tab_zhanghao.setBackgroundColor(getResources().getColor(
					R.color.white));
			intent.setClass(getActivity(), AccountManagerAty.class);
			getActivity().startActivity(intent);
			break;
		case R.id.txt_zhanghao:
			tab_zhanghao.setBackgroundColor(getResources().getColor(
					R.color.white));
			intent.setClass(getActivity(), AccountManagerAty.class);
			getActivity().startActivity(intent);
			break;

		// Logout goes through the handler rather than running inline, which keeps all layout
		// switching in one place.
		case R.id.tab_tuichu:
			Message msg = new Message();
			msg.what = 2;
			handler.sendMessage(msg);
			break;

		case R.id.rephonelogin:
			intent.setClass(getActivity(), UserLoginAty.class);
			getActivity().startActivity(intent);
			break;
		case R.id.tv_phone_login:
			intent.setClass(getActivity(), UserLoginAty.class);
			getActivity().startActivity(intent);
			break;

		default:
			break;
		}
	}

	public void setcolor() {
		tab_mytoupiao.setBackgroundColor(getResources().getColor(
				R.color.white));
	}

	/**
	 * Opens the personal center with the stored name, avatar and uid as extras; when logged out,
	 * these are empty strings.
	 */
	public void jumpPersoner() {
		Map<String, Object> map = getUser();
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("uname", map.get("uname").toString());
		bundle.putString("img", map.get("uimg").toString());
		bundle.putString("uid", map.get("uid").toString());
		intent.setClass(getActivity(), PersonerCenterAty.class);
		intent.putExtras(bundle);
		getActivity().startActivity(intent);
	}

	/* 第三方登录信息上传到服务器，并保存返回的用户信息 */
	public void sendHttp(final Map<String, Object> map) {
		new Thread() {
			public void run() {
				try {
					String url = IpConfig.getServerPath("UploadUserinfo");
					// Posts the map built in onComplete, which holds the keys site, openid,
					// nickname and avatar.
					byte[] data = Util.sendPost(url, map);
					// Decodes the response bytes with the platform default charset.
					String str = new String(data);
					// Replaces the list with the parsed result; only the first entry is read
					// below.
					userList = JsonUtil.getUploadUserinfo(str);
					Log.i("ct", str);
					// The preferences are committed before message 1 is sent, so getUser and
					// jumpPersoner see the new user once the layout switches.
					editor.putString("uid", userList.get(0).get("uid")
							.toString());
					editor.putString("uname",
							userList.get(0).get("nickname").toString());
					editor.putString("uimg",
							userList.get(0).get("avatar").toString());
					editor.putString("uphone",
							userList.get(0).get("mobile").toString());
					editor.commit();
					Message msg = new Message();
					Bundle b = new Bundle();
					b.putString("uname",
							userList.get(0).get("nickname").toString());
					b.putString("img", userList.get(0).get("avatar").toString());
					b.putString("uid", userList.get(0).get("uid").toString());
					msg.setData(b);
					msg.what = 1;
					handler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
				}

			};
		}.start();
	}

	/**
	 * Creates a new LoginApi for each tap, so each login attempt has its own listener and handler.
	 */
	private void login2(String platformName) {

		LoginApi api = new LoginApi();
		// 设置登陆的平台后执行登录的方法
		api.setPlatform(platformName);
		api.login(getActivity());
	}

	/**
	 * Wraps one ShareSDK login attempt. Its handler is tied to the main looper, so the cancel and
	 * error toasts run on the main thread whichever thread the platform callback uses.
	 */
	class LoginApi implements Handler.Callback {
		private static final int MSG_AUTH_CANCEL = 1;
		private static final int MSG_AUTH_ERROR = 2;
		private static final int MSG_AUTH_COMPLETE = 3;

		// 第三方登录的平台
		private String platform;

		private OnLoginListener loginListener;
		private Context context;

		/**
		 * Passes this object as the handler's callback, so messages go to handleMessage below
		 * instead of to a Handler subclass.
		 */
		private Handler handler = new Handler(Looper.getMainLooper(), this);

		public void setPlatform(String platform) {
			this.platform = platform;
		}

		public void setOnLoginListener(OnLoginListener login) {
			loginListener = login;
		}

		/**
		 * Keeps the application context for later toasts. If no platform was set, or ShareSDK
		 * returns no platform for the name, the method does nothing.
		 */
		public void login(Context context) {
			this.context = context.getApplicationContext();
			if (platform != null) {

				ShareSDK.initSDK(context);

				Platform plat = ShareSDK.getPlatform(platform);
				// 调用登录逻辑
				// 如果授权就先取消授权
				if (plat != null) {
					if (plat.isAuthValid()) {
						plat.removeAccount(true);
					}
						// Sets the listener before showUser, so the result of the request below
						// reaches these callbacks.
						plat.SSOSetting(false);
						plat.setPlatformActionListener(new PlatformActionListener() {

							@Override
							public void onError(Platform plat, int action,
									Throwable t) {
								// Only failures of the user-info request are forwarded as toasts;
								// every error is still printed and logged.
								if (action == Platform.ACTION_USER_INFOR) {
									Message msg = new Message();
									msg.what = MSG_AUTH_ERROR;
									msg.arg2 = action;
									msg.obj = t;
									handler.sendMessage(msg);
								}
								t.printStackTrace();
								Log.i("ct", "onError");
							}

							@Override
							public void onComplete(Platform plat, int action,
									HashMap<String, Object> res) {
								// Only a finished user-info request leads to an upload. The
								// platform name picks the site value: "QQ" gives "qq", "SinaWeibo"
								// gives "sina" and "Wechat" gives "weixin". Id, name and icon come
								// from the platform's stored data, and any other platform name
								// uploads nothing.
								if (action == Platform.ACTION_USER_INFOR) {
									Log.i("ct", "登陆成功==" + plat.getDb().getUserId()
											+ " " + plat.getDb().getUserIcon()
											+ " " + plat.getDb().getUserName());
									if (plat.getName().equals("QQ")) {
										Log.i("ct", "QQ登陆");
										Map<String, Object> map = new HashMap<String, Object>();
										map.put("site", "qq");
										map.put("openid", plat.getDb()
												.getUserId());
										map.put("nickname", plat.getDb()
												.getUserName());
										map.put("avatar", plat.getDb()
												.getUserIcon());
										Log.i("ct",
												"openid==" + plat.getDb().getUserId() + 
												"  nickname==" + plat.getDb().getUserName() + 
												"  avatar==" + plat.getDb().getUserIcon());
										sendHttp(map);
									} else if (plat.getName().equals(
											"SinaWeibo")) {
										Log.i("ct", "微博登陆");
										Map<String, Object> map = new HashMap<String, Object>();
										map.put("site", "sina");
										map.put("openid", plat.getDb()
												.getUserId());
										map.put("nickname", plat.getDb()
												.getUserName());
										map.put("avatar", plat.getDb()
												.getUserIcon());
										sendHttp(map);
									} else if (plat.getName().equals(
											"Wechat")) {
										Log.i("ct", "微信登陆");
										Log.i("ct",
												"openid==" + plat.getDb().getUserId() + 
												"  nickname==" + plat.getDb().getUserName() + 
												"  avatar==" + plat.getDb().getUserIcon());
										Map<String, Object> map = new HashMap<String, Object>();
										map.put("site", "weixin");
										map.put("openid", plat.getDb()
												.getUserId());
										map.put("nickname", plat.getDb()
												.getUserName());
										map.put("avatar", plat.getDb()
												.getUserIcon());
										sendHttp(map);
									}
								}
								Log.i("ct", "onComplete");
							}

							@Override
							public void onCancel(Platform plat, int action) {
								// Cancellations of the user-info request are sent to the handler
								// with the platform as the message object.
								if (action == Platform.ACTION_USER_INFOR) {
									Message msg = new Message();
									msg.what = MSG_AUTH_CANCEL;
									msg.arg2 = action;
									msg.obj = plat;
									handler.sendMessage(msg);
								}
								Log.i("ct", "onCancel");
							}
						});
						// 获取用户信息的方法
						plat.showUser(null);

				}
			}

		}

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_AUTH_CANCEL: {
				Toast.makeText(context, "canceled", Toast.LENGTH_SHORT).show();
			}
				break;
			case MSG_AUTH_ERROR: {
				Throwable t = (Throwable) msg.obj;
				String text = "caught error: " + t.getMessage();
				Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
				t.printStackTrace();
			}
				break;
			// Expects obj to be an Object array that holds the open id string first and the result
			// map second.
			case MSG_AUTH_COMPLETE: {
				Object[] objs = (Object[]) msg.obj;
				String openId = (String) objs[0];
				// 取出map里面的数据
				@SuppressWarnings("unchecked")
				HashMap<String, Object> res = (HashMap<String, Object>) objs[1];
			}
				break;
			default:
				break;
			}
			return false;
		}

	}

}
