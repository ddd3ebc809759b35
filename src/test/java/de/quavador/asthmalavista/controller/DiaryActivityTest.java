/*
 * Runs the diary tab under Robolectric, with managed dialogs and spinners behaving as on a device,
 * and checks the screens and the stored rows. Each test starts from empty static state. It may
 * then store rows through the entry provider as an earlier session would. openDiary then finishes
 * the wizard, inserts a profile and starts the TabActivity, whose current tab is taken as the
 * diary. The helpers click, type and idle the main looper so that posted work has run before each
 * assertion. rows reads the entry table or the entry_peak_flow view back as "|"-joined strings, so
 * one assertEquals compares whole rows.
 */
package de.quavador.asthmalavista.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import de.quavador.android.persistence.Entity;
import de.quavador.asthmalavista.Host;
import de.quavador.asthmalavista.R;
import de.quavador.asthmalavista.model.ProfileEntity;
import de.quavador.asthmalavista.persistence.EntryContentProvider;
import de.quavador.asthmalavista.persistence.SQLiteOpenHelper;
import de.quavador.asthmalavista.persistence.WizardSharedPreferences;

/** The diary tab (jobs 7 to 11 and 16), started as TabActivity opens it after the wizard. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Host.DeviceDialogs.class)
public class DiaryActivityTest {

	/** The host's geocoder: its answer for any position (none when null). */
	@Implements(Geocoder.class)
	public static class HostGeocoder {
		/**
		 * Read by getFromLocation for any coordinates, so a test sets it before the lookup; left
		 * null, the lookup gets null back.
		 */
		static List<Address> answer = null;
		/** The language of the geocoder created last. */
		static Locale locale = null;

		/**
		 * Robolectric runs this in place of the Geocoder(Context, Locale) constructor, so each new
		 * geocoder only records its locale here.
		 */
		@Implementation
		protected void __constructor__(Context context, Locale locale) {
			HostGeocoder.locale = locale;
		}

		/**
		 * Latitude, longitude and maxResults are ignored; the shared answer comes back unchanged.
		 */
		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
			return answer;
		}
	}

	private final Context app = RuntimeEnvironment.getApplication();
	/**
	 * The moment the test object is built; the diary opens on this month, and timestamp, date and
	 * day build every stored or picked day from it. The days used, 1 to 12, exist in every month.
	 */
	private final Calendar month = Calendar.getInstance();
	/**
	 * Set only by openDiary, so click, list and cell need openDiary to have run first.
	 */
	private DiaryActivity diary;

	@Before
	public void newProcess() throws Exception {
		// Clears the cached entities and the notification receiver's statics so nothing held by an
		// earlier test carries over.
		Host.freshProcess();
	}

	/** Wizard finished with a baker's profile (optimum 500), then the app's tabs: the diary. */
	private void openDiary() throws Exception {
		// Must be stored before the TabActivity is built below, together with the profile.
		WizardSharedPreferences.putIsFinalized(app, true);
		HashMap<Integer, Object> profile = new HashMap<Integer, Object>();
		profile.put(R.id.editTextHeight, "170");
		profile.put(R.id.editTextDateOfBirth, "01.02.1980");
		profile.put(R.id.spinnerGender, "weiblich");
		// The optimum is the base of the warn banners in addTwoEntriesWithWarnBanner: 200 is 40 %
		// of 500 (the under-50 banner), 330 is 66 % (the under-80 banner) and 452 is about 90 %
		// (no banner).
		profile.put(R.id.editTextOptimumValuePF, "500");
		// This group's trigger list is checked in the same test, with "Mehlstaub" as its first
		// item.
		profile.put(R.id.spinnerProfessionGroup, "Bäckerei/Lebensmittel");
		new ProfileEntity(profile, app.getContentResolver()).insert();
		TabActivity tab = Robolectric.buildActivity(TabActivity.class).setup().get();
		// Host.currentTab starts the tab content with the TabActivity as its parent. The cast
		// holds only while the diary is the tab shown first.
		diary = (DiaryActivity) Host.currentTab(tab);
		idle();
	}

	/**
	 * Clicks, dialog buttons and list updates post work to the main looper. Without running the
	 * queue here, assertions would see the state from before the click.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void click(int id) {
		diary.findViewById(id).performClick();
		idle();
	}

	private static void click(Dialog dialog, int id) {
		dialog.findViewById(id).performClick();
		idle();
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/**
	 * The lookup starts at the dialog's dialogRoot view, not at the dialog window.
	 */
	private static String text(Dialog dialog, int id) {
		return text(dialog.findViewById(R.id.dialogRoot), id);
	}

	private static String text(android.app.Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	/**
	 * No idle afterwards: setText acts at once, and the value is read when the dialog's positive
	 * button is clicked.
	 */
	private static void type(Dialog dialog, int id, String text) {
		((EditText) dialog.findViewById(id)).setText(text);
	}

	/** A day of the shown month as a timestamp the way the app stores it. */
	private String timestamp(int day, int hour, int minute) {
		// Works on a clone so that month itself stays unchanged for later calls. Seconds and
		// milliseconds are zeroed, so the same day, hour and minute give the same string each
		// time.
		Calendar when = (Calendar) month.clone();
		when.set(Calendar.DAY_OF_MONTH, day);
		when.set(Calendar.HOUR_OF_DAY, hour);
		when.set(Calendar.MINUTE, minute);
		when.set(Calendar.SECOND, 0);
		when.set(Calendar.MILLISECOND, 0);
		return de.quavador.java.util.Calendar.format(when, Entity.PATTERN_TIMESTAMP);
	}

	private String date(int day) {
		// Takes the "yyyy-MM-dd" start of the timestamp and swaps the three groups into the form
		// shown in the lists, so "yyyy-MM-10" becomes "10.MM.yyyy".
		return timestamp(day, 0, 0).substring(0, 10).replaceAll("(\\d+)-(\\d+)-(\\d+)", "$3.$2.$1");
	}

	/** A stored diary row (as an earlier session of the app left it). */
	private void store(String creationDate, int peakFlow, boolean selfTest) {
		// Only these columns are given; the rest is left to the table's defaults.
		// peakFlowViewRules relies on selftest to mark a row that is no reading.
		ContentValues row = new ContentValues();
		row.put("creation_date", creationDate);
		row.put("peak_flow", peakFlow);
		row.put("selftest", selfTest);
		row.put("asthma_incident_no", true);
		app.getContentResolver().insert(EntryContentProvider.CONTENT_URI, row);
	}

	/** Rows of the entry table (from its provider) or of the view entry_peak_flow, by date; "|" between columns. */
	private List<String> rows(String from, String... columns) {
		// "entry" goes through the provider, sorted by creation_date. Any other name is read by
		// plain SQL with no ORDER BY, so its order is the view's own; peakFlowViewRules expects
		// date order even for rows stored out of order.
		SQLiteOpenHelper helper = new SQLiteOpenHelper(app, true);
		Cursor cursor = from.equals("entry")
				? app.getContentResolver().query(EntryContentProvider.CONTENT_URI, columns, null, null, "creation_date")
				: helper.getReadableDatabase().rawQuery("SELECT " + String.join(", ", columns) + " FROM " + from, null);
		List<String> rows = new ArrayList<String>();
		while (cursor.moveToNext()) {
			StringBuilder row = new StringBuilder();
			for (int i = 0; i < columns.length; i++) {
				// A null column appends as "null", which is why expected rows contain "null". A
				// null creation_date would fail on substring.
				String value = cursor.getString(i);
				// dates to the minute: "yyyy-MM-dd HH:mm"
				row.append(i > 0 ? "|" : "").append(columns[i].equals("creation_date") ? value.substring(0, 16) : value);
			}
			rows.add(row.toString());
		}
		cursor.close();
		helper.close();
		return rows;
	}

	private ListView list() {
		return (ListView) diary.findViewById(R.id.listView);
	}

	/** The calendar cell of a day of the shown month. */
	private View cell(int day) {
		// Only children the grid has laid out are scanned. The grid also shows days of the
		// neighbouring months with the same numbers, so the tag's month must match the month
		// field. A cell without a tag is skipped.
		GridView grid = (GridView) diary.findViewById(R.id.calendar);
		for (int i = 0; i < grid.getChildCount(); i++) {
			Button button = (Button) grid.getChildAt(i).findViewById(R.id.calendar_day_gridcell);
			Object tag = button.getTag();
			if (button.getText().toString().equals(String.valueOf(day)) && tag != null
					&& ((Calendar) tag).get(Calendar.MONTH) == month.get(Calendar.MONTH)) {
				return grid.getChildAt(i);
			}
		}
		// Also the result when the grid shows another month, which the first test relies on after
		// prevMonth and nextMonth.
		return null;
	}

	/** A finger lifted on the seek bar where the value sits, then +/- until the value is exact. */
	private static void setPeakFlow(Dialog dialog, int value) {
		SeekBar bar = (SeekBar) dialog.findViewById(R.id.seekBarPeakFlow);
		// Maps the value onto the track between the paddings, taking 1200 as the bar's top value:
		// with a 600 px track and 20 px left padding, 452 lands at 20 + 600 * 452 / 1200 = 246 px.
		float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * value / 1200f;
		long now = SystemClock.uptimeMillis();
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f, 0));
		// Down and up at the same point, 80 ms apart, in the bar's vertical middle: a tap that
		// moves the thumb there.
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 80, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f, 0));
		// Pixel rounding can leave the tap a few steps off; more than 9 means the mapping is
		// wrong.
		assertTrue(Math.abs(bar.getProgress() - value) < 10);
		for (int i = 0; i < 10 && bar.getProgress() != value; i++) {
			// Each button press moves the value by one. In this dialog buttonBarPeakFlowDown
			// raises it: in changeOneEntryAndDeleteTheOther, five presses take 400 to 405. Ten
			// tries match the tolerance asserted above.
			click(dialog, bar.getProgress() < value ? R.id.buttonBarPeakFlowDown : R.id.buttonBarPeakFlowUp);
		}
		assertEquals(String.valueOf(value), text(dialog, R.id.textViewPeakFlowOutput));
	}

	private static void pickDateAndTime(Dialog dialog, Calendar day, int hour, int minute) {
		click(dialog, R.id.buttonEntryWhenDate);
		// The date button opens a picker dialog, which is then the latest dialog. updateDate takes
		// the month 0-based, as Calendar stores it.
		DatePickerDialog datePicker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		datePicker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		datePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		click(dialog, R.id.buttonEntryWhenTime);
		TimePickerDialog timePicker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		timePicker.updateTime(hour, minute);
		timePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The picker buttons are clicked directly, so the queue is run here before the entry
		// dialog's fields are read.
		idle();
	}

	private Calendar day(int dayOfMonth) {
		Calendar day = (Calendar) month.clone();
		day.set(Calendar.DAY_OF_MONTH, dayOfMonth);
		return day;
	}

	private static int image(View row, int id) {
		// Robolectric's shadow keeps the resource id a drawable was made from, so the rating icon
		// can be compared with an R.drawable id.
		return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	// Job 7
	@Test
	public void monthListCalendarWithCountsOtherMonthsAndDayList() throws Exception {
		// Two readings on the 10th and one on the 12th, giving the day counts 2, empty and 1 in
		// the calendar.
		store(timestamp(10, 8, 0), 400, false);
		store(timestamp(10, 20, 0), 420, false);
		store(timestamp(12, 8, 0), 380, false);
		openDiary();

		// the month list opens first, every row with its date
		assertEquals(de.quavador.java.util.Calendar.format(month, Entity.PATTERN_DATE_LONG_MONTH), text(diary, R.id.textViewHeader));
		assertEquals(3, list().getChildCount());
		assertEquals(date(12), text(list().getChildAt(2), R.id.textViewEntryWhenDate));

		// The left button switches the month list to the calendar.
		click(R.id.buttonLeft);
		assertEquals("2", text(cell(10), R.id.num_events_per_day));
		// A day without entries shows an empty count, not "0".
		assertEquals("", text(cell(11), R.id.num_events_per_day));
		assertEquals("1", text(cell(12), R.id.num_events_per_day));

		String shown = text(diary, R.id.currentMonth);
		// One month back, two forward and one back again: the 10th is missing from both
		// neighbours, and the header text returns to the starting month.
		click(R.id.prevMonth);
		assertFalse(shown.equals(text(diary, R.id.currentMonth)));
		assertNull(cell(10));
		click(R.id.nextMonth);
		click(R.id.nextMonth);
		assertNull(cell(10));
		click(R.id.prevMonth);
		assertEquals(shown, text(diary, R.id.currentMonth));

		// a day's list: its two entries, time only
		cell(10).findViewById(R.id.calendar_day_gridcell).performClick();
		idle();
		assertEquals(date(10), text(diary, R.id.textViewHeader));
		assertEquals(2, list().getChildCount());
		assertEquals("20:00", text(list().getChildAt(1), R.id.textViewEntryWhenTime));
		assertEquals(View.GONE, list().getChildAt(1).findViewById(R.id.textViewEntryWhenDate).getVisibility());

		// Back and the left button lead from the day list to the calendar; the left button on to the month list
		diary.onBackPressed();
		idle();
		assertEquals("2", text(cell(10), R.id.num_events_per_day));
		cell(12).findViewById(R.id.calendar_day_gridcell).performClick();
		idle();
		click(R.id.buttonLeft);
		assertEquals("1", text(cell(12), R.id.num_events_per_day));
		click(R.id.buttonLeft);
		assertEquals(3, list().getChildCount());
	}

	// Job 8
	@Test
	public void addTwoEntriesWithWarnBanner() throws Exception {
		openDiary();
		// The placeholder shows while the month has no entries.
		assertEquals(View.VISIBLE, diary.findViewById(R.id.imageViewListPlaceholder).getVisibility());

		// The right button opens the new-entry dialog.
		click(R.id.buttonRight);
		Dialog dialog = ShadowDialog.getLatestDialog();
		setPeakFlow(dialog, 200);
		assertEquals(diary.getString(R.string.labelEntryWarnBannerLess50), text(dialog, R.id.textViewEntryWarnBanner));
		setPeakFlow(dialog, 452);
		assertEquals("", text(dialog, R.id.textViewEntryWarnBanner));
		pickDateAndTime(dialog, day(10), 8, 15);
		assertEquals(date(10), text(dialog, R.id.editTextEntryWhenDate));
		assertEquals("08:15", text(dialog, R.id.editTextEntryWhenTime));
		// The trigger button stays disabled until an asthma incident is answered with yes.
		assertFalse(dialog.findViewById(R.id.buttonEntryTrigger).isEnabled());
		click(dialog, R.id.radioButtonEntryAsthmaIncidentYes);
		click(dialog, R.id.buttonEntryTrigger);
		AlertDialog triggers = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Mehlstaub", shadowOf(triggers).getItems()[0]);
		shadowOf(triggers).clickOnItem(0);
		shadowOf(triggers).clickOnItem(3);
		triggers.dismiss();
		// The checked items are joined with ", " in list order, here items 0 and 3.
		assertEquals("Mehlstaub, Gewürze", text(dialog, R.id.buttonEntryTrigger));
		type(dialog, R.id.editTextEntryNotes, "Backstube, Ofen neu");
		click(dialog, R.id.buttonPositiv);

		click(R.id.buttonRight);
		dialog = ShadowDialog.getLatestDialog();
		// The dialog is shown again, and onPrepareDialog runs on each show under
		// Host.DeviceDialogs, so the triggers picked for the first entry are gone.
		assertEquals("", text(dialog, R.id.buttonEntryTrigger));
		setPeakFlow(dialog, 330);
		assertEquals(diary.getString(R.string.labelEntryWarnBannerLess80), text(dialog, R.id.textViewEntryWarnBanner));
		pickDateAndTime(dialog, day(12), 18, 30);
		click(dialog, R.id.radioButtonEntrySymptomsLittle);
		click(dialog, R.id.radioButtonEntryMedicationOnDemandYes);
		type(dialog, R.id.editTextBestValue, "520");
		click(dialog, R.id.buttonPositiv);

		// symptoms_no is 1 on the first row, where no symptom button was clicked. The second
		// entry, without incident, stores empty strings for trigger and notes rather than null.
		// best_value stays null where nothing was typed.
		assertEquals(List.of(
				timestamp(10, 8, 15).substring(0, 16) + "|452|1|0|Mehlstaub, Gewürze|Backstube, Ofen neu|1|0|null",
				timestamp(12, 18, 30).substring(0, 16) + "|330|0|1|||0|1|520"),
				rows("entry", "creation_date", "peak_flow", "asthma_incident_yes", "symptoms_little",
						"selected_trigger", "notes", "symptoms_no", "medication_on_demand_yes", "best_value"));
		// The best value so far is still 452 on the second day, and 330 * 100 / 452 = 73.0, so 73
		// % with a falling trend.
		assertEquals(List.of("452|100|same", "452|73|down"), rows("entry_peak_flow", "peak_flow_max", "peak_flow_max_percent", "trend"));

		// the month list shows both with best value so far and rating; a tap opens the details
		assertEquals(2, list().getChildCount());
		View first = list().getChildAt(0);
		View second = list().getChildAt(1);
		assertEquals("08:15", text(first, R.id.textViewEntryWhenTime));
		assertEquals("452", text(first, R.id.textViewEntryPeakFlowValue));
		assertEquals(R.drawable.listenicons_same_100, image(first, R.id.imageViewPeakFlowRating));
		assertEquals("330", text(second, R.id.textViewEntryPeakFlowValue));
		// The best-value column shows the best value so far, not the entry's own typed 520.
		assertEquals("452", text(second, R.id.textViewEntryBestwertValue));
		assertEquals(R.drawable.listenicons_down_80, image(second, R.id.imageViewPeakFlowRating));
		// A tap on a row opens its details, with the triggers and the note.
		first.performClick();
		assertEquals(View.VISIBLE, first.findViewById(R.id.linearLayoutExpandableView).getVisibility());
		assertTrue(text(first, R.id.textViewWarnTrianglText).endsWith("Mehlstaub, Gewürze"));
		assertEquals("Backstube, Ofen neu", text(first, R.id.textViewNoteText));
	}

	// Job 9
	@Test
	public void changeOneEntryAndDeleteTheOther() throws Exception {
		store(timestamp(10, 8, 0), 400, false);
		store(timestamp(11, 8, 0), 300, false);
		openDiary();

		// A long click opens the row's menu: item 0 deletes the entry, item 1 changes it.
		list().getChildAt(0).performLongClick();
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("„Tagebuch: 08:00 Uhr“ ändern", shadowOf(menu).getItems()[1]);
		shadowOf(menu).clickOnItem(1);
		idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("400", text(dialog, R.id.textViewPeakFlowOutput));
		assertEquals(date(10), text(dialog, R.id.editTextEntryWhenDate));
		// Five presses take the stored 400 to 405 (see setPeakFlow).
		for (int i = 0; i < 5; i++) {
			click(dialog, R.id.buttonBarPeakFlowDown);
		}
		pickDateAndTime(dialog, day(9), 7, 45);
		type(dialog, R.id.editTextEntryNotes, "nach dem Joggen");
		click(dialog, R.id.buttonPositiv);
		// Moving the entry to the 9th keeps it first by date; the other row is unchanged.
		assertEquals(List.of(timestamp(9, 7, 45).substring(0, 16) + "|405|nach dem Joggen", timestamp(11, 8, 0).substring(0, 16) + "|300|null"),
				rows("entry", "creation_date", "peak_flow", "notes"));
		assertEquals("405", text(list().getChildAt(0), R.id.textViewEntryPeakFlowValue));

		list().getChildAt(1).performLongClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		idle();
		assertEquals(List.of("405"), rows("entry", "peak_flow"));
		assertEquals(1, list().getChildCount());
	}

	// Job 10
	@Test
	@Config(shadows = HostGeocoder.class)
	public void positionLookupFromLocationOrSettingsAlert() throws Exception {
		openDiary();
		click(R.id.buttonRight);
		Dialog dialog = ShadowDialog.getLatestDialog();
		LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);

		// no location known: the settings alert, which opens the location settings
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		click(dialog, R.id.buttonEntryGetPosition);
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(diary.getString(R.string.labelGpsWarnMessageContent), shadowOf(alert).getMessage());
		alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
		// Opening the settings leaves the location field empty.
		assertEquals("", text(dialog, R.id.editTextEntryWhere));

		// a GPS fix and the geocoder's address
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(52.5163);
		fix.setLongitude(13.3777);
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		Address address = new Address(Locale.GERMANY);
		address.setAddressLine(0, "Pariser Platz 1");
		address.setAddressLine(1, "10117 Berlin");
		HostGeocoder.answer = List.of(address);
		click(dialog, R.id.buttonEntryGetPosition);
		// The geocoder's address lines are joined with ", ", and the fix's coordinates fill the
		// two hidden fields.
		assertEquals("Pariser Platz 1, 10117 Berlin", text(dialog, R.id.editTextEntryWhere));
		assertEquals("52.5163", text(dialog, R.id.editTextLatitude));
		assertEquals("13.3777", text(dialog, R.id.editTextLongitude));
		click(dialog, R.id.buttonPositiv);
		assertEquals(List.of("Pariser Platz 1, 10117 Berlin|52.5163|13.3777"), rows("entry", "address", "latitude", "longitude"));
		assertEquals("Pariser Platz 1, 10117 Berlin", text(list().getChildAt(0), R.id.textViewEntryWhere));
	}

	// Job 11
	@Test
	public void selfTestSavedAndShownWithItsResult() throws Exception {
		openDiary();
		// Two rounds: first all six answers checked, then only answers 2 and 5, which in the
		// expected rows below reads as answer2 and answer5 set.
		int[][] answers = { { R.id.checkBoxAnswer1, R.id.checkBoxAnswer2, R.id.checkBoxAnswer3, R.id.checkBoxAnswer4,
				R.id.checkBoxAnswer5, R.id.checkBoxAnswer6 }, { R.id.checkBoxAnswer2, R.id.checkBoxAnswer5 } };
		for (int[] checked : answers) {
			click(R.id.buttonShare);
			AlertDialog share = ShadowAlertDialog.getLatestAlertDialog();
			// Item 0 of the share menu is the self-test.
			assertEquals(diary.getString(R.string.dialogMessageSelfTest), shadowOf(share).getItems()[0]);
			shadowOf(share).clickOnItem(0);
			idle();
			Dialog dialog = ShadowDialog.getLatestDialog();
			for (int id : checked) {
				click(dialog, id);
			}
			click(dialog, R.id.buttonPositiv);
		}
		// Self tests get no trend; the first round counts as positive and the second as negative
		// in the list.
		assertEquals(List.of("1|1|1|1|1|1|1|null", "1|0|1|0|0|1|0|null"),
				rows("entry_peak_flow", "selftest", "answer1", "answer2", "answer3", "answer4", "answer5", "answer6", "trend"));
		assertEquals(2, list().getChildCount());
		assertEquals(diary.getString(R.string.entryselbsttestPositiv), text(list().getChildAt(0), R.id.textViewSelfTestErg));
		assertEquals(diary.getString(R.string.entryselbsttestNegativ), text(list().getChildAt(1), R.id.textViewSelfTestErg));
	}

	// Job 16
	@Test
	public void backAsksToExitAndYesFinishes() throws Exception {
		openDiary();
		diary.onBackPressed();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(diary.getString(R.string.dialogMessageExitMessage), shadowOf(ask).getMessage());
		// No keeps the diary open; a second back and yes finishes it.
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(diary.isFinishing());
		diary.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		// Either the diary or its parent TabActivity may be the one finishing.
		assertTrue(diary.isFinishing() || diary.getParent().isFinishing());
	}

	/** The view's best value so far, percent of it and trend; self tests are no readings. */
	@Test
	public void peakFlowViewRules() {
		// stored out of date order on purpose
		store(timestamp(4, 8, 0), 260, false);
		// Worked through the view: 400 starts at 100 % and "same". 500 raises the best value, so
		// "up". The self-test 550 gets no percent or trend and does not raise the best value. 520
		// is the new best, so "up". 260 is 260 * 100 / 520 = 50 %, "down" and then "same". 415
		// gives 79.8, cut to 79 %, and "up".
		store(timestamp(1, 8, 0), 400, false);
		store(timestamp(2, 8, 0), 500, false);
		store(timestamp(2, 20, 0), 550, true);
		store(timestamp(3, 8, 0), 520, false);
		store(timestamp(5, 8, 0), 260, false);
		store(timestamp(6, 8, 0), 415, false);
		assertEquals(List.of("400|400|100|same", "500|500|100|up", "550|500|null|null", "520|520|100|up",
				"260|520|50|down", "260|520|50|same", "415|520|79|up"),
				rows("entry_peak_flow", "peak_flow", "peak_flow_max", "peak_flow_max_percent", "trend"));
	}
}
