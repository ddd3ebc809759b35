/*
 * Builds the main screen as four tabs (diary, me, reminders, more), each running its own activity
 * under a custom icon-and-label indicator. The start tab depends on the launching intent: if the
 * "isPeakFlowReminder" extra is the string "true", the reminder tab opens; otherwise the diary tab
 * opens. Every tab change sets the screen orientation. Only the diary tab follows the sensor, and
 * a turn to landscape opens the peak-flow chart for the diary's current date range. The TabHost
 * sits in a static field, so setDiaryTab works only after onCreate has assigned it.
 */
package de.quavador.asthmalavista.controller;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;

import de.quavador.android.content.res.Resources;
import de.quavador.asthmalavista.R;
import de.quavador.java.util.Calendar;

public class TabActivity extends android.app.TabActivity implements TabHost.OnTabChangeListener {

	/**
	 * Key of a String extra. isPeakflowReminder compares its value with "true", so a boolean extra
	 * under this key would never match.
	 */
	public static final String PEAKFLOWREMINDER = "isPeakFlowReminder";

	/**
	 * Static and shared by all instances; stays null until onCreate, so an earlier setDiaryTab
	 * call throws a NullPointerException.
	 */
	private static TabHost tabHost = null;

	private static final String TAB_ID_DIARY = "diary";
	private static final String TAB_ID_ME = "me";
	private static final String TAB_ID_MORE = "more";
	private static final String TAB_ID_REMINDER = "reminder";
	/**
	 * These indices follow the addTab order in init: diary 0, me 1, reminder 2, more 3. Reordering
	 * the tabs requires updating them.
	 */
	private static final int TAB_ID_DIARY_INDEX = 0;
	private static final int TAB_ID_REMINDER_INDEX = 2;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frame_tab);

		// Must be assigned before init, which works only through this field.
		tabHost = getTabHost();
		init();
	}

	private void init() {
		tabHost.getTabWidget().setDividerDrawable(R.drawable.tabbar_divider);
		// Registered before the tabs are added and before the start tab is chosen below.
		tabHost.setOnTabChangedListener(this);

		addTab(tabHost, this, DiaryActivity.class, TAB_ID_DIARY, R.drawable.tabbar_diary, R.string.buttonTabbarDiary,
				R.drawable.tab_button_selector);
		addTab(tabHost, this, MeActivity.class, TAB_ID_ME, R.drawable.tabbar_me, R.string.buttonTabbarIch,
				R.drawable.tab_button_selector);
		addTab(tabHost, this, ReminderActivity.class, TAB_ID_REMINDER, R.drawable.tabbar_reminder,
				R.string.buttonTabbarReminders, R.drawable.tab_button_selector);
		addTab(tabHost, this, MoreActivity.class, TAB_ID_MORE, R.drawable.tabbar_more, R.string.buttonTabbarMore,
				R.drawable.tab_button_selector);

		// Example: an intent whose extra is "true" selects index 2, the reminder tab. A missing
		// extra or "false" selects index 0, the diary.
		if (isPeakflowReminder()) {
			setCurrentTab(TAB_ID_REMINDER_INDEX);
		} else {
			setCurrentTab(TAB_ID_DIARY_INDEX);
		}
	}

	public boolean isPeakflowReminder() {
		Intent intent = getIntent();
		String extra = intent.getStringExtra(PEAKFLOWREMINDER);
		// Comparison is case-sensitive and null-safe, so "True" or an absent extra both yield
		// false.
		return extra != null && extra.equals("true");

	}

	/**
	 * Static so other screens can return to the diary tab; it relies on tabHost already being set.
	 */
	public static void setDiaryTab() {
		setCurrentTab(TAB_ID_DIARY_INDEX);
	}

	private static void setCurrentTab(int position) {
		tabHost.setCurrentTab(position);
	}

	@Override
	public void onTabChanged(String tabId) {
		// tabId is the spec name given to newTabSpec in addTab, so these constants must match.
		if (tabId.equals(TAB_ID_DIARY)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	/**
	 * The tab content is an intent that starts cls inside the tab, and the indicator is a TabView.
	 * specName later arrives in onTabChanged as tabId.
	 */
	private void addTab(TabHost tabHost, Context context, Class<?> cls, String specName, int image, int text,
			int tabButtonSelector) {
		Intent intent = new Intent().setClass(context, cls);
		TabView tabView = new TabView(context, image, text, tabButtonSelector);
		tabView.setFocusable(true);
		TabSpec spec = tabHost.newTabSpec(specName).setIndicator(tabView).setContent(intent);
		tabHost.addTab(spec);
	}

	private class TabView extends LinearLayout {

		ImageView iv;
		TextView tv;

		public TabView(Context c, int image, int text, int tabButtonSelector) {
			super(c);
			iv = new ImageView(c);

			// Selected and enabled states map to the same drawable, so the icon stays the same.
			// The selection highlight comes only from the background selector set at the end of
			// the constructor.
			StateListDrawable states = new StateListDrawable();
			states.addState(SELECTED_STATE_SET, getResources().getDrawable(image));
			states.addState(ENABLED_STATE_SET, getResources().getDrawable(image));
			iv.setImageDrawable(states);

			iv.setBackgroundColor(Color.TRANSPARENT);
			// Layout sizes are in pixels, so the icon is 50 px high whatever the screen density.
			iv.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, 50, 1f));
			setGravity(Gravity.CENTER);

			tv = new TextView(c);
			tv.setText(Resources.getString(c, text));
			tv.setGravity(Gravity.CENTER);
			tv.setBackgroundColor(Color.TRANSPARENT);
			tv.setTextColor(Color.WHITE);
			// getDimension already returns pixels, so the unit must be PX to avoid scaling the
			// size a second time.
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_sehr_klein));
			tv.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1f));

			setOrientation(VERTICAL);
			addView(iv);
			addView(tv);

			setBackgroundResource(tabButtonSelector);
		}

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Only a switch to landscape reacts; turning back to portrait does nothing here.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			Intent intent = new Intent(this, XYPeakFlowChartActivity.class);
			// The range is formatted with the chart's own PATTERN so the chart activity can parse
			// the extras back.
			String from = Calendar.format(DiaryActivity.getFrom(), XYPeakFlowChartActivity.PATTERN);
			String to = Calendar.format(DiaryActivity.getTo(), XYPeakFlowChartActivity.PATTERN);
			intent.putExtra(XYPeakFlowChartActivity.EXTRA_FROM, from);
			intent.putExtra(XYPeakFlowChartActivity.EXTRA_TO, to);
			startActivity(intent);
		}
	}

}
