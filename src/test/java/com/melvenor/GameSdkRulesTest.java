/*
 * Tests the refusals and failure paths of the game SDK manager. Init rejects a missing listener,
 * context or setting, a non-main thread, a wrong application class, channel failure and a server
 * signature error, and each job then refuses. Login fails under a bulletin, a failed check, a
 * channel error or a lost network, pay requires a listener, a login and a buyer who actually pays,
 * and role reports are checked. Static state altered for one case, such as `YXGameData.appId` or a
 * reflected field, is restored, or it ends the test.
 */
package com.melvenor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;

import com.huosdk.huounion.sdk.HuoUnionHelper;
import com.huosdk.huounion.sdk.pay.HuoUnionPay;
import com.melvenor.game.common.TwitterRestClient;
import com.melvenor.game.sdk.NZWApplication;
import com.melvenor.game.sdk.SDKCallbackListenerNullException;
import com.melvenor.game.sdk.bulletin.BulletinDialog;
import com.melvenor.game.sdk.data.InitDataContainer;
import com.melvenor.game.sdk.data.bean.GameRoleInfo;
import com.melvenor.game.sdk.platform.youxiang.YXGameData;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.lang.reflect.Field;

import okhttp3.OkHttpClient;

/** The rules, refusals and error paths the game SDK jobs rest on. */
public class GameSdkRulesTest extends GameSdkTestBase {

    @Test
    public void initRefusesMissingInputsAndOtherThreads() throws Exception {
        // A null listener throws before anything else is checked, so no callback can report it.
        assertThrows(SDKCallbackListenerNullException.class, () -> sdk.initSDK(activity, setting(APP_KEY), null));
        Rec rec = new Rec();
        sdk.initSDK(null, setting(APP_KEY), rec);
        sdk.initSDK(activity, null, rec);
        // Init from a non-main thread is refused through the listener, and `join()` makes the
        // message land before the assert.
        Thread other = new Thread(() -> {
            try {
                sdk.initSDK(activity, setting(APP_KEY), rec);
            } catch (SDKCallbackListenerNullException e) {
                throw new IllegalStateException(e);
            }
        });
        other.start();
        other.join();
        // The three 103 messages arrive in call order: no context, no setting, then not on the
        // main thread.
        assertEquals("[103 Context 上下文不存在, 103 GameSdkSetting不能为空, 103 请在主线程执行初始化]", rec.got.toString());
    }

    @Test
    @Config(application = Application.class)
    public void initThrowsWhenApplicationIsNotNZWApplication() throws Exception {
        Field field = NZWApplication.class.getDeclaredField("application");
        field.setAccessible(true);
        // Clearing the static `application` field while the app is a plain `Application` makes
        // init throw instead of answering the listener.
        field.set(null, null);
        assertEquals("未继承NZWApplication",
                assertThrows(RuntimeException.class, () -> sdk.initSDK(activity, setting(APP_KEY), new Rec())).getMessage());
    }

    @Test
    public void channelInitFailureFailsInit() throws Exception {
        // A finished activity makes the channel's own init fail, so the SDK reports 103 and is not
        // marked initialised.
        activity.finish();
        Rec init = new Rec();
        sdk.initSDK(activity, setting(APP_KEY), init);
        await(init);
        assertEquals("103 初始化失败", init.last());
        assertFalse(InitDataContainer.getInstance().isInitSuc());
    }

    @Test
    public void serverRefusalFailsInitAndEveryCallIsRefused() throws Exception {
        Rec init = new Rec();
        // A wrong app key is refused by the server with a signature error.
        sdk.initSDK(activity, setting("wrong-key"), init);
        await(init);
        assertEquals("103 签名错误", init.last());
        assertFalse(InitDataContainer.getInstance().isInitSuc());

        Rec calls = new Rec();
        sdk.login(activity, calls);
        sdk.checkAge(activity, calls);
        sdk.reportGameRole(activity, role("s1", "r1", "勇者"), calls);
        sdk.pay(activity, payData(), calls);
        // Each job refuses at once without init. Login and the age check use 211, the role report
        // 103, and pay 222.
        assertEquals("[211 未初始化SDK！, 211 未初始化SDK！, 103 SDK未初始化成功, 222 SDK未初始化成功]", calls.got.toString());
    }

    @Test
    public void loginShowsBulletinFirstAndReportsFailedChecks() throws Exception {
        server.setBulletinUrl("http://bulletin.example/notice.html");
        init();
        Rec rec = new Rec();
        sdk.login(activity, rec);
        // While the bulletin is open, login holds its callback, so nothing arrives even after
        // settling. Dismissing it lets login finish with 210.
        settle(100);
        assertTrue(rec.got.isEmpty());
        BulletinDialog bulletin = (BulletinDialog) ShadowDialog.getLatestDialog();
        bulletin.dismiss();
        await(rec);
        assertTrue(rec.last().startsWith("210 "));

        // Clearing the bulletin URL keeps the next logins from opening it again.
        InitDataContainer.getInstance().setBulletinUrl(null);
        String appId = YXGameData.appId;
        // A different channel appId makes the server's login check fail, and `finally` restores
        // the static value for later tests.
        YXGameData.appId = "9999";
        try {
            assertEquals("211 登录验证失败", login().last());
        } finally {
            YXGameData.appId = appId;
        }

        // The channel's own sign-in fails, here because its helper lost the activity of init.
        Field helperActivity = HuoUnionHelper.class.getDeclaredField("activity");
        helperActivity.setAccessible(true);
        helperActivity.set(HuoUnionHelper.getInstance(), null);
        assertEquals("211 未初始化", login().last());
        helperActivity.set(HuoUnionHelper.getInstance(), activity);
        // The login check fails on the network.
        TwitterRestClient.setHttpClient(new OkHttpClient.Builder().addInterceptor(chain -> {
            throw new IOException("offline");
        }).build());
        assertEquals("211 登录验证失败", login().last());

        // With no active network, login fails with "网络不可用" before any request is made.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals("211 网络不可用", login().last());
    }

    @Test
    public void payNeedsListenerAndLoginAndPaysOnlyWhenTheBuyerPays() throws Exception {
        init();
        // Pay with a null listener throws once the SDK is initialised.
        assertThrows(SDKCallbackListenerNullException.class, () -> sdk.pay(activity, payData(), null));
        sdk.onDestroy(activity);
        sdk = com.melvenor.game.sdk.GameSdkManager.defaultSDK();
        init();
        Rec refused = new Rec();
        sdk.pay(activity, payData(), refused);
        // Pay without a login is refused with 222 "玩家未登录".
        assertEquals("222 玩家未登录", refused.last());

        sdk.onDestroy(activity);
        sdk = com.melvenor.game.sdk.GameSdkManager.defaultSDK();
        init();
        login();
        HuoUnionPay.getInstance().setUserPays(true);
        Rec paid = new Rec();
        sdk.pay(activity, payData(), paid);
        await(paid);
        assertEquals("221 支付成功", paid.last());
    }

    @Test
    public void roleReportNeedsRoleAndGivesServerReason() throws Exception {
        // A null role throws before init is even checked.
        assertThrows(SDKCallbackListenerNullException.class, () -> sdk.reportGameRole(activity, null, new Rec()));
        init();
        Rec rec = new Rec();
        sdk.reportGameRole(activity, role("s1", "r2", ""), rec);
        await(rec);
        // The server refuses a role with an empty name with its own reason as 232, and stores
        // nothing.
        assertEquals("232 角色信息不完整", rec.last());
        assertNull(server.roles.get(APP_ID + "/s1/r2"));

        // The channel report takes an empty level as 1 and drops a non-numeric VIP; neither throws.
        GameRoleInfo noLevel = role("s1", "r3", "勇者");
        noLevel.setRoleLevel("");
        sdk.reportGameRole(activity, noLevel, new Rec());
        // The trailing space in the expected text pins the level to exactly "1".
        assertTrue(ShadowLog.getLogsForTag("HuoUnionHelper").toString().contains("roleId=r3 roleName=勇者 roleLevel=1 "));
        GameRoleInfo badVip = role("s1", "r4", "勇者");
        badVip.setRoleVip("v2");
        Rec reported = new Rec();
        sdk.reportGameRole(activity, badVip, reported);
        await(reported);
        // With VIP "v2", no channel log line for role r4 is written, and the report still returns
        // through its listener.
        assertFalse(ShadowLog.getLogsForTag("HuoUnionHelper").toString().contains("roleId=r4"));
    }
}
