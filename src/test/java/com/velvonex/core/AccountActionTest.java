package com.velvonex.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.velvonex.base.bean.User;
import com.velvonex.base.db.UserDao;
import com.velvonex.base.event.GlobalEventManager;
import com.velvonex.base.event.LoginEvent;
import com.velvonex.base.utils.SharedPreferencesHelper;
import com.velvonex.core.callback.LoginListener;
import com.velvonex.plugin.api.AccountAction;
import com.velvonex.plugin.login.ui.AccountInfoErrorTipActivity;
import com.velvonex.plugin.login.ui.LoginFailTipActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The login results the login pages hand to AccountAction. */
@RunWith(RobolectricTestRunner.class)
public class AccountActionTest {
    private final Activity game = Robolectric.buildActivity(Activity.class).setup().get();
    private final AccountAction action = AccountAction.getInstance();

    private String nextPage() {
        return shadowOf(game).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void thirdAccountFailureOpensTheTipAndATimeoutTheFailPage() {
        action.setGameContext(game);
        action.handlerResult(0, new User());
        action.handlerResult(0, new User());
        assertNull(shadowOf(game).getNextStartedActivity());
        action.handlerResult(0, new User());
        assertEquals(AccountInfoErrorTipActivity.class.getName(), nextPage());
        assertEquals(0, SharedPreferencesHelper.getInt("ACCOUNT_INFO_ERROR_FAIL_COUNT", 0));
        action.handlerResult(23, new User());
        assertNull(shadowOf(game).getNextStartedActivity());
        action.handlerResult(8, new User());
        assertEquals(LoginFailTipActivity.class.getName(), nextPage());
    }

    @Test
    public void successStoresTheUserAndResetsTheFailures() {
        final List<Object> results = new ArrayList<>();
        action.setGameContext(game);
        action.setLoginListener(new LoginListener() {
            @Override
            public void onLoginSuccess(String authorizeCode) {
                results.add(authorizeCode);
            }

            @Override
            public void onLoginFail(int errorCode, String errorMsg) {
                results.add(errorCode);
            }
        });
        GlobalEventManager.EventListener loginEvents = event -> results.add(((LoginEvent) event).isLoginSuccess());
        GlobalEventManager.getInstance().register(LoginEvent.class, loginEvents);
        action.handlerResult(0, new User());
        User user = new User();
        user.setUserName("vx_a1");
        user.setAuthorizeCode("code-1");
        action.handlerResult(11, user);
        shadowOf(Looper.getMainLooper()).idle();
        GlobalEventManager.getInstance().unregister(LoginEvent.class, loginEvents);
        assertEquals("[code-1, true]", results.toString());
        assertEquals("vx_a1", UserDao.getInstance().getLatestLoginUser(0).getUserName());
        assertTrue(SharedPreferencesHelper.getBoolean("NO_FIRST_LOGIN"));
        assertEquals(0, SharedPreferencesHelper.getInt("ACCOUNT_INFO_ERROR_FAIL_COUNT", 0));
    }
}
