/*
 * Checks when InterstitialHelperBase runs the action passed to show, for each ActionTiming and
 * with or without an ad, and how its static audio receiver handles paused-playback broadcasts. The
 * Helper subclass answers every ad question with one flag, so only the timing state and the close
 * and failure callbacks steer the result. The audio test sets the base class's static fields by
 * hand and reads them back after each broadcast.
 */
package com.tordalin.StickerApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InterstitialHelperBaseTest {

	private static final class Helper extends InterstitialHelperBase {
		private final int state;
		private final boolean showsAd;

		Helper(int state, boolean showsAd) {
			this.state = state;
			this.showsAd = showsAd;
		}

		@Override
		protected boolean isLoaded() {
			return showsAd;
		}

		@Override
		protected boolean isEnabled() {
			return showsAd;
		}

		@Override
		protected void load() {
		}

		@Override
		protected boolean display(Activity caller) {
			return showsAd;
		}

		@Override
		protected int getState() {
			return state;
		}

		@Override
		protected boolean shouldShow() {
			return showsAd;
		}
	}

	/**
	 * Runs of the action after show, then after a close, then after a failure.
	 */
	private static String runs(int state, boolean showsAd) {
		final int[] count = new int[1];
		final Helper helper = new Helper(state, showsAd);
		final Runnable action = new Runnable() {
			@Override
			public void run() {
				count[0]++;
			}
		};
		// Each digit is the run count after one step, with -1 when show's return differs from
		// showsAd; for example "011" means nothing ran at show, one run on close, and the later
		// failure added none.
		String runs = "" + (helper.show(action) == showsAd ? count[0] : -1);
		helper.onAdClosed();
		runs += count[0];
		helper.onAdFailed();
		return runs + count[0];
	}

	@Test
	public void showRunsThePendingActionOnceAtItsTiming() {
		// No ad to show: the action runs at once whatever the timing.
		for (int state : new int[]{ActionTiming.BEFORE_AD, ActionTiming.AFTER_SHOW, ActionTiming.ON_CLOSE,
				ActionTiming.ON_CLOSE_OR_FAIL}) {
			assertEquals("111", runs(state, false));
		}
		assertEquals("111", runs(ActionTiming.BEFORE_AD, true));
		assertEquals("111", runs(ActionTiming.AFTER_SHOW, true));
		// With an ad and a close timing, the action waits for onAdClosed, and a failure after the
		// close does not run it a second time.
		assertEquals("011", runs(ActionTiming.ON_CLOSE, true));
		assertEquals("011", runs(ActionTiming.ON_CLOSE_OR_FAIL, true));

		final Helper failing = new Helper(ActionTiming.ON_CLOSE_OR_FAIL, true);
		final boolean[] ran = new boolean[1];
		failing.show(new Runnable() {
			@Override
			public void run() {
				ran[0] = true;
			}
		});
		// Here the failure comes without any close, which ON_CLOSE_OR_FAIL also accepts as its
		// moment to run.
		failing.onAdFailed();
		assertTrue(ran[0]);
	}

	@Test
	public void audioReceiverTakesTheFirstPauseAndIsUnregistered() {
		final Context context = RuntimeEnvironment.getApplication();
		final InterstitialHelperBase.AudioServiceReceiver receiver = new InterstitialHelperBase.AudioServiceReceiver();
		InterstitialHelperBase.waitingForPause = true;
		// A null intent is ignored, so waitingForPause stays set.
		receiver.onReceive(context, null);
		assertTrue(InterstitialHelperBase.waitingForPause);

		final LocalBroadcastManager manager = LocalBroadcastManager.getInstance(context);
		InterstitialHelperBase.localBroadcastManager = manager;
		InterstitialHelperBase.audioReceiver = receiver;
		// The filter's action equals the broadcast's, so sendBroadcastSync delivers to this
		// receiver at once, on the calling thread.
		manager.registerReceiver(receiver, new IntentFilter(""));
		final Intent paused = new Intent("").putExtra("", AudioService.PlaybackState.Paused.name());
		manager.sendBroadcastSync(paused);
		assertFalse(InterstitialHelperBase.waitingForPause);

		final AudioItem item = new AudioItem();
		InterstitialHelperBase.audioItem = item;
		manager.sendBroadcastSync(paused);
		// A second pause leaves audioItem untouched: only the first pause while waiting is taken.
		assertSame(item, InterstitialHelperBase.audioItem);

		InterstitialHelperBase.unregisterAudioReceiver();
		assertNull(InterstitialHelperBase.audioReceiver);
		InterstitialHelperBase.waitingForPause = true;
		manager.sendBroadcastSync(paused);
		// After unregistering, the same broadcast no longer reaches the receiver, so the flag set
		// just before survives.
		assertTrue(InterstitialHelperBase.waitingForPause);
	}
}
