// Stand-in for the Google Maps add-on's MapActivity, written from this app's callers only.
package com.google.android.maps;

/**
 * An activity that may show a MapView. Subclasses say whether they show a route.
 */
public abstract class MapActivity extends android.app.Activity {

	protected abstract boolean isRouteDisplayed();
}
