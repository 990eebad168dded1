// Stand-in for Google Analytics v2 (not served by any registry): an analytics service is not
// rebuilt here, so the app gets a tracker that records nothing.
package com.google.analytics.tracking.android;

import android.content.Context;

/**
 * Ignores the id; the library keeps one Tracker per id.
 */
public class GoogleAnalytics {
    private static GoogleAnalytics instance;

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public Tracker getTracker(String trackingId) {
        return new Tracker();
    }
}
