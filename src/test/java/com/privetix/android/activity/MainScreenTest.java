/*
 * Drives the app's opening screens under Robolectric: the splash's load, its retry and its timed
 * finish while paused; the main screen's tabs, arrows and indicator; the back-key sequence with
 * the exit dialog; the delayed popup ad and the keyword service; the sliding menu's entries; and
 * the about screen's exit. The helpers send key presses, advance the main looper's clock, open the
 * menu, click list rows and register fake installed apps, which the tests combine. Tests that swap
 * appInitUrl put the good value back before the step that must succeed.
 */
package com.privetix.android.activity;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.privetix.android.AppTestBase;
import com.privetix.android.R;
import com.privetix.android.apkdownload.DownloadManager;
import com.privetix.android.base.BaseActivity;
import com.privetix.android.base.PrivetixApplication;
import com.privetix.android.service.PrivetixSpecialZoneService;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

public class MainScreenTest extends AppTestBase {
	/**
	 * Swapped into PrivetixApplication.appInitUrl to make the splash's load fail.
	 */
	static final String BAD_INIT = "http://m.videoapp.example/mobile/apps/appInit_appid-99.html";

	/**
	 * Calls onKeyDown directly with a down event only, so no key-up or window dispatch takes part.
	 */
	static void key(Activity a, int code) {
		a.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
	}

	/**
	 * Advances the main looper's clock by ms and runs every task that falls due, which the
	 * millisecond boundary checks depend on.
	 */
	static void idle(long ms) {
		ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
	}

	/** Opens the sliding menu with the title bar's button. */
	static SlidingMenu openMenu(MainActivity_RadioTab main) {
		main.getSupportActionBar().getCustomView().findViewById(R.id.btn_menu).performClick();
		// With a condition that is already true, waitFor skips its loop but still idles the main
		// looper once, so work posted by the click runs before the menu is read.
		waitFor(() -> true);
		return MainActivity_RadioTab.slidingMenu;
	}

	static Intent pick(Activity a, ListView list, int i) {
		// Uses i as the position, the child index and the id, so it assumes the list's first
		// visible row is position 0. Returns null if the click started nothing.
		list.performItemClick(list.getChildAt(i), i, i);
		return shadowOf(a).getNextStartedActivity();
	}

	/**
	 * Registers a launcher activity named pkg + ".Main" with a MAIN/LAUNCHER filter in
	 * Robolectric's package manager. Once that is done, a menu entry for the package opens it,
	 * while before it the app's own screen opens.
	 */
	static void install(Activity a, String pkg) {
		ComponentName launcher = new ComponentName(pkg, pkg + ".Main");
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(a.getPackageManager()).addActivityIfNotPresent(launcher);
		shadowOf(a.getPackageManager()).addIntentFilterForActivity(launcher, filter);
	}

	@Test
	public void splashRetriesAFailedLoad() {
		String good = PrivetixApplication.appInitUrl;
		PrivetixApplication.appInitUrl = BAD_INIT;
		PrivetixSplashActivity splash = start(PrivetixSplashActivity.class, null);
		// A failed load leaves the splash pager with a single page.
		assertEquals(1, ((ViewPager) splash.findViewById(R.id.viewPager)).getAdapter().getCount());
		idle(100);
		// The good URL is restored after 100 ms of looper time, and main is expected to start
		// without a tap, so the splash retries by itself.
		PrivetixApplication.appInitUrl = good;
		assertEquals(MainActivity_RadioTab.class.getName(), nextStarted().getComponent().getClassName());
		assertFalse(splash.tipView.isShown());
	}

	@Test
	public void splashTipLoadsAgainOnTap() {
		String good = PrivetixApplication.appInitUrl;
		PrivetixApplication.appInitUrl = BAD_INIT;
		PrivetixSplashActivity splash = start(PrivetixSplashActivity.class, null);
		// Here the failure is left long enough for the tip asking to tap and retry to show.
		waitFor(() -> splash.tipView.isShown());
		assertEquals(asList("加载失败，点击重试"), texts(splash.tipView));
		PrivetixApplication.appInitUrl = good;
		splash.tipView.performClick();
		assertEquals(MainActivity_RadioTab.class.getName(), nextStarted().getComponent().getClassName());
		assertTrue(splash.isFinishing());
		PrivetixApplication.appInitUrl = BAD_INIT;
		// A second splash, paused while its load is failing, must finish exactly when 2000 ms of
		// looper time have passed: still open after 1999 ms, finishing after one more.
		ActivityController<PrivetixSplashActivity> left = Robolectric.buildActivity(PrivetixSplashActivity.class).setup().pause();
		idle(1999);
		assertFalse(left.get().isFinishing());
		idle(1);
		assertTrue(left.get().isFinishing());
	}

	@Test
	public void mainScreen() {
		MainActivity_RadioTab main = startApp();
		RadioGroup tabs = main.navRadioGroup;
		View left = main.findViewById(R.id.iv_nav_left), right = main.findViewById(R.id.iv_nav_right);
		// Seven tabs, matching the pager's seven pages. On the first tab only the right arrow
		// shows.
		assertEquals(asList("推荐", "热门", "游戏", "直播", "资讯页", "新闻", "英雄"), texts(tabs));
		assertEquals(7, main.viewPager.getAdapter().getCount());
		assertTrue(right.isShown() && !left.isShown());
		tabs.getChildAt(3).performClick();
		assertEquals(3, main.viewPager.getCurrentItem());
		// The indicator moves one tab width per tab, so tab 3 with a width of 120 px gets a left
		// margin of 360.
		assertEquals(3 * main.indicatorLayoutParams.width, main.indicatorLayoutParams.leftMargin);
		main.viewPager.setCurrentItem(4);
		waitFor(() -> true);
		// Radio button ids equal the page positions here, so page 4 checks id 4. On it the left
		// arrow shows and the right one hides.
		assertEquals(4, tabs.getCheckedRadioButtonId());
		assertTrue(left.isShown() && !right.isShown());
		assertTrue(texts(main.getSupportActionBar().getCustomView()).contains("视频"));
		assertTrue(openMenu(main).isMenuShowing());
		// Back first closes an open menu, then opens the exit dialog. After "no", a further back
		// opens the dialog again.
		key(main, KeyEvent.KEYCODE_BACK);
		assertFalse(MainActivity_RadioTab.slidingMenu.isMenuShowing());
		key(main, KeyEvent.KEYCODE_BACK);
		assertTrue(main.exitDialog.isShowing());
		main.exitNoButton.performClick();
		assertFalse(main.exitDialog.isShowing());
		key(main, KeyEvent.KEYCODE_BACK);
		// Cleared just before "yes", so the only line left is the one the exit adds.
		com.c.a.g.lines.clear();
		main.exitYesButton.performClick();
		assertTrue(main.isFinishing());
		assertEquals(asList("event EXIT {}"), com.c.a.g.lines);
	}

	@Test
	public void adSlotAndHotKeywords() {
		// An empty keyword list lets the test see exactly what the service loads.
		PrivetixApplication.keywordList = new ArrayList();
		MainActivity_RadioTab main = startApp();
		assertFalse(main.popupAdShown);
		// The popup ad is not shown at start, but is by the time 5000 ms of looper time have
		// passed.
		idle(5000);
		assertTrue(main.popupAdShown);
		PrivetixSpecialZoneService service = Robolectric.buildService(PrivetixSpecialZoneService.class,
				shadowOf(main).getNextStartedService()).create().startCommand(0, 1).get();
		waitFor(() -> shadowOf(service).isStoppedBySelf());
		assertEquals(asList("烈风剑士", "PK", "疾风赛道", "幻林牧场", "影刃"), PrivetixApplication.keywordList);
	}

	@Test
	public void slidingMenuEntries() {
		MainActivity_RadioTab main = startApp();
		ListView list = (ListView) openMenu(main).findViewById(android.R.id.list);
		assertEquals(asList("玩家论坛", "攻略站", "幻林牧场"), texts(list));
		// With the forum app registered, the first entry opens that package; the second opens the
		// guide page in the web screen.
		install(main, "com.example.forum");
		assertEquals("com.example.forum", pick(main, list, 0).getComponent().getPackageName());
		Intent guide = pick(main, list, 1);
		assertEquals(PrivetixWebActivity.class.getName(), guide.getComponent().getClassName());
		assertEquals("http://m.videoapp.example/mobile/pages/guide.html", guide.getStringExtra("baseUrl"));
		// The farm app is not registered yet, so the third entry opens GameActivity.
		GameActivity game = start(GameActivity.class, pick(main, list, 2));
		assertTrue(texts(game.getWindow().getDecorView()).contains("幻林牧场"));
		// Resetting the DownloadManager singleton and the task map means the download button must
		// create a new task, keyed by the apk URL, which is then cancelled.
		setStatic(DownloadManager.class, "instance", null);
		PrivetixApplication.downloadingTasks.clear();
		game.findViewById(R.id.btn_download).performClick();
		String apk = "http://dl.videoapp.example/files/app.apk";
		assertTrue(PrivetixApplication.downloadingTasks.containsKey(apk));
		DownloadManager.getInstance(game).cancel(apk);
		// Once the farm app is registered, the same entry opens that package instead of
		// GameActivity.
		install(main, "com.example.farm");
		assertEquals("com.example.farm", pick(main, list, 2).getComponent().getPackageName());
	}

	@Test
	public void aboutAndExit() {
		// Cleared so the exit finishes only the activities this test starts.
		BaseActivity.activities.clear();
		MainActivity_RadioTab main = startApp();
		ListView bottom = (ListView) openMenu(main).findViewById(R.id.lv_bottom_menu_list);
		AboutActivity about = start(AboutActivity.class, pick(main, bottom, 0));
		assertTrue(texts(about.getWindow().getDecorView()).contains("版本：1.0"));
		about.companyNetAddressView.performClick();
		assertEquals("http://www.videoapp.example/", shadowOf(about).getNextStartedActivity().getDataString());
		View exit = about.findViewById(R.id.btn_exit);
		// The menu key shows the exit button and back hides it again.
		key(about, KeyEvent.KEYCODE_MENU);
		assertTrue(exit.isShown());
		key(about, KeyEvent.KEYCODE_BACK);
		assertFalse(exit.isShown());
		key(about, KeyEvent.KEYCODE_MENU);
		exit.performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		Button yes = (Button) dialog.findViewById(R.id.btn_yes), no = (Button) dialog.findViewById(R.id.btn_no);
		int pressed = about.getResources().getColor(R.color.exit_dialog_btn_pressed);
		// Pressing down on either dialog button turns its text to the pressed color; releasing
		// "no" restores the normal color.
		for (Button b : new Button[] { no, yes }) {
			b.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
			assertEquals(pressed, b.getCurrentTextColor());
		}
		no.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
		assertEquals(about.getResources().getColor(R.color.exit_dialog_btn_nomal), no.getCurrentTextColor());
		com.c.a.g.lines.clear();
		yes.performClick();
		// "Yes" finishes both the about screen and main, and records APP_EXIT, unlike the main
		// screen's own exit, which records EXIT.
		assertTrue(about.isFinishing() && main.isFinishing());
		assertEquals(asList("event APP_EXIT {}"), com.c.a.g.lines);
	}
}
