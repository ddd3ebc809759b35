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

/**
 * Content provider for the single "profile" table. Every entry point resolves the URI through
 * URL_MATCHER and throws IllegalArgumentException for anything it does not match.
 */
public class ProfileContentProvider extends ContentProvider {
	private static final String AUTHORITY = "de.quavador.asthmalavista.persistence.profilecontentprovider";
	private static final String TABLE_NAME = "profile";

	/**
	 * The content URL for this table. Insert answers with this URI plus the new row id, e.g.
	 * ".../profile/1", and update takes the same form.
	 */
	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME);

	/**
	 * The default sort order for this table: ascending by primary id.
	 */
	private static final String DEFAULT_SORT_ORDER = "_id ASC";

	// Column names, as ProfileEntity creates them
	private static final String _ID = "_id";
	private static final String BODY_HEIGHT = "body_height";
	private static final String DATE_OF_BIRTH = "date_of_birth";
	private static final String GENDER = "gender";
	private static final String OPTIMUM_VALUE = "optimum_value";
	private static final String PROFESSION_GROUP = "profession_group";

	// Used for the URI matcher
	private static final int PROFILE = 1;
	private static final int PROFILE__ID = 2;

	private static final UriMatcher URL_MATCHER;
	static {
		URL_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
		URL_MATCHER.addURI(AUTHORITY, TABLE_NAME.toLowerCase(Locale.US), PROFILE);
		// "#" accepts only a segment of digits.
		URL_MATCHER.addURI(AUTHORITY, TABLE_NAME.toLowerCase(Locale.US) + "/#", PROFILE__ID);
	}

	// A projection map used to select column from the database
	private static HashMap<String, String> PROFILE_PROJECTION_MAP;
	static {
		PROFILE_PROJECTION_MAP = new HashMap<String, String>();
		PROFILE_PROJECTION_MAP.put(_ID, _ID);
		PROFILE_PROJECTION_MAP.put(BODY_HEIGHT, BODY_HEIGHT);
		PROFILE_PROJECTION_MAP.put(DATE_OF_BIRTH, DATE_OF_BIRTH);
		PROFILE_PROJECTION_MAP.put(GENDER, GENDER);
		PROFILE_PROJECTION_MAP.put(OPTIMUM_VALUE, OPTIMUM_VALUE);
		PROFILE_PROJECTION_MAP.put(PROFESSION_GROUP, PROFESSION_GROUP);
	}

	// The database helper itself
	private SQLiteOpenHelper dbHelper;

	/**
	 * Called when the content provider is created.
	 */
	@Override
	public boolean onCreate() {
		dbHelper = new SQLiteOpenHelper(getContext(), true);
		return (dbHelper != null);
	}

	/**
	 * Handles a query to the database.
	 */
	@Override
	public Cursor query(Uri url, String[] projection, String selection, String[] selectionArgs, String sort) {
		SQLiteDatabase mDB = dbHelper.getReadableDatabase();
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

		switch (URL_MATCHER.match(url)) {
		case PROFILE:
			qb.setTables(TABLE_NAME);
			qb.setProjectionMap(PROFILE_PROJECTION_MAP);
			break;

		case PROFILE__ID:
			// Only retrieve a single _id. Segment 1 is the digit run matched by "#"; it is bound
			// as the last argument, after the caller's own.
			qb.setTables(TABLE_NAME);
			selection = DatabaseUtils.concatenateWhere(selection, _ID + "=?");
			selectionArgs = DatabaseUtils.appendSelectionArgs(selectionArgs, new String[] { url.getPathSegments().get(1) });
			break;

		default:
			throw new IllegalArgumentException("Unknown URL " + url);
		}

		// A null or empty sort falls back to ascending _id.
		String orderBy = (TextUtils.isEmpty(sort)) ? DEFAULT_SORT_ORDER : sort;
		Cursor c = qb.query(mDB, projection, selection, selectionArgs, null, null, orderBy);
		c.setNotificationUri(getContext().getContentResolver(), url);
		return c;
	}

	/**
	 * Handles a request for the MIME type of the data at the given URI.
	 */
	@Override
	public String getType(Uri url) {
		switch (URL_MATCHER.match(url)) {
		case PROFILE:
			return "vnd.android.cursor.dir/" + "vnd.de.academy.asthmalavista.database." + TABLE_NAME;

		case PROFILE__ID:
			return "vnd.android.cursor.item/" + "vnd.de.academy.asthmalavista.database." + TABLE_NAME;

		default:
			throw new IllegalArgumentException("Unknown URL " + url);
		}
	}

	/**
	 * Inserts a row into the database. Only the table URI takes inserts.
	 */
	@Override
	public Uri insert(Uri url, ContentValues initialValues) {
		SQLiteDatabase mDB = dbHelper.getWritableDatabase();

		ContentValues values;
		if (initialValues != null) {
			values = new ContentValues(initialValues);
		} else {
			values = new ContentValues();
		}

		switch (URL_MATCHER.match(url)) {
		case PROFILE:
			break;

		default:
			throw new IllegalArgumentException("Unknown URL " + url);
		}

		long rowID = mDB.insert(TABLE_NAME, _ID, values);

		// SQLiteDatabase.insert returns -1 on failure, which falls through to the SQLException.
		if (rowID > 0) {
			Uri uri = ContentUris.withAppendedId(CONTENT_URI, rowID);
			getContext().getContentResolver().notifyChange(uri, null);
			return uri;
		}

		throw new SQLException("Failed to insert row into " + url);
	}

	/**
	 * Deletes a row or range from the database.
	 */
	@Override
	public int delete(Uri url, String where, String[] whereArgs) {
		SQLiteDatabase mDB = dbHelper.getWritableDatabase();
		int count;

		switch (URL_MATCHER.match(url)) {
		case PROFILE:
			// A null where deletes every row of the table.
			count = mDB.delete(TABLE_NAME, where, whereArgs);
			break;

		case PROFILE__ID:
			// The row id is bound as the last argument, after the caller's own.
			count = mDB.delete(TABLE_NAME,
				DatabaseUtils.concatenateWhere(where, _ID + "=?"),
				DatabaseUtils.appendSelectionArgs(whereArgs, new String[] { url.getPathSegments().get(1) }));
			break;

		default:
			throw new IllegalArgumentException("Unknown URL " + url);
		}

		// Notifies on the request URI even when no row was deleted.
		getContext().getContentResolver().notifyChange(url, null);
		return count;
	}

	/**
	 * Updates a row or range in the database.
	 */
	@Override
	public int update(Uri url, ContentValues values, String where, String[] whereArgs) {
		SQLiteDatabase mDB = dbHelper.getWritableDatabase();
		int count;

		switch (URL_MATCHER.match(url)) {
		case PROFILE:
			// On the table URI, a null where updates every row.
			count = mDB.update(TABLE_NAME, values, where, whereArgs);
			break;

		case PROFILE__ID:
			count = mDB.update(TABLE_NAME, values,
				DatabaseUtils.concatenateWhere(where, _ID + "=?"),
				DatabaseUtils.appendSelectionArgs(whereArgs, new String[] { url.getPathSegments().get(1) }));
			break;

		default:
			throw new IllegalArgumentException("Unknown URL " + url);
		}

		// Notifies on the request URI even when count is 0.
		getContext().getContentResolver().notifyChange(url, null);
		return count;
	}
}
