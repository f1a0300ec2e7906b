package com.privetix.android.fragment;

import android.webkit.WebView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class RefreshListener implements PullToRefreshBase.OnRefreshListener2<WebView> {
    final TabWebViewFragment fragment;

    RefreshListener(final TabWebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<WebView> refreshView) {
        // Pulled down: reloads whatever the WebView currently shows, then ends the refresh.
        this.fragment.webView.loadUrl(this.fragment.webView.getUrl());
        this.fragment.pullToRefreshView.onRefreshComplete();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<WebView> refreshView) {
        // Pulled up: no reload, only the end of the refresh.
        this.fragment.pullToRefreshView.onRefreshComplete();
    }
}
