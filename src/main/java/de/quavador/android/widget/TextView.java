/*
 * Sets a text view's text when the view exists: null clears it, an Integer shows its digits, and
 * other types are ignored.
 */
package de.quavador.android.widget;

public class TextView {
	public static void setText(android.widget.TextView textView, Object text) {
		if (textView != null) {
			if (text == null) {
				textView.setText(null);
			} else if (text instanceof Integer) {
				textView.setText((Integer)text + "");
			} else if (text instanceof String) {
				textView.setText((String) text);
			}
		}
	}
}
