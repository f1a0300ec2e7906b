/*
 * Runs on the background executor and asks the JS handler to clear the current browser history,
 * swallowing any error since the bridge reply has already been sent.
 */
package com.privetix.wall.download;

class HistoryClearTask implements Runnable {
    
    final HistoryClearApi owner;
    final JsHandler handler;
    
    HistoryClearTask(HistoryClearApi owner, JsHandler handler) {
        this.owner = owner;
        this.handler = handler;
    }
    
    @Override
    public void run() {
        try {
            handler.js_SDK_Handler_ClearCurrentBrowserHistory();
        } catch (Throwable e) {
            
        }
    }

}
