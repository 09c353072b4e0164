/*
 * Builds analytics events as JSONObjects through static factory methods and delivers them through
 * the singleton's saveEvent. Each factory calls event, which stamps the event name and the current
 * time in milliseconds and then adds key/value pairs. saveEvent appends to the shared pending list
 * under the instance lock and queues one upload task on a single daemon thread, so uploads run one
 * after another. Each upload sends a copy of every pending event and removes those events only on
 * a success status; on a failed status or an exception they stay pending for a later task.
 */
package com.velvonex.base.statistics;

import com.velvonex.base.bean.Order;
import com.velvonex.base.network.HttpHelper;
import com.velvonex.base.network.HttpHelperUtils;
import com.velvonex.base.network.ResponseResult;
import com.velvonex.base.utils.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 埋点：静态方法生成事件，saveEvent 保存事件并上报服务端；上报失败的事件保留到下次一并上报
 */
public class EventTrackingUtil {
    private static final EventTrackingUtil INSTANCE = new EventTrackingUtil();
    /**
     * Events not yet accepted by the server; read and changed only while holding the instance
     * lock.
     */
    private final List<JSONObject> mPending = new ArrayList<>();
    /**
     * A single thread means two uploads never overlap and never send the same pending events at
     * once; the daemon flag keeps this thread from holding the process alive.
     */
    private final ExecutorService mUploader = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "velvonex-event");
            thread.setDaemon(true);
            return thread;
        }
    });

    private EventTrackingUtil() {
    }

    public static EventTrackingUtil getInstance() {
        return INSTANCE;
    }

    private static JSONObject event(String name, Object... keyValues) {
        JSONObject event = new JSONObject();
        try {
            event.put("event", name);
            event.put("event_time", System.currentTimeMillis());
            // Reads keyValues as key, value pairs, and a trailing key with no value is dropped:
            // ("a", null, "b") gives a:"" and no b. Every key must be a String, or the cast
            // throws.
            for (int i = 0; i + 1 < keyValues.length; i += 2) {
                // JSONObject.put with a null value removes the key, so a null value is stored as
                // "" to keep the key in the event.
                event.put((String) keyValues[i], keyValues[i + 1] == null ? "" : keyValues[i + 1]);
            }
        } catch (JSONException e) {
            // A JSONException stops adding pairs, and the event built so far is still returned.
            Log.e("event error: " + e);
        }
        return event;
    }

    public static JSONObject uploadLoginEvent(String tag) {
        return event("plugin_login", "plugin", tag);
    }

    public static JSONObject uploadRegisterEvent(String tag, int isRegister) {
        return event("plugin_register", "plugin", tag, "is_register", isRegister);
    }

    public static JSONObject uploadPayEvent(int success, String tag, Order order) {
        // order must not be null; a null field from its getters is stored as "".
        return event("plugin_pay", "plugin", tag, "success", success,
                "money", order.getMoney(), "cp_order_id", order.getCpOrderId(),
                "product_id", order.getProductId(), "product_name", order.getProductName(),
                "product_count", order.getProductCount());
    }

    /**
     * @param firstOrNot   1 首次登录，2 非首次
     * @param nextPageType 下一页面类型
     * @param loginWay     登录方式
     */
    public static JSONObject xcLoginChoose(int firstOrNot, int nextPageType, int loginWay) {
        return event("xc_login_choose", "first_login", firstOrNot, "next_page_type", nextPageType,
                "login_way", loginWay);
    }

    public static JSONObject onClickXcLoginButton(int button) {
        return event("xc_login_button_click", "button", button);
    }

    public static JSONObject invokeXcAppease() {
        return event("xc_appease");
    }

    /**
     * H5 页面上报的事件，参数原样带上
     */
    public static JSONObject sendH5Event(JSONObject param, boolean fromH5) {
        // Keys from param are copied after from_h5 is set, so a param key named event, event_time
        // or from_h5 replaces the value set here.
        JSONObject event = event("h5_event", "from_h5", fromH5);
        if (param != null) {
            Iterator<String> keys = param.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                try {
                    event.put(key, param.opt(key));
                } catch (JSONException e) {
                    Log.e("sendH5Event error: " + e);
                }
            }
        }
        return event;
    }

    public static JSONObject redDotClickEvent(String traceId, String recordId, String scene, String showPathFull) {
        return event("red_dot_click", "trace_id", traceId, "record_id", recordId, "scene", scene,
                "show_path_full", showPathFull);
    }

    /**
     * 保存事件并上报；上报在一个后台线程上依次进行，每次带上所有尚未上报成功的事件
     */
    public void saveEvent(JSONObject event) {
        if (event == null) {
            return;
        }
        Log.eventLog("saveEvent " + event);
        // Same lock as in upload, so an add never interleaves with the batch copy or the removal.
        synchronized (this) {
            mPending.add(event);
        }
        // One task is queued per saved event. A later task that finds the list already emptied by
        // an earlier successful upload returns at once: three quick saves may all go out in the
        // first task's batch, and the other two tasks then do nothing.
        mUploader.execute(new Runnable() {
            @Override
            public void run() {
                upload();
            }
        });
    }

    private void upload() {
        List<JSONObject> batch;
        synchronized (this) {
            if (mPending.isEmpty()) {
                return;
            }
            // The copy lets the network call run without holding the lock, so saveEvent is not
            // blocked during a request.
            batch = new ArrayList<>(mPending);
        }
        ResponseResult<JSONObject> result;
        try {
            result = HttpHelperUtils.uploadEvents(new JSONArray(batch));
        } catch (Exception e) {
            Log.e("upload events error: " + e);
            // The batch stays pending, and it is sent again only when a later saveEvent queues
            // another task.
            return;
        }
        if (result.getStatusCode() == HttpHelper.CODE_SUCCESS) {
            synchronized (this) {
                // Removes only the events that were sent, so events added while the request ran
                // stay pending.
                mPending.removeAll(batch);
            }
        } else {
            Log.e("upload events failed, kept " + batch.size() + ": " + result.getMessage());
        }
    }
}
