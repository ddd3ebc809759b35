/*
 * Holds one diary or self-test entry and converts it between three forms: a database Cursor row, a
 * map from form widget ids to widget values, and ContentValues for writing through
 * EntryContentProvider. Constructors build an entry from a cursor row, from another entry, from a
 * date alone or from a form map, and refresh merges a later form map into an existing entry,
 * skipping keys that are absent. The selftest flag chooses which fields matter: six checkbox
 * answers, counted by sumPositivAnswert, or the diary's yes/no radio pairs, peak flow, location
 * and notes. getContentValues first runs resetModel, which for a diary entry with an asthma
 * incident forces the symptom and sport choices to fixed values and writes them back into the
 * entry itself. Trend and peak flow maximum values come only from a cursor row and are never
 * written.
 */
package de.quavador.asthmalavista.model;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import de.quavador.android.persistence.Entity;
import de.quavador.asthmalavista.R;
import de.quavador.asthmalavista.persistence.EntryContentProvider;

import java.util.Calendar;
import java.util.HashMap;

/**
 * Subclass of Entity: the contentResolver field it assigns is inherited, and the PATTERN_
 * constants that drive every date and time conversion here are read from Entity.
 */
public class EntryEntity extends Entity {

  /**
   * Selectors for getValue: integers and doubles are parsed from strings, booleans and strings are
   * returned as stored, and any other number yields null.
   */
  private static final int TYPE_INTEGER = 0;
  private static final int TYPE_BOOLEAN = 1;
  private static final int TYPE_STRING = 2;
  private static final int TYPE_DOUBLE = 3;

  /**
   * Column names shared by the cursor constructor and getContentValues, so a renamed column must
   * still match the columns of the rows the cursor reads.
   */
  protected static final String COLUMN_ADDRESS = "address";
  protected static final String COLUMN_ANSWER1 = "answer1";
  protected static final String COLUMN_ANSWER2 = "answer2";
  protected static final String COLUMN_ANSWER3 = "answer3";
  protected static final String COLUMN_ANSWER4 = "answer4";
  protected static final String COLUMN_ANSWER5 = "answer5";
  protected static final String COLUMN_ANSWER6 = "answer6";
  protected static final String COLUMN_ASTHMA_INCIDENT_NO = "asthma_incident_no";
  protected static final String COLUMN_ASTHMA_INCIDENT_YES = "asthma_incident_yes";
  protected static final String COLUMN_BEST_VALUE = "best_value";
  protected static final String COLUMN_CREATION_DATE = "creation_date";
  protected static final String COLUMN_ID = "_id";
  protected static final String COLUMN_LATITUDE = "latitude";
  protected static final String COLUMN_LONGITUDE = "longitude";
  protected static final String COLUMN_MEDICATION_ON_DEMAND_NO = "medication_on_demand_no";
  protected static final String COLUMN_MEDICATION_ON_DEMAND_YES = "medication_on_demand_yes";
  protected static final String COLUMN_MEDICATION_PLAN_NO = "medication_plan_no";
  protected static final String COLUMN_MEDICATION_PLAN_YES = "medication_plan_yes";
  protected static final String COLUMN_NOTES = "notes";
  protected static final String COLUMN_PEAK_FLOW = "peak_flow";
  protected static final String COLUMN_SELECTED_TRIGGER = "selected_trigger";
  protected static final String COLUMN_SELFTEST = "selftest";
  protected static final String COLUMN_SPORT_PLAN_AS_SCHEDULED = "sport_plan_as_scheduled";
  protected static final String COLUMN_SPORT_PLAN_MORE = "sport_plan_more";
  protected static final String COLUMN_SPORT_PLAN_NO = "sport_plan_no";
  protected static final String COLUMN_SYMPTOMS_HEAVY = "symptoms_heavy";
  protected static final String COLUMN_SYMPTOMS_LITTLE = "symptoms_little";
  protected static final String COLUMN_SYMPTOMS_NO = "symptoms_no";
  protected static final String COLUMN_WORKDAY_NO = "workday_no";
  protected static final String COLUMN_WORKDAY_YES = "workday_yes";

  /**
   * Read-only values: the cursor constructor fills them, but getContentValues never writes them
   * and the copy constructor does not copy them.
   */
  protected static final String COLUMN_VIEW_TREND = "trend";
  protected static final String COLUMN_VIEW_PEAK_FLOW_MAX = "peak_flow_max";
  protected static final String COLUMN_VIEW_PEAK_FLOW_MAX_PERCENT = "peak_flow_max_percent";

  protected static final String TABLE = "reminder";
  public static final String VIEW = "entry_peak_flow";

  private String address = null;
  /**
   * Stays null for a new entry until a cursor, form map or setBestValue supplies a value.
   */
  private Integer bestValue = null;
  /**
   * The checkbox answers are Boolean objects and become null when a form map lacks their key;
   * sumPositivAnswert and resetModel unbox them, so they must be non-null by then.
   */
  private Boolean selftest = false;
  private Boolean checkBoxAnswer1 = false;
  private Boolean checkBoxAnswer2 = false;
  private Boolean checkBoxAnswer3 = false;
  private Boolean checkBoxAnswer4 = false;
  private Boolean checkBoxAnswer5 = false;
  private Boolean checkBoxAnswer6 = false;
  /**
   * Set to the time this object is built, and replaced by every constructor except the two that
   * only take a map of self-test values without an id.
   */
  private Calendar creationDate = Calendar.getInstance();
  private Double latitude = null;
  private Double longitude = null;

  /**
   * Null until a cursor row, a form map carrying editTextId, or setId provides one.
   */
  private Integer id = null;
  /**
   * A new entry starts with a peak flow of 550 until a cursor, form map or setPeakFlow replaces
   * it.
   */
  private Integer peakFlow = 550;
  private String notes = null;
  private String selectedTrigger = null;
  /**
   * Null unless the entry was built from a cursor or setPeak_flow_max was called.
   */
  private Integer peak_flow_max = null;
  private Integer peak_flow_max_percent = null;
  private String trend = null;

  /**
   * Each yes/no choice keeps both halves in separate fields and columns; each pair starts with
   * exactly one half true, here asthma incident No, medication plan Yes and on demand No.
   */
  private boolean asthmaIncidentYes = false;
  private boolean asthmaIncidentNo = true;

  private boolean medicationPlanYes = true;
  private boolean medicationPlanNo = false;
  private boolean medicationPlanOnDemandYes = false;
  private boolean medicationPlanOnDemandNo = true;

  /**
   * The symptom and sport triples also start with one true member each; resetModel may overwrite
   * them before saving.
   */
  private boolean symptomsNo = true;
  private boolean symptomsLittle = false;
  private boolean symptomsHeavy = false;

  private boolean sportPlanNo = false;
  private boolean sportPlanAsScheduled = true;
  private boolean sportPlanMore = false;

  private boolean workdayYes = true;
  private boolean workdayNo = false;

  /**
   * Reads the cursor's current row, so the cursor must already be positioned; every column looked
   * up here, the three view columns included, must be in its projection.
   */
  public EntryEntity(Cursor cursor, ContentResolver contentResolver) {
    this.id = cursor.getInt(cursor.getColumnIndex(EntryEntity.COLUMN_ID));
    this.contentResolver = contentResolver;

    // Parsed with PATTERN_TIMESTAMP, the same pattern getContentValues formats with, so stored
    // dates go through one pattern in both directions.
    this.creationDate = de.quavador.java.util.Calendar.getInstance(
        cursor.getString(cursor.getColumnIndex(EntryEntity.COLUMN_CREATION_DATE)),
        Entity.PATTERN_TIMESTAMP);
    // Each yes/no flag is stored as an integer column and turned back into a boolean by the
    // project's Boolean helper.
    this.asthmaIncidentYes = de.quavador.java.lang.Boolean.valueOf(
        cursor.getInt(cursor.getColumnIndex(EntryEntity.COLUMN_ASTHMA_INCIDENT_YES)));
    this.asthmaIncidentNo = de.quavador.java.lang.Boolean.valueOf(
        cursor.getInt(cursor.getColumnIndex(EntryEntity.COLUMN_ASTHMA_INCIDENT_NO)));
    // getInt returns a primitive int that is autoboxed, so bestValue, peakFlow and the two peak
    // flow maximum fields are never null after this constructor.
    this.bestValue = cursor.getInt(cursor.getColumnIndex(EntryEntity.COLUMN_BEST_VALUE));
    this.medicationPlanYes = de.quavador.java.lang.Boolean
        .valueOf(cursor.getInt(cursor.getColumnIndex(EntryEntity.COLUMN_MEDICATION_PLAN_YES)));
    this.medicationPlanNo = de.quavador.java.lang.Boolean
        .valueOf(cursor.getInt(cursor.getColumnIndex(EntryEntity.COLUMN_MEDICATION_PLAN_NO)));
    this.medicationPlanOnDemandYes = de.quavador.java.lang.Boolean.valueOf(
        cursor.getInt(cursor.getColumnIndex(EntryEntity.COLUMN_MEDICATION_ON_DEMAND_YES)));
    this.medicationPlanOnDemandNo = de.quavador.java.lang.Boolean
        .valueOf(cursor.getInt(cursor.getColumnIndex(EntryEntity.COLUMN_MEDICATION_ON_DEMAND_NO)));
    this.notes = cursor.getString(cursor.getColumnIndex(EntryEntity.COLUMN_NOTES));
    this.peakFlow = cursor.getInt(cursor.getColumnIndex(EntryEntity.COLUMN_PEAK_FLOW));
    this.workdayYes = de.quavador.java.lang.Boolean
        .valueOf(cursor.getInt(cursor.getColumnIndex(EntryEntity.COLUMN_WORKDAY_YES)));
    this.workdayNo = de.quavador.java.lang.Boolean
        .valueOf(cursor.getInt(cursor.getColumnIndex(EntryEntity.COLUMN_WORKDAY_NO)));
    this.selectedTrigger = cursor
        .getString(cursor.getColumnIndex(EntryEntity.COLUMN_SELECTED_TRIGGER));
    this.sportPlanNo = de.quavador.java.lang.Boolean
        .valueOf(cursor.getInt(cursor.getColumnIndex(EntryEntity.COLUMN_SPORT_PLAN_NO)));
    this.sportPlanAsScheduled = de.quavador.java.lang.Boolean.valueOf(
        cursor.getInt(cursor.getColumnIndex(EntryEntity.COLUMN_SPORT_PLAN_AS_SCHEDULED)));
    this.sportPlanMore = de.quavador.java.lang.Boolean
        .valueOf(cursor.getInt(cursor.getColumnIndex(EntryEntity.COLUMN_SPORT_PLAN_MORE)));
    this.symptomsNo = de.quavador.java.lang.Boolean
        .valueOf(cursor.getInt(cursor.getColumnIndex(EntryEntity.COLUMN_SYMPTOMS_NO)));
    this.symptomsLittle = de.quavador.java.lang.Boolean
        .valueOf(cursor.getInt(cursor.getColumnIndex(EntryEntity.COLUMN_SYMPTOMS_LITTLE)));
    this.symptomsHeavy = de.quavador.java.lang.Boolean
        .valueOf(cursor.getInt(cursor.getColumnIndex(EntryEntity.COLUMN_SYMPTOMS_HEAVY)));
    this.address = cursor.getString(cursor.getColumnIndex(EntryEntity.COLUMN_ADDRESS));
    // getDouble is autoboxed the same way, so latitude and longitude are non-null here even though
    // a new entry keeps them null.
    this.latitude = cursor.getDouble(cursor.getColumnIndex(EntryEntity.COLUMN_LATITUDE));
    this.longitude = cursor.getDouble(cursor.getColumnIndex(EntryEntity.COLUMN_LONGITUDE));

    this.peak_flow_max =
        cursor.getInt(cursor.getColumnIndex(EntryEntity.COLUMN_VIEW_PEAK_FLOW_MAX));
    this.peak_flow_max_percent =
        cursor.getInt(cursor.getColumnIndex(EntryEntity.COLUMN_VIEW_PEAK_FLOW_MAX_PERCENT));
    this.trend = cursor.getString(cursor.getColumnIndex(EntryEntity.COLUMN_VIEW_TREND));

    this.selftest = de.quavador.java.lang.Boolean
        .valueOf(cursor.getInt(cursor.getColumnIndex(EntryEntity.COLUMN_SELFTEST)));
    this.checkBoxAnswer1 = de.quavador.java.lang.Boolean
        .valueOf(cursor.getInt(cursor.getColumnIndex(EntryEntity.COLUMN_ANSWER1)));
    this.checkBoxAnswer2 = de.quavador.java.lang.Boolean
        .valueOf(cursor.getInt(cursor.getColumnIndex(EntryEntity.COLUMN_ANSWER2)));
    this.checkBoxAnswer3 = de.quavador.java.lang.Boolean
        .valueOf(cursor.getInt(cursor.getColumnIndex(EntryEntity.COLUMN_ANSWER3)));
    this.checkBoxAnswer4 = de.quavador.java.lang.Boolean
        .valueOf(cursor.getInt(cursor.getColumnIndex(EntryEntity.COLUMN_ANSWER4)));
    this.checkBoxAnswer5 = de.quavador.java.lang.Boolean
        .valueOf(cursor.getInt(cursor.getColumnIndex(EntryEntity.COLUMN_ANSWER5)));
    this.checkBoxAnswer6 = de.quavador.java.lang.Boolean
        .valueOf(cursor.getInt(cursor.getColumnIndex(EntryEntity.COLUMN_ANSWER6)));
  }

  /**
   * Copies every persisted field but not peak_flow_max, peak_flow_max_percent or trend, which stay
   * null in the copy.
   */
  protected EntryEntity(EntryEntity entry, ContentResolver contentResolver) {
    this.id = entry.getId();
    this.asthmaIncidentYes = entry.asthmaIncidentYes;
    this.asthmaIncidentNo = entry.asthmaIncidentNo;
    this.bestValue = entry.bestValue;
    // Assigns the same Calendar object, so changing the date through one entry changes it in the
    // other too.
    this.creationDate = entry.creationDate;
    this.medicationPlanYes = entry.medicationPlanYes;
    this.medicationPlanNo = entry.medicationPlanNo;
    this.medicationPlanOnDemandYes = entry.medicationPlanOnDemandYes;
    this.medicationPlanOnDemandNo = entry.medicationPlanOnDemandNo;
    this.notes = entry.notes;
    this.peakFlow = entry.peakFlow;
    this.workdayYes = entry.workdayYes;
    this.workdayNo = entry.workdayNo;
    this.selectedTrigger = entry.selectedTrigger;
    this.sportPlanNo = entry.sportPlanNo;
    this.sportPlanAsScheduled = entry.sportPlanAsScheduled;
    this.sportPlanMore = entry.sportPlanMore;
    this.symptomsNo = entry.symptomsNo;
    this.symptomsLittle = entry.symptomsLittle;
    this.symptomsHeavy = entry.symptomsHeavy;
    this.address = entry.address;
    this.latitude = entry.latitude;
    this.longitude = entry.longitude;
    // Takes the resolver from the parameter, not from the source entry.
    this.contentResolver = contentResolver;
    this.selftest = entry.selftest;
    this.checkBoxAnswer1 = entry.checkBoxAnswer1;
    this.checkBoxAnswer2 = entry.checkBoxAnswer2;
    this.checkBoxAnswer3 = entry.checkBoxAnswer3;
    this.checkBoxAnswer4 = entry.checkBoxAnswer4;
    this.checkBoxAnswer5 = entry.checkBoxAnswer5;
    this.checkBoxAnswer6 = entry.checkBoxAnswer6;
  }

  /**
   * creates an empty entry
   */
  public EntryEntity(Calendar creationDate, ContentResolver contentResolver) {
    // Every other field keeps its declared default, for example peakFlow 550 and asthmaIncidentNo
    // true, and the caller's Calendar is kept by reference.
    this.creationDate = creationDate;
    this.contentResolver = contentResolver;
  }

  /**
   * creates an empty entry
   */
  public EntryEntity(Calendar creationDate, ContentResolver contentResolver, boolean selftest) {
    // Same as the constructor above but also sets selftest, which decides the label prefix in
    // getName and which fields resetModel adjusts.
    this.creationDate = creationDate;
    this.contentResolver = contentResolver;
    this.selftest = selftest;
  }

  /**
   * creates an entry for diary only
   */
  @SuppressWarnings("boxing")
  public EntryEntity(HashMap<Integer, Object> values, ContentResolver contentResolver) {
    // No id is read here, so the entry has none until setId or refresh supplies one.
    this.contentResolver = contentResolver;

    /**
     * Determines, if the actual Entity is an entry from a selftest or an entry from the diary
     */
    if (this.selftest) {
      this.creationDate = Calendar.getInstance();
      this.checkBoxAnswer1 = (Boolean) values.get(R.id.checkBoxAnswer1);
      this.checkBoxAnswer2 = (Boolean) values.get(R.id.checkBoxAnswer2);
      this.checkBoxAnswer3 = (Boolean) values.get(R.id.checkBoxAnswer3);
      this.checkBoxAnswer4 = (Boolean) values.get(R.id.checkBoxAnswer4);
      this.checkBoxAnswer5 = (Boolean) values.get(R.id.checkBoxAnswer5);
      this.checkBoxAnswer6 = (Boolean) values.get(R.id.checkBoxAnswer6);
    } else {
      // Radio values are unboxed into primitive fields, so each radio button id must map to a
      // non-null Boolean or the assignment throws NullPointerException. The int ids autobox to
      // Integer, which matches the map keys.
      this.asthmaIncidentYes = (Boolean) values.get(R.id.radioButtonEntryAsthmaIncidentYes);
      this.asthmaIncidentNo = (Boolean) values.get(R.id.radioButtonEntryAsthmaIncidentNo);
      // The best value arrives as the field's text, a String, and goes to the project's Integer
      // helper; a value of any other type fails the cast with ClassCastException.
      this.bestValue = de.quavador.java.lang.Integer
          .valueOf((String) values.get(R.id.editTextBestValue));
      // The date and time come from two separate strings, read with PATTERN_DATE_HUMAN_READABLE
      // and PATTERN_TIME; refresh combines them the same way.
      this.creationDate =
          de.quavador.java.util.Calendar.getInstance(
              (String) values.get(R.id.editTextEntryWhenDate),
              Entity.PATTERN_DATE_HUMAN_READABLE,
              (String) values.get(R.id.editTextEntryWhenTime),
              Entity.PATTERN_TIME);
      this.medicationPlanYes = (Boolean) values.get(R.id.radioButtonEntryMedicationPlanYes);
      this.medicationPlanNo = (Boolean) values.get(R.id.radioButtonEntryMedicationPlanNo);
      this.medicationPlanOnDemandYes =
          (Boolean) values.get(R.id.radioButtonEntryMedicationOnDemandYes);
      this.medicationPlanOnDemandNo =
          (Boolean) values.get(R.id.radioButtonEntryMedicationOnDemandNo);
      this.notes = (String) values.get(R.id.editTextEntryNotes);
      // The seek bar value is also passed as a String, not as an Integer.
      this.peakFlow = de.quavador.java.lang.Integer
          .valueOf((String) values.get(R.id.seekBarPeakFlow));
      this.workdayYes = (Boolean) values.get(R.id.radioButtonEntryWorkdayYes);
      this.workdayNo = (Boolean) values.get(R.id.radioButtonEntryWorkdayNo);
      this.selectedTrigger = (String) values.get(R.id.buttonEntryTrigger);
      this.sportPlanNo = (Boolean) values.get(R.id.radioButtonEntrySportPlanNo);
      this.sportPlanAsScheduled = (Boolean) values.get(R.id.radioButtonEntrySportPlanAsScheduled);
      this.sportPlanMore = (Boolean) values.get(R.id.radioButtonEntrySportPlanMore);
      this.symptomsNo = (Boolean) values.get(R.id.radioButtonEntrySymptomsNo);
      this.symptomsLittle = (Boolean) values.get(R.id.radioButtonEntrySymptomsLittle);
      this.symptomsHeavy = (Boolean) values.get(R.id.radioButtonEntrySymptomsHeavy);
      this.address = (String) values.get(R.id.editTextEntryWhere);
      // Latitude and longitude are text fields as well and go to the project's Double helper.
      this.latitude = de.quavador.java.lang.Double
          .valueOf((String) values.get(R.id.editTextLatitude));
      this.longitude = de.quavador.java.lang.Double
          .valueOf((String) values.get(R.id.editTextLongitude));
    }

  }

  /**
   * Builds a self-test entry for a known row: the id comes from editTextId as a String, the six
   * answers are copied as Boolean objects, and every diary field keeps its declared default.
   */
  @SuppressWarnings("boxing")
  public EntryEntity(HashMap<Integer, Object> values, ContentResolver contentResolver,
      boolean selftest) {
    this.contentResolver = contentResolver;
    this.id = de.quavador.java.lang.Integer
        .valueOf((String) values.get(R.id.editTextId));
    // Stamps the time this object is built, replacing whatever creation date the row with that id
    // had.
    this.creationDate = Calendar.getInstance();
    this.checkBoxAnswer1 = (Boolean) values.get(R.id.checkBoxAnswer1);
    this.checkBoxAnswer2 = (Boolean) values.get(R.id.checkBoxAnswer2);
    this.checkBoxAnswer3 = (Boolean) values.get(R.id.checkBoxAnswer3);
    this.checkBoxAnswer4 = (Boolean) values.get(R.id.checkBoxAnswer4);
    this.checkBoxAnswer5 = (Boolean) values.get(R.id.checkBoxAnswer5);
    this.checkBoxAnswer6 = (Boolean) values.get(R.id.checkBoxAnswer6);
    this.selftest = selftest;
  }

  public String getAddress() {
    return address;
  }

  public Integer getBestValue() {
    return bestValue;
  }

  public Boolean getSelfTest() {
    return selftest;
  }

  public Calendar getCreationDate() {
    return this.creationDate;
  }

  @Override
  public Integer getId() {
    return this.id;
  }

  public Double getLatitude() {
    return latitude;
  }

  public Double getLongitude() {
    return longitude;
  }

  /**
   * The label holds only the time, not the date: a diary entry gives "Tagebuch: " plus
   * creationDate formatted with PATTERN_TIME plus " Uhr", so entries on different days at the same
   * time share a label.
   */
  @Override
  public String getName() {
    String message;
    if (selftest) {
      message = "SelbsTest: ";
    } else {
      message = "Tagebuch: ";
    }

    return message
        + de.quavador.java.util.Calendar.format(getCreationDate(), Entity.PATTERN_TIME) + " Uhr";
  }

  public String getNotes() {
    return notes;
  }

  public Integer getPeakFlow() {
    return peakFlow;
  }

  /**
   * Null unless the entry came from a cursor or the setter was used.
   */
  public Integer getPeak_flow_max() {
    return peak_flow_max;
  }

  public Integer getPeak_flow_max_percent() {
    return peak_flow_max_percent;
  }

  public String getSelectedTrigger() {
    return selectedTrigger;
  }

  public String getTrend() {
    return trend;
  }

  public boolean isAsthmaIncidentNo() {
    return asthmaIncidentNo;
  }

  public boolean isAsthmaIncidentYes() {
    return asthmaIncidentYes;
  }

  public boolean isMedicationPlanNo() {
    return medicationPlanNo;
  }

  public boolean isMedicationPlanYes() {
    return medicationPlanYes;
  }

  public boolean isMedicationPlanOnDemandNo() {
    return medicationPlanOnDemandNo;
  }

  public boolean isMedicationPlanOnDemandYes() {
    return medicationPlanOnDemandYes;
  }

  public boolean isSportPlanAsScheduled() {
    return sportPlanAsScheduled;
  }

  public boolean isSportPlanMore() {
    return sportPlanMore;
  }

  public boolean isSportPlanNo() {
    return sportPlanNo;
  }

  public boolean isSymptomsHeavy() {
    return symptomsHeavy;
  }

  public boolean isSymptomsLittle() {
    return symptomsLittle;
  }

  public boolean isSymptomsNo() {
    return symptomsNo;
  }

  public boolean isWorkdayNo() {
    return workdayNo;
  }

  public boolean isWorkdayYes() {
    return workdayYes;
  }

  /**
   * Setters change only their own half of a yes/no pair; setAsthmaIncidentYes(true) leaves
   * asthmaIncidentNo as it was, so callers set both halves.
   */
  public void setAsthmaIncidentYes(boolean asthmaIncidentYes) {
    this.asthmaIncidentYes = asthmaIncidentYes;
  }

  public void setLongitude(Double longitude) {
    this.longitude = longitude;
  }

  public void setAsthmaIncidentNo(boolean asthmaIncidentNo) {
    this.asthmaIncidentNo = asthmaIncidentNo;
  }

  public void setBestValue(Integer bestValue) {
    this.bestValue = bestValue;
  }

  /**
   * Kept only in memory, since getContentValues does not write this value.
   */
  public void setPeak_flow_max(Integer peak_flow_max) {
    this.peak_flow_max = peak_flow_max;
  }

  public void setCreationDate(Calendar creationDate) {
    this.creationDate = creationDate;
  }

  public void setMedicationPlanYes(boolean medicationPlanYes) {
    this.medicationPlanYes = medicationPlanYes;
  }

  public void setMedicationPlanNo(boolean medicationPlanNo) {
    this.medicationPlanNo = medicationPlanNo;
  }

  public void setMedicationPlanOnDemandYes(boolean medicationPlanOnDemandYes) {
    this.medicationPlanOnDemandYes = medicationPlanOnDemandYes;
  }

  public void setMedicationPlanOnDemandNo(boolean medicationPlanOnDemandNo) {
    this.medicationPlanOnDemandNo = medicationPlanOnDemandNo;
  }

  public void setNotes(String notes) {
    this.notes = notes;
  }

  public void setPeakFlow(Integer peakFlow) {
    this.peakFlow = peakFlow;
  }

  public void setWorkdayYes(boolean workdayYes) {
    this.workdayYes = workdayYes;
  }

  public void setWorkdayNo(boolean workdayNo) {
    this.workdayNo = workdayNo;
  }

  public void setSelectedTrigger(String selectedTrigger) {
    this.selectedTrigger = selectedTrigger;
  }

  public void setAddress(String address) {
    this.address = address;
  }

  public void setLatitude(Double latitude) {
    this.latitude = latitude;
  }

  public void setSportPlanAsScheduled(boolean sportPlanAsScheduled) {
    this.sportPlanAsScheduled = sportPlanAsScheduled;
  }

  public void setSportPlanMore(boolean sportPlanMore) {
    this.sportPlanMore = sportPlanMore;
  }

  public void setSportPlanNo(boolean sportPlanNo) {
    this.sportPlanNo = sportPlanNo;
  }

  public void setSymptomsHeavy(boolean symptomsHeavy) {
    this.symptomsHeavy = symptomsHeavy;
  }

  public void setSymptomsLittle(boolean symptomsLittle) {
    this.symptomsLittle = symptomsLittle;
  }

  public void setSymptomsNo(boolean symptomsNo) {
    this.symptomsNo = symptomsNo;
  }

  /**
   * Returns the boxed answer, which is null when the entry was built from a map without this key.
   */
  public Boolean checkBoxAnswer1() {
    return checkBoxAnswer1;
  }

  public Boolean checkBoxAnswer2() {
    return checkBoxAnswer2;
  }

  public Boolean checkBoxAnswer3() {
    return checkBoxAnswer3;
  }

  public Boolean checkBoxAnswer4() {
    return checkBoxAnswer4;
  }

  public Boolean checkBoxAnswer5() {
    return checkBoxAnswer5;
  }

  public Boolean checkBoxAnswer6() {
    return checkBoxAnswer6;
  }

  /**
   * A true answer stays true and a false one stays false; the condition unboxes the field, so it
   * must be non-null. The other five answer methods follow the same pattern.
   */
  private void resetCheckBoxAnswer1() {
    this.checkBoxAnswer1 = checkBoxAnswer1 ? true : checkBoxAnswer1;
  }

  private void resetCheckBoxAnswer2() {
    this.checkBoxAnswer2 = checkBoxAnswer2 ? true : checkBoxAnswer2;
  }

  private void resetCheckBoxAnswer3() {
    this.checkBoxAnswer3 = checkBoxAnswer3 ? true : checkBoxAnswer3;
  }

  private void resetCheckBoxAnswer4() {
    this.checkBoxAnswer4 = checkBoxAnswer4 ? true : checkBoxAnswer4;
  }

  private void resetCheckBoxAnswer5() {
    this.checkBoxAnswer5 = checkBoxAnswer5 ? true : checkBoxAnswer5;
  }

  private void resetCheckBoxAnswer6() {
    this.checkBoxAnswer6 = checkBoxAnswer6 ? true : checkBoxAnswer6;
  }

  /**
   * Returns the number of positive answers.
   */
  public int sumPositivAnswert() {
    // Counts the true answers, giving 0 to 6; for example answers 1, 3 and 4 checked give 3. Each
    // test unboxes a Boolean, so every answer must be non-null.
    int value = 0;
    if (checkBoxAnswer1) {
      value++;
    }
    if (checkBoxAnswer2) {
      value++;
    }
    if (checkBoxAnswer3) {
      value++;
    }
    if (checkBoxAnswer4) {
      value++;
    }
    if (checkBoxAnswer5) {
      value++;
    }
    if (checkBoxAnswer6) {
      value++;
    }
    return value;
  }

  @Override
  @SuppressWarnings("boxing")
  protected ContentValues getContentValues() {
    // resetModel changes the fields themselves, so after this call the in-memory entry also shows
    // the forced symptom and sport values, not only the stored row.
    resetModel();

    // keys and values are parallel arrays of 30 entries each, matched by position; a new column
    // must be inserted at the same index in both, or every later value lands in the wrong column.
    String[] keys = {COLUMN_ID, COLUMN_ASTHMA_INCIDENT_YES, COLUMN_ASTHMA_INCIDENT_NO,
        COLUMN_BEST_VALUE, COLUMN_CREATION_DATE, COLUMN_MEDICATION_PLAN_YES,
        COLUMN_MEDICATION_PLAN_NO, COLUMN_MEDICATION_ON_DEMAND_YES,
        COLUMN_MEDICATION_ON_DEMAND_NO, COLUMN_NOTES, COLUMN_PEAK_FLOW, COLUMN_WORKDAY_YES,
        COLUMN_WORKDAY_NO, COLUMN_SELECTED_TRIGGER, COLUMN_SPORT_PLAN_NO,
        COLUMN_SPORT_PLAN_AS_SCHEDULED, COLUMN_SPORT_PLAN_MORE, COLUMN_SYMPTOMS_NO,
        COLUMN_SYMPTOMS_LITTLE, COLUMN_SYMPTOMS_HEAVY, COLUMN_ADDRESS, COLUMN_LATITUDE,
        COLUMN_LONGITUDE, COLUMN_SELFTEST, COLUMN_ANSWER1, COLUMN_ANSWER2, COLUMN_ANSWER3,
        COLUMN_ANSWER4, COLUMN_ANSWER5, COLUMN_ANSWER6};

    // The creation date is written as a PATTERN_TIMESTAMP string and the flags as Boolean objects;
    // id is null for an entry that has none yet.
    Object[] values = {id, asthmaIncidentYes, asthmaIncidentNo, bestValue,
        de.quavador.java.util.Calendar.format(creationDate, Entity.PATTERN_TIMESTAMP),
        medicationPlanYes, medicationPlanNo, medicationPlanOnDemandYes, medicationPlanOnDemandNo,
        notes, peakFlow, workdayYes, workdayNo, selectedTrigger, sportPlanNo,
        sportPlanAsScheduled, sportPlanMore, symptomsNo, symptomsLittle, symptomsHeavy, address,
        latitude, longitude, selftest, checkBoxAnswer1, checkBoxAnswer2, checkBoxAnswer3,
        checkBoxAnswer4, checkBoxAnswer5, checkBoxAnswer6};

    return de.quavador.android.content.ContentValues.getInstance(keys, values);
  }

  @Override
  protected Uri getContentProvider() {
    return EntryContentProvider.CONTENT_URI;
  }

  /**
   * Looks up key and converts the value by type; an absent key and a key mapped to null both give
   * null, so callers cannot tell the two apart.
   */
  private Object getValue(HashMap<Integer, Object> values, int type, int key) {
    Object value = null;
    if (values.get(key) != null) {

      switch (type) {
        case TYPE_INTEGER:
          // The value must be a String, for example "420", which the project's Integer helper
          // converts; any other type throws ClassCastException.
          value = de.quavador.java.lang.Integer.valueOf((String) values.get(key));
          break;
        case TYPE_BOOLEAN:
          // Booleans and strings are returned uncast; the caller's cast checks the type.
          value = values.get(key);
          break;
        case TYPE_STRING:
          value = values.get(key);
          break;
        case TYPE_DOUBLE:
          value = de.quavador.java.lang.Double.valueOf((String) values.get(key));
          break;
        // An unknown type selector also yields null, which callers treat like a missing key.
        default:
          break;
      }

    }

    return value;
  }

  /**
   * Updates only the fields whose key maps to a non-null value, so a partial map leaves the rest
   * unchanged. creationDate changes only when both the date and the time field are given (the self
   * test form has neither). selftest, trend and the peak flow maximum fields are never touched here.
   */
  @Override
  protected void refresh(HashMap<Integer, Object> values) {
    // Unlike the other fields, id is assigned even when editTextId is absent, which leaves it
    // null, so an id survives a refresh only when the map carries it.
    this.id = (Integer) getValue(values, TYPE_INTEGER, R.id.editTextId);

    // Each radio value replaces its field only when present; a map holding only
    // radioButtonEntryAsthmaIncidentYes as true changes asthmaIncidentYes and leaves
    // asthmaIncidentNo as it was.
    Object asthmaIncidentYesValue =
        getValue(values, TYPE_BOOLEAN, R.id.radioButtonEntryAsthmaIncidentYes);
    if (asthmaIncidentYesValue != null) {
      this.asthmaIncidentYes = (Boolean) asthmaIncidentYesValue;
    }

    Object asthmaIncidentNoValue =
        getValue(values, TYPE_BOOLEAN, R.id.radioButtonEntryAsthmaIncidentNo);
    if (asthmaIncidentNoValue != null) {
      this.asthmaIncidentNo = (Boolean) asthmaIncidentNoValue;
    }

    Object bestValueValue = getValue(values, TYPE_INTEGER, R.id.editTextBestValue);
    if (bestValueValue != null) {
      this.bestValue = (Integer) bestValueValue;
    }

    // Both strings are needed because the Calendar is built from the date and the time together;
    // with only one present the old creation date stays.
    Object whenDateValue = getValue(values, TYPE_STRING, R.id.editTextEntryWhenDate);
    Object whenTimeValue = getValue(values, TYPE_STRING, R.id.editTextEntryWhenTime);
    if (whenDateValue != null && whenTimeValue != null) {
      this.creationDate = de.quavador.java.util.Calendar.getInstance((String) whenDateValue,
          Entity.PATTERN_DATE_HUMAN_READABLE, (String) whenTimeValue, Entity.PATTERN_TIME);
    }

    Object medicationPlanYesValue =
        getValue(values, TYPE_BOOLEAN, R.id.radioButtonEntryMedicationPlanYes);
    if (medicationPlanYesValue != null) {
      this.medicationPlanYes = (Boolean) medicationPlanYesValue;
    }

    Object medicationPlanNoValue =
        getValue(values, TYPE_BOOLEAN, R.id.radioButtonEntryMedicationPlanNo);
    if (medicationPlanNoValue != null) {
      this.medicationPlanNo = (Boolean) medicationPlanNoValue;
    }

    Object medicationPlanOnDemandYesValue =
        getValue(values, TYPE_BOOLEAN, R.id.radioButtonEntryMedicationOnDemandYes);
    if (medicationPlanOnDemandYesValue != null) {
      this.medicationPlanOnDemandYes = (Boolean) medicationPlanOnDemandYesValue;
    }

    Object medicationPlanOnDemandNoValue =
        getValue(values, TYPE_BOOLEAN, R.id.radioButtonEntryMedicationOnDemandNo);
    if (medicationPlanOnDemandNoValue != null) {
      this.medicationPlanOnDemandNo = (Boolean) medicationPlanOnDemandNoValue;
    }

    Object notesValue = getValue(values, TYPE_STRING, R.id.editTextEntryNotes);
    if (notesValue != null) {
      this.notes = (String) notesValue;
    }

    // Reads seekBarPeakFlow directly instead of through getValue, so the helper receives the raw
    // value, null included, and only a non-null result replaces peakFlow.
    Integer peakFlowValue = de.quavador.java.lang.Integer
        .valueOf((String) values.get(R.id.seekBarPeakFlow));
    if (peakFlowValue != null) {
      this.peakFlow = peakFlowValue;
    }

    Object workdayYesValue = getValue(values, TYPE_BOOLEAN, R.id.radioButtonEntryWorkdayYes);
    if (workdayYesValue != null) {
      this.workdayYes = (Boolean) workdayYesValue;
    }

    Object workdayNoValue = getValue(values, TYPE_BOOLEAN, R.id.radioButtonEntryWorkdayNo);
    if (workdayNoValue != null) {
      this.workdayNo = (Boolean) workdayNoValue;
    }

    Object selectedTriggerValue = getValue(values, TYPE_STRING, R.id.buttonEntryTrigger);
    if (selectedTriggerValue != null) {
      this.selectedTrigger = (String) selectedTriggerValue;
    }

    Object sportPlanNoValue = getValue(values, TYPE_BOOLEAN, R.id.radioButtonEntrySportPlanNo);
    if (sportPlanNoValue != null) {
      this.sportPlanNo = (Boolean) sportPlanNoValue;
    }

    Object sportPlanAsScheduledValue =
        getValue(values, TYPE_BOOLEAN, R.id.radioButtonEntrySportPlanAsScheduled);
    if (sportPlanAsScheduledValue != null) {
      this.sportPlanAsScheduled = (Boolean) sportPlanAsScheduledValue;
    }

    Object sportPlanMoreValue = getValue(values, TYPE_BOOLEAN, R.id.radioButtonEntrySportPlanMore);
    if (sportPlanMoreValue != null) {
      this.sportPlanMore = (Boolean) sportPlanMoreValue;
    }

    Object symptomsNoValue = getValue(values, TYPE_BOOLEAN, R.id.radioButtonEntrySymptomsNo);
    if (symptomsNoValue != null) {
      this.symptomsNo = (Boolean) symptomsNoValue;
    }

    Object symptomsLittleValue = getValue(values, TYPE_BOOLEAN, R.id.radioButtonEntrySymptomsLittle);
    if (symptomsLittleValue != null) {
      this.symptomsLittle = (Boolean) symptomsLittleValue;
    }

    Object symptomsHeavyValue = getValue(values, TYPE_BOOLEAN, R.id.radioButtonEntrySymptomsHeavy);
    if (symptomsHeavyValue != null) {
      this.symptomsHeavy = (Boolean) symptomsHeavyValue;
    }

    Object addressValue = getValue(values, TYPE_STRING, R.id.editTextEntryWhere);
    if (addressValue != null) {
      this.address = (String) addressValue;
    }

    // Latitude and longitude pass through TYPE_DOUBLE, so they must be Strings in the map, not
    // Double objects.
    Object latitudeValue = getValue(values, TYPE_DOUBLE, R.id.editTextLatitude);
    if (latitudeValue != null) {
      this.latitude = (Double) latitudeValue;
    }

    Object longitudeValue = getValue(values, TYPE_DOUBLE, R.id.editTextLongitude);
    if (longitudeValue != null) {
      this.longitude = (Double) longitudeValue;
    }

    // Self-test answers are merged the same way, so a diary form map without checkbox keys leaves
    // the answers untouched.
    Object checkBoxAnswer1Value = getValue(values, TYPE_BOOLEAN, R.id.checkBoxAnswer1);
    if (checkBoxAnswer1Value != null) {
      this.checkBoxAnswer1 = (Boolean) checkBoxAnswer1Value;
    }

    Object checkBoxAnswer2Value = getValue(values, TYPE_BOOLEAN, R.id.checkBoxAnswer2);
    if (checkBoxAnswer2Value != null) {
      this.checkBoxAnswer2 = (Boolean) checkBoxAnswer2Value;
    }

    Object checkBoxAnswer3Value = getValue(values, TYPE_BOOLEAN, R.id.checkBoxAnswer3);
    if (checkBoxAnswer3Value != null) {
      this.checkBoxAnswer3 = (Boolean) checkBoxAnswer3Value;
    }

    Object checkBoxAnswer4Value = getValue(values, TYPE_BOOLEAN, R.id.checkBoxAnswer4);
    if (checkBoxAnswer4Value != null) {
      this.checkBoxAnswer4 = (Boolean) checkBoxAnswer4Value;
    }

    Object checkBoxAnswer5Value = getValue(values, TYPE_BOOLEAN, R.id.checkBoxAnswer5);
    if (checkBoxAnswer5Value != null) {
      this.checkBoxAnswer5 = (Boolean) checkBoxAnswer5Value;
    }

    Object checkBoxAnswer6Value = getValue(values, TYPE_BOOLEAN, R.id.checkBoxAnswer6);
    if (checkBoxAnswer6Value != null) {
      this.checkBoxAnswer6 = (Boolean) checkBoxAnswer6Value;
    }

  }

  @Override
  protected void setId(Integer id) {
    this.id = id;
  }

  /**
   * Adjusts the choices that depend on other fields before saving; it runs only from
   * getContentValues, and the branch follows selftest.
   */
  private void resetModel() {
    if (selftest) {
      resetCheckBoxAnswer1();
      resetCheckBoxAnswer2();
      resetCheckBoxAnswer3();
      resetCheckBoxAnswer4();
      resetCheckBoxAnswer5();
      resetCheckBoxAnswer6();
    } else {
      // Ordering within this block does not matter because every reset depends only on
      // asthmaIncidentYes, which none of them changes.
      resetRadioButtonSymptomsNo();
      resetRadioButtonSymptomsLittle();
      resetRadioButtonSymptomsHeavy();

      resetRadioButtonSportPlanNo();
      resetRadioButtonSportPlanAsScheduled();
      resetRadioButtonSportPlanMore();
    }
  }

  /**
   * With asthmaIncidentYes true, the sport choice becomes As Scheduled; for example a stored More
   * turns into sportPlanMore false and sportPlanAsScheduled true. With it false the value is
   * unchanged.
   */
  private void resetRadioButtonSportPlanAsScheduled() {
    this.sportPlanAsScheduled = asthmaIncidentYes ? true : sportPlanAsScheduled;
  }

  private void resetRadioButtonSportPlanMore() {
    this.sportPlanMore = asthmaIncidentYes ? false : sportPlanMore;
  }

  private void resetRadioButtonSportPlanNo() {
    this.sportPlanNo = asthmaIncidentYes ? false : sportPlanNo;
  }

  /**
   * With asthmaIncidentYes true, the symptom choice becomes No, so symptomsHeavy true is saved as
   * symptomsNo true, symptomsLittle false and symptomsHeavy false.
   */
  private void resetRadioButtonSymptomsHeavy() {
    this.symptomsHeavy = asthmaIncidentYes ? false : symptomsHeavy;
  }

  private void resetRadioButtonSymptomsLittle() {
    this.symptomsLittle = asthmaIncidentYes ? false : symptomsLittle;
  }

  private void resetRadioButtonSymptomsNo() {
    this.symptomsNo = asthmaIncidentYes ? true : symptomsNo;
  }

}
