/*
 * Models one reminder row of the alarm_clock table and moves it between a content provider cursor,
 * the edit form's value map and ContentValues for insert and update. Weekday choices travel as a
 * string of seven comma-separated booleans. That string is built from the form or from a
 * repetition and weekday, and it is read back by index. Static helpers turn a repetition text into
 * a Calendar field and a step count, and create reminders in bulk for a list of times.
 */
package de.quavador.asthmalavista.model;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import de.quavador.android.content.res.Resources;
import de.quavador.android.persistence.Entity;
import de.quavador.asthmalavista.R;
import de.quavador.asthmalavista.content.NotificationReceiver;
import de.quavador.asthmalavista.content.ReminderNotificationReceiver;
import de.quavador.asthmalavista.persistence.ReminderContentProvider;
import de.quavador.java.util.Time;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class ReminderEntity extends Entity {

	public static final String VIEW = "next_reminder";

	protected static final String TABLE = "alarm_clock";

	protected static final String COLUMN_LABEL = "label";
	protected static final String COLUMN_TIMESTAMP = "timestamp";
	protected static final String COLUMN_REPEAT = "repeat";
	protected static final String COLUMN_IS_ON = "ison";
	protected static final String COLUMN_IS_OFF = "isoff";
	protected static final String COLUMN_IS_DONE = "isdone";
	protected static final String COLUMN_IS_NOTIFY = "isnotify";
	protected static final String COLUMN_SELECTED_WEEKDAYS = "selectedweekdays";

	private static final String TAG = ReminderEntity.class.getSimpleName();
	private static final int FR = Calendar.FRIDAY;
	private static final int SA = Calendar.SATURDAY;

	private Integer id = null;
	private String label = null;
	private Calendar timestamp = null;
	private String repeat = null;
	/**
	 * Holds seven comma-separated booleans; every method that reads it splits on commas and
	 * indexes positions 0 to 6, so it must keep exactly seven entries.
	 */
	private String selectedWeekdays = "false,false,false,false,false,false,false";
	private Boolean isOn = true;
	private Boolean isOff = false;
	private Boolean isDone = false;
	private Boolean isNotify = false;

	/**
	 * Rebuilds a stored reminder from the cursor's current row; the flag columns hold integers
	 * that become Booleans, and the timestamp text is parsed with the same pattern
	 * getContentValues writes.
	 */
	public ReminderEntity(Cursor cursor, ContentResolver contentResolver) {
		id = cursor.getInt(cursor.getColumnIndex("_id"));
		label = cursor.getString(cursor.getColumnIndex(COLUMN_LABEL));
		timestamp = de.quavador.java.util.Calendar.getInstance(
				cursor.getString(cursor.getColumnIndex(COLUMN_TIMESTAMP)),
				Entity.PATTERN_TIMESTAMP);
		repeat = cursor.getString(cursor.getColumnIndex(COLUMN_REPEAT));
		isOn = de.quavador.java.lang.Boolean.valueOf(cursor.getInt(cursor
				.getColumnIndex(COLUMN_IS_ON)));
		isOff = de.quavador.java.lang.Boolean.valueOf(cursor.getInt(cursor
				.getColumnIndex(COLUMN_IS_OFF)));
		isDone = de.quavador.java.lang.Boolean.valueOf(cursor.getInt(cursor
				.getColumnIndex(COLUMN_IS_DONE)));
		isNotify = de.quavador.java.lang.Boolean.valueOf(cursor.getInt(cursor
				.getColumnIndex(COLUMN_IS_NOTIFY)));
		selectedWeekdays = cursor.getString(cursor
				.getColumnIndex(COLUMN_SELECTED_WEEKDAYS));
		this.contentResolver = contentResolver;
	}

	/**
	 * Builds a new, unsaved reminder: id stays null until insert, and isOn, isOff and isDone keep
	 * their defaults of true, false and false.
	 */
	public ReminderEntity(String label, Calendar timestamp, String repeat,
			Boolean isNotify, ContentResolver contentResolver,
			String selectedWeekdays) {
		this.label = label;
		this.timestamp = timestamp;
		this.repeat = repeat;
		this.isNotify = isNotify;
		this.contentResolver = contentResolver;
		this.selectedWeekdays = selectedWeekdays;
	}

	/**
	 * Builds an unsaved reminder from form values keyed by view id; the date and time strings are
	 * combined into one Calendar, while isDone and isNotify keep their false defaults.
	 */
	protected ReminderEntity(HashMap<Integer, Object> values,
			ContentResolver contentResolver) {
		label = (String) values.get(R.id.editTextReminderLabel);
		timestamp = de.quavador.java.util.Calendar.getInstance(
				(String) values.get(R.id.editTextReminderDate),
				Entity.PATTERN_DATE_HUMAN_READABLE,
				(String) values.get(R.id.editTextReminderTime),
				Entity.PATTERN_TIME);
		repeat = (String) values.get(R.id.spinnerReminderRepetition);
		isOn = (Boolean) values.get(R.id.radioButtonReminderIsActive);
		isOff = (Boolean) values.get(R.id.radioButtonReminderIsNotActive);
		this.contentResolver = contentResolver;
		selectedWeekdays = getWeekdaysFromValues(values);
	}

	/**
	 * Splits the weekday string and reads the entry at day - 1, so day must lie between 1 and 7;
	 * Boolean.valueOf gives true only for the text true, ignoring case.
	 */
	public boolean isDayOfWeekSelected(int day) {
		boolean isDayOfWeekSelected = false;
		if (Boolean.valueOf(this.selectedWeekdays.split(",")[day - 1]))
			isDayOfWeekSelected = true;
		return isDayOfWeekSelected;
	}

	public static void createNotification(ArrayList<Time> times,
			ArrayList<String> labels, String repeat, Context context,
			String selectedWeekdays) {
		// Labels are read by the same index as times, so labels needs at least as many entries as
		// times; every reminder shares the same repeat and selectedWeekdays.
		for (int i = 0; i < times.size(); i++) {
			Time time = times.get(i);
			String label = labels.get(i);
			createReminder(time.getHourOfDay(), time.getMinute(),
					time.getSecond(), time.getMillisecond(), label, repeat,
					context, selectedWeekdays);
		}
		// Both resets run once, after all rows are inserted, rather than once per reminder.
		ReminderEntities.reset();
		NotificationReceiver.reset(context, ReminderNotificationReceiver.ACTION);
	}

	/**
	 * Compares the repetition text against localized strings: repeat1, repeat2 and repeat3 give
	 * DATE, repeat4 gives MONTH and repeat5 gives YEAR; any other text, such as repeat0, gives 0.
	 */
	public static int getField(Context context, String repeat) {
		int field = 0;

		if (repeat.equals(Resources.getString(context, R.string.repeat1))
				|| repeat
						.equals(Resources.getString(context, R.string.repeat2))
				|| repeat
						.equals(Resources.getString(context, R.string.repeat3)))
			field = Calendar.DATE;

		else if (repeat.equals(Resources.getString(context, R.string.repeat4)))
			field = Calendar.MONTH;

		else if (repeat.equals(Resources.getString(context, R.string.repeat5)))
			field = Calendar.YEAR;

		return field;
	}

	@Override
	public Integer getId() {
		return id;
	}

	public Boolean getIsDone() {
		return isDone;
	}

	public String getSelectedWeekdays() {
		return selectedWeekdays;
	}

	public Boolean getIsNotify() {
		return isNotify;
	}

	public Boolean getIsOff() {
		return isOff;
	}

	public Boolean getIsOn() {
		return isOn;
	}

	public String getLabel() {
		return label;
	}

	@Override
	public String getName() {
		return label;
	}

	public String getRepeat() {
		return repeat;
	}

	public Calendar getTimestamp() {
		return timestamp;
	}

	public static int getValue(Context context, String repeat, int dayOfWeek,
			String selectedWeekdays) {
		// Starts at 1, so any repetition not matched below also yields a step of 1.
		int value = 1;
		if (repeat.equals(Resources.getString(context, R.string.repeat1)))
			value = 1;

		// repeat monthly
		if (repeat.equals(Resources.getString(context, R.string.repeat4)))
			value = 1;

		// repeat yearly
		if (repeat.equals(Resources.getString(context, R.string.repeat5)))
			value = 1;

		// repeat on weekdays only
		if (repeat.equals(Resources.getString(context, R.string.repeat2))) {
			// Friday: next weekday is three days ahead
			if (dayOfWeek == ReminderEntity.FR)
				value = 3;
			// Saturday: next weekday is two days ahead
			else if (dayOfWeek == ReminderEntity.SA)
				value = 2;
			else
				value = 1;
		}

		// repeat on selected weekdays: days until the next selected one
		if (repeat.equals(Resources.getString(context, R.string.repeat3))) {
			// Starts at index dayOfWeek - 1 with value 1 and adds one per entry that is not true,
			// wrapping from index 6 to 0; at least one entry must be the text true or the loop
			// never ends. Example: only index 2 true and dayOfWeek 5, so indexes 4, 5, 6, 0 and 1
			// fail and value ends at 6.
			value = 1;
			String[] weekdays = selectedWeekdays.split(",");
			int pos = dayOfWeek - 1;
			while (!weekdays[pos].equals("true")) {
				value++;
				pos++;
				if (pos == 7)
					pos = 0;
			}
		}
		return value;
	}

	@Override
	public void insert() {
		// Stores the row id parsed from the returned URI, so a later update can address this row.
		setId((int) ContentUris.parseId(contentResolver.insert(
				getContentProvider(), getContentValues())));
	}

	public void setIsDone(Boolean isDone) {
		this.isDone = isDone;
	}

	public void setIsNotify(Boolean isNotify) {
		this.isNotify = isNotify;
	}

	public void setTimestamp(Calendar timestamp) {
		this.timestamp = timestamp;
	}

	@Override
	public void update() {
		// The id must be set, since unboxing a null id to long throws NullPointerException; a new
		// entity needs insert first.
		Uri uri = ContentUris.withAppendedId(getContentProvider(), getId());
		contentResolver.update(uri, getContentValues(), null, null);
	}

	protected String getWeekdaysFromValues(HashMap<Integer, Object> values) {

		// Reads the seven toggle values in the order Mo, Di, Mi, Do, Fr, Sa, So; each must be a
		// non-null Boolean or the toString call throws.
		StringBuffer resultBuffer = new StringBuffer();

		resultBuffer.append(((Boolean) values
				.get(R.id.toggleButtonWeekdayMo)).toString());
		resultBuffer.append(",");
		resultBuffer.append(((Boolean) values
				.get(R.id.toggleButtonWeekdayDi)).toString());
		resultBuffer.append(",");
		resultBuffer.append(((Boolean) values
				.get(R.id.toggleButtonWeekdayMi)).toString());
		resultBuffer.append(",");
		resultBuffer.append(((Boolean) values
				.get(R.id.toggleButtonWeekdayDo)).toString());
		resultBuffer.append(",");
		resultBuffer.append(((Boolean) values
				.get(R.id.toggleButtonWeekdayFr)).toString());
		resultBuffer.append(",");
		resultBuffer.append(((Boolean) values
				.get(R.id.toggleButtonWeekdaySa)).toString());
		resultBuffer.append(",");
		resultBuffer.append(((Boolean) values
				.get(R.id.toggleButtonWeekdaySo)).toString());

		return resultBuffer.toString();
	}

	/**
	 * Compares the repetition as a resource id, not as text. repeat1 marks all seven entries,
	 * repeat2 appends a fixed pattern, and repeat0, repeat3, repeat4 and repeat5 mark only the
	 * entry matching weekday. Any other id returns an empty string.
	 */
	public static String getWeekdaysFromDate(int repetition, int weekday) {
		StringBuffer resultBuffer = new StringBuffer();
		int[] day = { Calendar.MONDAY, Calendar.TUESDAY, Calendar.WEDNESDAY, Calendar.THURSDAY,
				Calendar.FRIDAY, Calendar.SATURDAY, Calendar.SUNDAY };

		if (repetition == R.string.repeat1)
			resultBuffer.append("true,true,true,true,true,true,true");
		if (repetition == R.string.repeat2)
			resultBuffer.append("true,true,true,true,true,fale,false");
		if (repetition == R.string.repeat0 || repetition == R.string.repeat3
				|| repetition == R.string.repeat4
				|| repetition == R.string.repeat5) {
			// Positions follow the day array, Monday first; for example weekday Calendar.WEDNESDAY
			// gives false,false,true,false,false,false,false, with commas between entries but none
			// after the last.
			for (int i = 0; i < 7; i++) {
				if (day[i] == weekday)
					resultBuffer.append("true");
				else
					resultBuffer.append("false");
				if (i != 6) {
					resultBuffer.append(",");
				}
			}
		}
		return resultBuffer.toString();
	}

	@Override
	protected Uri getContentProvider() {
		return ReminderContentProvider.CONTENT_URI;
	}

	@Override
	protected ContentValues getContentValues() {
		// Keys and values are paired by position, so both arrays must keep the same order and
		// length; the timestamp is written as text in PATTERN_TIMESTAMP, the pattern the cursor
		// constructor parses.
		String[] keys = { "_id", COLUMN_LABEL, COLUMN_REPEAT,
				COLUMN_IS_OFF, COLUMN_IS_ON, COLUMN_TIMESTAMP, COLUMN_IS_DONE,
				COLUMN_IS_NOTIFY, COLUMN_SELECTED_WEEKDAYS };
		Object[] values = {
				id,
				label,
				repeat,
				isOff,
				isOn,
				de.quavador.java.util.Calendar.format(this.timestamp,
						Entity.PATTERN_TIMESTAMP), isDone, isNotify,
				selectedWeekdays };
		return de.quavador.android.content.ContentValues.getInstance(keys,
				values);
	}

	@Override
	protected void refresh(HashMap<Integer, Object> values) {
		// Reloads the form state, including the id parsed from its text; isDone and isNotify are
		// not in the form and keep their current values.
		id = de.quavador.java.lang.Integer.valueOf((String) values
				.get(R.id.editTextId));
		isOff = (Boolean) values
				.get(R.id.radioButtonReminderIsNotActive);
		isOn = (Boolean) values.get(R.id.radioButtonReminderIsActive);
		label = (String) values.get(R.id.editTextReminderLabel);
		repeat = (String) values.get(R.id.spinnerReminderRepetition);
		selectedWeekdays = getWeekdaysFromValues(values);
		timestamp = de.quavador.java.util.Calendar.getInstance((String) values
				.get(R.id.editTextReminderDate),
				Entity.PATTERN_DATE_HUMAN_READABLE, (String) values
						.get(R.id.editTextReminderTime), Entity.PATTERN_TIME);

	}

	@Override
	protected void setId(Integer id) {
		this.id = id;
	}

	private static void createReminder(int hourOfDay, int minute, int second,
			int millisecond, String label, String repeat, Context context,
			String selectedWeekdays) {

		// Each reminder starts with isNotify false and is inserted at once through the context's
		// content resolver.
		Calendar timestamp = de.quavador.java.util.Calendar.getNow(hourOfDay,
				minute, second, millisecond);
		ContentResolver contentResolver = context.getContentResolver();
		new ReminderEntity(label, timestamp, repeat, false, contentResolver,
				selectedWeekdays).insert();
		Log.e(TAG, " CreateReminder");
	}
}
