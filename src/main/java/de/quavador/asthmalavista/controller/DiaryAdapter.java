/*
 * Lists the diary entries stored under one calendar key and picks, row by row, between a normal
 * and a self-test layout. Count, items and deletion all go through the group that
 * Entity.getKey(calendar) selects in the EntryEntities collection. So the entities passed in must
 * be an EntryEntities, and calendar must be set before the list asks for rows. Clicking a row
 * hides the expandable parts of the other rows.
 */
package de.quavador.asthmalavista.controller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import de.quavador.android.app.Activity;
import de.quavador.android.persistence.Entities;
import de.quavador.android.persistence.Entity;
import de.quavador.android.widget.Adapter;
import de.quavador.asthmalavista.R;
import de.quavador.asthmalavista.model.EntryEntities;
import de.quavador.asthmalavista.model.EntryEntity;
import de.quavador.asthmalavista.view.Entry;
import de.quavador.asthmalavista.view.List;

import java.util.ArrayList;
import java.util.Calendar;

public class DiaryAdapter extends Adapter {
	/**
	 * Through Entity.getKey, selects which group of entries this adapter shows. It stays null when
	 * the empty constructor is used.
	 */
	private Calendar calendar = null;
	
	public DiaryAdapter() {
		
	}
	
	public DiaryAdapter(Activity activity, Entities entries, Calendar calendar) {
	    this.setLayoutInflater((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
		this.setActivity(activity);
		setEntities(entries);
		this.calendar = calendar;
	}
	@Override
	public void delete(Entity entityToDelete) {
		// The base removal runs first. The entity is then also dropped from the keyed group, so
		// getCount and getItem no longer return it.
		super.delete(entityToDelete);
		EntryEntities entries = (EntryEntities)getEntities();
		entries.remove(Entity.getKey(calendar), entityToDelete);
	}
	@Override
	public int getCount() {
		EntryEntities entries = (EntryEntities)getEntities();
		Integer count = entries.getSize(Entity.getKey(calendar));
		// getSize yields null when no group exists for the key, and the list then reports zero
		// rows instead of unboxing null.
		if(count != null) {
			return count;
		}
		else {
			return 0;
		}
	}
	@Override
	public Object getItem(int position) {
		EntryEntities entries = (EntryEntities)getEntities();
		return entries.get(Entity.getKey(calendar)).get(position);
	}
	@Override
	public void onClick(View v) {
		ViewParent viewParent = v.getParent();
		ArrayList<View> childs = de.quavador.android.view.ViewGroup.getChilds((ViewGroup)viewParent);
		childs.remove(v);
		List.setVisibilityForExpandableViews(childs, View.GONE);
		List.changeVisibilityForExpandableView(v);
	}
	@Override
	protected int getResourceId() {
		return R.layout.rowlayout_entry;
	}
	/**
	 * Reads the entry at this position. Self-test entries get rowlayout_entry_selftest and all
	 * others get rowlayout_entry.
	 */
	private int getResourceId(int position) {
		EntryEntity entry = (EntryEntity)getItem(position);
		if(entry.getSelfTest())
		    return R.layout.rowlayout_entry_selftest;
		else		
		    return getResourceId();
	}
	@Override
	public View getView(int position, View rowView, ViewGroup parent) {
		// The recycled rowView is ignored and a fresh row is inflated on each call, because
		// neighbouring rows may need different layouts. The row carries its position as its tag.
		View view = layoutInflater.inflate(getResourceId(position), null);
		view.setOnClickListener(this);
		view.setOnLongClickListener(this);
	    view.setTag(position);
		setListViewItem(view, position, layoutInflater);	
		return view;	
	}
	
	@Override
	protected void setListViewItem(View rowView, int position,LayoutInflater inflater) {
		// Passes false as the third argument, where DiaryAdapterMonth passes true.
		Entry.setListViewItem(rowView, (Entity) getItem(position), false);
	}
}
