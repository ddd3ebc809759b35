/*
 * Exercises the reminder tab of TabActivity end to end. It covers the add and change dialog with
 * its date and time pickers, the reminder list, the month calendar and the single-day view, the
 * rows stored through ReminderContentProvider, and the alarm chain in which sending the scheduled
 * alarm posts a notification and schedules the next reminder. setUp caches the shadow alarm
 * manager and marks the wizard as finished before each test builds the tabs. The helpers act as a
 * user would and then idle the main looper so that queued work runs before the assertions. stored
 * and nextAlarm read the database and the single pending alarm back as strings for exact
 * comparison.
 */
package de.quavador.asthmalavista.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TreeSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import de.quavador.asthmalavista.Host;
import de.quavador.asthmalavista.R;
import de.quavador.asthmalavista.content.NotificationReceiver;
import de.quavador.asthmalavista.content.ReminderNotificationReceiver;
import de.quavador.asthmalavista.model.ReminderEntities;
import de.quavador.asthmalavista.model.ReminderEntity;
import de.quavador.asthmalavista.persistence.ReminderContentProvider;
import de.quavador.asthmalavista.persistence.WizardSharedPreferences;

/** The reminder tab (jobs 17 to 19) and the wizard's peak-flow reminder. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Host.DeviceDialogs.class)
public class ReminderActivityTest {

	/**
	 * Positions in the repetition spinner, also used as indices into R.array.reminderRepetition;
	 * the test text expects ONCE to show as "Einmalig", DAILY as "Täglich" and MO_FR as "Montag
	 * bis Freitag".
	 */
	private static final int ONCE = 0, DAILY = 1, MO_FR = 2, CHOSEN = 3, MONTHLY = 4, YEARLY = 5;

	private Context app;
	/**
	 * Shadow of the system alarm manager, read by fire and nextAlarm to send and inspect the
	 * pending alarm.
	 */
	private ShadowAlarmManager alarms;

	@Before
	public void setUp() throws Exception {
		Host.freshProcess();
		app = RuntimeEnvironment.getApplication();
		alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		// The wizard is marked finished so that TabActivity opens its tabs directly.
		WizardSharedPreferences.putIsFinalized(app, true);
	}

	@Test
	public void listCalendarAndDayShowEachReminderOnItsDays() throws Exception {
		ReminderActivity reminders = open();
		// The dates are relative to the current month: the 15th for a one-off reminder, a week
		// before the 1st for a daily reminder, and the Monday on or before that day for a
		// Monday-to-Friday reminder, so both repeating reminders already run on the 1st.
		Calendar first = Calendar.getInstance();
		first.set(Calendar.DAY_OF_MONTH, 1);
		Calendar doctor = (Calendar) first.clone();
		doctor.set(Calendar.DAY_OF_MONTH, 15);
		Calendar weekBefore = (Calendar) first.clone();
		weekBefore.add(Calendar.DAY_OF_MONTH, -7);
		Calendar monday = (Calendar) weekBefore.clone();
		while (monday.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY)
			monday.add(Calendar.DAY_OF_MONTH, -1);
		add(reminders, "Arzt", doctor, 10, 0, ONCE, true);
		add(reminders, "Peak Flow", weekBefore, 8, 0, DAILY, true);
		add(reminders, "Spray", monday, 9, 0, MO_FR, true);

		// the list: one row per reminder
		assertEquals("[Arzt " + format(doctor, "dd.MM.yyyy") + " 10:00 Einmalig, Peak Flow 08:00 Täglich, Spray 09:00 Montag bis Freitag]",
				rows(reminders).toString());

		// the calendar: the count of reminders on each day of the month
		reminders.findViewById(R.id.buttonLeft).performClick();
		GridView grid = (GridView) reminders.findViewById(R.id.calendar);
		// Idling lets the calendar grid lay out its cells before their tags are read.
		ShadowLooper.idleMainLooper();
		Button fifteenth = null;
		int days = 0;
		for (int i = 0; i < grid.getChildCount(); i++) {
			Button cell = (Button) grid.getChildAt(i).findViewById(R.id.calendar_day_gridcell);
			Calendar day = (Calendar) cell.getTag();
			// Skips cells without a date and cells belonging to neighbouring months.
			if (day == null || day.get(Calendar.MONTH) != first.get(Calendar.MONTH))
				continue;
			int weekday = day.get(Calendar.DAY_OF_WEEK);
			// Expected count per day: 1 for the daily reminder, plus 1 on weekdays for the
			// Monday-to-Friday one, plus 1 on the 15th for the one-off; a Tuesday 15th gives 3 and
			// a Saturday 15th gives 2.
			int count = 1 + (weekday != Calendar.SATURDAY && weekday != Calendar.SUNDAY ? 1 : 0)
					+ (day.get(Calendar.DAY_OF_MONTH) == 15 ? 1 : 0);
			assertEquals(format(day, "dd.MM."), "" + count,
					((TextView) grid.getChildAt(i).findViewById(R.id.num_events_per_day)).getText().toString());
			if (day.get(Calendar.DAY_OF_MONTH) == 15)
				fifteenth = cell;
			days++;
		}
		// Every day of the month must have been visited exactly once.
		assertEquals(first.getActualMaximum(Calendar.DAY_OF_MONTH), days);

		// a day: the reminders of the 15th
		fifteenth.performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(format(doctor, "dd.MM.yyyy"), ((TextView) reminders.findViewById(R.id.textViewHeader)).getText().toString());
		int weekday = doctor.get(Calendar.DAY_OF_WEEK);
		boolean workday = weekday != Calendar.SATURDAY && weekday != Calendar.SUNDAY;
		// A TreeSet sorts the labels, so the order of the day list does not matter; Spray is
		// expected only when the 15th is a weekday.
		assertEquals("[Arzt, Peak Flow" + (workday ? ", Spray" : "") + "]", new TreeSet<String>(labels(reminders)).toString());

		// back from the day returns to the calendar, as the header's back button does
		reminders.onBackPressed();
		ShadowLooper.idleMainLooper();
		assertEquals("Erinnerungen", ((TextView) reminders.findViewById(R.id.textViewHeader)).getText().toString());
		assertTrue(reminders.findViewById(R.id.calendar) != null);
	}

	@Test
	public void addChangeAndDeleteAReminderThroughItsDialog() throws Exception {
		ReminderActivity reminders = open();
		// Only the Friday toggle is clicked, yet the stored weekdays also mark the second
		// position; 15 January 2030 is a Tuesday, so the expected value includes the date's own
		// weekday as well.
		add(reminders, "Spray", date(2030, 1, 15), 7, 45, CHOSEN, true, R.id.toggleButtonWeekdayFr);
		assertEquals("[Spray|An gewählten Wochentagen|2030-01-15 07:45|1|false,true,false,false,true,false,false]", stored().toString());
		assertEquals("[Spray 07:45 An gewählten Wochentagen]", rows(reminders).toString());
		View row = ((ListView) reminders.findViewById(R.id.listView)).getChildAt(0);
		assertEquals("an", text(row, R.id.TextViewIsExecuted));
		// A selected weekday is drawn dark gray in the row and an unselected one light gray.
		assertEquals(android.graphics.Color.DKGRAY, ((TextView) row.findViewById(R.id.textViewWeekdayFr)).getCurrentTextColor());
		assertEquals(android.graphics.Color.LTGRAY, ((TextView) row.findViewById(R.id.textViewWeekdayMo)).getCurrentTextColor());

		// change: long press, second item; the dialog shows what is stored
		Dialog dialog = longPress(reminders, 0, 1);
		assertEquals("Spray", text(dialog, R.id.editTextReminderLabel));
		assertEquals("15.01.2030", text(dialog, R.id.editTextReminderDate));
		assertEquals("07:45", text(dialog, R.id.editTextReminderTime));
		assertTrue(((ToggleButton) dialog.findViewById(R.id.toggleButtonWeekdayFr)).isChecked());
		fill(dialog, "Spray abends", date(2030, 1, 16), 20, 15, DAILY, false);
		// Switching to daily stores all seven weekdays as true and the inactive choice as ison 0.
		assertEquals("[Spray abends|Täglich|2030-01-16 20:15|0|true,true,true,true,true,true,true]", stored().toString());
		assertEquals("[Spray abends 20:15 Täglich]", rows(reminders).toString());
		assertEquals("aus", text(((ListView) reminders.findViewById(R.id.listView)).getChildAt(0), R.id.TextViewIsExecuted));

		// delete: long press, first item
		longPress(reminders, 0, 0);
		assertEquals("[]", stored().toString());
		assertEquals(0, ((ListView) reminders.findViewById(R.id.listView)).getCount());
		// With the list empty, the placeholder image becomes visible.
		assertEquals(View.VISIBLE, reminders.findViewById(R.id.imageViewListPlaceholder).getVisibility());
	}

	@Test
	public void anAlarmNotifiesAndSetsTheNextOne() throws Exception {
		ReminderActivity reminders = open();
		// The inactive reminder on the 14th is earlier than the others but must not get the alarm,
		// so the first alarm belongs to Spray on the 15th.
		add(reminders, "Arzt", date(2030, 1, 14), 8, 0, ONCE, false);
		add(reminders, "Spray", date(2030, 1, 15), 10, 0, ONCE, true);
		add(reminders, "Peak Flow", date(2030, 1, 16), 7, 30, DAILY, true);
		assertEquals("2030-01-15 10:00", nextAlarm());

		fire();
		assertEquals("Spray", notified("Spray"));
		// After Spray fires, only its isnotify changes to 1; the once-only reminder keeps its
		// timestamp and stays on.
		assertEquals("[Arzt|Einmalig|2030-01-14 08:00|0|0, Spray|Einmalig|2030-01-15 10:00|1|1, Peak Flow|Täglich|2030-01-16 07:30|1|0]",
				stored("label", "repeat", "timestamp", "ison", "isnotify").toString());
		assertEquals("2030-01-16 07:30", nextAlarm());

		fire();
		assertEquals("Peak Flow", notified("Peak Flow"));
		// subList(2, 3) takes the third row, Peak Flow, which after firing has moved one day ahead
		// with isnotify back at 0.
		assertEquals("[Peak Flow|2030-01-17 07:30|0]", stored("label", "timestamp", "isnotify").subList(2, 3).toString());
		assertEquals("2030-01-17 07:30", nextAlarm());
	}

	@Test
	public void peakFlowAnswerOpensTheTabWithTheDailyPeakFlowDialog() throws Exception {
		// The extra carries the string "true", as the wizard sends it when the peak-flow question
		// is answered yes.
		Intent intent = new Intent(app, TabActivity.class).putExtra(TabActivity.PEAKFLOWREMINDER, "true");
		ReminderActivity reminders = (ReminderActivity) Host.start(intent);
		ShadowLooper.idleMainLooper();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Peak Flow", text(dialog, R.id.editTextReminderLabel));
		assertEquals("Täglich", ((Spinner) dialog.findViewById(R.id.spinnerReminderRepetition)).getSelectedItem());
		assertTrue(((ToggleButton) dialog.findViewById(R.id.toggleButtonWeekdaySo)).isChecked());
		String day = text(dialog, R.id.editTextReminderDate);
		assertEquals(format(Calendar.getInstance(), "dd.MM.yyyy"), day);
		// Rebuilds the dialog's date as yyyy-MM-dd from dd.MM.yyyy (characters 6 on give the year,
		// 3–4 the month, 0–1 the day) and appends the HH:mm time text, matching the form that
		// stored and nextAlarm return.
		String now = day.substring(6) + "-" + day.substring(3, 5) + "-" + day.substring(0, 2) + " " + text(dialog, R.id.editTextReminderTime);

		dialog.findViewById(R.id.buttonPositiv).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("[Peak Flow|Täglich|" + now + "|1|true,true,true,true,true,true,true]", stored().toString());
		// substring(11) drops the date part and keeps the HH:mm part for the list row.
		assertEquals("[Peak Flow " + now.substring(11) + " Täglich]", rows(reminders).toString());
		// The alarm is set for the same minute that the dialog proposed.
		assertEquals(now, nextAlarm());
	}

	@Test
	public void repetitionRulesSkipToTheDaysTheyFallOn() throws Exception {
		String[] repeat = app.getResources().getStringArray(R.array.reminderRepetition);
		// Every start lies before January 2030, so each rule must repeat into that month: the
		// weekday rule from a Monday, the chosen-days rule from a Tuesday, the monthly rule on the
		// 15th and the yearly rule on 20 January.
		insert("Mo-Fr", date(2029, 12, 31), repeat[MO_FR], null);
		insert("Di+Fr", date(2030, 1, 1), repeat[CHOSEN], "false,true,false,false,true,false,false");
		insert("monatlich", date(2029, 11, 15), repeat[MONTHLY], null);
		insert("jährlich", date(2028, 1, 20), repeat[YEARLY], null);

		// the calendar of January 2030
		ReminderEntities january = ReminderEntities.getInstance(app, date(2030, 1, 1), date(2030, 1, 31));
		for (Calendar day = date(2030, 1, 1); day.get(Calendar.MONTH) == Calendar.JANUARY; day.add(Calendar.DAY_OF_MONTH, 1)) {
			int weekday = day.get(Calendar.DAY_OF_WEEK);
			List<String> expected = new ArrayList<String>();
			if (weekday != Calendar.SATURDAY && weekday != Calendar.SUNDAY)
				expected.add("Mo-Fr");
			if (weekday == Calendar.TUESDAY || weekday == Calendar.FRIDAY)
				expected.add("Di+Fr");
			if (day.get(Calendar.DAY_OF_MONTH) == 15)
				expected.add("monatlich");
			if (day.get(Calendar.DAY_OF_MONTH) == 20)
				expected.add("jährlich");
			List<String> shown = new ArrayList<String>();
			for (Object reminder : january.get(ReminderEntities.getKey(day)))
				shown.add(((ReminderEntity) reminder).getLabel());
			// The expected labels are built in insertion order, so the day lists must keep that
			// order.
			assertEquals(format(day, "dd.MM."), expected, shown);
		}

		// the alarm of a Mon-Fri reminder on a Friday moves it to Monday; chosen weekdays Tue and
		// Fri move from Friday to Tuesday
		app.getContentResolver().delete(ReminderContentProvider.CONTENT_URI, null, null);
		// 18 January 2030 is a Friday; date() leaves the time at midnight, which is why the
		// expected timestamps end in 00:00.
		insert("Mo-Fr", date(2030, 1, 18), repeat[MO_FR], null);
		// insert writes only through the provider, so the alarm that fire sends is the one present
		// after this reset call.
		NotificationReceiver.reset(app, ReminderNotificationReceiver.ACTION);
		ShadowLooper.idleMainLooper();
		fire();
		assertEquals("[Mo-Fr|2030-01-21 00:00]", stored("label", "timestamp").toString());
		app.getContentResolver().delete(ReminderContentProvider.CONTENT_URI, null, null);
		insert("Di+Fr", date(2030, 1, 18), repeat[CHOSEN], "false,true,false,false,true,false,false");
		NotificationReceiver.reset(app, ReminderNotificationReceiver.ACTION);
		ShadowLooper.idleMainLooper();
		fire();
		assertEquals("[Di+Fr|2030-01-22 00:00]", stored("label", "timestamp").toString());
	}

	// ---------------------------------------------------------------------------------------

	private ReminderActivity open() throws Exception {
		// Index 2 is the reminder tab in the tab host.
		TabActivity tab = Robolectric.buildActivity(TabActivity.class).setup().get();
		tab.getTabHost().setCurrentTab(2);
		return (ReminderActivity) Host.currentTab(tab);
	}

	/** Opens the dialog with the header's add button and fills it. */
	private static void add(ReminderActivity reminders, String label, Calendar date, int hour, int minute, int repetition,
			boolean active, int... toggles) {
		// The header's right button opens the add dialog, which is then the latest dialog.
		reminders.findViewById(R.id.buttonRight).performClick();
		fill(ShadowDialog.getLatestDialog(), label, date, hour, minute, repetition, active, toggles);
	}

	/** Types the label, picks the repetition, date and time, clicks weekdays and active, saves. */
	private static void fill(Dialog dialog, String label, Calendar date, int hour, int minute, int repetition,
			boolean active, int... toggles) {
		((EditText) dialog.findViewById(R.id.editTextReminderLabel)).setText(label);
		((Spinner) dialog.findViewById(R.id.spinnerReminderRepetition)).setSelection(repetition);
		// The repetition is handled before the pickers open, and the weekday toggles are only
		// clicked after date and time are set.
		ShadowLooper.idleMainLooper();
		dialog.findViewById(R.id.buttonEntryReminderDate).performClick();
		DatePickerDialog datePicker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months are zero-based like Calendar's, so the Calendar fields pass through
		// unchanged.
		datePicker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
		datePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		dialog.findViewById(R.id.buttonEntryReminderTime).performClick();
		TimePickerDialog timePicker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		timePicker.updateTime(hour, minute);
		timePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		for (int toggle : toggles)
			dialog.findViewById(toggle).performClick();
		dialog.findViewById(active ? R.id.radioButtonReminderIsActive : R.id.radioButtonReminderIsNotActive).performClick();
		dialog.findViewById(R.id.buttonPositiv).performClick();
		ShadowLooper.idleMainLooper();
	}

	/** Long-presses a list row and picks an item (0 delete, 1 change); returns the dialog shown last. */
	private static Dialog longPress(ReminderActivity reminders, int row, int item) {
		((ListView) reminders.findViewById(R.id.listView)).getChildAt(row).performLongClick();
		// The long press shows a list dialog; clickOnItem chooses delete (0) or change (1) in it.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		ShadowLooper.idleMainLooper();
		// After a change this is the edit dialog; after a delete callers ignore it.
		return ShadowDialog.getLatestDialog();
	}

	/** The list rows as label, time, repetition. */
	private static List<String> rows(ReminderActivity reminders) {
		ListView list = (ListView) reminders.findViewById(R.id.listView);
		List<String> rows = new ArrayList<String>();
		// Only child views the list has laid out are read, which covers the few rows these tests
		// create.
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			rows.add(text(row, R.id.textViewReminderLabel) + " " + text(row, R.id.textViewReminderTime) + " "
					+ text(row, R.id.textViewReminderRepeat));
		}
		return rows;
	}

	private static List<String> labels(ReminderActivity reminders) {
		ListView list = (ListView) reminders.findViewById(R.id.listView);
		List<String> labels = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++)
			labels.add(text(list.getChildAt(i), R.id.textViewReminderLabel));
		return labels;
	}

	/** Fires the next alarm: its pending intent is broadcast to the receiver. */
	private void fire() throws Exception {
		// Sending the alarm's pending intent delivers the broadcast, and idling lets the receiver
		// handle it before the caller checks anything.
		alarms.peekNextScheduledAlarm().operation.send();
		ShadowLooper.idleMainLooper();
	}

	private String nextAlarm() {
		// Exactly one alarm is expected to be pending at any time.
		assertEquals(1, alarms.getScheduledAlarms().size());
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(alarms.peekNextScheduledAlarm().getTriggerAtMs());
		// Formatted in the default time zone, the same one date() uses to build the expected
		// values.
		return format(calendar, "yyyy-MM-dd HH:mm");
	}

	/** The text of the notification posted for the reminder with this label. */
	private String notified(String label) {
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification is posted under the reminder's _id, which is looked up by label.
		Notification notification = shadowOf(manager).getNotification(id(label));
		assertEquals(label, notification.tickerText.toString());
		return notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
	}

	/** alarm_clock's rows: label, repeat, timestamp to the minute, ison, selectedweekdays. */
	private List<String> stored() {
		return stored("label", "repeat", "timestamp", "ison", "selectedweekdays");
	}

	private List<String> stored(String... columns) {
		List<String> rows = new ArrayList<String>();
		Cursor cursor = app.getContentResolver().query(ReminderContentProvider.CONTENT_URI, columns, null, null, null);
		while (cursor.moveToNext()) {
			StringBuilder row = new StringBuilder();
			for (int i = 0; i < columns.length; i++)
				row.append(i == 0 ? "" : "|").append(columns[i].equals("timestamp") ? cursor.getString(i).substring(0, 16) : cursor.getString(i));
			rows.add(row.toString());
		}
		cursor.close();
		return rows;
	}

	private int id(String label) {
		Cursor cursor = app.getContentResolver().query(ReminderContentProvider.CONTENT_URI, new String[] {"_id"}, "label = ?",
				new String[] {label}, null);
		// The label is expected to match a row; the first match gives the id.
		cursor.moveToFirst();
		int id = cursor.getInt(0);
		cursor.close();
		return id;
	}

	private void insert(String label, Calendar timestamp, String repeat, String weekdays) {
		// A null weekday list becomes seven false values, used for every repetition other than
		// chosen weekdays.
		new ReminderEntity(label, timestamp, repeat, false, app.getContentResolver(),
				weekdays == null ? "false,false,false,false,false,false,false" : weekdays).insert();
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	private static Calendar date(int year, int month, int day) {
		Calendar calendar = Calendar.getInstance();
		// clear() zeroes the time fields so the result is midnight; the month is shifted because
		// Calendar months start at 0, so date(2030, 1, 15) is 15 January.
		calendar.clear();
		calendar.set(year, month - 1, day);
		return calendar;
	}

	private static String format(Calendar calendar, String pattern) {
		// Uses the default locale and time zone, the same ones the app's own date text is compared
		// against.
		return new java.text.SimpleDateFormat(pattern).format(calendar.getTime());
	}

}
