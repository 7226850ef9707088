// Stand-in for the game host's ActivityManager: the host registers its game activity here and the
// channel plug-in reads it back.
package com.pellalix.android;

import android.app.Activity;

public class ActivityManager {
    private static Activity activity;

    public static Activity getActivity() {
        return activity;
    }

    public static void setActivity(Activity hostActivity) {
        activity = hostActivity;
    }
}
