/*
 * Handles the answer to the login request. On code 0 it syncs the cookie, stores the new user and
 * VIP level, saves the account and reports success to LoginActivity. Otherwise it shows the
 * server's message or a network error, and both paths close the loading dialogs first.
 */
package com.privetix.android.activity;

import android.content.Context;
import android.widget.Toast;

import com.privetix.android.R;
import com.privetix.android.base.PrivetixApplication;
import com.privetix.android.entity.UserInfo;
import com.privetix.android.util.PasswordEncoder;
import com.privetix.android.util.ProgressUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录请求的结果: 成功时同步cookie, 记录用户和账号(密码按自动登录提交的形式保存)
 */
class LoginResponseHandler extends AsyncHttpResponseHandler {
	final LoginActivity activity;
	final Context context;
	final String account;
	final String password;

	/**
	 * The raw password is kept so it can be encoded when the account is saved.
	 */
	LoginResponseHandler(LoginActivity activity, Context context, String account, String password) {
		this.activity = activity;
		this.context = context;
		this.account = account;
		this.password = password;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String responseString) {
		super.onSuccess(statusCode, headers, responseString);
		closeDialogs();
		try {
			JSONObject resObj = new JSONObject(responseString);
			// A missing code reads as -1 and is treated like a rejection.
			if (resObj.optInt("code", -1) == 0) {
				activity.syncCookie(context, responseString);
				// getJSONObject throws when user is absent, and that lands in the catch after the
				// cookie has already been synced.
				PrivetixApplication.currentUser = new UserInfo(resObj.getJSONObject("user"));
				PrivetixApplication.vipLevel = activity.getWvpFlag(context);
				// Saves the password in the same PasswordEncoder form that the register request
				// sends.
				activity.saveAccount(context, account, PasswordEncoder.encode(password.getBytes()));
				activity.recordLoginEvent();
				// Passes the values just stored, so currentUser must be set before this call.
				activity.onLoginSuccess(context, PrivetixApplication.currentUser.nickName, PrivetixApplication.currentUser.bid, PrivetixApplication.vipLevel);
			} else
				Toast.makeText(context, resObj.optString("msg"), Toast.LENGTH_SHORT).show();
		} catch (JSONException e) {
			Toast.makeText(context, R.string.netword_error, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
		closeDialogs();
		Toast.makeText(context, R.string.netword_error, Toast.LENGTH_SHORT).show();
	}

	private void closeDialogs() {
		activity.loadingDialog.dismiss();
		ProgressUtils.dismiss();
	}
}
