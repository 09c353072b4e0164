package com.velvonex.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.velvonex.base.bean.ConfigInfo;
import com.velvonex.base.bean.User;
import com.velvonex.base.db.UserDao;
import com.velvonex.base.event.GlobalEventManager;
import com.velvonex.base.event.LoginEvent;
import com.velvonex.base.network.HttpHelper;
import com.velvonex.base.network.HttpHelperUtils;
import com.velvonex.base.network.ResponseResult;
import com.velvonex.base.statistics.EventTrackingUtil;
import com.velvonex.base.utils.SharedPreferencesHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.ChannelServer;

/** C12 and the rules the base parts rest on: accounts, timeouts, event retry, event bus, stored objects. */
@RunWith(RobolectricTestRunner.class)
public class BaseRulesTest {

    @After
    public void tearDown() {
        HttpHelper.setTimeout(15000);
        ChannelServer.stop();
    }

    @Test
    public void latestLoginUserIsKeptAndUpdated() {
        UserDao dao = UserDao.getInstance();
        assertNull(dao.getLatestLoginUser(0));
        dao.saveLoginUser(user("alice", User.TYPE_ACCOUNT, "pw-alice"));
        dao.saveLoginUser(user("13800000000", User.TYPE_PHONE, "pw-phone"));
        assertEquals("13800000000", dao.getLatestLoginUser(0).getUserName());
        assertNull(dao.getLatestLoginUser(User.TYPE_ACCOUNT));
        assertEquals("13800000000", dao.getLatestLoginUser(User.TYPE_PHONE).getUserName());

        User latest = dao.getLatestLoginUser(0);
        latest.setPassword("pw-new");
        latest.setWhetherChangePassword(true);
        dao.updatePassword(latest);
        latest.setCertificationStatus(2);
        latest.setRealName("张三");
        dao.updateCertificationStatus(latest);
        assertEquals("pw-new", dao.getLatestLoginUser(0).getPassword());
        assertEquals(2, dao.getLatestLoginUser(0).getCertificationStatus());
        assertEquals("138****0000", dao.getLatestLoginUser(0).getInsensitivePhoneNumber());

        dao.saveLoginUser(user("alice", User.TYPE_ACCOUNT, "pw-alice"));
        assertEquals("alice", dao.getLatestLoginUser(0).getUserName());
        dao.clearLogin();
        assertNull(dao.getLatestLoginUser(0));
    }

    @Test
    public void registeredAccountLogsInOnlyWithItsPassword() {
        ChannelServer.start();
        final List<ResponseResult<?>> results = new ArrayList<>();
        HttpHelperUtils.register("13900000001", "secret1", results::add);
        Await.until(() -> results.size() == 1);
        assertEquals(1, results.get(0).getStatusCode());
        HttpHelperUtils.accountLogin(User.TYPE_ACCOUNT, "13900000001", "", "secret1", results::add);
        Await.until(() -> results.size() == 2);
        HttpHelperUtils.accountLogin(User.TYPE_PHONE, "", "13900000001", "secret1", results::add);
        Await.until(() -> results.size() == 3);
        HttpHelperUtils.accountLogin(User.TYPE_ACCOUNT, "13900000001", "", "wrong!", results::add);
        Await.until(() -> results.size() == 4);
        assertEquals(11, results.get(1).getStatusCode());
        assertFalse(((String) results.get(1).getData()).isEmpty());
        assertEquals(11, results.get(2).getStatusCode());
        assertEquals(0, results.get(3).getStatusCode());
        assertEquals("密码错误", results.get(3).getMessage());
    }

    @Test
    public void slowAnswerGives408() {
        ChannelServer.start();
        ChannelServer.holdResponses(2000);
        HttpHelper.setTimeout(300);
        final List<ResponseResult<?>> results = new ArrayList<>();
        HttpHelperUtils.quickAccount(results::add);
        Await.until(() -> results.size() == 1);
        assertEquals(408, results.get(0).getResponseCode());
        assertEquals(0, results.get(0).getStatusCode());
    }

    @Test
    public void eventsNotUploadedAreSentWithTheNextOne() {
        ChannelServer.start();
        ChannelServer.holdResponses(1000);
        HttpHelper.setTimeout(200);
        EventTrackingUtil tracking = EventTrackingUtil.getInstance();
        tracking.saveEvent(EventTrackingUtil.invokeXcAppease());
        long failed = System.currentTimeMillis() + 600;
        Await.until(() -> System.currentTimeMillis() > failed);
        assertTrue(tracking.getPendingCount() > 0);
        ChannelServer.holdResponses(0);
        HttpHelper.setTimeout(15000);
        tracking.saveEvent(EventTrackingUtil.onClickXcLoginButton(13));
        Await.until(() -> tracking.getPendingCount() == 0);
        List<String> sent = new ArrayList<>();
        for (org.json.JSONObject body : ChannelServer.received("/event/upload")) {
            for (int i = 0; i < body.optJSONArray("events").length(); i++) {
                sent.add(body.optJSONArray("events").optJSONObject(i).optString("event"));
            }
        }
        assertTrue(sent.contains("xc_appease"));
        assertTrue(sent.contains("xc_login_button_click"));
    }

    @Test
    public void eventsReachListenersOfTheirClassOnTheMainLooper() {
        final List<Object> got = new ArrayList<>();
        GlobalEventManager.EventListener listener = got::add;
        GlobalEventManager bus = GlobalEventManager.getInstance();
        bus.register(LoginEvent.class, listener);
        bus.post(new LoginEvent(true));
        bus.post("other class");
        assertTrue(got.isEmpty());
        Await.until(() -> got.size() == 1);
        assertTrue(((LoginEvent) got.get(0)).isLoginSuccess());
        bus.post(new LoginEvent(false));
        bus.unregister(LoginEvent.class, listener);
        Await.until(() -> true);
        assertEquals(1, got.size());
    }

    @Test
    public void storedObjectsAreNeverNull() {
        ConfigInfo.SwitchInfo none = SharedPreferencesHelper.getObject(ConfigInfo.SwitchInfo.class);
        assertNotNull(none);
        assertFalse(none.isQuickRegNeedSelect());
        SharedPreferencesHelper.saveObject(new com.google.gson.Gson().fromJson(
                "{\"quick_reg_need_select\":true,\"register_way\":2}", ConfigInfo.SwitchInfo.class));
        assertTrue(SharedPreferencesHelper.getObject(ConfigInfo.SwitchInfo.class).isQuickRegNeedSelect());
        assertEquals(2, SharedPreferencesHelper.getObject(ConfigInfo.SwitchInfo.class).getRegisterWay());
    }

    private static User user(String name, int type, String password) {
        User user = new User();
        user.setUserName(name);
        user.setUserType(type);
        user.setPassword(password);
        if (type == User.TYPE_PHONE) {
            user.setPhoneNumber(name);
        }
        return user;
    }
}
