/*
 * Collects string keys: names for stored SDK settings and account data, the SDK config file name,
 * and parameter names for HTTP request and payment data. Keys are matched by exact text, so
 * changing any value here means data stored under the old text is no longer found.
 */
package com.brabevio.sdk.oversea.core.common;

public class SPKeyConstants {

    //sdk存在SharedPreferences Key 标准
    public static final String TR_SDK_CONFIG = "tr_sdk_config";
    // SDK 配置文件名字
    public static final String TR_SDK_CONFIG_FILE_NAME = "turing_config.ini";
    //debug 开关
    public static final String TR_SDK_DEBUG_SWITCH = "debug_switch";
    /**
     * Device id, float ball position and account entries are stored under these names; the float
     * ball position uses separate x and y keys.
     */
    public static final String TR_DEVICE_ID = "device_id";
    public static final String TR_FLOAT_BALL_X = "tr_float_ball_x";
    public static final String TR_FLOAT_BALL_Y = "tr_float_ball_y";

    public static final String TR_SDK_ACCOUNT_LIST = "tr_sdk_account_list";
    public static final String TR_SDK_LATE_ACCOUNT = "late_account";
    public static final String TR_SDK_USER_INFO = "tr_sdk_user_info";
    public static final String TR_SDK_LOGIN_TYPE = "login_type";
    public static final String TR_SDK_FACEBOOK_LOGIN_SWITCH = "facebook_login";

    //httpparams key
    public static final String PARAM_KEY_ACC = "acc";
    public static final String PARAM_KEY_PWD = "pwd";
    public static final String PARAM_KEY_ACT = "act";
    public static final String PARAM_KEY_EQUIPMENT_ID = "equipmentId";
    public static final String PARAM_KEY_NAME = "name";
    public static final String PARAM_KEY_TEL = "tel";
    public static final String PARAM_KEY_EMAIL = "email";
    public static final String PARAM_KEY_GENDER = "gender";
    public static final String PARAM_KEY_BIRTHDAY = "birthday";
    public static final String PARAM_KEY_AREA = "area";
    public static final String PARAM_KEY_ADDRESS = "address";
    public static final String PARAM_KEY_NEW_PWD = "new_pwd";
    public static final String PARAM_KEY_ACCOUNT = "account";
    public static final String PARAM_KEY_S_ID = "s_id";
    public static final String PARAM_KEY_NEW_ACT = "new_act";
    public static final String PARAM_KEY_UID = "uid";
    public static final String PARAM_KEY_P_ID = "p_id";
    /**
     * pId and p_id are separate keys; a map holding one is not found when looked up by the other.
     */
    public static final String PARAM_KEY_PID = "pId";
    public static final String PARAM_KEY_ORDER = "order";
    public static final String PARAM_KEY_RET = "ret";
    public static final String PARAM_KEY_FACEBOOK_NAME = "facebookname";
    public static final String PARAM_KEY_CREA_NUM = "crea_num";
    public static final String PARAM_KEY_CONFIRM_PWD = "confirm_pwd";
    public static final String PARAM_KEY_TOKEN = "token";
    public static final String PARAM_KEY_COMMUNICATION_TYPE = "communication_type";

    // Payment_request parameter tag
    public static final String PARAM_INDEX = "index";
    public static final String PARAM_URL = "url";
    public static final String PARAM_COST = "cost";
    public static final String PARAM_CHANNEL_MARK = "channel_mark";
    public static final String PARAM_CHANNEL = "channel";
    public static final String PARAM_PRODUCT_ID = "productId";
    public static final String PARAM_CURRENCY = "currency";
    public static final String PARAM_ORDER_ID = "orderId";
    public static final String PARAM_LANG = "lang";
    public static final String PARAM_SIGNATURE_DATA = "signatureData";
    public static final String PARAM_REMARK = "remark";
    /**
     * Capitalised, unlike every other key here, and distinct from signatureData.
     */
    public static final String PARAM_SIGNATURE = "Signature";
    public static final String PARAM_GG_ORDER_ID = "payorderId";
}
