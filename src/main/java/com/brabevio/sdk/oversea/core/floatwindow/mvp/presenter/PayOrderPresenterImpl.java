/*
 * Checks the server-side status of a payment order and reports it to the pay screen and to the
 * host callback. queryOrderStatus posts uid and order, and on ret 1 reads a numeric status. Status
 * 3 records a pay tracking event and sends 5001 with the raw payload, while 1 and 2 send 5002 with
 * localized failure text. trackPayment builds the revenue event from the response, the stored
 * account in AccountManager and the PayInfo held by PayManager.
 */
package com.brabevio.sdk.oversea.core.floatwindow.mvp.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.brabevio.sdk.oversea.core.api.PayInfo;
import com.brabevio.sdk.oversea.core.api.SDKResult;
import com.brabevio.sdk.oversea.core.common.SDKConstants;
import com.brabevio.sdk.oversea.core.common.entity.LoginDate;
import com.brabevio.sdk.oversea.core.core.SdkCoreController;
import com.brabevio.sdk.oversea.core.floatwindow.manager.AccountManager;
import com.brabevio.sdk.oversea.core.floatwindow.manager.PayManager;
import com.brabevio.sdk.oversea.core.floatwindow.manager.TrackManager;
import com.brabevio.sdk.oversea.core.floatwindow.mvp.contract.PayOrderContract.PayOrderPresenter;
import com.brabevio.sdk.oversea.core.floatwindow.mvp.contract.PayOrderContract.PayOrderView;
import com.brabevio.sdk.oversea.core.floatwindow.utils.ResourcesUtils;
import com.brabevio.sdk.oversea.core.http.ApiUrl;
import com.brabevio.sdk.oversea.core.http.HttpManager;
import com.brabevio.sdk.oversea.core.http.callback.ApiCallback;
import com.brabevio.sdk.oversea.core.http.entity.ResponseDate;
import com.brabevio.sdk.oversea.core.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PayOrderPresenterImpl implements PayOrderPresenter {
    private Activity activity;
    private PayOrderView view;

    public PayOrderPresenterImpl(Activity activity, PayOrderView view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void queryOrderStatus(final String uid, final String order) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", uid);
        params.put("order", order);
        if (!TextUtils.isEmpty(SDKConstants.SDK_LANGUAGE)) {
            params.put("lang", SDKConstants.SDK_LANGUAGE);
        }
        HttpManager.getInstance().request(ApiUrl.API_QUERY_ORDER_STATUS, params, new ApiCallback() {
            @Override
            public void onFailure(Throwable e) {
                // On failure the host callback is notified before the view, the reverse of the
                // login presenters.
                if (SdkCoreController.getInstance().callback != null) {
                    SdkCoreController.getInstance().callback.onResult(new SDKResult(5002, null, e.toString()));
                }
                view.showFailure(e.toString());
            }

            @Override
            public void onSuccess(int code, ResponseDate date) {
                LogUtils.d("pay --> date:" + date);
                if (date.getRet() == 1) {
                    try {
                        JSONObject object = new JSONObject(date.getDate());
                        // optInt yields 0 when status is missing or not numeric. 0, or any value
                        // other than 1, 2 or 3, matches no branch, so neither view nor host is
                        // notified.
                        int status = object.optInt("status");
                        // Status 3 is the only success path. Tracking runs first, and the full
                        // payload string goes to the host as data.
                        if (status == 3) {
                            trackPayment(object, order);
                            view.showSuccess(ResourcesUtils.getString("turing_sdk_pay_success", activity));
                            if (SdkCoreController.getInstance().callback != null) {
                                SdkCoreController.getInstance().callback.onResult(new SDKResult(5001, date.getDate(), date.getMsg()));
                            }
                        } else if (status == 1) {
                            view.showFailure(ResourcesUtils.getString("turing_sdk_pay_fail", activity));
                            if (SdkCoreController.getInstance().callback != null) {
                                SdkCoreController.getInstance().callback.onResult(new SDKResult(5002, date.getDate(), ResourcesUtils.getString("turing_sdk_pay_fail", activity)));
                            }
                        } else if (status == 2) {
                            view.showFailure(ResourcesUtils.getString("turing_sdk_pay_not_delivery", activity));
                            if (SdkCoreController.getInstance().callback != null) {
                                SdkCoreController.getInstance().callback.onResult(new SDKResult(5002, date.getDate(), ResourcesUtils.getString("turing_sdk_pay_fail", activity)));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    if (SdkCoreController.getInstance().callback != null) {
                        SdkCoreController.getInstance().callback.onResult(new SDKResult(5002, date.getDate(), date.getMsg()));
                    }
                    view.showFailure(date.getMsg());
                }
            }
        });
    }

    /**
     * Builds the pay tracking event. When the stored PayInfo currency is exactly USD_Cent, cost is
     * divided by 100, so cost "1999" becomes "19.99". Otherwise the cost string is passed
     * unchanged. The event's currency field comes from the response, not from PayInfo.
     */
    private void trackPayment(JSONObject object, String order) {
        LoginDate loginData = AccountManager.getInstance().getLoginData();
        String cost = object.optString("cost");
        String currency = object.optString("currency");
        String s_id = object.optString("s_id");

        PayInfo payInfo = PayManager.getInstance().getPayInfo();
        boolean isToCent = false;
        // A null PayInfo or an empty currency leaves isToCent false, so revenue is the raw cost.
        if (payInfo != null && !TextUtils.isEmpty(payInfo.getCurrency())) {
            if ("USD_Cent".equals(payInfo.getCurrency())) {
                isToCent = true;
            }
        }
        Map<String, Object> params = new HashMap<String, Object>();
        if (isToCent) {
            params.put("revenue", String.valueOf(Double.valueOf(cost) / 100));
        } else {
            params.put("revenue", cost);
        }
        params.put("currency", currency);
        // loginData is used without a null check, so a LoginDate must already be stored in
        // AccountManager when a status-3 result arrives.
        params.put("account", loginData.getAccount());
        params.put("content_type", "Android_WEB");
        params.put("order_id", order);
        params.put("s_id", s_id);
        TrackManager.getInstance().trackPayEvent(params);
    }
}
