/*
 * Singleton that sends a tracking event to the TRACK module registered under the channel type's
 * enum name.
 */
package com.brabevio.sdk.oversea.core.track;

import com.brabevio.sdk.oversea.core.channel.ChannelManager;
import com.brabevio.sdk.oversea.core.channel.TRChannelType;
import com.brabevio.sdk.oversea.core.common.SDKConstants;
import com.brabevio.sdk.oversea.core.utils.LogUtils;

import java.util.Map;

/**
 * 把埋点事件交给对应渠道的 TRACK 模块
 */
public class TRSdkTrack {
    private static TRSdkTrack instance = null;

    private TRSdkTrack() {
    }

    public static TRSdkTrack getInstance() {
        synchronized (TRSdkTrack.class) {
            if (instance == null) {
                instance = new TRSdkTrack();
            }
        }
        return instance;
    }

    public void eventTracking(TRChannelType type, String eventName, Map<String, Object> params) {
        // type.name() is the lookup key, so the channel must be registered under exactly that
        // constant's name.
        TLSdkAbsTrack track = (TLSdkAbsTrack) ChannelManager.getChannel(type.name(), SDKConstants.MODULE_TRACK);
        // A missing module is only logged; the caller gets no error and the event is lost.
        if (track == null) {
            LogUtils.d("no TRACK module for " + type.name() + ", event " + eventName + " dropped");
            return;
        }
        track.eventTracking(eventName, params);
    }
}
