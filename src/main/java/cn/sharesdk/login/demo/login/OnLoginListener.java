package cn.sharesdk.login.demo.login;

/**
 * 第三方登录回调. Only held and set by LoginApi; no method of it is called.
 */
public interface OnLoginListener {
}
