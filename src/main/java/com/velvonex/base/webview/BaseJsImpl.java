/*
 * Bridges JavaScript in a hosted web page to native code. Methods marked @JavascriptInterface
 * either return JSON strings built from the latest logged-in user, app metadata and the current
 * role, or accept commands. Most commands arrive through postMessage, which parses a JSON envelope
 * on the UI thread and dispatches by its "fun" name to performFunction or by its numeric "action"
 * to performFunctionByAction. Results return to the page through onCallback, which posts a
 * "javascript:method(params)" load to whichever web view fields are set, so setWebView or
 * setAndroidWebView must be called before a page can be reached. Subclasses extend it by
 * overriding empty hooks such as jumpToFunctionByUrl(String[], HashMap), permissionConfirm and
 * resendRequest.
 */
package com.velvonex.base.webview;

import android.content.Context;
import android.net.Uri;
import android.os.Process;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.velvonex.base.bean.ConfigInfo;
import com.velvonex.base.bean.Role;
import com.velvonex.base.bean.User;
import com.velvonex.base.db.UserDao;
import com.velvonex.base.network.HttpCallBack;
import com.velvonex.base.network.HttpHelper;
import com.velvonex.base.network.ResponseResult;
import com.velvonex.base.network.Url;
import com.velvonex.base.statistics.EventTrackingUtil;
import com.velvonex.base.utils.CommonUtils;
import com.velvonex.base.utils.DeviceInfo;
import com.velvonex.base.utils.Log;
import com.velvonex.base.utils.MetaInfo;
import com.velvonex.base.utils.PackageInfo;
import com.velvonex.base.utils.RoleManager;
import com.velvonex.base.utils.SharedPreferencesHelper;
import com.velvonex.base.utils.ThreadPoolUtil;
import com.velvonex.base.utils.ToastUtil;
import com.velvonex.base.webview.android.BaseAndroidWebView;
import com.velvonex.base.webview.presenter.GiftPresenter;
import com.velvonex.base.widget.dialog.SimpleDialog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 父js接口实现
 */

public class BaseJsImpl implements BaseJsInterface {

    public static final String BASE_INTERFACE = "unionMessage";

    /**
     * 跳转方式：自身跳转
     */
    public static final int TYPE_JUMP_H5 = 1;
    /**
     * 跳转方式：浏览器跳转
     */
    public static final int TYPE_JUMP_BROWSER = 2;
    /**
     * 跳转方式：打开其他APP
     */
    public static final int TYPE_JUMP_APP = 3;
    /**
     * 跳转方式：浏览器跳转附带登录信息
     */
    public static final int TYPE_JUMP_BROWSER_LOGIN = 4;
    /**
     * 跳转方式：无动作
     */
    public static final int TYPE_JUMP_NOTHING = 5;
    /**
     * 跳转SDK的功能
     */
    public static final int TYPE_JUMP_SKD_PAGE = 6;

    /**
     * context
     */
    protected final Context mContext;
    /**
     * WebView
     */
    protected BaseWebView mWebView;

    /**
     * Second target view. loadUrl and onCallback post to this field and to mWebView independently,
     * so when both are set, both views receive every load and callback.
     */
    protected BaseAndroidWebView mAndroidWebView;
    /**
     * 窗口关闭回调
     */
    private IJsWindow mIJsWindow;

    /**
     * Creates a bridge with no BaseWebView; setWebView or setAndroidWebView must follow before
     * loadUrl or onCallback have anywhere to post.
     */
    public BaseJsImpl(Context context) {
        this(context, null);
    }

    public BaseJsImpl(Context context, BaseWebView baseWebView) {
        mContext = context;
        mWebView = baseWebView;
    }

    public void setWebView(BaseWebView webView) {
        mWebView = webView;
    }

    public void setAndroidWebView(BaseAndroidWebView androidWebView) {
        mAndroidWebView = androidWebView;
    }

    /**
     * Without a listener, closeCurrentView does nothing. That makes callExit and action 1 no-ops,
     * and leaves exitGame with only its process kill.
     */
    public void setJsWindow(IJsWindow iJsWindow) {
        mIJsWindow = iJsWindow;
    }

    /**
     * Bridge methods are invoked on a background thread, so the close is moved to the UI thread
     * before the window listener runs.
     */
    @JavascriptInterface
    @Override
    public void callExit() {
        Log.d("BaseJsImpl callExit was called");
        ThreadPoolUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                closeCurrentView();
            }
        });
    }

    public void closeCurrentView() {
        if (mIJsWindow != null) {
            mIJsWindow.onWindowClose();
        }
    }

    /**
     * The window is closed synchronously. The process kill is delayed by 100 ms rather than done
     * at once, so work the close queued can still run before the process ends.
     */
    protected void exitGame() {
        closeCurrentView();
        ThreadPoolUtil.postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.d("BaseJsImpl exitGame");
                Process.killProcess(Process.myPid());
            }
        }, 100L);
    }

    /**
     * Looks up the most recent logged-in user with argument 0 and returns a flat JSON object. When
     * there is no user it returns an empty string rather than "{}", so the page must test for
     * that.
     */
    @JavascriptInterface
    public String getAccountInfo() {
        Log.d("getAccountInfo was called");
        User user = UserDao.getInstance().getLatestLoginUser(0);
        if (user == null) {
            Log.e("user == null");
            return "";
        }
        JsonObject userJson = new JsonObject();
        userJson.addProperty("user_name", user.getUserName());
        userJson.addProperty("access_token", user.getAccessToken());
        userJson.addProperty("phone_number", user.getPhoneNumber());
        userJson.addProperty("insensitive_phone_number", user.getInsensitivePhoneNumber());
        userJson.addProperty("certification_status", user.getCertificationStatus());
        userJson.addProperty("real_name", user.getRealName());
        userJson.addProperty("id_card", user.getIdCard());
        userJson.addProperty("vip_level", user.getVipLevel());
        userJson.addProperty("vip_score", user.getVipScore());
        userJson.addProperty("vip_next_score", user.getVipNextScore());
        return userJson.toString();
    }

    /**
     * Needs no stored user, so unlike the user getters it never returns an empty string.
     */
    @JavascriptInterface
    @Override
    public String getAppInfo() {
        Log.d("getAppInfo was called");
        JsonObject appJson = new JsonObject();
        appJson.addProperty("client_id", DeviceInfo.getClientId());
        appJson.addProperty("game_id", MetaInfo.getGameId());
        appJson.addProperty("channel_id", MetaInfo.getChannelId());
        appJson.addProperty("app_id", MetaInfo.getAppId());
        appJson.addProperty("ad_id", PackageInfo.getAdId());
        appJson.addProperty("package_id", MetaInfo.getPackageId());
        appJson.addProperty("appkey", MetaInfo.getAppKey());
        appJson.addProperty("open_simple_login", MetaInfo.openSimpleLogin());
        appJson.addProperty("middleware_sdk_version", PackageInfo.getMiddlewareVersion());
        appJson.addProperty("xc_sdk_version", PackageInfo.getSDKVersion());
        return appJson.toString();
    }

    /**
     * Reduced form of getAppInfo. The channel key is camel-case "channelId" here but "channel_id"
     * there.
     */
    @JavascriptInterface
    public String getPackageInfo() {
        Log.d("getPackageInfo was called");
        JsonObject supJson = new JsonObject();
        supJson.addProperty("channelId", MetaInfo.getChannelId());
        supJson.addProperty("open_simple_login", MetaInfo.openSimpleLogin());
        return supJson.toString();
    }

    /**
     * Returns an empty string when there is no user. With no current role, the area id, area name
     * and role name go out as empty strings rather than being omitted, so a result for a present
     * user has the same keys every time. isAuth is read from the int preference AUTH_IDENTITY, not
     * from the user.
     */
    @JavascriptInterface
    @Override
    public String getRoleInfo() {
        Log.d("BaseJsImpl getRoleInfo was called");
        User roleUser = UserDao.getInstance().getLatestLoginUser(0);
        if (roleUser == null) {
            Log.e("getRoleInfo user == null");
            return "";
        }
        JsonObject roleJson = new JsonObject();
        String serverName = "";
        String serverId = "";
        String roleName = "";
        if (RoleManager.getInstance().getRole() != null) {
            serverName = RoleManager.getInstance().getRole().getServerName();
            serverId = RoleManager.getInstance().getRole().getServerId();
            roleName = RoleManager.getInstance().getRole().getRoleName();
        }
        roleJson.addProperty("sdkAreaName", serverName);
        roleJson.addProperty("sdkAreaId", serverId);
        roleJson.addProperty("sdkRoleName", roleName);
        roleJson.addProperty("sdkAccountName", roleUser.getUserName());
        roleJson.addProperty("sdkPhone", roleUser.getPhoneNumber());
        roleJson.addProperty("sdkCGame", MetaInfo.getAppId());
        roleJson.addProperty("sdkIp", DeviceInfo.getIp());
        roleJson.addProperty("sdkOs", "Android");
        roleJson.addProperty("isAcitivity", "");
        roleJson.addProperty("isAuth", SharedPreferencesHelper.getInt("AUTH_IDENTITY"));
        roleJson.addProperty("sdkUserId", roleUser.getUserId());

        Log.d("BaseJsImpl roleInfoJson:" + roleJson);
        return roleJson.toString();
    }

    /**
     * Uses the same user lookup as getAccountInfo but a different key set. is_open turns
     * isMoneySaveCard into 1 or 0, while the other boolean fields are sent as JSON true or false.
     */
    @JavascriptInterface
    @Override
    public String getUser() {
        Log.d("getUser was called");
        User user = UserDao.getInstance().getLatestLoginUser(0);
        if (user == null) {
            Log.e("getUser error");
            return "";
        }
        JsonObject userJson = new JsonObject();
        userJson.addProperty("user_id", user.getUserId());
        userJson.addProperty("access_token", user.getAccessToken());
        userJson.addProperty("id_card", user.getIdCard());
        userJson.addProperty("is_adult", user.isAdult());
        userJson.addProperty("auth_identity", user.getAuthIdentity());
        userJson.addProperty("country_certification", user.isCountryCertification());
        userJson.addProperty("strict_tourist_mode", user.isStrictTouristMode());
        userJson.addProperty("certification_status", user.getCertificationStatus());
        userJson.addProperty("certification_pi", user.getPi());
        userJson.addProperty("certification_failure_time", user.getCertificationFailureTime());
        userJson.addProperty("certification_failure_content", user.getCertificationFailureContent());
        userJson.addProperty("is_open", user.isMoneySaveCard() ? 1 : 0);
        userJson.addProperty("first_pay_at", user.getFirstPayTime());
        return userJson.toString();
    }

    /**
     * 当前屏幕是否为横屏
     */
    @JavascriptInterface
    public boolean isScreenOrientationLandscape() {
        Log.d("isScreenOrientationLandscape was called");
        return CommonUtils.isScreenOrientationLandscape(mContext);
    }

    /**
     * 解析 velvonex:// 链接的路径段和查询参数
     */
    protected void jumpToFunctionByUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            // contains rather than startsWith is used, so the marker may appear anywhere in the
            // string. Inputs without it are ignored.
            if (url.contains("velvonex://")) {
                boolean hasParams = url.contains("?");
                String[] urls = null;
                HashMap<String, Object> params = new HashMap<>();
                if (hasParams) {
                    String[] parts = url.split("\\?");
                    urls = parts[0].split("://|/");
                    String params_t[] = parts[1].split("&");
                    for (String param : params_t) {
                        String p[] = param.split("=");
                        if (p.length == 2) {
                            params.put(p[0], p[1]);
                        }
                    }
                } else {
                    urls = url.split("://|/");
                }
                jumpToFunctionByUrl(urls, params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hook for subclasses that receives the path segments, scheme first, and the query map. The
     * base does nothing, so SDK-page jumps have no effect unless this is overridden.
     */
    protected void jumpToFunctionByUrl(String[] urls, HashMap<String, Object> params) {

    }

    /**
     * An empty jump_path returns before the switch. Type 5, a missing jump_type (read as 0) and
     * any unknown type all fall out of the switch with no action. A null object throws inside the
     * try and is only printed.
     */
    protected void jumpToOtherByH5(JSONObject jsonObject) {
        try {
            int jumpType = jsonObject.optInt("jump_type");
            String jumpUrl = jsonObject.optString("jump_path");
            if (jumpUrl.isEmpty()) {
                return;
            }
            switch (jumpType) {
                case TYPE_JUMP_H5: {
                    Log.d("web loading url");
                    loadUrl(jumpUrl);
                    break;
                }
                case TYPE_JUMP_BROWSER: {
                    Log.d("web open url in browser");
                    openUrlInBrowser(jumpUrl, false);
                    break;
                }
                case TYPE_JUMP_APP: {
                    Log.d("web open other app");
                    // Passes the whole object on, so openAppByH5 reads "url" first and falls back
                    // to jump_path only when "url" is empty.
                    openAppByH5(jsonObject);
                    break;
                }
                case TYPE_JUMP_BROWSER_LOGIN: {
                    Log.d("web open url in browser and login");
                    openUrlInBrowser(jumpUrl, true);
                    break;
                }
                case TYPE_JUMP_SKD_PAGE: {
                    Log.d("web jump to sdk fun");
                    jumpToFunctionByUrl(jumpUrl);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posting queues the load on each view's own thread, because bridge calls can arrive off the
     * UI thread.
     */
    private void loadUrl(final String url) {
        if (mWebView != null) {
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    Log.d("BaseJsImpl mWebView loadUrl");
                    mWebView.loadUrl(url);
                }
            });
        }

        if (mAndroidWebView != null) {
            mAndroidWebView.post(new Runnable() {
                @Override
                public void run() {
                    Log.d("BaseJsImpl mAndroidWebView loadUrl");
                    mAndroidWebView.loadUrl(url);
                }
            });
        }
    }

    /**
     * params is spliced in as raw JavaScript, so callers pass JSON text, a bare true/false, or a
     * string already quoted, as sendRequest does with JSONObject.quote. An empty method name is
     * not checked here and produces "javascript:(params)".
     */
    protected void onCallback(final String method, final String params) {

        if (mWebView != null) {
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    Log.s("BaseJsInterfaceImpl mWebView callback method = " + method
                            + ", params = " + params);
                    if ("getCoupon".equals(method)) {
                        // Only getCoupon on mWebView gets its params URI-encoded; the other branch
                        // and mAndroidWebView splice params unchanged.
                        mWebView.loadUrl("javascript:" + method + "(" + Uri.encode(params) + ")");
                    } else {
                        mWebView.loadUrl("javascript:" + method + "(" + params + ")");
                    }
                }
            });
        }

        if (mAndroidWebView != null) {
            mAndroidWebView.post(new Runnable() {
                @Override
                public void run() {
                    Log.s("BaseJsInterfaceImpl mAndroidWebView callback method = " + method
                            + ", params = " + params);
                    mAndroidWebView.loadUrl("javascript:" + method + "(" + params + ")");
                }
            });
        }
    }

    @Override
    public void onDestroy() {

    }

    /**
     * Invalid JSON throws JSONException, which is caught and printed, so no event is saved.
     */
    @JavascriptInterface
    @Override
    public void onEvent(String eventData) {
        Log.eventLog("BaseJsImpl onEvent was called: " + eventData);
        try {
            JSONObject param = new JSONObject(eventData);
            EventTrackingUtil.getInstance().saveEvent(EventTrackingUtil.sendH5Event(param, true));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Also callable directly from the page; the boolean tells the caller whether the target was
     * opened.
     */
    @JavascriptInterface
    public boolean openApp(String url) {
        return CommonUtils.openApp(mContext, url);
    }


    /**
     * On failure a toast asks the user to install the app. If callbackName is set, the page
     * receives the result as a bare JavaScript true or false.
     */
    protected void openAppByH5(JSONObject jsonObject) {
        String url = jsonObject.optString("url");
        if (TextUtils.isEmpty(url)) {
            url = jsonObject.optString("jump_path");
        }
        String callback = jsonObject.optString("callbackName");
        boolean openApp = openApp(url);
        if (!openApp) {
            ToastUtil.getInstance(mContext).showLongToast("请安装该应用");
        }
        if (!TextUtils.isEmpty(callback)) {
            onCallback(callback, openApp + "");
        }
    }

    @JavascriptInterface
    public void openBrowser(String url) {
        CommonUtils.openBrowser(mContext, url);
    }

    /**
     * isloginH5 is passed through to CommonUtils. TYPE_JUMP_BROWSER_LOGIN sends true and
     * TYPE_JUMP_BROWSER sends false.
     */
    protected void openUrlInBrowser(String url, boolean isloginH5) {
        CommonUtils.openBrowser(mContext, url, isloginH5);
    }

    /**
     * Named-command dispatcher, used when the postMessage envelope has a non-empty "fun"; unknown
     * names are ignored. jsonObject is the envelope's "data". exitGame, permissionConfirm and
     * benefitsInfo do not read it.
     */
    protected void performFunction(String fun, JSONObject jsonObject) {
        switch (fun) {
            case "showPrompt": {
                showPrompt(jsonObject);
                break;
            }
            case "exitGame": {
                exitGame();
                break;
            }
            case "nativeAjax": {
                // Same network path as numeric action 3.
                sendRequestByAction(jsonObject);
                break;
            }
            case "openApp": {
                openAppByH5(jsonObject);
                break;
            }
            case "JumpToOther": {
                jumpToOtherByH5(jsonObject);
                break;
            }
            case "sceneOfgetGift": {
                sceneOfgetGift(jsonObject);
                break;
            }
            case "permissionConfirm": {
                permissionConfirm();
                break;
            }
            case "benefitsInfo": {
                benefitsInfo();
                break;
            }
        }
    }

    /**
     * Reads the stored ContactInfo object twice. It always answers through the fixed page function
     * getBenefitsInfo, not a name supplied by the caller.
     */
    private void benefitsInfo() {
        JsonObject json = new JsonObject();
        String gongZhongHao = SharedPreferencesHelper.getObject(ConfigInfo.ContactInfo.class).getGongZhongHao();
        String gameShortName = SharedPreferencesHelper.getObject(ConfigInfo.ContactInfo.class).getGameShortName();
        json.addProperty("mp", gongZhongHao);
        json.addProperty("mp_key", gameShortName);
        onCallback("getBenefitsInfo", json.toString());
    }

    /**
     * Empty hook for the permissionConfirm command; subclasses override it to respond.
     */
    protected void permissionConfirm() {
    }

    /**
     * js 通知客户端 实现
     */
    @JavascriptInterface
    @Override
    public void postMessage(final String actionData) {
        // Envelope example: {"fun":"showPrompt","data":{"url":"Hi"}} goes to
        // performFunction("showPrompt", data). {"action":5} has no "fun", so it goes to
        // performFunctionByAction(5, null) and exits the game. A non-empty "fun" takes precedence
        // over "action". Invalid JSON is printed and dropped.
        Log.d("BaseJsImpl postMessage, actionData is " + actionData);
        ThreadPoolUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject json = new JSONObject(actionData);
                    int action = json.optInt("action");
                    JSONObject jsonData = json.optJSONObject("data");
                    String fun_action = json.optString("fun");
                    if (!TextUtils.isEmpty(fun_action)) {
                        performFunction(fun_action, jsonData);
                    } else {
                        performFunctionByAction(action, jsonData);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Hook for action 2; the base only logs.
     */
    protected void resendRequest(JSONObject jsonObject) {
        Log.d("web call resendRequest");

    }

    /**
     * Answers the page with "true" before GiftPresenter starts its work, so this callback does not
     * carry that work's outcome. With null data the callback name is empty.
     */
    protected void sceneOfgetGift(JSONObject data) {
        String callbackName = data == null ? "" : data.optString("callbackName");
        onCallback(callbackName, "true");
        new GiftPresenter(this).getGift(mContext, data);
    }

    /**
     * Numeric action codes: 1 closes the window, 2 resends, 3 sends a network request, 5 exits the
     * game and 8 returns role info. Any other value, including 0 from a missing "action", does
     * nothing.
     */
    private void performFunctionByAction(int action, JSONObject data) {
        switch (action) {
            case 3: {
                sendRequestByAction(data);
                break;
            }
            case 2: {
                resendRequest(data);
                break;
            }

            case 8: {
                sendRoleInfo(data);
                break;
            }
            case 5: {
                exitGame();
                break;
            }
            case 1: {
                closeCurrentView();
                break;
            }

            default:
                break;
        }
    }

    /**
     * Null data sends nothing. A missing "body" becomes an empty object, so sendRequest can
     * iterate keys without a null check.
     */
    protected void sendRequestByAction(JSONObject jsonData) {
        if (jsonData == null) {
            return;
        }
        String uri = jsonData.optString("uri");
        JSONObject body = jsonData.optJSONObject("body");
        String callback = jsonData.optString("callback");
        sendRequest(uri, body == null ? new JSONObject() : body, callback);
    }

    /**
     * Each body value is flattened with optString into a key-sorted TreeMap, so nested objects are
     * sent as their JSON text. Example: {"b":2,"a":{"x":1}} posts a="{"x":1}" and b="2". A uri
     * starting with "http" is used as is; anything else, including "", gets the domain prefix.
     */
    private void sendRequest(String uri, final JSONObject body, final String callbackName) {
        Iterator<String> it = body.keys();
        Map<String, Object> params = new TreeMap<>();
        while (it.hasNext()) {
            String key = it.next();
            params.put(key, body.optString(key));
        }
        HttpHelper.postOtherRequest(uri.startsWith("http") ? uri : Url.getDomainUrl() + uri, params, "", "", new HttpCallBack<String>() {

            @Override
            public void onFinished(ResponseResult<String> responseResult) {
                // On success the password is saved locally before the page is called back. The
                // response data is spliced raw, so it must be valid JavaScript such as JSON text.
                if (responseResult.getStatusCode() == HttpHelper.CODE_SUCCESS) {
                    Log.s("BaseJsImpl sendRequest onSuccess, data is " + responseResult.getData());
                    modifyPassword(callbackName, body);
                    onCallback(callbackName, responseResult.getData());
                } else {
                    String msg = responseResult.getMessage();
                    Log.e("sendRequest onFail:" + msg);
                    if (!TextUtils.isEmpty(msg)) {
                        ToastUtil.getInstance(mContext).showLongToast(msg);
                    }
                    // The message is quoted into a JavaScript string literal; a null message
                    // becomes "".
                    onCallback(callbackName, JSONObject.quote(msg));
                }
            }
        });
    }

    /**
     * Acts only when the callback name is "modifyPassword", which happens only after that request
     * succeeded. It copies new_password from the sent body into the latest user and flags the
     * password as changed. Any exception, including one from a missing user, is printed and
     * ignored.
     */
    private void modifyPassword(String methodName, JSONObject jsonObject) {
        try {
            if ("modifyPassword".equals(methodName)) {
                Log.d("User modifyPassword");
                User tempUser = UserDao.getInstance().getLatestLoginUser(0);
                tempUser.setPassword(jsonObject.optString("new_password"));
                tempUser.setWhetherChangePassword(true);
                UserDao.getInstance().updatePassword(tempUser);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only type 5 is handled; other types send no callback. With no role, only middlewareversion
     * is sent. An empty specific server id becomes the integer 0 while a present one stays a
     * string, so the page may see either type.
     */
    protected void sendRoleInfo(JSONObject jsonData) {
        Role role = RoleManager.getInstance().getRole();
        int roleType = jsonData.optInt("type");
        //type = 5 返回区服和角色信息
        if (roleType == 5) {
            Map<String, Object> params = new TreeMap<>();
            if (role != null) {
                params.put("specific_server_id", TextUtils.isEmpty(role.getSpecificServerId()) ? 0 : role.getSpecificServerId());
                params.put("server_id", role.getServerId());
                params.put("server_name", role.getServerName());
                params.put("server_at", role.getServerStartTime());
                params.put("role_id", role.getRoleId());
                params.put("role_name", role.getRoleName());
                params.put("role_level", role.getRoleLevel());
                params.put("role_created_at", role.getRoleCreateTime());
                params.put("role_fight", role.getCombatPower());
            }
            params.put("middlewareversion", PackageInfo.getMiddlewareVersion());

            String callback = jsonData.optString("callback");
            onCallback(callback, new Gson().toJson(params));
        }
    }

    /**
     * The dialog text comes from the "url" key. Empty content shows nothing.
     */
    protected void showPrompt(JSONObject jsonObject) {
        String content = jsonObject.optString("url");
        if (!TextUtils.isEmpty(content)) {
            new SimpleDialog(mContext, content).show();
        }
    }

    /**
     * 更新实名认证信息
     */
    @JavascriptInterface
    public void updateCertificationInfo(String certificationJson) {
        // Missing keys become 0 or empty strings and overwrite the stored values. Invalid JSON or
        // no logged-in user leaves the store untouched.
        Log.d("updateCertificationInfo was called:" + certificationJson);
        try {
            JSONObject jsonObject = new JSONObject(certificationJson);
            int certification_status = jsonObject.optInt("certification_status");
            String real_name = jsonObject.optString("real_name");
            String id_card = jsonObject.optString("id_card");
            User user = UserDao.getInstance().getLatestLoginUser(0);
            if (user == null) {
                return;
            }
            user.setCertificationStatus(certification_status);
            user.setRealName(real_name);
            user.setIdCard(id_card);
            UserDao.getInstance().updateCertificationStatus(user);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新手机号码
     */
    @JavascriptInterface
    public void updatePhone(String phone) {
        // An empty phone or no logged-in user is ignored. Otherwise the number is stored and the
        // user is flagged as phone-bound through updateUser.
        Log.d("updatePhone was called:" + phone);
        if (TextUtils.isEmpty(phone)) {
            return;
        }
        User user = UserDao.getInstance().getLatestLoginUser(0);
        if (user == null) {
            return;
        }
        user.setPhoneNumber(phone);
        user.setWhetherBindPhone(true);
        UserDao.getInstance().updateUser(user);
    }


}
