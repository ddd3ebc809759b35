/*
 * Shows every entry of an EntryEntities collection as one flat list, without grouping by key. It
 * uses the same per-row layout choice and click handling as DiaryAdapter. Items are addressed by
 * plain position, so getCount and getItem read straight from the collection, and deletion is left
 * entirely to the base adapter.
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

public class DiaryAdapterMonth extends Adapter {
	
	public DiaryAdapterMonth() {
		
	}
	
	public DiaryAdapterMonth(Activity activity, Entities entries) {
	    this.setLayoutInflater((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
		this.setActivity(activity);
		setEntities(entries);
	}
	
	@Override
	public int getCount() {
		EntryEntities entries = (EntryEntities)getEntities();
		return entries.getCount();
	}
	@Override
	public Object getItem(int position) {
		EntryEntities entries = (EntryEntities)getEntities();
		return entries.get(position);
	}
	@Override
	public void onClick(View v) {
		// Every sibling of the clicked row in its parent gets View.GONE for its expandable part.
		// The clicked row's own expandable part then changes visibility.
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
	private int getResourceId(int position) {
		EntryEntity entry = (EntryEntity)getItem(position);
		if(entry.getSelfTest())
		    return R.layout.rowlayout_entry_selftest;
		else		
		    return getResourceId();
	}
	@Override
	public View getView(int position, View rowView, ViewGroup parent) {
		// A new row is inflated on each call instead of reusing rowView, because the layout
		// depends on whether that entry is a self-test.
		View view = layoutInflater.inflate(getResourceId(position), null);
		view.setOnClickListener(this);
		view.setOnLongClickListener(this);
	    view.setTag(position);
		setListViewItem(view, position, layoutInflater);	
		return view;	
	}
	
	@Override
	protected void setListViewItem(View rowView, int position,LayoutInflater inflater) {
		// The third argument is true here, while the keyed DiaryAdapter passes false.
		Entry.setListViewItem(rowView, (Entity) getItem(position), true);
	}
	@Override
	public void delete(Entity entityToDelete) {
		super.delete(entityToDelete);
	}
}
