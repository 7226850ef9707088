// Stand-in for Google Play billing (not part of this build): the PAY module of channel "Google";
// an order stays unpaid (5002) unless a test sets it to pay (5001).
package com.brabevio.sdk.oversea.stub;

import android.app.Activity;

import com.brabevio.sdk.oversea.core.api.SDKResult;
import com.brabevio.sdk.oversea.core.api.TSdkCallback;
import com.brabevio.sdk.oversea.core.common.entity.OrderData;
import com.brabevio.sdk.oversea.core.pay.TLSdkAbsPay;

public class GooglePayStub extends TLSdkAbsPay {
    private static boolean paid = false;

    public static void setPaid(boolean p) {
        paid = p;
    }

    @Override
    public void pay(Activity activity, OrderData orderData, TSdkCallback callback) {
        if (paid) {
            callback.onResult(new SDKResult(5001, orderData.getOrder_id(), "pay success"));
        } else {
            callback.onResult(new SDKResult(5002, null, "google pay: not paid"));
        }
    }
}
