// Stand-in for ShareSDK's QQ Zone platform: only its name, used to hide it from the share list.
package cn.sharesdk.tencent.qzone;

public class QZone {

	public static final String NAME = "QZone";
}
