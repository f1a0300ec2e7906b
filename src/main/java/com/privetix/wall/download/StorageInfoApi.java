/*
 * Replies with the app cache directory path and the free and total space from StorageInfo under
 * "d", taking no parameters. A missing context or Android context gives result(3).
 */
package com.privetix.wall.download;

import android.content.Context;

import org.json.JSONObject;

public final class StorageInfoApi extends JsApiAsyncBase {

    @Override
    protected JSONObject handle(BridgeContext context, JsHandler jsHandler) {
        JSONObject o = null;
        try {
            if (context == null) {
                o = result(3);
                return o;
            }
            
            Context u = context.getContext();
            if (u == null) {
                o = result(3);
                return o;
            }
            
            String path = u.getCacheDir().getAbsolutePath();
            long free = StorageInfo.getFreeSpace();
            long total = StorageInfo.getTotalSpace();
            
            o = result(0);
            JSONObject data = new JSONObject();
            // The free and total figures are written even when the path is absent; any exception
            // discards the reply and returns null.
            if (path != null) {
                data.put("a", path);
            }
            data.put("b", free);
            data.put("c", total);
            o.put("d", data);
        } catch (Throwable e) {
            o = null;
        }
        return o;
    }

}
