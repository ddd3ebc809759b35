/*
 * Runs the Me tab's jobs from a TabActivity: the profile form, and the allergy, drug and sport
 * lists with their add, change and delete dialogs. Each test checks both what the screen shows and
 * the rows the content providers hold. openMeTab stores a finalized profile, switches the tab host
 * to tab 1 and builds MeActivity itself from that tab's content intent, with the tab as parent,
 * keeping the controller so a test can pause it. The static helpers wrap the Robolectric calls,
 * and those that click or select idle the main looper, so a dialog or list update is in place
 * before the next step. table reads a provider directly, giving a second view of what the UI
 * saved.
 */
package de.quavador.asthmalavista.controller;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import de.quavador.asthmalavista.Host;
import de.quavador.asthmalavista.R;
import de.quavador.asthmalavista.model.ProfileEntity;
import de.quavador.asthmalavista.persistence.AllergyContentProvider;
import de.quavador.asthmalavista.persistence.DrugContentProvider;
import de.quavador.asthmalavista.persistence.ProfileContentProvider;
import de.quavador.asthmalavista.persistence.ReminderContentProvider;
import de.quavador.asthmalavista.persistence.SportContentProvider;
import de.quavador.asthmalavista.persistence.WizardSharedPreferences;

/** The Me tab's jobs: profile, allergies, drugs and sports, as a user runs them from the tab bar. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Host.DeviceDialogs.class)
public class MeActivityTest {

	/**
	 * Kept so that Host.currentTab can build the tab's activity again after a pause.
	 */
	private TabActivity tab;
	private ActivityController<MeActivity> controller;
	private MeActivity me;

	@Before
	public void openMeTab() throws Exception {
		Host.freshProcess();
		// the wizard is finished and has stored a profile
		WizardSharedPreferences.putIsFinalized(RuntimeEnvironment.getApplication(), true);
		HashMap<Integer, Object> values = new HashMap<Integer, Object>();
		// Profile values are keyed by the wizard's view ids; the profile test overwrites them
		// through the form.
		values.put(R.id.editTextOptimumValuePF, "400");
		values.put(R.id.editTextHeight, "170");
		values.put(R.id.spinnerProfessionGroup, "Bau");
		values.put(R.id.spinnerGender, "weiblich");
		values.put(R.id.editTextDateOfBirth, "01.01.1970");
		new ProfileEntity(values, RuntimeEnvironment.getApplication().getContentResolver()).insert();
		tab = Robolectric.buildActivity(TabActivity.class).setup().get();
		TabHost tabHost = tab.getTabHost();
		// Tab 1 is the Me tab, as the "Ich" header check in the profile test shows.
		tabHost.setCurrentTab(1);
		// as Host.currentTab, keeping the controller so the tab can be left (paused)
		Intent content = shadowOf(shadowOf(tabHost).getSpecByTag(tabHost.getCurrentTabTag())).getContentAsIntent();
		controller = Robolectric.buildActivity(MeActivity.class, content);
		// The parent is set before setup so that the activity already sees the tab as its parent
		// during create.
		shadowOf(controller.get()).setParent(tab);
		me = controller.setup().get();
	}

	// ---- helpers ----

	static void idle() {
		// Advances the fake clock by 100 ms and runs every task due by then, so short delayed
		// posts also run, not just the ones due now.
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
	}

	static void click(View root, int id) {
		root.findViewById(id).performClick();
		idle();
	}

	/**
	 * Does not idle: setting text posts nothing that the following steps wait on.
	 */
	static void type(View root, int id, String text) {
		((EditText) root.findViewById(id)).setText(text);
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	static void pick(View root, int id, int position) {
		((Spinner) root.findViewById(id)).setSelection(position);
		idle();
	}

	/**
	 * The latest dialog's dialogRoot view; the helpers then look up fields inside it by id.
	 */
	static View dialog() {
		return ShadowDialog.getLatestDialog().findViewById(R.id.dialogRoot);
	}

	/**
	 * month is zero-based as in DatePicker, so pickDate(1980, 4, 17) shows as 17.05.1980.
	 */
	static void pickDate(int year, int month, int day) {
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(year, month, day);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** The list rows as laid out on the screen. */
	static List<View> rows(Activity activity) {
		ListView listView = (ListView) activity.findViewById(R.id.listView);
		// populateItems lays the adapter's rows out as children; only those children are returned,
		// in screen order.
		shadowOf(listView).populateItems();
		List<View> rows = new ArrayList<View>();
		for (int i = 0; i < listView.getChildCount(); i++) {
			rows.add(listView.getChildAt(i));
		}
		return rows;
	}

	static List<String> rowTexts(Activity activity, int id) {
		List<String> texts = new ArrayList<String>();
		for (View row : rows(activity)) {
			texts.add(text(row, id));
		}
		return texts;
	}

	/** Long press on a row, then the menu item: 0 delete, 1 change, 2 cancel. */
	static void longPress(Activity activity, int row, int item) {
		rows(activity).get(row).performLongClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		idle();
	}

	/** The table's rows in id order, the given columns joined with "|". */
	static List<String> table(Uri uri, String... columns) {
		// The projection order fixes the column indexes, so getString(i) reads columns[i]; no
		// selection and no sort order are given.
		Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(uri, columns, null, null, null);
		List<String> rows = new ArrayList<String>();
		while (cursor.moveToNext()) {
			StringBuilder row = new StringBuilder();
			for (int i = 0; i < columns.length; i++) {
				// Columns are joined with "|", for example "Schwimmen|45"; a SQL NULL becomes the
				// text "null" through append.
				row.append(i > 0 ? "|" : "").append(cursor.getString(i));
			}
			rows.add(row.toString());
		}
		cursor.close();
		return rows;
	}

	private View content() {
		return me.findViewById(R.id.content);
	}

	private void add() {
		// The header's right button is the "+" that opens an empty add dialog for the current
		// list.
		click(me.findViewById(R.id.layoutHeader), R.id.buttonRight);
	}

	// ---- jobs ----

	@Test
	public void profileTypedAndPickedIsSavedOnLeavingAndShownAgain() throws Exception {
		assertEquals("Ich", text(me, R.id.textViewHeader));
		type(content(), R.id.editTextOptimumValuePF, "450");
		type(content(), R.id.editTextHeight, "180");
		// Position 3 is expected to be "Gesundheitswesen" and gender position 1 "männlich", as the
		// stored row and the reopened spinners show.
		pick(content(), R.id.spinnerProfessionGroup, 3);
		pick(content(), R.id.spinnerGender, 1);
		click(content(), R.id.editTextDateOfBirth);
		pickDate(1980, 4, 17);
		assertEquals("17.05.1980", text(content(), R.id.editTextDateOfBirth));

		// Pausing is what saves the profile; before it runs, the provider is not expected to hold
		// the typed values.
		controller.pause(); // the user switches to another tab
		List<String> profile = table(ProfileContentProvider.CONTENT_URI,
				"optimum_value", "body_height", "profession_group", "gender", "date_of_birth");
		assertEquals(1, profile.size());
		// Still exactly one profile row, updated in place; the date is stored as yyyy-MM-dd
		// followed by a time part, hence startsWith.
		assertTrue(profile.get(0), profile.get(0).startsWith("450|180|Gesundheitswesen|männlich|1980-05-17 "));

		// A new activity instance built from the tab must load the saved values back into the
		// form.
		Activity again = Host.currentTab(tab);
		assertEquals("450", text(again, R.id.editTextOptimumValuePF));
		assertEquals("180", text(again, R.id.editTextHeight));
		assertEquals("Gesundheitswesen", ((Spinner) again.findViewById(R.id.spinnerProfessionGroup)).getSelectedItem());
		assertEquals("männlich", ((Spinner) again.findViewById(R.id.spinnerGender)).getSelectedItem());
		assertEquals("17.05.1980", text(again, R.id.editTextDateOfBirth));
	}

	@Test
	public void allergiesAreAddedChangedAndDeleted() {
		click(content(), R.id.buttonAllergies);
		assertEquals("Allergien", text(me, R.id.textViewHeader));
		for (String name : asList("Birke", "Hausstaub")) {
			add();
			type(dialog(), R.id.editTextAllergy, name);
			click(dialog(), R.id.buttonPositiv);
		}
		assertEquals(asList("Birke", "Hausstaub"), rowTexts(me, R.id.textViewAllergyName));

		// Menu item 1 (change) opens the dialog already filled in with the row's name.
		longPress(me, 0, 1);
		assertEquals("Birke", text(dialog(), R.id.editTextAllergy));
		type(dialog(), R.id.editTextAllergy, "Birkenpollen");
		click(dialog(), R.id.buttonPositiv);
		// Row 1 is still "Hausstaub" at this point, so deleting it leaves only the renamed
		// allergy.
		longPress(me, 1, 0);

		assertEquals(asList("Birkenpollen"), rowTexts(me, R.id.textViewAllergyName));
		assertEquals(asList("Birkenpollen"), table(AllergyContentProvider.CONTENT_URI, "name"));
	}

	@Test
	public void longTermDrugStoresItsRemindersAndShowsItsSupply() {
		click(content(), R.id.buttonMedications);
		add();
		View d = dialog();
		type(d, R.id.editTextDrugName, "Budesonid");
		type(d, R.id.editTextDrugDosage, "200");
		type(d, R.id.editTextDrugPackageSize, "60");
		// Long-term with the daily schema, one dose in the morning and one in the evening, while
		// noon stays at 0.
		click(d, R.id.radioButtonMedicationTypeLongtime);
		click(d, R.id.radioButtonMedicationSchemaDaily);
		pick(d, R.id.spinnerMedicationSchemaMorning, 1);
		pick(d, R.id.spinnerMedicationSchemaEvening, 1);
		click(d, R.id.buttonPositiv);

		// Inhalator is the default kind; the flags read long-term 1, daily 1, needed 0, and the
		// doses are morning 1, noon 0, evening 1.
		assertEquals(asList("Inhalator|Budesonid|200|60|1|1|0|1|0|1|0|0"), table(DrugContentProvider.CONTENT_URI,
				"kind_of_medication", "name", "dosage", "package_size_huebe", "type_longtime", "schema_daily",
				"type_needed", "morning", "noon", "evening", "schema_weekly", "weekly"));
		List<String> reminders = new ArrayList<String>();
		for (String reminder : table(ReminderContentProvider.CONTENT_URI, "label", "repeat", "timestamp", "ison",
				"selectedweekdays")) {
			// Replaces "|", a ten-character date, a space, a time and anything up to the next "|"
			// with just "|HH:mm", so the check does not depend on today's date.
			reminders.add(reminder.replaceAll("\\|[-0-9]{10} (\\d\\d:\\d\\d)[^|]*", "|$1")); // the time of day
		}
		// One daily reminder for each dose, morning at 08:00 and evening at 18:00, on all seven
		// weekdays.
		assertEquals(asList("1 x Budesonid|Täglich|08:00|1|true,true,true,true,true,true,true",
				"1 x Budesonid|Täglich|18:00|1|true,true,true,true,true,true,true"), reminders.subList(0, 2));
		assertEquals(3, reminders.size());
		// The third reminder is a one-time warning that the supply is running out; its date
		// varies, so only its start is checked.
		assertTrue(reminders.get(2), reminders.get(2).startsWith("Budesonid geht bald zu Ende|Einmalig|08:00|1|"));

		View row = rows(me).get(0);
		assertEquals("Budesonid (200)", text(row, R.id.textViewDrugName));
		assertEquals("Hübe je Packung", text(row, R.id.textViewLabelDrugPackageSize));
		assertEquals("60", text(row, R.id.textViewDrugPackageSize));
		// Morning, noon and evening doses in that order.
		assertEquals("1 - 0 - 1", text(row, R.id.textViewDrugSchema));
		// 60 puffs at two a day last 60 / 2 = 30 days; 29 is accepted as well.
		assertTrue(text(row, R.id.textViewPackageStatus).matches("(29|30) Tage"));
		ImageView status = (ImageView) row.findViewById(R.id.imageViewPackageStatus);
		assertEquals(R.drawable.med_full, shadowOf(status.getDrawable()).getCreatedFromResId());

		longPress(me, 0, 1);
		assertEquals("60", text(dialog(), R.id.editTextDrugPackageSize));
		// The change dialog restores the evening spinner as well as the text fields.
		assertEquals("1", ((Spinner) dialog().findViewById(R.id.spinnerMedicationSchemaEvening)).getSelectedItem());
		type(dialog(), R.id.editTextDrugPackageSize, "120");
		click(dialog(), R.id.buttonPositiv);
		// Still one drug row, updated rather than inserted.
		assertEquals(asList("Budesonid|120"), table(DrugContentProvider.CONTENT_URI, "name", "package_size_huebe"));
		assertEquals("120", text(rows(me).get(0), R.id.textViewDrugPackageSize));

		longPress(me, 0, 0);
		assertEquals(0, table(DrugContentProvider.CONTENT_URI, "name").size());
		// With the last drug deleted, the list's placeholder image is shown.
		assertEquals(View.VISIBLE, me.findViewById(R.id.imageViewListPlaceholder).getVisibility());
	}

	@Test
	public void sportsAreAddedChangedAndDeleted() {
		click(content(), R.id.buttonSports);
		add();
		type(dialog(), R.id.editTextSport, "Schwimmen");
		type(dialog(), R.id.editTextSportDuration, "45");
		click(dialog(), R.id.buttonPositiv);
		assertEquals(asList("Schwimmen|45"), table(SportContentProvider.CONTENT_URI, "name", "duration"));
		assertEquals("45", text(rows(me).get(0), R.id.textViewSportDuration));

		longPress(me, 0, 1);
		type(dialog(), R.id.editTextSportDuration, "60");
		click(dialog(), R.id.buttonPositiv);
		assertEquals(asList("Schwimmen|60"), table(SportContentProvider.CONTENT_URI, "name", "duration"));
		assertEquals(asList("Schwimmen"), rowTexts(me, R.id.textViewSportName));
		assertEquals("60", text(rows(me).get(0), R.id.textViewSportDuration));

		longPress(me, 0, 0);
		assertEquals(0, table(SportContentProvider.CONTENT_URI, "name").size());
		// The list must be empty on screen as well as in the provider.
		assertEquals(0, rows(me).size());
	}

	// ---- rules the jobs rest on ----

	/** After a change or a cancelled change, "+" opens an empty dialog (empty editTextId): it inserts. */
	@Test
	public void addAfterChangeOrCancelInsertsANewRow() {
		click(content(), R.id.buttonAllergies);
		add();
		type(dialog(), R.id.editTextAllergy, "Birke");
		click(dialog(), R.id.buttonPositiv);

		longPress(me, 0, 1);
		type(dialog(), R.id.editTextAllergy, "Erle");
		// A cancelled change must leave the stored name unchanged.
		click(dialog(), R.id.buttonNegative);
		assertEquals(asList("Birke"), table(AllergyContentProvider.CONTENT_URI, "name"));

		longPress(me, 0, 1);
		type(dialog(), R.id.editTextAllergy, "Birkenpollen");
		click(dialog(), R.id.buttonPositiv);
		add();
		assertEquals("", text(dialog(), R.id.editTextId));
		assertEquals("", text(dialog(), R.id.editTextAllergy));
		type(dialog(), R.id.editTextAllergy, "Gräser");
		click(dialog(), R.id.buttonPositiv);

		// Gräser is stored as a second row instead of overwriting Birkenpollen.
		assertEquals(asList("Birkenpollen", "Gräser"), table(AllergyContentProvider.CONTENT_URI, "name"));
		assertEquals(asList("Birkenpollen", "Gräser"), rowTexts(me, R.id.textViewAllergyName));
	}

	/** A drug taken when needed: no schema, no reminders, no supply state; a tablet shows its own label and art. */
	/** A long-term drug on the weekly schema whose weekly amount is still 0 has no supply to count. */
	@Test
	public void weeklyDrugWithoutAWeeklyAmountIsStoredAndListed() {
		click(content(), R.id.buttonMedications);
		add();
		View d = dialog();
		type(d, R.id.editTextDrugName, "Montelukast");
		type(d, R.id.editTextDrugPackageSize, "30");
		click(d, R.id.radioButtonMedicationTypeLongtime);
		click(d, R.id.radioButtonMedicationSchemaWeekly);
		click(d, R.id.buttonPositiv);

		// Weekly schema flag 1 with a weekly amount of 0, which the row shows as "0 Tage".
		assertEquals(asList("Montelukast|30|1|0"), table(DrugContentProvider.CONTENT_URI, "name", "package_size_huebe",
				"schema_weekly", "weekly"));
		assertEquals("0 Tage", text(rows(me).get(0), R.id.textViewPackageStatus));
	}

	@Test
	public void drugTakenWhenNeededHasNoScheduleAndNoReminders() {
		click(content(), R.id.buttonMedications);
		add();
		View d = dialog();
		// Position 1 is "Tablette/Sonstiges"; the package-size label switches as soon as the kind
		// is picked.
		pick(d, R.id.spinnerDrugKindOf, 1);
		assertEquals("Stück je Packung", text(d, R.id.textViewLabelDrugPackageSize));
		type(d, R.id.editTextDrugName, "Salbutamol");
		type(d, R.id.editTextDrugPackageSize, "20");
		// A morning dose is chosen before switching to "when needed"; the stored morning value is
		// still expected to be 0.
		pick(d, R.id.spinnerMedicationSchemaMorning, 2);
		click(d, R.id.radioButtonMedicationTypeNeeded);
		// Picking "when needed" hides the schema section but keeps its space in the layout
		// (INVISIBLE, not GONE).
		assertEquals(View.INVISIBLE, d.findViewById(R.id.linearLayoutMedicationSchema).getVisibility());
		click(d, R.id.buttonPositiv);

		assertEquals(asList("Tablette/Sonstiges|1|0|1|0|0"), table(DrugContentProvider.CONTENT_URI,
				"kind_of_medication", "type_needed", "type_longtime", "schema_daily", "morning", "schema_weekly"));
		assertEquals(0, table(ReminderContentProvider.CONTENT_URI, "label").size());
		View row = rows(me).get(0);
		assertEquals("Bei Bedarf", text(row, R.id.textViewDrugSchema));
		assertEquals("Stück je Packung", text(row, R.id.textViewLabelDrugPackageSize));
		assertEquals(R.drawable.cell_pille_unselected,
				shadowOf(((ImageView) row.findViewById(R.id.imageViewDrug)).getDrawable()).getCreatedFromResId());
		// A drug taken when needed shows no supply state in its row.
		assertEquals(View.INVISIBLE, row.findViewById(R.id.textViewPackageStatus).getVisibility());

		// the next "+" starts from the defaults again: inhaler, long-term, daily
		add();
		assertEquals("Inhalator", ((Spinner) dialog().findViewById(R.id.spinnerDrugKindOf)).getSelectedItem());
		assertEquals(View.VISIBLE, dialog().findViewById(R.id.linearLayoutMedicationSchema).getVisibility());
		assertEquals("Hübe je Packung", text(dialog(), R.id.textViewLabelDrugPackageSize));
	}
}
