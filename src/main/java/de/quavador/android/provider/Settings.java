/*
 * Thin static wrappers over the platform system settings. getString reads a named system setting
 * through a Context or a ContentResolver, and getDateFormat returns a fixed day.month.year pattern
 * whatever its argument.
 */
package de.quavador.android.provider;

import android.content.ContentResolver;
import android.content.Context;

public class Settings {

	public static class System {

		private static final String DATE_FORMAT = "dd.MM.yyyy";

		public static String getString(Context context, String name) {
			return android.provider.Settings.System.getString(context.getContentResolver(), name);
		}

		public static String getString(ContentResolver contentResolver, String name) {
			return android.provider.Settings.System.getString(contentResolver, name);
		}

		public static String getDateFormat(Context context) {
			return Settings.System.DATE_FORMAT;
		}

		public static String getDateFormat(ContentResolver resolver) {
			return Settings.System.DATE_FORMAT;
		}

	}

}
