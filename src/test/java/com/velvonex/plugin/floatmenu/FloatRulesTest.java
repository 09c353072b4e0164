/*
 * Checks when the float menu may open. With an empty access token the menu request still reaches
 * ChannelServer, but no menu window appears and the icon stays. With the login cleared,
 * FloatViewModel.getData answers before returning, with status 0 and a message. After ChannelApi
 * sees the game's Activity paused, destroyed and recreated, the menu opens in the new Activity.
 */
package com.velvonex.plugin.floatmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;

import com.velvonex.api.ChannelApi;
import com.velvonex.base.Await;
import com.velvonex.base.bean.FloatData;
import com.velvonex.base.db.UserDao;
import com.velvonex.base.network.HttpCallBack;
import com.velvonex.base.network.ResponseResult;
import com.velvonex.plugin.floatmenu.menu.FloatMenuView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import standin.ChannelServer;

/** When the menu opens. */
public class FloatRulesTest extends FloatTestBase {

    @Test
    public void menuOpensOnlyForALoggedInUserWithAServedMenu() {
        // An empty token still makes a logged-in user from FloatTestBase.login(), so only the
        // token is missing.
        login("");
        icon().performClick();
        Await.until(() -> ChannelServer.received("/float/menu").size() == 1);
        // The request has reached the server, but its answer is handled on the main looper;
        // draining it lets the menu decision happen before checking.
        idle();
        assertNull(window(FloatMenuView.class));
        assertNotNull(icon());

        UserDao.getInstance().clearLogin();
        final List<ResponseResult<FloatData>> results = new ArrayList<>();
        FloatViewModel.getInstance().getData(activity, new HttpCallBack<FloatData>() {
            @Override
            public void onFinished(ResponseResult<FloatData> result) {
                results.add(result);
            }
        });
        // results.get(0) is read right after getData returns, so the callback has run
        // synchronously for a missing user.
        assertEquals(0, results.get(0).getStatusCode());
        assertEquals("current user is null", results.get(0).getMessage());
    }

    @Test
    public void menuOpensInTheActivityThatRecreatedTheGame() {
        login("tok7");
        openMenu();
        ChannelApi.getInstance().onPause(activity);
        ChannelApi.getInstance().onDestroy(activity);
        // Replacing the field also makes stopFloat hide the manager of the new Activity.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ChannelApi.getInstance().onCreate(activity);
        ChannelApi.getInstance().onResume(activity);
        assertSame(activity, openMenu().getContext());
    }
}
