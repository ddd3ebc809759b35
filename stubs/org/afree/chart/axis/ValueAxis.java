// Stand-in for AFreeChart's ValueAxis, written from this app's callers only.
package org.afree.chart.axis;

import android.graphics.Typeface;

import org.afree.graphics.geom.Font;

import java.util.List;

/**
 * An axis over a range of numbers, with a label and tick labels.
 */
public abstract class ValueAxis {

	private final String label;
	private Font labelFont = new Font("sans-serif", Typeface.BOLD, 14);
	private Font tickLabelFont = new Font("sans-serif", Typeface.NORMAL, 12);
	private double lower = 0.0;
	private double upper = 1.0;

	protected ValueAxis(String label) {
		this.label = label;
	}

	public String getLabel() {
		return label;
	}

	public Font getLabelFont() {
		return labelFont;
	}

	public void setLabelFont(Font font) {
		labelFont = font;
	}

	public Font getTickLabelFont() {
		return tickLabelFont;
	}

	public void setTickLabelFont(Font font) {
		tickLabelFont = font;
	}

	public double getLowerBound() {
		return lower;
	}

	public double getUpperBound() {
		return upper;
	}

	/**
	 * Sets the range to the data's smallest to largest value plus 5 % at each end. Equal values
	 * are widened to emptySpan() around them; no values (min > max) give 0 to emptySpan().
	 */
	public void setAutoRange(double min, double max) {
		if (Double.isNaN(min) || Double.isNaN(max) || min > max) {
			min = 0.0;
			max = emptySpan();
		} else if (min == max) {
			min -= emptySpan() / 2;
			max += emptySpan() / 2;
		}
		double margin = (max - min) * 0.05;
		lower = min - margin;
		upper = max + margin;
	}

	/**
	 * The position of the value between the pixels start (lower bound) and end (upper bound).
	 */
	public float valueToPixel(double value, float start, float end) {
		return (float) (start + (value - lower) / (upper - lower) * (end - start));
	}

	/** Tick values within the range, at most about maxCount of them. */
	public abstract List<Double> ticks(int maxCount);

	/** The label of a tick returned by the last call of ticks. */
	public abstract String tickLabel(double value);

	/** The width of the range when all values are equal. */
	protected abstract double emptySpan();
}
