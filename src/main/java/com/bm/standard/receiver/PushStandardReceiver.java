/*
 * Routes push broadcasts by the integer "action" extra. For 10001 it decodes the byte payload to a
 * string, parses it on a new thread with JsonUtil.PushJsonData and acts on the first entry's
 * "pushFlag". The article and recommendation labels open SingleBrandsAty with "flag" set to "no"
 * or "yes". The vote label goes through voteData to getVoteCode, which asks the server and opens a
 * screen from the reply code. For 10002 the client id is read and dropped. Both fields are rebuilt
 * each time 10001 arrives, and getVoteCode relies on httputils having been set there.
 */
package com.bm.standard.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.bm.standard.aty.SingleBrandsAty;
import com.bm.standard.aty.VoteBrandsNoDanAty;
import com.bm.standard.aty.VoteBrandsResultAty;
import com.bm.standard.config.IpConfig;
import com.bm.standard.fragment.LeftSlideMenuFragment;
import com.bm.standard.util.JsonUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PushStandardReceiver extends BroadcastReceiver {
	private HttpUtils httputils;
	private List<Map<String, Object>> infoList;

	@Override
	public void onReceive(Context context, Intent intent) {

		Bundle bundle=intent.getExtras();
		// Bundle.getInt gives 0 when "action" is absent, which falls to the default branch and
		// does nothing.
		switch (bundle.getInt("action")) {
		// 当有消息到达的时候，系统会把这条消息传递给该方法
		case 10001: {
			httputils=new HttpUtils();
			 infoList = new ArrayList<Map<String, Object>>();
			// 消息任务id
			bundle.getString("taskid");
			// 消息唯一标识id
			bundle.getString("messageid");

			// With no payload the branch ends without starting the thread.
			byte[] payload = bundle.getByteArray("payload");

			if (payload != null) {
				// 服务端返回的信息
				final String data = new String(payload);
				// 可以把信息解析出来，然后进行处理
				
				new Thread(new Runnable() {
					@Override
					public void run() {
						// Parsing and the activity starts run on this worker thread, not the
						// receiver's main thread; infoList is overwritten with the parsed list.
						infoList = JsonUtil.PushJsonData(data);
						// Only the first entry is read, so the parsed list must hold at least one
						// map with both "pushFlag" and "pushId".
						Map<String, Object> map = infoList.get(0);
						Log.i("ct", "pushFlag==" + map.get("pushFlag").toString());
						Log.i("ct", "pushId==" + map.get("pushId").toString());
						// The label is matched as an exact string; any other label opens nothing.
						if (map.get("pushFlag").toString().equals("文章")) {
							// 如果是文章
							Intent intent = new Intent();
							Bundle bundle = new Bundle();
							bundle.putString("id", map.get("pushId").toString());
							// This branch opens the same screen as the recommendation branch; only
							// this "flag" value ("no" here, "yes" there) tells them apart.
							bundle.putString("flag", "no");
							intent.setClass(context, SingleBrandsAty.class);
							intent.putExtras(bundle);
							// The context comes from a receiver, not an activity, so starting an
							// activity from it needs FLAG_ACTIVITY_NEW_TASK.
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(intent);
						} else if (map.get("pushFlag").toString().equals("投票")) {
							// 如果是投票
							
							voteData(map.get("pushId").toString(), context);
						} else if (map.get("pushFlag").toString().equals("推荐")) {
							// 如果是推荐
							Intent intent = new Intent();
							Bundle bundle = new Bundle();
							bundle.putString("id", map.get("pushId").toString());
							bundle.putString("flag", "yes");
							intent.setClass(context, SingleBrandsAty.class);
							intent.putExtras(bundle);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(intent);
						}

					}
				}).start();
				

			}

			break;
		}
		// The client id is read but not stored or sent anywhere.
		case 10002: {
			// 获取到的cid（第三方应用在个推中的唯一标识）
			bundle.getString("clientid");
			break;
		}
		default:
			break;
		}
	}

	// 投票逻辑
	private void voteData(String ids, Context mContext) {
		// ids must be a decimal integer string, or parseInt throws NumberFormatException.
		int codes3 = Integer.parseInt(ids);
		getVoteCode(codes3, mContext);
	}

	/**
	 * Posts id and uid to the "getVote" endpoint. httputils is created only in the 10001 branch.
	 * The reply opens the screen: a code of 200 the voting screen and 400 the result screen. Any
	 * other code, a failed request or an unparsable reply opens nothing.
	 */
	public void getVoteCode(final int ids, final Context mContext) {
		RequestParams param = new RequestParams();
		param.addBodyParameter("id", ids+"");
		// An empty uid is sent as "0", so the request always carries a uid value; e.g. "" becomes
		// "0", while "15" stays "15".
		String uids = LeftSlideMenuFragment.getUser().get("uid").toString();
		if (uids.equals("")) {
			uids = "0";
		}
		param.addBodyParameter("uid", uids);
		// The request is asynchronous: getVoteCode returns at once, and any screen opens later
		// from onSuccess.
		httputils.send(HttpRequest.HttpMethod.POST,
				IpConfig.getServerPath("getVote"),
				param, new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String resultJson = responseInfo.result.toString();
						Log.i("ct", "resultJson===" + resultJson);
						try {
							// A parse failure throws and lands in the catch below, so no screen
							// opens.
							int code = JsonUtil.getVoteCode(resultJson);
							if (code == 200) {
								// 返回200，可以投票
								Intent intent3 = new Intent();
								Bundle bundle3 = new Bundle();
								// The id goes back as a string, e.g. 42 becomes "42".
								bundle3.putString("id", String.valueOf(ids));
								intent3.setClass(mContext, VoteBrandsNoDanAty.class);
								intent3.putExtras(bundle3);
								intent3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								mContext.startActivity(intent3);

							} else if (code == 400) {
								// 返回400跳转到结果页
								Intent intent3 = new Intent();
								Bundle bundle3 = new Bundle();
								bundle3.putString("id", String.valueOf(ids));
								intent3.setClass(mContext, VoteBrandsResultAty.class);
								intent3.putExtras(bundle3);
								intent3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								mContext.startActivity(intent3);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					// A failed request is ignored, with no message and no retry.
					@Override
					public void onFailure(HttpException error, String msg) {

					}
				});
	}
}
