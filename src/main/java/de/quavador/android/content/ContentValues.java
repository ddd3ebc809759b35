package de.quavador.android.content;

/**
 * Android ContentValues built from two parallel arrays.
 */
public class ContentValues {

	/**
	 * keys[i] takes values[i]. A null value is stored as NULL, so a new row without an id gets its
	 * _id from the database. Booleans go in through put(String, Boolean), which the database stores
	 * as 1 or 0; the readers take them back with getInt and de.quavador.java.lang.Boolean.
	 */
	public static android.content.ContentValues getInstance(String[] keys, Object[] values) {
		android.content.ContentValues contentValues = new android.content.ContentValues();
		
		for (int index = 0; index < keys.length; index++) {
			String key = keys[index];
			Object value = values[index];
			
			if (value == null) {
				contentValues.putNull(key);
			} else if (value instanceof Integer) {
				contentValues.put(key, (Integer) value);
			} else if (value instanceof Boolean) {
				contentValues.put(key, (Boolean) value);
			} else if (value instanceof Double) {
				contentValues.put(key, (Double) value);
			} else {
				contentValues.put(key, (String) value);
			}
		}
		
		return contentValues;
	}
}
