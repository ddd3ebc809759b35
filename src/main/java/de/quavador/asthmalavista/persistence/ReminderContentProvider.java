/*
 * Exposes a single SQLite table of reminders through the Android content provider interface, so
 * other components read and change rows by URI instead of by SQL. Each call matches its URI
 * against a fixed set of patterns: the bare table path, a numeric row ID, or a column name
 * followed by one value. query, delete and update turn that match into a WHERE fragment on the
 * same table, and insert accepts only the bare table path. Every write ends with a change
 * notification on a URI, and query registers its cursor on its URI so observers can refresh. The
 * database helper is created in onCreate and must exist before any other call.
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

/**
 * Every URI pattern resolves to the same table, so each switch differs only in which column, if
 * any, is pinned to the value taken from the path.
 */
public class ReminderContentProvider extends ContentProvider {
	/**
	 * Used as the host of every URI this class builds and matches, so changing it changes all of
	 * them at once.
	 */
	private static final String AUTHORITY = "de.quavador.asthmalavista.persistence.remindercontentprovider";
	private static final String TABLE_NAME = "alarm_clock";

	/**
	 * Base URI for the whole table; insert appends the new row ID to it to build the URI it
	 * returns.
	 */
	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME);
	/**
	 * The table name is already lowercase, so this equals CONTENT_URI; a row URI is formed by
	 * appending a numeric ID.
	 */
	public static final Uri _ID_FIELD_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME.toLowerCase(Locale.US));
	/**
	 * These column URIs are prefixes: a caller appends one value segment, e.g.
	 * LABEL_FIELD_CONTENT_URI plus "/Morning" gives .../alarm_clock/label/Morning. The bare prefix
	 * matches no registered pattern and is rejected as an unknown URL.
	 */
	public static final Uri LABEL_FIELD_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME.toLowerCase(Locale.US) + "/label");
	public static final Uri TIMESTAMP_FIELD_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME.toLowerCase(Locale.US) + "/timestamp");
	public static final Uri REPEAT_FIELD_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME.toLowerCase(Locale.US) + "/repeat");
	public static final Uri ISON_FIELD_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME.toLowerCase(Locale.US) + "/ison");
	public static final Uri ISNOTIFY_FIELD_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME.toLowerCase(Locale.US) + "/isnotify");
	public static final Uri ISDONE_FIELD_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME.toLowerCase(Locale.US) + "/isdone");
    public static final Uri SELECTEDWEEKDAYS_FIELD_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME.toLowerCase(Locale.US) + "/selectedweekdays");
	
	public static final String _ID = "_id";
	public static final String LABEL = "label";
	public static final String TIMESTAMP = "timestamp";
	public static final String REPEAT = "repeat";
	public static final String ISON = "ison";
	public static final String ISOFF = "isoff";
	public static final String ISNOTIFY = "isnotify";
	public static final String ISDONE = "isdone";
    public static final String SELECTEDWEEKDAYS = "selectedweekdays";

	/**
	 * Applied by query whenever the caller passes a null or empty sort order.
	 */
	public static final String DEFAULT_SORT_ORDER = _ID + " ASC";

    /**
     * Match codes for the supported URI patterns.
     */
    private static final int REMINDER = 1;
    /**
     * Codes 3 to 10 each stand for one column-filter path; query, delete and update use them to
     * choose which column is compared with the third path segment.
     */
    private static final int REMINDER__ID = 2;
    private static final int REMINDER_LABEL = 3;
    private static final int REMINDER_TIMESTAMP = 4;
    private static final int REMINDER_REPEAT = 5;
    private static final int REMINDER_ISON = 6;
    private static final int REMINDER_ISOFF = 7;
    private static final int REMINDER_ISDONE = 8;
    private static final int REMINDER_ISNOTIFY = 9;
    private static final int REMINDER_SELEKTEDWEEKDAYS = 10;

    /**
     * A UriMatcher instance
     */
    private static final UriMatcher URL_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
    static {
    	// Patterns use the lowercased table name; any URI that fits none of them makes match
    	// return NO_MATCH, which every switch rejects with IllegalArgumentException.
    	URL_MATCHER.addURI(AUTHORITY, TABLE_NAME.toLowerCase(Locale.US), REMINDER);
        // "#" accepts only a segment of digits, which is why the row ID can be written into SQL
        // without quoting.
        URL_MATCHER.addURI(AUTHORITY, TABLE_NAME.toLowerCase(Locale.US) + "/#", REMINDER__ID);
        // "*" accepts any single segment; it becomes path segment index 2, after the table name
        // and the column name.
        URL_MATCHER.addURI(AUTHORITY, TABLE_NAME.toLowerCase(Locale.US) + "/label" + "/*", REMINDER_LABEL);
        URL_MATCHER.addURI(AUTHORITY, TABLE_NAME.toLowerCase(Locale.US) + "/timestamp" + "/*", REMINDER_TIMESTAMP);
        URL_MATCHER.addURI(AUTHORITY, TABLE_NAME.toLowerCase(Locale.US) + "/repeat" + "/*", REMINDER_REPEAT);
        URL_MATCHER.addURI(AUTHORITY, TABLE_NAME.toLowerCase(Locale.US) + "/ison" + "/*", REMINDER_ISON);
        URL_MATCHER.addURI(AUTHORITY, TABLE_NAME.toLowerCase(Locale.US) + "/isnotify" + "/*", REMINDER_ISNOTIFY);
        URL_MATCHER.addURI(AUTHORITY, TABLE_NAME.toLowerCase(Locale.US) + "/isoff" + "/*", REMINDER_ISOFF);
        URL_MATCHER.addURI(AUTHORITY, TABLE_NAME.toLowerCase(Locale.US) + "/isdone" + "/*", REMINDER_ISDONE);
        URL_MATCHER.addURI(AUTHORITY, TABLE_NAME.toLowerCase(Locale.US) + "/selectedweekdays" + "/*", REMINDER_SELEKTEDWEEKDAYS);
    }
    
    /**
     * The projection mapping
     */
    private static HashMap<String, String> REMINDER_PROJECTION_MAP;
    static {
    	// Maps each column to itself; SQLiteQueryBuilder uses it only for collection queries,
    	// where a null projection expands to these columns and a requested column not listed here
    	// is refused.
    	REMINDER_PROJECTION_MAP = new HashMap<String, String>();
    	REMINDER_PROJECTION_MAP.put(_ID, _ID);
    	REMINDER_PROJECTION_MAP.put(LABEL, LABEL);
    	REMINDER_PROJECTION_MAP.put(TIMESTAMP, TIMESTAMP);
    	REMINDER_PROJECTION_MAP.put(REPEAT, REPEAT);
    	REMINDER_PROJECTION_MAP.put(ISON, ISON);
    	REMINDER_PROJECTION_MAP.put(ISNOTIFY, ISNOTIFY);
    	REMINDER_PROJECTION_MAP.put(ISOFF, ISOFF);
    	REMINDER_PROJECTION_MAP.put(ISDONE, ISDONE);
        REMINDER_PROJECTION_MAP.put(SELECTEDWEEKDAYS, SELECTEDWEEKDAYS);
    }
    
    /** The DB-Helper */
    private SQLiteOpenHelper dbHelper;

	@Override
	public boolean onCreate() {
		// The helper is kept for the provider's lifetime; each operation asks it for a database on
		// demand.
		dbHelper = new SQLiteOpenHelper(getContext(), true);
		// The result of new is never null, so this returns true whenever construction does not
		// throw.
		return dbHelper != null;
	}

	@Override
	public Cursor query(Uri url, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
    	// constructs a new query builder
        SQLiteDatabase mDB = dbHelper.getReadableDatabase();
        // The database is opened before the URI is checked, so an unknown URI still opens it
        // before throwing.
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        String orderBy;
        switch (URL_MATCHER.match(url)) {
        case REMINDER:
        	// Only this case installs the projection map; the other cases pass the caller's
        	// projection through as written.
        	qb.setTables(TABLE_NAME);
        	qb.setProjectionMap(REMINDER_PROJECTION_MAP);
            break;
        case REMINDER__ID:
        	qb.setTables(TABLE_NAME);
        	// For .../alarm_clock/7 the path segments are [alarm_clock, 7], so index 1 is the ID
        	// and the clause is "_id=7".
        	qb.appendWhere(_ID + "=" + url.getPathSegments().get(1));
        	break;
        case REMINDER_LABEL:
        	qb.setTables(TABLE_NAME);
        	// sqlEscapeString wraps the value in single quotes and doubles any inner quote, e.g.
        	// "it's" becomes 'it''s', so the path value is always compared as a quoted literal.
        	qb.appendWhere(LABEL + "=" + DatabaseUtils.sqlEscapeString(url.getPathSegments().get(2)));
        	break;
        case REMINDER_TIMESTAMP:
        	qb.setTables(TABLE_NAME);
        	qb.appendWhere(TIMESTAMP + "=" + DatabaseUtils.sqlEscapeString(url.getPathSegments().get(2)));
        	break;
        case REMINDER_REPEAT:
        	qb.setTables(TABLE_NAME);
        	qb.appendWhere(REPEAT + "=" + DatabaseUtils.sqlEscapeString(url.getPathSegments().get(2)));
        	break;
        case REMINDER_ISON:
        	qb.setTables(TABLE_NAME);
        	qb.appendWhere(ISON + "=" + DatabaseUtils.sqlEscapeString(url.getPathSegments().get(2)));
        	break;
        case REMINDER_ISOFF:
        	qb.setTables(TABLE_NAME);
        	qb.appendWhere(ISOFF + "=" + DatabaseUtils.sqlEscapeString(url.getPathSegments().get(2)));
        	break;
        case REMINDER_ISDONE:
        	qb.setTables(TABLE_NAME);
        	qb.appendWhere(ISDONE + "=" + DatabaseUtils.sqlEscapeString(url.getPathSegments().get(2)));
        	break;
        case REMINDER_ISNOTIFY:
        	qb.setTables(TABLE_NAME);
        	qb.appendWhere(ISNOTIFY + "=" + DatabaseUtils.sqlEscapeString(url.getPathSegments().get(2)));
        	break;
        case REMINDER_SELEKTEDWEEKDAYS:
        	qb.setTables(TABLE_NAME);
        	qb.appendWhere(SELECTEDWEEKDAYS + "=" + DatabaseUtils.sqlEscapeString(url.getPathSegments().get(2)));
        	break;
        default:
            throw new IllegalArgumentException("Unknown URL " + url);
        }		

        // If no sort order is specified use the default
        if (TextUtils.isEmpty(sortOrder)) {
            // TextUtils.isEmpty treats null and "" alike, so both fall back to "_id ASC".
            orderBy = DEFAULT_SORT_ORDER;
        } else {
            orderBy = sortOrder;
        }

        // Run the query
        Cursor cursor = qb.query(mDB, projection, selection, selectionArgs, null, null, orderBy);
        // Ties the cursor to the query URI so a notifyChange from insert, delete or update can
        // reach it and prompt a reload.
        cursor.setNotificationUri(getContext().getContentResolver(), url);
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		String type;
		switch (URL_MATCHER.match(uri)) {
        case REMINDER:
        	// The bare table URI is the only one reported as a directory type.
        	type = "vnd.android.cursor.dir/vnd.de.academy.asthmalavista.database.reminder";
            break;
        case REMINDER__ID:
        	// The ID URI and every column-filter URI report the same single-item type, although a
        	// column filter can match several rows.
        	type = "vnd.android.cursor.item/vnd.de.academy.asthmalavista.database.reminder";
        	break;
        case REMINDER_LABEL:
        	type = "vnd.android.cursor.item/vnd.de.academy.asthmalavista.database.reminder";
        	break;
        case REMINDER_TIMESTAMP:
        	type = "vnd.android.cursor.item/vnd.de.academy.asthmalavista.database.reminder";
        	break;
        case REMINDER_REPEAT:
        	type = "vnd.android.cursor.item/vnd.de.academy.asthmalavista.database.reminder";
        	break;
        case REMINDER_ISON:
        	type = "vnd.android.cursor.item/vnd.de.academy.asthmalavista.database.reminder";
        	break;
        case REMINDER_ISOFF:
        	type = "vnd.android.cursor.item/vnd.de.academy.asthmalavista.database.reminder";
        	break;
        case REMINDER_ISDONE:
        	type = "vnd.android.cursor.item/vnd.de.academy.asthmalavista.database.reminder";
        	break;
        case REMINDER_ISNOTIFY:
        	type = "vnd.android.cursor.item/vnd.de.academy.asthmalavista.database.reminder";
        	break;
        case REMINDER_SELEKTEDWEEKDAYS:
            type = "vnd.android.cursor.item/vnd.de.academy.asthmalavista.database.reminder";
            break;
		default:
			throw new IllegalArgumentException("Unknown URL " + uri);
		}
		return type;
	}

	@Override
	public Uri insert(Uri uri, ContentValues initialValues) {
		ContentValues values;
		long rowID;
		// As in query, the writable database is opened before the URI is validated.
		SQLiteDatabase mDB = dbHelper.getWritableDatabase();

		/*
		 * Validate the requested uri
		 */
        if (URL_MATCHER.match(uri) != REMINDER) {
            // Inserts go only to the bare table URI; ID and column-filter URIs are refused even
            // though they address the same table.
            throw new IllegalArgumentException("Unknown URL " + uri);
        }

        if (initialValues != null) {
            // The copy lets a null argument and a supplied set take the same path below, and keeps
            // the caller's object untouched.
            values = new ContentValues(initialValues);
        } else {
            // With no values, passing _ID as the null-column hack lets SQLite insert a row whose
            // only explicit value is a NULL _id.
            values = new ContentValues();
        }

        // Inserts the row
        rowID = mDB.insert(TABLE_NAME, _ID, values);
        // If the insert succeeded, the row ID exists.
        if (rowID > 0) {
            // The returned URI fits the "#" pattern, e.g. row 12 gives .../alarm_clock/12, so it
            // can be passed straight back to query, update or delete.
            Uri uriRef = ContentUris.withAppendedId(CONTENT_URI, rowID);
            // Notifies observers registered against this provider that the data changed.
            getContext().getContentResolver().notifyChange(uriRef, null);
            return uriRef;
        }
        // SQLiteDatabase.insert returns -1 when the insert fails; any non-positive ID ends here
        // instead of producing a URI.
        throw new SQLException("Failed to insert row into " + uri);
	}

	@Override
	public int delete(Uri url, String where, String[] whereArgs) {
		SQLiteDatabase mDB = dbHelper.getWritableDatabase();
		
		int count;
		String segment;
		switch (URL_MATCHER.match(url)) {
        case REMINDER:
        	// deletes multiple rows according to the selection if passed in
            count = mDB.delete(TABLE_NAME, where, whereArgs);
            break;
        // The path value is joined to the caller's clause with AND inside parentheses, e.g.
        // .../alarm_clock/7 with where "isdone=?" becomes "_id=7 AND (isdone=?)". whereArgs bind
        // only to the caller's placeholders because the path value is written in as a literal.
        case REMINDER__ID:
        	// gets a segment from the uri (2nd item in the path)
            segment = url.getPathSegments().get(1);
            /*
             * This deletes the row referenced by the ID in the URI,
             * further restricted by the where clause if one is passed in.
             */
            count = mDB.delete(TABLE_NAME, _ID + "=" + segment
                    + (!TextUtils.isEmpty(where) ? " AND (" + where + ")" : ""), whereArgs);
        	break;
        // From here on each case differs only in the column name; the value is escaped as in query
        // before being concatenated.
        case REMINDER_LABEL:
            // gets a segment from the uri (3rd item in the path)
            segment = DatabaseUtils.sqlEscapeString(url.getPathSegments().get(2));
        	// Select by LABEL
            count = mDB.delete(TABLE_NAME, LABEL + "=" + segment
                    + (!TextUtils.isEmpty(where) ? " AND (" + where + ")" : ""), whereArgs);
        	break;
        case REMINDER_TIMESTAMP:
            // gets a segment from the uri (3rd item in the path)
            segment = DatabaseUtils.sqlEscapeString(url.getPathSegments().get(2));
        	// Select by TIMESTAMP
            count = mDB.delete(TABLE_NAME, TIMESTAMP + "=" + segment
                    + (!TextUtils.isEmpty(where) ? " AND (" + where + ")" : ""), whereArgs);
        	break;
        case REMINDER_REPEAT:
            // gets a segment from the uri (3rd item in the path)
            segment = DatabaseUtils.sqlEscapeString(url.getPathSegments().get(2));
        	// Select by REPEAT
            count = mDB.delete(TABLE_NAME, REPEAT + "=" + segment
                    + (!TextUtils.isEmpty(where) ? " AND (" + where + ")" : ""), whereArgs);
        	break;
        case REMINDER_ISON:
            // gets a segment from the uri (3rd item in the path)
            segment = DatabaseUtils.sqlEscapeString(url.getPathSegments().get(2));
        	// Select by ISON
            count = mDB.delete(TABLE_NAME, ISON + "=" + segment
                    + (!TextUtils.isEmpty(where) ? " AND (" + where + ")" : ""), whereArgs);
        	break;
        case REMINDER_ISOFF:
            // gets a segment from the uri (3rd item in the path)
            segment = DatabaseUtils.sqlEscapeString(url.getPathSegments().get(2));
        	// Select by ISOFF
            count = mDB.delete(TABLE_NAME, ISOFF + "=" + segment
                    + (!TextUtils.isEmpty(where) ? " AND (" + where + ")" : ""), whereArgs);
        	break;
        case REMINDER_ISDONE:
            // gets a segment from the uri (3rd item in the path)
            segment = DatabaseUtils.sqlEscapeString(url.getPathSegments().get(2));
        	// Select by ISDONE
            count = mDB.delete(TABLE_NAME, ISDONE + "=" + segment
                    + (!TextUtils.isEmpty(where) ? " AND (" + where + ")" : ""), whereArgs);
        	break;
        case REMINDER_ISNOTIFY:
            // gets a segment from the uri (3rd item in the path)
            segment = DatabaseUtils.sqlEscapeString(url.getPathSegments().get(2));
        	// Select by ISNOTIFY
            count = mDB.delete(TABLE_NAME, ISNOTIFY + "=" + segment
                    + (!TextUtils.isEmpty(where) ? " AND (" + where + ")" : ""), whereArgs);
        	break;
        case REMINDER_SELEKTEDWEEKDAYS:
            // gets a segment from the uri (3rd item in the path)
            segment = DatabaseUtils.sqlEscapeString(url.getPathSegments().get(2));
            // Select by SELECTEDWEEKDAYS
            count = mDB.delete(TABLE_NAME, SELECTEDWEEKDAYS + "=" + segment
                    + (!TextUtils.isEmpty(where) ? " AND (" + where + ")" : ""), whereArgs);
            break;
        default:
            throw new IllegalArgumentException("Unknown URL " + url);
		}
		
        // Notifies observers registered against this provider that the data changed.
        getContext().getContentResolver().notifyChange(url, null);
        // Observers are notified on the request URI even when count is zero.
        return count;
	}

	@Override
	public int update(Uri url, ContentValues values, String where, String[] whereArgs) {
		SQLiteDatabase mDB = dbHelper.getWritableDatabase();

        int count;
        String segment;
        
        switch (URL_MATCHER.match(url)) {
        case REMINDER:
            // Same rule as delete on the bare URI: a null where updates every row.
            count = mDB.update(TABLE_NAME, values, where, whereArgs);
            break;
        case REMINDER__ID:
            // gets a segment from the uri (2nd item in the path)
            segment = url.getPathSegments().get(1);
            // For .../alarm_clock/3 with a null where the clause is just "_id=3", so at most one
            // row changes.
            count = mDB.update(TABLE_NAME, values, _ID + "=" + segment
                    + (!TextUtils.isEmpty(where) ? " AND (" + where + ")" : ""), whereArgs);
        	break;
        case REMINDER_LABEL:
            // gets a segment from the uri (3rd item in the path)
            segment = DatabaseUtils.sqlEscapeString(url.getPathSegments().get(2));
            // Updates every row whose label equals the escaped path value, optionally narrowed by
            // the caller's clause; the count may be greater than one.
            count = mDB.update(TABLE_NAME, values, LABEL + "=" + segment
                    + (!TextUtils.isEmpty(where) ? " AND (" + where + ")" : ""), whereArgs);
        	break;
        case REMINDER_TIMESTAMP:
            // gets a segment from the uri (3rd item in the path)
            segment = DatabaseUtils.sqlEscapeString(url.getPathSegments().get(2));
            count = mDB.update(TABLE_NAME, values, TIMESTAMP + "=" + segment
                    + (!TextUtils.isEmpty(where) ? " AND (" + where + ")" : ""), whereArgs);
        	break;
        case REMINDER_REPEAT:
            // gets a segment from the uri (3rd item in the path)
            segment = DatabaseUtils.sqlEscapeString(url.getPathSegments().get(2));
            count = mDB.update(TABLE_NAME, values, REPEAT + "=" + segment
                    + (!TextUtils.isEmpty(where) ? " AND (" + where + ")" : ""), whereArgs);
        	break;
        case REMINDER_ISON:
            // gets a segment from the uri (3rd item in the path)
            segment = DatabaseUtils.sqlEscapeString(url.getPathSegments().get(2));
            count = mDB.update(TABLE_NAME, values, ISON + "=" + segment
                    + (!TextUtils.isEmpty(where) ? " AND (" + where + ")" : ""), whereArgs);
        	break;
        case REMINDER_ISOFF:
            // gets a segment from the uri (3rd item in the path)
            segment = DatabaseUtils.sqlEscapeString(url.getPathSegments().get(2));
            count = mDB.update(TABLE_NAME, values, ISOFF + "=" + segment
                    + (!TextUtils.isEmpty(where) ? " AND (" + where + ")" : ""), whereArgs);
        	break;
        case REMINDER_ISDONE:
            // gets a segment from the uri (3rd item in the path)
            segment = DatabaseUtils.sqlEscapeString(url.getPathSegments().get(2));
            count = mDB.update(TABLE_NAME, values, ISDONE + "=" + segment
                    + (!TextUtils.isEmpty(where) ? " AND (" + where + ")" : ""), whereArgs);
        	break;
        case REMINDER_ISNOTIFY:
            // gets a segment from the uri (3rd item in the path)
            segment = DatabaseUtils.sqlEscapeString(url.getPathSegments().get(2));
            count = mDB.update(TABLE_NAME, values, ISNOTIFY + "=" + segment
                    + (!TextUtils.isEmpty(where) ? " AND (" + where + ")" : ""), whereArgs);
        	break;
        case REMINDER_SELEKTEDWEEKDAYS:
            // gets a segment from the uri (3rd item in the path)
            segment = DatabaseUtils.sqlEscapeString(url.getPathSegments().get(2));
            count = mDB.update(TABLE_NAME, values, SELECTEDWEEKDAYS + "=" + segment
                    + (!TextUtils.isEmpty(where) ? " AND (" + where + ")" : ""), whereArgs);
            break;
        default:
            throw new IllegalArgumentException("Unknown URL " + url);
        }

        // Notifies observers registered against this provider that the data changed.
        getContext().getContentResolver().notifyChange(url, null);
        // Notification uses the request URI, so for a column-filter update observers see that
        // filter URI rather than the URIs of the individual rows.
        return count;
	}

}
