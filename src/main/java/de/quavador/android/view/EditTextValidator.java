/*
 * Focus listener that checks an EditText's content when the field loses focus. If Date.isValid
 * rejects the text for the given format and regular expression, it replaces the whole text with
 * defaultText.
 */
package de.quavador.android.view;

import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import de.quavador.java.util.Date;

public class EditTextValidator implements View.OnFocusChangeListener {

	private String defaultText = null;
	private String formatPattern = null;
	private String regExPattern = null;

	public EditTextValidator(String defaultText, String formatPattern, String regExPattern) {
		super();
		this.defaultText = defaultText;
		this.formatPattern = formatPattern;
		this.regExPattern = regExPattern;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (!hasFocus && v instanceof EditText) {
			EditText editText = (EditText) v;
			Editable text = editText.getText();
			boolean isValid = Date.isValid(text.toString(), formatPattern, regExPattern);
			if (!isValid) {
				// defaultText must be non-null here, since its length is read.
				text.replace(0, text.length(), defaultText, 0, defaultText.length());
			}
		}
	}

}
