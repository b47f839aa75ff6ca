/*
 * Shows an order-details screen with no title bar, where the text views use a typeface loaded from
 * the app's assets and three image containers and three image views are sized to the screen.
 * onCreate loads the font and reads the screen width, then calls initView, which reads both
 * values. The shared field imgpa is reused as scratch for each view's layout params.
 */
package com.bm.standard.aty;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bm.standard.R;

public class TakeOrdersDetailsAty extends Activity
{
	/**
	 * Loaded in onCreate before initView runs, because initView applies it to seven text views.
	 */
	private Typeface face;
	private TextView txttitle, txtauthor, txt_author, txtxiangguan;
	private DisplayMetrics dm;
	private int screenWidth, screenHeight;
	/**
	 * Reused for each view in turn, and always reassigned before it is modified.
	 */
	private ViewGroup.LayoutParams imgpa;
	private ImageView fourbrandimgleft,fourbrandimgleft2,fourbrandimgleft3;
	private TextView txt_bottomtitle, txt_bottomtitle2, txt_bottomtitle3;
	private RelativeLayout rimg1,rimg2,rimg3;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.takeorder_aty);
		face = Typeface.createFromAsset(getAssets(), "fonts/huawenzhongsong.ttf");

		// 获取屏幕的宽、高
		dm = new DisplayMetrics();
		// Must run before initView, because every computed width and height comes from
		// screenWidth.
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;

		// Needs face and screenWidth to be set already, so it stays last in onCreate.
		initView();
	}

	public void initView()
	{
		txttitle = (TextView) findViewById(R.id.txtsingletitle);// 标题
		txtauthor = (TextView) findViewById(R.id.txtsinglefromwenzhang);// 文章
		txt_author = (TextView) findViewById(R.id.txtsinglefromzhe);// 作者
		txtxiangguan = (TextView) findViewById(R.id.txtvotebang);// 相关推荐

		txt_bottomtitle = (TextView) findViewById(R.id.fourbrandtxttitle);
		txt_bottomtitle2 = (TextView) findViewById(R.id.fourbrandtxttitle2);
		txt_bottomtitle3 = (TextView) findViewById(R.id.fourbrandtxttitle3);

		txttitle.setTypeface(face);
		txtauthor.setTypeface(face);
		txt_author.setTypeface(face);
		txtxiangguan.setTypeface(face);
		txt_bottomtitle.setTypeface(face);
		txt_bottomtitle2.setTypeface(face);
		txt_bottomtitle3.setTypeface(face);

		//设置图片的比例
		rimg1 = (RelativeLayout) findViewById(R.id.image);
		rimg2 = (RelativeLayout) findViewById(R.id.image2);
		rimg3 = (RelativeLayout) findViewById(R.id.image3);
		// Each box is a third of the screen width, with a 16:9 height in integer steps: for 1080
		// px, 1080/3=360, 360/16=22, 22*9=198, not 202.5.
		imgpa = rimg1.getLayoutParams();
		imgpa.width = screenWidth / 3;
		imgpa.height = screenWidth / 3 / 16 * 9;
		rimg1.setLayoutParams(imgpa);
		imgpa = rimg2.getLayoutParams();
		imgpa.width = screenWidth / 3;
		imgpa.height = screenWidth / 3 / 16 * 9;
		rimg2.setLayoutParams(imgpa);
		imgpa = rimg3.getLayoutParams();
		imgpa.width = screenWidth / 3;
		imgpa.height = screenWidth / 3 / 16 * 9;
		rimg3.setLayoutParams(imgpa);
		

		fourbrandimgleft = (ImageView) findViewById(R.id.fourbrandimgleft);
		fourbrandimgleft2 = (ImageView) findViewById(R.id.fourbrandimgleft2);
		fourbrandimgleft3 = (ImageView) findViewById(R.id.fourbrandimgleft3);
		// The image views get the same size as their containers, so each image fills its box.
		imgpa = fourbrandimgleft.getLayoutParams();
		imgpa.height = screenWidth / 3 / 16 * 9;
		imgpa.width = screenWidth / 3;
		fourbrandimgleft.setLayoutParams(imgpa);
		imgpa = fourbrandimgleft2.getLayoutParams();
		imgpa.height = screenWidth / 3 / 16 * 9;
		imgpa.width = screenWidth / 3;
		fourbrandimgleft2.setLayoutParams(imgpa);
		imgpa = fourbrandimgleft3.getLayoutParams();
		imgpa.height = screenWidth / 3 / 16 * 9;
		imgpa.width = screenWidth / 3;
		fourbrandimgleft3.setLayoutParams(imgpa);
	}

}
