/*
 * Creates the sport table and lists its rows through the Entities base class, which builds one
 * SportEntity per cursor row.
 */
package de.quavador.asthmalavista.model;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import de.quavador.android.persistence.Entities;
import de.quavador.asthmalavista.persistence.SportContentProvider;

public class SportEntities extends Entities {

	// @formatter:off
	private static final String[] PROJECTION = {
			"_id",
			SportEntity.COLUMN_NAME,
			SportEntity.COLUMN_DURATION
	};
	
	/**
	 * Column names come from SportEntity, so the table schema and the entity's reads stay in step.
	 */
	private static final String CREATE_TABLE =
			"create table " + 
			SportEntity.TABLE + " (" +
				"_id" + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
				SportEntity.COLUMN_DURATION + " INTEGER, " +
				SportEntity.COLUMN_NAME + " TEXT" + 
			");";
	// @formatter:on

	public static void onCreate(SQLiteDatabase database) {
		database.execSQL(CREATE_TABLE);
	}

	public SportEntities(Context context) {
		super(context, SportContentProvider.CONTENT_URI, PROJECTION);
	}

	@Override
	public SportEntity createEntity(Cursor cursor, ContentResolver resolver) {
		return new SportEntity(cursor, resolver);
	}

}
