/*
 * Base type for a channel's event tracking module, which receives an event name and its
 * parameters.
 */
package com.brabevio.sdk.oversea.core.track;

import java.util.Map;

/**
 * 渠道埋点模块（渠道配置中的 TRACK）
 */
public abstract class TLSdkAbsTrack {

    public abstract void eventTracking(String eventName, Map<String, Object> params);
}
