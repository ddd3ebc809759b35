/*
 * Keeps one shared, date-filtered collection of diary entries and a map that groups them by the
 * day they were created. setModels loads rows from the entry_peak_flow source, limited to the
 * from–to range when both bounds are set, and adds them to the inherited collection.
 * computeEntries then rebuilds the day map from that collection. Every insert, update and delete
 * goes through the base class and then calls computeEntries, so the map always matches the
 * collection. Both reset methods clear the collection, reload it and regroup it.
 */
package de.quavador.asthmalavista.model;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import de.quavador.android.persistence.Entities;
import de.quavador.android.persistence.Entity;
import de.quavador.asthmalavista.persistence.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class EntryEntities extends Entities {
	/**
	 * onCreate runs this statement. Each yes/no answer is kept as a separate pair of INTEGER
	 * columns.
	 */
	private static final String CREATE_TABLE = "CREATE TABLE entry (" +
		"_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
		"asthma_incident_yes INTEGER, " +
		"asthma_incident_no INTEGER, " +
		"best_value INTEGER, " +
		"creation_date TEXT, " +
		"medication_plan_yes INTEGER, " +
		"medication_plan_no INTEGER, " +
		"medication_on_demand_yes INTEGER, " +
		"medication_on_demand_no INTEGER, " +
		"notes TEXT, " +
		"peak_flow INTEGER, " +
		"workday_yes INTEGER, " +
		"workday_no INTEGER, " +
		"selected_trigger TEXT, " +
		"sport_plan_no INTEGER, " +
		"sport_plan_as_scheduled INTEGER, " +
		"sport_plan_more INTEGER, " +
		"symptoms_no INTEGER, " +
		"symptoms_little INTEGER, " +
		"symptoms_heavy INTEGER, " +
		"address TEXT, " +
		"latitude REAL, " +
		"longitude REAL, " +
		"selftest INTEGER, " +
		"answer1 INTEGER, " +
		"answer2 INTEGER, " +
		"answer3 INTEGER, " +
		"answer4 INTEGER, " +
		"answer5 INTEGER, " +
		"answer6 INTEGER" +
		");";
	private static EntryEntities instance = null;
	
	/**
	 * Maps a day key, formatted by Entity.getKey from the creation date, to the entries created on
	 * that day. It holds the same entity objects as the inherited collection and is rebuilt in
	 * full on each change.
	 */
	private HashMap<String, ArrayList<Entity>> entries = new HashMap<String, ArrayList<Entity>>();
	
	private Context context = null;
	
	/**
	 * The range is applied only when both bounds are set. If either is null, every row is loaded.
	 */
	private Calendar from = null;
	private Calendar to = null;
	
	private EntryEntities(Context context, Calendar from, Calendar to) {
		super();
		
		this.context = context;
		
		setFrom(from);
		setTo(to);
		
		setModels();
		
		computeEntries();
	}
	
	@Override
	public void delete(Entity entity) {
		super.delete(entity);
		
		computeEntries();
	}
	
	/**
	 * Returns the stored list itself, so changes a caller makes to it show up in the map. A day
	 * with no entries gets a new empty list, which is not added to the map.
	 */
	public ArrayList<Entity> get(String key) {
		ArrayList<Entity> value = new ArrayList<Entity>();
		
		if (entries.containsKey(key))
			value = entries.get(key);
		
		return value;
	}
	
	/**
	 * from and to are used only when the first instance is built. Later calls return that instance
	 * with its old range, so reset(from, to) is the way to change the range.
	 */
	public static EntryEntities getInstance(Context context, Calendar from, Calendar to) {
		if (instance == null)
			instance = new EntryEntities(context, from, to);
		
		return instance;
	}
	
	/**
	 * Returns null, not zero, for a day with no entries, so callers must handle null.
	 */
	public Integer getSize(String key) {
		Integer size = null;
		
		ArrayList<Entity> value = entries.get(key);
		
		if (value != null)
			size = value.size();
		
		return size;
	}
	
	/**
	 * The entry is stored through the base class before computeEntries runs, so the new entry
	 * already sits under its day key when it is returned.
	 */
	public EntryEntity insert(HashMap<Integer, Object> values, ContentResolver contentResolver) {
		EntryEntity entryEntity = new EntryEntity(values, contentResolver);
		super.insert(entryEntity);
		
		computeEntries();
		
		return entryEntity;
	}
	
	// inserts an entry flagged as selftest
	public void insert(HashMap<Integer, Object> values, ContentResolver contentResolver, boolean selftest) {
		EntryEntity entryEntity = new EntryEntity(values, contentResolver, selftest);
		super.insert(entryEntity);
		
		computeEntries();
	}
	
	public static void onCreate(SQLiteDatabase sqLiteDatabase) {
		sqLiteDatabase.execSQL(CREATE_TABLE);
	}
	
	public void remove(String key, Entity entity) {
		if (entries.containsKey(key))
			entries.get(key).remove(entity);
	}
	
	/**
	 * Reloads using the stored from and to. It does nothing if no instance has been created yet.
	 */
	public static void reset() {
		if (instance != null) {
			instance.clear();
			instance.setModels();
			instance.computeEntries();
		}
	}
	
	/**
	 * Although this is an instance method, it changes the shared singleton. The range is set
	 * before setModels runs because getSelection reads it.
	 */
	public void reset(Calendar from, Calendar to) {
		if (instance != null) {
			instance.setFrom(from);
			instance.setTo(to);
			
			instance.clear();
			instance.setModels();
			instance.computeEntries();
		}
	}
	
	/**
	 * The entry is regrouped after it is updated because its creation date, and so its day key,
	 * may have changed.
	 */
	@Override
	public void update(Entity entity, HashMap<Integer, Object> values) {
		entity.update(values);
		
		computeEntries();
	}
	
	@Override
	protected Entity createEntity(Cursor cursor, ContentResolver contentResolver) {
		return new EntryEntity(cursor, contentResolver);
	}
	
	public static String getKey(Calendar calendar) {
		return de.quavador.java.util.Calendar.format(calendar, Entity.PATTERN_DATE);
	}
	
	/**
	 * Clears the map and regroups every loaded entry by creation day. For example, two entries
	 * from the same day end up in one list of size two.
	 */
	private void computeEntries() {
		entries.clear();
		
		for (int index = 0; index < getCount(); index++) {
			EntryEntity entry = (EntryEntity)get(index);
			
			put(Entity.getKey(entry.getCreationDate()), entry);
		}
	}
	
	/**
	 * Builds a WHERE clause that compares the first ten characters of creation_date with the first
	 * ten characters of each formatted bound. SQL BETWEEN includes both ends, so entries on the
	 * from day and on the to day are kept.
	 */
	private String getSelection() {
		String selection = null;
		
		if (from != null && to != null) {
			String fromDate = de.quavador.java.util.Calendar.format(from, Entity.PATTERN_TIMESTAMP).substring(0, 10);
			String toDate = de.quavador.java.util.Calendar.format(to, Entity.PATTERN_TIMESTAMP).substring(0, 10);
			
			
			selection = " WHERE date(" +
					"substr(" + "creation_date" + ", 1,10)" +
				") BETWEEN date('" + fromDate + "') AND date('" + toDate + "')";
		}
		else
			selection = "";
		
		return selection;
	}
	
	private void put(String key, Entity entity) {
		ArrayList<Entity> value = new ArrayList<Entity>();
		
		if (entries.containsKey(key))
			entries.get(key).add(entity);
		else {
			value.add(entity);
			
			entries.put(key, value);
		}
	}
	
	private void setFrom(Calendar from) {
		if (from == null)
			this.from = null;
		else
			this.from = de.quavador.java.util.Calendar.getFrom(from);
	}
	
	/**
	 * Opens a new helper and a readable database for each load. The cursor is closed first, then
	 * the database, then the helper. Each row becomes an entity through createEntity.
	 */
	private void setModels() {
		ContentResolver contentResolver = context.getContentResolver();
		SQLiteOpenHelper sqLiteOpenHelper = new SQLiteOpenHelper(context, true);
		SQLiteDatabase sqLiteDatabase = sqLiteOpenHelper.getReadableDatabase();
		Cursor cursor = sqLiteDatabase.rawQuery("SELECT * FROM "
				+ "entry_peak_flow" + getSelection(), null);
		
		for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext())
			add(createEntity(cursor, contentResolver));
		
		cursor.close();
		
		sqLiteDatabase.close();
		sqLiteOpenHelper.close();
	}
	
	private void setTo(Calendar to) {
		if (to == null)
			this.to = null;
		else
			this.to = de.quavador.java.util.Calendar.getTo(to);
	}
}
