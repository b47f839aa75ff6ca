/*
 * Splash advertisement shown before the main screen. onCreate sizes the ad frame from the screen
 * width and starts a one-second countdown on handler. It reads the image path, link and id from
 * the launching Intent and asks handler2 to load the image. Each tick calls getCount, which opens
 * MainActivity and finishes this screen once count reaches zero. Tapping the skip label opens the
 * main screen early and cancels pending ticks. Tapping the image opens LoadWebAty with the link
 * and id and stops the countdown.
 */
package com.bm.standard.aty;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bm.standard.R;
import com.bm.standard.util.JsonUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

	//广告页，倒计时结束后跳转主界面
public class AdvertisementAty extends Activity implements View.OnClickListener {
	  /**
	   * textView shows the seconds left; txtjumpad is the skip label.
	   */
	  private TextView textView,txtjumpad;
	    private Animation animation;
	    private DisplayMetrics dm;
	    private RelativeLayout re_ad;
	    private ImageView img_ad;
	    private ViewGroup.LayoutParams lapa;
	    private DisplayImageOptions options;
	    /**
	     * semtas is the image path appended to JsonUtil.url3, urls is the link for LoadWebAty and
	     * ids travels with it. All three come from Intent extras and are null if the extras are
	     * absent.
	     */
	    private String semtas,ids,urls;
	    
	    private int screenWidth,screenHeight;
	    /**
	     * The countdown starts at 3. Ticks at 1 s and 2 s show 2 and 1. The tick at 3 s reaches 0,
	     * opens the main screen and schedules nothing further.
	     */
	    private int count=3;
	    @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        requestWindowFeature(Window.FEATURE_NO_TITLE);
	        setContentView(R.layout.activity_welcome);
	        dm = new DisplayMetrics();
	        getWindowManager().getDefaultDisplay().getMetrics(dm);
	        screenWidth = dm.widthPixels;
	        screenHeight = dm.heightPixels;
	        //设置图片参数
	        options = new DisplayImageOptions.Builder()
			.cacheInMemory()
			.cacheOnDisc()
			.showStubImage(R.drawable.tupian)
			.showImageForEmptyUri(R.drawable.ic_empty)
			.showImageOnFail(R.drawable.ic_error)
			.displayer(new RoundedBitmapDisplayer(20))
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT)//设置图片以如何的编码方式显示
			.bitmapConfig(Bitmap.Config.RGB_565)//设置图片的解码类型//
			.build();//构建完成
	        
	        //设置调整图片尺寸
	        re_ad = (RelativeLayout)findViewById(R.id.re_ad);
	        lapa = re_ad.getLayoutParams();
	        // The integer division happens before the multiplication, giving roughly a 7:9 frame.
	        // For example, a 1080-px width gives (1060/7)=151, and 151*9=1359 px high. The cast to
	        // MarginLayoutParams below only works when the parent layout's params support margins,
	        // and adds 20 px side margins.
	        lapa.height =(screenWidth-20)/7*9;
	        lapa.width = screenWidth;
	        ((ViewGroup.MarginLayoutParams) lapa).setMargins(20, 0, 20, 0);
	        re_ad.setLayoutParams(lapa);
	        
	        img_ad = (ImageView)findViewById(R.id.img_ad);
	        // The image gets the same size and margins as its container, so the two stay aligned.
	        lapa = img_ad.getLayoutParams();
	        lapa.height =(screenWidth-20)/7*9;
	        lapa.width = screenWidth;
	        ((ViewGroup.MarginLayoutParams) lapa).setMargins(20, 0, 20, 0);
	        img_ad.setLayoutParams(lapa);
	        textView = (TextView) findViewById(R.id.textView);
	        txtjumpad = (TextView) findViewById(R.id.textView2);
	        // 加载动画
	        animation = AnimationUtils.loadAnimation(this,
	                R.anim.animation_text);
	        // 开始计时
	        handler.sendEmptyMessageDelayed(0, 1000);
	        // Both the skip label and the ad image route to onClick, which tells them apart by
	        // view id.
	        txtjumpad.setOnClickListener(this);
	        img_ad.setOnClickListener(this);
	        
	        Intent intent = getIntent();
	        semtas = intent.getStringExtra("semta");
	        urls = intent.getStringExtra("url");
	        ids = intent.getStringExtra("id");
	        // The message is sent after semtas is read, so the loader always sees the path from
	        // the Intent.
	        handler2.sendEmptyMessage(1);
	        
	    }

	    private Handler handler = new Handler() {
	        public void handleMessage(android.os.Message msg) {
	            // Only what 0 is used. Each tick updates the label, reschedules itself while count
	            // is above zero, and resets the text animation before starting it so it replays
	            // every second.
	            if (msg.what == 0) {
	                textView.setText(getCount() + "");
	                // The countdown ends once it has opened the main screen.
	                if (count > 0)
	                    handler.sendEmptyMessageDelayed(0, 1000);
	                animation.reset();
	                textView.startAnimation(animation);
	            }
	        }
	    };
	    /**
	     * Besides decrementing, this opens MainActivity and finishes the activity when count hits
	     * zero. It still returns 0, so the label briefly shows 0.
	     */
	    private int getCount() {
	        count--;
	        if (count == 0) {
	        	Intent intent = new Intent(AdvertisementAty.this,
						MainActivity.class);
				startActivity(intent);
				finish();
	        }
	        return count;
	    }
	    
	    private Handler handler2 = new Handler(){
	        public void handleMessage(android.os.Message msg){
	        	switch(msg.what){
	        		case 1:
	        			// Uses the options built in onCreate: placeholder, empty-URI and error
	        			// drawables, memory and disk caching, 20-px rounded corners and RGB_565
	        			// decoding.
	        			ImageLoader.getInstance().displayImage(JsonUtil.url3 + semtas, img_ad,
	    						options, new AnimateFirstDisplayListener());
	        			break;
	        	}
	        }
	    }; 
	    
	    
	    /**
	     * The static, synchronized list is shared by every instance for the life of the process. A
	     * URI fades in only the first time it is shown; later displays of the same URI, including
	     * after this screen is reopened, appear without the fade.
	     */
	    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

			static final List<String> displayedImages = Collections
					.synchronizedList(new LinkedList<String>());

			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
				// A null bitmap is neither animated nor recorded, so a later successful load of
				// that URI still fades in.
				if (loadedImage != null) {
					ImageView imageView = (ImageView) view;
					boolean firstDisplay = !displayedImages.contains(imageUri);
					if (firstDisplay) {
						FadeInBitmapDisplayer.animate(imageView, 500);
						displayedImages.add(imageUri);
					}
				}
			}
		}

		@Override
		public void onClick(View view) {
			switch(view.getId()){
				case R.id.textView2:
	            	Intent intent = new Intent(AdvertisementAty.this,
	    					MainActivity.class);
	    			startActivity(intent);
	    			// 跳过后停止倒计时，避免再次打开主界面
	    			handler.removeMessages(0);
	    			finish();
					break;
				// Image tap cancels the pending tick but does not finish this activity. It stays
				// in the back stack under LoadWebAty with its countdown stopped.
				case R.id.img_ad:
					Intent intent5 = new Intent();
					Bundle bundlethree1 = new Bundle();
					bundlethree1.putString("url", urls);
					bundlethree1.putString("id", ids);
					intent5.setClass(AdvertisementAty.this, LoadWebAty.class);
					intent5.putExtras(bundlethree1);
					startActivity(intent5);
					handler.removeMessages(0);
					break;	
			}
		}
	    
	    
	    
	    
	
}
