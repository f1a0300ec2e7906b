/*
 * Drives the account screens end to end under Robolectric against the local test server. Each test
 * starts logged out, and most reach the login screen through the splash, the main screen and its
 * menu panel. The tests type into the account and password fields, press buttons, then check
 * toasts, static fields of PrivetixApplication, saved preferences and the intents the app starts.
 * Robolectric neither delivers activity results nor runs started services by itself, so the tests
 * pass results with receiveResult and build services by hand.
 */
package com.privetix.android.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshStaggeredGridView;
import com.privetix.android.AppTestBase;
import com.privetix.android.R;
import com.privetix.android.base.PrivetixApplication;
import com.privetix.android.entity.UserInfo;
import com.privetix.android.net.HttpClient;
import com.privetix.android.service.UserInfoService;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** Accounts: login panel, login and its checks, register, QQ login, auto-login with the CDN switch, my idols. */
public class AccountsTest extends AppTestBase {

	/**
	 * Static fields of PrivetixApplication keep their values from one test to the next, so the
	 * user, its extra info and the loaded flag are reset here. The register test waits on
	 * isUserInfoLoaded, which would pass at once if an earlier login had left it true.
	 */
	@Before
	public void loggedOut() {
		PrivetixApplication.setUserInfoLoaded(false);
		PrivetixApplication.currentUser = null;
		PrivetixApplication.userExtraInfo = null;
		// Emptied so that a test's checks on these lines, such as the LOGIN entry, can only match
		// entries added during that test.
		com.c.a.g.lines.clear();
	}

	/**
	 * Follows the user's path: app start, the menu button, then the login panel, whose click
	 * starts LoginActivity. That intent is then built into a real activity.
	 */
	static LoginActivity openLogin() {
		MainActivity_RadioTab main = startApp();
		main.findViewById(R.id.btn_menu).performClick();
		main.findViewById(R.id.in_longin).performClick();
		return start(LoginActivity.class, nextStarted());
	}

	/**
	 * LoginActivity and RegisterActivity both use et_email and et_password, so this helper serves
	 * both. An empty string clears a field, which the check cases rely on.
	 */
	static void type(Activity a, String account, String password) {
		((EditText) a.findViewById(R.id.et_email)).setText(account);
		((EditText) a.findViewById(R.id.et_password)).setText(password);
	}

	@Test
	public void panelLogsInShowsUserOpensIdolsAndLogsOut() {
		start(PrivetixSplashActivity.class, null);
		// Main is kept as a controller instead of a built activity, so the test can pause it while
		// login is open and resume it afterwards, as returning from login would.
		ActivityController<MainActivity_RadioTab> c = Robolectric.buildActivity(MainActivity_RadioTab.class, nextStarted()).setup();
		c.get().findViewById(R.id.btn_menu).performClick();
		View panel = c.get().findViewById(R.id.in_longin);
		panel.performClick();
		c.pause();
		final LoginActivity login = start(LoginActivity.class, nextStarted());
		type(login, "lingfeng@videoapp.example", "feng2024");
		login.findViewById(R.id.btn_login).performClick();
		// waitFor keeps the main looper running, so callbacks posted to it run until login
		// finishes itself after a successful request.
		waitFor(login::isFinishing);
		assertTrue(ShadowToast.showedToast("登录成功"));
		assertEquals("3", PrivetixApplication.vipLevel);
		assertEquals("http://img.videoapp.example/photo/80001.png", PrivetixApplication.userExtraInfo.photoUrl);
		SharedPreferences prefs = login.getSharedPreferences(login.getPackageName(), 0);
		// The saved password is compared with a fixed stored value, not with the text that was
		// typed.
		assertEquals("112c2db76ac39df09bd1c1d52b3f3953", prefs.getString("login_password", null));
		// Requires a line that starts with event LOGIN and names bid=80001, added by this login.
		assertTrue(com.c.a.g.lines.stream().anyMatch(l -> l.startsWith("event LOGIN") && l.contains("bid=80001")));
		// The panel is expected to show the user only after main resumes; the test makes no claim
		// about the panel before that.
		c.resume();
		assertEquals(Arrays.asList("凌风", "我的偶像", "退出"), texts(panel));
		panel.findViewById(R.id.btn_my_idol).performClick();
		assertTrue(nextStarted().getStringExtra("baseUrl").contains("/mobile/home.php?action=idol&bid=80001&"));
		// The exit button only opens a confirmation dialog, so the nickname stays first until the
		// dialog's btn_exit is pressed.
		panel.findViewById(R.id.btn_exit_login).performClick();
		assertEquals("凌风", texts(panel).get(0));
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_exit).performClick();
		assertEquals(Arrays.asList("点击登录"), texts(panel));
		// Logout stores an empty string for the account instead of removing the key, so the null
		// default is not returned.
		assertEquals("", prefs.getString("login_account", null));
		assertTrue(HttpClient.getCookies().isEmpty());
	}

	@Test
	public void loginChecksSendNothingAndServerErrorIsShown() {
		LoginActivity login = openLogin();
		// Each case isolates one check. The first gives a password, so only the empty account
		// fails. The second gives an account that is neither digits nor an email. The third gives
		// a valid numeric account with no password. After each click the loading dialog, which the
		// valid attempt below shows at once, stays hidden.
		String[][] cases = { { "", "x", "请输入账号" }, { "qingfeng", "x", "账号须为数字或邮箱" }, { "13900000002", "", "请输入密码" } };
		for (String[] c : cases) {
			type(login, c[0], c[1]);
			login.findViewById(R.id.btn_login).performClick();
			assertEquals(c[2], lastToast());
			assertFalse(login.loadingDialog.isShowing());
		}
		// A well-formed login with a wrong password does reach the server: the dialog shows at
		// once, then the server's error toast arrives. No progress dialog is left showing, no user
		// is set, and login stays open.
		type(login, "13900000002", "xiaoyu99");
		login.findViewById(R.id.btn_login).performClick();
		assertTrue(login.loadingDialog.isShowing());
		waitFor(() -> ShadowToast.showedToast("密码错误"));
		assertFalse(login.loadingDialog.isShowing());
		assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog && d.isShowing()));
		assertNull(PrivetixApplication.currentUser);
		assertFalse(login.isFinishing());
	}

	@Test
	public void registerReturns103AndLogsTheNewAccountIn() {
		final LoginActivity login = openLogin();
		login.findViewById(R.id.btn_register).performClick();
		// The register intent is kept because register's result must be handed back to login
		// against this same intent.
		Intent intent = nextStarted();
		final RegisterActivity register = start(RegisterActivity.class, intent);
		register.findViewById(R.id.btn_register).performClick();
		assertEquals("请输入账号和密码", lastToast());
		// An account the server already has is rejected with a toast and register stays open; the
		// next attempt uses a new number.
		type(register, "13900000002", "xiaoyu88");
		register.findViewById(R.id.btn_register).performClick();
		waitFor(() -> ShadowToast.showedToast("账号已存在"));
		type(register, "13900000066", "yun2025");
		register.findViewById(R.id.btn_register).performClick();
		waitFor(register::isFinishing);
		assertEquals(103, shadowOf(register).getResultCode());
		// Register finished with 103, and login is expected to answer that by logging the new
		// account in and finishing with 6000.
		shadowOf(login).receiveResult(intent, 103, shadowOf(register).getResultIntent());
		waitFor(login::isFinishing);
		assertEquals(6000, shadowOf(login).getResultCode());
		// The new account's nickname equals its account number, 13900000066.
		assertEquals("13900000066", PrivetixApplication.currentUser.nickName);
		Intent service;
		// Takes started services off the queue one by one, dropping the others, until
		// UserInfoService's intent comes up. The loop body is empty because the condition itself
		// advances the queue.
		while (!(service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).getComponent().getClassName()
				.equals(UserInfoService.class.getName()))
			;
		// The service is created and given one start command by hand; isUserInfoLoaded turns true
		// once its work completes.
		Robolectric.buildService(UserInfoService.class, service).create().startCommand(0, 1);
		waitFor(PrivetixApplication::isUserInfoLoaded);
		// The photo URL is built from the new user's bid, so this holds for whatever bid the
		// server assigned.
		assertEquals("http://img.videoapp.example/photo/" + PrivetixApplication.currentUser.bid + ".png",
				PrivetixApplication.userExtraInfo.photoUrl);
	}

	@Test
	public void forgotPasswordAndQqLoginOpenTheWebScreen() {
		final LoginActivity login = openLogin();
		login.findViewById(R.id.tv_forget_password).performClick();
		Intent forgot = nextStarted();
		assertEquals(PrivetixWebActivity.class.getName(), forgot.getComponent().getClassName());
		// The forgot-password link opens the shared web screen with a getpass page and that title.
		assertTrue(forgot.getStringExtra("baseUrl").contains("/getpass.php?"));
		assertEquals("找回密码", forgot.getStringExtra("title"));
		login.findViewById(R.id.ll_qq_login).performClick();
		Intent qq = nextStarted();
		// The second link's intent is built into a web activity, so the page's side of the login
		// can be driven from the test.
		PrivetixWebActivity web = start(PrivetixWebActivity.class, qq);
		ShadowWebView page = shadowOf((WebView) web.findViewById(R.id.wv_lieyou));
		assertTrue(page.getLastLoadedUrl().contains("/login.php?action=todirect"));
		// Robolectric's WebView loads nothing, so the page-start callback is called by hand with
		// the last loaded URL, as a real load would trigger it.
		page.getWebViewClient().onPageStarted((WebView) web.findViewById(R.id.wv_lieyou), page.getLastLoadedUrl(), null);
		((WebAppObject) page.getJavascriptInterface("android")).qqLogin("{\"nickName\":\"青峰\",\"bid\":\"qq4242\",\"vipLevel\":\"2\"}");
		// The JSON given to qqLogin carries the nickname, bid and VIP level. The web screen's
		// result is relayed to login, which finishes with that user. Unlike registration, user
		// info is already marked loaded without running UserInfoService.
		shadowOf(login).receiveResult(qq, shadowOf(web).getResultCode(), shadowOf(web).getResultIntent());
		waitFor(login::isFinishing);
		assertEquals("青峰", PrivetixApplication.currentUser.nickName);
		assertEquals("qq4242", PrivetixApplication.currentUser.bid);
		assertEquals("2", PrivetixApplication.vipLevel);
		assertTrue(PrivetixApplication.isUserInfoLoaded());
	}

	@Test
	public void startLogsTheSavedAccountInAndSwitchesTheCdn() {
		Application app = RuntimeEnvironment.getApplication();
		// Writes the state an earlier session leaves behind: the account, the stored password
		// value, the logged-in flag, and a last login 6 days back (6 × 86,400,000 = 518,400,000
		// ms).
		app.getSharedPreferences(app.getPackageName(), 0).edit().putString("login_account", "13900000002")
				.putString("login_password", "489687861e0fe21b1b4fb68df99c2a43").putBoolean("is_logined_last_time", true)
				.putLong("last_login_time", System.currentTimeMillis() - 6 * 86400000L).commit();
		// Sets a single "0" in the video source switch array before startup reads it.
		PrivetixApplication.videoSourceSwitchArray = new String[] { "0" };
		// Calling onCreate again reruns the application's startup with these preferences in place.
		// The test then waits until userExtraInfo is filled.
		app.onCreate();
		waitFor(() -> PrivetixApplication.userExtraInfo != null);
		assertEquals("1", PrivetixApplication.vipLevel);
		assertEquals("http://img.videoapp.example/photo/80002.png", PrivetixApplication.userExtraInfo.photoUrl);
		// The menu panel then shows the saved user's nickname without any login screen having been
		// opened.
		MainActivity_RadioTab main = startApp();
		main.findViewById(R.id.btn_menu).performClick();
		assertEquals("小雨点", texts(main.findViewById(R.id.in_longin)).get(0));
		final GridView grid = ((PullToRefreshStaggeredGridView) ((Fragment) MainActivity_RadioTab.fragmentList.get(0)).getView()
				.findViewById(R.id.ptr_staggereGridView_base)).getRefreshableView();
		// Waits for child views, not just adapter items, because the first child is clicked next.
		waitFor(() -> grid.getChildCount() > 0);
		grid.getChildAt(0).performClick();
		Intent play = nextStarted();
		// For the same video 2001, flv and flv_privetix are expected to carry different paths.
		assertEquals("http://v.videoapp.example/whc/2001.mp4", play.getStringExtra("flv"));
		assertEquals("http://v.videoapp.example/hc/2001.mp4", play.getStringExtra("flv_privetix"));
	}

	@Test
	public void myIdolsShowsTheUsersIdolPageRefreshesAndGoesBack() throws Exception {
		// Only a bid is given; the idol page address is built from it.
		PrivetixApplication.currentUser = new UserInfo(new JSONObject("{\"bid\":\"80001\"}"));
		MyIdolsWebViewActivity idols = start(MyIdolsWebViewActivity.class, null);
		PullToRefreshStaggeredGridView ptr = (PullToRefreshStaggeredGridView) idols.findViewById(R.id.ptr_staggereGridView_base);
		// The idol page is a WebView served as the grid's first adapter item.
		ShadowWebView page = shadowOf((WebView) ptr.getRefreshableView().getAdapter().getView(0, null, null));
		assertTrue(page.getLastLoadedUrl().contains("/mobile/home.php?action=idol&bid=80001&from=android&privetixMobile=1&t="));
		// A drag from 10 down to 200 px is a pull at the top, which reloads the page once.
		drag(ptr, 10, 200);
		assertEquals(1, page.getReloadInvocations());
		// Robolectric's WebView never finishes a load by itself, so onPageFinished is called by
		// hand before the second pull; that pull brings the reload count to 2.
		page.getWebViewClient().onPageFinished((WebView) ptr.getRefreshableView().getAdapter().getView(0, null, null), page.getLastLoadedUrl());
		drag(ptr, 10, 200);
		assertEquals(2, page.getReloadInvocations());
		// Two history entries allow exactly one step back. The first back key calls goBack and
		// keeps the screen; the second finds nothing to go back to and finishes it.
		page.pushEntryToHistory(page.getLastLoadedUrl());
		page.pushEntryToHistory("http://m.videoapp.example/mobile/home_action-card_bid-80002.html");
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		idols.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals(1, page.getGoBackInvocations());
		assertFalse(idols.isFinishing());
		idols.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(idols.isFinishing());
	}
}
