/*
 * Mutable holder of four strings that all start null; no setter checks its value.
 */
package com.privetix.wall.download;

/** A page record handed to {@link BridgeContext#addRecord}. */
public class BaseRecord {

    private String title, description, key, url;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String getKey() { return key; }
    public void setKey(String key) { this.key = key; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
}
