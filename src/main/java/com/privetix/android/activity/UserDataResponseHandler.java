package com.privetix.android.activity;

import android.widget.Toast;

import com.privetix.android.R;
import com.privetix.android.base.PrivetixApplication;
import com.privetix.android.entity.UserExtraInfo;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 登录后获取用户扩展信息, 然后关闭登录页
 */
class UserDataResponseHandler extends com.a.a.a.f {
	final LoginActivity activity;

	UserDataResponseHandler(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(int statusCode, Header[] headers, String responseString) {
		super.a(statusCode, headers, responseString);
		JSONObject data = null;
		try {
			data = new JSONObject(responseString).optJSONObject("data");
		} catch (Exception e) {
			e.printStackTrace();
		}
		PrivetixApplication.userExtraInfo = new UserExtraInfo(data != null ? data : new JSONObject());
		done();
	}

	@Override
	public void a(Throwable error, String content) {
		super.a(error, content);
		done();
	}

	private void done() {
		PrivetixApplication.setUserInfoLoaded(true);
		Toast.makeText(activity, R.string.login_activity_success, Toast.LENGTH_SHORT).show();
		activity.finish();
	}
}
