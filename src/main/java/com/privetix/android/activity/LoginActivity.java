/*
 * Runs the sign-in screen. It checks the typed account and password, posts them to the login
 * endpoint through HttpClient with the password passed through PasswordEncoder, and hands the
 * reply to LoginResponseHandler. The register, third-party login and password-reset screens are
 * opened for a result. onActivityResult either logs in again with an account sent back, or builds
 * PrivetixApplication.currentUser from extras and calls onLoginSuccess. isFirstLogin, set only
 * when the register screen is opened, decides whether onLoginSuccess ends the screen with result
 * 6000 or requests the user's home data.
 */
package com.privetix.android.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.privetix.android.R;
import com.privetix.android.base.PrivetixApplication;
import com.privetix.android.base.BaseActivity;
import com.privetix.android.entity.UserInfo;
import com.privetix.android.net.HttpClient;
import com.privetix.android.service.UserInfoService;
import com.privetix.android.util.AppVersion;
import com.privetix.android.util.CookieUtils;
import com.privetix.android.util.LogUtil;
import com.privetix.android.util.PasswordEncoder;
import com.privetix.android.util.ProgressUtils;
import com.privetix.android.util.StringCheckUtils;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;
import java.util.List;

import org.apache.http.cookie.Cookie;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Package-private; onClick reads both fields and trims them before login.
	 */
	EditText emailEditText, passwordEditText; // 邮箱和密码
	private Button loginButton; // 登陆按钮
	private LinearLayout qqLoginLayout; // QQ登陆
	private TextView forgetPasswordText; // 忘记密码

	private ImageButton backButton; // ActionBar 返回按钮
	/**
	 * Read only by onLoginSuccess: true sends the result back and finishes, false requests home
	 * data instead.
	 */
	boolean isFirstLogin = false;
	Dialog loadingDialog; // 加载对话框

	private final static String TAG = "LoginActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Fields inherited from BaseActivity that switch page tracking on for this screen under
		// this name.
		skipPageTracking = false;
		pageTrackingName = "LoginActivity";

		// Initialised before any request is made from this screen.
		CookieUtils.init(this);
		View contentView = View.inflate(this, R.layout.activity_login, null);
		// The content must be attached first, because initViews uses the activity's findViewById;
		// otherwise the fields stay null and setListeners throws.
		addViewToRoot(contentView);

		initViews();
		initActionBar();
		setListeners();

		// 初始化 注册按钮
		contentView.findViewById(R.id.btn_register).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(LoginActivity.this,
								RegisterActivity.class);
						isFirstLogin = true;
						// Request code 101; onActivityResult branches on the result code only, so
						// this code is not checked there.
						startActivityForResult(intent, 101);
					}
				});
		// Built last; login calls showLoadingDialog, which needs this dialog to exist.
		initLoadingDialog();
	}

	@Override
	protected void onResume() {
		super.onResume();
		LogUtil.log(TAG, "onResume");
	}

	@Override
	protected void onPause() {
		super.onPause();
		LogUtil.log(TAG, "onPause");
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/**
	 * 显示/隐藏 遮盖层
	 */
	private void showLoadingDialog(boolean isShow) {
		// loadingDialog is null until initLoadingDialog runs in onCreate.
		if (isShow) {
			loadingDialog.show();
		} else {
			loadingDialog.dismiss();
		}
	}

	/**
	 * Checks run in order, and the first failure shows a toast and sends nothing: empty account,
	 * then an account that is neither all digits nor an email, then empty password. For example
	 * "abc" fails both account tests and gets the account-error toast, while "13800000000" passes
	 * as digits. Callers from onActivityResult pass values without trimming.
	 */
	private void login(final Context context, final String emailString,
			final String passwordString) {
		if ("".equals(emailString)) {
			Toast.makeText(this,
					getString(R.string.slidingmenu_please_input_account),
					Toast.LENGTH_SHORT).show();
		} else if (!TextUtils.isDigitsOnly(emailString)
				&& !StringCheckUtils.isEmail(emailString)) {
			/**
			 * 檢查賬號字符串是否為數字或Email 如果不是的話，給用戶提示
			 */
			Toast.makeText(this, getString(R.string.slidingmenu_account_error),
					Toast.LENGTH_SHORT).show();
		} else if ("".equals(passwordString)) {
			Toast.makeText(this,
					getString(R.string.slidingmenu_please_input_password),
					Toast.LENGTH_SHORT).show();
		} else {
			// Both the dialog and ProgressUtils are shown here, and nothing in this method hides
			// them; showLoadingDialog(false) is the way to hide the dialog.
			showLoadingDialog(true);
			ProgressUtils.show(this);

			String url = "http://m.videoportal.example/login.php?action=login&comouterTime=1&keeplogin=1";
			RequestParams params = new RequestParams();
			params.put("user", emailString);
			// getBytes() uses the platform default charset, so the encoded value depends on that
			// charset for non-ASCII passwords.
			params.put("password",
					PasswordEncoder.encode(passwordString.getBytes()));

			// The request is asynchronous; the handler gets the activity and the raw, unencoded
			// credentials.
			HttpClient.post(url, params, new LoginResponseHandler(this,
					context, emailString, passwordString));
		}
	}

	private void initActionBar() {
		View customView = LayoutInflater.from(this).inflate(
				R.layout.actionbar_customview_register, null);
		backButton = (ImageButton) customView.findViewById(R.id.ibtn_back);
		TextView titleText = (TextView) customView.findViewById(R.id.tv_title);
		titleText.setText(getString(R.string.login_activity_action_bar_title));

		// The back button's id is ibtn_back, so onClick handles it by calling finish().
		backButton.setOnClickListener(this);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setCustomView(customView);
	}

	private void initViews() {
		emailEditText = (EditText) findViewById(R.id.et_email);
		passwordEditText = (EditText) findViewById(R.id.et_password);
		loginButton = (Button) findViewById(R.id.btn_login);
		qqLoginLayout = (LinearLayout) findViewById(R.id.ll_qq_login);
		forgetPasswordText = (TextView) findViewById(R.id.tv_forget_password);
	}

	private void setListeners() {
		emailEditText.setOnClickListener(this);
		passwordEditText.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		qqLoginLayout.setOnClickListener(this);
		forgetPasswordText.setOnClickListener(this);
	}

	/**
	 * Takes the first cookie named "wvp" from HttpClient's list and returns its last character as
	 * a string, or "0" if there is no such cookie. For example a value of "ab3" gives "3". An
	 * empty value makes charAt(-1) throw StringIndexOutOfBoundsException.
	 */
	protected String getWvpFlag(Context context) {
		String wvpFlag = "0";
		List<Cookie> cookies = HttpClient.getCookies();
		for (int i = 0; i < cookies.size(); i++) {
			Cookie cookie = cookies.get(i);
			if (cookie.getName().equals("wvp")) {
				String cookieValue = cookie.getValue();
				// get the last char of cookie value.
				char c = cookieValue.charAt(cookieValue.length() - 1);
				wvpFlag = "" + c;
				break;
			}
		}
		return wvpFlag;
	}

	@Override
	public void onClick(View v) {
		// The email and password fields are registered too, but their ids fall through to default
		// and do nothing.
		switch (v.getId()) {
		case R.id.ibtn_back:
			finish();
			break;

		case R.id.btn_login:
			login(LoginActivity.this, emailEditText.getText().toString().trim(),
					passwordEditText.getText().toString().trim());
			break;

		case R.id.ll_qq_login: {
			Intent intent = new Intent(LoginActivity.this,
					PrivetixWebActivity.class);
			intent.putExtra("baseUrl",
					"http://m.videoportal.example/login.php?action=todirect&refURL="
							+ "http://m.videoportal.example/mobile/login.php?action=qqstatus");
			intent.putExtra("title",
					getString(R.string.webview_normal_activity_qq_login));
			// Both web screens use request code 201; only the result code they return matters in
			// onActivityResult.
			startActivityForResult(intent, 201);
		}
			break;

		case R.id.tv_forget_password: {
			Intent intent = new Intent(LoginActivity.this,
					PrivetixWebActivity.class);
			intent.putExtra("baseUrl",
					"http://www.videoportal.example/getpass.php?from=android&privetixMobile=android");
			intent.putExtra("title",
					getString(R.string.webview_normal_activity_forget_password));
			startActivityForResult(intent, 201);
		}
			break;

		default:
			break;
		}
	}

	/**
	 * 同步cookie
	 */
	protected void syncCookie(Context context, String result) {
		// Hands the response text and HttpClient's current cookies to CookieUtils.
		CookieUtils.syncCookies(context, result, HttpClient.getCookies());
	}

	/**
	 * 记录账号信息
	 */
	protected void saveAccount(Context context, String accountName,
			String password) {
		Log.i("LoginActivity", "recordAccountToSharePre");
		// Preferences file named after the package, private mode; commit() writes synchronously on
		// the calling thread, and its boolean result is ignored.
		SharedPreferences sp = context.getSharedPreferences(
				context.getPackageName(), Context.MODE_PRIVATE);
		sp.edit().putString("login_account", accountName)
				.putString("login_password", password)
				.putBoolean("is_logined_last_time", true)
				.putLong("last_login_time", System.currentTimeMillis())
				.commit();
	}

	/**
	 * On a first login, starts UserInfoService with the user's fields, sets result 6000 carrying
	 * code 6001, and finishes. Otherwise it requests the home data page, e.g. bid "123" and
	 * version "2.1" give a path ending "bid-123_appver-a2.1.html".
	 */
	protected void onLoginSuccess(final Context context, String nickName,
			String bid, String vipLevel) {
		if (isFirstLogin) {
			Intent intent = new Intent(context, UserInfoService.class);
			intent.putExtra("nickName", nickName);
			intent.putExtra("bid", bid);
			intent.putExtra("vipLevel", vipLevel);
			context.startService(intent);

			Intent data = new Intent();
			data.putExtra("code", 6001);
			setResult(6000, data);

			Toast.makeText(this, R.string.login_activity_success,
					Toast.LENGTH_SHORT).show();
			finish();
		} else {
			String urlString = "http://www.videoportal.example/mobile/apps/home_action-numdata_bid-"
					+ bid
					+ "_appver-a"
					+ AppVersion.getVersionName(context)
					+ ".html";
			HttpClient.get(urlString, null, new UserDataResponseHandler(this));
		}

	}

	// 初始化加载对话框
	void initLoadingDialog() {
		loadingDialog = new Dialog(this, R.style.Dialog_has_dim);
		View view = View.inflate(this, R.layout.loading_dialog, null);
		loadingDialog.setContentView(view);
		// Not cancelable, so back cannot dismiss it while a login is in progress.
		loadingDialog.setCancelable(false);
	}

	/**
	 * 统计登录事件
	 */
	void recordLoginEvent() {
		HashMap map = new HashMap();
		// Reads bid from PrivetixApplication.currentUser, so currentUser must be set before this
		// runs or it throws NullPointerException.
		map.put("bid", PrivetixApplication.currentUser.bid);
		map.put("divice_id", AppVersion.getDeviceId(this));
		com.c.a.g.a(this, "LOGIN", map);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Result 103 carries "data": either the literal PASSWORD_RESET, which only shows a toast,
		// or JSON with "account" and "password", which are logged in directly. A parse error or
		// missing key is caught and printed, with no message to the user.
		if (resultCode == 103) {
			Bundle bundle = data.getExtras();
			if (bundle != null) {
				try {
					String resultStr = bundle.getString("data");
					LogUtil.log(TAG, "result data received");
					if ("PASSWORD_RESET".equals(resultStr)) {
						Toast.makeText(this, "密码重置成功，请您使用新密码登录！",
								Toast.LENGTH_LONG).show();
					} else {
						JSONObject json = new JSONObject(resultStr);
						String phoneStr = json.getString("account");
						String passwordStr = json.getString("password");
						login(this, phoneStr, passwordStr);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else if (resultCode == 102) {
			Log.e(TAG, "RESULT_CODE_FROM_WEBVIEW_NORMAL_ACTIVITY");
			Bundle bundle = data.getExtras();
			if (bundle != null) {
				String nickName = bundle.getString("nickName");
				String bid = bundle.getString("bid");
				PrivetixApplication.vipLevel = bundle.getString("vipLevel");
				// Built from an empty JSON object, so only bid and nickName are filled in on the
				// new user.
				PrivetixApplication.currentUser = new UserInfo(new JSONObject());
				PrivetixApplication.currentUser.bid = bid;
				PrivetixApplication.currentUser.nickName = nickName;
				PrivetixApplication.needRelogin = true;
				onLoginSuccess(this, nickName, bid,
						PrivetixApplication.vipLevel);
			}
		}
	}

}
