/*
 * Adapts a parameterless API to JsApiBase by dropping the parsed params.
 */
package com.privetix.wall.download;

import org.json.JSONObject;

/** An API that takes no parameters. */
public abstract class JsApiAsyncBase extends JsApiBase {

    /**
     * Final, so subclasses implement only the two-argument form.
     */
    @Override
    protected final JSONObject handle(BridgeContext context, JsHandler jsHandler, JSONObject params) {
        return handle(context, jsHandler);
    }

    protected abstract JSONObject handle(BridgeContext context, JsHandler jsHandler);
}
