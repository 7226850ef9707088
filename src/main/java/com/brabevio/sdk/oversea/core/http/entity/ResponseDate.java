/*
 * Immutable holder for one API answer: the ret code, the msg text, and date, which ApiCallback
 * fills with the JSON text of "data" or "" when that member is absent.
 */
package com.brabevio.sdk.oversea.core.http.entity;

/**
 * 接口返回：ret 1 成功，msg 说明，date 为返回的 "data" 成员的 JSON 文本
 */
public class ResponseDate {
    private int ret;
    private String msg;
    private String date;

    public ResponseDate(int ret, String msg, String date) {
        this.ret = ret;
        this.msg = msg;
        this.date = date;
    }

    public int getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    public String getDate() {
        return date;
    }

    @Override
    public String toString() {
        // Quotes msg and date so empty values stay visible in logs.
        return "ResponseDate{" +
                "ret=" + ret +
                ", msg='" + msg + '\'' +
                ", date='" + date + '\'' +
                '}';
    }
}
