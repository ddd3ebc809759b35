/*
 * Maps one row of the sport table, holding a name and an integer duration, between a cursor, the
 * edit form's value map and ContentValues. The provider URI tells the Entity base class where
 * these rows are stored.
 */
package de.quavador.asthmalavista.model;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import de.quavador.android.persistence.Entity;
import de.quavador.asthmalavista.R;
import de.quavador.asthmalavista.persistence.SportContentProvider;

import java.util.HashMap;

public class SportEntity extends Entity {

	protected static final String TABLE = "sport";
	protected static final String COLUMN_NAME = "name";
	protected static final String COLUMN_DURATION = "duration";

	private Integer id = null;
	private String name = null;
	private Integer duration = null;

	public SportEntity(Cursor cursor, ContentResolver contentResolver) {
		this.id = cursor.getInt(cursor.getColumnIndex("_id"));
		this.name = cursor.getString(cursor.getColumnIndex(COLUMN_NAME));
		this.duration = cursor.getInt(cursor.getColumnIndex(COLUMN_DURATION));
		this.contentResolver = contentResolver;
	}

	/**
	 * Builds an unsaved entry from form values keyed by view id; the duration arrives as text and
	 * is parsed to an Integer, while id stays null.
	 */
	public SportEntity(HashMap<Integer, Object> values,
			ContentResolver contentResolver) {
		name = (String) values.get(R.id.editTextSport);
		duration = de.quavador.java.lang.Integer.valueOf((String) values
				.get(R.id.editTextSportDuration));
		this.contentResolver = contentResolver;
	}

	@Override
	public Integer getId() {
		return id;
	}

	@Override
	protected void setId(Integer id) {
		this.id = id;
	}

	@Override
	public String getName() {
		return name;
	}

	public Integer getDuration() {
		return duration;
	}

	@Override
	protected ContentValues getContentValues() {
		// Keys and values are matched by position, so both arrays must list the columns in the
		// same order.
		String[] keys = { "_id", COLUMN_NAME, COLUMN_DURATION };
		Object[] values = { id, name, duration };
		return de.quavador.android.content.ContentValues.getInstance(keys,
				values);
	}

	@Override
	protected void refresh(HashMap<Integer, Object> values) {
		// Unlike the form constructor, refresh also reads the id from the form text.
		id = de.quavador.java.lang.Integer.valueOf((String) values
				.get(R.id.editTextId));
		name = (String) values.get(R.id.editTextSport);
		duration = de.quavador.java.lang.Integer.valueOf((String) values
				.get(R.id.editTextSportDuration));
	}

	@Override
	protected Uri getContentProvider() {
		return SportContentProvider.CONTENT_URI;
	}

}
