/*
 * Serves as a base for interstitial ad helpers that run a caller's action at a point chosen by
 * getState(): before the ad, after showing it, on close, or on close or failure. show() stores the
 * action, and subclasses report ad events through onAdClosed and onAdFailed. runPendingAction
 * clears the action after running it, so one stored action runs at most once. Static fields hold
 * an audio broadcast receiver and the audio item it captures when playback pauses.
 */
package com.tordalin.StickerApp;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

public abstract class InterstitialHelperBase {
  static boolean waitingForPause;
  static LocalBroadcastManager localBroadcastManager = null;
  static AudioServiceReceiver audioReceiver = null;
  static AudioItem audioItem = null;
  static Context appContext = null;
  boolean ready = true;
  private Runnable pendingAction = null;

  /**
   * Nulls the receiver even when unregistering throws IllegalArgumentException, so a second call
   * does nothing; localBroadcastManager must be set whenever audioReceiver is.
   */
  static void unregisterAudioReceiver() {
    if (audioReceiver != null) {
      try {
        localBroadcastManager.unregisterReceiver(audioReceiver);
      } catch (IllegalArgumentException e) {
        Log.e("InterstitialHelperBase", "IllegalArgumentException calling unRegisterReceiver: " + e.getMessage());
        e.printStackTrace();
      }
      audioReceiver = null;
    }
  }

  protected abstract boolean isLoaded();

  protected abstract boolean isEnabled();

  protected abstract void load();

  /**
   * @param caller The Activity that is calling this method
   *
   * @return true if the ad was displayed, false otherwise.
   */
  protected abstract boolean display(final Activity caller);

  /**
   * Stores the action, then runs it now for BEFORE_AD, or when the ad will not show or the state
   * is AFTER_SHOW. The action runs, and finish is reported, at most once per call.
   */
  public final boolean show(Runnable pendingAction) {
    // Replaces any earlier action that has not yet run.
    this.pendingAction = pendingAction;
    if (getState() == ActionTiming.BEFORE_AD) {
      runPendingAction();
      AdLoader.onInterstitialFinished();
    }
    boolean show = shouldShow();
    // For BEFORE_AD the action has already run. Otherwise it runs now when the ad will not show,
    // or at once for AFTER_SHOW. The ON_CLOSE states wait for onAdClosed or onAdFailed; for
    // example, ON_CLOSE with shouldShow true runs nothing here.
    if (getState() != ActionTiming.BEFORE_AD && (!show || getState() == ActionTiming.AFTER_SHOW)) {
      runPendingAction();
      AdLoader.onInterstitialFinished();
    }
    return show;
  }

  protected abstract int getState();

  protected abstract boolean shouldShow();

  protected void onClosed() {
  }

  protected final void onAdClosed() {
    if ((getState() == ActionTiming.ON_CLOSE) || (getState() == ActionTiming.ON_CLOSE_OR_FAIL)) {
      runPendingAction();
    }
    // Finish is reported on close whatever the timing state.
    AdLoader.onInterstitialFinished();
  }

  protected final void onAdFailed() {
    if (getState() == ActionTiming.ON_CLOSE_OR_FAIL) {
      runPendingAction();
    }
    AdLoader.onInterstitialFinished();
  }

  private void runPendingAction() {
    if (pendingAction != null) {
      pendingAction.run();
      // Cleared after running so that later callbacks cannot repeat the action.
      pendingAction = null;
    }
  }

  public static class AudioServiceReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
      if (intent == null) {
        return;
      }
      String event = intent.getAction();

      if ("".equals(event)) {
        String stateName = intent.getStringExtra("");
        AudioService.PlaybackState state = AudioService.PlaybackState.valueOf(stateName);

        switch (state) {
          case Paused:
            // The paused item is captured only while a pause is awaited, and waiting then stops.
            if (InterstitialHelperBase.waitingForPause) {
              InterstitialHelperBase.audioItem = intent.getParcelableExtra("");
              InterstitialHelperBase.waitingForPause = false;
            }
            break;
          case Playing:
          case Preparing:
          case Stopped:
          default:
            break;
        }
      }
    }
  }

}
