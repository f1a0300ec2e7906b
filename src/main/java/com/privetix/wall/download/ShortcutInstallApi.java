/*
 * Builds a ShortcutItem from the request (id, version, name, icon url and version, md5,
 * signature). If a network is available, it hands a ShortcutInstallTask to the JS handler to run
 * on the UI thread. Only the id is required; a missing id gives result(2), and a missing context
 * gives result(3).
 */
package com.privetix.wall.download;

import android.content.Context;

import com.privetix.android.util.NetworkUtil;

import org.json.JSONObject;

public final class ShortcutInstallApi extends JsApiBase {

    @Override
    protected JSONObject handle(BridgeContext context, JsHandler jsHandler, JSONObject params) {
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
            
            String id = JsonParams.getString(params, "a", null);
            if (id == null) {
                o = result(2);
                return o;
            }
            
            String ver = JsonParams.getString(params, "b", null);
            // A missing name falls back to a fixed default label.
            String name = JsonParams.getString(params, "c", "网页快捷方式");
            String icon = null;
            String iconVer = null;
            
            // Icon parsing has its own try, so a bad "d" object leaves icon and iconVer null
            // instead of failing the call. iconVer is read only when an icon url exists.
            try {
                JSONObject iconData = JsonParams.getJSONObject(params, "d", null);
                if (iconData != null) {
                    icon = JsonParams.getString(iconData, "a", null);
                    if (icon != null) {
                        iconVer = JsonParams.getString(iconData, "b", null);
                    }
                }
            } catch (Throwable e) {
                
            }
            
            String md5 = JsonParams.getString(params, "e", null);
            String signature = JsonParams.getString(params, "f", null);
            
            ShortcutItem item = new ShortcutItem();
            item.setMd5(md5);
            item.setIconUrl(icon);
            item.setIconVersion(iconVer);
            item.setVersion(ver);
            item.setName(name);
            item.setId(id);
            item.setSignature(signature);
            
            // result(0) only says the task was accepted for the UI thread; the install runs later,
            // and its errors never reach this reply. No network, or a refused post, gives
            // result(3).
            if (NetworkUtil.isNetworkAvailable(u)) {
                if (jsHandler.js_SDK_Handler_RunOnUIThread(new ShortcutInstallTask(this, u, item))) {
                    o = result(0);
                } else {
                    o = result(3);
                }
            } else {
                o = result(3);
            }
            
        } catch (Throwable e) {
            
        }
        return o;
    }

}
