/*
 * Drives the More tab inside TabActivity and checks that each info button replaces the scrolling
 * menu with its own full-page image. It also checks that the header back button or the Back key
 * brings the menu back, and that Back on the menu switches to the first tab. openMoreTab marks the
 * wizard as finished, builds TabActivity and stores it in the tab field, so it must run before
 * assertMenuShows or any check that reads the tab host. The rate test reads the view intent that
 * the click started from the shadow of that same TabActivity.
 */
package de.quavador.asthmalavista.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import de.quavador.asthmalavista.Host;
import de.quavador.asthmalavista.R;
import de.quavador.asthmalavista.persistence.WizardSharedPreferences;

/**
 * Native graphics mode makes decoded drawables carry real pixels, which the sameAs comparisons in
 * the page test rely on to tell one image from another.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MoreActivityTest {

	/**
	 * Index of the More tab in the tab host; assertMenuShows checks that the host stays on it, and
	 * Back from the menu is expected to move to index 0.
	 */
	private static final int MORE_TAB = 3;

	/** Each info button with the page image it must show. */
	private static final int[][] PAGES = { { R.id.buttonAsthmalavistaInformation, R.drawable.more_asthmalavista },
			{ R.id.buttonAsthmalavistaBedienhilfe, R.drawable.more_hilfe },
			{ R.id.buttonHowToPeakflow, R.drawable.more_anleitung_pf }, { R.id.buttonPeakflowBw, R.drawable.more_pfbw },
			{ R.id.buttonSymptoms, R.drawable.more_symptome }, { R.id.buttonSport, R.drawable.more_lebenma_sport },
			{ R.id.buttonWork, R.drawable.more_lebenma_arbeit }, { R.id.buttonProfession, R.drawable.more_berufe },
			{ R.id.buttonTermsOfUse, R.drawable.more_nutzungsbedingungen },
			{ R.id.buttonLegalDetails, R.drawable.more_impressum } };

	/**
	 * Set by every openMoreTab call, so a second call in one test replaces the TabActivity that
	 * later assertions read.
	 */
	private TabActivity tab;

	/** The app after the wizard: TabActivity, then the user taps the More tab. */
	private Activity openMoreTab() throws ClassNotFoundException {
		// The finished-wizard flag is set before TabActivity is built, so the tabs start in the
		// state they have after the wizard.
		WizardSharedPreferences.putIsFinalized(RuntimeEnvironment.getApplication(), true);
		tab = Robolectric.buildActivity(TabActivity.class).setup().get();
		tab.getTabHost().setCurrentTab(MORE_TAB);
		return Host.currentTab(tab);
	}

	private static Bitmap bitmapOf(Activity more, int drawable) {
		// Resolves the expected page drawable to its bitmap so the shown image can be compared
		// pixel for pixel; the cast requires a bitmap drawable.
		return ((BitmapDrawable) more.getResources().getDrawable(drawable)).getBitmap();
	}

	/**
	 * The menu state has four parts: the scroll view is present, the popup image is absent, the
	 * header back button is invisible and the host is still on the More tab.
	 */
	private void assertMenuShows(Activity more) {
		assertNotNull(more.findViewById(R.id.more_scroll_view));
		assertNull(more.findViewById(R.id.more_popup_image_content));
		assertEquals(View.INVISIBLE, more.findViewById(R.id.buttonLeft).getVisibility());
		assertEquals(MORE_TAB, tab.getTabHost().getCurrentTab());
	}

	@Test
	public void eachInfoPageShowsItsImageAndGoesBackToTheMenuThenBackGoesToTheDiary() throws Exception {
		Activity more = openMoreTab();
		assertMenuShows(more);
		for (int i = 0; i < PAGES.length; i++) {
			more.findViewById(PAGES[i][0]).performClick();

			ImageView image = (ImageView) more.findViewById(R.id.more_popup_image_content);
			Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
			assertTrue("page " + i, shown.sameAs(bitmapOf(more, PAGES[i][1])));
			// Also compares the page against the next page's image so that two buttons showing the
			// same picture would fail; the modulo wraps the last page, for example i = 9 compares
			// with page (9 + 1) % 10 = 0.
			assertFalse("page " + i, shown.sameAs(bitmapOf(more, PAGES[(i + 1) % PAGES.length][1])));
			assertNull(more.findViewById(R.id.more_scroll_view));
			Button back = (Button) more.findViewById(R.id.buttonLeft);
			assertEquals(View.VISIBLE, back.getVisibility());

			// Half of the pages are left with the header back button, half with Back.
			if (i % 2 == 0) {
				// Even indices (0, 2, 4, 6, 8) use the header button and odd ones use the Back
				// key, so both exits are covered across the ten pages.
				back.performClick();
			} else {
				more.onBackPressed();
			}
			assertMenuShows(more);
		}

		// Once every page has been closed, the menu is showing again, and Back there leaves the
		// More tab for tab 0.
		more.onBackPressed();
		assertEquals(0, tab.getTabHost().getCurrentTab());
	}

	@Test
	public void rateButtonOpensTheAppInTheMarket() throws Exception {
		Activity more = openMoreTab();
		more.findViewById(R.id.buttonEvaluation).performClick();

		// The started intent is read from the TabActivity's shadow, because the More activity runs
		// inside that tab host.
		Intent market = shadowOf(tab).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=de.quavador.asthmalavista", market.getDataString());
		// Starting the store intent must not leave the More menu.
		assertMenuShows(more);
	}

	@Test
	public void backOnTheMenuGoesToTheDiaryBeforeAnyTapAndAfterTheHeaderBackButton() throws Exception {
		// Back before any button has been tapped already leaves the menu.
		Activity more = openMoreTab();
		more.onBackPressed();
		assertEquals(0, tab.getTabHost().getCurrentTab());

		// A fresh TabActivity replaces the tab field, so the second half starts from the menu
		// again.
		more = openMoreTab();
		more.findViewById(R.id.buttonSymptoms).performClick();
		more.findViewById(R.id.buttonLeft).performClick();
		more.onBackPressed();
		assertEquals(0, tab.getTabHost().getCurrentTab());
	}
}
