/*
 * Builds the request body for each SDK server endpoint and routes it through request. request
 * posts to the domain URL plus a path and remaps the outcome. Bodies start from commonParams,
 * which holds identity, version and time fields, and params appends key-value pairs. When the
 * server returns code 1, a parser turns the reply into the callback data and the result code
 * becomes the caller's success code; otherwise, or when parsing throws, the result code is the
 * fail code. Order, role and log uploads read the user from the latest logged-in account in
 * UserDao.
 */
package com.velvonex.base.network;

import com.google.gson.Gson;
import com.velvonex.base.bean.ConfigInfo;
import com.velvonex.base.bean.Order;
import com.velvonex.base.bean.Role;
import com.velvonex.base.bean.User;
import com.velvonex.base.db.UserDao;
import com.velvonex.base.utils.DeviceInfo;
import com.velvonex.base.utils.Log;
import com.velvonex.base.utils.MetaInfo;
import com.velvonex.base.utils.PackageInfo;
import com.velvonex.base.utils.TimeUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK 服务端接口。全部异步，回调在主线程；statusCode 0 为失败（message 为服务端的说明）
 */
public class HttpHelperUtils {
    /** 账号/手机号登录成功，data 为授权码 */
    public static final int ACCOUNT_LOGIN_SUCCESS = 11;
    /** 快速游戏注册成功 */
    public static final int QUICK_ACCOUNT_SUCCESS = 6;
    /** 微信登录成功 */
    public static final int WECHAT_LOGIN_SUCCESS = 25;
    /** 微信登录失败 */
    public static final int WECHAT_LOGIN_FAIL = 23;

    private HttpHelperUtils() {
    }

    /**
     * 每个请求都带的公共参数
     */
    static JSONObject commonParams() {
        // A put that throws is only logged. Later keys are skipped, and the partial object is
        // still sent.
        JSONObject params = new JSONObject();
        try {
            params.put("game_id", MetaInfo.getGameId());
            params.put("app_id", MetaInfo.getAppId());
            params.put("channel_id", MetaInfo.getChannelId());
            params.put("package_id", MetaInfo.getPackageId());
            params.put("client_id", DeviceInfo.getClientId());
            params.put("sdk_version", PackageInfo.getSDKVersion());
            params.put("middleware_version", PackageInfo.getMiddlewareVersion());
            params.put("time", TimeUtil.unixTime());
        } catch (JSONException e) {
            Log.e("commonParams error: " + e);
        }
        return params;
    }

    private static JSONObject params(Object... keyValues) {
        JSONObject params = commonParams();
        try {
            // Arguments are read as name, value pairs, and an odd trailing name is ignored: ("a",
            // 1, "b") adds only a. A name that is not a String throws ClassCastException out of
            // params.
            for (int i = 0; i + 1 < keyValues.length; i += 2) {
                // A null value becomes "" so the key is still sent, because JSONObject.put with
                // null would remove the key. A name that repeats a common parameter replaces its
                // value.
                params.put((String) keyValues[i], keyValues[i + 1] == null ? "" : keyValues[i + 1]);
            }
        } catch (JSONException e) {
            Log.e("params error: " + e);
        }
        return params;
    }

    /**
     * 数据转换：服务端应答 -> 回调数据
     */
    private interface Parser<T> {
        T parse(JSONObject response) throws Exception;
    }

    /**
     * 发送请求；服务端 code 1 时结果码改为 successCode、data 由 parser 得出，否则为 failCode
     */
    private static <T> void request(String path, JSONObject body, final int successCode, final int failCode,
                                    final Parser<T> parser, final HttpCallBack<T> callBack) {
        // Url.getDomainUrl is read on every call, so a changed domain applies to the next request.
        HttpHelper.post(Url.getDomainUrl() + path, body, new HttpCallBack<JSONObject>() {
            @Override
            public void onFinished(ResponseResult<JSONObject> response) {
                ResponseResult<T> result = new ResponseResult<>();
                result.setResponseCode(response.getResponseCode());
                result.setMessage(response.getMessage());
                // Starting from failCode means transport errors, server codes other than 1, and
                // parse failures all report failCode. responseCode and message pass through.
                result.setStatusCode(failCode);
                if (response.getStatusCode() == HttpHelper.CODE_SUCCESS && response.getData() != null) {
                    try {
                        // A null parser gives null data but still reports successCode. The
                        // fire-and-forget uploads rely on this.
                        result.setData(parser == null ? null : parser.parse(response.getData()));
                        result.setStatusCode(successCode);
                    } catch (Exception e) {
                        Log.e(path + " parse error: " + e);
                        // The server message is replaced. statusCode stays failCode because
                        // successCode is set only after parse returns.
                        result.setMessage("数据解析失败");
                    }
                }
                if (callBack != null) {
                    callBack.onFinished(result);
                }
            }
        });
    }

    /**
     * Shared parser that creates a new Gson per call. It needs "data" to be a JSON object, so a
     * missing or non-object "data" makes the request fail.
     */
    private static final Parser<User> USER_PARSER = new Parser<User>() {
        @Override
        public User parse(JSONObject response) throws JSONException {
            return new Gson().fromJson(response.getJSONObject("data").toString(), User.class);
        }
    };

    private static final Parser<JSONObject> DATA_PARSER = new Parser<JSONObject>() {
        @Override
        public JSONObject parse(JSONObject response) throws JSONException {
            return response.getJSONObject("data");
        }
    };

    public static void getInitConfig(HttpCallBack<ConfigInfo> callBack) {
        // Sends only the common parameters. On success the result code is 1 and "data" is mapped
        // onto ConfigInfo.
        request(Url.INIT_CONFIG, commonParams(), 1, 0, new Parser<ConfigInfo>() {
            @Override
            public ConfigInfo parse(JSONObject response) throws JSONException {
                return new Gson().fromJson(response.getJSONObject("data").toString(), ConfigInfo.class);
            }
        }, callBack);
    }

    /**
     * 账号（userType 1）或手机号（userType 2）+ 密码登录；成功 11，data 为授权码
     */
    public static void accountLogin(int userType, String userName, String phoneNumber, String password,
                                    HttpCallBack<String> callBack) {
        // Both name and phone are sent whatever userType is; a null one is sent as "". Only
        // "authorize_code" inside "data" is returned, and the login fails when it is missing.
        request(Url.ACCOUNT_LOGIN, params("user_type", userType, "user_name", userName,
                "phone_number", phoneNumber, "password", password), ACCOUNT_LOGIN_SUCCESS, 0,
                new Parser<String>() {
                    @Override
                    public String parse(JSONObject response) throws JSONException {
                        return response.getJSONObject("data").getString("authorize_code");
                    }
                }, callBack);
    }

    /**
     * 注册账号并登录；成功 11，data 为带授权码的 User
     */
    public static void register(String userName, String password, HttpCallBack<User> callBack) {
        // Reports the same success code as accountLogin, but the data is a whole User rather than
        // a code string.
        request(Url.REGISTER, params("user_name", userName, "password", password), ACCOUNT_LOGIN_SUCCESS, 0,
                USER_PARSER, callBack);
    }

    /**
     * 快速游戏：服务端创建账号并登录；成功 6，data 为带账号密码与授权码的 User
     */
    public static void quickAccount(HttpCallBack<User> callBack) {
        request(Url.QUICK_ACCOUNT, commonParams(), QUICK_ACCOUNT_SUCCESS, 0, USER_PARSER, callBack);
    }

    /**
     * 生成账号供用户确认；成功 1，data 为带账号密码的 User
     */
    public static void generateAccount(HttpCallBack<User> callBack) {
        // Keeps the plain code 1 on success, while quickAccount reports 6.
        request(Url.GENERATE_ACCOUNT, commonParams(), 1, 0, USER_PARSER, callBack);
    }

    /**
     * 微信授权码登录；成功 25，失败 23
     */
    public static void wechatLogin(String code, HttpCallBack<User> callBack) {
        // The only request here with a fail code other than 0, so its failure can be told apart
        // from the others.
        request(Url.WECHAT_LOGIN, params("code", code), WECHAT_LOGIN_SUCCESS, WECHAT_LOGIN_FAIL, USER_PARSER, callBack);
    }

    public static void getFloatMenuItem(String accessToken, HttpCallBack<JSONObject> callBack) {
        // The token comes from the caller rather than from UserDao.
        request(Url.FLOAT_MENU, params("access_token", accessToken), 1, 0, DATA_PARSER, callBack);
    }

    /**
     * 下单；data 为 {"order_id", "cp_order_id", "money", "status": 0 未支付 | 1 已支付}
     */
    public static void createOrder(Order order, HttpCallBack<JSONObject> callBack) {
        // Read synchronously from the database on the calling thread. With no logged-in account,
        // the order is sent with an empty user id and token.
        User user = UserDao.getInstance().getLatestLoginUser(0);
        request(Url.CREATE_ORDER, params("user_id", user == null ? "" : user.getUserId(),
                "access_token", user == null ? "" : user.getAccessToken(),
                "cp_order_id", order.getCpOrderId(), "money", order.getMoney(),
                "product_id", order.getProductId(), "product_name", order.getProductName(),
                "product_count", order.getProductCount(), "product_desc", order.getProductDescription(),
                "notify_url", order.getNotifyUrl(), "extra", order.getPayExtraData()), 1, 0, DATA_PARSER, callBack);
    }

    public static void queryOrder(String orderId, HttpCallBack<JSONObject> callBack) {
        request(Url.QUERY_ORDER, params("order_id", orderId), 1, 0, DATA_PARSER, callBack);
    }

    /**
     * 上报角色（type：1 登录，2 创角，3 升级）
     */
    public static void uploadRoleInfo(Role role, int type) {
        User user = UserDao.getInstance().getLatestLoginUser(0);
        // No parser and no callback, so the result is dropped after posting and failures never
        // reach the caller.
        request(Url.ROLE_INFO, params("type", type, "user_id", user == null ? "" : user.getUserId(),
                "server_id", role.getServerId(), "server_name", role.getServerName(),
                "role_id", role.getRoleId(), "role_name", role.getRoleName(), "role_level", role.getRoleLevel(),
                "vip_level", role.getVipLevel(), "balance", role.getBalance(), "party_name", role.getPartyName(),
                "combat_power", role.getCombatPower(), "server_start_time", role.getServerStartTime(),
                "role_create_time", role.getRoleCreateTime(), "role_update_time", role.getRoleUpdateTime()),
                1, 0, null, null);
    }

    public static void uploadBehaviorLog(String eventCode, String eventName, String eventContent) {
        User user = UserDao.getInstance().getLatestLoginUser(0);
        // Drops the result the same way as uploadRoleInfo. The user id is empty when no account is
        // logged in.
        request(Url.BEHAVIOR_LOG, params("event_code", eventCode, "event_name", eventName,
                "event_content", eventContent, "user_id", user == null ? "" : user.getUserId()), 1, 0, null, null);
    }

    /**
     * 广告日志（event：3 开始播放，1 发放奖励，2 点击）
     */
    public static void uploadAdLog(String posId, int event, String adType, String info) {
        User user = UserDao.getInstance().getLatestLoginUser(0);
        request(Url.AD_LOG, params("pos_id", posId, "event", event, "ad_type", adType, "info", info,
                "user_id", user == null ? "" : user.getUserId()), 1, 0, null, null);
    }

    /**
     * 上报埋点事件；阻塞调用，须在后台线程执行
     */
    public static ResponseResult<JSONObject> uploadEvents(org.json.JSONArray events) {
        // Bypasses request and post and blocks the calling thread. The raw result comes back with
        // the server code unmapped and data as the whole reply. The array is nested under
        // "events".
        return HttpHelper.execute(Url.getDomainUrl() + Url.EVENT, params("events", events));
    }
}
