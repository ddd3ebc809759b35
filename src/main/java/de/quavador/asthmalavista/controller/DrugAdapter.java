/*
 * Feeds drug entities into a list view: each row is inflated from rowlayout_drug, and the view
 * helper Drug copies the entity's data into it.
 */
package de.quavador.asthmalavista.controller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import de.quavador.android.app.Activity;
import de.quavador.android.persistence.Entity;
import de.quavador.android.widget.Adapter;
import de.quavador.asthmalavista.R;
import de.quavador.asthmalavista.model.DrugEntities;
import de.quavador.asthmalavista.view.Drug;

public class DrugAdapter extends Adapter {
	
	public DrugAdapter() {
		
	}
	
	/**
	 * Sets the inflater, the activity and the entities here. The empty constructor leaves all
	 * three to be set later.
	 */
	public DrugAdapter(Activity activity, DrugEntities drugs) {
	    this.setLayoutInflater((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
		this.setActivity(activity);
		setEntities(drugs);
	}

	@Override
	protected int getResourceId() {
		return R.layout.rowlayout_drug;
	}
	@Override
	protected void setListViewItem(View rowView, int position,LayoutInflater inflater) {
		Drug.setListViewItem(rowView, (Entity) getItem(position));
	}
}
