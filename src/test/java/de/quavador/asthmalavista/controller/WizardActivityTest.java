/*
 * Walks the setup wizard through welcome, profile, allergies, drugs and sport with the click,
 * type, pick and dialog helpers shared from MeActivityTest, then checks what each step stored
 * through the content providers. The controller is built once per test so that recreate can
 * restart the same activity in the middle of the flow, after which the wizard field must be read
 * again from the controller. Finishing asks the peak-flow reminder question; answering yes sets
 * the finished flag, starts TabActivity with the reminder extra and finishes the wizard.
 */
package de.quavador.asthmalavista.controller;

import static de.quavador.asthmalavista.controller.MeActivityTest.click;
import static de.quavador.asthmalavista.controller.MeActivityTest.dialog;
import static de.quavador.asthmalavista.controller.MeActivityTest.idle;
import static de.quavador.asthmalavista.controller.MeActivityTest.pick;
import static de.quavador.asthmalavista.controller.MeActivityTest.pickDate;
import static de.quavador.asthmalavista.controller.MeActivityTest.rowTexts;
import static de.quavador.asthmalavista.controller.MeActivityTest.table;
import static de.quavador.asthmalavista.controller.MeActivityTest.text;
import static de.quavador.asthmalavista.controller.MeActivityTest.type;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import de.quavador.asthmalavista.Host;
import de.quavador.asthmalavista.R;
import de.quavador.asthmalavista.persistence.AllergyContentProvider;
import de.quavador.asthmalavista.persistence.DrugContentProvider;
import de.quavador.asthmalavista.persistence.ProfileContentProvider;
import de.quavador.asthmalavista.persistence.ReminderContentProvider;
import de.quavador.asthmalavista.persistence.SportContentProvider;
import de.quavador.asthmalavista.persistence.WizardSharedPreferences;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Host.DeviceDialogs.class)
public class WizardActivityTest {

	/**
	 * Kept as a field so that setup and a later recreate act on the same activity controller.
	 */
	private ActivityController<WizardActivity> controller = Robolectric.buildActivity(WizardActivity.class);
	private WizardActivity wizard;

	private View content() {
		return wizard.findViewById(R.id.content);
	}

	private void next() {
		// Next lives in the footer layout, so the click is looked up there.
		click(wizard.findViewById(R.id.layoutFooter), R.id.buttonNext);
	}

	/**
	 * Opens the add dialog from the header and types into its first field; callers fill the rest
	 * and save.
	 */
	private void addWith(int field, String text) {
		click(wizard.findViewById(R.id.layoutHeader), R.id.buttonAdd);
		type(dialog(), field, text);
	}

	@Test
	public void wizardFromWelcomeToTabsStoresProfileAllergyDrugAndSport() throws Exception {
		Host.freshProcess();
		wizard = controller.setup().get();
		assertEquals("Willkommen", text(wizard, R.id.textViewHeader));
		next();

		assertEquals("Profil", text(wizard, R.id.textViewHeader));
		type(content(), R.id.editTextOptimumValuePF, "480");
		type(content(), R.id.editTextHeight, "172");
		pick(content(), R.id.spinnerProfessionGroup, 1);
		click(content(), R.id.buttonDateOfBirth);
		// The month argument is zero-based, as in Calendar: pickDate(1975, 2, 2) is shown below as
		// 02.03.1975.
		pickDate(1975, 2, 2);
		next();

		assertEquals("Allergien", text(wizard, R.id.textViewHeader));
		addWith(R.id.editTextAllergy, "Birke");
		click(dialog(), R.id.buttonPositiv);
		assertEquals(asList("Birke"), rowTexts(wizard, R.id.textViewAllergyName));

		// Back shows the profile as stored, Next stores it again in the same row
		click(wizard.findViewById(R.id.layoutFooter), R.id.buttonBack);
		assertEquals("Profil", text(wizard, R.id.textViewHeader));
		assertEquals("480", text(content(), R.id.editTextOptimumValuePF));
		assertEquals("02.03.1975", text(content(), R.id.editTextDateOfBirth));
		type(content(), R.id.editTextHeight, "173");
		next();
		// One profile row after storing twice shows that Next updates the existing row; profession
		// index 1 is stored as "Bau", and gender, never touched, keeps "weiblich".
		assertEquals(asList("480|173|Bau|weiblich"), table(ProfileContentProvider.CONTENT_URI,
				"optimum_value", "body_height", "profession_group", "gender"));
		// Only the date part is checked, since the stored value has a time part after the space.
		assertTrue(table(ProfileContentProvider.CONTENT_URI, "date_of_birth").get(0).startsWith("1975-03-02 "));
		next();

		assertEquals("Medikamente", text(wizard, R.id.textViewHeader));
		addWith(R.id.editTextDrugName, "Budesonid");
		type(dialog(), R.id.editTextDrugDosage, "200");
		type(dialog(), R.id.editTextDrugPackageSize, "60");
		// Index 1 in the morning and evening spinners is stored as 1 in the morning and evening
		// columns.
		pick(dialog(), R.id.spinnerMedicationSchemaMorning, 1);
		pick(dialog(), R.id.spinnerMedicationSchemaEvening, 1);
		click(dialog(), R.id.buttonPositiv);

		// the step survives a restart
		controller.recreate();
		// recreate builds a new activity instance, so the field must be refreshed before any
		// lookup.
		wizard = controller.get();
		assertEquals("Medikamente", text(wizard, R.id.textViewHeader));
		assertEquals(asList("Budesonid (200)"), rowTexts(wizard, R.id.textViewDrugName));
		next();

		assertEquals("Sport", text(wizard, R.id.textViewHeader));
		// On the last step the Next button is labeled "Fertig" and finishes the wizard.
		assertEquals("Fertig", text(wizard, R.id.buttonNext));
		addWith(R.id.editTextSport, "Radfahren");
		type(dialog(), R.id.editTextSportDuration, "30");
		click(dialog(), R.id.buttonPositiv);
		// The finished flag stays false until the reminder question is answered.
		assertFalse(WizardSharedPreferences.getIsFinalized(wizard));
		next();

		// the peak-flow reminder question: yes
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(WizardSharedPreferences.getIsFinalized(RuntimeEnvironment.getApplication()));
		Intent tabs = shadowOf(wizard).getNextStartedActivity();
		assertEquals(TabActivity.class.getName(), tabs.getComponent().getClassName());
		assertEquals("true", tabs.getStringExtra(TabActivity.PEAKFLOWREMINDER));
		// The wizard finishes itself after starting the tabs.
		assertTrue(wizard.isFinishing());

		assertEquals(asList("Birke"), table(AllergyContentProvider.CONTENT_URI, "name"));
		assertEquals(asList("Budesonid|60|1|1"), table(DrugContentProvider.CONTENT_URI, "name", "package_size_huebe",
				"morning", "evening"));
		List<String> reminders = table(ReminderContentProvider.CONTENT_URI, "label");
		// The drug with one morning and one evening dose yields two dose reminders, plus a third
		// reminder built from the drug name.
		assertEquals(asList("1 x Budesonid", "1 x Budesonid", "Budesonid geht bald zu Ende"), reminders);
		assertEquals(asList("Radfahren|30"), table(SportContentProvider.CONTENT_URI, "name", "duration"));
	}
}
