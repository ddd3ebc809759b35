// Stand-in for the Google Maps add-on's MapController, written from this app's callers only.
package com.google.android.maps;

/**
 * Holds where a MapView looks (its centre) and how far it is zoomed. At zoom level z the whole
 * world, 360 degrees of longitude, is 256 * 2^z pixels wide; latitude uses the same scale.
 */
public class MapController {

	static final int MIN_ZOOM = 1;
	static final int MAX_ZOOM = 21;

	private final MapView mapView;
	private GeoPoint center = new GeoPoint(0, 0);
	private int zoom = MIN_ZOOM;

	/** A span asked for by zoomToSpan, turned into a zoom level once the view has a size. */
	private boolean spanPending = false;
	private int latitudeSpanE6;
	private int longitudeSpanE6;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	public void setZoom(int zoomLevel) {
		zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoomLevel));
		spanPending = false;
		mapView.postInvalidate();
	}

	/**
	 * Zooms to the closest level at which the view shows the given spans (in microdegrees).
	 */
	public void zoomToSpan(int latitudeSpanE6, int longitudeSpanE6) {
		this.latitudeSpanE6 = Math.max(0, latitudeSpanE6);
		this.longitudeSpanE6 = Math.max(0, longitudeSpanE6);
		spanPending = true;
		mapView.postInvalidate();
	}

	/**
	 * Centres the map on the point at once. A null point leaves the centre where it is.
	 */
	public void animateTo(GeoPoint point) {
		if (point != null) {
			center = point;
			mapView.postInvalidate();
		}
	}

	GeoPoint getCenter() {
		return center;
	}

	/**
	 * The zoom level for a view of this size; resolves a pending zoomToSpan.
	 */
	int getZoom(int width, int height) {
		if (spanPending && width > 0 && height > 0) {
			int level = MAX_ZOOM;
			while (level > MIN_ZOOM
					&& (width * microdegreesPerPixel(level) < longitudeSpanE6
							|| height * microdegreesPerPixel(level) < latitudeSpanE6)) {
				level--;
			}
			zoom = level;
			spanPending = false;
		}
		return zoom;
	}

	void zoomBy(int levels, int width, int height) {
		setZoom(getZoom(width, height) + levels);
	}

	static double microdegreesPerPixel(int zoomLevel) {
		return 360E6 / (256.0 * (1 << zoomLevel));
	}
}
