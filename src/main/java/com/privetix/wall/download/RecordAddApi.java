/*
 * Adds one record. It first writes the page payload and settings into HistoryStore and
 * SettingsStore under the key. It then builds a RecordItem stamped with the host id and host key
 * and submits it as a one-item batch through context.addRecords. The reply mirrors that
 * submission: UnSupport gives result(4), Success gives result(0) and anything else gives
 * result(3). Only a missing context or key stops the call before the stores are touched.
 */
package com.privetix.wall.download;

import org.json.JSONObject;

public final class RecordAddApi extends JsApiBase {

    @Override
    protected JSONObject handle(BridgeContext context, JsHandler jsHandler, JSONObject params) {
        JSONObject o = null;
        try {
            if (context == null) {
                o = result(3);
                return o;
            }
            
            String key = JsonParams.getString(params, "a", null);
            if (key == null) {
                o = result(2);
                return o;
            }
                
            // parse page data
            JSONObject pageData = JsonParams.getJSONObject(params, "b", null);
            String payload = JsonParams.getString(pageData, "a", null);
            String settings = JsonParams.getString(pageData, "b", null);
            String title = JsonParams.getString(pageData, "c", null);
            String desc = JsonParams.getString(pageData, "d", null);
                
            // parse action data
            int recordType = JsonParams.getInt(params, "c", 0);
            JSONObject attrData = JsonParams.getJSONObject(params, "d", null);
            int reserve = 0;
            if (attrData != null) {
                // Without the "d" object, reserve stays 0; "from" likewise falls back to an empty
                // string when "e" is absent.
                reserve = JsonParams.getInt(attrData, "a", 0);
            }
            
            // parse source data
            String from = JsonParams.getString(params, "e", "");
            String pageUrl = JsonParams.getString(params, "f", null);
            
            // update KV target
            try {
                // The store writes sit in their own try, so a failure there still lets the record
                // be submitted. They happen before the submission and are kept whatever its
                // outcome.
                if (payload != null) {
                    HistoryStore.getInstance().put(key, payload);
                }
                
                if (settings != null) {
                    SettingsStore.getInstance().put(key, settings);
                }
            } catch (Throwable e) {
                
            }
            
            // notify bridge.
            BatchRequest batch = new BatchRequest();
            // The record type from "c" and the reserve value are set here, which the simple add
            // never does.
            RecordItem item = new RecordItem(context.getHostId(), context.getHostKey());
            item.setFrom(from);
            item.setTitle(title);
            item.setDescription(desc);
            item.setKey(key);
            item.setType(recordType);
            item.setUrl(pageUrl);
            item.setReserve(reserve);
            batch.add(item);
            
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
