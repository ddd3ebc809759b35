// Stand-in for AFreeChart's Font, written from this app's callers only.
package org.afree.graphics.geom;

import android.graphics.Paint;
import android.graphics.Typeface;

/**
 * A family name, an android Typeface style (Typeface.BOLD, ...) and a size in pixels. An unknown
 * family name falls back to the default family in that style.
 */
public class Font {

	private final String name;
	private final int style;
	private final int size;

	public Font(String name, int style, int size) {
		this.name = name;
		this.style = style;
		this.size = size;
	}

	public int getSize() {
		return size;
	}

	public void applyTo(Paint paint) {
		paint.setTypeface(Typeface.create(name, style));
		paint.setTextSize(size);
	}
}
