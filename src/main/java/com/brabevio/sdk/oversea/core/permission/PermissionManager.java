/*
 * Singleton that asks for the permissions registered through addPermissionWarppers and reports the
 * outcome to one TSdkCallback. requestPermissions collects the ungranted ones into pending. It
 * then either answers 1005 at once or shows a dialog whose button starts the system request. The
 * Activity must forward the system result to onRequestPermissionsResult, which reads the same
 * pending list and callback, so the two calls must pair up in that order.
 */
package com.brabevio.sdk.oversea.core.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

import com.brabevio.sdk.oversea.core.api.SDKResult;
import com.brabevio.sdk.oversea.core.api.TSdkCallback;
import com.brabevio.sdk.oversea.core.floatwindow.utils.ResourcesUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 初始化时申请权限：全部已授予返回 1005；否则弹窗说明后向系统申请，必要权限全部授予 1005，否则 1006
 */
public class PermissionManager {
    private static final int REQUEST_CODE = 1005;
    private static PermissionManager instance = null;
    /**
     * Only grows; adding the same wrapper twice lists it twice in the dialog and in the request.
     */
    private final List<PermissionWrapper> wrappers = new ArrayList<>();
    /**
     * Rebuilt by each requestPermissions call and read by the next onRequestPermissionsResult.
     */
    private final List<PermissionWrapper> pending = new ArrayList<>();
    private TSdkCallback callback;

    private PermissionManager() {
    }

    public static PermissionManager getInstance() {
        synchronized (PermissionManager.class) {
            if (instance == null) {
                instance = new PermissionManager();
            }
        }
        return instance;
    }

    public void addPermissionWarppers(List<PermissionWrapper> permissionWrappers) {
        wrappers.addAll(permissionWrappers);
    }

    public void requestPermissions(final Activity activity, TSdkCallback callback) {
        this.callback = callback;
        pending.clear();
        StringBuilder message = new StringBuilder();
        for (PermissionWrapper wrapper : wrappers) {
            if (activity.checkSelfPermission(wrapper.getPermission()) != PackageManager.PERMISSION_GRANTED) {
                pending.add(wrapper);
                // Each missing permission adds its description and usage, followed by a blank
                // line; trim later removes the trailing newlines.
                message.append(wrapper.getDesc()).append('\n').append(wrapper.getUsage()).append("\n\n");
            }
        }
        if (pending.isEmpty()) {
            // With nothing missing no dialog appears; this includes the case where no wrappers
            // were added.
            callback.onResult(new SDKResult(1005, null, "permissions granted"));
            return;
        }
        final String[] permissions = new String[pending.size()];
        for (int i = 0; i < permissions.length; i++) {
            permissions[i] = pending.get(i).getPermission();
        }
        // The dialog cannot be cancelled, so its button, which starts the system request, is the
        // only way on.
        new AlertDialog.Builder(activity)
                .setTitle(ResourcesUtils.getString("turing_sdk_permission_title", activity))
                .setMessage(message.toString().trim())
                .setCancelable(false)
                .setPositiveButton(ResourcesUtils.getString("turing_sdk_permission_ok", activity), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.requestPermissions(permissions, REQUEST_CODE);
                    }
                })
                .show();
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Ignores results for other request codes, and results that arrive before any
        // requestPermissions call.
        if (requestCode != REQUEST_CODE || callback == null) {
            return;
        }
        List<String> granted = new ArrayList<>();
        // Stops at the shorter array, so a permission without a result counts as not granted.
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            }
        }
        for (PermissionWrapper wrapper : pending) {
            // Denied optional permissions are ignored, and the first denied necessary one ends
            // with 1006. For example, if pending holds storage and phone and the results are
            // {granted, denied}, the answer is 1006 when phone is necessary and 1005 when it is
            // not.
            if (wrapper.isNecessary() && !granted.contains(wrapper.getPermission())) {
                callback.onResult(new SDKResult(1006, null, "permission denied: " + wrapper.getPermission()));
                return;
            }
        }
        callback.onResult(new SDKResult(1005, null, "permissions granted"));
    }
}
