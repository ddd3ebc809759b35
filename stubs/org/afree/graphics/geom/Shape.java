// Stand-in for AFreeChart's Shape, written from this app's callers only.
package org.afree.graphics.geom;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * A shape given relative to a point, such as a data point's marker.
 */
public interface Shape {

	/**
	 * Draws the shape moved by (x, y), filled or outlined as the paint's style says.
	 */
	void draw(Canvas canvas, float x, float y, Paint paint);
}
