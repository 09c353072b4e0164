package com.velvonex.base;

import com.velvonex.base.db.DBHelper;
import com.velvonex.base.db.DBManager;
import com.velvonex.base.statistics.EventTrackingUtil;
import com.velvonex.base.utils.LimitFastCallUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import standin.ChannelServer;

/** The SDK's process-wide state, which a test starts afresh as a new process would, and what it uploaded. */
public final class SdkTestState {
    private SdkTestState() {
    }

    /** A database on this test's application, no pending tracking events, no throttle windows. */
    public static void reset() {
        ReflectionHelpers.setStaticField(DBHelper.class, "mInstance", null);
        ReflectionHelpers.setStaticField(DBManager.class, "mInstance", null);
        ((Map<?, ?>) ReflectionHelpers.getStaticField(LimitFastCallUtil.class, "LAST_CALL_TIME")).clear();
        EventTrackingUtil tracking = EventTrackingUtil.getInstance();
        synchronized (tracking) {
            ((Collection<?>) ReflectionHelpers.getField(tracking, "mPending")).clear();
        }
    }

    /** Every tracking event the channel server stand-in received, in order. */
    public static List<JSONObject> uploadedEvents() {
        List<JSONObject> all = new ArrayList<>();
        for (JSONObject body : ChannelServer.received("/event/upload")) {
            JSONArray batch = body.optJSONArray("events");
            for (int i = 0; i < batch.length(); i++) {
                all.add(batch.optJSONObject(i));
            }
        }
        return all;
    }
}
