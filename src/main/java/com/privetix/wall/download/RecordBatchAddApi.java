/*
 * Adds many records in one bridge call. Each object in array "a" has its payload and settings
 * written to HistoryStore and SettingsStore and becomes a RecordItem in a single BatchRequest,
 * optionally named by "b". That batch is handed to context.addRecords once. A first pass validates
 * keys, so a keyless item rejects the whole call with result(2) before any store is written. The
 * reply maps UnSupport to result(4), Success to result(0) and other outcomes to result(3).
 */
package com.privetix.wall.download;

import org.json.JSONArray;
import org.json.JSONObject;

public final class RecordBatchAddApi extends JsApiBase {
    
    @Override
    protected JSONObject handle(BridgeContext context, JsHandler jsHandler, JSONObject params) {
        JSONObject o = null;
        try {
            if (context == null) {
                o = result(3);
                return o;
            }
            
            // Unlike the single-record add, this call also requires an activity and returns
            // result(3) without one.
            if (context.getActivity() == null) {
                o = result(3);
                return o;
            }
            
            JSONArray items = JsonParams.getJSONArray(params, "a", null);
            if (items == null) {
                o = result(2);
                return o;
            }
            
            // every item needs its key before any item's data is stored
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = JsonParams.getJSONObject(items, i, null);
                // Entries read back as null pass this check and are skipped in the second loop, so
                // an array holding only such entries submits an empty batch.
                if (item != null && JsonParams.getString(item, "a", null) == null) {
                    o = result(2);
                    return o;
                }
            }
            
            BatchRequest batch = new BatchRequest();
            
            // parse batch name
            String batchName = JsonParams.getString(params, "b", null);
            if (batchName != null) {
                batch.setName(batchName);
            }
            
            // Items enter the batch in array order. For example, [{a:"k1"}, null, {a:"k2"}] yields
            // a batch of two records, keyed k1 then k2.
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = JsonParams.getJSONObject(items, i, null);
                if (item == null) {
                    continue;
                }
                
                // parse page data
                String key = JsonParams.getString(item, "a", null);
                if (key == null) {
                    o = result(2);
                    return o;
                }
                JSONObject pageData = JsonParams.getJSONObject(item, "b", null);
                String payload = JsonParams.getString(pageData, "a", null);
                String settings = JsonParams.getString(pageData, "b", null);
                String title = JsonParams.getString(pageData, "c", null);
                String desc = JsonParams.getString(pageData, "d", null);
                
                // parse source data
                String from = JsonParams.getString(item, "e", "");
                String pageUrl =JsonParams.getString(item, "f", null);
                
                // parse action data
                int recordType = JsonParams.getInt(item, "c", 0);
                JSONObject attrData = JsonParams.getJSONObject(item, "d", null);
                // Each item's reserve defaults to 0 when its "d" object is absent; its "from"
                // defaults to an empty string and its type to 0.
                int reserve = 0;
                if (attrData != null) {
                    reserve = JsonParams.getInt(attrData, "a", 0);
                }
                         
                // update KV target
                try {
                    // A store failure is swallowed for this item only, skipping its remaining
                    // write. Later items are still stored, and this record is still added to the
                    // batch.
                    if (payload != null) {
                        HistoryStore.getInstance().put(key, payload);
                    }
                    
                    if (settings != null) {
                        SettingsStore.getInstance().put(key, settings);
                    }
                } catch (Throwable e) {
                    
                }
                
                RecordItem record = new RecordItem(context.getHostId(), context.getHostKey());
                record.setFrom(from);
                record.setUrl(pageUrl);
                record.setTitle(title);
                record.setDescription(desc);
                record.setKey(key);
                record.setType(recordType);
                record.setReserve(reserve);
                batch.add(record);
            }
            
            // notify bridge.
            switch (context.addRecords(batch)) {
            case UnSupport:
                o = result(4);
                break;
            case Success:
                o = result(0);
                break;
            default:
                o = result(3);
                break;
            }
            
        } catch (Throwable e) {
        
        }
        return o;
    }

}
