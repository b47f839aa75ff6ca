/*
 * Shows one comment of an article as a header and pages through its child replies in an XListView,
 * with like, reply and delete actions on the header and reply on each child. onCreate reads the
 * article id and comment id from the intent, then getData fills the header from the first entry of
 * the getMoreHuiFu response, while getChildData calls the same endpoint, appends the parsed
 * replies to mList2 and binds them through setadapter. The page field is shared: getChildData
 * sends it and then increments it, onLoadMore reuses it, and onRefresh resets it to 1 and clears
 * the accumulated lists. Like and delete callbacks pass their results to the handle Handler, which
 * updates the like count or opens CommentListAty.
 */
package com.bm.standard.aty;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bm.standard.R;
import com.bm.standard.adapter.TwoCommentAdapter;
import com.bm.standard.config.IpConfig;
import com.bm.standard.fragment.LeftSlideMenuFragment;
import com.bm.standard.util.JsonUtil;
import com.bm.standard.util.Util;
import com.bm.standard.view.CircleImg;
import com.bm.standard.view.XListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Implements IXListViewListener so the list's pull-to-refresh and load-more gestures call
 * onRefresh and onLoadMore below.
 */
public class TwoReplyAty extends Activity implements XListView.IXListViewListener{
	
	String articleid;//文章的id
	String cid;//评论的id
	private XListView listview;
	private EditText txt_tworeply;
	private CircleImg iv_user_photo;
	
	
	/**
	 * Receives results sent by the like and delete callbacks. Message 1 marks the header as liked
	 * and message 2 opens CommentListAty for the same article after a deletion; this activity is
	 * not finished there.
	 */
	private Handler handle=new Handler(){
		public void handleMessage(android.os.Message msg) {
			
			switch(msg.what){
			// flag limits the displayed increase to one: the count in the message is the one
			// loaded with the header, so a loaded count of 12 shows 13, and any later like success
			// only shows a toast.
			case 1:if(!flag){
				img_dianzan.setImageDrawable(getResources().getDrawable(R.drawable.yizan2));
				String dianzan=msg.getData().getString("dianzan");
				Log.i("ct", "进入了点赞handle="+dianzan);
				// parseInt expects com_like to be a plain integer string; nothing here catches a
				// bad value.
				int sum=Integer.parseInt(dianzan);
				txt_praise.setText(String.valueOf(sum+1));
				flag=true;
			}else{
				getToa("已点赞");
			}
			break;
			case 2:Intent intent33 = new Intent();
			Bundle bundle33 = new Bundle();
			bundle33.putString("id", articleid);
			intent33.setClass(TwoReplyAty.this, CommentListAty.class);
			intent33.putExtras(bundle33);
			TwoReplyAty.this.startActivity(intent33);
			break;
	
			}
						
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.comment_repley_aty);
		
		Intent intent = getIntent();
		articleid = intent.getStringExtra("id");
		cid = intent.getStringExtra("cid");
		// init must run first because both requests use httputils and the lists it creates.
		// getData is called before getChildData, so it sends page 1 before getChildData moves page
		// to 2.
		init();
		getData(articleid,cid);
			
		Log.i("ct", "二级页面的显示"+articleid+"   "+cid);
		getChildData();
		onclickitem();
	}

	private TextView tv_user_name;
	private TextView tv_user_commenttime;
	private TextView tv_user_comment;
	private TextView tv_user_morereply;
	private TextView txt_praise;
	private TextView tv_user_reply_del2;
	private RelativeLayout tv_user_like;
	private ImageView img_dianzan;
	
	private Handler mHandler;
	private TwoCommentAdapter adapter;
	TwoCommentAdapter.ViewHolder holder;
	private HttpUtils httputils;
	/**
	 * Holds the parsed header response; only index 0 is read, and its emptiness is what the click
	 * handlers check to see whether the header has loaded.
	 */
	private List<Map<String,Object>> mList=null;
	/**
	 * Accumulates every child reply shown in the list across pages; the adapter is given this
	 * list.
	 */
	private List<Map<String,Object>> mList2=null;
	/**
	 * Holds only the most recently fetched page before it is appended to mList2.
	 */
	private List<Map<String,Object>> mList3=null;
	private Button btn_two_send;
	/**
	 * The next page getChildData will request; it starts at 1 and only getChildData and onRefresh
	 * change it.
	 */
	int page=1;
	/**
	 * Set once a like succeeds so the shown count rises by at most one per activity instance.
	 */
	private boolean flag=false;
	//初始化
	public void init() {
		listview=(XListView) findViewById(R.id.twolistcomment); 	
		mList=new ArrayList<Map<String,Object>>();
		mList2=new ArrayList<Map<String,Object>>();
		mList3=new ArrayList<Map<String,Object>>();
		httputils=new HttpUtils();
		// Enables the load-more footer so scrolling to the end triggers onLoadMore.
		listview.setPullLoadEnable(true);
		listview.setXListViewListener(this);
		mHandler=new Handler();
		iv_user_photo=(CircleImg) findViewById(R.id.iv_user_photo);
		tv_user_name=(TextView) findViewById(R.id.tv_user_name);
		tv_user_commenttime=(TextView) findViewById(R.id.tv_user_commenttime);
		tv_user_comment=(TextView) findViewById(R.id.tv_user_comment);
		tv_user_morereply=(TextView) findViewById(R.id.tv_user_morereply);
		txt_praise=(TextView) findViewById(R.id.txt_praise);
		tv_user_reply_del2=(TextView) findViewById(R.id.tv_user_reply_del2);
		// The delete action stays hidden until setData confirms the header comment belongs to the
		// current user.
		tv_user_reply_del2.setVisibility(View.GONE);
		tv_user_like=(RelativeLayout) findViewById(R.id.tv_user_like);
		img_dianzan=(ImageView) findViewById(R.id.img_dianzans);
		
	}
	
	//请求数据
	public void getData(String aid,String ids) {
		RequestParams param=new RequestParams();
		param.addBodyParameter("id", aid);
		param.addBodyParameter("cid", ids);
		param.addBodyParameter("page", String.valueOf(page));
		
		// A failed header request is ignored, leaving the header views empty.
		httputils.send(HttpRequest.HttpMethod.POST, IpConfig.getServerPath("getMoreHuiFu"), param, new RequestCallBack() {
			
			@Override
			public void onFailure(HttpException error, String message) {
				
			}
			@Override
			public void onSuccess(ResponseInfo responseInfo) {
				String resultJson=responseInfo.result.toString();
				Log.i("ct", "二级评论="+resultJson);
				try {
					// If parsing yields an empty list, mList.get(0) in setData throws and the
					// catch below swallows it, so the header stays blank and the like and reply
					// guards return early.
					mList=JsonUtil.getTwoCommentData(resultJson);
					setData();
				} catch (Exception e) {
					e.printStackTrace();
				}	
			}
		});
	}
	
	//数据加载到View组件
	private void setData() {
				Map<String, Object> map=mList.get(0);
				
				// An empty avatar gets one of ten fixed portrait images chosen by
				// Util.getsuijishu; a value outside 0 to 9 matches no case and leaves the image
				// unset.
				if(map.get("avatar").toString().equals("")){
					int jg=Util.getsuijishu();
					switch (jg) {
					case 0:ImageLoader.getInstance().displayImage("http://www.portal.example/themes/simplebootx_mobile/Public/images/portrait1.jpg", iv_user_photo);
						break;case 1:ImageLoader.getInstance().displayImage("http://www.portal.example/themes/simplebootx_mobile/Public/images/portrait2.jpg", iv_user_photo);
						break;case 2:ImageLoader.getInstance().displayImage("http://www.portal.example/themes/simplebootx_mobile/Public/images/portrait4.jpg", iv_user_photo);
						break;case 3:ImageLoader.getInstance().displayImage("http://www.portal.example/themes/simplebootx_mobile/Public/images/portrait5.jpg", iv_user_photo);
						break;case 4:ImageLoader.getInstance().displayImage("http://www.portal.example/themes/simplebootx_mobile/Public/images/portrait7.jpg", iv_user_photo);
						break;case 5:ImageLoader.getInstance().displayImage("http://www.portal.example/themes/simplebootx_mobile/Public/images/portrait8.jpg", iv_user_photo);
						break;case 6:ImageLoader.getInstance().displayImage("http://www.portal.example/themes/simplebootx_mobile/Public/images/portrait10.jpg", iv_user_photo);
						break;case 7:ImageLoader.getInstance().displayImage("http://www.portal.example/themes/simplebootx_mobile/Public/images/portrait11.jpg", iv_user_photo);
						break;case 8:ImageLoader.getInstance().displayImage("http://www.portal.example/themes/simplebootx_mobile/Public/images/portrait13.jpg", iv_user_photo);
						break;case 9:ImageLoader.getInstance().displayImage("http://www.portal.example/themes/simplebootx_mobile/Public/images/portrait14.jpg", iv_user_photo);
						
						break;
					}
				}else{
					ImageLoader.getInstance().displayImage(map.get("avatar").toString(), iv_user_photo);
				}
				
				// When Util.isMobileNO accepts the name, characters 3 to 6 are masked: an
				// 11-character value "13812345678" becomes "138****5678". The second substring
				// needs the name to be at least 7 characters long.
				if(Util.isMobileNO(map.get("full_name").toString())){
					String s=map.get("full_name").toString().substring(0, 3)+"****"
							+map.get("full_name").toString().substring(7, map.get("full_name").toString().length());
					tv_user_name.setText(s);
				}else{
					tv_user_name.setText(map.get("full_name").toString());
				}
				tv_user_commenttime.setText(map.get("createtime").toString());
				tv_user_comment.setText(map.get("content").toString());
				tv_user_morereply.setText("回复("+map.get("replay_num").toString()+")");
				txt_praise.setText(map.get("com_like").toString());
				Map<String,Object> map2=LeftSlideMenuFragment.getUser();
								
				// Compares the header author's uid with the uid from
				// LeftSlideMenuFragment.getUser() to decide whether the delete action is shown.
				if(map.get("uid").toString().equals(map2.get("uid").toString())){
					tv_user_reply_del2.setVisibility(View.VISIBLE);

				}else{
					tv_user_reply_del2.setVisibility(View.GONE);
				}
				
	}
	public void getChildData(){
		RequestParams param=new RequestParams();
		param.addBodyParameter("id", articleid);
		param.addBodyParameter("cid", cid);
		param.addBodyParameter("page",String.valueOf(page));
		// page is incremented when the request is sent, not when it succeeds, and the failure
		// callback decrements it so the same page is requested next time.
		page++;
		
		httputils.send(HttpRequest.HttpMethod.POST, IpConfig.getServerPath("getMoreHuiFu"), param, new RequestCallBack() {
			
			@Override
			public void onFailure(HttpException error, String message) {
				page--;
				Toast.makeText(TwoReplyAty.this, "请检查网络！", 3000).show();
			}
			@Override
			public void onSuccess(ResponseInfo responseInfo) {
				String resultJson=responseInfo.result.toString();
				try {
					mList3=JsonUtil.getTwoChildCommentData(resultJson);
					// Appends instead of replacing, so successive loads build one growing list;
					// onRefresh clears mList2 before reloading page 1.
					mList2.addAll(mList3);
					setadapter();
					
				} catch (Exception e) {
					e.printStackTrace();
				}	
			}
		});
	}
	private void setadapter() {
		// The adapter is created and bound to mList2 on the first response. After that the same
		// list is handed back through onDataChange.
		if(adapter==null){
			adapter=new TwoCommentAdapter(this);
			adapter.setList(mList2);
			listview.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}else{
			adapter.onDataChange(mList2);
		}
	}
	
	//点击事件
	@SuppressWarnings("unchecked")
	public void onclickitem(){
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,	long id) {
				// The tapped reply's "id" becomes the new reply's cid, while the header's cid is
				// sent as parentid.
				final Map<String, Object> map=(Map<String, Object>) parent.getItemAtPosition(position);
				
				View ss=LayoutInflater.from(TwoReplyAty.this).inflate(R.layout.dialog_comments, null);
				// The txt_tworeply field is overwritten each time a dialog opens, and both publish
				// methods read their text from it, so they send whatever the latest dialog holds.
				txt_tworeply = (EditText) ss.findViewById(R.id.edt_comments);
				txt_tworeply.setHint("回复 "+map.get("full_name").toString()+" :");
				
				new AlertDialog.Builder(TwoReplyAty.this)
				.setTitle("发表回复")
				.setView(ss)
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// The dialog closes even when the text is empty; the toast is the
								// only feedback and the user must reopen it.
								if(TextUtils.isEmpty(txt_tworeply.getText().toString().trim())){
									getToa("请填写回复!");
								}else{
									publishTwoChildReply(map.get("id").toString(),cid);
								}
							}
						}).setNegativeButton("取消",null).show();
			}});
		
		tv_user_like.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes the count loaded with the header comment, not the number on screen, so
				// the handler always adds one to the original count. Nothing is sent before it loads.
				if (mList.isEmpty())
					return;
				DianZan(cid,mList.get(0).get("com_like").toString());
				
			}
		});
		
		tv_user_morereply.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without a loaded header there is no name for the hint, so the tap does nothing.
				if (mList.isEmpty())
					return;
				View ss=LayoutInflater.from(TwoReplyAty.this).inflate(R.layout.dialog_comments, null);
				txt_tworeply = (EditText) ss.findViewById(R.id.edt_comments);
				txt_tworeply.setHint("回复 "+mList.get(0).get("full_name").toString()+" :");
				
				new AlertDialog.Builder(TwoReplyAty.this)
				.setTitle("发表回复")
				.setView(ss)
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								if(TextUtils.isEmpty(txt_tworeply.getText().toString().trim())){
									getToa("请填写回复!");
								}else{
									// Replies to the header itself, so the header's cid is sent as
									// both cid and parentid.
									publishTwoCommentReply(cid);
								}
							}
						}).setNegativeButton("取消",null).show();	
				
			}
		});
//		删除二级评论
		tv_user_reply_del2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(TwoReplyAty.this)
				.setTitle("提示")
				.setMessage("确认删除这条评论吗？")
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
									// Deletes the header comment identified by cid, not a child
									// reply.
									ShanChu(cid);								
							}
						}).setNegativeButton("取消",null).show();

			}
		});
	}
	
	//点赞事件
	public void DianZan(String ids,final String dianzan){
		RequestParams param=new RequestParams();
		param.addBodyParameter("id", ids);
		httputils.send(HttpRequest.HttpMethod.POST, IpConfig.getServerPath("CommentPraise"), param, new RequestCallBack() {
			
			@Override
			public void onFailure(HttpException error, String message) {
				
			}
			@Override
			public void onSuccess(ResponseInfo responseInfo) {
				String resultJson=responseInfo.result.toString();
				Log.i("ct", "点赞返回数据"+resultJson);
				try {
					
					String result=JsonUtil.getDianZan(resultJson);
					if(result.equals("点赞成功")){
						Message msg=new Message();
						Bundle b=new Bundle();
						b.putString("dianzan", dianzan);
						msg.setData(b);
						msg.what=1;
						handle.sendMessage(msg);
						
					}
				} catch (Exception e) {
					e.printStackTrace();
				}	
			}
		});
	}
	
	//删除设置
		public void ShanChu(String ids){
			RequestParams param=new RequestParams();
			param.addBodyParameter("id", ids);
			httputils.send(HttpRequest.HttpMethod.POST, IpConfig.getServerPath("CommentDelete"), param, new RequestCallBack() {
				
				@Override
				public void onFailure(HttpException error, String message) {
					
				}
				@Override
				public void onSuccess(ResponseInfo responseInfo) {
					String resultJson=responseInfo.result.toString();
					Log.i("ct", "删除返回数据"+resultJson);
					try {
						
						// The delete response is parsed with the same getDianZan helper as the
						// like response, and only the delete-success text triggers message 2.
						String result=JsonUtil.getDianZan(resultJson);
						if(result.equals("删除成功")){
							Message msg=new Message();							
							msg.what=2;
							handle.sendMessage(msg);
							
						}
					} catch (Exception e) {
						e.printStackTrace();
					}	
				}
			});
		}
		
	public void publishTwoCommentReply(String pid){
		String commentStr=txt_tworeply.getText().toString().trim();
		// Every "+" in the text is sent as "%2B", so "1+1" is posted as "1%2B1".
		if(commentStr.contains("+")){
			commentStr=commentStr.replace("+", "%2B");
		}
		RequestParams param=new RequestParams();
		param.addBodyParameter("id", articleid);
		param.addBodyParameter("content", commentStr);
		Map<String, Object> map=LeftSlideMenuFragment.getUser();
		String uids=map.get("uid").toString();
		// A user with an empty uid is posted as uid "0".
		if(uids.equals("")){
			uids="0";
		}
		param.addBodyParameter("uid", uids);
		param.addBodyParameter("cid", pid);
		param.addBodyParameter("parentid", pid);
		param.addBodyParameter("username", map.get("uname").toString());
		param.addBodyParameter("avatar", map.get("uimg").toString());
		
		Log.i("ct", "发表评论的Log=="+articleid+" "+txt_tworeply.getText().toString().trim()+" "+uids+" "+pid);
		
		httputils.send(HttpRequest.HttpMethod.POST, IpConfig.getServerPath("TwoComment"), param, new RequestCallBack() {
			
			@Override
			public void onFailure(HttpException error, String message) {
				
			}
			@Override
			public void onSuccess(ResponseInfo responseInfo) {
				String resultJson=responseInfo.result.toString();
				Log.i("ct", "发表评论json="+resultJson);
				String result=JsonUtil.PublishComment(resultJson);
				Log.i("ct", "返回结果=="+result);
				if(result.equals("评论成功")){
					// onRefresh waits two seconds and then reloads the replies from page 1, so the
					// new reply appears only after that delay.
					onRefresh();
					if (adapter != null)
						adapter.notifyDataSetChanged();
				}
			}
		});
	}
	
	/**
	 * Same request as publishTwoCommentReply except that cid and parentid are separate: cid is the
	 * tapped reply and pids is the header comment.
	 */
	public void publishTwoChildReply(String cids,String pids){
		String commentStr=txt_tworeply.getText().toString().trim();
		if(commentStr.contains("+")){
			commentStr=commentStr.replace("+", "%2B");
		}
		RequestParams param=new RequestParams();
		param.addBodyParameter("id", articleid);
		param.addBodyParameter("content", commentStr);
		Map<String, Object> map=LeftSlideMenuFragment.getUser();
		String uids=map.get("uid").toString();
		if(uids.equals("")){
			uids="0";
		}
		param.addBodyParameter("uid", uids);
		param.addBodyParameter("cid", cids);
		param.addBodyParameter("parentid", pids);
		param.addBodyParameter("username", map.get("uname").toString());
		param.addBodyParameter("avatar", map.get("uimg").toString());
		
		Log.i("ct", "发表评论的Log=="+articleid+" "+txt_tworeply.getText().toString().trim()+" "+uids+" "+pids+"  "+cids);
		
		httputils.send(HttpRequest.HttpMethod.POST, IpConfig.getServerPath("TwoComment"), param, new RequestCallBack() {
			
			@Override
			public void onFailure(HttpException error, String message) {
				
			}
			@Override
			public void onSuccess(ResponseInfo responseInfo) {
				String resultJson=responseInfo.result.toString();
				Log.i("ct", "发表评论json="+resultJson);
				String result=JsonUtil.PublishComment(resultJson);
				Log.i("ct", "返回结果=="+result);
				if(result.equals("评论成功")){
					onRefresh();
					// This is reached only from a tap on a list item, which needs a bound list, so
					// adapter has already been created by setadapter.
					adapter.notifyDataSetChanged();
				}
			}
		});
	}
	public void getToa(String str){
		Toast.makeText(this, str, 2000).show();
	}
	/**
	 * Stops both the refresh and load-more indicators right after a request is sent, not when its
	 * response arrives, and shows the current time as the last refresh time.
	 */
	private void onLoad() {
		  listview.stopRefresh();
		  listview.stopLoadMore();
		  SimpleDateFormat formatter=   new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");   
		  Date   curDate =   new   Date(System.currentTimeMillis());//获取当前时间    
		  String   str   =   formatter.format(curDate);
		  listview.setRefreshTime(str);
	}
	
	@Override
	public void onRefresh() {
		  // The reload runs on mHandler after 2000 ms. Because every decrement of page follows an
		  // increment, page is never below 1, so the reset always runs: page becomes 1, both lists
		  // are cleared, and getChildData then requests page 1 and moves page to 2.
		  mHandler.postDelayed(new Runnable() {
		   @Override
		   public void run() {
		    if (page >= 1) {
		    page=1;
		    mList2.clear();
		    mList3.clear();
		    }
		    getChildData();
		    if (adapter != null)
		    	adapter.notifyDataSetChanged();
		    onLoad();
		   }
		  }, 2000);
		 }

		@Override
		public void onLoadMore() {
		  // Requests the current value of page without resetting it; after the initial load page
		  // is 2, so page 2 is requested and page becomes 3, and its entries are appended to
		  // mList2.
		  mHandler.postDelayed(new Runnable() {
		   @Override
		   public void run() {
			   mList3.clear();
		    getChildData();
		    if (adapter != null)
		    	adapter.notifyDataSetChanged();
		    onLoad();
		   }
		  }, 2000);
		 }
		//点击返回，结束activity
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			// Back finishes the activity here, and the event is still passed to the superclass,
			// whose result is returned.
			if(keyCode==KeyEvent.KEYCODE_BACK){
				this.finish();
			}
			return super.onKeyDown(keyCode, event);
		}
}
