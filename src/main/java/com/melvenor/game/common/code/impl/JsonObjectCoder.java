/*
 * Converts between string maps and JSON object text with org.json. decode keeps each value as the
 * type org.json parsed, such as a number, boolean or nested object. Neither method reads its
 * charset argument.
 */
package com.melvenor.game.common.code.impl;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Map 与 JSON 对象文本互转（数值保持原类型）
 */
public class JsonObjectCoder {

    public String encode(Map<String, String> map, String charset) {
        return new JSONObject(map).toString();
    }

    /**
     * 文本不是JSON对象时返回null
     */
    public Map<String, Object> decode(String json, String charset) {
        // Parse errors and exceptions caused by null both end in a null return.
        try {
            JSONObject object = new JSONObject(json);
            Map<String, Object> map = new HashMap<>();
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, object.get(key));
            }
            return map;
        } catch (JSONException | NullPointerException e) {
            return null;
        }
    }
}
