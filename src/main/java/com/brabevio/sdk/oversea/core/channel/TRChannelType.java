package com.brabevio.sdk.oversea.core.channel;

/**
 * 渠道类型，名称与渠道配置文件中的 channel name 一致
 */
public enum TRChannelType {
    /**
     * Case matters; each value must be spelled as in the config file.
     */
    Facebook,
    Kochava
}
