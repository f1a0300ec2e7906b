/*
 * Swaps the web view for a page's full-screen video view and back. The view and its callback are
 * kept on the activity, so the show and hide paths share them.
 */
package com.privetix.android.activity;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;

/**
 * 网页视频的全屏: 全屏视图盖在网页上, 返回键时移除
 */
class FullscreenChromeClient extends WebChromeClient {
	final PrivetixWebActivity activity;

	FullscreenChromeClient(PrivetixWebActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onShowCustomView(View view, CustomViewCallback callback) {
		activity.customView = view;
		activity.customViewCallback = callback;
		activity.webContainer.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		activity.webView.setVisibility(View.GONE);
	}

	@Override
	public void onHideCustomView() {
		// Returns early when nothing is shown, so a repeated hide call never reaches a null
		// callback.
		if (activity.customView == null)
			return;
		activity.webContainer.removeView(activity.customView);
		activity.webView.setVisibility(View.VISIBLE);
		activity.customViewCallback.onCustomViewHidden();
		// Cleared last, so the activity can tell that no custom view is on screen.
		activity.customView = null;
	}
}
