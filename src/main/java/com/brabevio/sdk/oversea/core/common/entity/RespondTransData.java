/*
 * Holds the uid and token handed to the game; toString serializes the object through Gson, which
 * omits null fields by default, so with only uid "42" set the text is {"uid":"42"}.
 */
package com.brabevio.sdk.oversea.core.common.entity;

import com.google.gson.Gson;

/**
 * 登录成功后交给游戏的数据，toString() 为 {"uid":..,"token":..}
 */
public class RespondTransData {
    private String uid;
    private String token;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
