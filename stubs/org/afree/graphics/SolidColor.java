// Stand-in for AFreeChart's SolidColor, written from this app's callers only.
package org.afree.graphics;

import android.graphics.Paint;

/**
 * One colour, as an android colour int.
 */
public class SolidColor implements PaintType {

	private final int color;

	public SolidColor(int color) {
		this.color = color;
	}

	public int getColor() {
		return color;
	}

	@Override
	public void applyTo(Paint paint) {
		paint.setShader(null);
		paint.setColor(color);
	}
}
