/*
 * Immutable pair of a saved account name and its password, returned by AccountManager and used to
 * prefill the login form and the saved-account list.
 */
package com.brabevio.sdk.oversea.core.common.entity;

/**
 * 本地保存的账号和密码
 */
public class User {
    private final String account;
    private final String pwd;

    public User(String account, String pwd) {
        this.account = account;
        this.pwd = pwd;
    }

    public String getAccount() {
        return account;
    }

    public String getPwd() {
        return pwd;
    }
}
