/*
 * Tab description read from JSON (id, name, type, url) that can travel in a Bundle as a
 * Parcelable; ReloadableFragment takes its name and url from the "tabInfo" argument.
 */
package com.privetix.android.entity;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class TabInfo implements Parcelable {
	public String id;
	public String name;
	public String type;
	public String url;

	public TabInfo(JSONObject obj) {
		id = obj.optString("id");
		name = obj.optString("name");
		type = obj.optString("type");
		url = obj.optString("url");
	}

	TabInfo(Parcel in) {
		// Fields are read in the same order writeToParcel writes them; changing one order without
		// the other mixes up the values.
		id = in.readString();
		name = in.readString();
		type = in.readString();
		url = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(name);
		dest.writeString(type);
		dest.writeString(url);
	}

	public static final Parcelable.Creator<TabInfo> CREATOR = new Parcelable.Creator<TabInfo>() {
		public TabInfo createFromParcel(Parcel in) {
			return new TabInfo(in);
		}

		public TabInfo[] newArray(int size) {
			return new TabInfo[size];
		}
	};
}
