/*
 * Forwards a dialog's positive and negative button clicks to the matching wizard callbacks. Any
 * other button, such as neutral, is ignored.
 */
package de.quavador.android.content;

import android.content.DialogInterface;

import de.quavador.asthmalavista.controller.WizardActivity;

/**
 * OnClickListener for the AlertDialog.
 */
public class OnPositiveButtonClickListener implements DialogInterface.OnClickListener {
    private WizardActivity wizard = null;

    /**
     * @param wizard wizard
     */
    public OnPositiveButtonClickListener(WizardActivity wizard) {
        this.wizard = wizard;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // which is one of DialogInterface's button constants here, not a list index, and no state
        // is kept between clicks.
        switch (which) {
            case DialogInterface.BUTTON_NEGATIVE:
                wizard.onDialogNegativPressed();
                break;
            case DialogInterface.BUTTON_POSITIVE:
                wizard.onDialogPositivPressed();
                break;
        }
    }
}
