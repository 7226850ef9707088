/*
 * Creates server orders and starts in-app payment through the Google pay channel module, reporting
 * each outcome to a TSdkCallback as a result code. It also holds the PayInfo that the floating
 * window's pay click reuses to place a web order. addOrder reads the account from AccountManager's
 * login data, so it expects a login to have completed first.
 */
package com.brabevio.sdk.oversea.core.floatwindow.manager;

import android.app.Activity;
import android.text.TextUtils;

import com.brabevio.sdk.oversea.core.api.PayInfo;
import com.brabevio.sdk.oversea.core.api.SDKResult;
import com.brabevio.sdk.oversea.core.api.TSdkCallback;
import com.brabevio.sdk.oversea.core.channel.ChannelManager;
import com.brabevio.sdk.oversea.core.common.SDKConstants;
import com.brabevio.sdk.oversea.core.common.entity.LoginDate;
import com.brabevio.sdk.oversea.core.common.entity.OrderData;
import com.brabevio.sdk.oversea.core.core.SdkCoreController;
import com.brabevio.sdk.oversea.core.http.ApiUrl;
import com.brabevio.sdk.oversea.core.http.HttpManager;
import com.brabevio.sdk.oversea.core.http.callback.ApiCallback;
import com.brabevio.sdk.oversea.core.http.entity.ResponseDate;
import com.brabevio.sdk.oversea.core.pay.TLSdkAbsPay;
import com.brabevio.sdk.oversea.core.pay.TRPayType;
import com.brabevio.sdk.oversea.core.utils.LogUtils;
import com.brabevio.sdk.oversea.core.utils.ToastUtils;

import java.util.HashMap;

public class PayManager {
    private static PayManager instance = null;

    private PayManager() {
    }

    public static PayManager getInstance() {
        synchronized (PayManager.class) {
            if (instance == null) {
                instance = new PayManager();
            }
        }
        return instance;
    }

    /**
     * Null until setPayInfo is called; while it is null, FloatWindowManager shows a toast instead
     * of ordering.
     */
    private PayInfo payInfo = null;

    /**
     * add order
     */
    public void addOrder(int pid, int sid, String remark, String roleName, String productId, TRPayType payType, final String channelMark,
                         final TSdkCallback callback) {
        LogUtils.d("PayManager -->addOrder()");
        LoginDate loginData = AccountManager.getInstance().getLoginData();

        // Index "3" for Google pay and "2" for every other type, such as the Web type used by the
        // floating window.
        String payIndex = (payType == TRPayType.Google) ? "3" : "2";
        HashMap<String, String> params = new HashMap<>();
        params.put("acc", loginData.getAccount());
        // Numeric ids are sent as decimal strings; for example, pid 12 becomes "12".
        params.put("p_id", pid + "");
        params.put("s_id", sid + "");
        params.put("index", payIndex);
        params.put("channel", "Android");
        if (!TextUtils.isEmpty(roleName)) {
            params.put("name", roleName);
        }
        // remark is always sent, as an empty string when null or empty, whereas name, productId
        // and channel_mark are omitted when empty.
        remark = TextUtils.isEmpty(remark) ? "" : remark;
        params.put("remark", remark);
        if (!TextUtils.isEmpty(productId)) {
            params.put("productId", productId);
        }
        if (!TextUtils.isEmpty(channelMark)) {
            params.put("channel_mark", channelMark);
        }

        if (!TextUtils.isEmpty(SDKConstants.SDK_LANGUAGE)) {
            params.put("lang", SDKConstants.SDK_LANGUAGE);
        }

        LogUtils.d("PayManager -->addOrder() -->postRequest");
        HttpManager.getInstance().request(ApiUrl.API_ADD_ORDER, params, new ApiCallback() {
            @Override
            public void onSuccess(int code, ResponseDate response) {
                // 5008 carries the server data, which FloatWindowManager parses as OrderData. A
                // ret other than 1 gives 5009 with the server data and message, and a transport
                // failure gives 5009 with null data and the exception text.
                if (response.getRet() == 1) {
                    callback.onResult(new SDKResult(5008, response.getDate(), response.getMsg()));
                } else {
                    callback.onResult(new SDKResult(5009, response.getDate(), response.getMsg()));
                }
            }

            @Override
            public void onFailure(Throwable t) {
                callback.onResult(new SDKResult(5009, null, t.toString()));
            }
        });
    }

    /**
     * Pay start.
     */
    public void pay(Activity activity, OrderData orderData, TSdkCallback callback) {
        // The not-logged-in case and a missing pay module both return code 5002 and differ only in
        // the message; the not-logged-in case also shows a toast.
        if (SdkCoreController.getInstance().loggedIn == false) {
            callback.onResult(new SDKResult(5002, null, "please login first"));
            ToastUtils.show("please login first");
            return;
        }

        // Looks up the pay module registered for the Google channel; the payment itself and its
        // result reporting are left to that module.
        TLSdkAbsPay payCore = (TLSdkAbsPay) ChannelManager.getChannel(SDKConstants.CHANNEL_GOOGLE, SDKConstants.MODULE_PAY);
        if (payCore != null) {
            payCore.pay(activity, orderData, callback);
        } else {
            callback.onResult(new SDKResult(5002, null, "Unsupported pay channel: Google"));
        }
    }

    public void setPayInfo(PayInfo payInfo) {
        this.payInfo = payInfo;
    }

    public PayInfo getPayInfo() {
        return this.payInfo;
    }
}
