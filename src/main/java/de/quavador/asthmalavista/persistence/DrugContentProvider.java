/*
 * Exposes the drug table as an Android content provider. A static UriMatcher turns each incoming
 * URI into a code that means one of three things: the whole table, one row by numeric id, or the
 * rows whose named column equals the last path segment. query, update and delete turn that code
 * into a fixed WHERE term, join it with the caller's selection, and run it on a database handle
 * taken from dbHelper, which onCreate sets up. insert accepts only the table URI and returns the
 * new row's URI. Each write then calls notifyChange, so cursors that query registered with
 * setNotificationUri can refresh.
 */
package de.quavador.asthmalavista.persistence;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Locale;

public class DrugContentProvider extends ContentProvider {
	/**
	 * The authority is the host part of every public URI below and the first argument of each
	 * URL_MATCHER rule, so changing it changes every URI the provider answers at once.
	 */
	private static final String AUTHORITY = "de.quavador.asthmalavista.persistence.drugcontentprovider";
	/**
	 * Used as the SQL table name and, lower-cased, as the first path segment; it is already lower
	 * case, so both uses give "drug".
	 */
	private static final String TABLE_NAME = "drug";

	
	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME);
	public static final String DEFAULT_SORT_ORDER = "_id ASC";
	public static final String _ID = "_id";
	/**
	 * Same path as CONTENT_URI, so it also resolves to the whole-table code and not to a single
	 * row; one row is addressed by appending a numeric id.
	 */
	public static final Uri _ID_FIELD_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME.toLowerCase(Locale.US));
	public static final String CREATION_DATE = "creation_date";
	/**
	 * Each field URI is only a prefix: appending one value segment, as in
	 * .../drug/creation_date/abc, produces a URI that the matching column rule accepts. Without
	 * that extra segment the URI matches no rule, and every operation throws
	 * IllegalArgumentException.
	 */
	public static final Uri CREATION_DATE_FIELD_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME.toLowerCase(Locale.US) + "/" + CREATION_DATE);
	public static final String DOSAGE = "dosage";
	public static final Uri DOSAGE_FIELD_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME.toLowerCase(Locale.US) + "/" + DOSAGE);
	public static final String EVENING = "evening";
	public static final Uri EVENING_FIELD_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME.toLowerCase(Locale.US) + "/" + EVENING);
	public static final String KIND_OF_MEDICATION = "kind_of_medication";
	public static final Uri KIND_OF_MEDICATION_FIELD_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME.toLowerCase(Locale.US) + "/" + KIND_OF_MEDICATION);
	public static final String MORNING = "morning";
	public static final Uri MORNING_FIELD_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME.toLowerCase(Locale.US) + "/" + MORNING);
	public static final String NAME = "name";
	public static final Uri NAME_FIELD_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME.toLowerCase(Locale.US) + "/" + NAME);
	public static final String NOON = "noon";
	public static final Uri NOON_FIELD_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME.toLowerCase(Locale.US) + "/" + NOON);
	public static final String PACKAGE_SIZE_HUEBE = "package_size_huebe";
	public static final Uri PACKAGE_SIZE_HUEBE_FIELD_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME.toLowerCase(Locale.US) + "/" + PACKAGE_SIZE_HUEBE);
	public static final String SCHEMA_DAILY = "schema_daily";
	public static final Uri SCHEMA_DAILY_FIELD_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME.toLowerCase(Locale.US) + "/" + SCHEMA_DAILY);
	public static final String SCHEMA_WEEKLY = "schema_weekly";
	public static final Uri SCHEMA_WEEKLY_FIELD_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME.toLowerCase(Locale.US) + "/" + SCHEMA_WEEKLY);
	public static final String TYPE_LONGTIME = "type_longtime";
	public static final Uri TYPE_LONGTIME_FIELD_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME.toLowerCase(Locale.US) + "/" + TYPE_LONGTIME);
	public static final String TYPE_NEEDED = "type_needed";
	public static final Uri TYPE_NEEDED_FIELD_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME.toLowerCase(Locale.US) + "/" + TYPE_NEEDED);
	public static final String WEEKLY = "weekly";
	public static final Uri WEEKLY_FIELD_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME.toLowerCase(Locale.US) + "/" + WEEKLY);
	
	/**
	 * Codes returned by URL_MATCHER.match; they only need to differ from each other and from
	 * UriMatcher.NO_MATCH (-1), which lands in each switch's default branch.
	 */
	private static final int DRUG = 1;
	private static final int DRUG__ID = 2;
	private static final int DRUG_CREATION_DATE = 3;
	private static final int DRUG_DOSAGE = 4;
	private static final int DRUG_EVENING = 5;
	private static final int DRUG_KIND_OF_MEDICATION = 6;
	private static final int DRUG_MORNING = 7;
	private static final int DRUG_NAME = 8;
	private static final int DRUG_NOON = 9;
	private static final int DRUG_PACKAGE_SIZE_HUEBE = 10;
	private static final int DRUG_SCHEMA_DAILY = 11;
	private static final int DRUG_SCHEMA_WEEKLY = 12;
	private static final int DRUG_TYPE_LONGTIME = 13;
	private static final int DRUG_TYPE_NEEDED = 14;
	private static final int DRUG_WEEKLY = 15;

	/**
	 * Built once in the static block and then only read, by query, getType, insert, delete and
	 * update.
	 */
	private static final UriMatcher URL_MATCHER;
	/**
	 * Maps requested column names to table columns; query applies it only for the whole-table
	 * code.
	 */
	private static HashMap<String, String> DRUG_PROJECTION_MAP;

	static {
		// With NO_MATCH as the root code, any URI not registered below makes match() return -1.
		URL_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
			
		URL_MATCHER.addURI(
			AUTHORITY,
			TABLE_NAME.toLowerCase(Locale.US),
			DRUG 
		);
		// "#" matches a single segment made only of digits, so drug/42 yields DRUG__ID, while
		// drug/abc falls through to the column rules and, since "abc" is no column name, matches
		// nothing. Because of this the id segment is put into SQL later without quoting.
		URL_MATCHER.addURI(
			AUTHORITY,
			TABLE_NAME.toLowerCase(Locale.US) + "/#", 
			DRUG__ID
		);
		// "*" matches any single segment. For drug/creation_date/<value> the path segments are
		// [drug, creation_date, <value>], so the value the operations compare against sits at
		// index 2; every column rule below has this shape.
		URL_MATCHER.addURI(
			AUTHORITY,
			TABLE_NAME.toLowerCase(Locale.US) + "/" + CREATION_DATE + "/*", 
			DRUG_CREATION_DATE
		);
		URL_MATCHER.addURI(
			AUTHORITY,
			TABLE_NAME.toLowerCase(Locale.US) + "/" + DOSAGE + "/*", 
			DRUG_DOSAGE
		);
		URL_MATCHER.addURI(
			AUTHORITY,
			TABLE_NAME.toLowerCase(Locale.US) + "/" + EVENING + "/*", 
			DRUG_EVENING
		);
		URL_MATCHER.addURI(
			AUTHORITY,
			TABLE_NAME.toLowerCase(Locale.US) + "/" + KIND_OF_MEDICATION + "/*", 
			DRUG_KIND_OF_MEDICATION
		);
		URL_MATCHER.addURI(
			AUTHORITY,
			TABLE_NAME.toLowerCase(Locale.US) + "/" + MORNING + "/*", 
			DRUG_MORNING
		);
		URL_MATCHER.addURI(
			AUTHORITY,
			TABLE_NAME.toLowerCase(Locale.US) + "/" + NAME + "/*", 
			DRUG_NAME
		);
		URL_MATCHER.addURI(
			AUTHORITY,
			TABLE_NAME.toLowerCase(Locale.US) + "/" + NOON + "/*", 
			DRUG_NOON
		);
		URL_MATCHER.addURI(
			AUTHORITY,
			TABLE_NAME.toLowerCase(Locale.US) + "/" + PACKAGE_SIZE_HUEBE + "/*", 
			DRUG_PACKAGE_SIZE_HUEBE
		);
		URL_MATCHER.addURI(
			AUTHORITY,
			TABLE_NAME.toLowerCase(Locale.US) + "/" + SCHEMA_DAILY + "/*", 
			DRUG_SCHEMA_DAILY
		);
		URL_MATCHER.addURI(
			AUTHORITY,
			TABLE_NAME.toLowerCase(Locale.US) + "/" + SCHEMA_WEEKLY + "/*", 
			DRUG_SCHEMA_WEEKLY
		);
		URL_MATCHER.addURI(
			AUTHORITY,
			TABLE_NAME.toLowerCase(Locale.US) + "/" + TYPE_LONGTIME + "/*", 
			DRUG_TYPE_LONGTIME
		);
		URL_MATCHER.addURI(
			AUTHORITY,
			TABLE_NAME.toLowerCase(Locale.US) + "/" + TYPE_NEEDED + "/*", 
			DRUG_TYPE_NEEDED
		);
		URL_MATCHER.addURI(
			AUTHORITY,
			TABLE_NAME.toLowerCase(Locale.US) + "/" + WEEKLY + "/*", 
			DRUG_WEEKLY
		);
			
		// Each column maps to its own name, so names pass through unchanged, and a null projection
		// selects all fourteen mapped columns.
		DRUG_PROJECTION_MAP = new HashMap <String, String> ();
		DRUG_PROJECTION_MAP.put( _ID, _ID);
		DRUG_PROJECTION_MAP.put( CREATION_DATE, CREATION_DATE);
		DRUG_PROJECTION_MAP.put( DOSAGE, DOSAGE);
		DRUG_PROJECTION_MAP.put( EVENING, EVENING);
		DRUG_PROJECTION_MAP.put( KIND_OF_MEDICATION, KIND_OF_MEDICATION);
		DRUG_PROJECTION_MAP.put( MORNING, MORNING);
		DRUG_PROJECTION_MAP.put( NAME, NAME);
		DRUG_PROJECTION_MAP.put( NOON, NOON);
		DRUG_PROJECTION_MAP.put( PACKAGE_SIZE_HUEBE, PACKAGE_SIZE_HUEBE);
		DRUG_PROJECTION_MAP.put( SCHEMA_DAILY, SCHEMA_DAILY);
		DRUG_PROJECTION_MAP.put( SCHEMA_WEEKLY, SCHEMA_WEEKLY);
		DRUG_PROJECTION_MAP.put( TYPE_LONGTIME, TYPE_LONGTIME);
		DRUG_PROJECTION_MAP.put( TYPE_NEEDED, TYPE_NEEDED);
		DRUG_PROJECTION_MAP.put( WEEKLY, WEEKLY);
	}

	/**
	 * Assigned in onCreate and used by all four data operations; each call asks it for a readable
	 * or writable database instead of caching one.
	 */
	private SQLiteOpenHelper dbHelper;

	@Override
	public boolean onCreate() {
		// getContext() is usable here because the platform attaches the context before it calls
		// onCreate.
		dbHelper = new SQLiteOpenHelper(this.getContext(), true);
		
		// A constructor call never yields null, so this returns true whenever construction does
		// not throw.
		return dbHelper != null;
	}

	@Override
	public Cursor query(Uri url, String[] projection, String selection, String[] selectionArgs, String sort) {
		// A readable handle is enough, since this method only selects.
		SQLiteDatabase mDB = dbHelper.getReadableDatabase();
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

		// Every branch names the table; all but the whole-table branch add a fixed WHERE term, and
		// SQLiteQueryBuilder joins it to the caller's selection with AND.
		switch (URL_MATCHER.match(url)) {
		case DRUG:
			qb.setTables(TABLE_NAME);
			// Only this branch installs DRUG_PROJECTION_MAP; the row and column branches pass the
			// caller's projection through unmapped.
			qb.setProjectionMap(DRUG_PROJECTION_MAP);
			break;
		case DRUG__ID:
			qb.setTables(TABLE_NAME);
			// Segment 1 is the id: for .../drug/7 the segments are [drug, 7], giving _id=7.
			qb.appendWhere(_ID + "=" + url.getPathSegments().get(1));
			break;
		case DRUG_CREATION_DATE:
			qb.setTables(TABLE_NAME);
			// sqlEscapeString wraps the value in single quotes and doubles any quote inside it, so
			// a segment a'b becomes the clause creation_date='a''b'. The remaining column branches
			// repeat this pattern for their own column.
			qb.appendWhere(CREATION_DATE + "=" + DatabaseUtils.sqlEscapeString(url.getPathSegments().get(2)));
			break;
		case DRUG_DOSAGE:
			qb.setTables(TABLE_NAME);
			qb.appendWhere(DOSAGE + "=" + DatabaseUtils.sqlEscapeString(url.getPathSegments().get(2)));
			break;
		case DRUG_EVENING:
			qb.setTables(TABLE_NAME);
			qb.appendWhere(EVENING + "=" + DatabaseUtils.sqlEscapeString(url.getPathSegments().get(2)));
			break;
		case DRUG_KIND_OF_MEDICATION:
			qb.setTables(TABLE_NAME);
			qb.appendWhere(KIND_OF_MEDICATION + "=" + DatabaseUtils.sqlEscapeString(url.getPathSegments().get(2)));
			break;
		case DRUG_MORNING:
			qb.setTables(TABLE_NAME);
			qb.appendWhere(MORNING + "=" + DatabaseUtils.sqlEscapeString(url.getPathSegments().get(2)));
			break;
		case DRUG_NAME:
			qb.setTables(TABLE_NAME);
			qb.appendWhere(NAME + "=" + DatabaseUtils.sqlEscapeString(url.getPathSegments().get(2)));
			break;
		case DRUG_NOON:
			qb.setTables(TABLE_NAME);
			qb.appendWhere(NOON + "=" + DatabaseUtils.sqlEscapeString(url.getPathSegments().get(2)));
			break;
		case DRUG_PACKAGE_SIZE_HUEBE:
			qb.setTables(TABLE_NAME);
			qb.appendWhere(PACKAGE_SIZE_HUEBE + "=" + DatabaseUtils.sqlEscapeString(url.getPathSegments().get(2)));
			break;
		case DRUG_SCHEMA_DAILY:
			qb.setTables(TABLE_NAME);
			qb.appendWhere(SCHEMA_DAILY + "=" + DatabaseUtils.sqlEscapeString(url.getPathSegments().get(2)));
			break;
		case DRUG_SCHEMA_WEEKLY:
			qb.setTables(TABLE_NAME);
			qb.appendWhere(SCHEMA_WEEKLY + "=" + DatabaseUtils.sqlEscapeString(url.getPathSegments().get(2)));
			break;
		case DRUG_TYPE_LONGTIME:
			qb.setTables(TABLE_NAME);
			qb.appendWhere(TYPE_LONGTIME + "=" + DatabaseUtils.sqlEscapeString(url.getPathSegments().get(2)));
			break;
		case DRUG_TYPE_NEEDED:
			qb.setTables(TABLE_NAME);
			qb.appendWhere(TYPE_NEEDED + "=" + DatabaseUtils.sqlEscapeString(url.getPathSegments().get(2)));
			break;
		case DRUG_WEEKLY:
			qb.setTables(TABLE_NAME);
			qb.appendWhere(WEEKLY + "=" + DatabaseUtils.sqlEscapeString(url.getPathSegments().get(2)));
			break;
		default:
			// Unknown URIs, including a bare field prefix with no value segment, stop here before
			// any SQL runs.
			throw new IllegalArgumentException("Unknown URL " + url);
		}

		String orderBy;
		// A null or empty sort falls back to ascending _id, so results still come back in a
		// defined order.
		if (TextUtils.isEmpty(sort)) {
			orderBy = DEFAULT_SORT_ORDER;
		} else {
			orderBy = sort;
		}

		// groupBy and having are passed as null, so rows come back ungrouped.
		Cursor c = qb.query(mDB, projection, selection, selectionArgs, null, null, orderBy);
		// Watches the URI that was queried, so a later notifyChange from insert, update or delete
		// on a related URI tells observers of this cursor to requery.
		c.setNotificationUri(
			this.getContext().getContentResolver(), 
			url
		);
		
		return c;
	}

	@Override
	public String getType(Uri url) {
		String type;
		
		// The whole-table code gives the dir type; every other code, including the column filters,
		// gives the item type.
		switch (URL_MATCHER.match(url)) {
		case DRUG:
			type =  "vnd.android.cursor.dir/vnd.de.academy.asthmalavista.database.drug";
			break;
		case DRUG__ID:
			type =  "vnd.android.cursor.item/vnd.de.academy.asthmalavista.database.drug";
			break;
		case DRUG_CREATION_DATE:
			type =  "vnd.android.cursor.item/vnd.de.academy.asthmalavista.database.drug";
			break;
		case DRUG_DOSAGE:
			type =  "vnd.android.cursor.item/vnd.de.academy.asthmalavista.database.drug";
			break;
		case DRUG_EVENING:
			type =  "vnd.android.cursor.item/vnd.de.academy.asthmalavista.database.drug";
			break;
		case DRUG_KIND_OF_MEDICATION:
			type =  "vnd.android.cursor.item/vnd.de.academy.asthmalavista.database.drug";
			break;
		case DRUG_MORNING:
			type =  "vnd.android.cursor.item/vnd.de.academy.asthmalavista.database.drug";
			break;
		case DRUG_NAME:
			type =  "vnd.android.cursor.item/vnd.de.academy.asthmalavista.database.drug";
			break;
		case DRUG_NOON:
			type =  "vnd.android.cursor.item/vnd.de.academy.asthmalavista.database.drug";
			break;
		case DRUG_PACKAGE_SIZE_HUEBE:
			type =  "vnd.android.cursor.item/vnd.de.academy.asthmalavista.database.drug";
			break;
		case DRUG_SCHEMA_DAILY:
			type =  "vnd.android.cursor.item/vnd.de.academy.asthmalavista.database.drug";
			break;
		case DRUG_SCHEMA_WEEKLY:
			type =  "vnd.android.cursor.item/vnd.de.academy.asthmalavista.database.drug";
			break;
		case DRUG_TYPE_LONGTIME:
			type =  "vnd.android.cursor.item/vnd.de.academy.asthmalavista.database.drug";
			break;
		case DRUG_TYPE_NEEDED:
			type =  "vnd.android.cursor.item/vnd.de.academy.asthmalavista.database.drug";
			break;
		case DRUG_WEEKLY:
			type =  "vnd.android.cursor.item/vnd.de.academy.asthmalavista.database.drug";
			break;
		default:
			throw new IllegalArgumentException("Unknown URL " + url);
		}
		
		// Unknown URIs have already thrown in the switch, so type is always set here.
		return type;
	}

	@Override
	public Uri insert(Uri url, ContentValues initialValues) {
		// A writable handle is needed, since a row is added.
		SQLiteDatabase mDB = dbHelper.getWritableDatabase();
		ContentValues values;

		// Copying leaves the caller's ContentValues untouched. A null argument becomes an empty
		// set, so there is always an object to pass on.
		if (initialValues != null) {
			values = new ContentValues(initialValues);
		} else {
			values = new ContentValues();
		}

		// Only the whole-table URI accepts inserts; row and column URIs fall to the default branch
		// and throw.
		switch(URL_MATCHER.match(url)) {
		case DRUG:
			// _ID is the null-column hack: if values is empty, SQLite cannot insert a row with no
			// columns, so the statement puts NULL into _id to stay valid.
			long rowID = mDB.insert(TABLE_NAME,
					_ID,
					values
			);
			// SQLiteDatabase.insert returns -1 on failure; any non-positive id is treated as
			// failure and raised as SQLException.
			if (rowID > 0) {
				Uri uri = ContentUris.withAppendedId(CONTENT_URI, rowID);
				// The notification goes to the new row's URI, not to the table URI that was passed
				// in.
				getContext().getContentResolver().notifyChange(uri, null);
				return uri;
			}
			throw new SQLException("Failed to insert row into " + url);
		default:
			throw new IllegalArgumentException("Unknown URL " + url);
		}
	}

	@Override
	public int delete(Uri url, String where, String[] whereArgs) {
		// A writable handle, since rows are removed.
		SQLiteDatabase mDB = dbHelper.getWritableDatabase();
		int count;
		String segment;

		// Handles the same URI codes as query, but builds the WHERE string by hand: the fixed
		// clause first, then the caller's where in parentheses, joined with AND. The parentheses
		// keep an OR inside the caller's clause from loosening the fixed condition.
		switch (URL_MATCHER.match(url)) {
		case DRUG:
			// The caller's where and whereArgs go through unchanged; with no where, every row
			// matches.
			count = mDB.delete(
					TABLE_NAME, 
					where, 
					whereArgs
			);
			break;
		case DRUG__ID:
			// The id comes from segment 1 and, being digits only because of "#", is inlined
			// directly.
			segment = url.getPathSegments().get(1);
			// For drug/5 and where "dosage=?" the clause becomes _id=5 AND (dosage=?); whereArgs
			// fill only the caller's placeholders, because the id is inlined.
			count = mDB.delete(TABLE_NAME,
					_ID + "=" + segment + (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""),
					whereArgs
			);
			break;
		case DRUG_CREATION_DATE:
			// The value is escaped before it is concatenated, so a segment x gives
			// creation_date='x', and whereArgs still bind only to "?" marks in the caller's where.
			// The remaining branches do the same for their own columns.
			segment = DatabaseUtils.sqlEscapeString(url.getPathSegments().get(2));
			count = mDB.delete(TABLE_NAME,
					CREATION_DATE + "=" + segment + (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""),
					whereArgs
			);
			break;
		case DRUG_DOSAGE:
			segment = DatabaseUtils.sqlEscapeString(url.getPathSegments().get(2));
			count = mDB.delete(TABLE_NAME,
					DOSAGE + "=" + segment + (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""),
					whereArgs
			);
			break;
		case DRUG_EVENING:
			segment = DatabaseUtils.sqlEscapeString(url.getPathSegments().get(2));
			count = mDB.delete(TABLE_NAME,
					EVENING + "=" + segment + (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""),
					whereArgs
			);
			break;
		case DRUG_KIND_OF_MEDICATION:
			segment = DatabaseUtils.sqlEscapeString(url.getPathSegments().get(2));
			count = mDB.delete(TABLE_NAME,
					KIND_OF_MEDICATION + "=" + segment + (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""),
					whereArgs
			);
			break;
		case DRUG_MORNING:
			segment = DatabaseUtils.sqlEscapeString(url.getPathSegments().get(2));
			count = mDB.delete(TABLE_NAME,
					MORNING + "=" + segment + (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""),
					whereArgs
			);
			break;
		case DRUG_NAME:
			segment = DatabaseUtils.sqlEscapeString(url.getPathSegments().get(2));
			count = mDB.delete(TABLE_NAME,
					NAME + "=" + segment + (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""),
					whereArgs
			);
			break;
		case DRUG_NOON:
			segment = DatabaseUtils.sqlEscapeString(url.getPathSegments().get(2));
			count = mDB.delete(TABLE_NAME,
					NOON + "=" + segment + (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""),
					whereArgs
			);
			break;
		case DRUG_PACKAGE_SIZE_HUEBE:
			segment = DatabaseUtils.sqlEscapeString(url.getPathSegments().get(2));
			count = mDB.delete(TABLE_NAME,
					PACKAGE_SIZE_HUEBE + "=" + segment + (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""),
					whereArgs
			);
			break;
		case DRUG_SCHEMA_DAILY:
			segment = DatabaseUtils.sqlEscapeString(url.getPathSegments().get(2));
			count = mDB.delete(TABLE_NAME,
					SCHEMA_DAILY + "=" + segment + (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""),
					whereArgs
			);
			break;
		case DRUG_SCHEMA_WEEKLY:
			segment = DatabaseUtils.sqlEscapeString(url.getPathSegments().get(2));
			count = mDB.delete(TABLE_NAME,
					SCHEMA_WEEKLY + "=" + segment + (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""),
					whereArgs
			);
			break;
		case DRUG_TYPE_LONGTIME:
			segment = DatabaseUtils.sqlEscapeString(url.getPathSegments().get(2));
			count = mDB.delete(TABLE_NAME,
					TYPE_LONGTIME + "=" + segment + (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""),
					whereArgs
			);
			break;
		case DRUG_TYPE_NEEDED:
			segment = DatabaseUtils.sqlEscapeString(url.getPathSegments().get(2));
			count = mDB.delete(TABLE_NAME,
					TYPE_NEEDED + "=" + segment + (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""),
					whereArgs
			);
			break;
		case DRUG_WEEKLY:
			segment = DatabaseUtils.sqlEscapeString(url.getPathSegments().get(2));
			count = mDB.delete(TABLE_NAME,
					WEEKLY + "=" + segment + (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""),
					whereArgs
			);
			break;
		default:
			// Rejected URIs throw before any notification is sent.
			throw new IllegalArgumentException("Unknown URL " + url);
		}

        // Notifies on the URI that was passed, once per successful call, even when no row was
        // deleted.
        getContext().getContentResolver().notifyChange(url, null);

		// The number of rows removed, as reported by SQLiteDatabase.delete.
		return count;
	}

	@Override
    public int update(Uri url, ContentValues values, String where, String[] whereArgs) {
        // Follows delete step by step: the same match codes and clause building, but matching rows
        // receive values instead of being removed.
        SQLiteDatabase mDB = dbHelper.getWritableDatabase();
        int count;
        String segment;
        switch (URL_MATCHER .match(url)) {
			case DRUG:
				// With a null where, every row in the table receives values.
				count = mDB.update(
						TABLE_NAME, 
						values, 
						where, 
						whereArgs
				);
				break;
			case DRUG__ID:
				// The id comes from segment 1, as in delete, and is inlined without quotes.
				segment = url.getPathSegments().get(1);
				count = mDB.update(
						TABLE_NAME, 
						values,
						_ID + "=" + segment + (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""), 
						whereArgs
				);
				break;
			case DRUG_CREATION_DATE:
				// The escaped segment-2 value is fixed in the clause, so whereArgs bind only to
				// the caller's placeholders.
				segment = DatabaseUtils.sqlEscapeString(url.getPathSegments().get(2));
				count = mDB.update(
						TABLE_NAME, 
						values,
						CREATION_DATE + "=" + segment + (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""), 
						whereArgs
				);
				break;
			case DRUG_DOSAGE:
				segment = DatabaseUtils.sqlEscapeString(url.getPathSegments().get(2));
				count = mDB.update(
						TABLE_NAME, 
						values,
						DOSAGE + "=" + segment + (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""), 
						whereArgs
				);
				break;
			case DRUG_EVENING:
				segment = DatabaseUtils.sqlEscapeString(url.getPathSegments().get(2));
				count = mDB.update(
						TABLE_NAME, 
						values,
						EVENING + "=" + segment + (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""), 
						whereArgs
				);
				break;
			case DRUG_KIND_OF_MEDICATION:
				segment = DatabaseUtils.sqlEscapeString(url.getPathSegments().get(2));
				count = mDB.update(
						TABLE_NAME, 
						values,
						KIND_OF_MEDICATION + "=" + segment + (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""), 
						whereArgs
				);
				break;
			case DRUG_MORNING:
				segment = DatabaseUtils.sqlEscapeString(url.getPathSegments().get(2));
				count = mDB.update(
						TABLE_NAME, 
						values,
						MORNING + "=" + segment + (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""), 
						whereArgs
				);
				break;
			case DRUG_NAME:
				segment = DatabaseUtils.sqlEscapeString(url.getPathSegments().get(2));
				count = mDB.update(
						TABLE_NAME, 
						values,
						NAME + "=" + segment + (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""), 
						whereArgs
				);
				break;
			case DRUG_NOON:
				segment = DatabaseUtils.sqlEscapeString(url.getPathSegments().get(2));
				count = mDB.update(
						TABLE_NAME, 
						values,
						NOON + "=" + segment + (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""), 
						whereArgs
				);
				break;
			case DRUG_PACKAGE_SIZE_HUEBE:
				segment = DatabaseUtils.sqlEscapeString(url.getPathSegments().get(2));
				count = mDB.update(
						TABLE_NAME, 
						values,
						PACKAGE_SIZE_HUEBE + "=" + segment + (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""), 
						whereArgs
				);
				break;
			case DRUG_SCHEMA_DAILY:
				segment = DatabaseUtils.sqlEscapeString(url.getPathSegments().get(2));
				count = mDB.update(
						TABLE_NAME, 
						values,
						SCHEMA_DAILY + "=" + segment + (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""), 
						whereArgs
				);
				break;
			case DRUG_SCHEMA_WEEKLY:
				segment = DatabaseUtils.sqlEscapeString(url.getPathSegments().get(2));
				count = mDB.update(
						TABLE_NAME, 
						values,
						SCHEMA_WEEKLY + "=" + segment + (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""), 
						whereArgs
				);
				break;
			case DRUG_TYPE_LONGTIME:
				segment = DatabaseUtils.sqlEscapeString(url.getPathSegments().get(2));
				count = mDB.update(
						TABLE_NAME, 
						values,
						TYPE_LONGTIME + "=" + segment + (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""), 
						whereArgs
				);
				break;
			case DRUG_TYPE_NEEDED:
				segment = DatabaseUtils.sqlEscapeString(url.getPathSegments().get(2));
				count = mDB.update(
						TABLE_NAME, 
						values,
						TYPE_NEEDED + "=" + segment + (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""), 
						whereArgs
				);
				break;
			case DRUG_WEEKLY:
				segment = DatabaseUtils.sqlEscapeString(url.getPathSegments().get(2));
				count = mDB.update(
						TABLE_NAME, 
						values,
						WEEKLY + "=" + segment + (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""), 
						whereArgs
				);
				break;
			default:
				// Unknown URIs fail before the database is changed or any notification is sent.
				throw new IllegalArgumentException("Unknown URL " + url);
		}
		
		// Notifies on the passed URI, so cursors that query registered for related URIs can
		// requery.
		getContext().getContentResolver().notifyChange(url, null);
	
		// The number of rows changed, as reported by SQLiteDatabase.update.
		return count;
	}
}
