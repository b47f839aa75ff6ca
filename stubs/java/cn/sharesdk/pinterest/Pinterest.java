// Stand-in for ShareSDK's Pinterest platform: only its name, used to hide it from the share list.
package cn.sharesdk.pinterest;

public class Pinterest {

	public static final String NAME = "Pinterest";
}
