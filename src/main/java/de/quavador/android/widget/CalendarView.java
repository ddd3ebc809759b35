/*
 * Compound view that inflates a month header, previous and next buttons and a day grid. It hands
 * the grid to a GridCellAdapter built for the shown month and the given class. Clicking previous
 * or next moves selectedMonth by one month, builds a fresh adapter, updates the header and rebinds
 * the grid. The selected date, the from and to bounds and the entities are all read from whichever
 * adapter is current.
 */
package de.quavador.android.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import de.quavador.android.app.Activity;
import de.quavador.android.persistence.Entities;
import de.quavador.asthmalavista.R;
import de.quavador.java.util.Date;

import java.util.Calendar;
import java.util.Locale;

/**
 * Month grid with previous and next buttons. selectedMonth holds the shown month and is the calendar
 * the first GridCellAdapter receives.
 */
public class CalendarView extends RelativeLayout implements View.OnClickListener {

	private static final String TAG = CalendarView.class.getSimpleName();
	private static final String DATE_PATTERN = "MMMM yyyy";

	private android.widget.TextView currentMonth;
	private ImageView prevMonth, nextMonth;
	private GridView gridView = null;
	private GridCellAdapter gridCellAdapter = null;

	private Calendar selectedMonth;

	private Class<?> clazz = null;
	private Activity activity;

	public CalendarView(Activity activity, Class<?> clazz) {
		super(activity);
		this.activity = activity;
		// clazz must be assigned before initializeLayoutBasics, which passes it to the first
		// adapter; with these lines swapped that adapter would get null.
		this.clazz = clazz;
		initializeLayoutBasics(activity);
	}

	@Override
	public void onClick(View view) {
		if (view == prevMonth) {
			// Calendar.add carries across years: one month back from January gives December of the
			// previous year.
			selectedMonth.add(Calendar.MONTH, -1);
		}
		if (view == nextMonth) {
			selectedMonth.add(Calendar.MONTH, +1);
		}
		// The adapter receives this view's own Calendar object, not a copy.
		setGridCellAdapterToDate(selectedMonth);
	}

	public Entities getEntities() {
		return gridCellAdapter.getEntities();
	}

	public Calendar getSelectedDate() {
		return gridCellAdapter.getSelectedDate();
	}

	public Calendar getSelectedMonth() {
		return selectedMonth;
	}

	public void setSelectedDate(Calendar calendar) {
		gridCellAdapter.setSelectedDate(calendar);
	}

	public void refresh() {
		gridCellAdapter.notifyDataSetChanged();
		// Setting the adapter again after notifying makes the grid rebind every cell.
		gridView.setAdapter(gridCellAdapter);
	}

	private void initializeLayoutBasics(Activity activity) {
		LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutInflater.inflate(R.layout.calendarview, this);
		selectedMonth = Calendar.getInstance(Locale.getDefault());
		nextMonth = (ImageView) this.findViewById(R.id.nextMonth);
		nextMonth.setOnClickListener(this);
		prevMonth = (ImageView) this.findViewById(R.id.prevMonth);
		prevMonth.setOnClickListener(this);
		currentMonth = (android.widget.TextView) this.findViewById(R.id.currentMonth);
		// DATE_PATTERN shows the full month name followed by the year.
		currentMonth.setText(Date.format(selectedMonth.getTime(), DATE_PATTERN));
		gridView = (GridView) this.findViewById(R.id.calendar);
		gridCellAdapter = new GridCellAdapter(activity, R.id.calendar_day_gridcell, selectedMonth, clazz);
		gridCellAdapter.notifyDataSetChanged();
		gridView.setAdapter(gridCellAdapter);
	}

	private void setGridCellAdapterToDate(Calendar calendar) {
		// The new adapter is not given the previously selected date.
		gridCellAdapter = new GridCellAdapter(activity, R.id.calendar_day_gridcell, calendar, clazz);
		currentMonth.setText(Date.format(selectedMonth.getTime(), DATE_PATTERN));
		gridCellAdapter.notifyDataSetChanged();
		gridView.setAdapter(gridCellAdapter);
	}

	public Calendar getFrom() {
		return gridCellAdapter.getFrom();
	}

	public Calendar getTo() {
		return gridCellAdapter.getTo();
	}

}
