/*
 * Shows a short toast on the Activity held by SdkCoreController, which must be set before show is
 * called.
 */
package com.brabevio.sdk.oversea.core.utils;

import android.widget.Toast;

import com.brabevio.sdk.oversea.core.core.SdkCoreController;

/**
 * 在游戏 Activity 上显示提示
 */
public class ToastUtils {

    public static void show(String msg) {
        Toast.makeText(SdkCoreController.getInstance().activity, msg, Toast.LENGTH_SHORT).show();
    }
}
