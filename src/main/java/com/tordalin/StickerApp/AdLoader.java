package com.tordalin.StickerApp;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * Stand-in: the ad service is not rebuilt. Hands each ad container to its NoOp provider, which
 * leaves it empty, so no ad is ever loaded and nothing reaches the network.
 */
public final class AdLoader {
	private static final AdProviderBase contentAdProvider = new NoOpNativeAdProvider();
	private static final AdProviderBase paddedContentAdProvider = new NoOpAdProvider();
	private static final AdProviderBase bannerAdProvider = new NoOpBannerAdProvider();

	public static boolean showContentAd(Activity activity, LinearLayout layout) {
		return contentAdProvider.showAd(activity, layout, 0);
	}

	public static boolean loadContentAd(Activity activity, LinearLayout layout) {
		return paddedContentAdProvider.showAd(activity, layout, 0);
	}

	public static boolean loadBanner(Activity activity, LinearLayout layout, AdConfig.Placement placement) {
		return bannerAdProvider.showAd(activity, layout, placement.ordinal());
	}

	/**
	 * No ad service to tell that a screen was created.
	 */
	public static void onActivityCreated() {
	}

	/**
	 * No ad service to tell that an interstitial is over.
	 */
	public static void onInterstitialFinished() {
	}

	private AdLoader() {
	}
}
