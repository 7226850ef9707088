/*
 * Mutable holder for one payment request: two int ids, pid and sid, and string fields for remark,
 * role name, channel mark, currency, product name, product id and cost, each written and read
 * through its own accessor. toString renders all nine fields on one line.
 */
package com.brabevio.sdk.oversea.core.api;

/**
 * 支付信息
 */
public class PayInfo {
    private int pid;
    private int sid;
    private String remark;
    private String roleName;
    private String channel_mark;
    private String currency;
    private String productName;
    private String productId;
    /**
     * Cost is kept as text; nothing here parses or checks it, so whatever format the caller sets
     * is passed through unchanged.
     */
    private String cost;

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public int getSid() {
        return sid;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getChannel_mark() {
        return channel_mark;
    }

    public void setChannel_mark(String channel_mark) {
        this.channel_mark = channel_mark;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getCost() {
        return cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and unset ones print as null, so a fresh
        // object gives pid=0, sid=0, remark='null' and so on.
        return "PayInfo{" +
                "pid=" + pid +
                ", sid=" + sid +
                ", remark='" + remark + '\'' +
                ", roleName='" + roleName + '\'' +
                ", channel_mark='" + channel_mark + '\'' +
                ", currency='" + currency + '\'' +
                ", productName='" + productName + '\'' +
                ", productId='" + productId + '\'' +
                ", cost='" + cost + '\'' +
                '}';
    }
}
