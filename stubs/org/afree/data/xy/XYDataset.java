// Stand-in for AFreeChart's XYDataset, written from this app's callers only.
package org.afree.data.xy;

/**
 * Series of (x, y) items. A missing y value is NaN.
 */
public interface XYDataset {

	int getSeriesCount();

	String getSeriesKey(int series);

	int getItemCount(int series);

	double getXValue(int series, int item);

	double getYValue(int series, int item);
}
