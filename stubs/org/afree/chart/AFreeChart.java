// Stand-in for AFreeChart's AFreeChart: a chart of one XYPlot, with its draw(Canvas, Rect) call, written from this app's callers only.
package org.afree.chart;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;

import org.afree.chart.plot.XYPlot;
import org.afree.chart.title.LegendTitle;
import org.afree.graphics.PaintType;
import org.afree.graphics.SolidColor;
import org.afree.graphics.geom.Font;

/**
 * A plot with an optional title above it and an optional legend, on a background.
 */
public class AFreeChart {

	private static final float PADDING = 8f;

	private final String title;
	private final Font titleFont = new Font("sans-serif", Typeface.BOLD, 18);
	private final XYPlot plot;
	private final LegendTitle legend;
	private PaintType backgroundPaintType = new SolidColor(Color.WHITE);

	public AFreeChart(String title, XYPlot plot, boolean createLegend) {
		this.title = title;
		this.plot = plot;
		this.legend = createLegend ? new LegendTitle(plot) : null;
	}

	public void setBackgroundPaintType(PaintType paintType) {
		backgroundPaintType = paintType;
	}

	/** The legend, or null if the chart has none. */
	public LegendTitle getLegend() {
		return legend;
	}

	public XYPlot getPlot() {
		return plot;
	}

	/**
	 * Draws the whole chart into the area of the canvas.
	 */
	public void draw(Canvas canvas, Rect area) {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.FILL);
		backgroundPaintType.applyTo(paint);
		canvas.drawRect(area, paint);

		RectF rest = new RectF(area);
		rest.inset(PADDING, PADDING);
		if (title != null) {
			titleFont.applyTo(paint);
			paint.setColor(Color.BLACK);
			paint.setTextAlign(Paint.Align.CENTER);
			canvas.drawText(title, rest.centerX(), rest.top - paint.ascent(), paint);
			rest.top += paint.getFontSpacing() + PADDING;
		}
		if (legend != null) {
			rest = legend.draw(canvas, rest);
		}
		plot.draw(canvas, rest);
	}
}
