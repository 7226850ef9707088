// Stand-in for the game host's LoginData: what a channel hands the host on login.
package com.pellalix.channel;

public class LoginData {
    private String accountID;
    private String token;

    public String getAccountID() {
        return accountID;
    }

    public void setAccountID(String accountID) {
        this.accountID = accountID;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
