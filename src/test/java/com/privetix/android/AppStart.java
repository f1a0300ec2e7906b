/*
 * Walks the app from the splash screen to the main screen, waits for the first tab's grid to fill,
 * and prints the tabs and grid texts. It then draws the main window into a bitmap and saves it as
 * a PNG. Native graphics mode makes Robolectric render real pixels, which the saved image depends
 * on.
 */
package com.privetix.android;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.RadioGroup;

import com.handmark.pulltorefresh.library.PullToRefreshStaggeredGridView;
import com.privetix.android.activity.MainActivity_RadioTab;
import com.privetix.android.activity.PrivetixSplashActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start, as its users start it: the launcher activity under Robolectric, with the
 * server replacement on a free port. Prints what the main screen shows and writes
 * target/main-screen.png. Run it with: mvn -q test -Dtest=AppStart
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTestBase {

	@Test
	public void start() throws Exception {
		System.out.println("server replacement on 127.0.0.1:" + port);
		// The splash is started with no intent, the way the launcher starts it; nextStarted then
		// waits for the activity the splash launches once loading is done.
		PrivetixSplashActivity splash = start(PrivetixSplashActivity.class, null);
		System.out.println("splash shown: " + splash.getTitle() + ", loading the app data");
		// Main is built from the exact intent the splash fired, so it receives whatever extras the
		// splash passed.
		final MainActivity_RadioTab main = start(MainActivity_RadioTab.class, nextStarted());
		RadioGroup tabs = (RadioGroup) main.findViewById(R.id.rg_nav_content);
		System.out.println("tabs: " + texts(tabs));
		// The grid inside the pull-to-refresh view of the first fragment in fragmentList.
		final GridView grid = ((PullToRefreshStaggeredGridView) ((Fragment) MainActivity_RadioTab.fragmentList.get(0)).getView()
				.findViewById(R.id.ptr_staggereGridView_base)).getRefreshableView();
		// Items appear only after the local server has answered, so this polls with the main
		// looper running; waitFor gives up after 10 s.
		waitFor(() -> grid.getAdapter().getCount() > 0);
		System.out.println("first tab: " + texts(grid));
		View root = main.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size; createBitmap throws if the width or
		// height is 0.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The relative path resolves against the working directory, which is the project root when
		// the test is run by mvn.
		File png = new File("target/main-screen.png");
		FileOutputStream out = new FileOutputStream(png);
		// PNG is lossless, so the quality value of 100 is ignored.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("screenshot: " + png.getAbsolutePath());
	}
}
