/*
 * Describes one game role by name, remark, int sid and channel_mark; sid starts at 0 and the
 * strings start at null until set.
 */
package com.brabevio.sdk.oversea.core.common.entity;

/**
 * 游戏角色信息
 */
public class RoleData {
    private String name;
    private String remark;
    private int sid;
    private String channel_mark;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getSid() {
        return sid;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    public String getChannel_mark() {
        return channel_mark;
    }

    @Override
    public String toString() {
        // With only name hero and sid 3 set, this gives RoleData{name='hero', remark='null',
        // sid=3, channel_mark='null'}.
        return "RoleData{" +
                "name='" + name + '\'' +
                ", remark='" + remark + '\'' +
                ", sid=" + sid +
                ", channel_mark='" + channel_mark + '\'' +
                '}';
    }
}
