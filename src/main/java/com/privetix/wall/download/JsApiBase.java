package com.privetix.wall.download;

import org.json.JSONException;
import org.json.JSONObject;

/** A JavaScript-callable API: JSON object text in, JSON object text out. */
public abstract class JsApiBase {

    /** Parses params (null, empty or bad: {}) and returns handle()'s result as text, or null. */
    public String invoke(BridgeContext context, JsHandler jsHandler, String params) {
        JSONObject p;
        try {
            p = params == null || params.isEmpty() ? new JSONObject() : new JSONObject(params);
        } catch (JSONException e) {
            p = new JSONObject();
        }
        JSONObject r = handle(context, jsHandler, p);
        return r == null ? null : r.toString();
    }

    protected abstract JSONObject handle(BridgeContext context, JsHandler jsHandler, JSONObject params);

    /** {"c": code}: 0 ok, 2 missing parameter, 3 failure, 4 unsupported by the bridge; data goes under "d". */
    protected JSONObject result(int code) {
        try {
            return new JSONObject().put("c", code);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
