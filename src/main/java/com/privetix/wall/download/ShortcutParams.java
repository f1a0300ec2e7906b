/*
 * Describes one floating shortcut for BridgeContext.addShortcut. The host id and key are fixed at
 * construction; the remaining fields are set one by one through setters. Getters exist here only
 * for the title, key, url and x/y position. Until their setters run, numbers are 0, scales 0.0,
 * fullscreen false and strings null.
 */
package com.privetix.wall.download;

/** A floating shortcut handed to {@link BridgeContext#addShortcut}. */
public class ShortcutParams {

    private final String hostId, hostKey;
    private String title, description, key, url;
    private int type, iconWidth, iconHeight, x, y, alignment;
    private double xScale, yScale;
    private boolean fullscreen;

    public ShortcutParams(String hostId, String hostKey) {
        this.hostId = hostId;
        this.hostKey = hostKey;
    }

    public String getTitle() { return title; }
    public String getKey() { return key; }
    public String getUrl() { return url; }
    public int getX() { return x; }
    public int getY() { return y; }

    public void setTitle(String v) { title = v; }
    public void setDescription(String v) { description = v; }
    public void setKey(String v) { key = v; }
    public void setUrl(String v) { url = v; }
    public void setType(int v) { type = v; }
    public void setIconWidth(int v) { iconWidth = v; }
    public void setIconHeight(int v) { iconHeight = v; }
    public void setX(int v) { x = v; }
    public void setY(int v) { y = v; }
    public void setAlignment(int v) { alignment = v; }
    public void setXScale(double v) { xScale = v; }
    public void setYScale(double v) { yScale = v; }
    public void setFullscreen(boolean v) { fullscreen = v; }
}
