/*
 * User record read from the JSON keys userId, bid, nickname and avatar; a missing key leaves an
 * empty string.
 */
package com.privetix.android.entity;

import org.json.JSONObject;

public class UserInfo {
	public String userId;
	public String bid;
	public String nickName;
	public String avatarUrl;

	public UserInfo(JSONObject obj) {
		userId = obj.optString("userId");
		bid = obj.optString("bid");
		nickName = obj.optString("nickname");
		avatarUrl = obj.optString("avatar");
	}
}
