/*
 * Runs the phone-number login screen. It reads the two trimmed fields, posts them as username and
 * password to the server path for loginUser, and passes the result from the network callback to a
 * Handler as message 1 or 2. On message 1 the returned user id, the typed name and an empty image
 * value are written to the "user" preferences, MainActivity opens, and this screen closes. Both
 * register controls open UserRegisterAty, which leads through the code and password screens to a
 * new login screen.
 */
package com.bm.standard.aty;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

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

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 用户登录
 */
public class UserLoginAty extends Activity implements View.OnClickListener {
    private TextView tv_register_user;
    private RelativeLayout re_register_user;
    private TextView txt_forget_pass;
    private CustomEditText et_phone_number, et_pass;
    private Button btn_login;


    private HttpUtils httputils;

    /**
     * Replaced by the parsed response on a successful login; only the id of its first entry is
     * used.
     */
    private List<Map<String, Object>> userList;
    /**
     * Store that receives uid, uname and uimg after a successful login; its editor is created once
     * in init and reused by the handler.
     */
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_phone_login);
        init();
    }

    /**
     * Must run after setContentView, because every findViewById here searches that layout; it also
     * creates the editor and the HTTP client that UserLogin and the handler rely on.
     */
    private void init() {
        tv_register_user = (TextView) findViewById(R.id.tv_register_user);
        txt_forget_pass = (TextView) findViewById(R.id.tv_forget_password);
        txt_forget_pass.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        txt_forget_pass.setTextColor(getResources().getColor(R.color.reds));
        et_phone_number = (CustomEditText) findViewById(R.id.et_phone_number);
        et_pass = (CustomEditText) findViewById(R.id.et_phone_pass);
        re_register_user = (RelativeLayout) findViewById(R.id.re_register);
        btn_login = (Button) findViewById(R.id.btn_login);
        txt_forget_pass.setOnClickListener(this);
        re_register_user.setOnClickListener(this);
        btn_login.setOnClickListener(this);
        tv_register_user.setOnClickListener(this);
        sp =
                this.getSharedPreferences("user", Context.MODE_MULTI_PROCESS);
        editor = sp.edit();

        httputils = new HttpUtils();
        userList = new ArrayList<Map<String, Object>>();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_login://登录
                // Both fields are trimmed before the check, so an entry of only spaces counts as
                // empty and shows the prompt without sending a request.
                if (TextUtils.isEmpty(et_phone_number.getText().toString().trim())||TextUtils.isEmpty(et_pass.getText().toString().trim())) {
                    Util.show(UserLoginAty.this, "请输入用户名和密码！");
                }else {
                    UserLogin(et_phone_number.getText().toString().trim(),
                            et_pass.getText().toString().trim());
                }
                break;
            // This case and the next open the same registration screen; this screen is not
            // finished, so it stays on the back stack.
            case R.id.re_register://注册  免费
                Intent intent = new Intent(UserLoginAty.this,
                        UserRegisterAty.class);
                startActivity(intent);
                break;
            case R.id.tv_register_user://免费注册
                Intent intent1 = new Intent(UserLoginAty.this,
                        UserRegisterAty.class);
                startActivity(intent1);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes the screen, and the event still passes to the default handling
        // afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK)
            finish();
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Sends the credentials asynchronously and returns at once; the result reaches the screen only
     * through the callback and then the handler.
     */
    private void UserLogin(String userStr, String passStr) {
        RequestParams param = new RequestParams();
        param.addBodyParameter("username", userStr);
        param.addBodyParameter("password", passStr);
        httputils.send(
                HttpRequest.HttpMethod.POST,
                IpConfig.getServerPath("loginUser"),
                param,
                new RequestCallBack() {
                    @Override
                    public void onFailure(HttpException e, String s) {
                        Util.show(UserLoginAty.this, "请检查网络！");
                    }

                    @Override
                    public void onSuccess(ResponseInfo responseInfo) {
                        String resultJson = responseInfo.result
                                .toString();
                        try {
                            Log.i("ct", resultJson);
                            // Only a code of 200 from JsonUtil.getVoteCode counts as success; any
                            // other code sends message 2. If parsing throws, or the list is empty
                            // so get(0) fails, the catch logs it and no message is sent.
                            if (JsonUtil.getVoteCode(resultJson) == 200) {
                                userList = JsonUtil.getUserIdPhone(resultJson);
                                Message msg = new Message();
                                Bundle bundle = new Bundle();
                                // Only the first user's id goes into the bundle, under the key
                                // "uid" that the handler reads back.
                                bundle.putString("uid",userList.get(0).get("id").toString());
                                msg.setData(bundle);
                                msg.what = 1;//标识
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
     * Created on the main thread while the activity is constructed, so it is already set when the
     * callback fires, and handleMessage runs on the main looper, where views and startActivity may
     * be used.
     */
    private Handler handle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Util.show(UserLoginAty.this, "登录成功！");
                    String uid = msg.getData().getString("uid");
                    editor.putString("uid",uid);
                    // The name is read from the field when the message is handled, not taken from
                    // the value that was sent.
                    editor.putString("uname", et_phone_number.getText().toString()
                            .trim());
                    editor.putString("uimg", "");
                    // commit writes synchronously, so the values are stored before MainActivity
                    // starts.
                    editor.commit();
                    Intent intent = new Intent();
                    intent.setClass(UserLoginAty.this, MainActivity.class);
                    startActivity(intent);
                    // Finishing removes the login screen from the back stack behind MainActivity.
                    finish();
                    break;
                case 2:
                    Util.show(UserLoginAty.this, "登录失败！");
                    break;

                default:
                    break;
            }
        }

        ;
    };

}
