// Stand-in for AFreeChart's TimeSeries, written from this app's callers only.
package org.afree.data.time;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

/**
 * Named values by minute, kept in time order. Each minute may hold one value only.
 */
public class TimeSeries {

	private final String name;
	private final ArrayList<Long> times = new ArrayList<Long>();
	private final ArrayList<Number> values = new ArrayList<Number>();

	public TimeSeries(String name) {
		this.name = name;
	}

	/**
	 * @throws IllegalArgumentException if the series already holds a value for this minute
	 */
	public void add(Minute period, Number value) {
		long time = period.getFirstMillisecond();
		int index = Collections.binarySearch(times, time);
		if (index >= 0) {
			throw new IllegalArgumentException("The series \"" + name
					+ "\" already holds a value for the minute " + new Date(time));
		}
		index = -index - 1;
		times.add(index, time);
		values.add(index, value);
	}

	public String getName() {
		return name;
	}

	public int getItemCount() {
		return times.size();
	}

	/** Start of the item's minute in milliseconds since 1970. */
	public long getTime(int item) {
		return times.get(item);
	}

	public Number getValue(int item) {
		return values.get(item);
	}
}
