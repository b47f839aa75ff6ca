/*
 * Final registration step. It takes the phone number from the "phonenum" extra, requires a
 * non-empty trimmed password, and posts both as username and password to the server path for
 * registerUser. The callback turns a result code of 200 into message 1 and any other code into
 * message 2. The Handler then opens a new UserLoginAty and closes this screen, or shows a failure
 * prompt.
 */
package com.bm.standard.aty;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.bm.standard.R;
import com.bm.standard.config.IpConfig;
import com.bm.standard.util.JsonUtil;
import com.bm.standard.util.Util;
import com.bm.standard.view.CustomEditText;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

public class UserRegisterPassAty extends Activity implements View.OnClickListener {
    private CustomEditText et_phone_pass;
    private Button btn_next;
    private HttpUtils httputils;
    /**
     * Set once in init from the extra placed by UserRegisterCodeAty and sent unchanged as the
     * username.
     */
    private String phoneParam;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_phone_register_pass);
        init();
    }

    private void init() {
        phoneParam = getIntent().getStringExtra("phonenum");

        et_phone_pass = (CustomEditText) findViewById(R.id.et_phone_pass);
        btn_next = (Button) findViewById(R.id.btn_enter_biaozhun);
        btn_next.setOnClickListener(this);
        httputils = new HttpUtils();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_enter_biaozhun://进入标准排名
                // A password of only spaces trims to empty and shows the prompt instead of sending
                // a request.
                if(TextUtils.isEmpty(et_phone_pass.getText().toString().trim())){
                    Util.show(UserRegisterPassAty.this, "请输入密码");
                }else {
                    postUser( et_phone_pass.getText().toString().trim());
                }

                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK)
            finish();
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns at once; the outcome reaches the user only through the callback and the handler.
     */
    private void postUser(String passStr) {
        RequestParams param = new RequestParams();
        param.addBodyParameter("username", phoneParam);
        param.addBodyParameter("password", passStr);
        httputils.send(
                HttpRequest.HttpMethod.POST,
                IpConfig.getServerPath("registerUser"),
                param,
                new RequestCallBack() {
                    @Override
                    public void onFailure(HttpException e, String s) {

                    }

                    @Override
                    public void onSuccess(ResponseInfo responseInfo) {
                        String resultJson = responseInfo.result
                                .toString();
                        try {
                            Log.i("ct", resultJson);
                            // A parse exception is caught and logged and sends no message, so the
                            // screen shows neither outcome.
                            if (JsonUtil.getVoteCode(resultJson) == 200) {
                                Message msg = new Message();
                                msg.what = 1;
                                handle.sendMessage(msg);
                            } else {
                                Message msg = new Message();
                                msg.what = 2;
                                handle.sendMessage(msg);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
    /**
     * Created on the main thread together with the activity, so navigation and prompts run there.
     */
    private Handler handle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Intent intent = new Intent();
                    // Opens a new login screen instead of returning to an existing one; the
                    // earlier registration screens were not finished and stay on the back stack
                    // beneath it.
                    intent.setClass(UserRegisterPassAty.this, UserLoginAty.class);
                    startActivity(intent);
                    finish();
                    break;
                case 2:
                    Util.show(UserRegisterPassAty.this, "注册失败！");
                    break;

                default:
                    break;
            }
        }

        ;
    };
}
