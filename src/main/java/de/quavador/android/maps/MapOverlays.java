package de.quavador.android.maps;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;

/**
 * Map overlay of diary entries. Every item is drawn with the same marker, standing with the
 * middle of its bottom edge on the item's position.
 */
public class MapOverlays extends ItemizedOverlay<OverlayItem> {

	private ArrayList<OverlayItem> overlays = new ArrayList<OverlayItem>();

	/**
	 * The context is not needed to draw the markers.
	 */
	public MapOverlays(Context context, Drawable marker) {
		super(boundCenterBottom(marker));
	}

	/**
	 * Adds the item and populates the overlay again, so the new item is drawn.
	 */
	public void addOverlay(OverlayItem overlay) {
		overlays.add(overlay);
		populate();
	}

	@Override
	protected OverlayItem createItem(int i) {
		return overlays.get(i);
	}

	@Override
	public int size() {
		return overlays.size();
	}
}
