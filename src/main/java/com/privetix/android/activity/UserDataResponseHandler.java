/*
 * Closes the login flow after the user-extra request, whether that request succeeded or not.
 */
package com.privetix.android.activity;

import android.widget.Toast;

import com.privetix.android.R;
import com.privetix.android.base.PrivetixApplication;
import com.privetix.android.entity.UserExtraInfo;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 登录后获取用户扩展信息, 然后关闭登录页
 */
class UserDataResponseHandler extends AsyncHttpResponseHandler {
	final LoginActivity activity;

	UserDataResponseHandler(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String responseString) {
		super.onSuccess(statusCode, headers, responseString);
		JSONObject data = null;
		try {
			data = new JSONObject(responseString).optJSONObject("data");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Falls back to an empty object when the body is not JSON or has no data, so userExtraInfo
		// is set on every success.
		PrivetixApplication.userExtraInfo = new UserExtraInfo(data != null ? data : new JSONObject());
		done();
	}

	@Override
	public void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
		// A failed request still marks the user info as loaded, shows the success toast and closes
		// the login page.
		done();
	}

	private void done() {
		PrivetixApplication.setUserInfoLoaded(true);
		Toast.makeText(activity, R.string.login_activity_success, Toast.LENGTH_SHORT).show();
		activity.finish();
	}
}
