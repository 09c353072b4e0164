package com.melvenor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManagerImpl;
import android.widget.TextView;

import com.melvenor.game.common.util.ApkChannelHelper;
import com.melvenor.game.common.util.Md5;
import com.melvenor.game.common.util.UtilResources;
import com.melvenor.game.sdk.GameSdkManager;
import com.melvenor.game.sdk.GameSdkSetting;
import com.melvenor.game.sdk.adapter.SelectHistoriesListAdapter;
import com.melvenor.game.sdk.data.LoginHistoryService;
import com.melvenor.game.sdk.data.bean.GameRoleInfo;
import com.melvenor.game.sdk.data.bean.LoginHistory;
import com.melvenor.game.sdk.platform.PayData;
import com.melvenor.game.sdk.platform.oaid.MiitHelper;
import com.melvenor.game.sdk.platform.oaid.OaidHelper;
import com.melvenor.game.sdk.platform.youxiang.YXGameData;
import com.melvenor.game.sdk.util.SboRanProgress;
import com.melvenor.game.sdk.util.SdkUrl;
import com.melvenor.game.sdk.util.UserCookies;
import com.bun.miitmdid.interfaces.IdSupplier;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** One test per game SDK job, driven as a game calls GameSdkManager. */
public class GameSdkJobsTest extends GameSdkTestBase {

    @Test
    public void initFindsChannelSplitsApkChannelAndReportsSuccess() throws Exception {
        // A throwaway APK holding only the channel entry is written and set as the application's
        // `sourceDir`, so init reads its channel from this file.
        File apk = File.createTempFile("game", ".apk");
        apk.deleteOnExit();
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk));
        zip.putNextEntry(new ZipEntry(ApkChannelHelper.CHANNEL_ENTRY));
        // The entry holds "ad7||yxmain". The asserts below expect it split on "||" into adid "ad7"
        // and channel "yxmain".
        zip.write("ad7||yxmain".getBytes("UTF-8"));
        zip.close();
        activity.getApplicationInfo().sourceDir = apk.getPath();

        assertEquals("101 初始化成功", init().last());
        assertEquals("yx", sdk.getPlatformName());
        assertEquals("yxmain", GameSdkManager.getChannel());
        assertEquals("ad7", GameSdkManager.getAdid());
        assertNotNull(OaidHelper.getOaid());
    }

    @Test
    public void loginChecksChannelTokenLogsInAndSavesHistory() throws Exception {
        init();
        // `substring(4)` drops the three-digit code and its space, leaving the JSON body of the
        // login result.
        JSONObject json = new JSONObject(login().last().substring(4));
        assertEquals("登录成功", json.getString("msg"));
        assertEquals("10001", json.getString("userId"));
        assertTrue(json.getString("token").length() > 0);
        assertTrue(UserCookies.getInstance(activity).isLogin());
        // One login leaves exactly one saved record in the login-history preferences file.
        assertEquals(1, activity.getSharedPreferences("melvenor_login_history", Context.MODE_PRIVATE).getAll().size());
    }

    @Test
    public void checkAgeGivesChannelAgeType() throws Exception {
        init();
        Rec rec = new Rec();
        sdk.checkAge(activity, rec);
        // The age check answers with code 212 followed by the channel's age type.
        assertEquals("212 4", rec.last());
    }

    @Test
    public void payTakesServerOrderToChannelAndReportsUnpaid() throws Exception {
        init();
        login();
        Rec rec = new Rec();
        PayData data = payData();
        data.setExtInfo("bar-ext");
        sdk.pay(activity, data, rec);
        // Pay answers asynchronously, so the test waits before reading the result.
        await(rec);
        assertEquals("222 支付失败", rec.last());
        // The server keeps the order under the SDK's order number, records it as "unpaid" and
        // keeps the game's extInfo unchanged.
        assertEquals("unpaid", server.orders.get(data.getBoRanOrderNum()).get("state"));
        assertEquals("bar-ext", server.orders.get(data.getBoRanOrderNum()).get("extInfo"));

        // Inside the 3 s window the call returns before even the listener check.
        sdk.pay(activity, payData(), null);
    }

    @Test
    public void logOutClearsLoginAndAnswers215() throws Exception {
        init();
        login();
        Rec switchAccount = new Rec();
        // The logout listener is set separately from the call's own listener, and the asserts
        // expect both to receive "215".
        sdk.setOnLogoutListener(switchAccount);
        Rec rec = new Rec();
        sdk.logOut(activity, rec);
        await(switchAccount);
        assertEquals("215 注销成功", rec.last());
        assertEquals("215 注销成功", switchAccount.last());
        assertFalse(UserCookies.getInstance(activity).isLogin());
    }

    @Test
    public void exitGoesToChannelOrGives243() throws Exception {
        Rec noChannel = new Rec();
        // Before init there is no channel, so exit answers at once with 243 and a null body.
        sdk.exitGame(activity, 0, null, noChannel);
        assertEquals("243 null", noChannel.last());

        init();
        Rec other = new Rec();
        assertFalse(sdk.exitGame(activity, KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU), other));
        Rec rec = new Rec();
        // The back key also returns false, but its result arrives later through the listener, and
        // an exit dialog stays showing.
        assertFalse(sdk.exitGame(activity, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK), rec));
        await(rec);
        assertEquals("241 退出成功", rec.last());
        assertTrue(other.got.isEmpty());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void reportGameRoleToServerAndChannel() throws Exception {
        init();
        Rec skipped = new Rec();
        sdk.reportGameRole(activity, role("0", "0", "无"), skipped);
        Rec rec = new Rec();
        GameRoleInfo role = role("s1", "r1", "勇者");
        role.setFightingCapacity("8800");
        role.setPartyName("云门");
        sdk.reportGameRole(activity, role, rec);
        await(rec);
        assertEquals("231 玩家角色录入成功", rec.last());
        assertTrue(skipped.got.isEmpty());
        // The server stores roles under the key "appId/serverId/roleId".
        Map<String, String> stored = server.roles.get(APP_ID + "/s1/r1");
        assertEquals("勇者", stored.get("roleName"));
        assertEquals("8800", stored.get("fightingCapacity"));
        assertEquals("云门", stored.get("partyName"));
        // `settle(0)` runs pending work so the channel's role log line exists before it is read.
        settle(0);
        assertTrue(ShadowLog.getLogsForTag("HuoUnionHelper").toString().contains("event=1 roleId=r1"));

        // A level-up (type 4) is no role creation for the ad conversion log.
        long created = createdRoles();
        assertTrue(created > 0);
        role.setUploadType(4);
        Rec levelUp = new Rec();
        sdk.reportGameRole(activity, role, levelUp);
        await(levelUp);
        // The count of "create role" conversion logs is unchanged after the type-4 report.
        assertEquals(created, createdRoles());
    }

    /**
     * Counts the "BDConvert" log entries whose message starts with "create role".
     */
    private static long createdRoles() {
        return ShadowLog.getLogsForTag("BDConvert").stream().filter(log -> log.msg.startsWith("create role")).count();
    }

    @Test
    public void floatingButtonShowsAfterLoginAndHides() throws Exception {
        // The overlay permission is granted so that only the init and login state decides whether
        // the button appears.
        ShadowSettings.setCanDrawOverlays(true);
        server.addFloatingItem("客服", "http://service.example/");
        // Before init and login, the call adds no button.
        sdk.showFloatingButton(activity);
        assertFalse(floatShown());

        init();
        login();
        sdk.showFloatingButton(activity);
        assertTrue(floatShown());
        sdk.hideFloatingButton();
        assertFalse(floatShown());
    }

    private boolean floatShown() {
        // Checks the application-level window manager, whose Robolectric shadow lists every added
        // view, for one containing the floating button id.
        WindowManagerImpl wm = (WindowManagerImpl) activity.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            if (view.findViewById(UtilResources.getId("melvenor_floating_button")) != null) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void lifecycleReachesChannelAndAdLog() throws Exception {
        init();
        sdk.onRestart(activity);
        sdk.onResume(activity);
        // `onResume` reaches the ad log with a START_APP event.
        assertTrue(ShadowLog.getLogsForTag("ad_log_gdt").toString().contains("START_APP"));
        sdk.onPause(activity);
        sdk.onDestroy(activity);
        String channel = ShadowLog.getLogsForTag("HuoUnionHelper").toString();
        assertTrue(channel.contains("onRestart"));
        // Across all four lifecycle calls "HuoSdkManager" logs exactly once.
        assertEquals(1, ShadowLog.getLogsForTag("HuoSdkManager").size());
        assertTrue(ShadowLog.getLogsForTag("BDConvert").get(0).msg.startsWith("init"));
    }

    @Test
    public void oaidHelperKeepsFirstNonEmptyOaid() {
        // After `init` the helper gives a non-null OAID even without a real device supplier.
        OaidHelper.init(activity);
        assertNotNull(OaidHelper.getOaid());
        final List<String> seen = new ArrayList<>();
        MiitHelper helper = new MiitHelper(new MiitHelper.AppIdsUpdater() {
            @Override
            public void OnIdsAvalid(String ids) {
            }

            @Override
            public void onOAID(boolean supported, String oaid) {
                seen.add(oaid);
            }
        });
        // The first supported callback brings "A1" and the second an empty OAID. The static
        // `MiitHelper.OAID` keeps "A1", but the listener fires for both calls.
        helper.OnSupport(true, supplier("A1"));
        helper.OnSupport(true, supplier(""));
        assertEquals("A1", MiitHelper.OAID);
        assertEquals(2, seen.size());
    }

    /**
     * A stub supplier that returns the given OAID and empty VAID and AAID.
     */
    private static IdSupplier supplier(final String oaid) {
        return new IdSupplier() {
            public String getOAID() {
                return oaid;
            }

            public String getVAID() {
                return "";
            }

            public String getAAID() {
                return "";
            }
        };
    }

    @Test
    public void historyListDeletesRowAndRecord() throws Exception {
        List<LoginHistory> list = new ArrayList<>();
        for (String account : new String[]{"yx_a", "yx_b"}) {
            list.add(new LoginHistory("key_" + account, account, "pw", "p2", "game", null));
            // Each history is saved under its key, "key_yx_a" and "key_yx_b", so the preferences
            // start with two records.
            new LoginHistoryService(activity).saveOrUpdate(list.get(list.size() - 1));
        }
        SharedPreferences prefs = activity.getSharedPreferences("melvenor_login_history", Context.MODE_PRIVATE);
        SelectHistoriesListAdapter adapter = new SelectHistoriesListAdapter(activity, list, true);
        View row = adapter.getView(0, null, null);
        String shown = ((TextView) row.findViewById(UtilResources.getId("ll_name"))).getText().toString();
        assertEquals("yx_a", shown);
        // Clicking delete on row 0 removes that row from the adapter and its record from
        // preferences, leaving only "key_yx_b".
        row.findViewById(UtilResources.getId("ll_delete")).performClick();
        assertEquals(1, adapter.getCount());
        assertEquals(1, prefs.getAll().size());
        assertTrue(prefs.contains("key_yx_b"));
    }

    @Test
    public void progressCookiesSigningIniAndSettingParcel() {
        SboRanProgress.getInstance(activity).showProgress("加载中");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        SboRanProgress.getInstance(activity).dissmissProgress();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        Activity next = Robolectric.buildActivity(Activity.class).setup().get();
        // The progress singleton shows a new dialog for a different activity. The dialog's context
        // wraps that newer activity, so the singleton follows the latest caller.
        SboRanProgress.getInstance(next).showProgress("加载中");
        assertSame(next, ((ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext());

        UserCookies cookies = UserCookies.getInstance(activity);
        // Saving with an empty password does not count as logged in, and saving with "p1" does.
        cookies.saveUserInfo("u1", "", false, true);
        assertFalse(cookies.isLogin());
        cookies.saveUserInfo("u1", "p1", false, true);
        assertTrue(cookies.isLogin());
        cookies.clearUserInfo();
        assertFalse(cookies.isLogin());

        Map<String, String> params = new LinkedHashMap<>();
        params.put("b", "2");
        params.put("a", "1");
        params.put("oaid", "x");
        // The query string keeps insertion order "b=2&a=1&oaid=x". The sign is the MD5 of the
        // other keys in sorted order ("a=1&b=2"), with "oaid" left out and "&key=K" appended.
        assertEquals("b=2&a=1&oaid=x&sign=" + Md5.MD5("a=1&b=2&key=K"), SdkUrl.genParamsStr(params, "K"));

        assertEquals("6021", YXGameData.appId);
        assertEquals("1", YXGameData.isLandscape);

        GameSdkSetting setting = setting("k");
        setting.setDEBUG(true);
        Parcel parcel = Parcel.obtain();
        setting.writeToParcel(parcel, 0);
        // The position is rewound to 0 so `createFromParcel` reads from the start of what was just
        // written.
        parcel.setDataPosition(0);
        GameSdkSetting copy = GameSdkSetting.CREATOR.createFromParcel(parcel);
        assertTrue(copy.isDEBUG());
        assertEquals(APP_ID, copy.getAppid());
        assertEquals("k", copy.getAppkey());
        // The floating lock status is 0 when the test setting does not set it.
        assertEquals(0, copy.getLockFloatingCannelStatus());
    }
}
