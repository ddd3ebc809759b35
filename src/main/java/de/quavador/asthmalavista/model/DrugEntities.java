package de.quavador.asthmalavista.model;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import de.quavador.android.persistence.Entities;
import de.quavador.asthmalavista.persistence.DrugContentProvider;

/**
 * Entities object that contains a list of {@link DrugEntity}
 * objects.
 */
public class DrugEntities extends Entities {
	
	/**
	 * Creates the table drug and its fields.
	 * 
	 * @param database the SQLiteDatabase object
	 */
	public static void onCreate(SQLiteDatabase database) {
		// Flags are stored as INTEGER columns and the creation date as TEXT. There is no "if not
		// exists" clause, so this fails with an SQLException if the drug table already exists.
		database.execSQL(CREATE_TABLE);
	}

	/**
	 * Creates a string array named {@link #PROJECTION} that
	 * contains the column titles of the drug table managed by the
	 * {@link DrugContentProvider}.
	 */
	private static final String[] 	PROJECTION = new String[] {	DrugEntity.COLUMN_ID, 								DrugEntity.COLUMN_CREATION_DATE,
																DrugEntity.COLUMN_DOSAGE, 							DrugEntity.COLUMN_EVENING,
																DrugEntity.COLUMN_KIND_OF_MEDICATION, 				DrugEntity.COLUMN_MORNING,
																DrugEntity.COLUMN_NAME, 							DrugEntity.COLUMN_NOON,
																DrugEntity.COLUMN_PACKAGE_SIZE_HUEBE, 				DrugEntity.COLUMN_SCHEMA_DAILY,
																DrugEntity.COLUMN_SCHEMA_WEEKLY, 					DrugEntity.COLUMN_TYPE_LONGTIME,
																DrugEntity.COLUMN_TYPE_NEEDED, 						DrugEntity.COLUMN_WEEKLY };
	/**
	 * The SQL command as string to build the table to the name given in
	 * {@link DrugEntity#TABLE} with fields of		{@link DrugEntity#COLUMN_ID},					{@link DrugEntity#COLUMN_CREATION_DATE} 
	 * 												{@link DrugEntity#COLUMN_DOSAGE}, 				{@link DrugEntity#COLUMN_EVENING},
	 * 												{@link DrugEntity#COLUMN_KIND_OF_MEDICATION}, 	{@link DrugEntity#COLUMN_MORNING}, 
	 * 												{@link DrugEntity#COLUMN_NAME},					{@link DrugEntity#COLUMN_NOON},
	 * 												{@link DrugEntity#COLUMN_PACKAGE_SIZE_HUEBE},	{@link DrugEntity#COLUMN_SCHEMA_DAILY}, 
	 * 												{@link DrugEntity#COLUMN_SCHEMA_WEEKLY},		{@link DrugEntity#COLUMN_TYPE_LONGTIME}, 
	 * 												{@link DrugEntity#COLUMN_TYPE_NEEDED}, 			{@link DrugEntity#COLUMN_WEEKLY}
	 */
	private static final String 	CREATE_TABLE	= new StringBuilder().append("create table ").append(DrugEntity.TABLE).
																	append(" (").append(DrugEntity.COLUMN_ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT, ").
																	append(DrugEntity.COLUMN_CREATION_DATE).append(" TEXT, ").
																	append(DrugEntity.COLUMN_DOSAGE).append(" TEXT, ").
																	append(DrugEntity.COLUMN_EVENING).append(" INTEGER, ").
																	append(DrugEntity.COLUMN_KIND_OF_MEDICATION).append(" TEXT, ").
																	append(DrugEntity.COLUMN_MORNING).append(" INTEGER, ").
																	append(DrugEntity.COLUMN_NAME).append(" TEXT, ").
																	append(DrugEntity.COLUMN_NOON).append(" INTEGER, ").
																	append(DrugEntity.COLUMN_PACKAGE_SIZE_HUEBE).append(" INTEGER, ").
																	append(DrugEntity.COLUMN_SCHEMA_DAILY).append(" INTEGER, ").
																	append(DrugEntity.COLUMN_SCHEMA_WEEKLY).append(" INTEGER, ").
																	append(DrugEntity.COLUMN_TYPE_LONGTIME).append(" INTEGER, ").
																	append(DrugEntity.COLUMN_TYPE_NEEDED).append(" INTEGER, ").
																	append(DrugEntity.COLUMN_WEEKLY).append(" INTEGER").append(");").toString();
	
	/**
	 * Passes the context, the content URI and the projection to the
	 * constructor of super class {@link Entities}.
	 * 
	 * @param context the context to that the table belongs
	 */
	public DrugEntities(Context context) {
		// The projection lists the same fourteen columns, in the same order, as CREATE_TABLE and
		// the keys in DrugEntity.getContentValues. A new column has to go into all three, and into
		// the DrugEntity constructors and refresh wherever its value is read.
		super(context, DrugContentProvider.CONTENT_URI, PROJECTION);
	}

	/**
	 * Creates a {@link DrugEntity} from the current row of the cursor.
	 * 
	 * @param cursor the cursor that contains the entity
	 * @param contentResolver the contentResolver to execute SQL philosophy
	 * 
	 * @return DrugEntity returns an {@link DrugEntity}
	 */
	public DrugEntity createEntity(Cursor cursor, ContentResolver contentResolver) {
		// The cursor must stand on a row and include every projected column. Only that row is
		// read.
		return new DrugEntity(cursor, contentResolver);
	}
}
