/*
 * Runs the three login routes of the login screen: account and password, device-key one-key login,
 * and a Facebook channel login followed by a server exchange. Each route posts form parameters
 * through HttpManager. On ret 1 it stores a LoginDate in AccountManager, tells the view which
 * route succeeded (1, 2 or 3), and sends uid and token to the global SdkCoreController callback
 * with code 2001. Failures go to view.showError and to that callback with code 2002. The callback
 * is null-checked before each use, so the view is still updated when no host listener is
 * registered.
 */
package com.brabevio.sdk.oversea.core.floatwindow.mvp.presenter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.brabevio.sdk.oversea.core.api.SDKResult;
import com.brabevio.sdk.oversea.core.api.TSdkCallback;
import com.brabevio.sdk.oversea.core.common.SDKConstants;
import com.brabevio.sdk.oversea.core.common.entity.LoginDate;
import com.brabevio.sdk.oversea.core.common.entity.RespondTransData;
import com.brabevio.sdk.oversea.core.core.SdkCoreController;
import com.brabevio.sdk.oversea.core.floatwindow.manager.AccountManager;
import com.brabevio.sdk.oversea.core.floatwindow.manager.TrackManager;
import com.brabevio.sdk.oversea.core.floatwindow.mvp.contract.LoginContract.LoginPresenter;
import com.brabevio.sdk.oversea.core.floatwindow.mvp.contract.LoginContract.LoginView;
import com.brabevio.sdk.oversea.core.floatwindow.utils.ImeiCache;
import com.brabevio.sdk.oversea.core.floatwindow.utils.ResourcesUtils;
import com.brabevio.sdk.oversea.core.http.ApiUrl;
import com.brabevio.sdk.oversea.core.http.HttpManager;
import com.brabevio.sdk.oversea.core.http.callback.ApiCallback;
import com.brabevio.sdk.oversea.core.http.entity.ResponseDate;
import com.brabevio.sdk.oversea.core.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginPresenterImpl implements LoginPresenter {
    private Activity activity;
    private LoginView view;
    /**
     * Shared Gson that maps the ret-1 payload of the password and one-key routes straight onto
     * LoginDate.
     */
    private Gson gson = new Gson();

    public LoginPresenterImpl(Activity activity, LoginView view) {
        this.activity = activity;
        this.view = view;
    }

    /**
     * act and pwd are final because the success callback passes them to saveAccount, so
     * credentials are saved only after the server returns ret 1.
     */
    @Override
    public void userLogin(final String act, final String pwd) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("act", act);
        params.put("pwd", pwd);
        if (!TextUtils.isEmpty(SDKConstants.SDK_LANGUAGE)) {
            params.put("lang", SDKConstants.SDK_LANGUAGE);
        }
        HttpManager.getInstance().request(ApiUrl.API_USER_LOGIN, params, new ApiCallback() {
            @Override
            public void onFailure(Throwable e) {
                view.showError(e.toString());
                // A network failure reaches the host as 2002 with the exception text, the same
                // code a rejected login uses.
                if (SdkCoreController.getInstance().callback != null) {
                    SdkCoreController.getInstance().callback.onResult(new SDKResult(2002, null, e.toString()));
                }
            }

            @Override
            public void onSuccess(int code, ResponseDate date) {
                LogUtils.d("callback", "onSuccess code-->" + code + ",date-->" + date);
                if (date.getRet() == 1) {
                    //保存账户信息
                    LoginDate loginData = gson.fromJson(date.getDate(), LoginDate.class);
                    // The login data is stored before the view and host callback run, so it is
                    // already set when they are notified.
                    AccountManager.getInstance().setLoginData(loginData);
                    AccountManager.getInstance().saveAccount(act, pwd);
                    // transData carries only uid and token from the raw payload, not the whole
                    // LoginDate.
                    String transData = buildTransData(date);
                    // The argument 1 marks the password route for the view; one-key uses 2 and
                    // Facebook 3.
                    view.onLoginSuccess(1);
                    if (SdkCoreController.getInstance().callback != null) {
                        SdkCoreController.getInstance().callback.onResult(new SDKResult(2001, transData, date.getMsg()));
                    }
                } else {
                    view.showError(date.getMsg());
                    if (SdkCoreController.getInstance().callback != null) {
                        SdkCoreController.getInstance().callback.onResult(new SDKResult(2002, null, date.getMsg()));
                    }
                }
            }
        });
    }

    /**
     * Starts the Facebook channel login through SdkCoreController and maps its result codes 2001,
     * 2002 and 2003. Only 2001 goes on to the server exchange in requestFacebookLogin; any other
     * code matches no case and is ignored.
     */
    @Override
    public void loginWithFacebook(final Activity activity) {
        SdkCoreController.getInstance().loginWithChannel(activity, SDKConstants.CHANNEL_FACEBOOK, new TSdkCallback() {
            @Override
            public void onResult(SDKResult result) {
                LogUtils.d("callback", "onSuccess ,date-->" + result);
                switch (result.code) {
                    case 2001:
                        try {
                            // optString returns an empty string for a missing key, so the
                            // emptiness check below catches absent fields as well as null ones.
                            JSONObject obj = new JSONObject(result.data);
                            String uid = obj.optString("uid");
                            String name = obj.optString("name");
                            // Both uid and name are needed for the server exchange. If either is
                            // empty, the route stops here and the host gets 2002 with a fixed
                            // message.
                            if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(name)) {
                                view.showError("Facebook Login fail -->uid or name is null");
                                if (SdkCoreController.getInstance().callback != null) {
                                    SdkCoreController.getInstance().callback.onResult(new SDKResult(2002, null, "Facebook Login fail -->uid or name is null"));
                                }
                                return;
                            }

                            HashMap<String, String> params = new HashMap<String, String>();
                            params.put("uid", uid);
                            params.put("name", name);

                            requestFacebookLogin(params);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        break;
                    // A channel error and a channel cancel (2003) both reach the host as 2002 and
                    // differ only in the localized message.
                    case 2002:
                        view.showError(ResourcesUtils.getString("turing_sdk_login_error", activity));
                        if (SdkCoreController.getInstance().callback != null) {
                            SdkCoreController.getInstance().callback.onResult(new SDKResult(2002, null, ResourcesUtils.getString("turing_sdk_login_error", activity)));
                        }
                        break;
                    case 2003:
                        view.showError(ResourcesUtils.getString("turing_sdk_login_cancel", activity));
                        if (SdkCoreController.getInstance().callback != null) {
                            SdkCoreController.getInstance().callback.onResult(new SDKResult(2002, null, ResourcesUtils.getString("turing_sdk_login_cancel", activity)));
                        }
                        break;
                }
            }
        });
    }

    /**
     * Logs in by device key alone: the key from ImeiCache.getOrCreateImei is sent as equipmentId,
     * with no account or password.
     */
    @Override
    public void oneKeyLogin(Context context) {
        ImeiCache imeiCache = new ImeiCache(context);
        final String keyId = imeiCache.getOrCreateImei();
        LogUtils.d("keyId -->" + keyId);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("equipmentId", keyId);
        if (!TextUtils.isEmpty(SDKConstants.SDK_LANGUAGE)) {
            params.put("lang", SDKConstants.SDK_LANGUAGE);
        }
        HttpManager.getInstance().request(ApiUrl.API_USER_ONE_KEY_LOGIN, params, new ApiCallback() {
            @Override
            public void onFailure(Throwable e) {
                view.showError(e.toString());
                if (SdkCoreController.getInstance().callback != null) {
                    SdkCoreController.getInstance().callback.onResult(new SDKResult(2002, null, e.toString()));
                }
            }

            @Override
            public void onSuccess(int code, ResponseDate date) {
                LogUtils.d("callback", "onSuccess code-->" + code + ",date-->" + date);
                if (date.getRet() == 1) {
                    //保存账户信息
                    LoginDate loginData = gson.fromJson(date.getDate(), LoginDate.class);
                    // Unlike userLogin, saveAccount is not called here; only setLoginData runs.
                    AccountManager.getInstance().setLoginData(loginData);
                    String transData = buildTransData(date);

                    // 返回密码时追踪注册事件。
                    String pwd = loginData.getPwd();
                    // The register event carries the account name from the payload; the password
                    // is only used as the condition.
                    if (!TextUtils.isEmpty(pwd)) {
                        Map<String, Object> params = new HashMap<String, Object>();
                        params.put("account", loginData.getAccount());
                        TrackManager.getInstance().trackRegisterEvent(params);
                    }
                    // The argument 2 marks the one-key route for the view.
                    view.onLoginSuccess(2);
                    if (SdkCoreController.getInstance().callback != null) {
                        SdkCoreController.getInstance().callback.onResult(new SDKResult(2001, transData, date.getMsg()));
                    }
                } else {
                    view.showError(date.getMsg());
                    if (SdkCoreController.getInstance().callback != null) {
                        SdkCoreController.getInstance().callback.onResult(new SDKResult(2002, null, date.getMsg()));
                    }
                }
            }
        });
    }

    /**
     * Builds the host payload from the raw ret-1 data. uid and token are read with optString, so
     * missing keys become empty strings. On a parse error neither field is set, and the object is
     * still returned as a string.
     */
    private String buildTransData(ResponseDate date) {
        RespondTransData respondTransData = new RespondTransData();
        try {
            JSONObject responseData = new JSONObject(date.getDate());
            String uid = responseData.optString("uid");
            String token = responseData.optString("token");
            respondTransData.setUid(uid);
            respondTransData.setToken(token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return respondTransData.toString();
    }

    /**
     * Second half of the Facebook route: posts uid, name and optional lang to the Facebook login
     * endpoint from a runnable given to postToMain. params must be mutable because lang is added
     * inside that runnable.
     */
    public void requestFacebookLogin(final HashMap<String, String> params) {
        SdkCoreController.getInstance().postToMain(new Runnable() {
            @Override
            public void run() {

                if (!TextUtils.isEmpty(SDKConstants.SDK_LANGUAGE)) {
                    params.put("lang", SDKConstants.SDK_LANGUAGE);
                }
                HttpManager.getInstance().request(ApiUrl.API_FACEBOOK_LOGIN, params, new ApiCallback() {
                    @Override
                    public void onFailure(Throwable e) {
                        view.showError(e.toString());
                        if (SdkCoreController.getInstance().callback != null) {
                            SdkCoreController.getInstance().callback.onResult(new SDKResult(2002, null, e.toString()));
                        }
                    }

                    @Override
                    public void onSuccess(int code, ResponseDate date) {
                        if (date.getRet() == 1) {
                            try {
                                // Unlike the other routes, LoginDate is filled field by field
                                // here, so only account, uid, name and fb_status are stored. The
                                // token is read only by buildTransData for the host.
                                JSONObject obj = new JSONObject(date.getDate());
                                String acc = obj.optString("account");
                                String uid = obj.optString("uid");
                                String fb_status = obj.optString("fb_status");
                                String name = obj.optString("name");

                                LoginDate loginData = new LoginDate();
                                loginData.setAccount(acc);
                                loginData.setUid(uid);
                                loginData.setName(name);
                                loginData.setFb_status(fb_status);
                                //保存账户信息
                                AccountManager.getInstance().setLoginData(loginData);


                                String transData = buildTransData(date);

                                // The argument 3 marks the Facebook route for the view.
                                view.onLoginSuccess(3);
                                if (SdkCoreController.getInstance().callback != null) {
                                    SdkCoreController.getInstance().callback.onResult(new SDKResult(2001, transData, date.getMsg()));
                                }

                            } catch (JSONException e) {
                                // If a ret-1 payload is not valid JSON, the trace is printed and
                                // neither the view nor the host callback is called.
                                e.printStackTrace();
                            }

                        } else {
                            view.showError(date.getMsg());
                            if (SdkCoreController.getInstance().callback != null) {
                                SdkCoreController.getInstance().callback.onResult(new SDKResult(2002, null, date.getMsg()));
                            }
                        }
                    }
                });

            }
        });
    }
}
