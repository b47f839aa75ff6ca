/*
 * Drives the account screens end to end against the test server of ServerTestCase. Each test opens
 * activities with Robolectric, types into fields, clicks views and waits for replies, then checks
 * toasts, started intents, the "user" preferences and the server's request counts. Navigation goes
 * through click, which returns the intent a click starts, and open, which first asserts that
 * intent's target and then builds that activity from it, so every step checks where the previous
 * one led. Codes for registration and binding are read back from the last SMS the server received,
 * so no code is fixed in the test.
 */
package com.bm.standard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.TextView;

import com.bm.standard.aty.AboutWeInfoAty;
import com.bm.standard.aty.AccountManagerAty;
import com.bm.standard.aty.BindPhoneAty;
import com.bm.standard.aty.MainActivity;
import com.bm.standard.aty.UserLoginAty;
import com.bm.standard.aty.UserRegisterAty;
import com.bm.standard.aty.UserRegisterCodeAty;
import com.bm.standard.aty.UserRegisterPassAty;
import com.bm.standard.db.MySQLiteOpenHelper;

import cn.sharesdk.login.demo.login.LoginApi;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Issue 7, the account: phone login, registration, third-party login, logout, settings. */
public class AccountTest extends ServerTestCase {

	@Test
	public void phoneLoginStoresUserAndOpensMainLoggedIn() throws Exception {
		// The login screen is reached from the main screen's phone-login row rather than started
		// directly, so that hop is checked as well.
		UserLoginAty login = open(UserLoginAty.class, click(startMain(), R.id.rephonelogin));
		assertRed(login, R.id.tv_forget_password);

		// With both fields empty the refusal happens before any request: the server counts no
		// loginUser call.
		login.findViewById(R.id.btn_login).performClick();
		assertEquals("请输入用户名和密码！", ShadowToast.getTextOfLatestToast());
		assertEquals(0, server.count("loginUser"));

		// A known number with a wrong password fails on the server side and leaves no uid in the
		// preferences.
		type(login, R.id.et_phone_number, "13800138000");
		type(login, R.id.et_phone_pass, "654321");
		login.findViewById(R.id.btn_login).performClick();
		waitForToast("登录失败！");
		assertEquals("", user().getString("uid", ""));

		type(login, R.id.et_phone_pass, "123456");
		// Success finishes the login screen and starts the main screen, whose header then shows
		// the number with its middle four digits masked.
		Intent next = click(login, R.id.btn_login);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("登录成功！", ShadowToast.getTextOfLatestToast());
		assertEquals("1", user().getString("uid", ""));
		assertEquals("13800138000", user().getString("uname", ""));
		assertTrue(login.isFinishing());

		MainActivity main = open(MainActivity.class, next);
		waitForHeader(main, "138****8000");
		assertEquals(View.VISIBLE, main.findViewById(R.id.tab_tuichu).getVisibility());
	}

	@Test
	public void phoneLoginWithoutNetworkSaysSo() throws Exception {
		UserLoginAty login = open(UserLoginAty.class, click(startMain(), R.id.rephonelogin));
		// Stopping the server turns the request into a network failure, which must give a
		// different message than a refused login.
		server.stop();
		type(login, R.id.et_phone_number, "13800138000");
		type(login, R.id.et_phone_pass, "123456");
		login.findViewById(R.id.btn_login).performClick();
		waitForToast("请检查网络！");
		assertEquals("", user().getString("uid", ""));
	}

	@Test
	public void registrationWithSmsCodeThenNewUserLogsIn() throws Exception {
		UserLoginAty login = open(UserLoginAty.class, click(startMain(), R.id.rephonelogin));
		UserRegisterAty register = open(UserRegisterAty.class, click(login, R.id.tv_register_user));
		assertRed(register, R.id.tv_hezuoxieyi);

		// The agreement link opens a dialog, which is dismissed again so it does not cover the
		// later steps.
		register.findViewById(R.id.tv_hezuoxieyi).performClick();
		AlertDialog agreement = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(agreement.isShowing());
		assertEquals("用户注册协议", shadowOf(agreement).getTitle());
		agreement.dismiss();

		type(register, R.id.et_phone_number, "13700137000");
		Intent intent = click(register, R.id.btn_next);
		assertEquals("13700137000", intent.getStringExtra("phonenum"));
		UserRegisterCodeAty code = open(UserRegisterCodeAty.class, intent);

		// The code typed is whatever the server sent by SMS, so the test holds for any generated
		// code.
		type(code, R.id.et_register_code, sendCode(code, R.id.btn_sendcode_register));
		intent = click(code, R.id.btn_next_two);
		assertEquals("13700137000", intent.getStringExtra("phonenum"));
		UserRegisterPassAty pass = open(UserRegisterPassAty.class, intent);

		type(pass, R.id.et_phone_pass, "abc123");
		// Setting the password leads back to the login screen, where the new account must sign in
		// with it.
		login = open(UserLoginAty.class, click(pass, R.id.btn_enter_biaozhun));

		type(login, R.id.et_phone_number, "13700137000");
		type(login, R.id.et_phone_pass, "abc123");
		assertEquals(MainActivity.class.getName(),
				click(login, R.id.btn_login).getComponent().getClassName());
		assertEquals("登录成功！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void registrationRefusesBadNumberTakenNumberAndWrongCode() throws Exception {
		startMain();
		UserRegisterAty register = Robolectric.setupActivity(UserRegisterAty.class);
		// Ten digits fail the local number check, so no cehckMobile request reaches the server.
		type(register, R.id.et_phone_number, "1380013800");
		register.findViewById(R.id.btn_next).performClick();
		assertEquals("请填写正确的手机号！", ShadowToast.getTextOfLatestToast());
		assertEquals(0, server.count("cehckMobile"));

		// A number that is already registered is refused by the server, and no next screen is
		// started.
		type(register, R.id.et_phone_number, "13800138000");
		register.findViewById(R.id.btn_next).performClick();
		waitForToast("当前手机号已经被注册过！");
		assertNull(shadowOf(register).getNextStartedActivity());

		UserRegisterCodeAty code = open(UserRegisterCodeAty.class,
				new Intent(register, UserRegisterCodeAty.class).putExtra("phonenum", "13700137000"));
		// Any other six-digit number is wrong: 999999 wraps to 100000 so the typed code stays six
		// digits and still differs, while for example 123456 becomes 123457.
		int sent = Integer.parseInt(sendCode(code, R.id.btn_sendcode_register));
		type(code, R.id.et_register_code, String.valueOf(sent == 999999 ? 100000 : sent + 1));
		code.findViewById(R.id.btn_next_two).performClick();
		assertEquals("验证码不正确,请重新获取验证码!", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(code).getNextStartedActivity());
	}

	@Test
	public void thirdPartyRowsSignInAndShowTheUser() throws Exception {
		MainActivity main = startMain();
		String lastUid = "";
		// Each platform row must sign in with a new uid, and logging out between rows brings the
		// header back to the greeting before the next row is tried.
		for (int row : new int[] { R.id.tab_qq, R.id.tab_weibo, R.id.tab_weixin }) {
			main.findViewById(row).performClick();
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return !user().getString("uid", "").equals("");
				}
			});
			waitForHeader(main, user().getString("uname", ""));
			assertFalse(user().getString("uname", "").equals(""));
			assertFalse(lastUid.equals(user().getString("uid", "")));
			lastUid = user().getString("uid", "");
			assertEquals(View.GONE, main.findViewById(R.id.tab_qq).getVisibility());
			assertEquals(View.VISIBLE, main.findViewById(R.id.tab_tuichu).getVisibility());

			main.findViewById(R.id.tab_tuichu).performClick();
			waitForHeader(main, "欢迎登录");
		}
		// One UploadUserinfo request per sign-in: three rows give three uploads.
		assertEquals(3, server.count("UploadUserinfo"));

		// A returning QQ user, still authorised on the platform, signs in again with one tap.
		main.findViewById(R.id.tab_qq).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !user().getString("uid", "").equals("");
			}
		});
		// The fourth upload shows that a returning sign-in also reports the user to the server.
		assertEquals(4, server.count("UploadUserinfo"));
		waitForHeader(main, user().getString("uname", ""));
		assertEquals(View.VISIBLE, main.findViewById(R.id.tab_tuichu).getVisibility());
	}

	@Test
	public void loginApiSavesTheServersUserAndShowsNoCancel() throws Exception {
		// LoginApi is used without any screen; its static user must still be filled from the
		// server's reply.
		LoginApi api = new LoginApi();
		api.setPlatform("QQ");
		api.login(RuntimeEnvironment.getApplication());
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !LoginApi.getUser().get("uid").equals("");
			}
		});
		// The short sleep and advance(0) let late callbacks post and run, so a stray toast would
		// be caught by the null check below.
		Thread.sleep(200);
		advance(0);
		assertEquals(1, server.count("UploadUserinfo"));
		assertFalse(LoginApi.getUser().get("uname").equals(""));
		assertNull(ShadowToast.getTextOfLatestToast());

		// Still authorised on the platform, the user signs in again with one call.
		api.login(RuntimeEnvironment.getApplication());
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return server.count("UploadUserinfo") == 2;
			}
		});
	}

	@Test
	public void logoutClearsUserAndHisHistory() throws Exception {
		// Two history rows under different uids: logout must delete only the row of the user who
		// was signed in.
		logIn("1", "小明", "13800138000");
		SQLiteDatabase db = new MySQLiteOpenHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
		db.execSQL("insert into standard(uid,sid) values(?,?)", new Object[] { "1", "2" });
		db.execSQL("insert into standard(uid,sid) values(?,?)", new Object[] { "3", "5" });
		MainActivity main = startMain();
		waitForHeader(main, "小明");

		main.findViewById(R.id.tab_tuichu).performClick();
		waitForHeader(main, "欢迎登录");
		// All preferences are cleared, not only the uid.
		assertTrue(user().getAll().isEmpty());
		assertEquals(0, DatabaseUtils.queryNumEntries(db, "standard", "uid=?", new String[] { "1" }));
		assertEquals(1, DatabaseUtils.queryNumEntries(db, "standard", "uid=?", new String[] { "3" }));
		// After logout the sign-in rows show again and the logout and account rows hide.
		assertEquals(View.VISIBLE, main.findViewById(R.id.tab_qq).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.rephonelogin).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.tab_tuichu).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.tab_zhanghao).getVisibility());
	}

	@Test
	public void accountSettingsShowBoundPhoneAndOpenAboutUs() throws Exception {
		logIn("1", "小明", "13800138000");
		AccountManagerAty account = open(AccountManagerAty.class, click(startMain(), R.id.tab_zhanghao));
		// A bound phone is shown, and tapping its row only toasts instead of opening the bind
		// screen.
		assertEquals("13800138000", text(account, R.id.txtfinish));

		account.findViewById(R.id.rephone).performClick();
		assertEquals("已绑定", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(account).getNextStartedActivity());

		assertEquals(AboutWeInfoAty.class.getName(),
				click(account, R.id.reaboutwe).getComponent().getClassName());
	}

	@Test
	public void bindPhoneWithSmsCodeStoresThePhone() throws Exception {
		// An empty phone makes the same row open the bind screen instead.
		logIn("2", "QQ用户", "");
		AccountManagerAty account = open(AccountManagerAty.class, click(startMain(), R.id.tab_zhanghao));
		assertEquals("", text(account, R.id.txtfinish));
		BindPhoneAty bind = open(BindPhoneAty.class, click(account, R.id.rephone));

		type(bind, R.id.txtfinish, "13700137000");
		type(bind, R.id.txtfinish2, sendCode(bind, R.id.btn_sendcode));
		// The code was sent for one number and the number is then changed, so the check of code
		// against number fails locally and no getPhoneNum request is made.
		type(bind, R.id.txtfinish, "13600136000");
		bind.findViewById(R.id.btn_bind).performClick();
		assertEquals("验证码不正确,请重新获取验证码!", ShadowToast.getTextOfLatestToast());
		assertEquals(0, server.count("getPhoneNum"));

		// Back on the number the code was sent for, binding succeeds, stores uphone and returns to
		// account settings, which show the new number.
		type(bind, R.id.txtfinish, "13700137000");
		Intent next = click(bind, R.id.btn_bind);
		assertEquals("绑定成功!", ShadowToast.getTextOfLatestToast());
		assertEquals(1, server.count("getPhoneNum"));
		assertEquals("13700137000", user().getString("uphone", ""));
		assertEquals("13700137000", text(open(AccountManagerAty.class, next), R.id.txtfinish));
	}

	@Test
	public void aboutUsShowsServicePhone() throws Exception {
		startMain();
		// The service phone row stays hidden until the server's reply fills it, so the text is
		// read only once it is visible.
		final AboutWeInfoAty about = Robolectric.setupActivity(AboutWeInfoAty.class);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return about.findViewById(R.id.txtphone).getVisibility() == View.VISIBLE;
			}
		});
		assertEquals("400-000-0000", text(about, R.id.txtphone));
		assertEquals(View.VISIBLE, about.findViewById(R.id.liphone).getVisibility());
	}

	/**
	 * Mode 0 is MODE_PRIVATE; the app keeps the signed-in user in this preferences file.
	 */
	private static SharedPreferences user() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("user", 0);
	}

	/**
	 * Asserting the target first makes a wrong navigation fail here with both class names instead
	 * of later with a missing view.
	 */
	private static <T extends Activity> T open(Class<T> type, Intent intent) {
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Clicks the view and returns the activity that the click (or its reply) starts. */
	private static Intent click(Activity activity, int id) throws Exception {
		activity.findViewById(id).performClick();
		// The activity may be started from an asynchronous reply, so the helper waits for the
		// started intent instead of reading it at once.
		return waitForStarted(activity);
	}

	/**
	 * Sets the text directly; no key events are sent.
	 */
	private static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	/** Taps the send button and reads the code from the message the SMS gateway received. */
	private String sendCode(Activity activity, int button) throws Exception {
		activity.findViewById(button).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return server.lastSms() != null;
			}
		});
		// Takes the first run of six digits in the message; the test fails if there is none.
		Matcher m = Pattern.compile("\\d{6}").matcher(server.lastSms());
		assertTrue(m.find());
		return m.group();
	}

	/**
	 * Polls until the side menu's name field shows the expected text, since it is filled after the
	 * user data loads.
	 */
	private static void waitForHeader(final MainActivity main, final String name) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return name.equals(text(main, R.id.txtnichen));
			}
		});
	}
}
