/*
 * Backs the register screen and its follow-up actions: creating an account, logging in with it,
 * and binding a Facebook-linked account to a new account and password. register reports 2011 or
 * 2012 to the host and, on ret 1, tracks a register event without storing any login. login and
 * bindFacebook store a LoginDate in AccountManager and send 2001 with uid and token, or 2002 on
 * failure. Each view result is split into separate success and failure calls, and the global host
 * callback is null-checked before each use.
 */
package com.brabevio.sdk.oversea.core.floatwindow.mvp.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.brabevio.sdk.oversea.core.api.SDKResult;
import com.brabevio.sdk.oversea.core.common.SDKConstants;
import com.brabevio.sdk.oversea.core.common.entity.LoginDate;
import com.brabevio.sdk.oversea.core.common.entity.RespondTransData;
import com.brabevio.sdk.oversea.core.core.SdkCoreController;
import com.brabevio.sdk.oversea.core.floatwindow.manager.AccountManager;
import com.brabevio.sdk.oversea.core.floatwindow.manager.TrackManager;
import com.brabevio.sdk.oversea.core.floatwindow.mvp.contract.RegisterContract.RegisterPresenter;
import com.brabevio.sdk.oversea.core.floatwindow.mvp.contract.RegisterContract.RegisterView;
import com.brabevio.sdk.oversea.core.http.ApiUrl;
import com.brabevio.sdk.oversea.core.http.HttpManager;
import com.brabevio.sdk.oversea.core.http.callback.ApiCallback;
import com.brabevio.sdk.oversea.core.http.entity.ResponseDate;
import com.brabevio.sdk.oversea.core.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterPresenterImpl implements RegisterPresenter {
    private Activity activity;
    private RegisterView view;
    /**
     * Used only by login, to map its ret-1 payload onto LoginDate.
     */
    private Gson gson = new Gson();

    public RegisterPresenterImpl(Activity activity, RegisterView view) {
        this.activity = activity;
        this.view = view;
    }

    /**
     * act and pwd are final so the success branch can pass them to view.onRegisterSuccess and put
     * act in the register event.
     */
    @Override
    public void register(final String act, final String pwd) {

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("act", act);
        params.put("pwd", pwd);
        if (!TextUtils.isEmpty(SDKConstants.SDK_LANGUAGE)) {
            params.put("lang", SDKConstants.SDK_LANGUAGE);
        }
        HttpManager.getInstance().request(ApiUrl.API_USER_REGISTER, params, new ApiCallback() {
            @Override
            public void onFailure(Throwable e) {
                // On network failure the host gets 2012 with the exception text before the view is
                // told.
                if (SdkCoreController.getInstance().callback != null) {
                    SdkCoreController.getInstance().callback.onResult(new SDKResult(2012, null, e.toString()));
                }
                view.onRegisterFailure(e.toString());
            }

            @Override
            public void onSuccess(int code, ResponseDate date) {
                LogUtils.d("api_response : ", "code -->" + code + ",date -->" + date.toString());
                if (date.getRet() == 1) {
                    // 追踪注册事件。
                    Map<String, Object> params = new HashMap<String, Object>();
                    params.put("account", act);
                    TrackManager.getInstance().trackRegisterEvent(params);

                    // Registration stores no LoginDate and builds no transData; the host gets 2011
                    // with null data.
                    view.onRegisterSuccess(act, pwd);
                    if (SdkCoreController.getInstance().callback != null) {
                        SdkCoreController.getInstance().callback.onResult(new SDKResult(2011, null, date.getMsg()));
                    }

                } else {
                    view.onRegisterFailure(date.getMsg());
                    if (SdkCoreController.getInstance().callback != null) {
                        SdkCoreController.getInstance().callback.onResult(new SDKResult(2012, null, date.getMsg()));
                    }
                }
            }
        });
    }

    /**
     * Same conversion as in LoginPresenterImpl: uid and token become empty strings when absent,
     * and a parse error returns the object with neither set.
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
     * Same flow as the password login in LoginPresenterImpl, but the view has its own
     * onLoginSuccess and onLoginFailure calls. The view gets e.getMessage(), which may be null,
     * while the host gets e.toString().
     */
    @Override
    public void login(final String act, final String pwd) {

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("act", act);
        params.put("pwd", pwd);
        if (!TextUtils.isEmpty(SDKConstants.SDK_LANGUAGE)) {
            params.put("lang", SDKConstants.SDK_LANGUAGE);
        }
        HttpManager.getInstance().request(ApiUrl.API_USER_LOGIN, params, new ApiCallback() {
            @Override
            public void onFailure(Throwable e) {
                view.onLoginFailure(e.getMessage());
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
                    AccountManager.getInstance().setLoginData(loginData);
                    AccountManager.getInstance().saveAccount(act, pwd);
                    // The view is told of success before transData is built and before the host
                    // callback runs.
                    view.onLoginSuccess();

                    String transData = buildTransData(date);
                    if (SdkCoreController.getInstance().callback != null) {
                        SdkCoreController.getInstance().callback.onResult(new SDKResult(2001, transData, date.getMsg()));
                    }
                } else {
                    view.onLoginFailure(date.getMsg());
                    if (SdkCoreController.getInstance().callback != null) {
                        SdkCoreController.getInstance().callback.onResult(new SDKResult(2002, null, date.getMsg()));
                    }
                }
            }
        });
    }

    /**
     * Sends the current act plus the new account, password and confirmation to the bind endpoint;
     * the passwords are not compared locally. name is final because the success branch stores the
     * caller's name, not one from the response.
     */
    @Override
    public void bindFacebook(final String act, String new_act, String new_pwd, String confirm_pwd, final String name) {

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("act", act);
        params.put("new_act", new_act);
        params.put("new_pwd", new_pwd);
        params.put("confirm_pwd", confirm_pwd);
        if (!TextUtils.isEmpty(SDKConstants.SDK_LANGUAGE)) {
            params.put("lang", SDKConstants.SDK_LANGUAGE);
        }
        HttpManager.getInstance().request(ApiUrl.API_BIND_FACEBOOK, params, new ApiCallback() {
            @Override
            public void onFailure(Throwable e) {
                view.onBindFailure(e.getMessage());
                if (SdkCoreController.getInstance().callback != null) {
                    SdkCoreController.getInstance().callback.onResult(new SDKResult(2002, null, e.toString()));
                }
            }

            @Override
            public void onSuccess(int code, ResponseDate date) {
                LogUtils.d("callback", "onSuccess code-->" + code + ",date-->" + date);
                if (date.getRet() == 1) {

                    try {
                        JSONObject obj = new JSONObject(date.getDate());
                        String acc = obj.optString("account");
                        // uid is read as a number and stored as its decimal string, so a missing
                        // or non-numeric uid becomes "0". buildTransData reads uid again as a
                        // string.
                        int uid = obj.optInt("uid");
                        String token = obj.optString("token");

                        //保存账户信息
                        LoginDate loginData = new LoginDate();
                        loginData.setAccount(acc);
                        loginData.setUid(uid + "");
                        loginData.setToken(token);
                        loginData.setName(name);
                        // Only account, uid, token and the caller's name are set, and saveAccount
                        // is not called, so the new password is not saved here.
                        AccountManager.getInstance().setLoginData(loginData);

                        String transData = buildTransData(date);

                        // 追踪注册事件。
                        Map<String, Object> params = new HashMap<String, Object>();
                        params.put("account", acc);
                        // A successful bind is tracked as a register event for the returned
                        // account.
                        TrackManager.getInstance().trackRegisterEvent(params);

                        view.onBindSuccess();

                        if (SdkCoreController.getInstance().callback != null) {
                            SdkCoreController.getInstance().callback.onResult(new SDKResult(2001, transData, date.getMsg()));
                        }

                    } catch (JSONException e) {
                        // If a ret-1 payload is not valid JSON, it is reported as a bind failure
                        // with the parse message, and the host gets 2002 with the server's msg.
                        e.printStackTrace();
                        view.onBindFailure(e.getMessage());
                        if (SdkCoreController.getInstance().callback != null) {
                            SdkCoreController.getInstance().callback.onResult(new SDKResult(2002, null, date.getMsg()));
                        }
                    }

                } else {
                    view.onBindFailure(date.getMsg());
                    if (SdkCoreController.getInstance().callback != null) {
                        SdkCoreController.getInstance().callback.onResult(new SDKResult(2002, null, date.getMsg()));
                    }
                }
            }
        });
    }
}
