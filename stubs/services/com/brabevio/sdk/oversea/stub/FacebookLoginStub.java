// Stand-in for Facebook sign-in (the Facebook SDK is not part of this build): the LOGIN module of
// channel "Facebook", answering the signed-in user or a cancel as a test sets it.
package com.brabevio.sdk.oversea.stub;

import android.app.Activity;

import com.brabevio.sdk.oversea.core.api.SDKResult;
import com.brabevio.sdk.oversea.core.api.TSdkCallback;
import com.brabevio.sdk.oversea.core.login.TLSdkAbsLogin;

import org.json.JSONException;
import org.json.JSONObject;

public class FacebookLoginStub extends TLSdkAbsLogin {
    private static String uid = "fb-1001";
    private static String name = "Facebook Player";
    private static boolean cancel = false;

    public static void signIn(String fbUid, String fbName) {
        uid = fbUid;
        name = fbName;
    }

    public static void setCancel(boolean c) {
        cancel = c;
    }

    @Override
    public void login(Activity activity, TSdkCallback callback) {
        if (cancel) {
            callback.onResult(new SDKResult(2003, null, "facebook login cancelled"));
            return;
        }
        try {
            callback.onResult(new SDKResult(2001, new JSONObject().put("uid", uid).put("name", name).toString(), "facebook login success"));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
