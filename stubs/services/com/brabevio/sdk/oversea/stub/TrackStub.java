// Stand-in for the Facebook and Kochava tracking services (not part of this build): a TRACK
// module that keeps every event it gets.
package com.brabevio.sdk.oversea.stub;

import com.brabevio.sdk.oversea.core.track.TLSdkAbsTrack;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TrackStub extends TLSdkAbsTrack {
    public final List<String> events = new ArrayList<>();

    @Override
    public void eventTracking(String eventName, Map<String, Object> params) {
        events.add(eventName + " " + params);
    }
}
