package com.privetix.wall.download;

/** A cached text; {@code expire} is its lifetime in ms (0 or -1: never expires). */
public class CacheEntry {

    private final String key;
    private String content;
    private long expire;

    public CacheEntry(String key) { this.key = key; }
    public boolean isValid() { return key != null && key.length() > 0; }
    public String getKey() { return key; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public long getExpire() { return expire; }
    public void setExpire(long expire) { this.expire = expire; }
}
