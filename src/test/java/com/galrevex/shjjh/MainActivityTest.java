/*
 * Robolectric tests that start MainActivity as the manifest does, drive it through the
 * EgretNativeAndroid player's callFromGame, and check what comes back to the game, what a local
 * ChannelServer receives, what is logged and which windows are shown. Each test starts from reset
 * SDK state with the server running, and tearDown pulls down the activity and the server. Helpers
 * wrap launching, sending a game call and draining the main looper, logging in through the
 * quick-game button, and checking for the floating icon window.
 */
package com.galrevex.shjjh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.FrameLayout;

import com.velvonex.base.Await;
import com.velvonex.base.SdkTestState;
import com.velvonex.base.bean.User;
import com.velvonex.base.db.UserDao;
import com.velvonex.base.utils.RoleManager;
import com.velvonex.plugin.login.ui.AccountLoginActivity;
import com.velvonex.plugin.login.ui.ProtocolActivity;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.net.ServerSocket;
import java.security.Permission;
import java.time.Duration;
import java.util.Arrays;

import standin.ChannelServer;

/** The app as the manifest starts it, the player stand-in playing the game. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Order template; %s is the CP order id, and a price of 6 is expected to reach the server as
     * money 600.
     */
    private static final String PAY = "{\"price\":6,\"cpOrderId\":\"%s\",\"productId\":\"p1\",\"goodsName\":\"元宝\","
            + "\"goodsCount\":1,\"productDesc\":\"60元宝\",\"callbackUrl\":\"https://cp.example/cb\"}";
    /**
     * Role template; %d is the dataType the game reports.
     */
    private static final String ROLE = "{\"dataType\":%d,\"serverId\":\"s1\",\"serverName\":\"一服\",\"roleId\":\"r1\","
            + "\"roleName\":\"侠客\",\"roleLevel\":10,\"roleVip\":1,\"roleBalance\":\"0\",\"guildName\":\"\","
            + "\"serverOpenTime\":\"1700000000\",\"combat\":\"999\"}";
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private EgretNativeAndroid player;

    /**
     * State is reset before the server starts, so no test sees data left by another.
     */
    @Before
    public void setUp() {
        SdkTestState.reset();
        ChannelServer.start();
    }

    /**
     * controller is null when a test never called launch, so only launched activities are wound
     * down.
     */
    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        ChannelServer.stop();
    }

    private void launch() {
        // setup runs create, start and resume; the game view is added later, which is why the next
        // line waits for the frame to get a child.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        FrameLayout frame = activity.findViewById(R.id.game_frame);
        Await.until(() -> frame.getChildCount() > 0);
        // The player object is read from the tag of the first view in the game frame.
        player = (EgretNativeAndroid) frame.getChildAt(0).getTag();
    }

    private void game(String name, String message) {
        // Fails the test if the player refuses the call; idling the main looper then runs anything
        // the handler posted.
        assertTrue(player.callFromGame(name, message));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the text after the first "name:" entry, e.g. "onAdAward:" gives "", and null when no
     * such call was received.
     */
    private String received(String name) {
        for (String call : player.getReceived()) {
            if (call.startsWith(name + ":")) {
                return call.substring(name.length() + 1);
            }
        }
        return null;
    }

    /**
     * True when any log line under the tag contains the text, not only an exact match.
     */
    private static boolean logged(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.contains(text));
    }

    /**
     * Detects the floating icon by its float_icon_red_dot id in any window the window manager
     * holds.
     */
    private static boolean floatIconShown() {
        return WindowManagerGlobal.getInstance().getWindowViews().stream()
                .anyMatch(view -> view.findViewById(R.id.float_icon_red_dot) != null);
    }

    /**
     * Goes through the real login page: nativeLogin must start AccountLoginActivity, its
     * quick-game button is pressed, and the test waits for the game to receive nativeLoginSuccess
     * before reading the newest stored user.
     */
    private User login() {
        game("nativeLogin", "");
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AccountLoginActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<AccountLoginActivity> page = Robolectric.buildActivity(AccountLoginActivity.class, next).setup();
        page.get().findViewById(R.id.xingchen_quick_game).performClick();
        Await.until(() -> received("nativeLoginSuccess") != null);
        page.destroy();
        return UserDao.getInstance().getLatestLoginUser(0);
    }

    /** Runs the action and expects it to end the process (System.exit is stopped here). */
    private static void expectExit(Runnable action) {
        // Allows every permission except exit, which throws a SecurityException carrying the
        // status instead of ending the test JVM.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            action.run();
            // fail throws an AssertionError, not a SecurityException, so it passes the catch below
            // and fails the test when no exit happened.
            fail("the app did not end");
        } catch (SecurityException expected) {
        } finally {
            // Restored in finally so later tests run without the exit check.
            System.setSecurityManager(null);
        }
    }

    /** The latest dialog's "取消" keeps the app; its "确定" ends it (System.exit is stopped here). */
    private void cancelKeepsTheAppAndConfirmEndsIt() {
        // Cancel must leave the activity running; only then is confirm pressed, inside expectExit,
        // and the activity must be finishing afterwards.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        expectExit(() -> {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        });
        assertTrue(activity.isFinishing());
    }

    @Test
    public void startInitsTheSdkAndLoadsTheGame() {
        // YYApplication tags crash reporting before any activity starts
        assertTrue(logged("CrashReport", "channel=1.2.0#3.4.0"));
        launch();
        assertEquals(activity.getString(R.string.yyGameUrl), player.getUrl());
        // Exactly one config request means startup asks the server once.
        assertEquals(1, ChannelServer.received("/sdk/config").size());
    }

    @Test
    public void initFailureAsksToExit() throws Exception {
        ChannelServer.stop();
        // A socket on a free port is opened and closed at once, so the SDK is pointed at a local
        // port that refuses connections.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty(ChannelServer.DOMAIN_PROPERTY, "http://127.0.0.1:" + closed.getLocalPort());
        }
        try {
            activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            Await.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        } finally {
            // Cleared in finally so the bad address never reaches other tests.
            System.clearProperty(ChannelServer.DOMAIN_PROPERTY);
        }
        cancelKeepsTheAppAndConfirmEndsIt();
    }

    @Test
    public void nativeLoginOpensTheLoginPageAndAnswersTheGame() throws Exception {
        launch();
        User user = login();
        // After login the loading background must be INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.loadingBg).getVisibility());
        JSONObject answer = new JSONObject(received("nativeLoginSuccess"));
        assertEquals(user.getAuthorizeCode(), answer.getString("authorize_code"));
        assertEquals("20001", answer.getString("app_id"));
        assertEquals("0", answer.getString("notchScreenHeight"));
    }

    @Test
    public void loginResponseStoresTheTokenAndShowsTheFloatIcon() {
        launch();
        login();
        // The first response lacks unique_id and is expected to leave the token unsaved and the
        // icon hidden; only the full second response stores token, uid and unique_id and shows the
        // icon.
        game("onLoginRsp", "{\"loginInfo\":{\"token\":\"tk1\",\"uid\":\"u1\"}}");
        assertNull(UserDao.getInstance().getLatestLoginUser(0).getAccessToken());
        assertFalse(floatIconShown());
        game("onLoginRsp", "{\"loginInfo\":{\"token\":\"tk1\",\"uid\":\"u1\",\"unique_id\":\"q1\"}}");
        User user = UserDao.getInstance().getLatestLoginUser(0);
        assertEquals("tk1", user.getAccessToken());
        assertEquals("u1", user.getUserId());
        assertEquals("q1", user.getUniqueId());
        assertTrue(floatIconShown());
    }

    @Test
    public void nativeZfSendsTheOrderToPay() {
        launch();
        // An order with only a price is expected to create nothing: one order reaches the server
        // after both calls.
        game("nativeZF", "{\"price\":6}");
        game("nativeZF", String.format(PAY, "cp-1"));
        Await.until(() -> logged("MainActivity", "sdk返回支付失败"));
        assertEquals(1, ChannelServer.received("/order/create").size());
        JSONObject order = ChannelServer.received("/order/create").get(0);
        assertEquals(600, order.optInt("money"));
        // Compares all six order fields in one string so any mismatch shows every value together.
        assertEquals("cp-1|p1|元宝|1|60元宝|https://cp.example/cb", order.optString("cp_order_id") + "|" + order.optString("product_id")
                + "|" + order.optString("product_name") + "|" + order.optInt("product_count") + "|" + order.optString("product_desc")
                + "|" + order.optString("notify_url"));
        // The plugins hear of the failed pay too
        Await.until(() -> ChannelServer.received("/event/upload").toString().contains("\"event\":\"plugin_pay\""));
        assertTrue(ChannelServer.received("/event/upload").toString().contains("\"success\":0"));
    }

    @Test
    public void payResponseAsksTheServerAgain() {
        launch();
        game("nativeZF", String.format(PAY, "cp-2"));
        Await.until(() -> logged("MainActivity", "sdk返回支付失败"));
        // Marking the order paid after the failed pay lets the game's sdkOnPayResponse find it
        // paid on the server query.
        ChannelServer.markPaid("cp-2");
        game("sdkOnPayResponse", "");
        Await.until(() -> logged("MainActivity", "sdk返回支付成功"));
        assertEquals(1, ChannelServer.received("/order/query").size());
        // An order paid at once is reported once; the game's response asks about nothing
        ChannelServer.markPaid("cp-3");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        game("nativeZF", String.format(PAY, "cp-3"));
        Await.until(() -> ShadowLog.getLogsForTag("MainActivity").stream().filter(log -> log.msg.contains("sdk返回支付成功")).count() == 2);
        game("sdkOnPayResponse", "");
        assertTrue(logged("VelvonexSDK", "project onPayResponse, no order"));
        assertEquals(1, ChannelServer.received("/order/query").size());
    }

    @Test
    public void roleReportsGoToTheSdkAndALoginInitsAds() {
        launch();
        // Type 3 is expected to trigger ad init; of the later reports 2, 4 and 7, the test expects
        // three role uploads in total with types 1, 2 and 3, and a second onAdinit.
        game("uploadRoleData", String.format(ROLE, 3));
        Await.until(() -> received("onAdinit") != null);
        game("uploadRoleData", String.format(ROLE, 2));
        game("uploadRoleData", String.format(ROLE, 4));
        game("uploadRoleData", String.format(ROLE, 7));
        Await.until(() -> ChannelServer.received("/role/upload").size() == 3);
        assertEquals(2, player.getReceived().stream().filter(c -> c.startsWith("onAdinit:")).count());
        int[] types = ChannelServer.received("/role/upload").stream().mapToInt(b -> b.optInt("type")).sorted().toArray();
        assertEquals("[1, 2, 3]", Arrays.toString(types));
        assertEquals("r1", RoleManager.getInstance().getRole().getRoleId());
    }

    @Test
    public void sdkLogoutTellsTheGame() {
        launch();
        login();
        game("onLoginRsp", "{\"loginInfo\":{\"token\":\"tk1\",\"uid\":\"u1\",\"unique_id\":\"q1\"}}");
        assertTrue(floatIconShown());
        // Logout must tell the game, drop the stored user and remove the floating icon.
        game("sdkLogout", "");
        Await.until(() -> received("onSdkLogout") != null);
        assertNull(UserDao.getInstance().getLatestLoginUser(0));
        assertFalse(floatIconShown());
    }

    @Test
    public void sdkShowPrivacyOpensThePrivacyPage() {
        launch();
        game("sdkShowPrivacy", "");
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProtocolActivity.class.getName(), next.getComponent().getClassName());
        // Only the path end is checked, so the test does not depend on the configured host.
        assertTrue(next.getStringExtra("PROTOCOL_URL").endsWith("/page/privacy"));
    }

    @Test
    public void openNativeWebviewShowsTheUrl() {
        launch();
        game("openNativeWebview", "https://game.example/notice.html");
        Intent next = shadowOf(activity).getNextStartedActivity();
        // The URL is checked on the web view that JzWebActivity places as the first content child.
        JzWebActivity web = Robolectric.buildActivity(JzWebActivity.class, next).setup().get();
        View content = ((FrameLayout) web.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://game.example/notice.html", shadowOf((android.webkit.WebView) content).getLastLoadedUrl());
    }

    @Test
    public void copyToClipboardFillsTheClipboard() {
        launch();
        game("copyToClipboard", "礼包码 ABC123");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("礼包码 ABC123", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void sdkAdShowPlaysTheVideoAndRewardsTheGame() {
        launch();
        game("uploadRoleData", String.format(ROLE, 3));
        Await.until(() -> received("onAdinit") != null);
        game("sdkAdShow", "pos-1");
        // Twenty seconds of main-looper time let the ad finish, after which the game receives
        // onAdAward with an empty payload.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertEquals("", received("onAdAward"));
    }

    @Test
    public void gameErrorsAreLogged() {
        launch();
        // Both error calls are expected only to be logged under the MainActivity tag with the text
        // they carried.
        game("@onError", "{\"error\":\"load\"}");
        game("@onJSError", "TypeError x");
        assertTrue(logged("MainActivity", "Native get onError message: {\"error\":\"load\"}"));
        assertTrue(logged("MainActivity", "Get @onJSError: TypeError x"));
    }

    @Test
    public void backAsksBeforeEndingTheGame() {
        launch();
        activity.onBackPressed();
        Await.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        cancelKeepsTheAppAndConfirmEndsIt();
    }

    @Test
    public void lifecycleReachesThePlayerAndTheSdk() {
        launch();
        login();
        game("onLoginRsp", "{\"loginInfo\":{\"token\":\"tk1\",\"uid\":\"u1\",\"unique_id\":\"q1\"}}");
        // Pause must reach the player and hide the floating icon; resume must bring both back.
        controller.pause();
        assertEquals("paused", player.getState());
        assertFalse(floatIconShown());
        controller.resume();
        assertEquals("running", player.getState());
        assertTrue(floatIconShown());
    }
}
