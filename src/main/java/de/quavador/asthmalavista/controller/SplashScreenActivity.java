package de.quavador.asthmalavista.controller;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import de.quavador.asthmalavista.R;
import de.quavador.asthmalavista.persistence.WizardSharedPreferences;

/**
 * The {@code SplashScreenActivity} shows the splash screen and then starts
 * either the tab activity or the wizard.
 * 
 */

public class SplashScreenActivity extends Activity implements Runnable {

		/** Time the Splash screen should be displayed in milliseconds. */
	    private final int SPLASH_DISPLAY_LENGTH = 200;
	 
	    /** Called when the activity is first created. */
	    @Override
	    public void onCreate(Bundle icicle) {
	        super.onCreate(icicle);
	        setContentView(R.layout.splash);

	        // run() is called after SPLASH_DISPLAY_LENGTH (200 ms) on the thread that created the
	        // Handler.
	        new Handler().postDelayed(this, SPLASH_DISPLAY_LENGTH);
	    }
	 
	    /**
	     * The wizard-finished flag chooses between the tab screen and the wizard.
	     */
	    @Override
	    public void run() {
	        // Check if the wizard has been finished in this app installation.
	    	if( WizardSharedPreferences.getIsFinalized(this) ) {
	    		// Start Tab Activity
	    		Intent tabIntent = new Intent(this, TabActivity.class);
	    		startActivity(tabIntent);
	    		// Finishing removes the splash from the back stack. The slide transition is set
	    		// after startActivity and finish so it applies to this switch.
	    		finish();
	    		overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
	    	} else {
	    		// Start Wizard Activity
		    	Intent wizardIntent = new Intent(this, WizardActivity.class);
		    	startActivity(wizardIntent);
		    	finish();
		    	overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
	    	}
	    }
}
