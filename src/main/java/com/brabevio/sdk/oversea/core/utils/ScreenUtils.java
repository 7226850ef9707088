/*
 * Reads the screen size from the current display metrics; init only logs width by height.
 */
package com.brabevio.sdk.oversea.core.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸
 */
public class ScreenUtils {

    public static void init(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        LogUtils.d("screen -->" + metrics.widthPixels + "x" + metrics.heightPixels);
    }

    public static int getScreenHeight(Context context) {
        // The metrics follow the current configuration, so the height returned changes after
        // rotation.
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
