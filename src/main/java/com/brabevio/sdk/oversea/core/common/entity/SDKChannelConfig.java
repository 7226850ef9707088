package com.brabevio.sdk.oversea.core.common.entity;

/**
 * SDK渠道配置
 */
public class SDKChannelConfig {
}
