/*
 * Adapts a whole ReminderEntities collection to list rows, where ReminderAdapter shows only one
 * day's group; ReminderActivity uses it for its reminder list body. getCount and getItem walk
 * every entity by position, and setListViewItem fills each rowlayout_reminder row through
 * Reminder.setListViewItem.
 */
package de.quavador.asthmalavista.controller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import de.quavador.android.app.Activity;
import de.quavador.android.persistence.Entities;
import de.quavador.android.persistence.Entity;
import de.quavador.android.widget.Adapter;
import de.quavador.asthmalavista.R;
import de.quavador.asthmalavista.model.ReminderEntities;
import de.quavador.asthmalavista.view.Reminder;

import java.util.Calendar;

/**
 * An {@link Adapter}, adapts {@link ReminderEntities}.
 * 
 * 
 */
public class ReminderAdapterMonth extends Adapter {

	private Calendar selectedDate = null;
	
	public ReminderAdapterMonth() {
	}

	public ReminderAdapterMonth( Activity activity, Entities entities ) {
		// The inflater comes from the activity's system service, so this constructor needs a live
		// activity.
		this.setLayoutInflater( (LayoutInflater) activity.getSystemService( Context.LAYOUT_INFLATER_SERVICE ) );
		
		setActivity( activity );
		
		setEntities( entities );
	}

	@Override
	public void delete(Entity entity) {
		super.delete( entity );
		ReminderEntities reminderEntities = (ReminderEntities) getEntities();
		reminderEntities.remove( Entity.getKey( selectedDate ), entity );
	}
	
	@Override
	public int getCount() {
		ReminderEntities reminderEntities = (ReminderEntities) getEntities();
		// The total over all dates, keeping every position that getItem accepts valid.
		return reminderEntities.getCount();
	}

	@Override
	public Object getItem(int position) {
		ReminderEntities reminderEntities = (ReminderEntities) getEntities();
		// Position indexes the entire collection, not a date group, so reminders of all dates
		// share one list.
		return reminderEntities.get( position );
	}

	@Override
	protected int getResourceId() {
		return R.layout.rowlayout_reminder;
	}

	@Override
	protected void setListViewItem(View convertView, int position,
			LayoutInflater inflater) {
		
		Reminder.setListViewItem( convertView, (Entity) getItem( position ) );
	}
}
