/*
 * Immutable description of one permission to request: its manifest name, the description and usage
 * lines shown in PermissionManager's dialog, and whether a refusal gives result 1006 instead of
 * 1005.
 */
package com.brabevio.sdk.oversea.core.permission;

/**
 * 需要申请的权限：权限名、说明、用途，necessary 为 true 时拒绝会使初始化失败
 */
public class PermissionWrapper {
    private final String permission;
    private final String desc;
    private final String usage;
    private final boolean necessary;

    public PermissionWrapper(String permission, String desc, String usage, boolean necessary) {
        this.permission = permission;
        this.desc = desc;
        this.usage = usage;
        this.necessary = necessary;
    }

    public String getPermission() {
        return permission;
    }

    public String getDesc() {
        return desc;
    }

    public String getUsage() {
        return usage;
    }

    public boolean isNecessary() {
        return necessary;
    }
}
