/*
 * Exercises PrivetixWebActivity as opened from the first item of the main screen's sliding menu.
 * openForumFromMenu must run first in each test: it fills web and page, and the tests then call
 * the page's WebViewClient and WebChromeClient callbacks directly, since Robolectric's WebView
 * loads no content. The first test follows the loading, error and page views through those
 * callbacks, plus retry and a fullscreen custom view closed with Back. The second calls the page's
 * android object as a page script would and checks the Intents and APK download it produces, and
 * that it answers nothing once another site has started.
 */
package com.privetix.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;

import com.privetix.android.AppTestBase;
import com.privetix.android.R;
import com.privetix.android.service.DownloadFileService;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The web screen as the side menu opens it, and its page's android object. */
public class WebScreenTest extends AppTestBase {
	/**
	 * The URL the menu item loads; retry is expected to return here even after a different link
	 * failed.
	 */
	static final String FORUM = "http://m.videoapp.example/mobile/pages/forum.html";
	PrivetixWebActivity web;
	WebView page;

	void openForumFromMenu() {
		startApp();
		// The menu is opened before its list is tapped; the click passes a null view at position
		// 0.
		MainActivity_RadioTab.slidingMenu.toggle();
		((ListView) MainActivity_RadioTab.slidingMenu.findViewById(android.R.id.list)).performItemClick(null, 0, 0);
		web = start(PrivetixWebActivity.class, nextStarted());
		page = web.webView;
	}

	@Test
	public void pageLoadsFailsRetriesAndShowsFullscreenVideo() {
		openForumFromMenu();
		assertEquals(FORUM, shadowOf(page).getLastLoadedUrl());
		View loading = web.findViewById(R.id.network_loading), error = web.findViewById(R.id.network_load_error);
		WebViewClient client = shadowOf(page).getWebViewClient();
		// Started shows the loading view and hides the page; finished shows the page and hides the
		// loading view.
		client.onPageStarted(page, FORUM, null);
		assertTrue(loading.isShown() && !page.isShown());
		client.onPageFinished(page, FORUM);
		assertTrue(page.isShown() && !loading.isShown() && !error.isShown());
		// a link of the page fails to load
		page.loadUrl("http://m.videoapp.example/mobile/pages/guide.html");
		client.onPageStarted(page, "guide", null);
		// An error reported between start and finish outlasts the finish: the error view stays
		// shown and both page and loading view stay hidden.
		client.onReceivedError(page, -2, "net::ERR_FAILED", "guide");
		client.onPageFinished(page, "guide");
		assertTrue(error.isShown() && !page.isShown() && !loading.isShown());
		web.findViewById(R.id.btn_retry).performClick();
		// Retry reloads FORUM rather than the link that failed.
		assertEquals(FORUM, shadowOf(page).getLastLoadedUrl());

		View video = new View(web);
		boolean[] hidden = new boolean[1];
		// The callback flags when the activity dismisses the custom view.
		shadowOf(page).getWebChromeClient().onShowCustomView(video, () -> hidden[0] = true);
		// The custom view is added to webContainer and the page hidden; Back then removes it,
		// calls the callback and keeps the activity open instead of finishing it.
		assertSame(web.webContainer, video.getParent());
		assertFalse(page.isShown());
		web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertNull(video.getParent());
		assertTrue(page.isShown() && hidden[0] && !web.isFinishing());

		web.findViewById(R.id.ibtn_notice_board_cancle).performClick();
		// The notice board's close button hides the whole rl_notice_board.
		assertFalse(web.findViewById(R.id.rl_notice_board).isShown());
	}

	@Test
	public void pageCallsOpenChannelCardAndDownloadApk() {
		openForumFromMenu();
		WebViewClient client = shadowOf(page).getWebViewClient();
		// The object checks the started URL, so the page must count as started on the forum before
		// its calls do anything.
		client.onPageStarted(page, FORUM, null);
		WebAppObject android = (WebAppObject) shadowOf(page).getJavascriptInterface("android");
		android.openChannel("{\"gid\":\"1071\",\"gname\":\"疾风赛道\"}");
		Intent channel = nextStarted();
		assertEquals(ChannelActivity.class.getName(), channel.getComponent().getClassName());
		// gid becomes the gameId extra and gname the title extra.
		assertEquals("1071", channel.getStringExtra("gameId"));
		assertEquals("疾风赛道", channel.getStringExtra("title"));
		// openCard builds a card page URL from bid and opens it in another PrivetixWebActivity
		// under the baseUrl extra.
		android.openCard("{\"bid\":\"80003\"}");
		Intent card = nextStarted();
		assertEquals(PrivetixWebActivity.class.getName(), card.getComponent().getClassName());
		assertTrue(card.getStringExtra("baseUrl").contains("/mobile/home_action-card_bid-80003.html"));

		Application app = RuntimeEnvironment.getApplication();
		// Clears earlier recorded service starts so the next one read is the one downloadApk asked
		// for.
		shadowOf(app).clearStartedServices();
		android.downloadApk("{\"link\":\"http://dl.videoapp.example/files/app.apk\",\"fileName\":\"赛道.apk\"}");
		// downloadApk only asks for DownloadFileService; running it here fetches the link from the
		// stub server and starts an install Intent.
		Robolectric.buildService(DownloadFileService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
		Intent install = nextStarted();
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(install.getData().getPath());
		assertEquals("赛道.apk", apk.getName());
		// The saved file takes its name from fileName and the size of the stub server's file.
		assertEquals(new File("stubs/server/data/files/app.apk").length(), apk.length());

		// a link leads to another site: its page gets no answer
		client.onPageStarted(page, "http://www.example.com/", null);
		// With a page from another host started, the same call starts no activity.
		android.openChannel("{\"gid\":\"1071\",\"gname\":\"疾风赛道\"}");
		assertNull(shadowOf(app).getNextStartedActivity());
	}
}
