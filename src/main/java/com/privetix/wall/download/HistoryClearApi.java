/*
 * Queues a browser-history clear on the shared background executor and answers the bridge
 * immediately.
 */
package com.privetix.wall.download;

import org.json.JSONObject;

public final class HistoryClearApi extends JsApiAsyncBase {
    
    @Override
    protected JSONObject handle(BridgeContext context, JsHandler jsHandler) {
        JSONObject o = null;
        try {
            if (context == null) {
                o = result(3);
                return o;
            }
            
            BackgroundExecutor.getInstance().post(new HistoryClearTask(this, jsHandler));
            
            // result(0) means the task was posted, not that the history has already been cleared.
            o = result(0);
            
        } catch (Throwable e) {
            
        }
        return o;
    }
}
