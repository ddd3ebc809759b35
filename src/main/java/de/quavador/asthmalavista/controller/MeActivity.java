/*
 * Drives a tab that holds a profile form and three editable lists of allergies, drugs and sports,
 * and switches between them through the body field. resetUI rebuilds the header and content for
 * the current body. getDialogId maps body to a layout id, which also serves as the dialog id and
 * as the switch key in onPrepareDialog, onDismiss, add, save and setDialog. Leaving the profile
 * for a list saves the profile first, and a dialog's positive button collects its child views'
 * values and inserts or updates them through add. onPause saves the profile and onResume always
 * returns to it.
 */
package de.quavador.asthmalavista.controller;

import android.content.DialogInterface;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import de.quavador.android.app.Activity;
import de.quavador.android.persistence.Entity;
import de.quavador.android.view.ViewGroup;
import de.quavador.android.widget.Adapter;
import de.quavador.asthmalavista.R;
import de.quavador.asthmalavista.model.AllergyEntities;
import de.quavador.asthmalavista.model.AllergyEntity;
import de.quavador.asthmalavista.model.DrugEntities;
import de.quavador.asthmalavista.model.DrugEntity;
import de.quavador.asthmalavista.model.EntryEntities;
import de.quavador.asthmalavista.model.EntryEntity;
import de.quavador.asthmalavista.model.ProfileEntity;
import de.quavador.asthmalavista.model.SportEntities;
import de.quavador.asthmalavista.model.SportEntity;
import de.quavador.asthmalavista.view.Allergy;
import de.quavador.asthmalavista.view.Dialog;
import de.quavador.asthmalavista.view.Drug;
import de.quavador.asthmalavista.view.List;
import de.quavador.asthmalavista.view.Profile;
import de.quavador.asthmalavista.view.Sport;

import java.util.ArrayList;
import java.util.HashMap;

public class MeActivity extends Activity {

	private static final String TAG = MeActivity.class.getSimpleName();
		
	private RelativeLayout header = null;
	private RelativeLayout content = null;
	private RelativeLayout layoutHeader = null;
	private RelativeLayout layoutFooter = null;
	private TextView textViewHeader = null;
	private Button buttonLeft = null;
	private Button buttonRight = null;
	private Button buttonAllergies = null;
	private Button buttonMedications = null;
	private Button buttonSports = null;
	
	/**
	 * The profile being edited. It is reloaded from the content resolver each time the profile
	 * screen is rebuilt.
	 */
	private ProfileEntity profile = null;
	
	// 3 = profile, 4 = allergies, 5 = drugs, 6 = sports
	private int body = 1;
	/**
	 * These collections back the list adapters and are written to by add. They are created once in
	 * onCreate and reused across screen switches.
	 */
	private AllergyEntities allergies = null;
	private DrugEntities drugs = null;
	private SportEntities sports = null;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The frame supplies the header and content containers. Later screens replace only the
		// content child, so the header views found below stay valid.
		setContentView(R.layout.frame_tab_content);
		header = (RelativeLayout) findViewById(R.id.header);
		content = (RelativeLayout) findViewById(R.id.content);
		
		// add header and content layout
		ViewGroup.addView(this, R.layout.tab_header_me, header);
		ViewGroup.addView(this, R.layout.contentprofile, content);
		
		// get header and footer layout
		layoutHeader = (RelativeLayout) findViewById(R.id.layoutHeader);
		layoutFooter = (RelativeLayout) findViewById(R.id.layoutFooter);
		
		// set textViewHeader in header
		textViewHeader = (TextView) layoutHeader.findViewById(R.id.textViewHeader);
		textViewHeader.setText(R.string.textViewHeaderMe);
		
		// set buttonLeft in header
		buttonLeft = (Button) layoutHeader.findViewById(R.id.buttonLeft);
		// Both header buttons start hidden, and initActivity shows them only for the list screens.
		buttonLeft.setVisibility(View.INVISIBLE);
		
		// set buttonRight in header
		buttonRight = (Button) layoutHeader.findViewById(R.id.buttonRight);
		buttonRight.setVisibility(View.INVISIBLE);
		
		// init data
		profile = new ProfileEntity(getApplication().getContentResolver());
		sports = new SportEntities(getApplicationContext());
		drugs = new DrugEntities(getApplicationContext());
		allergies = new AllergyEntities(getApplicationContext());
		
			
		// add content view
		resetUI();	
	}
	
	/**
	 * Every branch assigns a layout id, including default. So any body outside the three list
	 * cases maps to contentprofile, and the result is never null.
	 */
	private Integer getDialogId() {
		Integer dialogId = null;
		switch(body) {
		   case BODY_DIALOG_ALLERGY: // allergies
			   dialogId = R.layout.dialogallergy;
			   break;
		   case BODY_DIALOG_DRUG: // drugs
			   dialogId = R.layout.dialogdrugother;
			   break;  
		   case BODY_DIALOG_SPORT: // sports
			   dialogId = R.layout.dialogsport;
			   break; 
		   case BODY_DIALOG_PROFILE: // profile
			   dialogId = R.layout.contentprofile;
			   break;
		   default:
			   dialogId = R.layout.contentprofile;
			   break;
		}
		return dialogId;
	}
	
	// ========================================
	// === Body of Activity
	// ========================================
	@Override
	public void resetUI() {
		// Each list case builds a fresh adapter over the shared collection and shows both header
		// buttons. Any body value outside these four cases leaves the screen as it is.
		switch(body) {
		   case BODY_DIALOG_ALLERGY: // allergies
			   this.refreshList(R.string.textViewHeaderAllergies, R.string.buttonBack, View.VISIBLE, View.VISIBLE,
			               R.layout.content_list, new AllergyAdapter(this, allergies));
			   break;
		   case BODY_DIALOG_DRUG: // drugs
			   this.refreshList(R.string.textViewHeaderDrugs, R.string.buttonBack, View.VISIBLE, View.VISIBLE,
			                R.layout.content_list, new DrugAdapter(this, drugs));
			   break;  
		   case BODY_DIALOG_SPORT: // sports
			   this.refreshList(R.string.textViewHeaderSports, R.string.buttonBack, View.VISIBLE, View.VISIBLE,
			                R.layout.content_list, new SportAdapter(this, sports));
			   break;
		   case BODY_DIALOG_PROFILE: // profile
			   profile = new ProfileEntity(getApplication().getContentResolver());
		       initActivity(R.string.textViewHeaderMe,	R.string.buttonBack, 
		        		View.INVISIBLE,	View.INVISIBLE, R.layout.contentprofile);
		       // The three buttons must be looked up again after the content is replaced, because
		       // replacing it brings in new views.
		       buttonAllergies = (Button) content.findViewById(R.id.buttonAllergies);
		       buttonMedications = (Button) content.findViewById(R.id.buttonMedications);
		       buttonSports = (Button) content.findViewById(R.id.buttonSports);
		       buttonAllergies.setVisibility(View.VISIBLE);
		       buttonAllergies.setText(R.string.buttonAllergies);
		       buttonMedications.setVisibility(View.VISIBLE);
		       buttonMedications.setText(R.string.buttonMedications);
		       buttonSports.setVisibility(View.VISIBLE);
		       buttonSports.setText(R.string.buttonSports);
			   break;
		   default:
			   break;
		}
	}

	@Override
	protected void onPrepareDialog(int id, android.app.Dialog dialog) {
		// The dialog layout is chosen from the current body, not from id, so body must not change
		// between showDialog and this call. getEntity holds whatever showDialog(Entity) stored, or
		// null after a dismissal.
		View dialogRoot = dialog.findViewById(R.id.dialogRoot);
		Integer dialogId = getDialogId();
        switch(dialogId) {
		case R.layout.dialogallergy:
			Allergy.setDialog(dialogRoot, getEntity());
			break;
		case R.layout.dialogdrugother:
			Drug.setDialog(dialogRoot, getEntity());
			break;
		case R.layout.dialogsport:
			Sport.setDialog(dialogRoot, getEntity());
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		View dialogRoot = ((android.app.Dialog) dialog).findViewById(R.id.dialogRoot);
		Integer dialogId = getDialogId();
		switch(dialogId) {
		case R.layout.dialogallergy:
			Allergy.resetDialog(dialogRoot);
			break;
		case R.layout.dialogdrugother:
			Drug.resetDialog(dialogRoot);
			break;
		case R.layout.dialogsport:
			Sport.resetDialog(dialogRoot);
			break;
		default:
			break;
		}
		// Clearing the entity keeps the next plain showDialog from carrying over the item that was
		// edited last.
		setEntity(null);
	}
	
	private void saveDialog(View v) {
		// Values come from every child of the enclosing dialogRoot, and add then decides between
		// insert and update. The dismiss that follows rebuilds the list, so the change shows.
		View dialogRoot = this.findParentById(v, R.id.dialogRoot);
		// Get values
		ArrayList<View> views = ViewGroup.getChilds((android.view.ViewGroup)dialogRoot);
		HashMap<Integer, Object> values = getValues(views);
		add(values);
		dismissDialog();
		resetUI();
	}

	private void dismissDialog() {
		// Dismisses only the dialog that belongs to the current body, then redraws the content.
		Integer dialogId = getDialogId();
		if(dialogId != null) {					
	        dismissDialog(dialogId);
		}
		resetUI();
	}
		
	private void refreshList(int headerTextId, int buttonLeftText, int buttonLeftVisibility, int buttonRightVisibility,
			                 int resource, Adapter adapter) {
			// The list layout is swapped in before R.id.listView is looked up, so the lookup finds
			// the new list.
			initActivity(headerTextId, buttonLeftText, buttonLeftVisibility, buttonRightVisibility, 
					resource);
			ListView listView = (ListView) findViewById(R.id.listView); 
			initList(adapter, listView);
            List.refreshList(this);
            ViewGroup.getChilds(listView);
		}

	private void initList(Adapter adapter, ListView listView) {
		listView.setClickable(true);
		listView.setAdapter(adapter);
	}
	
	private void save() {
		// Only the profile screen is saved here, by reading every child of content. List items are
		// saved through their dialogs instead.
		Integer dialogId = getDialogId();
		if(dialogId != null) {	
			switch(dialogId) {
			case R.layout.contentprofile:
				// Get values
				ArrayList<View> views = ViewGroup.getChilds(content);
				HashMap<Integer, Object> values = getValues(views);
				add(values);
				break;
			default:
				break;
			}
		}
	}

	private void add(HashMap<Integer, Object> values) {
		// Dialog.isInsert on the collected values chooses between insert and update. Updates work
		// on the entity from getEntity, or on the loaded profile.
		Integer dialogId = getDialogId();
		switch (dialogId) {
		case R.layout.contentprofile:
			// ---------------------------
			// Hat das Profil bereits IDs und Daten? -> update
			// ---------------------------
			if(Dialog.isInsert(values)) {
				// The newly built profile replaces the field, so later updates go to this inserted
				// object.
				profile = new ProfileEntity(values, getContentResolver());
				profile.insert();
			}
			else {
				profile.update(values);
			}
			break;
		case R.layout.dialogallergy:
			// -----------------------
			// Allergy hat bereits Primärschlüssel -> update
			// -----------------------
			if(Dialog.isInsert(values)) {
				allergies.insert(new AllergyEntity(values, getContentResolver()));
			}
			else {
				AllergyEntity entity = (AllergyEntity) getEntity();
				allergies.update(entity, values);
			}
			break;
		case R.layout.dialogdrugother:
			// -----------------------
			// Drug hat bereits Primärschlüssel -> update
			// -----------------------
			if(Dialog.isInsert(values)) {
				DrugEntity drug = new DrugEntity(values, getContentResolver());
				drugs.insert(drug);
				// Reminder creation runs here only on insert, not on update.
				DrugEntity.createUseOfDrugReminders(drug, this);
				DrugEntity.createDrugPackagingSizeReminders(drug, this);
			}
			else {
				DrugEntity drug = (DrugEntity) getEntity();
				drugs.update(drug, values);
			}
			break;
		case R.layout.dialogsport:
			// ---------------------------
			// Sport hat bereits Primärschlüssel -> update
			// ---------------------------
			if(Dialog.isInsert(values)) {
				sports.insert(new SportEntity(values, getContentResolver()));
			}
			else {
				SportEntity entity = (SportEntity) getEntity();
				sports.update(entity, values);
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch(id) {
		// --- dialog buttons ---
		case R.id.buttonPositiv:
		    saveDialog(v);
		    break;
		case R.id.buttonNegative:
		    dismissDialog();
		    break;
		// -----------------------------------
		// case for profile
		// -----------------------------------
		// --- Button: DateOfBirth ---
		case R.id.editTextDateOfBirth:
		   // mYear, mMonth and mDay are taken from the stored birth date before showDialog(DIALOG_DATE_PICKER).
		   // MONTH is zero-based, as is the month DatePicker passes back to onDateSet.
		   mYear = profile.getDateOfBirth().get(java.util.Calendar.YEAR);
		   mMonth = profile.getDateOfBirth().get(java.util.Calendar.MONTH);
		   mDay = profile.getDateOfBirth().get(java.util.Calendar.DAY_OF_MONTH);
		   // date dialog
		   showDialog(DIALOG_DATE_PICKER);
		   break;
		case R.id.buttonDateOfBirth:
			// Does the same preload as the date text field, so both open the picker on the stored
			// birth date.
			mYear = profile.getDateOfBirth().get(java.util.Calendar.YEAR);
			mMonth = profile.getDateOfBirth().get(java.util.Calendar.MONTH);
			mDay = profile.getDateOfBirth().get(java.util.Calendar.DAY_OF_MONTH);
			// date dialog
			showDialog(DIALOG_DATE_PICKER);		
			break;
		// --- Button: Allergies ---
		case R.id.buttonAllergies:
            // Order matters: save chooses its layout from body, so it must run while body still
            // points to the profile, before the switch to a list.
            save();
		   body = BODY_DIALOG_ALLERGY;
		   resetUI();
		   break;
			// --- Button: Medications
		case R.id.buttonMedications:
            save();
		   body = BODY_DIALOG_DRUG;
		   resetUI();
		   break;
			// --- Button: Sports ---
		case R.id.buttonSports:
            save();
		   body = BODY_DIALOG_SPORT;
		   resetUI();
		   break;
		case R.id.buttonLeft:
		   backPressed();
		   break;
		case R.id.buttonRight:
		   // buttonRight and buttonAdd both open the current list's dialog without setting an
		   // entity.
		   showDialog();
		   break;
		case R.id.buttonAdd:
		   showDialog();
		   break;
		default:
	           // Any other clicked view sets body to the profile without redrawing. The change
	           // shows on the next resetUI.
	           body = BODY_DIALOG_PROFILE;
		   break;
		}
	}
	
	@Override
	protected void showDialog() {
		Integer dialogId = getDialogId();
		if(dialogId != null)
		    showDialog(dialogId);
	}

	private void backPressed() {
		// Returning from a list always lands on the profile screen, rebuilt from the stored data.
		body = BODY_DIALOG_PROFILE;
		resetUI();
	}
	
	private void initActivity(int headerTextId, int buttonLeftText, int buttonLeftVisibility, 
			                  int buttonRightVisibility, int layoutId) {
		// The header text, the button visibility and the content layout change together. setDialog
		// then fills the new content when the profile is shown.
		textViewHeader.setText(headerTextId);
		buttonLeft.setVisibility(buttonLeftVisibility);
		buttonLeft.setBackgroundResource(R.drawable.selector_button_back);
		buttonRight.setVisibility(buttonRightVisibility);
		ViewGroup.replaceView(this, layoutId, this.content, 0);
		setDialog();
	}
	
	private void setDialog() {	
		Integer dialogId = getDialogId();
        if(dialogId == null) {
        	return;
        }
		switch(dialogId) {
		case R.layout.contentprofile:
			 // The maximum starts at Integer.MIN_VALUE, so the profile's optimum always wins the
			 // first comparison. Entries with a null peak_flow_max are skipped. For example, an
			 // optimum of 400 and entries peaking at 380 and 450 give 450.
			 int maxPeakFlow = Integer.MIN_VALUE;
			 int optimum = profile.getOptimumValue();
			 maxPeakFlow = Math.max(optimum, maxPeakFlow);
			 EntryEntities entries = EntryEntities.getInstance(this, null, null);
			 for(int i = 0; i < entries.getCount(); ++i) {
				 if(((EntryEntity)entries.get(i)).getPeak_flow_max() != null){
					 maxPeakFlow = Math.max(((EntryEntity)entries.get(i)).getPeak_flow_max(), maxPeakFlow);
				 }
			 }
			// With no entries the computed maximum is not passed on, and the three-argument
			// Profile.setDialog is called with true.
			if(entries.getCount() == 0) {
				Profile.setDialog(content, profile, true);
			}
			else {
			    Profile.setDialog(content, profile, maxPeakFlow, false);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onLocationChanged(Location location) {
		
	}

	@Override
	public void onProviderDisabled(String provider) {
		
	}

	@Override
	public void onProviderEnabled(String provider) {
		
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		View dialogRoot = this.findParentById(buttonView, R.id.dialogRoot);
		// The three views are looked up under the dialog root of the toggled button. Only a
		// checked event changes anything, so the matching uncheck event has no effect.
		LinearLayout medicationSchema = (LinearLayout) dialogRoot.findViewById(R.id.linearLayoutMedicationSchema);
		TableLayout tableLayoutMedicationSchemaDailyInput = (TableLayout) dialogRoot.findViewById(R.id.tableLayoutMedicationSchemaDailyInput);
		TableLayout tableLayoutMedicationSchemaWeeklyInput = (TableLayout) dialogRoot.findViewById(R.id.tableLayoutMedicationSchemaWeeklyInput);
		int radioButtonId = buttonView.getId();
		switch (radioButtonId) {
		case R.id.radioButtonMedicationTypeNeeded:
			if(isChecked) {
			    // As-needed medication hides the schedule with INVISIBLE, which keeps its space.
			    // The daily and weekly inputs swap with GONE.
			    medicationSchema.setVisibility(View.INVISIBLE);
			}
			break;
		case R.id.radioButtonMedicationTypeLongtime:
			if(isChecked) {
			    medicationSchema.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.radioButtonMedicationSchemaDaily:
			if(isChecked) {
				tableLayoutMedicationSchemaDailyInput.setVisibility(View.VISIBLE);
				tableLayoutMedicationSchemaWeeklyInput.setVisibility(View.GONE);
			}
			break;
		case R.id.radioButtonMedicationSchemaWeekly:
			if(isChecked) {
				tableLayoutMedicationSchemaDailyInput.setVisibility(View.GONE);
				tableLayoutMedicationSchemaWeeklyInput.setVisibility(View.VISIBLE);
			}
			break;
		default:
		    break;
		}
	}
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		View dialogRoot = this.findParentById(view, R.id.dialogRoot);
		// Spinner position 0 labels the size field with labelDrugHuebe and position 1 with
		// labelDrugPackageSize. Any other position leaves the label unchanged.
		TextView textViewLabelDrugPackageSize = (TextView) dialogRoot.findViewById(R.id.textViewLabelDrugPackageSize);
		int spinnerId = parent.getId();
		switch (spinnerId) {
		case R.id.spinnerDrugKindOf:
			switch (position) {
			case 0:
				textViewLabelDrugPackageSize.setText(R.string.labelDrugHuebe);
				break;
			case 1:
				textViewLabelDrugPackageSize.setText(R.string.labelDrugPackageSize);
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		final java.util.Calendar cal = de.quavador.java.util.Calendar.getInstance(year, monthOfYear, dayOfMonth);
		EditText editTextDateOfBirth = (EditText) content.findViewById(R.id.editTextDateOfBirth);
		// Only the text field is updated here. The date reaches the profile when save collects the
		// content's views.
		if(cal != null && editTextDateOfBirth != null) {
		    editTextDateOfBirth.setText(de.quavador.java.util.Calendar.format(cal, Entity.PATTERN_DATE_HUMAN_READABLE));
		}
	}

	@Override
	public void onDrawerClosed() {
		
	}

	@Override
	public void onDrawerOpened() {
	
	}	
	
	@Override
	public void onBackPressed() {
		// The three list cases fall through into each other, which leads to the same result. Any
		// list screen goes back to the profile, while the profile screen switches to the diary
		// tab.
		boolean backFromDialog = false;
		switch(body) {
		case BODY_DIALOG_ALLERGY: // allergies
			backFromDialog = true;
		case BODY_DIALOG_DRUG: // drugs
			backFromDialog = true;
		case BODY_DIALOG_SPORT: // sports
			backFromDialog = true;
		default:
		    break;
		}
		if(backFromDialog == true) {
			backPressed();
		}
		else {
			TabActivity.setDiaryTab();
		}
	}
	
	@Override
	public void showDialog(Entity entity) {
		// Storing the entity first lets onPrepareDialog fill the dialog with it, and lets add
		// update it.
		setEntity(entity);
		showDialog();
	}
	
	@Override
	protected void onDestroy() {
		Log.d(TAG, "onDestroy()");
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		Log.d(TAG, "onPause()");
		// Saves the profile form on every pause, but only when body maps to the profile layout.
		save();		
		super.onPause();
	}

	@Override
	protected void onResume() {
		// Resuming always resets to the profile screen, so whichever list was open is not
		// restored.
		body = BODY_DIALOG_PROFILE;
		resetUI();
		super.onResume();
	}

	@Override
	protected void onStop() {
		Log.d(TAG, "onStop()");		
		super.onStop();
	}
}
