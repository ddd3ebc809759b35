// Stand-in for AFreeChart's TickUnitSource, written from this app's callers only.
package org.afree.chart.axis;

/**
 * Picks tick sizes of 1, 2 or 5 times a power of ten; integer units are never below 1.
 */
public class TickUnitSource {

	private final boolean integers;

	TickUnitSource(boolean integers) {
		this.integers = integers;
	}

	/** The smallest tick size that is at least the given size. */
	double select(double minimum) {
		if (!(minimum > 0) || Double.isInfinite(minimum)) {
			return 1.0;
		}
		double power = Math.pow(10, Math.floor(Math.log10(minimum)));
		double size = 10 * power;
		for (int factor : new int[] { 1, 2, 5 }) {
			if (factor * power >= minimum) {
				size = factor * power;
				break;
			}
		}
		return integers ? Math.max(1.0, Math.rint(size)) : size;
	}
}
