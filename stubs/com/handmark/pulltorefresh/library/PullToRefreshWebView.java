// Small replacement widget: pull-to-refresh around a WebView.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class PullToRefreshWebView extends PullToRefreshBase<WebView> {
    public PullToRefreshWebView(Context c) {
        super(c);
    }

    public PullToRefreshWebView(Context c, AttributeSet attrs) {
        super(c, attrs);
    }

    @Override
    protected WebView createRefreshableView(Context c, AttributeSet attrs) {
        // Drops attrs; the library passes them to the WebView.
        return new WebView(c);
    }
}
