/*
 * Bridges a host activity and its WebView to the download bridge. The same object is passed as
 * both BridgeContext and JsHandler to a CacheSaveApi, which cacheSave calls with the page's JSON.
 * As a context it returns the activity, a fixed host id and key, Success from getStatus and
 * UnSupport for every record and shortcut request. As a handler it posts history clearing and
 * given tasks to the UI thread.
 */
package com.privetix.wall.download;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;

/** A host activity's bridge: the page calls e.g. cacheSave('{"a":"key","b":"text","c":3600}'). */
public class BridgeExample implements BridgeContext, JsHandler {

    private final Activity activity;
    private final WebView webView;

    public BridgeExample(Activity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    /** Returns e.g. {"c":0}. */
    public String cacheSave(String json) {
        // A new CacheSaveApi is made for each call and given this object twice, as context and as
        // handler; its string goes back to the page as returned.
        return new CacheSaveApi().invoke(this, this, json);
    }

    public Context getContext() { return activity; }
    public Activity getActivity() { return activity; }
    public String getHostId() { return "host-1"; }
    public String getHostKey() { return "host-key"; }
    public BridgeStatus addRecord(BaseRecord r) { return BridgeStatus.UnSupport; }
    public BridgeStatus addRecords(BatchRequest b) { return BridgeStatus.UnSupport; }
    public BridgeStatus addShortcut(ShortcutParams p) { return BridgeStatus.UnSupport; }
    public BridgeStatus getStatus() { return BridgeStatus.Success; }

    public void js_SDK_Handler_ClearCurrentBrowserHistory() {
        // WebView methods must run on the UI thread, so clearHistory is posted through the
        // activity.
        activity.runOnUiThread(webView::clearHistory);
    }

    public boolean js_SDK_Handler_RunOnUIThread(Runnable task) {
        // true is returned once the task is posted, whether or not it has run; runOnUiThread runs
        // it at once only when already on the UI thread.
        activity.runOnUiThread(task);
        return true;
    }
}
