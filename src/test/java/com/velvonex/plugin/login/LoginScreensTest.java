/*
 * Drives the SDK's login pages as a player would. loginPage() runs ChannelApi init and login, then
 * each step fills fields and clicks buttons on pages that next() builds from the next started
 * Intent, against ChannelServer's answers and config. Results are read from the authorize codes
 * the LoginListener collects, toasts, the latest stored login user, requests ChannelServer
 * received and events SdkTestState records as uploaded. Every built page is kept so tearDown can
 * destroy it. setUp clears the event bus, SDK state and server, so no test sees another test's
 * pages or accounts.
 */
package com.velvonex.plugin.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.velvonex.api.ChannelApi;
import com.velvonex.base.Await;
import com.velvonex.base.SdkTestState;
import com.velvonex.base.bean.User;
import com.velvonex.base.db.UserDao;
import com.velvonex.base.event.GlobalEventManager;
import com.velvonex.base.event.LoginEvent;
import com.velvonex.base.event.WechatLoginEvent;
import com.velvonex.base.network.HttpHelper;
import com.velvonex.base.network.HttpHelperUtils;
import com.velvonex.base.utils.SharedPreferencesHelper;
import com.velvonex.core.callback.InitListener;
import com.velvonex.core.callback.LoginListener;
import com.velvonex.plugin.login.ui.AccountInfoErrorTipActivity;
import com.velvonex.plugin.login.ui.AccountLoginActivity;
import com.velvonex.plugin.login.ui.AccountRegisterActivity;
import com.velvonex.plugin.login.ui.ContactServiceActivity;
import com.velvonex.plugin.login.ui.LoginFailTipActivity;
import com.velvonex.plugin.login.ui.PhoneLoginActivity;
import com.velvonex.plugin.login.ui.ProtocolActivity;
import com.velvonex.plugin.login.ui.QuickAccountActivity;
import com.velvonex.sdk.mkt.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.ChannelServer;

/** The login screens driven by their fields and buttons against the channel server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginScreensTest {
    /**
     * Controllers of every page next() built, in build order, so tearDown can pause, stop and
     * destroy each one.
     */
    private final List<ActivityController<?>> pages = new ArrayList<>();
    /**
     * Authorize codes from onLoginSuccess in arrival order; its size counts finished logins, e.g.
     * 2 after the emulator registration in registerUsesTheSwitchConfigsWay.
     */
    private final List<String> codes = new ArrayList<>();
    /**
     * A plain Activity playing the game; it is passed to init and used to start pages directly.
     */
    private Activity game;

    @Before
    public void setUp() {
        // Pages other tests left open would still hear the process-wide event bus
        ((Map<?, ?>) ReflectionHelpers.getField(GlobalEventManager.getInstance(), "mListeners")).clear();
        SdkTestState.reset();
        ChannelServer.start();
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        for (ActivityController<?> page : pages) {
            page.pause().stop().destroy();
        }
        // The hold and timeout that failureTipsOpenAndCloseOnLogin changes are restored here too,
        // so a test failing midway leaves neither behind; 15000 ms is the timeout value it
        // restores as well.
        ChannelServer.holdResponses(0);
        HttpHelper.setTimeout(15000L);
        ChannelServer.stop();
    }

    /** The game's ChannelApi init, then its login: the page the SDK opens. */
    private AccountLoginActivity loginPage() throws Exception {
        // A one-element array lets the anonymous listener set a flag the lambda below can read.
        final boolean[] inited = new boolean[1];
        ChannelApi.getInstance().init(game, new InitListener() {
            @Override
            public void initFail(int errorCode, String errorMsg) {
            }

            @Override
            public void initSuccess() {
                inited[0] = true;
            }
        });
        // login is only called after initSuccess has arrived.
        Await.until(() -> inited[0]);
        ChannelApi.getInstance().login(new LoginListener() {
            @Override
            public void onLoginSuccess(String authorizeCode) {
                codes.add(authorizeCode);
            }

            @Override
            public void onLoginFail(int errorCode, String errorMsg) {
            }
        });
        Await.until(() -> true);
        // The SDK's answer to login is starting the account login page, which must be the next
        // started Intent.
        return next(AccountLoginActivity.class);
    }

    private <T extends Activity> T next(Class<T> page) {
        // getNextStartedActivity removes the Intent it returns, so each call takes the next page
        // in start order and fails if the started page is of another class.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(page.getName(), intent.getComponent().getClassName());
        // setup() creates, starts and resumes the page with the started Intent, so its extras are
        // visible to it.
        ActivityController<T> controller = Robolectric.buildActivity(page, intent).setup();
        pages.add(controller);
        return controller.get();
    }

    private static void fill(Activity page, int id, String text) {
        ((TextView) page.findViewById(id)).setText(text);
    }

    private static void click(Activity page, int id) {
        page.findViewById(id).performClick();
    }

    private static void seedAccount(String name, String password) {
        final boolean[] done = new boolean[1];
        // The account is registered straight through HttpHelperUtils; the callback sets the flag
        // whatever the result, so a failed registration only shows up later.
        HttpHelperUtils.register(name, password, result -> done[0] = true);
        Await.until(() -> done[0]);
    }

    private static void switches(String key, Object value) throws Exception {
        // This edits ChannelServer's config in place, so callers set switches before loginPage()
        // starts the SDK.
        ChannelServer.config().getJSONObject("switch_info").put(key, value);
    }

    private static String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static boolean sentEvent(String name, String key, int value) {
        // The key filter is optional. optInt yields 0 for a missing key, so a check for value 0
        // also matches events without that key.
        return SdkTestState.uploadedEvents().stream().anyMatch(event -> name.equals(event.optString("event"))
                && (key == null || event.optInt(key) == value));
    }

    @Test
    public void accountLoginGivesTheAuthorizeCodeOrTheServerMessage() throws Exception {
        seedAccount("player01", "secret01");
        final List<Object> events = new ArrayList<>();
        // The listener is not unregistered, since setUp clears the bus before the next test.
        GlobalEventManager.getInstance().register(LoginEvent.class, events::add);
        AccountLoginActivity page = loginPage();
        fill(page, R.id.xingchen_account, "player01");
        fill(page, R.id.xingchen_password, "wrong01");
        click(page, R.id.xingchen_login);
        // A wrong password answers with the server's message as a toast, while the page stays open
        // and no code is delivered.
        Await.until(() -> "密码错误".equals(latestToast()));
        assertFalse(page.isFinishing());
        assertTrue(codes.isEmpty());

        fill(page, R.id.xingchen_password, "secret01");
        click(page, R.id.xingchen_login);
        Await.until(() -> !codes.isEmpty());
        // Index 0 is the most recent login, so it is the account just logged in.
        User user = UserDao.getInstance().getLatestLoginUser(0);
        assertEquals("player01", user.getUserName());
        assertEquals(user.getAuthorizeCode(), codes.get(0));
        assertFalse(codes.get(0).isEmpty());
        assertTrue(((LoginEvent) events.get(0)).isLoginSuccess());
        assertTrue(SharedPreferencesHelper.getBoolean("IS_ACCOUNT_LOGIN_PAGE"));
        assertTrue(page.isFinishing());
        // is_register 0 marks this upload as a login rather than a registration.
        Await.until(() -> sentEvent("plugin_register", "is_register", 0));
    }

    @Test
    public void phoneLoginGoesThroughAccountLoginWithThePhoneType() throws Exception {
        seedAccount("13800000001", "secret01");
        click(loginPage(), R.id.xingchen_phone_login);
        PhoneLoginActivity page = next(PhoneLoginActivity.class);
        fill(page, R.id.xingchen_phone, "13800000001");
        fill(page, R.id.xingchen_password, "secret01");
        click(page, R.id.xingchen_login);
        Await.until(() -> !codes.isEmpty());
        // The phone page posts to /user/login with the phone user type and the number as
        // phone_number.
        JSONObject sent = ChannelServer.received("/user/login").get(0);
        assertEquals(User.TYPE_PHONE, sent.getInt("user_type"));
        assertEquals("13800000001", sent.getString("phone_number"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void registerUsesTheSwitchConfigsWay() throws Exception {
        seedAccount("taken01", "secret01");
        // register_way is the switch read on a normal device, emulator_register_way the one read
        // on an emulator; both are set before init reads the config.
        switches("register_way", 1);
        switches("emulator_register_way", 2);
        click(loginPage(), R.id.xingchen_register);
        AccountRegisterActivity page = next(AccountRegisterActivity.class);
        fill(page, R.id.xingchen_account, "taken01");
        fill(page, R.id.xingchen_password, "secret02");
        click(page, R.id.xingchen_register);
        // Registering an existing name shows the server's message as a toast and keeps the page
        // open.
        Await.until(() -> "账号已存在".equals(latestToast()));

        fill(page, R.id.xingchen_account, "newcomer01");
        click(page, R.id.xingchen_register);
        // The register answer logs the new account in, once, as a registration
        Await.until(() -> sentEvent("plugin_register", "is_register", 1));
        // Exactly one code was delivered, and the account was never sent to /user/login.
        assertEquals(1, codes.size());
        assertTrue(ChannelServer.received("/user/login").isEmpty());
        assertEquals("newcomer01", UserDao.getInstance().getLatestLoginUser(0).getUserName());
        assertTrue(page.isFinishing());

        // On an emulator the emulator way applies: 2 lets the server make the account
        ShadowBuild.setFingerprint("generic/sdk/emulator");
        // The game starts the register page itself, because the first one has already finished.
        startPage(AccountRegisterActivity.class);
        AccountRegisterActivity emulatorPage = next(AccountRegisterActivity.class);
        // With emulator way 2 the account field is hidden and one register click posts once to
        // /user/quick, producing the second code.
        assertEquals(View.GONE, emulatorPage.findViewById(R.id.xingchen_account).getVisibility());
        click(emulatorPage, R.id.xingchen_register);
        Await.until(() -> codes.size() == 2);
        assertEquals(1, ChannelServer.received("/user/quick").size());
    }

    private void startPage(Class<?> page) {
        game.startActivity(new Intent(game, page));
    }

    @Test
    public void quickGameSavesTheAccountImageAndLogsInOnce() throws Exception {
        AccountLoginActivity page = loginPage();
        click(page, R.id.xingchen_quick_game);
        // The second click must not start another quick login: /user/quick is hit once.
        click(page, R.id.xingchen_quick_game);
        Await.until(() -> !codes.isEmpty());
        assertEquals("账号密码已保存在手机图库中", latestToast());
        assertEquals(1, ChannelServer.received("/user/quick").size());
        User user = UserDao.getInstance().getLatestLoginUser(0);
        // The quick account's name is made by the server with a "vx" prefix.
        assertTrue(user.getUserName().startsWith("vx"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void generatedAccountIsShownThenLogsIn() throws Exception {
        // With quick_reg_need_select on, quick game first asks /user/generate and shows the
        // generated account on its own page instead of logging in directly.
        switches("quick_reg_need_select", true);
        click(loginPage(), R.id.xingchen_quick_game);
        Await.until(() -> !ChannelServer.received("/user/generate").isEmpty());
        // The page starts after the generate answer arrives, so the test waits for a queued Intent
        // before next() takes it.
        Await.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        QuickAccountActivity page = next(QuickAccountActivity.class);
        // The generated user travels in the "USER" extra; the account field shows its name at the
        // end of its text.
        User generated = (User) page.getIntent().getSerializableExtra("USER");
        String shown = ((TextView) page.findViewById(R.id.xingchen_account)).getText().toString();
        assertTrue(shown.endsWith(generated.getUserName()));
        click(page, R.id.xingchen_enter_game);
        Await.until(() -> !codes.isEmpty());
        // Entering the game logs that generated name in through /user/login.
        assertEquals(generated.getUserName(), ChannelServer.received("/user/login").get(0).getString("user_name"));
    }

    @Test
    public void wechatCodeLogsInOnceAndMissingWechatShowsTheTip() throws Exception {
        AccountLoginActivity page = loginPage();
        click(page, R.id.xingchen_wechat_login);
        Await.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // WeChat is not installed under Robolectric, so a dialog opens whose message starts with
        // the shown text.
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("您尚未安装微信"));

        // The event stands for the code WeChat hands back; the stored user is named "wx_" followed
        // by the code.
        GlobalEventManager.getInstance().post(new WechatLoginEvent(24, "code42"));
        Await.until(() -> !codes.isEmpty());
        assertEquals("wx_code42", UserDao.getInstance().getLatestLoginUser(0).getUserName());
        assertTrue(page.isFinishing());
        // Posting the same event after the page has finished must not hit /user/wechat a second
        // time.
        GlobalEventManager.getInstance().post(new WechatLoginEvent(24, "code42"));
        Await.until(() -> true);
        assertEquals(1, ChannelServer.received("/user/wechat").size());
    }

    @Test
    public void oneKeyLoginLandsOnTheAccountPage() throws Exception {
        AccountLoginActivity page = loginPage();
        click(page, R.id.xingchen_one_key_login);
        // One-key login ends this page and opens a new account login page in its place.
        assertTrue(page.isFinishing());
        next(AccountLoginActivity.class);
    }

    @Test
    public void protocolPageShowsTheUrlWithThePagesTitle() throws Exception {
        AccountLoginActivity login = loginPage();
        click(login, R.id.xingchen_user_protocol);
        ProtocolActivity page = next(ProtocolActivity.class);
        // The web view is the first child of the content frame, not a view declared in the layout.
        android.webkit.WebView web = (android.webkit.WebView) ((FrameLayout) page.findViewById(R.id.xingchen_protocol_content)).getChildAt(0);
        // The URL is built from the port ChannelServer listens on.
        String url = "http://127.0.0.1:" + ChannelServer.getPort() + "/page/protocol";
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // The web view reports the loaded page's title
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "protocol");
        assertEquals("protocol", ((TextView) page.findViewById(R.id.xingchen_protocol_title)).getText().toString());
        click(page, R.id.xingchen_close);
        assertTrue(page.isFinishing());
        // Closing finishes only the protocol page; the login page below it stays.
        assertFalse(login.isFinishing());
    }

    @Test
    public void failureTipsOpenAndCloseOnLogin() throws Exception {
        seedAccount("player02", "secret01");
        AccountLoginActivity page = loginPage();
        fill(page, R.id.xingchen_account, "player02");
        fill(page, R.id.xingchen_password, "wrong01");
        // Three wrong passwords in a row: each waits for its own toast, i.e. a shown count of 1,
        // 2, then 3, and only the third finishes the login page.
        for (int i = 1; i <= 3; i++) {
            click(page, R.id.xingchen_login);
            final int failures = i;
            Await.until(() -> ShadowToast.shownToastCount() == failures);
            assertEquals(i == 3, page.isFinishing());
        }
        // After the third failure the account info error tip is the next page started.
        AccountInfoErrorTipActivity infoTip = next(AccountInfoErrorTipActivity.class);
        click(infoTip, R.id.xingchen_btn_contact_service);
        // Contact service opened from the info tip gets FROM_WHERE 2; from the login fail tip
        // below it gets 1.
        assertEquals(2, next(ContactServiceActivity.class).getIntent().getIntExtra("FROM_WHERE", 0));
        startPage(AccountInfoErrorTipActivity.class);
        infoTip = next(AccountInfoErrorTipActivity.class);
        click(infoTip, R.id.xingchen_continue_login);
        click(next(AccountLoginActivity.class), R.id.xingchen_phone_login);
        PhoneLoginActivity phonePage = next(PhoneLoginActivity.class);
        // login_way 2 is tracked when the phone page is chosen from the account page.
        Await.until(() -> sentEvent("xc_login_choose", "login_way", 2));
        // The client's 300 ms timeout is shorter than the server's 1000 ms hold, so the phone
        // login fails by timeout.
        HttpHelper.setTimeout(300);
        ChannelServer.holdResponses(1000);
        click(phonePage, R.id.xingchen_login);
        // The fail tip is started when the timeout is handled, so the test waits for a queued
        // Intent before restoring the server and taking the page.
        Await.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        ChannelServer.holdResponses(0);
        HttpHelper.setTimeout(15000L);
        LoginFailTipActivity failTip = next(LoginFailTipActivity.class);
        click(failTip, R.id.xingchen_contact_service);
        assertEquals(1, next(ContactServiceActivity.class).getIntent().getIntExtra("FROM_WHERE", 0));
        startPage(LoginFailTipActivity.class);
        failTip = next(LoginFailTipActivity.class);
        startPage(AccountInfoErrorTipActivity.class);
        infoTip = next(AccountInfoErrorTipActivity.class);
        // One successful LoginEvent finishes both tip pages that are still open.
        GlobalEventManager.getInstance().post(new LoginEvent(true));
        Await.until(() -> true);
        assertTrue(failTip.isFinishing());
        assertTrue(infoTip.isFinishing());
    }

    @Test
    public void contactServiceShowsTheServersContactInfoAndGoesBack() throws Exception {
        // The QQ number set in the server config must appear in the shown contact text.
        ChannelServer.config().getJSONObject("contact_info").put("qq", "123456789");
        loginPage();
        Intent intent = new Intent(game, ContactServiceActivity.class).putExtra("FROM_WHERE", 1);
        game.startActivity(intent);
        ContactServiceActivity page = next(ContactServiceActivity.class);
        String text = ((TextView) page.findViewById(R.id.xingchen_contact_info)).getText().toString();
        assertTrue(text.contains("123456789"));
        assertTrue(text.contains("400-000-0000"));
        click(page, R.id.xingchen_back);
        assertTrue(page.isFinishing());
        // Going back from a page opened with FROM_WHERE 1 starts the login fail tip again.
        next(LoginFailTipActivity.class);
    }

    @Test
    public void loginChoicesQuickGameAndTipsAreTracked() throws Exception {
        AccountLoginActivity page = loginPage();
        click(page, R.id.xingchen_quick_game);
        Await.until(() -> !codes.isEmpty());
        startPage(AccountLoginActivity.class);
        click(next(AccountLoginActivity.class), R.id.xingchen_phone_login);
        next(PhoneLoginActivity.class);
        startPage(LoginFailTipActivity.class);
        next(LoginFailTipActivity.class);
        // The three tracked events can arrive in any order, so all are awaited together;
        // xc_appease is matched by name only.
        Await.until(() -> sentEvent("xc_login_button_click", "button", 13)
                && sentEvent("xc_login_choose", "login_way", 2) && sentEvent("xc_appease", null, 0));
        assertTrue(sentEvent("xc_login_choose", "first_login", 2));
    }
}
