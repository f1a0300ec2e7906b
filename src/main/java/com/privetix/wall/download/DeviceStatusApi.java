/*
 * Collects device facts from DeviceStatus (an identifier, free and total memory, a root check and
 * a plugin check) and returns them under "d". As an async bridge call it takes no parameters. A
 * missing context gives result(3), and any exception yields null.
 */
package com.privetix.wall.download;

import android.content.Context;

import org.json.JSONObject;

public final class DeviceStatusApi extends JsApiAsyncBase {

    @Override
    protected JSONObject handle(BridgeContext context, JsHandler jsHandler) {
        JSONObject o = null;
        try {
            if (context == null) {
                o = result(3);
                return o;
            }
            
            Context u = context.getContext();
            if (u == null) {
                o = result(3);
                return o;
            }
            String deviceId = DeviceStatus.getDeviceId();
            long freeMem = DeviceStatus.getFreeMemory();
            long totalMem = DeviceStatus.getTotalMemory(u);
            boolean isRoot = DeviceStatus.isRooted();
            boolean isPlugin = DeviceStatus.isPlugin(u);

            o = result(0);
            JSONObject data = new JSONObject();
            // Only the identifier may be absent from the reply; the memory and boolean fields are
            // always written.
            if (deviceId != null) {
                data.put("a", deviceId);
            }
            data.put("b", freeMem);
            data.put("c", totalMem);
            data.put("d", isRoot);
            data.put("e", isPlugin);
            o.put("d", data);
        } catch (Throwable e) {
            o = null;
        }
        return o;
    }
    
}
