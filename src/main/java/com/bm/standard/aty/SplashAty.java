/*
 * Shows a splash screen, starts the push SDK and asks the server for an advertisement, then after
 * two seconds opens AdvertisementAty with the first ad or MainActivity. getAd's callbacks pick the
 * route and post splashhandler or splashhandler2 on delayHandler; both start the next screen and
 * finish the splash. adList, filled in onSuccess, is read later by splashhandler2, and onDestroy
 * cancels whatever delayHandler still holds.
 */
package com.bm.standard.aty;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Window;

import com.bm.standard.R;
import com.bm.standard.config.IpConfig;
import com.bm.standard.util.JsonUtil;
import com.igexin.sdk.PushManager;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SplashAty extends Activity {

	/**
	 * Holds the delayed navigation runnables posted from getAd, so onDestroy can cancel them in
	 * one call.
	 */
	private  Handler delayHandler;
	private HttpUtils httputils;
	/**
	 * Starts empty and is replaced with the parsed ads in onSuccess; splashhandler2 reads only
	 * entry 0.
	 */
	private List<Map<String,Object>> adList;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.frame_splash);
		
		PushManager.getInstance().initialize(this.getApplicationContext());
		
		httputils=new HttpUtils();
		adList=new ArrayList<Map<String,Object>>();
		// Created on the main thread, so the runnables posted to it run there and can start
		// activities.
		delayHandler=new Handler();
		getAd();
	}
	
	public void getAd(){
		// A failed request or an exception while parsing opens MainActivity as a reply without an
		// ad does.
		httputils.send(HttpRequest.HttpMethod.POST, IpConfig.getServerPath("getAdvertisement"), null, new RequestCallBack() {
			@Override
			public void onFailure(HttpException error, String message) {
				// A failed request waits the same two seconds as a reply without an ad, then goes
				// to MainActivity.
				delayHandler.postDelayed(new splashhandler(), 2000);
			}
			public void onSuccess(ResponseInfo responseInfo) {
				String resultJson=responseInfo.result.toString();
				try {
					int code = JsonUtil.getVoteCode(resultJson);
					// Code 400 means there is no ad. Any other code reads the first entry of
					// adList, and an empty list throws inside the try.
					if(code == 400){
						delayHandler.postDelayed(new splashhandler(), 2000);//没有广告的情况下
					}else{
						adList=JsonUtil.getAdver(resultJson);
						// The log line reads smeta, id and url from the first entry, so an entry
						// missing any of them throws here and goes to the catch, which routes to
						// MainActivity.
						Log.i("ct", adList.get(0).get("smeta").toString()+"  "+adList.get(0).get("id").toString()+"  "+adList.get(0).get("url").toString());
						delayHandler.postDelayed(new splashhandler2(), 2000);//有广告的情况下
					}
				} catch (Exception e) {
					delayHandler.postDelayed(new splashhandler(), 2000);
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Leaving the splash with Back drops the pending start of the next screen.
		delayHandler.removeCallbacksAndMessages(null);
	}

	/**
	 * Message 1 schedules MainActivity after two seconds; message 2 opens AdvertisementAty at once
	 * with the first ad's values and leaves the splash running.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				new Handler().postDelayed(new splashhandler(), 2000);
				break;
			case 2:
				Map<String,Object> map=adList.get(0);
				Intent intent=new Intent();
				Bundle bundle=new Bundle();
				bundle.putString("semta",map.get("semta").toString());
				bundle.putString("url", map.get("url").toString()); 
				intent.setClass(SplashAty.this,AdvertisementAty.class);
				intent.putExtras(bundle);
				startActivity(intent);
				break;
			default:
				break;
			}
		};
	};
	class splashhandler implements Runnable {

		@Override
		public void run() {
			startActivity(new Intent(SplashAty.this, MainActivity.class));
			// finish removes the splash, so Back from the next screen does not return here.
			finish();
		}
	}
	class splashhandler2 implements Runnable{

		@Override
		public void run() {
			Intent intent =new Intent();
			Bundle bundle =new Bundle();
			bundle.putString("id", adList.get(0).get("id").toString());
			// The ad's smeta value is passed under the key semta, alongside its id and url.
			bundle.putString("semta", adList.get(0).get("smeta").toString());
			bundle.putString("url", adList.get(0).get("url").toString());
			intent.setClass(SplashAty.this, AdvertisementAty.class);
			intent.putExtras(bundle);
			startActivity(intent);
			finish();
		}
		
	}

}
