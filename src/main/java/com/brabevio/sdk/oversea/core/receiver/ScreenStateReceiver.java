/*
 * Logs screen on, screen off and user unlock broadcasts and ignores every other action; it changes
 * no state.
 */
package com.brabevio.sdk.oversea.core.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brabevio.sdk.oversea.core.utils.LogUtils;

public class ScreenStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();
        // The system delivers SCREEN_ON and SCREEN_OFF only to receivers registered at run time,
        // not through the manifest.
        if (Intent.ACTION_SCREEN_ON.equals(action)) {
            LogUtils.d("sam  ScreenBroadcastReceiver onReceive -->开屏");
        } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            LogUtils.d("sam  ScreenBroadcastReceiver onReceive -->锁屏");
        } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
            LogUtils.d("sam  ScreenBroadcastReceiver onReceive -->解锁");
        }
    }
}
