/*
 * Presenter calls for account, Facebook and one-tap login, with view callbacks that give either
 * the success type code or an error text.
 */
package com.brabevio.sdk.oversea.core.floatwindow.mvp.contract;

import android.app.Activity;
import android.content.Context;

public interface LoginContract {

    interface LoginPresenter {
        void userLogin(String act, String pwd);

        void loginWithFacebook(Activity activity);

        void oneKeyLogin(Context context);
    }

    interface LoginView {
        // type: 1 账号, 2 游客, 3 Facebook
        void onLoginSuccess(int type);

        void showError(String msg);
    }
}
