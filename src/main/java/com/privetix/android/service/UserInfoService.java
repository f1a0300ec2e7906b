/*
 * Fetches extra info for the user given by the "bid" extra and stores it in PrivetixApplication.
 * The request address is built from the bid and the app's version name. On success the "data"
 * object of the response becomes the shared UserExtraInfo, and the loaded flag is then set. On
 * failure both are left as they were.
 */
package com.privetix.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.privetix.android.base.PrivetixApplication;
import com.privetix.android.entity.UserExtraInfo;
import com.privetix.android.net.HttpClient;
import com.privetix.android.net.ResultListener;
import com.privetix.android.util.AppVersion;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 后台获取指定bid用户的扩展信息
 */
public class UserInfoService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		// For example, bid "42" and version name "2.1" give the segment "bid-42_appver-a2.1".
		String url = "http://www.videoportal.example/mobile/apps/home_action-numdata_bid-" + intent.getStringExtra("bid")
				+ "_appver-a" + AppVersion.getVersionName(this) + ".html";
		HttpClient.get(url, null, new ResultListener() {
			@Override
			public void onResult(boolean success, String result, int ticketId, Object reference) {
				if (success)
					try {
						PrivetixApplication.userExtraInfo = new UserExtraInfo(new JSONObject(result).getJSONObject("data"));
						// Set only after the UserExtraInfo was built, so a true flag means the
						// shared object holds parsed data.
						PrivetixApplication.setUserInfoLoaded(true);
					} catch (JSONException e) {
						e.printStackTrace();
					}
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
