/*
 * Dialog showing a progress indicator and an optional text; setMessage works before or after the
 * view exists, because the text is stored and applied again just before showing.
 */
package com.brabevio.sdk.oversea.core.floatwindow.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.brabevio.sdk.oversea.core.dialog.BaseDialog;
import com.brabevio.sdk.oversea.core.floatwindow.utils.ResourcesUtils;

/**
 * 加载框：进度圈 + 提示文字
 */
public class LoadingDialog extends BaseDialog<LoadingDialog> {

    /**
     * Null until onCreateView runs.
     */
    private TextView messageText;
    private String message;

    public LoadingDialog(Activity activity, int theme) {
        super(activity, theme);
    }

    @Override
    public View onCreateView() {
        View view = LayoutInflater.from(mContext).inflate(ResourcesUtils.getLayoutID("turing_sdk_loading_dialog", mContext), null);
        messageText = (TextView) view.findViewById(ResourcesUtils.getID("tr_loading_message", mContext));
        return view;
    }

    @Override
    public void setUiBeforeShow() {
        // Applies a message that was set before the view was inflated; when none was set, the
        // layout's own text stays.
        if (message != null) {
            messageText.setText(message);
        }
    }

    public void setMessage(String message) {
        this.message = message;
        if (messageText != null) {
            messageText.setText(message);
        }
    }

    /**
     * Taps inside the dialog do nothing here.
     */
    @Override
    public void onClick(View v) {
    }
}
