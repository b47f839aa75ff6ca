/*
 * Shows one top-level comment on a vote article with its reply thread, and lets the user reply,
 * like or delete it. onCreate reads the article id and comment id from the intent, fills the
 * header views through getData and setData, and pages the replies through getChildData into
 * mList2, which setadapter shows in the list. The XListView refresh and load-more callbacks reset
 * or advance the shared page counter after a two-second delay. Like and delete results reach the
 * Handler field handle as message codes 1 and 2, which update the like count or open
 * CommentVoteListAty.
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
 * 评论点赞二级页面
 */
public class TwoVoteReplyAty extends Activity implements XListView.IXListViewListener {

    /**
     * Next reply page to request. getChildData sends it and then advances it, and onRefresh sets
     * it back to 1. getData also sends it, and in onCreate that happens while it is still 1.
     */
    int page =1;

    private XListView listview;
    /**
     * mList holds the parsed top comment; only index 0 is read. mList2 gathers the replies from
     * every loaded page and is the list handed to the adapter. mList3 holds only the latest page.
     */
    private List<Map<String, Object>> mList, mList2, mList3;
    private TwoCommentAdapter adapter;
    private HttpUtils httputils;
    private Handler mHandler;

    private RelativeLayout tv_user_like;
    private ImageView img_dianzan;
    private TextView tv_user_morereply, tv_user_reply_del2, txt_praise,tv_user_name,tv_user_comment;
    TwoCommentAdapter.ViewHolder holder;
    private Button btn_two_send;
    private CircleImg iv_user_photo;
    private EditText txt_tworeply;
    private TextView tv_user_commenttime;

    /**
     * Taken from the "id" and "cid" intent extras. They are sent as id and cid in the page
     * requests, and cid identifies the top comment for liking, replying and deleting.
     */
    String articleid,cid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.comment_repley_aty);

        // init must run first because both requests below use httputils and the views it looks up.
        // getData is called before getChildData, so the header request is sent with page 1.
        Intent intent = getIntent();
        articleid = intent.getStringExtra("id");
        cid = intent.getStringExtra("cid");
        init();
        getData(articleid,cid);
        Log.i("ct","二级页面的显示"+articleid+"   "+cid);
        getChildData();
        onclickitem();
    }

    /**
     * Looks up the header views, creates the lists and the HttpUtils client, and enables
     * pull-to-load with this activity as listener. Delete stays hidden until setData finds that
     * the current user owns the comment.
     */
    public void init() {
        listview = (XListView) findViewById(R.id.twolistcomment);
        mList = new ArrayList();
        mList2 = new ArrayList();
        mList3 = new ArrayList();
        httputils = new HttpUtils();
        listview.setPullLoadEnable(true);
        listview.setXListViewListener(this);
        mHandler = new Handler();
        iv_user_photo = (CircleImg) findViewById(R.id.iv_user_photo);
        tv_user_name = (TextView) findViewById(R.id.tv_user_name);
        tv_user_commenttime = (TextView) findViewById(R.id.tv_user_commenttime);
        tv_user_comment = (TextView) findViewById(R.id.tv_user_comment);
        tv_user_morereply = (TextView) findViewById(R.id.tv_user_morereply);
        txt_praise = (TextView) findViewById(R.id.txt_praise);
        tv_user_reply_del2 = (TextView) findViewById(R.id.tv_user_reply_del2);
        tv_user_reply_del2.setVisibility(View.GONE);
        tv_user_like = (RelativeLayout) findViewById(R.id.tv_user_like);
        img_dianzan = (ImageView) findViewById(R.id.img_dianzans);
    }

    /**
     * Posts id, cid and page to getVoteMoreHuiFu and parses the reply with getTwoCommentData into
     * mList, replacing the previous list, before filling the header. Network failures are ignored,
     * and parse or display exceptions are only printed.
     */
    public void getData(String aid,String ids) {

        RequestParams param = new RequestParams();
        param.addBodyParameter("id", aid);
        param.addBodyParameter("cid", ids);
        param.addBodyParameter("page",page+"");
        httputils.send(HttpRequest.HttpMethod.POST, IpConfig.getServerPath("getVoteMoreHuiFu"), param, new RequestCallBack() {
            @Override
            public void onFailure(HttpException error, String message) {
            }

            @Override
            public void onSuccess(ResponseInfo responseInfo) {
                String resultJson = responseInfo.result.toString();
                Log.i("ct","二级评论="+resultJson);
                try {
                    mList = JsonUtil.getTwoCommentData(resultJson);
                    setData();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * Fills the header from the first parsed map. An empty avatar string picks a default image by
     * the value of Util.getsuijishu; values 0 to 9 each map to one image, and any other value
     * leaves the image view as it was.
     */
    private void setData(){
        Map<String,Object> map = mList.get(0);
        if (map.get("avatar").toString().equals("")){
            int jg = Util.getsuijishu();
            switch (jg){
                case 0 :
                    ImageLoader.getInstance().displayImage("http://www.avatars.example/themes/simplebootx_mobile/Public/images/portrait1.jpg", iv_user_photo);
                    break;
                case 1:
                    ImageLoader.getInstance().displayImage("http://www.avatars.example/themes/simplebootx_mobile/Public/images/portrait2.jpg", iv_user_photo);
                    break;
                case 2 :
                    ImageLoader.getInstance().displayImage("http://www.avatars.example/themes/simplebootx_mobile/Public/images/portrait4.jpg", iv_user_photo);
                    break;
                case 3 :
                    ImageLoader.getInstance().displayImage("http://www.avatars.example/themes/simplebootx_mobile/Public/images/portrait5.jpg", iv_user_photo);
                    break;
                case 4:
                    ImageLoader.getInstance().displayImage("http://www.avatars.example/themes/simplebootx_mobile/Public/images/portrait7.jpg", iv_user_photo);
                    break;
                case 5:
                    ImageLoader.getInstance().displayImage("http://www.avatars.example/themes/simplebootx_mobile/Public/images/portrait8.jpg", iv_user_photo);
                    break;
                case 6 :
                    ImageLoader.getInstance().displayImage("http://www.avatars.example/themes/simplebootx_mobile/Public/images/portrait10.jpg", iv_user_photo);
                    break;
                case 7:
                    ImageLoader.getInstance().displayImage("http://www.avatars.example/themes/simplebootx_mobile/Public/images/portrait11.jpg", iv_user_photo);
                    break;
                case 8 :
                    ImageLoader.getInstance().displayImage("http://www.avatars.example/themes/simplebootx_mobile/Public/images/portrait13.jpg", iv_user_photo);
                    break;
                case 9:
                    ImageLoader.getInstance().displayImage("http://www.avatars.example/themes/simplebootx_mobile/Public/images/portrait14.jpg", iv_user_photo);
                    break;
            }
        }else {
            ImageLoader.getInstance().displayImage(map.get("avatar").toString(), iv_user_photo);
        }
        // For a name that Util.isMobileNO accepts, keeps the first three characters, adds four
        // asterisks and appends everything from index 7 on. For example, "12345678901" becomes
        // "123****8901".
        if (Util.isMobileNO(map.get("full_name").toString())){
            String maskNumber = map.get("full_name").toString().substring(0, 3) + "****" + map.get("full_name").toString().substring(7,map.get("full_name").toString().length());
            tv_user_name.setText(maskNumber);
        }else{
            tv_user_name.setText(map.get("full_name").toString());
        }
        tv_user_commenttime.setText(map.get("createtime").toString());
        tv_user_comment.setText(map.get("content").toString());
        // The reply count is shown as 回复(n), taking n from the replay_num key.
        tv_user_morereply.setText("回复("+map.get("replay_num").toString()+")");
        txt_praise.setText(map.get("com_like").toString());

        // Compares the comment's uid with the signed-in user's uid from LeftSlideMenuFragment, and
        // shows the delete action only on a match.
        Map<String,Object> map2 = LeftSlideMenuFragment.getUser();
        if (map.get("uid").toString().equals(map2.get("uid").toString())){
            tv_user_reply_del2.setVisibility(View.VISIBLE);
        }else{
            tv_user_reply_del2.setVisibility(View.GONE);
        }
    }

    /**
     * Uses the same endpoint and parameters as getData, but parses with getTwoChildCommentData and
     * appends the page to mList2. Both the first load and every load-more come through here.
     */
    public void getChildData() {

        RequestParams param = new RequestParams();
        param.addBodyParameter("id", articleid);
        param.addBodyParameter("cid", cid);
        param.addBodyParameter("page",page+"");
        // Incremented before the reply arrives and taken back if the request fails. For example,
        // onCreate sends 1 and leaves 2 for the first load-more.
        page++;
        httputils.send(HttpRequest.HttpMethod.POST, IpConfig.getServerPath("getVoteMoreHuiFu"), param, new RequestCallBack() {
            @Override
            public void onFailure(HttpException error, String message) {
                page--;
                Toast.makeText(TwoVoteReplyAty.this, "请检查网络！", 3000).show();
            }

            @Override
            public void onSuccess(ResponseInfo responseInfo) {
                String resultJson = responseInfo.result.toString();
                try {
                    // mList3 is replaced by the new page and then added to the end of mList2.
                    // Entries are not checked against earlier pages, so a page requested twice is
                    // shown twice.
                    mList3 = JsonUtil.getTwoChildCommentData(resultJson);
                    mList2.addAll(mList3);
                    setadapter();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * Later loads pass the same mList2 object to onDataChange, so the adapter and this activity
     * keep working on one list.
     */
    private void setadapter() {
        // The adapter is first created here, on the first successful child load. Until then the
        // refresh and publish paths have no adapter to notify.
        if (adapter == null) {
            adapter = new TwoCommentAdapter(this);
            adapter.setList(mList2);
            listview.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } else {
            adapter.onDataChange(mList2);
        }
    }

    /**
     * Registers four listeners: list item reply, like, reply to the top comment, and delete.
     * Called once from onCreate, after init has looked up the views.
     */
    public void onclickitem() {
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked row's map supplies the name for the hint and the id that becomes the
                // reply's cid.
                final Map<String,Object> map = (Map<String, Object>) parent.getItemAtPosition(position);
                View ss = LayoutInflater.from(TwoVoteReplyAty.this)
                        .inflate(R.layout.dialog_comments, null);
                // The field is reassigned for each dialog. Both publish methods read their text
                // from this field, so it must point at the EditText of the dialog that was
                // confirmed.
                txt_tworeply = (EditText) ss.findViewById(R.id.edt_comments);
                txt_tworeply.setHint("回复 "+map.get("full_name").toString()+" :");

                new AlertDialog.Builder(TwoVoteReplyAty.this)
                        .setTitle("发表回复")
                        .setView(ss)
                        .setPositiveButton("确定",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(
                                            DialogInterface dialog,
                                            int which) {
                                        // Text that is blank after trimming only shows a toast.
                                        // The positive button still dismisses the dialog, so the
                                        // typed text is lost.
                                        if (TextUtils.isEmpty(txt_tworeply
                                                .getText().toString()
                                                .trim())) {
                                            getToa("请填写回复!");
                                        } else {
                                            // Replies to a reply: the clicked row's id is sent as
                                            // cid and the top comment's cid as parentid.
                                            publishTwoChildReply(map.get("id").toString(),cid);//二级评论
                                        }
                                    }
                                })
                        .setNegativeButton("取消", null).show();
            }
        });

        tv_user_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the like count as it was first loaded, not the count on screen. The
                // handler adds one to this value. Nothing is sent before it loads.
                if (mList.isEmpty())
                    return;
                DianZan(cid, mList.get(0).get("com_like").toString());
            }
        });

        //点击回复一级用户评论
        tv_user_morereply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The hint needs the top comment's name, so nothing opens before the header data
                // has loaded.
                if (mList.isEmpty())
                    return;
                View ss = LayoutInflater.from(TwoVoteReplyAty.this)
                        .inflate(R.layout.dialog_comments, null);
                txt_tworeply = (EditText) ss.findViewById(R.id.edt_comments);
                txt_tworeply.setHint("回复 "+mList.get(0).get("full_name").toString()+" :");

                new AlertDialog.Builder(TwoVoteReplyAty.this)
                        .setTitle("发表回复")
                        .setView(ss)
                        .setPositiveButton("确定",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(
                                            DialogInterface dialog,
                                            int which) {
                                        if (TextUtils.isEmpty(txt_tworeply
                                                .getText().toString()
                                                .trim())) {
                                            getToa("请填写回复!");
                                        } else {
                                            // Replies to the top comment itself:
                                            // publishTwoCommentReply sends cid as both cid and
                                            // parentid.
                                            publishTwoCommentReply(cid);//二级评论
                                        }
                                    }
                                })
                        .setNegativeButton("取消", null).show();
            }
        });
        //点击删除一级用户评论
        tv_user_reply_del2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for confirmation first. Cancel closes the dialog without sending anything.
                new AlertDialog.Builder(TwoVoteReplyAty.this)
                        .setTitle("提示")
                        .setMessage("确认删除这条评论吗？")
                        .setPositiveButton("确定",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(
                                            DialogInterface dialog,
                                            int which) {
                                        // Deletes the top comment, whose id is the cid extra. The
                                        // vote id is kept for the list screen opened
                                        // afterwards.
                                        ShanChu(cid);
                                    }
                                }).setNegativeButton("取消", null).show();
            }
        });
    }

    //下面是点赞删除的接口
    public void DianZan(String ids, final String dianzan) {
        // Posts the comment id to CommentVotePraise. Only when getDianZan returns 点赞成功 does it
        // send message 1 to handle, with the passed count string under the key dianzan. Failures
        // and other replies leave the screen unchanged.
        RequestParams param = new RequestParams();
        param.addBodyParameter("id", ids);
        httputils.send(HttpRequest.HttpMethod.POST, IpConfig.getServerPath("CommentVotePraise"), param, new RequestCallBack() {
            @Override
            public void onFailure(HttpException error, String message) {
            }

            @Override
            public void onSuccess (ResponseInfo responseInfo){
                String resultJson = responseInfo.result.toString();
                Log.i("ct", "点赞返回数据" + resultJson);
                try {
                    String ss = JsonUtil.getDianZan(resultJson);
                    if (ss.equals("点赞成功")) {
                        Message msg = new Message();
                        Bundle b = new Bundle();
                        b.putString("dianzan", dianzan);
                        msg.setData(b);
                        msg.what = 1;
                        handle.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Posts the comment id to CommentVoteDelete and reads the reply with the same getDianZan
     * parser. Only 删除成功 sends message 2, which opens the comment list. Failures give no feedback.
     */
    public void ShanChu(String ids) {
        RequestParams param = new RequestParams();
        param.addBodyParameter("id", ids);
        httputils.send(HttpRequest.HttpMethod.POST, IpConfig.getServerPath("CommentVoteDelete"), param, new RequestCallBack() {
            @Override
            public void onFailure(HttpException error, String message) {
            }

            @Override
            public void onSuccess (ResponseInfo responseInfo){
                String resultJson = responseInfo.result.toString();
                Log.i("ct", "删除返回数据" + resultJson);
                try {
                    String ss = JsonUtil.getDianZan(resultJson);
                    if (ss.equals("删除成功")) {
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
     * Set after the first successful like is shown. Later successes in this activity only show a
     * toast and leave the count alone. It starts false again in each new instance.
     */
    private boolean flag = false;
    /**
     * Receives the like and delete results as message codes, and is the only place that changes
     * the like icon and count or leaves this screen after a delete.
     */
    private Handler handle = new Handler(){
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (!flag) {
                        // Turns the icon to the liked image and shows the loaded count plus one.
                        // For example, a com_like of "5" is shown as 6. A count that is not an
                        // integer string makes parseInt throw here.
                        img_dianzan.setImageDrawable(getResources().getDrawable(R.drawable.yizan2));
                        String dianzan = msg.getData().getString("dianzan");
                        Log.i("ct", "进入了点赞handle=" + dianzan);
                        int sum = Integer.parseInt(dianzan);
                        sum++;
                        txt_praise.setText(String.valueOf(sum));
                        flag = true;
                    } else {
                        getToa("已点赞");
                    }
                    break;
                case 2:
                    // Opens the vote's comment list after a delete. This activity is not
                    // finished, so it stays on the back stack.
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("id",articleid);
                    intent.setClass(TwoVoteReplyAty.this,CommentVoteListAty.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    break;
            }
        }
    };

    //评论二级页面二级评论调接口
    public void publishTwoChildReply(String cids, String pids) {
        // Trims the text and replaces each "+" with "%2B" before sending. Other characters pass
        // through, so "1+1 ok" is sent as "1%2B1 ok".
        String commentStr = txt_tworeply.getText().toString().trim();
        if (commentStr.contains("+")) {
            commentStr = commentStr.replace("+", "%2B");
        }

        RequestParams param = new RequestParams();
        param.addBodyParameter("id", articleid);
        param.addBodyParameter("content", commentStr);
        Map<String, Object> map = LeftSlideMenuFragment.getUser();
        String uids = map.get("uid").toString();
        // An empty uid is sent as "0". username and avatar come from the uname and uimg keys of
        // the same user map.
        if (uids.equals("")) {
            uids = "0";
        }
        param.addBodyParameter("uid", uids);
        param.addBodyParameter("cid", cids);
        param.addBodyParameter("parentid", pids);
        param.addBodyParameter("username", map.get("uname").toString());
        param.addBodyParameter("avatar", map.get("uimg").toString());

        Log.i("ct", "发表评论的Log==" + articleid + " " + txt_tworeply.getText().toString().trim() + " " + uids + " " + pids + "  " + cids);
        httputils.send(HttpRequest.HttpMethod.POST, IpConfig.getServerPath("TwoVoteComment"), param, new RequestCallBack() {
            @Override
            public void onFailure(HttpException error, String message) {
            }
            @Override
            public void onSuccess(ResponseInfo responseInfo) {
                String resultJson = responseInfo.result.toString();
                Log.i("ct", "发表评论json=" + resultJson);
                // Only the string 评论成功 counts as success. onRefresh then reloads page 1 after two
                // seconds, so the new reply shows up once that request returns.
                String result = JsonUtil.PublishComment(resultJson);
                Log.i("ct", "返回结果==" + result);
                if (result.equals("评论成功")) {
                    onRefresh();
                    adapter.notifyDataSetChanged();
                }
            }

        });
    }

    //评论一级用户评论
    public void publishTwoCommentReply(String pid) {
        // Builds the same request as publishTwoChildReply. The only difference is that the top
        // comment's id fills both cid and parentid.
        String commentStr = txt_tworeply.getText().toString().trim();
        if (commentStr.contains("+")) {
            commentStr = commentStr.replace("+", "%2B");
        }

        RequestParams param = new RequestParams();
        param.addBodyParameter("id", articleid);
        param.addBodyParameter("content", commentStr);
        Map<String, Object> map = LeftSlideMenuFragment.getUser();
        String uids = map.get("uid").toString();
        if (uids.equals("")) {
            uids = "0";
        }
        param.addBodyParameter("uid", uids);
        param.addBodyParameter("cid", pid);
        param.addBodyParameter("parentid", pid);
        param.addBodyParameter("username", map.get("uname").toString());
        param.addBodyParameter("avatar", map.get("uimg").toString());

        Log.i("ct", "发表评论的Log==" + articleid + " " + txt_tworeply.getText().toString().trim() + " " + uids + " " + pid);
        httputils.send(HttpRequest.HttpMethod.POST, IpConfig.getServerPath("TwoVoteComment"), param, new RequestCallBack() {
            @Override
            public void onFailure(HttpException error, String message) {
            }

            @Override
            public void onSuccess(ResponseInfo responseInfo) {
                String resultJson = responseInfo.result.toString();
                Log.i("ct", "发表评论json=" + resultJson);
                String result = JsonUtil.PublishComment(resultJson);
                Log.i("ct", "返回结果==" + result);
                // On success, reloads the reply list through onRefresh. The null check is needed
                // because the adapter exists only after a child page has loaded.
                if (result.equals("评论成功")) {
                    onRefresh();
                    if (adapter != null)
                    	adapter.notifyDataSetChanged();
                }
            }

        });
    }



    /**
     * Shows a short toast with the given text. Used for the empty-reply and already-liked
     * messages.
     */
    public void getToa(String message) {
        Toast.makeText(this, message, 2000).show();
    }

    /**
     * Stops both the refresh and the load-more indicators and stamps the current time as
     * yyyy-MM-dd HH:mm:ss. Callers run it right after sending the request, not when the reply
     * arrives.
     */
    private void onLoad() {
        listview.stopRefresh();
        listview.stopLoadMore();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        String time = formatter.format(curDate);
        listview.setRefreshTime(time);
    }

    @Override
    public void onRefresh() {
        // After a 2000 ms delay, restarts paging at 1 and clears the gathered replies before
        // requesting page 1. Because of that, the list is empty until the new page arrives.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (page >= 1) {
                    page =1;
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
        // After a 2000 ms delay, requests the current page value, which getChildData already left
        // one past the last page sent. For example, after the first load page is 2, so load-more
        // sends 2 and leaves 3.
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

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes this activity and the event still goes to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

}
