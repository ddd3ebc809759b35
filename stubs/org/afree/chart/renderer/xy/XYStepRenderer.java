// Stand-in for AFreeChart's XYStepRenderer, written from this app's callers only.
package org.afree.chart.renderer.xy;

import android.graphics.Path;

/**
 * Draws each series as steps: a value holds until the next point, then the line goes straight
 * up or down to the next value. No shapes.
 */
public class XYStepRenderer extends XYLineAndShapeRenderer {

	public XYStepRenderer() {
		super(true, false);
	}

	@Override
	protected void addLine(Path path, float x0, float y0, float x1, float y1) {
		path.lineTo(x1, y0);
		path.lineTo(x1, y1);
	}
}
