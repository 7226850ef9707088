/*
 * Supplies a borderless, dimmed, full-window dialog base whose subclasses provide the content view
 * and a hook that runs on attachment. Construction requests no title and sets window flags.
 * onCreate then matches the fullscreen flag to the controller's activity, stretches the window and
 * installs the subclass view. Subclasses must also implement onClick, because the class declares
 * View.OnClickListener without defining it.
 */
package com.brabevio.sdk.oversea.core.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.brabevio.sdk.oversea.core.core.SdkCoreController;
import com.brabevio.sdk.oversea.core.floatwindow.utils.DisplayUtils;

/**
 * 自定义对话框基类
 */

public abstract class BaseDialog<T extends BaseDialog<T>> extends Dialog implements View.OnClickListener {

    protected Context mContext;
    protected Activity mActivity;

    /**
     * Runs the same setup as BaseDialog(Context); dismissOutSide decides whether a touch outside
     * cancels the dialog.
     */
    public BaseDialog(Context context, boolean dismissOutSide) {
        this(context);
        setCanceledOnTouchOutside(dismissOutSide);
    }

    /**
     * The context is cast to Activity, so passing any other Context throws ClassCastException.
     * setDialogTheme runs first because Android requires requestWindowFeature before content is
     * added.
     */
    public BaseDialog(Context context) {
        super(context);
        setDialogTheme();
        this.mContext = context;
        this.mActivity = (Activity) context;
        setCanceledOnTouchOutside(true);
    }

    /**
     * Skips setDialogTheme, so title, background and flags come only from the given theme.
     */
    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.mActivity = (Activity) context;
        this.mContext = context;
        setCanceledOnTouchOutside(true);
    }

    private void setDialogTheme() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        setUiBeforeShow();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Window window = getWindow();
        if (window != null) {
            // follow the fullscreen state of the host
            boolean isFullScreenTheme = DisplayUtils.isFullScreen(
                    SdkCoreController.getInstance().activity
            );
            // Clearing undoes the FLAG_FULLSCREEN that setDialogTheme added, whenever DisplayUtils
            // reports the host as not fullscreen.
            if (isFullScreenTheme) {
                window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }

            // Both dimensions fill the screen, so subclass layouts position themselves inside a
            // full-size window.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        }
        setContentView(onCreateView());
    }


    public abstract View onCreateView();

    public abstract void setUiBeforeShow();


    protected void showShortToast(CharSequence text) {
        if (mActivity != null) {
            Toast.makeText(mActivity, text, Toast.LENGTH_SHORT).show();
        }
    }
}
