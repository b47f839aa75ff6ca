// Stand-in for ShareSDK's entry point: hands out the sign-in platforms the app offers (QQ, Sina
// Weibo, WeChat). No platform app or server is involved: see Platform.showUser.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	private static Context context;

	public static void initSDK(Context c) {
		context = c.getApplicationContext();
	}

	/** The platform of that name, or null for a name the app does not offer. Call initSDK first. */
	public static Platform getPlatform(String name) {
		if ("QQ".equals(name) || "SinaWeibo".equals(name) || "Wechat".equals(name)) {
			return new Platform(context, name);
		}
		return null;
	}
}
