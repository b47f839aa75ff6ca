/*
 * First registration step. It checks the typed phone number with Util.isMobileNO, posts it as
 * username to the server path for cehckMobile, and routes the reply through a Handler. Message 1
 * is sent for a result code of 200 and opens UserRegisterCodeAty with the number under the key
 * "phonenum". Message 2 reports that the number is already registered. The agreement link opens a
 * dialog with the agreement text.
 */
package com.bm.standard.aty;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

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

public class UserRegisterAty extends Activity implements View.OnClickListener {
    private TextView tv_hezuoxieyi;
    private CustomEditText et_phone_num;
    private Button btn_next;
    private HttpUtils httputils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_phone_register);
        init();
    }

    private void init() {
        tv_hezuoxieyi = (TextView) findViewById(R.id.tv_hezuoxieyi);
        tv_hezuoxieyi.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_hezuoxieyi.setTextColor(getResources().getColor(R.color.reds));
        et_phone_num = (CustomEditText) findViewById(R.id.et_phone_number);
        btn_next = (Button) findViewById(R.id.btn_next);
        btn_next.setOnClickListener(this);
        tv_hezuoxieyi.setOnClickListener(this);
        httputils = new HttpUtils();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_hezuoxieyi://显示用户注册协议

                showSeriviceDialog();
                break;
            case R.id.btn_next://下一步
                // Only a number that Util.isMobileNO accepts is sent; anything else shows a toast,
                // and no request is made.
                if(Util.isMobileNO(et_phone_num.getText().toString().trim())){
                    isPhoneNumRegister(et_phone_num.getText().toString().trim());
                }else {
                    Toast.makeText(UserRegisterAty.this, "请填写正确的手机号！", 2000).show();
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
    /*
    判断电话是否注册
     */
    private void isPhoneNumRegister(String phoneStr) {
        // The number is the only body parameter, sent under the name username.
        RequestParams param = new RequestParams();
        param.addBodyParameter("username", phoneStr);
        httputils.send(
                HttpRequest.HttpMethod.POST,
                IpConfig.getServerPath("cehckMobile"),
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
                            // Here 200 means the number may be registered; any other code is
                            // treated as already taken. A parse exception is only logged, and no
                            // message is sent.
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
     * Built on the main thread during construction, so its messages are handled there, where
     * activities can be started and prompts shown.
     */
    private Handler handle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    // The number is read again from the field at handling time and passed on; the
                    // next screens get it only from this extra.
                    bundle.putString("phonenum",et_phone_num.getText().toString().trim());
                    intent.setClass(UserRegisterAty.this,
                            UserRegisterCodeAty.class);
                    intent.putExtras(bundle);
                    // This screen is not finished, so pressing back on the code screen returns
                    // here.
                    startActivity(intent);
                    break;
                case 2:
                    Util.show(UserRegisterAty.this, "当前手机号已经被注册过！");
                    break;

                default:
                    break;
            }
        }

        ;
    };
    /**
     * Builds a new dialog on each call. A white ScrollView wrapping a 20sp TextView keeps long
     * agreement text scrollable inside the dialog, which has a title but no buttons.
     */
    public void showSeriviceDialog(){
        ScrollView sc = new ScrollView(this);
        sc.setBackgroundColor(getResources().getColor(R.color.white));
        TextView tv = new TextView(this);
        tv.setTextSize(20);
        tv.setText(R.string.zhucexieyi);
        sc.addView(tv);
        AlertDialog alert = new AlertDialog.Builder(this)
                .setTitle("用户注册协议").setView(sc)
                .create();
        alert.show();
    }

}
