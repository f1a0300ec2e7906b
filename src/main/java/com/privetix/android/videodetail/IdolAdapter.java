/*
 * Shows one web page as the only row of a pull-to-refresh list. The same WebView is returned for
 * every getView call. It finishes the pull-to-refresh spinner each time a page finishes loading,
 * whether from the constructor, a reload or back navigation. The back key walks the page history
 * and closes the activity once there is none left.
 */
package com.privetix.android.videodetail;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.privetix.android.R;

/**
 * 我的偶像页: 唯一的一项是显示偶像网页的WebView
 */
public class IdolAdapter extends BaseAdapter {
	private final Activity activity;
	private final WebView webView;

	public IdolAdapter(Activity activity, String url) {
		this.activity = activity;
		webView = new WebView(activity);
		// Uses the screen height in pixels as the row height, so the page fills the screen inside
		// the list.
		webView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, activity.getResources().getDisplayMetrics().heightPixels));
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				((PullToRefreshBase<?>) activity.findViewById(R.id.ptr_staggereGridView_base)).onRefreshComplete();
			}
		});
		webView.loadUrl(url);
	}

	public void refresh() {
		// Reloading leads to onPageFinished again, which ends the pull-to-refresh spinner.
		webView.reload();
	}

	public void handleKeyDown(int keyCode, KeyEvent event) {
		if (webView.canGoBack())
			webView.goBack();
		else
			activity.finish();
	}

	@Override
	public int getCount() {
		return 1;
	}

	@Override
	public Object getItem(int position) {
		// Returns the current page address, which is null before the first load starts.
		return webView.getUrl();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored because the single WebView keeps its page state.
		return webView;
	}
}
