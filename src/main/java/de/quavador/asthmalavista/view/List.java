package de.quavador.asthmalavista.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import de.quavador.android.app.Activity;
import de.quavador.asthmalavista.R;

import java.util.ArrayList;

/**
 * Holds static methods for handling list views, which has no persistence
 * specific actions.
 * 
 */
public class List {
  /**
   * Method for refreshing the shown list view in its activity.
   * This method is able to change the visibility of the list view
   * and the place holder image for empty list view. If there is no
   * item inside the list view, the image will be shown and vice
   * versa.
   * 
   * @param activity Activity
   */
  public static void refreshList(final Activity activity) {
    // Does nothing for a null activity, or when either view is absent from its layout.
    if (activity != null) {
      ImageView imageViewPlaceholder =
        (ImageView) activity.findViewById(R.id.imageViewListPlaceholder);
      ListView listView =
        (ListView) activity.findViewById(R.id.listView);
      if (imageViewPlaceholder != null && listView != null) {
        int count = listView.getCount();
        // An empty list shows the placeholder instead. INVISIBLE keeps the list's layout space.
        if (count == 0) {
          imageViewPlaceholder.setVisibility(View.VISIBLE);
          listView.setVisibility(View.INVISIBLE);
        } else {
          imageViewPlaceholder.setVisibility(View.INVISIBLE);
          listView.setVisibility(View.VISIBLE);
        }
      }
    }
  }

  /**
   * Method for toggling the visibility state of the view with the id
   * 'R.id.linearLayoutExpandableView' inside the given view between
   * visible and gone.
   * 
   * @param view View
   */
  public static void changeVisibilityForExpandableView(final View view) {
    final View expandableView =
      view.findViewById(R.id.linearLayoutExpandableView);

    // toggle visibility of the expandable view inside the given view
    if (expandableView != null) {
      // Only VISIBLE and GONE are toggled. An INVISIBLE view is left as it is.
      if (expandableView.getVisibility() == View.VISIBLE) {
        expandableView.setVisibility(View.GONE);
      } else if (expandableView.getVisibility() == View.GONE) {
        expandableView.setVisibility(View.VISIBLE);
      }
    }
  }

  /**
   * Method for setting the visibility state of the view with the id
   * 'R.id.linearLayoutExpandableView' inside each of the given views.
   * 
   * @param views ArrayList<View>
   * @param visibility int
   */
  public static void setVisibilityForExpandableViews(final ArrayList<View> views,
    final int visibility) {
    
    // views must not be null, and neither may any element. Views without the expandable child are
    // skipped.
    for(View view : views) {
      final View expandableView =
        view.findViewById(R.id.linearLayoutExpandableView);
  
      // set visibility of the expandable view inside the given view
      if (expandableView != null) {
        expandableView.setVisibility(visibility);
      }
    }
  }
}
