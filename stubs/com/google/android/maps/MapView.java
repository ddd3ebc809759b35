// Stand-in for the Google Maps add-on's MapView: a plain view without map tiles that draws its overlays.
package com.google.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the area around its controller's centre at the controller's zoom level. There are no
 * map tiles: it paints a plain background, then each overlay in list order, then the zoom
 * buttons if they are switched on. Tapping "+" or "-" zooms in or out by one level.
 */
public class MapView extends View {

	private static final int BACKGROUND = Color.rgb(229, 227, 223);

	private final MapController controller = new MapController(this);
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private boolean builtInZoomControls = false;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setBuiltInZoomControls(boolean on) {
		builtInZoomControls = on;
		invalidate();
	}

	public MapController getController() {
		return controller;
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	/**
	 * The pixel in this view where the point is drawn.
	 */
	Point toPixels(GeoPoint point) {
		double scale = MapController.microdegreesPerPixel(controller.getZoom(getWidth(), getHeight()));
		GeoPoint center = controller.getCenter();
		double dx = ((double) point.getLongitudeE6() - center.getLongitudeE6()) / scale;
		double dy = ((double) point.getLatitudeE6() - center.getLatitudeE6()) / scale;
		return new Point((int) Math.round(getWidth() / 2.0 + dx), (int) Math.round(getHeight() / 2.0 - dy));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawColor(BACKGROUND);
		// a copy, so an overlay may change the list while the map draws
		for (Overlay overlay : new ArrayList<Overlay>(overlays)) {
			overlay.draw(canvas, this);
		}
		if (builtInZoomControls) {
			drawZoomButton(canvas, zoomButton(false), "-");
			drawZoomButton(canvas, zoomButton(true), "+");
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!builtInZoomControls) {
			return super.onTouchEvent(event);
		}
		float x = event.getX();
		float y = event.getY();
		boolean onIn = zoomButton(true).contains(x, y);
		boolean onOut = zoomButton(false).contains(x, y);
		if (!onIn && !onOut) {
			return super.onTouchEvent(event);
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			controller.zoomBy(onIn ? 1 : -1, getWidth(), getHeight());
		}
		return true;
	}

	/** The "+" button sits in the bottom right corner, the "-" button left of it. */
	private RectF zoomButton(boolean zoomIn) {
		float size = 40 * getResources().getDisplayMetrics().density;
		float margin = size / 4;
		float right = getWidth() - margin - (zoomIn ? 0 : size + margin);
		float bottom = getHeight() - margin;
		return new RectF(right - size, bottom - size, right, bottom);
	}

	private void drawZoomButton(Canvas canvas, RectF rect, String label) {
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.argb(200, 255, 255, 255));
		canvas.drawRect(rect, paint);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(1);
		paint.setColor(Color.GRAY);
		canvas.drawRect(rect, paint);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.DKGRAY);
		paint.setTextSize(rect.height() * 0.6f);
		paint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(label, rect.centerX(), rect.centerY() - (paint.ascent() + paint.descent()) / 2, paint);
	}
}
