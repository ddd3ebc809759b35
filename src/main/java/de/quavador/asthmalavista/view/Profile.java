/*
 * Fills a profile dialog's widgets from a ProfileEntity. Both public setDialog overloads cast the
 * entity, read its fields and hand them to the private setDialog. That method passes the id to
 * Dialog.setDialog, then selects the profession-group and gender spinners by matching strings
 * against resource arrays. It also writes optimum value, date of birth and height into text fields
 * and finally enables or disables the optimum-value field. The second overload differs only in
 * showing a caller-supplied maxPeak_flow instead of the stored optimum value, and a null entity
 * leaves the view untouched.
 */
package de.quavador.asthmalavista.view;

import android.view.View;
import android.widget.Spinner;

import de.quavador.android.content.res.Resources;
import de.quavador.android.persistence.Entity;
import de.quavador.android.widget.EditText;
import de.quavador.asthmalavista.R;
import de.quavador.asthmalavista.model.ProfileEntity;

import java.util.Calendar;

public class Profile extends Dialog {
		public static void setDialog(View view, Entity entity, boolean isEditTextOptimumValuePFEnabled) {
			// Nothing happens for a null entity, and any non-null entity must be a ProfileEntity
			// or the cast throws ClassCastException.
			if(entity != null) {
				ProfileEntity profile = (ProfileEntity) entity;
				
				setDialog(view, 
						profile.getId(), 
						profile.getBodyHeight(), 
						profile.getDateOfBirth(),
						profile.getGender(), 
						profile.getOptimumValue(),
						profile.getProfessionGroup(),
						isEditTextOptimumValuePFEnabled);
				
			}
		}
		
		/**
		 * Same as the overload above, except that the optimum-value field shows maxPeak_flow,
		 * boxed into the Integer parameter, instead of the profile's own optimum value.
		 */
		public static void setDialog(View view, Entity entity, int maxPeak_flow,  boolean isEditTextOptimumValuePFEnabled) {
			if(entity != null) {
				ProfileEntity profile = (ProfileEntity) entity;
				
				setDialog(view, 
						profile.getId(), 
						profile.getBodyHeight(), 
						profile.getDateOfBirth(),
						profile.getGender(), 
						maxPeak_flow,
						profile.getProfessionGroup(),
						isEditTextOptimumValuePFEnabled);
				
			}
		}
		
		private static void setDialog(View view, 
				Integer id,
				Integer bodyHeight,
				Calendar dateOfBirth, 
				String gender, 
				Integer optimumValue,
				String professionGroup, 
				boolean isEditTextOptimumValuePFEnabled) {
			
			Dialog.setDialog(view, id);
			
			Spinner spinnerProfessionGroup = (Spinner) view.findViewById(R.id.spinnerProfessionGroup);
			// The spinner position is the index of professionGroup within the berufsgruppe string
			// array, so the stored text has to match an entry of that array.
			de.quavador.android.widget.Spinner.setSelection(
					spinnerProfessionGroup,
					Resources.indexOf(view.getContext(), R.array.berufsgruppe, professionGroup));
			
			new EditText((View) view.findViewById(R.id.editTextOptimumValuePF)).setText(optimumValue);
			
			Spinner spinnerGender = (Spinner) view.findViewById(R.id.spinnerGender);
			de.quavador.android.widget.Spinner.setSelection(
					spinnerGender,
					Resources.indexOf(view.getContext(), R.array.gender, gender));
			
			new EditText((View) view.findViewById(R.id.editTextDateOfBirth)).setText(
					de.quavador.java.util.Calendar.format(
						dateOfBirth, 
						Entity.PATTERN_DATE_HUMAN_READABLE));
			
			new EditText((View) view.findViewById(R.id.editTextHeight)).setText(bodyHeight);
			
			// This runs after setText, on a new wrapper around the same view found again by id, so
			// it only decides whether the user may edit the value just written.
			new EditText((View) view.findViewById(R.id.editTextOptimumValuePF)).setEnabled(isEditTextOptimumValuePFEnabled);
			
		}

	
}
