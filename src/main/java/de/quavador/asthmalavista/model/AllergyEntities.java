package de.quavador.asthmalavista.model;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import de.quavador.android.persistence.Entities;
import de.quavador.asthmalavista.persistence.AllergyContentProvider;

/**
 * Entities object that contains a list of {@link AllergyEntity}
 * objects.
 */
public class AllergyEntities extends Entities {
	
	/**
	 * Creates the table allergy and its fields.
	 * 
	 * @param database the SQLiteDatabase object
	 */
	public static void onCreate(SQLiteDatabase database) {
		// There is no "if not exists" clause, so this fails with an SQLException when the allergy
		// table is already present. Call it only while the database is first created.
		database.execSQL(CREATE_TABLE);
	}
	
	/**
	 * Creates a string array named {@link #PROJECTION} that
	 * contains the column titles of the allergy table managed by the
	 * {@link AllergyContentProvider}.
	 */
	private static final String[] 	PROJECTION = new String[] { "_id", AllergyEntity.COLUMN_NAME };
	/**
	 * The SQL command as string to build the table to the name given in
	 * {@link AllergyEntity#TABLE} with fields of "_id"
	 * and {@link AllergyEntity#COLUMN_NAME}
	 */
	private static final String 	CREATE_TABLE	= new StringBuilder().append("create table ").append(AllergyEntity.TABLE).
	append(" (").append("_id").append(" INTEGER PRIMARY KEY AUTOINCREMENT, ").append(AllergyEntity.COLUMN_NAME).
	append(" TEXT").append(");").toString();
	
	/**
	 * Passes the context, the content URI and the projection to the
	 * constructor of super class {@link Entities}.
	 * 
	 * @param context the context to that the table belongs
	 */
	public AllergyEntities(Context context) {
		// The projection holds "_id" and the name column. These are exactly the columns the cursor
		// constructor of AllergyEntity reads by name.
		super(context, AllergyContentProvider.CONTENT_URI, PROJECTION);
	}
	
	/**
	 * Creates an {@link AllergyEntity} from the current row of the cursor.
	 * 
	 * @param cursor the cursor that contains the entity
	 * @param contentResolver the contentResolver to execute SQL philosophy
	 * 
	 * @return AllergyEntity returns an {@link AllergyEntity}
	 */
	public AllergyEntity createEntity(Cursor cursor, ContentResolver contentResolver) {
		// The cursor must already stand on a row, and only that row is read.
		return new AllergyEntity(cursor, contentResolver);
	}
}
