// Stand-in for the Google Maps add-on's ItemizedOverlay, written from this app's callers only.
package com.google.android.maps;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;

/**
 * An overlay of items that share one marker. Subclasses hand out their items through createItem
 * and call populate whenever their items change; only populated items are drawn.
 */
public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {

	private final Drawable defaultMarker;
	private final ArrayList<Item> items = new ArrayList<Item>();

	public ItemizedOverlay(Drawable defaultMarker) {
		this.defaultMarker = defaultMarker;
	}

	/**
	 * Sets the bounds of the drawable so that the middle of its bottom edge is at (0, 0), the
	 * point a marker stands on.
	 */
	public static Drawable boundCenterBottom(Drawable drawable) {
		int width = drawable.getIntrinsicWidth();
		int height = drawable.getIntrinsicHeight();
		drawable.setBounds(-width / 2, -height, width - width / 2, 0);
		return drawable;
	}

	protected abstract Item createItem(int i);

	public abstract int size();

	/**
	 * Reads all items from createItem(0) to createItem(size() - 1).
	 */
	protected final void populate() {
		items.clear();
		int size = size();
		for (int i = 0; i < size; i++) {
			items.add(createItem(i));
		}
	}

	@Override
	public void draw(Canvas canvas, MapView mapView) {
		if (defaultMarker == null) {
			return;
		}
		Rect bounds = defaultMarker.copyBounds();
		if (bounds.isEmpty()) {
			boundCenterBottom(defaultMarker);
		}
		for (Item item : items) {
			if (item == null || item.getPoint() == null) {
				continue;
			}
			Point point = mapView.toPixels(item.getPoint());
			canvas.save();
			canvas.translate(point.x, point.y);
			defaultMarker.draw(canvas);
			canvas.restore();
		}
	}
}
