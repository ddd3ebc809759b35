// Stand-in for the Google Maps add-on's Overlay, written from this app's callers only.
package com.google.android.maps;

import android.graphics.Canvas;

/**
 * Something drawn on top of a MapView. The MapView calls draw for each of its overlays, in list
 * order, every time it draws itself.
 */
public abstract class Overlay {

	public void draw(Canvas canvas, MapView mapView) {
	}
}
