/*
 * Receives ShareSDK authorization callbacks. When the user-info action completes, it reads the
 * token, name, gender, icon and user id from the platform's stored data and adds the platform
 * name. It then posts them as a map to the given Handler under the caller's what code. Cancel and
 * error only print, and completions of other actions are ignored.
 */
package com.bm.standard.util;

import android.os.Handler;
import android.os.Message;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;

import java.util.HashMap;
import java.util.Map;

public class PlatFromListener implements PlatformActionListener {

	/**
	 * Gets the result message, so the caller handles the map on the thread this handler belongs
	 * to.
	 */
	Handler mHandler;
	/**
	 * Set on every posted message so the caller can tell this result apart from its other
	 * messages.
	 */
	int mWhat;

	public PlatFromListener(Handler mHandler, int what) {
		super();
		this.mHandler = mHandler;
		this.mWhat = what;
	}

	@Override
	public void onCancel(Platform platform, int action) {
		System.out.println(platform.getName() + "取消授权");

	}

	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> res) {
		// 8: 获取用户信息
		if (action == Platform.ACTION_USER_INFOR) {
			PlatformDb platDB = platform.getDb();// 获取平台数据DB
			String token = platDB.getToken();// get access token
			String name = platDB.getUserName();// get user name
			String gender = platDB.getUserGender();// get user gender
			String icon = platDB.getUserIcon();
			String userid = platDB.getUserId();
			String loginType = platform.getName();

			System.out.println("platform.getName() : " + platform.getName());
			System.out.println("name = " + name);
			System.out.println("gender = " + gender);
			System.out.println("icon = " + icon);
			System.out.println("userid = " + userid);
			Map<String, Object> paramMap = new HashMap<>();
			paramMap.put("loginType", loginType);
			paramMap.put("token", token);
			paramMap.put("name", name);
			paramMap.put("gender", gender);
			paramMap.put("icon", icon);
			// The platform user id is stored under the key "soleid", not "userid".
			paramMap.put("soleid", userid);

			// msg.obj carries the map, which the receiving handler must cast back to Map<String,
			// Object>.
			Message msg = new Message();
			msg.obj = paramMap;
			msg.what = mWhat;
			mHandler.sendMessage(msg);
		}

	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		t.printStackTrace();

	}

}
