/*
 * Owns the SDK's single floating button window. init creates it, wires its click types to screens
 * in TRFloatWindowActivity, and starts an orientation listener that repositions the button when
 * the screen orientation changes. show, hide and setVisible forward to the window only when it
 * exists; show and hide also check its showing flag, so repeated calls do nothing. release stops
 * the orientation listener and hides the window, remembering whether it was showing so a caller
 * can restore it through hadVisibleBeforeRelease. The pay click ties this class to PayManager and
 * AccountManager through the stored PayInfo and login data.
 */
package com.brabevio.sdk.oversea.core.floatwindow.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.OrientationEventListener;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.brabevio.sdk.oversea.core.api.PayInfo;
import com.brabevio.sdk.oversea.core.api.SDKResult;
import com.brabevio.sdk.oversea.core.api.TRFunctionViewType;
import com.brabevio.sdk.oversea.core.api.TSdkCallback;
import com.brabevio.sdk.oversea.core.common.entity.OrderData;
import com.brabevio.sdk.oversea.core.floatwindow.widget.FloatWindow;
import com.brabevio.sdk.oversea.core.floatwindow.mvp.view.activity.TRFloatWindowActivity;
import com.brabevio.sdk.oversea.core.floatwindow.utils.ResourcesUtils;
import com.brabevio.sdk.oversea.core.pay.TRPayType;
import com.brabevio.sdk.oversea.core.utils.LogUtils;
import com.brabevio.sdk.oversea.core.utils.ScreenUtils;
import com.brabevio.sdk.oversea.core.utils.ToastUtils;

public class FloatWindowManager {
    private static FloatWindowManager instance = null;
    private Context context;
    private FloatWindow floatWindow;

    /**
     * Created at most once per init cycle; release disables and clears it so the next init builds
     * a fresh one.
     */
    private OrientationEventListener orientationListener;
    /**
     * Last configuration orientation seen. It is compared on each sensor callback so the window
     * only moves on an actual change.
     */
    private int orientation;

    /**
     * Set by release; true only if the window was showing at that moment.
     */
    public boolean wasVisibleBeforeRelease;

    private FloatWindowManager() {
    }

    public static FloatWindowManager getInstance() {
        synchronized (FloatWindowManager.class) {
            if (instance == null) {
                instance = new FloatWindowManager();
            }
        }
        return instance;
    }

    /**
     * The orientation field is refreshed on every call, but a listener is only built when none
     * exists. init calls this after floatWindow is assigned, so the callback can read
     * floatWindow.showing.
     */
    private void initOrientationListener(final Context context) {
        orientation = context.getResources().getConfiguration().orientation;
        if (orientationListener == null) {
            orientationListener = new OrientationEventListener(context) {
                private int currentOrientation;

                @Override
                public void onOrientationChanged(int degrees) {
                    // The degree value from the sensor is not used; the decision rests on the
                    // resource configuration. A switch from portrait to landscape changes it and
                    // triggers the move once, while small tilts within the same orientation do
                    // nothing.
                    currentOrientation = context.getResources().getConfiguration().orientation;
                    if (orientation != currentOrientation) {
                        orientation = currentOrientation;
                        if (floatWindow.showing) {
                            // Places the button at the left edge, halfway down the new screen
                            // height; for a 1080-pixel-high screen that is y = 540.
                            floatWindow.updateLocation(0, ScreenUtils.getScreenHeight(context) / 2);
                            floatWindow.setDisplayState(2);
                        }
                    }
                }
            };

            // On devices without an orientation sensor the listener is kept but never enabled, so
            // the button is not repositioned on rotation.
            if (orientationListener.canDetectOrientation()) {
                orientationListener.enable();
            }
        }
    }

    /**
     * The context is cast to Activity whenever a click starts a screen, so it must be an Activity.
     * Each call replaces the window and its click listener.
     */
    public void init(final Context context) {
        this.context = context;
        floatWindow = new FloatWindow(context);
        floatWindow.setOnClickTypeListener(new FloatWindow.ClickListener() {
            @Override
            public void onClickType(int onClickType) {
                LogUtils.d("onClickType -->" + onClickType);
                switch (onClickType) {
                    // Types 1 and 2 open the welcome and fans views of TRFloatWindowActivity and
                    // hide the button; any type other than 1, 2 or 3 is ignored.
                    case 1:
                        Intent welcomeIntent = new Intent(FloatWindowManager.this.context, TRFloatWindowActivity.class);
                        welcomeIntent.putExtra("extra_flow_view_type", TRFunctionViewType.TRFunctionTypeWelcome);
                        ((Activity) FloatWindowManager.this.context).startActivity(welcomeIntent);
                        hide();
                        break;

                    case 2:
                        Intent fansIntent = new Intent(FloatWindowManager.this.context, TRFloatWindowActivity.class);
                        fansIntent.putExtra("extra_flow_view_type", TRFunctionViewType.TRFunctionTypeFans);
                        ((Activity) FloatWindowManager.this.context).startActivity(fansIntent);
                        hide();
                        break;

                    // Creates a web order from the PayInfo saved through PayManager.setPayInfo;
                    // without it, only a toast with the saved-pay-info string is shown.
                    case 3:
                        PayInfo payInfo = PayManager.getInstance().getPayInfo();
                        if (payInfo != null) {
                            PayManager.getInstance().addOrder(payInfo.getPid(),
                                    payInfo.getSid(), payInfo.getRemark(), payInfo.getRoleName(),
                                    payInfo.getProductId(), TRPayType.Web, payInfo.getChannel_mark(),
                                    new TSdkCallback() {
                                        @Override
                                        public void onResult(SDKResult result) {
                                            // 5008 is the code PayManager.addOrder reports for a
                                            // ret of 1; any other code shows the result message as
                                            // a toast.
                                            if (result.code == 5008) {
                                                OrderData orderData;
                                                try {
                                                    LogUtils.d("\u751f\u6210\u8ba2\u5355\u6210\u529f --> " + result.data);
                                                    orderData = new Gson().fromJson(result.data, OrderData.class);
                                                    // Gson returns null for a null or empty payload, so
                                                    // the pay screen is not opened in that case.
                                                    if (orderData == null) {
                                                        // 下单异常
                                                        return;
                                                    }
                                                } catch (JsonSyntaxException e) {
                                                    LogUtils.d("handle create order data exception -> " + e.toString());
                                                    ToastUtils.show("create order data parse exception.");
                                                    e.printStackTrace();
                                                    return;
                                                }

                                                // The pay screen receives the order's url, uid and
                                                // order id as extras, and the button is hidden after
                                                // it starts.
                                                Intent payIntent = new Intent(FloatWindowManager.this.context, TRFloatWindowActivity.class);
                                                payIntent.putExtra("extra_flow_view_type", TRFunctionViewType.TRFunctionTypePay);
                                                payIntent.putExtra("url", orderData.getUrl());
                                                payIntent.putExtra("uid", orderData.getUid());
                                                payIntent.putExtra("order", orderData.getOrder_id());
                                                ((Activity) FloatWindowManager.this.context).startActivity(payIntent);
                                                hide();
                                            } else {
                                                ToastUtils.show(result.msg);
                                            }
                                        }
                                    });
                        } else {
                            ToastUtils.show(ResourcesUtils.getString("turing_sdk_save_pay_info", FloatWindowManager.this.context));
                        }
                        break;

                    default:
                        break;
                }
            }
        });

        initOrientationListener(context);
    }

    public void setVisible(boolean visible) {
        if (floatWindow != null) {
            floatWindow.setVisible(visible);
        }
    }

    public void show() {
        if (floatWindow != null && !floatWindow.showing) {
            floatWindow.show();
        }
    }

    public void hide() {
        if (floatWindow != null && floatWindow.showing) {
            floatWindow.hide();
        }
    }

    /**
     * floatWindow itself is kept, so show can display it again after release; only init rebuilds
     * the orientation listener.
     */
    public void release() {
        if (orientationListener != null) {
            orientationListener.disable();
            orientationListener = null;
        }

        if (isShowing()) {
            hide();
            wasVisibleBeforeRelease = true;
        } else {
            wasVisibleBeforeRelease = false;
        }
    }

    public boolean isShowing() {
        return floatWindow != null ? floatWindow.showing : false;
    }

    /**
     * Returns false before init has created a window, regardless of the flag.
     */
    public boolean hadVisibleBeforeRelease() {
        return floatWindow != null ? wasVisibleBeforeRelease : false;
    }
}
