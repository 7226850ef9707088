/*
 * Serves as the single entry point that a game calls to set up the SDK, log in, pay, show the
 * floating window and shut down, and it hands each call on to the login, payment, float-window and
 * per-channel core modules. init posts its work to the main thread, where it reads a debug switch
 * from an assets properties file, opens the preferences store and requests permissions. Only after
 * permission code 1005 does it load the channel XML configs from assets, pick the request
 * language, start each channel core and fetch the server switches. Those switches land in static
 * flags that decide what the float window and payment show. The fields activity, callback and
 * platformId and the login flags are shared by the login, pay and lifecycle methods, so init must
 * have run before any of them.
 */
package com.brabevio.sdk.oversea.core.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.brabevio.sdk.oversea.core.api.PayInfo;
import com.brabevio.sdk.oversea.core.api.SDKResult;
import com.brabevio.sdk.oversea.core.api.TRFunctionViewType;
import com.brabevio.sdk.oversea.core.api.TSdkCallback;
import com.brabevio.sdk.oversea.core.channel.ChannelConfigFile;
import com.brabevio.sdk.oversea.core.channel.ChannelConfigParser;
import com.brabevio.sdk.oversea.core.channel.ChannelInfo;
import com.brabevio.sdk.oversea.core.channel.ChannelManager;
import com.brabevio.sdk.oversea.core.channel.TRChannelType;
import com.brabevio.sdk.oversea.core.common.SDKConstants;
import com.brabevio.sdk.oversea.core.common.SPKeyConstants;
import com.brabevio.sdk.oversea.core.common.entity.OrderData;
import com.brabevio.sdk.oversea.core.common.entity.RoleData;
import com.brabevio.sdk.oversea.core.common.entity.SDKChannelConfig;
import com.brabevio.sdk.oversea.core.floatwindow.dialog.LoadingDialog;
import com.brabevio.sdk.oversea.core.floatwindow.manager.FloatWindowManager;
import com.brabevio.sdk.oversea.core.floatwindow.manager.LoginManager;
import com.brabevio.sdk.oversea.core.floatwindow.manager.PayManager;
import com.brabevio.sdk.oversea.core.floatwindow.mvp.view.dialog.InfoDialog;
import com.brabevio.sdk.oversea.core.floatwindow.mvp.view.dialog.LoginDialog;
import com.brabevio.sdk.oversea.core.floatwindow.mvp.view.dialog.LoginResultDialog;
import com.brabevio.sdk.oversea.core.floatwindow.mvp.view.activity.TRFloatWindowActivity;
import com.brabevio.sdk.oversea.core.floatwindow.mvp.view.widget.LoginResultView;
import com.brabevio.sdk.oversea.core.floatwindow.utils.ResourcesUtils;
import com.brabevio.sdk.oversea.core.floatwindow.utils.ConfigPrefs;
import com.brabevio.sdk.oversea.core.http.ApiUrl;
import com.brabevio.sdk.oversea.core.http.HttpManager;
import com.brabevio.sdk.oversea.core.http.callback.ApiCallback;
import com.brabevio.sdk.oversea.core.http.entity.ResponseDate;
import com.brabevio.sdk.oversea.core.login.TLSdkAbsLogin;
import com.brabevio.sdk.oversea.core.pay.TRPayType;
import com.brabevio.sdk.oversea.core.permission.PermissionManager;
import com.brabevio.sdk.oversea.core.permission.PermissionWrapper;
import com.brabevio.sdk.oversea.core.receiver.ScreenStateReceiver;
import com.brabevio.sdk.oversea.core.track.TRSdkTrack;
import com.brabevio.sdk.oversea.core.utils.LogUtils;
import com.brabevio.sdk.oversea.core.utils.ScreenUtils;
import com.brabevio.sdk.oversea.core.utils.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParserException;

/**
 * <p>
 * 处理登录，浮窗和支付等功能的分发
 */

public class SdkCoreController extends SdkAbsCore {

    /**
     * Maps a channel name to its module map, which maps a module type such as
     * SDKConstants.MODULE_CORE to that channel's ChannelInfo. It is filled from the asset config
     * files and read under its own lock.
     */
    private final SortedMap<String, SortedMap<String, ChannelInfo>> channelConfigs;
    /**
     * Created in init; until then showLoadingDialog and dismissLoadingDialog do nothing.
     */
    private LoadingDialog loadingDialog;
    /**
     * The last Runnable handed to postToMain, kept so that a newer call can cancel it if it has
     * not run yet.
     */
    private Runnable pendingTask;
    private FloatWindowManager floatManager;
    public Activity activity;
    public int platformId;
    /**
     * The game's callback, set in init, which receives every init, login, logout, switch, exit and
     * pay result code.
     */
    public TSdkCallback callback;
    private static SdkCoreController instance = null;
    /**
     * Read from the assets properties file in init and passed to the LogUtils builder as its log
     * switch.
     */
    private static boolean debugMode = false;
    /**
     * These static switches start with local defaults and are overwritten by each successful init
     * response. A value of "0" turns a switch off, and any other value, including a missing key,
     * turns it on.
     */
    public static boolean fbEnabled = true;  //是否显示FB
    public static boolean userEnabled = true;    //是否显示会员中心
    public static boolean fanEnabled = true;  //是否显示粉丝社区
    public static boolean suspensionEnabled = true;                   //是否显示浮标
    public static boolean rechargeEnabled = true;      //是否允许充值
    public static boolean packageEnabled = false;      //是否显示限时礼包
    public static boolean customerEnabled = false;    //是否允许在线客服
    /**
     * Filled from the init response keys "is_fanurl" and "game_name"; each becomes an empty string
     * when the key is absent.
     */
    public static String fanUrl = "";
    public static String gameName = "";
    private SDKChannelConfig channelConfig = null;
    /**
     * Preferences opened in initConfigStore. It keeps the last successful login type (1, 2 or 3),
     * which userLogin reads back for automatic login.
     */
    public ConfigPrefs configStore = null;
    /**
     * True only between a successful login and a logout, switch, exit or dispose. pay and the
     * float window check it.
     */
    public boolean loggedIn;
    /**
     * Set after a successful login through startLoginFlow and cleared by logout or switch.
     */
    public boolean fromChannelLogin;
    private ScreenStateReceiver screenReceiver = null;
    /**
     * In this class only userLogout sets this to true. Once set, userLogin always opens the login
     * dialog instead of replaying the stored login type.
     */
    public boolean loggedOut;
    private InfoDialog infoDialog;
    private LoginResultDialog resultDialog;
    /**
     * Bound to the main looper, so every task from postToMain runs on the UI thread whichever
     * thread calls init.
     */
    private final Handler mainHandler;

    private SdkCoreController() {
        channelConfigs = new TreeMap<>();
        loggedIn = false;
        fromChannelLogin = false;
        screenReceiver = null;
        loggedOut = false;
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Creates the instance lazily while holding the class lock, so threads calling at the same
     * moment share one controller.
     */
    public static SdkCoreController getInstance() {
        synchronized (SdkCoreController.class) {
            if (instance == null) {
                instance = new SdkCoreController();
            }
            return instance;
        }
    }

    /**
     * Posts the platform id, channel mark and, when set, the language to ApiUrl.API_INIT. It
     * reports 1001 or 1002 through the callback field, so init must have assigned callback first.
     */
    private void fetchInitConfig(final int platformId, final String channelMark) {

        HashMap<String, String> requestMap = new HashMap<>();
        requestMap.put("p_id", platformId + "");
        requestMap.put("channel_mark", channelMark);
        if (!TextUtils.isEmpty(SDKConstants.SDK_LANGUAGE)) {
            requestMap.put("lang", SDKConstants.SDK_LANGUAGE);
        }
        HttpManager.getInstance().request(ApiUrl.API_INIT, requestMap, new ApiCallback() {
            @Override
            public void onSuccess(int code, ResponseDate responseDate) {
                // A ret of 1 means success. Any other ret is reported as 1002 with the server
                // message appended.
                if (responseDate.getRet() == 1) {

                    try {
                        // If the payload is not valid JSON, the catch only prints the trace, so
                        // the flags keep their earlier values and 1001 "init success" is still
                        // reported below.
                        JSONObject object = new JSONObject(responseDate.getDate());
                        // Because optString returns "" for a missing key, only an explicit "0"
                        // disables a feature. For example, {"is_recharge":"0"} sets
                        // rechargeEnabled false, while a payload without is_recharge leaves it
                        // true.
                        if ("0".equals(object.optString("is_recharge"))) {   //是否显示充值
                            rechargeEnabled = false;
                        } else {
                            rechargeEnabled = true;
                        }

                        if ("0".equals(object.optString("is_fb"))) {   //是否显示FB
                            fbEnabled = false;
                        } else {
                            fbEnabled = true;
                        }

                        if ("0".equals(object.optString("is_fan"))) {   //是否显示粉丝社区
                            fanEnabled = false;
                        } else {
                            fanEnabled = true;
                        }
                        if ("0".equals(object.optString("is_user"))) {   //是否显示会员中心
                            userEnabled = false;
                        } else {
                            userEnabled = true;
                        }
                        if ("0".equals(object.optString("is_suspension"))) {   //是否显示浮标
                            suspensionEnabled = false;
                        } else {
                            suspensionEnabled = true;
                        }
                        if ("0".equals(object.optString("is_package"))) {   //是否显示限时礼包
                            packageEnabled = false;
                        } else {
                            packageEnabled = true;
                        }
                        if ("0".equals(object.optString("is_customer"))) {   //是否显示在线客服
                            customerEnabled = false;
                        } else {
                            customerEnabled = true;
                        }
                        fanUrl = object.optString("is_fanurl");
                        gameName = object.optString("game_name");
                        // Starts the float manager again now that the switches that affect it are
                        // known.
                        initFloatManager(activity);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    callback.onResult(new SDKResult(1001, null, "init success"));
                } else {
                    callback.onResult(new SDKResult(1002, null, "init fail -->"+responseDate.getMsg()));
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                // A network or transport failure is reported with the same 1002 code as a server
                // rejection, and only the message tells them apart.
                callback.onResult(new SDKResult(1002, null, "init fail -->"+throwable.getMessage()));
            }
        });
    }

    /**
     * Runs the rest of initialisation only after PermissionManager reports 1005. A 1006 is passed
     * on unchanged, and any other code becomes 1002.
     */
    private void requestPermissionsThenInit(final int platformId, final String channelMark, final Activity activity) {
        PermissionManager.getInstance().requestPermissions(SdkCoreController.this.activity, new TSdkCallback() {
            @Override
            public void onResult(SDKResult result) {
                switch (result.code) {
                    case 1005:
                        LogUtils.d("init permissions request success. called onFinish.");
                        // The order matters here. Channel configs must be loaded before
                        // initChannelCores looks up core channels, and setLocaleLanguage must run
                        // before fetchInitConfig so the request carries the "lang" parameter.
                        loadChannelConfigs(activity);
                        setLocaleLanguage();
                        initChannelCores(activity, platformId, channelMark, callback);
                        fetchInitConfig(platformId, channelMark);

                        initFloatManager(activity);

                        break;
                    case 1006:
                        LogUtils.d("init permissions request fail.");
                        callback.onResult(new SDKResult(1006, null, "init permissions request fail"));
                        break;
                    default:
                        callback.onResult(new SDKResult(1002, null, "init permissions request fail"));
                        break;
                }

            }
        });

    }

    private void initFloatManager(Activity activity) {

        floatManager = FloatWindowManager.getInstance();
        floatManager.init(activity);
    }

    /**
     * Calls init with the same arguments on each channel whose config declares a core module.
     * Names that ChannelManager cannot resolve are skipped without an error.
     */
    private void initChannelCores(Activity activity, int p_id, String channelMark, TSdkCallback callback) {
        SortedMap<String, ChannelInfo> channelCores = getChannelsOf(SDKConstants.MODULE_CORE);
        for (String key : channelCores.keySet()) {
            SdkAbsCore core = (SdkAbsCore) ChannelManager.getChannel(key, SDKConstants.MODULE_CORE);
            if (core == null) {
                continue;
            }
            core.init(activity, p_id, channelMark, callback);
        }
    }

    /**
     * Parses each asset in the SDK folder whose name matches the config pattern. A file that fails
     * to parse is logged and skipped, but if the folder listing fails, nothing is loaded.
     */
    private void loadChannelConfigs(Context context) {
        try {
            String[] assets = context.getAssets().list(SDKConstants.TSDK_ASSETS_RES_FOLDER);
            for (String asset : assets) {
                if (!asset.matches(SDKConstants.SDK_CHANNEL_CONFIG_FILE_REGULAR_EXPRESSION)) {
                    continue;
                }
                try {
                    ChannelConfigFile config = ChannelConfigParser.parse(context.getAssets().open(SDKConstants.TSDK_ASSETS_RES_FOLDER + File.separator + asset));
                    if (config != null) {
                        // putAll replaces the whole module map for a channel name. If two files
                        // both declare channel "chA", the file parsed later wins completely, with
                        // no merging per module.
                        channelConfigs.putAll(config.getChannels());
                    }

                } catch (IOException | XmlPullParserException e) {
                    e.printStackTrace();
                    LogUtils.e("turing", String.format("Parse channel config file '%s' error: %s", asset, e.getMessage()));
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
            LogUtils.e("turing", "Load channel config error: " + e.getMessage());
        }
    }


    /**
     * Depends on debugMode already being read from the properties file, because the LogUtils
     * builder takes it as the log switch here.
     */
    private void initConfigStore(Activity activity) {
        ScreenUtils.init(activity);

        LogUtils.d(new LogUtils.Builder()
                .setLogSwitch(debugMode)
                .setGlobalTag("turing")
                .setHeadSwitch(false)
                .setConsoleSwitch(true)
                .setBorderSwitch(true)
                .toString());
        configStore = new ConfigPrefs(activity, SPKeyConstants.TR_SDK_CONFIG);
    }

    /**
     * Sets SDK_LANGUAGE to "en" for any English locale and to "zh-Hant" for zh_TW. Other locales,
     * such as fr_FR or zh_CN, leave the current value untouched.
     */
    private void setLocaleLanguage() {
        Locale locale = Locale.getDefault();
        LogUtils.d("本地语言 locale.getLanguage() -->" + locale.getLanguage()+",locale.getCountry()-->"+locale.getCountry());
        if ("en".equals(locale.getLanguage())) {
            SDKConstants.SDK_LANGUAGE = "en";
        } else if ("TW".equals(locale.getCountry()) && "zh".equals(locale.getLanguage())) {
            SDKConstants.SDK_LANGUAGE = "zh-Hant";
        }
        LogUtils.d("本地语言 -->" + SDKConstants.SDK_LANGUAGE);
    }

    /**
     * Uses the activity field, so it may only run after init has assigned it. dispose sets the
     * receiver back to null so that a later init can register again.
     */
    private void registerScreenReceiver() {
        // 再次 init 时已注册的监听保留，不重复注册。
        if (screenReceiver != null) {
            return;
        }
        screenReceiver = new ScreenStateReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        activity.registerReceiver(screenReceiver, filter);
    }

    /**
     * Collects the entries of one module type across all channels. For example, {chA:{core:X,
     * login:Y}, chB:{login:Z}} with type login gives {chA:Y, chB:Z}. An empty type gives an empty
     * map.
     */
    public synchronized SortedMap<String, ChannelInfo> getChannelsOf(String type) {
        if (TextUtils.isEmpty(type)) {
            return new TreeMap<>();
        }

        synchronized (channelConfigs) {
            // Builds a fresh map, so callers can iterate or change the result without touching
            // channelConfigs.
            SortedMap<String, ChannelInfo> _channels = new TreeMap<>();
            for (String key : channelConfigs.keySet()) {
                SortedMap<String, ChannelInfo> configMap = channelConfigs.get(key);
                if (configMap.containsKey(type)) {
                    _channels.put(key, configMap.get(type));
                }
            }
            return _channels;
        }
    }

    /**
     * 跟据渠道名称进行登录
     */
    public void loginWithChannel(Activity activity, String channel, TSdkCallback callback) {
        // Resolves the login module registered for this channel name. An unknown channel is
        // reported as 2002, or ignored silently if no callback is given.
        TLSdkAbsLogin loginCore = (TLSdkAbsLogin) ChannelManager.getChannel(channel, SDKConstants.MODULE_LOGIN);

        if (loginCore == null) {

            if (callback != null) {
                callback.onResult(new SDKResult(2002, null, String.format("Unsupported login channel: %s", channel)));
            }
        } else {
            loginCore.login(activity, callback);
        }
    }

    /**
     * 埋点事件
     *
     * @param type      类型
     * @param eventName 事件名称
     * @param params    事件内容
     */
    public void trackEvent(TRChannelType type, String eventName, Map<String, Object> params) {
        TRSdkTrack.getInstance().eventTracking(type, eventName, params);
    }

    /**
     * Cancels only the most recent task that has not run yet, then posts the new one. If init is
     * called twice before the main thread runs, only the second init runs.
     */
    public void postToMain(Runnable task) {
        if (pendingTask != null) {
            mainHandler.removeCallbacks(pendingTask);
        }

        pendingTask = task;
        mainHandler.post(task);
    }

    public void addPermissionWrappers(PermissionWrapper... permissionWrappers) {
        // Wraps the varargs array as a list for PermissionManager. Calling with no arguments
        // passes an empty list.
        PermissionManager.getInstance().addPermissionWarppers(Arrays.asList(permissionWrappers));
    }

    public synchronized boolean hasChannel(String channel, String type) {
        if (TextUtils.isEmpty(channel) || TextUtils.isEmpty(type)) {
            return false;
        }

        synchronized (channelConfigs) {
            // True only when the channel exists and its module map has the given type. An empty
            // channel or type gives false.
            return channelConfigs.containsKey(channel) && channelConfigs.get(channel).containsKey(type);
        }
    }

    /**
     * Returns null when either argument is empty, the channel is unknown, or the channel has no
     * entry for that type.
     */
    public synchronized ChannelInfo getChannelConfig(String channel, String type) {
        if (TextUtils.isEmpty(channel) || TextUtils.isEmpty(type)) {
            return null;
        }

        synchronized (channelConfigs) {
            return channelConfigs.containsKey(channel) ? channelConfigs.get(channel).get(type) : null;
        }
    }

    /**
     * Shows the float window only when the server allows the float icon and a user is logged in.
     * It relies on floatManager having been created during init.
     */
    public void showFloatWindow() {
        if (suspensionEnabled && loggedIn) {
            floatManager.show();
        }
    }

    public void hideFloatWindow() {
        floatManager.hide();
    }

    public ConfigPrefs getConfigStore() {
        return configStore;
    }


    /**
     * Stops this controller first, then shuts down every core channel found in the loaded configs,
     * using the same lookup as initChannelCores.
     */
    @Override
    public void dispose() {
        super.dispose();

        loggedIn = false;
        if (floatManager != null) {
            floatManager.release();
        }
        // 屏幕监听广播销毁。
        if (screenReceiver != null) {
            // Unregisters through the activity field, which must still be the activity that
            // registered the receiver.
            activity.unregisterReceiver(screenReceiver);
            screenReceiver = null;
        }

        SortedMap<String, ChannelInfo> channelCores = getChannelsOf(SDKConstants.MODULE_CORE);
        for (String name : channelCores.keySet()) {
            SdkAbsCore core = (SdkAbsCore) ChannelManager.getChannel(name, SDKConstants.MODULE_CORE);
            if (core == null) {
                continue;
            }
            core.dispose();
        }
    }

    /**
     * Only clears the login flag and reports 1003. The float window and receivers stay as they
     * are.
     */
    public void exitGame() {
        loggedIn = false;
        if (callback != null) {
            callback.onResult(new SDKResult(1003, null, "exit Game"));
        }
    }

    @Override
    public void enterGame(RoleData role) {
        LogUtils.d("enterGame  role -->"+role.toString());
        PayInfo payInfo = new PayInfo();
        payInfo.setSid(role.getSid());
        payInfo.setRoleName(role.getName());
        payInfo.setPid(platformId);
        if ("".equals(role.getRemark()) || TextUtils.isEmpty(role.getRemark())) {
            payInfo.setRemark("a");
        } else {
            payInfo.setRemark(role.getRemark());
        }

        payInfo.setChannel_mark(role.getChannel_mark());
        PayManager.getInstance().setPayInfo(payInfo);
    }


    /**
     * Shows the dialog only if init has created it and it is not already visible, and labels it
     * with the login-in-progress string resource.
     */
    public void showLoadingDialog(){
        if (loadingDialog != null && !loadingDialog.isShowing()){
            loadingDialog.show();
            loadingDialog.setMessage(ResourcesUtils.getString("turing_sdk_login_ing",activity));
        }

    }

    public void dismissLoadingDialog(){
        if (loadingDialog != null && loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
    }

    @Override
    public void handleOnRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void init(final Activity activity, final int platformId, final String channelMark, final TSdkCallback callback) {
        postToMain(new Runnable() {
            @Override
            public void run() {
                SdkCoreController.this.callback = callback;
                SdkCoreController.this.activity = activity;
                SdkCoreController.this.platformId = platformId;
                Properties properties = new Properties();
                try (InputStream ini = SdkCoreController.this.activity.getResources().getAssets().open(SDKConstants.TSDK_ASSETS_RES_FOLDER + File.separator + SPKeyConstants.TR_SDK_CONFIG_FILE_NAME)) {
                    properties.load(ini);
                    // parseBoolean gives true only for "true" in any letter case. A missing key
                    // gives false, and an unreadable file leaves debugMode at its previous value.
                    debugMode = Boolean.parseBoolean(properties.getProperty(SPKeyConstants.TR_SDK_DEBUG_SWITCH));
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // Comes before the permission request so that configStore exists when a later
                // login reads or writes the stored login type.
                initConfigStore(activity);

                requestPermissionsThenInit(platformId, channelMark, activity);
                loadingDialog = new LoadingDialog(activity, ResourcesUtils.getStyleID("turing_sdk_loading_dialog_theme",activity));

                registerScreenReceiver();
            }
        });
    }

    @Override
    public void onDestory() {
        // Releases the float window, receiver and channel cores before the superclass's destroy
        // handling runs.
        dispose();
        super.onDestory();
    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onPause() {
        // 暂停时收起浮窗并记住是否显示，onResume 时恢复。
        if (floatManager != null) {
            floatManager.release();
        }
    }

    @Override
    public void onResume() {
        // Shows the window again only if a user is still logged in and it was visible when onPause
        // released it.
        if (loggedIn && floatManager.hadVisibleBeforeRelease()) {
            showFloatWindow();
        }
    }

    @Override
    public void pay(TRPayType payType, PayInfo payInfo) {
        LogUtils.d("TSdkCore -->pay(),isLogin -->"+loggedIn+",PayType -->"+payType.name()+",PayInfo -->"+payInfo);
        // A payment before login is refused with 5002 and a toast, and no order is created.
        if (!loggedIn) {
            callback.onResult(new SDKResult(5002, null, "please login first"));
            ToastUtils.show("please login first");
        } else {
            // For Google payments, a missing currency or cost only shows a toast. The callback is
            // not told.
            if (TRPayType.Google == payType && payInfo != null
                    && (TextUtils.isEmpty(payInfo.getCurrency())
                    || TextUtils.isEmpty(payInfo.getCost()))) {
                ToastUtils.show("please add the currency and product_name and cost in the PayInfo");
            } else {
                if (payInfo != null) {
                    PayManager.getInstance().addOrder(payInfo.getPid(), payInfo.getSid(), payInfo.getRemark(), payInfo.getRoleName(), payInfo.getProductId(), payType, payInfo.getChannel_mark(), new TSdkCallback() {
                        @Override
                        public void onResult(SDKResult result) {
                            // Only 5008 carries order JSON in result.data. Any other code just
                            // shows result.msg as a toast.
                            if (result.code == 5008) {
                                OrderData order = null;
                                try {
                                    order = new Gson().fromJson(result.data, OrderData.class);
                                    if (order == null) {
                                        return;
                                    }
                                } catch (JsonSyntaxException e) {
                                    LogUtils.d("handle create order data exception -> " + e.toString());
                                    ToastUtils.show("create order data parse exception.");
                                    e.printStackTrace();
                                    return;
                                }

                                // An order of type 2 goes to PayManager.pay in the app, and it
                                // first receives the product id, pid and branch flag from payInfo.
                                // Any other type goes to the web page below.
                                if (order.getType() == 2) {
                                    LogUtils.d("返回的谷歌数据 order-->"+payInfo.getProductId());
                                    order.setProduct_id(payInfo.getProductId());
                                    order.setPid(payInfo.getPid());
                                    // The branch flag is true only for the currency "USD_Cent".
                                    // For every other currency it is false.
                                    if (!TextUtils.isEmpty(payInfo.getCurrency()) && "USD_Cent".equals(payInfo.getCurrency())) {
                                        order.setBranch(true);
                                    } else {
                                        order.setBranch(false);
                                    }
                                    if ("USD_Cent".equals(payInfo.getCurrency())) {
                                        // A USD_Cent cost is in cents and is turned into a float
                                        // string. For example, "199" becomes "1.99" and "100"
                                        // becomes "1.0". The check compares text, so the order
                                        // amount must read exactly like that.
                                        String cost = String.valueOf(Float.parseFloat(payInfo.getCost()) / 100);
                                        if (!cost.equals(order.getAmount())) {
                                            LogUtils.d("payInfo.cost -->" + cost + ",order.amount -->" + order.getAmount());
                                            ToastUtils.show(ResourcesUtils.getString("turing_sdk_text_product_info_error",activity));
                                            callback.onResult(new SDKResult(5002, null, ResourcesUtils.getString("turing_sdk_text_product_info_error",activity)));
                                            return;
                                        }
                                    } else {
                                        // For other currencies, the cost text from the caller must
                                        // equal the server amount exactly. Otherwise the payment
                                        // stops with 5002.
                                        if (!payInfo.getCost().equals(order.getAmount())) {
                                            LogUtils.d("payInfo.cost -->" + payInfo.getCost() + ",order.amount -->" + order.getAmount());
                                            ToastUtils.show(ResourcesUtils.getString("turing_sdk_text_product_info_error",activity));
                                            callback.onResult(new SDKResult(5002, null, ResourcesUtils.getString("turing_sdk_text_product_info_error",activity)));
                                            return;
                                        }
                                    }
                                    PayManager.getInstance().pay(SdkCoreController.this.activity, order, callback);
                                } else {  //跳转到web方式
                                    // Opens the float-window activity in its pay view, passing the
                                    // order's url, uid and order id as extras.
                                    Intent intent = new Intent(SdkCoreController.this.activity, TRFloatWindowActivity.class);
                                    intent.putExtra("extra_flow_view_type", TRFunctionViewType.TRFunctionTypePay);
                                    intent.putExtra("url", order.getUrl());
                                    intent.putExtra("uid", order.getUid());
                                    intent.putExtra("order", order.getOrder_id());
                                    SdkCoreController.this.activity.startActivity(intent);
                                }
                            } else {
                                ToastUtils.show(result.msg);
                            }
                        }
                    });

                } else {
                    // A null payInfo only shows a toast asking for payment info, and no callback
                    // is made.
                    ToastUtils.show(ResourcesUtils.getString("turing_sdk_save_pay_info",activity));
                }

            }
        }
    }

    @Override
    public void showFloatStore(boolean visible) {
        if (floatManager != null) {
            floatManager.setVisible(visible);
        }

    }

    @Override
    public void userLogin() {

        if (loggedOut) { // 已经登出，手动切换账号。
            startLoginFlow(0);
        } else {  // 未登出，进行自动登录。
            if (configStore != null) {

                startLoginFlow(configStore.getInt(SPKeyConstants.TR_SDK_LOGIN_TYPE, 0));
            } else {
                startLoginFlow(0);
            }

        }
    }

    // 0 显示登录框，1~3 按上次保存的登录方式自动登录，失败时回到登录框。
    private void startLoginFlow(int openType){
        // Any value other than 0 to 3 matches no branch and starts nothing.
        if (openType == 0){
             LoginDialog loginDialog = new LoginDialog(activity);
             loginDialog.setListener(new LoginDialog.Listener() {
                 @Override
                 public void onMessage(String message) {

                 }

                 @Override
                 public void onAction(int methodtype, Bundle bundle) {

                     // Methods 1 to 3 open a result dialog built from the bundle the login dialog
                     // supplies, method 4 opens the info dialog, and any other method is ignored.
                     if (methodtype == 1 || methodtype == 2 || methodtype == 3){
                         resultDialog = new LoginResultDialog(activity,bundle);
                         resultDialog.show();

                     }else if (methodtype == 4){
                        infoDialog = new InfoDialog(activity);
                        infoDialog.show();
                     }
                 }
             });
             loginDialog.show();
        }else if (openType == 1){

            showLoadingDialog();

            // Every failed automatic attempt falls back to startLoginFlow(0), so the user always
            // gets the manual login dialog.
            LoginManager.getInstance().autoLogin(new LoginManager.LoginCallback() {
                @Override
                public void onFailure() {
                    dismissLoadingDialog();
                    loggedIn = false;
                    startLoginFlow(0);

                }

                @Override
                public void onSuccess(String msg) {
                    dismissLoadingDialog();
                    loggedIn = true;
                    fromChannelLogin = true;
                    // Saving the type here makes the next userLogin without a logout repeat this
                    // same automatic login.
                    configStore.putInt(SPKeyConstants.TR_SDK_LOGIN_TYPE, 1);
                    Bundle bundle = new Bundle();
                    bundle.putInt(LoginResultView.KEY_RESULT_TYPE, LoginResultView.TYPE_ACCOUNT);
                    LoginResultDialog successDialog = new LoginResultDialog(activity,bundle);
                    successDialog.show();
                    // Goes through getInstance, which returns this same singleton. loggedIn is
                    // already true, so the window can appear if the icon switch allows it.
                    getInstance().showFloatWindow();
                    if (getInstance().callback != null) {
                        getInstance().callback.onResult(new SDKResult(2001, msg, "login success"));
                    }

                }
            });
        }else if (openType == 2){

            showLoadingDialog();

            // Works like type 1 but runs one-key login, which needs the activity. On success it
            // stores type 2.
            LoginManager.getInstance().oneKeyLogin(activity, new LoginManager.LoginCallback() {
                @Override
                public void onFailure() {
                    dismissLoadingDialog();
                    loggedIn = false;
                    startLoginFlow(0);

                }

                @Override
                public void onSuccess(String msg) {
                    dismissLoadingDialog();
                    loggedIn = true;
                    fromChannelLogin = true;
                    configStore.putInt(SPKeyConstants.TR_SDK_LOGIN_TYPE, 2);
                    Bundle bundle = new Bundle();
                    bundle.putInt(LoginResultView.KEY_RESULT_TYPE, LoginResultView.TYPE_ACCOUNT);
                    LoginResultDialog successDialog = new LoginResultDialog(activity,bundle);
                    successDialog.show();
                    getInstance().showFloatWindow();
                    if (getInstance().callback != null) {
                            getInstance().callback.onResult(new SDKResult(2001, msg, "login success"));
                    }
                }
            });

        }else if (openType == 3){
            showLoadingDialog();

            // Facebook login differs from the other automatic paths only in the stored type (3)
            // and in the result view showing TYPE_FACEBOOK.
            LoginManager.getInstance().facebookLogin(activity, new LoginManager.LoginCallback() {
                @Override
                public void onFailure() {

                    dismissLoadingDialog();
                    loggedIn = false;
                    startLoginFlow(0);

                }

                @Override
                public void onSuccess(String msg) {
                    dismissLoadingDialog();
                    loggedIn = true;
                    fromChannelLogin = true;
                    configStore.putInt(SPKeyConstants.TR_SDK_LOGIN_TYPE, 3);
                    Bundle bundle = new Bundle();
                    bundle.putInt(LoginResultView.KEY_RESULT_TYPE, LoginResultView.TYPE_FACEBOOK);
                    LoginResultDialog successDialog = new LoginResultDialog(activity,bundle);
                    successDialog.show();
                    getInstance().showFloatWindow();
                    if (getInstance().callback != null) {
                        getInstance().callback.onResult(new SDKResult(2001, msg, "login success"));
                    }


                }
            });
        }
    }

    @Override
    public void userLogout() {

        hideFloatWindow();
        loggedIn = false;
        fromChannelLogin = false;
        loggedOut = true;
        if (callback != null) {
            callback.onResult(new SDKResult(2010, null, "logout success"));
        }

    }

    @Override
    public void userSwitch() {

        if (loggedIn) {
            fromChannelLogin = false;
            hideFloatWindow();
            loggedIn = false;
            callback.onResult(new SDKResult(2004, null, "switch success"));
            startLoginFlow(0);
        } else {
            callback.onResult(new SDKResult(2005, null, "please login"));
        }
    }



}
