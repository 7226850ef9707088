/*
 * Single-method callback through which SDK operations hand back an SDKResult.
 */
package com.brabevio.sdk.oversea.core.api;

/**
 * SDK结果回调
 */
public interface TSdkCallback {
    void onResult(SDKResult result);
}
