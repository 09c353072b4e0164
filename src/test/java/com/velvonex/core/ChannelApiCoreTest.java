/*
 * Tests ChannelApi calls that are outside the main login and pay path: share, the forum page,
 * gifts, owned purchases and the refusal of an empty payment. It also runs the reward video flow
 * through JhAdManager, with ChannelServer and BillingService answering. Each test resets the SDK
 * state, starts the server and builds a fresh activity. Callbacks append strings to events in
 * arrival order, so each test asserts the whole sequence as one list.
 */
package com.velvonex.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;

import com.velvonex.api.ChannelApi;
import com.velvonex.base.Await;
import com.velvonex.base.SdkTestState;
import com.velvonex.base.bean.Order;
import com.velvonex.base.plugin.BasePlugin;
import com.velvonex.base.plugin.PluginManager;
import com.velvonex.base.utils.ChannelConfigUtil;
import com.velvonex.core.ad.JhAdInitListener;
import com.velvonex.core.ad.JhAdManager;
import com.velvonex.core.ad.JhRewardVideoAdListener;
import com.velvonex.core.callback.InitListener;
import com.velvonex.core.callback.PayListener;
import com.velvonex.core.social.ShareListener;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProgressDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.BillingService;
import standin.ChannelServer;

/** ChannelApi calls the app does not make, and the ad flow through JhAdManager. */
@RunWith(RobolectricTestRunner.class)
public class ChannelApiCoreTest {
    private final List<String> events = new ArrayList<>();
    private Activity activity;

    /**
     * PluginManager builds this plugin from its class name, so the last gift order is kept in a
     * static field for the test to read.
     */
    public static class GiftPlugin extends BasePlugin {
        static Order gift;

        @Override
        public void onBuyGift(Order order) {
            gift = order;
        }
    }

    @Before
    public void setUp() {
        SdkTestState.reset();
        ChannelServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        ChannelServer.stop();
    }

    /**
     * The wait removes "init" from events, so later asserts see only what follows. If initFail
     * arrives instead, the wait never succeeds and fails after 15 s.
     */
    private void init() {
        ChannelApi.getInstance().init(activity, new InitListener() {
            @Override
            public void initFail(int errorCode, String errorMsg) {
                events.add("initFail");
            }

            @Override
            public void initSuccess() {
                events.add("init");
            }
        });
        Await.until(() -> events.remove("init"));
    }

    /**
     * Records the switch state, then either "shared" or the failure message; idling runs the
     * callbacks that were posted.
     */
    private void share() {
        ChannelApi.getInstance().getShareSwitch(open -> events.add("switch " + open));
        ChannelApi.getInstance().screenshotAndShare(1, null, new ShareListener() {
            @Override
            public void onShareSuccess() {
                events.add("shared");
            }

            @Override
            public void onShareFail(String msg) {
                events.add(msg);
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void shareFollowsTheServerSwitchAndTheInstalledApps() throws Exception {
        init();
        share();
        ChannelServer.config().getJSONObject("switch_info").put("share_switch", true);
        init();
        share();
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = "com.share.app";
        app.activityInfo.name = "com.share.app.Send";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SEND).setType("image/*"), app);
        share();
        assertEquals("[switch false, 分享功能未开启, switch true, 未安装可分享的应用, switch true, shared]", events.toString());
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void forumPageOpensTheServersForumUrl() {
        init();
        // The forum URL comes from the server config and is opened with an ACTION_VIEW intent.
        ChannelApi.getInstance().openForumPage();
        shadowOf(Looper.getMainLooper()).idle();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertTrue(view.getDataString().endsWith("/page/forum"));
    }

    @Test
    public void giftsReachThePluginsAndOwnedPurchasesComeFromBilling() throws Exception {
        // Adds GiftPlugin to the channel config and reloads the plugins. The finally block removes
        // that last entry and reloads again, so later tests get only the configured plugins.
        JSONArray plugins = ChannelConfigUtil.getChannelConfig().getJSONArray("plugins");
        plugins.put(new JSONObject().put("pluginName", "plugin_gift_t").put("className", GiftPlugin.class.getName()));
        try {
            PluginManager.getInstance().init(activity);
            Order order = new Order();
            ChannelApi.getInstance().onBuyGift(order);
            // Before billing knows any purchase the list is empty; after gift-1 is added, the next
            // call returns it.
            ChannelApi.getInstance().obtainOwnedPurchases(owned -> events.add(owned.toString()));
            shadowOf(Looper.getMainLooper()).idle();
            BillingService.addOwnedPurchase("gift-1");
            ChannelApi.getInstance().obtainOwnedPurchases(owned -> events.add(owned.toString()));
            shadowOf(Looper.getMainLooper()).idle();
            assertSame(order, GiftPlugin.gift);
            assertEquals("[[], [gift-1]]", events.toString());
        } finally {
            plugins.remove(plugins.length() - 1);
            PluginManager.getInstance().init(activity);
        }
    }

    @Test
    public void payRefusesAnEmptyAmount() {
        // The order has no amount, so payFail is called and no order request reaches the server.
        init();
        Order order = new Order();
        order.setCpOrderId("cp-0");
        ChannelApi.getInstance().pay(order, new PayListener() {
            @Override
            public void paySuccess(String orderId) {
                events.add("paid");
            }

            @Override
            public void payFail() {
                events.add("payFail");
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[payFail]", events.toString());
        assertTrue(ChannelServer.received("/order/create").isEmpty());
    }

    @Test
    public void rewardVideoPlaysThroughTheAdSdkAndLogsToTheServer() throws Exception {
        // A fresh ad object: an ad left ready by another test would be shown without loading
        Field manager = JhAdManager.class.getDeclaredField("mJhAdManager");
        manager.setAccessible(true);
        // getInstance then builds a new manager.
        manager.set(null, null);
        JhRewardVideoAdListener listener = new JhRewardVideoAdListener() {
            @Override
            public void onAdClicked() {
                events.add("clicked");
            }

            @Override
            public void onAdRewarded(String rewardInfo) {
                events.add("rewarded");
            }

            @Override
            public void onAdShowed() {
                events.add("showed");
            }

            @Override
            public void onAdClosed() {
                events.add("closed");
            }

            @Override
            public void onAdFailed(String msg) {
                events.add("failed");
            }
        };
        JhAdManager.getInstance().initAd(activity, new JhAdInitListener() {
            @Override
            public void onAdInitSuccess() {
                events.add("init");
            }

            @Override
            public void onAdInitFail(String msg) {
                events.add("initFail");
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        // An empty position id makes loading fail: the SDK shows a toast, dismisses the progress
        // dialog and calls failed, after the init callback.
        JhAdManager.getInstance().showRewardVideoAd(activity, "", listener);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("视频加载失败,请稍后再试", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowProgressDialog.getLatestDialog().isShowing());
        assertEquals("[init, failed]", events.toString());
        events.clear();

        // With position pos-9 the ad is shown as a view found by its content description. Clicking
        // it and idling 16 s runs the ad through to its close.
        JhAdManager.getInstance().showRewardVideoAd(activity, "pos-9", listener);
        shadowOf(Looper.getMainLooper()).idle();
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, "WMRewardAd", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        found.get(0).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        assertEquals("[showed, clicked, rewarded, closed]", events.toString());
        Await.until(() -> ChannelServer.received("/log/ad").size() == 3);
        // Sorted so the check does not depend on the order in which the three log uploads arrive.
        int[] logged = ChannelServer.received("/log/ad").stream().mapToInt(b -> b.optInt("event")).sorted().toArray();
        assertEquals("[1, 2, 3]", Arrays.toString(logged));

        // The ad view is removed from the window once the ad closes.
        assertFalse(found.get(0).isAttachedToWindow());
        // The next ad loaded by itself and is shown without another load
        JhAdManager.getInstance().showRewardVideoAd(activity, "pos-9", listener);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("showed", events.get(events.size() - 1));
        // Counting the load log lines for the whole test checks that the third show added no load
        // of its own.
        assertEquals(2, ShadowLog.getLogsForTag("VelvonexSDK").stream()
                .filter(log -> log.msg.equals("tobidAd loadRewardVideoAd")).count());
    }
}
