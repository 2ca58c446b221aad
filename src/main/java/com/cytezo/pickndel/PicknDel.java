package com.cytezo.pickndel;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

/**
 * Application that creates one analytics tracker, on first request, and shares it.
 */
public class PicknDel extends Application {
	
	private Tracker analyticsTracker;
	
	/**
	 * synchronized so that concurrent first calls create only one tracker.
	 */
	synchronized public Tracker getAnalyticsTracker(){
		if (analyticsTracker == null){
			//Application extends ContextWrapper which extends Context...
			//so we're good to go
			analyticsTracker = GoogleAnalytics.getInstance(this).newTracker(R.xml.analytics_tracker);
		}
		return this.analyticsTracker;
	}
}
