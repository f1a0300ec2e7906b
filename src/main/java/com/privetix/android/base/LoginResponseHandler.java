/*
 * Handles the reply to the automatic login request and keeps the credentials that were sent so
 * they can be stored again on success. A JSON code of 0 fills the application's user state,
 * requests extra user data and saves the login. Any other code, unreadable JSON or a network
 * failure only logs. An empty reply does nothing at all.
 */
package com.privetix.android.base;

import android.text.TextUtils;

import com.privetix.android.entity.UserInfo;
import com.privetix.android.util.LogUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class LoginResponseHandler extends AsyncHttpResponseHandler {

	final PrivetixApplication application;
	final String  account;
	final String password;
	
	
	LoginResponseHandler(PrivetixApplication application, String account, String password)
	{		
		super();
		this.application = application;
		this.account = account;
		this.password = password;
	}
	
	@Override
    public void onSuccess(int statusCode, Header[] headers, String responseString)
    {
		super.onSuccess(statusCode, headers, responseString);

		if (!TextUtils.isEmpty(responseString))
			try
			{
				JSONObject resObj = new JSONObject(responseString);
				// A missing or null "code" becomes -1 and falls into the failure branch.
				int code = resObj.isNull("code") ? -1 : resObj.getInt("code");

				if (code == 0) // 登录成功
				{
					// Cookies are saved first; getVipLevel reads the cookie store, so it has to
					// run after this reply has set the cookies.
					application.saveCookies(application, "videoapp.example");
					PrivetixApplication.currentUser = new UserInfo(resObj.getJSONObject("user"));
					PrivetixApplication.vipLevel = application.getVipLevel(application);					
					// The follow-up request reads currentUser's userId and bid, so it must come
					// after currentUser is assigned.
					application.requestUserExtraInfo(application, PrivetixApplication.currentUser.userId, PrivetixApplication.currentUser.bid, PrivetixApplication.vipLevel);
					PrivetixApplication.setUserInfoLoaded(true);
					PrivetixApplication.needRelogin = false;
					// Stores the account, password, the logged-in flag and the current time, which
					// checkLastLogin reads on the next launch.
					application.recordAccount(application, account, password);
				} else if (code == 25)
					LogUtil.verbose("PrivetixApplication", "login failed");
				else
					LogUtil.verbose("PrivetixApplication", "login failed");
			} catch (final JSONException ex)
			{
				ex.printStackTrace();
				LogUtil.verbose("PrivetixApplication", "login failed");
			}
    }

	@Override
	public void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
		LogUtil.verbose("PrivetixApplication", "login failed");
	}
	
}
