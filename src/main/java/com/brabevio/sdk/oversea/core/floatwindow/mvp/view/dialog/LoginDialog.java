/*
 * Login form that routes account, guest and Facebook login to LoginPresenterImpl, forwards the
 * register action to the listener, and opens a list of saved users under the account field. The
 * fields start filled with the last account from configStore and its saved password. On success it
 * records the login in SdkCoreController, dismisses itself, hands the type and a result bundle to
 * the listener, and shows the float window. Errors appear as a toast while the dialog stays open.
 */
package com.brabevio.sdk.oversea.core.floatwindow.mvp.view.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.brabevio.sdk.oversea.core.common.SPKeyConstants;
import com.brabevio.sdk.oversea.core.common.entity.User;
import com.brabevio.sdk.oversea.core.core.SdkCoreController;
import com.brabevio.sdk.oversea.core.dialog.BaseDialog;
import com.brabevio.sdk.oversea.core.floatwindow.manager.AccountManager;
import com.brabevio.sdk.oversea.core.floatwindow.mvp.contract.LoginContract;
import com.brabevio.sdk.oversea.core.floatwindow.mvp.presenter.LoginPresenterImpl;
import com.brabevio.sdk.oversea.core.floatwindow.mvp.view.widget.LoginResultView;
import com.brabevio.sdk.oversea.core.floatwindow.popup.AccountListWindow;
import com.brabevio.sdk.oversea.core.floatwindow.utils.ResourcesUtils;

/**
 * 登录框：账号登录、游客登录、Facebook 登录、注册入口和已保存账号列表
 */
public class LoginDialog extends BaseDialog<LoginDialog> implements LoginContract.LoginView {

    private LoginPresenterImpl presenter;
    /**
     * Optional; when null, the register action and login success are not forwarded.
     */
    private Listener listener;
    private EditText accountEdit;
    private EditText passwordEdit;
    /**
     * Null until the arrow is first tapped; each tap builds a new window.
     */
    public AccountListWindow accountWindow;

    public LoginDialog(Activity activity) {
        super(activity);
        presenter = new LoginPresenterImpl(activity, this);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView() {
        View view = LayoutInflater.from(mContext).inflate(ResourcesUtils.getLayoutID("turing_sdk_login_dialog", mContext), null);
        accountEdit = (EditText) view.findViewById(id("tr_login_account"));
        passwordEdit = (EditText) view.findViewById(id("tr_login_password"));
        View facebookButton = view.findViewById(id("tr_login_facebook"));
        facebookButton.setOnClickListener(this);
        view.findViewById(id("tr_login_arrow")).setOnClickListener(this);
        view.findViewById(id("tr_login_submit")).setOnClickListener(this);
        view.findViewById(id("tr_login_guest")).setOnClickListener(this);
        view.findViewById(id("tr_login_register")).setOnClickListener(this);
        // 填入上次登录的账号和保存的密码
        String account = SdkCoreController.getInstance().configStore.getStringWithDefault(SPKeyConstants.TR_SDK_LATE_ACCOUNT, "");
        // When no user is saved for that account, including the empty default, the password field
        // is cleared.
        User user = AccountManager.getInstance().getUser(account);
        accountEdit.setText(account);
        passwordEdit.setText(user != null ? user.getPwd() : "");
        // Uses GONE rather than INVISIBLE, so a hidden Facebook button takes no space in the
        // layout.
        facebookButton.setVisibility(SdkCoreController.fbEnabled ? View.VISIBLE : View.GONE);
        return view;
    }

    @Override
    public void setUiBeforeShow() {
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == id("tr_login_submit")) {
            presenter.userLogin(accountEdit.getText().toString(), passwordEdit.getText().toString());
        } else if (viewId == id("tr_login_guest")) {
            presenter.oneKeyLogin(mActivity);
        } else if (viewId == id("tr_login_facebook")) {
            presenter.loginWithFacebook(mActivity);
        } else if (viewId == id("tr_login_register")) {
            if (listener != null) {
                // Action code 4 is sent from the register button and carries no bundle; codes 1 to
                // 3 come from onLoginSuccess.
                listener.onAction(4, null);
            }
            // The dialog closes after the listener is told, whether or not a listener is set.
            dismiss();
        } else if (viewId == id("tr_login_arrow")) {
            showAccountList();
        }
    }

    private void showAccountList() {
        // The popup is as wide as the account field and lists the users returned by
        // AccountManager.getAllUsers.
        accountWindow = new AccountListWindow(mContext, accountEdit.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, 0,
                AccountManager.getInstance().getAllUsers());
        accountWindow.setOnAccountSelectListener(new AccountListWindow.OnAccountSelectListener() {
            @Override
            public void onAccountSelected(String account, String password) {
                accountEdit.setText(account);
                passwordEdit.setText(password);
                // Fills both fields and then closes the popup; the login itself waits for the
                // submit button.
                accountWindow.dismiss();
            }
        });
        accountWindow.showAsDropDown(accountEdit);
    }

    @Override
    public void showError(String msg) {
        showShortToast(msg);
    }

    @Override
    public void onLoginSuccess(int type) {
        // 与 SdkCoreController 自动登录成功的处理相同
        SdkCoreController core = SdkCoreController.getInstance();
        core.loggedIn = true;
        core.fromChannelLogin = true;
        // Stores the login type code, 1, 2 or 3 as listed in LoginContract.
        core.configStore.putInt(SPKeyConstants.TR_SDK_LOGIN_TYPE, type);
        dismiss();
        Bundle bundle = new Bundle();
        // Maps the login type to a result-view type: 3 gives TYPE_FACEBOOK (2) and anything else
        // gives TYPE_ACCOUNT (1), so a guest login with type 2 greets the user by account.
        bundle.putInt(LoginResultView.KEY_RESULT_TYPE, type == 3 ? LoginResultView.TYPE_FACEBOOK : LoginResultView.TYPE_ACCOUNT);
        if (listener != null) {
            // This dialog opens no result dialog itself; the bundle is handed on for the listener
            // to use.
            listener.onAction(type, bundle);
        }
        core.showFloatWindow();
    }

    private int id(String name) {
        return ResourcesUtils.getID(name, mContext);
    }

    public interface Listener {
        void onMessage(String message);

        void onAction(int methodtype, Bundle bundle);
    }
}
