package de.quavador.asthmalavista.model;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import de.quavador.android.persistence.Entity;
import de.quavador.asthmalavista.R;
import de.quavador.asthmalavista.persistence.AllergyContentProvider;

import java.util.HashMap;

/**
 * Mandatory class to stand for the table allergy and to simplify
 * every field by getter methods.
 * <br><br>
 * Inherits mainly of super class {@link Entity}.
 */
public class AllergyEntity extends Entity {
	
	/**
	 * Constant that stands for the title of the table column "name".
	 */
	protected static final String 	COLUMN_NAME 				= "name";
	/**
	 * The table name as the constant "allergy".
	 */
	protected static final String 	TABLE						= "allergy";

	/**
	 * Stays null for entities built from GUI values until setId or refresh assigns it.
	 * getContentValues passes it on as "_id" either way.
	 */
	private Integer id 	= null;
	private String 	name 		= null;
	
	/**
	 * The constructor gets a {@link Cursor} object that must contain the current
	 * position of the allergy table field, to read out the current data
	 * into fields of this {@link Entity}.
	 * 
	 * @param cursor the cursor 
	 * @param contentResolver the content resolver
	 */
	public AllergyEntity(Cursor cursor, ContentResolver contentResolver) {
		// Both columns are looked up by name, so the cursor must include them, as the projection
		// of AllergyEntities does.
		this.id 					= cursor.getInt(cursor.getColumnIndex("_id"));
		this.name 					= cursor.getString(cursor.getColumnIndex(COLUMN_NAME));
		
		this.contentResolver = contentResolver;
	}
	
	/**
	 * The constructor with a {@link HashMap} that is calculated from the
	 * components of the GUI. <br><br>
	 * Compares with the constructor of same class that makes a reference to a
	 * {@link Cursor} object.
	 * 
	 * @param values hash map which contains keys and components of the GUI
	 * @param contentResolver the contentResolver to execute SQL philosophy
	 */
	public AllergyEntity(HashMap<Integer, Object> values, ContentResolver contentResolver) {
		// The map must hold a String or null under R.id.editTextAllergy, otherwise the cast throws
		// a ClassCastException. The id is left null here.
		this.name 				= (String) values.get(R.id.editTextAllergy);
		
		this.contentResolver = contentResolver;
	}

	/**
	 * Gives the database field {@link #id}.
	 * 
	 * @return Integer obviously the current id
	 */
	public Integer getId() {
		return id;
	}
	
	/**
	 * Sets the database id of this entity.
	 * 
	 * @param id number to set into database as field value
	 */
	protected void setId(Integer id) {
		this.id = id;
	}

	/**
	 * The only useful field of the allergy table collects the 
	 * currently set name of the allergy of this entity.
	 * 
	 * @return name string of field of this entity
	 */
	public String getName() {
		return name;
	}

	/**
	 * Creates from the current java object a key variable/data value pair
	 * which can be transfered into the database.
	 * 
	 * @return the content values pair ready to store in SQL db
	 */
	protected ContentValues getContentValues() {
		// Keys and values pair up by index, so a new column has to be added at the same position
		// in both arrays.
		final String[] 	keys 		= new String[] { "_id", AllergyEntity.COLUMN_NAME };
		final Object[] 	values 		= new Object[] { id, name };
		return de.quavador.android.content.ContentValues.getInstance(keys, values);
	}

	/**
	 * Reloads the id and the name from the values of the GUI.
	 * 
	 * @param values the hash map with keys to the components
	 * 				 in the GUI to read out
	 */
	protected void refresh(HashMap<Integer, Object> values) {
		// Unlike the GUI constructor, this also takes the id, read as text from R.id.editTextId. A
		// refreshed entity therefore carries the id shown in the GUI.
		this.id		= de.quavador.java.lang.Integer.valueOf((String) values.get(R.id.editTextId));
		this.name 	= (String) values.get(R.id.editTextAllergy);
	}

	/**
	 * Returns the URI path of the AllergyContentProvider.
	 * 
	 * @return Uri of the provider itself
	 */
	protected Uri getContentProvider() {
		return AllergyContentProvider.CONTENT_URI;
	}
}
