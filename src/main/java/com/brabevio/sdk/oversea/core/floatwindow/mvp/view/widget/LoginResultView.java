/*
 * Inflates the login result layout into this centered LinearLayout and fills the welcome text from
 * AccountManager's current login data, greeting by name for TYPE_FACEBOOK and by account
 * otherwise.
 */
package com.brabevio.sdk.oversea.core.floatwindow.mvp.view.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brabevio.sdk.oversea.core.common.entity.LoginDate;
import com.brabevio.sdk.oversea.core.floatwindow.manager.AccountManager;
import com.brabevio.sdk.oversea.core.floatwindow.utils.ResourcesUtils;

/**
 * 登录成功后的欢迎语：账号登录显示账号，Facebook 登录显示 Facebook 名称
 */
public class LoginResultView extends LinearLayout {

    public static final String KEY_RESULT_TYPE = "key_result_type";
    /**
     * These are result-view codes, separate from the login type codes; LoginDialog maps login type
     * 3 to TYPE_FACEBOOK.
     */
    public static final int TYPE_ACCOUNT = 1;
    public static final int TYPE_FACEBOOK = 2;

    public LoginResultView(Context context, Bundle bundle) {
        super(context);
        setGravity(Gravity.CENTER);
        // attachToRoot is true, so the inflated children become children of this view and the
        // findViewById call below can reach them.
        LayoutInflater.from(context).inflate(ResourcesUtils.getLayoutID("turing_sdk_login_result", context), this, true);
        LoginDate loginData = AccountManager.getInstance().getLoginData();
        boolean facebook = bundle.getInt(KEY_RESULT_TYPE) == TYPE_FACEBOOK;
        TextView welcome = (TextView) findViewById(ResourcesUtils.getID("tr_result_welcome", context));
        welcome.setText(String.format(ResourcesUtils.getString("turing_sdk_welcome", context),
                facebook ? loginData.getName() : loginData.getAccount()));
    }
}
