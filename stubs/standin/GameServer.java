/*
 * Stand-in for the game SDK's server (SdkUrl: /init, /platform/login, /game/role, order init
 * /game/init) and for the channel's login check (/paysdk/sdklogin/yx/<appId>). Plain JDK
 * HttpServer on 127.0.0.1. Requests of the SDK are form posts signed with SdkUrl.getSign and the
 * app's key; the server checks the sign, registers the channel members that sign in, issues their
 * tokens, and keeps the roles and orders it is sent. Orders stay unpaid. SdkUrl keeps its hosts:
 * client() gives an OkHttp client that sends every request to this server.
 */
package standin;

import com.huosdk.huounion.sdk.HuoUnionHelper;
import com.melvenor.game.sdk.util.SdkUrl;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Each request is handled by answer, which picks its route by path alone. The channel check path
 * needs no sign. The four SDK paths need a sign made with the key that addApp gave for the posted
 * appid. Any other path gets 404, and an exception in a handler becomes a status 0 reply with HTTP
 * 200. start must run before port or any request through client, since both read the server it
 * creates. A repeat platform login with the same appid, platform and mem_id gets the same userId,
 * account and password, but a new token.
 */
public class GameServer {
    private final Map<String, String> appKeys = new ConcurrentHashMap<>();
    private final List<String> channelApps = new CopyOnWriteArrayList<>();
    private final List<JSONObject> floatingItems = new CopyOnWriteArrayList<>();
    /** key appid/platform/mem_id -> account (userId, account, password). */
    private final Map<String, JSONObject> accounts = new ConcurrentHashMap<>();
    /** key appid/serverId/roleId -> last role report. */
    public final Map<String, Map<String, String>> roles = new ConcurrentHashMap<>();
    /** order number -> order (with state "unpaid"). */
    public final Map<String, Map<String, String>> orders = new ConcurrentHashMap<>();
    private final AtomicInteger nextUserId = new AtomicInteger(10001);
    private volatile String bulletinUrl = "";
    private HttpServer server;

    /** An app of the game SDK (GameSdkSetting appid / appkey). */
    public GameServer addApp(String appId, String appKey) {
        appKeys.put(appId, appKey);
        return this;
    }

    /** An app id known to the channel's login check (youxiang.ini appId). */
    public GameServer addChannelApp(String appId) {
        channelApps.add(appId);
        return this;
    }

    public GameServer setBulletinUrl(String url) {
        bulletinUrl = url == null ? "" : url;
        return this;
    }

    public GameServer addFloatingItem(String name, String url) {
        floatingItems.add(new JSONObject(Map.of("name", name, "url", url)));
        return this;
    }

    public GameServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange);
            }
        });
        server.start();
        log("listening on 127.0.0.1:" + port());
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** An OkHttp client that keeps path and query but sends every request to this server. */
    public OkHttpClient client() {
        return new OkHttpClient.Builder().addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                HttpUrl url = request.url().newBuilder().scheme("http").host("127.0.0.1").port(port()).build();
                return chain.proceed(request.newBuilder().url(url).build());
            }
        }).build();
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = form(exchange.getRequestBody());
        log(path + " " + params);
        JSONObject result;
        try {
            if (path.startsWith("/paysdk/sdklogin/yx/")) {
                result = channelLoginCheck(path.substring("/paysdk/sdklogin/yx/".length()), params);
            } else if (!SdkUrl.USER_INIT.equals(path) && !SdkUrl.USER_PLATFORM_LOGIN.equals(path)
                    && !SdkUrl.USER_GAME_ROLE.equals(path) && !SdkUrl.PAY_INIT.equals(path)) {
                send(exchange, 404, new JSONObject().put("status", 0).put("msg", "not found"));
                return;
            } else if (!signed(params)) {
                result = fail("签名错误");
            } else if (SdkUrl.USER_INIT.equals(path)) {
                result = ok("初始化成功").put("bulletin_url", bulletinUrl);
            } else if (SdkUrl.USER_PLATFORM_LOGIN.equals(path)) {
                result = platformLogin(params);
            } else if (SdkUrl.USER_GAME_ROLE.equals(path)) {
                result = role(params);
            } else {
                result = order(params);
            }
        } catch (Exception e) {
            result = fail(String.valueOf(e));
        }
        send(exchange, 200, result);
    }

    private boolean signed(Map<String, String> params) {
        String key = appKeys.get(String.valueOf(params.get("appid")));
        Map<String, String> unsigned = new HashMap<>(params);
        String sign = unsigned.remove("sign");
        return key != null && sign != null && sign.equals(SdkUrl.getSign(unsigned, key));
    }

    private JSONObject channelLoginCheck(String appId, Map<String, String> params) throws Exception {
        if (!channelApps.contains(appId)) {
            return new JSONObject().put("code", 0).put("msg", "应用不存在");
        }
        if (!HuoUnionHelper.checkToken(params.get("mem_id"), params.get("user_token"))) {
            return new JSONObject().put("code", 0).put("msg", "token无效");
        }
        return new JSONObject().put("code", 1).put("msg", "验证成功");
    }

    private JSONObject platformLogin(Map<String, String> params) throws Exception {
        String memId = params.get("mem_id");
        if (memId == null || memId.isEmpty()) {
            return fail("缺少渠道用户");
        }
        String key = params.get("appid") + "/" + params.get("platform") + "/" + memId;
        JSONObject account = accounts.get(key);
        if (account == null) {
            account = new JSONObject()
                    .put("userId", String.valueOf(nextUserId.getAndIncrement()))
                    .put("account", params.get("platform") + "_" + memId)
                    .put("password", UUID.randomUUID().toString().substring(0, 8));
            accounts.put(key, account);
        }
        return ok("登录成功")
                .put("userId", account.getString("userId"))
                .put("account", account.getString("account"))
                .put("password", account.getString("password"))
                .put("token", UUID.randomUUID().toString().replace("-", ""))
                .put("isBindPhone", 0)
                .put("float_items", new JSONArray(floatingItems));
    }

    private JSONObject role(Map<String, String> params) throws Exception {
        if (isEmpty(params.get("serverId")) || isEmpty(params.get("roleId")) || isEmpty(params.get("roleName"))) {
            return fail("角色信息不完整");
        }
        roles.put(params.get("appid") + "/" + params.get("serverId") + "/" + params.get("roleId"), params);
        return ok("角色上报成功");
    }

    private JSONObject order(Map<String, String> params) throws Exception {
        float money;
        try {
            money = Float.parseFloat(params.get("money"));
        } catch (Exception e) {
            money = 0;
        }
        if (money <= 0 || isEmpty(params.get("productId")) || isEmpty(params.get("account"))) {
            return fail("订单信息不完整");
        }
        String orderNum = "NZ" + System.currentTimeMillis() + (orders.size() + 1);
        Map<String, String> order = new HashMap<>(params);
        order.put("state", "unpaid");
        orders.put(orderNum, order);
        return ok("下单成功").put("order_num", orderNum);
    }

    private static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    private static JSONObject ok(String msg) throws Exception {
        return new JSONObject().put("status", 1).put("msg", msg);
    }

    private static JSONObject fail(String msg) {
        try {
            return new JSONObject().put("status", 0).put("msg", msg);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> form(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        Map<String, String> params = new HashMap<>();
        for (String pair : bytes.toString("UTF-8").split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    private static void send(HttpExchange exchange, int code, JSONObject body) throws IOException {
        log("-> " + body);
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static void log(String text) {
        System.out.println("GameServer: " + text);
    }
}
