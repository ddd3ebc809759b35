/*
 * Fills the sport dialog and sport list rows from a SportEntity. setDialog(View, Entity) and
 * resetDialog both go through the private setDialog, which passes the id to Dialog.setDialog and
 * writes name and duration into two edit fields; resetDialog passes nulls. setListViewItem shows
 * name and duration and falls back to "0" when the duration is null.
 */
package de.quavador.asthmalavista.view;

import android.view.View;
import android.widget.TextView;

import de.quavador.android.persistence.Entity;
import de.quavador.android.widget.EditText;
import de.quavador.asthmalavista.R;
import de.quavador.asthmalavista.model.SportEntity;

public class Sport {
	public static void setDialog(View view,	Entity entity) {
		if(entity != null) {
			// A null entity is ignored, and a non-null one must be a SportEntity.
			setDialog(view,
					((SportEntity) entity).getId(),
					((SportEntity) entity).getName(),
					((SportEntity) entity).getDuration());
		}
	}
	
	public static void resetDialog(View view) {
		setDialog(view, null, null, null);
	}
	
	public static void setListViewItem(View view, Entity entity) {
		SportEntity sportEntity = (SportEntity) entity;
		
		 // bestimmt die TextView in dem listViewItem, welche den "Name des Sports" anzeigen soll
		  TextView textViewSportName = (TextView) view.findViewById(R.id.textViewSportName);
		  textViewSportName.setText(sportEntity.getName());
		  // bestimmt die TextView, welche die Dauer zeigen soll in welchen der Sport ausgeführt wurde 
		  TextView textViewSportDuration = (TextView) view.findViewById(R.id.textViewSportDuration);
		  // The default makes a missing duration show as zero rather than as empty text.
		  String duration = "0";
		  if(sportEntity.getDuration() != null)
			  duration = sportEntity.getDuration().toString();
		  textViewSportDuration.setText(duration);
	}

	private static void setDialog(View view, Integer id, String name, Integer duration) {
		Dialog.setDialog(view, id);
		
		new EditText((View) view.findViewById(R.id.editTextSport)).setText(name);
		new EditText((View) view.findViewById(R.id.editTextSportDuration)).setText(duration);
	}
	
}
