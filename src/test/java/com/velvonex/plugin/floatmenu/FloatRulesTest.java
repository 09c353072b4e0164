package com.velvonex.plugin.floatmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.view.ViewGroup;

import com.velvonex.base.bean.FloatData;
import com.velvonex.base.db.UserDao;
import com.velvonex.base.event.FloatRedDotEvent;
import com.velvonex.base.event.GlobalEventManager;
import com.velvonex.base.network.HttpCallBack;
import com.velvonex.base.network.ResponseResult;
import com.velvonex.plugin.floatmenu.menu.FloatMenuView;
import com.velvonex.sdk.mkt.R;

import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import standin.ChannelServer;

/** When the menu opens; how an opened tab clears its red dot. */
public class FloatRulesTest extends FloatTestBase {

    @Test
    public void menuOpensOnlyForALoggedInUserWithAServedMenu() {
        login("");
        icon().performClick();
        await(() -> ChannelServer.received("/float/menu").size() == 1);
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
        assertEquals(0, results.get(0).getStatusCode());
        assertEquals("current user is null", results.get(0).getMessage());
    }

    @Test
    public void openedTabLosesItsRedDotAndSoDoItsItemAndTheIcon() throws Exception {
        JSONObject welfare = ChannelServer.floatMenu().getJSONObject(1);
        welfare.put("show_red_dot", true);
        welfare.getJSONArray("child").getJSONObject(1).put("show_red_dot", true);
        final List<FloatData> posted = new ArrayList<>();
        GlobalEventManager.EventListener listener = new GlobalEventManager.EventListener() {
            @Override
            public void onEvent(Object data) {
                posted.add(((FloatRedDotEvent) data).getFloatData());
            }
        };
        GlobalEventManager.getInstance().register(FloatRedDotEvent.class, listener);
        try {
            login("tokD");
            ViewGroup tabs = openSubmenu("福利").findViewById(R.id.float_submenu_tabs);
            assertEquals(View.VISIBLE, dot(item(tabs, "礼包")));
            item(tabs, "礼包").performClick();
            idle();
            assertEquals(View.GONE, dot(item(tabs, "礼包")));
            assertFalse(posted.get(0).getContent().get(1).isShowRedDot());
            assertFalse(posted.get(0).isShowRedDot());
        } finally {
            GlobalEventManager.getInstance().unregister(FloatRedDotEvent.class, listener);
        }
    }
}
