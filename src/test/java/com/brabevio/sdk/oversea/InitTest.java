/*
 * Robolectric tests of SDK startup. They cover the permission dialog and system request, the init
 * request and the feature flags it sets, and result codes 1001, 1002 and 1006. They also cover
 * reading channel configuration files, the loading dialog, the screen-state receivers, and
 * retrying init after a server failure.
 */
package com.brabevio.sdk.oversea;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.brabevio.sdk.oversea.core.core.SdkCoreController;
import com.brabevio.sdk.oversea.core.floatwindow.utils.ResourcesUtils;
import com.brabevio.sdk.oversea.core.receiver.ScreenStateReceiver;
import com.kochava.base.Tracker;
import com.pellalix.channel_sdk.MainAgent;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

public class InitTest extends SdkTestBase {
    /**
     * Shorthands for the grant results passed to onRequestPermissionsResult.
     */
    private static final int OK = PackageManager.PERMISSION_GRANTED, NO = PackageManager.PERMISSION_DENIED;

    /**
     * Checks that the dialog lists storage and phone, each with its description formatted with the
     * app label and its usage text, then presses the button and returns the system request it
     * started.
     */
    private PermissionsRequest confirmPermissionDialog() {
        AlertDialog dialog = (AlertDialog) shownDialog();
        String message = shadowOf(dialog).getMessage().toString();
        String app = activity.getApplicationInfo().loadLabel(activity.getPackageManager()).toString();
        for (String p : new String[]{"storage", "phone"}) {
            // The description resources take the app label as a String.format argument, so the
            // check formats them the same way.
            assertTrue(message, message.contains(String.format(ResourcesUtils.getString("turing_sdk_permission_" + p + "_desc", activity), app)));
            assertTrue(message, message.contains(ResourcesUtils.getString("turing_sdk_permission_" + p + "_usage", activity)));
        }
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        return shadowOf(activity).getLastRequestedPermission();
    }

    @Test
    public void permissionDialogThenInitFetchesFlags() {
        server.setInitFlag("is_fb", "0");
        server.setInitFlag("is_fan", "2");
        // null removes the flag from the init answer.
        server.setInitFlag("is_user", null); // absent from the answer
        // Set to false first, so the asserts below show that init turned them on.
        SdkCoreController.fanEnabled = SdkCoreController.userEnabled = false;
        createAgent();
        PermissionsRequest request = confirmPermissionDialog();
        // Storage comes before phone, the order in which PermissionManager found them missing.
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE}, request.requestedPermissions);
        // Init waits for the permission result, so there is no 1001 yet.
        assertFalse(has(1001));
        agent.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{OK, OK});
        waitFor(() -> has(1001));
        assertFalse(SdkCoreController.fbEnabled);
        // "2" and an absent flag both enable their feature, while "0" disables it.
        assertTrue(SdkCoreController.fanEnabled);
        assertTrue(SdkCoreController.userEnabled);
        agent.initialize();
        // initialize, called after init, reports itself as the first recorded event.
        assertEquals("initialized true", agent.events.get(0));
    }

    @Test
    public void refusedNecessaryPermissionGives1006() {
        createAgent();
        PermissionsRequest request = confirmPermissionDialog();
        // Phone is refused; because it is necessary, the result is 1006 and init never reports
        // 1001.
        agent.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{OK, NO});
        idle();
        assertTrue(has(1006));
        assertFalse(has(1001));
    }

    @Test
    public void grantedStartReadsChannelConfigsAndRegistersReceiver() {
        Tracker.configure(null);
        startAgent();
        // All permissions are already granted, so no dialog is shown.
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(sdk().hasChannel("Kochava", "CORE"));
        // a channel in two files: the last file's entry replaces the whole entry
        assertTrue(sdk().hasChannel("Kochava", "TRACK"));
        assertTrue(sdk().hasChannel("Dup", "TRACK"));
        assertFalse(sdk().hasChannel("Dup", "LOGIN"));
        // tsdk_channel_config_x.txt does not match the name pattern
        assertFalse(sdk().hasChannel("Ignored", "TRACK"));
        // The Tracker configuration takes its appGuid from the string resources.
        assertEquals(ResourcesUtils.getString("kochava_app_guid", activity), Tracker.getConfiguration().appGuid);
        sdk().showLoadingDialog();
        // The loading dialog uses the layout that holds tr_loading_message.
        assertNotNull(view(shownDialog(), "tr_loading_message"));
        ShadowApplication app = shadowOf(activity.getApplication());
        for (String action : new String[]{Intent.ACTION_SCREEN_ON, Intent.ACTION_SCREEN_OFF, Intent.ACTION_USER_PRESENT}) {
            assertTrue(action, app.hasReceiverForIntent(new Intent(action)));
            // Each broadcast is delivered and the looper is run, so the receiver handles it within
            // the test.
            activity.sendBroadcast(new Intent(action));
            idle();
        }
    }

    private long count(int code) {
        // Counts the reported results with the given code, to assert how often that code arrived.
        return results.stream().filter(r -> r.code == code).count();
    }

    @Test
    public void serverDownGives1002AndInitIsRetriedLater() throws Exception {
        server.setDown(true);
        try {
            grantPermissions();
            createAgent();
            // A failed init request reports 1002.
            waitFor(() -> has(1002));
            // the retry waits for its delay: no new request meanwhile
            for (int i = 0; i < 30; i++) {
                Thread.sleep(10);
                idle();
            }
            // About 300 ms of real time with the looper idled still leaves a single 1002, because
            // the retry is delayed.
            assertEquals(1, count(1002));
            // Advancing the main looper clock by the retry delay triggers the next attempt, which
            // fails again.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(MainAgent.INIT_RETRY_DELAY_MS));
            waitFor(() -> count(1002) > 1);
            assertFalse(has(1001));
            server.setDown(false);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(MainAgent.INIT_RETRY_DELAY_MS));
            // Once the server is up, the next retry succeeds with 1001.
            waitFor(() -> has(1001));
            // each init ran again, yet the screen receiver is registered once
            assertEquals(1, shadowOf(activity.getApplication()).getRegisteredReceivers().stream()
                    .filter(r -> r.broadcastReceiver instanceof ScreenStateReceiver).count());
        } finally {
            // Resets the server even when an assert fails, so later tests see it up.
            server.setDown(false);
        }
    }
}
