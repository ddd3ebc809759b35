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
 * Content provider for the selftest table. Besides the whole table and single rows by _id, each
 * column can be addressed by value: "selftest/answer1/yes" selects every row whose answer1 is
 * "yes".
 */
public class SelfTestContentProvider extends ContentProvider {
	/**
	 * All authorities must be unique. Therefore, as the package names are
	 * unique, it is perfectly valid to include them as a prefix of an
	 * authority.
	 */
	private static final String AUTHORITY = "de.quavador.asthmalavista.persistence.selftestcontentprovider";

	/**
	 * The Content Provider's database table name.
	 */
	private static final String TABLE_NAME = "selftest";

	/**
	 * The database's content URI, containing the AUTHORITY, and a prefix of
	 * 'content://'. The database provides table-level access.
	 */
	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY
			+ "/" + TABLE_NAME);
	/*
	 * Each column in the table has a content URI so data can be inserted,
	 * updated, deleted, or queried separately.
	 */
	public static final Uri _ID_FIELD_CONTENT_URI = Uri.parse("content://"
			+ AUTHORITY + "/" + TABLE_NAME.toLowerCase(Locale.US));
	/**
	 * These field URIs end at the column name, so they match no pattern by themselves; append a
	 * value segment first, e.g. ANSWER1_FIELD_CONTENT_URI + "/yes".
	 */
	public static final Uri CREATION_DATE_FIELD_CONTENT_URI = Uri
			.parse("content://" + AUTHORITY + "/"
					+ TABLE_NAME.toLowerCase(Locale.US) + "/" + SelfTestContentProvider.CREATION_DATE);
	public static final Uri ANSWER1_FIELD_CONTENT_URI = Uri
			.parse("content://" + AUTHORITY + "/"
					+ TABLE_NAME.toLowerCase(Locale.US) + "/" + SelfTestContentProvider.ANSWER1);
	public static final Uri ANSWER2_FIELD_CONTENT_URI = Uri
			.parse("content://" + AUTHORITY + "/"
					+ TABLE_NAME.toLowerCase(Locale.US) + "/" + SelfTestContentProvider.ANSWER2);
	public static final Uri ANSWER3_FIELD_CONTENT_URI = Uri
			.parse("content://" + AUTHORITY + "/"
					+ TABLE_NAME.toLowerCase(Locale.US) + "/" + SelfTestContentProvider.ANSWER3);
	public static final Uri ANSWER4_FIELD_CONTENT_URI = Uri
			.parse("content://" + AUTHORITY + "/"
					+ TABLE_NAME.toLowerCase(Locale.US) + "/" + SelfTestContentProvider.ANSWER4);
	public static final Uri ANSWER5_FIELD_CONTENT_URI = Uri
			.parse("content://" + AUTHORITY + "/"
					+ TABLE_NAME.toLowerCase(Locale.US) + "/" + SelfTestContentProvider.ANSWER5);
	public static final Uri ANSWER6_FIELD_CONTENT_URI = Uri
			.parse("content://" + AUTHORITY + "/"
					+ TABLE_NAME.toLowerCase(Locale.US) + "/" + SelfTestContentProvider.ANSWER6);

	// Field names for the database.
	public static final String _ID = "_id";
	/**
	 * Used whenever the caller passes a null or empty sort, giving "_id ASC".
	 */
	public static final String DEFAULT_SORT_ORDER = _ID + " ASC";
	public static final String CREATION_DATE = "creation_date";
	public static final String ANSWER1 = "answer1";
	public static final String ANSWER2 = "answer2";
	public static final String ANSWER3 = "answer3";
	public static final String ANSWER4 = "answer4";
	public static final String ANSWER5 = "answer5";
	public static final String ANSWER6 = "answer6";

	/** Build a new urlMatcher that handles URI's for this content provider. */
	private static final UriMatcher URL_MATCHER;

	// Create a private class-scoped projection map that is used in building a
	// query.
	private static HashMap<String, String> SELFTEST_PROJECTION_MAP;

	/*
	 * URL ids to differentiate between different fields in the row.
	 */
	private static final int SELFTEST = 1;
	/**
	 * Match codes must stay distinct; an unmatched URI yields UriMatcher.NO_MATCH and falls into
	 * the default branches, which throw.
	 */
	private static final int SELFTEST__ID = 2;
	private static final int SELFTEST_CREATION_DATE = 3;
	private static final int SELFTEST_ANSWER1 = 4;
	private static final int SELFTEST_ANSWER2 = 5;
	private static final int SELFTEST_ANSWER3 = 6;
	private static final int SELFTEST_ANSWER4 = 7;
	private static final int SELFTEST_ANSWER5 = 8;
	private static final int SELFTEST_ANSWER6 = 9;

	private SQLiteOpenHelper dbHelper;

	static {
		/*
		 * Sets integer values for the URI patterns: the table, a single row
		 * by id, and a value of each field.
		 */
		URL_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
		// TABLE_NAME is already lowercase, so this path equals the one in CONTENT_URI.
		URL_MATCHER.addURI(AUTHORITY, TABLE_NAME.toLowerCase(Locale.US),
				SELFTEST);
		// "#" only matches a run of digits, so "selftest/answer1" never lands here and goes to no
		// pattern at all.
		URL_MATCHER.addURI(AUTHORITY, TABLE_NAME.toLowerCase(Locale.US) + "/"
				+ "#", SELFTEST__ID);
		// "*" matches any text within one segment; that segment is read back as
		// getPathSegments().get(2).
		URL_MATCHER.addURI(AUTHORITY, TABLE_NAME.toLowerCase(Locale.US) + "/"
				+ CREATION_DATE + "/" + "*", SELFTEST_CREATION_DATE);
		URL_MATCHER.addURI(AUTHORITY, TABLE_NAME.toLowerCase(Locale.US) + "/"
				+ ANSWER1 + "/" + "*", SELFTEST_ANSWER1);
		URL_MATCHER.addURI(AUTHORITY, TABLE_NAME.toLowerCase(Locale.US) + "/"
				+ ANSWER2 + "/" + "*", SELFTEST_ANSWER2);
		URL_MATCHER.addURI(AUTHORITY, TABLE_NAME.toLowerCase(Locale.US) + "/"
				+ ANSWER3 + "/" + "*", SELFTEST_ANSWER3);
		URL_MATCHER.addURI(AUTHORITY, TABLE_NAME.toLowerCase(Locale.US) + "/"
				+ ANSWER4 + "/" + "*", SELFTEST_ANSWER4);
		URL_MATCHER.addURI(AUTHORITY, TABLE_NAME.toLowerCase(Locale.US) + "/"
				+ ANSWER5 + "/" + "*", SELFTEST_ANSWER5);
		URL_MATCHER.addURI(AUTHORITY, TABLE_NAME.toLowerCase(Locale.US) + "/"
				+ ANSWER6 + "/" + "*", SELFTEST_ANSWER6);
		/*
		 * Create and initialize a projection map that returns all columns.
		 */
		SELFTEST_PROJECTION_MAP = new HashMap<String, String>();

		// Every column maps to itself, so a projection can only name these columns when the map is
		// applied.
		SELFTEST_PROJECTION_MAP.put(SelfTestContentProvider._ID,
				SelfTestContentProvider._ID);
		SELFTEST_PROJECTION_MAP.put(SelfTestContentProvider.CREATION_DATE,
				SelfTestContentProvider.CREATION_DATE);
		SELFTEST_PROJECTION_MAP.put(SelfTestContentProvider.ANSWER1,
				SelfTestContentProvider.ANSWER1);
		SELFTEST_PROJECTION_MAP.put(SelfTestContentProvider.ANSWER2,
				SelfTestContentProvider.ANSWER2);
		SELFTEST_PROJECTION_MAP.put(SelfTestContentProvider.ANSWER3,
				SelfTestContentProvider.ANSWER3);
		SELFTEST_PROJECTION_MAP.put(SelfTestContentProvider.ANSWER4,
				SelfTestContentProvider.ANSWER4);
		SELFTEST_PROJECTION_MAP.put(SelfTestContentProvider.ANSWER5,
				SelfTestContentProvider.ANSWER5);
		SELFTEST_PROJECTION_MAP.put(SelfTestContentProvider.ANSWER6,
				SelfTestContentProvider.ANSWER6);

	}

	@Override
	public boolean onCreate() {
		dbHelper = new SQLiteOpenHelper(this.getContext(), true);
		// A constructor never yields null, so this always returns true; a failure would surface as
		// an exception instead.
		return dbHelper != null;
	}

	@Override
	public Cursor query(Uri url, String[] projection, String selection,
			String[] selectionArgs, String sort) {
		SQLiteDatabase mDB = dbHelper.getReadableDatabase();

		// Constructs a new query builder
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

		// If the URL names a row id or a field value, restrict the results to
		// the matching rows.
		switch (URL_MATCHER.match(url)) {
		case SELFTEST:
			// The whole table, with the projection map of all columns.
			qb.setTables(TABLE_NAME);
			qb.setProjectionMap(SELFTEST_PROJECTION_MAP);
			break;
		case SELFTEST__ID:
			// If the incoming URL is for a single row, by its _ID.
			qb.setTables(TABLE_NAME);
			// Segment 1 is the number after "selftest/"; the "#" pattern lets only digits reach
			// this line, and it is inserted without quoting.
			qb.appendWhere(_ID + "=" + url.getPathSegments().get(1));
			break;
		case SELFTEST_CREATION_DATE:
			qb.setTables(TABLE_NAME);
			// sqlEscapeString wraps the value in single quotes and doubles inner quotes, so a
			// value of O'Neil becomes 'O''Neil'.
			qb.appendWhere(CREATION_DATE + "=" + DatabaseUtils.sqlEscapeString(url.getPathSegments().get(2)));
			break;
		case SELFTEST_ANSWER1:
			qb.setTables(TABLE_NAME);
			qb.appendWhere(ANSWER1 + "=" + DatabaseUtils.sqlEscapeString(url.getPathSegments().get(2)));
			break;
		case SELFTEST_ANSWER2:
			qb.setTables(TABLE_NAME);
			qb.appendWhere(ANSWER2 + "=" + DatabaseUtils.sqlEscapeString(url.getPathSegments().get(2)));
			break;
		case SELFTEST_ANSWER3:
			qb.setTables(TABLE_NAME);
			qb.appendWhere(ANSWER3 + "=" + DatabaseUtils.sqlEscapeString(url.getPathSegments().get(2)));
			break;
		case SELFTEST_ANSWER4:
			qb.setTables(TABLE_NAME);
			qb.appendWhere(ANSWER4 + "=" + DatabaseUtils.sqlEscapeString(url.getPathSegments().get(2)));
			break;
		case SELFTEST_ANSWER5:
			qb.setTables(TABLE_NAME);
			qb.appendWhere(ANSWER5 + "=" + DatabaseUtils.sqlEscapeString(url.getPathSegments().get(2)));
			break;
		case SELFTEST_ANSWER6:
			qb.setTables(TABLE_NAME);
			qb.appendWhere(ANSWER6 + "=" + DatabaseUtils.sqlEscapeString(url.getPathSegments().get(2)));
			break;
		default:
			throw new IllegalArgumentException("Unknown URL " + url);
		}

		// If no sort order is specified use the default
		String orderBy;
		// Both null and "" fall back to the default order.
		if (TextUtils.isEmpty(sort)) {
			orderBy = DEFAULT_SORT_ORDER;
		} else {
			orderBy = sort;
		}
		// Apply the query to the underlying database.
		Cursor c = qb.query(mDB, projection, selection, selectionArgs, null,
				null, orderBy);
		// Register the contexts ContentResolver to be notified if
		// the cursor result set changes.
		c.setNotificationUri(this.getContext().getContentResolver(), url);
		// Return a cursor to the query result.
		return c;
	}

	@Override
	public String getType(Uri url) {
		switch (URL_MATCHER.match(url)) {
		case SELFTEST:
			// Only the whole table reports the directory type; a field-value URI reports the item
			// type even when several rows hold that value.
			return "vnd.android.cursor.dir/vnd.de.academy.asthmalavista.database.selftest";
		case SELFTEST__ID:
			return "vnd.android.cursor.item/vnd.de.academy.asthmalavista.database.selftest";
		case SELFTEST_CREATION_DATE:
			return "vnd.android.cursor.item/vnd.de.academy.asthmalavista.database.selftest";
		case SELFTEST_ANSWER1:
			return "vnd.android.cursor.item/vnd.de.academy.asthmalavista.database.selftest";
		case SELFTEST_ANSWER2:
			return "vnd.android.cursor.item/vnd.de.academy.asthmalavista.database.selftest";
		case SELFTEST_ANSWER3:
			return "vnd.android.cursor.item/vnd.de.academy.asthmalavista.database.selftest";
		case SELFTEST_ANSWER4:
			return "vnd.android.cursor.item/vnd.de.academy.asthmalavista.database.selftest";
		case SELFTEST_ANSWER5:
			return "vnd.android.cursor.item/vnd.de.academy.asthmalavista.database.selftest";
		case SELFTEST_ANSWER6:
			return "vnd.android.cursor.item/vnd.de.academy.asthmalavista.database.selftest";
		default:
			throw new IllegalArgumentException("Unknown URL " + url);
		}
	}

	@Override
	public Uri insert(Uri url, ContentValues initialValues) {
		SQLiteDatabase mDB = dbHelper.getWritableDatabase();
		// Copy the incoming values into a new ContentValues object.
		ContentValues values;
		if (initialValues != null) {
			// A null argument gives an empty ContentValues rather than an exception.
			values = new ContentValues(initialValues);
		} else {
			values = new ContentValues();
		}

		// Only the table URI accepts inserts; row and field-value URIs throw.
		switch (URL_MATCHER.match(url)) {
		// Only the URI for the table as a whole accepts inserts.
		case SELFTEST:
			break;
		default:
			// Raises an exception if the incoming URL does not match the insert
			// pattern
			throw new IllegalArgumentException("Unknown URL " + url);
		}

		long rowID = mDB.insert(TABLE_NAME, _ID, values);

		// If the insert succeeded, the row ID exists.
		if (rowID > 0) {
			// Creates a URI with the new row ID appended to it.
			Uri uri = ContentUris.withAppendedId(SelfTestContentProvider.CONTENT_URI, rowID);
			// Notify observers that the data set has changed
			this.getContext().getContentResolver().notifyChange(uri, null);
			return uri;
		}
		// If the insert didn't succeed, then the rowID is <= 0. Throws an exception.
		throw new SQLException("Failed to insert row into " + url);

	}

	@Override
	public int delete(Uri url, String where, String[] whereArgs) {
		SQLiteDatabase mDB = dbHelper.getWritableDatabase();

		int count;
		switch (URL_MATCHER.match(url)) {
		case SELFTEST:
			// With a null where clause every row in the table is deleted.
			count = mDB.delete(TABLE_NAME, where, whereArgs);
			break;

		case SELFTEST__ID:
			// Same numeric segment as in query, inlined unquoted after the "#" match.
			String id = url.getPathSegments().get(1);
			// The caller's where clause is ANDed inside parentheses so that an OR in it cannot
			// widen the match beyond this row, e.g. "_id=5 AND (answer1=? OR answer2=?)".
			// whereArgs bind only to placeholders in that clause, since the URI value is inlined.
			count = mDB.delete(TABLE_NAME,
					_ID + "=" + id
							+ (!TextUtils.isEmpty(where) ? " AND (" + where
									+ ')' : ""), whereArgs);
			break;
		case SELFTEST_CREATION_DATE:
			// The field value comes from segment 2 and is quoted before being inlined, as in
			// query.
			String creationdate = DatabaseUtils.sqlEscapeString(url.getPathSegments().get(2));
			count = mDB.delete(TABLE_NAME,
					CREATION_DATE + "=" + creationdate
							+ (!TextUtils.isEmpty(where) ? " AND (" + where
									+ ')' : ""), whereArgs);
			break;
		case SELFTEST_ANSWER1:
			String answer1 = DatabaseUtils.sqlEscapeString(url.getPathSegments().get(2));
			count = mDB.delete(TABLE_NAME,
					ANSWER1 + "=" + answer1
							+ (!TextUtils.isEmpty(where) ? " AND (" + where
									+ ')' : ""), whereArgs);
			break;
		case SELFTEST_ANSWER2:
			String answer2 = DatabaseUtils.sqlEscapeString(url.getPathSegments().get(2));
			count = mDB.delete(TABLE_NAME,
					ANSWER2 + "=" + answer2
							+ (!TextUtils.isEmpty(where) ? " AND (" + where
									+ ')' : ""), whereArgs);
			break;
		case SELFTEST_ANSWER3:
			String answer3 = DatabaseUtils.sqlEscapeString(url.getPathSegments().get(2));
			count = mDB.delete(TABLE_NAME,
					ANSWER3 + "=" + answer3
							+ (!TextUtils.isEmpty(where) ? " AND (" + where
									+ ')' : ""), whereArgs);
			break;
		case SELFTEST_ANSWER4:
			String answer4 = DatabaseUtils.sqlEscapeString(url.getPathSegments().get(2));
			count = mDB.delete(TABLE_NAME,
					ANSWER4 + "=" + answer4
							+ (!TextUtils.isEmpty(where) ? " AND (" + where
									+ ')' : ""), whereArgs);
			break;
		case SELFTEST_ANSWER5:
			String answer5 = DatabaseUtils.sqlEscapeString(url.getPathSegments().get(2));
			count = mDB.delete(TABLE_NAME,
					ANSWER5 + "=" + answer5
							+ (!TextUtils.isEmpty(where) ? " AND (" + where
									+ ')' : ""), whereArgs);
			break;
		case SELFTEST_ANSWER6:
			String answer6 = DatabaseUtils.sqlEscapeString(url.getPathSegments().get(2));
			count = mDB.delete(TABLE_NAME,
					ANSWER6 + "=" + answer6
							+ (!TextUtils.isEmpty(where) ? " AND (" + where
									+ ')' : ""), whereArgs);
			break;
		default:
			throw new IllegalArgumentException("Unknown URL " + url);
		}
		// Notifies any observers that the data set has been modified.
		this.getContext().getContentResolver().notifyChange(url, null);

		return count;
	}

	@Override
	public int update(Uri url, ContentValues values, String where,
			String[] whereArgs) {
		SQLiteDatabase mDB = dbHelper.getWritableDatabase();

		int count;
		switch (URL_MATCHER.match(url)) {
		case SELFTEST:
			// With a null where clause every row is updated with values.
			count = mDB.update(TABLE_NAME, values, where, whereArgs);
			break;

		case SELFTEST__ID:
			String id = url.getPathSegments().get(1);
			// The caller's where clause is ANDed in parentheses for the same reason as in delete.
			count = mDB.update(TABLE_NAME, values,
					_ID + "=" + id
							+ (!TextUtils.isEmpty(where) ? " AND (" + where
									+ ')' : ""), whereArgs);
			break;
		case SELFTEST_CREATION_DATE:
			String creationdate = DatabaseUtils.sqlEscapeString(url.getPathSegments().get(2));
			count = mDB.update(TABLE_NAME, values,
					CREATION_DATE + "=" + creationdate
							+ (!TextUtils.isEmpty(where) ? " AND (" + where
									+ ')' : ""), whereArgs);
			break;
		case SELFTEST_ANSWER1:
			String answer1 = DatabaseUtils.sqlEscapeString(url.getPathSegments().get(2));
			count = mDB.update(TABLE_NAME, values,
					ANSWER1 + "=" + answer1
							+ (!TextUtils.isEmpty(where) ? " AND (" + where
									+ ')' : ""), whereArgs);
			break;
		case SELFTEST_ANSWER2:
			String answer2 = DatabaseUtils.sqlEscapeString(url.getPathSegments().get(2));
			count = mDB.update(TABLE_NAME, values,
					ANSWER2 + "=" + answer2
							+ (!TextUtils.isEmpty(where) ? " AND (" + where
									+ ')' : ""), whereArgs);
			break;
		case SELFTEST_ANSWER3:
			String answer3 = DatabaseUtils.sqlEscapeString(url.getPathSegments().get(2));
			count = mDB.update(TABLE_NAME, values,
					ANSWER3 + "=" + answer3
							+ (!TextUtils.isEmpty(where) ? " AND (" + where
									+ ')' : ""), whereArgs);
			break;
		case SELFTEST_ANSWER4:
			String answer4 = DatabaseUtils.sqlEscapeString(url.getPathSegments().get(2));
			count = mDB.update(TABLE_NAME, values,
					ANSWER4 + "=" + answer4
							+ (!TextUtils.isEmpty(where) ? " AND (" + where
									+ ')' : ""), whereArgs);
			break;
		case SELFTEST_ANSWER5:
			String answer5 = DatabaseUtils.sqlEscapeString(url.getPathSegments().get(2));
			count = mDB.update(TABLE_NAME, values,
					ANSWER5 + "=" + answer5
							+ (!TextUtils.isEmpty(where) ? " AND (" + where
									+ ')' : ""), whereArgs);
			break;
		case SELFTEST_ANSWER6:
			String answer6 = DatabaseUtils.sqlEscapeString(url.getPathSegments().get(2));
			count = mDB.update(TABLE_NAME, values,
					ANSWER6 + "=" + answer6
							+ (!TextUtils.isEmpty(where) ? " AND (" + where
									+ ')' : ""), whereArgs);
			break;
		default:
			throw new IllegalArgumentException("Unknown URL " + url);
		}
		// Notifies any observers that the data set has been modified.
		this.getContext().getContentResolver().notifyChange(url, null);

		return count;
	}
}
