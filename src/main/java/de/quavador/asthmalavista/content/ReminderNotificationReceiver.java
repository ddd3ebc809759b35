/*
 * Schedules and shows reminder alarms by filling in the abstract steps of NotificationReceiver.
 * getEntity reads the first row of next_reminder into a ReminderEntity. set uses that reminder's
 * timestamp as the alarm time and names this class as the broadcast target. Once the base class is
 * bootstrapped, each received alarm runs notify, update and set in that order. notify and update
 * work on the entity cached by the base class during the previous set, while set queries the
 * database again and so sees the timestamp that update just saved.
 */
package de.quavador.asthmalavista.content;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import de.quavador.android.content.res.Resources;
import de.quavador.android.persistence.Entity;
import de.quavador.asthmalavista.R;
import de.quavador.asthmalavista.model.ReminderEntities;
import de.quavador.asthmalavista.model.ReminderEntity;
import de.quavador.asthmalavista.persistence.SQLiteOpenHelper;

import java.util.Calendar;

/**
 * Receiver that sets alarms for and notifies about the next reminder.
 * 
 */
public class ReminderNotificationReceiver extends NotificationReceiver {

    // -------------------------------------------------------------------------
    // FIELDS
    // -------------------------------------------------------------------------

    // Constants
    private static final String TAG = "ReminderNotificationReceiver";
    public static final String ACTION = "de.quavador.asthmalavista.content.ReminderNotificationReceiver";

    // -------------------------------------------------------------------------
    // METHODS
    // -------------------------------------------------------------------------

    @Override
    protected void set(Context context) {
        Log.d(TAG, "set");
        // A fresh database query, not the cached entity; the base set then queries a second time
        // and caches its own result. If no reminder is pending, no alarm is scheduled.
        ReminderEntity entity = (ReminderEntity) getEntity(context);
        if (entity != null) {
            long triggerAtTime = entity.getTimestamp().getTimeInMillis();
            super.set(context, triggerAtTime, ReminderNotificationReceiver.class);
        }
    }

    @Override
    protected void notify(Context context) {
        Log.d(TAG, "notify");
        // Reads the entity cached by the last set. Because the reminder id is the notification id,
        // a later notification for the same reminder replaces the earlier one.
        ReminderEntity entity = (ReminderEntity) getEntity();
        if (entity != null) {
            super.notify(context, entity.getLabel(), entity.getTimestamp().getTimeInMillis(), entity.getLabel(), entity
                    .getId().intValue());
        }
    }

    @Override
    protected void update(Context context) {
        Log.d(TAG, "update");
        ReminderEntity reminder = (ReminderEntity) getEntity();
        if (reminder != null) {
            String repeat = reminder.getRepeat();
            String selectedWeekdays = reminder.getSelectedWeekdays();
            // A repeat value other than the repeat0 resource string moves the timestamp forward.
            // An equal value keeps the timestamp and only sets the notify flag, so the reminder is
            // not rescheduled.
            if (!repeat.equals(Resources.getString(context, R.string.repeat0))) {
                reminder.setTimestamp(computeTimestamp(repeat, reminder.getTimestamp(), context, selectedWeekdays));
            }
            else {
                reminder.setIsNotify(true);
            }
            reminder.update();
            ReminderEntities.reset();
        }
    }

    /**
     * The Calendar field to add comes from the repeat value alone. The amount also depends on the
     * current weekday of the timestamp and the selected weekdays, so weekday-based repeats can
     * jump by different amounts.
     */
    private Calendar computeTimestamp(String repeat, Calendar timestamp, Context context, String selectedWeekdays) {
        int field = ReminderEntity.getField(context, repeat);
        int dayOfWeek = de.quavador.java.util.Calendar.getDayOfWeek(timestamp);
        int count = ReminderEntity.getValue(context, repeat, dayOfWeek, selectedWeekdays);
        return de.quavador.java.util.Calendar.add(timestamp, field, count);
    }

    /**
     * Inserts a new reminder with the label and timestamp of the given one.
     * 
     * @param entity
     *            the associated reminder
     * @param context
     *            the application context
     */
    @SuppressWarnings("unused")
    private void insert(ReminderEntity entity, Context context) {
        String label = entity.getLabel();
        String repeat = Resources.getString(context, R.string.repeat0);
        Calendar timestamp = entity.getTimestamp();
        ContentResolver resolver = context.getContentResolver();
        String selectedWeekdays = ReminderEntity.getWeekdaysFromDate(R.string.repeat0, timestamp
                .get(Calendar.DAY_OF_WEEK));
        ReminderEntity reminder = new ReminderEntity(label, timestamp, repeat, Boolean.TRUE, resolver, selectedWeekdays);
        reminder.insert();
    }

    // -------------------------------------------------------------------------
    // INHERITED METHODS
    // -------------------------------------------------------------------------

    @Override
    protected Entity getEntity(Context context) {
        Entity entity = null;
        SQLiteOpenHelper openHelper = new SQLiteOpenHelper(context, true);
        SQLiteDatabase db = openHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM next_reminder", null);
        Log.d(TAG, "COUNT: " + cursor.getCount());
        // Only the first row is used; an empty result leaves the entity null, which every caller
        // checks for.
        if (cursor.moveToFirst()) {
            entity = new ReminderEntity(cursor, context.getContentResolver());
        }
        // The entity is built before the cursor, database and helper are closed.
        cursor.close();
        db.close();
        openHelper.close();
        return entity;
    }
}
