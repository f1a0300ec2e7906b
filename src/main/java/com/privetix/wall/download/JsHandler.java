package com.privetix.wall.download;

/** Callbacks into the hosting app's web view. */
public interface JsHandler {
    void js_SDK_Handler_ClearCurrentBrowserHistory();

    /** Runs {@code task} on the UI thread; false if it could not be scheduled. */
    boolean js_SDK_Handler_RunOnUIThread(Runnable task);
}
