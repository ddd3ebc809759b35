package de.quavador.asthmalavista.controller;

import android.app.Dialog;
import android.content.DialogInterface;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.ToggleButton;

import de.quavador.android.app.Activity;
import de.quavador.android.content.res.Resources;
import de.quavador.android.persistence.Entity;
import de.quavador.android.view.ViewGroup;
import de.quavador.android.widget.Adapter;
import de.quavador.android.widget.CalendarView;
import de.quavador.asthmalavista.R;
import de.quavador.asthmalavista.model.ReminderEntities;
import de.quavador.asthmalavista.model.ReminderEntity;
import de.quavador.asthmalavista.view.List;
import de.quavador.asthmalavista.view.Reminder;
import de.quavador.java.util.Calendar;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Shows all registered {@link ReminderEntity} objects in a list. The user can
 * add, delete and update instances of {@link ReminderEntity} within its dialog.
 * 
 */
public class ReminderActivity extends Activity {

	private static final String TAG = ReminderActivity.class.getSimpleName();

	/**
	 * Body codes: 1 is the calendar, 2 is the day detail list and 11 is the month list. The
	 * activity starts on the list.
	 */
	private int body = BODY_REMINDER_LIST;
	private Button buttonLeft = null;
	private Button buttonRight = null;
	private CalendarView calendarView = null;

	private RelativeLayout header = null;
	private RelativeLayout content = null;

	private RelativeLayout layoutFooter = null;
	private RelativeLayout layoutHeader = null;

	private TextView textViewHeader = null;
	private boolean isPeakflowReminder = false;

	private Dialog dialog = null;

	/**
	 * Indexed 0 for Sunday up to 6 for Saturday, as filled in setWeekDayToggleButton.
	 */
	private ToggleButton[] weekdays = new ToggleButton[7];

	@Override
	public void onBackPressed() {
		// A back press from the list or the detail body goes to the calendar. From the calendar it
		// switches to the diary tab.
		if (body == BODY_REMINDER_LIST || body == BODY_DAY_LIST) {
			backPressed();
		} else {
			TabActivity.setDiaryTab();
		}
	}

	@Override
	public void onClick(View view) {
		switch( view.getId() ) {
	        case R.id.buttonNegative:
	        	
	        	dismissDialog();
				// Cleared so the next dialog opened from the right button creates an empty
				// reminder instead of a Peak Flow one.
				isPeakflowReminder = false;
				break;
				
	        case R.id.buttonPositiv:
	        	
	        	saveDialog(view);
				// Cleared after saving for the same reason as on cancel.
				isPeakflowReminder = false;
				break;
				
	        // Copies the reminder's date into mYear, mMonth and mDay before
	        // showDialog(DIALOG_DATE_PICKER), so the picker opens on that date. This needs an entity
	        // set by showDialog(Entity).
	        case R.id.buttonEntryReminderDate:
	        	
	        	// date of the entry
    			mYear = ((ReminderEntity) getEntity()).getTimestamp().get(java.util.Calendar.YEAR);
    			mMonth = ((ReminderEntity) getEntity()).getTimestamp().get(java.util.Calendar.MONTH);
    			mDay = ((ReminderEntity) getEntity()).getTimestamp().get(java.util.Calendar.DAY_OF_MONTH);
    			showDialog(DIALOG_DATE_PICKER);
    			break;
 
				
	        // Copies the reminder's hour and minute before showDialog(DIALOG_TIME_PICKER), so the
	        // picker opens on that time.
	        case R.id.buttonEntryReminderTime:
	        	
	        	//time of the entry
    			mHour = ((ReminderEntity) getEntity()).getTimestamp().get(java.util.Calendar.HOUR_OF_DAY);
    			mMinute = ((ReminderEntity) getEntity()).getTimestamp().get(java.util.Calendar.MINUTE);
    			showDialog(DIALOG_TIME_PICKER);
    			break;

				
	        case R.id.buttonLeft:
	        	
	        	// The left button toggles between calendar (1) and list (11). In the detail body
	        	// (2) it returns to the calendar.
	        	switch (body) {
	    			case BODY_CALENDAR:
	    				body = BODY_REMINDER_LIST;
	    				resetUI();
	    				break;
	    				
	    			case BODY_REMINDER_LIST:
	    				body = BODY_CALENDAR;
	    				resetUI();
	    				break;
	    				
	    			default:
	    				backPressed();
	    		}
	    				break;
	        case R.id.buttonRight:
	        	
	        	showReminderDialog();
				break;
				
	        // Any other view id selects the calendar body. The screen changes only at the next
	        // resetUI.
	        default:
				body = BODY_CALENDAR;
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frame_tab_content);


		header = (RelativeLayout) findViewById(R.id.header);
		content = (RelativeLayout) findViewById(R.id.content);
	

		ViewGroup.addView(this, R.layout.tab_header_reminder, header);

		// The calendar view is built in code. resetUI swaps content child 0 between it and the
		// list layouts.
		calendarView = new CalendarView(this, ReminderEntities.class);
		content.addView(calendarView);

		layoutHeader = (RelativeLayout) findViewById(R.id.layoutHeader);
		layoutFooter = (RelativeLayout) findViewById(R.id.layoutFooter);

		textViewHeader = (TextView) layoutHeader.findViewById(R.id.textViewHeader);
		textViewHeader.setText(R.string.textViewHeaderReminder);

		buttonLeft = (Button) layoutHeader.findViewById(R.id.buttonLeft);
		buttonLeft.setVisibility(View.INVISIBLE);

		buttonRight = (Button) layoutHeader.findViewById(R.id.buttonRight);
		buttonRight.setVisibility(View.VISIBLE);

		// When the parent TabActivity asks for a peak-flow reminder, the dialog opens before the
		// first resetUI.
		if (isPeakflowReminder()) {
			showReminderDialog();
		}

		resetUI();
	}

	public void showReminderDialog() {
		
		// In the calendar and list bodies a new reminder defaults to now. In the detail body the
		// viewed day is kept.
		if( body == BODY_CALENDAR || body == BODY_REMINDER_LIST) {
			
			calendarView.setSelectedDate( Calendar.getNow() );
		}

		ReminderEntity reminder = null;
		
		// Peak-flow reminder: forces the list body and uses a preset title, repeat1 and all seven
		// weekday flags false.
		if( isPeakflowReminder ) {
			
			body = BODY_REMINDER_LIST;
							
			calendarView.setSelectedDate( Calendar.getNow() );
			
			reminder = new ReminderEntity("Peak Flow", 
														calendarView.getSelectedDate(),
														Resources.getString( this, R.string.repeat1),
														true,
														getContentResolver(),
														"false,false,false,false,false,false,false");
			showDialog( reminder );
		}

		else {
			
			// Normal reminder: empty title and repeat0, with the weekday taken from the selected
			// date's DAY_OF_WEEK.
			reminder = new ReminderEntity( "", 
											calendarView.getSelectedDate(), 
											Resources.getString( this, R.string.repeat0),
											true,
										    getContentResolver(),
										    ReminderEntity.getWeekdaysFromDate( R.string.repeat0, calendarView.getSelectedDate().get( java.util.Calendar.DAY_OF_WEEK)) ); //hole wochentag vom ausgew. Datum
			showDialog( reminder );
		}
	}



	public void onDayClick(View view) {
		Log.d(TAG, "onDayClick");
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		View dialogRoot = ((Dialog) dialog).findViewById(R.id.dialogRoot);
		// Every dialog id clears the entity, so a later showDialog without an entity has none to
		// edit.
		Integer id = getDialogId();
		switch( id ) {
			default:
				/*
				 * Reset the Entity object, which has been set before using
				 * Activity#setEntity(Entity)
				 */
				setEntity(null);
		}
	}

	@Override
	public void onDrawerClosed() {

	}

	@Override
	public void onDrawerOpened() {

	}

	@Override
	public void onLocationChanged(Location location) {

	}

	public void onMonthNextClick(View view) {
		Log.d(TAG, "onMonthNextClick");
	}

	public void onMonthPreviousClick(View view) {
		Log.d(TAG, "onMonthPreviousClick");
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
	public void onItemSelected(AdapterView<?> parent, View row, int position, long id) { 
		switch (parent.getId()) {
			case R.id.spinnerReminderRepetition:
				setWeekDayToggleButton( position );
				break;
				
			default:
				break;
		}
	}
	
	/**
	 * repeat is the spinner position. 0 and 3 check the weekday of the entered date, 1 checks all
	 * days, 2 checks Monday to Friday, and only 3 enables the buttons for manual choice. Requires
	 * dialog, which onPrepareDialog sets.
	 */
	private void setWeekDayToggleButton( int repeat ) {
		View dialogRootView = dialog.findViewById( R.id.dialogRoot );
		EditText editTextReminderDate = (EditText) dialogRootView.findViewById( R.id.editTextReminderDate );
		EditText editTextReminderTime = (EditText) dialogRootView.findViewById( R.id.editTextReminderTime );
		
		java.util.Calendar calendar = Calendar.getInstance( editTextReminderDate.getText().toString(), 
																ReminderEntity.PATTERN_DATE_HUMAN_READABLE, 
																editTextReminderTime.getText().toString(), 
																ReminderEntity.PATTERN_TIME );

		View rootView = findParentById( dialogRootView, R.id.dialogRoot );
		
		
		String[] day = {"So","Mo","Di","Mi","Do","Fr","Sa"};
		for( int i=0; i<7; i++ ) { // 0 = Sun, 1 = Mon, 2 = Tue, 3 = Wed, 4 = Thu, 5 = Fri, 6 = Sat
		 	// Ids are resolved by name, e.g. "toggleButtonWeekdayMi", so they must match the
		 	// layout ids. An unknown name gives 0, and findViewById then returns null.
		 	weekdays[i] =(ToggleButton)rootView.findViewById(rootView.getResources().getIdentifier("toggleButtonWeekday"+day[i], "id", "de.quavador.asthmalavista" ));

		 	weekdays[i].setChecked(false);
		 	// Every button starts unchecked and disabled before the repeat rules apply.
		 	weekdays[i].setEnabled(false);
		 	// i+1 because Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7. A Wednesday gives 4,
		 	// which checks i = 3 ("Mi").
		 	if( i+1 == calendar.get( java.util.Calendar.DAY_OF_WEEK ) && (repeat == 0 || repeat == 3) ) { 
		 		weekdays[i].setChecked(true);
		 	}
		 	if( repeat == 1 ) { // every week day
		 		weekdays[i].setChecked(true);
		 	}
		 	// i from 1 to 5 covers "Mo" to "Fr".
		 	if( repeat == 2 && i > 0 && i < 6 ) { // monday -> friday
		 		weekdays[i].setChecked(true);
		 	}
		 	if( repeat == 3 ) { // weekdays can be chosen individually
		 		weekdays[i].setEnabled(true);
		 	}
		 	
		}
	}
	
	@Override
	public void resetUI() {
		// Body values other than 1, 2 and 11 leave the screen unchanged.
		switch (this.body) {

			// Calendar-Body
			case BODY_CALENDAR:
				// resourceId 1 selects the calendar view instead of a layout.
				initActivity( Resources.getString( this, R.string.textViewHeaderReminder ), R.string.empty, View.VISIBLE, 1);
				break;
			
			// Detail-Body
			case BODY_DAY_LIST: 
				
				String selectedDateText = Calendar.format(calendarView.getSelectedDate(),
						ReminderEntity.PATTERN_DATE_HUMAN_READABLE);
				
				// The detail body lists only the selected day's reminders, with that date as the
				// header.
				refreshList( selectedDateText, R.string.buttonBack, View.VISIBLE, View.VISIBLE, R.layout.content_list,
						new ReminderAdapter( this, calendarView.getEntities(),
						calendarView.getSelectedDate()));
				
				break;

			// List-Body
			case BODY_REMINDER_LIST: 
				String textViewHeaderCalendar = Resources.getString( this, R.string.textViewHeaderReminder );
				refreshList( textViewHeaderCalendar, R.string.empty, View.VISIBLE, View.VISIBLE, R.layout.content_list,
						new ReminderAdapterMonth( this, calendarView.getEntities() )
				);
				
				break;
		}
	}

	public void showDay() {
		
			body = BODY_DAY_LIST;
			// 2 stands for the detail- view
			resetUI();
	}

	@Override
	public void showDialog(Entity entity) {
		// The entity must be set before showing, because onPrepareDialog reads it into the dialog.
		setEntity(entity);
		showDialog();
	}

	/**
	 * Sets the done flag and writes it through the calendar's entities.
	 */
	public void update(Entity entity, boolean isDone) {

		ReminderEntity reminderEntity = (ReminderEntity) entity;

		reminderEntity.setIsDone(isDone);

		calendarView.getEntities().update(reminderEntity);
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		View dialogRoot = dialog.findViewById(R.id.dialogRoot);
		Entity entity = null;

		switch( id ) {
			case R.layout.dialogreminder:
				entity = getEntity();
				Reminder.setDialog(dialogRoot, entity);
				// Kept so the date, time and spinner callbacks can reach the dialog's views.
				// saveDialog clears it.
				this.dialog = dialog;
				break;
				
			default:
				break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Redraws the current body every time the activity comes back to the foreground.
		resetUI();
	}

	@Override
	protected void showDialog() {
		Integer id = getDialogId();
		if (id != null) {
			showDialog(id.intValue());
		}
	}

	/**
	 * Adds an entry to the list.
	 * 
	 * @param values
	 *            Contains the values of the created object.
	 */
	private void add(HashMap<Integer, Object> values) {
		Integer id = getDialogId();
		switch( id ) {
			// Dialog.isInsert decides between creating a reminder and updating the one being
			// edited.
			case R.layout.dialogreminder:
				// Add an instance
				if (de.quavador.asthmalavista.view.Dialog.isInsert(values)) {
					((ReminderEntities) calendarView.getEntities()).insert(values, getContentResolver());
				}
				// Update an instance
				else {
					calendarView.getEntities().update(getEntity(), values);
				}
				break;
		}
	}

	/**
	 * Returns to the calendar view.
	 */
	private void backPressed() {
		this.body = BODY_CALENDAR;
		resetUI();
	}

	/**
	 * Hide dialog-view from screen.
	 */
	private void dismissDialog() {
		Integer id = getDialogId();
		if (id != null) {
			dismissDialog(id.intValue());
		}
		resetUI();
	}

	private void hide() {
		hide();
	}

	/**
	 * Returns the layout id of the reminder dialog.
	 * 
	 * @return The layout id of the dialog.
	 */
	private Integer getDialogId() {
		// Always the reminder dialog layout, so the null checks on this id never skip.
		return R.layout.dialogreminder;
	}

	/**
	 * Init and prepare of the header/menu information.
	 * 
	 * @param textViewHeaderText
	 *            Text to show in the header.
	 * @param buttonLeftLabel
	 * @param buttonLeftVisibility
	 *            Visibility of the left header button.
	 * @param resourceId
	 *            Layout to show, or 1 for the calendar view.
	 */
	private void initActivity(String textViewHeaderText,
			int buttonLeftLabel, int buttonLeftVisibility, int resourceId) {
		textViewHeader.setText(textViewHeaderText);
		buttonLeft.setVisibility(buttonLeftVisibility);
		buttonLeft.setBackgroundResource(R.drawable.selector_button_back);

		// The icon shows where the left button leads: the calendar from the list, the list from
		// the calendar, otherwise back.
		if (body == BODY_REMINDER_LIST)
			buttonLeft.setBackgroundResource(R.drawable.selector_button_calendar);

		if (body == BODY_CALENDAR)
			buttonLeft.setBackgroundResource(R.drawable.selector_button_list);

		// Refreshed before it or a layout is placed into content.
		calendarView.refresh();
		if (resourceId == 1) {
			ViewGroup.replaceView(this, calendarView, content, 0);
		} else {
			ViewGroup.replaceView(this, resourceId, content, 0);
		}
	}

	/**
	 * Init and prepare of the list and the adapter.
	 * 
	 * @param adapter
	 *            Adapter for the list.
	 * @param listView
	 */
	private void initList(Adapter adapter, ListView listView) {
		listView.setClickable(true);
		listView.setAdapter(adapter);
	}

	/**
	 * Function to get an information : is the content of this activity for a
	 * peak-flow reminder? If that statement is true, it's the TabActivity to
	 * tell us.
	 * 
	 * @return a boolean value. If it's true, then we set it as visible and
	 *         enable the dialog-view automatically.
	 */
	private boolean isPeakflowReminder() {
		// The flag is updated only when hosted in TabActivity. Otherwise the last value is
		// returned.
		if (getParent() instanceof TabActivity) {
			TabActivity activity = (TabActivity) getParent();
			isPeakflowReminder = activity.isPeakflowReminder();
		}
		return isPeakflowReminder;
	}

	/**
	 * Refreshes the list.
	 * 
	 * @param textViewHeaderText
	 *            Text to show in the header.
	 * @param buttonLeftLabel
	 * @param buttonLeftVisibility
	 *            Visibility of the left header button.
	 * @param buttonRightVisibility
	 * @param resourceId
	 *            The id of the resource.
	 * @param adapter
	 *            Adapter for the list.
	 */
	private void refreshList( String textViewHeaderText,
			int buttonLeftLabel,  int buttonLeftVisibility, int buttonRightVisibility, int resourceId, Adapter adapter) {
		
		initActivity( textViewHeaderText, buttonLeftLabel, buttonLeftVisibility, resourceId );

		ListView listView = (ListView) findViewById(R.id.listView);
		initList(adapter, listView);

		List.refreshList(this);

		ViewGroup.getChilds(listView);
	}

	/**
	 * Save the value from the filled in form into a hashmap. The hashmap will be
	 * used to pass the values to the targeted object.
	 * 
	 * @param view
	 *            Contain the view as its source.
	 */
	private void saveDialog(View view) {
		// The values are read from the dialog's views before it is dismissed. The calendar then
		// selects the saved date, and the dialog reference is dropped.
		View dialogRoot = findParentById(view, R.id.dialogRoot);
		ArrayList<View> childs = ViewGroup.getChilds((android.view.ViewGroup) dialogRoot);

		HashMap<Integer, Object> values = getValues(childs);

		add(values);
		dismissDialog();
		initListForNewEntry( values );
		dialog = null;
		resetUI();
	}
	
	private void initListForNewEntry( HashMap<Integer, Object> values ) {
		java.util.Calendar calendar = Calendar.getNow();
		// With no values, the calendar selects the current time.
		if( values != null ) {
			
			calendar = Calendar.getInstance( 
					(String) values.get( R.id.editTextReminderDate ), 
					ReminderEntity.PATTERN_DATE_HUMAN_READABLE, 
					(String) values.get( R.id.editTextReminderTime ), 
					ReminderEntity.PATTERN_TIME );
		}
		calendarView.setSelectedDate( calendar );
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		// monthOfYear comes from DatePicker and is zero-based, like java.util.Calendar.MONTH.
		java.util.Calendar calendar = Calendar.getInstance(year, monthOfYear, dayOfMonth);
		View dialogRootView = dialog.findViewById(R.id.dialogRoot);
		EditText editTextReminderDate = (EditText) dialogRootView.findViewById( R.id.editTextReminderDate );
		if (calendar != null && editTextReminderDate != null) {
			editTextReminderDate.setText( Calendar.format( calendar, ReminderEntity.PATTERN_DATE_HUMAN_READABLE ) );
		}
		Spinner spinnerReminderRepetition = (Spinner) dialogRootView.findViewById(R.id.spinnerReminderRepetition);
		setWeekDayToggleButton( spinnerReminderRepetition.getFirstVisiblePosition() );
	}
	 
	// the callback received when the user "sets" the time in the dialog
	@Override
	public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		// Only hour and minute are formatted, so the date fields are set to zero.
		java.util.Calendar calendar = Calendar.getInstance( 0, 0, 0, hourOfDay, minute);
		View dialogRoot = dialog.findViewById(R.id.dialogRoot);
		EditText editTextReminderTime = (EditText) dialogRoot.findViewById( R.id.editTextReminderTime );
		if( calendar != null && editTextReminderTime != null ) {
			
			editTextReminderTime.setText( Calendar.format( calendar, ReminderEntity.PATTERN_TIME ) );
		}
	}
}
