/*
 * Base type for a channel's payment module; a subclass pays for the given order from the Activity
 * and reports through the callback.
 */
package com.brabevio.sdk.oversea.core.pay;

import android.app.Activity;

import com.brabevio.sdk.oversea.core.api.TSdkCallback;
import com.brabevio.sdk.oversea.core.common.entity.OrderData;

/**
 * 渠道支付模块（渠道配置中的 PAY）
 */
public abstract class TLSdkAbsPay {

    public abstract void pay(Activity activity, OrderData orderData, TSdkCallback callback);
}
