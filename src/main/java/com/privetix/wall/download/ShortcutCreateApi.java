/*
 * Turns a bridge request into ShortcutParams for context.addShortcut. It stores the shortcut's
 * payload and settings under the key. It then reads the icon size, position, alignment, fullscreen
 * flag and scales from the style object "d". When no position is given, a default is derived from
 * the screen metrics. The submission outcome maps UnSupport to result(4), Success to result(0) and
 * anything else to result(3). A missing context or activity gives result(3), and a missing key
 * gives result(2).
 */
package com.privetix.wall.download;

import android.app.Activity;

import org.json.JSONObject;

public final class ShortcutCreateApi extends JsApiBase {

    @Override
    protected JSONObject handle(BridgeContext context, JsHandler jsHandler, JSONObject params) {
        JSONObject o = null;
        try {
            if (context == null) {
                o = result(3);
                return o;
            }
            Activity activity = context.getActivity();
            if (activity == null) {
                o = result(3);
                return o;
            }
            
            // Screen metrics are read before the key is checked, so an activity is needed even for
            // calls that then fail with result(2).
            int screenW = ScreenMetrics.getInstance(activity).getScreenWidth();
            int screenH = ScreenMetrics.getInstance(activity).getScreenHeight();
            float scale = ScreenMetrics.getInstance(activity).getDensity();	
            
            String key = JsonParams.getString(params, "a", null);
            if (key == null) {
                o = result(2);
                return o;
            }
            
            // parse shortcut data
            JSONObject shortcutData = JsonParams.getJSONObject(params, "b", null);
            String payload = JsonParams.getString(shortcutData, "a", null);
            String settings = JsonParams.getString(shortcutData, "b", null);
            String title = JsonParams.getString(shortcutData, "c", null);
            String desc = JsonParams.getString(shortcutData, "d", null);
            
            // parse action data
            String shortcutActionUrl = JsonParams.getString(params, "e", null);
            
            // update KV target
            try {
                if (payload != null) {
                    HistoryStore.getInstance().put(key, payload);
                }
                
                if (settings != null) {
                    SettingsStore.getInstance().put(key, settings);
                }
            } catch (Throwable e) {
                
            }
            
            // The shortcut type is read from "c" only after the store writes and defaults to 0.
            int shortcutType = JsonParams.getInt(params, "c", 0);
            
            // parse style data
            JSONObject styleData = JsonParams.getJSONObject(params, "d", null);
            
            // -9999 marks an absent size. It is passed on unchanged and makes the position
            // defaults below use a fixed 40dp inset.
            int iconW = JsonParams.getInt(styleData, "a", -9999);
            int iconH = JsonParams.getInt(styleData, "b", -9999);
            // The default x keeps the icon 20dp from the right edge when a width is known. For
            // example, screenW 1080, iconW 100 and density 3 give 1080 - 100 - 60 = 920; with no
            // width the result is 1080 - 120 = 960. The default y applies the same rule to the
            // height.
            int x = JsonParams.getInt(styleData, "c", iconW > 0 ? (int)(screenW - iconW - 20.0f * scale) : (int)(screenW - 40.0f * scale));
            int y = JsonParams.getInt(styleData, "d", iconH > 0 ? (int)(screenH - iconH - 20.0f * scale) : (int)(screenH - 40.0f * scale));
            int alignment = JsonParams.getInt(styleData, "e", 0);
            // Fullscreen is on only when "f" is explicitly 0. A missing value defaults to 1, which
            // means not fullscreen.
            boolean isFullscreen = JsonParams.getInt(styleData, "f", 1) == 0;
            double xScale = JsonParams.getDouble(styleData, "g", 0.0);
            double yScale = JsonParams.getDouble(styleData, "h", 0.0);
            
            // notify bridge.
            ShortcutParams sParams = new ShortcutParams(context.getHostId(), context.getHostKey());
            sParams.setTitle(title);
            sParams.setDescription(desc);
            sParams.setKey(key);
            sParams.setType(shortcutType);
            sParams.setIconWidth(iconW);
            sParams.setIconHeight(iconH);
            sParams.setX(x);
            sParams.setY(y);
            sParams.setXScale(xScale);
            sParams.setYScale(yScale);
            sParams.setAlignment(alignment);
            sParams.setUrl(shortcutActionUrl);
            sParams.setFullscreen(isFullscreen);
            
            switch (context.addShortcut(sParams)) {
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
