/*
 * Handles a click in a three-item list dialog for one entity. Item 0 deletes the entity through
 * the adapter and refreshes the list, item 1 asks the activity to show a dialog for it, and item 2
 * does nothing.
 */
package de.quavador.android.content;

import android.content.DialogInterface;

import de.quavador.android.app.Activity;
import de.quavador.android.persistence.Entity;
import de.quavador.android.widget.Adapter;

/**
 * Shows the DialogActivity or just deletes the selected entity from the DB
 * depends on the onClickListener in the Adapter.
 */
public class OnListAdapterClickListener implements DialogInterface.OnClickListener {

    private Entity        entity  = null;
    private Adapter       adapter = null;
    private Activity      activity = null;

    /**
     * Positions of the dialog items. The dialog passes the clicked item's index as which, so these
     * values must match the item order.
     */
    final private static int DELETE = 0; //NOSONAR
    final private static int EDIT = 1; //NOSONAR
    final private static int CANCEL = 2; //NOSONAR

    public OnListAdapterClickListener(Activity activity, Adapter adapter, Entity entity) {
        this.adapter = adapter;
        this.activity = activity;
        this.entity = entity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {      
        switch (which){
            case DELETE: 
                // The adapter is told its data changed only after the delete, and then its UI is
                // reset.
                this.adapter.delete(this.entity);
                this.adapter.notifyDataSetChanged();
                this.adapter.resetUI();
                break;
            case EDIT: 
                this.activity.showDialog(this.entity);
                break;
            case CANCEL: 
                break;
        }
    }
}
