package de.quavador.asthmalavista.controller;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import de.quavador.asthmalavista.persistence.WizardSharedPreferences;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {

	private Intent launch() {
		SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
		ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
		return shadowOf(splash).getNextStartedActivity();
	}

	@Test
	public void firstRunOpensWizardThenTabsOnceFinished() {
		assertEquals(WizardActivity.class.getName(), launch().getComponent().getClassName());

		WizardSharedPreferences.putIsFinalized(RuntimeEnvironment.getApplication(), true);
		assertEquals(TabActivity.class.getName(), launch().getComponent().getClassName());
	}
}
