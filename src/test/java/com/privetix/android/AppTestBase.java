package com.privetix.android;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.privetix.android.activity.MainActivity_RadioTab;
import com.privetix.android.activity.PrivetixSplashActivity;
import com.privetix.android.net.HttpClient;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Runs the app under Robolectric against the server replacement (stubs/server) on a free local port. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected static int port;

	@BeforeClass
	public static void startServer() throws Exception {
		if (port == 0) {
			port = server.VideoSiteServer.start(0, new File("stubs/server/data"));
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", String.valueOf(port));
		}
	}

	/** A new HTTP client for each test, as a new process has: requests an earlier test left retrying don't hold its threads. */
	@Before
	public void newHttpClient() {
		setStatic(HttpClient.class, "client", null);
	}

	/** Lets the main looper and the clock run in 20 ms steps until the condition holds (10 s at most). */
	public static void waitFor(Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 10000;
		try {
			while (!condition.call()) {
				if (System.currentTimeMillis() > end)
					throw new AssertionError("timed out");
				ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
				Thread.sleep(20);
			}
			shadowOf(Looper.getMainLooper()).idle();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** The next activity the app starts, waited for. */
	public static Intent nextStarted() {
		final Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		return next[0];
	}

	public static <T extends Activity> T start(Class<T> activityClass, Intent intent) {
		return Robolectric.buildActivity(activityClass, intent).setup().get();
	}

	/** Starts the launcher activity as a user does and returns the main screen it opens. */
	public static MainActivity_RadioTab startApp() {
		start(PrivetixSplashActivity.class, null);
		Intent next = nextStarted();
		assertNotNull(next);
		return start(MainActivity_RadioTab.class, next);
	}

	/** Drags a finger from y0 to y1 over a view: down at the top of a pull-to-refresh view refreshes, up loads more. */
	public static void drag(View view, int y0, int y1) {
		long t = SystemClock.uptimeMillis();
		for (int[] e : new int[][] { { MotionEvent.ACTION_DOWN, y0 }, { MotionEvent.ACTION_MOVE, y1 }, { MotionEvent.ACTION_UP, y1 } })
			view.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 100, e[1], 0));
	}

	public static String lastToast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** The texts of the visible TextViews under a view, in order. */
	public static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		if (view instanceof TextView && view.isShown())
			texts.add(((TextView) view).getText().toString());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
		return texts;
	}

	/** The request threads of the app's HTTP client. */
	public static ThreadPoolExecutor requests() throws Exception {
		Field client = HttpClient.class.getDeclaredField("client");
		client.setAccessible(true);
		Field threadPool = AsyncHttpClient.class.getDeclaredField("threadPool");
		threadPool.setAccessible(true);
		return (ThreadPoolExecutor) threadPool.get(client.get(null));
	}

	public static void setStatic(Class<?> type, String name, Object value) {
		try {
			Field field = type.getDeclaredField(name);
			field.setAccessible(true);
			field.set(null, value);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
