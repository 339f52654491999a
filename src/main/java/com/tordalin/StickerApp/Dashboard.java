/*
 * Answers the DashboardActivity hooks with constants and reads its screen list from a resource.
 * The promo check goes through one static PromoHelper, whose isEnabled always returns false.
 */
package com.tordalin.StickerApp;

/**
 * The app's launcher: the dashboard of the screens in activity_000_classes. It is the root, so it
 * shows no Up button, and it stays open beneath the screens it opens.
 */
public class Dashboard extends DashboardActivity {
	private static PromoHelper promoHelper = new PromoHelper();

	@Override
	protected boolean shouldHideHomeButton() {
		return true;
	}

	@Override
	protected boolean shouldShowContentAd() {
		return true;
	}

	@Override
	public String[] getActivityClassNames() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected boolean keepOpenOnBack() {
		return true;
	}

	@Override
	protected String getActivityTitle() {
		return getString(R.string.app_name);
	}

	@Override
	protected boolean isPromoEnabled() {
		// "none" is passed as the promo type; the result is false whatever the type.
		return promoHelper.isEnabled(this, "none");
	}
}
