/*
 * Shows the first-level comments for the article whose id comes in the intent extra "id", and lets
 * the user post comments, reply to a comment, praise it, delete it, or open its second-level
 * replies. getData posts the article id and the current page to the "getPingLun" path, parses the
 * reply into mList, appends that page to mList2 and hands mList2 to the adapter through
 * setadapter. Pull-to-refresh empties both lists and starts again at page 1, while load-more
 * fetches the next page below the rows already shown. A successful post, reply or delete calls
 * onRefresh, so the list is rebuilt from page 1. Clicking a row binds that row's buttons and
 * stores its view holder in holder, which the praise handler later updates.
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
import android.widget.Toast;

import com.bm.standard.R;
import com.bm.standard.adapter.OneCommentAdapter;
import com.bm.standard.config.IpConfig;
import com.bm.standard.entity.CommentsOne;
import com.bm.standard.fragment.LeftSlideMenuFragment;
import com.bm.standard.util.JsonUtil;
import com.bm.standard.util.Util;
import com.bm.standard.view.XListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * The XListView calls onRefresh when the list is pulled down and onLoadMore when the footer is
 * reached, because init registers this activity as its listener.
 */
public class CommentListAty extends Activity implements XListView.IXListViewListener{
	private EditText txt_tworeply;
	/**
	 * mList holds only the page just parsed, while mList2 collects every page since the last
	 * refresh and is the list the adapter shows.
	 */
	private List<CommentsOne> mList;
	private List<CommentsOne> mList2;
	private HttpUtils httputils;
	private OneCommentAdapter adapter;
	private XListView listview;
	private Handler mHandler;
	/**
	 * The number of the next page to request, starting at 1.
	 */
	int page = 1;
	String articleid;
	private String usernameOne;
	private Button btn_main_send;
	OneCommentAdapter.ViewHolder holder;
	private Button btn_send;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.commentlist_aty);
		// articleid is sent with every fetch and post, and it is passed on as "id" to TwoReplyAty.
		articleid=getIntent().getStringExtra("id");
		Log.i("ct", "文章id="+articleid);
		// init must run before getData and onclickItem, because both use the fields it sets:
		// httputils, the lists, listview and btn_main_send.
		init();
		getData();
		onclickItem();
	}
	
	public void init(){
		listview=(XListView)findViewById(R.id.lv_comments);
		// This turns on the load-more footer, which is what triggers onLoadMore.
		listview.setPullLoadEnable(true);
		httputils=new HttpUtils();
		mList=new ArrayList<CommentsOne>();
		mList2=new ArrayList<CommentsOne>();
		
		listview.setXListViewListener(this);
		mHandler = new Handler();
		btn_main_send=(Button)findViewById(R.id.btn_main_send);
		
	}
	
 //获取数据
	public void getData(){
		
        RequestParams  param=new RequestParams();
        param.addBodyParameter("id",articleid);
        param.addBodyParameter("page",page+"");
        // The page is advanced as soon as the request is built and taken back if it fails, so the
        // next call asks for the following page only after this one arrived.
        page++;
        httputils.send(HttpRequest.HttpMethod.POST,
						IpConfig.getServerPath("getPingLun"),
						param,
						new RequestCallBack() {

							@Override
							public void onFailure(HttpException error,String message) {
								page--;
							}

							@Override
							public void onSuccess(ResponseInfo response) {
								String resultJson=response.result.toString();
								Log.i("ct", "一级评论="+resultJson);
								try {
									// mList is replaced by the parsed page before being appended,
									// so mList2 grows by one page for each response. An exception
									// is only printed, and the shown list stays as it was.
									mList=JsonUtil.getCommentData(resultJson);
									mList2.addAll(mList);
									setadapter();
								} catch (Exception e) {
									e.printStackTrace();
								}
							

							}
						});
		
	}
 
	/**
	 * The first call creates the adapter on mList2 and attaches it. Later calls hand mList2 to
	 * onDataChange.
	 */
	private void setadapter(){
		if(adapter==null){
			adapter=new OneCommentAdapter(this);
			adapter.setList(mList2);
			adapter.notifyDataSetChanged();
			listview.setAdapter(adapter);
		}else{
			adapter.onDataChange(mList2);
		}
	}
	
	private void onLoad() {
		listview.stopRefresh();
		listview.stopLoadMore();
		// The refresh label takes the current time in the form year-month-day hour:minute:second.
		SimpleDateFormat formatter   =   new SimpleDateFormat   ("yyyy-MM-dd HH:mm:ss");      
		Date dd=new Date(System.currentTimeMillis());
		String str=formatter.format(dd);
		// 刷新设置的时间记录
		listview.setRefreshTime(str);
	}
	
	@Override
	public void onRefresh() {
       // The work runs 2000 ms later on mHandler, which is bound to the main thread, so the lists
       // and the adapter are changed on the UI thread.
       mHandler.postDelayed(new Runnable(){
    	   @Override
		public void run() {
    		   // Setting page to 1 and clearing both lists makes the next getData request page 1
    		   // and rebuild the list from empty.
    		   if(page>=1){
    			   page=1;
    			   mList.clear();
    			   mList2.clear();
    		   }
    		   getData();
    		   // This runs right after the request is sent, before any reply, so it shows the
    		   // cleared list. setadapter refreshes the list again when the page arrives. onLoad
    		   // also stops the indicators at this point, not when the data arrives.
    		   if (adapter != null)
    		   	adapter.notifyDataSetChanged();
    		   onLoad();
		}
       }, 2000);
	}
	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable(){
	    	   @Override
			public void run() {
	    		
	    		   // Only mList is cleared, and mList2 keeps the earlier pages, so the next page
	    		   // is appended below them.
	    		   mList.clear();
	    		 
	    		   getData();
	    		   if (adapter != null)
	    		   	adapter.notifyDataSetChanged();
	    		   onLoad();
			}
	       }, 2000);
	}
	
	
 //onclick事件
 public void onclickItem(){
	 btn_main_send.setOnClickListener(new View.OnClickListener(){
		 @Override
		 public void onClick(View v) {
			 View ss = LayoutInflater.from(CommentListAty.this).inflate(R.layout.dialog_comments, null);
				txt_tworeply = (EditText) ss.findViewById(R.id.edt_comments);
				new AlertDialog.Builder(CommentListAty.this)
				.setTitle("发表评论")
				.setView(ss)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Input that is empty or only whitespace shows a toast and sends nothing.
						if (TextUtils.isEmpty(txt_tworeply.getText().toString().trim())) {
							getToa("请填写评论!");
						} else {
							
							 publishComment();  //发表评论
						}
					}
				}).setNegativeButton("取消", null).show();
			 Util.getInput(txt_tworeply);
		 }
	 });
	 
	 
	 listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(final AdapterView<?> parent, View view, final int position, long id) {
				final CommentsOne map=(CommentsOne)parent.getItemAtPosition(position);
				usernameOne=map.getUser_nicename();
				// A nickname that Util.isMobileNO accepts is masked by keeping characters 0-2 and
				// everything from index 7 on. For example, 13800001111 becomes 138****1111. The
				// masked name is later used as the reply hint.
				if (Util.isMobileNO(usernameOne)) {
					usernameOne=usernameOne.substring(0, 3)+"****"+usernameOne.substring(7, usernameOne.length());
				}
				// holder is a single field; the praise button points it back at its own row, which
				// the praise handler then updates.
				if (view.getTag() instanceof OneCommentAdapter.ViewHolder) {
					holder = (OneCommentAdapter.ViewHolder) view.getTag();
					
					//二级回复
					holder.lichmore.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent intent33=new Intent();
							Bundle bundle33=new Bundle();
							bundle33.putString("id", articleid);
							bundle33.putString("cid", map.getId());
							intent33.setClass(CommentListAty.this, TwoReplyAty.class);
							intent33.putExtras(bundle33);
							startActivity(intent33);
						}
					});
					
					//点赞
					holder.img_dianzan.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// The comment id and its current like count are sent. The count is
							// carried through to handle, which shows it plus one.
							CommentsOne map=(CommentsOne)parent.getItemAtPosition(position);
							holder = (OneCommentAdapter.ViewHolder) view.getTag();
							DianZan(map.getId(), map.getCom_like());
						}
					});
					//回复
					holder.txtmore.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							final CommentsOne map=(CommentsOne)parent.getItemAtPosition(position);
							
			 				//发表评论
			 				View ss = LayoutInflater.from(CommentListAty.this).inflate(R.layout.dialog_comments, null);
			 				txt_tworeply = (EditText) ss.findViewById(R.id.edt_comments);
			 				// A nickname equal to the literal text "null" is shown as a guest in
			 				// the hint.
			 				if (map.getUser_nicename().equals("null")) {
			 					txt_tworeply.setHint("回复 游客 :");
			 				}else {
			 					txt_tworeply.setHint("回复 "+usernameOne+" :");
			 				}
			 				new AlertDialog.Builder(CommentListAty.this)
			 				.setTitle("发表回复")
			 				.setView(ss)
			 				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			 					@Override
			 					public void onClick(DialogInterface dialog, int which) {
			 						if (TextUtils.isEmpty(txt_tworeply.getText().toString().trim())) {
			 							getToa("请填写回复!");
			 						} else {
			 							// The clicked comment's id is sent as both cid and
			 							// parentid.
			 							publishOneCommentReply(map.getId());
			 						}
			 					}
			 				}).setNegativeButton("取消", null).show();
							Util.getInput(txt_tworeply);
						}
					});
					
					//删除
					holder.txtdel.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							final CommentsOne map=(CommentsOne)parent.getItemAtPosition(position);
							new AlertDialog.Builder(CommentListAty.this)
							.setTitle("提示").setMessage("确认删除这条评论吗？")
							.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// The comment is deleted by id only after the user confirms.
									ShanChu(map.getId());
								}
							}).setNegativeButton("取消", null).show();
						}
					});
					//二级回复1
					holder.lich1.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent intent33=new Intent();
							Bundle bundle33=new Bundle();
							bundle33.putString("id", articleid);
							bundle33.putString("cid", map.getId());
							intent33.setClass(CommentListAty.this, TwoReplyAty.class);
							intent33.putExtras(bundle33);
							startActivity(intent33);
						}
					});
					//二级回复2
					holder.lich2.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent intent33=new Intent();
							Bundle bundle33=new Bundle();
							bundle33.putString("id", articleid);
							bundle33.putString("cid", map.getId());
							intent33.setClass(CommentListAty.this, TwoReplyAty.class);
							intent33.putExtras(bundle33);
							startActivity(intent33);
						}
					});
					//二级回复3
					holder.lich3.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent intent33=new Intent();
							Bundle bundle33=new Bundle();
							bundle33.putString("id", articleid);
							bundle33.putString("cid", map.getId());
							intent33.setClass(CommentListAty.this, TwoReplyAty.class);
							intent33.putExtras(bundle33);
							startActivity(intent33);
						}
					});
				}
			}
		});

 }
	
	
	//发表评论
		public void publishComment(){
			
			String commentStr=	txt_tworeply.getText().toString().trim();
			// Every plus sign is replaced by the three characters %2B before sending. For example,
			// "1+1" is sent as "1%2B1".
			if (commentStr.contains("+")) {
				commentStr=commentStr.replace("+", "%2B");
			}
			
			RequestParams param=new RequestParams();
			param.addBodyParameter("id", articleid);
			param.addBodyParameter("content",commentStr);
			// The user map must hold non-null "uid", "uname" and "uimg" values, or toString throws
			// a NullPointerException. An empty uid is sent as "0".
			Map<String, Object> map=LeftSlideMenuFragment.getUser();
			String uids=map.get("uid").toString();
			if (uids.equals("")) {
				uids="0";
			}
			param.addBodyParameter("uid", uids);
			param.addBodyParameter("username", map.get("uname").toString());
			param.addBodyParameter("avatar", map.get("uimg").toString());
			Log.i("ct", "发表评论的Log=="+articleid+" "+txt_tworeply.getText().toString().trim()+" "+uids);
			httputils.send(	HttpRequest.HttpMethod.POST,
					IpConfig.getServerPath("publishPingLun"),
					param,
					new RequestCallBack() {

						@Override
						public void onFailure(HttpException error,String message) {

						}

						@Override
						public void onSuccess(ResponseInfo response) {
							String resultJson=response.result.toString();
							Log.i("ct", "发表评论json="+resultJson);
							String result=JsonUtil.PublishComment(resultJson);
							Log.i("ct", "返回结果=="+result);
							// Only the exact result text "评论成功" triggers onRefresh, which reloads
							// page 1 after the 2000 ms delay.
							if (result.equals("评论成功")) {
								onRefresh();
								if (adapter != null)
									adapter.notifyDataSetChanged();
							}
						}
					});
		}
		
		//对一级评论的回复
		public void publishOneCommentReply(String pid){
			
			// The reply text is taken from the same txt_tworeply field that the reply dialog just
			// set, with plus signs escaped in the same way as in publishComment.
			String commentStr=	txt_tworeply.getText().toString().trim();
			if (commentStr.contains("+")) {
				commentStr=commentStr.replace("+", "%2B");
			}
			RequestParams param=new RequestParams();
			param.addBodyParameter("id", articleid);
			param.addBodyParameter("content",commentStr);
			Map<String, Object> map=LeftSlideMenuFragment.getUser();
			String uids=map.get("uid").toString();
			if (uids.equals("")) {
				uids="0";
			}
			param.addBodyParameter("uid", uids);
			param.addBodyParameter("cid", pid);
			// For a reply to a first-level comment, pid is used as both cid and parentid.
			param.addBodyParameter("parentid", pid);
			param.addBodyParameter("username", map.get("uname").toString());
			param.addBodyParameter("avatar", map.get("uimg").toString());
			Log.i("ct", "发表评论的Log=="+articleid+" "+txt_tworeply.getText().toString().trim()+" "+uids+" "+pid);
			httputils.send(	HttpRequest.HttpMethod.POST,
					IpConfig.getServerPath("TwoComment"),
					param,
					new RequestCallBack() {

						@Override
						public void onFailure(HttpException error,String message) {

						}

						@Override
						public void onSuccess(ResponseInfo response) {
							String resultJson=response.result.toString();
							Log.i("ct", "发表评论json="+resultJson);
							String result=JsonUtil.PublishComment(resultJson);
							Log.i("ct", "返回结果=="+result);
							if (result.equals("评论成功")) {
								onRefresh();
								adapter.notifyDataSetChanged();
							}
						}
					});
		}
		
		//对一级中的二级评论回复
			public void publishOneChildCommentReply(String pid,String cids){
				
				RequestParams param=new RequestParams();
				param.addBodyParameter("id", articleid);
				param.addBodyParameter("content", txt_tworeply.getText().toString().trim());
				Map<String, Object> map=LeftSlideMenuFragment.getUser();
				String uids=map.get("uid").toString();
				if (uids.equals("")) {
					uids="0";
				}
				param.addBodyParameter("uid", uids);
				param.addBodyParameter("cid", cids);
				param.addBodyParameter("parentid", pid);
				param.addBodyParameter("username", map.get("uname").toString());
				param.addBodyParameter("avatar", map.get("uimg").toString());
				Log.i("ct", "发表评论的Log=="+articleid+" "+txt_tworeply.getText().toString().trim()+" "+uids+" "+pid);
				httputils.send(	HttpRequest.HttpMethod.POST,
						IpConfig.getServerPath("TwoComment"),
						param,
						new RequestCallBack() {

							@Override
							public void onFailure(HttpException error,String message) {

							}

							@Override
							public void onSuccess(ResponseInfo response) {
								String resultJson=response.result.toString();
								Log.i("ct", "发表评论json="+resultJson);
								String result=JsonUtil.PublishComment(resultJson);
								Log.i("ct", "返回结果=="+result);
								if (result.equals("评论成功")) {
									onRefresh();
									adapter.notifyDataSetChanged();
								}
							}
						});
			}
		
		
		
 /**
  * handle updates the praise display only while flag is false.
  */
 private boolean flag=false;
//	 点赞
	public void DianZan(String ids,final String dianzan) {
		RequestParams param=new RequestParams();
		param.addBodyParameter("id", ids);
		httputils.send(	HttpRequest.HttpMethod.POST,
				IpConfig.getServerPath("CommentPraise"),
				param,
				new RequestCallBack() {
					
					@Override
					public void onFailure(HttpException error,String message) {
						
					}
					
					@Override
					public void onSuccess(ResponseInfo response) {
						String resultJson=response.result.toString();
						Log.i("ct", "点赞返回数据"+resultJson);
						try {
							// A message with what=1 is sent only when JsonUtil.getDianZan returns
							// "点赞成功". It carries the like count from before the praise.
							if(JsonUtil.getDianZan(resultJson).equals("点赞成功")){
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
	/**
	 * This Handler is created while the activity is constructed on the main thread, so
	 * handleMessage runs there. It updates whichever row holder points at when the message is
	 * handled.
	 */
	private Handler handle=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (!flag) {
					holder.img_dianzan.setImageDrawable(getResources().getDrawable(R.drawable.yizan2));
					String dianzan=msg.getData().getString("dianzan");
					Log.i("ct", "进入了点赞handle="+dianzan);
					// Integer.parseInt throws NumberFormatException if the count is not a number.
					// For example, a count of "5" is shown as "6".
					int sum=Integer.parseInt(dianzan);
					sum=sum+1;
					holder.img_like.setText(String.valueOf(sum));
				}
				break;

			default:
				break;
			}
		};
	};
	
	
	//删除
	public void ShanChu(String ids) {
		RequestParams param=new RequestParams();
		param.addBodyParameter("id", ids);
		httputils.send(	HttpRequest.HttpMethod.POST,
				IpConfig.getServerPath("CommentDelete"),
				param,
				new RequestCallBack() {
					
					@Override
					public void onFailure(HttpException error,String message) {
						
					}
					
					@Override
					public void onSuccess(ResponseInfo response) {
						String resultJson=response.result.toString();
						Log.i("ct", "删除返回数据"+resultJson);
						try {
							// The delete reply is parsed with JsonUtil.getDianZan as well, and
							// only the text "删除成功" triggers a reload from page 1.
							if(JsonUtil.getDianZan(resultJson).equals("删除成功")){
								onRefresh();
								adapter.notifyDataSetChanged();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						
					}
				});
	}
	
	
	public void getToa(String str){
		Toast.makeText(this, str, 2000).show();
	}
   @Override
public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Back finishes the activity, and the key event is still passed on to super.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
        finish();
    }
	return super.onKeyDown(keyCode, event);
}
	
}
