/*
 * Fills the allergy edit dialog and the allergy list rows from an AllergyEntity. Both public
 * dialog methods go through the private setDialog, which writes the id through Dialog.setDialog
 * and the name into the allergy text field.
 */
package de.quavador.asthmalavista.view;

import android.view.View;
import android.widget.TextView;

import de.quavador.android.persistence.Entity;
import de.quavador.android.widget.EditText;
import de.quavador.asthmalavista.R;
import de.quavador.asthmalavista.model.AllergyEntity;

public class Allergy {
  public static void setDialog(final View view, final Entity entity) {
    if (entity != null) {
      AllergyEntity allergyEntity = (AllergyEntity) entity;
      setDialog(view,
        allergyEntity.getId(),
        allergyEntity.getName());
    }
  }

  public static void resetDialog(final View view) {
    // Passing null for both id and name empties the fields, so the dialog starts a new entry.
    setDialog(view, null, null);
  }

  public static void setListViewItem(final View view, final Entity entity) {
    AllergyEntity allergyEntity = (AllergyEntity) entity;
    TextView textViewAllergyName =
      (TextView) view.findViewById(R.id.textViewAllergyName);
    textViewAllergyName.setText(allergyEntity.getName());
	}

	private static void setDialog(final View view, final Integer id, final String name) {
		Dialog.setDialog(view, id);

		final EditText editTextAllergy = new EditText(view.findViewById(R.id.editTextAllergy));
		editTextAllergy.setText(name);
	}
}
