/*
 * Holds one host record: the host id and key are fixed when it is built, while the source, type
 * and reserve values are set later through setters. Until those setters run, type and reserve are
 * 0 and from is null.
 */
package com.privetix.wall.download;

/** A record of the host, with its source, type and reserve flag. */
public class RecordItem extends BaseRecord {

    private final String hostId, hostKey;
    private String from;
    private int type, reserve;

    public RecordItem(String hostId, String hostKey) {
        this.hostId = hostId;
        this.hostKey = hostKey;
    }

    public String getHostId() { return hostId; }
    public String getFrom() { return from; }
    public void setFrom(String from) { this.from = from; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public int getReserve() { return reserve; }
    public void setReserve(int reserve) { this.reserve = reserve; }
}
