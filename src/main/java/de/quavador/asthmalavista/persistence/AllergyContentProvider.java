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
 * Content provider for the single "allergy" table. Every entry point resolves the URI through
 * URL_MATCHER and throws IllegalArgumentException for anything it does not match.
 */
public class AllergyContentProvider extends ContentProvider {
	private static final String AUTHORITY = "de.quavador.asthmalavista.persistence.allergycontentprovider";
	private static final String TABLE_NAME = "allergy";

	/**
	 * The content URL for this table. Insert answers with this URI plus the new row id, e.g.
	 * ".../allergy/3", and update takes the same form. Delete takes this URI with "_id=?".
	 */
	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME);

	/**
	 * The default sort order for this table: ascending by primary id.
	 */
	private static final String DEFAULT_SORT_ORDER = "_id ASC";

	// Column names, as AllergyEntities creates them
	private static final String _ID = "_id";
	private static final String NAME = "name";

	// Used for the URI matcher
	private static final int ALLERGY = 1;
	private static final int ALLERGY__ID = 2;

	private static final UriMatcher URL_MATCHER;
	static {
		URL_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
		URL_MATCHER.addURI(AUTHORITY, TABLE_NAME.toLowerCase(Locale.US), ALLERGY);
		// "#" accepts only a segment of digits.
		URL_MATCHER.addURI(AUTHORITY, TABLE_NAME.toLowerCase(Locale.US) + "/#", ALLERGY__ID);
	}

	// A projection map used to select column from the database
	private static HashMap<String, String> ALLERGY_PROJECTION_MAP;
	static {
		ALLERGY_PROJECTION_MAP = new HashMap<String, String>();
		ALLERGY_PROJECTION_MAP.put(_ID, _ID);
		ALLERGY_PROJECTION_MAP.put(NAME, NAME);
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
		case ALLERGY:
			qb.setTables(TABLE_NAME);
			qb.setProjectionMap(ALLERGY_PROJECTION_MAP);
			break;

		case ALLERGY__ID:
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
		case ALLERGY:
			return "vnd.android.cursor.dir/" + "vnd.de.academy.asthmalavista.database." + TABLE_NAME;

		case ALLERGY__ID:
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
		case ALLERGY:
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
		case ALLERGY:
			// A null where deletes every row of the table.
			count = mDB.delete(TABLE_NAME, where, whereArgs);
			break;

		case ALLERGY__ID:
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
		case ALLERGY:
			// On the table URI, a null where updates every row.
			count = mDB.update(TABLE_NAME, values, where, whereArgs);
			break;

		case ALLERGY__ID:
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
