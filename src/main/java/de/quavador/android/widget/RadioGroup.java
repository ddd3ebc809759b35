/*
 * Checks one of two radio buttons in a group, choosing the first when the flag is true.
 */
package de.quavador.android.widget;

public class RadioGroup {
	public static void check(android.widget.RadioGroup radioGroup,
			int idFirstRadioButton, boolean isFirstRadioButtonChecked, int idSecondRadioButton) {
		if (isFirstRadioButtonChecked) {
			radioGroup.check(idFirstRadioButton);
		} else {
			radioGroup.check(idSecondRadioButton);
		}
	}
}
