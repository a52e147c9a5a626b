package com.google.android.apps.analytics;

import android.content.Context;

/**
 * Stand-in for the analytics service's tracker, which no registry serves: just the members the
 * app calls. It sends nothing anywhere; the app's screens only need its calls to return.
 */
public class GoogleAnalyticsTracker {

	private static final GoogleAnalyticsTracker INSTANCE = new GoogleAnalyticsTracker();

	public static GoogleAnalyticsTracker getInstance() {
		return INSTANCE;
	}

	public void startNewSession(String accountId, Context context) {
	}

	public void trackEvent(String category, String action, String label, int value) {
	}

	/**
	 * Does nothing here, while the real tracker's dispatch sends the stored events out.
	 */
	public void dispatch() {
	}

	public void stopSession() {
	}
}
