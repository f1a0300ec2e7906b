/*
 * Reads one cache entry by the key in parameter "a" from the shared CacheManager and returns its
 * content, with a found flag, under "d".
 */
package com.privetix.wall.download;

import android.content.Context;

import org.json.JSONObject;

public final class CacheQueryApi extends JsApiBase {

    @Override
    protected JSONObject handle(BridgeContext context, JsHandler jsHandler, JSONObject params) {
        JSONObject o = null;
        try {
            if (context == null) {
                o = result(3);
                return o;
            }
            
            Context c = context.getContext();
            if (c == null) {
                o = result(3);
                return o;
            }
            
            String key = JsonParams.getString(params, "a", null);
            if (key == null) {
                o = result(2);
                return o;
            }

            o = result(0);
            JSONObject data = new JSONObject();
            CacheEntry entry = CacheManager.getInstance(c).get(key);
            // A miss still answers result(0): the content is an empty string and "b" is 1. A hit
            // sets "b" to 0, so callers can tell a miss from stored empty content only by "b".
            if (entry == null) {
                data.put("a", "");
                data.put("b", 1);
            } else {
                data.put("a", entry.getContent());
                data.put("b", 0);
            }
            o.put("d", data);
        } catch (Throwable e) {
            // Discards the partly built reply, because result(0) is assigned before the JSON
            // writes that may throw.
            o = null;
        }
        return o;
    }

}
