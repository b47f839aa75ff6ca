/*
 * Second registration step. It receives the phone number as the "phonenum" extra, generates a code
 * locally, and sends it in a text message through an SMS gateway request. It then compares what
 * the user types with that stored code. A match opens UserRegisterPassAty with the same number,
 * and the gateway's reply is only logged.
 */
package com.bm.standard.aty;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.bm.standard.R;
import com.bm.standard.config.IpConfig;
import com.bm.standard.util.TimeCountUtil;
import com.bm.standard.util.Util;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

public class UserRegisterCodeAty extends Activity implements View.OnClickListener {
    private EditText et_phone_code;
    private Button btn_sendcode_register, btn_next;
    private HttpUtils  httputils;
    private String phoneParam;
    /**
     * Holds the last generated code. It stays empty until sendCode runs, and each send replaces
     * it, so only the newest code matches.
     */
    private String suijishu="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_phone_register_two);
        init();
    }

    private void init() {
        phoneParam = getIntent().getStringExtra("phonenum");
        et_phone_code = (EditText) findViewById(R.id.et_register_code);
        btn_next = (Button) findViewById(R.id.btn_next_two);
        btn_next.setOnClickListener(this);
        btn_sendcode_register = (Button) findViewById(R.id.btn_sendcode_register);
        btn_sendcode_register.setOnClickListener(this);
        httputils = new HttpUtils();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_sendcode_register://发送验证码
                sendCode();
                break;
            case R.id.btn_next_two://下一步
                String code = et_phone_code.getText().toString().trim();
                // The empty check matters before any code is sent: suijishu is still "", so an
                // empty entry would otherwise equal it and pass.
                if(code.equals(suijishu) && !code.equals("")){
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("phonenum",phoneParam);
                    intent.setClass(UserRegisterCodeAty.this,
                            UserRegisterPassAty.class);
                    intent.putExtras(bundle);

                    // This screen is not finished, so pressing back on the password screen returns
                    // here.
                    startActivity(intent);

                }else {
                    Toast.makeText(UserRegisterCodeAty.this, "验证码不正确,请重新获取验证码!", 2000).show();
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
//发送验证码
    private void sendCode() {
        TimeCountUtil countUtil = new TimeCountUtil(UserRegisterCodeAty.this, 60000, 1000, btn_sendcode_register);
        countUtil.start();
        // A new code is generated on every press, so a code from an earlier message stops
        // matching.
        suijishu = Util.getsuijishucode();
        //%E3%80%82转换是。
        String phoneTail = phoneParam.substring(phoneParam.length()-4, phoneParam.length());
        // The number, the new code and the tail are placed directly into the query string; the
        // request carries no body parameters.
        String url="http://" + IpConfig.getServerRootPath("smsGateway") + "/send.do?ua=YOUR_SMS_ACCOUNT&pw=YOUR_SMS_PASSWORD&mb=" + phoneParam + "&ms=【标准排名】：您的手机绑定验证码是：" + suijishu+"，手机尾号（" + phoneTail + "），嘘，可别让他人看到哦%E3%80%82&ex=01";
        httputils.send(
                HttpRequest.HttpMethod.POST,
                url,
                null,
                new RequestCallBack() {
                    @Override
                    public void onFailure(HttpException e, String s) {

                    }

                    @Override
                    public void onSuccess(ResponseInfo responseInfo) {
                        String resultJson = responseInfo.result
                                .toString();
                        // The gateway reply is only logged and does not change the stored code or
                        // the screen.
                        try {
                            Log.i("ct", resultJson);


                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


}
