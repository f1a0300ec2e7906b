/*
 * Process-wide string map shared through one instance, safe to read and write from several
 * threads.
 */
package com.privetix.wall.download;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** In-memory page payloads by record key. */
public final class HistoryStore {

    private static final HistoryStore INSTANCE = new HistoryStore();
    private final Map<String, String> values = new ConcurrentHashMap<String, String>();

    public static HistoryStore getInstance() { return INSTANCE; }

    /**
     * ConcurrentHashMap throws NullPointerException for a null key or value.
     */
    public void put(String key, String value) { values.put(key, value); }
    public String get(String key) { return values.get(key); }
}
