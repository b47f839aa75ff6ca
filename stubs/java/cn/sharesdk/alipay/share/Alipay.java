// Stand-in for ShareSDK's Alipay platform: only its name, used to hide it from the share list.
package cn.sharesdk.alipay.share;

public class Alipay {

	public static final String NAME = "Alipay";
}
