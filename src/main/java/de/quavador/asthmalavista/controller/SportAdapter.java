package de.quavador.asthmalavista.controller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import de.quavador.android.app.Activity;
import de.quavador.android.persistence.Entity;
import de.quavador.android.widget.Adapter;
import de.quavador.asthmalavista.R;
import de.quavador.asthmalavista.model.SportEntities;
import de.quavador.asthmalavista.view.Sport;

/**
 * Die Klasse wird als Adapter für eine List von Sportarten benutzt um diese dann
 * in der GUI als List aufzulisten.
 **/

public class SportAdapter extends Adapter {

	public SportAdapter() {
		super();
	}

	public SportAdapter(Activity activity, SportEntities sports) {
		super();
		setLayoutInflater((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
		setActivity(activity);
		setEntities(sports);
	}

	@Override
	protected void setListViewItem(View convertView, int position, LayoutInflater layoutInflater) {
		Sport.setListViewItem(convertView, (Entity) getItem(position));
	}

	@Override
	protected int getResourceId() {
		return R.layout.rowlayout_sport;
	}

}
