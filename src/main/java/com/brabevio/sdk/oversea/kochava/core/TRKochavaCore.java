package com.brabevio.sdk.oversea.kochava.core;

import android.app.Activity;

import com.brabevio.sdk.oversea.core.api.TSdkCallback;
import com.brabevio.sdk.oversea.core.core.SdkAbsCore;

/**
 * Thin entry point that forwards every call to the shared KochavaCoreImpl singleton, so all
 * callers configure the same tracker.
 */
public class TRKochavaCore extends SdkAbsCore {
    @Override
    public void init(
        Activity activity, int environment, String appKey, TSdkCallback sdkCallback) {
        // The environment value is passed along, but the shown init never reads it.
        KochavaCoreImpl.getInstance().init(activity, environment, appKey, sdkCallback);
    }

    @Override
    public void dispose() {
        KochavaCoreImpl.getInstance().dispose();
    }

}
