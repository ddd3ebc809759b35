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
 * parsed with PATTER.
 */
public class XYPeakFlowChartActivity extends Activity {
	public static final String EXTRA_FROM		= new String("from");
	public static final String EXTRA_TO		= new String("to");
	public static final String PATTER			= new String("yyyy-MM-dd HH:mm:ss.S Z");
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Intent 		intent 	= getIntent();
					intent.getStringExtra(EXTRA_TO);
		Calendar 	from 	= de.quavador.java.util.Calendar.getInstance(intent.getStringExtra(EXTRA_FROM), PATTER);
		Calendar 	to		= de.quavador.java.util.Calendar.getInstance(intent.getStringExtra(EXTRA_TO), PATTER);
		
		// Has to come before setContentView, because Android rejects window features requested
		// after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(new XYPeakFlowChartView(this, from, to)); 
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	    super.onConfigurationChanged(newConfig);
	    
	    // Returning to portrait closes the chart.
	    if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
	        finish();
	    }
	}
	
	/**
	 * Back is ignored, so rotating to portrait is what closes the chart.
	 */
	@Override
	public void onBackPressed() {
		//Do nothing
	}
}
