/*
 * Shows a LoginResultView built from the given bundle and dismisses itself when the tr_result_ok
 * view is clicked.
 */
package com.brabevio.sdk.oversea.core.floatwindow.mvp.view.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.brabevio.sdk.oversea.core.dialog.BaseDialog;
import com.brabevio.sdk.oversea.core.floatwindow.mvp.view.widget.LoginResultView;
import com.brabevio.sdk.oversea.core.floatwindow.utils.ResourcesUtils;

/**
 * 登录成功提示框，点确定关闭
 */
public class LoginResultDialog extends BaseDialog<LoginResultDialog> {

    private Bundle bundle;

    public LoginResultDialog(Activity activity, Bundle bundle) {
        super(activity);
        this.bundle = bundle;
    }

    @Override
    public View onCreateView() {
        // The bundle must be non-null because the view reads it at once; a missing type key reads
        // as 0, which greets the user by account.
        View view = new LoginResultView(mContext, bundle);
        view.findViewById(ResourcesUtils.getID("tr_result_ok", mContext)).setOnClickListener(this);
        return view;
    }

    @Override
    public void setUiBeforeShow() {
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
