// Stand-in for ShareSDK's e-mail platform: only its name, used to hide it from the share list.
package cn.sharesdk.system.email;

public class Email {

	public static final String NAME = "Email";
}
