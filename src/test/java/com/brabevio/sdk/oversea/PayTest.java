/*
 * Covers payment against the stub server. A pay through MainAgent.pay or TSdkAPI.pay creates a
 * server order. Either the Google module completes it, with GooglePayStub deciding paid or not, or
 * a web page in TRFloatWindowActivity does. Each test logs in as guest, clears results, then
 * checks the first result that arrives: 5001 when paid, 5002 when refused or failed. The toast and
 * tracked purchases are checked too.
 */
package com.brabevio.sdk.oversea;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.brabevio.sdk.oversea.core.api.PayInfo;
import com.brabevio.sdk.oversea.core.api.TRFunctionViewType;
import com.brabevio.sdk.oversea.core.api.TSdkAPI;
import com.brabevio.sdk.oversea.core.channel.ChannelManager;
import com.brabevio.sdk.oversea.core.floatwindow.mvp.view.activity.TRFloatWindowActivity;
import com.brabevio.sdk.oversea.core.floatwindow.utils.ResourcesUtils;
import com.brabevio.sdk.oversea.core.pay.TRPayType;
import com.brabevio.sdk.oversea.stub.GooglePayStub;
import com.brabevio.sdk.oversea.stub.TrackStub;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class PayTest extends SdkTestBase {
    /**
     * userInfo with zoneID and roleName but no roleID, in the JSON form MainAgent.pay takes.
     */
    static final String USER = "{\"zoneID\":1,\"roleName\":\"Hero\"}";

    void login() {
        // JUnit makes a new instance per test, so agent starts null; the guard lets a test that
        // already started the agent log in without a second start.
        if (agent == null) {
            startAgent();
        }
        loginAsGuest();
        // Cleared so that only pay results remain for expect.
        results.clear();
    }

    void expect(int code, String msg) {
        // Checks the first result after the clear, not the latest.
        waitFor(() -> !results.isEmpty());
        assertEquals(code, results.get(0).code);
        if (msg != null) {
            assertEquals(msg, results.get(0).msg);
        }
    }

    void pay(Runnable start, int code, String msg) {
        results.clear();
        start.run();
        expect(code, msg);
    }

    static PayInfo info(String productId, String cost, String currency) {
        PayInfo p = new PayInfo();
        // pid 37 is also the value a role report puts into PayInfo in LifecycleTest.
        p.setPid(37);
        p.setSid(1);
        p.setRoleName("Hero");
        p.setProductId(productId);
        p.setCost(cost);
        p.setCurrency(currency);
        return p;
    }

    String text(String name) {
        return ResourcesUtils.getString(name, activity);
    }

    @Test
    public void mainAgentPaysWithGoogle() {
        startAgent();
        // Before login the pay is refused with 5002, and the message is toasted.
        pay(() -> agent.pay(USER, "o1", "p", 0.99), 5002, "please login first");
        assertEquals("please login first", ShadowToast.getTextOfLatestToast());
        login();
        // 0.99 -> symgp01: the server's price for it equals the cost, so the Google module is reached
        pay(() -> agent.pay(USER, "o1", "p", 0.99), 5002, "google pay: not paid");
        String order = server.lastOrderId();
        GooglePayStub.setPaid(true);
        // A paid Google purchase gives 5001 with the new order id as data; each pay makes its own
        // order.
        pay(() -> agent.pay(USER, "o2", "p", 14.99), 5001, null);
        assertNotEquals(order, server.lastOrderId());
        assertEquals(server.lastOrderId(), results.get(0).data);
        // an unknown price maps to "symgp1.5": the server knows no such product, no order
        // (a userInfo without zoneID starts nothing)
        order = server.lastOrderId();
        results.clear();
        agent.pay("{\"roleName\":\"Hero\"}", "o3", "p", 0.99);
        agent.pay(USER, "o4", "p", 1.5);
        waitFor(() -> "product not found".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(order, server.lastOrderId());
        // Neither call gives any result; the wait above is on the toast alone.
        assertEquals(0, results.size());
    }

    @Test
    public void googleCostMustMatchTheOrder() {
        login();
        GooglePayStub.setPaid(true);
        String error = text("turing_sdk_text_product_info_error");
        // A cost of 1.00 USD doesn't match the server's price for symgp01. The pay is refused with
        // the product-info error and toasted even though the Google stub would pay.
        pay(() -> TSdkAPI.getInstance().pay(TRPayType.Google, info("symgp01", "1.00", "USD")), 5002, error);
        assertEquals(error, ShadowToast.getTextOfLatestToast());
        // USD_Cent: the cost is in cents, "99" -> "0.99"; "100" -> "1.0" is not "0.99"
        pay(() -> TSdkAPI.getInstance().pay(TRPayType.Google, info("symgp01", "99", "USD_Cent")), 5001, null);
        pay(() -> TSdkAPI.getInstance().pay(TRPayType.Google, info("symgp01", "100", "USD_Cent")), 5002, error);
    }

    TRFloatWindowActivity webPay() {
        TSdkAPI.getInstance().pay(TRPayType.Web, info("symgp02", "4.99", "USD"));
        // A web pay starts TRFloatWindowActivity instead of giving a result, so the wait is for
        // that start.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        String order = server.lastOrderId();
        assertEquals(TRFunctionViewType.TRFunctionTypePay, intent.getSerializableExtra("extra_flow_view_type"));
        assertEquals(order, intent.getStringExtra("order"));
        // The page is built from the same intent, so it loads the order's URL into tr_web_view.
        TRFloatWindowActivity page = Robolectric.buildActivity(TRFloatWindowActivity.class, intent).setup().get();
        WebView web = (WebView) view(page, "tr_web_view");
        assertEquals(intent.getStringExtra("url"), shadowOf(web).getLastLoadedUrl());
        assertTrue(intent.getStringExtra("url").endsWith("order=" + order));
        // Cleared so that the result of closing the page is the first one expect sees.
        results.clear();
        return page;
    }

    @Test
    public void webPayChecksTheOrderWhenClosed() {
        login();
        TrackStub track = (TrackStub) ChannelManager.getChannel("Facebook", "TRACK");
        // paid before the game reported any role: tracked all the same
        TRFloatWindowActivity page = webPay();
        // Closing the page checks the order with the server. A paid order gives 5001, finishes the
        // page, tracks fb_mobile_purchase and toasts success.
        server.markPaid(server.lastOrderId());
        view(page, "tr_web_close").performClick();
        expect(5001, null);
        assertTrue(page.isFinishing());
        assertTrue(track.events.toString().contains("fb_mobile_purchase"));
        assertEquals(text("turing_sdk_pay_success"), ShadowToast.getTextOfLatestToast());

        agent.reportEnterZone("{\"roleName\":\"Hero\",\"roleID\":\"r1\",\"zoneID\":1}");

        page = webPay();
        // An unpaid order closes with 5002 and the pay-fail text.
        view(page, "tr_web_close").performClick();
        expect(5002, text("turing_sdk_pay_fail"));
        assertTrue(page.isFinishing());

        page = webPay();
        // Not delivered also gives 5002 but toasts the not-delivery text; across the three pages
        // only the paid one was tracked.
        server.markNotDelivered(server.lastOrderId());
        view(page, "tr_web_close").performClick();
        expect(5002, text("turing_sdk_pay_fail"));
        assertEquals(text("turing_sdk_pay_not_delivery"), ShadowToast.getTextOfLatestToast());
        assertEquals(1, track.events.stream().filter(e -> e.startsWith("fb_mobile_purchase")).count());
    }
}
