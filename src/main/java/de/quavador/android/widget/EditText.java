/*
 * Wrapper around a platform EditText, either created here or taken from an existing view. It
 * exposes setters for the text, the focus listener and the enabled state.
 */
package de.quavador.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class EditText {

	android.widget.EditText editText = null;
	
	public EditText(Context context) {
		editText = new android.widget.EditText(context);
	}
	
	public EditText(Context context, AttributeSet attrs) {
		editText = new android.widget.EditText(context, attrs);
	}
	
	public EditText(Context context, AttributeSet attrs, int defStyle) {
		editText = new android.widget.EditText(context, attrs, defStyle);
	}
	
	/**
	 * Throws IllegalArgumentException, without a message, when the view is not a platform
	 * EditText.
	 */
	public EditText(View view) throws IllegalArgumentException {
		if (!(view instanceof android.widget.EditText)) {
			throw new IllegalArgumentException();
		}
		editText = (android.widget.EditText) view;
	}
	
	public EditText(android.widget.EditText editText) {
		this.editText = editText;
	}

	/**
	 * null clears the text, an Integer is shown in decimal (42 becomes "42"), and a String is set
	 * as is; any other type leaves the text unchanged.
	 */
	public void setText(Object value) {
		if(value == null) {
			editText.setText(null);
		}
		if (value instanceof Integer) {
			editText.setText(((Integer) value).toString());
		}
		if (value instanceof String) {
			editText.setText((String) value);
		}
	}
	
	public void setOnFocusChangeListener(View.OnFocusChangeListener l) {
		editText.setOnFocusChangeListener(l);
	}
	
	public void setEnabled(boolean enabled) {
		editText.setEnabled(enabled);
	}

}
