/*
 * Shows a pull-to-refresh list of brand votes under a header of three fixed-size slides, loading
 * both from the server with xUtils POST requests. initView must run first, from onCreateView,
 * because it creates the HTTP client, the lists and the header views that every later method uses.
 * getData fetches one page into voteList1, appends it to voteList2 and hands voteList2 to the
 * adapter, while its callbacks drive the shared page counter and the loading dialog. onRefresh and
 * onLoadMore call getData after a two-second delay. Tapping a slide, its title or a list row sends
 * the chosen id to getVoteCode, whose reply decides which vote screen opens.
 */
package com.bm.standard.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bm.standard.R;
import com.bm.standard.adapter.VoteBrandsAdapter;
import com.bm.standard.aty.SponsorVoteAty;
import com.bm.standard.aty.VoteBrandsNoDanAty;
import com.bm.standard.aty.VoteBrandsResultAty;
import com.bm.standard.config.IpConfig;
import com.bm.standard.util.JsonUtil;
import com.bm.standard.util.LoadingDialog;
import com.bm.standard.view.XListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class VoteBrandFragments extends Fragment implements XListView.IXListViewListener, AdapterView.OnItemClickListener,View.OnClickListener{
	View view;
	private Handler mHandler;
	private RelativeLayout revote;
	private RelativeLayout revote2;
	private RelativeLayout revote3;
	
	
	private ImageView img_vote1;
	private ImageView img_vote2;
	private ImageView img_vote3;
	
	private ImageView img_faqitoupiao;
	private static int refreshCnt = 0;
	private TextView txt_imgtitle;
	private TextView txt_imgtitle2;
	private TextView txt_imgtitle3;
	private TextView txt_keyword;
	private TextView txt_keyword2;
	private TextView txt_keyword3;
	private ImageView zhezhao1;
	private ImageView zhezhao2;
	private ImageView zhezhao3;
	private LoadingDialog dialog;
	/**
	 * Scratch holder reused in turn for each header view's layout params; it holds no lasting
	 * state.
	 */
	private ViewGroup.LayoutParams rPara;
	private View mHeaderView;
	private DisplayImageOptions options;
	private DisplayMetrics dm;
    private Typeface face;

	
	private int screenWidth;
	private int screenHeight;
	private VoteBrandsAdapter mAdapter;
	private int start = 0;

	private XListView mListView;

	/**
	 * Header slide data: index 0, 1 and 2 feed the three slides. getVoteHeadData replaces the list
	 * as a whole, and onClick checks its size before indexing.
	 */
	private List<Map<String, Object>> ImgList=null;
	/**
	 * Holds only the most recently parsed page and is overwritten on each successful reply.
	 */
	private List<Map<String, Object>> voteList1=null;
	/**
	 * Every page loaded since the last refresh, in arrival order; this is the list given to the
	 * adapter.
	 */
	private List<Map<String, Object>> voteList2=null;

	private HttpUtils httputils;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null parent, so the layout's root layout params are not applied against
		// the container.
		view = inflater.inflate(R.layout.fragments_votebrand, null);
		initView();
		return view;
	}

	private void initView() {
        // Loads the font from the app's assets; createFromAsset throws if the file is missing.
        face = Typeface.createFromAsset(getActivity().getAssets(), "fonts/huawenzhongsong.ttf");

		dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		httputils=new HttpUtils();
		ImgList=new ArrayList<Map<String, Object>>();
		voteList1=new ArrayList<Map<String, Object>>();
		voteList2=new ArrayList<Map<String, Object>>();
		// Images are cached in memory and on disk, get rounded corners of 5, and are decoded as
		// ARGB_4444 to halve memory per pixel compared with ARGB_8888.
		options = new DisplayImageOptions.Builder()
		.cacheInMemory().cacheOnDisc()
		.showStubImage(R.drawable.tupian)
		.showImageForEmptyUri(R.drawable.ic_empty)
		.showImageOnFail(R.drawable.ic_error)
		.displayer(new RoundedBitmapDisplayer(5)) 
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
		.bitmapConfig(Bitmap.Config.ARGB_4444)
		.build();
		mListView = (XListView) view.findViewById(R.id.lv);
		img_faqitoupiao=(ImageView)view.findViewById(R.id.img_faqitoupiao);
		mListView.setPullLoadEnable(true);
		// The header is inflated on its own and added with addHeaderView below, so it scrolls with
		// the list and takes adapter position 0.
		mHeaderView=LayoutInflater.from(getActivity()).inflate(R.layout.votebrands_item, null);
		txt_imgtitle=(TextView)mHeaderView.findViewById(R.id.tv_intro);
		txt_imgtitle2=(TextView)mHeaderView.findViewById(R.id.tv_intro2);
		txt_imgtitle3=(TextView)mHeaderView.findViewById(R.id.tv_intro3);
		
		txt_keyword=(TextView)mHeaderView.findViewById(R.id.txt_keyword);
		txt_keyword2=(TextView)mHeaderView.findViewById(R.id.txt_keyword2);
		txt_keyword3=(TextView)mHeaderView.findViewById(R.id.txt_keyword3);
		
		revote=(RelativeLayout)mHeaderView.findViewById(R.id.reimg1);
		revote2=(RelativeLayout)mHeaderView.findViewById(R.id.reimg2);
		revote3=(RelativeLayout)mHeaderView.findViewById(R.id.reimg3);
		// Each slide gets the full screen width and a 16:9 height. Integer division runs first, so
		// a 1080-pixel width gives 1080/16 = 67, times 9 = 603, rather than 607.5.
		rPara = revote.getLayoutParams();
        rPara.width = screenWidth;
        rPara.height =  screenWidth/16*9;
        revote.setLayoutParams(rPara);
        rPara = revote2.getLayoutParams();
        rPara.width = screenWidth;
        rPara.height =  screenWidth/16*9;
        revote2.setLayoutParams(rPara);
        rPara = revote3.getLayoutParams();
        rPara.width = screenWidth;
        rPara.height =  screenWidth/16*9;
        revote3.setLayoutParams(rPara);
		
		img_vote1=(ImageView)mHeaderView.findViewById(R.id.img_vote);
		img_vote2=(ImageView)mHeaderView.findViewById(R.id.img_vote2);
		img_vote3=(ImageView)mHeaderView.findViewById(R.id.img_vote3);
		rPara = img_vote1.getLayoutParams();
		rPara.height = screenWidth/16*9;
		rPara.width =screenWidth;
		img_vote1.setLayoutParams(rPara);
		rPara = img_vote2.getLayoutParams();
		rPara.height = screenWidth/16*9;
		rPara.width =screenWidth;
		img_vote2.setLayoutParams(rPara);
		rPara = img_vote3.getLayoutParams();
		rPara.height = screenWidth/16*9;
		rPara.width =screenWidth;
		img_vote3.setLayoutParams(rPara);
		// The overlay image views are sized exactly like the slide images they cover.
		zhezhao1=(ImageView)mHeaderView.findViewById(R.id.zhezhao1);
		zhezhao2=(ImageView)mHeaderView.findViewById(R.id.zhezhao2);
		zhezhao3=(ImageView)mHeaderView.findViewById(R.id.zhezhao3);
		rPara = zhezhao1.getLayoutParams();
		rPara.height = screenWidth/16*9;
		rPara.width =screenWidth;
		zhezhao1.setLayoutParams(rPara);
		rPara = zhezhao2.getLayoutParams();
		rPara.height = screenWidth/16*9;
		rPara.width =screenWidth;
		zhezhao2.setLayoutParams(rPara);
		rPara = zhezhao3.getLayoutParams();
		rPara.height = screenWidth/16*9;
		rPara.width =screenWidth;
		zhezhao3.setLayoutParams(rPara);
		// The header must be added before the adapter is set in setadapter, because ListView adds
		// header views into the adapter wrapper it builds when the adapter is set.
		mListView.addHeaderView(mHeaderView);
		mListView.setXListViewListener(this);
		mListView.setOnItemClickListener(this);
		txt_imgtitle.setOnClickListener(this);
		txt_imgtitle2.setOnClickListener(this);
		txt_imgtitle3.setOnClickListener(this);
		img_vote1.setOnClickListener(this);
		img_vote2.setOnClickListener(this);
		img_vote3.setOnClickListener(this);
		img_faqitoupiao.setOnClickListener(this);
		// Posts the delayed refresh and load-more work to the thread that runs initView.
		mHandler = new Handler();
		//设置字体
		txt_imgtitle.setTypeface(face);
		txt_imgtitle2.setTypeface(face);
		txt_imgtitle3.setTypeface(face);
		txt_keyword.setTypeface(face);
		txt_keyword2.setTypeface(face);
		txt_keyword3.setTypeface(face);
	}
	/**
	 * Always asks for page 1 of the same endpoint that getData pages through, and parses the reply
	 * with the head-data parser.
	 */
	public void getVoteHeadData(){
		RequestParams param = new RequestParams();
		param.addBodyParameter("page", "1");
		httputils.send(HttpRequest.HttpMethod.POST, IpConfig.getServerPath("voteBrand"), param,
				new RequestCallBack() {

			@Override
			public void onFailure(HttpException error, String message) {
			}

			@Override
			public void onSuccess(ResponseInfo responseInfo) {
				String resultJson=responseInfo.result.toString();
				try {
					ImgList=JsonUtil.getVoteHeadData(resultJson);
					// Runs inside the try, so if the reply has fewer than three slides, setData's
					// IndexOutOfBoundsException is caught and printed after the slides before it
					// are filled.
					setData();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
		});
	}
	
	/**
	 * Whatever the message, dismisses the loading dialog and clears the reference, so the next
	 * onStart builds a new dialog.
	 */
	private Handler mHandler2 = new Handler(){

		@Override
		public void dispatchMessage(Message msg) {
			if(dialog!=null&&dialog.isShowing()){
				dialog.dismiss();
				dialog = null;
			}
		}
	};

	/**
	 * Needs at least three entries in ImgList, each with slide_name, keyword and slide_pic; a
	 * missing key makes toString throw a NullPointerException.
	 */
	public void setData(){
		txt_imgtitle.setText(ImgList.get(0).get("slide_name").toString());
		txt_keyword.setText(ImgList.get(0).get("keyword").toString());
		ImageLoader.getInstance().displayImage(ImgList.get(0).get("slide_pic").toString(), img_vote1,options,new AnimateFirstDisplayListener());
		txt_imgtitle2.setText(ImgList.get(1).get("slide_name").toString());
		txt_keyword2.setText(ImgList.get(1).get("keyword").toString());
		ImageLoader.getInstance().displayImage(ImgList.get(1).get("slide_pic").toString(), img_vote2,options, new AnimateFirstDisplayListener());
		txt_imgtitle3.setText(ImgList.get(2).get("slide_name").toString());
		txt_keyword3.setText(ImgList.get(2).get("keyword").toString());
		ImageLoader.getInstance().displayImage(ImgList.get(2).get("slide_pic").toString(), img_vote3,options, new AnimateFirstDisplayListener());
	}
	/**
	 * Number of the next page to request; it starts at 1, and onRefresh resets it to 1.
	 */
	int	page=1;
	public void getData(){
		RequestParams param = new RequestParams();
		// The page number goes up before the request is sent and back down if the request fails,
		// so the next call asks for the page that did not arrive.
		param.addBodyParameter("page", page+"");
		page++;
		httputils.send(HttpRequest.HttpMethod.POST, IpConfig.getServerPath("voteBrand"), param,
				new RequestCallBack() {
			@Override
			public void onStart() {
				// The dialog is reused while it is still showing and is rebuilt only after
				// mHandler2 has cleared it.
				if(dialog==null){
					dialog = new LoadingDialog(getActivity(),R.layout.view_tips_loading2);
				}
				dialog.setCancelable(false);
				dialog.setCanceledOnTouchOutside(true);
				dialog.show();
			}
			@Override
			public void onFailure(HttpException error, String message) {
				page--;
				// Dismisses the dialog through the handler, the same way onSuccess does.
				mHandler2.sendEmptyMessage(1);
				Toast.makeText(getActivity(),"请检查网络！",3000).show();
			}

			@Override
			public void onSuccess(ResponseInfo responseInfo) {
				String resultJson=responseInfo.result.toString();
				try {
					voteList1=JsonUtil.getVoteListDatas(resultJson);
					// An empty page leaves voteList2 and the adapter untouched and only shows a
					// toast.
					if(voteList1.size()>0){
						voteList2.addAll(voteList1);
						setadapter();
					}else{
						Toast.makeText(getActivity(), "没有更多数据了", 2000).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Sits outside the try, so the dialog is dismissed even when parsing throws.
				mHandler2.sendEmptyMessage(1);
			}
			
		});
	}
	/**
	 * The adapter is built and attached once, on the first nonempty page. Later pages pass the
	 * same accumulated list through onDataChange.
	 */
	private void setadapter() {
		if (mAdapter == null) {
			mAdapter = new VoteBrandsAdapter(getActivity(),screenWidth,screenHeight);
			mAdapter.setmInformationList(voteList2);
			mAdapter.notifyDataSetChanged();
			mListView.setAdapter(mAdapter);
		} else {
			mAdapter.onDataChange(voteList2);
		}

	}

	// 停止刷新，才加载
	private void onLoad() {
		// Runs straight after getData has sent its request, so the pull indicator stops and the
		// time label updates before the reply arrives.
		mListView.stopRefresh();
		mListView.stopLoadMore();
		// The label shows local time as year-month-day hour:minute:second, for example 2-digit
		// month and day and 24-hour clock.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// 获取当前时间
		Date curDate = new Date(System.currentTimeMillis());
		String str = formatter.format(curDate);
		mListView.setRefreshTime(str);
	}

	@Override
	public void onRefresh() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// page is at least 1 from its start value, so this branch resets the counter and
				// drops every loaded row before page 1 is fetched again.
				if(page>=1){
				page=1;
				voteList1.clear();
				voteList2.clear();
				}
				getData();
				// Notifying after the clear makes the list show no rows until the new page arrives
				// and setadapter runs.
				if (mAdapter != null)
					mAdapter.notifyDataSetChanged();
				onLoad();
			}
		}, 2000);
	}

	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Only the scratch page list is cleared; voteList2 keeps earlier pages, so the
				// next page is appended after them.
				voteList1.clear();
				getData();
				if (mAdapter != null)
					mAdapter.notifyDataSetChanged();
				onLoad();
			}
		}, 2000);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// parent.getAdapter() returns the list's wrapping adapter, so position counts the header
		// row and getItem maps it to the right row of voteList2.
		Map<String,Object> map=(Map<String, Object>) parent.getAdapter().getItem(position);
		Log.i("ct", position+"");
				String vids=map.get("id").toString();
				// The row's "id" must be a decimal integer string, or Integer.parseInt throws
				// NumberFormatException.
				int codes=Integer.parseInt(vids);
					getVoteCode(codes);
				}
	private void dosomething(String ss) {
		Toast.makeText(getActivity(), "dosomething=="+ss, 1000).show();
		
	}
	
	/**
	 * Fades each image in for 500 ms the first time its URI finishes loading; later loads of the
	 * same URI show without animation.
	 */
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        /**
         * Static and synchronized, so every listener instance shares one record of URIs, which
         * keeps growing with each new URI for the life of the process.
         */
        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(final String imageUri, final View view, final Bitmap loadedImage) {
            if (loadedImage != null) {
                final ImageView imageView = (ImageView) view;
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }
            }
        }
    }
	@Override
	public void onClick(View v) {
		// Each slide image and its title resolve to the same ImgList index and send that slide's
		// article_id to getVoteCode; the size check stops a tap made before the header data has
		// loaded.
		switch(v.getId()){
		case R.id.tv_intro:
			if (ImgList.size() < 1)
				break;
			String vids=ImgList.get(0).get("article_id").toString();
			int codes=Integer.parseInt(vids);
				getVoteCode(codes);
			break;
		case R.id.img_faqitoupiao:
			//检查是否登陆
			Map<String, Object> map=LeftSlideMenuFragment.getUser();
			String uids=map.get("uid").toString();
			String uphone=map.get("uphone").toString();
			if(uids.equals("")){
				Toast.makeText(getActivity(), "请登录", 2000).show();
				return;
			}
			if(uphone.equals("")){
				Toast.makeText(getActivity(), "尚未绑定手机号", 2000).show();
				return;
			}
			Intent intent = new Intent(
					getActivity(),
					SponsorVoteAty.class);
			getActivity().startActivity(intent);
			break;
		case R.id.img_vote:
			if (ImgList.size() < 1)
				break;
			String imgvids=ImgList.get(0).get("article_id").toString();
			int codes2=Integer.parseInt(imgvids);
		
			getVoteCode(codes2);
			break;
		case R.id.img_vote2:
			if (ImgList.size() < 2)
				break;
			String imgvids2=ImgList.get(1).get("article_id").toString();
			int codes22=Integer.parseInt(imgvids2);
			
			getVoteCode(codes22);
			break;
		case R.id.tv_intro2:
			if (ImgList.size() < 2)
				break;
			String vids2=ImgList.get(1).get("article_id").toString();
			int codes3=Integer.parseInt(vids2);
			getVoteCode(codes3);
			break;
		case R.id.img_vote3:
			if (ImgList.size() < 3)
				break;
			String imgvids3=ImgList.get(2).get("article_id").toString();
			int codes33=Integer.parseInt(imgvids3);
			getVoteCode(codes33);
			break;
		case R.id.tv_intro3:
			if (ImgList.size() < 3)
				break;
			String vids3=ImgList.get(2).get("article_id").toString();
			int codes4=Integer.parseInt(vids3);
			getVoteCode(codes4);
			break;
		}
	}

	/**
	 * Sends the vote-status request for the given id and opens the vote from the reply: 200 opens
	 * VoteBrandsNoDanAty, 400 opens VoteBrandsResultAty; any other code opens nothing.
	 */
	public void getVoteCode(final int ids) {
		RequestParams param = new RequestParams();
		param.addBodyParameter("id", ids+"");
		// An empty uid is sent as "0", so a vote status can still be asked for without a logged-in
		// user.
		String uids=LeftSlideMenuFragment.getUser().get("uid").toString();
		if(uids.equals("")){
			uids="0";
		}
		param.addBodyParameter("uid", uids);
		httputils.send(HttpRequest.HttpMethod.POST, IpConfig.getServerPath("getVote"), param,
				new RequestCallBack() {

			@Override
			public void onFailure(HttpException error, String message) {
			}

			@Override
			public void onSuccess(ResponseInfo responseInfo) {
				String resultJson=responseInfo.result.toString();
				Log.i("ct", "resultJson==="+resultJson);
				try {
					int code=JsonUtil.getVoteCode(resultJson);
					Intent intent33=new Intent();
					Bundle bundle33=new Bundle();
					// The id travels as a string extra under "id", whichever screen is opened.
					bundle33.putString("id",  ids+"");
					intent33.putExtras(bundle33);
					if(code==200){
						intent33.setClass(getActivity(),VoteBrandsNoDanAty.class);
						getActivity().startActivity(intent33);
					}else if(code==400){
						intent33.setClass(getActivity(),VoteBrandsResultAty.class);
						getActivity().startActivity(intent33);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
}
