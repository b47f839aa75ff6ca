// Stand-in for xUtils 2's request type: only the method enum the app names survives here.
package com.lidroid.xutils.http.client;

public class HttpRequest {

	/** Request methods HttpUtils.send understands; the app posts everything. */
	public enum HttpMethod {
		/**
		 * Unlike xUtils, lacks GET.
		 */
		POST
	}
}
