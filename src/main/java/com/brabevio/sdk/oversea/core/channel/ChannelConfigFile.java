/*
 * Groups parsed module entries by channel name and then by module type, using TreeMaps so both
 * levels iterate in sorted key order.
 */
package com.brabevio.sdk.oversea.core.channel;

import java.util.SortedMap;
import java.util.TreeMap;

/**
 * 一个渠道配置文件的内容：渠道名称 -> 模块类型 -> 模块信息
 */
public class ChannelConfigFile {
    private final SortedMap<String, SortedMap<String, ChannelInfo>> channels = new TreeMap<>();

    void addModule(ChannelInfo info) {
        SortedMap<String, ChannelInfo> modules = channels.get(info.getName());
        if (modules == null) {
            modules = new TreeMap<>();
            channels.put(info.getName(), modules);
        }
        // Adding the same channel and type again replaces the earlier entry.
        modules.put(info.getType(), info);
    }

    public SortedMap<String, SortedMap<String, ChannelInfo>> getChannels() {
        return channels;
    }
}
