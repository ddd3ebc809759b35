/*
 * Exposes the entry table of a SQLite database through the Android content-provider interface, so
 * other components read and write rows by content URI instead of raw SQL. Each query, getType,
 * insert, delete and update call first runs its URI through URL_MATCHER to get a numeric code. A
 * switch on that code then picks one of three targets: the whole table, one row by numeric _id, or
 * the rows whose named column equals the last path segment. Data calls take a database from the
 * shared dbHelper set up in onCreate. After each matched insert, delete or update, a change is
 * announced on the ContentResolver, so cursors returned by query can refresh.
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
 * The platform calls onCreate before routing any query, insert, delete or update here, and those
 * calls may arrive on several threads. dbHelper is the only instance field; everything else a call
 * needs is built per call from the URI and the arguments.
 */
public class EntryContentProvider extends ContentProvider {

	/**
	 * Used both in every public URI below and in each URL_MATCHER rule. A URI built with any other
	 * authority falls to NO_MATCH, and every switch then throws IllegalArgumentException.
	 */
	private static final String AUTHORITY = "de.quavador.asthmalavista.persistence.entrycontentprovider";
	/**
	 * Serves as the SQL table name handed to the builder and the database, and as the first path
	 * segment of every URI. It is already lowercase, so the Locale.US lowercasing used elsewhere
	 * leaves it as "entry".
	 */
	private static final String TABLE_NAME = "entry";
	
	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME);
	/**
	 * Builds the same path as CONTENT_URI, since lowercasing "entry" changes nothing. As it stands
	 * it matches ENTRY. Only after a numeric id is appended, as in .../entry/42, does it match
	 * ENTRY__ID.
	 */
	public static final Uri _ID_FIELD_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME.toLowerCase(Locale.US));
	/**
	 * Each field URI ends at the column name and matches no rule by itself: URL_MATCHER needs one
	 * more segment holding the value to compare. Appending "1", for example with
	 * Uri.withAppendedPath, gives .../entry/asthma_incident_yes/1. That matches
	 * ENTRY_ASTHMA_INCIDENT_YES and selects rows whose asthma_incident_yes equals '1'. Without the
	 * extra segment, every method throws IllegalArgumentException.
	 */
	public static final Uri ASTHMA_INCIDENT_YES_FIELD_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME.toLowerCase(Locale.US) + "/asthma_incident_yes");
	public static final Uri ASTHMA_INCIDENT_NO_FIELD_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME.toLowerCase(Locale.US) + "/asthma_incident_no");
	public static final Uri BEST_VALUE_FIELD_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME.toLowerCase(Locale.US) + "/best_value");
	public static final Uri CREATION_DATE_FIELD_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME.toLowerCase(Locale.US) + "/creation_date");
	public static final Uri MEDICATION_PLAN_YES_FIELD_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME.toLowerCase(Locale.US) + "/medication_plan_yes");
	public static final Uri MEDICATION_PLAN_NO_FIELD_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME.toLowerCase(Locale.US) + "/medication_plan_no");
	public static final Uri MEDICATION_ON_DEMAND_YES_FIELD_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME.toLowerCase(Locale.US) + "/medication_on_demand_yes");
	public static final Uri MEDICATION_ON_DEMAND_NO_FIELD_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME.toLowerCase(Locale.US) + "/medication_on_demand_no");
	public static final Uri NOTES_FIELD_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME.toLowerCase(Locale.US) + "/notes");
	public static final Uri PEAK_FLOW_FIELD_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME.toLowerCase(Locale.US) + "/peak_flow");
	public static final Uri WORKDAY_YES_FIELD_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME.toLowerCase(Locale.US) + "/workday_yes");
	public static final Uri WORKDAY_NO_FIELD_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME.toLowerCase(Locale.US) + "/workday_no");
	public static final Uri SELECTED_TRIGGER_FIELD_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME.toLowerCase(Locale.US) + "/selected_trigger");
	public static final Uri SPORT_PLAN_NO_FIELD_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME.toLowerCase(Locale.US) + "/sport_plan_no");
	public static final Uri SPORT_PLAN_AS_SCHEDULED_FIELD_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME.toLowerCase(Locale.US) + "/sport_plan_as_scheduled");
	public static final Uri SPORT_PLAN_MORE_FIELD_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME.toLowerCase(Locale.US) + "/sport_plan_more");
	public static final Uri SYMPTOMS_NO_FIELD_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME.toLowerCase(Locale.US) + "/symptoms_no");
	public static final Uri SYMPTOMS_LITTLE_FIELD_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME.toLowerCase(Locale.US) + "/symptoms_little");
	public static final Uri SYMPTOMS_HEAVY_FIELD_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME.toLowerCase(Locale.US) + "/symptoms_heavy");
	public static final Uri ADDRESS_FIELD_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME.toLowerCase(Locale.US) + "/address");
	public static final Uri LATITUDE_FIELD_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME.toLowerCase(Locale.US) + "/latitude");
	public static final Uri LONGITUDE_FIELD_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME.toLowerCase(Locale.US) + "/longitude");
	/**
	 * The self-test and answer URIs address columns of the same entry table and filter exactly
	 * like the other field URIs. Only getType treats them differently, giving them a selftest MIME
	 * subtype.
	 */
	public static final Uri SELFTEST_FIELD_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME.toLowerCase(Locale.US) + "/selftest");
	public static final Uri ANSWER1_FIELD_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME.toLowerCase(Locale.US) + "/answer1");
	public static final Uri ANSWER2_FIELD_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME.toLowerCase(Locale.US) + "/answer2");
	public static final Uri ANSWER3_FIELD_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME.toLowerCase(Locale.US) + "/answer3");
	public static final Uri ANSWER4_FIELD_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME.toLowerCase(Locale.US) + "/answer4");
	public static final Uri ANSWER5_FIELD_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME.toLowerCase(Locale.US) + "/answer5");
	public static final Uri ANSWER6_FIELD_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME.toLowerCase(Locale.US) + "/answer6");

	
	/**
	 * Applied by query when the caller's sort is null or empty, so rows come back in ascending _id
	 * order. It is raw SQL text, so renaming the _id column means changing it here as well.
	 */
	public static final String DEFAULT_SORT_ORDER = "_id ASC";

	/**
	 * Field: _id
	 */
	public static final String _ID = "_id";

	
	/**
	 * Field: asthma_incident_yes
	 */
	public static final String ASTHMA_INCIDENT_YES = "asthma_incident_yes";

	
	/**
	 * Field: asthma_incident_no
	 */
	public static final String ASTHMA_INCIDENT_NO = "asthma_incident_no";

	
	/**
	 * Field: best_value
	 */
	public static final String BEST_VALUE = "best_value";

	
	/**
	 * Field: creation_date
	 */
	public static final String CREATION_DATE = "creation_date";

	
	/**
	 * Field: medication_plan_yes
	 */
	public static final String MEDICATION_PLAN_YES = "medication_plan_yes";

	
	/**
	 * Field: medication_plan_no
	 */
	public static final String MEDICATION_PLAN_NO = "medication_plan_no";

	
	/**
	 * Field: medication_on_demand_yes
	 */
	public static final String MEDICATION_ON_DEMAND_YES = "medication_on_demand_yes";

	
	/**
	 * Field: medication_on_demand_no
	 */
	public static final String MEDICATION_ON_DEMAND_NO = "medication_on_demand_no";

	
	/**
	 * Field: notes
	 */
	public static final String NOTES = "notes";

	
	/**
	 * Field: peak_flow
	 */
	public static final String PEAK_FLOW = "peak_flow";

	
	/**
	 * Field: workday_yes
	 */
	public static final String WORKDAY_YES = "workday_yes";

	
	/**
	 * Field: workday_no
	 */
	public static final String WORKDAY_NO = "workday_no";

	
	/**
	 * Field: selected_trigger
	 */
	public static final String SELECTED_TRIGGER = "selected_trigger";

	
	/**
	 * Field: sport_plan_no
	 */
	public static final String SPORT_PLAN_NO = "sport_plan_no";

	
	/**
	 * Field: sport_plan_as_scheduled
	 */
	public static final String SPORT_PLAN_AS_SCHEDULED = "sport_plan_as_scheduled";

	
	/**
	 * Field: sport_plan_more
	 */
	public static final String SPORT_PLAN_MORE = "sport_plan_more";

	
	/**
	 * Field: symptoms_no
	 */
	public static final String SYMPTOMS_NO = "symptoms_no";

	/**
	 * Field: symptoms_little
	 */
	public static final String SYMPTOMS_LITTLE = "symptoms_little";

	/**
	 * Field: symptoms_heavy
	 */
	public static final String SYMPTOMS_HEAVY = "symptoms_heavy";

	/**
	 * Field: address
	 */
	public static final String ADDRESS = "address";

	/**
	 * Field: latitude
	 */
	public static final String LATITUDE = "latitude";

	/**
	 * Field: longitude
	 */
	public static final String LONGITUDE = "longitude";
	
	/**
	 * Field: selftest
	 */
	public static final String SELFTEST = "selftest";
	
	/**
	 * Field: answer1
	 */
	public static final String ANSWER1 = "answer1";
	
	/**
	 * Field: answer2
	 */
	public static final String ANSWER2 = "answer2";
	
	/**
	 * Field: answer3
	 */
	public static final String ANSWER3 = "answer3";
	
	/**
	 * Field: answer4
	 */
	public static final String ANSWER4 = "answer4";
	
	/**
	 * Field: answer5
	 */
	public static final String ANSWER5 = "answer5";
	
	/**
	 * Field: answer6
	 */
	public static final String ANSWER6 = "answer6";
	
	/**
	 * Match codes returned by URL_MATCHER, keyed on by the switches in query, getType, delete and
	 * update. They only need to differ from each other and from UriMatcher.NO_MATCH, which is -1.
	 * Adding a column means a new code here, a new addURI rule, and a new case in each of the four
	 * switches; otherwise its URI reaches the default branch and throws.
	 */
	private static final int ENTRY = 1;
	/**
	 * Code for .../entry/<digits>. Its id is path segment index 1, because getPathSegments of
	 * .../entry/42 is ["entry", "42"].
	 */
	private static final int ENTRY__ID = 2;
	/**
	 * Codes 3 through 31 each filter on one column. The compared value is path segment index 2;
	 * for .../entry/asthma_incident_yes/1 the segments are ["entry", "asthma_incident_yes", "1"].
	 */
	private static final int ENTRY_ASTHMA_INCIDENT_YES = 3;
	private static final int ENTRY_ASTHMA_INCIDENT_NO = 4;
	private static final int ENTRY_BEST_VALUE = 5;
	private static final int ENTRY_CREATION_DATE = 6;
	private static final int ENTRY_MEDICATION_PLAN_YES = 7;
	private static final int ENTRY_MEDICATION_PLAN_NO = 8;
	private static final int ENTRY_MEDICATION_ON_DEMAND_YES = 9;
	private static final int ENTRY_MEDICATION_ON_DEMAND_NO = 10;
	private static final int ENTRY_NOTES = 11;
	private static final int ENTRY_PEAK_FLOW = 12;
	private static final int ENTRY_WORKDAY_YES = 13;
	private static final int ENTRY_WORKDAY_NO = 14;
	private static final int ENTRY_SELECTED_TRIGGER = 15;
	private static final int ENTRY_SPORT_PLAN_NO = 16;
	private static final int ENTRY_SPORT_PLAN_AS_SCHEDULED = 17;
	private static final int ENTRY_SPORT_PLAN_MORE = 18;
	private static final int ENTRY_SYMPTOMS_NO = 19;
	private static final int ENTRY_SYMPTOMS_LITTLE = 20;
	private static final int ENTRY_SYMPTOMS_HEAVY = 21;
	private static final int ENTRY_ADDRESS = 22;
	private static final int ENTRY_LATITUDE = 23;
	private static final int ENTRY_LONGITUDE = 24;
	/**
	 * Codes 25 to 31 cover the self-test column and the six answer columns. In query, delete and
	 * update they behave like codes 3 to 24, and they differ only in getType.
	 */
	private static final int ENTRY_SELFTEST = 25;
	private static final int ENTRY_ANSWER1 = 26;
	private static final int ENTRY_ANSWER2 = 27;
	private static final int ENTRY_ANSWER3 = 28;
	private static final int ENTRY_ANSWER4 = 29;
	private static final int ENTRY_ANSWER5 = 30;
	private static final int ENTRY_ANSWER6 = 31;
	

	/**
	 * Built once during class initialisation and shared by all calls and threads. Anything not
	 * registered below yields NO_MATCH, which each switch sends to its default branch.
	 */
	private static final UriMatcher URL_MATCHER;

	
	static {
		URL_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
		URL_MATCHER.addURI(AUTHORITY, TABLE_NAME.toLowerCase(Locale.US), ENTRY);
		// "#" matches only a segment made of digits. So .../entry/42 lands here, while
		// .../entry/abc matches nothing and throws. This digits-only guarantee is what lets query,
		// delete and update insert segment 1 into SQL without quoting. Two-segment and
		// three-segment patterns never compete, so .../entry/notes, which is two segments and not
		// digits, matches no rule.
		URL_MATCHER.addURI(AUTHORITY, TABLE_NAME.toLowerCase(Locale.US) + "/#", ENTRY__ID);
		// "*" matches any single segment, so .../entry/asthma_incident_yes/<anything> lands here.
		// The segment is later read back through getPathSegments, which returns it decoded, so a
		// value sent encoded, such as a space as %20, reaches the SQL as the plain character.
		URL_MATCHER.addURI(AUTHORITY, TABLE_NAME.toLowerCase(Locale.US) + "/" + ASTHMA_INCIDENT_YES + "/*", ENTRY_ASTHMA_INCIDENT_YES);
		URL_MATCHER.addURI(AUTHORITY, TABLE_NAME.toLowerCase(Locale.US) + "/" + ASTHMA_INCIDENT_NO + "/*", ENTRY_ASTHMA_INCIDENT_NO);
		URL_MATCHER.addURI(AUTHORITY, TABLE_NAME.toLowerCase(Locale.US) + "/" + BEST_VALUE + "/*", ENTRY_BEST_VALUE);
		URL_MATCHER.addURI(AUTHORITY, TABLE_NAME.toLowerCase(Locale.US) + "/" + CREATION_DATE + "/*", ENTRY_CREATION_DATE);
		URL_MATCHER.addURI(AUTHORITY, TABLE_NAME.toLowerCase(Locale.US) + "/" + MEDICATION_PLAN_YES + "/*", ENTRY_MEDICATION_PLAN_YES);
		URL_MATCHER.addURI(AUTHORITY, TABLE_NAME.toLowerCase(Locale.US) + "/" + MEDICATION_PLAN_NO + "/*", ENTRY_MEDICATION_PLAN_NO);
		URL_MATCHER.addURI(AUTHORITY, TABLE_NAME.toLowerCase(Locale.US) + "/" + MEDICATION_ON_DEMAND_YES + "/*", ENTRY_MEDICATION_ON_DEMAND_YES);
		URL_MATCHER.addURI(AUTHORITY, TABLE_NAME.toLowerCase(Locale.US) + "/" + MEDICATION_ON_DEMAND_NO + "/*", ENTRY_MEDICATION_ON_DEMAND_NO);
		URL_MATCHER.addURI(AUTHORITY, TABLE_NAME.toLowerCase(Locale.US) + "/" + NOTES + "/*", ENTRY_NOTES);
		URL_MATCHER.addURI(AUTHORITY, TABLE_NAME.toLowerCase(Locale.US) + "/" + PEAK_FLOW + "/*", ENTRY_PEAK_FLOW);
		URL_MATCHER.addURI(AUTHORITY, TABLE_NAME.toLowerCase(Locale.US) + "/" + WORKDAY_YES + "/*", ENTRY_WORKDAY_YES);
		URL_MATCHER.addURI(AUTHORITY, TABLE_NAME.toLowerCase(Locale.US) + "/" + WORKDAY_NO + "/*", ENTRY_WORKDAY_NO);
		URL_MATCHER.addURI(AUTHORITY, TABLE_NAME.toLowerCase(Locale.US) + "/" + SELECTED_TRIGGER + "/*", ENTRY_SELECTED_TRIGGER);
		URL_MATCHER.addURI(AUTHORITY, TABLE_NAME.toLowerCase(Locale.US) + "/" + SPORT_PLAN_NO + "/*", ENTRY_SPORT_PLAN_NO);
		URL_MATCHER.addURI(AUTHORITY, TABLE_NAME.toLowerCase(Locale.US) + "/" + SPORT_PLAN_AS_SCHEDULED + "/*", ENTRY_SPORT_PLAN_AS_SCHEDULED);
		URL_MATCHER.addURI(AUTHORITY, TABLE_NAME.toLowerCase(Locale.US) + "/" + SPORT_PLAN_MORE + "/*", ENTRY_SPORT_PLAN_MORE);
		URL_MATCHER.addURI(AUTHORITY, TABLE_NAME.toLowerCase(Locale.US) + "/" + SYMPTOMS_NO + "/*", ENTRY_SYMPTOMS_NO);
		URL_MATCHER.addURI(AUTHORITY, TABLE_NAME.toLowerCase(Locale.US) + "/" + SYMPTOMS_LITTLE + "/*", ENTRY_SYMPTOMS_LITTLE);
		URL_MATCHER.addURI(AUTHORITY, TABLE_NAME.toLowerCase(Locale.US) + "/" + SYMPTOMS_HEAVY + "/*", ENTRY_SYMPTOMS_HEAVY);
		URL_MATCHER.addURI(AUTHORITY, TABLE_NAME.toLowerCase(Locale.US) + "/" + ADDRESS + "/*", ENTRY_ADDRESS);
		URL_MATCHER.addURI(AUTHORITY, TABLE_NAME.toLowerCase(Locale.US) + "/" + LATITUDE + "/*", ENTRY_LATITUDE);
		URL_MATCHER.addURI(AUTHORITY, TABLE_NAME.toLowerCase(Locale.US) + "/" + LONGITUDE + "/*", ENTRY_LONGITUDE);
		URL_MATCHER.addURI(AUTHORITY, TABLE_NAME.toLowerCase(Locale.US) + "/" + SELFTEST + "/*", ENTRY_SELFTEST);
		URL_MATCHER.addURI(AUTHORITY, TABLE_NAME.toLowerCase(Locale.US) + "/" + ANSWER1 + "/*", ENTRY_ANSWER1);
		URL_MATCHER.addURI(AUTHORITY, TABLE_NAME.toLowerCase(Locale.US) + "/" + ANSWER2 + "/*", ENTRY_ANSWER2);
		URL_MATCHER.addURI(AUTHORITY, TABLE_NAME.toLowerCase(Locale.US) + "/" + ANSWER3 + "/*", ENTRY_ANSWER3);
		URL_MATCHER.addURI(AUTHORITY, TABLE_NAME.toLowerCase(Locale.US) + "/" + ANSWER4 + "/*", ENTRY_ANSWER4);
		URL_MATCHER.addURI(AUTHORITY, TABLE_NAME.toLowerCase(Locale.US) + "/" + ANSWER5 + "/*", ENTRY_ANSWER5);
		URL_MATCHER.addURI(AUTHORITY, TABLE_NAME.toLowerCase(Locale.US) + "/" + ANSWER6 + "/*", ENTRY_ANSWER6);
	}

	
	/**
	 * Identity map over all 30 columns, _id plus the 29 field columns, registered with the builder
	 * only for the ENTRY code. With it installed, a null projection expands to exactly these
	 * columns and each requested name is resolved through the map. The other codes set no map and
	 * hand the caller's projection to the builder as given.
	 */
	private static HashMap<String, String> ENTRY_PROJECTION_MAP;

	static {
		// Non-final, but filled once in this initialiser, and nothing in the class writes to it
		// afterwards.
		ENTRY_PROJECTION_MAP = new HashMap<String, String>();
		ENTRY_PROJECTION_MAP.put(_ID, _ID);
		ENTRY_PROJECTION_MAP.put(ASTHMA_INCIDENT_YES, ASTHMA_INCIDENT_YES);
		ENTRY_PROJECTION_MAP.put(ASTHMA_INCIDENT_NO, ASTHMA_INCIDENT_NO);
		ENTRY_PROJECTION_MAP.put(BEST_VALUE, BEST_VALUE);
		ENTRY_PROJECTION_MAP.put(CREATION_DATE, CREATION_DATE);
		ENTRY_PROJECTION_MAP.put(MEDICATION_PLAN_YES, MEDICATION_PLAN_YES);
		ENTRY_PROJECTION_MAP.put(MEDICATION_PLAN_NO, MEDICATION_PLAN_NO);
		ENTRY_PROJECTION_MAP.put(MEDICATION_ON_DEMAND_YES, MEDICATION_ON_DEMAND_YES);
		ENTRY_PROJECTION_MAP.put(MEDICATION_ON_DEMAND_NO, MEDICATION_ON_DEMAND_NO);
		ENTRY_PROJECTION_MAP.put(NOTES, NOTES);
		ENTRY_PROJECTION_MAP.put(PEAK_FLOW, PEAK_FLOW);
		ENTRY_PROJECTION_MAP.put(WORKDAY_YES, WORKDAY_YES);
		ENTRY_PROJECTION_MAP.put(WORKDAY_NO, WORKDAY_NO);
		ENTRY_PROJECTION_MAP.put(SELECTED_TRIGGER, SELECTED_TRIGGER);
		ENTRY_PROJECTION_MAP.put(SPORT_PLAN_NO, SPORT_PLAN_NO);
		ENTRY_PROJECTION_MAP.put(SPORT_PLAN_AS_SCHEDULED, SPORT_PLAN_AS_SCHEDULED);
		ENTRY_PROJECTION_MAP.put(SPORT_PLAN_MORE, SPORT_PLAN_MORE);
		ENTRY_PROJECTION_MAP.put(SYMPTOMS_NO, SYMPTOMS_NO);
		ENTRY_PROJECTION_MAP.put(SYMPTOMS_LITTLE, SYMPTOMS_LITTLE);
		ENTRY_PROJECTION_MAP.put(SYMPTOMS_HEAVY, SYMPTOMS_HEAVY);
		ENTRY_PROJECTION_MAP.put(ADDRESS, ADDRESS);
		ENTRY_PROJECTION_MAP.put(LATITUDE, LATITUDE);
		ENTRY_PROJECTION_MAP.put(LONGITUDE, LONGITUDE);
		ENTRY_PROJECTION_MAP.put(SELFTEST, SELFTEST);
		ENTRY_PROJECTION_MAP.put(ANSWER1, ANSWER1);
		ENTRY_PROJECTION_MAP.put(ANSWER2, ANSWER2);
		ENTRY_PROJECTION_MAP.put(ANSWER3, ANSWER3);
		ENTRY_PROJECTION_MAP.put(ANSWER4, ANSWER4);
		ENTRY_PROJECTION_MAP.put(ANSWER5, ANSWER5);
		ENTRY_PROJECTION_MAP.put(ANSWER6, ANSWER6);
	}

	/**
	 * Created in onCreate and dereferenced by every data method, which asks it for a readable or
	 * writable SQLiteDatabase at call time rather than keeping a database in a field.
	 */
	private SQLiteOpenHelper dbHelper;

	
	@Override
	public boolean onCreate() {
		// Built from the provider's Context. Because the platform runs onCreate before dispatching
		// data calls, dbHelper is set before query, insert, delete or update use it.
		dbHelper = new SQLiteOpenHelper(getContext(), true);
		// A true return tells the platform the provider loaded. The expression is true whenever
		// the construction on the line above completed without throwing.
		return (dbHelper != null);
	}

	
	/**
	 * Resolves url to the entry table plus an optional fixed WHERE fragment, then lets
	 * SQLiteQueryBuilder merge that fragment with the caller's selection. For
	 * .../entry/peak_flow/350 with selection "notes IS NULL", the builder produces WHERE
	 * (peak_flow='350') AND (notes IS NULL). selectionArgs bind only to "?" placeholders in the
	 * caller's selection, because the URI value is written in as a quoted literal.
	 */
	@Override
	public Cursor query(Uri url, String[] projection, String selection, String[] selectionArgs, String sort) {
		// Obtained before the URI is checked, so even a URL that is then rejected opens a database
		// first.
		SQLiteDatabase mDB = dbHelper.getReadableDatabase();
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

		switch (URL_MATCHER.match(url)) {
		// Whole-table case: no fixed condition is added, so the caller's selection alone decides
		// which rows are returned, and a null selection returns every row.
		case ENTRY:
			qb.setTables(TABLE_NAME);
			// Only this case installs the projection map. Requested columns are therefore resolved
			// through it here, and a null projection lists the 30 mapped columns.
			qb.setProjectionMap(ENTRY_PROJECTION_MAP);
			break;
		case ENTRY__ID:
			qb.setTables(TABLE_NAME);
			// Segment 1 of .../entry/42 is "42", which the "#" rule guarantees is all digits,
			// giving the unquoted condition _id=42.
			qb.appendWhere(_ID + "=" + url.getPathSegments().get(1));
			break;
		case ENTRY_ASTHMA_INCIDENT_YES:
			qb.setTables(TABLE_NAME);
			// sqlEscapeString wraps the segment in single quotes and doubles any embedded quote,
			// so the value a'b becomes 'a''b' and stays one string literal. The column is compared
			// against that text literal. Every field case below repeats this pattern with its own
			// column name.
			qb.appendWhere(ASTHMA_INCIDENT_YES + "=" + DatabaseUtils.sqlEscapeString(url.getPathSegments().get(2)));
			break;
		case ENTRY_ASTHMA_INCIDENT_NO:
			qb.setTables(TABLE_NAME);
			qb.appendWhere(ASTHMA_INCIDENT_NO + "=" + DatabaseUtils.sqlEscapeString(url.getPathSegments().get(2)));
			break;
		case ENTRY_BEST_VALUE:
			qb.setTables(TABLE_NAME);
			qb.appendWhere(BEST_VALUE + "=" + DatabaseUtils.sqlEscapeString(url.getPathSegments().get(2)));
			break;
		case ENTRY_CREATION_DATE:
			qb.setTables(TABLE_NAME);
			qb.appendWhere(CREATION_DATE + "=" + DatabaseUtils.sqlEscapeString(url.getPathSegments().get(2)));
			break;
		case ENTRY_MEDICATION_PLAN_YES:
			qb.setTables(TABLE_NAME);
			qb.appendWhere(MEDICATION_PLAN_YES + "=" + DatabaseUtils.sqlEscapeString(url.getPathSegments().get(2)));
			break;
		case ENTRY_MEDICATION_PLAN_NO:
			qb.setTables(TABLE_NAME);
			qb.appendWhere(MEDICATION_PLAN_NO + "=" + DatabaseUtils.sqlEscapeString(url.getPathSegments().get(2)));
			break;
		case ENTRY_MEDICATION_ON_DEMAND_YES:
			qb.setTables(TABLE_NAME);
			qb.appendWhere(MEDICATION_ON_DEMAND_YES + "=" + DatabaseUtils.sqlEscapeString(url.getPathSegments().get(2)));
			break;
		case ENTRY_MEDICATION_ON_DEMAND_NO:
			qb.setTables(TABLE_NAME);
			qb.appendWhere(MEDICATION_ON_DEMAND_NO + "=" + DatabaseUtils.sqlEscapeString(url.getPathSegments().get(2)));
			break;
		case ENTRY_NOTES:
			qb.setTables(TABLE_NAME);
			qb.appendWhere(NOTES + "=" + DatabaseUtils.sqlEscapeString(url.getPathSegments().get(2)));
			break;
		case ENTRY_PEAK_FLOW:
			qb.setTables(TABLE_NAME);
			qb.appendWhere(PEAK_FLOW + "=" + DatabaseUtils.sqlEscapeString(url.getPathSegments().get(2)));
			break;
		case ENTRY_WORKDAY_YES:
			qb.setTables(TABLE_NAME);
			qb.appendWhere(WORKDAY_YES + "=" + DatabaseUtils.sqlEscapeString(url.getPathSegments().get(2)));
			break;
		case ENTRY_WORKDAY_NO:
			qb.setTables(TABLE_NAME);
			qb.appendWhere(WORKDAY_NO + "=" + DatabaseUtils.sqlEscapeString(url.getPathSegments().get(2)));
			break;
		case ENTRY_SELECTED_TRIGGER:
			qb.setTables(TABLE_NAME);
			qb.appendWhere(SELECTED_TRIGGER + "=" + DatabaseUtils.sqlEscapeString(url.getPathSegments().get(2)));
			break;
		case ENTRY_SPORT_PLAN_NO:
			qb.setTables(TABLE_NAME);
			qb.appendWhere(SPORT_PLAN_NO + "=" + DatabaseUtils.sqlEscapeString(url.getPathSegments().get(2)));
			break;
		case ENTRY_SPORT_PLAN_AS_SCHEDULED:
			qb.setTables(TABLE_NAME);
			qb.appendWhere(SPORT_PLAN_AS_SCHEDULED + "=" + DatabaseUtils.sqlEscapeString(url.getPathSegments().get(2)));
			break;
		case ENTRY_SPORT_PLAN_MORE:
			qb.setTables(TABLE_NAME);
			qb.appendWhere(SPORT_PLAN_MORE + "=" + DatabaseUtils.sqlEscapeString(url.getPathSegments().get(2)));
			break;
		case ENTRY_SYMPTOMS_NO:
			qb.setTables(TABLE_NAME);
			qb.appendWhere(SYMPTOMS_NO + "=" + DatabaseUtils.sqlEscapeString(url.getPathSegments().get(2)));
			break;
		case ENTRY_SYMPTOMS_LITTLE:
			qb.setTables(TABLE_NAME);
			qb.appendWhere(SYMPTOMS_LITTLE + "=" + DatabaseUtils.sqlEscapeString(url.getPathSegments().get(2)));
			break;
		case ENTRY_SYMPTOMS_HEAVY:
			qb.setTables(TABLE_NAME);
			qb.appendWhere(SYMPTOMS_HEAVY + "=" + DatabaseUtils.sqlEscapeString(url.getPathSegments().get(2)));
			break;
		case ENTRY_ADDRESS:
			qb.setTables(TABLE_NAME);
			qb.appendWhere(ADDRESS + "=" + DatabaseUtils.sqlEscapeString(url.getPathSegments().get(2)));
			break;
		case ENTRY_LATITUDE:
			qb.setTables(TABLE_NAME);
			qb.appendWhere(LATITUDE + "=" + DatabaseUtils.sqlEscapeString(url.getPathSegments().get(2)));
			break;
		case ENTRY_LONGITUDE:
			qb.setTables(TABLE_NAME);
			qb.appendWhere(LONGITUDE + "=" + DatabaseUtils.sqlEscapeString(url.getPathSegments().get(2)));
			break;
		
		// The self-test and answer cases build their filter exactly like the diary-field cases
		// above, comparing the named column with quoted segment 2.
		case ENTRY_SELFTEST:
			qb.setTables(TABLE_NAME); 
			qb.appendWhere(SELFTEST + "=" + DatabaseUtils.sqlEscapeString(url.getPathSegments().get(2))); 
			break;
		case ENTRY_ANSWER1:
    		qb.setTables(TABLE_NAME);
    		qb.appendWhere(ANSWER1 + "=" + DatabaseUtils.sqlEscapeString(url.getPathSegments().get(2)));
    		break;
   		case ENTRY_ANSWER2:
   			qb.setTables(TABLE_NAME);
   			qb.appendWhere(ANSWER2 + "=" + DatabaseUtils.sqlEscapeString(url.getPathSegments().get(2)));
   			break;
   		case ENTRY_ANSWER3:
   			qb.setTables(TABLE_NAME);
   			qb.appendWhere(ANSWER3 + "=" + DatabaseUtils.sqlEscapeString(url.getPathSegments().get(2)));
   			break;
   		case ENTRY_ANSWER4:
   			qb.setTables(TABLE_NAME);
   			qb.appendWhere(ANSWER4 + "=" + DatabaseUtils.sqlEscapeString(url.getPathSegments().get(2)));
   			break;
   		case ENTRY_ANSWER5:
   			qb.setTables(TABLE_NAME);
   			qb.appendWhere(ANSWER5 + "=" + DatabaseUtils.sqlEscapeString(url.getPathSegments().get(2)));
   			break;
   		case ENTRY_ANSWER6:
   			qb.setTables(TABLE_NAME);
   			qb.appendWhere(ANSWER6 + "=" + DatabaseUtils.sqlEscapeString(url.getPathSegments().get(2)));
   			break;
		default:
			// Also reached by field URIs that lack the value segment, and by any path not
			// registered in URL_MATCHER.
			throw new IllegalArgumentException("Unknown URL " + url);
		}

		// If no sort order is specified use the default
		String orderBy;
		// TextUtils.isEmpty treats both null and "" as empty, so either falls back to
		// DEFAULT_SORT_ORDER. Any other string goes to ORDER BY verbatim.
		if (TextUtils.isEmpty(sort)) {
			orderBy = DEFAULT_SORT_ORDER;
		} else {
			orderBy = sort;
		}

		// Run the query and setting the notification URI to refresh on query
		Cursor c = qb.query(mDB, projection, selection, selectionArgs, null, null, orderBy);
		 
		// A cursor's notification URI also covers the URIs below it. A cursor from CONTENT_URI is
		// therefore marked as changed both by notifications on .../entry itself and by the item
		// URI that insert notifies, which lets observers such as loaders requery.
		c.setNotificationUri(getContext().getContentResolver(),url);
		// The cursor is handed to the caller, which must close it. The provider keeps no reference
		// to it.
		return c;
	}

	
	/**
	 * Maps each match code to a MIME type without touching the database. The whole-table code gets
	 * a vnd.android.cursor.dir type and every other code an item type, with the self-test and
	 * answer codes using a selftest subtype. Unknown URLs throw instead of returning null.
	 */
	@Override
	public String getType(Uri url) {
		String type;
		switch (URL_MATCHER.match(url)) {
		case ENTRY:
			// The dir prefix is the platform convention for a URI that can yield many rows; the
			// item prefix used below marks a single-row URI.
			type = "vnd.android.cursor.dir/vnd.de.academy.asthmalavista.database.entry";
			break;
		case ENTRY__ID:
			type = "vnd.android.cursor.item/vnd.de.academy.asthmalavista.database.entry";
			break;
		// Field-filter URIs report the same item type as ENTRY__ID. The type returned does not
		// depend on how many rows the column comparison would match.
		case ENTRY_ASTHMA_INCIDENT_YES:
			type = "vnd.android.cursor.item/vnd.de.academy.asthmalavista.database.entry";
			break;
		case ENTRY_ASTHMA_INCIDENT_NO:
			type = "vnd.android.cursor.item/vnd.de.academy.asthmalavista.database.entry";
			break;
		case ENTRY_BEST_VALUE:
			type = "vnd.android.cursor.item/vnd.de.academy.asthmalavista.database.entry";
			break;
		case ENTRY_CREATION_DATE:
			type = "vnd.android.cursor.item/vnd.de.academy.asthmalavista.database.entry";
			break;
		case ENTRY_MEDICATION_PLAN_YES:
			type = "vnd.android.cursor.item/vnd.de.academy.asthmalavista.database.entry";
			break;
		case ENTRY_MEDICATION_PLAN_NO:
			type = "vnd.android.cursor.item/vnd.de.academy.asthmalavista.database.entry";
			break;
		case ENTRY_MEDICATION_ON_DEMAND_YES:
			type = "vnd.android.cursor.item/vnd.de.academy.asthmalavista.database.entry";
			break;
		case ENTRY_MEDICATION_ON_DEMAND_NO:
			type = "vnd.android.cursor.item/vnd.de.academy.asthmalavista.database.entry";
			break;
		case ENTRY_NOTES:
			type = "vnd.android.cursor.item/vnd.de.academy.asthmalavista.database.entry";
			break;
		case ENTRY_PEAK_FLOW:
			type = "vnd.android.cursor.item/vnd.de.academy.asthmalavista.database.entry";
			break;
		case ENTRY_WORKDAY_YES:
			type = "vnd.android.cursor.item/vnd.de.academy.asthmalavista.database.entry";
			break;
		case ENTRY_WORKDAY_NO:
			type = "vnd.android.cursor.item/vnd.de.academy.asthmalavista.database.entry";
			break;
		case ENTRY_SELECTED_TRIGGER:
			type = "vnd.android.cursor.item/vnd.de.academy.asthmalavista.database.entry";
			break;
		case ENTRY_SPORT_PLAN_NO:
			type = "vnd.android.cursor.item/vnd.de.academy.asthmalavista.database.entry";
			break;
		case ENTRY_SPORT_PLAN_AS_SCHEDULED:
			type = "vnd.android.cursor.item/vnd.de.academy.asthmalavista.database.entry";
			break;
		case ENTRY_SPORT_PLAN_MORE:
			type = "vnd.android.cursor.item/vnd.de.academy.asthmalavista.database.entry";
			break;
		case ENTRY_SYMPTOMS_NO:
			type = "vnd.android.cursor.item/vnd.de.academy.asthmalavista.database.entry";
			break;
		case ENTRY_SYMPTOMS_LITTLE:
			type = "vnd.android.cursor.item/vnd.de.academy.asthmalavista.database.entry";
			break;
		case ENTRY_SYMPTOMS_HEAVY:
			type = "vnd.android.cursor.item/vnd.de.academy.asthmalavista.database.entry";
			break;
		case ENTRY_ADDRESS:
			type = "vnd.android.cursor.item/vnd.de.academy.asthmalavista.database.entry";
			break;
		case ENTRY_LATITUDE:
			type = "vnd.android.cursor.item/vnd.de.academy.asthmalavista.database.entry";
			break;
		case ENTRY_LONGITUDE:
			type = "vnd.android.cursor.item/vnd.de.academy.asthmalavista.database.entry";
			break;
		
		// From here on the subtype ends in selftest. For URIs of the same table, this is what lets
		// a caller tell these columns from the diary columns by type.
		case ENTRY_SELFTEST:
			type = "vnd.android.cursor.item/vnd.de.academy.asthmalavista.database.selftest"; 
			break;
		case ENTRY_ANSWER1:
      		type = "vnd.android.cursor.item/vnd.de.academy.asthmalavista.database.selftest";
      		break;
   		case ENTRY_ANSWER2:
   			type = "vnd.android.cursor.item/vnd.de.academy.asthmalavista.database.selftest";
   			break;
   		case ENTRY_ANSWER3:
   			type = "vnd.android.cursor.item/vnd.de.academy.asthmalavista.database.selftest";
   			break;
   		case ENTRY_ANSWER4:
			type = "vnd.android.cursor.item/vnd.de.academy.asthmalavista.database.selftest";
			break;
   		case ENTRY_ANSWER5:
   			type = "vnd.android.cursor.item/vnd.de.academy.asthmalavista.database.selftest";
   			break;
   		case ENTRY_ANSWER6:
   			type = "vnd.android.cursor.item/vnd.de.academy.asthmalavista.database.selftest";
   			break;
		default:
			throw new IllegalArgumentException("Unknown URL " + url);
		}
		return type;
	}

	
	/**
	 * Accepts only the whole-table URI. A URI carrying an id or a field filter throws
	 * IllegalArgumentException, so the row id is always the one the database reports after the
	 * insert. The caller's values are copied before use, so the ContentValues object passed in is
	 * not modified.
	 */
	@Override
	public Uri insert(Uri url, ContentValues initialValues) {
		SQLiteDatabase mDB = dbHelper.getWritableDatabase();
		ContentValues values;
		// A null argument becomes an empty ContentValues, which the nullColumnHack below still
		// lets through as an insert.
		if (initialValues != null) {
			values = new ContentValues(initialValues);
		} else {
			values = new ContentValues();
		}
		
		switch (URL_MATCHER.match(url)) {
		case ENTRY: {

			// SQL cannot insert a row naming no columns, so passing _ID as nullColumnHack makes an
			// empty values set insert NULL into _id instead. The call returns the new row id, or
			// -1 if the insert failed.
			long rowID = mDB.insert(TABLE_NAME, _ID, values);
			// SQLiteDatabase.insert reports failure as -1 instead of throwing. This check turns
			// that into an SQLException, treating any id above 0 as success.
			if (rowID > 0) {
				// For rowID 7 this is CONTENT_URI plus "/7", that is .../entry/7. It matches
				// ENTRY__ID and is what the caller gets back to address the new row.
				Uri uri = ContentUris.withAppendedId(CONTENT_URI, rowID);
				// The notification goes to the new item URI rather than to url. Cursors registered
				// on CONTENT_URI still receive it, because their notification URI covers
				// descendant URIs.
				getContext().getContentResolver().notifyChange(uri, null);
				return uri;
			}
			// Reached only when the insert returned an id of 0 or less. No notification is sent in
			// that case.
			throw new SQLException("Failed to insert row into " + url);
		}
		default:
			// Rejects ENTRY__ID and every field-filter code as well as unregistered URLs.
			throw new IllegalArgumentException("Unknown URL " + url);
		}
	}

	
	/**
	 * Builds the same kind of filter as query, but by string concatenation. The URI's condition
	 * comes first, and the caller's where, when not empty, is ANDed in parentheses so that an OR
	 * inside it cannot widen the match. For .../entry/42 with where "peak_flow < ?", the statement
	 * deletes WHERE _id=42 AND (peak_flow < ?), with whereArgs bound to the caller's placeholders.
	 * Returns the number of rows removed.
	 */
	@Override
	public int delete(Uri url, String where, String[] whereArgs) {
		int count;
		// A writable database is requested before the URI is matched, so an unknown URL still
		// opens one before throwing.
		SQLiteDatabase mDB = dbHelper.getWritableDatabase();
		
		switch (URL_MATCHER.match(url)) {
		case ENTRY:
			// With the whole-table URI the caller's where is used alone, and a null where removes
			// every row of the table.
			count = mDB.delete(TABLE_NAME, where, whereArgs);
			break;
		case ENTRY__ID:
			// The "#" rule makes this segment digits only, so it goes into the SQL unquoted. The
			// local declared here shares the switch's single scope and is reused by every later
			// case.
			String segment = url.getPathSegments().get(1);
			// An empty or null where adds nothing, giving just _id=42. A non-empty one gives
			// _id=42 AND (<where>).
			count = mDB.delete(TABLE_NAME, _ID + "=" + segment + (!TextUtils.isEmpty(where) ? " AND ("+ where + ')' : ""), whereArgs);
			break;
		case ENTRY_ASTHMA_INCIDENT_YES:
			// Segment 2 is the value after the column name, quoted and escaped exactly as in
			// query. A value matching no row leaves count at 0, which is not an error.
			segment = DatabaseUtils.sqlEscapeString(url.getPathSegments().get(2));
			count = mDB.delete(TABLE_NAME, ASTHMA_INCIDENT_YES + "=" + segment + (!TextUtils.isEmpty(where) ? " AND ("+ where + ')' : ""), whereArgs);
			break;
		case ENTRY_ASTHMA_INCIDENT_NO:
			segment = DatabaseUtils.sqlEscapeString(url.getPathSegments().get(2));
			count = mDB.delete(TABLE_NAME, ASTHMA_INCIDENT_NO + "=" + segment + (!TextUtils.isEmpty(where) ? " AND ("+ where + ')' : ""), whereArgs);
			break;
		case ENTRY_BEST_VALUE:
			segment = DatabaseUtils.sqlEscapeString(url.getPathSegments().get(2));
			count = mDB.delete(TABLE_NAME, BEST_VALUE + "=" + segment + (!TextUtils.isEmpty(where) ? " AND ("+ where + ')' : ""), whereArgs);
			break;
		case ENTRY_CREATION_DATE:
			segment = DatabaseUtils.sqlEscapeString(url.getPathSegments().get(2));
			count = mDB.delete(TABLE_NAME, CREATION_DATE + "=" + segment + (!TextUtils.isEmpty(where) ? " AND ("+ where + ')' : ""), whereArgs);
			break;
		case ENTRY_MEDICATION_PLAN_YES:
			segment = DatabaseUtils.sqlEscapeString(url.getPathSegments().get(2));
			count = mDB.delete(TABLE_NAME, MEDICATION_PLAN_YES + "=" + segment + (!TextUtils.isEmpty(where) ? " AND ("+ where + ')' : ""), whereArgs);
			break;
		case ENTRY_MEDICATION_PLAN_NO:
			segment = DatabaseUtils.sqlEscapeString(url.getPathSegments().get(2));
			count = mDB.delete(TABLE_NAME, MEDICATION_PLAN_NO + "=" + segment + (!TextUtils.isEmpty(where) ? " AND ("+ where + ')' : ""), whereArgs);
			break;
		case ENTRY_MEDICATION_ON_DEMAND_YES:
			segment = DatabaseUtils.sqlEscapeString(url.getPathSegments().get(2));
			count = mDB.delete(TABLE_NAME, MEDICATION_ON_DEMAND_YES + "=" + segment + (!TextUtils.isEmpty(where) ? " AND ("+ where + ')' : ""), whereArgs);
			break;
		case ENTRY_MEDICATION_ON_DEMAND_NO:
			segment = DatabaseUtils.sqlEscapeString(url.getPathSegments().get(2));
			count = mDB.delete(TABLE_NAME, MEDICATION_ON_DEMAND_NO + "=" + segment + (!TextUtils.isEmpty(where) ? " AND ("+ where + ')' : ""), whereArgs);
			break;
		case ENTRY_NOTES:
			segment = DatabaseUtils.sqlEscapeString(url.getPathSegments().get(2));
			count = mDB.delete(TABLE_NAME, NOTES + "=" + segment + (!TextUtils.isEmpty(where) ? " AND ("+ where + ')' : ""), whereArgs);
			break;
		case ENTRY_PEAK_FLOW:
			segment = DatabaseUtils.sqlEscapeString(url.getPathSegments().get(2));
			count = mDB.delete(TABLE_NAME, PEAK_FLOW + "=" + segment + (!TextUtils.isEmpty(where) ? " AND ("+ where + ')' : ""), whereArgs);
			break;
		case ENTRY_WORKDAY_YES:
			segment = DatabaseUtils.sqlEscapeString(url.getPathSegments().get(2));
			count = mDB.delete(TABLE_NAME, WORKDAY_YES + "=" + segment + (!TextUtils.isEmpty(where) ? " AND ("+ where + ')' : ""), whereArgs);
			break;
		case ENTRY_WORKDAY_NO:
			segment = DatabaseUtils.sqlEscapeString(url.getPathSegments().get(2));
			count = mDB.delete(TABLE_NAME, WORKDAY_NO + "=" + segment + (!TextUtils.isEmpty(where) ? " AND ("+ where + ')' : ""), whereArgs);
			break;
		case ENTRY_SELECTED_TRIGGER:
			segment = DatabaseUtils.sqlEscapeString(url.getPathSegments().get(2));
			count = mDB.delete(TABLE_NAME, SELECTED_TRIGGER + "=" + segment + (!TextUtils.isEmpty(where) ? " AND ("+ where + ')' : ""), whereArgs);
			break;
		case ENTRY_SPORT_PLAN_NO:
			segment = DatabaseUtils.sqlEscapeString(url.getPathSegments().get(2));
			count = mDB.delete(TABLE_NAME, SPORT_PLAN_NO + "=" + segment + (!TextUtils.isEmpty(where) ? " AND ("+ where + ')' : ""), whereArgs);
			break;
		case ENTRY_SPORT_PLAN_AS_SCHEDULED:
			segment = DatabaseUtils.sqlEscapeString(url.getPathSegments().get(2));
			count = mDB.delete(TABLE_NAME, SPORT_PLAN_AS_SCHEDULED + "=" + segment + (!TextUtils.isEmpty(where) ? " AND ("+ where + ')' : ""), whereArgs);
			break;
		case ENTRY_SPORT_PLAN_MORE:
			segment = DatabaseUtils.sqlEscapeString(url.getPathSegments().get(2));
			count = mDB.delete(TABLE_NAME, SPORT_PLAN_MORE + "=" + segment + (!TextUtils.isEmpty(where) ? " AND ("+ where + ')' : ""), whereArgs);
			break;
		case ENTRY_SYMPTOMS_NO:
			segment = DatabaseUtils.sqlEscapeString(url.getPathSegments().get(2));
			count = mDB.delete(TABLE_NAME, SYMPTOMS_NO + "=" + segment + (!TextUtils.isEmpty(where) ? " AND ("+ where + ')' : ""), whereArgs);
			break;
		case ENTRY_SYMPTOMS_LITTLE:
			segment = DatabaseUtils.sqlEscapeString(url.getPathSegments().get(2));
			count = mDB.delete(TABLE_NAME, SYMPTOMS_LITTLE + "=" + segment + (!TextUtils.isEmpty(where) ? " AND ("+ where + ')' : ""), whereArgs);
			break;
		case ENTRY_SYMPTOMS_HEAVY:
			segment = DatabaseUtils.sqlEscapeString(url.getPathSegments().get(2));
			count = mDB.delete(TABLE_NAME, SYMPTOMS_HEAVY + "=" + segment + (!TextUtils.isEmpty(where) ? " AND ("+ where + ')' : ""), whereArgs);
			break;
		case ENTRY_ADDRESS:
			segment = DatabaseUtils.sqlEscapeString(url.getPathSegments().get(2));
			count = mDB.delete(TABLE_NAME, ADDRESS + "=" + segment + (!TextUtils.isEmpty(where) ? " AND ("+ where + ')' : ""), whereArgs);
			break;
		case ENTRY_LATITUDE:
			segment = DatabaseUtils.sqlEscapeString(url.getPathSegments().get(2));
			count = mDB.delete(TABLE_NAME, LATITUDE + "=" + segment + (!TextUtils.isEmpty(where) ? " AND ("+ where + ')' : ""), whereArgs);
			break;
		case ENTRY_LONGITUDE:
			segment = DatabaseUtils.sqlEscapeString(url.getPathSegments().get(2));
			count = mDB.delete(TABLE_NAME, LONGITUDE + "=" + segment + (!TextUtils.isEmpty(where) ? " AND ("+ where + ')' : ""), whereArgs);
			break;
		
		// The self-test and answer filters follow the same pattern, differing only in the compared
		// column.
		case ENTRY_SELFTEST:
			segment = DatabaseUtils.sqlEscapeString(url.getPathSegments().get(2)); 
			count = mDB.delete(TABLE_NAME, SELFTEST + "=" + segment + (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""), whereArgs); 
			break;
		case ENTRY_ANSWER1:
   			segment = DatabaseUtils.sqlEscapeString(url.getPathSegments().get(2));
   			count = mDB.delete(TABLE_NAME, ANSWER1 + "=" + segment + (!TextUtils.isEmpty(where) ? " AND ("+ where + ')' : ""), whereArgs);
   			break;
   		case ENTRY_ANSWER2:
   			segment = DatabaseUtils.sqlEscapeString(url.getPathSegments().get(2));
   			count = mDB.delete(TABLE_NAME, ANSWER2 + "=" + segment + (!TextUtils.isEmpty(where) ? " AND ("+ where + ')' : ""), whereArgs);
   			break;
   		case ENTRY_ANSWER3:
   			segment = DatabaseUtils.sqlEscapeString(url.getPathSegments().get(2));
   			count = mDB.delete(TABLE_NAME, ANSWER3 + "=" + segment + (!TextUtils.isEmpty(where) ? " AND ("+ where + ')' : ""), whereArgs);
   			break;
   		case ENTRY_ANSWER4:
   			segment = DatabaseUtils.sqlEscapeString(url.getPathSegments().get(2));
   			count = mDB.delete(TABLE_NAME, ANSWER4 + "=" + segment + (!TextUtils.isEmpty(where) ? " AND ("+ where + ')' : ""), whereArgs);
   			break;
   		case ENTRY_ANSWER5:
   			segment = DatabaseUtils.sqlEscapeString(url.getPathSegments().get(2));
   			count = mDB.delete(TABLE_NAME, ANSWER5 + "=" + segment + (!TextUtils.isEmpty(where) ? " AND ("+ where + ')' : ""), whereArgs);
   			break;
   		case ENTRY_ANSWER6:
   			segment = DatabaseUtils.sqlEscapeString(url.getPathSegments().get(2));
   			count = mDB.delete(TABLE_NAME, ANSWER6 + "=" + segment + (!TextUtils.isEmpty(where) ? " AND ("+ where + ')' : ""), whereArgs);
   			break;
		default:
			throw new IllegalArgumentException("Unknown URL " + url);
		}

		// Sent after every matched delete, even when count is 0, and on the URI that was passed in
		// rather than on each removed row's item URI. Unknown URLs have already thrown, so they
		// send nothing.
		getContext().getContentResolver().notifyChange(url, null);
		return count;

	}

	
	/**
	 * Mirrors delete: the URI contributes a leading condition, the caller's where is ANDed in
	 * parentheses, and values supplies the new column contents. For .../entry/notes/x with values
	 * {peak_flow=400} and no where, every row whose notes equals 'x' gets peak_flow 400. The count
	 * of changed rows is returned.
	 */
	@Override
	public int update(Uri url, ContentValues values, String where, String[] whereArgs) {
		int count;
		SQLiteDatabase mDB = dbHelper.getWritableDatabase();

		switch (URL_MATCHER.match(url)) {
		case ENTRY:
			// With the whole-table URI a null where updates every row of the table with values.
			count = mDB.update(TABLE_NAME, values, where, whereArgs);
			break;
		case ENTRY__ID:
			// Digits only under the "#" rule, so the segment goes in unquoted. The filter becomes
			// _id=<segment>, followed by the caller's where in parentheses when one is given.
			String segment = url.getPathSegments().get(1);
			count = mDB.update(TABLE_NAME, values, _ID + "=" + segment + (!TextUtils.isEmpty(where) ? " AND ("+ where + ')' : ""), whereArgs);
			break;
		case ENTRY_ASTHMA_INCIDENT_YES:
			// Quoted and escaped like the value in query and delete. The same column could also
			// appear in values, in which case matching rows are rewritten to a new value for the
			// very column they were selected by.
			segment = DatabaseUtils.sqlEscapeString(url.getPathSegments().get(2));
			count = mDB.update(TABLE_NAME, values, ASTHMA_INCIDENT_YES + "=" + segment + (!TextUtils.isEmpty(where) ? " AND ("+ where + ')' : ""), whereArgs);
			break;
		case ENTRY_ASTHMA_INCIDENT_NO:
			segment = DatabaseUtils.sqlEscapeString(url.getPathSegments().get(2));
			count = mDB.update(TABLE_NAME, values, ASTHMA_INCIDENT_NO + "=" + segment + (!TextUtils.isEmpty(where) ? " AND ("+ where + ')' : ""), whereArgs);
			break;
		case ENTRY_BEST_VALUE:
			segment = DatabaseUtils.sqlEscapeString(url.getPathSegments().get(2));
			count = mDB.update(TABLE_NAME, values, BEST_VALUE + "=" + segment + (!TextUtils.isEmpty(where) ? " AND ("+ where + ')' : ""), whereArgs);
			break;
		case ENTRY_CREATION_DATE:
			segment = DatabaseUtils.sqlEscapeString(url.getPathSegments().get(2));
			count = mDB.update(TABLE_NAME, values, CREATION_DATE + "=" + segment + (!TextUtils.isEmpty(where) ? " AND ("+ where + ')' : ""), whereArgs);
			break;
		case ENTRY_MEDICATION_PLAN_YES:
			segment = DatabaseUtils.sqlEscapeString(url.getPathSegments().get(2));
			count = mDB.update(TABLE_NAME, values, MEDICATION_PLAN_YES + "=" + segment + (!TextUtils.isEmpty(where) ? " AND ("+ where + ')' : ""), whereArgs);
			break;
		case ENTRY_MEDICATION_PLAN_NO:
			segment = DatabaseUtils.sqlEscapeString(url.getPathSegments().get(2));
			count = mDB.update(TABLE_NAME, values, MEDICATION_PLAN_NO + "=" + segment + (!TextUtils.isEmpty(where) ? " AND ("+ where + ')' : ""), whereArgs);
			break;
		case ENTRY_MEDICATION_ON_DEMAND_YES:
			segment = DatabaseUtils.sqlEscapeString(url.getPathSegments().get(2));
			count = mDB.update(TABLE_NAME, values, MEDICATION_ON_DEMAND_YES + "=" + segment + (!TextUtils.isEmpty(where) ? " AND ("+ where + ')' : ""), whereArgs);
			break;
		case ENTRY_MEDICATION_ON_DEMAND_NO:
			segment = DatabaseUtils.sqlEscapeString(url.getPathSegments().get(2));
			count = mDB.update(TABLE_NAME, values, MEDICATION_ON_DEMAND_NO + "=" + segment + (!TextUtils.isEmpty(where) ? " AND ("+ where + ')' : ""), whereArgs);
			break;
		case ENTRY_NOTES:
			segment = DatabaseUtils.sqlEscapeString(url.getPathSegments().get(2));
			count = mDB.update(TABLE_NAME, values, NOTES + "=" + segment + (!TextUtils.isEmpty(where) ? " AND ("+ where + ')' : ""), whereArgs);
			break;
		case ENTRY_PEAK_FLOW:
			segment = DatabaseUtils.sqlEscapeString(url.getPathSegments().get(2));
			count = mDB.update(TABLE_NAME, values, PEAK_FLOW + "=" + segment + (!TextUtils.isEmpty(where) ? " AND ("+ where + ')' : ""), whereArgs);
			break;
		case ENTRY_WORKDAY_YES:
			segment = DatabaseUtils.sqlEscapeString(url.getPathSegments().get(2));
			count = mDB.update(TABLE_NAME, values, WORKDAY_YES + "=" + segment + (!TextUtils.isEmpty(where) ? " AND ("+ where + ')' : ""), whereArgs);
			break;
		case ENTRY_WORKDAY_NO:
			segment = DatabaseUtils.sqlEscapeString(url.getPathSegments().get(2));
			count = mDB.update(TABLE_NAME, values, WORKDAY_NO + "=" + segment + (!TextUtils.isEmpty(where) ? " AND ("+ where + ')' : ""), whereArgs);
			break;
		case ENTRY_SELECTED_TRIGGER:
			segment = DatabaseUtils.sqlEscapeString(url.getPathSegments().get(2));
			count = mDB.update(TABLE_NAME, values, SELECTED_TRIGGER + "=" + segment + (!TextUtils.isEmpty(where) ? " AND ("+ where + ')' : ""), whereArgs);
			break;
		case ENTRY_SPORT_PLAN_NO:
			segment = DatabaseUtils.sqlEscapeString(url.getPathSegments().get(2));
			count = mDB.update(TABLE_NAME, values, SPORT_PLAN_NO + "=" + segment + (!TextUtils.isEmpty(where) ? " AND ("+ where + ')' : ""), whereArgs);
			break;
		case ENTRY_SPORT_PLAN_AS_SCHEDULED:
			segment = DatabaseUtils.sqlEscapeString(url.getPathSegments().get(2));
			count = mDB.update(TABLE_NAME, values, SPORT_PLAN_AS_SCHEDULED + "=" + segment + (!TextUtils.isEmpty(where) ? " AND ("+ where + ')' : ""), whereArgs);
			break;
		case ENTRY_SPORT_PLAN_MORE:
			segment = DatabaseUtils.sqlEscapeString(url.getPathSegments().get(2));
			count = mDB.update(TABLE_NAME, values, SPORT_PLAN_MORE + "=" + segment + (!TextUtils.isEmpty(where) ? " AND ("+ where + ')' : ""), whereArgs);
			break;
		case ENTRY_SYMPTOMS_NO:
			segment = DatabaseUtils.sqlEscapeString(url.getPathSegments().get(2));
			count = mDB.update(TABLE_NAME, values, SYMPTOMS_NO + "=" + segment + (!TextUtils.isEmpty(where) ? " AND ("+ where + ')' : ""), whereArgs);
			break;
		case ENTRY_SYMPTOMS_LITTLE:
			segment = DatabaseUtils.sqlEscapeString(url.getPathSegments().get(2));
			count = mDB.update(TABLE_NAME, values, SYMPTOMS_LITTLE + "=" + segment + (!TextUtils.isEmpty(where) ? " AND ("+ where + ')' : ""), whereArgs);
			break;
		case ENTRY_SYMPTOMS_HEAVY:
			segment = DatabaseUtils.sqlEscapeString(url.getPathSegments().get(2));
			count = mDB.update(TABLE_NAME, values, SYMPTOMS_HEAVY + "=" + segment + (!TextUtils.isEmpty(where) ? " AND ("+ where + ')' : ""), whereArgs);
			break;
		case ENTRY_ADDRESS:
			segment = DatabaseUtils.sqlEscapeString(url.getPathSegments().get(2));
			count = mDB.update(TABLE_NAME, values, ADDRESS + "=" + segment + (!TextUtils.isEmpty(where) ? " AND ("+ where + ')' : ""), whereArgs);
			break;
		case ENTRY_LATITUDE:
			segment = DatabaseUtils.sqlEscapeString(url.getPathSegments().get(2));
			count = mDB.update(TABLE_NAME, values, LATITUDE + "=" + segment + (!TextUtils.isEmpty(where) ? " AND ("+ where + ')' : ""), whereArgs);
			break;
		case ENTRY_LONGITUDE:
			segment = DatabaseUtils.sqlEscapeString(url.getPathSegments().get(2));
			count = mDB.update(TABLE_NAME, values, LONGITUDE + "=" + segment + (!TextUtils.isEmpty(where) ? " AND ("+ where + ')' : ""), whereArgs);
			break;
			
		// The self-test and answer columns use the same update pattern as the diary columns above.
		case ENTRY_SELFTEST:
			segment = DatabaseUtils.sqlEscapeString(url.getPathSegments().get(2)); 
			count = mDB.update(TABLE_NAME, values, SELFTEST + "=" + segment + (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""), whereArgs); 
			break;
		case ENTRY_ANSWER1:
			segment = DatabaseUtils.sqlEscapeString(url.getPathSegments().get(2));
			count = mDB.update(TABLE_NAME, values, ANSWER1 + "=" + segment + (!TextUtils.isEmpty(where) ? " AND ("+ where + ')' : ""), whereArgs);
			break;
		case ENTRY_ANSWER2:
			segment = DatabaseUtils.sqlEscapeString(url.getPathSegments().get(2));
			count = mDB.update(TABLE_NAME, values, ANSWER2 + "=" + segment + (!TextUtils.isEmpty(where) ? " AND ("+ where + ')' : ""), whereArgs);
			break;
		case ENTRY_ANSWER3:
			segment = DatabaseUtils.sqlEscapeString(url.getPathSegments().get(2));
			count = mDB.update(TABLE_NAME, values, ANSWER3 + "=" + segment + (!TextUtils.isEmpty(where) ? " AND ("+ where + ')' : ""), whereArgs);
			break;
		case ENTRY_ANSWER4:
			segment = DatabaseUtils.sqlEscapeString(url.getPathSegments().get(2));
			count = mDB.update(TABLE_NAME, values, ANSWER4 + "=" + segment + (!TextUtils.isEmpty(where) ? " AND ("+ where + ')' : ""), whereArgs);
			break;
		case ENTRY_ANSWER5:
			segment = DatabaseUtils.sqlEscapeString(url.getPathSegments().get(2));
			count = mDB.update(TABLE_NAME, values, ANSWER5 + "=" + segment + (!TextUtils.isEmpty(where) ? " AND ("+ where + ')' : ""), whereArgs);
			break;
		case ENTRY_ANSWER6:
			segment = DatabaseUtils.sqlEscapeString(url.getPathSegments().get(2));
			count = mDB.update(TABLE_NAME, values, ANSWER6 + "=" + segment + (!TextUtils.isEmpty(where) ? " AND ("+ where + ')' : ""), whereArgs);
			break;
		default: 
			throw new IllegalArgumentException("Unknown URL " + url);
		}

		// As in delete, the notification is sent for every matched URI regardless of count, on the
		// URI passed in rather than on each changed row's item URI.
		getContext().getContentResolver().notifyChange(url, null);
		
		return count;

	}

	
	
	
}
