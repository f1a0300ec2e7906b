/*
 * Tracks the last page loaded, whether a load is running and whether the last page came back
 * empty, then passes every result on to one listener that must be set before loading.
 */
package com.privetix.android.net;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 分页加载视频列表(JSON数组). 第1页的ticketId为1, 之后每页的ticketId为其页码.
 */
public class VideoLoader {
	private final String url;
	private ResultListener listener;
	private int page;
	private boolean loading;
	private boolean noMore;

	public VideoLoader(String url) {
		this.url = url;
	}

	public void setListener(ResultListener listener) {
		this.listener = listener;
	}

	public void load() {
		load(1);
	}

	public void loadNextPage() {
		if (!loading)
			load(page + 1);
	}

	public boolean hasMore() {
		return !noMore;
	}

	private void load(final int pageNo) {
		loading = true;
		// Example: "…/list_%d.json" at page 3 becomes "…/list_3.json", while "…/list?tab=7"
		// becomes "…/list?tab=7&page=3".
		String pageUrl = url.contains("%d") ? url.replace("%d", String.valueOf(pageNo)) : url + "&page=" + pageNo;
		HttpClient.get(pageUrl, null, new ResultListener() {
			@Override
			public void onResult(boolean success, String result, int ticketId, Object reference) {
				loading = false;
				if (success) {
					page = pageNo;
					try {
						// An empty array, or text that is not a JSON array, marks the end; a
						// failed request leaves page and noMore as they were.
						noMore = new JSONArray(result).length() == 0;
					} catch (JSONException e) {
						noMore = true;
					}
				}
				listener.onResult(success, result, pageNo, reference);
			}
		});
	}
}
