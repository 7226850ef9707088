package com.brabevio.sdk.oversea.core.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.brabevio.sdk.oversea.core.core.SdkCoreController;

/**
 * 设备信息
 */
public class DeviceUtils {

    /**
     * The phone's device id; throws when the permission is missing.
     */
    public static String getDeviceId() {
        // Uses the controller's activity, so that activity must be set before this call.
        TelephonyManager manager = (TelephonyManager) SdkCoreController.getInstance().activity
                .getSystemService(Context.TELEPHONY_SERVICE);
        return manager.getDeviceId();
    }
}
