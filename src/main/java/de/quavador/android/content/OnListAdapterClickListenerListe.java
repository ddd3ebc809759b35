package de.quavador.android.content;

import android.content.DialogInterface;

import de.quavador.asthmalavista.controller.DiaryActivity;

/**
 * Starts the ticker for the entry selected in the list.
 */
public class OnListAdapterClickListenerListe implements DialogInterface.OnClickListener {

    private DiaryActivity diaryActivity = null;

    /**
     * @param diaryActivity diaryActivity
     */
    public OnListAdapterClickListenerListe(DiaryActivity diaryActivity) {
        this.diaryActivity = diaryActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Which is the position of the tapped list item and is passed on as is, with no range
        // check here.
        this.diaryActivity.startTickerFromList(which);
    }
}
