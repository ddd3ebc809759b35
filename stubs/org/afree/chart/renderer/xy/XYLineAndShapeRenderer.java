// Stand-in for AFreeChart's XYLineAndShapeRenderer, written from this app's callers only.
package org.afree.chart.renderer.xy;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import org.afree.graphics.PaintType;
import org.afree.graphics.SolidColor;
import org.afree.graphics.geom.OvalShape;
import org.afree.graphics.geom.Shape;

import java.util.HashMap;

/**
 * Draws each series of a dataset as lines between its points and/or a shape on each point, in
 * the series' paint. A series without settings of its own gets the renderer's defaults: a colour
 * from a fixed list, a stroke 1 pixel wide and a small filled circle.
 */
public class XYLineAndShapeRenderer {

	private static final int[] DEFAULT_COLORS = { Color.RED, Color.BLUE, Color.rgb(0, 160, 0),
			Color.MAGENTA, Color.rgb(255, 140, 0), Color.CYAN, Color.DKGRAY };
	private static final Shape DEFAULT_SHAPE = new OvalShape(-3, -3, 6, 6);

	private final boolean linesVisible;
	private final boolean shapesVisible;
	private final HashMap<Integer, PaintType> seriesPaintTypes = new HashMap<Integer, PaintType>();
	private final HashMap<Integer, Float> seriesStrokes = new HashMap<Integer, Float>();
	private final HashMap<Integer, Float> seriesOutlineStrokes = new HashMap<Integer, Float>();
	private final HashMap<Integer, Shape> seriesShapes = new HashMap<Integer, Shape>();
	private final HashMap<Integer, Boolean> seriesShapesVisible = new HashMap<Integer, Boolean>();
	private final HashMap<Integer, Boolean> seriesShapesFilled = new HashMap<Integer, Boolean>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public XYLineAndShapeRenderer(boolean lines, boolean shapes) {
		linesVisible = lines;
		shapesVisible = shapes;
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.ROUND);
	}

	public void setSeriesPaintType(int series, PaintType paintType) {
		seriesPaintTypes.put(series, paintType);
	}

	/**
	 * The stand-in has no change listeners (a chart view draws the current settings each time),
	 * so notify changes nothing.
	 */
	public void setSeriesPaintType(int series, PaintType paintType, boolean notify) {
		setSeriesPaintType(series, paintType);
	}

	/** The series' paint, or its default colour. */
	public PaintType getSeriesPaintType(int series) {
		PaintType paintType = seriesPaintTypes.get(series);
		return paintType != null ? paintType : new SolidColor(DEFAULT_COLORS[series % DEFAULT_COLORS.length]);
	}

	/** Width in pixels of the series' line. */
	public void setSeriesStroke(int series, float width) {
		seriesStrokes.put(series, width);
	}

	/** Width in pixels of the outline of the series' shapes when they are not filled. */
	public void setSeriesOutlineStroke(int series, float width) {
		seriesOutlineStrokes.put(series, width);
	}

	public void setSeriesShape(int series, Shape shape) {
		seriesShapes.put(series, shape);
	}

	public void setSeriesShapesVisible(int series, boolean visible) {
		seriesShapesVisible.put(series, visible);
	}

	public void setSeriesShapesFilled(int series, boolean filled) {
		seriesShapesFilled.put(series, filled);
	}

	/**
	 * The stand-in keeps one paint per series for lines, fills and outlines, so there is no
	 * separate fill paint to switch to: shapes are filled in the series paint either way.
	 */
	public void setUseFillPaint(boolean use) {
	}

	/**
	 * Draws one series through the given pixel positions; a NaN y leaves a gap in the line.
	 */
	public void drawSeries(Canvas canvas, int series, float[] x, float[] y) {
		getSeriesPaintType(series).applyTo(paint);
		if (linesVisible) {
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(value(seriesStrokes, series, 1f));
			Path path = new Path();
			boolean open = false;
			for (int i = 0; i < x.length; i++) {
				if (Float.isNaN(y[i])) {
					open = false;
				} else if (!open) {
					path.moveTo(x[i], y[i]);
					open = true;
				} else {
					addLine(path, x[i - 1], y[i - 1], x[i], y[i]);
				}
			}
			canvas.drawPath(path, paint);
		}
		if (value(seriesShapesVisible, series, shapesVisible)) {
			Shape shape = value(seriesShapes, series, DEFAULT_SHAPE);
			if (value(seriesShapesFilled, series, true)) {
				paint.setStyle(Paint.Style.FILL);
			} else {
				paint.setStyle(Paint.Style.STROKE);
				paint.setStrokeWidth(value(seriesOutlineStrokes, series, 1f));
			}
			for (int i = 0; i < x.length; i++) {
				if (!Float.isNaN(y[i])) {
					shape.draw(canvas, x[i], y[i], paint);
				}
			}
		}
	}

	/**
	 * Adds the line from one point to the next; the path is at (x0, y0). Here a straight line.
	 */
	protected void addLine(Path path, float x0, float y0, float x1, float y1) {
		path.lineTo(x1, y1);
	}

	private static <T> T value(HashMap<Integer, T> map, int series, T defaultValue) {
		T value = map.get(series);
		return value != null ? value : defaultValue;
	}
}
