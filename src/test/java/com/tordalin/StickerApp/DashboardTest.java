/*
 * Robolectric tests that start the real launcher through AppStart.startLauncher and check the
 * dashboard's Up state, cells, share action and menu. On the gallery screens they check directly
 * when OptionsMenuHandler finishes an activity. Results are read from Robolectric's shadow
 * records, such as the next started intent, so no activity is really started.
 */
package com.tordalin.StickerApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

	@Test
	public void launcherListsTheGalleryAndATapOpensIt() throws Exception {
		final DashboardActivity dashboard = (DashboardActivity) AppStart.startLauncher();
		final int displayOptions = dashboard.getSupportActionBar().getDisplayOptions();
		// Masking with DISPLAY_HOME_AS_UP gives 0 only when the Up flag is off, as the launcher's
		// shouldHideHomeButton asks.
		assertEquals(0, displayOptions & android.support.v7.app.ActionBar.DISPLAY_HOME_AS_UP);

		final RecyclerView recycler = (RecyclerView) dashboard.findViewById(R.id.recycler);
		assertTrue(recycler instanceof DetachingRecyclerView);
		assertTrue(recycler.getLayoutManager() instanceof ColumnGridLayoutManager);
		assertTrue(recycler.getItemDecorationAt(0) instanceof DividerItemDecoration);
		// One child means the launcher's class list yields a single laid-out cell.
		assertEquals(1, recycler.getChildCount());
		final TextView cell = (TextView) recycler.getChildAt(0).findViewById(android.R.id.text1);
		// The cell shows the listed activity's label, "Stickers".
		assertEquals("Stickers", cell.getText().toString());

		// The click goes through ActivityLauncher and the interstitial helper; the recorded start
		// shows that the start action ran.
		recycler.getChildAt(0).performClick();
		assertEquals(Gallery196682.class.getName(),
				shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void shareSharesTheStoreLinkAndTheMenuOffersTheOtherScreens() throws Exception {
		final DashboardActivity dashboard = (DashboardActivity) AppStart.startLauncher();
		final ShadowActivity shadow = shadowOf(dashboard);
		final Menu menu = shadow.getOptionsMenu();
		assertNotNull(menu.findItem(R.id.share));

		assertTrue(shadow.clickMenuItem(R.id.share));
		final Intent chooser = shadow.getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// "Share using" is the text of R.string.share_using, the chooser title that AdConfig
		// passes.
		assertEquals("Share using", chooser.getStringExtra(Intent.EXTRA_TITLE));
		final Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		// The link ends in this app's package name, as createShareIntent builds it.
		assertEquals("https://play.google.com/store/apps/details?id=com.tordalin.StickerApp",
				share.getStringExtra(Intent.EXTRA_TEXT));

		// The gallery entry, under its label: it starts the gallery and the dashboard stays open.
		assertEquals(2, menu.size());
		assertEquals("Stickers", menu.getItem(1).getTitle().toString());
		dashboard.onOptionsItemSelected(menu.getItem(1));
		assertEquals(Gallery196682.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
		// Dashboard's keepOpenOnBack returns true, so handling the entry does not finish it.
		assertFalse(dashboard.isFinishing());
	}

	@Test
	public void optionsMenuHandlerFinishesUnlessKeptOpenAndOnUp() {
		final Gallery196682 gallery = Robolectric.buildActivity(Gallery196682.class).setup().get();
		final RoboMenuItem entry = new RoboMenuItem();
		entry.setIntent(new Intent(gallery, Dashboard.class));
		// The gallery is not kept open, so the handler launches the dashboard and then finishes
		// the gallery.
		assertTrue(OptionsMenuHandler.handleOptionsItem(gallery, entry));
		assertEquals(Dashboard.class.getName(), shadowOf(gallery).getNextStartedActivity().getComponent().getClassName());
		assertTrue(gallery.isFinishing());

		final Gallery196682_Content pager = Robolectric.buildActivity(Gallery196682_Content.class).setup().get();
		// An item that is neither Up nor carries an intent, here with the id R.id.captions + 1, is
		// not handled: false comes back and the activity keeps running.
		assertFalse(OptionsMenuHandler.handleOptionsItem(pager, new RoboMenuItem(R.id.captions + 1)));
		assertTrue(OptionsMenuHandler.handleOptionsItem(pager, new RoboMenuItem(android.R.id.home)));
		assertTrue(pager.isFinishing());
		// Up finishes the activity without starting anything, so no started intent is recorded.
		assertNull(shadowOf(pager).getNextStartedActivity());
	}
}
