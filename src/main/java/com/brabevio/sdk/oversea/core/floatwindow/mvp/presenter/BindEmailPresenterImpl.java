/*
 * Sends the request that binds an email to an account and reports the result to its view.
 * bindEmail builds the form parameters, adds the SDK language only when one is set, and passes
 * them to the shared HttpManager. The anonymous callback sends a transport failure or any ret
 * other than 1 to view.showError. It sends ret 1 to view.onBindEmailSuccess.
 */
package com.brabevio.sdk.oversea.core.floatwindow.mvp.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.brabevio.sdk.oversea.core.common.SDKConstants;
import com.brabevio.sdk.oversea.core.floatwindow.mvp.contract.BindEmailContract.BindEmailPresenter;
import com.brabevio.sdk.oversea.core.floatwindow.mvp.contract.BindEmailContract.BindEmailView;
import com.brabevio.sdk.oversea.core.http.ApiUrl;
import com.brabevio.sdk.oversea.core.http.HttpManager;
import com.brabevio.sdk.oversea.core.http.callback.ApiCallback;
import com.brabevio.sdk.oversea.core.http.entity.ResponseDate;

import java.util.HashMap;

public class BindEmailPresenterImpl implements BindEmailPresenter {
    private Activity activity;
    private BindEmailView view;

    public BindEmailPresenterImpl(Activity activity, BindEmailView view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void bindEmail(final String act, String email) {

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("act", act);
        params.put("email", email);
        // When SDK_LANGUAGE is null or empty, the lang key is left out of the request entirely
        // rather than sent empty.
        if (!TextUtils.isEmpty(SDKConstants.SDK_LANGUAGE)) {
            params.put("lang", SDKConstants.SDK_LANGUAGE);
        }
        HttpManager.getInstance().request(ApiUrl.API_BIND_EMAIL, params, new ApiCallback() {
            @Override
            public void onFailure(Throwable e) {
                view.showError(e.toString());
            }

            @Override
            public void onSuccess(int code, ResponseDate date) {
                // Only ret 1 counts as bound. Any other value shows the server's msg text as the
                // error.
                if (date.getRet() == 1) {
                    view.onBindEmailSuccess();
                } else {
                    view.showError(date.getMsg());
                }
            }
        });
    }
}
