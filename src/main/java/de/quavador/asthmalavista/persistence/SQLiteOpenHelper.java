package de.quavador.asthmalavista.persistence;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import de.quavador.asthmalavista.model.AllergyEntities;
import de.quavador.asthmalavista.model.DrugEntities;
import de.quavador.asthmalavista.model.EntryEntities;
import de.quavador.asthmalavista.model.ProfileEntity;
import de.quavador.asthmalavista.model.ReminderEntities;
import de.quavador.asthmalavista.model.SportEntities;

/**
 * Opens the one database of the app. Every provider, entity list and receiver makes its own
 * helper, and all of them open the same file, so the tables created here are shared.
 */
public class SQLiteOpenHelper extends android.database.sqlite.SQLiteOpenHelper {

	private static final String DATABASE_NAME = "asthmalavista.db";
	private static final int DATABASE_VERSION = 1;

	/**
	 * Every row of entry with three computed columns. A reading is a row with selftest = 0; the
	 * self tests keep the default peak flow of 550 and do not count. Rows are ordered by the first
	 * 19 characters of creation_date ("yyyy-MM-dd HH:mm:ss", the local time), then by _id.
	 * <ul>
	 * <li>peak_flow_max: the best peak flow of all readings up to the row's time, the row itself
	 * included. It only grows, so the chart draws it as a step line with its 80 % and 50 % lines.
	 * A self test before the first reading gets NULL.</li>
	 * <li>peak_flow_max_percent: the reading as a percentage of peak_flow_max with the fraction
	 * dropped, so 399 of 500 gives 79 and counts as below 80 %, as in the warn banner. NULL for a
	 * self test.</li>
	 * <li>trend: 'up', 'down' or 'same' against the reading just before, 'same' for the first
	 * reading. NULL for a self test.</li>
	 * </ul>
	 */
	private static final String CREATE_VIEW_ENTRY_PEAK_FLOW = "CREATE VIEW entry_peak_flow AS " +
		"SELECT entry.*, " +
			"reading.peak_flow_max AS peak_flow_max, " +
			"CASE WHEN entry.selftest = 1 THEN NULL " +
				"ELSE entry.peak_flow * 100 / reading.peak_flow_max " +
			"END AS peak_flow_max_percent, " +
			"CASE WHEN entry.selftest = 1 THEN NULL " +
				"WHEN entry.peak_flow > reading.peak_flow_previous THEN 'up' " +
				"WHEN entry.peak_flow < reading.peak_flow_previous THEN 'down' " +
				"ELSE 'same' " +
			"END AS trend " +
		"FROM entry JOIN (" +
			"SELECT this_entry._id AS _id, " +
				"(SELECT MAX(earlier.peak_flow) FROM entry AS earlier " +
					"WHERE earlier.selftest = 0 " +
					"AND substr(earlier.creation_date, 1, 19) <= substr(this_entry.creation_date, 1, 19)" +
				") AS peak_flow_max, " +
				"(SELECT earlier.peak_flow FROM entry AS earlier " +
					"WHERE earlier.selftest = 0 " +
					"AND (substr(earlier.creation_date, 1, 19) < substr(this_entry.creation_date, 1, 19) " +
						"OR (substr(earlier.creation_date, 1, 19) = substr(this_entry.creation_date, 1, 19) " +
							"AND earlier._id < this_entry._id)) " +
					"ORDER BY substr(earlier.creation_date, 1, 19) DESC, earlier._id DESC LIMIT 1" +
				") AS peak_flow_previous " +
			"FROM entry AS this_entry" +
		") AS reading ON reading._id = entry._id " +
		"ORDER BY substr(entry.creation_date, 1, 19), entry._id;";

	/**
	 * Every caller passes true and nothing reads the flag, so it does not change which database
	 * is opened.
	 */
	public SQLiteOpenHelper(Context context, boolean flag) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * Runs once, when the file is first opened. The entry table must exist before its view.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		ProfileEntity.onCreate(db);
		AllergyEntities.onCreate(db);
		DrugEntities.onCreate(db);
		SportEntities.onCreate(db);
		ReminderEntities.onCreate(db);
		EntryEntities.onCreate(db);
		
		db.execSQL(CREATE_VIEW_ENTRY_PEAK_FLOW);
	}

	/**
	 * There is only the first version, so there is nothing to upgrade from.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
