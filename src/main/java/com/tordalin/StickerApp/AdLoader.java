/*
 * Three static providers, fixed when the class loads, each serve one kind of container.
 * showContentAd and loadContentAd both pass slot 0, but to different providers. loadBanner passes
 * the placement's ordinal, so CONTENT gives slot 0. The two lifecycle hooks have empty bodies, so
 * calling them at any time changes nothing.
 */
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

	public static void showContentAd(Activity activity, LinearLayout layout) {
		contentAdProvider.showAd(activity, layout, 0);
	}

	public static void loadContentAd(Activity activity, LinearLayout layout) {
		paddedContentAdProvider.showAd(activity, layout, 0);
	}

	public static void loadBanner(Activity activity, LinearLayout layout, AdConfig.Placement placement) {
		bannerAdProvider.showAd(activity, layout, placement.ordinal());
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
