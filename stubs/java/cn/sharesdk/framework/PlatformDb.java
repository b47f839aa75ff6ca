// Stand-in for ShareSDK's per-platform account record, kept in SharedPreferences "sharesdk".
// The user id is made at the first sign-in on this device and kept, so it stays the same.
package cn.sharesdk.framework;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class PlatformDb {

	private final SharedPreferences sp;
	private final String platform;

	PlatformDb(Context context, String platform) {
		this.sp = context.getSharedPreferences("sharesdk", Context.MODE_PRIVATE);
		this.platform = platform;
	}

	/** Creates the user on first use and gives it a new token. */
	void signIn() {
		SharedPreferences.Editor editor = sp.edit();
		if (getUserId().length() == 0) {
			String id = UUID.randomUUID().toString().replace("-", "").toUpperCase();
			editor.putString(platform + ".userId", id);
			// The SDK takes the nickname from the platform account; this stub makes one from the
			// platform name and the first six characters of the id.
			editor.putString(platform + ".userName", platform + "用户" + id.substring(0, 6));
		}
		editor.putString(platform + ".token", UUID.randomUUID().toString().replace("-", ""));
		editor.commit();
	}

	/** Ends the sign-in; the user id and name stay for the next one. */
	void removeAccount() {
		sp.edit().remove(platform + ".token").commit();
	}

	public String getUserId() {
		return sp.getString(platform + ".userId", "");
	}

	public String getUserName() {
		return sp.getString(platform + ".userName", "");
	}

	/** The local user has no picture. */
	public String getUserIcon() {
		return "";
	}

	/** "" when not signed in. */
	public String getToken() {
		return sp.getString(platform + ".token", "");
	}

	/** "m" or "f" in the SDK; the local user is "m". */
	public String getUserGender() {
		return "m";
	}
}
