/*
 * Stand-in for Google Analytics v4's Tracker (play-services-analytics, not served). Each hit it is
 * sent is written to the log under the tag "GAv4", one line a hit with its fields.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

public class Tracker {

    public static final String LOG_TAG = "GAv4";

    private final GoogleAnalytics analytics;
    private final Map<String, String> fields = new TreeMap<>();

    Tracker(GoogleAnalytics analytics, String trackingId) {
        this.analytics = analytics;
        fields.put("&tid", trackingId);
    }

    public void enableAdvertisingIdCollection(boolean enabled) {
        fields.put("&adid", enabled ? "1" : "0");
    }

    public void setSessionTimeout(long sessionTimeout) {
        fields.put("&sto", Long.toString(sessionTimeout));
    }

    public void setScreenName(String screenName) {
        fields.put("&cd", screenName);
    }

    public void send(Map<String, String> params) {
        Map<String, String> hit = new TreeMap<>(fields);
        hit.putAll(params);
        Log.i(LOG_TAG, (analytics.isDryRun() ? "dry run hit " : "hit ") + hit);
    }
}
