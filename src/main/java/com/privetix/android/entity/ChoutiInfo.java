/*
 * Serializable drawer entry read from a JSON object; optString turns missing keys into empty
 * strings, and isGame is true only when type equals "game".
 */
package com.privetix.android.entity;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * 抽屉中的一项: 应用(link以包名结尾)或游戏(link为APK地址)
 */
public class ChoutiInfo implements Serializable {
	public static final String TYPE_GAME = "game";

	public String title;
	public String link;
	public String packageName;
	public String type;

	public ChoutiInfo(JSONObject obj) {
		title = obj.optString("title");
		link = obj.optString("link");
		packageName = obj.optString("packageName");
		type = obj.optString("type");
	}

	@Override
	public String toString() {
		return title;
	}

	public boolean isGame() {
		return TYPE_GAME.equals(type);
	}
}
