/*
 * Named group of RecordItems kept in the order added.
 */
package com.privetix.wall.download;

import java.util.ArrayList;
import java.util.List;

/** Records handed together to {@link BridgeContext#addRecords}. */
public class BatchRequest {

    private final List<RecordItem> items = new ArrayList<RecordItem>();
    private String name;

    public void add(RecordItem item) { items.add(item); }
    /**
     * Returns the internal list itself, so changes through it alter this batch.
     */
    public List<RecordItem> getItems() { return items; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
}
