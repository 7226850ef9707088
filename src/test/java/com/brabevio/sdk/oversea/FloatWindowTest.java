/*
 * Robolectric tests of the floating button after a guest login. They cover menu toggling, item
 * visibility from init flags, the pages each item opens, hiding on pause and through
 * showFloatStore, and absence when the suspension flag is off. They also cover repositioning on
 * rotation and email and account binding in the user center. Each test starts the SDK through the
 * shared base class and drives views by their resource id names.
 */
package com.brabevio.sdk.oversea;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.webkit.WebView;
import android.widget.TextView;

import com.brabevio.sdk.oversea.core.api.TRFunctionViewType;
import com.brabevio.sdk.oversea.core.core.SdkCoreController;
import com.brabevio.sdk.oversea.core.floatwindow.manager.AccountManager;
import com.brabevio.sdk.oversea.core.floatwindow.manager.FloatWindowManager;
import com.brabevio.sdk.oversea.core.floatwindow.mvp.view.activity.TRFloatWindowActivity;
import com.brabevio.sdk.oversea.core.floatwindow.utils.ResourcesUtils;
import com.brabevio.sdk.oversea.core.utils.ScreenUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

public class FloatWindowTest extends SdkTestBase {

    void login() {
        startAgent();
        loginAsGuest();
    }

    /**
     * Returns the visibility constant of the view with that id name in the game Activity.
     */
    int shown(String id) {
        return view(activity, id).getVisibility();
    }

    /** Taps a menu item; returns the page it starts, of the given type. */
    TRFloatWindowActivity open(String item, TRFunctionViewType type) {
        // Starting a page is asynchronous, so the test waits until the Activity records a started
        // intent.
        view(activity, item).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(type, intent.getSerializableExtra("extra_flow_view_type"));
        // Opening a page also hides the floating window.
        assertFalse(FloatWindowManager.getInstance().isShowing());
        // Builds and runs the page from the same intent so its views can be checked.
        return Robolectric.buildActivity(TRFloatWindowActivity.class, intent).setup().get();
    }

    @Test
    public void menuOpensItsPages() {
        login();
        assertTrue(FloatWindowManager.getInstance().isShowing());
        view(activity, "tr_float_button").performClick();
        assertEquals(View.VISIBLE, shown("tr_float_menu"));
        // VISIBLE is 0, so the OR equals VISIBLE only when all three items are visible; for
        // example, 0|8|0 is 8.
        assertEquals(View.VISIBLE, shown("tr_float_user") | shown("tr_float_fans") | shown("tr_float_recharge"));
        view(activity, "tr_float_button").performClick();
        assertEquals(View.GONE, shown("tr_float_menu"));

        // Finishing the user center page brings the floating window back.
        open("tr_float_user", TRFunctionViewType.TRFunctionTypeWelcome).finish();
        assertTrue(FloatWindowManager.getInstance().isShowing());
        TRFloatWindowActivity fans = open("tr_float_fans", TRFunctionViewType.TRFunctionTypeFans);
        assertTrue(SdkCoreController.fanUrl.endsWith("/fans"));
        assertEquals(SdkCoreController.fanUrl, shadowOf((WebView) view(fans, "tr_web_view")).getLastLoadedUrl());
        view(fans, "tr_web_close").performClick();
        assertTrue(fans.isFinishing());

        // Before a role has entered a zone, recharge only shows the save-pay-info toast and starts
        // no page.
        view(activity, "tr_float_recharge").performClick();
        assertEquals(ResourcesUtils.getString("turing_sdk_save_pay_info", activity), ShadowToast.getTextOfLatestToast());
        agent.reportEnterZone("{\"roleName\":\"Hero\",\"roleID\":\"r1\",\"zoneID\":1}");
        TRFloatWindowActivity pay = open("tr_float_recharge", TRFunctionViewType.TRFunctionTypePay);
        String url = shadowOf((WebView) view(pay, "tr_web_view")).getLastLoadedUrl();
        // The pay page loads a URL that ends with the order id the test server recorded last.
        assertTrue(url, url.endsWith("/pay?order=" + server.lastOrderId()));
        pay.finish();

        // onPause hides the window and onResume shows it again.
        agent.onPause();
        assertFalse(FloatWindowManager.getInstance().isShowing());
        agent.onResume();
        assertTrue(FloatWindowManager.getInstance().isShowing());
        SdkCoreController.getInstance().showFloatStore(false);
        assertFalse(FloatWindowManager.getInstance().isShowing());
        // After showFloatStore(false) the button's parent can still be found, but it is GONE.
        assertEquals(View.GONE, ((View) view(activity, "tr_float_button").getParent()).getVisibility());
    }

    @Test
    public void initFlagsTurnItemsOff() {
        // Each flag set to "0" turns its menu item off, while the menu itself still opens.
        for (String flag : new String[]{"is_user", "is_fan", "is_recharge"}) {
            server.setInitFlag(flag, "0");
        }
        login();
        view(activity, "tr_float_button").performClick();
        assertEquals(View.VISIBLE, shown("tr_float_menu"));
        // GONE is 8 and the other visibility constants are 0 and 4, so the AND equals GONE only
        // when each item is GONE; for example, 8&0&8 is 0.
        assertEquals(View.GONE, shown("tr_float_user") & shown("tr_float_fans") & shown("tr_float_recharge"));
    }

    @Test
    public void noFloatWindowWhenSuspensionOff() {
        server.setInitFlag("is_suspension", "0");
        login();
        assertFalse(FloatWindowManager.getInstance().isShowing());
        // With suspension off the button is never added, so the lookup finds nothing.
        assertNull(view(activity, "tr_float_button"));
    }

    @Test
    public void rotationMovesIt() {
        // The accelerometer is registered before login, so it already exists when the SDK starts
        // listening.
        SensorManager sensors = activity.getSystemService(SensorManager.class);
        Sensor acc = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(acc);
        login();
        ViewGroup root = (ViewGroup) view(activity, "tr_float_button").getParent();
        // Taps the root's first child; after the rotation, the final check expects the menu to be
        // GONE.
        root.getChildAt(0).performClick();
        RuntimeEnvironment.setQualifiers("+land");
        // Landscape qualifiers together with gravity along the y axis simulate turning the device.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(acc, new float[]{0, 9.8f, 0}).build());
        FrameLayout.LayoutParams at = (FrameLayout.LayoutParams) root.getLayoutParams();
        // Expects the window at the left edge, half the landscape height down; for example, a
        // height of 1080 gives 540.
        assertEquals(ScreenUtils.getScreenHeight(activity) / 2, at.topMargin);
        assertEquals(0, at.leftMargin);
        assertEquals(View.GONE, shown("tr_float_menu"));
    }

    @Test
    public void userCenterBindsEmailAndAccount() {
        login();
        String account = AccountManager.getInstance().getLoginData().getAccount();
        TRFloatWindowActivity uc = open("tr_float_user", TRFunctionViewType.TRFunctionTypeWelcome);
        assertTrue(((TextView) view(uc, "tr_uc_account")).getText().toString().contains(account));
        ((TextView) view(uc, "tr_uc_email")).setText("nobody");
        view(uc, "tr_uc_bind_email").performClick();
        // An address in an invalid form is rejected with a toast, and the page stays open.
        waitFor(() -> "invalid email".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(uc.isFinishing());
        ((TextView) view(uc, "tr_uc_email")).setText("a@b.c");
        view(uc, "tr_uc_bind_email").performClick();
        // A valid address binds, and the page then closes itself.
        waitFor(uc::isFinishing);

        uc = open("tr_float_user", TRFunctionViewType.TRFunctionTypeWelcome);
        ((TextView) view(uc, "tr_uc_email")).setText("x@b.c");
        view(uc, "tr_uc_unbind_email").performClick();
        // Unbinding an address other than the bound one fails with a toast.
        waitFor(() -> "the email is not bound to this account".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(uc.isFinishing());
        ((TextView) view(uc, "tr_uc_email")).setText("a@b.c");
        view(uc, "tr_uc_unbind_email").performClick();
        waitFor(uc::isFinishing);
        // Unbinding the bound address closes the page and shows the success toast.
        assertEquals("unbind success", ShadowToast.getTextOfLatestToast());

        uc = open("tr_float_user", TRFunctionViewType.TRFunctionTypeWelcome);
        view(uc, "tr_uc_bind_account").performClick();
        // Bind account opens a dialog whose submit button shows the bind text.
        Dialog info = shownDialog();
        assertEquals(ResourcesUtils.getString("turing_sdk_bind", activity), ((TextView) view(info, "tr_info_submit")).getText().toString());
        // nanoTime keeps the account name unique across runs against the same server.
        String name = "bound" + System.nanoTime();
        ((TextView) view(info, "tr_info_account")).setText(name);
        ((TextView) view(info, "tr_info_password")).setText("pw1");
        ((TextView) view(info, "tr_info_confirm")).setText("pw1");
        // Cleared so that has(2001) sees only results from this submit.
        results.clear();
        view(info, "tr_info_submit").performClick();
        waitFor(() -> has(2001));
        assertFalse(info.isShowing());
        // A successful bind reports 2001, closes the dialog, switches the login data to the new
        // name and records a login event last.
        assertEquals(name, AccountManager.getInstance().getLoginData().getAccount());
        assertTrue(agent.events.get(agent.events.size() - 1).startsWith("login uid="));
    }
}
