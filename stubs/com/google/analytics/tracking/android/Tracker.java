// Stand-in for Google Analytics v2, which no registry serves: it sends and keeps nothing.
package com.google.analytics.tracking.android;

public class Tracker {

	public void sendEvent(String category, String action, String label, Long value) {
	}

	public void sendView(String appScreen) {
	}
}
