/*
 * Runs a six-step first-run setup: welcome, profile form, allergy list, drug list, sport list,
 * then a yes/no question about peak-flow reminders. The current step drives everything. resetUI
 * redraws header, content and footer for it, and getDialogId maps it to the layout id that selects
 * which entity type save, add, onPrepareDialog and onDismiss handle. The step is written to
 * WizardSharedPreferences on pause and read back in onCreate, so the wizard resumes where it
 * stopped. On the list steps, entities are added or edited in dialogs. Their OK button gathers
 * every field into an id-to-value map and inserts or updates. After the last step, a finalized
 * flag is stored and TabActivity starts with the reminder answer.
 */
package de.quavador.asthmalavista.controller;

import android.content.DialogInterface;
import android.content.Intent;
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
import de.quavador.android.app.AlertDialog;
import de.quavador.android.content.res.Resources;
import de.quavador.android.persistence.Entity;
import de.quavador.android.view.ViewGroup;
import de.quavador.android.widget.Adapter;
import de.quavador.asthmalavista.R;
import de.quavador.asthmalavista.model.AllergyEntities;
import de.quavador.asthmalavista.model.AllergyEntity;
import de.quavador.asthmalavista.model.DrugEntities;
import de.quavador.asthmalavista.model.DrugEntity;
import de.quavador.asthmalavista.model.ProfileEntity;
import de.quavador.asthmalavista.model.SportEntities;
import de.quavador.asthmalavista.model.SportEntity;
import de.quavador.asthmalavista.persistence.WizardSharedPreferences;
import de.quavador.asthmalavista.view.Allergy;
import de.quavador.asthmalavista.view.Dialog;
import de.quavador.asthmalavista.view.Drug;
import de.quavador.asthmalavista.view.List;
import de.quavador.asthmalavista.view.Profile;
import de.quavador.asthmalavista.view.Sport;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * Klasse dient als Controller für eine Klasse und Layout WizardActivity.
 * Ablauf :
 * 1. Anzeige von Willkomen Text
 * 2. Anzeige und Eingabe des Profils
 * 3. Anzeige von Allergien und der Möglichkeit Allergien hinzufügen
 * 4. Anzeige von Medikamenten und der Möglichkeit Medikamente hinzufügen
 * 5. Anzeige von Sport und der Möglichkeit einen neuen Sport hinzufügen
 * 6. Erste Mal wird entschieden, ob man die Erinnerungen haben möchte
 */

public class WizardActivity extends Activity {

	private static final String TAG = WizardActivity.class.getSimpleName();
	/**
	 * nextStep at this step finishes the wizard instead of incrementing; resetUI shows the
	 * reminder question for the same value.
	 */
	private static final int LAST_STEP = 6;

	/*
	 * Wird beim Unterbrechen der App gesetzt, sobald der aktuelle Schritt
	 * gespeichert wurde. In onResume erhaelt die Variable isSaved wieder false.
	 */
	private boolean isSaved = false;

	/*
	 * Speichert den aktuellen Zustand der Anwendung
	 */
	private int step = 1;

	/*
	 * Ist gesetzt, wenn das WizActivity zu Ende ist
	 */
	private boolean isFinalized = false;

	/*
	 * Haelt die Objekte des Adapters
	 */
	private AllergyEntities allergies = null;
	private DrugEntities drugs = null;
	private SportEntities sports = null;
	/**
	 * Replaced by a new ProfileEntity when the profile form is inserted rather than updated, so
	 * later updates target the inserted record.
	 */
	private ProfileEntity profile = null;

	/*
	 * Strucktureller Aufbau von XML-Datei
	 */
	private RelativeLayout header = null;
	private RelativeLayout content = null;
	private RelativeLayout footer = null;
	private RelativeLayout layoutFooter = null;
	private RelativeLayout layoutHeader = null;
	private TextView textViewHeader = null;
	private Button buttonAdd = null;
	private Button buttonNext = null;
	private Button buttonBack = null;
	/**
	 * Looked up again on every step-2 redraw, because initActivity replaces the content views each
	 * time.
	 */
	private Button buttonAllergies = null;
	private Button buttonMedications = null;
	private Button buttonSports = null;
	private EditText editTextOptimumValuePF = null;

	/*
	 * Definiert, ob der User den Erinnerungs-Dialog akzeptiert hat oder nicht
	 */
	private String isPeakFlowReminder = "false";

	/*
	 * Wird beim Start der Anwendung aufgerufen
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frame_wizard);

		/*
		 * Strucktureller Aufbau von XML-Datei
		 */
		header = (RelativeLayout) findViewById(R.id.header);
		content = (RelativeLayout) findViewById(R.id.content);
		footer = (RelativeLayout) findViewById(R.id.footer);
		// The header and footer layouts must be inflated into their containers before the lookups
		// below, or findViewById would find none of these views.
		ViewGroup.addView(this, R.layout.wizardheader, header);
		ViewGroup.addView(this, R.layout.wizardfooter, footer);
		layoutFooter = (RelativeLayout) findViewById(R.id.layoutFooter);
		layoutHeader = (RelativeLayout) findViewById(R.id.layoutHeader);
		textViewHeader = (TextView) layoutHeader.findViewById(R.id.textViewHeader);
		buttonAdd = (Button) layoutHeader.findViewById(R.id.buttonAdd);
		buttonNext = (Button) layoutFooter.findViewById(R.id.buttonNext);
		buttonBack = (Button) layoutFooter.findViewById(R.id.buttonBack);

		// creates the entity lists and the profile
		sports = new SportEntities(getApplicationContext());
		drugs = new DrugEntities(getApplicationContext());
		allergies = new AllergyEntities(getApplicationContext());
		profile = new ProfileEntity(getApplication().getContentResolver());

		// Restores the step saved in onPause, so the first resetUI draws the step the user left,
		// not always step 1.
		step = WizardSharedPreferences.getStep(this);

		resetUI();

	}

	@Override
	public void onBackPressed() {
		// At step 1, back leaves the activity normally. On later steps it moves one step back
		// unless the wizard is finalized, and then it does nothing.
		if (step == 1) {
			super.onBackPressed();
		} else if (!isFinalized) {
			step--;
			resetUI();
		}
	}

	/**
	 * Steps 1 and 6 have no dialog id, so nothing is shown there.
	 */
	protected void showDialog() {
		Integer id = getDialogId();
		if (id != null) {
			showDialog(id.intValue());
		}
	}

	/**
	 * Stores the entity to edit first, because onPrepareDialog reads it back through getEntity to
	 * fill the dialog.
	 */
	public void showDialog(Entity entity) {
		setEntity(entity);
		showDialog();
	}

	private void dismissDialog() {
		Integer id = getDialogId();
		if (id != null) {
			dismissDialog(id.intValue());
		}
		// Redraws the current step so a list shows entities added or changed in the dialog.
		resetUI();
	}

	/**
	 * Step 2 yields the profile content layout, which is not a dialog here. Its id only tells
	 * save, add and setDialog that the profile form is on screen.
	 */
	private Integer getDialogId() {

		Integer id = null;

		switch (step) {

			case 2:
				id = R.layout.contentprofile;
				break;

			case 3:
				id = R.layout.dialogallergy;
				break;

			case 4:
				id = R.layout.dialogdrugother;
				break;

			case 5:
				id = R.layout.dialogsport;
				break;

			default:
				break;

		}

		return id;

	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		switch (id) {

			case R.id.buttonNegative:
				dismissDialog();
				break;

			case R.id.buttonPositiv:
				saveDialog(view);
				break;

			case R.id.buttonNext:

				// Save runs before nextStep so it still sees step 2 and the profile views. In the
				// reverse order, step and content would already belong to the next step.
				save(view);
				nextStep();
				break;

			case R.id.buttonBack:

				// Same order as for Next; at step 1, onBackPressed then leaves the activity.
				save(view);
				onBackPressed();
				break;

			case R.id.buttonAdd:

				showDialog();
				break;

			case R.id.buttonDateOfBirth:
				// Preloads the date picker fields inherited from Activity with the stored birth
				// date; MONTH is zero-based, as in java.util.Calendar.
				mYear = profile.getDateOfBirth().get(Calendar.YEAR);
				mMonth = profile.getDateOfBirth().get(Calendar.MONTH);
				mDay = profile.getDateOfBirth().get(Calendar.DAY_OF_MONTH);
				showDialog(DIALOG_DATE_PICKER);
				break;

			// Tapping the text field opens the same picker as the button.
			case R.id.editTextDateOfBirth:
				mYear = profile.getDateOfBirth().get(Calendar.YEAR);
				mMonth = profile.getDateOfBirth().get(Calendar.MONTH);
				mDay = profile.getDateOfBirth().get(Calendar.DAY_OF_MONTH);
				showDialog(DIALOG_DATE_PICKER);
				break;

			default:
				break;

		} // end switch

	} // end onClick

	/**
	 * Positive answer to the step-6 question: the flag is set before nextStep, which at step 6
	 * starts TabActivity with it.
	 */
	public void onDialogPositivPressed() {
		showReminders();
		nextStep();
	}

	public void onDialogNegativPressed() {
		nextStep();
	}

	private void saveDialog(View view) {

		// Climbs from the pressed button to the dialog root, collects every descendant view, and
		// turns them into a map from view id to value for add.
		View dialogRootView = findParentById(view, R.id.dialogRoot);
		ArrayList<View> views = ViewGroup.getChilds((android.view.ViewGroup) dialogRootView);
		HashMap<Integer, Object> values = getValues(views);
		add(values);
		dismissDialog();
		resetUI();

	}

	/*
	 * Liest im Profil-Schritt die Werte aus allen Bedienelementen von 'content'
	 * und speichert sie.
	 */
	private void save(View view) {
		// Acts only at step 2. The list steps store their entities through saveDialog when a
		// dialog's OK button is pressed.
		Integer id = getDialogId();
		if (id != null) {

			switch (id) {

				case R.layout.contentprofile:
					ArrayList<View> views = ViewGroup.getChilds(content);
					HashMap<Integer, Object> values = getValues(views);
					add(values);
					break;

			}

		}
	}

	/**
	 * The step decides the entity type. Dialog.isInsert tells from the values whether to create a
	 * new record or update the entity stored by showDialog(Entity).
	 */
	private void add(HashMap<Integer, Object> values) {
		Integer id = getDialogId();
		switch (id) {

			case R.layout.contentprofile:
				if (Dialog.isInsert(values)) {
					profile = new ProfileEntity(values, getContentResolver());
					profile.insert();

				} else {
					profile.update(values);
				}
				break;

			case R.layout.dialogallergy:
				if (Dialog.isInsert(values)) {
					allergies.insert(new AllergyEntity(values, getContentResolver()));
				} else {
					AllergyEntity allergy = (AllergyEntity) getEntity();
					allergies.update(allergy, values);
				}
				break;

			case R.layout.dialogdrugother: {
				if (Dialog.isInsert(values)) {
					DrugEntity drug = new DrugEntity(values, getContentResolver());
					drugs.insert(drug);
					// Only a newly inserted drug gets its use and packaging-size reminders; an
					// update creates none.
					DrugEntity.createUseOfDrugReminders(drug, this);
					DrugEntity.createDrugPackagingSizeReminders(drug, this);
				} else {
					DrugEntity drug = (DrugEntity) getEntity();
					drugs.update(drug, values);
				}
			}
				break;

			case R.layout.dialogsport:
				if (Dialog.isInsert(values)) {
					sports.insert(new SportEntity(values, getContentResolver()));
				} else {
					SportEntity sport = (SportEntity) getEntity();
					sports.update(sport, values);
				}
				break;

			default:
				break;

		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-arms save() so the next pause writes the step again.
		isSaved = false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Persists the step whenever the activity pauses, so onCreate can resume from it.
		save();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	private void save() {
		// Writes at most once per pause–resume cycle; isSaved blocks repeats until onResume clears
		// it.
		if (!isSaved) {
			WizardSharedPreferences.putStep(this, step);
			isSaved = true;
		}
	}

	public void nextStep() {
		if (isLastStep()) {
			// The finalized flag is persisted as well as kept in memory. After it is set, back and
			// next no longer change the step.
			isFinalized = true;
			WizardSharedPreferences.putIsFinalized(this, true);
			Intent intent = new Intent(this, TabActivity.class);
			intent.putExtra(TabActivity.PEAKFLOWREMINDER, isPeakFlowReminder);
			startActivity(intent);
			finish();

			// Called right after startActivity and finish so the slide animation applies to this
			// switch to TabActivity.
			overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);

		} else if (!isFinalized) {
			// Example: at step 3, Next makes step 4, and resetUI shows the drug list with its
			// adapter.
			step++;
			resetUI();
		}
	}

	public void showReminders() {
		isPeakFlowReminder = "true";
	}

	private boolean isLastStep() {
		return step == LAST_STEP;
	}

	/*
	 * Hauptmathode wird implementiert, Weiterleiten auf die richtige Scene
	 * Fragt die aktuelle Position von der View ab
	 */
	@Override
	public void resetUI() {

		// Steps 1 to 5 replace the content area. Step 6 leaves the step-5 screen in place and only
		// shows the yes/no alert on top of it.
		switch (step) {

			case 1: {
				initActivity(R.string.textViewHeaderWelcome, R.drawable.navigation_state_0, View.INVISIBLE, R.layout.contentwelcome,
						R.string.buttonNext, View.INVISIBLE);
			}
				break;

			case 2: {
				initActivity(R.string.textViewHeaderProfile, R.drawable.navigation_state_1, View.INVISIBLE, R.layout.contentprofile,
						R.string.buttonNext, View.VISIBLE);

				// Hidden in the wizard; the three lists are edited in steps 3 to 5 instead.
				buttonAllergies = (Button) content.findViewById(R.id.buttonAllergies);
				buttonAllergies.setVisibility(View.GONE);
				buttonMedications = (Button) content.findViewById(R.id.buttonMedications);
				buttonMedications.setVisibility(View.GONE);
				buttonSports = (Button) content.findViewById(R.id.buttonSports);
				buttonSports.setVisibility(View.GONE);
				editTextOptimumValuePF = (EditText) content.findViewById(R.id.editTextOptimumValuePF);
				editTextOptimumValuePF.setFocusable(true);
				editTextOptimumValuePF.requestFocus();
			}
				break;

			case 3: {
				// A new adapter is built on every redraw, over the same entity list held by this
				// activity.
				refreshList(R.string.textViewHeaderAllergies, R.drawable.navigation_state_2, View.VISIBLE, R.layout.content_list,
						R.string.buttonNext, new AllergyAdapter(this, allergies), View.VISIBLE);
			}
				break;

			case 4: {
				refreshList(R.string.textViewHeaderDrugs, R.drawable.navigation_state_3, View.VISIBLE, R.layout.content_list,
						R.string.buttonNext, new DrugAdapter(this, drugs), View.VISIBLE);

			}
				break;

			case 5: {
				// The Next button reads as finished here; pressing it moves to step 6 and the
				// reminder question.
				refreshList(R.string.textViewHeaderSports, R.drawable.navigation_state_4, View.VISIBLE, R.layout.content_list,
						R.string.buttonFinished, new SportAdapter(this, sports), View.VISIBLE);

			}
				break;

			case 6: {
				AlertDialog.create(this, getString(R.string.dialogMessagePeakFlowlReminder), R.string.buttonYes, R.string.buttonNo)
						.show();
			}
				break;

		}

		Log.d(TAG, "Step: " + step);

	}

	/**
	 * Implementiert das Verhalten in einer Liste
	 * 
	 * @param headerTextId
	 *            - Represents header text id
	 * 
	 * @param footerBackgroundId
	 * 
	 * @param buttonAddVisibility
	 * 
	 * @param contentLayoutId
	 *            - Represents content layout id
	 * 
	 * @param buttonNextTextId
	 *            - Represents button text id
	 * 
	 * @param listAdapter
	 * 
	 * @param buttonBackVisibility
	 */

	private void refreshList(int headerTextId, int footerBackgroundId, int buttonAddVisibility, int contentLayoutId, int buttonNextTextId, Adapter listAdapter, int buttonBackVisibility) {

		// Must come first: it swaps in content_list, which holds the listView looked up next.
		initActivity(headerTextId, footerBackgroundId, buttonAddVisibility, contentLayoutId, buttonNextTextId, buttonBackVisibility);
		ListView listView = (ListView) findViewById(R.id.listView);
		// Of these arguments, initList uses only the adapter and the list view.
		initList(headerTextId, footerBackgroundId, buttonAddVisibility, contentLayoutId, buttonNextTextId, listAdapter, listView);
		List.refreshList(this);

		ViewGroup.getChilds(listView);

	}

	/**
	 * Setzt den Adapter der Liste und macht sie klickbar
	 * 
	 * @param headerTextId
	 * 
	 * @param footerBackgroundId
	 * 
	 * @param buttonAddVisibility
	 * 
	 * @param contentLayoutId
	 * 
	 * @param buttonNextTextId
	 * 
	 * @param listAdapter
	 * 
	 * @param listView
	 */

	private void initList(int headerTextId, int footerBackgroundId, int buttonAddVisibility, int contentLayoutId, int buttonNextTextId, Adapter listAdapter, ListView listView) {

		listView.setClickable(true);
		listView.setAdapter(listAdapter);

	}

	private void initActivity(int headerTextId, int footerBackgroundId, int buttonAddVisibility, int contentLayoutId, int buttonNextTextId, int buttonBackVisibility) {

		textViewHeader.setText(headerTextId);
		// The footer background changes with the step, from navigation_state_0 at step 1 to
		// navigation_state_4 at step 5.
		layoutFooter.setBackgroundDrawable(Resources.getDrawable(this, footerBackgroundId));
		this.buttonAdd.setVisibility(buttonAddVisibility);
		// Replaces the child at index 0 of content, so views from the previous step are gone after
		// this line.
		ViewGroup.replaceView(this, contentLayoutId, this.content, 0);
		// Runs after the replacement so the profile values go into the newly inflated form views.
		setDialog();
		this.buttonNext.setText(buttonNextTextId);
		this.buttonBack.setVisibility(buttonBackVisibility);

	}

	/*
	 * Initialisiert im Profil-Schritt die Bedienelemente von 'content' mit dem
	 * Profil
	 */
	private void setDialog() {

		Integer id = getDialogId();
		if (id != null) {
			switch (id) {

				// Only the profile step fills content from an entity; the list steps fill their
				// dialogs in onPrepareDialog.
				case R.layout.contentprofile:
					Profile.setDialog(content, profile, true);
					break;

				default:
					break;

			}

		}

	} // end setDialog

	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		// Handles the drug dialog's radio buttons; all views are searched under the dialog root of
		// the clicked button.
		View dialogRootView = findParentById(button, R.id.dialogRoot);
		LinearLayout medicationSchema = (LinearLayout) dialogRootView.findViewById(R.id.linearLayoutMedicationSchema);
		TableLayout tableLayoutMedicationSchemaDailyInput = (TableLayout) dialogRootView
				.findViewById(R.id.tableLayoutMedicationSchemaDailyInput);
		TableLayout tableLayoutMedicationSchemaWeeklyInput = (TableLayout) dialogRootView
				.findViewById(R.id.tableLayoutMedicationSchemaWeeklyInput);

		switch (button.getId()) {

			case R.id.radioButtonMedicationTypeNeeded:
				if (isChecked) {
					// INVISIBLE keeps the schema's space in the layout. The daily and weekly
					// tables below use GONE, so the hidden one takes no space.
					medicationSchema.setVisibility(View.INVISIBLE);
				}
				break;

			case R.id.radioButtonMedicationTypeLongtime:
				if (isChecked) {
					medicationSchema.setVisibility(View.VISIBLE);
				}
				break;

			case R.id.radioButtonMedicationSchemaDaily:
				if (isChecked) {
					tableLayoutMedicationSchemaDailyInput.setVisibility(View.VISIBLE);
					tableLayoutMedicationSchemaWeeklyInput.setVisibility(View.GONE);
				}
				break;

			case R.id.radioButtonMedicationSchemaWeekly:
				if (isChecked) {
					tableLayoutMedicationSchemaDailyInput.setVisibility(View.GONE);
					tableLayoutMedicationSchemaWeeklyInput.setVisibility(View.VISIBLE);
				}
				break;

			default:
				break;

		}
	}

	@Override
	public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
		View dialogRootView = findParentById(view, R.id.dialogRoot);
		TextView textViewLabelDrugPackageSize = (TextView) dialogRootView.findViewById(R.id.textViewLabelDrugPackageSize);

		switch (adapterView.getId()) {

			case R.id.spinnerDrugKindOf:
				// Spinner position 0 and position 1 select different labels for the package-size
				// field; other positions leave the label unchanged.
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
	public void onNothingSelected(AdapterView<?> parent) {}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {}

	@Override
	public void onDismiss(DialogInterface dialogInterface) {
		// Resets the dialog's fields for the current step's entity type, so the next opening
		// starts from a clean form.
		View dialogRootView = ((android.app.Dialog) dialogInterface).findViewById(R.id.dialogRoot);

		Integer id = getDialogId();

		switch (id) {

			case R.layout.dialogallergy:
				Allergy.resetDialog(dialogRootView);
				break;

			case R.layout.dialogdrugother:
				Drug.resetDialog(dialogRootView);
				break;

			case R.layout.dialogsport:
				Sport.resetDialog(dialogRootView);
				break;

			default:
				break;

		}
		// Clears the edited entity so a later Add does not carry over the last edited record.
		setEntity(null);
	}

	@Override
	protected void onPrepareDialog(int dialogId, android.app.Dialog dialog) {
		// Runs before each display of a dialog and fills it from the entity stored by
		// showDialog(Entity).
		View dialogRootView = dialog.findViewById(R.id.dialogRoot);

		Integer id = getDialogId();

		switch (id) {

			case R.layout.dialogallergy:
				Allergy.setDialog(dialogRootView, getEntity());
				break;

			case R.layout.dialogdrugother:
				Drug.setDialog(dialogRootView, getEntity());
				break;

			case R.layout.dialogsport:
				Sport.setDialog(dialogRootView, getEntity());
				break;

			default:
				break;

		}

	}

	@Override
	public void onLocationChanged(Location location) {}

	@Override
	public void onProviderDisabled(String provider) {}

	@Override
	public void onProviderEnabled(String provider) {}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {}

	@Override
	public void onDrawerClosed() {}

	@Override
	public void onDrawerOpened() {}

	@Override
	public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
		// Builds a java.util.Calendar from the picker values. The profile itself changes only when
		// save reads this field.
		Calendar date = de.quavador.java.util.Calendar.getInstance(selectedYear, selectedMonth, selectedDay);
		EditText editTextDateOfBirth = (EditText) content.findViewById(R.id.editTextDateOfBirth);
		// The field exists only while the profile layout fills content, hence the null check.
		if (date != null && editTextDateOfBirth != null) {
			editTextDateOfBirth.setText(de.quavador.java.util.Calendar.format(date, Entity.PATTERN_DATE_HUMAN_READABLE));
		}
	}

}
