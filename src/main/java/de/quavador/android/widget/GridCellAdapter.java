/*
 * Builds the cells of a one-month calendar grid and renders each cell as a button showing the day
 * and a per-day count. The constructor fills a list of encoded strings: a seven-name header row,
 * the last days of the previous month, the month's own days, then next-month days up to a full
 * week. It then loads entities covering exactly that visible span. getView decodes each string to
 * pick colours and tag the button with its date, and onClick stores that date and hands control to
 * the owning activity.
 */
package de.quavador.android.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import de.quavador.android.app.Activity;
import de.quavador.android.content.res.Resources;
import de.quavador.android.persistence.Entities;
import de.quavador.asthmalavista.R;
import de.quavador.asthmalavista.controller.DiaryActivity;
import de.quavador.asthmalavista.controller.ReminderActivity;
import de.quavador.asthmalavista.model.EntryEntities;
import de.quavador.asthmalavista.model.ReminderEntities;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

public class GridCellAdapter extends BaseAdapter implements OnClickListener {
	private final static String dayTemplate = "dd";
	private final static String TAG = GridCellAdapter.class.getSimpleName();
	private final int month, year;
	private static final int DAY_OFFSET = 1;
	// Cell entries are encoded as "day-TYPE-month-year"
	private final List<String> list;
	private String[] weekdays = null;
	private String[] months = null;
	/**
	 * Days per month indexed by Calendar.MONTH (0 = January); February is 28 here and printMonth
	 * adds the leap day.
	 */
	private final int[] daysOfMonth = { 31, 28, 31, 30, 31, 30, 31, 31, 30, 31,
			30, 31 };
	/**
	 * Loaded for the visible range by setEntities; its concrete type follows clazz and decides
	 * which count getView shows.
	 */
	private Entities entities = null;
	private int daysInMonth;
	private int currentDayOfMonth;
	private int currentWeekDay;
	private Button gridcell;
	private android.widget.TextView num_events_per_day;
	private int prevMonthDays;
	/**
	 * Set by onClick from the tapped button's tag, or from outside via setSelectedDate.
	 */
	private Calendar selectedDate = null;
	private LayoutInflater layoutInflater = null;
	private Class<?> clazz = null;
	private Activity activity = null;

	/**
	 * The month and year of calendar pick the month shown; clazz picks the entities loaded and
	 * must match the activity type that onClick casts to.
	 */
	protected GridCellAdapter(Activity activity, int textViewResourceId,
			Calendar calendar, Class<?> clazz) {
		this.activity = activity;
		this.clazz = clazz;
		layoutInflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.list = new ArrayList<String>();
		this.month = calendar.get(Calendar.MONTH);
		this.year = calendar.get(Calendar.YEAR);
		this.weekdays = Resources.getStringArray(activity, R.array.week);
		this.months = Resources.getStringArray(activity, R.array.monthNames);
		Log.d(TAG, "==> Passed in Date FOR Month: " + month + " Year: " + year);
		Calendar now = Calendar.getInstance();
		// A day is marked only when the shown month is this month; otherwise currentDayOfMonth
		// stays 0, which no day number matches.
		if (calendar.get(Calendar.MONTH) == now.get(Calendar.MONTH)
				&& calendar.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
			setCurrentDayOfMonth(now.get(Calendar.DAY_OF_MONTH));
		}
		setCurrentWeekDay(now.get(Calendar.DAY_OF_WEEK));
		// printMonth must run before setEntities, because getFrom and getTo read cells of the
		// filled list.
		printMonth(month, year);
		setEntities();
	}

	public Entities getEntities() {
		return entities;
	}

	private String getMonthAsString(int i) {
		return months[i];
	}

	private String getWeekDayAsString(int i) {
		return weekdays[i];
	}

	private int getNumberOfDaysOfMonth(int i) {
		return daysOfMonth[i];
	}

	@Override
	public String getItem(int position) {
		return list.get(position);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	/**
	 * Appends all cells for month mm (0-based) of year yy; weeks start on Monday, so
	 * previous-month days fill the row up to the month's first weekday.
	 */
	private void printMonth(int mm, int yy) {
		Log.d(TAG, "==> printMonth: mm: " + mm + " yy: " + yy);
		int prevMonth, daysInPrevMonth, currentMonth, prevYear, nextMonth, nextYear;
		currentMonth = mm;
		getMonthAsString(currentMonth);
		daysInMonth = getNumberOfDaysOfMonth(currentMonth);
		GregorianCalendar cal = new GregorianCalendar(Locale.getDefault());
		cal.set(yy, currentMonth, 1);
		Log.d(TAG, "Gregorian Calendar:= " + cal.getTime().toString());
		// December and January wrap the neighbouring month and shift the year; for January 2024
		// the previous month is December 2023.
		if (currentMonth == Calendar.DECEMBER) {
			prevMonth = currentMonth - 1;
			daysInPrevMonth = getNumberOfDaysOfMonth(prevMonth);
			nextMonth = Calendar.JANUARY;
			prevYear = yy;
			nextYear = yy + 1;
		} else if (currentMonth == Calendar.JANUARY) {
			prevMonth = Calendar.DECEMBER;
			prevYear = yy - 1;
			nextYear = yy;
			daysInPrevMonth = getNumberOfDaysOfMonth(prevMonth);
			nextMonth = Calendar.FEBRUARY;
		} else {
			prevMonth = currentMonth - 1;
			nextMonth = currentMonth + 1;
			nextYear = yy;
			prevYear = yy;
			daysInPrevMonth = getNumberOfDaysOfMonth(prevMonth);
		}
		// The leap check uses the previous month's own year, so for March 2024 the count back
		// starts from 29 February days.
		if (cal.isLeapYear(prevYear) && prevMonth == Calendar.FEBRUARY) {
			++daysInPrevMonth;
		}
		int firstWeekDay = cal.get(Calendar.DAY_OF_WEEK) - 1;
		// Maps a Sunday-based index (0 = Sunday) to Monday-first leading cells; a month beginning
		// on Wednesday (DAY_OF_WEEK 4, index 3) gets 2 leading days.
		int[] weekDayToLeadingDays = { 6, 0, 1, 2, 3, 4, 5 };
		int leadingDays = weekDayToLeadingDays[firstWeekDay];
		if (cal.isLeapYear(cal.get(Calendar.YEAR)) && mm == Calendar.FEBRUARY) {
			++daysInMonth;
		}
		for (int i = 0; i < 7; i++) {
			list.add(weekdays[i] + '-'
					+ "WEEKDAY" + "-" + currentMonth + "-" + yy);
		}
		for (int i = 0; i < leadingDays; i++) {
			// Counts back so the last leading cell is the previous month's final day; with 30 days
			// and 2 leading cells this yields 29 and 30.
			list.add(String.valueOf(daysInPrevMonth
					- leadingDays + i + 1)
					+ "-PREVIOUS_MONTH_DAY"
					+ "-"
					+ prevMonth
					+ "-"
					+ prevYear);
		}
		for (int i = 1; i <= daysInMonth; i++) {
			if (i == getCurrentDayOfMonth()) {
				list.add(String.valueOf(i) + "-CURRENT_DAY" + '-'
						+ currentMonth + "-" + yy);
			} else {
				list.add(String.valueOf(i) + "-CURRENT_MONTH_DAY" + '-'
						+ currentMonth + "-" + yy);
			}
		}
		// The growing list size makes this fill up to the next full week
		for (int i = 0; i < list.size() % 7; i++) {
			// With 5 cells in the last row, the check passes at i = 0 and i = 1, adds days 1 and
			// 2, then stops once the row is full.
			list.add(String.valueOf(i + 1) + "-NEXT_MONTH_DAY" + "-" + nextMonth
					+ "-" + nextYear);
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The listener is set again on each call because a recycled header row had it cleared.
		View row = convertView;
		if (row == null) {
			row = layoutInflater.inflate(R.layout.calendar_day_gridcell, parent,
					false);
		}
		gridcell = (Button) row.findViewById(R.id.calendar_day_gridcell);
		gridcell.setOnClickListener(this);
		// Fields are day, type, 0-based month and year; weekday names must not contain a hyphen or
		// the fields shift.
		String[] day_cell = list.get(position).split("-");
		String day = day_cell[0];
		String month = day_cell[2];
		String year = day_cell[3];
		Calendar calendar = null;
		// Header cells hold a weekday name rather than a number, so they get no date and no tag.
		if (de.quavador.java.lang.String.isInt(day)) {
			calendar = de.quavador.java.util.Calendar.getInstance(year, month, day);
		}
		// The count shown depends on the entity type loaded for this adapter and is keyed by the
		// cell's date.
		if (entities instanceof ReminderEntities) {
			TextView.setText(
					(android.widget.TextView) row.findViewById(R.id.num_events_per_day),
					((ReminderEntities) entities)
							.getSize(ReminderEntities.getKey(calendar)));
		} else if (entities instanceof EntryEntities) {
			TextView.setText(
					(android.widget.TextView) row.findViewById(R.id.num_events_per_day),
					((EntryEntities) entities)
							.getSize(EntryEntities.getKey(calendar)));
		}
		gridcell.setText(day);
		if (de.quavador.java.lang.String.isInt(day)) {
			gridcell.setTag(calendar);
		}
		// Header cells are made inert so tapping them never reaches onClick.
		if (day_cell[1].equals("WEEKDAY")) {
			gridcell.setTextColor(Color.WHITE);
			gridcell.setBackgroundResource(R.drawable.calendar_weekday_bar_shape);
			gridcell.setTextSize(TypedValue.COMPLEX_UNIT_MM, 2);
			gridcell.setClickable(false);
			gridcell.setFocusable(false);
			gridcell.setOnClickListener(null);
		} else {
			gridcell.setPadding(10, 10, 10, 10);
		}
		if (day_cell[1].equals("PREVIOUS_MONTH_DAY")
				|| day_cell[1].equals("NEXT_MONTH_DAY"))
			gridcell.setTextColor(Color.GRAY);
		if (day_cell[1].equals("CURRENT_MONTH_DAY"))
			gridcell.setTextColor(Color.BLACK);
		if (day_cell[1].equals("CURRENT_DAY")) {
			gridcell.setTextColor(Color.BLACK);
			gridcell.setBackgroundResource(R.drawable.calendar_button_selector_current_day);
		}
		return row;
	}

	@Override
	public void onClick(View view) {
		// The tag is the Calendar that getView set on numeric cells.
		selectedDate = (Calendar) view.getTag();
		// clazz must match the activity's type, since each branch casts activity before calling
		// showDay.
		if (clazz == ReminderEntities.class) {
			((ReminderActivity) activity).showDay();
		} else if (clazz == EntryEntities.class) {
			((DiaryActivity) activity).showDay();
		}
	}

	public Calendar getSelectedDate() {
		return selectedDate;
	}

	public void setSelectedDate(Calendar calendar) {
		selectedDate = calendar;
	}

	public int getCurrentDayOfMonth() {
		return currentDayOfMonth;
	}

	private void setCurrentDayOfMonth(int currentDayOfMonth) {
		this.currentDayOfMonth = currentDayOfMonth;
	}

	public void setCurrentWeekDay(int currentWeekDay) {
		this.currentWeekDay = currentWeekDay;
	}

	public int getCurrentWeekDay() {
		return currentWeekDay;
	}

	@Override
	public void notifyDataSetChanged() {
		// After notifying observers, reloads the entities for the range from getFrom to getTo.
		super.notifyDataSetChanged();
		resetEntities();
	}

	/**
	 * Only the ReminderEntities and EntryEntities classes load anything; any other clazz leaves
	 * entities null, and rows show no count.
	 */
	private void setEntities() {
		Calendar from = getFrom();
		Calendar to = getTo();
		if (clazz == ReminderEntities.class) {
			entities = ReminderEntities.getInstance(activity, from, to);
		} else if (clazz == EntryEntities.class) {
			entities = EntryEntities.getInstance(activity, from, to);
		}
	}

	private void resetEntities() {
		Calendar from = getFrom();
		Calendar to = getTo();
		if (clazz == ReminderEntities.class) {
			((ReminderEntities) entities).reset(from, to);
		} else if (clazz == EntryEntities.class) {
			((EntryEntities) entities).reset(from, to);
		}
	}

	public Calendar getFrom() {
		// Index 7 is the first cell after the header and may be a previous-month day, so the
		// loaded range includes leading days, starting at midnight.
		String[] first_day_cell = list.get(7).split("-");
		Calendar from = de.quavador.java.util.Calendar.getInstance(first_day_cell[3],
				first_day_cell[2], first_day_cell[0], 0, 0, 0, 0);
		return from;
	}

	public Calendar getTo() {
		// The last cell may be a next-month day; the range ends at its final millisecond,
		// 23:59:59.999.
		String[] last_day_cell = list.get(list.size() - 1).split("-");
		Calendar to = de.quavador.java.util.Calendar.getInstance(last_day_cell[3],
				last_day_cell[2], last_day_cell[0], 23, 59, 59, 999);
		return to;
	}
}
