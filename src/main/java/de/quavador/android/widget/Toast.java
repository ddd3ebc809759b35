/*
 * Shows a short-duration toast with the given text in the given context.
 */
package de.quavador.android.widget;

import android.content.Context;

public class Toast {
	public static void show(Context context, String text) {
		android.widget.Toast.makeText(
				context, text,
				android.widget.Toast.LENGTH_SHORT).show();
	}
}
