/*
 * Stand-in for Google Analytics' GoogleAnalytics: hands out Trackers. The served library sends
 * hits to Google's online service; the stand-in's Trackers log them with android.util.Log.
 */
package com.google.android.gms.analytics;

import android.content.Context;

public final class GoogleAnalytics {
    private static GoogleAnalytics instance;

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    /**
     * A tracker for the configuration in the given XML resource; the stand-in needs none of it.
     */
    public Tracker newTracker(int configResId) {
        return new Tracker();
    }
}
