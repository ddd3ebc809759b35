package de.quavador.asthmalavista;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

import java.lang.reflect.Field;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import de.quavador.asthmalavista.content.NotificationReceiver;
import de.quavador.asthmalavista.model.EntryEntities;
import de.quavador.asthmalavista.model.ReminderEntities;

/**
 * The host's part that Robolectric leaves out: a TabActivity's tab content is started as the
 * device's LocalActivityManager would, with the TabActivity as its parent.
 */
public class Host {

	/**
	 * Managed dialogs and spinners as on a device: Android calls onPrepareDialog each time a managed
	 * dialog is shown (Robolectric only when it creates it), and a spinner reports its selection
	 * with the selected view after layout (Robolectric's default calls the listener at once with
	 * none). Use with {@code @Config(shadows = Host.DeviceDialogs.class)}.
	 */
	@Implements(Activity.class)
	public static class DeviceDialogs extends ShadowActivity {
		static {
			System.setProperty("robolectric.useRealSpinnerSelection", "true");
		}

		@RealObject
		private Activity activity;

		@Implementation
		protected boolean showDialog(int id, Bundle args) {
			Dialog dialog = getDialogById(id);
			if (dialog != null) {
				ReflectionHelpers.callInstanceMethod(Activity.class, activity, "onPrepareDialog",
						ClassParameter.from(int.class, id), ClassParameter.from(Dialog.class, dialog),
						ClassParameter.from(Bundle.class, args));
			}
			return super.showDialog(id, args);
		}
	}

	/** A new app process, as each start on a device: the app's static state starts empty. */
	public static void freshProcess() throws ReflectiveOperationException {
		setStatic(EntryEntities.class, "instance", null);
		setStatic(ReminderEntities.class, "instance", null);
		setStatic(NotificationReceiver.class, "isInitialised", false);
		setStatic(NotificationReceiver.class, "alarmManager", null);
		setStatic(NotificationReceiver.class, "pendingIntent", null);
		setStatic(NotificationReceiver.class, "entity", null);
	}

	private static void setStatic(Class<?> cls, String name, Object value) throws ReflectiveOperationException {
		Field field = cls.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	public static Activity start(Intent intent) throws ClassNotFoundException {
		Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
		if (activity instanceof TabActivity) {
			return currentTab((TabActivity) activity);
		}
		return activity;
	}

	/** Starts the activity of the tab host's current tab and returns it. */
	public static Activity currentTab(TabActivity tabActivity) throws ClassNotFoundException {
		TabHost tabHost = tabActivity.getTabHost();
		TabHost.TabSpec spec = shadowOf(tabHost).getSpecByTag(tabHost.getCurrentTabTag());
		Intent content = shadowOf(spec).getContentAsIntent();
		Class<? extends Activity> cls = Class.forName(content.getComponent().getClassName()).asSubclass(Activity.class);
		org.robolectric.android.controller.ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, content);
		shadowOf(controller.get()).setParent(tabActivity);
		return controller.setup().get();
	}
}
