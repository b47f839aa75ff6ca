// Stand-in for xUtils 2's request callback. HttpUtils calls every method on the main thread.
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

/**
 * Unlike xUtils, has no onLoading progress or onCancelled callbacks.
 */
public abstract class RequestCallBack<T> {

	/** Called before the request goes out. */
	public void onStart() {
	}

	/** Called with the reply body when the server answers with a status below 300. */
	public abstract void onSuccess(ResponseInfo<T> responseInfo);

	/** Called when the request cannot be made or the server answers with a status of 300 or more. */
	public abstract void onFailure(HttpException error, String msg);
}
