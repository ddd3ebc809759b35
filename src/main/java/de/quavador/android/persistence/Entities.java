/*
 * Keeps an in-memory list of Entity objects and keeps it in step with a content provider.
 * Subclasses supply createEntity to turn a cursor row into an entity, and the query constructors
 * call it once per row. insert and delete change the list first and then the stored row, through
 * the entity's own provider methods. update only writes the entity. The static select helpers skip
 * the provider and read the entry_peak_flow table directly through a readable SQLite database,
 * building EntryEntity objects.
 */
package de.quavador.android.persistence;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import de.quavador.asthmalavista.model.EntryEntity;
import de.quavador.asthmalavista.persistence.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class Entities {

	/**
	 * getEntities hands out this same list, so anything added to or removed from it there is never
	 * written to the provider.
	 */
	protected ArrayList<Entity> entities = null;

	protected Entities() {
		entities = new ArrayList<Entity>();
	}

	protected Entities(Context context, Uri uri, String[] projection) {
		this();
		ContentResolver contentResolver = context.getContentResolver();
		Cursor cursor = contentResolver.query(uri, projection, null, null, null);
		// On an empty result moveToFirst leaves the cursor after the last row, so the loop adds
		// nothing and the list stays empty.
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			// createEntity runs while this constructor is still executing, so fields set in the
			// subclass constructor are not yet assigned when it is called.
			entities.add(createEntity(cursor, contentResolver));
			cursor.moveToNext();
		}
		cursor.close();
	}

	/**
	 * Same as the constructor above, but selection becomes the WHERE clause, with no selection
	 * arguments.
	 */
	protected Entities(Context context, Uri uri, String[] projection, String selection) {
		this();
		ContentResolver contentResolver = context.getContentResolver();
		Cursor cursor = contentResolver.query(uri, projection, selection, null, null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			entities.add(createEntity(cursor, contentResolver));
			cursor.moveToNext();
		}
		cursor.close();
	}

	protected abstract Entity createEntity(Cursor cursor, ContentResolver contentResolver);

	public void insert(Entity entity) {
		entities.add(entity);
		// Entity.insert sets the entity's id from the URI the provider returns for the new row.
		entity.insert();
	}

	public void delete(Entity entity) {
		// remove matches by equals; the row is deleted by id even if the entity was not in the
		// list.
		entities.remove(entity);
		entity.delete();
	}

	public void clear() {
		// Empties only the in-memory list; no rows are deleted.
		entities.clear();
	}

	public void update(Entity entity) {
		entity.update();
	}

	/**
	 * Order matters: data is applied first and then stored, as in Entity.update(HashMap).
	 */
	public void update(Entity entity, HashMap<Integer, Object> data) {
		entity.refresh(data);
		entity.update();
	}

	public int getCount() {
		return entities.size();
	}

	public Entity get(int position) {
		return this.entities.get(position);
	}

	public ArrayList<Entity> getEntities() {
		return entities;
	}

	public void addAll(ArrayList<Entity> entities) {
		// Appends without writing anything to the provider.
		this.entities.addAll(entities);
	}

	public static ArrayList<EntryEntity> selectEntries(Context context) {
		ArrayList<EntryEntity> entries = new ArrayList<EntryEntity>();
		ContentResolver contentResolver = context.getContentResolver();
		// The helper and database are opened and closed within this call.
		SQLiteOpenHelper databaseHelper = new SQLiteOpenHelper(context, true);
		SQLiteDatabase database = databaseHelper.getReadableDatabase();
		String sql = "SELECT * FROM entry_peak_flow";
		Cursor cursor = database.rawQuery(sql, null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			entries.add(new EntryEntity(cursor, contentResolver));
			cursor.moveToNext();
		}
		cursor.close();
		database.close();
		databaseHelper.close();
		return entries;
	}
	
	public static ArrayList<EntryEntity> selectEntriesGroupBy(Context context) {
		ArrayList<EntryEntity> entries = new ArrayList<EntryEntity>();
		ContentResolver contentResolver = context.getContentResolver();
		SQLiteOpenHelper databaseHelper = new SQLiteOpenHelper(context, true);
		SQLiteDatabase database = databaseHelper.getReadableDatabase();
		// GROUP BY without aggregates yields one row per creation_date, and SQLite takes the other
		// column values from one arbitrary row of each group.
		String sql = "SELECT * FROM entry_peak_flow GROUP BY creation_date ";
		Cursor cursor = database.rawQuery(sql, null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			entries.add(new EntryEntity(cursor, contentResolver));
			cursor.moveToNext();
		}
		cursor.close();
		database.close();
		databaseHelper.close();
		return entries;
	}

	protected void add(Entity entity) {
		this.entities.add(entity);
	}

}
