/*
 * Requests appInitUrl and rebuilds the shared ChoutiList from the reply. It rebuilds the tabs,
 * then the "main", "sub" and "menu" arrays, each by clearing its list and adding one entry per
 * JSON object. The caller's listener is then called with the original result text, and success is
 * false if any parse step failed.
 */
package com.privetix.android.util;

import android.content.Context;

import com.privetix.android.base.PrivetixApplication;
import com.privetix.android.entity.ChoutiInfo;
import com.privetix.android.entity.TabInfo;
import com.privetix.android.net.HttpClient;
import com.privetix.android.net.ResultListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 加载appInitUrl的应用数据并填充ChoutiList
 */
public class AppDataLoader {
	private static AppDataLoader instance = new AppDataLoader();

	public static AppDataLoader getInstance() {
		return instance;
	}

	public void load(Context context, final ResultListener callback) {
		HttpClient.get(PrivetixApplication.appInitUrl, null, new ResultListener() {
			@Override
			public void onResult(boolean success, String result, int ticketId, Object reference) {
				if (success)
					try {
						JSONObject obj = new JSONObject(result);
						ChoutiList list = ChoutiList.getInstance();
						JSONArray tabs = obj.getJSONArray("tabs");
						// Each list is cleared just before it is refilled, so a parse error midway
						// leaves the lists before it replaced and the ones after it untouched.
						list.tabs.clear();
						for (int i = 0; i < tabs.length(); i++)
							list.tabs.add(new TabInfo(tabs.getJSONObject(i)));
						fill(list.mainItems, obj.getJSONArray("main"));
						fill(list.subItems, obj.getJSONArray("sub"));
						fill(list.choutiInfos, obj.getJSONArray("menu"));
					} catch (JSONException e) {
						e.printStackTrace();
						// Reports the parse error to the caller as a failed load even though the
						// HTTP request itself succeeded.
						success = false;
					}
				callback.onResult(success, result, ticketId, reference);
			}
		});
	}

	/**
	 * Raw list: each array element becomes a ChoutiInfo, and a non-object element throws
	 * JSONException.
	 */
	private void fill(ArrayList list, JSONArray array) throws JSONException {
		list.clear();
		for (int i = 0; i < array.length(); i++)
			list.add(new ChoutiInfo(array.getJSONObject(i)));
	}
}
