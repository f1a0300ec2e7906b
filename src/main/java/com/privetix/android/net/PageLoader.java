/*
 * Keeps the last page number that loaded successfully and rewrites the page part of the url for
 * each request; results go to a ResponseHandler that must be set before any load.
 */
package com.privetix.android.net;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

/**
 * 加载"_page-N.html"形式的分页数据
 */
public class PageLoader {
	private final String url;
	private int page = 1;
	private ResponseHandler responseHandler;

	public PageLoader(String url) {
		this.url = url;
	}

	public void setResponseHandler(ResponseHandler responseHandler) {
		this.responseHandler = responseHandler;
	}

	public void refresh() {
		load(1);
	}

	public void loadNextPage() {
		load(page + 1);
	}

	private void load(final int pageNo) {
		// Example: "list_page-1.html" after page 2 has loaded becomes "list_page-3.html" for the
		// next page; a url without that pattern is requested unchanged.
		HttpClient.get(url.replaceFirst("_page-\\d+\\.html", "_page-" + pageNo + ".html"), null, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				// page advances only on success, so a failed next page is retried with the same
				// number.
				page = pageNo;
				responseHandler.onSuccess(statusCode, headers, responseString);
			}

			@Override
			public void onFailure(Throwable error, String content) {
				responseHandler.onFailure(error, content);
			}
		});
	}
}
