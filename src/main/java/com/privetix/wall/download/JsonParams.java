/*
 * Each getter returns the value only if it has the asked type, and otherwise the default. A null
 * object, null key, missing key or index out of range all give the default. No getter converts
 * between types, so the string "5" read with getInt gives the default.
 */
package com.privetix.wall.download;

import org.json.JSONArray;
import org.json.JSONObject;

/** Null-safe getters: a missing object, missing key or wrong type gives the default. */
public final class JsonParams {

    private static Object opt(JSONObject o, String key) {
        // A JSON null comes back as JSONObject.NULL, which matches no type below and so yields the
        // default.
        return o == null || key == null ? null : o.opt(key);
    }

    public static String getString(JSONObject o, String key, String def) {
        Object v = opt(o, key);
        return v instanceof String ? (String) v : def;
    }

    public static int getInt(JSONObject o, String key, int def) {
        Object v = opt(o, key);
        // Any Number is accepted and truncated, so 3.9 gives 3.
        return v instanceof Number ? ((Number) v).intValue() : def;
    }

    public static long getLong(JSONObject o, String key, long def) {
        Object v = opt(o, key);
        // Doubles are truncated toward zero, so -2.7 gives -2.
        return v instanceof Number ? ((Number) v).longValue() : def;
    }

    public static double getDouble(JSONObject o, String key, double def) {
        Object v = opt(o, key);
        return v instanceof Number ? ((Number) v).doubleValue() : def;
    }

    public static JSONObject getJSONObject(JSONObject o, String key, JSONObject def) {
        Object v = opt(o, key);
        return v instanceof JSONObject ? (JSONObject) v : def;
    }

    public static JSONArray getJSONArray(JSONObject o, String key, JSONArray def) {
        Object v = opt(o, key);
        return v instanceof JSONArray ? (JSONArray) v : def;
    }

    public static JSONObject getJSONObject(JSONArray a, int index, JSONObject def) {
        // opt returns null for an index outside the array instead of throwing.
        Object v = a == null ? null : a.opt(index);
        return v instanceof JSONObject ? (JSONObject) v : def;
    }
}
