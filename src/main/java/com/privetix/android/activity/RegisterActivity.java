/*
 * Reuses the login layout as a registration form and wires only its register button. A tap posts
 * the trimmed account and the encoded password. On code 0 the activity finishes with result 103 so
 * the caller can log in with the same credentials; otherwise it shows the server message or a
 * network error.
 */
package com.privetix.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.privetix.android.R;
import com.privetix.android.base.BaseActivity;
import com.privetix.android.net.HttpClient;
import com.privetix.android.util.PasswordEncoder;
import com.privetix.android.view.TitleView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册: 成功后返回103, data为{"account":..,"password":..}, 由登录页用它登录
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {
	EditText accountEditText, passwordEditText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The login layout supplies both input fields, and hiding the other controls leaves a
		// register-only screen.
		addViewToRoot(View.inflate(this, R.layout.activity_login, null));
		accountEditText = (EditText) findViewById(R.id.et_email);
		passwordEditText = (EditText) findViewById(R.id.et_password);
		findViewById(R.id.btn_login).setVisibility(View.GONE);
		findViewById(R.id.ll_qq_login).setVisibility(View.GONE);
		findViewById(R.id.tv_forget_password).setVisibility(View.GONE);
		findViewById(R.id.btn_register).setOnClickListener(this);
		TitleView.show(this, getString(R.string.register));
	}

	@Override
	public void onClick(View v) {
		final String account = accountEditText.getText().toString().trim();
		final String password = passwordEditText.getText().toString().trim();
		// Input that is empty after trimming stops here, so no request is sent.
		if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
			Toast.makeText(this, R.string.register_input_empty, Toast.LENGTH_SHORT).show();
			return;
		}
		RequestParams params = new RequestParams();
		params.put("user", account);
		// Sent in the same encoded form that LoginResponseHandler saves.
		params.put("password", PasswordEncoder.encode(password.getBytes()));
		HttpClient.post("http://m.videoportal.example/register.php?action=register", params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				try {
					JSONObject resObj = new JSONObject(responseString);
					// A missing code reads as -1 and shows the msg field, which is empty when the
					// server leaves it out.
					if (resObj.optInt("code", -1) == 0) {
						// The result carries the password as typed, not encoded, so the login page
						// can submit it itself.
						JSONObject data = new JSONObject().put("account", account).put("password", password);
						setResult(103, new Intent().putExtra("data", data.toString()));
						finish();
					} else
						Toast.makeText(RegisterActivity.this, resObj.optString("msg"), Toast.LENGTH_SHORT).show();
				} catch (JSONException e) {
					// An answer that cannot be parsed only logs the exception, and the user sees
					// no message.
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				Toast.makeText(RegisterActivity.this, R.string.netword_error, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
