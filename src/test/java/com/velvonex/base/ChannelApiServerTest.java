/*
 * Tests ChannelApi calls that reach ChannelServer: the behavior log upload, the per-call throttle
 * windows, and the events that PluginManager hooks save. Each test first resets the SDK state,
 * which also clears LimitFastCallUtil's windows, and starts the server; tearDown stops it.
 */
package com.velvonex.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.velvonex.api.ChannelApi;
import com.velvonex.base.bean.Order;
import com.velvonex.base.bean.UserInfo;
import com.velvonex.base.plugin.PluginManager;
import com.velvonex.core.callback.ExitListener;
import com.velvonex.core.callback.PayListener;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.List;

import standin.ChannelServer;

/** ChannelApi calls that reach the SDK server, its throttles, and the loaded plugins. */
@RunWith(RobolectricTestRunner.class)
public class ChannelApiServerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        SdkTestState.reset();
        ChannelServer.start();
    }

    @After
    public void tearDown() {
        ChannelServer.stop();
    }

    @Test
    public void behaviorLogReachesTheServer() {
        // The event content is passed as a JSON string and arrives unchanged as a string field;
        // app_id comes from the manifest.
        ChannelApi.getInstance().uploadBehaviorLog("E100", "open_shop", "{\"tab\":2}");
        Await.until(() -> !ChannelServer.received("/log/behavior").isEmpty());
        JSONObject body = ChannelServer.received("/log/behavior").get(0);
        assertEquals("E100", body.optString("event_code"));
        assertEquals("open_shop", body.optString("event_name"));
        assertEquals("{\"tab\":2}", body.optString("event_content"));
        assertEquals("20001", body.optString("app_id"));
    }

    @Test
    public void callsInsideTheirWindowAreDropped() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ExitListener exit = new ExitListener() {
            @Override
            public void exitCancel() {
            }

            @Override
            public void exitSuccess() {
            }
        };
        ChannelApi api = ChannelApi.getInstance();
        // The second exit falls in the first one's window and is dropped, so only one dialog is
        // shown. Pay has a window of its own: cp-1 is sent and cp-2 is dropped.
        api.exit(activity, exit);
        api.exit(activity, exit);
        // A pay right after an exit has its own window.
        api.pay(order("cp-1"), new Pay());
        api.pay(order("cp-2"), new Pay());
        Await.until(() -> ChannelServer.received("/order/create").size() == 1);
        assertEquals(1, ShadowAlertDialog.getShownDialogs().size());
        assertEquals("cp-1", ChannelServer.received("/order/create").get(0).optString("cp_order_id"));

        // After 1000 ms on the Robolectric clock, the exit is still dropped while pay cp-3 goes
        // through. After 500 ms more, the exit shows a second dialog, so the exit window lies
        // between 1000 and 1500 ms.
        ShadowSystemClock.advanceBy(Duration.ofMillis(1000));
        api.exit(activity, exit);
        api.pay(order("cp-3"), new Pay());
        Await.until(() -> ChannelServer.received("/order/create").size() == 2);
        assertEquals(1, ShadowAlertDialog.getShownDialogs().size());

        ShadowSystemClock.advanceBy(Duration.ofMillis(500));
        api.exit(activity, exit);
        Await.until(() -> ShadowAlertDialog.getShownDialogs().size() == 2);

        // Login keeps 100 ms between calls.
        api.onCreate(activity);
        api.login(null);
        api.login(null);
        // The first login starts an activity. After further idling no second start appears, so the
        // immediate second login was dropped.
        Await.until(() -> shadowOf(activity).getNextStartedActivity() != null);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void pluginHooksSaveEventsNamedAfterThePlugin() {
        PluginManager plugins = PluginManager.getInstance();
        plugins.onLoginResponse(context, new UserInfo());
        plugins.onRegister(context, true);
        plugins.onPaySuccess(context, order("cp-9"));
        plugins.onPayFail(context, order("cp-9"));
        Await.until(() -> SdkTestState.uploadedEvents().size() == 4);
        List<JSONObject> events = SdkTestState.uploadedEvents();
        String[] names = {"plugin_login", "plugin_register", "plugin_pay", "plugin_pay"};
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], events.get(i).optString("event"));
            assertEquals("xc", events.get(i).optString("plugin"));
        }
        assertEquals(1, events.get(1).optInt("is_register"));
        assertEquals(1, events.get(2).optInt("success"));
        assertEquals(0, events.get(3).optInt("success"));
    }

    /**
     * A non-zero amount, because an order without one is refused before any order request is made.
     */
    private static Order order(String cpOrderId) {
        Order order = new Order();
        order.setMoney(600);
        order.setCpOrderId(cpOrderId);
        order.setProductName("60钻石");
        return order;
    }

    /**
     * Ignores both outcomes; the tests only count requests and dialogs.
     */
    private static class Pay implements PayListener {
        @Override
        public void paySuccess(String orderId) {
        }

        @Override
        public void payFail() {
        }
    }
}
