/*
 * Keeps a list of the checked options of a multi-choice dialog and shows them, comma separated, as
 * the text of a button. Each check or uncheck changes the list that the caller passed in, then
 * rebuilds the button text from it.
 */
package de.quavador.android.content;

import android.content.DialogInterface;
import android.widget.Button;

import de.quavador.asthmalavista.controller.DiaryActivity;

import java.util.ArrayList;

public class OnMultipleChoiceClickListener implements DialogInterface.OnMultiChoiceClickListener {
    private ArrayList<CharSequence> selectedValues = null;
    private Button                  selectValuesButton = null;
    private CharSequence[]          values = null;

    public OnMultipleChoiceClickListener(DiaryActivity diary, CharSequence[] values,
            ArrayList<CharSequence> selectedValues, Button selectValuesButton) {
        this.selectedValues = selectedValues;
        this.values = values;
        this.selectValuesButton = selectValuesButton;
    }

    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        if (isChecked) {
            // which indexes values, so the array must list the items in the dialog's order. remove
            // drops only the first equal entry.
            this.selectedValues.add(this.values[which]);
        } else {
            this.selectedValues.remove(this.values[which]);
        }
        
        this.onChangeSelectedValues();
    }

    /**
     * after onClick the elements are added possible divis chars ( "  ,  ,  " => " " )
     * are deleted and the button text will set
     */
    protected void onChangeSelectedValues() {
        StringBuilder stringBuilder = new StringBuilder();
        for (CharSequence value : selectedValues) {
            stringBuilder.append(value + ",");
        }
        
        // Example: A and B build A,B, and cutting the trailing comma gives A,B, which shows as A,
        // B on the button. An empty list gives empty text. replaceAll also widens commas inside
        // the values.
        int length = stringBuilder.length();
        if (length > 0) {
            if (stringBuilder.indexOf(",", length - 1) == length - 1) {
                stringBuilder.replace(length - 1, length, "");
            }
            if (stringBuilder.indexOf(",", 0) == 0) {
                stringBuilder.replace(0, 1, "");
            }
        }
        this.selectValuesButton.setText(stringBuilder.toString().replaceAll(",", ", "));
    }
}
