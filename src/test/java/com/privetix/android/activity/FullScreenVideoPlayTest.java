/*
 * Plays videos in the full-screen player on Robolectric's fake media player. The play helper
 * selects a tab and a video on the main screen, registers a length and timing for the URL the app
 * asks for, starts the player activity and creates its surface by hand, then waits for playback.
 * The tests then check the control bar and captions over time, pausing, seeking, the two-step
 * back, buffering, completion and errors.
 */
package com.privetix.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.widget.GridView;
import android.widget.RadioGroup;

import com.privetix.android.AppTestBase;
import com.privetix.android.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

/** The full-screen player, opened from a video grid of the main screen, on Robolectric's media player. */
public class FullScreenVideoPlayTest extends AppTestBase {

	/** Taps the video of the tab's grid, plays what the app asked for as the given media, and waits until it plays. */
	static FullScreenVideoPlayActivity play(MainActivity_RadioTab main, int tab, final int video, MediaInfo media) {
		((RadioGroup) main.findViewById(R.id.rg_nav_content)).check(tab);
		final GridView grid = VideoListTest.tabGrid(tab);
		// Waits until the adapter holds the requested position, then scrolls it into view, because
		// only visible positions have child views to click.
		waitFor(() -> grid.getCount() > video);
		grid.setSelection(video);
		waitFor(() -> grid.getLastVisiblePosition() >= video);
		// Child views are counted from the first visible position, so adapter position 4 with
		// position 2 first visible is child 2.
		grid.getChildAt(video - grid.getFirstVisiblePosition()).performClick();
		Intent intent = nextStarted();
		// The fake player plays only media that was registered for its data source, so the info is
		// keyed by the flv extra the app will open, before the player activity starts.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(intent.getStringExtra("flv")), media);
		final FullScreenVideoPlayActivity player = start(FullScreenVideoPlayActivity.class, intent);
		// The fake surface holder creates no surface by itself, so every registered callback gets
		// surfaceCreated here, as a real surface would trigger on appearing.
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(player.surfaceView).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks())
			callback.surfaceCreated(holder);
		// The loading indicator is expected right after the surface appears, while the media's
		// preparation delay is still running.
		assertTrue(player.findViewById(R.id.pb_loading_full_screen).isShown());
		waitFor(() -> player.player.playerState == 3);
		return player;
	}

	static String texts(FullScreenVideoPlayActivity player) {
		// Returns the list's string form, such as [a, b], so callers can match it with startsWith
		// and regular expressions.
		return texts(player.fullScreenLayout).toString();
	}

	/** Video 2017 of the 新闻 tab, with captions at 2 s (for 2 s), 5 s and 9 s. */
	@Test
	public void playsWithControlsSubtitlesAndBackTwice() {
		// Tab 5 is 新闻 and 4 is the grid position; MediaInfo(12000, 400) gives a 12 s video that is
		// prepared after 400 ms.
		final FullScreenVideoPlayActivity p = play(startApp(), 5, 4, new MediaInfo(12000, 400));
		assertEquals(State.STARTED, shadowOf(p.player).getState());
		assertTrue(texts(p).startsWith("[烈风剑士 vs 影刃 PK 对决, 两位高手的巅峰对决。, 高清, "));
		waitFor(() -> p.captionView.isShown());
		assertEquals("[左边是烈风剑士]", texts(p));
		// The first caption starts at 2 s and lasts 2 s, so once it hides the position is at least
		// 4000 ms.
		waitFor(() -> !p.captionView.isShown());
		assertTrue(p.player.getCurrentPosition() >= 4000);
		waitFor(() -> p.seekBar.getProgress() >= 333);
		p.surfaceView.performClick();
		// Tapping the surface brings the controls back. The current time is a single-digit second,
		// and the total reads 00:00:12 from the 12000 ms length.
		assertTrue(texts(p), texts(p).matches("\\[烈风剑士 vs 影刃 PK 对决, 两位高手的巅峰对决。, 高清, 00:00:0\\d, 00:00:12]"));
		p.findViewById(R.id.iv_contralbar_pause_full_screen).performClick();
		assertEquals(State.PAUSED, shadowOf(p.player).getState());
		assertTrue(p.findViewById(R.id.iv_central_play_full_screen).isShown());
		p.findViewById(R.id.iv_central_play_full_screen).performClick();
		assertEquals(State.STARTED, shadowOf(p.player).getState());
		// Setting the progress and calling onStopTrackingTouch by hand stands for a drag the user
		// releases. Playback is then expected at 9 s or later, showing the last caption.
		p.seekBar.setProgress(750);
		shadowOf(p.seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(p.seekBar);
		waitFor(() -> p.player.getCurrentPosition() >= 9000 && p.captionView.getText().toString().equals("决胜一击！"));

		// The first back only shows the press-again toast. The second sets result 100, puts the
		// position in the intent and leaves the player paused.
		p.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出播放", lastToast());
		assertFalse(p.isFinishing());
		p.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(100, shadowOf(p).getResultCode());
		assertTrue(shadowOf(p).getResultIntent().getIntExtra("currentPosition", 0) >= 9000);
		assertEquals(State.PAUSED, shadowOf(p.player).getState());
	}

	@Test
	public void bufferingCompletionAndErrorsAreShown() {
		MainActivity_RadioTab main = startApp();
		// A 1.5 s video prepared after 100 ms, with buffering from 300 ms to 800 ms. The loading
		// indicator must appear and hide within that span; after the end come the completion toast
		// and the central play button.
		MediaInfo media = new MediaInfo(1500, 100);
		media.scheduleInfoAtOffset(300, MediaPlayer.MEDIA_INFO_BUFFERING_START, 0);
		media.scheduleInfoAtOffset(800, MediaPlayer.MEDIA_INFO_BUFFERING_END, 0);
		final FullScreenVideoPlayActivity p = play(main, 0, 0, media);
		waitFor(() -> p.findViewById(R.id.pb_loading_full_screen).isShown());
		waitFor(() -> !p.findViewById(R.id.pb_loading_full_screen).isShown());
		waitFor(() -> p.player.playerState == 4);
		assertEquals("播放完毕", lastToast());
		assertTrue(p.findViewById(R.id.iv_central_play_full_screen).isShown());

		media = new MediaInfo(5000, 100);
		// The second video fails at 500 ms with MEDIA_ERROR_SERVER_DIED, whose value 100 is the
		// number shown in the error toast.
		media.scheduleErrorAtOffset(500, MediaPlayer.MEDIA_ERROR_SERVER_DIED, 0);
		play(main, 0, 1, media);
		waitFor(() -> "视频播放出错(100)".equals(lastToast()));
	}
}
