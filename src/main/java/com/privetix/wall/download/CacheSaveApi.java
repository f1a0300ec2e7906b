/*
 * Saves one key/content pair with an expiry through the shared CacheManager. A missing key or
 * content gives result(2); otherwise the reply is result(0) or result(3) according to what put
 * returns.
 */
package com.privetix.wall.download;

import android.content.Context;

import org.json.JSONObject;

public final class CacheSaveApi extends JsApiBase {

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
            
            String content = JsonParams.getString(params, "b", null);
            if (content == null) {
                o = result(2);
                return o;
            }
            
            // Seconds become milliseconds, so 30 gives 30000. A missing value stays 0 and anything
            // negative becomes -1, the same rule the batch save applies to each item.
            long expire = JsonParams.getLong(params, "c", 0l) * 1000l;
            if (expire < 0) {
                expire = -1L;
            }
           
            if (CacheManager.getInstance(c).put(key, content, expire)) {
                o = result(0);
            } else {
                o = result(3);
            }
        } catch (Throwable e) {
            
        }
        return o;
    }

}
