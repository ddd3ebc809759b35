// Stand-in for AFreeChart's NumberAxis, written from this app's callers only.
package org.afree.chart.axis;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;

/**
 * An axis of plain numbers with ticks at 1, 2 or 5 times a power of ten.
 */
public class NumberAxis extends ValueAxis {

	private TickUnitSource standardTickUnits = new TickUnitSource(false);
	private double tickSize = 1.0;

	public NumberAxis(String label) {
		super(label);
	}

	/** Tick units of whole numbers only. */
	public static TickUnitSource createIntegerTickUnits() {
		return new TickUnitSource(true);
	}

	public void setStandardTickUnits(TickUnitSource source) {
		standardTickUnits = source;
	}

	@Override
	public List<Double> ticks(int maxCount) {
		double lower = getLowerBound();
		double upper = getUpperBound();
		tickSize = standardTickUnits.select((upper - lower) / Math.max(1, maxCount));
		List<Double> ticks = new ArrayList<Double>();
		for (long i = (long) Math.ceil(lower / tickSize); i * tickSize <= upper; i++) {
			// + 0.0 turns -0.0 into 0.0
			ticks.add(i * tickSize + 0.0);
		}
		return ticks;
	}

	@Override
	public String tickLabel(double value) {
		int decimals = (int) Math.max(0, -Math.floor(Math.log10(tickSize)));
		StringBuilder pattern = new StringBuilder("0");
		if (decimals > 0) {
			pattern.append('.');
			for (int i = 0; i < decimals; i++) {
				pattern.append('0');
			}
		}
		return new DecimalFormat(pattern.toString(), DecimalFormatSymbols.getInstance()).format(value);
	}

	@Override
	protected double emptySpan() {
		return 1.0;
	}
}
