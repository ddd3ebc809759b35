/*
 * Shows a peak flow chart as the whole screen, without a title bar, for a range read from two
 * string extras of the starting intent. Turning the device to portrait closes it, and the back key
 * is ignored.
 */
package de.quavador.asthmalavista.controller;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Window;

import de.quavador.asthmalavista.chart.XYPeakFlowChartView;

import java.util.Calendar;

/**
 * Full-screen peak flow chart for the range given in the EXTRA_FROM and EXTRA_TO extras, both
 * parsed with PATTERN.
 */
public class XYPeakFlowChartActivity extends Activity {
	public static final String EXTRA_FROM		= "from";
	public static final String EXTRA_TO		= "to";
	/**
	 * Both extras must be formatted with this pattern: date, time with milliseconds, then a zone
	 * offset.
	 */
	public static final String PATTERN			= "yyyy-MM-dd HH:mm:ss.S Z";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Intent 		intent 	= getIntent();
		Calendar 	from 	= de.quavador.java.util.Calendar.getInstance(intent.getStringExtra(EXTRA_FROM), PATTERN);
		Calendar 	to		= de.quavador.java.util.Calendar.getInstance(intent.getStringExtra(EXTRA_TO), PATTERN);
		
		// Must come before setContentView, because Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(new XYPeakFlowChartView(this, from, to)); 
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	    super.onConfigurationChanged(newConfig);
	    
	    if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
	        // With the back key ignored, turning to portrait is how this screen is left.
	        finish();
	    }
	}
	
	@Override
	public void onBackPressed() {
		//Do nothing
	}
}
