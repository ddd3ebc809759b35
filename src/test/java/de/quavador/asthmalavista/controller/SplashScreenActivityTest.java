/*
 * Checks that the splash screen starts the wizard until the wizard is marked finished and starts
 * TabActivity afterwards, and that a tab label keeps its dimension-resource size on an hdpi
 * screen.
 */
package de.quavador.asthmalavista.controller;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import de.quavador.asthmalavista.R;
import de.quavador.asthmalavista.persistence.WizardSharedPreferences;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {

	private Intent launch() {
		SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
		// Advances the main looper clock by 200 ms so that the start the splash screen has posted
		// with a delay runs before the started intent is read.
		ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
		return shadowOf(splash).getNextStartedActivity();
	}

	@Test
	public void firstRunOpensWizardThenTabsOnceFinished() {
		assertEquals(WizardActivity.class.getName(), launch().getComponent().getClassName());

		// Each launch builds a new splash activity, so the second one reads the flag set here.
		WizardSharedPreferences.putIsFinalized(RuntimeEnvironment.getApplication(), true);
		assertEquals(TabActivity.class.getName(), launch().getComponent().getClassName());
	}

	/** A tab's label is drawn at text_sehr_klein, also on a screen denser than the baseline. */
	@Test
	@Config(qualifiers = "hdpi")
	public void tabLabelsKeepTheirSizeOnADenseScreen() {
		TabActivity tabs = Robolectric.buildActivity(TabActivity.class).setup().get();
		// The diary tab's indicator view is taken from its tab spec; child 1 is read as the
		// label's TextView.
		ViewGroup label = (ViewGroup) shadowOf(shadowOf(tabs.getTabHost()).getSpecByTag("diary")).getIndicatorAsView();
		// getDimension already scales by density, so equal values mean the label text was not
		// scaled a second time; 0.01 is the tolerance.
		assertEquals(tabs.getResources().getDimension(R.dimen.text_sehr_klein),
				((TextView) label.getChildAt(1)).getTextSize(), 0.01f);
	}
}
