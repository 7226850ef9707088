/*
 * Carries one callback outcome in three public fields set by the constructor; the fields stay
 * writable after construction, and toString quotes data and msg.
 */
package com.brabevio.sdk.oversea.core.api;

/**
 * SDK回调结果：code 结果码，data 数据（JSON文本，可为空），msg 说明
 */
public class SDKResult {
    public int code;
    public String data;
    public String msg;

    public SDKResult(int code, String data, String msg) {
        this.code = code;
        this.data = data;
        this.msg = msg;
    }

    @Override
    public String toString() {
        return "SDKResult{" +
                "code=" + code +
                ", data='" + data + '\'' +
                ", msg='" + msg + '\'' +
                '}';
    }
}
