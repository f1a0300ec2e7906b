/*
 * Reads the photo key from JSON; photoUrl is null, not empty, when the key is absent.
 */
package com.privetix.android.entity;

import org.json.JSONObject;

public class UserExtraInfo {
	public String photoUrl;

	public UserExtraInfo(JSONObject obj) {
		photoUrl = obj.optString("photo", null);
	}
}
