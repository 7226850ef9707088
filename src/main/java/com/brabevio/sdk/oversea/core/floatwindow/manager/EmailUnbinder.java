/*
 * Sends an email-unbind request for an account to the server and reports the outcome through an
 * SDK callback as a result code. The lang parameter is sent only when an SDK language is set.
 */
package com.brabevio.sdk.oversea.core.floatwindow.manager;

import android.text.TextUtils;

import com.brabevio.sdk.oversea.core.api.SDKResult;
import com.brabevio.sdk.oversea.core.api.TSdkCallback;
import com.brabevio.sdk.oversea.core.common.SDKConstants;
import com.brabevio.sdk.oversea.core.http.ApiUrl;
import com.brabevio.sdk.oversea.core.http.HttpManager;
import com.brabevio.sdk.oversea.core.http.callback.ApiCallback;
import com.brabevio.sdk.oversea.core.http.entity.ResponseDate;

import java.util.HashMap;

public class EmailUnbinder {
    private static EmailUnbinder instance = null;

    private EmailUnbinder() {
    }

    public static EmailUnbinder getInstance() {
        synchronized (EmailUnbinder.class) {
            if (instance == null) {
                instance = new EmailUnbinder();
            }
        }
        return instance;
    }

    /**
     * Reports code 2013 with the server message when the response's ret is 1. Any other ret gives
     * 2014 with the server message, and a transport failure gives 2014 with the exception's text.
     * The data field is always null.
     */
    public void unbindEmail(String account, String email, final TSdkCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("act", account);
        params.put("email", email);
        if (!TextUtils.isEmpty(SDKConstants.SDK_LANGUAGE)) {
            params.put("lang", SDKConstants.SDK_LANGUAGE);
        }

        HttpManager.getInstance().request(ApiUrl.API_UNBIND_EMAIL, params, new ApiCallback() {
            @Override
            public void onSuccess(int code, ResponseDate data) {
                if (data.getRet() == 1) {
                    callback.onResult(new SDKResult(2013, null, data.getMsg()));
                } else {
                    callback.onResult(new SDKResult(2014, null, data.getMsg()));
                }
            }

            @Override
            public void onFailure(Throwable t) {
                callback.onResult(new SDKResult(2014, null, t.toString()));
            }
        });
    }
}
