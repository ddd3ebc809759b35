/*
 * Records which button of a dialog was pressed, so the caller can read the choice later through
 * getAnswer.
 */
package de.quavador.android.content;

import android.content.DialogInterface;

/**
 * OnClickListener for the AlertDialog.
 */
public class OnClickListener implements DialogInterface.OnClickListener {
    boolean answer = false;

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // Set to true first, so any button other than negative and positive, such as neutral, also
        // leaves the answer true.
        answer = true;
        switch (which) {
            case DialogInterface.BUTTON_NEGATIVE:
                answer = false;
                break;
            case DialogInterface.BUTTON_POSITIVE:
                answer = true;
                break;
        }
    }

    public boolean getAnswer() {
        return answer;
    }
}
