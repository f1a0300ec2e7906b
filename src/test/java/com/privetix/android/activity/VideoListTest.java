/*
 * Drives AuthorActivity and ChannelActivity through the app's own navigation under Robolectric and
 * checks their video grids against the stub video server. Each test begins on the main screen.
 * authorOf taps a video's author label to get the Intent the app builds, and the tests start the
 * target activities with Intents obtained the same way. One test copies System.out into the shared
 * serverLog so waitForRequest can watch for request lines. Tests also stop and restart the server
 * and clear PrivetixApplication.keywordList, so later tests rely on that shared state being put
 * back.
 */
package com.privetix.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshStaggeredGridView;
import com.privetix.android.AppTestBase;
import com.privetix.android.R;
import com.privetix.android.base.PrivetixApplication;
import com.privetix.android.service.PrivetixSpecialZoneService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Author videos, search and channel: the video grid of AuthorActivity, reached as a user reaches it. */
public class VideoListTest extends AppTestBase {
	/**
	 * Static and shared by all tests, but it only receives bytes while
	 * authorListReloadsPagesAndPlays has System.out redirected; waitForRequest empties it after
	 * each match.
	 */
	static final ByteArrayOutputStream serverLog = new ByteArrayOutputStream();

	/**
	 * The id finds the pull-to-refresh wrapper; the tests read texts from, and tap children of,
	 * the inner GridView it returns.
	 */
	static GridView grid(View root) {
		return ((PullToRefreshStaggeredGridView) root.findViewById(R.id.ptr_staggereGridView_base)).getRefreshableView();
	}

	static GridView tabGrid(int tab) {
		// fragmentList is static on MainActivity_RadioTab, so this only works after startApp has
		// created the main activity and the tab's fragment has its view.
		return grid(((Fragment) MainActivity_RadioTab.fragmentList.get(tab)).getView());
	}

	/** Starts the app and taps the author of the first tab's video; returns the Intent the app built. */
	static Intent authorOf(final int video) {
		startApp();
		final GridView tab = tabGrid(0);
		// Waiting for more than video children keeps getChildAt(video) from returning null; for
		// video 0 one laid-out item is enough.
		waitFor(() -> tab.getChildCount() > video);
		tab.getChildAt(video).findViewById(R.id.tv_author).performClick();
		// The click only records a start request; the activity is not running yet, so callers pass
		// this Intent on to start.
		return nextStarted();
	}

	static AuthorActivity loaded(Class<? extends AuthorActivity> type, Intent intent) {
		final AuthorActivity list = start(type, intent);
		// The grid is read only after listState_mode reaches 4, the same value the tests wait for
		// after every load.
		waitFor(() -> list.listState_mode == 4);
		return list;
	}

	static void waitForRequest(final String part) {
		// Matches against everything written since the last reset, so part must appear as written
		// in the output, including the status after the query.
		waitFor(() -> serverLog.toString().contains(part));
		// Resetting after each match keeps one request line from satisfying the next wait, e.g.
		// the two identical page=1 waits after the refresh button and after the drag.
		serverLog.reset();
	}

	@Test
	public void authorListReloadsPagesAndPlays() {
		// The real stream is kept both to restore it in finally and to pass each byte through, so
		// output still reaches the console while it is copied.
		final PrintStream out = System.out;
		System.setOut(new PrintStream(new OutputStream() {
			public void write(int b) {
				serverLog.write(b);
				out.write(b);
			}
		}, true));
		try {
			final AuthorActivity author = start(AuthorActivity.class, authorOf(0));
			waitFor(() -> author.dataSource.size() == 6);
			assertFalse(author.findViewById(R.id.network_loading).isShown());
			assertEquals("[凌风]", texts(author.getSupportActionBar().getCustomView()).toString());
			assertEquals("[烈风剑士 三段连招教学, 凌风, 疾风赛道 弯道漂移技巧, 凌风, 影刃 一秒三杀集锦, 凌风, 疾风赛道 新车试驾, 凌风]", texts(grid(author.getWindow().getDecorView())).toString());
			// Drops the log of the first load so the wait below can only match the request made by
			// the refresh button.
			serverLog.reset();
			author.getSupportActionBar().getCustomView().findViewById(R.id.ibtn_refresh).performClick();
			// The loading view is already shown when the click returns, before any response
			// arrives.
			assertTrue(author.findViewById(R.id.network_loading).isShown());
			waitForRequest("userVideo&key=YOUR_API_KEY&bid=80001&page=1 200");
			waitFor(() -> author.listState_mode == 4);
			assertTrue(author.pullToRefreshGrid.isShown() && !author.findViewById(R.id.network_loading).isShown());
			// Dragging down from y 50 to y 300 is a pull to refresh, so it asks for page 1 again,
			// not page 2.
			drag(author.pullToRefreshGrid, 50, 300);
			waitForRequest("userVideo&key=YOUR_API_KEY&bid=80001&page=1 200");

			author.getSupportActionBar().getCustomView().findViewById(R.id.ibtn_search).performClick();
			// Only the target class of the search Intent is checked; the search screen itself is
			// tested in searchByTypedOrHotKeyword.
			assertEquals(SearchKeyWordActivity.class.getName(), nextStarted().getComponent().getClassName());
			grid(author.getWindow().getDecorView()).getChildAt(0).performClick();
			Intent play = nextStarted();
			// Tapping the first grid item starts the full-screen player; the extras joined below
			// carry both video URLs, title, introduction, quality and subtitle file of the first
			// video.
			assertEquals(FullScreenVideoPlayActivity.class.getName(), play.getComponent().getClassName());
			assertEquals("http://v.videoapp.example/whc/2001.mp4 http://v.videoapp.example/hc/2001.mp4 烈风剑士 三段连招教学 从起手到收招，一步步拆解。 13 "
					+ "http://www.videoapp.example/subtitle/2001.xml",
					play.getStringExtra("flv") + " " + play.getStringExtra("flv_privetix") + " " + play.getStringExtra("title") + " "
							+ play.getStringExtra("videoIntroduction") + " " + play.getStringExtra("quality") + " " + play.getStringExtra("infoFile"));
		} finally {
			// Restored even on failure so later tests do not write into serverLog.
			System.setOut(out);
		}
	}

	@Test
	public void failedLoadShowsErrorAndRetryLoads() throws Exception {
		// The Intent is built while the server still runs, because authorOf needs the first tab's
		// list; only the author page load then meets the stopped server.
		Intent intent = authorOf(1);
		server.VideoSiteServer.stop();
		final AuthorActivity author;
		try {
			author = start(AuthorActivity.class, intent);
			waitFor(() -> author.findViewById(R.id.network_load_error).isShown());
		} finally {
			// Restarting in finally on the same port and data directory keeps a timeout above from
			// leaving the server down for later tests.
			server.VideoSiteServer.start(port, new File("stubs/server/data"));
		}
		author.findViewById(R.id.btn_retry).performClick();
		// Retry hides the error view at once, before the new request answers.
		assertFalse(author.findViewById(R.id.network_load_error).isShown());
		waitFor(() -> author.pullToRefreshGrid.isShown() && author.dataSource.size() == 5);
		assertEquals("霜语法师 冰封走位心得", texts(grid(author.getWindow().getDecorView())).get(0));
	}

	@Test
	public void searchByTypedOrHotKeyword() {
		// Cleared first so the wait for five keywords counts only those loaded by the service in
		// this test.
		PrivetixApplication.keywordList.clear();
		AuthorActivity author = start(AuthorActivity.class, authorOf(0));
		// Starting AuthorActivity only records a start of PrivetixSpecialZoneService; the test
		// builds that service from the recorded Intent and runs onStartCommand itself to fill
		// keywordList.
		Robolectric.buildService(PrivetixSpecialZoneService.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create()
				.startCommand(0, 1);
		waitFor(() -> PrivetixApplication.keywordList.size() == 5);
		author.getSupportActionBar().getCustomView().findViewById(R.id.ibtn_search).performClick();
		SearchKeyWordActivity search = start(SearchKeyWordActivity.class, nextStarted());
		search.findViewById(R.id.btn_search).performClick();
		// With the keyword field empty, the search button shows this toast and starts nothing.
		assertEquals("请输入关键字", lastToast());
		ListView hot = (ListView) search.findViewById(R.id.lv_hot_keywords);
		assertEquals("[烈风剑士, PK, 疾风赛道, 幻林牧场, 影刃]", texts(hot).toString());
		// Tapping the fifth hot keyword (position and id 4) opens a result list titled with that
		// keyword.
		hot.performItemClick(hot.getChildAt(4), 4, 4);
		AuthorActivity result = loaded(AuthorActivity.class, nextStarted());
		assertEquals("[影刃]", texts(result.getSupportActionBar().getCustomView()).toString());
		assertEquals("[影刃 一秒三杀集锦, 凌风, 烈风剑士 vs 影刃 PK 对决, 凌风]", texts(grid(result.getWindow().getDecorView())).toString());
		((EditText) search.findViewById(R.id.et_keyword)).setText(" 霜语 ");
		search.findViewById(R.id.btn_search).performClick();
		result = loaded(AuthorActivity.class, nextStarted());
		assertEquals("[霜语法师 冰封走位心得, 小雨点]", texts(grid(result.getWindow().getDecorView())).toString());
	}

	@Test
	public void channelFromAWebPage() {
		MainActivity_RadioTab main = startApp();
		ListView menu = (ListView) main.findViewById(android.R.id.list);
		// The first row of the side menu list starts PrivetixWebActivity.
		menu.performItemClick(menu.getChildAt(0), 0, 0);
		Activity web = start(PrivetixWebActivity.class, nextStarted());
		WebView view = (WebView) web.findViewById(R.id.wv_lieyou);
		// The page must count as started on its own URL before its android object answers calls; a
		// page started on another site gets no answer.
		shadowOf(view).getWebViewClient().onPageStarted(view, shadowOf(view).getLastLoadedUrl(), null);
		WebAppObject page = (WebAppObject) shadowOf(view).getJavascriptInterface("android");
		page.openChannel("{\"gid\":\"1071\",\"gname\":\"幻林牧场\"}");
		// ChannelActivity is accepted where an AuthorActivity subtype is expected, so it shares
		// listState_mode and the grid.
		AuthorActivity channel = loaded(ChannelActivity.class, nextStarted());
		assertEquals("[幻林牧场]", texts(channel.getSupportActionBar().getCustomView()).toString());
		assertEquals("[幻林牧场 一周速通攻略, 小雨点, 幻林牧场 稀有种子获取, 老莫解说, 幻林牧场 节日活动速报, 老莫解说]",
				texts(grid(channel.getWindow().getDecorView())).toString());
	}
}
