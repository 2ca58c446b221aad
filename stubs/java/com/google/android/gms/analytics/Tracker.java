/*
 * Stand-in for Google Analytics' Tracker: instead of sending hits to Google, logs each one with
 * android.util.Log (tag "Analytics") together with the current screen name.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {
    private String screenName;

    Tracker() {
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> hit) {
        Log.i("Analytics", "screen \"" + screenName + "\" " + hit);
    }
}
