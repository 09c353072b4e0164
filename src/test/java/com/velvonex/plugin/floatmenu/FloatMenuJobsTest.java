/*
 * Drives the float chain end to end after a login. FloatTestBase.login() feeds the game's login
 * answer and the icon window appears. A click fetches /float/menu from ChannelServer and swaps the
 * icon for the menu window, whose items either open a SubmenuView web page or show a toast. Red
 * dots come from the served menu JSON, edited before login, and from FloatRedDotEvent posts on
 * GlobalEventManager. Assertions read the window views and red dot visibility, so idle() runs
 * before checking anything the main looper still has to post.
 */
package com.velvonex.plugin.floatmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;

import com.velvonex.base.Await;
import com.velvonex.base.bean.FloatData;
import com.velvonex.base.event.FloatRedDotEvent;
import com.velvonex.base.event.GlobalEventManager;
import com.velvonex.base.webview.BaseTitleWebView;
import com.velvonex.plugin.floatmenu.menu.FloatMenuView;
import com.velvonex.plugin.floatmenu.submenu.SubmenuView;
import com.velvonex.sdk.mkt.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.ChannelServer;

/** The float icon, menu, submenu and red dots, driven from the game's login response. */
public class FloatMenuJobsTest extends FloatTestBase {

    @Test
    public void iconAfterLoginOpensTheServersMenu() {
        login("tok1");
        assertNotNull(icon());
        // openMenu() waits until the menu window is attached, because the menu only shows once the
        // /float/menu answer is back.
        FloatMenuView menu = openMenu();
        // While the menu window is attached the icon window is removed, so icon() finds nothing.
        assertNull(icon());
        // The menu request carries the access token passed to login(), here "tok1".
        assertEquals("tok1", ChannelServer.received("/float/menu").get(0).optString("access_token"));
        // Each of the four served names must be found as a direct child's label; the name is
        // passed as the assertion message so a failure says which one is missing.
        for (String name : new String[]{"账号", "福利", "客服", "公告"}) {
            assertNotNull(name, item(menu, name));
        }
    }

    @Test
    public void itemOpensItsSubmenuOrTellsItIsNotOpen() {
        login("tok2");
        FloatMenuView menu = openMenu();
        // The "公告" item answers with a toast and leaves the menu window open, unlike "福利" below.
        item(menu, "公告").performClick();
        assertEquals("暂未开放，敬请期待~", ShadowToast.getTextOfLatestToast());
        assertNotNull(window(FloatMenuView.class));

        item(menu, "福利").performClick();
        // The submenu window is added and the menu window removed through the main looper, so it
        // must be drained before looking for either.
        idle();
        assertNull(window(FloatMenuView.class));
        BaseTitleWebView page = find(window(SubmenuView.class), BaseTitleWebView.class);
        // The submenu's web page is the welfare path with the login token appended as the query,
        // e.g. token=tok2.
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/page/red_packet?token=tok2"));
    }

    @Test
    public void hideControlBringsTheIconBackAndTracksTheRedDotClick() throws Exception {
        // The served menu entry at index 1 is the one labelled "福利" (the next test checks its dot
        // by that name); marking it before login makes the menu answer carry a red dot.
        ChannelServer.floatMenu().getJSONObject(1).put("show_red_dot", true);
        login("tok3");
        FloatMenuView menu = openMenu();
        ((View) menu.findViewById(R.id.float_icon_red_dot).getParent()).performClick();
        // The click above lands on the parent of the menu's own red dot, the logo; it hides the
        // menu and brings the icon window back.
        assertNull(window(FloatMenuView.class));
        assertNotNull(icon());
        // The menu's own red dot trace from the server's answer goes back as a type-0 click
        Await.until(() -> ChannelServer.received("/event/upload").toString().contains("\"show_path_full\":\"float_icon\""));
    }

    @Test
    public void redDotEventsReachIconMenuAndSubmenu() throws Exception {
        // Entry 1 gets a dot, and its child at index 1, shown as the "礼包" tab, gets one too,
        // before the menu is fetched.
        JSONObject welfare = ChannelServer.floatMenu().getJSONObject(1);
        welfare.put("show_red_dot", true);
        welfare.getJSONArray("child").getJSONObject(1).put("show_red_dot", true);
        login("tok4");
        FloatMenuView menu = openMenu();
        View logo = (View) menu.findViewById(R.id.float_icon_red_dot).getParent();
        assertEquals(View.VISIBLE, dot(logo));
        assertEquals(View.VISIBLE, dot(item(menu, "福利")));
        // The view model records the served dot, so FloatViewModel sees a red packet pending.
        assertTrue(FloatViewModel.getInstance().isHasRedPacket());

        // The event carries only top-level fields and the "福利" entry, both false, and once idle it
        // clears the logo dot and the item dot.
        GlobalEventManager.getInstance().post(new FloatRedDotEvent(floatData(
                "{\"show_red_dot\":false,\"content\":[{\"name\":\"福利\",\"show_red_dot\":false}]}")));
        idle();
        assertEquals(View.GONE, dot(logo));
        assertEquals(View.GONE, dot(item(menu, "福利")));

        item(menu, "福利").performClick();
        idle();
        ViewGroup tabs = window(SubmenuView.class).findViewById(R.id.float_submenu_tabs);
        // The event named no children, so the "礼包" tab still shows the dot served at login.
        assertEquals(View.VISIBLE, dot(item(tabs, "礼包")));
        // Opening the tab clears its dot, and the event it posts clears its menu item and the icon
        List<FloatData> posted = new ArrayList<>();
        // The listener collects every FloatRedDotEvent posted while the tab is clicked; it is
        // unregistered right after so later posts don't reach it.
        GlobalEventManager.EventListener listener = data -> posted.add(((FloatRedDotEvent) data).getFloatData());
        GlobalEventManager.getInstance().register(FloatRedDotEvent.class, listener);
        item(tabs, "礼包").performClick();
        idle();
        GlobalEventManager.getInstance().unregister(FloatRedDotEvent.class, listener);
        assertEquals(View.GONE, dot(item(tabs, "礼包")));
        // Index 1 of the posted content is the "福利" entry; both it and the top-level flag are
        // false, which is what clears the menu item and the icon.
        assertFalse(posted.get(0).getContent().get(1).isShowRedDot());
        assertFalse(posted.get(0).isShowRedDot());
    }
}
