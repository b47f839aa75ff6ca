/*
 * Account settings screen with a phone-binding row and an about row. init looks up the views,
 * applies one asset font to all labels and registers this activity as the click listener for both
 * rows. onStart reloads the bound number from the user map held by LeftSlideMenuFragment each time
 * the screen becomes visible. onClick then uses that displayed text to decide whether binding is
 * still needed.
 */
package com.bm.standard.aty;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bm.standard.R;
import com.bm.standard.fragment.LeftSlideMenuFragment;

public class AccountManagerAty extends Activity implements View.OnClickListener {
    private TextView txt_title,txt_phonenum,txt_about,txt_version,txt_versionhint,txt_abouthint;
    private TextView edi_phonenum;
    private RelativeLayout rephonebind,reaboutwe;
    private Typeface face;
    private String phonenum;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.usermanager_aty);
        init();

    }

    @Override
    protected void onStart(){
        super.onStart();
        // This runs in onStart rather than onCreate, so the number is re-read each time the screen
        // becomes visible. The user map must contain an "uphone" entry: a missing key returns null
        // and calling toString on it throws.
        String phones = LeftSlideMenuFragment.getUser().get("uphone").toString();
        edi_phonenum.setText(phones);
    }

    public void init(){
        // createFromAsset throws if the font file is not under assets, so the file must ship with
        // the app. The same Typeface is shared by all six labels below.
        face = Typeface.createFromAsset(getAssets(), "fonts/huawenzhongsong.ttf");
        txt_title =(TextView) findViewById(R.id.txt_mystep);
        txt_phonenum =(TextView) findViewById(R.id.txttasktitle);
        txt_version =(TextView) findViewById(R.id.txtversion);
        txt_versionhint =(TextView) findViewById(R.id.txtfinish2);
        txt_about =(TextView) findViewById(R.id.txtwe);
        // edi_phonenum is a TextView despite its name, so the number shown here is not editable on
        // this screen.
        edi_phonenum = (TextView)findViewById(R.id.txtfinish);
        
        rephonebind = (RelativeLayout)findViewById(R.id.rephone);
        rephonebind.setOnClickListener(this);
        reaboutwe  = (RelativeLayout)findViewById(R.id.reaboutwe);
        reaboutwe.setOnClickListener(this);
        
        txt_title.setTypeface(face);
        txt_phonenum.setTypeface(face);
        txt_version.setTypeface(face);
        txt_versionhint.setTypeface(face);
        txt_about.setTypeface(face);
        edi_phonenum.setTypeface(face);
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()){
            case R.id.rephone:
                 // An empty displayed number means nothing is bound yet, so BindPhoneAty opens.
                 // Any non-empty text shows an already-bound toast instead, and binding cannot be
                 // repeated from here.
                 if(edi_phonenum.getText().toString().equals("")){
                     Intent intent = new Intent(AccountManagerAty.this,BindPhoneAty.class);
                     startActivity(intent);
                 }else{
                     Toast.makeText(this,"已绑定",2000).show();
                 }
                    
            break;
            case R.id.reaboutwe:
                  // The about row always opens AboutWeInfoAty. Whether a phone number appears
                  // there depends on that screen's own server request.
                  Intent intent = new Intent(AccountManagerAty.this,AboutWeInfoAty.class);
                  startActivity(intent);
            break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes this screen and still forwards the event to the superclass.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
