/*
 * Wraps a Google Analytics tracker fetched once at construction and forwards events to it.
 */
package jp.selvania.co.natar.util;

import android.content.Context;

import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Tracker;

public class AnalyticsHelper {
    private Context mContext;
    private GoogleAnalytics mGaInstance;
    private Tracker mTracker;

    public AnalyticsHelper(Context c) {
        mContext = c;
        mGaInstance = GoogleAnalytics.getInstance(mContext);
        // The tracker is fixed for the helper's lifetime, and getAnalyticsTracker hands out this
        // same instance.
        mTracker = mGaInstance.getTracker("UA-00000000-0");
    }

    public Tracker getAnalyticsTracker() {
        return mTracker;
    }

    public void sendTrackEvent(String category, String action, String label, Long value) {
        // If no tracker was obtained, events are dropped here without an error.
        if (mTracker != null) {
            mTracker.sendEvent(category, action, label, value);
        }
    }

}
