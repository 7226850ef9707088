/*
 * Shared harness for the SDK tests under Robolectric. One static stub server's URL reaches the SDK
 * through a system property. Before each test the SDK's singletons, channel modules, MainAgent
 * statics and stubs are reset. Helpers start MainAgent, log in as guest and find views by resource
 * name. Each result the SDK sends to MainAgent is copied into results on the way, and has and last
 * search it newest first. Server answers arrive off the main thread, so waitFor alternates short
 * sleeps with idling the main looper until its condition holds.
 */
package com.brabevio.sdk.oversea;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import com.brabevio.sdk.oversea.core.api.SDKResult;
import com.brabevio.sdk.oversea.core.api.TSdkCallback;
import com.brabevio.sdk.oversea.core.channel.ChannelManager;
import com.brabevio.sdk.oversea.core.core.SdkCoreController;
import com.brabevio.sdk.oversea.core.floatwindow.utils.ResourcesUtils;
import com.brabevio.sdk.oversea.stub.FacebookLoginStub;
import com.brabevio.sdk.oversea.stub.GooglePayStub;
import com.brabevio.sdk.oversea.stub.SdkServerStub;
import com.pellalix.android.ActivityManager;
import com.pellalix.channel_sdk.MainAgent;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Starts the server stand-in once, and for each test a fresh SDK, activity and MainAgent (the host's part). */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    /**
     * Static, so all subclasses share one server, and accounts and orders persist between tests.
     */
    protected static final SdkServerStub server = new SdkServerStub();
    /**
     * Each of these is set to "1" on the server before every test.
     */
    protected static final String[] FLAGS = {"is_recharge", "is_fb", "is_fan", "is_user", "is_suspension", "is_package", "is_customer"};

    static {
        try {
            // Set while the class loads, before any test creates the SDK; a failed start makes the
            // class initialisation fail.
            System.setProperty("tsdk.api_base_url", server.start());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    protected Activity activity;
    protected MainAgent agent;
    /** Every result the SDK hands the game, in order. */
    protected final List<SDKResult> results = new ArrayList<>();

    @Before
    public void freshSdk() throws Exception {
        // The SDK keeps its state in singletons: a new start of the game is a new set of them.
        for (String name : new String[]{"core.core.SdkCoreController", "core.floatwindow.manager.AccountManager",
                "core.floatwindow.manager.LoginManager", "core.floatwindow.manager.PayManager",
                "core.floatwindow.manager.FloatWindowManager", "core.permission.PermissionManager"}) {
            Class<?> c = Class.forName("com.brabevio.sdk.oversea." + name);
            for (Field f : c.getDeclaredFields()) {
                // Every static field whose type is the class itself is set to null, so nothing
                // held there survives into the next test.
                if (Modifier.isStatic(f.getModifiers()) && f.getType() == c) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
        Field modules = ChannelManager.class.getDeclaredField("modules");
        modules.setAccessible(true);
        ((Map<?, ?>) modules.get(null)).clear();
        // MainAgent keeps its login state in statics that the singleton reset does not reach.
        MainAgent.is_login = false;
        MainAgent.login_data = "";
        GooglePayStub.setPaid(false);
        FacebookLoginStub.setCancel(false);
        for (String flag : FLAGS) {
            server.setInitFlag(flag, "1");
        }
        // setup() takes the activity through create, start and resume; ActivityManager is then
        // given it as the current activity.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityManager.setActivity(activity);
    }

    protected SdkCoreController sdk() {
        return SdkCoreController.getInstance();
    }

    protected void grantPermissions() {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
    }

    /** The host loads MainAgent with the permissions granted; returns once init answered 1001. */
    protected void startAgent() {
        grantPermissions();
        createAgent();
        waitFor(() -> has(1001));
    }

    /** The host creates MainAgent; the SDK's results are recorded on their way to MainAgent. */
    protected void createAgent() {
        agent = new MainAgent();
        try {
            // Installed before onCreate so that the init result 1001 is recorded; each result is
            // still passed to the original callback, so MainAgent sees it too.
            Field field = MainAgent.class.getDeclaredField("callback");
            field.setAccessible(true);
            final TSdkCallback game = (TSdkCallback) field.get(agent);
            field.set(agent, new TSdkCallback() {
                @Override
                public void onResult(SDKResult result) {
                    results.add(result);
                    game.onResult(result);
                }
            });
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        agent.onCreate(null);
        idle();
    }

    /** The game asks for login and the player picks the guest button of the login dialog. */
    protected void loginAsGuest() {
        agent.login("");
        idle();
        view(shownDialog(), "tr_login_guest").performClick();
        waitFor(() -> has(2001));
    }

    protected boolean has(int code) {
        return last(code) != null;
    }

    protected SDKResult last(int code) {
        // Searches from the end, so the newest result with that code is returned, or null if there
        // is none.
        for (int i = results.size() - 1; i >= 0; i--) {
            if (results.get(i).code == code) {
                return results.get(i);
            }
        }
        return null;
    }

    protected static void idle() {
        // Runs every task queued on the main looper, including those posted by SDK callbacks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper while the server's answers come in, until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) {
        // 300 rounds of 10 ms give about three seconds; the sleep lets server answers arrive, and
        // idle() runs what they posted.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            idle();
        }
        // Fails with "timed out" if the condition never held.
        assertTrue("timed out", condition.getAsBoolean());
    }

    protected View view(Dialog dialog, String id) {
        // Ids are looked up by name in the test activity's resources, for a dialog or any activity
        // alike.
        return dialog.findViewById(ResourcesUtils.getID(id, activity));
    }

    protected View view(Activity screen, String id) {
        return screen.findViewById(ResourcesUtils.getID(id, activity));
    }

    protected static Dialog shownDialog() {
        // The latest dialog created, which may already be dismissed, so callers check isShowing
        // where it matters.
        return ShadowDialog.getLatestDialog();
    }
}
