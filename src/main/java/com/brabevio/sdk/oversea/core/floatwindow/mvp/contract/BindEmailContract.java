/*
 * Bind-email request taking an account and an email, with the view's success and error callbacks.
 */
package com.brabevio.sdk.oversea.core.floatwindow.mvp.contract;

public interface BindEmailContract {

    interface BindEmailPresenter {
        void bindEmail(String act, String email);
    }

    interface BindEmailView {
        void onBindEmailSuccess();

        void showError(String msg);
    }
}
