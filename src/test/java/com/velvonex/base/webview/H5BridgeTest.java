/*
 * Tests the account submenu's H5 page with its BaseJsImpl bridge, and the load callbacks of
 * BaseTitleWebView. The page URL carries the login token as a query parameter. The bridge returns
 * account, user, role, app and package info as JSON strings, answers nativeAjax through a
 * javascript: callback, and action 1 closes the submenu while the float icon stays.
 */
package com.velvonex.base.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.velvonex.base.Await;
import com.velvonex.base.bean.Role;
import com.velvonex.base.utils.RoleManager;
import com.velvonex.plugin.floatmenu.FloatTestBase;
import com.velvonex.plugin.floatmenu.submenu.SubmenuView;

import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The submenu's H5 page and its JS bridge; the title web view's load callbacks. */
public class H5BridgeTest extends FloatTestBase {

    @Test
    public void submenuPageTalksToTheSdkThroughTheBridge() throws Exception {
        // The role is set before the page opens so getRoleInfo can report its name.
        Role role = new Role();
        role.setRoleName("勇者");
        RoleManager.getInstance().setRole(role);
        login("tok5");
        BaseTitleWebView page = find(openSubmenu("账号"), BaseTitleWebView.class);
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/page/account?token=tok5"));

        // This is the object registered under the bridge's interface name, the same one the page
        // calls.
        BaseJsImpl js = (BaseJsImpl) shadowOf(page).getJavascriptInterface(BaseJsImpl.BASE_INTERFACE);
        assertEquals("tok5", new JSONObject(js.getAccountInfo()).getString("access_token"));
        // The user id u_tok5 and the account name float_tok5 both follow from the token passed to
        // login.
        assertEquals("u_tok5", new JSONObject(js.getUser()).getString("user_id"));
        JSONObject roleInfo = new JSONObject(js.getRoleInfo());
        assertEquals("勇者", roleInfo.getString("sdkRoleName"));
        assertEquals("float_tok5", roleInfo.getString("sdkAccountName"));
        assertEquals("20001", new JSONObject(js.getAppInfo()).getString("app_id"));
        assertEquals("3001", new JSONObject(js.getPackageInfo()).getString("channelId"));

        js.postMessage("{\"fun\":\"nativeAjax\",\"data\":{\"uri\":\"/float/menu\","
                + "\"body\":{\"access_token\":\"tok5\"},\"callback\":\"onMenu\"}}");
        Await.until(() -> shadowOf(page).getLastLoadedUrl().startsWith("javascript:onMenu({"));
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("账号"));

        // Action 1 closes the submenu window, and the float icon is still there.
        js.postMessage("{\"action\":1}");
        idle();
        assertNull(window(SubmenuView.class));
        assertNotNull(icon());
    }

    @Test
    public void titleWebViewReportsTitleAndFinishedPage() {
        BaseTitleWebView page = new BaseTitleWebView(activity);
        final List<String> seen = new ArrayList<>();
        page.setOnLoadCallBack(new BaseTitleWebView.OnLoadCallBack() {
            @Override
            public void onTitle(String title) {
                seen.add("title " + title);
            }

            @Override
            public void onLoad(String url) {
                seen.add("load " + url);
            }
        });
        // Drives the chrome and view clients directly; the listener sees the title first and the
        // finished page second, in call order.
        shadowOf(page).getWebChromeClient().onReceivedTitle(page, "礼包");
        shadowOf(page).getWebViewClient().onPageFinished(page, "http://h5.test/gift");
        assertEquals(Arrays.asList("title 礼包", "load http://h5.test/gift"), seen);
    }
}
