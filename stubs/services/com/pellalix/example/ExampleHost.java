// Stand-in for a game host that loads the MainAgent plug-in (the example; not part of `mvn test`):
// starts the server stand-in, makes an activity under Robolectric, drives MainAgent as a game
// would and prints each event the host receives. Run:
// mvn -q test -Dtest=ExampleHost -Dsurefire.failIfNoSpecifiedTests=false
package com.pellalix.example;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.brabevio.sdk.oversea.stub.SdkServerStub;
import com.pellalix.android.ActivityManager;
import com.pellalix.channel_sdk.MainAgent;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ExampleHost {

    @Test
    public void run() throws Exception {
        SdkServerStub server = new SdkServerStub();
        // the SDK reads its server address when ApiUrl loads, so set it first
        System.setProperty("tsdk.api_base_url", server.start());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityManager.setActivity(activity);

        MainAgent agent = new MainAgent();
        agent.onCreate(null);
        waitFor(() -> false, 1000); // the init answer
        agent.initialize();

        agent.login("");
        Dialog loginDialog = ShadowDialog.getLatestDialog();
        int guest = activity.getResources().getIdentifier("tr_login_guest", "id", activity.getPackageName());
        loginDialog.findViewById(guest).performClick();
        waitFor(() -> agent.events.stream().anyMatch(e -> e.startsWith("login")), 10000);

        agent.reportEnterZone("{\"roleName\":\"Hero\",\"roleID\":\"r1\",\"zoneID\":1}");
        agent.pay("{\"zoneID\":1,\"roleName\":\"Hero\"}", "game-order-1", "p1", 0.99);
        waitFor(() -> server.lastOrderId() != null, 10000);
        waitFor(() -> false, 300); // the order's answer reaches the pay module

        agent.logout("");
        waitFor(() -> agent.events.stream().anyMatch(e -> e.contains("OnLogoutListener")), 10000);

        System.out.println("host received " + agent.events.size() + " events: " + agent.events);
        server.stop();
    }

    /** Idles the main looper (where network answers arrive) until the condition holds or time is up. */
    private static void waitFor(BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
