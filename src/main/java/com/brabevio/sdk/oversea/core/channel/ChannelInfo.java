/*
 * Immutable entry for one module: channel name, module type and the class name that ChannelManager
 * loads by reflection; any value may be null when its XML attribute is absent.
 */
package com.brabevio.sdk.oversea.core.channel;

/**
 * 渠道配置中的一个模块：渠道名称、模块类型（CORE、LOGIN、PAY、TRACK）和实现类名
 */
public class ChannelInfo {
    private final String name;
    private final String type;
    private final String className;

    public ChannelInfo(String name, String type, String className) {
        this.name = name;
        this.type = type;
        this.className = className;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getClassName() {
        return className;
    }
}
