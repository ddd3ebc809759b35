// Stand-in for the Google Maps add-on's MyLocationOverlay, written from this app's callers only.
package com.google.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;

import java.util.ArrayList;

/**
 * Marks the device's position with a blue dot. The position is the newest last known location
 * of the enabled providers; once enabled, it is looked up on enableMyLocation and, until there
 * is one, each time the overlay is drawn. The first position found runs the runOnFirstFix tasks.
 */
public class MyLocationOverlay extends Overlay {

	private final Context context;
	private final MapView mapView;
	private final ArrayList<Runnable> firstFixTasks = new ArrayList<Runnable>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private boolean enabled = false;
	private Location location = null;

	public MyLocationOverlay(Context context, MapView mapView) {
		this.context = context;
		this.mapView = mapView;
	}

	/**
	 * Returns whether a position is known after the look-up.
	 */
	public boolean enableMyLocation() {
		enabled = true;
		lookUpLocation();
		return location != null;
	}

	/**
	 * Stops the look-ups until enableMyLocation.
	 */
	public void disableMyLocation() {
		enabled = false;
	}

	/**
	 * Runs the task now if a position is known, else when the first one is found.
	 */
	public boolean runOnFirstFix(Runnable task) {
		if (location != null) {
			task.run();
			return true;
		}
		firstFixTasks.add(task);
		return false;
	}

	/**
	 * The known position, or null if there is none yet.
	 */
	public GeoPoint getMyLocation() {
		if (location == null) {
			return null;
		}
		return new GeoPoint((int) (location.getLatitude() * 1E6), (int) (location.getLongitude() * 1E6));
	}

	@Override
	public void draw(Canvas canvas, MapView mapView) {
		if (location == null && enabled) {
			lookUpLocation();
		}
		GeoPoint myLocation = getMyLocation();
		if (myLocation == null) {
			return;
		}
		Point point = mapView.toPixels(myLocation);
		float radius = 8 * mapView.getResources().getDisplayMetrics().density;
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.argb(60, 30, 110, 230));
		canvas.drawCircle(point.x, point.y, radius * 2, paint);
		paint.setColor(Color.rgb(30, 110, 230));
		canvas.drawCircle(point.x, point.y, radius, paint);
	}

	private void lookUpLocation() {
		LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		if (locationManager == null) {
			return;
		}
		Location newest = null;
		for (String provider : locationManager.getProviders(true)) {
			try {
				Location last = locationManager.getLastKnownLocation(provider);
				if (last != null && (newest == null || last.getTime() > newest.getTime())) {
					newest = last;
				}
			} catch (SecurityException e) {
				// no permission for this provider
			}
		}
		if (newest == null) {
			return;
		}
		boolean first = location == null;
		location = newest;
		if (first) {
			ArrayList<Runnable> tasks = new ArrayList<Runnable>(firstFixTasks);
			firstFixTasks.clear();
			for (Runnable task : tasks) {
				task.run();
			}
			mapView.postInvalidate();
		}
	}
}
