// Stand-in for xUtils 2's request failure, handed to RequestCallBack.onFailure.
package com.lidroid.xutils.exception;

/**
 * Lacks xUtils' getExceptionCode status code.
 */
public class HttpException extends Exception {

	/** cause is the I/O error, or null when the server answered with a failing status. */
	public HttpException(String message, Throwable cause) {
		super(message, cause);
	}
}
