/*
 * Keeps one process-wide map of page setting strings, reached through getInstance. A
 * ConcurrentHashMap backs it, so put may be called from several threads, but a null key or value
 * throws.
 */
package com.privetix.wall.download;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** In-memory page settings by record key. */
public final class SettingsStore {

    private static final SettingsStore INSTANCE = new SettingsStore();
    private final Map<String, String> values = new ConcurrentHashMap<String, String>();

    public static SettingsStore getInstance() { return INSTANCE; }

    public void put(String key, String value) { values.put(key, value); }
}
