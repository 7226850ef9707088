/*
 * Builds a floating button with a three-item menu from layout and id resources, attaches it to the
 * host Activity's decor view, and reports item taps as type codes 1, 2 and 3 to one ClickListener.
 * The constructor wires every click to onClick. show and hide attach and detach the root view,
 * while setVisible only toggles its visibility, and the public showing flag follows both. Menu
 * items are shown or hidden from SdkCoreController's flags each time the button opens the menu,
 * and show needs the context to be an Activity.
 */
package com.brabevio.sdk.oversea.core.floatwindow.widget;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.brabevio.sdk.oversea.core.core.SdkCoreController;
import com.brabevio.sdk.oversea.core.floatwindow.utils.ResourcesUtils;

/**
 * 悬浮按钮：加在游戏 Activity 的 DecorView 上，点击展开菜单（1 会员中心，2 粉丝社区，3 充值）
 */
public class FloatWindow implements View.OnClickListener {

    /**
     * True only while the root view is attached and visible, as set by show, hide and setVisible.
     */
    public boolean showing;
    private Context context;
    private View rootView;
    private View menuView;
    private View userItem;
    private View fansItem;
    private View rechargeItem;
    private FrameLayout.LayoutParams params;
    private ClickListener listener;

    public FloatWindow(Context context) {
        this.context = context;
        // Inflated with a null parent, so the view gets its layout params only when show adds it
        // with params.
        rootView = LayoutInflater.from(context).inflate(ResourcesUtils.getLayoutID("turing_sdk_float_window", context), null);
        menuView = rootView.findViewById(id("tr_float_menu"));
        userItem = rootView.findViewById(id("tr_float_user"));
        fansItem = rootView.findViewById(id("tr_float_fans"));
        rechargeItem = rootView.findViewById(id("tr_float_recharge"));
        rootView.findViewById(id("tr_float_button")).setOnClickListener(this);
        userItem.setOnClickListener(this);
        fansItem.setOnClickListener(this);
        rechargeItem.setOnClickListener(this);
        params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.LEFT);
        // Starts at the top-left corner, a third of the screen height down; for example, a 1920 px
        // tall screen gives a top margin of 640.
        params.topMargin = context.getResources().getDisplayMetrics().heightPixels / 3;
    }

    public void setOnClickTypeListener(ClickListener listener) {
        this.listener = listener;
    }

    public void show() {
        // Adds the view only when it has no parent, so repeated show calls never attach it twice.
        if (rootView.getParent() == null) {
            ((ViewGroup) ((Activity) context).getWindow().getDecorView()).addView(rootView, params);
        }
        rootView.setVisibility(View.VISIBLE);
        showing = true;
    }

    public void hide() {
        // Collapses the menu before detaching, so the next show starts with it closed.
        setDisplayState(2);
        if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        showing = false;
    }

    public void setVisible(boolean visible) {
        rootView.setVisibility(visible ? View.VISIBLE : View.GONE);
        // Hiding keeps the view in the decor view; showing stays false whenever the view is not
        // attached, even if it is visible.
        showing = visible && rootView.getParent() != null;
    }

    public void updateLocation(int x, int y) {
        params.leftMargin = x;
        params.topMargin = y;
        // Reuses the same params object, so a later show attaches at the last location.
        rootView.setLayoutParams(params);
    }

    // 2：收起菜单
    public void setDisplayState(int state) {
        // Only state 2 is acted on; any other value leaves the menu unchanged.
        if (state == 2) {
            menuView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Maps the tapped view to 1, 2 or 3; any other view, which here is the float button, gives
        // 0.
        int type = v == userItem ? 1 : v == fansItem ? 2 : v == rechargeItem ? 3 : 0;
        if (type == 0) {
            // 悬浮按钮：展开或收起菜单，菜单项按服务端开关显示
            userItem.setVisibility(SdkCoreController.userEnabled ? View.VISIBLE : View.GONE);
            fansItem.setVisibility(SdkCoreController.fanEnabled ? View.VISIBLE : View.GONE);
            rechargeItem.setVisibility(SdkCoreController.rechargeEnabled ? View.VISIBLE : View.GONE);
            // Toggles the menu: VISIBLE becomes GONE, and GONE or INVISIBLE becomes VISIBLE.
            menuView.setVisibility(menuView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            return;
        }
        // Closes the menu before notifying, so the listener sees it collapsed; without a listener
        // the tap only closes the menu.
        setDisplayState(2);
        if (listener != null) {
            listener.onClickType(type);
        }
    }

    public interface ClickListener {
        void onClickType(int onClickType);
    }

    private int id(String name) {
        return ResourcesUtils.getID(name, context);
    }
}
