/*
 * Keeps one shared collection of reminders and a map from each day key to the reminders that fall
 * on that day. setModels loads, through the reminder content provider, the one-off reminders dated
 * within the from–to range plus every repeating reminder. computeReminders then spreads each
 * repeating reminder over all the days in range when it occurs. Insert, update and delete persist
 * through the base class, recompute the map and then call NotificationReceiver.reset with the
 * reminder action. onCreate creates both the alarm_clock table and a view over it.
 */
package de.quavador.asthmalavista.model;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.Log;

import de.quavador.android.content.res.Resources;
import de.quavador.android.persistence.Entities;
import de.quavador.android.persistence.Entity;
import de.quavador.asthmalavista.R;
import de.quavador.asthmalavista.content.NotificationReceiver;
import de.quavador.asthmalavista.content.ReminderNotificationReceiver;
import de.quavador.asthmalavista.persistence.ReminderContentProvider;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class ReminderEntities extends Entities {
	/**
	 * Columns requested from the provider when reminders are loaded.
	 */
	private static final String[] PROJECTION = new String[] {
		"_id",
		"label",
		"repeat",
		"timestamp",
		"isoff",
		"ison",
		"isdone",
		"isnotify",
		"selectedweekdays"
	};
	
	private static final String CREATE_TABLE = new StringBuffer("CREATE TABLE ").
		append("alarm_clock").append(" (").
		append("_id").append(" INTEGER PRIMARY KEY AUTOINCREMENT, ").
		append("label").append(" TEXT, ").
		append("timestamp").append(" TEXT, ").
		append("repeat").append(" TEXT, ").
		append("ison").append(" INTEGER, ").
		append("isdone").append(" INTEGER, ").
		append("isnotify").append(" INTEGER, ").
		append("isoff").append(" INTEGER, ").
		append("selectedweekdays").append(" TEXT").
		append(");").
	toString();
	/**
	 * The view returns at most one row: the one with ison = 1 and isnotify = 0 whose timestamp has
	 * the earliest date part. Rows with the same date have no fixed order among themselves.
	 */
	private static final String CREATE_VIEW = new StringBuffer("CREATE VIEW ").
		append("next_reminder").
		append(" AS SELECT * FROM ").
		append("alarm_clock").
		append(" WHERE ").
		append("ison").
		append(" = 1 AND ").
		append("isnotify").
		append(" = 0").
		append(" ORDER BY date(").
			append("substr(").
				append("timestamp").
				append(", 1,10)").
			append(")").
		append(" LIMIT 1;").
	toString();
	private static final String TAG = ReminderEntities.class.getSimpleName();
	
	private static ReminderEntities instance = null;
	
	/**
	 * Unlike entry grouping, one repeating reminder can appear under many day keys, once for each
	 * occurrence in range.
	 */
	private HashMap<String, ArrayList<Entity>> reminders = new HashMap<String, ArrayList<Entity>>();
	
	private Context context = null;
	
	private Calendar from = null;
	private Calendar to = null;
	
	/**
	 * The range is set before getSelection runs because the selection is built from from and to.
	 */
	private ReminderEntities(Context context, Calendar from, Calendar to) {
		super();
		
		this.context = context;
		
		setFrom(from);
		setTo(to);
		
		setModels(ReminderContentProvider.CONTENT_URI, PROJECTION, getSelection());
		
		computeReminders();
	}
	
	/**
	 * The map is recomputed before the notification reset, so the reset runs after the grouping is
	 * up to date.
	 */
	@Override
	public void delete(Entity entity) {
		super.delete(entity);
		
		computeReminders();
		
		NotificationReceiver.reset(context, ReminderNotificationReceiver.ACTION);
	}
	
	public ArrayList<Entity> get(String key) {
		ArrayList<Entity> value = new ArrayList<Entity>();
		
		if (reminders.containsKey(key))
			value = reminders.get(key);
		
		return value;
	}
	
	/**
	 * from and to take effect only when the first instance is built. Later calls return that
	 * instance with its old range.
	 */
	public static ReminderEntities getInstance(Context context, Calendar from, Calendar to) {
		if (instance == null)
			instance = new ReminderEntities(context, from, to);
		
		return instance;
	}
	
	public static String getKey(Calendar calendar) {
		return de.quavador.java.util.Calendar.format(calendar, Entity.PATTERN_DATE);
	}
	
	public Integer getSize(String key) {
		Integer size = null;
		
		ArrayList<Entity> value = reminders.get(key);
		
		if (value != null)
			size = value.size();
		
		return size;
	}
	
	/**
	 * The reminder is stored first, then regrouped, then the notification receiver is reset for
	 * the reminder action.
	 */
	public void insert(HashMap<Integer, Object> values, ContentResolver contentResolver) {
		super.insert(new ReminderEntity(values, contentResolver));
		
		computeReminders();
		
		NotificationReceiver.reset(context, ReminderNotificationReceiver.ACTION);
	}
	
	public static void onCreate(SQLiteDatabase sqLiteDatabase) {
		sqLiteDatabase.execSQL(CREATE_TABLE);
		sqLiteDatabase.execSQL(CREATE_VIEW);
	}
	
	public void remove(String key, Entity entity) {
		if (reminders.containsKey(key))
			reminders.get(key).remove(entity);
	}
	
	public static void reset() {
		if (instance != null) {
			instance.clear();
			instance.setModels(ReminderContentProvider.CONTENT_URI, PROJECTION, instance.getSelection());
			instance.computeReminders();
		}
	}
	
	/**
	 * Changes the shared singleton even though this is an instance method. The range is updated
	 * before the reload so the new selection uses it.
	 */
	public void reset(Calendar from, Calendar to) {
		if (instance != null) {
			instance.setFrom(from);
			instance.setTo(to);
			
			instance.clear();
			instance.setModels(ReminderContentProvider.CONTENT_URI, PROJECTION, instance.getSelection());
			instance.computeReminders();
		}
	}
	
	@Override
	public void update(Entity entity, HashMap<Integer, Object> values) {
		entity.update(values);
		
		computeReminders();
		
		NotificationReceiver.reset(context, ReminderNotificationReceiver.ACTION);
	}
	
	@Override
	protected ReminderEntity createEntity(Cursor cursor, ContentResolver contentResolver) {
		return new ReminderEntity(cursor, contentResolver);
	}
	
	// puts the reminder under each of its occurrences between from and to
	private void add(ReminderEntity reminder, Calendar timestamp) {
		String repeat = reminder.getRepeat();
		String selectedWeekdays = reminder.getSelectedWeekdays();
		
		// A reminder whose repeat equals the repeat0 string is put under its own day, with no
		// range check. Otherwise the method recurses one step per occurrence: steps before from
		// are skipped, steps within range are put, and it stops once the timestamp is after to.
		// Example: a one-day step that starts two days before from, with to two days after from,
		// skips two occurrences, puts three and then stops.
		if (repeat.equals(Resources.getString(context, R.string.repeat0)))
			put(getKey(timestamp), reminder);
		else if (!timestamp.after(to))
			if (timestamp.before(from)) {
				// The step size comes from ReminderEntity, based on the repeat setting, the
				// current weekday and the selected weekdays.
				timestamp = de.quavador.java.util.Calendar.add(timestamp, ReminderEntity.getField(context, repeat), ReminderEntity.getValue(context, repeat, de.quavador.java.util.Calendar.getDayOfWeek(timestamp), selectedWeekdays));
				
				add(reminder, timestamp);
			}
			else {
				put(getKey(timestamp), reminder);
				
				timestamp = de.quavador.java.util.Calendar.add(timestamp, ReminderEntity.getField(context, repeat), ReminderEntity.getValue(context, repeat, de.quavador.java.util.Calendar.getDayOfWeek(timestamp), selectedWeekdays));
				
				add(reminder, timestamp);
			}
	}
	
	/**
	 * Clears the map and expands each loaded reminder, starting from its stored timestamp.
	 */
	private void computeReminders() {
		reminders.clear();
		
		for (int index = 0; index < getCount(); index++) {
			ReminderEntity reminder = (ReminderEntity)get(index);
			
			add(reminder, reminder.getTimestamp());
		}
		
		Log.d(TAG, "");
	}
	
	/**
	 * The first ten characters of each formatted bound are compared with the start of timestamp.
	 * The result keeps rows whose repeat equals the first repetition option and whose date is in
	 * range, plus every row with any other repeat value. For example, a one-off reminder dated
	 * outside the range is left out, but a repeating one is always loaded.
	 */
	private String getSelection() {
		String fromDate = de.quavador.java.util.Calendar.format(from, Entity.PATTERN_TIMESTAMP).substring(0, 10);
		String toDate = de.quavador.java.util.Calendar.format(to, Entity.PATTERN_TIMESTAMP).substring(0, 10);
		
		String repeat = Resources.getStringArray(context, R.array.reminderRepetition)[0];
		
		String selection1 =
			"date(" +
				"substr(" + "timestamp" + ", 1,10)" +
			") " +
			"BETWEEN date('" + fromDate + "') AND date('" + toDate + "') AND " +
			"repeat" + " = '" + repeat + "'";
		String selection2 = "repeat" + " != '" + repeat + "'";
		
		return "(" + selection1 + ") OR (" + selection2 + ")";
	}
	
	private void put(String key, Entity entity) {
		ArrayList<Entity> value = new ArrayList<Entity>();
		
		if (reminders.containsKey(key))
			reminders.get(key).add(entity);
		else {
			value.add(entity);
			
			reminders.put(key, value);	
		}
	}
	
	private void setFrom(Calendar from) {
		this.from = de.quavador.java.util.Calendar.getFrom(from);
	}
	
	/**
	 * Queries with no selection arguments and the provider's default order. Each row becomes a
	 * ReminderEntity through createEntity before the cursor is closed.
	 */
	private void setModels(Uri contentProvider, String[] projection, String selection) {
		ContentResolver contentResolver = context.getContentResolver();
		Cursor cursor = contentResolver.query(
			contentProvider,
			projection,
			selection,
			null,
			null
		);
		
		for (
			cursor.moveToFirst();
			!cursor.isAfterLast();
			cursor.moveToNext()
		)
			add(createEntity(cursor, contentResolver));
		
		cursor.close();
	}
	
	private void setTo(Calendar to) {
		this.to = de.quavador.java.util.Calendar.getTo(to);
	}
}
