/*
 * Forwards a dialog's positive and negative button clicks to the matching diary callbacks. Any
 * other button, such as neutral, is ignored.
 */
package de.quavador.android.content;

import android.content.DialogInterface;

import de.quavador.asthmalavista.controller.DiaryActivity;

/**
 * OnClickListener for the AlertDialog.
 */
public class OnPositiveButtonClickListenerDiary implements DialogInterface.OnClickListener {
    private DiaryActivity diary = null;

    /**
     * @param diary diary
     */
    public OnPositiveButtonClickListenerDiary(DiaryActivity diary) {
        this.diary = diary;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // which is one of DialogInterface's button constants here, not a list index, and no state
        // is kept between clicks.
        switch (which) {
            case DialogInterface.BUTTON_NEGATIVE:
                diary.onDialogNegativPressed();
                break;
            case DialogInterface.BUTTON_POSITIVE:
                diary.onDialogPositivPressed();
                break;
        }
    }
}
