package de.quavador.asthmalavista;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.widget.TabHost;

import org.robolectric.Robolectric;

/**
 * The host's part that Robolectric leaves out: a TabActivity's tab content is started as the
 * device's LocalActivityManager would, with the TabActivity as its parent.
 */
public class Host {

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
