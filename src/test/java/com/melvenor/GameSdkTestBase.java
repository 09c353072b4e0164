/*
 * Base for Robolectric tests that drive the game SDK the way a game would. Before each test it
 * starts a GameServer that knows one app and one channel app, routes TwitterRestClient's HTTP
 * traffic to it, and builds an Activity. It also clears the SDK's init flag, the stored user
 * cookies and the pay flag, so no test starts from the previous test's login or payment. The
 * helpers init() and login() make an SDK call with a recording listener and then pump the main
 * looper until that listener answers, so tests call init before login. After each test, onDestroy
 * runs on the activity before the server stops.
 */
package com.melvenor;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.huosdk.huounion.sdk.pay.HuoUnionPay;
import com.melvenor.game.common.TwitterRestClient;
import com.melvenor.game.sdk.CallBackListener;
import com.melvenor.game.sdk.GameSdkManager;
import com.melvenor.game.sdk.GameSdkSetting;
import com.melvenor.game.sdk.NZWApplication;
import com.melvenor.game.sdk.data.InitDataContainer;
import com.melvenor.game.sdk.data.bean.GameRoleInfo;
import com.melvenor.game.sdk.platform.PayData;
import com.melvenor.game.sdk.platform.youxiang.YXGameData;
import com.melvenor.game.sdk.util.UserCookies;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import standin.GameServer;

/** Starts the game server stand-in and a game activity; the SDK is driven as a game calls it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = NZWApplication.class)
public abstract class GameSdkTestBase {
    static final String APP_ID = "700";
    static final String APP_KEY = "key700";

    GameServer server;
    Activity activity;
    GameSdkManager sdk;

    /**
     * Keeps every callback as one "code msg" string in arrival order, so code 1 with message "ok"
     * is stored as "1 ok"; last() returns null when nothing has arrived yet.
     */
    static class Rec implements CallBackListener {
        final List<String> got = new ArrayList<>();

        @Override
        public void callBack(int code, String msg) {
            got.add(code + " " + msg);
        }

        String last() {
            return got.isEmpty() ? null : got.get(got.size() - 1);
        }
    }

    @Before
    public void startGame() throws Exception {
        // The app key registered here is the one setting(APP_KEY) sends, so passing any other key
        // to setting() gives a mismatch.
        server = new GameServer().addApp(APP_ID, APP_KEY).addChannelApp(YXGameData.appId).start();
        // The client has to be swapped before any SDK call, or requests would not reach this
        // server.
        TwitterRestClient.setHttpClient(server.client());
        // InitDataContainer is a singleton that outlives a single test, so its success flag is
        // reset here.
        InitDataContainer.getInstance().setInitSuc(false);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        sdk = GameSdkManager.defaultSDK();
        UserCookies.getInstance(activity).clearUserInfo();
        HuoUnionPay.getInstance().setUserPays(false);
    }

    @After
    public void stopGame() {
        sdk.onDestroy(activity);
        server.stop();
    }

    /**
     * Only the key is a parameter, so a test can init with a wrong key while keeping APP_ID.
     */
    GameSdkSetting setting(String appKey) {
        GameSdkSetting setting = new GameSdkSetting();
        setting.setAppid(APP_ID);
        setting.setAppkey(appKey);
        setting.setLockFloatingCannelStatus(1);
        return setting;
    }

    Rec init() throws Exception {
        Rec rec = new Rec();
        sdk.initSDK(activity, setting(APP_KEY), rec);
        await(rec);
        return rec;
    }

    Rec login() throws Exception {
        Rec rec = new Rec();
        sdk.login(activity, rec);
        await(rec);
        return rec;
    }

    /**
     * Only the ids and the role name vary; the server name, level 12, VIP 1 and upload type 2 are
     * fixed.
     */
    static GameRoleInfo role(String serverId, String roleId, String roleName) {
        GameRoleInfo role = new GameRoleInfo();
        role.setServerId(serverId);
        role.setServerName("一区");
        role.setRoleId(roleId);
        role.setRoleName(roleName);
        role.setRoleLevel("12");
        role.setRoleVip("1");
        role.setUploadType(2);
        return role;
    }

    static PayData payData() {
        PayData data = new PayData();
        data.setMoney(6f);
        data.setProductId("p6");
        data.setProductName("60元宝");
        data.setRoleId("r1");
        data.setRoleName("勇者");
        data.setRoleLevel("12");
        return data;
    }

    /** Runs the main looper until the listener got an answer (HTTP answers arrive from other threads). */
    static void await(Rec rec) throws InterruptedException {
        // Polls for up to 30 s in 10 ms steps; if the listener is still empty after that, the test
        // fails with "no answer".
        long end = System.currentTimeMillis() + 30000;
        while (rec.got.isEmpty() && System.currentTimeMillis() < end) {
            settle(10);
        }
        assertTrue("no answer", !rec.got.isEmpty());
    }

    /**
     * The second idle runs messages that HTTP threads posted while this thread slept; without it,
     * the answer would wait for the next step.
     */
    static void settle(long millis) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(millis);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
