package com.privetix.android.base;

import com.privetix.android.entity.UserExtraInfo;
import com.privetix.android.util.LogUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the reply to the extra user data request and stores the result in
 * PrivetixApplication.userExtraInfo. Once the reply has parsed, it marks the user info as loaded.
 */
class UserExtraInfoResponseHandler extends AsyncHttpResponseHandler {

	final PrivetixApplication application;
	
	
	UserExtraInfoResponseHandler(PrivetixApplication application)
	{		
		super();
		this.application = application;
	}


	@Override
    public void onSuccess(int statusCode, Header[] headers, String responseString)
    {
		super.onSuccess(statusCode, headers, responseString);

		LogUtil.debug("PrivetixApplication", responseString);

		try
		{
			JSONObject obj = new JSONObject(responseString);

			// optInt returns 0 when "code" is missing, so a reply without a code is handled as
			// success.
			if (obj.optInt("code") == 0)
			{
				JSONObject dataObj = obj.optJSONObject("data");
				PrivetixApplication.userExtraInfo = new UserExtraInfo(dataObj);

			} else
				PrivetixApplication.userExtraInfo = new UserExtraInfo(new JSONObject());
			// The flag is set after either branch, but not when parsing throws JSONException,
			// since the catch skips it.
			PrivetixApplication.setUserInfoLoaded(true);
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
    } 
	

	@Override
	public void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
		LogUtil.verbose("PrivetixApplication", "requestUserExtraInfo failed");
	}
}
