/*
 * Shows one of three pages picked by the view type extra. The Welcome type builds a user-center
 * screen whose buttons bind an email through BindEmailPresenterImpl, unbind it through
 * EmailUnbinder, or open InfoDialog. Other types load a web page: the Pay page takes its url from
 * the url extra, and the Fans page takes it from SdkCoreController. Closing the Pay page first
 * queries the order's status and finishes when the presenter reports back, while other pages
 * finish at once. Each finish shows the float window again.
 */
package com.brabevio.sdk.oversea.core.floatwindow.mvp.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;

import com.brabevio.sdk.oversea.core.api.SDKResult;
import com.brabevio.sdk.oversea.core.api.TRFunctionViewType;
import com.brabevio.sdk.oversea.core.api.TSdkCallback;
import com.brabevio.sdk.oversea.core.core.SdkCoreController;
import com.brabevio.sdk.oversea.core.floatwindow.manager.AccountManager;
import com.brabevio.sdk.oversea.core.floatwindow.manager.EmailUnbinder;
import com.brabevio.sdk.oversea.core.floatwindow.mvp.contract.BindEmailContract;
import com.brabevio.sdk.oversea.core.floatwindow.mvp.contract.PayOrderContract;
import com.brabevio.sdk.oversea.core.floatwindow.mvp.presenter.BindEmailPresenterImpl;
import com.brabevio.sdk.oversea.core.floatwindow.mvp.presenter.PayOrderPresenterImpl;
import com.brabevio.sdk.oversea.core.floatwindow.mvp.view.dialog.InfoDialog;
import com.brabevio.sdk.oversea.core.floatwindow.utils.ResourcesUtils;
import com.brabevio.sdk.oversea.core.utils.ToastUtils;

/**
 * 浮窗功能页：会员中心（Welcome）、粉丝社区（Fans）、网页支付（Pay）
 */
public class TRFloatWindowActivity extends Activity implements View.OnClickListener,
        BindEmailContract.BindEmailView, PayOrderContract.PayOrderView {

    private TRFunctionViewType type;
    private String account;
    private EditText emailEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra gives null, which takes the web branch below and loads the Fans url.
        type = (TRFunctionViewType) getIntent().getSerializableExtra("extra_flow_view_type");
        if (type == TRFunctionViewType.TRFunctionTypeWelcome) {
            setContentView(ResourcesUtils.getLayoutID("turing_sdk_user_center", this));
            // Read once here and reused as the account for both email actions.
            account = AccountManager.getInstance().getLoginData().getAccount();
            ((TextView) findViewById(id("tr_uc_account"))).setText(
                    String.format(ResourcesUtils.getString("turing_sdk_current_account", this), account));
            // Set only on the Welcome page; onClick reads it only for the two email buttons wired
            // there.
            emailEdit = (EditText) findViewById(id("tr_uc_email"));
            findViewById(id("tr_uc_bind_email")).setOnClickListener(this);
            findViewById(id("tr_uc_unbind_email")).setOnClickListener(this);
            findViewById(id("tr_uc_bind_account")).setOnClickListener(this);
        } else {
            setContentView(ResourcesUtils.getLayoutID("turing_sdk_web", this));
            WebView webView = (WebView) findViewById(id("tr_web_view"));
            webView.getSettings().setJavaScriptEnabled(true);
            // A plain WebViewClient keeps link navigation inside this WebView instead of handing
            // it to another app.
            webView.setWebViewClient(new WebViewClient());
            webView.loadUrl(type == TRFunctionViewType.TRFunctionTypePay ? getIntent().getStringExtra("url") : SdkCoreController.fanUrl);
            findViewById(id("tr_web_close")).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Ids are resolved from resource names at runtime, so an if chain is used rather than a
        // switch on constants.
        int viewId = v.getId();
        if (viewId == id("tr_uc_bind_email")) {
            new BindEmailPresenterImpl(this, this).bindEmail(account, emailEdit.getText().toString());
        } else if (viewId == id("tr_uc_unbind_email")) {
            EmailUnbinder.getInstance().unbindEmail(account, emailEdit.getText().toString(), new TSdkCallback() {
                @Override
                public void onResult(SDKResult result) {
                    ToastUtils.show(result.msg);
                    // Only result code 2013 closes the page; any other result just shows its
                    // message and leaves the page open.
                    if (result.code == 2013) {
                        finish();
                    }
                }
            });
        } else if (viewId == id("tr_uc_bind_account")) {
            new InfoDialog(this).show();
        } else {
            // Any other clicked view, which on the web pages is the close button, goes through
            // closePage.
            closePage();
        }
    }

    @Override
    public void onBackPressed() {
        closePage();
    }

    // 支付页关闭时查询订单状态，其他页面直接关闭
    private void closePage() {
        if (type == TRFunctionViewType.TRFunctionTypePay) {
            // The page stays open until PayOrderPresenterImpl calls showSuccess or showFailure,
            // and both of them finish it.
            new PayOrderPresenterImpl(this, this).queryOrderStatus(getIntent().getStringExtra("uid"), getIntent().getStringExtra("order"));
        } else {
            finish();
        }
    }

    @Override
    public void finish() {
        // Every finish call in this class, including the unbind result, the bind success and both
        // order-status callbacks, lands in this override.
        super.finish();
        // 打开本页时浮窗被隐藏，关闭后重新显示（未登录时不显示）
        SdkCoreController.getInstance().showFloatWindow();
    }

    @Override
    public void onBindEmailSuccess() {
        finish();
    }

    @Override
    public void showError(String msg) {
        ToastUtils.show(msg);
    }

    @Override
    public void showSuccess(String msg) {
        ToastUtils.show(msg);
        finish();
    }

    @Override
    public void showFailure(String msg) {
        ToastUtils.show(msg);
        finish();
    }

    private int id(String name) {
        return ResourcesUtils.getID(name, this);
    }
}
