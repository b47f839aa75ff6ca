/*
 * Fetches a contact phone number from the server and shows it only when one exists. onCreate hides
 * the three phone views, creates the HTTP client and calls getPhone, which posts to the
 * "getWePhone" endpoint. The callback extracts the number with JsonUtil and passes the outcome to
 * handler as a Message. The Handler then keeps the views hidden (what 1) or shows them with the
 * number (what 2), so every view change goes through that one path.
 */
package com.bm.standard.aty;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.standard.R;
import com.bm.standard.config.IpConfig;
import com.bm.standard.util.JsonUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

public class AboutWeInfoAty extends Activity {

     private LinearLayout liphone;
     private TextView txt_phone;
     private TextView txt_phones;

     private HttpUtils httputils;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_about_we);

        // The two similar ids are crossed: txt_phone is bound to R.id.txtphone and txt_phones to
        // R.id.txt_phone. Only txt_phone ever receives the number; txt_phones is only shown and
        // hidden alongside it.
        liphone = (LinearLayout)findViewById(R.id.liphone);
        txt_phone = (TextView)findViewById(R.id.txtphone);
        txt_phones = (TextView)findViewById(R.id.txt_phone);
        liphone.setVisibility(View.GONE);
        txt_phone.setVisibility(View.GONE);
        txt_phones.setVisibility(View.GONE);
        // httputils must exist before getPhone runs, because getPhone sends through it straight
        // away.
        httputils = new HttpUtils();
        getPhone();

    }
    /**
     * Built when the activity instance is constructed, so its messages are handled on the thread
     * that created the activity.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what){
                case 1:
                    liphone.setVisibility(View.GONE);
                    txt_phone.setVisibility(View.GONE);
                    txt_phones.setVisibility(View.GONE);
                    break;
                case 2:
                    liphone.setVisibility(View.VISIBLE);
                    txt_phone.setVisibility(View.VISIBLE);
                    txt_phones.setVisibility(View.VISIBLE);
                    // The number travels in the Bundle under the key "phone", which is the key
                    // getPhone's success branch writes.
                    Bundle b = msg.getData();
                    String phone = b.getString("phone");
                    txt_phone.setText(phone);
                    break;
            }
        }
    } ;

    public void getPhone(){
        // No request parameters are sent and onFailure does nothing, so on a network error the
        // views stay hidden as onCreate left them.
        httputils.send(HttpRequest.HttpMethod.POST, IpConfig.getServerPath("getWePhone"),null,new RequestCallBack() {
            @Override
            public void onFailure(HttpException error, String message) {
            }

            @Override
            public void onSuccess(ResponseInfo responseInfo) {
                String resultJson = responseInfo.result.toString();

                try {
                    String jg = JsonUtil.getAboutWePhone(resultJson);
                    // An empty parsed value means no number, which becomes what 1. Otherwise the
                    // value goes under "phone" with what 2. Any exception while parsing is only
                    // printed, so the views stay hidden.
                    if(jg.equals("")){
                        Message msg = new Message();
                        msg.what = 1;
                        handler.sendMessage(msg);
                    }else{
                        Log.i("ct", jg);
                        Message msg = new Message();
                        Bundle b = new Bundle();// 存放数据
                        b.putString("phone",jg);
                        msg.setData(b);
                        msg.what = 2;
                        handler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity and the event is still passed to the superclass.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
