/*
 * Binds a phone number to the current user in two steps. The send-code button checks the number,
 * starts a 60-second countdown on the button, generates a code locally, remembers the target
 * number and sends both through an SMS gateway. The bind button proceeds only when the typed code
 * matches the generated one and the number is unchanged. It then posts uid and mobile to
 * "getPhoneNum". A success reply reaches handle, which stores the number in the "user" preferences
 * and opens AccountManagerAty.
 */
package com.bm.standard.aty;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.bm.standard.R;
import com.bm.standard.config.IpConfig;
import com.bm.standard.fragment.LeftSlideMenuFragment;
import com.bm.standard.util.JsonUtil;
import com.bm.standard.util.TimeCountUtil;
import com.bm.standard.util.Util;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

public class BindPhoneAty extends Activity implements View.OnClickListener {
	private EditText et_pnum, et_pcod;
	private Button btn_send, btn_finish;
	/**
	 * suijishu and codePhone start empty. Because bind also requires a non-empty typed code,
	 * pressing bind before any code has been sent always fails the code check.
	 */
	private String suijishu = "";
	private String codePhone = "";
	private SharedPreferences sp;
	private SharedPreferences.Editor editor;
	private HttpUtils httputils;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_phonebind);
		init();
	}

	public void init() {
		et_pnum = (EditText) findViewById(R.id.txtfinish);
		et_pcod = (EditText) findViewById(R.id.txtfinish2);
		btn_send = ((Button) findViewById(R.id.btn_sendcode));
		btn_finish = ((Button) findViewById(R.id.btn_bind));
		btn_send.setOnClickListener(this);
		btn_finish.setOnClickListener(this);
		// Multi-process "user" preferences. The editor is created once here and reused by handle
		// when the bind succeeds.
		sp = this.getSharedPreferences("user", MODE_MULTI_PROCESS);
		editor = sp.edit();
		httputils = new HttpUtils();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_sendcode:
			if (Util.isMobileNO(et_pnum.getText().toString().trim())) {
				TimeCountUtil timeCountUtil = new TimeCountUtil(
						BindPhoneAty.this, 60000, 1000, btn_send);
				// The countdown starts before the SMS request and runs whether or not the SMS is
				// delivered.
				timeCountUtil.start();
				suijishu = Util.getsuijishucode();
				String pnum = et_pnum.getText().toString().trim();
				// codePhone records which number received the code. Bind compares it with the
				// current field, so a code cannot be applied to a number changed after sending.
				codePhone = pnum;
				// Takes the last four characters, e.g. a number ending 5678 gives "5678", which is
				// quoted in the SMS text.
				String str = pnum.substring(pnum.length() - 4, pnum.length());
				
				httputils.send(
						HttpRequest.HttpMethod.POST,
						"http://" + IpConfig.getServerRootPath("smsGateway") + "/send.do?ua=YOUR_SMS_ACCOUNT&pw=YOUR_SMS_PASSWORD&mb=" + pnum
						+ "&ms=【标准排名】：您的手机绑定验证码是：" + suijishu + "，手机"
						+ "尾号（"+str+"），嘘，可别让他人看到哦%E3%80%82&ex=01",
						null,
						new RequestCallBack() {
							@Override
							public void onFailure(HttpException error,
									String message) {
							}

							// The gateway reply is only logged and onFailure is empty. The stored
							// code stays valid whether or not the message was actually sent.
							@Override
							public void onSuccess(ResponseInfo responseInfo) {
								String resultJson = responseInfo.result.toString();

								try {
									Log.i("ct", resultJson);
									
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
			} else {
				Toast.makeText(this, "请填写正确的手机号！", 2000).show();
			}

			break;
		case R.id.btn_bind:
			String code = et_pcod.getText().toString().trim();
			if (Util.isMobileNO(et_pnum.getText().toString().trim())) {
				// All three must hold: the code equals the generated one, it is non-empty, and the
				// number field still matches codePhone. Any mismatch shows the wrong-code toast.
				if (code.equals(suijishu) && !(code.equals("")) && codePhone.equals(et_pnum.getText().toString().trim())) {
					RequestParams param = new RequestParams();
					String uids = LeftSlideMenuFragment.getUser().get("uid").toString();
					// An empty uid from the user map is sent as "0" rather than as an empty
					// parameter.
					if(uids.equals(""))
						uids = "0";
					param.addBodyParameter("uid",uids);
					param.addBodyParameter("mobile",et_pnum.getText().toString().trim());
					httputils.send(HttpRequest.HttpMethod.POST,
							IpConfig.getServerPath("getPhoneNum"),param,
							new RequestCallBack() {
								@Override
								public void onFailure(HttpException error,
										String message) {
								}

								@Override
								public void onSuccess(ResponseInfo responseInfo) {
									String resultJson = responseInfo.result.toString();
									try {
										Log.i("ct", resultJson);
										String rst = JsonUtil.getSearcherResult(resultJson);

										// Only this exact server text counts as success; any other
										// reply leaves the user on this screen with no message. On
										// success the toast is shown first, then handle does the
										// saving and navigation.
										if (rst.equals("绑定成功")) {
											dosomething("绑定成功!");
											Message msg = new Message();
											msg.what = 1;
											handle.sendMessage(msg);
										}

									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							});
				} else {
					Toast.makeText(this,
							"验证码不正确,请重新获取验证码!", 2000).show();
				}
			} else {
				Toast.makeText(this, "请填写正确的手机号！", 2000).show();
			}

			break;
		}

	}

	@SuppressLint("HandlerLeak")
	Handler handle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// The saved number is re-read from the field when the message is handled, not
				// taken from the submitted request. A new AccountManagerAty is then started and
				// this screen finishes.
				editor.putString("uphone", et_pnum.getText().toString());
				editor.commit();
				Intent intent = new Intent(BindPhoneAty.this,AccountManagerAty.class);
				startActivity(intent);
				finish();
				break;

			}
		}
	};

	/**
	 * Shows a short toast with the given text; the success branch uses it to confirm binding.
	 */
	private void dosomething(String ss) {
		Toast.makeText(this, ss, 1000).show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes this screen and still forwards the event to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
