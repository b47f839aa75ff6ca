// Stand-in for a ShareSDK sign-in platform. There is no QQ/Weibo/WeChat account behind it:
// showUser signs in a local user of this device (see PlatformDb) and reports it at once.
package cn.sharesdk.framework;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.HashMap;

public class Platform {

	/** The action showUser reports to the listener. */
	public static final int ACTION_USER_INFOR = 8;

	private final String name;
	private final PlatformDb db;
	private PlatformActionListener listener;

	Platform(Context context, String name) {
		this.name = name;
		this.db = new PlatformDb(context, name);
	}

	/** "QQ", "SinaWeibo" or "Wechat". */
	public String getName() {
		return name;
	}

	public PlatformDb getDb() {
		return db;
	}

	/** True after showUser has signed in, until removeAccount (kept across restarts). */
	public boolean isAuthValid() {
		return db.getToken().length() > 0;
	}

	public void removeAccount(boolean removeCookie) {
		// removeCookie is ignored in this stub, which only removes the stored token; the SDK also
		// clears the platform's web cookies when it is true.
		db.removeAccount();
	}

	/** Whether to sign in through the platform's own app; there is none here, so nothing changes. */
	public void SSOSetting(boolean disabled) {
	}

	public void setPlatformActionListener(PlatformActionListener l) {
		listener = l;
	}

	/**
	 * Signs in the local user (account null means the signed-in user, the only one there is) and
	 * reports its profile to the listener as ACTION_USER_INFOR, on the calling thread.
	 */
	public void showUser(String account) {
		db.signIn();
		HashMap<String, Object> res = new HashMap<String, Object>();
		res.put("id", db.getUserId());
		res.put("nickname", db.getUserName());
		res.put("gender", db.getUserGender());
		res.put("icon", db.getUserIcon());
		// The listener is called at once on the caller's thread, and never through onError or
		// onCancel; the SDK reports asynchronously, after the platform's own authorization.
		listener.onComplete(this, ACTION_USER_INFOR, res);
	}

	/** What a share sends to one platform; ShareContentCustomizeCallback may change it. */
	public static class ShareParams {

		private Bitmap imageData;

		/**
		 * This stub keeps the bitmap but never reads it, while the SDK shares it as the post's
		 * image.
		 */
		public void setImageData(Bitmap imageData) {
			this.imageData = imageData;
		}
	}
}
