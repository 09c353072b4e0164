/*
 * Shared Robolectric setup and view lookups for the float menu tests. startFloat resets SDK state,
 * starts ChannelServer, clears the SubmenuManager static field and hands a new Activity to
 * ChannelApi; stopFloat hides the float windows for the current Activity and stops the server.
 * Tests call login(), then openMenu() or openSubmenu(). The lookups scan WindowManagerGlobal's
 * attached window views, so a window that was removed is reported as null. idle() drains the main
 * looper so posted view changes land before assertions.
 */
package com.velvonex.plugin.floatmenu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.google.gson.Gson;
import com.velvonex.api.ChannelApi;
import com.velvonex.base.Await;
import com.velvonex.base.SdkTestState;
import com.velvonex.base.bean.FloatData;
import com.velvonex.base.bean.User;
import com.velvonex.base.bean.UserInfo;
import com.velvonex.base.db.UserDao;
import com.velvonex.plugin.floatmenu.menu.FloatMenuView;
import com.velvonex.plugin.floatmenu.submenu.SubmenuManager;
import com.velvonex.plugin.floatmenu.submenu.SubmenuView;
import com.velvonex.sdk.mkt.R;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import standin.ChannelServer;

/** The float chain as the app runs it: login response -> icon -> menu -> submenu. */
@RunWith(RobolectricTestRunner.class)
public abstract class FloatTestBase {
    /**
     * Subclasses may replace this with a recreated Activity, and stopFloat then hides the float
     * windows of that one.
     */
    protected Activity activity;

    @Before
    public void startFloat() throws Exception {
        SdkTestState.reset();
        ChannelServer.start();
        // Every test starts with a new submenu manager; the menu manager follows the new Activity itself.
        Field submenuManager = SubmenuManager.class.getDeclaredField("mSubmenuManager");
        submenuManager.setAccessible(true);
        // The static field is set with a null receiver, so no submenu manager carries over from an
        // earlier test.
        submenuManager.set(null, null);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ChannelApi.getInstance().onCreate(activity);
    }

    @After
    public void stopFloat() {
        // hide() runs before the server stops, so float windows don't outlive the test.
        FloatViewManager.getInstance(activity).hide();
        ChannelServer.stop();
    }

    /** The game answers onLoginRsp for a logged-in user. */
    protected void login(String token) {
        User user = new User();
        // Every name is derived from the token, e.g. "tok1" gives user "float_tok1", user id
        // "u_tok1" and unique id "x_tok1"; a test's token is therefore visible in what the server
        // receives.
        user.setUserName("float_" + token);
        // The user is saved before the login answer, so the SDK finds a logged-in user when it
        // handles it.
        UserDao.getInstance().saveLoginUser(user);
        UserInfo info = new UserInfo();
        info.setAccessToken(token);
        info.setUserId("u_" + token);
        info.setUniqueId("x_" + token);
        ChannelApi.getInstance().onLoginResponse(info);
        idle();
    }

    protected FloatMenuView openMenu() {
        icon().performClick();
        // The menu window appears only after the server answers, so a plain idle() is not enough;
        // Await polls until it is attached.
        Await.until(() -> window(FloatMenuView.class) != null);
        return window(FloatMenuView.class);
    }

    protected SubmenuView openSubmenu(String name) {
        // The menu window is opened first, then the named item clicked and the looper drained so
        // the submenu window is attached.
        item(openMenu(), name).performClick();
        idle();
        return window(SubmenuView.class);
    }

    protected static <T extends View> T window(Class<T> type) {
        // Returns the first attached window of the given type in WindowManagerGlobal's order, or
        // null when none is attached.
        for (View view : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (type.isInstance(view)) {
                return type.cast(view);
            }
        }
        return null;
    }

    protected static View icon() {
        for (View view : WindowManagerGlobal.getInstance().getWindowViews()) {
            // The menu window also contains float_icon_red_dot on its logo, so it is skipped; any
            // other window holding that id is taken as the icon.
            if (!(view instanceof FloatMenuView) && view.findViewById(R.id.float_icon_red_dot) != null) {
                return view;
            }
        }
        return null;
    }

    protected static View item(ViewGroup parent, String name) {
        // Only direct children are searched, matched by exact label text; contentEquals compares
        // against the CharSequence without converting it, and null is returned when no label
        // matches.
        for (int i = 0; i < parent.getChildCount(); i++) {
            TextView label = parent.getChildAt(i).findViewById(R.id.float_item_name);
            if (label != null && name.contentEquals(label.getText())) {
                return parent.getChildAt(i);
            }
        }
        return null;
    }

    protected static int dot(View view) {
        View dot = view.findViewById(R.id.float_item_red_dot);
        // An item's dot is preferred; views without one, such as the icon or the menu logo, fall
        // back to the icon's dot.
        return (dot != null ? dot : view.findViewById(R.id.float_icon_red_dot)).getVisibility();
    }

    protected static <T extends View> T find(View root, Class<T> type) {
        // Depth-first search that checks the root before its children and stops at the first
        // match.
        T found = type.isInstance(root) ? type.cast(root) : null;
        // The loop condition ends the search as soon as a child subtree returns a match.
        for (int i = 0; found == null && root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            found = find(((ViewGroup) root).getChildAt(i), type);
        }
        return found;
    }

    protected static FloatData floatData(String json) {
        // Gson fills FloatData from the JSON, so tests can post red dot events in the server's
        // field names.
        return new Gson().fromJson(json, FloatData.class);
    }

    protected static void idle() {
        // Runs every task queued on the main looper, including ones those tasks post.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
