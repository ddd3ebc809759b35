/*
 * Base for rows stored through a content provider. Subclasses give the provider URI, the column
 * values, the id accessors and how to apply a map of changes. The insert, update and delete
 * methods here turn those into ContentResolver calls. contentResolver must be set by a subclass
 * before any of them runs. The class also holds shared date and time format patterns.
 */
package de.quavador.android.persistence;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.net.Uri;

import java.util.Calendar;
import java.util.HashMap;

public abstract class Entity {

	public static final String COLUMN_ID = "_id";

	public static final String PATTERN_TIMESTAMP = "yyyy-MM-dd HH:mm:ss.S Z";
	public static final String PATTERN_TIME = "HH:mm";
	public static final String PATTERN_DATE = "yyyy-MM-dd";
	public static final String PATTERN_DATE_HUMAN_READABLE = "dd.MM.yyyy";
	public static final String PATTERN_DATE_TIME_HUMAN_READABLE = "dd.MM.yyyy HH:mm";
	public static final String PATTERN_DATE_LONG_MONTH = "MMMMM";

	protected ContentResolver contentResolver = null;

	/**
	 * Formats the date with PATTERN_DATE as a zero-padded year-month-day string, giving one key
	 * per calendar day.
	 */
	public static String getKey(Calendar date) {
		return de.quavador.java.util.Calendar.format(date, Entity.PATTERN_DATE);
	}

	protected abstract Uri getContentProvider();

	protected abstract ContentValues getContentValues();

	protected void insert() {
		// parseId reads the numeric last path segment of the returned URI, and the long is
		// narrowed to int.
		setId((int) ContentUris.parseId(this.contentResolver.insert(getContentProvider(), getContentValues())));
	}

	protected void update() {
		// getId is unboxed to long here, so a null id throws NullPointerException.
		Uri itemUri = ContentUris.withAppendedId(getContentProvider(), getId());
		this.contentResolver.update(itemUri, getContentValues(), null, null);
	}

	protected void delete() {
		String[] whereParams = { String.valueOf(getId()) };
		// Deletes through the collection URI with an _id selection rather than through an item
		// URI.
		String selection = Entity.COLUMN_ID + "=?";
		this.contentResolver.delete(getContentProvider(), selection, whereParams);
	}

	public abstract String getName();

	public abstract Integer getId();

	protected abstract void setId(Integer id);

	protected abstract void refresh(HashMap<Integer, Object> data);
	
	public void update(HashMap<Integer, Object> data) {
		refresh(data);
		update();
	}
}
