/*
 * Fetches a JSON array of strings from keywordsUrl and appends each one that the shared keyword
 * list does not already contain, keeping its order. The service stops by its start id after the
 * response, including on failure or bad JSON. On a parse error, keywords added before the bad
 * element stay in the list.
 */
package com.privetix.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.privetix.android.base.PrivetixApplication;
import com.privetix.android.net.HttpClient;
import com.privetix.android.net.ResultListener;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 加载热门搜索关键字到keywordList(不重复), 然后结束
 */
public class PrivetixSpecialZoneService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		HttpClient.get(PrivetixApplication.keywordsUrl, null, new ResultListener() {
			@Override
			public void onResult(boolean success, String result, int ticketId, Object reference) {
				if (success)
					try {
						JSONArray keywords = new JSONArray(result);
						for (int i = 0; i < keywords.length(); i++)
							if (!PrivetixApplication.containsKeyword(keywords.getString(i)))
								PrivetixApplication.keywordList.add(keywords.getString(i));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				// Runs for every result, so a failed request still ends this start request.
				stopSelf(startId);
			}
		});
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
