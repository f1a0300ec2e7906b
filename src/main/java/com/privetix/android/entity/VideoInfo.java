/*
 * One video entry built from a JSON object. Several keys differ from the field names (img, flv,
 * intro, userVideo), and any absent key gives an empty string.
 */
package com.privetix.android.entity;

import org.json.JSONObject;

public class VideoInfo {
	public String title;
	public String imageUrl;
	public String flvUrl;
	public String quality;
	public String infoFile;
	public String introduction;
	public String author;
	public String bid;
	public String userVideoUrl;

	public VideoInfo(JSONObject obj) {
		title = obj.optString("title");
		imageUrl = obj.optString("img");
		flvUrl = obj.optString("flv");
		quality = obj.optString("quality");
		infoFile = obj.optString("infoFile");
		introduction = obj.optString("intro");
		author = obj.optString("author");
		bid = obj.optString("bid");
		userVideoUrl = obj.optString("userVideo");
	}
}
