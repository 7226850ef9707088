/*
 * Checks how host lifecycle calls made through MainAgent reach the SDK's modules once startAgent
 * has run. Activity results pass from one CORE module to the next until one consumes them. Pause
 * and resume hide and show the float window. Destroy releases the window, the screen-off receiver
 * and every core. Tracking reaches only the named channel's TRACK module, and role reports fill
 * the shared PayInfo. RecordingCore's static list is the state the tests share, so each test
 * clears it before the part it checks.
 */
package com.brabevio.sdk.oversea;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.brabevio.sdk.oversea.core.api.PayInfo;
import com.brabevio.sdk.oversea.core.api.TSdkAPI;
import com.brabevio.sdk.oversea.core.api.TSdkCallback;
import com.brabevio.sdk.oversea.core.channel.ChannelManager;
import com.brabevio.sdk.oversea.core.channel.TRChannelType;
import com.brabevio.sdk.oversea.core.core.SdkAbsCore;
import com.brabevio.sdk.oversea.core.floatwindow.manager.FloatWindowManager;
import com.brabevio.sdk.oversea.core.floatwindow.manager.PayManager;
import com.brabevio.sdk.oversea.stub.TrackStub;
import com.pellalix.channel.ConfigHelper;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class LifecycleTest extends SdkTestBase {
    /** A CORE module (channels Test and Test2 in src/test/assets) that records what reaches it; it consumes code 7. */
    public static class RecordingCore extends SdkAbsCore {
        /**
         * Static, so every RecordingCore instance the channels create writes to one list; the list
         * outlives each test, which is why the tests clear it first.
         */
        static final List<String> calls = new ArrayList<>();

        @Override
        public void init(Activity activity, int platformId, String channelMark, TSdkCallback callback) {
        }

        @Override
        public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
            calls.add("result " + requestCode);
            // Only 7 is consumed: 5 reaches both cores, while 7 stops at the first, so "result 7"
            // is recorded once.
            return requestCode == 7;
        }

        @Override
        public void dispose() {
            calls.add("dispose");
        }
    }

    @Test
    public void activityResultsReachCoresUntilOneConsumes() {
        startAgent();
        RecordingCore.calls.clear();
        // The expected list has no entry for 181, 182 or 183, so those codes never reach either
        // RecordingCore.
        for (int code : new int[]{5, 181, 182, 183, 7}) {
            agent.onActivityResult(code, Activity.RESULT_OK, null);
        }
        assertEquals(Arrays.asList("result 5", "result 5", "result 7"), RecordingCore.calls);
    }

    @Test
    public void pauseResumeAndDestroyAfterLogin() {
        startAgent();
        loginAsGuest();
        FloatWindowManager floatWindow = FloatWindowManager.getInstance();
        assertTrue(floatWindow.isShowing());
        agent.onPause();
        assertFalse(floatWindow.isShowing());
        agent.onResume();
        assertTrue(floatWindow.isShowing());

        RecordingCore.calls.clear();
        TSdkAPI.getInstance().onDestory();
        assertFalse(floatWindow.isShowing());
        assertFalse(shadowOf(activity.getApplication()).hasReceiverForIntent(new Intent(Intent.ACTION_SCREEN_OFF)));
        // One dispose for each of the two CORE modules.
        assertEquals(Arrays.asList("dispose", "dispose"), RecordingCore.calls);
        // a second release finds no receiver left to unregister
        sdk().dispose();
    }

    @Test
    public void trackingReachesThatChannelsTrackModule() {
        startAgent();
        TSdkAPI.getInstance().eventTracking(TRChannelType.Kochava, "level", Map.of("lv", 9));
        // The event reaches Kochava's TRACK module as "name {map}", and Facebook's module stays
        // empty.
        assertEquals(List.of("level {lv=9}"), ((TrackStub) ChannelManager.getChannel("Kochava", "TRACK")).events);
        assertEquals(List.of(), ((TrackStub) ChannelManager.getChannel("Facebook", "TRACK")).events);
    }

    @Test
    public void roleReportsKeepPayInfoAndChannelId() {
        startAgent();
        agent.reportEnterZone("{\"roleName\":\"Hero\",\"roleID\":\"\",\"zoneID\":3}");
        PayInfo info = PayManager.getInstance().getPayInfo();
        assertEquals(3, info.getSid());
        assertEquals(37, info.getPid());
        assertEquals("Hero", info.getRoleName());
        // With an empty roleID the remark is "a"; a non-empty roleID becomes the remark, as the
        // next report shows.
        assertEquals("a", info.getRemark());
        agent.reportEnterZone("{\"roleName\":\"Mage\",\"roleID\":\"r9\",\"zoneID\":4}");
        assertEquals("r9", PayManager.getInstance().getPayInfo().getRemark());
        info = PayManager.getInstance().getPayInfo();
        agent.reportLevelUp("{\"roleName\":\"Mage\",\"roleID\":\"r9\",\"zoneID\":5}");
        // reportLevelUp keeps the same PayInfo object and leaves sid at 4, although the report
        // says zoneID 5.
        assertSame(info, PayManager.getInstance().getPayInfo());
        assertEquals(4, info.getSid());

        ConfigHelper.setConfig("agent_id", "a17");
        // getChannelID reads agent_id from ConfigHelper when called, so a change made after start
        // shows at once.
        assertEquals("a17", agent.getChannelID());
    }
}
