/*
 * Tracks one page load at a time. onPageStarted resets the error flag and records the host, and
 * onPageFinished marks the page as loaded only when no error came in between.
 */
package com.privetix.android.activity;

import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 加载中显示loading, 加载完成显示网页, 出错显示错误页
 */
class PageWebViewClient extends WebViewClient {
	final PrivetixWebActivity activity;
	private boolean failed;

	PageWebViewClient(PrivetixWebActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		failed = false;
		// WebAppObject reads this host to decide whether to answer calls from the page.
		activity.pageHost = Uri.parse(url).getHost();
		activity.showLoading(true);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		// When onPageFinished fires after an error, this flag keeps the error page on screen.
		if (!failed) {
			activity.loaded = true;
			activity.showLoading(false);
		}
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		failed = true;
		activity.showError();
	}
}
