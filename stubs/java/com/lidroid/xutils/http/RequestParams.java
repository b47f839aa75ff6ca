// Stand-in for xUtils 2's request parameters: an ordered list of form fields.
package com.lidroid.xutils.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Unlike xUtils, holds only string body fields; no files, headers or query parameters.
 */
public class RequestParams {

	private final List<String[]> bodyParams = new ArrayList<String[]>();

	/** Fields keep the order they are added in; a repeated name is sent again. A null value is sent empty. */
	public void addBodyParameter(String name, String value) {
		bodyParams.add(new String[] { name, value == null ? "" : value });
	}

	/** The fields as an application/x-www-form-urlencoded body in UTF-8 (read by HttpUtils). */
	public String toFormBody() throws UnsupportedEncodingException {
		StringBuilder sb = new StringBuilder();
		for (String[] p : bodyParams) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(URLEncoder.encode(p[0], "UTF-8")).append('=').append(URLEncoder.encode(p[1], "UTF-8"));
		}
		return sb.toString();
	}
}
