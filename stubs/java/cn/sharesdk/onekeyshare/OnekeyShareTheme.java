// Stand-in for ShareSDK's share dialog themes.
package cn.sharesdk.onekeyshare;

public enum OnekeyShareTheme {
	/**
	 * This stub has only CLASSIC; the SDK's enum also has SKYBLUE.
	 */
	CLASSIC
}
