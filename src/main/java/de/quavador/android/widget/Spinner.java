/*
 * Selects a spinner position, falling back to the first item when the position is null or outside
 * the item range.
 */
package de.quavador.android.widget;

public class Spinner {
    private static final int DEFAULT_POSITION = 0;

	public static void setSelection(android.widget.Spinner spinner,
			Integer position) {
		spinner.setSelection(position == null ? DEFAULT_POSITION
				: getPosition(spinner, position));
	}

	public static void setSelection(android.widget.Spinner spinner,
			int position) {
		spinner.setSelection(getPosition(spinner, position));
	}

	private static int getPosition(android.widget.Spinner spinner,
			Integer position) {
		// With 3 items, position 5 or -1 selects 0.
		if (position < 0 || position >= spinner.getCount()) {
			return DEFAULT_POSITION;
		}
		return position;
	}
}
