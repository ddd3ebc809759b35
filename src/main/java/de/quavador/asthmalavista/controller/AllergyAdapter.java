/*
 * Feeds allergy entities into a list view: each row is inflated from rowlayout_allergy, and the
 * view helper Allergy fills it from the entity at that position.
 */
package de.quavador.asthmalavista.controller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import de.quavador.android.app.Activity;
import de.quavador.android.persistence.Entity;
import de.quavador.android.widget.Adapter;
import de.quavador.asthmalavista.R;
import de.quavador.asthmalavista.model.AllergyEntities;
import de.quavador.asthmalavista.view.Allergy;

public class AllergyAdapter extends Adapter {
	
	public AllergyAdapter() {
		
	}
	
	/**
	 * Takes the layout inflater from the activity's system services, then stores the activity and
	 * entities. The empty constructor leaves all three unset.
	 */
	public AllergyAdapter(Activity activity, AllergyEntities allergies) {
	    this.setLayoutInflater((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
		this.setActivity(activity);
		setEntities(allergies);
	}

	@Override
	protected int getResourceId() {
		return R.layout.rowlayout_allergy;
	}
	@Override
	protected void setListViewItem(View rowView, int position,LayoutInflater inflater) {
		Allergy.setListViewItem(rowView, (Entity) getItem(position));
	}
}
