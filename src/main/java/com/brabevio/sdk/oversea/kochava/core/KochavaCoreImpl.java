/*
 * Lazily creates one shared instance that configures the Kochava tracker from the activity's
 * application context. The tracker's app GUID is read from a string resource named
 * kochava_app_guid, and dispose does nothing.
 */
package com.brabevio.sdk.oversea.kochava.core;

import android.app.Activity;

import com.kochava.base.Tracker;
import com.brabevio.sdk.oversea.core.api.TSdkCallback;
import com.brabevio.sdk.oversea.core.core.SdkAbsCore;
import com.brabevio.sdk.oversea.core.floatwindow.utils.ResourcesUtils;
import com.brabevio.sdk.oversea.core.utils.LogUtils;

public class KochavaCoreImpl extends SdkAbsCore {
    private static KochavaCoreImpl instance = null;
    private KochavaCoreImpl() {

    }

    public static KochavaCoreImpl getInstance() {
        // Locking on the class object on every call keeps two threads from each creating their own
        // instance on first use.
        synchronized (KochavaCoreImpl.class) {
            if (instance == null) {
                instance = new KochavaCoreImpl();
            }
            return instance;
        }
    }

    private Activity activity;

    @Override
    public void init(
        Activity activity, int platformId, String channelMark, TSdkCallback sdkCallback) {
        this.activity = activity;

        // Log level 0 keeps the tracker quiet
        Tracker.configure(new Tracker.Configuration(activity.getApplicationContext())
            .setAppGuid(ResourcesUtils.getString("kochava_app_guid", activity))
            .setLogLevel(0));
        LogUtils.d("Kochava 初始化");
    }

    /**
     * Leaves the tracker configuration in place and releases nothing.
     */
    @Override
    public void dispose() {

    }

}
