/*
 * Parses a JSON response body into a ResponseDate and hands it to onSuccess with the HTTP status,
 * or sends parse and transport errors to onFailure. Subclasses implement only the two abstract
 * methods.
 */
package com.brabevio.sdk.oversea.core.http.callback;

import com.brabevio.sdk.oversea.core.http.entity.ResponseDate;
import com.brabevio.sdk.oversea.core.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接口回调：把 {"ret":1,"msg":"..","data":{..}} 解析为 ResponseDate
 */
public abstract class ApiCallback {

    /**
     * code is the HTTP status passed to onSuccessFilter, not the "ret" field.
     */
    public abstract void onSuccess(int code, ResponseDate responseDate);

    public abstract void onFailure(Throwable throwable);

    /**
     * A body that is not that JSON is reported through onFailure.
     */
    public void onSuccessFilter(int status, String body, String httpType) {
        LogUtils.d("api_response : ", httpType + " -->" + body);
        ResponseDate responseDate;
        try {
            JSONObject object = new JSONObject(body);
            Object data = object.opt("data");
            // A missing "ret" becomes 0 and a missing "msg" becomes "". For example,
            // {"ret":1,"msg":"ok","data":{"a":1}} gives ret 1, msg "ok" and date {"a":1}, and a
            // body with no "data" gives date "".
            responseDate = new ResponseDate(object.optInt("ret"), object.optString("msg"),
                    data == null ? "" : data.toString());
        } catch (JSONException e) {
            onFailure(e);
            return;
        }
        onSuccess(status, responseDate);
    }

    public void onFailureFilter(Throwable throwable) {
        onFailure(throwable);
    }
}
