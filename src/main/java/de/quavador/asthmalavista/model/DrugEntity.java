package de.quavador.asthmalavista.model;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import de.quavador.android.content.res.Resources;
import de.quavador.android.persistence.Entity;
import de.quavador.asthmalavista.R;
import de.quavador.asthmalavista.persistence.DrugContentProvider;
import de.quavador.java.util.Calendar;
import de.quavador.java.util.Time;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * Mandatory class to stand for the table drug and to simplify
 * every field by getter methods.
 * <br><br>
 * Inherits mainly of super class {@link Entity}.
 */
public class DrugEntity extends Entity {
	
	/**
	 * Constant that stands for the title of the table column "_id".
	 */
	protected static final String 	COLUMN_ID 					= "_id";
	/**
	 * Constant that stands for the title of the table column "creation_date".
	 * Used to count the days gone since the start of the medication.
	 */
	protected static final String 	COLUMN_CREATION_DATE 		= "creation_date";
	/**
	 * Constant that stands for the title of the table column "kind_of_medication".
	 */
	protected static final String 	COLUMN_KIND_OF_MEDICATION 	= "kind_of_medication";
	/**
	 * Constant that stands for the title of the table column "name".
	 */
	protected static final String 	COLUMN_NAME 				= "name";
	/**
	 * Constant that stands for the title of the table column "dosage".
	 */
	protected static final String 	COLUMN_DOSAGE 				= "dosage";
	/**
	 * Constant that stands for the title of the table column "package_size_huebe".
	 * Important for the countability of reminder information!
	 */
	protected static final String 	COLUMN_PACKAGE_SIZE_HUEBE 	= "package_size_huebe";
	/**
	 * Constant that stands for the title of the table column "type_needed".
	 * Important for the countability of reminder information!
	 */
	protected static final String 	COLUMN_TYPE_NEEDED 			= "type_needed";
	/**
	 * Constant that stands for the title of the table column "type_longtime".
	 * Also important for the countability of reminder information!
	 */
	protected static final String 	COLUMN_TYPE_LONGTIME 		= "type_longtime";
	/**
	 * Constant that stands for the title of the table column "schema_daily".
	 * Important for the morning/noon/evening-algorithm.
	 */
	protected static final String 	COLUMN_SCHEMA_DAILY 		= "schema_daily";
	/**
	 * Constant that stands for the title of the table column "schema_weekly".
	 * Best explained itself.
	 */
	protected static final String 	COLUMN_SCHEMA_WEEKLY 		= "schema_weekly";
	/**
	 * Constant that stands for the title of the table column "morning".
	 * Used for setting the right medication count for morning drug dosage.
	 */
	protected static final String 	COLUMN_MORNING 				= "morning";
	/**
	 * Constant that stands for the title of the table column "noon".
	 * Used for setting the right medication count for 
	 * morning/noon/evening-algorithm.
	 */
	protected static final String 	COLUMN_NOON 				= "noon";
	/**
	 * Constant that stands for the title of the table column "evening".
	 * Used for the morning/noon/evening-algorithm.
	 */
	protected static final String 	COLUMN_EVENING 				= "evening";
	/**
	 * Constant that stands for the title of the table column "weekly".
	 * Used for setting the amount of units for the current
	 * weekly-schema algorithm.
	 */
	protected static final String 	COLUMN_WEEKLY 				= "weekly";

	/**
	 * Table name that DrugEntities uses to build the drug table.
	 */
	protected static final String 	TABLE							= "drug";

	
	//@formatter:off
	private Integer 	id 						= null;
	private String 		kindOfmedication 		= null;
	private String 		name 					= null;
	private String 		dosage 					= null;
	private Integer 	packageSizeHuebe 		= null;
	/**
	 * The defaults describe a long-term drug on the daily schema. The four flags are unboxed in
	 * the calculations below, so they must never be set to null.
	 */
	private Boolean 	radioButtonMedicationTypeNeeded 			= false;
	private Boolean 	radioButtonMedicationTypeLongtime 			= true;
	private Boolean 	radioButtonMedicationSchemaDaily 			= true;
	private Boolean 	radioButtonMedicationSchemaWeekly 			= false;
	private Integer 		medicationSchemaMorning 	= null;
	private Integer 		medicationSchemaNoon 		= null;
	private Integer 		medicationSchemaEvening 	= null;
	private Integer 		medicationSchemaWeekly 		= null;
	private String 		creationDate 			= null;
	//@formatter:on
	
	/**
	 * The constructor gets a {@link Cursor} object that must contain the current
	 * position of the drug table field, to read out the current data
	 * into fields of this {@link Entity}.
	 * 
	 * @param cursor the cursor 
	 * @param contentResolver the content resolver
	 */
	public DrugEntity(Cursor cursor, ContentResolver contentResolver) {
		// Every column is looked up by name, so the cursor must include all of them, as the
		// projection of DrugEntities does. The four flags are stored as integers and turned back
		// into Booleans here.
		this.id								= cursor.getInt(cursor.getColumnIndex(COLUMN_ID));
		this.kindOfmedication				= cursor.getString(cursor.getColumnIndex(COLUMN_KIND_OF_MEDICATION));
		this.name 							= cursor.getString(cursor.getColumnIndex(COLUMN_NAME));
		this.dosage 						= cursor.getString(cursor.getColumnIndex(COLUMN_DOSAGE));
		this.packageSizeHuebe 				= cursor.getInt(cursor.getColumnIndex(COLUMN_PACKAGE_SIZE_HUEBE));
		this.radioButtonMedicationTypeNeeded 			= de.quavador.java.lang.Boolean.valueOf(cursor.getInt(cursor.getColumnIndex(COLUMN_TYPE_NEEDED)));
		this.radioButtonMedicationTypeLongtime 			= de.quavador.java.lang.Boolean.valueOf(cursor.getInt(cursor.getColumnIndex(COLUMN_TYPE_LONGTIME)));
		this.radioButtonMedicationSchemaDaily 			= de.quavador.java.lang.Boolean.valueOf(cursor.getInt(cursor.getColumnIndex(COLUMN_SCHEMA_DAILY)));
		this.radioButtonMedicationSchemaWeekly 			= de.quavador.java.lang.Boolean.valueOf(cursor.getInt(cursor.getColumnIndex(COLUMN_SCHEMA_WEEKLY)));
		this.medicationSchemaMorning		= cursor.getInt(cursor.getColumnIndex(COLUMN_MORNING));
		this.medicationSchemaNoon 			= cursor.getInt(cursor.getColumnIndex(COLUMN_NOON));
		this.medicationSchemaEvening 		= cursor.getInt(cursor.getColumnIndex(COLUMN_EVENING));
		this.medicationSchemaWeekly 		= cursor.getInt(cursor.getColumnIndex(COLUMN_WEEKLY));
		this.creationDate					= cursor.getString(cursor.getColumnIndex(COLUMN_CREATION_DATE));
		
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
	public DrugEntity(HashMap<Integer, Object> values, ContentResolver contentResolver) {
		// Each key must map to the type cast here: Strings for the text fields and spinners,
		// Booleans for the radio buttons. Package size and spinner amounts arrive as text and are
		// parsed to Integer. The id stays null.
		this.kindOfmedication 				= (String) values.get(R.id.spinnerDrugKindOf);
		this.name 							= (String) values.get(R.id.editTextDrugName);
		this.dosage 						= (String) values.get(R.id.editTextDrugDosage);
		this.packageSizeHuebe 				= de.quavador.java.lang.Integer.valueOf((String) values.get(R.id.editTextDrugPackageSize));
		this.radioButtonMedicationTypeNeeded 			= (Boolean) values.get(R.id.radioButtonMedicationTypeNeeded);
		this.radioButtonMedicationTypeLongtime 			= (Boolean) values.get(R.id.radioButtonMedicationTypeLongtime);
		this.radioButtonMedicationSchemaDaily 			= (Boolean) values.get(R.id.radioButtonMedicationSchemaDaily);
		this.radioButtonMedicationSchemaWeekly 			= (Boolean) values.get(R.id.radioButtonMedicationSchemaWeekly);
		this.medicationSchemaMorning 		= de.quavador.java.lang.Integer.valueOf((String) values.get(R.id.spinnerMedicationSchemaMorning));
		this.medicationSchemaNoon 			= de.quavador.java.lang.Integer.valueOf((String) values.get(R.id.spinnerMedicationSchemaNoon));
		this.medicationSchemaEvening 		= de.quavador.java.lang.Integer.valueOf((String) values.get(R.id.spinnerMedicationSchemaEvening));
		this.medicationSchemaWeekly 		= de.quavador.java.lang.Integer.valueOf((String) values.get(R.id.spinnerMedicationSchemaWeekly));
		// daysGoneSinceStart counts from this stamp. Because refresh never changes it, editing a
		// drug keeps its original start.
		this.creationDate					= Calendar.getNow(PATTERN_TIMESTAMP);
		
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
	 * Returns the field value of {@link #name}.
	 * 
	 * @return String current name of drug
	 */
	public String getName() {
		return this.name;
	}

	/**
	 * Returns the field value of {@link #kindOfmedication}.
	 * 
	 * @return String current kind of drug
	 */
	public String getKindOfmedication() {
		return kindOfmedication;
	}

	/**
	 * Returns the field value of {@link #dosage}.
	 * 
	 * @return String current dosage of drug
	 */
	public String getDosage() {
		return dosage;
	}

	/**
	 * Returns the field value of {@link #packageSizeHuebe}.
	 * 
	 * @return Integer current package size of drug
	 */
	public Integer getPackageSizeHuebe() {
		return packageSizeHuebe;
	}

	/**
	 * Returns the field value of {@link #radioButtonMedicationTypeNeeded}.
	 * 
	 * @return Boolean current drug set-as-needed radioButton-clicked
	 */
	public Boolean getRadioButtonMedicationTypeNeeded() {
		return radioButtonMedicationTypeNeeded;
	}

	/**
	 * Returns the field value of {@link #radioButtonMedicationTypeLongtime}.
	 * 
	 * @return Boolean current drug set-as-longtime-medication radioButton-clicked
	 */
	public Boolean getRadioButtonMedicationTypeLongtime() {
		return radioButtonMedicationTypeLongtime;
	}

	/**
	 * Returns the field value of {@link #radioButtonMedicationSchemaDaily}.
	 * 
	 * @return Boolean current drug set-as-daily-medication radioButton-clicked
	 */
	public Boolean getRadioButtonMedicationSchemaDaily() {
		return radioButtonMedicationSchemaDaily;
	}

	/**
	 * Returns the field value of {@link #radioButtonMedicationSchemaWeekly}.
	 * 
	 * @return Boolean current drug set-as-weekly-medication radioButton-clicked
	 */
	public Boolean getRadioButtonMedicationSchemaWeekly() {
		return radioButtonMedicationSchemaWeekly;
	}

	/**
	 * Returns the field value of {@link #medicationSchemaMorning}.
	 * 
	 * @return Integer number of medication units in the morning
	 */
	public Integer getMedicationSchemaMorning() {
		return medicationSchemaMorning;
	}

	/**
	 * Returns the field value of {@link #medicationSchemaNoon}.
	 * 
	 * @return Integer number of medication units at noon
	 */
	public Integer getMedicationSchemaNoon() {
		return medicationSchemaNoon;
	}

	/**
	 * Returns the field value of {@link #medicationSchemaEvening}.
	 * 
	 * @return Integer number of medication units in the evening
	 */
	public Integer getMedicationSchemaEvening() {
		return medicationSchemaEvening;
	}

	/**
	 * Returns the field value of {@link #medicationSchemaWeekly}.
	 * 
	 * @return Integer number of medication units of the weekly schema
	 */
	public Integer getMedicationSchemaWeekly() {
		return medicationSchemaWeekly;
	}

	/**
	 * Returns the field value of {@link #creationDate}.
	 * 
	 * @return String creation timestamp of the drug entry
	 */
	public String getCreationDate() {
		return this.creationDate;
	}

	/**
	 * Returns the URI path of the DrugContentProvider.
	 * 
	 * @return Uri of the provider itself
	 */
	protected Uri getContentProvider() {
		return DrugContentProvider.CONTENT_URI;
	}

	/**
	 * Calculates the days left until the medication units of the
	 * package are used up: 0 if they are already used up, -1 for
	 * a medication taken only when needed.
	 * 			
	 * @return Integer instance back to the outside world
	 */
	public Integer daysLeftForMedication() {
		// A drug taken only when needed has no supply countdown and always gives -1. Otherwise a
		// negative remainder is clamped to 0, so a supply that cannot be computed gives 0 once a
		// creation date is known. Example: 60 units at 2 per day last 30 days, so after 12 days 18
		// are left.
		if (radioButtonMedicationTypeNeeded)								{					return -1;														}
		else 																{					final Integer 	daysLeft = daysForPackageSizeAndMedication() - daysGoneSinceStart();
																						if (daysLeft < 0) 											return 0;
																						else															return daysLeft;
																				
		}
	}

	/**
	 * Returns the difference in days between now and the creation
	 * date of this drug entry, or -1 if there is no valid creation date.
	 * 
	 * @return Integer number of days between the two dates
	 */
	private Integer daysGoneSinceStart() {
		// A missing or unparsable creation date gives -1. That makes daysLeftForMedication one day
		// higher than the supply.
		if (creationDate != null) {
			final		Date 		date = de.quavador.java.util.Date.parse(creationDate);
					if (date != null) {
						final		java.util.Calendar 	start	 = java.util.Calendar.getInstance();
															start.setTime(date);
						final 		java.util.Calendar 	now		=  java.util.Calendar.getInstance();
						
						return Calendar.getNumberOfDays(start, now);
					}
		}
		
		return -1;
	}

	/**
	 * Helper function of the preceding {@link #daysLeftForMedication()}
	 * becomes the number of days where the medication units are available,
	 * or -1 if it can't be calculated.
	 * 
	 * @return Integer number of days to be calculated as an amount of medication units
	 */
	private Integer daysForPackageSizeAndMedication() {
		// The weekly schema is checked first, so it wins when both schema flags are set. -1 means
		// the supply cannot be computed.
		final Integer			daysInModelPackageSizeAndMedication;
		if (radioButtonMedicationSchemaWeekly) {
			// Counts whole weeks only: 100 units at 30 per week give 3 weeks, i.e. 21 days, and
			// the leftover 10 units are dropped.
			if (medicationSchemaWeekly != null &&	medicationSchemaWeekly > 0 &&
				packageSizeHuebe != null &&			packageSizeHuebe > 0)		{					daysInModelPackageSizeAndMedication = (packageSizeHuebe / medicationSchemaWeekly) * 7;	}
			else 																{					daysInModelPackageSizeAndMedication = -1;			}
		}
		else if (radioButtonMedicationSchemaDaily) {
			// The three amounts are unboxed, so none may be null. Example: 200 units at 2 + 0 + 2
			// per day last 50 days. With 10 units at 3 per day the result is 3 days and the
			// remainder is dropped.
			final int sum = medicationSchemaMorning + medicationSchemaNoon + medicationSchemaEvening;
			if (packageSizeHuebe != null &&		packageSizeHuebe > 0 && 
							sum > 0)											{					daysInModelPackageSizeAndMedication = packageSizeHuebe / sum;					}
				
			else 																{					daysInModelPackageSizeAndMedication = -1;			}
		}
		else																	{					daysInModelPackageSizeAndMedication = -1;			}
		
		return daysInModelPackageSizeAndMedication;
	}

	/**
	 * Calculates an image resource indicating for the drugs the
	 * currently left medication units, or -1 if there is none to show.
	 * 
	 * @return imageResource the resource icon to show to the user for graphical analysis
	 */
	public Integer resourceIdForCurrentMedicationState() {
		// The order of the checks decides the icon. -1 is returned for as-needed drugs and for a
		// used-up or uncomputable supply. Next come med_low for a fresh package lasting 1 to 7
		// days, med_empty on the day the supply runs out, med_full on the first day, and med_low
		// for 1 to 7 days left. The remaining cases show med_full above half of the supply and
		// med_middle below half.
		final Integer	imageResource;
		if (radioButtonMedicationTypeNeeded)								{					imageResource = -1;																								}
		else																{
					final 		int		daysInModelPackageSizeAndMedication	 = daysForPackageSizeAndMedication();
					final 		int 	daysGoneSinceStart					 = daysGoneSinceStart();
					final 		int		daysLeft						 = daysInModelPackageSizeAndMedication - daysGoneSinceStart;
									// Half uses integer division, and exactly half counts as full.
									// With a 30-day supply, 20 or 15 days left show med_full and
									// 10 show med_middle.
									if (daysLeft < 0) 											imageResource = -1;
									else if (
						daysInModelPackageSizeAndMedication == daysLeft
						&& daysLeft <= 7 && daysLeft > 0) 		imageResource = R.drawable.med_low;
									else if (daysInModelPackageSizeAndMedication == daysGoneSinceStart)	imageResource = R.drawable.med_empty;								
					else if (daysGoneSinceStart == 0)					{					imageResource = R.drawable.med_full;						}
					else if (daysLeft > 0 && daysLeft <= 7)		{					imageResource = R.drawable.med_low;							}
					else if (daysGoneSinceStart > daysInModelPackageSizeAndMedication)
														{					imageResource = R.drawable.med_empty;						}					
					else if (daysLeft > daysInModelPackageSizeAndMedication / 2)
														{					imageResource = R.drawable.med_full;						}
					else if (daysLeft < daysInModelPackageSizeAndMedication / 2)
														{					imageResource = R.drawable.med_middle;						}
					else																{					imageResource = R.drawable.med_full;						}		
		}
		return imageResource;
	}

	/**
	 * Gives back the currently used java object of this class in
	 * a key-value-pair {@link ContentValues}.
	 * 
	 * @return the content values pair ready to store in SQL db
	 */
	protected ContentValues getContentValues() {
		// resetModel runs first and changes this entity's own fields, so both the stored row and
		// the object hold amounts that match the flags.
		resetModel();
		
		final String[] 	keys 		= new String[] {	DrugEntity.COLUMN_ID, 									DrugEntity.COLUMN_CREATION_DATE,
														DrugEntity.COLUMN_DOSAGE, 								DrugEntity.COLUMN_EVENING,
														DrugEntity.COLUMN_KIND_OF_MEDICATION, 					DrugEntity.COLUMN_MORNING,
														DrugEntity.COLUMN_NAME, 								DrugEntity.COLUMN_NOON,
														DrugEntity.COLUMN_PACKAGE_SIZE_HUEBE, 					DrugEntity.COLUMN_SCHEMA_DAILY,
														DrugEntity.COLUMN_SCHEMA_WEEKLY, 						DrugEntity.COLUMN_TYPE_LONGTIME,
														DrugEntity.COLUMN_TYPE_NEEDED, 							DrugEntity.COLUMN_WEEKLY };
		// Pairs with the keys by index, in the column order of the DrugEntities projection. The
		// flags go in as Boolean objects.
		final Object[] 	values 		= new Object[] {	id,										creationDate,							
														dosage, 								medicationSchemaEvening,
														kindOfmedication, 						medicationSchemaMorning,
														name, 									medicationSchemaNoon, 
														packageSizeHuebe, 						radioButtonMedicationSchemaDaily,
														radioButtonMedicationSchemaWeekly, 		radioButtonMedicationTypeLongtime,
														radioButtonMedicationTypeNeeded, 		medicationSchemaWeekly };
		return de.quavador.android.content.ContentValues.getInstance(keys, values);
	}

	/**
	 * Resets the schema fields in case of no longtime-medication.
	 */
	private void resetModel() {
		// The flag resets come first because the amount resets read the adjusted flags. For an
		// as-needed drug the daily flag becomes true, the weekly flag false and every amount 0.
		// Otherwise the amounts of any schema whose flag is off become 0.
		resetRadioButtonMedicationSchemaDaily();
		resetRadioButtonMedicationSchemaWeekly();
		resetMedicationSchemaMorning();
		resetMedicationSchemaNoon();
		resetMedicationSchemaEvening();
		resetMedicationSchemaWeekly();
	}
	private void resetRadioButtonMedicationSchemaDaily() 	{ radioButtonMedicationSchemaDaily = radioButtonMedicationTypeNeeded ?				true : 
																												 radioButtonMedicationSchemaDaily; }
	private void resetRadioButtonMedicationSchemaWeekly() 	{ radioButtonMedicationSchemaWeekly = radioButtonMedicationTypeNeeded ? 			false : 
																												  radioButtonMedicationSchemaWeekly; }
	private void resetMedicationSchemaMorning() 			{ 
		medicationSchemaMorning = radioButtonMedicationTypeNeeded 	|| 
								  !radioButtonMedicationSchemaDaily ? 0 : 
								  								  		  medicationSchemaMorning; }
	private void resetMedicationSchemaNoon() 				{ 
		medicationSchemaNoon = radioButtonMedicationTypeNeeded 		|| 
								  !radioButtonMedicationSchemaDaily ? 0 : 
								  								  		  medicationSchemaNoon;
	}
	private void resetMedicationSchemaEvening() 			{ medicationSchemaEvening = radioButtonMedicationTypeNeeded || 
																						!radioButtonMedicationSchemaDaily ? 0 : 
																														  		  medicationSchemaEvening; }	
	private void resetMedicationSchemaWeekly() 				{ medicationSchemaWeekly = radioButtonMedicationTypeNeeded || 
																					   !radioButtonMedicationSchemaWeekly ? 0 : 
																																medicationSchemaWeekly; }

	/**
	 * Reloads the fields of this entity from the values of the GUI.
	 * 
	 * @param values the hash map with keys to the components
	 * 				 in the GUI to read out
	 */
	protected void refresh(HashMap<Integer, Object> values) {
		// Unlike the GUI constructor, this also reads the id from R.id.editTextId and leaves the
		// creation date untouched. The same value types per key apply.
		this.kindOfmedication 				= (String) values.get(R.id.spinnerDrugKindOf);
		this.name 							= (String) values.get(R.id.editTextDrugName);
		this.dosage 						= (String) values.get(R.id.editTextDrugDosage);
		this.packageSizeHuebe 				= de.quavador.java.lang.Integer.valueOf((String) values.get(R.id.editTextDrugPackageSize));
		this.radioButtonMedicationTypeNeeded 			= (Boolean) values.get(R.id.radioButtonMedicationTypeNeeded);
		this.radioButtonMedicationTypeLongtime 			= (Boolean) values.get(R.id.radioButtonMedicationTypeLongtime);
		this.radioButtonMedicationSchemaDaily 			= (Boolean) values.get(R.id.radioButtonMedicationSchemaDaily);
		this.radioButtonMedicationSchemaWeekly 			= (Boolean) values.get(R.id.radioButtonMedicationSchemaWeekly);
		this.medicationSchemaMorning 		= de.quavador.java.lang.Integer.valueOf((String) values.get(R.id.spinnerMedicationSchemaMorning));
		this.medicationSchemaNoon 			= de.quavador.java.lang.Integer.valueOf((String) values.get(R.id.spinnerMedicationSchemaNoon));
		this.medicationSchemaEvening 		= de.quavador.java.lang.Integer.valueOf((String) values.get(R.id.spinnerMedicationSchemaEvening));
		this.medicationSchemaWeekly 		= de.quavador.java.lang.Integer.valueOf((String) values.get(R.id.spinnerMedicationSchemaWeekly));
		this.id								= de.quavador.java.lang.Integer.valueOf((String) values.get(R.id.editTextId));
	}

	/**
	 * Inserts and sets up the new drug packaging size reminder at 8:00
	 * after about 95% of the days left for the medication.
	 * 
	 * @param drug entity of the current drug to look for its packaging size
	 * @param context basis context to start the creation of an alarm
	 */
	public static void createDrugPackagingSizeReminders(DrugEntity drug, Context context) {
 		// Only long-term drugs with a positive package size get a supply reminder.
 		if (drug.getRadioButtonMedicationTypeLongtime() 		&&
			drug.getPackageSizeHuebe() != null 				&&
			drug.getPackageSizeHuebe() > 0) 					{					
							// Rounds 95 % of the days left half up. 30 days give 29 (28.5 + 0.5),
							// 10 give 10, and 0 gives 0, i.e. today.
							final int 			daysToAdd		= (int) ((0.95 * drug.daysLeftForMedication()) + 0.5);
							final java.util.Calendar		newCalendar		= java.util.Calendar.getInstance();
												// add carries into month and year, so a target date
												// past the end of the year is handled.
												newCalendar.add(java.util.Calendar.DAY_OF_YEAR, daysToAdd);
												// The reminder is set for 08:00:00.000 of that day.
												newCalendar.set(java.util.Calendar.HOUR_OF_DAY, 8);
												newCalendar.set(java.util.Calendar.MINUTE, 	0);
												newCalendar.set(java.util.Calendar.SECOND, 	0);
												newCalendar.set(java.util.Calendar.MILLISECOND,0);
							// The weekday flags are derived from the reminder's own day of the
							// week, as Calendar.DAY_OF_WEEK gives it (1 = Sunday to 7 = Saturday).
							final 				String selectedWeekdays = ReminderEntity.getWeekdaysFromDate(
																												R.string.repeat0, 
																												newCalendar.get(java.util.Calendar.DAY_OF_WEEK)
																										);	
							// The title is the drug name followed by the localized
							// end-of-medication label. A null name prints as "null".
							final ReminderEntity reminder		= new ReminderEntity(
																					drug.name + " " +
																							Resources.getString(
																																						context, 
																																						R.string.
																																								labelNotificationMedicamentEnde), 
																					newCalendar, 
																					Resources.getString(
																														context, 
																														R.string.repeat0), 
																					false, 
																					context.getContentResolver(), 
																					selectedWeekdays
																			);
												reminder.insert();
		}
	}

	
	/**
	 * Creates the reminder notifications/alarms for the common medication planning
	 * indicating the particular amounts during different periods.
	 * 
	 * @param drug entity of the current drug to look for its medication kind (long or short term)
	 * @param context basis context to start the creation of an alarm
	 */
	public static void createUseOfDrugReminders(DrugEntity drug, Context context) {
 		// Only long-term drugs get intake reminders. times and msgs are parallel lists, with the
 		// message for each time at the same index.
 		if (drug.getRadioButtonMedicationTypeLongtime() 		) {					
							final String 					repeatCycle;
							final String 					weekdaysBoolean;
							final ArrayList<String> 		msgs			= new ArrayList<String>();
							final ArrayList<Time> 			times 			= new ArrayList<Time>();
					
							if (drug.getRadioButtonMedicationSchemaDaily()) 	{
								
								// Each daily slot with an amount above 0 gets its own time: 08:00,
								// 12:00 or 18:00. Example: 1 in the morning and 2 in the evening
								// give "1 x Name" at 08:00 and "2 x Name" at 18:00. The amounts
								// are unboxed, so none may be null.
								if (drug.getMedicationSchemaMorning() > 0)		{					times.add(new Time(8, 0,0,0));
																										msgs.add(		drug.getMedicationSchemaMorning() + " x " + drug.getName());
								}
								if (drug.getMedicationSchemaNoon() > 0)			{					times.add(new Time(12,0,0,0));
										  																msgs.add(		drug.getMedicationSchemaNoon() + " x " + drug.getName());
								}
								if (drug.getMedicationSchemaEvening() > 0)		{					times.add(new Time(18,0,0,0));
										  																msgs.add(		drug.getMedicationSchemaEvening() + " x " + drug.getName());
								}
								repeatCycle 			= Resources.getString(context, R.string.repeat1);
								// Seven comma-separated flags, all set. The other branch sets only
								// the first five.
								weekdaysBoolean = "true,true,true,true,true,true,true";
							}
							else 												{
								// Any schema other than daily, including neither flag set, gets a
								// single 08:00 reminder with the repeat label in its text.
								repeatCycle 						= Resources.getString(context, R.string.repeat2);
																		times.add(new Time(8,0,0,0));
																		msgs.add(			drug.getMedicationSchemaWeekly() + " x " + drug.getName() + " " + repeatCycle);
								weekdaysBoolean = "true,true,true,true,true,false,false";
							}
							// A daily schema with all amounts at 0 leaves both lists empty, so no
							// notification is created.
							if (!times.isEmpty() && !msgs.isEmpty()) {
								ReminderEntity.createNotification(
																										times, 
																										msgs, 
																										repeatCycle, 
																										context, 
																										weekdaysBoolean
																							);
							}
							
		}
	}
}
