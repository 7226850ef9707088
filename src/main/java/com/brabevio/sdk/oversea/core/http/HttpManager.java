/*
 * Sends API requests through the shared client held by HttpClientHolder. On construction, the
 * lazily created singleton replaces that client with a copy carrying a 10-second connect timeout
 * and 15-second read and write timeouts. These timeouts therefore apply only after getInstance has
 * run. request maps the url to a type tag, logs the parameters and runs the call with a callback
 * built by HttpHelper.
 */
package com.brabevio.sdk.oversea.core.http;

import com.brabevio.sdk.oversea.core.common.CommonUtils;
import com.brabevio.sdk.oversea.core.http.client.HttpClientHolder;
import com.brabevio.sdk.oversea.core.http.callback.ApiCallback;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

/**
 * http请求管理类
 */

public class HttpManager {


	private static HttpManager instance;

	private HttpManager() {
		HttpClientHolder.setClient(HttpClientHolder.getClient().newBuilder()
				.connectTimeout(10, TimeUnit.SECONDS)
				.readTimeout(15,TimeUnit.SECONDS)
				.writeTimeout(15,TimeUnit.SECONDS).build());
	}

	public static HttpManager getInstance(){
		// The unlocked check avoids locking once the instance exists. createInstance checks again
		// under the class lock, so only one instance and one client replacement are made.
		if(instance==null){
			return createInstance();
		}
		return instance;
	}

	private static HttpManager createInstance() {
		synchronized (HttpManager.class){
			if (instance==null){
				instance=new HttpManager();
			}
		}
		return instance;
	}

	/**
	 * The http type mapped from the url is handed to the callback as its third argument, not the
	 * url itself.
	 */
	public void request(String url,HashMap<String,String> params,ApiCallback callback){
		String httpType= CommonUtils.toHttpType(url);
		// Headers are passed as null, so only the url and params are logged.
		HttpHelper.logRequest(url,null,params);
		HttpClientHolder.getRequestBuilder()
				.url(url)
				.params(params)
				.execute(HttpHelper.createCallback(httpType,callback));

	}
}
