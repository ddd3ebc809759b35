// Stand-in for AFreeChart's XYPlot, written from this app's callers only.
package org.afree.chart.plot;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import org.afree.chart.axis.ValueAxis;
import org.afree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.afree.data.xy.XYDataset;
import org.afree.graphics.PaintType;
import org.afree.graphics.SolidColor;

import java.util.List;
import java.util.TreeMap;

/**
 * Datasets drawn against a domain (x) axis at the bottom and a range (y) axis on the left. Each
 * dataset index has its renderer; datasets are drawn from the highest index down, so dataset 0
 * lies on top. Both axes span all datasets' values.
 */
public class XYPlot {

	private static final float GAP = 4f;
	private static final float TICK_MARK = 4f;

	private final ValueAxis domainAxis;
	private final ValueAxis rangeAxis;
	private final TreeMap<Integer, XYDataset> datasets = new TreeMap<Integer, XYDataset>();
	private final TreeMap<Integer, XYLineAndShapeRenderer> renderers = new TreeMap<Integer, XYLineAndShapeRenderer>();
	private PaintType backgroundPaintType = new SolidColor(Color.WHITE);
	private Drawable backgroundImage = null;
	private boolean domainGridlinesVisible = true;
	private boolean rangeGridlinesVisible = true;
	private PaintType domainGridlinePaintType = new SolidColor(Color.LTGRAY);
	private PaintType rangeGridlinePaintType = new SolidColor(Color.LTGRAY);

	public XYPlot(XYDataset dataset, ValueAxis domainAxis, ValueAxis rangeAxis, XYLineAndShapeRenderer renderer) {
		this.domainAxis = domainAxis;
		this.rangeAxis = rangeAxis;
		if (dataset != null) {
			setDataset(0, dataset);
		}
		setRenderer(0, renderer);
	}

	public void setDataset(int index, XYDataset dataset) {
		datasets.put(index, dataset);
	}

	public XYDataset getDataset(int index) {
		return datasets.get(index);
	}

	/** One more than the highest dataset index in use. */
	public int getDatasetCount() {
		return datasets.isEmpty() ? 0 : datasets.lastKey() + 1;
	}

	public void setRenderer(int index, XYLineAndShapeRenderer renderer) {
		renderers.put(index, renderer);
	}

	/** The renderer for the dataset index; an index without one gets a line renderer. */
	public XYLineAndShapeRenderer getRenderer(int index) {
		XYLineAndShapeRenderer renderer = renderers.get(index);
		if (renderer == null) {
			renderer = new XYLineAndShapeRenderer(true, false);
			renderers.put(index, renderer);
		}
		return renderer;
	}

	public ValueAxis getDomainAxis() {
		return domainAxis;
	}

	public ValueAxis getRangeAxis() {
		return rangeAxis;
	}

	/** Drawn scaled over the data area, on top of the background colour. */
	public void setBackgroundImage(Drawable image) {
		backgroundImage = image;
	}

	public void setRangeGridlinesVisible(boolean visible) {
		rangeGridlinesVisible = visible;
	}

	public void setRangeGridlinePaintType(PaintType paintType) {
		rangeGridlinePaintType = paintType;
	}

	public void setDomainGridlinePaintType(PaintType paintType) {
		domainGridlinePaintType = paintType;
	}

	/** The stand-in does not handle touches, so it never has a crosshair to show or hide. */
	public void setDomainCrosshairVisible(boolean visible) {
	}

	/** The stand-in does not handle touches, so it never has a crosshair to show or hide. */
	public void setRangeCrosshairVisible(boolean visible) {
	}

	/**
	 * Draws the axes, the background, the grid lines and the datasets into the area.
	 */
	public void draw(Canvas canvas, RectF area) {
		autoRange();
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		// room on the left for the range axis
		rangeAxis.getTickLabelFont().applyTo(paint);
		float rangeTickHeight = paint.getFontSpacing();
		List<Double> rangeTicks = rangeAxis.ticks(Math.max(2, (int) (area.height() / (3 * rangeTickHeight))));
		float rangeTickWidth = 0;
		for (double tick : rangeTicks) {
			rangeTickWidth = Math.max(rangeTickWidth, paint.measureText(rangeAxis.tickLabel(tick)));
		}
		float rangeLabelHeight = labelHeight(rangeAxis, paint);

		// room at the bottom for the domain axis
		domainAxis.getTickLabelFont().applyTo(paint);
		float domainTickHeight = paint.getFontSpacing();
		float domainTickSize = domainAxis.getTickLabelFont().getSize();
		float domainLabelHeight = labelHeight(domainAxis, paint);

		RectF data = new RectF(area.left + rangeLabelHeight + rangeTickWidth + TICK_MARK + 2 * GAP,
				area.top + rangeTickHeight / 2,
				area.right - 2 * domainTickSize,
				area.bottom - domainLabelHeight - domainTickHeight - TICK_MARK - 2 * GAP);
		if (data.width() <= 0 || data.height() <= 0) {
			return;
		}
		List<Double> domainTicks = domainAxis.ticks(Math.max(2, (int) (data.width() / (8 * domainTickSize))));

		// background
		paint.setStyle(Paint.Style.FILL);
		backgroundPaintType.applyTo(paint);
		canvas.drawRect(data, paint);
		if (backgroundImage != null) {
			Rect bounds = new Rect();
			data.round(bounds);
			backgroundImage.setBounds(bounds);
			backgroundImage.draw(canvas);
		}

		// grid lines and datasets, clipped to the data area
		canvas.save();
		canvas.clipRect(data);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(1f);
		if (domainGridlinesVisible) {
			domainGridlinePaintType.applyTo(paint);
			for (double tick : domainTicks) {
				float x = domainAxis.valueToPixel(tick, data.left, data.right);
				canvas.drawLine(x, data.top, x, data.bottom, paint);
			}
		}
		if (rangeGridlinesVisible) {
			rangeGridlinePaintType.applyTo(paint);
			for (double tick : rangeTicks) {
				float y = rangeAxis.valueToPixel(tick, data.bottom, data.top);
				canvas.drawLine(data.left, y, data.right, y, paint);
			}
		}
		for (int index = getDatasetCount() - 1; index >= 0; index--) {
			XYDataset dataset = datasets.get(index);
			if (dataset == null) {
				continue;
			}
			XYLineAndShapeRenderer renderer = getRenderer(index);
			for (int series = 0; series < dataset.getSeriesCount(); series++) {
				int count = dataset.getItemCount(series);
				float[] x = new float[count];
				float[] y = new float[count];
				for (int item = 0; item < count; item++) {
					x[item] = domainAxis.valueToPixel(dataset.getXValue(series, item), data.left, data.right);
					y[item] = rangeAxis.valueToPixel(dataset.getYValue(series, item), data.bottom, data.top);
				}
				renderer.drawSeries(canvas, series, x, y);
			}
		}
		canvas.restore();

		// axis lines, tick marks, tick labels and axis labels
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(1f);
		paint.setColor(Color.GRAY);
		canvas.drawRect(data, paint);
		for (double tick : rangeTicks) {
			float y = rangeAxis.valueToPixel(tick, data.bottom, data.top);
			canvas.drawLine(data.left - TICK_MARK, y, data.left, y, paint);
		}
		for (double tick : domainTicks) {
			float x = domainAxis.valueToPixel(tick, data.left, data.right);
			canvas.drawLine(x, data.bottom, x, data.bottom + TICK_MARK, paint);
		}

		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.DKGRAY);
		rangeAxis.getTickLabelFont().applyTo(paint);
		paint.setTextAlign(Paint.Align.RIGHT);
		for (double tick : rangeTicks) {
			float y = rangeAxis.valueToPixel(tick, data.bottom, data.top);
			canvas.drawText(rangeAxis.tickLabel(tick), data.left - TICK_MARK - GAP,
					y - (paint.ascent() + paint.descent()) / 2, paint);
		}
		domainAxis.getTickLabelFont().applyTo(paint);
		paint.setTextAlign(Paint.Align.CENTER);
		for (double tick : domainTicks) {
			float x = domainAxis.valueToPixel(tick, data.left, data.right);
			canvas.drawText(domainAxis.tickLabel(tick), x, data.bottom + TICK_MARK + GAP - paint.ascent(), paint);
		}
		if (domainAxis.getLabel() != null) {
			domainAxis.getLabelFont().applyTo(paint);
			canvas.drawText(domainAxis.getLabel(), data.centerX(), area.bottom - paint.descent(), paint);
		}
		if (rangeAxis.getLabel() != null) {
			rangeAxis.getLabelFont().applyTo(paint);
			canvas.save();
			canvas.rotate(-90, area.left, data.centerY());
			canvas.drawText(rangeAxis.getLabel(), area.left, data.centerY() - paint.ascent(), paint);
			canvas.restore();
		}
	}

	/** Sets both axes to span the values of all datasets. */
	private void autoRange() {
		double minX = Double.POSITIVE_INFINITY;
		double maxX = Double.NEGATIVE_INFINITY;
		double minY = Double.POSITIVE_INFINITY;
		double maxY = Double.NEGATIVE_INFINITY;
		for (XYDataset dataset : datasets.values()) {
			if (dataset == null) {
				continue;
			}
			for (int series = 0; series < dataset.getSeriesCount(); series++) {
				for (int item = 0; item < dataset.getItemCount(series); item++) {
					double x = dataset.getXValue(series, item);
					double y = dataset.getYValue(series, item);
					if (Double.isNaN(x) || Double.isNaN(y)) {
						continue;
					}
					minX = Math.min(minX, x);
					maxX = Math.max(maxX, x);
					minY = Math.min(minY, y);
					maxY = Math.max(maxY, y);
				}
			}
		}
		domainAxis.setAutoRange(minX, maxX);
		rangeAxis.setAutoRange(minY, maxY);
	}

	private static float labelHeight(ValueAxis axis, Paint paint) {
		if (axis.getLabel() == null) {
			return 0;
		}
		Paint labelPaint = new Paint(paint);
		axis.getLabelFont().applyTo(labelPaint);
		return labelPaint.getFontSpacing() + GAP;
	}
}
