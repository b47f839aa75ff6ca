// Stand-in for ShareSDK's WeChat favourites platform: only its name, used to hide it from the share list.
package cn.sharesdk.wechat.favorite;

public class WechatFavorite {

	public static final String NAME = "WechatFavorite";
}
