package de.quavador.android.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import org.afree.chart.AFreeChart;

/**
 * View that draws one chart over its whole area.
 */
public class ChartView extends View {

	private AFreeChart chart = null;

	public ChartView(Context context) {
		super(context);
	}

	/**
	 * Sets the chart and draws the view again.
	 */
	public void setChart(AFreeChart chart) {
		this.chart = chart;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (chart != null) {
			chart.draw(canvas, new Rect(0, 0, getWidth(), getHeight()));
		}
	}
}
