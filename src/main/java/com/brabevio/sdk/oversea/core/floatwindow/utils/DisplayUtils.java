/*
 * Tells whether the activity's window currently has FLAG_FULLSCREEN set, ignoring every other
 * window flag.
 */
package com.brabevio.sdk.oversea.core.floatwindow.utils;

import android.app.Activity;
import android.view.WindowManager;

/**
 * 显示相关
 */
public class DisplayUtils {

    public static boolean isFullScreen(Activity activity) {
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }
}
