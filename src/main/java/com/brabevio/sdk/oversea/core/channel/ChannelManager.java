/*
 * Creates channel module objects on first request by reflection, using config from
 * SdkCoreController, and caches each one under a name/type key in a static map guarded by the
 * synchronized accessor.
 */
package com.brabevio.sdk.oversea.core.channel;

import com.brabevio.sdk.oversea.core.core.SdkCoreController;
import com.brabevio.sdk.oversea.core.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 按渠道配置创建渠道模块，每个渠道的每种模块只创建一次
 */
public class ChannelManager {
    private static final Map<String, Object> modules = new HashMap<>();

    /**
     * Returns null when the channel has no such module or its class cannot be created.
     */
    public static synchronized Object getChannel(String name, String type) {
        // For example, name Facebook and type LOGIN give the key Facebook/LOGIN.
        String key = name + "/" + type;
        if (modules.containsKey(key)) {
            return modules.get(key);
        }
        ChannelInfo info = SdkCoreController.getInstance().getChannelConfig(name, type);
        if (info == null) {
            return null;
        }
        try {
            Object module = Class.forName(info.getClassName()).getConstructor().newInstance();
            // Only successful creations are cached, so a missing config entry or a failed class
            // load is tried again on the next call; the class needs a public no-argument
            // constructor.
            modules.put(key, module);
            return module;
        } catch (Exception e) {
            LogUtils.e("turing", "create channel module " + key + " error: " + e);
            return null;
        }
    }
}
