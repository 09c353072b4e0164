/*
 * Tests UserDao's storage of the latest login user and the way EventTrackingUtil uploads events
 * again after a failure. setUp resets the SDK's process-wide state. tearDown restores the 15000 ms
 * HTTP timeout and stops ChannelServer, so a shortened timeout or held responses never reach the
 * next test.
 */
package com.velvonex.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.velvonex.base.bean.User;
import com.velvonex.base.db.UserDao;
import com.velvonex.base.network.HttpHelper;
import com.velvonex.base.statistics.EventTrackingUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.stream.Collectors;

import standin.ChannelServer;

/** User storage and the event upload retry the tracking jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class BaseRulesTest {

    @Before
    public void setUp() {
        SdkTestState.reset();
    }

    @After
    public void tearDown() {
        HttpHelper.setTimeout(15000);
        ChannelServer.stop();
    }

    @Test
    public void latestLoginUserIsKeptAndUpdated() {
        UserDao dao = UserDao.getInstance();
        // Type 0 asks for the latest user of any type, so after alice and then the phone user are
        // saved, it returns the phone user. TYPE_ACCOUNT gives null instead of the older alice,
        // because only the latest login is considered.
        assertNull(dao.getLatestLoginUser(0));
        dao.saveLoginUser(user("alice", User.TYPE_ACCOUNT, "pw-alice"));
        dao.saveLoginUser(user("13800000000", User.TYPE_PHONE, "pw-phone"));
        assertEquals("13800000000", dao.getLatestLoginUser(0).getUserName());
        assertNull(dao.getLatestLoginUser(User.TYPE_ACCOUNT));
        assertEquals("13800000000", dao.getLatestLoginUser(User.TYPE_PHONE).getUserName());

        // The updates are written to the stored latest row, so a fresh read returns the new
        // password and certification status 2.
        User latest = dao.getLatestLoginUser(0);
        latest.setPassword("pw-new");
        latest.setWhetherChangePassword(true);
        dao.updatePassword(latest);
        latest.setCertificationStatus(2);
        latest.setRealName("张三");
        dao.updateCertificationStatus(latest);
        assertEquals("pw-new", dao.getLatestLoginUser(0).getPassword());
        assertEquals(2, dao.getLatestLoginUser(0).getCertificationStatus());

        // Saving alice again makes her the latest user; after clearLogin, no latest user remains.
        dao.saveLoginUser(user("alice", User.TYPE_ACCOUNT, "pw-alice"));
        assertEquals("alice", dao.getLatestLoginUser(0).getUserName());
        dao.clearLogin();
        assertNull(dao.getLatestLoginUser(0));
    }

    @Test
    public void eventsNotUploadedAreSentWithTheNextOne() {
        ChannelServer.start();
        // Replies are held for 1000 ms while the client gives up after 200 ms, so the first upload
        // fails. The 600 ms wait lets that timeout happen before the normal settings come back.
        ChannelServer.holdResponses(1000);
        HttpHelper.setTimeout(200);
        EventTrackingUtil tracking = EventTrackingUtil.getInstance();
        tracking.saveEvent(EventTrackingUtil.invokeXcAppease());
        long failed = System.currentTimeMillis() + 600;
        Await.until(() -> System.currentTimeMillis() > failed);
        ChannelServer.holdResponses(0);
        HttpHelper.setTimeout(15000);
        tracking.saveEvent(EventTrackingUtil.onClickXcLoginButton(13));
        // The upload that timed out is sent again with the next event
        Await.until(() -> SdkTestState.uploadedEvents().size() == 3);
        // The server recorded the first request even though its reply came too late. That gives
        // xc_appease once from that request, then xc_appease again with the login click in the
        // next batch.
        assertEquals("[xc_appease, xc_appease, xc_login_button_click]", SdkTestState.uploadedEvents().stream()
                .map(event -> event.optString("event")).collect(Collectors.toList()).toString());
    }

    /**
     * Phone users also get their name as their phone number, matching how phone logins are stored.
     */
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
