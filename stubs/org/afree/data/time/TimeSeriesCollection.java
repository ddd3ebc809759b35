// Stand-in for AFreeChart's TimeSeriesCollection, written from this app's callers only.
package org.afree.data.time;

import org.afree.data.xy.XYDataset;

import java.util.ArrayList;

/**
 * Time series as a dataset: x is the start of an item's minute in milliseconds, y its value.
 * Series are numbered in the order they are added.
 */
public class TimeSeriesCollection implements XYDataset {

	private final ArrayList<TimeSeries> series = new ArrayList<TimeSeries>();

	public void addSeries(TimeSeries timeSeries) {
		series.add(timeSeries);
	}

	@Override
	public int getSeriesCount() {
		return series.size();
	}

	@Override
	public String getSeriesKey(int index) {
		return series.get(index).getName();
	}

	@Override
	public int getItemCount(int index) {
		return series.get(index).getItemCount();
	}

	@Override
	public double getXValue(int index, int item) {
		return series.get(index).getTime(item);
	}

	@Override
	public double getYValue(int index, int item) {
		Number value = series.get(index).getValue(item);
		return value == null ? Double.NaN : value.doubleValue();
	}
}
