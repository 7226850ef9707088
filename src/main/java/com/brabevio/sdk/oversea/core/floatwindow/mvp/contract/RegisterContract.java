/*
 * Register, login and account-bind calls, each answered by its own success and failure callback;
 * bindFacebook takes the current account and name plus the typed new account and both passwords.
 */
package com.brabevio.sdk.oversea.core.floatwindow.mvp.contract;

public interface RegisterContract {

    interface RegisterPresenter {
        void register(String act, String pwd);

        void login(String act, String pwd);

        void bindFacebook(String act, String new_act, String new_pwd, String confirm_pwd, String name);
    }

    interface RegisterView {
        void onRegisterSuccess(String act, String pwd);

        void onRegisterFailure(String msg);

        void onLoginSuccess();

        void onLoginFailure(String msg);

        void onBindSuccess();

        void onBindFailure(String msg);
    }
}
