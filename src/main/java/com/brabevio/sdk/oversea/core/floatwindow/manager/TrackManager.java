/*
 * Forwards purchase and registration events, with the caller's parameter map passed through as
 * given, to two tracking channels through TRSdkTrack.
 */
package com.brabevio.sdk.oversea.core.floatwindow.manager;

import com.brabevio.sdk.oversea.core.channel.TRChannelType;
import com.brabevio.sdk.oversea.core.track.TRSdkTrack;

import java.util.Map;

public class TrackManager {
    private static TrackManager mInstance = null;

    private TrackManager() {
    }

    public static TrackManager getInstance() {
        synchronized (TrackManager.class) {
            if (mInstance == null) {
                mInstance = new TrackManager();
            }
        }

        return mInstance;
    }

    /**
     * Both channels receive the same purchase event name; registration below uses a different name
     * for each channel.
     */
    public void trackPayEvent(Map<String, Object> params) {
        TRSdkTrack.getInstance().eventTracking(TRChannelType.Facebook, "fb_mobile_purchase", params);
        TRSdkTrack.getInstance().eventTracking(TRChannelType.Kochava, "fb_mobile_purchase", params);
    }

    public void trackRegisterEvent(Map<String, Object> params) {
        TRSdkTrack.getInstance().eventTracking(TRChannelType.Facebook, "fb_mobile_complete_registration", params);
        TRSdkTrack.getInstance().eventTracking(TRChannelType.Kochava, "NewUsers", params);
    }
}
