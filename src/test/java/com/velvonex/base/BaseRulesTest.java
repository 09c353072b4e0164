package com.velvonex.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.velvonex.base.bean.User;
import com.velvonex.base.db.UserDao;
import com.velvonex.base.network.HttpHelper;
import com.velvonex.base.statistics.EventTrackingUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.ChannelServer;

/** C12 and the event upload retry the tracking jobs rest on. */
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
