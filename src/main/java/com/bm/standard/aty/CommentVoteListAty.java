/*
 * Shows a paged list of first-level comments for the item whose id arrives in the intent extra
 * "id", and lets the user post, reply to, like and delete comments. getData posts the id and the
 * current page to getVotePingLun and appends each parsed page to mList2, which backs the adapter.
 * Pull-to-refresh resets to page 1 and clears the lists, while load-more fetches the next page.
 * After a post, reply or delete succeeds, onRefresh reloads everything. A successful like goes
 * through handle, which updates the tapped row in place. init must run before getData and
 * onclickItem, since both use the views and the HTTP client it creates.
 */
package com.bm.standard.aty;

import android.annotation.SuppressLint;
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
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
import com.bm.standard.view.XListView.IXListViewListener;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class CommentVoteListAty extends Activity implements IXListViewListener{
	private XListView listview;	
	private HttpUtils httputils;
	/**
	 * mList holds only the most recently parsed page; mList2 gathers every page fetched since the
	 * last refresh and is the list the adapter renders.
	 */
	private List<CommentsOne> mList,mList2;
	private OneCommentAdapter adapter;
	private EditText txt_tworeply;
	/**
	 * Used only to delay refresh and load-more by 2000 ms.
	 */
	private Handler mHandler;
	private Button btn_send,btn_main_send;
	/**
	 * Next page number to request; starts at 1 and is reset to 1 by onRefresh.
	 */
	int page=1;
	/**
	 * The like handler changes the row only while this is false.
	 */
	private boolean flag=false;
	/**
	 * View holder of the last tapped row; the like handler writes to whatever this points at when
	 * the message arrives.
	 */
	OneCommentAdapter.ViewHolder holder;
	/**
	 * Item id from the intent; sent as "id" when listing and posting, whereas like and delete send
	 * the comment's own id instead.
	 */
	String articleid;
	/**
	 * Nickname of the last tapped row, masked when it looks like a phone number; used in the reply
	 * hint.
	 */
	private String usernameOne;
	/**
	 * Message what 1 comes from DianZan after the server confirms a like: the icon switches to the
	 * liked drawable and the count shows the old value plus one, e.g. "5" becomes "6". The count
	 * must be a plain integer string for parseInt.
	 */
	private Handler handle=new Handler(){
		public void handleMessage(Message msg)
		{
			switch(msg.what)
			{
			case 1:
				if(flag != true)
				{
					holder.img_dianzan.setImageDrawable(getResources().getDrawable(R.drawable.yizan2));
					String dianzan=msg.getData().getString("dianzan");
					Log.i("ct", "进入了点赞handle="+dianzan);
					int sum=Integer.parseInt(dianzan);
					sum+=1;
					holder.img_like.setText(String.valueOf(sum));
				}
				break;
			}
		}
	};	
	/**
	 * The title bar is removed before setContentView, because window features must be requested
	 * before content is set.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.commentlist_aty);
		articleid=getIntent().getStringExtra("id");
		Log.i("ct", "文章id="+articleid);
		init();
		getData();
		onclickItem();
	}
	/**
	 * 初始化数据
	 */
	public void init()
	{
		listview=(XListView) findViewById(R.id.lv_comments);	
		// Enabling pull-up loading is what makes the list call onLoadMore.
		listview.setPullLoadEnable(true);
		httputils=new HttpUtils();
		mList=new ArrayList<CommentsOne>();
		mList2=new ArrayList<CommentsOne>();
		listview.setXListViewListener(this);
		mHandler =new Handler();
		btn_main_send=(Button) findViewById(R.id.btn_main_send);
	}
	/**
	 * 获取数据集
	 */
	public void getData()
	{
		// Each request carries the item id and the page number as strings, e.g. id and "1" on the
		// first call.
		RequestParams param=new RequestParams();
		param.addBodyParameter("id",articleid);
		param.addBodyParameter("page",page+"");
		 // The current page is sent, then page is bumped without waiting for the reply, and taken
		 // back if the request fails. The first call asks for page 1 and leaves page at 2.
		 page++;
		 httputils.send(HttpMethod.POST,IpConfig.getServerPath("getVotePingLun"), param, new RequestCallBack() {
			
			@Override
			public void onSuccess(ResponseInfo responseInfo) {
				// The raw reply is logged and then parsed into a fresh page list.
				String resultJson=responseInfo.result.toString();
				Log.i("ct", "一级评论="+resultJson);	
				try {
					// mList is replaced by the parsed page, not appended to; only mList2
					// accumulates. If parsing throws, mList2 and the adapter are left unchanged,
					// but page stays advanced.
					mList=JsonUtil.getCommentData(resultJson);								
					mList2.addAll(mList);
					setadapter();
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
			
			@Override
			public void onFailure(HttpException error, String message) {
				// Undoes the early increment so the same page is asked for again on the next load.
				page--;
			}
		});
		
	}
	/**
	 * 设置数据
	 */
	private void setadapter() {
		// The adapter is created and bound once; later pages pass the whole list through
		// onDataChange.
		if(adapter==null)
		{
			// The adapter receives mList2 itself, so clearing mList2 elsewhere also empties what
			// it will show on its next redraw.
			adapter=new OneCommentAdapter(CommentVoteListAty.this);
			adapter.setList(mList2);			
			adapter.notifyDataSetChanged();
			listview.setAdapter(adapter);
		}else{
			adapter.onDataChange(mList2);
		}
		
	}
	//加载完成
	@SuppressLint("SimpleDateFormat")
	private void onLoad() {
		// Both spinners are stopped, since the same method ends refresh and load-more.
		listview.stopRefresh();
		listview.stopLoadMore();		
		// The refresh label is set to the current local time in yyyy-MM-dd HH:mm:ss form.
		SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");       
		Date curDate = new Date(System.currentTimeMillis());//获取当前时间       
		String dateTime = formatter.format(curDate); 
		listview.setRefreshTime(dateTime); 		
	}
	//刷新
	@Override
	public void onRefresh() {
		// After a 2-second delay, page goes back to 1 and both lists are cleared, so the returned
		// first page replaces the list rather than being appended to it.
		mHandler.postDelayed(new Runnable() {
			public void run() {		
				if(page>=1)
				{
					page=1;
					mList.clear();
					mList2.clear();
					}
					
					getData();
					// This runs before the asynchronous reply arrives, so the list redraws empty
					// until onSuccess calls setadapter; onLoad likewise stops the spinner without
					// waiting for the data.
					if (adapter != null)
						adapter.notifyDataSetChanged();
					onLoad();				
				}
			}, 2000);

	}
	//加载更多
	@Override
	public void onLoadMore() {
		// mList2 is kept here, so the next page is appended after the rows already shown; page
		// already points at the next page from the previous getData call.
		mHandler.postDelayed(new Runnable() {
			public void run() {	
					mList.clear();					
					getData();
					if (adapter != null)
						adapter.notifyDataSetChanged();
					onLoad();				
				}
			}, 2000);
		
	}
	/**
	 * 点击事件
	 */
	public void onclickItem(){
		// The main send button opens a dialog with a single text field. Blank or whitespace-only
		// input only shows a toast; otherwise publishComment reads the text from txt_tworeply.
		btn_main_send.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
					
					View ss=LayoutInflater.from(CommentVoteListAty.this).inflate(R.layout.dialog_comments, null);
					txt_tworeply=(EditText) ss.findViewById(R.id.edt_comments);										
					new AlertDialog.Builder(CommentVoteListAty.this).setTitle("发表评论").setView(ss).setPositiveButton("确定", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if(TextUtils.isEmpty(txt_tworeply.getText().toString().trim()))
							{
								getToa("请填写评论!");
							}else{
								publishComment();
							}
						}
					}).setNegativeButton("取消", null).show();
					// Util.getInput is given the field after the dialog is shown.
					Util.getInput(txt_tworeply);
			} 
		});
		listview.setOnItemClickListener(new OnItemClickListener() {
			
			@Override
			public void onItemClick(final AdapterView<?> parent, View view, final int position,
					long id) {				
				 // Each row's data object is a CommentsOne, read back from the adapter by
				 // position.
				 final CommentsOne map=(CommentsOne) parent.getItemAtPosition(position);
				 usernameOne=map.getUser_nicename();
				 if(Util.isMobileNO(usernameOne))
				 {
					 // When Util.isMobileNO accepts the nickname, the first 3 characters and
					 // everything from index 7 on are kept, with the middle replaced by four
					 // stars, e.g. "12345678901" becomes "123****8901"; this needs at least 7
					 // characters.
					 usernameOne=usernameOne.substring(0, 3)+"****"+usernameOne.substring(7, usernameOne.length());						
				 }
				 // The row's button listeners are attached only when the row itself is tapped, and
				 // holder then points to that row; the like button points it back at its own row,
				 // and the like handler writes to it.
				 if(view.getTag() instanceof OneCommentAdapter.ViewHolder)
				 {
					 holder=(OneCommentAdapter.ViewHolder) view.getTag();
					 // Opens TwoVoteReplyAty with the item id as "id" and this comment's id as
					 // "cid".
					 holder.lichmore.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								Intent intent33=new Intent();
								Bundle bundle33=new Bundle();								
								bundle33.putString("id", articleid);
								bundle33.putString("cid", map.getId());
								intent33.setClass(CommentVoteListAty.this, TwoVoteReplyAty.class);
								intent33.putExtras(bundle33);
								startActivity(intent33);
							}
						});
					 holder.img_dianzan.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								// The item and holder are read again when tapped, so the like
								// count sent and the row updated both belong to this button's row.
								final CommentsOne map=(CommentsOne) parent.getItemAtPosition(position);
								holder=(OneCommentAdapter.ViewHolder) view.getTag();
								DianZan(map.getId(),map.getCom_like());								
							}
						});
					 	holder.txtmore.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								// The reply dialog uses the same layout as the main comment dialog
								// and reassigns txt_tworeply, so publishOneCommentReply reads this
								// dialog's text.
								final CommentsOne map=(CommentsOne) parent.getItemAtPosition(position);
								View ss=LayoutInflater.from(CommentVoteListAty.this).inflate(R.layout.dialog_comments, null);
								txt_tworeply=(EditText) ss.findViewById(R.id.edt_comments);
								// A nickname that is the literal string "null" is shown as a guest
								// in the hint; otherwise the masked usernameOne is used.
								if(map.getUser_nicename().equals("null"))
								{
									txt_tworeply.setHint("回复 游客 :");
								}else{
									txt_tworeply.setHint("回复 "+usernameOne+" :");	
								}								
								new AlertDialog.Builder(CommentVoteListAty.this).setTitle("发表回复").setView(ss).setPositiveButton("确定",new DialogInterface.OnClickListener() {
									
									@Override
									public void onClick(DialogInterface dialog, int which) {
										if(TextUtils.isEmpty(txt_tworeply.getText().toString().trim()))
										{
											getToa("请填写回复!");
										}else{
											publishOneCommentReply(map.getId());
										}
										
									}
								}).setNegativeButton("取消", null).show();
								Util.getInput(txt_tworeply);
							}
						});
					 	// Deletion runs only after the user confirms in a second dialog, and it
					 	// uses this row's comment id.
					 	holder.txtdel.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								final CommentsOne map=(CommentsOne) parent.getItemAtPosition(position);								
								new AlertDialog.Builder(CommentVoteListAty.this).setTitle("提示").setMessage("确认删除这条评论吗？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
									
									@Override
									public void onClick(DialogInterface dialog, int which) {
											ShanChu(map.getId());																				
									}
								}).setNegativeButton("取消", null).show();
							}
						});
					 	// lich1, lich2 and lich3 open the same reply screen with the same extras
					 	// as lichmore.
					 	holder.lich1.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								Intent intent33=new Intent();
								Bundle bundle33=new Bundle();								
								bundle33.putString("id", articleid);
								bundle33.putString("cid", map.getId());
								intent33.setClass(CommentVoteListAty.this, TwoVoteReplyAty.class);
								intent33.putExtras(bundle33);
								startActivity(intent33);
								
							}
						});
					 	holder.lich2.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								Intent intent33=new Intent();
								Bundle bundle33=new Bundle();								
								bundle33.putString("id", articleid);
								bundle33.putString("cid", map.getId());
								intent33.setClass(CommentVoteListAty.this, TwoVoteReplyAty.class);
								intent33.putExtras(bundle33);
								startActivity(intent33);
								
							}
						});
					 	holder.lich3.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								Intent intent33=new Intent();
								Bundle bundle33=new Bundle();								
								bundle33.putString("id", articleid);
								bundle33.putString("cid", map.getId());
								intent33.setClass(CommentVoteListAty.this, TwoVoteReplyAty.class);
								intent33.putExtras(bundle33);
								startActivity(intent33);
								
							}
						});

				 }
				
			}
		});
	
	}
	/**
	 * 一级评论
	 */
	public void publishComment()
	{
		// Every "+" in the trimmed text is replaced with "%2B" before sending, e.g. "a+b" is sent
		// as "a%2Bb".
		String commentStr = txt_tworeply.getText().toString().trim();
		if (commentStr.contains("+")) {
			commentStr = commentStr.replace("+", "%2B");
		}
		RequestParams param=new RequestParams();
		param.addBodyParameter("id",articleid);
		param.addBodyParameter("content",commentStr);
		// The user map from LeftSlideMenuFragment must hold uid, uname and uimg, because each is
		// turned into a string with toString. An empty uid is sent as "0".
		Map<String, Object> map=LeftSlideMenuFragment.getUser();
		 String uids =map.get("uid").toString();
		 if(uids.equals(""))
		 {
			 uids="0";
		 }
		 param.addBodyParameter("uid",uids);
		 param.addBodyParameter("username",map.get("uname").toString());
		 param.addBodyParameter("avatar",map.get("uimg").toString());		
		 Log.i("ct", "发表评论的Log=="+articleid+" "+txt_tworeply.getText().toString().trim() +" "+uids );
		httputils.send(HttpMethod.POST, IpConfig.getServerPath("publishVotePingLun"),param,new RequestCallBack() {
			
			@Override
			public void onSuccess(ResponseInfo responseInfo) {
				String resultJson=responseInfo.result.toString();
				Log.i("ct", "发表评论json="+resultJson);
				String result=JsonUtil.PublishComment(resultJson);
				Log.i("ct", "返回结果=="+result);
				// Only the exact result "评论成功" reloads the list, through onRefresh, which fetches
				// again from page 1 after its 2-second delay.
				if(result.equals("评论成功"))
				{
					onRefresh();
					if (adapter != null)
						adapter.notifyDataSetChanged();
				}				
				
			}
			
			@Override
			public void onFailure(HttpException error, String message) {
				
			}
		});
	}
/**
 * 点赞
 */
	public void DianZan(String ids,final String dianzan){
		// Only the comment id is posted; the count passed in as dianzan is not sent, but is kept
		// for the handler to show plus one.
		RequestParams param=new RequestParams();			
		param.addBodyParameter("id",ids);
		httputils.send(HttpMethod.POST,IpConfig.getServerPath("CommentVotePraise"), param, new RequestCallBack() {
			
			@Override
			public void onSuccess(ResponseInfo responseInfo) {
				String resultJson=responseInfo.result.toString();
				Log.i("ct", "点赞返回数据"+resultJson);	
				try {
					// On a confirmed like, the original count is handed to handle as message 1
					// instead of changing the views here.
					if(JsonUtil.getDianZan(resultJson).equals("点赞成功"))
					{
						Message msg=new Message();
						Bundle bundle=new Bundle();
						bundle.putString("dianzan", dianzan);
						msg.setData(bundle);
						msg.what=1;
						handle.sendMessage(msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}			
				
			}
			
			@Override
			public void onFailure(HttpException error, String message) {
				
			}
		});
	}
	/**
	 * 删除
	 */
	public void ShanChu(String ids)
	{
		RequestParams param=new RequestParams();
		param.addBodyParameter("id",ids);
		httputils.send(HttpMethod.POST,IpConfig.getServerPath("CommentVoteDelete"), param, new RequestCallBack() {
			
			@Override
			public void onSuccess(ResponseInfo responseInfo) {
				String resultJson=responseInfo.result.toString();
				Log.i("ct", "删除返回数据"+resultJson);	
				try {
					// The delete reply is read with JsonUtil.getDianZan as well, and "删除成功" marks
					// success. The adapter already exists, since delete can only be reached from a
					// tapped row.
					if(JsonUtil.getDianZan(resultJson).equals("删除成功"))
					{
						onRefresh();
						adapter.notifyDataSetChanged();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}			
				
			}
			
			@Override
			public void onFailure(HttpException error, String message) {
				
			}
		});
		
	}
	/**
	 * 评论Item的回复
	 */
	public void publishOneCommentReply(String pid)
	{
		String commentStr = txt_tworeply.getText().toString().trim();
		if (commentStr.contains("+")) {
			commentStr = commentStr.replace("+", "%2B");
		}
		RequestParams param=new RequestParams();
		param.addBodyParameter("id",articleid);
		param.addBodyParameter("content",commentStr);
		Map<String, Object> map=LeftSlideMenuFragment.getUser();
		 String uids =map.get("uid").toString();
		 if(uids.equals(""))
		 {
			 uids="0";
		 }
		 param.addBodyParameter("uid",uids);
		 param.addBodyParameter("cid",pid);
		 param.addBodyParameter("parentid",pid);
		 param.addBodyParameter("username",map.get("uname").toString());
		 param.addBodyParameter("avatar",map.get("uimg").toString());		
		 Log.i("ct", "发表评论的Log=="+articleid+" "+txt_tworeply.getText().toString().trim() +" "+uids+" "+pid );
		httputils.send(HttpMethod.POST, IpConfig.getServerPath("TwoVoteComment"),param,new RequestCallBack() {
			
			@Override
			public void onSuccess(ResponseInfo responseInfo) {
				String resultJson=responseInfo.result.toString();
				Log.i("ct", "发表评论json="+resultJson);
				String result=JsonUtil.PublishComment(resultJson);
				Log.i("ct", "返回结果=="+result);
				if(result.equals("评论成功"))
				{
					onRefresh();
					adapter.notifyDataSetChanged();
				}					
			}
			
			@Override
			public void onFailure(HttpException error, String message) {
				
			}
		});
	}
	/**
	 * Differs from publishOneCommentReply in taking cid and parentid separately, and in sending
	 * the content without rewriting "+".
	 */
	public void publishOneChildCommentReply(String pid,String cids)
	{
		RequestParams param=new RequestParams();
		param.addBodyParameter("id",articleid);
		param.addBodyParameter("content", txt_tworeply.getText().toString().trim());
		Map<String, Object> map=LeftSlideMenuFragment.getUser();
		 String uids =map.get("uid").toString();
		 if(uids.equals(""))
		 {
			 uids="0";
		 }
		 param.addBodyParameter("uid",uids);
		 param.addBodyParameter("cid",cids);
		 param.addBodyParameter("parentid",pid);
		 param.addBodyParameter("username",map.get("uname").toString());
		 param.addBodyParameter("avatar",map.get("uimg").toString());		
		 Log.i("ct", "发表评论的Log=="+articleid+" "+txt_tworeply.getText().toString().trim() +" "+uids+" "+pid );
		httputils.send(HttpMethod.POST, IpConfig.getServerPath("TwoVoteComment"),param,new RequestCallBack() {
			
			@Override
			public void onSuccess(ResponseInfo responseInfo) {
				String resultJson=responseInfo.result.toString();
				Log.i("ct", "发表评论json="+resultJson);
				String result=JsonUtil.PublishComment(resultJson);
				Log.i("ct", "返回结果=="+result);
				if(result.equals("评论成功"))
				{
					onRefresh();
					adapter.notifyDataSetChanged();
				}					
			}
			
			@Override
			public void onFailure(HttpException error, String message) {
				
			}
		});
	}
	/**
	 * 提示信息
	 */
	public void getToa(String text)
	{
		// Shows the given text as a toast from this activity.
		Toast.makeText(CommentVoteListAty.this, text, 2000).show();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the activity, and the key event is still passed on to the default handling.
		if(keyCode==KeyEvent.KEYCODE_BACK)
		{
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

}
