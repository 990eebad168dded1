// Stand-in for Google Analytics v2's Tracker: the analytics service is not rebuilt, so each call
// is dropped.
package com.google.analytics.tracking.android;

public class Tracker {
    public void sendEvent(String category, String action, String label, Long value) {
    }

    public void sendView(String screen) {
    }

    public void sendException(String description, boolean fatal) {
    }
}
