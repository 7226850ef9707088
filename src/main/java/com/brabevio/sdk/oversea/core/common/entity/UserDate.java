package com.brabevio.sdk.oversea.core.common.entity;

/**
 * 用户信息，AccountManager.parseUserData 的 Gson 目标
 */
public class UserDate {
}
