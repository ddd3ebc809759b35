package de.quavador.asthmalavista.content;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import de.quavador.android.persistence.Entity;
import de.quavador.asthmalavista.R;

/**
 * Base receiver that sets alarms for the next entity and notifies the user
 * when an alarm is received.
 * 
 */
public abstract class NotificationReceiver extends BroadcastReceiver {

    // -------------------------------------------------------------------------
    // FIELDS
    // -------------------------------------------------------------------------

    /** Constants */
    private static final String TAG = "NotificationReceiver";
    private static final CharSequence CONTENT_TITLE = "Erinnerung";

    /** Storing referencexs to two important notification components */
    private static AlarmManager alarmManager = null;
    private static PendingIntent pendingIntent = null;

    /** This flag is used to determine whether the bootstrap is done */
    private static boolean isInitialised = false;

    /** This entity represents the element to be notified */
    private static Entity entity = null;

    // -------------------------------------------------------------------------
    // METHODS
    // -------------------------------------------------------------------------

    /**
     * Basic method wich is called from the alarm manager as soon as the
     * intervall is elapsed. If bootstrap is not done, only the next alarm task
     * is set and the bootstrap is flagged as done. On a normal basis the
     * receiver method notifies the user, updates the entity and sets a new
     * task.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "onReceive");
        // Order matters. notify uses the entity loaded by the previous set, update advances it,
        // and set then loads and schedules the next one. The first broadcast after a start or
        // reset only schedules.
        if (isInitialised) {
            notify(context);
            update(context);
            set(context);
        }
        else {
            set(context);
            isInitialised = true;
        }
    }

    /**
     * This method triggers a broadcast resulting in a new initialisation
     * 
     * @param action
     *            the action of the broadcast message
     */
    public static void reset(Context context, final String action) {
        Log.d(TAG, "reset");
        // The pending alarm is cancelled first so only the alarm scheduled by the new bootstrap
        // remains.
        cancel();
        isInitialised = false;
        sendBroadcast(context, action);
    }

    /**
     * Getter Method for the private attribute entity
     * 
     * @return the entity associated with the receiver
     */
    public static Entity getEntity() {
        return entity;
    }

    /**
     * This method is called within the set method of the broadcast receiver
     * implementation and takes the next Entity in order to set an alarm.
     * 
     * @param context
     * @param triggerAtTime
     * @param cls
     */
    protected void set(Context context, long triggerAtTime, Class<?> cls) {
        // Overwritten even with null. In that case no alarm is set and notify does nothing until a
        // later set finds an entity.
        entity = getEntity(context);
        if (entity != null) {
            // Request code 0 and the same target class give a matching PendingIntent, so a new
            // alarm replaces the earlier one instead of adding another.
            pendingIntent = PendingIntent.getBroadcast(context, 0, new Intent(context, cls),
                    PendingIntent.FLAG_ONE_SHOT);
            alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // RTC_WAKEUP takes wall-clock milliseconds and wakes the device when it fires.
            alarmManager.set(AlarmManager.RTC_WAKEUP, triggerAtTime, pendingIntent);
        }
    }

    protected void notify(Context context, CharSequence tickerText, long when, CharSequence contentText,
            int notificationId) {
        Log.d(TAG, "notify id " + notificationId);
        if (entity != null) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            Notification notification = new Notification(R.drawable.icon_notify, tickerText, when);
            Intent intent = new Intent();
            PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, 0);

            notification.setLatestEventInfo(context, CONTENT_TITLE, contentText, contentIntent);
            // Auto-cancel removes the notification once the user taps it.
            notification.flags |= Notification.FLAG_AUTO_CANCEL;

            // A notification with the same id replaces the one already shown.
            notificationManager.notify(notificationId, notification);
        }
    }

    /**
     * This method sends an intent which should trigger a new onReceive method
     * call.
     * 
     * @param context
     *            the location where the intent should be sent
     * @param action
     *            the action string for the onReceive method to be called
     */
    private static void sendBroadcast(Context context, final String action) {
        Log.d(TAG, "sendBroadcast");
        Intent intent = new Intent();
        intent.setAction(action);
        // Only receivers whose filter matches the action get it. onReceive then runs with
        // isInitialised false.
        context.sendBroadcast(intent);
    }

    /**
     * This method is called for canceling an existing alarm task.
     */
    private static void cancel() {
        Log.d(TAG, "cancel");
        // Does nothing until set has scheduled an alarm in this process.
        if ((alarmManager != null) && (pendingIntent != null)) {
            alarmManager.cancel(pendingIntent);
        }
    }

    // -------------------------------------------------------------------------
    // ABSTRACT METHODS
    // -------------------------------------------------------------------------

    /**
     * This method is called from different methods of the broadcast receiver
     * implementation. It is used to fetch a single object from the database.
     * 
     * @param context
     *            the current application context
     * @return the next entity to be processed, or null if there is none
     */
    protected abstract Entity getEntity(Context context);

    /**
     * Performs the notification for the current entity.
     */
    protected abstract void notify(Context context);

    /**
     * This method is called for setting an alarm via Alaram Manager.
     * 
     * @param context
     */
    protected abstract void set(Context context);

    /**
     * This method calculates and updates the entity and updates the database
     * by the entity's update() method.
     * 
     * @param context
     *            the current application context
     */
    protected abstract void update(Context context);

}
