/*
 * Mutable holder for one payment order: identifiers, a url, the user's uid and token, product
 * details, amount and currency, two int codes and a branch flag. Nothing is validated or derived,
 * so unset strings stay null, the ints stay 0 and branch stays false. Getters and setters map
 * one-to-one onto the fields, and toString renders all eleven of them.
 */
package com.brabevio.sdk.oversea.core.common.entity;

public class OrderData {
    private String order_id;
    private String url;
    private String uid;
    private String token;
    private int type;
    private String product_id;
    private String product_name;
    /**
     * Amount is kept as text exactly as set; no numeric parsing or rounding happens here.
     */
    private String amount;
    private String currency;
    private int pid;

    public boolean isBranch() {
        return branch;
    }

    public void setBranch(boolean branch) {
        this.branch = branch;
    }

    /**
     * Declared after its accessors, but like the other fields it starts at the default value,
     * false.
     */
    private boolean branch;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes while type, pid and branch are not, and an
        // unset string prints as 'null', e.g. a fresh object gives order_id='null', ..., type=0,
        // ..., pid=0, branch=false.
        return "OrderData{" +
                "order_id='" + order_id + '\'' +
                ", url='" + url + '\'' +
                ", uid='" + uid + '\'' +
                ", token='" + token + '\'' +
                ", type=" + type +
                ", product_id='" + product_id + '\'' +
                ", product_name='" + product_name + '\'' +
                ", amount='" + amount + '\'' +
                ", currency='" + currency + '\'' +
                ", pid=" + pid +
                ", branch=" + branch +
                '}';
    }
}
