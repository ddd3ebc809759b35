/*
 * Binds ReminderEntity data to an editing dialog and to a list row. For the dialog,
 * setDialog(View, Entity) unpacks the entity into the long private setDialog, which hands id,
 * label, repetition spinner and radio buttons to the short setDialog and then sets seven weekday
 * toggles plus date and time fields. resetDialog uses only the short form. setListViewItem colours
 * an on/off label, shades weekday labels and chooses a time-only or date-and-time display from the
 * repeat value. On both paths the weekday views are found by building id names from a prefix plus
 * Mo to So.
 */
package de.quavador.asthmalavista.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import de.quavador.android.content.res.Resources;
import de.quavador.android.persistence.Entity;
import de.quavador.android.widget.EditText;
import de.quavador.asthmalavista.R;
import de.quavador.asthmalavista.model.ReminderEntity;

import java.util.Calendar;

public class Reminder extends Dialog {
	/**
	 * Index into the reminderRepetition string array used by resetDialog, where 0 picks the
	 * array's first entry.
	 */
	private static final int REPETITION_DEFAULT_VALUE = 0;

	/**
	 * Looks the text up by position, so an index outside the array throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private static String getReminderSelection(Context context, int index) {
		String[] reminderRepetition = Resources.getStringArray(
				context,
				R.array.reminderRepetition);
		return reminderRepetition[index];
	}
	
	public static void setDialog(View view, Entity entity) {
		if(entity != null) {
			ReminderEntity reminder = (ReminderEntity) entity;
			
			// Days are queried as 1 to 7 and passed in Monday-to-Sunday parameter order, and
			// getIsOn() is unboxed here, so a null flag throws NullPointerException.
			setDialog(view, 
					reminder.getId(), 
					reminder.getLabel(), 
					reminder.getRepeat(), 
					reminder.getIsOn().booleanValue(), 
					reminder.getTimestamp(), 
					reminder.isDayOfWeekSelected(1),
					reminder.isDayOfWeekSelected(2),
					reminder.isDayOfWeekSelected(3),
					reminder.isDayOfWeekSelected(4),
					reminder.isDayOfWeekSelected(5),
					reminder.isDayOfWeekSelected(6),
					reminder.isDayOfWeekSelected(7));
		}
	}
	
	/**
	 * Sets a null id and label, repetition entry 0 and the active flag true, but leaves weekday
	 * toggles, date and time untouched because only the short setDialog overload is called.
	 */
	public static void resetDialog(View view) {
		setDialog(view, 
				null, 
				null, 
				getReminderSelection(
					view.getContext(),
					REPETITION_DEFAULT_VALUE), 
				true);
	}
	
	public static void setListViewItem(View view, Entity entity) {
		ReminderEntity reminder = (ReminderEntity) entity;
		Calendar reminderTimestamp = reminder.getTimestamp();
		String repeat = reminder.getRepeat();
		
		TextView textViewIsExecuted = (TextView) view.findViewById(R.id.TextViewIsExecuted);
		 
		 if(reminder.getIsOn() == Boolean.TRUE){
			textViewIsExecuted.setTextColor(Color.GREEN);
		  	textViewIsExecuted.setText("an");
		 }else{
			textViewIsExecuted.setText("aus");
		 	textViewIsExecuted.setTextColor(Color.RED);
		 }

		 if(reminderTimestamp.before(de.quavador.java.util.Calendar.getNow())){
				 if(repeat.equals(Resources.getString(view.getContext(), R.string.repeat0))){
				  }	
		 }
	 
		 
		String[] day = {"Mo", "Di", "Mi", "Do", "Fr", "Sa", "So"};
		 
		TextView[] textViewWeekday = new TextView[7];
		
		// Index i pairs day[i] with weekday number i + 1, so Mo is 1 and So is 7, the same
		// numbering setDialog uses; selected days are drawn dark gray and the rest light gray.
		for(int i = 0; i < 7; i++)
		{
			// The id is resolved by name at run time, e.g. i = 2 builds textViewWeekdayMi in the
			// de.quavador.asthmalavista package, so the row layout must declare all seven ids.
			textViewWeekday[i] = (TextView) view.findViewById(view.getResources().getIdentifier("textViewWeekday" + day[i], "id", "de.quavador.asthmalavista"));
			if(reminder.isDayOfWeekSelected(i + 1))
				textViewWeekday[i].setTextColor(Color.DKGRAY);
			else
				textViewWeekday[i].setTextColor(Color.LTGRAY);
		}
		
		TextView textViewReminderLabel = (TextView) view.findViewById(R.id.textViewReminderLabel);
		textViewReminderLabel.setText(reminder.getLabel());
		
		TextView textViewReminderTime = (TextView) view.findViewById(R.id.textViewReminderTime);
		// Time-only text is written first and replaced by date and time below when repeat equals
		// the repeat0 string.
		textViewReminderTime.setText(
				de.quavador.java.util.Calendar.format(
						reminder.getTimestamp(),
						Entity.PATTERN_TIME));
		
		if(repeat.equals(Resources.getString(view.getContext(), R.string.repeat0))){
			textViewReminderTime.setText(
					de.quavador.java.util.Calendar.format(
						reminder.getTimestamp(),
						Entity.PATTERN_DATE_TIME_HUMAN_READABLE));
		}
		
		TextView textViewReminderRepeat = (TextView) view.findViewById(R.id.textViewReminderRepeat);
		textViewReminderRepeat.setText(reminder.getRepeat());
		
	}
	
	
	/**
	 * Shared by resetDialog and the long overload; it passes the id to Dialog.setDialog, writes
	 * the label, selects the spinner entry whose text equals reminderRepetitionSelection and hands
	 * both radio button ids and the flag to the RadioGroup helper.
	 */
	private static void setDialog(View view, 
			Integer id,
			String label, 
			String reminderRepetitionSelection,
			boolean isRadioButtonIsActiveChecked) {
		Dialog.setDialog(view, id);
		
		new EditText((View) view.findViewById(R.id.editTextReminderLabel)).setText(label);
		
		Spinner spinnerRepetition = (Spinner) view.findViewById(R.id.spinnerReminderRepetition);
		de.quavador.android.widget.Spinner.setSelection(
				spinnerRepetition,
				Resources.indexOf(view.getContext(), R.array.reminderRepetition, reminderRepetitionSelection));
		
		de.quavador.android.widget.RadioGroup.check(
				(RadioGroup) view.findViewById(R.id.radioGroupReminderIsActive),
				R.id.radioButtonReminderIsActive,
				isRadioButtonIsActiveChecked,
				R.id.radioButtonReminderIsNotActive);
	}
		

	private static void setDialog(View view, 
			Integer id,
			String label, 
			String reminderRepetitionSelection,
			boolean isRadioButtonIsActiveChecked,
			Calendar reminderTimeStamp,
			boolean isMondaySelected,
			boolean isTuesdaySelected,
			boolean isWednesdaySelected,
			boolean isThursdaySelected,
			boolean isFridaySelected,
			boolean isSaturdaySelected,
			boolean isSundaySelected) {
		
		// Common fields come first, then the parts only an existing reminder carries: the weekday
		// toggles and the timestamp, split into separate date and time strings.
		setDialog(view, id, label, reminderRepetitionSelection, isRadioButtonIsActiveChecked);
		
		String date = de.quavador.java.util.Calendar.format(reminderTimeStamp, Entity.PATTERN_DATE_HUMAN_READABLE);
		String time = de.quavador.java.util.Calendar.format(reminderTimeStamp, Entity.PATTERN_TIME);
		
		ToggleButton[] toggleButtonWeekday = new ToggleButton[7];
		String[] day = {"Mo", "Di", "Mi", "Do", "Fr", "Sa", "So"};
		
		for(int i = 0; i < 7; i++) {
			// Toggle ids follow the same naming scheme as the list row, e.g. index 0 gives
			// toggleButtonWeekdayMo, which receives isMondaySelected below.
			toggleButtonWeekday[i] = (ToggleButton) view.findViewById(view.getResources().getIdentifier("toggleButtonWeekday" + day[i], "id", "de.quavador.asthmalavista"));
		}
		
		toggleButtonWeekday[0].setChecked(isMondaySelected);
		toggleButtonWeekday[1].setChecked(isTuesdaySelected);
		toggleButtonWeekday[2].setChecked(isWednesdaySelected);
		toggleButtonWeekday[3].setChecked(isThursdaySelected);
		toggleButtonWeekday[4].setChecked(isFridaySelected);
		toggleButtonWeekday[5].setChecked(isSaturdaySelected);
		toggleButtonWeekday[6].setChecked(isSundaySelected);
		
		EditText editTextReminderDate =  new EditText((View) view.findViewById(R.id.editTextReminderDate));
		editTextReminderDate.setText(date);
		
		EditText editTextReminderTime =  new EditText((View) view.findViewById(R.id.editTextReminderTime));
		editTextReminderTime.setText(time);
	}
	
}
