/*
 * Tests what BaseJsImpl does with the messages and calls a page makes: it shows dialogs, fills the
 * clipboard, answers the page by loading javascript: URLs, sends requests through nativeAjax, and
 * writes to the stored login user. Before each test, a user logs in with token tokR and a
 * BaseTitleWebView becomes the activity's content, with its bridge kept in js.
 */
package com.velvonex.base.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.widget.TextView;

import com.velvonex.base.Await;
import com.velvonex.base.bean.Role;
import com.velvonex.base.bean.User;
import com.velvonex.base.db.UserDao;
import com.velvonex.base.utils.RoleManager;
import com.velvonex.plugin.floatmenu.FloatTestBase;
import com.velvonex.sdk.mkt.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import standin.ChannelServer;

/** Bridge functions, actions and writes a page makes. */
public class BridgeRulesTest extends FloatTestBase {
    private BaseTitleWebView page;
    private BaseJsImpl js;

    @Before
    public void openPage() {
        login("tokR");
        page = new BaseTitleWebView(activity);
        activity.setContentView(page);
        js = page.getJsImpl();
    }

    /**
     * Answers reach the page as javascript:callback(...) loads, so the returned URL is the answer.
     * An unchanged URL means the message got no answer.
     */
    private String answer(String message) {
        js.postMessage(message);
        idle();
        return shadowOf(page).getLastLoadedUrl();
    }

    @Test
    public void functionsAndActionsAnswerThePage() {
        // showPrompt puts its data.url text into the float simple dialog.
        answer("{\"fun\":\"showPrompt\",\"data\":{\"url\":\"活动已结束\"}}");
        TextView content = ShadowDialog.getLatestDialog().findViewById(R.id.float_simple_dialog_content);
        assertEquals("活动已结束", content.getText().toString());

        // sceneOfgetGift copies the code VX888 to the clipboard and calls the named callback with
        // true.
        assertEquals("javascript:onGift(true)",
                answer("{\"fun\":\"sceneOfgetGift\",\"data\":{\"callbackName\":\"onGift\",\"code\":\"VX888\"}}"));
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("VX888", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        Role role = new Role();
        role.setRoleId("r9");
        RoleManager.getInstance().setRole(role);
        // Action 8 with type 5 answers the current role, set to r9 just above, as a JSON object
        // passed to the named callback.
        String roleAnswer = answer("{\"action\":8,\"data\":{\"type\":5,\"callback\":\"onRole\"}}");
        assertTrue(roleAnswer, roleAnswer.startsWith("javascript:onRole({") && roleAnswer.contains("\"role_id\":\"r9\""));

        // A request without data is dropped; one without a body is sent with no parameters.
        assertEquals(roleAnswer, answer("{\"action\":3}"));
        // The request has no body; Await is needed because the HTTP answer comes back on a
        // background thread.
        js.postMessage("{\"fun\":\"nativeAjax\",\"data\":{\"uri\":\"/float/menu\",\"callback\":\"onMenu\"}}");
        Await.until(() -> String.valueOf(shadowOf(page).getLastLoadedUrl()).startsWith("javascript:onMenu("));
    }

    @Test
    public void failedRequestReachesThePageAsAString() {
        // The server rejects the unknown user. The error message reaches the callback as a quoted
        // JSON string, not an object.
        js.postMessage("{\"fun\":\"nativeAjax\",\"data\":{\"uri\":\"/user/modify_password\","
                + "\"body\":{\"user_name\":\"nobody\"},\"callback\":\"modifyPassword\"}}");
        Await.until(() -> String.valueOf(shadowOf(page).getLastLoadedUrl()).startsWith("javascript:modifyPassword("));
        assertEquals("javascript:modifyPassword(\"账号不存在\")", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void pageUpdatesTheStoredUserAndSendsItsEvents() {
        // Both calls write to the latest login user at once, so the values can be read back
        // without waiting.
        js.updatePhone("13800000000");
        js.updateCertificationInfo("{\"certification_status\":1,\"real_name\":\"张三\",\"id_card\":\"110\"}");
        User user = UserDao.getInstance().getLatestLoginUser(0);
        assertEquals("13800000000", user.getPhoneNumber());
        assertEquals("张三", user.getRealName());
        assertEquals(1, user.getCertificationStatus());

        // onEvent uploads the page's JSON as a tracking event; the wait ends when an upload body
        // contains its value.
        js.onEvent("{\"h5_page\":\"gift_open\"}");
        Await.until(() -> ChannelServer.received("/event/upload").toString().contains("gift_open"));

        // Once no user is logged in, getRoleInfo returns an empty string.
        UserDao.getInstance().clearLogin();
        assertEquals("", js.getRoleInfo());
    }
}
