/*
 * Stand-in for the channel SDK's server (account, init config, float menu, orders, role and log
 * uploads). Plain JDK HttpServer on 127.0.0.1. Every answer follows from what it was sent and what
 * it stored: the accounts it registered, the authorize codes it issued, the orders it took. Orders
 * stay unpaid unless a test's own call (markPaid) pays one.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChannelServer {
    /** The setting Url.getDomainUrl() prefers over the channel config asset. */
    public static final String DOMAIN_PROPERTY = "velvonex.domain_url";
    private static final String CONFIG_FILE = "src/main/assets/xc_jh_sdk/xc_channel_config.json";
    private static final int DEFAULT_PORT = 18730;
    private static ChannelServer sRunning;

    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final boolean setProperty;
    private final Map<String, List<JSONObject>> received = new HashMap<>();
    /** user name -> account */
    private final Map<String, JSONObject> accounts = new LinkedHashMap<>();
    /** phone -> user name */
    private final Map<String, String> phones = new HashMap<>();
    private final Set<String> usedWechatCodes = new HashSet<>();
    /** order id -> order */
    private final Map<String, JSONObject> orders = new LinkedHashMap<>();
    private final Set<String> paidCpOrderIds = new HashSet<>();
    private final JSONObject config;
    private final JSONArray floatMenu;
    private int nextUserId = 10001;
    private int nextOrder = 1;
    private int nextRecord = 1;
    private volatile long holdMillis;

    private ChannelServer(HttpServer server, boolean setProperty) {
        this.server = server;
        this.setProperty = setProperty;
        this.config = defaultConfig();
        this.floatMenu = defaultMenu();
        server.createContext("/", this::handle);
        server.setExecutor(executor);
    }

    /**
     * Starts the server on 127.0.0.1 at the port of the configured domain_url (the running one
     * when already started). When that port is taken (another process), it takes a free port and
     * points the client at it through the velvonex.domain_url system property.
     */
    public static synchronized ChannelServer start() {
        if (sRunning != null) {
            return sRunning;
        }
        try {
            HttpServer http;
            boolean moved = false;
            try {
                http = HttpServer.create(new InetSocketAddress("127.0.0.1", configuredPort()), 0);
            } catch (BindException e) {
                http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
                moved = true;
            }
            sRunning = new ChannelServer(http, moved);
            if (moved) {
                System.setProperty(DOMAIN_PROPERTY, "http://127.0.0.1:" + http.getAddress().getPort());
            }
            http.start();
            log("listening on 127.0.0.1:" + http.getAddress().getPort());
            return sRunning;
        } catch (IOException e) {
            throw new IllegalStateException("channel server stand-in cannot start", e);
        }
    }

    private static int configuredPort() {
        try {
            String text = new String(Files.readAllBytes(Paths.get(CONFIG_FILE)), StandardCharsets.UTF_8);
            Matcher m = Pattern.compile("\"domain_url\"\\s*:\\s*\"https?://[^:/\"]+:(\\d+)").matcher(text);
            if (m.find()) {
                return Integer.parseInt(m.group(1));
            }
        } catch (IOException | RuntimeException e) {
            log("channel config not read (" + e + "), port " + DEFAULT_PORT);
        }
        return DEFAULT_PORT;
    }

    /** Stops the running server (no-op when none runs). */
    public static synchronized void stop() {
        ChannelServer running = sRunning;
        if (running == null) {
            return;
        }
        sRunning = null;
        running.server.stop(0);
        running.executor.shutdownNow();
        if (running.setProperty) {
            System.clearProperty(DOMAIN_PROPERTY);
        }
    }

    private static ChannelServer running() {
        ChannelServer running = sRunning;
        if (running == null) {
            throw new IllegalStateException("ChannelServer is not started");
        }
        return running;
    }

    public static int getPort() {
        return running().server.getAddress().getPort();
    }

    /** The bodies the running server was sent at this path, in order. */
    public static List<JSONObject> received(String path) {
        ChannelServer s = running();
        synchronized (s) {
            List<JSONObject> list = s.received.get(path);
            return list == null ? new ArrayList<>() : new ArrayList<>(list);
        }
    }

    /** The order with this cp order id is paid now, or will be when it is created. */
    public static void markPaid(String cpOrderId) {
        ChannelServer s = running();
        synchronized (s) {
            s.paidCpOrderIds.add(cpOrderId);
            for (JSONObject order : s.orders.values()) {
                if (cpOrderId.equals(order.optString("cp_order_id"))) {
                    put(order, "status", 1);
                }
            }
        }
    }

    /** Every answer waits this long before it is sent (0: none), to exceed a client's timeout. */
    public static void holdResponses(long millis) {
        running().holdMillis = millis;
    }

    /** The init config the server hands out (switch_info, contact_info); a test may change it. */
    public static JSONObject config() {
        return running().config;
    }

    /** The float menu entries served for a logged-in token; a test may change them. */
    public static JSONArray floatMenu() {
        return running().floatMenu;
    }

    // ------------------------------------------------------------------ HTTP

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
        byte[] answer;
        int status = 200;
        String type = "application/json; charset=utf-8";
        try {
            if ("GET".equals(exchange.getRequestMethod()) && path.startsWith("/page/")) {
                String name = path.substring("/page/".length());
                answer = ("<html><head><title>" + name + "</title></head><body><h1>" + name
                        + "</h1></body></html>").getBytes(StandardCharsets.UTF_8);
                type = "text/html; charset=utf-8";
            } else {
                JSONObject body = readBody(exchange.getRequestBody());
                synchronized (this) {
                    received.computeIfAbsent(path, k -> new ArrayList<>()).add(body);
                }
                JSONObject reply = answer(path, body, base);
                if (reply == null) {
                    status = 404;
                    reply = fail("unknown path " + path);
                }
                answer = reply.toString().getBytes(StandardCharsets.UTF_8);
            }
            long hold = holdMillis;
            if (hold > 0) {
                Thread.sleep(hold);
            }
        } catch (InterruptedException e) {
            exchange.close();
            return;
        } catch (Exception e) {
            status = 400;
            answer = fail("bad request: " + e.getMessage()).toString().getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        try {
            exchange.sendResponseHeaders(status, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        } catch (IOException e) {
            log("client gone before the answer: " + path);
        } finally {
            exchange.close();
        }
    }

    private static JSONObject readBody(InputStream in) throws IOException, JSONException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        String text = new String(out.toByteArray(), StandardCharsets.UTF_8).trim();
        return text.isEmpty() ? new JSONObject() : new JSONObject(text);
    }

    private synchronized JSONObject answer(String path, JSONObject body, String base) {
        switch (path) {
            case "/sdk/config":
                return configReply(base);
            case "/user/register":
                return register(body.optString("user_name"), body.optString("password"));
            case "/user/login":
                return login(body);
            case "/user/quick":
                return quick();
            case "/user/generate":
                return generate();
            case "/user/wechat":
                return wechat(body.optString("code"));
            case "/user/modify_password":
                return modifyPassword(body);
            case "/float/menu":
                return floatMenu(body.optString("access_token"), base);
            case "/order/create":
                return createOrder(body);
            case "/order/query":
                return queryOrder(body.optString("order_id"));
            case "/role/upload":
                return role(body);
            case "/log/behavior":
                return body.optString("event_code").isEmpty() ? fail("缺少事件编码") : ok(null);
            case "/log/ad":
                return body.optString("pos_id").isEmpty() ? fail("缺少广告位") : ok(null);
            case "/event/upload":
                JSONArray events = body.optJSONArray("events");
                return events == null || events.length() == 0 ? fail("没有事件") : ok(null);
            default:
                return null;
        }
    }

    // ------------------------------------------------------------------ endpoints

    private JSONObject configReply(String base) {
        JSONObject data = copy(config);
        put(data, "privacy_url", base + "/page/privacy");
        put(data, "user_protocol_url", base + "/page/protocol");
        put(data, "forum_url", base + "/page/forum");
        return ok(data);
    }

    private JSONObject register(String userName, String password) {
        if (userName.isEmpty()) {
            return fail("请输入账号");
        }
        if (password.length() < 6) {
            return fail("密码至少6位");
        }
        if (accounts.containsKey(userName) || phones.containsKey(userName)) {
            return fail("账号已存在");
        }
        JSONObject account = new JSONObject();
        put(account, "user_name", userName);
        put(account, "password", password);
        put(account, "user_id", String.valueOf(nextUserId++));
        put(account, "user_type", 1);
        if (userName.matches("1\\d{10}")) {
            put(account, "phone_number", userName);
            phones.put(userName, userName);
        }
        accounts.put(userName, account);
        JSONObject data = copy(account);
        put(data, "authorize_code", issueCode());
        put(data, "is_register", true);
        return ok(data);
    }

    private JSONObject login(JSONObject body) {
        boolean byPhone = body.optInt("user_type") == 2;
        String key = byPhone ? body.optString("phone_number") : body.optString("user_name");
        String userName = byPhone ? phones.get(key) : key;
        JSONObject account = userName == null ? null : accounts.get(userName);
        if (account == null) {
            return fail(byPhone ? "该手机号未注册" : "账号不存在");
        }
        if (!account.optString("password").equals(body.optString("password"))) {
            return fail("密码错误");
        }
        JSONObject data = new JSONObject();
        put(data, "authorize_code", issueCode());
        put(data, "user_id", account.optString("user_id"));
        return ok(data);
    }

    private JSONObject quick() {
        return register(newName("vx"), newPassword());
    }

    private JSONObject generate() {
        JSONObject registered = register(newName("vx"), newPassword());
        JSONObject data = registered.optJSONObject("data");
        if (data != null) {
            data.remove("authorize_code");
            data.remove("is_register");
        }
        return registered;
    }

    private JSONObject wechat(String code) {
        if (code.isEmpty()) {
            return fail("微信授权失败");
        }
        if (!usedWechatCodes.add(code)) {
            return fail("微信授权码已使用");
        }
        // The stand-in has no WeChat: the code itself stands for the WeChat user.
        return register("wx_" + code, newPassword());
    }

    private JSONObject modifyPassword(JSONObject body) {
        JSONObject account = accounts.get(body.optString("user_name"));
        if (account == null) {
            return fail("账号不存在");
        }
        if (!account.optString("password").equals(body.optString("old_password"))) {
            return fail("原密码错误");
        }
        String newPassword = body.optString("new_password");
        if (newPassword.length() < 6) {
            return fail("密码至少6位");
        }
        put(account, "password", newPassword);
        return ok(new JSONObject());
    }

    private JSONObject floatMenu(String token, String base) {
        if (token.isEmpty()) {
            return fail("登录已失效，请重新登录");
        }
        JSONObject data = new JSONObject();
        JSONArray content = new JSONArray();
        String traceId = UUID.randomUUID().toString();
        boolean anyRedDot = false;
        for (int i = 0; i < floatMenu.length(); i++) {
            JSONObject item = copy(floatMenu.optJSONObject(i));
            JSONArray child = item.optJSONArray("child");
            for (int j = 0; child != null && j < child.length(); j++) {
                JSONObject sub = child.optJSONObject(j);
                put(sub, "url", base + "/page/" + sub.optString("page") + "?token=" + token);
            }
            if (item.optBoolean("show_red_dot")) {
                anyRedDot = true;
                redDotTrace(item, traceId, "float_icon/" + item.optString("name"));
            }
            content.put(item);
        }
        put(data, "icon", base + "/page/icon");
        put(data, "show_red_dot", anyRedDot);
        if (anyRedDot) {
            redDotTrace(data, traceId, "float_icon");
        }
        put(data, "content", content);
        return ok(data);
    }

    /** The trace fields a shown red dot carries, which its click event sends back. */
    private void redDotTrace(JSONObject target, String traceId, String showPath) {
        put(target, "event_trace_id", traceId);
        put(target, "event_record_id", String.valueOf(nextRecord++));
        put(target, "event_scene", "float_menu");
        put(target, "event_show_path_full", showPath);
    }

    private JSONObject createOrder(JSONObject body) {
        String cpOrderId = body.optString("cp_order_id");
        if (cpOrderId.isEmpty()) {
            return fail("缺少订单号");
        }
        if (body.optInt("money") <= 0) {
            return fail("订单金额错误");
        }
        for (JSONObject order : orders.values()) {
            if (cpOrderId.equals(order.optString("cp_order_id"))) {
                return fail("订单号重复");
            }
        }
        JSONObject order = new JSONObject();
        String orderId = "VX" + (nextOrder++);
        put(order, "order_id", orderId);
        put(order, "cp_order_id", cpOrderId);
        put(order, "money", body.optInt("money"));
        put(order, "product_name", body.optString("product_name"));
        put(order, "user_id", body.optString("user_id"));
        put(order, "status", paidCpOrderIds.contains(cpOrderId) ? 1 : 0);
        orders.put(orderId, order);
        return ok(copy(order));
    }

    private JSONObject queryOrder(String orderId) {
        JSONObject order = orders.get(orderId);
        return order == null ? fail("订单不存在") : ok(copy(order));
    }

    private JSONObject role(JSONObject body) {
        String roleId = body.optString("role_id");
        if (roleId.isEmpty()) {
            return fail("缺少角色ID");
        }
        return ok(null);
    }

    // ------------------------------------------------------------------ helpers

    private static String issueCode() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private String newName(String prefix) {
        String name;
        do {
            name = prefix + (100000 + (int) (Math.random() * 900000));
        } while (accounts.containsKey(name));
        return name;
    }

    private static String newPassword() {
        return UUID.randomUUID().toString().substring(0, 8);
    }

    private static JSONObject defaultConfig() {
        JSONObject config = new JSONObject();
        JSONObject switchInfo = new JSONObject();
        put(switchInfo, "register_way", 1);
        put(switchInfo, "emulator_register_way", 1);
        put(switchInfo, "quick_reg_need_select", false);
        put(switchInfo, "share_switch", false);
        JSONObject contact = new JSONObject();
        put(contact, "qq", "800000001");
        put(contact, "phone", "400-000-0000");
        put(contact, "service_time", "9:00-18:00");
        put(contact, "gong_zhong_hao", "velvonex");
        put(contact, "game_short_name", "shjjh");
        put(config, "switch_info", switchInfo);
        put(config, "contact_info", contact);
        return config;
    }

    private static JSONArray defaultMenu() {
        JSONArray menu = new JSONArray();
        menu.put(menuItem("账号", sub(1, "账号信息", "account"), sub(2, "修改密码", "password")));
        menu.put(menuItem("福利", sub(6, "红包", "red_packet"), sub(3, "礼包", "gift")));
        menu.put(menuItem("客服", sub(4, "联系客服", "service")));
        menu.put(menuItem("公告"));
        return menu;
    }

    private static JSONObject menuItem(String name, JSONObject... children) {
        JSONObject item = new JSONObject();
        put(item, "name", name);
        if (children.length > 0) {
            JSONArray child = new JSONArray();
            for (JSONObject c : children) {
                child.put(c);
            }
            put(item, "child", child);
        }
        return item;
    }

    private static JSONObject sub(int item, String name, String page) {
        JSONObject sub = new JSONObject();
        put(sub, "item", item);
        put(sub, "name", name);
        put(sub, "page", page);
        return sub;
    }

    private static JSONObject ok(Object data) {
        JSONObject reply = new JSONObject();
        put(reply, "code", 1);
        put(reply, "msg", "success");
        if (data != null) {
            put(reply, "data", data);
        }
        return reply;
    }

    private static JSONObject fail(String msg) {
        JSONObject reply = new JSONObject();
        put(reply, "code", 0);
        put(reply, "msg", msg);
        return reply;
    }

    private static JSONObject copy(JSONObject object) {
        try {
            return new JSONObject(object.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void put(JSONObject object, String key, Object value) {
        try {
            object.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static void log(String msg) {
        System.out.println("[ChannelServer] " + msg);
    }
}
