/*
 * Base type for a channel's login module; a subclass logs in from the given Activity and reports
 * through the callback.
 */
package com.brabevio.sdk.oversea.core.login;

import android.app.Activity;

import com.brabevio.sdk.oversea.core.api.TSdkCallback;

/**
 * 渠道登录模块（渠道配置中的 LOGIN）
 */
public abstract class TLSdkAbsLogin {

    public abstract void login(Activity activity, TSdkCallback callback);
}
