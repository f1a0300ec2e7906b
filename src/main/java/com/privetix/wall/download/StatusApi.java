/*
 * Reports the host's status through the bridge by mapping context.getStatus(). UnSupport gives
 * result(4), Success gives result(0), and any other value gives result(3), as does a missing
 * context. An exception leaves the reply null.
 */
package com.privetix.wall.download;

import org.json.JSONObject;

public final class StatusApi extends JsApiAsyncBase {

    @Override
    protected JSONObject handle(BridgeContext context, JsHandler jsHandler) {
        JSONObject o = null;
        try {
            if (context == null) {
                o = result(3);
                return o;
            }
            
            switch (context.getStatus()) {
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
