/*
 * Forwards a request type, its string parameters and a result callback unchanged to the shared
 * HttpManager instance, returning nothing itself.
 */
package com.brabevio.sdk.oversea.core.api;

import com.brabevio.sdk.oversea.core.http.HttpManager;
import com.brabevio.sdk.oversea.core.http.callback.ApiCallback;

import java.util.HashMap;

public class InternalAPI {

    public static void postRequest(String httpType, HashMap<String, String> params, ApiCallback callback) {
        HttpManager.getInstance().request(httpType, params, callback);
    }
}
