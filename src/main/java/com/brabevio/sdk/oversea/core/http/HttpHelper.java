/*
 * Connects the HTTP client to the SDK's API callbacks and writes request debug logs.
 * createCallback wraps an ApiCallback in a string-parsing ResponseCallback that forwards results
 * together with a request-type tag. logRequest prints each request in two forms.
 */
package com.brabevio.sdk.oversea.core.http;

import android.text.TextUtils;

import com.brabevio.sdk.oversea.core.http.client.callback.ResponseCallback;
import com.brabevio.sdk.oversea.core.http.client.parser.StringParser;
import com.brabevio.sdk.oversea.core.http.callback.ApiCallback;
import com.brabevio.sdk.oversea.core.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * http帮助类
 */

public class HttpHelper {
	/**
	 * httpType is captured so that callers sharing one ApiCallback can tell which request a
	 * response belongs to. It reaches onSuccessFilter only, not onFailureFilter.
	 */
	public static ResponseCallback<String> createCallback(final String httpType, final ApiCallback callback){
		return new ResponseCallback<String>(new StringParser()) {
			@Override
			public void onSuccess(int statusCode,String response) {
				callback.onSuccessFilter(statusCode,response,httpType);
			}

			@Override
			public void onFailure(Throwable t) {
				callback.onFailureFilter(t);
			}
		};
	}

	/**
	 * 打印请求
	 */
	public static void logRequest(String url,HashMap<String, String> headers,
								  HashMap<String, String> postData,
								  String... end) {
		// sb receives the multi-line dump, while getParam rebuilds a GET-style line from the url
		// and params only, such as "u?a=1&b=2&" with a trailing ampersand. Entry order follows
		// HashMap iteration, so it is not fixed.
		StringBuilder sb = new StringBuilder();
		StringBuilder getParam = new StringBuilder();
		if (!TextUtils.isEmpty(url)) {
			sb.append("url -> " + url + "\n");
			// With an empty url, getParam gets no "?" prefix.
			getParam.append(url + "?");
		}
		if (headers != null && headers.size() > 0) {
			sb.append("header ==>> \n");
			for (Map.Entry<String, String> entry : headers.entrySet()) {
				sb.append(entry.getKey() + "=" + entry.getValue() + "\n");
			}
		}
		if (postData != null && postData.size() > 0) {
			sb.append("param ==>> \n");
			for (Map.Entry<String, String> entry : postData.entrySet()) {
				sb.append(entry.getKey() + "=" + entry.getValue() + "\n");
				getParam.append(entry.getKey()+ "="  +
						entry.getValue()+"&");
			}
		}
		if (end != null && end.length > 0) {
			// Every extra string except the last ends with a newline, so the dump does not end in
			// a blank line.
			for (int i = 0; i < end.length - 1; i++) {
				sb.append(end[i] + "\n");
			}
			sb.append(end[end.length - 1]);
		}
		LogUtils.d("api_request : " + sb.toString());
		LogUtils.d("api_request : " + getParam.toString());
	}
}
