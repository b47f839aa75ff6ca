// Stand-in for ShareSDK's Google+ platform: only its name, used to hide it from the share list.
package cn.sharesdk.google;

public class GooglePlus {

	public static final String NAME = "GooglePlus";
}
