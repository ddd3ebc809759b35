// Stand-in for AFreeChart's OvalShape, written from this app's callers only.
package org.afree.graphics.geom;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * The oval inside the rectangle with top left corner (x, y), width w and height h.
 */
public class OvalShape implements Shape {

	private final float x;
	private final float y;
	private final float w;
	private final float h;

	public OvalShape(float x, float y, float w, float h) {
		this.x = x;
		this.y = y;
		this.w = w;
		this.h = h;
	}

	@Override
	public void draw(Canvas canvas, float dx, float dy, Paint paint) {
		canvas.drawOval(new RectF(x + dx, y + dy, x + dx + w, y + dy + h), paint);
	}
}
