// Stand-in for AFreeChart's ChartFactory, written from this app's callers only.
package org.afree.chart;

import org.afree.chart.axis.DateAxis;
import org.afree.chart.axis.NumberAxis;
import org.afree.chart.plot.XYPlot;
import org.afree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.afree.data.xy.XYDataset;

/**
 * Builds ready-made charts.
 */
public class ChartFactory {

	/**
	 * A chart of lines over time: an XYPlot with a DateAxis domain, a NumberAxis range and a line
	 * renderer for dataset 0 (which may be null and set later). The stand-in has no tooltips or
	 * URLs, so those flags change nothing.
	 */
	public static AFreeChart createTimeSeriesChart(String title, String timeAxisLabel, String valueAxisLabel,
			XYDataset dataset, boolean legend, boolean tooltips, boolean urls) {
		XYPlot plot = new XYPlot(dataset, new DateAxis(timeAxisLabel), new NumberAxis(valueAxisLabel),
				new XYLineAndShapeRenderer(true, false));
		return new AFreeChart(title, plot, legend);
	}
}
