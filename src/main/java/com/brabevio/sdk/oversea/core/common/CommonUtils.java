/*
 * Maps a request URL to one of the SDKConstants HTTP type names by looking for a known action
 * marker inside the string, returning an empty string when none is found.
 */
package com.brabevio.sdk.oversea.core.common;

import android.text.TextUtils;

public class CommonUtils {


    public static String toHttpType(String url) {
        // TextUtils.isEmpty is true for both null and "", so either input skips the checks and
        // yields the empty string.
        if (!TextUtils.isEmpty(url)) {
            // Tests run top to bottom and the first substring hit wins; for example
            // "...?a=getOrderStatus&id=1" passes every earlier test and returns
            // "queryOrdedStatus".
            if (url.contains("a=doLoginServer")) {
                return SDKConstants.HTTP_TYPE_USER_LOGIN;
            } else if (url.contains("a=doRegister")) {
                return SDKConstants.HTTP_TYPE_USER_REGISTER;
            } else if (url.contains("a=OnekeyLoginServer")) {
                return SDKConstants.HTTP_TYPE_ON_KEY_REGISTER;
            } else if (url.contains("a=losePwdDoChange")) {
                return SDKConstants.HTTP_TYPE_CHANGE_USER_PASSWORD;
            } else if (url.contains("doSelectInfo")) {
                return SDKConstants.HTTP_TYPE_QUERY_USER_INFO;
            } else if (url.contains("a=doSetInfo")) {
                return SDKConstants.HTTP_TYPE_CHANGE_USER_INFO;
            } else if (url.contains("a=doActBang")) {
                return SDKConstants.HTTP_TYPE_BIND_FACEBOOK;
            } else if (url.contains("a=checkToken")) {
                return SDKConstants.HTTP_TYPE_CHECK_TOKEN;
            } else if (url.contains("a=FacebookBack")) {
                return SDKConstants.HTTP_TYPE_FACEBOOK_LOGIN;
            } else if (url.contains("a=addApiOrder")) {
                return SDKConstants.HTTP_TYPE_ADD_ORDER;
            } else if (url.contains("a=getOrderStatus")) {
                return SDKConstants.HTTP_TYPE_QUERY_ORDER_STATUS;
            } else if (url.contains("a=addInitialSwitch")) {
                return SDKConstants.HTTP_TYPE_INIT;
            } else if (url.contains("a=googleApp")) {
                return SDKConstants.HTTP_TYPE_GOOGLE_PAY;
            }
        }
        return "";
    }
}
