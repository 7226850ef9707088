/*
 * Keeps the signed-in session data and a local list of remembered accounts, each stored as an
 * account-to-password pair in a dedicated preferences store. saveAccount also records the most
 * recent account in the SDK's shared config store, which LoginManager.autoLogin reads back and
 * resolves through getUser. Login data set here is later read by PayManager when it creates
 * orders.
 */
package com.brabevio.sdk.oversea.core.floatwindow.manager;

import com.google.gson.Gson;
import com.brabevio.sdk.oversea.core.common.SPKeyConstants;
import com.brabevio.sdk.oversea.core.common.entity.LoginDate;
import com.brabevio.sdk.oversea.core.common.entity.User;
import com.brabevio.sdk.oversea.core.common.entity.UserDate;
import com.brabevio.sdk.oversea.core.core.SdkCoreController;
import com.brabevio.sdk.oversea.core.floatwindow.utils.ConfigPrefs;
import com.brabevio.sdk.oversea.core.utils.LogUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public class AccountManager {
    private static AccountManager instance;
    private LoginDate loginData = null;
    private UserDate userData = null;

    private Gson gson = new Gson();
    /**
     * Built when the singleton is first created, so SdkCoreController must already hold its
     * activity by the first getInstance call; keys are account names and values are passwords.
     */
    private ConfigPrefs accountStore = new ConfigPrefs(SdkCoreController.getInstance().activity, SPKeyConstants.TR_SDK_ACCOUNT_LIST);

    private AccountManager() {
    }

    /**
     * Lazily creates the single instance; the lock is taken on every call, not only the first.
     */
    public static AccountManager getInstance() {
        synchronized (AccountManager.class) {
            if (instance == null) {
                instance = new AccountManager();
            }
        }
        return instance;
    }

    public LoginDate setLoginData(LoginDate loginData) {
        this.loginData = loginData;
        return this.loginData;
    }

    public UserDate parseUserData(String user) {
        userData = gson.fromJson(user, UserDate.class);
        return userData;
    }

    /**
     * Besides storing the pair, marks this account as the latest one, which autoLogin uses as its
     * lookup key.
     */
    public void saveAccount(String account, String pwd) {
        accountStore.putString(account, pwd);
        SdkCoreController.getInstance().configStore.putString(SPKeyConstants.TR_SDK_LATE_ACCOUNT, account);
    }

    public LoginDate getLoginData() {
        return loginData;
    }

    /**
     * Removes only the stored pair; the latest-account key written by saveAccount is left as is,
     * so an autoLogin for a removed account finds no user and fails.
     */
    public void removeAccount(String account) {
        if (accountStore.contains(account)) {
            accountStore.remove(account);
            LogUtils.d("updateAccountList before,remove  -- >" + account);
        }
    }

    /**
     * Linear scan of all stored entries for an exact key match; returns null when the store yields
     * no map or the account is absent.
     */
    public User getUser(String account) {
        Map<String, String> usersMap = (Map<String, String>) accountStore.getAll();
        if (usersMap != null) {
            Iterator<Map.Entry<String, String>> iterator = usersMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                if (entry.getKey().equals(account)) {
                    return new User(entry.getKey(), entry.getValue());
                }
            }
        }
        return null;
    }

    /**
     * Builds one User per stored entry, in the store's map iteration order; an empty store gives
     * an empty list.
     */
    public ArrayList<User> getAllUsers() {
        ArrayList<User> infos = new ArrayList<>();
        Map<String, String> usersMap = (Map<String, String>) accountStore.getAll();
        Iterator<Map.Entry<String, String>> iterator = usersMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            String account = entry.getKey();
            String pwd = entry.getValue();
            User info = new User(account, pwd);
            infos.add(info);
        }
        return infos;
    }
}
