/*
 * Fills the drug edit dialog and the drug list rows from a DrugEntity. The public setDialog and
 * resetDialog both go through the private setDialog. That method writes the id through
 * Dialog.setDialog, selects the drug kind spinner and fills the text fields. It then checks the
 * two radio groups and shows or hides the schema inputs according to which buttons end up checked.
 * setListViewItem formats one row: icon and package label by drug kind, name with dosage, the
 * schema summary and, for longtime medication, the days left and a status icon.
 */
package de.quavador.asthmalavista.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import de.quavador.android.content.res.Resources;
import de.quavador.android.persistence.Entity;
import de.quavador.android.widget.EditText;
import de.quavador.asthmalavista.R;
import de.quavador.asthmalavista.model.DrugEntity;

public class Drug extends Dialog {
  /**
   * Positions in the R.array.drugType string array; the kind text stored on an entity is compared
   * with the entry that getDrugType returns for one of these.
   */
  private static final int DRUG_TYPE_INDEX_INHALER = 0;
  private static final int DRUG_TYPE_INDEX_OTHER = 1;
  
  /**
   * Looks the label up in the drugType resource array on each call; the index must lie within the
   * array, or the array access throws.
   */
  private static String getDrugType(final Context context, final int index) {
    return Resources.getStringArray(context, R.array.drugType)[index];
  }

  public static void setDialog(final View view, final Entity entity) {
    // A null entity leaves the dialog unchanged; any other Entity must be a DrugEntity, or the
    // cast throws ClassCastException.
    if (entity != null) {
      DrugEntity drugEntity = (DrugEntity) entity;
      setDialog(view,
        drugEntity.getKindOfmedication(),
          drugEntity.getId(),
          drugEntity.getName(),
          drugEntity.getDosage(),
          drugEntity.getPackageSizeHuebe(),
          drugEntity.getMedicationSchemaMorning(),
          drugEntity.getMedicationSchemaNoon(),
          drugEntity.getMedicationSchemaEvening(),
          drugEntity.getMedicationSchemaWeekly(),
          drugEntity.getRadioButtonMedicationSchemaWeekly(),
          drugEntity.getRadioButtonMedicationSchemaDaily(),
          drugEntity.getRadioButtonMedicationTypeLongtime(),
          drugEntity.getRadioButtonMedicationTypeNeeded());
    }
  }

  /**
   * Clears the dialog for a new entry: the kind is the first array entry, id, texts and numbers
   * are null, and the flags read weekly false, daily true, longtime true, needed false.
   */
  public static void resetDialog(final View view) {
    setDialog(view,
      getDrugType(view.getContext(), DRUG_TYPE_INDEX_INHALER),
      null, null, null, null, null, null, null, null,
      false, true, true, false);
  }

  public static void setListViewItem(final View view, final Entity entity) {
    DrugEntity drugEntity = (DrugEntity) entity;
    
    ImageView imageViewDrug =
      (ImageView) view.findViewById(R.id.imageViewDrug);
    
    TextView textViewLabelDrugPackageSize =
      (TextView) view.findViewById(R.id.textViewLabelDrugPackageSize);
    
    // set placeholder for drug image and appropriate label
    // resource dependend on drug type
    if(drugEntity.getKindOfmedication() != null &&
       drugEntity.getKindOfmedication().equals(
         getDrugType(view.getContext(), DRUG_TYPE_INDEX_INHALER))){
      // Taken when the kind equals the index 0 entry; index 1 takes the next branch, and a null or
      // any other kind leaves the icon and label as they were.
      imageViewDrug.setImageResource(R.drawable.cell_inhalator_unselected);
      textViewLabelDrugPackageSize.setText(R.string.labelDrugHuebe);
    }else if(drugEntity.getKindOfmedication() != null &&
       drugEntity.getKindOfmedication().equals(
         getDrugType(view.getContext(), DRUG_TYPE_INDEX_OTHER))) {
      imageViewDrug.setImageResource(R.drawable.cell_pille_unselected);
      textViewLabelDrugPackageSize.setText(R.string.labelDrugPackageSize);
    }
    
    // set content of TextView drug brand
    TextView textViewDrugName =
      (TextView) view.findViewById(R.id.textViewDrugName);
    // Shows the name with the dosage in brackets, for example name "Spray" and dosage "100" give
    // "Spray (100)".
    textViewDrugName.setText(drugEntity.getName() +
      " (" + drugEntity.getDosage() + ")");
        
    // set content of drug package size
    TextView textViewDrugPackageSize =
      (TextView) view.findViewById(R.id.textViewDrugPackageSize);
    // A null package size is shown as "0".
    textViewDrugPackageSize.setText(
        (drugEntity.getPackageSizeHuebe() != null) ?
          drugEntity.getPackageSizeHuebe().toString() : "0");
    
    TextView textViewDrugSchema =
      (TextView) view.findViewById(R.id.textViewDrugSchema);
    TextView textViewLabelDrugSchema =
      (TextView) view.findViewById(R.id.textViewLabelDrugSchema);
    
    // set medication schema or type of application
    if(drugEntity.getRadioButtonMedicationTypeNeeded()) {
      // The if-needed flag is tested first, so it wins over longtime; if neither flag is set, both
      // schema views keep their previous text.
      textViewDrugSchema.setText(R.string.labelMedikationSchemaIfNeeded);
      textViewLabelDrugSchema.setText(R.string.labelMedikationSchemaTypeOfApplication);
    } else if(drugEntity.getRadioButtonMedicationTypeLongtime()) {
      if(drugEntity.getRadioButtonMedicationSchemaDaily()) {
        // A daily schema reads morning - noon - evening with null counts shown as 0, for example
        // 2, null, 1 gives "2 - 0 - 1".
        String morningString = (drugEntity.getMedicationSchemaMorning() != null) ?
          drugEntity.getMedicationSchemaMorning().toString() : "0";
        String noonString = (drugEntity.getMedicationSchemaNoon() != null) ?
          drugEntity.getMedicationSchemaNoon().toString() : "0";
        String eveningString = (drugEntity.getMedicationSchemaEvening() != null) ?
          drugEntity.getMedicationSchemaEvening().toString() : "0";
        textViewDrugSchema.setText(
          morningString + " - " +
          noonString + " - " +
          eveningString);
        textViewLabelDrugSchema.setText(R.string.labelMedicationSchemaDaily);
      } else if(drugEntity.getRadioButtonMedicationSchemaWeekly()) {
        // Weekly count with " mal" appended: 3 gives "3 mal", and a null count gives "0 mal".
        textViewDrugSchema.setText(
          ((drugEntity.getMedicationSchemaWeekly() != null) ?
            drugEntity.getMedicationSchemaWeekly().toString() : "0") + " mal");
        textViewLabelDrugSchema.setText(R.string.labelMedicationSchemaWeekly);
      }
    }
    
    TextView textViewPackageStatus =
      (TextView) view.findViewById(R.id.textViewPackageStatus);
    ImageView imageViewPackageStatus =
      (ImageView) view.findViewById(R.id.imageViewPackageStatus);
    // set status icon and number of days left
    if(drugEntity.getRadioButtonMedicationTypeLongtime()) {
      // The days text is written only for a non-null count of zero or more; a negative or null
      // count leaves the previous text in place.
      if(drugEntity.daysLeftForMedication() != null &&
         drugEntity.daysLeftForMedication() > -1){
        // set day or days
        String dayOrDays = " Tage";
        // Singular only for exactly one: 1 gives "1 Tag", while 0 or 5 give "0 Tage" and "5 Tage".
        if(drugEntity.daysLeftForMedication() == 1) {
          dayOrDays = " Tag";
        }
        
        String daysLeftForMedicationString = null;
        if(drugEntity.daysLeftForMedication() != null) {
          daysLeftForMedicationString = drugEntity.daysLeftForMedication().toString();
        }
        
        if(daysLeftForMedicationString != null) {
          textViewPackageStatus.setText(daysLeftForMedicationString + dayOrDays);
        }
      }
      // The icon is set only for a resource id that is neither null nor -1; otherwise the image
      // view keeps whatever it showed before.
      if(drugEntity.resourceIdForCurrentMedicationState() != null &&
         drugEntity.resourceIdForCurrentMedicationState() != -1){
    	  imageViewPackageStatus.setImageResource(drugEntity.resourceIdForCurrentMedicationState());
    	}
    } else {
      // Rows that are not longtime hide both status views with INVISIBLE, so they still keep their
      // space in the row layout.
      textViewPackageStatus.setVisibility(View.INVISIBLE);
      imageViewPackageStatus.setVisibility(View.INVISIBLE);
    }
  }

  /**
   * Shared by setDialog and resetDialog; each argument lands in one widget, and the two radio
   * groups decide afterwards which inputs are visible.
   */
  private static void setDialog(
      final View view,
      final String kindOfmedication,
      final Integer id, final String name,
      final String dosage, final Integer packageSizeHuebe,
      final Integer medicationSchemaMorning,
      final Integer medicationSchemaNoon,
      final Integer medicationSchemaEvening,
      final Integer medicationSchemaWeekly,
      final Boolean isRadioButtonMedicationSchemaWeeklyChecked,
      final Boolean isRadioButtonMedicationSchemaDailyChecked,
      final Boolean isRadioButtonMedicationTypeLongtimeChecked,
      final Boolean isRadioButtonMedicationTypeNeededChecked) {
    // Writes the id, null on a reset, into the shared id field that Dialog.isInsert reads later.
    Dialog.setDialog(view, id);
    
    final Spinner spinnerDrugKindOf = (Spinner) view.findViewById(R.id.spinnerDrugKindOf);
    // Selects the kind spinner by the position of kindOfmedication within the drugType array.
    de.quavador.android.widget.Spinner.setSelection(spinnerDrugKindOf,
      Resources.indexOf(view.getContext(), R.array.drugType, kindOfmedication));
    
    final EditText editTextDrugName = new EditText(view.findViewById(R.id.editTextDrugName));
    editTextDrugName.setText(name);
    
    final EditText editTextDrugDosage = new EditText(view.findViewById(R.id.editTextDrugDosage));
    editTextDrugDosage.setText(dosage);
    
    final EditText editTextDrugPackageSize = new EditText(view.findViewById(R.id.editTextDrugPackageSize));
    editTextDrugPackageSize.setText(packageSizeHuebe);
    
    TextView textViewLabelDrugPackageSize =
      (TextView) view.findViewById(R.id.textViewLabelDrugPackageSize);
    // kindOfmedication must not be null here, since equals is called on it; any kind other than
    // the index 0 entry gets the package size label.
    if(kindOfmedication.equals(getDrugType(view.getContext(), DRUG_TYPE_INDEX_INHALER))) {
      textViewLabelDrugPackageSize.setText(R.string.labelDrugHuebe);
    } else {
      textViewLabelDrugPackageSize.setText(R.string.labelDrugPackageSize);
    }
    
    // set visibility of layout for medication schema container  
    final LinearLayout medicationSchema =
      (LinearLayout) view.findViewById(R.id.linearLayoutMedicationSchema);
    
    final RadioGroup radioGroupMedikationType =
      (RadioGroup) view.findViewById(R.id.radioGroupMedikationType);
    
    // set selected radio button
    de.quavador.android.widget.RadioGroup.check(
      radioGroupMedikationType,
      R.id.radioButtonMedicationTypeNeeded,
      isRadioButtonMedicationTypeNeededChecked,
      R.id.radioButtonMedicationTypeLongtime);
    
    // set default state of medication schema dependent of
    // selected medication type (if needed or longtime)
    if(radioGroupMedikationType.getCheckedRadioButtonId() ==
      R.id.radioButtonMedicationTypeNeeded) {
      // Visibility follows the button read back from the group, not the flags, so it matches
      // whatever check finally selected; INVISIBLE keeps the container's space while hidden.
      medicationSchema.setVisibility(View.INVISIBLE);
    } else {
      medicationSchema.setVisibility(View.VISIBLE);
    }
    
    // set editable views for medication schema dependent
    // of selected radio button (daily, weekly)
    final TableLayout tableLayoutMedicationSchemaDailyInput =
      (TableLayout) view.findViewById(R.id.tableLayoutMedicationSchemaDailyInput);
    final TableLayout tableLayoutMedicationSchemaWeeklyInput =
      (TableLayout) view.findViewById(R.id.tableLayoutMedicationSchemaWeeklyInput);
    
    final RadioGroup radioGroupMedicationSchema =
      (RadioGroup) view.findViewById(R.id.radioGroupMedicationSchema);
    
    // set selected radio button
    de.quavador.android.widget.RadioGroup.check(
      radioGroupMedicationSchema,
      R.id.radioButtonMedicationSchemaDaily,
      isRadioButtonMedicationSchemaDailyChecked,
      R.id.radioButtonMedicationSchemaWeekly);

    // set default state of daily and weekly medication schema input dependent
    // of selected radio button (daily, weekly)
    if(radioGroupMedicationSchema.getCheckedRadioButtonId() ==
      R.id.radioButtonMedicationSchemaDaily) {
      // Daily input is shown and the weekly input is removed with GONE, so it takes no room.
      tableLayoutMedicationSchemaDailyInput.setVisibility(View.VISIBLE);
      tableLayoutMedicationSchemaWeeklyInput.setVisibility(View.GONE);
      
      // set values of spinners for daily medication schema
      de.quavador.android.widget.Spinner.setSelection(
        (Spinner) view.findViewById(R.id.spinnerMedicationSchemaMorning),
          medicationSchemaMorning);
      de.quavador.android.widget.Spinner.setSelection(
        (Spinner) view.findViewById(R.id.spinnerMedicationSchemaNoon),
          medicationSchemaNoon);
      de.quavador.android.widget.Spinner.setSelection(
        (Spinner) view.findViewById(R.id.spinnerMedicationSchemaEvening),
          medicationSchemaEvening);
      
      // The hidden weekly spinner is put back to position 0 so it holds no earlier selection.
      de.quavador.android.widget.Spinner.setSelection(
        (Spinner) view.findViewById(R.id.spinnerMedicationSchemaWeekly),0);
    } else {
      // Mirror of the daily branch: the weekly input is shown, the daily spinners go back to
      // position 0, and only the weekly spinner gets the passed value.
      tableLayoutMedicationSchemaDailyInput.setVisibility(View.GONE);
      tableLayoutMedicationSchemaWeeklyInput.setVisibility(View.VISIBLE);
      
      // reset values of spinners for daily medication schema
      de.quavador.android.widget.Spinner.setSelection(
        (Spinner) view.findViewById(R.id.spinnerMedicationSchemaMorning), 0);
      de.quavador.android.widget.Spinner.setSelection(
        (Spinner) view.findViewById(R.id.spinnerMedicationSchemaNoon), 0);
      de.quavador.android.widget.Spinner.setSelection(
        (Spinner) view.findViewById(R.id.spinnerMedicationSchemaEvening), 0);
      
      // set value of spinners for weekly medication schema
      de.quavador.android.widget.Spinner.setSelection(
        (Spinner) view.findViewById(R.id.spinnerMedicationSchemaWeekly),
          medicationSchemaWeekly);
    }
  }
}
