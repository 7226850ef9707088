/*
 * Account form with password and confirm fields whose submit action depends on bindMode, which is
 * read from SdkCoreController.loggedIn when the view is built. When not logged in, it checks that
 * the passwords match, registers through RegisterPresenterImpl and, once registered, logs in with
 * the same account and password; it then records the login, opens a LoginResultDialog and shows
 * the float window. When logged in, it passes the current login's account and name with the typed
 * fields to bindFacebook and closes on success. Failures show a toast and keep the dialog open.
 */
package com.brabevio.sdk.oversea.core.floatwindow.mvp.view.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.brabevio.sdk.oversea.core.common.SPKeyConstants;
import com.brabevio.sdk.oversea.core.common.entity.LoginDate;
import com.brabevio.sdk.oversea.core.core.SdkCoreController;
import com.brabevio.sdk.oversea.core.dialog.BaseDialog;
import com.brabevio.sdk.oversea.core.floatwindow.manager.AccountManager;
import com.brabevio.sdk.oversea.core.floatwindow.mvp.contract.RegisterContract;
import com.brabevio.sdk.oversea.core.floatwindow.mvp.presenter.RegisterPresenterImpl;
import com.brabevio.sdk.oversea.core.floatwindow.mvp.view.widget.LoginResultView;
import com.brabevio.sdk.oversea.core.floatwindow.utils.ResourcesUtils;

/**
 * 未登录时注册新账号并登录；游客或 Facebook 用户已登录时把当前账号绑定到新账号
 */
public class InfoDialog extends BaseDialog<InfoDialog> implements RegisterContract.RegisterView {

    private RegisterPresenterImpl presenter;
    private EditText accountEdit;
    private EditText passwordEdit;
    private EditText confirmEdit;
    private boolean bindMode;

    public InfoDialog(Activity activity) {
        super(activity);
        // The dialog is its own view, so every presenter outcome arrives in the callbacks below.
        presenter = new RegisterPresenterImpl(activity, this);
    }

    @Override
    public View onCreateView() {
        View view = LayoutInflater.from(mContext).inflate(ResourcesUtils.getLayoutID("turing_sdk_info_dialog", mContext), null);
        accountEdit = (EditText) view.findViewById(ResourcesUtils.getID("tr_info_account", mContext));
        passwordEdit = (EditText) view.findViewById(ResourcesUtils.getID("tr_info_password", mContext));
        confirmEdit = (EditText) view.findViewById(ResourcesUtils.getID("tr_info_confirm", mContext));
        Button submitButton = (Button) view.findViewById(ResourcesUtils.getID("tr_info_submit", mContext));
        submitButton.setOnClickListener(this);
        // Fixed at view creation, so a later change in login state does not switch this dialog's
        // mode.
        bindMode = SdkCoreController.getInstance().loggedIn;
        submitButton.setText(ResourcesUtils.getString(bindMode ? "turing_sdk_bind" : "turing_sdk_register", mContext));
        return view;
    }

    @Override
    public void setUiBeforeShow() {
    }

    @Override
    public void onClick(View v) {
        String act = accountEdit.getText().toString();
        String pwd = passwordEdit.getText().toString();
        String confirm = confirmEdit.getText().toString();
        if (bindMode) {
            LoginDate loginData = AccountManager.getInstance().getLoginData();
            // This branch does no local match check; the confirm text goes to the presenter with
            // the rest.
            presenter.bindFacebook(loginData.getAccount(), act, pwd, confirm, loginData.getName());
        } else if (!pwd.equals(confirm)) {
            showShortToast(ResourcesUtils.getString("turing_sdk_pwd_not_same", mContext));
        } else {
            presenter.register(act, pwd);
        }
    }

    @Override
    public void onRegisterSuccess(String act, String pwd) {
        // Chains the login right after registration, using the account and password the presenter
        // reports back.
        presenter.login(act, pwd);
    }

    @Override
    public void onRegisterFailure(String msg) {
        showShortToast(msg);
    }

    @Override
    public void onLoginSuccess() {
        // 与账号登录成功的处理相同（login_type 1）
        SdkCoreController core = SdkCoreController.getInstance();
        // The state is set before the float window is shown at the end, so the float window sees
        // the session as logged in.
        core.loggedIn = true;
        core.fromChannelLogin = true;
        core.configStore.putInt(SPKeyConstants.TR_SDK_LOGIN_TYPE, 1);
        dismiss();
        Bundle bundle = new Bundle();
        bundle.putInt(LoginResultView.KEY_RESULT_TYPE, LoginResultView.TYPE_ACCOUNT);
        // The account type makes the result view greet the user by account name.
        new LoginResultDialog(mActivity, bundle).show();
        core.showFloatWindow();
    }

    @Override
    public void onLoginFailure(String msg) {
        showShortToast(msg);
    }

    @Override
    public void onBindSuccess() {
        dismiss();
    }

    @Override
    public void onBindFailure(String msg) {
        showShortToast(msg);
    }
}
