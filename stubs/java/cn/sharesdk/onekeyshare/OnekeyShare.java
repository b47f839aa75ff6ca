// Stand-in for ShareSDK's one-click share dialog. Nothing is posted anywhere: show() only logs
// what would be shared and shows its title and link in a Toast.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class OnekeyShare {

	private static final String TAG = "OnekeyShare";

	// The share content, by field name, in the order it was set.
	private final LinkedHashMap<String, String> content = new LinkedHashMap<String, String>();
	private final List<String> hiddenPlatforms = new ArrayList<String>();

	public void setTitle(String title) {
		content.put("title", title);
	}

	public void setTitleUrl(String titleUrl) {
		content.put("titleUrl", titleUrl);
	}

	public void setText(String text) {
		content.put("text", text);
	}

	public void setImageUrl(String imageUrl) {
		content.put("imageUrl", imageUrl);
	}

	public void setUrl(String url) {
		content.put("url", url);
	}

	public void setComment(String comment) {
		content.put("comment", comment);
	}

	public void setSite(String site) {
		content.put("site", site);
	}

	public void setSiteUrl(String siteUrl) {
		content.put("siteUrl", siteUrl);
	}

	public void setVenueName(String venueName) {
		content.put("venueName", venueName);
	}

	public void setVenueDescription(String venueDescription) {
		content.put("venueDescription", venueDescription);
	}

	/** The platform to share to without the list; the callers never choose one. */
	public void setPlatform(String platform) {
		content.put("platform", platform);
	}

	/** Left out of the platform list. */
	public void addHiddenPlatform(String platform) {
		// In this stub the hidden names appear only in show()'s log line, since there is no
		// platform list to filter.
		hiddenPlatforms.add(platform);
	}

	// The settings below shape the dialog and the platform sign-in, neither of which this
	// stand-in has, so they change nothing.

	public void setSilent(boolean silent) {
	}

	public void setTheme(OnekeyShareTheme theme) {
	}

	public void setDialogMode() {
	}

	public void disableSSOWhenAuthorize() {
	}

	public void setShareFromQQAuthSupport(boolean support) {
	}

	/** Runs when sharing to a platform; no platform is ever shared to here, so it is not called. */
	public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
	}

	/** Logs the whole content and toasts "分享：<title>\n<url>". */
	public void show(Context context) {
		Log.i(TAG, "would share " + content + ", hidden platforms " + hiddenPlatforms);
		Toast.makeText(context, "分享：" + content.get("title") + "\n" + content.get("url"), Toast.LENGTH_SHORT).show();
	}
}
