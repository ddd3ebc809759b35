// Stand-in for AFreeChart's DateAxis, written from this app's callers only.
package org.afree.chart.axis;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * An axis of times in milliseconds since 1970, with ticks on whole minutes, hours, days, months
 * or years in the default time zone.
 */
public class DateAxis extends ValueAxis {

	private static final long MINUTE = 60 * 1000L;
	private static final long HOUR = 60 * MINUTE;
	private static final long DAY = 24 * HOUR;

	/** Tick units, smallest first: calendar field and amount. */
	private static final int[][] UNITS = {
		{ Calendar.MINUTE, 1 }, { Calendar.MINUTE, 5 }, { Calendar.MINUTE, 15 },
		{ Calendar.MINUTE, 30 }, { Calendar.HOUR_OF_DAY, 1 }, { Calendar.HOUR_OF_DAY, 3 },
		{ Calendar.HOUR_OF_DAY, 6 }, { Calendar.HOUR_OF_DAY, 12 }, { Calendar.DAY_OF_MONTH, 1 },
		{ Calendar.DAY_OF_MONTH, 2 }, { Calendar.DAY_OF_MONTH, 7 }, { Calendar.MONTH, 1 },
		{ Calendar.MONTH, 3 }, { Calendar.MONTH, 6 }, { Calendar.YEAR, 1 }, { Calendar.YEAR, 5 },
		{ Calendar.YEAR, 10 } };

	private String pattern = "dd.MM.";

	public DateAxis(String label) {
		super(label);
	}

	@Override
	public List<Double> ticks(int maxCount) {
		double lower = getLowerBound();
		double upper = getUpperBound();
		double wanted = (upper - lower) / Math.max(1, maxCount);
		int[] unit = UNITS[UNITS.length - 1];
		for (int[] candidate : UNITS) {
			if (length(candidate) >= wanted) {
				unit = candidate;
				break;
			}
		}
		int field = unit[0];
		int amount = unit[1];
		pattern = field == Calendar.MINUTE || field == Calendar.HOUR_OF_DAY ? "HH:mm"
				: field == Calendar.DAY_OF_MONTH ? "dd.MM." : field == Calendar.MONTH ? "MM.yyyy" : "yyyy";

		// start at the unit boundary at or before the lower bound
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis((long) Math.floor(lower));
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		if (field != Calendar.MINUTE) {
			calendar.set(Calendar.MINUTE, 0);
		}
		if (field != Calendar.MINUTE && field != Calendar.HOUR_OF_DAY) {
			calendar.set(Calendar.HOUR_OF_DAY, 0);
		}
		if (field == Calendar.MONTH || field == Calendar.YEAR) {
			calendar.set(Calendar.DAY_OF_MONTH, 1);
		}
		if (field == Calendar.YEAR) {
			calendar.set(Calendar.MONTH, Calendar.JANUARY);
		}
		int value = calendar.get(field);
		// days of the month count from 1, the other fields from 0
		int first = field == Calendar.DAY_OF_MONTH ? 1 : 0;
		calendar.set(field, value - (value - first) % amount);

		List<Double> ticks = new ArrayList<Double>();
		while (calendar.getTimeInMillis() <= upper) {
			if (calendar.getTimeInMillis() >= lower) {
				ticks.add((double) calendar.getTimeInMillis());
			}
			calendar.add(field, amount);
		}
		return ticks;
	}

	@Override
	public String tickLabel(double value) {
		return new SimpleDateFormat(pattern).format(new Date((long) value));
	}

	@Override
	protected double emptySpan() {
		return DAY;
	}

	private static long length(int[] unit) {
		switch (unit[0]) {
		case Calendar.MINUTE:
			return unit[1] * MINUTE;
		case Calendar.HOUR_OF_DAY:
			return unit[1] * HOUR;
		case Calendar.DAY_OF_MONTH:
			return unit[1] * DAY;
		case Calendar.MONTH:
			return unit[1] * 30 * DAY;
		default:
			return unit[1] * 365 * DAY;
		}
	}
}
