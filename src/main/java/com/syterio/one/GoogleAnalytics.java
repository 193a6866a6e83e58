/*
 * Keeps one shared analytics tracker: init must run first to start it with the application
 * context, and track then records and sends one page view.
 */
package com.syterio.one;

import android.content.Context;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

public class GoogleAnalytics {
	private static GoogleAnalyticsTracker sTracker;

	public static void init(Context i_Context) {
		sTracker = GoogleAnalyticsTracker.getInstance();

		sTracker.start("UA-00000000-0", i_Context.getApplicationContext());
	}

	public static void track(String i_PageName) {
		// Any exception is dropped here, including the NullPointerException from sTracker when
		// init has not run yet.
		try {
			Logger.l("track page: " + i_PageName);
			sTracker.trackPageView(i_PageName);
			sTracker.dispatch();
		} catch (Exception e) {

		}
	}
}
