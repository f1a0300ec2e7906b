/*
 * Runs the main screen: a sliding side menu plus a ViewPager of tab fragments with a scrolling
 * radio-button bar above it. Tabs come from ChoutiList.getInstance().tabs. buildNavItems and
 * createTabFragments both walk that list and skip types outside 1..7, so radio ids 0..n-1 line up
 * with pager positions. Checking a radio button moves the pager, and page changes go to
 * TabPageChangeListener. currentPosition, indicatorLeft and popupAdShown survive recreation
 * through instance state, and the restored indicator margin is applied in onResume. onCreate's
 * order matters because later steps read fields set by earlier ones.
 */
package com.privetix.android.activity;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.ListFragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.actionbarsherlock.app.ActionBar;
import com.privetix.android.R;
import com.privetix.android.apkdownload.DownloadInfo;
import com.privetix.android.apkdownload.DownloadManager;
import com.privetix.android.base.PrivetixApplication;
import com.privetix.android.base.BaseActivity;
import com.privetix.android.base.TabBaseFragment;
import com.privetix.android.entity.TabInfo;
import com.privetix.android.fragment.GameTabFragment;
import com.privetix.android.fragment.HeroFragment;
import com.privetix.android.fragment.LiveShowFragment;
import com.privetix.android.fragment.NewsTabFragment;
import com.privetix.android.fragment.RecommendTabFragment;
import com.privetix.android.fragment.SlidingMenuFragment;
import com.privetix.android.fragment.TabWebViewFragment;
import com.privetix.android.service.PrivetixSpecialZoneService;
import com.privetix.android.util.AppUtils;
import com.privetix.android.util.ChoutiList;
import com.privetix.android.util.LogUtil;
import com.privetix.android.util.analytics.AnalyticsUtils;
import com.privetix.android.view.SyncHorizontalScrollView;
import com.privetix.android.view.TitleBarView;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

import java.util.ArrayList;

public class MainActivity_RadioTab extends SlidingFragmentActivity implements View.OnClickListener {
	private Bundle menuArguments;

	/**
	 * Static and public; assigned in onCreate from getSlidingMenu() before setupPager configures
	 * it.
	 */
	public static SlidingMenu slidingMenu;
	private NotificationManager notificationManager;
	private RelativeLayout navLayout;
	SyncHorizontalScrollView navScrollView;
	RadioGroup navRadioGroup;
	private ImageView leftArrow, rightArrow;
	ViewPager viewPager;
	private int indicatorWidth;
	RelativeLayout.LayoutParams indicatorLayoutParams;
	ImageView indicatorImage;
	Button exitButton = null, exitYesButton, exitNoButton;
	Dialog exitDialog; // 退出对话框
	/**
	 * Static and replaced in setupPager; onKeyDown indexes it by currentPosition.
	 */
	public static ArrayList fragmentList = new ArrayList();

	/**
	 * tabLimit sets how many nav items span the screen width; see setupPager.
	 */
	final int pageLimit = 5, tabLimit = 5, cacheSize = 5;
	private TabPagerAdapter pagerAdapter;
	/**
	 * Saved in onSaveInstanceState and restored in onRestoreInstanceState, then applied as the
	 * indicator's left margin in onResume.
	 */
	int indicatorLeft = 0;
	boolean pendingPopupRestore = false;
	int currentPosition = 0;

	private ViewPager.OnPageChangeListener pageChangeListener = new TabPageChangeListener(this);

	private RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// checkedId can be used as a page index because buildNavItems gives buttons the ids 0,
			// 1, 2 and so on.
			viewPager.setCurrentItem(checkedId, true);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_radio_tab);
		// Removed again in onDestroy.
		BaseActivity.activities.add(MainActivity_RadioTab.this);
		AppUtils.init(this);
		// Only added on a fresh start; after recreation the fragment manager restores it, and
		// adding it again would leave two copies.
		addUpdateFragment(savedInstanceState);

		// 初始化统计
		initAnalytics();

		// 初始化退出按钮
		initExitButton();

		// 初始化TitleBar
		initTitleActionBar();

		// 找到Bar、导航栏等View
		findViews();

		// 初始化侧滑栏
		slidingMenu = getSlidingMenu();
		// Must come before setupPager, because setupSlidingMenu passes menuArguments to the menu
		// fragment.
		initMenuArguments();
		setupPager(savedInstanceState);

		if (savedInstanceState != null) {
			// Read here as well as in onRestoreInstanceState, because onCreate needs the position
			// before that callback runs.
			currentPosition = savedInstanceState
					.getInt("currentPagePosition");
		}
		viewPager.setCurrentItem(currentPosition, true);
		// Checking the button fires checkedChangeListener, which sets the same page again.
		navRadioGroup.check(currentPosition);

		// 取消已下载任务的通知
		checkDownloadNotifications();
		Intent intent = new Intent(this, PrivetixSpecialZoneService.class);
		// Started on each onCreate, including recreation.
		startService(intent);

		// 5秒后发送延迟消息
		sendDelayedMessage();

	}


	/**
	 * 初始化侧滑栏和ViewPager
	 */
	private void setupPager(Bundle savedInstanceState) {
		// 初始化slidingMenu
		setupSlidingMenu(savedInstanceState);

		// 配置slidingMenu
		configSlidingMenu();

		// 控制indicatorImage
		indicatorLayoutParams = (RelativeLayout.LayoutParams) indicatorImage
				.getLayoutParams();

		// 控制每个导航item项的宽度
		indicatorWidth = AppUtils.getScreenWidth(this) / tabLimit;
		// Each tab and the indicator get a fifth of the screen width, e.g. 1080 px / 5 = 216 px;
		// more than five tabs scroll in navScrollView.
		ViewGroup.LayoutParams params = indicatorImage.getLayoutParams();
		params.width = indicatorWidth;
		indicatorImage.setLayoutParams(params);

		// 导航栏scrollView的配置
		navScrollView.bindViews(navLayout, leftArrow, rightArrow, this);

		// add tab items here.
		buildNavItems();

		// 初始化indicator的颜色
		initIndicatorColor();

		// 初始化ViewPager
		fragmentList = createTabFragments();
		// Must come after fragmentList is rebuilt.
		pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);

		// 设置viewPager监听器
		viewPager.setOnPageChangeListener(pageChangeListener);
		navRadioGroup.setOnCheckedChangeListener(checkedChangeListener);

		// 如果choutilist 只有一项，nav view gone

		if (fragmentList.size() <= 1) {
			// With one tab or none, the whole tab bar is hidden.
			findViewById(R.id.rl_tab).setVisibility(View.GONE);
		}
	}
	private void initTitleActionBar() {
		TitleBarView titleBar = new TitleBarView(this);
		titleBar.setBarWidth(AppUtils.getScreenWidth(this));
		ActionBar mActionBar = getSupportActionBar();
		mActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		mActionBar.setCustomView(titleBar);
	}

	private void checkDownloadNotifications() {
		// notificationManager is only fetched when tasks exist, and cancelDownloadNotifications
		// relies on it, so they must stay in this order; the list is cleared afterwards, while
		// checkTasks always runs.
		if (PrivetixApplication.downloadTasks.size() > 0) {
			notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			cancelDownloadNotifications();
			PrivetixApplication.downloadTasks.clear();
		}
		DownloadManager.getInstance(this).checkTasks();
	}

	/**
	 * 初始化侧滑菜单
	 * 
	 * @param savedInstanceState
	 */

	private void setupSlidingMenu(Bundle savedInstanceState) {
		setBehindContentView(R.layout.slidingmenu_frame); // 侧滑菜单
		// On a fresh start the menu fragment is placed in menu_frame; after recreation the
		// fragment manager has already restored it, so it is only looked up.
		if (savedInstanceState == null) {
			FragmentTransaction t = this.getSupportFragmentManager()
					.beginTransaction();
			ListFragment frag = new SlidingMenuFragment();

			if (menuArguments != null) {
				frag.setArguments(menuArguments);
			}
			t.replace(R.id.menu_frame, frag);
			t.commit();
		} else {
			ListFragment frag = (ListFragment) this
					.getSupportFragmentManager().findFragmentById(
							R.id.menu_frame);
		}

	}

	/**
	 * 添加一个升级fragment
	 * 
	 * @param savedInstanceState
	 */
	private void addUpdateFragment(Bundle savedInstanceState) {
		if (savedInstanceState == null) {
			FragmentManager fm = getSupportFragmentManager();
			UpdateFragment fragment = new UpdateFragment();
			fm.beginTransaction().add(fragment, "UpdateFragment")
					.commit();
			// Turns on fragment manager debug logging globally, only on a fresh start.
			FragmentManager.enableDebugLogging(true);

		}
	}

	// 找导航栏等View
	private void findViews() {
		navLayout = (RelativeLayout) findViewById(R.id.rl_nav);
		navScrollView = (SyncHorizontalScrollView) findViewById(R.id.mHsv);
		navRadioGroup = (RadioGroup) findViewById(R.id.rg_nav_content);
		indicatorImage = (ImageView) findViewById(R.id.iv_nav_indicator);
		leftArrow = (ImageView) findViewById(R.id.iv_nav_left);
		rightArrow = (ImageView) findViewById(R.id.iv_nav_right);
		viewPager = (ViewPager) findViewById(R.id.pager);
		// Keeps up to four pages on each side of the current one alive.
		viewPager.setOffscreenPageLimit(4);
	}

	// 添加Tab
	private void buildNavItems() {
		// Buttons are rebuilt from scratch. Each id is the child count before it is added, so tabs
		// of types [1, 9, 2] give ids 0 and 1 for the first and third tabs. A non-numeric type
		// makes Integer.valueOf throw NumberFormatException.
		navRadioGroup.removeAllViews();
		for (int i = 0; i < ChoutiList.getInstance().tabs
				.size(); i++) {
			TabInfo tab = (TabInfo) ChoutiList.getInstance().tabs.get(i);
			if (Integer.valueOf(tab.type) < 1 || Integer.valueOf(tab.type) > 7)
				continue;
			RadioButton rb;
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rb = (RadioButton) inflater.inflate(
					R.layout.nav_radiogroup_item2, null);

			rb.setId(navRadioGroup.getChildCount());
			rb.setText(tab.name);
			rb.setLayoutParams(new ViewGroup.LayoutParams(indicatorWidth,
					ViewGroup.LayoutParams.MATCH_PARENT));
			navRadioGroup.addView(rb);

		}
	}

	/*
	 * 配置侧滑
	 */
	private void configSlidingMenu() {

		slidingMenu.setShadowWidthRes(R.dimen.shadow_width);
		slidingMenu.setMode(SlidingMenu.LEFT);
		slidingMenu.setShadowDrawable(R.drawable.shadow);
		slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		slidingMenu.setFadeDegree(0.35f);
		slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
	}

	/**
	 * 初始化 创建 TabFragment
	 */
	private ArrayList createTabFragments() {
		// Each type from 1 to 7 maps to one fragment class that gets the tabInfo; other types add
		// nothing, matching the buttons built in buildNavItems.
		ArrayList list = new ArrayList();
		for (int i = 0; i < ChoutiList.getInstance().tabs
				.size(); i++) {
			TabInfo tabInfo = (TabInfo) ChoutiList.getInstance().tabs.get(i);
			switch (Integer.valueOf(tabInfo.type)) {
			case 1:
				TabBaseFragment listFragment = new TabBaseFragment();
				Bundle args = new Bundle();
				args.putParcelable("tabInfo", tabInfo);
				// Only type 1 gets the isMainActivity flag.
				args.putBoolean("isMainActivity", true);
				listFragment.setArguments(args);
				list.add(listFragment);
				break;

			case 2:
				RecommendTabFragment recommendTabFragment = new RecommendTabFragment();
				args = new Bundle();
				args.putParcelable("tabInfo", tabInfo);
				recommendTabFragment.setArguments(args);
				list.add(recommendTabFragment);
				break;

			case 3:
				GameTabFragment gameTabFragment = new GameTabFragment();
				args = new Bundle();
				args.putParcelable("tabInfo", tabInfo);
				gameTabFragment.setArguments(args);
				list.add(gameTabFragment);
				break;

			case 4:
				LiveShowFragment liveShowFragment = new LiveShowFragment();
				args = new Bundle();
				args.putParcelable("tabInfo", tabInfo);
				liveShowFragment.setArguments(args);
				list.add(liveShowFragment);
				break;

			case 5:
				TabWebViewFragment webViewFragment = new TabWebViewFragment();
				args = new Bundle();
				args.putParcelable("tabInfo", tabInfo);
				// This is the index in the full tabs list, which equals the pager position only
				// when no earlier tab was skipped.
				args.putInt("position", i);
				webViewFragment.setArguments(args);
				list.add(webViewFragment);
				break;

			case 6:
				NewsTabFragment fragment = new NewsTabFragment();
				args = new Bundle();
				args.putParcelable("tabInfo", tabInfo);
				fragment.setArguments(args);
				list.add(fragment);
				break;
			case 7:
				HeroFragment heroFragment = new HeroFragment();
				args = new Bundle();
				args.putParcelable("tabInfo", tabInfo);
				heroFragment.setArguments(args);
				list.add(heroFragment);
				break;
			}
		}
		return list;
	}

	private void initIndicatorColor() {
		int indicatorColor = getResources().getColor(R.color.tab_indicator_color);
		indicatorImage.setBackgroundColor(indicatorColor);
		// The indicator and the divider line share one color.
		findViewById(R.id.line).setBackgroundColor(indicatorColor);
	}

	private void initAnalytics() {
		AnalyticsUtils.init(MainActivity_RadioTab.this);
	}

	private void initMenuArguments() {
		menuArguments = new Bundle();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		LogUtil.log("ViewPager位置：", viewPager.getCurrentItem() + "");

		boolean consumed = false;
		// Handles only the first back event of a press, in order: hide a visible exit button,
		// close an open menu, step back in a web tab that has history, or show the exit dialog.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (keyCode == KeyEvent.KEYCODE_BACK
					&& exitButton.getVisibility() == View.VISIBLE) {
				consumed = true;
				exitButton.setVisibility(View.GONE);
			} else if (slidingMenu.isMenuShowing()) {
				consumed = true;
				slidingMenu.showContent();
			} else if (fragmentList.get(currentPosition) instanceof TabWebViewFragment
					&& ((TabWebViewFragment) fragmentList.get(currentPosition))
							.canGoBack()) {
				((TabWebViewFragment) fragmentList.get(currentPosition)).goBack();
				// Returns directly, so the super call below is skipped.
				return true;
			} else {
				consumed = true;
				exitDialog.show();
			}
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
			if (exitButton.getVisibility() == View.VISIBLE) {
				exitButton.setVisibility(View.GONE);
				return true;
			}
			if (slidingMenu.isMenuShowing()) {
				return true;
			}
		}
		if (consumed == false)
			consumed = super.onKeyDown(keyCode, event);

		return consumed;
	}

	// 取消下载任务的通知
	private void cancelDownloadNotifications() {
		// Cancels notifications only for tasks the DownloadManager reports as completed, using the
		// notificationManager set by checkDownloadNotifications.
		for (int i = 0; i < PrivetixApplication.downloadTasks.size(); i++) {
			if (DownloadManager.getInstance(this).isCompleted(
					((DownloadInfo) PrivetixApplication.downloadTasks.get(i)).getKey())) {

				int notificationId = ((DownloadInfo) PrivetixApplication.downloadTasks.get(i))
						.getNotificationId();
				notificationManager.cancel(notificationId);
			}
		}
	}

	/**
	 * 退出按钮初始化
	 */
	private void initExitButton() {
		exitButton = (Button) findViewById(R.id.btn_exit);
		exitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				exitDialog.show();
			}
		});
		// Creates exitDialog right after the listener is set, so it exists before any click or key
		// can show it.
		initExitDialog();
	}

	/**
	 * 初始化退出弹出窗口
	 */
	private void initExitDialog() {
		// The touch listeners color the touched button as pressed and reset the other, returning
		// false so the click still reaches onClick.
		final int pressedColor = getResources().getColor(R.color.exit_dialog_btn_pressed);
		final int normalColor = getResources().getColor(R.color.exit_dialog_btn_nomal);
		View exitView = View.inflate(this, R.layout.exit_dialog, null);

		exitYesButton = (Button) exitView.findViewById(R.id.btn_yes);
		exitNoButton = (Button) exitView.findViewById(R.id.btn_no);

		exitYesButton.setOnClickListener(this);
		exitNoButton.setOnClickListener(this);

		exitYesButton.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				exitYesButton.setTextColor(pressedColor);
				exitNoButton.setTextColor(normalColor);
				return false;
			}
		});

		exitNoButton.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				exitNoButton.setTextColor(pressedColor);
				exitYesButton.setTextColor(normalColor);

				return false;
			}
		});

		exitDialog = new Dialog(this, R.style.exit_dialog);
		exitDialog.setContentView(exitView);
		// Touching outside does not close the dialog; the back key still can, since the dialog
		// stays cancelable.
		exitDialog.setCanceledOnTouchOutside(false);

		WindowManager.LayoutParams p;
		p = exitDialog.getWindow().getAttributes();
		p.width = WindowManager.LayoutParams.WRAP_CONTENT;
		p.height = WindowManager.LayoutParams.WRAP_CONTENT;
	}

	@Override
	public void onClick(View view) {

		// Matched by reference against the two dialog buttons; the exit-button click has its own
		// listener.
		if (view == exitYesButton) {
			exitDialog.dismiss();
			// The exit is reported to analytics before the activity finishes.
			AnalyticsUtils.onExit(this);
			finish();
		} else if (view == exitNoButton) {
			exitDialog.dismiss();
		}
	}

	@Override
	protected void onDestroy() {
		LogUtil.log("MainActivity_RadioTab", "onDestroy");
		BaseActivity.activities.remove(MainActivity_RadioTab.this);
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		LogUtil.trace("testtab", "testtab intent == " + intent);
		// Stores the new intent so later getIntent() calls, such as logIntent, see it and not the
		// launch intent.
		setIntent(intent);
		logIntent();
	}

	private void logIntent() {
		Intent intent = getIntent();
		LogUtil.trace("testtab", "goOn :  intent == " + intent);
	}

	void sendDelayedMessage() {
		// Sends message code 3 to delayHandler after 5000 ms.
		delayHandler.sendEmptyMessageDelayed(3, 5000l);
	}

	/**
	 * Created with the field initialisers, before onCreate, so it exists when sendDelayedMessage
	 * runs.
	 */
	Handler delayHandler = new DelayedTaskHandler(this);

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The same keys are read in onCreate and onRestoreInstanceState.
		outState.putInt("currentPagePosition", currentPosition);
		outState.putInt("currentIndicatorLeft", indicatorLeft);
		outState.putBoolean("popupAdShown", popupAdShown);
	}

	/**
	 * True between onStop and the next onResume.
	 */
	boolean isStopped = false;
	boolean popupAdShown = false;

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		if (savedInstanceState != null) {
			currentPosition = savedInstanceState
					.getInt("currentPagePosition");
			indicatorLeft = savedInstanceState.getInt("currentIndicatorLeft");
			popupAdShown = savedInstanceState.getBoolean("popupAdShown");
			indicatorRestored = true;
		}
	}

	/**
	 * Set by onRestoreInstanceState, which runs before onResume, so the restored margin is applied
	 * once and the flag is then cleared.
	 */
	boolean indicatorRestored = false;

	@Override
	protected void onPause() {
		super.onPause();
		LogUtil.log("MainActivity_RadioTab", "onPause");

		com.c.a.g.a(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		LogUtil.log("MainActivity_RadioTab", "onResume");

		com.c.a.g.b(this);
		isStopped = false;
		if (indicatorRestored) {
			indicatorLayoutParams.leftMargin = indicatorLeft;
			indicatorImage.setLayoutParams(indicatorLayoutParams);
			indicatorRestored = false;
		}

	}

	@Override
	protected void onStop() {
		super.onStop();
		isStopped = true;
	}

	final int maxPages = 3;

}
