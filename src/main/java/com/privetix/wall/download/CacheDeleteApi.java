/*
 * Removes one cache entry, named by parameter "a", from the shared CacheManager. It reports
 * result(0) if remove succeeded and result(3) if not.
 */
package com.privetix.wall.download;

import android.content.Context;

import org.json.JSONObject;

public final class CacheDeleteApi extends JsApiBase {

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
            
            // A missing key is answered with result(2) before the cache is touched; an exception
            // anywhere leaves the reply null.
            String key = JsonParams.getString(params, "a", null);
            if (key == null) {
                o = result(2);
                return o;
            }
                      
            if (CacheManager.getInstance(c).remove(key)) {
                o = result(0);
            } else {
                o = result(3);
            }
        } catch (Throwable e) {
            
        }
        return o;
    }

}
