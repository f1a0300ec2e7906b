package com.privetix.wall.download;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Collections;
import java.util.List;

/** Cache kept in SharedPreferences: per key its content and its deadline (0: none). */
public final class CacheManager {

    private static final String CONTENT = "v:", DEADLINE = "e:";
    private final SharedPreferences prefs;

    private CacheManager(Context c) {
        prefs = c.getSharedPreferences("wall_download_cache", Context.MODE_PRIVATE);
    }

    /** Cheap: the context caches the preferences. */
    public static CacheManager getInstance(Context c) {
        return new CacheManager(c);
    }

    /** Stores {@code content} for {@code expireMs} ms (0 or less: forever). */
    public boolean put(String key, String content, long expireMs) {
        CacheEntry e = new CacheEntry(key);
        e.setContent(content);
        e.setExpire(expireMs);
        return putAll(Collections.singletonList(e));
    }

    /** Stores the valid entries that have content, in one commit. */
    public boolean putAll(List<CacheEntry> entries) {
        if (entries == null) {
            return false;
        }
        long now = System.currentTimeMillis();
        SharedPreferences.Editor ed = prefs.edit();
        for (CacheEntry e : entries) {
            if (e != null && e.isValid() && e.getContent() != null) {
                ed.putString(CONTENT + e.getKey(), e.getContent())
                        .putLong(DEADLINE + e.getKey(), e.getExpire() > 0 ? now + e.getExpire() : 0);
            }
        }
        return ed.commit();
    }

    /** The entry, its expire set to the ms left (0: never expires); null if missing or expired. */
    public CacheEntry get(String key) {
        String content = prefs.getString(CONTENT + key, null);
        if (content == null) {
            return null;
        }
        long left = 0, deadline = prefs.getLong(DEADLINE + key, 0);
        if (deadline > 0) {
            left = deadline - System.currentTimeMillis();
            if (left <= 0) {
                remove(key);
                return null;
            }
        }
        CacheEntry e = new CacheEntry(key);
        e.setContent(content);
        e.setExpire(left);
        return e;
    }

    public boolean remove(String key) {
        return prefs.edit().remove(CONTENT + key).remove(DEADLINE + key).commit();
    }
}
