/*
 * Holds a hero's name, image URL and video URL, read from the JSON keys name, img and videos.
 */
package com.privetix.android.entity;

import org.json.JSONObject;

public class HeroInfo {
	public String name;
	public String imageUrl;
	public String videoUrl;

	public HeroInfo(JSONObject obj) {
		name = obj.optString("name");
		imageUrl = obj.optString("img");
		videoUrl = obj.optString("videos");
	}
}
