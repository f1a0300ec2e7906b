/*
 * Covers the app's update offer and DownloadManager downloads, with their notification dialog and
 * network retry, against the stub server reached through the http.proxyPort system property. reset
 * runs before each test: it drops the DownloadManager singleton, empties the static task maps and
 * retry timer in PrivetixApplication, and sets free space on external storage, so no download
 * carries over. Several tests send AsyncTask work to held instead of a thread, so downloads run
 * only when runHeld is called. This lets a test pause, change the proxy port or remove the network
 * between starting a download and running it.
 */
package com.privetix.android.apkdownload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.sun.net.httpserver.HttpServer;
import com.privetix.android.AppTestBase;
import com.privetix.android.R;
import com.privetix.android.base.PrivetixApplication;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/** The update check and the APK downloads, with their notification dialog and network retry. */
public class DownloadTest extends AppTestBase {
	static final String APK = "http://dl.videoapp.example/files/app.apk";
	/**
	 * Receives the tasks of the overridden AsyncTask executor; runHeld drains it in order.
	 */
	final List<Runnable> held = new ArrayList<>();
	Context app;
	DownloadManager downloads;

	@Before
	public void reset() {
		// The singleton field is nulled by reflection so getInstance below builds a new manager
		// for this test's context.
		setStatic(DownloadManager.class, "instance", null);
		PrivetixApplication.downloadingTasks.clear();
		PrivetixApplication.downloadTasks.clear();
		PrivetixApplication.retryTimer = null;
		// External storage gets 1000 blocks, all free and available, for any free-space query in
		// this test.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
		app = RuntimeEnvironment.getApplication();
		downloads = DownloadManager.getInstance(app);
	}

	/** Runs the download tasks held back so far, then their results on the main looper. */
	void runHeld() {
		// Checking isEmpty on each pass also runs tasks added to held while it is being drained.
		while (!held.isEmpty())
			held.remove(0).run();
		// waitFor(() -> true) is used here only to let results posted to the main looper run.
		waitFor(() -> true);
	}

	static byte[] serverApk() throws Exception {
		// The file the stub server serves for the APK URL; downloaded bytes are compared with it.
		return Files.readAllBytes(Paths.get("stubs/server/data/files/app.apk"));
	}

	@Test
	public void newerVersionIsOfferedDownloadedAndInstalled() throws Exception {
		startApp();
		// The offer dialog appears only after the version check answers, so the test waits for it.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("发现新版本 1.1，是否下载？", shadowOf(offer).getMessage().toString());
		// Accepting downloads the APK, shows a completion toast and starts an install Intent for
		// the package-archive type pointing at the saved file.
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent install = nextStarted();
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertArrayEquals(serverApk(), Files.readAllBytes(Paths.get(install.getData().getPath())));
		assertEquals("com.privetix.android_1.1下载完成！", lastToast());
		assertTrue(downloads.isCompleted(APK));
		// the same offer accepted again downloads the whole APK again
		int toasts = ShadowToast.shownToastCount();
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> ShadowToast.shownToastCount() > toasts);
		assertEquals("com.privetix.android_1.1下载完成！", lastToast());
		assertArrayEquals(serverApk(), Files.readAllBytes(Paths.get(nextStarted().getData().getPath())));
	}

	@Test
	public void sameVersionIsNotOffered() throws Exception {
		// With versionCode 2 installed, the offer is expected not to appear.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
		startApp();
		ThreadPoolExecutor requests = requests();
		// Waiting until no request is active ensures a missing dialog is not just a late answer.
		waitFor(() -> requests.getActiveCount() == 0);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	/** Taps the download notification. */
	DownloadDialogActivity openDialog() throws Exception {
		// Sending the first notification's contentIntent makes the app start
		// DownloadDialogActivity, which the test then starts from that recorded Intent.
		shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0).contentIntent.send();
		return start(DownloadDialogActivity.class, nextStarted());
	}

	@Test
	public void notificationDialogPausesContinuesFromDiskAndCancels() throws Exception {
		ShadowPausedAsyncTask.overrideExecutor(held::add);
		downloads.start(new DownloadInfo(APK, "我的下载"));
		// Paused before any held task ran; first > 0 later shows the task still wrote part of the
		// file before stopping.
		downloads.pause(APK);
		runHeld();
		File file = new File(PrivetixApplication.downloadDir + "我的下载.apk");
		long first = file.length();
		DownloadDialogActivity dialog = openDialog();
		// A paused download's dialog shows its title with continue and cancel labels.
		assertEquals(Arrays.asList("我的下载", "继续", "取消"), texts(dialog.findViewById(android.R.id.content)));
		dialog.pauseButton.performClick();
		dialog = openDialog();
		assertEquals("暂停", dialog.pauseButton.getText().toString());
		// First click continued the download; the reopened dialog shows the pause label, and this
		// click pauses again before the held task runs.
		dialog.pauseButton.performClick();
		runHeld();
		assertTrue(first > 0 && file.length() > first);
		// The file matching a prefix of the server APK shows the continued download appended to
		// the bytes already on disk.
		assertArrayEquals(Arrays.copyOf(serverApk(), (int) file.length()), Files.readAllBytes(file.toPath()));
		assertEquals("APK_DOWNLOAD_PAUSE", downloads.getDownload(APK).getState());
		openDialog().findViewById(R.id.btn_cancel).performClick();
		// Cancel removes the download entry, the partial file and the notification.
		assertNull(downloads.getDownload(APK));
		assertFalse(file.exists());
		assertTrue(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().isEmpty());
	}

	@Test
	public void downloadOfUnknownLengthIsKept() throws Exception {
		HttpServer chunked = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		byte[] apk = serverApk();
		chunked.createContext("/", x -> {
			// With length 0 the JDK HttpServer sends a chunked body, so the response carries no
			// Content-Length.
			x.sendResponseHeaders(200, 0);
			x.getResponseBody().write(apk);
			x.close();
		});
		chunked.start();
		String port = System.getProperty("http.proxyPort");
		// Requests go through the proxy port property, so pointing it here routes the APK URL to
		// this server.
		System.setProperty("http.proxyPort", String.valueOf(chunked.getAddress().getPort()));
		try {
			ShadowPausedAsyncTask.overrideExecutor(held::add);
			downloads.start(new DownloadInfo(APK, "分块下载"));
			runHeld();
		} finally {
			System.setProperty("http.proxyPort", port);
			chunked.stop(0);
		}
		// A body of unknown length still completes, with toast and full bytes.
		assertEquals("分块下载下载完成！", lastToast());
		assertArrayEquals(apk, Files.readAllBytes(Paths.get(nextStarted().getData().getPath())));
	}

	@Test
	public void networkErrorPausesAndRetryResumesWhenNetworkIsBack() throws Exception {
		ShadowPausedAsyncTask.overrideExecutor(held::add);
		downloads.start(new DownloadInfo(APK, "断网下载"));
		// Built from the task start registered in downloadingTasks, before that task runs.
		RetryTimerTask retry = new RetryTimerTask((DownloadTask) PrivetixApplication.downloadingTasks.get(APK));
		String port = System.getProperty("http.proxyPort");
		// The socket is closed again once the block ends, so its port has nothing listening and
		// the download's connection fails.
		try (ServerSocket gone = new ServerSocket(0)) {
			System.setProperty("http.proxyPort", String.valueOf(gone.getLocalPort()));
		}
		try {
			runHeld();
		} finally {
			System.setProperty("http.proxyPort", port);
		}
		assertEquals("网络异常，下载任务暂停！", lastToast());
		// The connection failure shows the network toast and leaves the download paused, not
		// removed.
		assertEquals("APK_DOWNLOAD_PAUSE", downloads.getDownload(APK).getState());
		// the retry task runs here rather than every 10 s
		PrivetixApplication.retryTimer.cancel();
		// A fresh Timer takes the place of the one the pause started, so nothing fires on its own
		// while the test calls run directly.
		PrivetixApplication.retryTimer = new Timer();
		ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(network).setActiveNetworkInfo(null);
		retry.run();
		// With no active network, run queues no new download task.
		assertTrue(held.isEmpty());
		shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		retry.run();
		// With Wi-Fi connected, run queues the download again and clears retryTimer; runHeld then
		// finishes it.
		assertNull(PrivetixApplication.retryTimer);
		runHeld();
		assertArrayEquals(serverApk(), Files.readAllBytes(Paths.get(nextStarted().getData().getPath())));
	}
}
