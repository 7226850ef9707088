/*
 * Receives the login result data through Gson; with default Gson settings each field is matched to
 * the JSON key of the same name, so renaming a field such as fb_status stops it from being filled.
 */
package com.brabevio.sdk.oversea.core.common.entity;

/**
 * 登录返回的用户数据，由 Gson 从登录结果的 data 填充
 */
public class LoginDate {
    private String account;
    private String uid;
    private String name;
    private String token;
    private String pwd;
    private String fb_status;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPwd() {
        return pwd;
    }

    public void setFb_status(String fb_status) {
        this.fb_status = fb_status;
    }
}
