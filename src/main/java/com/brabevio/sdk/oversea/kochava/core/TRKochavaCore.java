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
        Activity activity, int platformId, String channelMark, TSdkCallback sdkCallback) {
        // The platform id and channel mark are passed along, but KochavaCoreImpl.init never reads them.
        KochavaCoreImpl.getInstance().init(activity, platformId, channelMark, sdkCallback);
    }

    @Override
    public void dispose() {
        KochavaCoreImpl.getInstance().dispose();
    }

}
