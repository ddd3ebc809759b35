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
 * Content provider for the single "sport" table. Every entry point resolves the URI through
 * URL_MATCHER and throws IllegalArgumentException for anything it does not match.
 */
public class SportContentProvider extends ContentProvider {
  private static final String AUTHORITY =
    "de.quavador.asthmalavista.persistence.sportcontentprovider";
  private static final String TABLE_NAME = "sport";

  /**
   * The content URL for this table.
   */
  public static final Uri CONTENT_URI =
    Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME);

  /**
   * TABLE_NAME is already lower case, so this URI equals CONTENT_URI.
   */
  public static final Uri _ID_FIELD_CONTENT_URI =
    Uri.parse("content://" + AUTHORITY + "/" +
    TABLE_NAME.toLowerCase(Locale.US));

  /**
   * Matches SPORT_NAME only once a value segment is appended, e.g. ".../sport/name/Running". The
   * bare URI matches no pattern, because "name" is not a digit segment.
   */
  public static final Uri NAME_FIELD_CONTENT_URI =
    Uri.parse("content://" + AUTHORITY + "/" +
    TABLE_NAME.toLowerCase(Locale.US) + "/name");

  public static final Uri DURATION_FIELD_CONTENT_URI =
    Uri.parse("content://" + AUTHORITY + "/" +
    TABLE_NAME.toLowerCase(Locale.US) + "/duration");

  /**
   * The default sort order for this table: ascending by primary id.
   */
  public static final String DEFAULT_SORT_ORDER = "_id ASC";

  // Column names
  public static final String _ID = "_id";
  public static final String NAME = "name";
  public static final String DURATION = "duration";

  // Used for the URI matcher
  private static final int SPORT = 1;
  private static final int SPORT__ID = 2;
  private static final int SPORT_NAME = 3;
  private static final int SPORT_DURATION = 4;

  /**
   * Path segments per pattern: "sport" gives [sport], "sport/7" gives [sport, 7], "sport/name/x"
   * gives [sport, name, x]. The handlers read index 1 or 2 to match.
   */
  private static final UriMatcher URL_MATCHER;
  static{
    URL_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
    URL_MATCHER.addURI(AUTHORITY, TABLE_NAME.toLowerCase(Locale.US),
      SPORT);
    // "#" accepts only a segment of digits, so "sport/abc" does not match here.
    URL_MATCHER.addURI(AUTHORITY, TABLE_NAME.toLowerCase(Locale.US) +
      "/#", SPORT__ID);
    URL_MATCHER.addURI(AUTHORITY, TABLE_NAME.toLowerCase(Locale.US) +
      "/name" + "/*", SPORT_NAME);
    URL_MATCHER.addURI(AUTHORITY, TABLE_NAME.toLowerCase(Locale.US) +
      "/duration" + "/*", SPORT_DURATION);
  }

  // A projection map used to select column from the database
  private static HashMap<String, String> SPORT_PROJECTION_MAP;
  static {
    SPORT_PROJECTION_MAP = new HashMap<String, String>();
    SPORT_PROJECTION_MAP.put(_ID, _ID);
    SPORT_PROJECTION_MAP.put(NAME, NAME);
    SPORT_PROJECTION_MAP.put(DURATION, DURATION);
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
  public Cursor query(Uri url,
                      String[] projection,
                      String selection,
                      String[] selectionArgs,
                      String sort) {
    // Get a handle to the database
    SQLiteDatabase mDB = dbHelper.getReadableDatabase();

    // Construct the query
    SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
    // SQLiteQueryBuilder combines the condition appended here with the caller's selection using
    // AND.
    switch (URL_MATCHER.match(url)) {
      case SPORT:
        // Use the entire projection map
        qb.setTables(TABLE_NAME);
        // Only the whole-table case installs the projection map. The other cases pass the
        // requested columns through unmapped.
        qb.setProjectionMap(SPORT_PROJECTION_MAP);
        break;

      case SPORT__ID:
        // Only retrieve a single _id
        qb.setTables(TABLE_NAME);
        // Segment 1 is the digit run matched by "#".
        qb.appendWhere(_ID + "=" + url.getPathSegments().get(1));
        break;

      case SPORT_NAME:
        // Only retrieve a single row
        qb.setTables(TABLE_NAME);
        qb.appendWhere(NAME + "=");
        // The value is quoted and escaped as a string literal before it joins the WHERE clause.
        qb.appendWhereEscapeString(url.getPathSegments().get(2));
        break;

      case SPORT_DURATION:
        // Only retrieve a single row
        qb.setTables(TABLE_NAME);
        qb.appendWhere(DURATION + "=");
        qb.appendWhereEscapeString(url.getPathSegments().get(2));
        break;

      default:
        throw new IllegalArgumentException("Unknown URL " + url);
    }

    // Make the query
    String orderBy =
      (TextUtils.isEmpty(sort)) ? DEFAULT_SORT_ORDER : sort;
    // A null or empty sort falls back to ascending _id.
    Cursor c = qb.query(mDB, projection, selection, selectionArgs,
      null, null, orderBy);
    // Registers the cursor for change notifications on the requested URI.
    c.setNotificationUri(getContext().getContentResolver(), url);
    return c;
  }

  /**
   * Handles a request for the MIME type of the data at the given URI.
   */
  @Override
  public String getType(Uri url) {
    // The table URI reports a directory type. Id, name and duration URIs report a single-item
    // type.
    switch (URL_MATCHER.match(url)) {
      case SPORT:
        return "vnd.android.cursor.dir/" +
          "vnd.de.academy.asthmalavista.database." + TABLE_NAME;

      case SPORT__ID:
        return "vnd.android.cursor.item/" +
          "vnd.de.academy.asthmalavista.database." + TABLE_NAME;

      case SPORT_NAME:
        return "vnd.android.cursor.item/" +
          "vnd.de.academy.asthmalavista.database." + TABLE_NAME;
      case SPORT_DURATION:
        return "vnd.android.cursor.item/" +
          "vnd.de.academy.asthmalavista.database." + TABLE_NAME;
      default:
        throw new IllegalArgumentException("Unknown URL " + url);
    }
  }

  /**
   * Inserts a row into the database. The method can only handle requests
   * for inserting new rows; you cannot specify the _id.
   */
  @Override
  public Uri insert(Uri url, ContentValues initialValues) {
    SQLiteDatabase mDB = dbHelper.getWritableDatabase();

    // New values being inserted
    ContentValues values;
    if (initialValues != null) {
        values = new ContentValues(initialValues);
    } else {
       values = new ContentValues();
    }

    // Validate the URL
    switch (URL_MATCHER.match(url)) {
      // Inserts are accepted only on the table URI. An _id, name or duration URI throws.
      case SPORT:
        break;

      default:
        throw new IllegalArgumentException("Unknown URL " + url);
    }

    // Insert row
    long rowID = mDB.insert(TABLE_NAME,
      _ID, values);

    // If it was successful, return a URI to the new row
    if (rowID > 0) {
      // SQLiteDatabase.insert returns -1 on failure, which falls through to the SQLException. On
      // success the new URI is CONTENT_URI plus the row id, e.g. ".../sport/12".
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
      // A null where deletes every row of the table.
      case SPORT:
        // Apply the given WHERE clause
        count = mDB.delete(TABLE_NAME, where, whereArgs);
        break;

      case SPORT__ID:
        // Delete a certain row by it's primary ID
        String segment = url.getPathSegments().get(1);
        // The caller's clause is wrapped in parentheses so an OR inside it stays bound to the row
        // condition: "_id=3 AND (a OR b)". whereArgs fill only placeholders in that clause.
        count = mDB.delete(TABLE_NAME,
          _ID + "=" + segment +
            (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""),
          whereArgs);
        break;
      case SPORT_NAME:
        // Delete a certain row by it's name
        segment =
          DatabaseUtils.sqlEscapeString(url.getPathSegments().get(2));
        // sqlEscapeString wraps the value in single quotes and doubles embedded quotes, e.g.
        // O'Neil becomes 'O''Neil'.
        count = mDB.delete(TABLE_NAME,
          NAME + "=" + segment +
            (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""),
          whereArgs);
        break;
      case SPORT_DURATION:
        // Delete a certain row by it's duration
        segment =
          DatabaseUtils.sqlEscapeString(url.getPathSegments().get(2));
        count = mDB.delete(TABLE_NAME,
          DURATION + "=" + segment +
            (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""),
          whereArgs);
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
      case SPORT:
        // On the table URI, a null where updates every row.
        count = mDB.update(TABLE_NAME, values, where, whereArgs);
        break;

      case SPORT__ID:
        String segment = url.getPathSegments().get(1);
        count = mDB.update(TABLE_NAME, values,
          _ID + "=" + segment +
            (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""),
          whereArgs);
        break;

      case SPORT_NAME:
        // Update a certain row by it's name
        segment =
          DatabaseUtils.sqlEscapeString(url.getPathSegments().get(2));
        count = mDB.update(TABLE_NAME, values,
          NAME + "=" + segment +
            (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""),
          whereArgs);
        break;
        case SPORT_DURATION:
         // Update a certain row by it's duration
         segment =
            DatabaseUtils.sqlEscapeString(url.getPathSegments().get(2));
          count = mDB.update(TABLE_NAME, values,
              DURATION + "=" + segment +
                (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""),
              whereArgs);
        break;
      default:
        throw new IllegalArgumentException("Unknown URL " + url);
    }

    // Notifies on the request URI even when count is 0.
    getContext().getContentResolver().notifyChange(url, null);
    return count;
  }
}
