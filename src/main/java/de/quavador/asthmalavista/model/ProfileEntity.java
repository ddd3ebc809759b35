/*
 * Maps one profile record (height, birth date, gender, optimum value, profession group) between
 * the profile content provider, form input and ContentValues. One constructor loads the stored
 * record through the provider. The other builds an unsaved record from form values keyed by widget
 * ids. insert writes the record and stores the id the provider returns. update refreshes the
 * fields from form values and then runs the inherited no-argument update. Birth dates are stored
 * as PATTERN_TIMESTAMP text but entered in the human-readable date pattern.
 */
package de.quavador.asthmalavista.model;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import de.quavador.android.persistence.Entity;
import de.quavador.asthmalavista.R;
import de.quavador.asthmalavista.persistence.ProfileContentProvider;

import java.util.Calendar;
import java.util.HashMap;

public class ProfileEntity extends Entity {
	protected static final String TABLE = "profile";
	
	protected static final String COLUMN_BODY_HEIGHT = "body_height";
	protected static final String COLUMN_DATE_OF_BIRTH = "date_of_birth";
	protected static final String COLUMN_GENDER = "gender";
	protected static final String COLUMN_OPTIMUM_VALUE = "optimum_value";
	protected static final String COLUMN_PROFESSION_GROUP = "profession_group";
	
	private static final String CREATE_TABLE = "create table " + TABLE + " (" +
			"_id" + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
			COLUMN_BODY_HEIGHT + " INTEGER, " +
			COLUMN_DATE_OF_BIRTH + " TEXT, " +
			COLUMN_GENDER + " TEXT, " +
			COLUMN_OPTIMUM_VALUE + " INTEGER, " +
			COLUMN_PROFESSION_GROUP + " TEXT" +
		");";
	/**
	 * Columns are read by name through getColumnIndex, so their order here does not matter.
	 */
	private static final String[] PROJECTION = new String[] {
		"_id",
		COLUMN_BODY_HEIGHT,
		COLUMN_DATE_OF_BIRTH,
		COLUMN_GENDER,
		COLUMN_OPTIMUM_VALUE,
		COLUMN_PROFESSION_GROUP
	};
	
	private Integer id = null;
	
	private Integer bodyHeight = null;
	private Calendar dateOfBirth = null;
	private String gender = null;
	private Integer optimumValue = null;
	private String professionGroup = null;
	
	/**
	 * Each row read overwrites every field, so the last row returned wins. If the query returns no
	 * rows, all fields, including id, stay null.
	 */
	public ProfileEntity(ContentResolver contentResolver) {
		super();
		
		Cursor cursor = contentResolver.query(
			ProfileContentProvider.CONTENT_URI,
			PROJECTION,
			null,
			null,
			null
		);
		
		// Sets the inherited resolver, which insert needs later.
		this.contentResolver = contentResolver;
		
		for (
			cursor.moveToFirst();
			!cursor.isAfterLast();
			cursor.moveToNext()
		) {
			id = cursor.getInt(cursor.getColumnIndex("_id"));
			
			bodyHeight = cursor.getInt(cursor.getColumnIndex(COLUMN_BODY_HEIGHT));
			// Parsed with the same pattern that getContentValues uses to write it, so the value
			// survives a round trip.
			dateOfBirth = de.quavador.java.util.Calendar.getInstance(cursor.getString(cursor.getColumnIndex(COLUMN_DATE_OF_BIRTH)), PATTERN_TIMESTAMP);
			gender = cursor.getString(cursor.getColumnIndex(ProfileEntity.COLUMN_GENDER));
			optimumValue = cursor.getInt(cursor.getColumnIndex(COLUMN_OPTIMUM_VALUE));
			professionGroup = cursor.getString(cursor.getColumnIndex(COLUMN_PROFESSION_GROUP));
		}
		
		cursor.close();
	}
	
	/**
	 * The id stays null until insert sets it from the provider's result. Form text is parsed to
	 * numbers with the project's own Integer helper.
	 */
	public ProfileEntity(HashMap<Integer, Object> values, ContentResolver contentResolver) {
		super();
		
		this.contentResolver = contentResolver;
		
		bodyHeight = de.quavador.java.lang.Integer.valueOf((String)values.get(R.id.editTextHeight));
		
		dateOfBirth = de.quavador.java.util.Calendar.getInstance((String)values.get(R.id.editTextDateOfBirth), PATTERN_DATE_HUMAN_READABLE);

		gender = (String)values.get(R.id.spinnerGender);
		optimumValue = de.quavador.java.lang.Integer.valueOf((String)values.get(R.id.editTextOptimumValuePF));
		professionGroup = (String)values.get(R.id.spinnerProfessionGroup);
	}
	
	public static void onCreate(SQLiteDatabase sqLiteDatabase) {
		sqLiteDatabase.execSQL(CREATE_TABLE);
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
		return null;
	}
	
	public Integer getBodyHeight() {
		return bodyHeight;
	}
	
	/**
	 * When no birth date is set, the current time is stored in the field as well as returned.
	 * After that, getContentValues writes this value.
	 */
	public Calendar getDateOfBirth() {
		if (dateOfBirth == null) {
			dateOfBirth = de.quavador.java.util.Calendar.getNow();
		}
		
		return dateOfBirth;
	}
	
	public String getGender() {
		return gender;
	}
	
	public Integer getOptimumValue() {
		return optimumValue;
	}
	
	public String getProfessionGroup() {
		return professionGroup;
	}
	
	/**
	 * The two arrays pair up by position. Adding a column means adding it at the same index in
	 * both.
	 */
	@Override
	protected ContentValues getContentValues() {
		String[] fields = new String[] {
			"_id",
			COLUMN_BODY_HEIGHT,
			COLUMN_DATE_OF_BIRTH,
			COLUMN_GENDER,
			COLUMN_OPTIMUM_VALUE,
			ProfileEntity.COLUMN_PROFESSION_GROUP
		};
		
		Object[] values = new Object[] {
			id,
			bodyHeight,
			de.quavador.java.util.Calendar.format(dateOfBirth, PATTERN_TIMESTAMP),
			gender,
			optimumValue,
			professionGroup
		};
		
		return de.quavador.android.content.ContentValues.getInstance(fields, values);
	}
	
	/**
	 * Unlike the form constructor, this also reads id from the form, so the form must provide
	 * editTextId.
	 */
	@Override
	protected void refresh(HashMap<Integer, Object> values) {
		id = de.quavador.java.lang.Integer.valueOf((String)values.get(R.id.editTextId));
		bodyHeight = de.quavador.java.lang.Integer.valueOf((String)values.get(R.id.editTextHeight));
		optimumValue = de.quavador.java.lang.Integer.valueOf((String)values.get(R.id.editTextOptimumValuePF));
		
		dateOfBirth = de.quavador.java.util.Calendar.getInstance((String)values.get(R.id.editTextDateOfBirth), PATTERN_DATE_HUMAN_READABLE);

		gender = (String)values.get(R.id.spinnerGender);
		professionGroup = (String)values.get(R.id.spinnerProfessionGroup);
	}
	
	@Override
	protected Uri getContentProvider() {
		return ProfileContentProvider.CONTENT_URI;
	}
	
	/**
	 * ContentUris.parseId reads the numeric id at the end of the returned Uri. The long value is
	 * narrowed to int.
	 */
	@Override
	public void insert() {
		setId((int) ContentUris.parseId(
			contentResolver.insert(
		        getContentProvider(),
		        getContentValues()
			))
		);
	}
	
	/**
	 * refresh runs first so the inherited update() sees the new field values.
	 */
	@Override
	public void update(HashMap<Integer, Object> values) {
		refresh(values);
		
		update();
	}
}
