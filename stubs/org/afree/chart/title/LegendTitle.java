// Stand-in for AFreeChart's LegendTitle, written from this app's callers only.
package org.afree.chart.title;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;

import org.afree.chart.plot.XYPlot;
import org.afree.data.xy.XYDataset;
import org.afree.graphics.PaintType;
import org.afree.graphics.geom.Font;
import org.afree.ui.RectangleEdge;

import java.util.ArrayList;

/**
 * One item per series of the plot, by dataset index and series: a short line in the series'
 * paint and the series' name. Items fill rows centred at the top or bottom of the chart.
 */
public class LegendTitle {

	private static final float GAP = 4f;

	private final XYPlot plot;
	private Font itemFont = new Font("sans-serif", Typeface.NORMAL, 12);
	private RectangleEdge position = RectangleEdge.BOTTOM;

	public LegendTitle(XYPlot plot) {
		this.plot = plot;
	}

	public void setItemFont(Font font) {
		itemFont = font;
	}

	public void setPosition(RectangleEdge position) {
		this.position = position;
	}

	/**
	 * Draws the legend at its edge of the area and returns the part of the area left over.
	 */
	public RectF draw(Canvas canvas, RectF area) {
		ArrayList<String> names = new ArrayList<String>();
		ArrayList<PaintType> paintTypes = new ArrayList<PaintType>();
		for (int index = 0; index < plot.getDatasetCount(); index++) {
			XYDataset dataset = plot.getDataset(index);
			if (dataset == null) {
				continue;
			}
			for (int series = 0; series < dataset.getSeriesCount(); series++) {
				names.add(dataset.getSeriesKey(series));
				paintTypes.add(plot.getRenderer(index).getSeriesPaintType(series));
			}
		}
		if (names.isEmpty()) {
			return area;
		}

		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		itemFont.applyTo(paint);
		float lineLength = 2 * itemFont.getSize();
		float itemGap = itemFont.getSize();

		// break the items into rows that fit the width
		ArrayList<ArrayList<Integer>> rows = new ArrayList<ArrayList<Integer>>();
		ArrayList<Float> rowWidths = new ArrayList<Float>();
		ArrayList<Integer> row = new ArrayList<Integer>();
		float rowWidth = 0;
		for (int i = 0; i < names.size(); i++) {
			float width = lineLength + GAP + paint.measureText(String.valueOf(names.get(i)));
			float widthInRow = row.isEmpty() ? width : rowWidth + itemGap + width;
			if (!row.isEmpty() && widthInRow > area.width()) {
				rows.add(row);
				rowWidths.add(rowWidth);
				row = new ArrayList<Integer>();
				widthInRow = width;
			}
			row.add(i);
			rowWidth = widthInRow;
		}
		rows.add(row);
		rowWidths.add(rowWidth);

		float rowHeight = paint.getFontSpacing();
		float height = rows.size() * rowHeight + 2 * GAP;
		float top = position == RectangleEdge.TOP ? area.top : area.bottom - height;
		for (int r = 0; r < rows.size(); r++) {
			float x = area.centerX() - rowWidths.get(r) / 2;
			float middle = top + GAP + r * rowHeight + rowHeight / 2;
			for (int i : rows.get(r)) {
				paintTypes.get(i).applyTo(paint);
				paint.setStrokeWidth(3f);
				canvas.drawLine(x, middle, x + lineLength, middle, paint);
				x += lineLength + GAP;
				paint.setColor(Color.DKGRAY);
				canvas.drawText(String.valueOf(names.get(i)), x, middle - (paint.ascent() + paint.descent()) / 2, paint);
				x += paint.measureText(String.valueOf(names.get(i))) + itemGap;
			}
		}
		if (position == RectangleEdge.TOP) {
			return new RectF(area.left, area.top + height, area.right, area.bottom);
		}
		return new RectF(area.left, area.top, area.right, area.bottom - height);
	}
}
