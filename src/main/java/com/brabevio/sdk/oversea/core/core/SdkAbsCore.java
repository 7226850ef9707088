/*
 * Abstract base for an SDK core whose only abstract method is init. Account, payment, float store
 * and Android activity callback hooks all have empty defaults, so a subclass overrides only what
 * it supports and every other call quietly does nothing.
 */
package com.brabevio.sdk.oversea.core.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.brabevio.sdk.oversea.core.api.PayInfo;
import com.brabevio.sdk.oversea.core.api.TSdkCallback;
import com.brabevio.sdk.oversea.core.common.entity.RoleData;
import com.brabevio.sdk.oversea.core.pay.TRPayType;

/**
 * @Description: sdk core抽象基类，定义供cp调用的生命周期方法
 */
public abstract class SdkAbsCore {
    /**
     * sdk初始化
     * @param channelMark 渠道标识
     */
    public abstract void init(Activity activity,int platformId,String channelMark,TSdkCallback callback);

    /**
     * 用户登录
     */
    public void userLogin() {
    }

    /**
     * The default answers false for any context, so Play services count as unavailable unless a
     * subclass performs a real check.
     */
    public boolean isGooglePlayServiceAvailable(Context context){
        return false;
    }

    /**
     * 用户注销
     */
    public void userLogout() {

    }

    /**
     * 用户切换
     */
    public void userSwitch() {
    }

    /**
     * 进入游戏
     */
    public void enterGame(RoleData data) {
    }

    /**
     * 支付
     */
    public void pay(TRPayType payType, PayInfo payInfo) {
    }

    public void showFloatStore(boolean visible) {
    }

    public void onRestart() {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    /**
     * Subclasses must use this exact spelling for their override to replace the default.
     */
    public void onDestory() {
    }

    public void dispose() {
    }

    /**
     * The default returns false without inspecting the request or result codes.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void handleOnRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onNewIntent(Intent intent) {

    }
}
