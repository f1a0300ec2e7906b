package com.privetix.android.fragment;

class RefreshListener implements com.handmark.pulltorefresh.library.p {
    final TabWebViewFragment fragment;

    RefreshListener(final TabWebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(com.handmark.pulltorefresh.library.g refreshView) {
        // a reloads whatever the WebView currently shows, then calls j on the pull view.
        this.fragment.webView.loadUrl(this.fragment.webView.getUrl());
        this.fragment.pullToRefreshView.j();
    }

    @Override
    public void b(com.handmark.pulltorefresh.library.g arg0) {
        // b skips the reload and only calls j.
        this.fragment.pullToRefreshView.j();
    }
}
