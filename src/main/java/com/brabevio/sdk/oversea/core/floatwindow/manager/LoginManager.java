/*
 * Runs the SDK's login flows: Facebook channel login, device-based one-key login and automatic
 * login with the last saved account, each ending in a LoginCallback. Successful server responses
 * are turned into a LoginDate stored in AccountManager. The caller receives a string built from
 * the response's uid and token by buildLoginResult. autoLogin depends on the latest-account key
 * and stored password written by AccountManager.saveAccount, and refreshes them on success.
 * Requests go through HttpManager and include lang only when an SDK language is set.
 */
package com.brabevio.sdk.oversea.core.floatwindow.manager;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.brabevio.sdk.oversea.core.api.SDKResult;
import com.brabevio.sdk.oversea.core.api.TSdkCallback;
import com.brabevio.sdk.oversea.core.common.SDKConstants;
import com.brabevio.sdk.oversea.core.common.SPKeyConstants;
import com.brabevio.sdk.oversea.core.common.entity.LoginDate;
import com.brabevio.sdk.oversea.core.common.entity.RespondTransData;
import com.brabevio.sdk.oversea.core.common.entity.User;
import com.brabevio.sdk.oversea.core.common.entity.UserDate;
import com.brabevio.sdk.oversea.core.core.SdkCoreController;
import com.brabevio.sdk.oversea.core.floatwindow.utils.ImeiCache;
import com.brabevio.sdk.oversea.core.http.ApiUrl;
import com.brabevio.sdk.oversea.core.http.HttpManager;
import com.brabevio.sdk.oversea.core.http.callback.ApiCallback;
import com.brabevio.sdk.oversea.core.http.entity.ResponseDate;
import com.brabevio.sdk.oversea.core.utils.LogUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginManager {
    private static LoginManager instance = null;
    private LoginDate loginData = null;
    private UserDate userData = null;

    /**
     * Shared by the one-key and auto login callbacks to map response data onto LoginDate.
     */
    private Gson gson = new Gson();

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        synchronized (LoginManager.class) {
            if (instance == null) {
                instance = new LoginManager();
            }
        }
        return instance;
    }

    /**
     * Reads the response's data as JSON and copies only uid and token into a RespondTransData,
     * whose toString is handed to the caller. Missing keys give empty strings through optString,
     * and a parse error leaves both fields unset.
     */
    private String buildLoginResult(ResponseDate responseDate) {
        RespondTransData respondTransData = new RespondTransData();
        try {
            JSONObject dateObject = new JSONObject(responseDate.getDate());
            respondTransData.setUid(dateObject.optString("uid"));
            respondTransData.setToken(dateObject.optString("token"));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return respondTransData.toString();
    }

    /**
     * Facebook login.
     */
    public void facebookLogin(Activity activity, final LoginCallback callback) {
        // The channel login reports through result codes: 2001 carries JSON with uid and name,
        // 2002 and 2003 are passed on as failure, and any other code is ignored here.
        SdkCoreController.getInstance().loginWithChannel(activity, SDKConstants.CHANNEL_FACEBOOK, new TSdkCallback() {
            @Override
            public void onResult(SDKResult result) {
                LogUtils.d("callback", "onSuccess ,date-->" + result);
                switch (result.code) {
                    case 2001:
                        try {
                            JSONObject jObject = new JSONObject(result.data);
                            String uid = jObject.optString("uid");
                            String name = jObject.optString("name");

                            // Both fields are required for the server-side token login; if either
                            // is empty, the flow ends as a failure without a request.
                            if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(name)) {
                                callback.onFailure();
                            } else {
                                HashMap<String, String> params = new HashMap<>();
                                params.put("uid", uid);
                                params.put("name", name);
                                loginWithFacebookToken(params, callback);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;

                    case 2002:
                        callback.onFailure();
                        break;

                    case 2003:
                        callback.onFailure();
                        break;

                    default:
                        break;
                }
            }
        });
    }

    /*
     * one key login
     */
    public void oneKeyLogin(Context context, final LoginCallback callback) {
        // The device id comes from ImeiCache, which creates one on first use, and is sent as
        // equipmentId.
        ImeiCache imeiCache = new ImeiCache(context);
        String keyId = imeiCache.getOrCreateImei();
        LogUtils.d("keyId -->" + keyId);

        HashMap<String, String> params = new HashMap<>();
        params.put("equipmentId", keyId);
        if (!TextUtils.isEmpty(SDKConstants.SDK_LANGUAGE)) {
            params.put("lang", SDKConstants.SDK_LANGUAGE);
        }
        HttpManager.getInstance().request(ApiUrl.API_USER_ONE_KEY_LOGIN, params, new ApiCallback() {
            @Override
            public void onSuccess(int code, ResponseDate responseDate) {
                LogUtils.d("callback", "onSuccess code-->" + code + ",date-->" + responseDate);

                // Only ret 1 counts as success; unlike autoLogin, this flow does not add an entry
                // to the saved account list.
                if (responseDate.getRet() == 1) {
                    LoginDate loginData = gson.fromJson(responseDate.getDate(), LoginDate.class);
                    AccountManager.getInstance().setLoginData(loginData);

                    callback.onSuccess(buildLoginResult(responseDate));
                } else {
                    // Login failure.
                    callback.onFailure();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                callback.onFailure();
            }
        });
    }

    /*
     * auto login
     */
    public void autoLogin(final LoginCallback callback) {
        // An empty default means no account has been saved yet, which leads straight to onFailure
        // without any request.
        final String lateAccount = SdkCoreController.getInstance().configStore.getStringWithDefault(SPKeyConstants.TR_SDK_LATE_ACCOUNT, "");
        if (!TextUtils.isEmpty(lateAccount)) {
            // Returns null when the latest account has since been removed from the list, which
            // also ends in onFailure.
            final User user = AccountManager.getInstance().getUser(lateAccount);
            if (user != null) {
                HashMap<String, String> params = new HashMap<>();
                params.put("act", user.getAccount());
                params.put("pwd", user.getPwd());
                if (!TextUtils.isEmpty(SDKConstants.SDK_LANGUAGE)) {
                    params.put("lang", SDKConstants.SDK_LANGUAGE);
                }

                HttpManager.getInstance().request(ApiUrl.API_USER_LOGIN, params, new ApiCallback() {
                    @Override
                    public void onSuccess(int code, ResponseDate responseDate) {
                        LogUtils.d("callback", "onSuccess code-->" + code + ",date-->" + responseDate);
                        if (responseDate.getRet() == 1) {
                            LoginDate loginData = gson.fromJson(responseDate.getDate(), LoginDate.class);
                            AccountManager.getInstance().setLoginData(loginData);
                            // Saving again rewrites the pair and keeps this account marked as the
                            // latest for the next autoLogin.
                            AccountManager.getInstance().saveAccount(user.getAccount(), user.getPwd());

                            callback.onSuccess(buildLoginResult(responseDate));
                        } else {
                            // Login failure.
                            callback.onFailure();
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        callback.onFailure();
                    }
                });
            } else {
                callback.onFailure();
            }
        } else {
            callback.onFailure();
        }
    }

    /*
     * login with facebook token
     */
    public void loginWithFacebookToken(final HashMap<String, String> params, final LoginCallback callback) {
        // The request is started from a runnable posted through the core controller's postToMain
        // rather than on the caller's thread.
        SdkCoreController.getInstance().postToMain(new Runnable() {
            @Override
            public void run() {
                HttpManager.getInstance().request(ApiUrl.API_FACEBOOK_LOGIN, params, new ApiCallback() {
                    @Override
                    public void onSuccess(int code, ResponseDate responseDate) {
                        if (responseDate.getRet() == 1) {
                            try {
                                JSONObject dateObject = new JSONObject(responseDate.getDate());
                                String dateAccount = dateObject.optString("account");
                                String dateUid = dateObject.optString("uid");
                                String dateFbStatus = dateObject.optString("fb_status");
                                String dateName = dateObject.optString("name");

                                // Unlike the other flows, the LoginDate is filled field by field
                                // from the account, uid, name and fb_status keys instead of
                                // through Gson; absent keys become empty strings.
                                LoginDate loginData = new LoginDate();
                                loginData.setAccount(dateAccount);
                                loginData.setUid(dateUid);
                                loginData.setName(dateName);
                                loginData.setFb_status(dateFbStatus);

                                AccountManager.getInstance().setLoginData(loginData);

                                callback.onSuccess(buildLoginResult(responseDate));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        } else {
                            callback.onFailure();
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        callback.onFailure();
                    }
                });
            }
        });
    }

    /**
     * Success passes the string produced by buildLoginResult; failure carries no detail.
     */
    public interface LoginCallback {
        void onSuccess(String msg);

        void onFailure();
    }
}
