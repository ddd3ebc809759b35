/*
 * Holds the id field shared by the edit dialogs: view helpers in this package write it through
 * setDialog, and isInsert reads it back.
 */
package de.quavador.asthmalavista.view;

import android.view.View;

import de.quavador.android.widget.EditText;
import de.quavador.asthmalavista.R;

import java.util.HashMap;

public class Dialog {
	public static final int EDIT_TEXT_ID = R.id.editTextId;
	
	public static boolean isInsert(final HashMap<Integer, Object> values) {
		// An empty id text means a new record.
		return ((String) values.get(EDIT_TEXT_ID)).equals("");
	}
	
	protected static void setDialog(final View view, final Integer id) {
		final EditText editTextId = new EditText(view.findViewById(Dialog.EDIT_TEXT_ID));
		editTextId.setText(id);
	}
}
