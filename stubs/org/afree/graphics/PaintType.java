// Stand-in for AFreeChart's PaintType, written from this app's callers only.
package org.afree.graphics;

import android.graphics.Paint;

/**
 * How something is painted: sets itself on an android Paint.
 */
public interface PaintType {

	void applyTo(Paint paint);
}
