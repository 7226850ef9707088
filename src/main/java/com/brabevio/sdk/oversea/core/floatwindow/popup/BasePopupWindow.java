/*
 * Base for dropdown popups: the constructor inflates the shared list layout, wraps it in a
 * focusable PopupWindow of the given size and animation style, then calls initViews so the
 * subclass can fill it.
 */
package com.brabevio.sdk.oversea.core.floatwindow.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.brabevio.sdk.oversea.core.floatwindow.utils.ResourcesUtils;

/**
 * 下拉弹窗基类，内容为布局 turing_sdk_pop_list（ListView pop_list）
 */
public abstract class BasePopupWindow {

    protected Context context;
    protected View rootView;
    protected PopupWindow popupWindow;

    public BasePopupWindow(Context context, int width, int height, int animStyle) {
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(ResourcesUtils.getLayoutID("turing_sdk_pop_list", context), null);
        popupWindow = new PopupWindow(rootView, width, height, true);
        // 有背景时点击外部才会关闭
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(animStyle);
        // Runs inside this constructor, before the subclass constructor body, so any subclass
        // fields assigned there are still unset when initViews runs.
        initViews();
    }

    protected abstract void initViews();

    public void showAsDropDown(View anchor) {
        popupWindow.showAsDropDown(anchor);
    }
}
