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
public class ReminderAdapter extends Adapter {

	/**
	 * The day whose reminders are listed. Entity.getKey(selectedDate) selects its group.
	 */
	private Calendar selectedDate = null;
	
	/**
	 * Default-Constructor.
	 */
	public ReminderAdapter() {
		
	}
	
	/**
	 * Initialises the {@link ReminderEntities}-Adapter.
	 * 
	 * @param activity
	 *            The context given by the current activity.
	 * @param entities
	 *            {@link Entities} containing the associated
	 *            {@link ReminderEntity}.
	 * @param selectedDate
	 * 				{@link java.util.Calendar} representing the selected date.
	 */
	public ReminderAdapter( Activity activity, Entities entities, Calendar selectedDate ) {
		this.setLayoutInflater( (LayoutInflater) activity.getSystemService( Context.LAYOUT_INFLATER_SERVICE ) );
		
		setActivity( activity );
		
		setEntities( entities );
		
		this.selectedDate = selectedDate;
	}

	@Override
	public void delete(Entity entity) {
		// Removes the entity from the store, then from the day's group, so getCount shrinks.
		super.delete( entity );
		ReminderEntities reminderEntities = (ReminderEntities) getEntities();
		reminderEntities.remove( Entity.getKey( selectedDate ), entity );
	}
	
	@Override
	public int getCount() {
		ReminderEntities reminderEntities = (ReminderEntities) getEntities();
		Integer count = reminderEntities.getSize( Entity.getKey( selectedDate ) );
		// A day without a group has zero rows.
		return count == null ? 0 : count;
	}

	@Override
	public Object getItem(int position) {
		ReminderEntities reminderEntities = (ReminderEntities) getEntities();
		// position indexes within the selected day's group, not the whole collection.
		return reminderEntities.get( Entity.getKey( selectedDate ) ).get( position );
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
