/*
 * Stores a batch of key/content pairs from the array in parameter "a" through the shared
 * CacheManager in one putAll call. Malformed items are skipped rather than failing the batch. Only
 * a missing context, a missing Android context, or an absent or empty array ends the call early.
 * The reply is result(0) when putAll succeeds and result(3) otherwise, and an exception leaves the
 * reply null.
 */
package com.privetix.wall.download;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class CacheBatchSaveApi extends JsApiBase {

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
            
            JSONArray items = JsonParams.getJSONArray(params, "a", null);
            if (items == null) {
                o = result(2);
                return o;
            }
            
            int capacity = items.length();
            if (capacity <= 0) {
                o = result(2);
                return o;
            }
            
            List<CacheEntry> cacheItems = new ArrayList<CacheEntry>();
            // An item is dropped silently if it is not an object, lacks "a" or "b", or builds an
            // invalid CacheEntry. The list handed to putAll can therefore be smaller than the
            // array, or even empty.
            for (int i = 0; i < capacity; i++) {
                JSONObject item = JsonParams.getJSONObject(items, i, null);
                if (item == null) {
                    continue;
                }
                
                String key = JsonParams.getString(item, "a", null);
                if (key == null) {
                    continue;
                }
                
                String content = JsonParams.getString(item, "b", null);
                if (content == null) {
                    continue;
                }
                
                // Expiry arrives in seconds and is kept in milliseconds: 60 becomes 60000 and a
                // missing value stays 0. Any negative input collapses to -1; for example, -5
                // becomes -5000 and then -1.
                long expire = JsonParams.getLong(item, "c", 0l) * 1000l;
                if (expire < 0) {
                    expire = -1L;
                }
                
                CacheEntry entry = new CacheEntry(key);
                boolean valid = entry.isValid();
                if (valid) {
                    entry.setContent(content);
                    entry.setExpire(expire);
                    cacheItems.add(entry);
                }
            }
           
            if (CacheManager.getInstance(c).putAll(cacheItems)) {
                o = result(0);
            } else {
                o = result(3);
            }
        } catch (Throwable e) {
            
        }
        return o;
    }
}
