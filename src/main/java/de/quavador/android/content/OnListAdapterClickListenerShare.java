/*
 * Dispatches a click in a share dialog to the diary activity. Item 0 starts the self test, item 1
 * saves the PDF and then sends mail, and item 2 or any other index does nothing.
 */
package de.quavador.android.content;

import android.content.DialogInterface;

import de.quavador.asthmalavista.controller.DiaryActivity;

/**
 * Starts the self test or saves the PDF and sends it by mail.
 */
public class OnListAdapterClickListenerShare implements DialogInterface.OnClickListener {

    private DiaryActivity diaryActivity = null;

    final private static int SELFTEST = 0; //NOSONAR
    final private static int SENDEMAIL = 1; //NOSONAR
    final private static int CANCEL = 2; //NOSONAR

    /**
     * @param diaryActivity diaryActivity
     */
    public OnListAdapterClickListenerShare(DiaryActivity diaryActivity) {
        this.diaryActivity = diaryActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {      
        switch (which){
            case SELFTEST: 
                this.diaryActivity.selfTest();
                break;
            case SENDEMAIL: 
                // savePdf returns before sendMail is called, so sending always follows the save.
                this.diaryActivity.savePdf();
                this.diaryActivity.sendMail();
                break;
            case CANCEL: 
                break;
        }
    }
}
