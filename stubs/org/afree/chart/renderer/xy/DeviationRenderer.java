// Stand-in for AFreeChart's DeviationRenderer, written from this app's callers only.
package org.afree.chart.renderer.xy;

/**
 * A line and shape renderer for a value with a band from a start to an end value around it. The
 * datasets this stand-in knows (time series) hold one value per item, so the band has no height
 * and only the lines and shapes are drawn.
 */
public class DeviationRenderer extends XYLineAndShapeRenderer {

	public DeviationRenderer(boolean lines, boolean shapes) {
		super(lines, shapes);
	}
}
