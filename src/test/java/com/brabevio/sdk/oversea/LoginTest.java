/*
 * Drives the login dialogs as a player would: each test opens LoginDialog through MainAgent.login,
 * types into EditTexts and clicks views found by resource name, then waits for result codes
 * recorded by SdkTestBase. Accounts are made on the shared stub server, either directly by
 * serverAccount or through the register dialog. name() keeps every account unique, so tests never
 * collide. Assertions check three places together: SDK results (2001 login, 2002 failure, 2011 and
 * 2012 for accepted and refused registration, 2010 logout), MainAgent's event list, and the
 * SharedPreferences that hold login type, last account and saved passwords.
 */
package com.brabevio.sdk.oversea;

import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brabevio.sdk.oversea.core.api.InternalAPI;
import com.brabevio.sdk.oversea.core.api.SDKResult;
import com.brabevio.sdk.oversea.core.api.TSdkAPI;
import com.brabevio.sdk.oversea.core.channel.ChannelManager;
import com.brabevio.sdk.oversea.core.floatwindow.dialog.LoadingDialog;
import com.brabevio.sdk.oversea.core.floatwindow.manager.AccountManager;
import com.brabevio.sdk.oversea.core.floatwindow.manager.FloatWindowManager;
import com.brabevio.sdk.oversea.core.floatwindow.mvp.view.dialog.InfoDialog;
import com.brabevio.sdk.oversea.core.floatwindow.mvp.view.dialog.LoginDialog;
import com.brabevio.sdk.oversea.core.floatwindow.mvp.view.dialog.LoginResultDialog;
import com.brabevio.sdk.oversea.core.floatwindow.popup.AccountListWindow;
import com.brabevio.sdk.oversea.core.floatwindow.utils.ResourcesUtils;
import com.brabevio.sdk.oversea.core.http.ApiUrl;
import com.brabevio.sdk.oversea.core.http.callback.ApiCallback;
import com.brabevio.sdk.oversea.core.http.entity.ResponseDate;
import com.brabevio.sdk.oversea.stub.FacebookLoginStub;
import com.brabevio.sdk.oversea.stub.TrackStub;
import com.pellalix.channel_sdk.MainAgent;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** Jobs 2-11: login by account, register, guest, Facebook, automatic, cached; saved accounts; logout, switch, exit. */
public class LoginTest extends SdkTestBase {
    /**
     * The event MainAgent records when the SDK reports a logout to the game; the logout and switch
     * tests compare the last event with it.
     */
    private static final String LOGOUT = "callFunc {\"funcName\":\"OnLogoutListener\"}";

    private static String name() {
        // nanoTime keeps each name unique, since the server keeps accounts across tests and
        // refuses a taken name.
        return "t2u" + System.nanoTime();
    }

    /** Creates the account on the server only (nothing saved on the device); returns its uid. */
    private String serverAccount(String acc, String pwd) throws Exception {
        HashMap<String, String> p = new HashMap<>();
        p.put("act", acc);
        p.put("pwd", pwd);
        // A one-slot array lets the anonymous callback hand back its value; null means no answer
        // yet.
        String[] data = new String[1];
        InternalAPI.postRequest(ApiUrl.API_USER_REGISTER, p, new ApiCallback() {
            public void onSuccess(int code, ResponseDate r) {
                data[0] = r.getDate();
            }

            public void onFailure(Throwable t) {
                // A failure still ends the wait, but "{}" has no uid, so getString below throws
                // and the test fails there.
                data[0] = "{}";
            }
        });
        waitFor(() -> data[0] != null);
        return new JSONObject(data[0]).getString("uid");
    }

    private Dialog openLogin() {
        // idle() lets the SDK show its dialog before shownDialog looks it up.
        agent.login("");
        idle();
        Dialog d = shownDialog();
        assertTrue(d instanceof LoginDialog && d.isShowing());
        return d;
    }

    private void type(Dialog d, String id, String text) {
        ((EditText) view(d, id)).setText(text);
    }

    /** Clicks and waits for the result code the click must give (results are cleared first). */
    private void click(Dialog d, String id, int code) {
        // Cleared first, so has(code) cannot be met by a result from an earlier step.
        results.clear();
        view(d, id).performClick();
        waitFor(() -> has(code));
    }

    private void fillInfo(Dialog info, String acc, String pwd, String confirm) {
        type(info, "tr_info_account", acc);
        type(info, "tr_info_password", pwd);
        type(info, "tr_info_confirm", confirm);
    }

    /** Registers a new account through LoginDialog -> InfoDialog, which logs it in. */
    private String register() {
        Dialog login = openLogin();
        // The register button replaces LoginDialog with InfoDialog, which then becomes the latest
        // dialog.
        view(login, "tr_login_register").performClick();
        Dialog info = shownDialog();
        String acc = name();
        fillInfo(info, acc, "pw", "pw");
        // The helper waits for 2001, not 2011, because a successful registration also logs the new
        // account in.
        click(info, "tr_info_submit", 2001);
        return acc;
    }

    private String lastEvent() {
        // Throws if no event has been recorded yet.
        return agent.events.get(agent.events.size() - 1);
    }

    private String uid(SDKResult r) throws Exception {
        return new JSONObject(r.data).getString("uid");
    }

    private static boolean shown(Class<?> type) {
        // Scans every dialog shown, not just the latest, because both the loading dialog and the
        // login dialog may have been created.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(d)) {
                return true;
            }
        }
        return false;
    }

    private String welcome() {
        Dialog d = shownDialog();
        // After a login the latest dialog is the welcome dialog; its text names the account or the
        // Facebook display name.
        assertTrue(d instanceof LoginResultDialog && d.isShowing());
        return ((TextView) view(d, "tr_result_welcome")).getText().toString();
    }

    @Test
    public void accountLoginAndWrongPassword() throws Exception {
        startAgent();
        String acc = name();
        String uid = serverAccount(acc, "right");
        Dialog login = openLogin();
        type(login, "tr_login_account", acc);
        type(login, "tr_login_password", "wrong");
        // A wrong password gives 2002 and toasts its message. Nothing is logged in or saved, and
        // the dialog stays open for another try.
        click(login, "tr_login_submit", 2002);
        assertEquals(last(2002).msg, ShadowToast.getTextOfLatestToast());
        assertTrue(agent.events.stream().noneMatch(e -> e.startsWith("login")));
        assertNull(AccountManager.getInstance().getUser(acc));
        assertTrue(login.isShowing());

        type(login, "tr_login_password", "right");
        click(login, "tr_login_submit", 2001);
        // The login event carries the server's uid and a token of word characters.
        assertTrue(lastEvent().matches("login uid=" + uid + " token=\\w+"));
        assertFalse(login.isShowing());
        assertTrue(welcome().contains(acc));
        assertTrue(FloatWindowManager.getInstance().isShowing());
        // login_type 1 marks an account login; late_account and the saved password are what the
        // auto-login tests below place in the preferences.
        assertEquals(1, sdk().configStore.getInt("login_type", 0));
        assertEquals(acc, sdk().configStore.getString("late_account"));
        assertEquals("right", AccountManager.getInstance().getUser(acc).getPwd());
    }

    @Test
    public void registerRefusalsThenLogin() throws Exception {
        startAgent();
        String taken = name();
        serverAccount(taken, "pw");
        Dialog login = openLogin();
        view(login, "tr_login_register").performClick();
        Dialog info = shownDialog();
        assertTrue(info instanceof InfoDialog && info.isShowing() && !login.isShowing());
        String acc = name();
        // password != confirm: refused on the device, no request (else acc would be taken below)
        fillInfo(info, acc, "pw", "other");
        view(info, "tr_info_submit").performClick();
        // Checked right after the click, with no wait, because the mismatch is refused on the
        // device.
        assertEquals(ResourcesUtils.getString("turing_sdk_pwd_not_same", activity), ShadowToast.getTextOfLatestToast());
        fillInfo(info, "", "pw", "pw");
        // An empty account is refused with 2012, and its message is toasted.
        click(info, "tr_info_submit", 2012);
        assertEquals(last(2012).msg, ShadowToast.getTextOfLatestToast());
        fillInfo(info, taken, "pw", "pw");
        click(info, "tr_info_submit", 2012);
        // A taken name is refused with the server's message.
        assertEquals("account already exists", ShadowToast.getTextOfLatestToast());
        assertTrue(agent.events.stream().noneMatch(e -> e.startsWith("login")));

        fillInfo(info, acc, "pw", "pw");
        click(info, "tr_info_submit", 2001);
        // A successful registration gives 2011 as well as the 2001 of the login that follows.
        assertTrue(has(2011));
        assertTrue(lastEvent().startsWith("login uid=" + uid(last(2001)) + " token="));
        assertFalse(info.isShowing());
        assertTrue(welcome().contains(acc));
        assertTrue(TSdkAPI.getInstance().isLogin() && FloatWindowManager.getInstance().isShowing());
        assertEquals(1, sdk().configStore.getInt("login_type", 0));
        assertEquals("pw", AccountManager.getInstance().getUser(acc).getPwd());
    }

    @Test
    public void guestIsTrackedOnceAndKeptForTheDevice() throws Exception {
        startAgent();
        TrackStub fb = (TrackStub) ChannelManager.getChannel("Facebook", "TRACK");
        TrackStub ko = (TrackStub) ChannelManager.getChannel("Kochava", "TRACK");
        click(openLogin(), "tr_login_guest", 2001);
        String uid = uid(last(2001));
        assertTrue(lastEvent().startsWith("login uid=" + uid + " token="));
        // login_type 2 marks a guest login.
        assertEquals(2, sdk().configStore.getInt("login_type", 0));
        // A new guest is tracked as a registration on both Facebook and Kochava.
        assertTrue(fb.events.get(fb.events.size() - 1).startsWith("fb_mobile_complete_registration"));
        assertTrue(ko.events.get(ko.events.size() - 1).startsWith("NewUsers"));
        List<String> tracked = new ArrayList<>(fb.events);

        agent.logout("");
        click(openLogin(), "tr_login_guest", 2001);
        // The second guest login reuses the same uid and tracks nothing new on Facebook, so the
        // guest is kept for the device.
        assertEquals(uid, uid(last(2001)));
        assertTrue(lastEvent().startsWith("login uid=" + uid + " token="));
        assertEquals(tracked, fb.events);
    }

    @Test
    public void facebookLoginCancelAndMissingChannel() throws Exception {
        startAgent();
        Dialog login = openLogin();
        FacebookLoginStub.setCancel(true);
        // A cancelled Facebook sign-in gives 2002 with the cancel text, toasts it and logs nothing
        // in.
        click(login, "tr_login_facebook", 2002);
        String cancel = ResourcesUtils.getString("turing_sdk_login_cancel", activity);
        assertEquals(cancel, last(2002).msg);
        assertEquals(cancel, ShadowToast.getTextOfLatestToast());
        assertTrue(agent.events.stream().noneMatch(e -> e.startsWith("login")));

        FacebookLoginStub.setCancel(false);
        // signIn sets the Facebook user the stub returns; nanoTime keeps its id unique across
        // tests.
        FacebookLoginStub.signIn("fb" + System.nanoTime(), "Fb Player");
        click(login, "tr_login_facebook", 2001);
        assertTrue(lastEvent().startsWith("login uid=" + uid(last(2001)) + " token="));
        assertTrue(welcome().contains("Fb Player"));
        // login_type 3 marks a Facebook login.
        assertEquals(3, sdk().configStore.getInt("login_type", 0));

        List<SDKResult> got = new ArrayList<>();
        // got is read without waiting, so the callback must fire before loginWithChannel returns;
        // an unknown channel name gives 2002.
        sdk().loginWithChannel(activity, "Twitter", got::add);
        assertEquals(2002, got.get(0).code);
        assertEquals("Unsupported login channel: Twitter", got.get(0).msg);
    }

    /** A later start: the saved login type and account are there before the SDK starts. */
    private void laterStart(int loginType, String acc, String pwd) {
        // tr_sdk_config holds login_type and late_account, and tr_sdk_account_list maps an account
        // to its password; commit() writes them synchronously before startAgent.
        activity.getSharedPreferences("tr_sdk_config", 0).edit().putInt("login_type", loginType).putString("late_account", acc).commit();
        if (pwd != null) {
            activity.getSharedPreferences("tr_sdk_account_list", 0).edit().putString(acc, pwd).commit();
        }
        startAgent();
        agent.login("");
        idle();
        // With a saved login type, login() first shows a loading dialog. The wait ends either on
        // success or when the login dialog appears instead.
        assertTrue(shown(LoadingDialog.class));
        waitFor(() -> has(2001) || shown(LoginDialog.class));
    }

    private void assertAutoLoggedIn(int loginType) throws Exception {
        assertFalse(shown(LoginDialog.class));
        assertTrue(lastEvent().startsWith("login uid=" + uid(last(2001)) + " token="));
        assertTrue(TSdkAPI.getInstance().isLogin());
        assertEquals(loginType, sdk().configStore.getInt("login_type", 0));
    }

    @Test
    public void autoLoginByAccount() throws Exception {
        String acc = name();
        String uid = serverAccount(acc, "pw");
        // Type 1 logs in with the saved password, and the uid must be the one the server gave at
        // registration.
        laterStart(1, acc, "pw");
        assertAutoLoggedIn(1);
        assertEquals(uid, uid(last(2001)));
    }

    @Test
    public void autoLoginAsGuest() throws Exception {
        // Guest (2) and Facebook (3) auto-login are given no saved account or password.
        laterStart(2, "", null);
        assertAutoLoggedIn(2);
    }

    @Test
    public void autoLoginByFacebook() throws Exception {
        laterStart(3, "", null);
        assertAutoLoggedIn(3);
    }

    @Test
    public void autoLoginFailureShowsLoginDialog() throws Exception {
        String acc = name();
        serverAccount(acc, "pw");
        // The saved password differs from the server's, so auto-login falls back to the login
        // dialog with no 2001, no login state and no login event.
        laterStart(1, acc, "changed");
        assertTrue(shownDialog() instanceof LoginDialog && shownDialog().isShowing());
        assertFalse(has(2001) || TSdkAPI.getInstance().isLogin());
        assertTrue(agent.events.stream().noneMatch(e -> e.startsWith("login")));
    }

    @Test
    public void cachedLoginThenLogout() {
        startAgent();
        register();
        String event = lastEvent();
        int events = agent.events.size();
        results.clear();
        // With the server down, the second login() is answered from the cached login: one more
        // event equal to the last and no SDK result at all.
        server.setDown(true);
        try {
            agent.login("");
            idle();
        } finally {
            // Restored in finally, so a failure here cannot leave the shared server down for later
            // tests.
            server.setDown(false);
        }
        assertEquals(events + 1, agent.events.size());
        assertEquals(event, lastEvent());
        assertTrue(results.isEmpty());

        agent.logout("");
        idle();
        assertTrue(has(2010));
        assertEquals(LOGOUT, lastEvent());
        assertFalse(FloatWindowManager.getInstance().isShowing() || TSdkAPI.getInstance().isLogin());
        // login_type 1 is still saved, but after a logout the dialog is shown
        assertEquals(1, sdk().configStore.getInt("login_type", 0));
        openLogin();
    }

    @Test
    public void savedAccountsPickAndDelete() throws Exception {
        // Two accounts are saved before start, so the account popup lists two rows.
        activity.getSharedPreferences("tr_sdk_account_list", 0).edit().putString("saved1", "p1").putString("saved2", "p2").commit();
        startAgent();
        LoginDialog login = (LoginDialog) openLogin();
        view(login, "tr_login_arrow").performClick();
        idle();
        AccountListWindow window = login.accountWindow;
        // listView is private, so it is read by reflection from the popup the arrow opened.
        Field f = AccountListWindow.class.getDeclaredField("listView");
        f.setAccessible(true);
        ListView list = (ListView) f.get(window);
        assertEquals(2, list.getAdapter().getCount());
        // The row order follows AccountManager.getAllUsers, which is not fixed, so the index of
        // saved2 is looked up rather than assumed.
        int second = AccountManager.getInstance().getAllUsers().get(0).getAccount().equals("saved2") ? 0 : 1;
        // Picking a row fills both the account and the password field.
        list.performItemClick(null, second, second);
        assertEquals("saved2", ((EditText) view(login, "tr_login_account")).getText().toString());
        assertEquals("p2", ((EditText) view(login, "tr_login_password")).getText().toString());

        view(login, "tr_login_arrow").performClick();
        // A new click on the arrow gives a new accountWindow, so the list is read again from it.
        list = (ListView) f.get(login.accountWindow);
        // getView builds a fresh row for saved2; its delete button removes the account from the
        // adapter and from AccountManager.
        list.getAdapter().getView(second, null, list).findViewById(ResourcesUtils.getID("tr_item_delete", activity)).performClick();
        assertEquals(1, list.getAdapter().getCount());
        assertNull(AccountManager.getInstance().getUser("saved2"));
        assertEquals("saved1", AccountManager.getInstance().getAllUsers().get(0).getAccount());
    }

    @Test
    public void switchAccount() {
        startAgent();
        TSdkAPI.getInstance().userSwitch();
        // With no one logged in, switch gives 2005 and not 2004.
        assertTrue(has(2005));
        assertFalse(has(2004));
        register();
        TSdkAPI.getInstance().userSwitch();
        idle();
        // After a login, switch gives 2004, reports a logout to the game and reopens the login
        // dialog, with every login flag cleared.
        assertTrue(has(2004));
        assertEquals(LOGOUT, lastEvent());
        assertTrue(shownDialog() instanceof LoginDialog && shownDialog().isShowing());
        assertFalse(FloatWindowManager.getInstance().isShowing() || TSdkAPI.getInstance().isLogin() || MainAgent.is_login);
    }

    @Test
    public void exitConfirmGives1003AndClearsLogin() {
        startAgent();
        register();
        agent.exit();
        idle();
        AlertDialog confirm = (AlertDialog) shownDialog();
        List<SDKResult> got = new ArrayList<>();
        // Replacing the SDK callback sends the exit result to got instead of MainAgent, so results
        // never sees it.
        sdk().callback = got::add;
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Confirming exit gives 1003 and ends the login.
        assertEquals(1003, got.get(0).code);
        assertFalse(TSdkAPI.getInstance().isLogin());
    }
}
