/*
 * Mutable holder for a shortcut's id, version, name, icon fields, md5 and signature.
 * ShortcutManager.install reads the id and version into the launch intent and uses the name as the
 * label. Fields never set stay null.
 */
package com.privetix.wall.download;

/** A launcher shortcut to install through {@link ShortcutManager}. */
public class ShortcutItem {

    private String id, version, name, iconUrl, iconVersion, md5, signature;

    public String getId() { return id; }
    public String getVersion() { return version; }
    public String getName() { return name; }

    public void setId(String v) { id = v; }
    public void setVersion(String v) { version = v; }
    public void setName(String v) { name = v; }
    public void setIconUrl(String v) { iconUrl = v; }
    public void setIconVersion(String v) { iconVersion = v; }
    public void setMd5(String v) { md5 = v; }
    public void setSignature(String v) { signature = v; }
}
