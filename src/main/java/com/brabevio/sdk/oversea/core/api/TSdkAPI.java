/*
 * Gives the game one lazily created TSdkAPI object whose methods hand each call straight to the
 * SdkCoreController singleton, except onActivityResult, which goes to TLCallbackManager. The
 * facade keeps no state of its own beyond its instance, so login state, permissions, payment and
 * lifecycle handling all live in those two singletons. isLogin simply reads the controller's
 * loggedIn field at the moment of the call.
 */
package com.brabevio.sdk.oversea.core.api;

import android.app.Activity;
import android.content.Intent;

import com.brabevio.sdk.oversea.core.channel.TRChannelType;
import com.brabevio.sdk.oversea.core.common.entity.RoleData;
import com.brabevio.sdk.oversea.core.core.SdkCoreController;
import com.brabevio.sdk.oversea.core.manager.TLCallbackManager;
import com.brabevio.sdk.oversea.core.pay.TRPayType;
import com.brabevio.sdk.oversea.core.permission.PermissionWrapper;
import com.brabevio.sdk.oversea.core.utils.LogUtils;

import java.util.Map;

/**
 * public API
 */
public class TSdkAPI {

    private static TSdkAPI instance = null;

    private TSdkAPI() {
    }

    public static TSdkAPI getInstance() {
        // Locks on the class object on every call, not only the first, so two threads racing on
        // first use still get one shared instance.
        synchronized (TSdkAPI.class) {
            if (instance == null) {
                instance = new TSdkAPI();
            }
            return instance;
        }
    }

    /**
     * init sdk
     */
    public void init(Activity activity, int platformId, String channelMark, TSdkCallback callback) {
        SdkCoreController.getInstance().init(activity, platformId, channelMark, callback);
    }

    /**
     * With no arguments the varargs parameter arrives as an empty array, which is forwarded
     * unchanged to the controller.
     */
    public void addGameInitPermission(PermissionWrapper... wrapper) {
        SdkCoreController.getInstance().addPermissionWrappers(wrapper);
    }

    public void handleOnRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        SdkCoreController.getInstance().handleOnRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    public void exitGame() {
        SdkCoreController.getInstance().exitGame();
    }

    public boolean isLogin() {
        // A plain field read without locking, so it reflects whatever the controller last stored.
        return SdkCoreController.getInstance().loggedIn;
    }

    /**
     * user login
     */
    public void login() {
        SdkCoreController.getInstance().userLogin();
    }


    /**
     * user switch
     */
    public void userSwitch() {
        SdkCoreController.getInstance().userSwitch();
    }


    /**
     * user logout
     */
    public void userLogout() {
        SdkCoreController.getInstance().userLogout();
    }


    /**
     * create role
     */
    public void createRole() {
    }

    public void updateRole() {
    }

    /**
     * enter game
     */
    public void enterGame(RoleData roleData) {
        SdkCoreController.getInstance().enterGame(roleData);
    }


    /**
     * the SDK Pay
     */
    public void pay(TRPayType payType, PayInfo payInfo) {
        LogUtils.d("TSdkAPI -->pay()");
        // Logs before forwarding, so the debug line appears even when the controller call then
        // throws.
        SdkCoreController.getInstance().pay(payType, payInfo);
    }


    /**
     * public API - onResume
     */
    public void onResume() {
        SdkCoreController.getInstance().onResume();
    }


    /**
     * public API - onPause
     */
    public void onPause() {
        SdkCoreController.getInstance().onPause();
    }


    /**
     * public API - onDestory
     */
    public void onDestory() {
        SdkCoreController.getInstance().onDestory();
    }


    /**
     * public API - onRestart
     */
    public void onRestart() {
        SdkCoreController.getInstance().onRestart();
    }


    /**
     * API Called by onActivityResult in Game main Activity
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Unlike the other hooks this bypasses SdkCoreController, routing results to
        // TLCallbackManager through its onAcyivityResult method.
        TLCallbackManager.getInstance().onAcyivityResult(requestCode, resultCode, data);
    }

    public void eventTracking(TRChannelType channelType, String message, Map<String, Object> map) {
        SdkCoreController.getInstance().trackEvent(channelType, message, map);
    }


}
