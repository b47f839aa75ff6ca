/*
 * Runs a third-party login through ShareSDK and registers the returned profile with the app's
 * server. login clears any still-valid authorization, attaches a listener and requests user info;
 * on success the listener hands openid, nickname and avatar to sendHttp, which posts them on a new
 * thread and stores the first returned record in the "user" preferences. Cancel and error results
 * are posted to a Handler on the main looper, whose handleMessage shows toasts. setPlatform must
 * be called before login, and login must run before getUser, since sp is only assigned in login.
 */
package cn.sharesdk.login.demo.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.bm.standard.config.IpConfig;
import com.bm.standard.util.JsonUtil;
import com.bm.standard.util.Util;
import com.lidroid.xutils.HttpUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoginApi implements Callback{
	/**
	 * Message codes read by handleMessage: cancel and error come from the ShareSDK listener, while
	 * complete and further errors come from sendHttp.
	 */
	private static final int MSG_AUTH_CANCEL = 1;
	private static final int MSG_AUTH_ERROR= 2;
	private static final int MSG_AUTH_COMPLETE = 3;
	
	private Context context;
	private String platform;
	private OnLoginListener loginListener;
	private Handler handler;
	/**
	 * Static so getUser can read it without an instance; it stays null until some LoginApi has run
	 * login, and each login replaces it.
	 */
	private static SharedPreferences sp;
	
	private List<Map<String, Object>> userList;
	private HttpUtils httputils;
	private Editor editor;
	
	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public void setOnLoginListener(OnLoginListener login) {
		this.loginListener = login;
	}

	//构造函数
	@SuppressWarnings("deprecation")
	public LoginApi() {
		// Bound to the main looper so the toasts in handleMessage run on the UI thread, whether a
		// message comes from the SDK callback or from the thread started in sendHttp.
		handler = new Handler(Looper.getMainLooper(), this);
	}
	
	//开启第三方授权登录
	public void login(Context context) {
		this.context = context.getApplicationContext();
		sp = context.getSharedPreferences("user", Context.MODE_MULTI_PROCESS);
		editor = sp.edit();
			
		// With no platform set, or no platform found for that name, login returns without starting
		// any request, so no callback follows.
		if (null != platform) {
			ShareSDK.initSDK(context);
			Platform plat = ShareSDK.getPlatform(platform);
			if (plat != null) {
				//如果已授权，就删除授权
				if (plat.isAuthValid()) {
					// A still valid authorization is removed, and the login goes through
					// authorization again.
					plat.removeAccount(true);
				}
					// 使用SSO授权，通过客户端登录
					plat.SSOSetting(false);
					// The listener is attached before showUser, which starts the request whose
					// result it receives. Only ACTION_USER_INFOR results are acted on; for any
					// other action, onError only prints the stack trace.
					plat.setPlatformActionListener(new PlatformActionListener() {
						public void onError(Platform plat, int action, Throwable t) {
							if (action == Platform.ACTION_USER_INFOR) {
								Message msg = new Message();
								msg.what = MSG_AUTH_ERROR;
								msg.arg2 = action;
								msg.obj = t;
								handler.sendMessage(msg);
							}
							t.printStackTrace();
						}
						public void onComplete(Platform plat, int action,
								HashMap<String, Object> res) {
							if (action == Platform.ACTION_USER_INFOR) {
								Log.i("ct", "登陆成功=="+ plat.getDb().getUserId()+" " +plat.getDb().getUserIcon()+" "+plat.getDb().getUserName());
								Map<String, Object> map = new HashMap<String, Object>();
								// The site is fixed as "qq" whatever platform name was set.
								map.put("site", "qq");
								map.put("openid", plat.getDb().getUserId());
								map.put("nickname", plat.getDb().getUserName());
								map.put("avatar", plat.getDb().getUserIcon());
								sendHttp(map);
							}
						}
						public void onCancel(Platform plat, int action) {
							if (action == Platform.ACTION_USER_INFOR) {
								Message msg = new Message();
								msg.what = MSG_AUTH_CANCEL;
								msg.arg2 = action;
								msg.obj = plat;
								handler.sendMessage(msg);
							}
						}
					});
					plat.showUser(null);
			}
		}
	}

	/**
	 * Returning false lets the Handler's own handleMessage run after this callback.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		switch(msg.what) {
		case MSG_AUTH_CANCEL: {
			Toast.makeText(context, "canceled", 
					Toast.LENGTH_SHORT).show();
		}
		break;
		case MSG_AUTH_ERROR: {
			Throwable t = (Throwable) msg.obj;
			String text = "caught error: " + t.getMessage();
			Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
			t.printStackTrace();
		}break;
		
		case MSG_AUTH_COMPLETE: {
			Object[] objs = (Object[]) msg.obj;
			String platform = (String) objs[0];
			HashMap<String, Object> res = (HashMap<String, Object>) objs[1];
			
		}
		break;
		
		}
		return false;
	}

	public static Map<String, Object> getUser() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("uid", sp.getString("uid", ""));
		map.put("uname", sp.getString("uname", ""));
		map.put("uimg", sp.getString("uimg", ""));
		return map;
	}
	
	/**
	 * Posts the profile on a new thread and saves the first record of the reply. A failed post or
	 * an unreadable reply is reported as MSG_AUTH_ERROR.
	 */
	public void sendHttp(final Map<String, Object> map) {
		new Thread(){
			public void run() {
				try {
					String loginpath = IpConfig.getServerPath("UploadUserinfo");
					byte[] json = Util.sendPost(loginpath, map);
					String returnData =new String(json);
					// Only the record at index 0 is used; an empty list or a missing uid, nickname
					// or avatar key throws before commit is reached and goes to the catch below.
					userList = JsonUtil.getUploadUserinfo(returnData);
					Log.i("ct", returnData);
					// The server's "nickname" is stored as "uname" and "avatar" as "uimg"; getUser
					// reads these keys.
					editor.putString("uid", userList.get(0).get("uid").toString());
					editor.putString("uname", userList.get(0).get("nickname").toString());
					editor.putString("uimg", userList.get(0).get("avatar").toString());
					editor.commit();
					
					Message msg = new Message();
					Bundle b = new Bundle();
					b.putString("uname", userList.get(0).get("nickname").toString());
					b.putString("img", userList.get(0).get("avatar").toString());
					b.putString("uid", userList.get(0).get("uid").toString());
					msg.setData(b);
					msg.what = MSG_AUTH_COMPLETE;
					// obj carries the platform name and the posted map, while the Bundle carries
					// the stored uname, img and uid.
					msg.obj = new Object[] { platform, map };
					handler.sendMessage(msg);
				} catch (Exception e) {
					// The exception becomes obj, which the MSG_AUTH_ERROR branch casts to
					// Throwable.
					handler.sendMessage(handler.obtainMessage(MSG_AUTH_ERROR, e));
				}
			};
		}.start();
	}
	
}
