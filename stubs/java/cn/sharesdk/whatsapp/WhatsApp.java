// Stand-in for ShareSDK's WhatsApp platform: only its name, used to hide it from the share list.
package cn.sharesdk.whatsapp;

public class WhatsApp {

	public static final String NAME = "WhatsApp";
}
