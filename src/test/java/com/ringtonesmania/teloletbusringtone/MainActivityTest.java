/*
 * Robolectric tests for the main list, plus the helpers that LaunchApp and SetAsTest reuse.
 * startApp launches the app as its launcher would and then polls through waitFor until the list is
 * full. row builds a fresh row view for any position, so tests can read titles and press buttons
 * on rows that are not on screen.
 */
package com.ringtonesmania.teloletbusringtone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.miritro.javafile.RingtoneDetails;
import com.miritro.javathread.LoadRingtonThread;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/** Starts the activity that the launcher intent names, and waits until its list is loaded. */
	static Activity startApp() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// Taking the launcher intent from the package manager starts whichever activity the
		// manifest declares as the launcher.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// setup() drives the activity through create, start and resume.
		Activity activity = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
				.setup().get();
		// The check needs 20 entries and a hidden latest dialog; it relies on loading having shown
		// a dialog, because getLatestDialog gives null when no dialog was shown.
		waitFor(() -> list(activity).getCount() == 20 && !ShadowDialog.getLatestDialog().isShowing());
		return activity;
	}

	/** Runs the main looper until the condition holds, while worker threads run meanwhile. */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Polls at most 1000 times, 10 ms apart, for about 10 s in all; the sleep gives other
		// threads time, and idle runs the callbacks they posted to the main thread.
		for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Checks once more after the loop, so a timeout fails the test.
		assertTrue(done.getAsBoolean());
	}

	static ListView list(Activity activity) {
		return activity.findViewById(R.id.main_grid_view);
	}

	static View row(Activity activity, int position) {
		ListView list = list(activity);
		// A null convertView makes the adapter inflate a new row bound to this position.
		return list.getAdapter().getView(position, null, list);
	}

	@Test
	public void listShowsTheTwentyTitlesInLoadOrder() throws Exception {
		Activity activity = startApp();
		List<String> expected = new ArrayList<String>();
		// The expected titles come from a fresh loader's own list, so the test follows whatever
		// order it defines.
		for (RingtoneDetails details : new LoadRingtonThread(activity).getRingtoneDetails()) {
			expected.add(details.getTitle());
		}
		List<String> shown = new ArrayList<String>();
		for (int i = 0; i < 20; i++) {
			shown.add(((TextView) row(activity, i).findViewById(R.id.ringtone_title)).getText().toString());
		}
		assertEquals(expected, shown);
	}

	@Test
	public void playStartsThatRowsToneAndReleasesItWhenDone() throws Exception {
		// Every source reports a duration of 1000 ms and a preparation delay of 0, so players
		// created from it can start and complete.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		List<MediaPlayer> players = new ArrayList<MediaPlayer>();
		// Records each MediaPlayer that MediaPlayer.create makes, so the test can count and
		// inspect them.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		Activity activity = startApp();
		// Position 2 is the third entry, which is why ringtone_3 is expected below.
		row(activity, 2).findViewById(R.id.btn_play1).performClick();
		assertEquals(1, players.size());
		ShadowMediaPlayer player = shadowOf(players.get(0));
		assertEquals(R.raw.ringtone_3, player.getSourceResId());
		assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
		// Idling for 2 s runs past the 1000 ms duration, so completion fires and the completion
		// listener's release moves the player to END.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(ShadowMediaPlayer.State.END, player.getState());
	}
}
