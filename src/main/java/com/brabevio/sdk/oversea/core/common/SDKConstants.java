/*
 * Holds shared string constants: the asset folder and channel config file pattern, channel and
 * module names, the SDK version, and the HTTP type names that CommonUtils.toHttpType returns. All
 * are final except SDK_LANGUAGE, which any code can reassign at run time.
 */
package com.brabevio.sdk.oversea.core.common;

public class SDKConstants {

    /**
     * Starts empty and, being non-final, can be changed by any code, and every later reader then
     * sees the new value.
     */
    public static String SDK_LANGUAGE = "";

    public static final String TSDK_ASSETS_RES_FOLDER = "tsdk";

    /**
     * As a Java regex, \\w* allows any run of letters, digits or underscores, so a name such as
     * tsdk_channel_config_google.xml matches, and so does tsdk_channel_config_.xml.
     */
    public static final String SDK_CHANNEL_CONFIG_FILE_REGULAR_EXPRESSION = "tsdk_channel_config_\\w*.xml";

    public static final String CHANNEL_FACEBOOK = "Facebook";
    public static final String CHANNEL_APPSFLYER = "Appsflyer";
    public static final String CHANNEL_GOOGLE = "Google";
    public static final String CHANNEL_KOCHAVA = "Kochava";
    public static final String CHANNEL_ONESTORE = "OneStore";

    public static final String MODULE_CORE = "CORE";
    public static final String MODULE_LOGIN = "LOGIN";
    public static final String MODULE_PAY = "PAY";
    public static final String MODULE_TRACK = "TRACK";

    /**
     * These type names are the values toHttpType returns; an unmatched URL yields "" rather than
     * any of them.
     */
    public static final String HTTP_TYPE_INIT = "init";
    //sdk version
    public static final String TLSDK_VERSION = "1.1.6";
    //login
    public static final String HTTP_TYPE_USER_LOGIN = "userLogin";
    public static final String HTTP_TYPE_USER_REGISTER = "userRegister";
    public static final String HTTP_TYPE_ON_KEY_REGISTER = "onKeyRegister";

    //account manager
    public static final String HTTP_TYPE_CHANGE_USER_PASSWORD = "changePassWord";
    public static final String HTTP_TYPE_QUERY_USER_INFO = "queryInfo";
    public static final String HTTP_TYPE_CHANGE_USER_INFO = "changeInfo";
    public static final String HTTP_TYPE_BIND_EMAIL = "bindEmail";
    public static final String HTTP_TYPE_QUERY_EMAIL_STATUS = "queryEmailStatus";
    public static final String HTTP_TYPE_UNBIND_EMAIL = "unBindEmail";
    public static final String HTTP_TYPE_BIND_FACEBOOK = "bindFacebook";

    public static final String HTTP_TYPE_CHECK_TOKEN = "checkToken";
    public static final String HTTP_TYPE_FACEBOOK_LOGIN = "facebookLogin";

    public static final String HTTP_TYPE_ADD_ORDER = "addApiOrder";
    public static final String HTTP_TYPE_QUERY_ORDER_STATUS = "queryOrdedStatus";

    public static final String HTTP_TYPE_GOOGLE_PAY = "googlePay";
}
