/*
 * Live show entry read from the JSON keys title, anchor, img and stream; any missing key gives an
 * empty string.
 */
package com.privetix.android.entity;

import org.json.JSONObject;

public class LiveShowInfo {
	public String title;
	public String anchor;
	public String imageUrl;
	public String streamUrl;

	public LiveShowInfo(JSONObject obj) {
		title = obj.optString("title");
		anchor = obj.optString("anchor");
		imageUrl = obj.optString("img");
		streamUrl = obj.optString("stream");
	}
}
