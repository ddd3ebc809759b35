package de.quavador.asthmalavista.chart;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import de.quavador.android.chart.ChartView;
import de.quavador.asthmalavista.R;
import de.quavador.asthmalavista.model.EntryEntities;
import de.quavador.asthmalavista.model.EntryEntity;

import java.util.ArrayList;
import java.util.Calendar;

import org.afree.chart.AFreeChart;
import org.afree.chart.ChartFactory;
import org.afree.chart.axis.DateAxis;
import org.afree.chart.axis.NumberAxis;
import org.afree.chart.plot.XYPlot;
import org.afree.chart.renderer.xy.DeviationRenderer;
import org.afree.chart.renderer.xy.XYStepRenderer;
import org.afree.chart.title.LegendTitle;
import org.afree.data.time.Minute;
import org.afree.data.time.TimeSeries;
import org.afree.data.time.TimeSeriesCollection;
import org.afree.graphics.PaintType;
import org.afree.graphics.SolidColor;
import org.afree.graphics.geom.Font;
import org.afree.graphics.geom.OvalShape;
import org.afree.graphics.geom.Shape;
import org.afree.ui.RectangleEdge;

/**
 * Composes the visual details of the peak flow chart view.
 * 
 */
public class XYPeakFlowChartView extends ChartView {

	// -------------------------------------------------------------------------
	// FIELDS
	// -------------------------------------------------------------------------

	/** Fonts */
	private static Font normal_bold = new Font("test", Typeface.BOLD, 15);
	/**
	 * Both fonts use size 15. The bold one is for axis labels, the normal one for tick labels and
	 * the legend.
	 */
	private static Font normal = new Font("test", Typeface.NORMAL, 15);

	/** Constants */
	private static final Shape circle = new OvalShape(-6, -6, 14, 14);
	private static final PaintType SOLID_COLOR_GREEN = new SolidColor(Color.rgb(120, 169, 0));
	private static final PaintType SOLID_COLOR_RED = new SolidColor(Color.rgb(220, 51, 0));
	private static final PaintType SOLID_COLOR_YELLOW = new SolidColor(Color.rgb(236, 235, 14));
	/**
	 * It paints the peak flow line and its filled point shapes.
	 */
	private static final PaintType SOLID_COLOR_GRAY = new SolidColor(Color.GRAY);

	/** Indices of the datasets */
	private static final int INDEX_PEAK_FLOW = 0;
	/**
	 * The index ties each dataset to the renderer set under the same index in initRenderer. With
	 * the plot's default reverse rendering order, dataset 0 is drawn over the thresholds.
	 */
	private static final int INDEX_PEAK_FLOW_MAX = 1;

	/** Datasets */
	private TimeSeriesCollection datasetPeakFlow;
	private TimeSeriesCollection datasetPeakFlowMax;

	// -------------------------------------------------------------------------
	// CONSTRUCTORS
	// -------------------------------------------------------------------------

	public XYPeakFlowChartView(Context context, Calendar lowerRange, Calendar upperRange) {
		super(context);
		datasetPeakFlow = new TimeSeriesCollection();
		datasetPeakFlowMax = new TimeSeriesCollection();
		setChart(createChart(context, lowerRange, upperRange));
	}

	// -------------------------------------------------------------------------
	// METHODS
	// -------------------------------------------------------------------------

	private void initDataset(Context context, Calendar lowerRange, Calendar upperRange) {
		ArrayList<EntryEntity> entries = EntryEntities.selectEntriesGroupBy(context);

		TimeSeries series_peak_flow = new TimeSeries("Peak Flow");
		TimeSeries series_max = new TimeSeries("Max");
		TimeSeries series_80 = new TimeSeries("80%");
		TimeSeries series_50 = new TimeSeries("50%");

		for (EntryEntity entity : entries) {
			Calendar calendar = entity.getCreationDate();
			// Self-test entries are left out of all four series, so a threshold point exists only
			// where a charted reading exists.
			if (!entity.getSelfTest()) {
				// All four series use minute periods, so two charted entries in the same minute
				// give a duplicate period, which a TimeSeries rejects.
				series_peak_flow.add(new Minute(calendar.getTime()), entity.getPeakFlow());
				series_max.add(new Minute(calendar.getTime()), entity.getPeak_flow_max());
				// The maximum is truncated to an int before scaling. For example, 450.7 becomes
				// 450, giving 360.0 at 80% and 225.0 at 50%.
				series_80.add(new Minute(calendar.getTime()), entity.getPeak_flow_max().intValue() * 0.8);
				series_50.add(new Minute(calendar.getTime()), entity.getPeak_flow_max().intValue() * 0.5);
			}
		}

		// The order series are added here fixes their series indices: max 0, 80% 1, 50% 2. The
		// colours in initPeakFlowMaxRenderer depend on this.
		datasetPeakFlow.addSeries(series_peak_flow);
		datasetPeakFlowMax.addSeries(series_max);
		datasetPeakFlowMax.addSeries(series_80);
		datasetPeakFlowMax.addSeries(series_50);
	}

	/**
	 * Creates a chart from scratch. Steps: create chart, customize it, prepare
	 * data (dataset), initialise plot.
	 * 
	 * @return The newly created chart
	 */
	private AFreeChart createChart(Context context, Calendar lowerRange, Calendar upperRange) {
		Resources resources = getResources();

		// Labels of the axises
		String label_x = String.format(resources.getString(R.string.label_x));
		String label_y = String.format(resources.getString(R.string.label_y));

		// Creating the chart
		AFreeChart chart = ChartFactory.createTimeSeriesChart(null, label_x, label_y, null, true, true, false);

		// Setting background colour of the chart
		chart.setBackgroundPaintType(new SolidColor(Color.argb(255, 252, 250, 242)));

		// Customize legend
		LegendTitle legend = chart.getLegend();
		legend.setItemFont(normal);
		legend.setPosition(RectangleEdge.TOP);

		// Must run before initPlot so the collections hold their series when they are attached.
		initDataset(context, lowerRange, upperRange);
		XYPlot plot = (XYPlot) chart.getPlot();
		initPlot(plot, lowerRange, upperRange);
		return chart;
	}

	/**
	 * This method initialises the plot object which contains data and the way
	 * the data is rendered into the chart. The datasets are added at their
	 * indices, the background, grid lines and axes are customized and the
	 * renderers are attached to the plot.
	 * 
	 * @param plot
	 *            the instance of org.afree.chart.plot.XYPlot to initialise.
	 */
	private void initPlot(XYPlot plot, Calendar lowerRange, Calendar upperRange) {
		plot.setDataset(INDEX_PEAK_FLOW, datasetPeakFlow);
		plot.setDataset(INDEX_PEAK_FLOW_MAX, datasetPeakFlowMax);

		// Set plot background image
		Resources resources = getResources();
		Drawable drawable = resources.getDrawable(R.drawable.system_background_plot);
		// The cast assumes the resource is a bitmap. Any other drawable type throws
		// ClassCastException.
		plot.setBackgroundImage((BitmapDrawable) drawable);

		// Set range axis grid lines
		plot.setRangeGridlinesVisible(true);
		plot.setRangeGridlinePaintType(new SolidColor(Color.WHITE));

		// Set domain grid lines
		plot.setDomainGridlinePaintType(new SolidColor(Color.LTGRAY));

		// Customize range and domain axis
		NumberAxis rangeAxis = (NumberAxis) plot.getRangeAxis();
		// Integer tick units keep the peak flow axis labelled in whole numbers.
		rangeAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
		rangeAxis.setLabelFont(normal_bold);
		rangeAxis.setTickLabelFont(normal);
		// The domain axis of a time series chart is a DateAxis, so this cast holds.
		DateAxis domainAxis = (DateAxis) plot.getDomainAxis();
		domainAxis.setLabelFont(normal_bold);
		domainAxis.setTickLabelFont(normal);

		// Disable the crosshairs
		plot.setDomainCrosshairVisible(false);
		plot.setRangeCrosshairVisible(false);

		// Initialise the renderers
		initRenderer(plot);
	}

	/**
	 * This method initialises the renderers. Renderer take care of adjusting
	 * specific attributes to the data, before converting them to visual items.
	 */
	private void initRenderer(XYPlot plot) {
		initPeakFlowRenderer(plot);
		initPeakFlowMaxRenderer(plot);
	}

	/**
	 * This method initialises the renderer with the peak flow dataset.
	 */
	private void initPeakFlowRenderer(XYPlot plot) {
		// Lines are on and shapes off by default. Shapes are turned on per series below. Start and
		// end values equal the value for a TimeSeriesCollection, so the deviation band has no
		// height.
		DeviationRenderer renderer = new DeviationRenderer(true, false);
		// Set stroke of data point connection with reference to dataset
		renderer.setSeriesStroke(INDEX_PEAK_FLOW, 4f);
		// Set fill paint to custom (gray)
		renderer.setSeriesPaintType(INDEX_PEAK_FLOW, SOLID_COLOR_GRAY, true);
		renderer.setUseFillPaint(true);
		// Set shapes to custom
		renderer.setSeriesShapesFilled(INDEX_PEAK_FLOW, true);
		renderer.setSeriesShapesVisible(INDEX_PEAK_FLOW, true);
		// The oval spans -6 to 8 on each axis, so it is 14 wide and centred one pixel right of and
		// below the data point.
		renderer.setSeriesShape(INDEX_PEAK_FLOW, circle);
		// point the renderer of the plot
		plot.setRenderer(INDEX_PEAK_FLOW, renderer);
	}

	/**
	 * This method initialises the step renderer with the peak flow max
	 * dataset: the maximum, 80% and 50% thresholds are drawn in green, yellow
	 * and red.
	 */
	private void initPeakFlowMaxRenderer(XYPlot plot) {
		// Step Renderer
		XYStepRenderer renderer = new XYStepRenderer();
		// Set stroke for each data point connection
		renderer.setSeriesStroke(0, 2f);
		// Series 0 to 2 are max, 80% and 50%, in the order initDataset adds them.
		renderer.setSeriesStroke(1, 2f);
		renderer.setSeriesStroke(2, 2f);
		// Set paint for each series
		renderer.setSeriesPaintType(0, SOLID_COLOR_GREEN);
		renderer.setSeriesPaintType(1, SOLID_COLOR_YELLOW);
		renderer.setSeriesPaintType(2, SOLID_COLOR_RED);
		// Set outline stroke of the first series
		renderer.setSeriesOutlineStroke(0, 20f);
		// point the renderer of the plot
		plot.setRenderer(INDEX_PEAK_FLOW_MAX, renderer);
	}
}
