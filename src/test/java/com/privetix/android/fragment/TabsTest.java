/*
 * Covers the main screen's tabs: video lists with refresh and paging, the live-show and hero
 * lists, error views with retry, and the web tab. tab taps a radio button and returns the fragment
 * at the same index of the static fragmentList. Drags on a fragment reset recorded toasts first,
 * so toast waits see only the message of that drag. bodyThatIsNoListShowsTheError swaps each
 * fragment's loader for one aimed at an HTML page and mutes the old loader, so a late answer
 * cannot replace the error state.
 */
package com.privetix.android.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.RadioGroup;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.privetix.android.AppTestBase;
import com.privetix.android.R;
import com.privetix.android.activity.MainActivity_RadioTab;
import com.privetix.android.net.PageLoader;
import com.privetix.android.net.ResponseHandler;
import com.privetix.android.net.VideoLoader;

import java.io.File;

import org.apache.http.Header;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class TabsTest extends AppTestBase {
	MainActivity_RadioTab main;

	/** Taps tab i and returns its fragment. */
	Fragment tab(int i) {
		((RadioGroup) main.findViewById(R.id.rg_nav_content)).getChildAt(i).performClick();
		// Lets queued main-looper work, such as the fragment switch, run before the fragment is
		// read.
		waitFor(() -> true);
		return (Fragment) MainActivity_RadioTab.fragmentList.get(i);
	}

	static PullToRefreshBase<?> ptr(Fragment f) {
		return (PullToRefreshBase<?>) f.getView().findViewById(R.id.ptr_staggereGridView_base);
	}

	static GridView grid(Fragment f) {
		return (GridView) ptr(f).getRefreshableView();
	}

	/** Drags vertically on the pull-to-refresh view: down (y0 < y1) refreshes, up loads the next page. */
	static void drag(Fragment f, int y0, int y1) {
		// Resetting first means lastToast reports only toasts shown after this drag.
		ShadowToast.reset();
		drag(ptr(f), y0, y1);
	}

	static void toast(String text) {
		// Succeeds once the most recent toast has exactly this text.
		waitFor(() -> text.equals(lastToast()));
	}

	/** Taps the first item shown (id 0) or a view in it; returns what it started. */
	static Intent tap(Activity a, GridView g, int id) {
		View item = g.getChildAt(0);
		(id == 0 ? item : item.findViewById(id)).performClick();
		// Returns what the tap asked to start, or null when nothing was started.
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void videoTab() {
		main = startApp();
		ReloadableFragment f = (ReloadableFragment) MainActivity_RadioTab.fragmentList.get(0);
		ReloadableFragment game = (ReloadableFragment) MainActivity_RadioTab.fragmentList.get(2);
		GridView g = grid(f);
		// Also waits until the game tab (index 2) has no more pages, so its loading is over before
		// the no-toast check.
		waitFor(() -> g.getCount() == 5 && !game.videoLoader.hasMore());
		assertNull(lastToast());
		assertEquals("烈风剑士 三段连招教学", tap(main, g, 0).getStringExtra("title"));
		assertEquals("80001", tap(main, g, R.id.tv_author).getStringExtra("bid"));
		// Dragging down from 50 to 250 refreshes the first tab.
		drag(f, 50, 250);
		toast("刷新成功");
		waitFor(() -> g.getCount() == 5);
		g.setSelection(4);
		waitFor(() -> true);
		// Selecting the fifth of five items brings the list end into view so the upward drag asks
		// for a next page, which does not exist.
		drag(f, 250, 50);
		toast("没有更多数据了");
		tab(1);
		// Runs the FlagResetTask on the first tab while tab 1 is shown; coming back to tab 0 then
		// refreshes it, as the success toast shows.
		new FlagResetTask(f).run();
		tab(0);
		toast("刷新成功");
	}

	@Test
	public void videoTabRetry() throws Exception {
		main = startApp();
		// Stopping the server before tab 5 is first shown makes its first load fail into the error
		// view.
		server.VideoSiteServer.stop();
		Fragment f = tab(5);
		View error = f.getView().findViewById(R.id.network_load_error);
		waitFor(() -> error.isShown());
		server.VideoSiteServer.start(port, new File("stubs/server/data"));
		error.findViewById(R.id.btn_retry).performClick();
		waitFor(() -> grid(f).isShown() && grid(f).getCount() == 5);
	}

	@Test
	public void heroAndLiveShowTabs() throws Exception {
		main = startApp();
		Fragment live = tab(3);
		GridView g = grid(live);
		waitFor(() -> g.getCount() == 4);
		// A live-show item opens its stream URL under the flv extra.
		assertEquals("http://live.videoapp.example/hc/1.m3u8", tap(main, g, 0).getStringExtra("flv"));
		g.setSelection(3);
		waitFor(() -> true);
		drag(live, 250, 50);
		// Paging the live tab takes it from four items to five.
		waitFor(() -> g.getCount() == 5);
		HeroFragment hero = (HeroFragment) tab(6);
		GridView h = grid(hero);
		waitFor(() -> h.getCount() == 4);
		server.VideoSiteServer.stop();
		drag(hero, 250, 50);
		// loadMode is read right after the drag, when it is 0, and again after the failed request,
		// when it is 4.
		assertEquals(0, hero.loadMode);
		waitFor(() -> hero.loadMode == 4);
		server.VideoSiteServer.start(port, new File("stubs/server/data"));
		drag(hero, 250, 50);
		// After the restart the same drag loads the next page, taking the hero list from four
		// items to six.
		waitFor(() -> h.getCount() == 6);
		assertEquals("烈风剑士", tap(main, h, 0).getStringExtra("title"));
		h.setSelection(5);
		waitFor(() -> true);
		drag(hero, 250, 50);
		toast("没有更多数据了");
	}

	@Test
	public void bodyThatIsNoListShowsTheError() {
		main = startApp();
		String page = "http://m.videoapp.example/mobile/pages/news.html";
		ReloadableFragment video = (ReloadableFragment) tab(0);
		waitFor(() -> video.loadMode == 4);
		// a page the old loader still has on its way must not reach the fragment
		video.videoLoader.setListener((success, result, ticketId, reference) -> {});
		// The new loader is aimed at an HTML page whose body is no list, and the fragment is set
		// as its listener so retry loads that page.
		video.videoLoader = new VideoLoader(page);
		video.videoLoader.setListener(video);
		retryShowsError(video);
		LiveShowFragment live = (LiveShowFragment) tab(3);
		waitFor(() -> live.loadMode == 4);
		// IGNORED mutes the old PageLoader the same way an empty listener muted the old
		// VideoLoader.
		live.pageLoader.setResponseHandler(IGNORED);
		live.pageLoader = new PageLoader(page);
		live.pageLoader.setResponseHandler(live.responseHandler);
		retryShowsError(live);
		HeroFragment hero = (HeroFragment) tab(6);
		waitFor(() -> hero.loadMode == 4);
		hero.pageLoader.setResponseHandler(IGNORED);
		hero.pageLoader = new PageLoader(page);
		hero.pageLoader.setResponseHandler(hero.responseHandler);
		retryShowsError(hero);
	}

	/**
	 * Both callbacks are empty, so a loader given this handler has no effect on any fragment.
	 */
	static final ResponseHandler IGNORED = new ResponseHandler() {
		public void onSuccess(int statusCode, Header[] headers, String response) {}

		public void onFailure(Throwable error, String response) {}
	};

	/** Loads the first page again, as the retry button does, and waits for the error view. */
	static void retryShowsError(Fragment f) {
		View error = f.getView().findViewById(R.id.network_load_error);
		// btn_retry sits inside the error view and is clicked even while that view is hidden.
		error.findViewById(R.id.btn_retry).performClick();
		// Done once the error view shows and the loading view is gone.
		waitFor(() -> error.isShown() && !f.getView().findViewById(R.id.network_loading).isShown());
	}

	@Test
	public void webTab() {
		main = startApp();
		TabWebViewFragment f = (TabWebViewFragment) tab(4);
		WebView web = f.webView;
		assertEquals("http://m.videoapp.example/mobile/pages/news.html", web.getUrl());
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://m.videoapp.example/mobile/pages/guide.html"));
		// A link on the same site is loaded in the WebView with query parameters appended, and the
		// client reports it handled the URL.
		assertEquals("http://m.videoapp.example/mobile/pages/guide.html?from=android&xifen_zhankeng=1", web.getUrl());
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://dl.videoapp.example/files/app.apk");
		// An APK link is handed out as an ACTION_VIEW Intent instead of loading in the WebView.
		assertEquals(Intent.ACTION_VIEW, shadowOf(main).getNextStartedActivity().getAction());
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "ftp://x");
		// An unsupported scheme shows this toast.
		assertEquals("该资源不存在！", lastToast());
		shadowOf(web).setCanGoBack(true);
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// When the WebView can go back, Back on the main activity calls goBack once instead of
		// leaving.
		assertEquals(1, shadowOf(web).getGoBackInvocations());
	}
}
