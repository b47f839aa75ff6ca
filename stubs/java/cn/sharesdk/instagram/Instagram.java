// Stand-in for ShareSDK's Instagram platform: only its name, used to hide it from the share list.
package cn.sharesdk.instagram;

public class Instagram {

	public static final String NAME = "Instagram";
}
