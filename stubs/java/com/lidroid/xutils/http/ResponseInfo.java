// Stand-in for xUtils 2's response holder: carries the reply body to RequestCallBack.onSuccess.
package com.lidroid.xutils.http;

/**
 * No statusCode, unlike xUtils.
 */
public class ResponseInfo<T> {

	/** The reply body, read as UTF-8 text. */
	public final T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
