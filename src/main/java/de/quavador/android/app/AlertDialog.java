/*
 * Builds configured android.app.AlertDialog instances for the app's activities through static
 * factory methods, and only builds them: showing each dialog is left to the caller. Each dialog is
 * paired with a listener from de.quavador.android.content that receives the activity and, for
 * some, the adapter, the entity or the item state. List dialogs are filled with setItems,
 * confirmation dialogs get a message and two buttons that share one listener class, and the
 * multi-choice dialog preselects items.
 */
package de.quavador.android.app;

import android.widget.Button;

import de.quavador.android.content.OnListAdapterClickListener;
import de.quavador.android.content.OnListAdapterClickListenerListe;
import de.quavador.android.content.OnListAdapterClickListenerShare;
import de.quavador.android.content.OnMultipleChoiceClickListener;
import de.quavador.android.content.OnPositiveButtonClickListener;
import de.quavador.android.content.OnPositiveButtonClickListenerDiary;
import de.quavador.android.persistence.Entity;
import de.quavador.android.widget.Adapter;
import de.quavador.asthmalavista.controller.DiaryActivity;
import de.quavador.asthmalavista.controller.WizardActivity;

import java.util.ArrayList;
import java.util.List;

public class AlertDialog {

	public static android.app.AlertDialog create(Activity activity, String title, Adapter adapter, Entity entity, CharSequence[] array) {
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(activity);
		// The title is shown with a leading space, so "Drugs" appears as " Drugs".
		builder.setTitle(" " + title);
		builder.setItems(array, new OnListAdapterClickListener(activity, adapter, entity));
		return builder.create();	
	}
	
	/**
	 * Every entry of array must be a String, or the cast fails. A non-empty cancel is added as the
	 * last item, so its click index equals array.length.
	 */
	public static android.app.AlertDialog createShare(DiaryActivity diaryActivity, String title, CharSequence[] array, String cancel) {
		List<String> elements = new ArrayList<String>();
		for (int i = 0; i < array.length; i  ++){
			elements.add((String)array[i]);
		}
		if (!cancel.equals("")){
			elements.add(cancel);
		}
		
		// toArray fills the presized array and returns it, so chars holds exactly the list
		// elements in list order.
		CharSequence[] chars = new CharSequence[elements.size()];
		chars = elements.toArray(chars);
		 
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(diaryActivity);
		builder.setTitle(" " + title);
		builder.setItems(chars, new OnListAdapterClickListenerShare(diaryActivity));
		return builder.create();	
	}
	
	/**
	 * Works the same as createShare but adds no extra item, so each click index equals the index
	 * in array.
	 */
	public static android.app.AlertDialog createListe(DiaryActivity diaryActivity, String title, CharSequence[] array) {
		List<String> elements = new ArrayList<String>();
		for (int i = 0; i < array.length; i  ++){
			elements.add((String)array[i]);
		}
		CharSequence[] chars = new CharSequence[elements.size()];
		chars = elements.toArray(chars);
		 
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(diaryActivity);
		builder.setTitle(" " + title);
		builder.setItems(chars, new OnListAdapterClickListenerListe(diaryActivity));
		return builder.create();	
	}
	
	
	
	public static android.app.AlertDialog create(WizardActivity wizard, String message, int positiveButton, int negativeButton){
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(wizard);
		builder.setMessage(message);
		// A non-cancelable dialog ignores the back key, so the user must press one of the two
		// buttons. Both buttons take string resource ids and share one listener class, which tells
		// them apart by the button id it receives.
		builder.setCancelable(false);
		builder.setPositiveButton(positiveButton, new OnPositiveButtonClickListener(wizard));
		builder.setNegativeButton(negativeButton, new OnPositiveButtonClickListener(wizard));
		return builder.create();
	}
	
	//Menuentscheidung
	public static android.app.AlertDialog create(DiaryActivity diary, String message, int positiveButton, int negativeButton){
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(diary);
		builder.setMessage(message);
		builder.setCancelable(false);
		builder.setPositiveButton(positiveButton, new OnPositiveButtonClickListenerDiary(diary));
		builder.setNegativeButton(negativeButton, new OnPositiveButtonClickListenerDiary(diary));
		return builder.create();
	}
	
	
	public static android.app.AlertDialog create(DiaryActivity diary, String title, CharSequence[] items, ArrayList<CharSequence> checkedItems, Button valuePickerButton){
		boolean[] areItemsChecked;
		areItemsChecked = new boolean[items.length];
		for(int i = 0, size = items.length; i < size; i++) {
			// An item is preselected when checkedItems contains an equal entry; for example, items
			// {"Pollen","Dust"} with checkedItems ["Dust"] gives {false,true}.
			areItemsChecked[i] = checkedItems.contains(items[i]);
		}
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(diary);
		builder.setTitle(title);
		// The same checkedItems list object and button are passed to the listener together with
		// the items.
		builder.setMultiChoiceItems(items, areItemsChecked, new OnMultipleChoiceClickListener(diary, items, checkedItems, valuePickerButton));
		return builder.create();
	}
	

}
