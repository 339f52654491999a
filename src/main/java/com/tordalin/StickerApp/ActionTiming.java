/*
 * Integer constants, 0 to 3, name when an interstitial helper runs its action; the private
 * constructor keeps the class from being instantiated.
 */
package com.tordalin.StickerApp;

/**
 * When an interstitial helper runs the action it was handed: before the ad, right after showing
 * it, when it closes, or when it closes or fails to show.
 */
public final class ActionTiming {
	public static final int BEFORE_AD = 0;
	public static final int AFTER_SHOW = 1;
	public static final int ON_CLOSE = 2;
	public static final int ON_CLOSE_OR_FAIL = 3;

	private ActionTiming() {
	}
}
