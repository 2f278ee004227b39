// Stand-in for Google Analytics' Tracker (play-services-analytics-impl): not served by the
// registry here. Each hit it is sent is written to the log instead of the network.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

public class Tracker {
    static final String TAG = "GAv4";
    private final String trackingId;
    private String screenName;
    private boolean adIdCollection;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void enableAdvertisingIdCollection(boolean enabled) {
        adIdCollection = enabled;
    }

    public void send(Map<String, String> params) {
        Map<String, String> hit = new TreeMap<>(params);
        hit.put("&tid", trackingId);
        if (screenName != null) hit.put("&cd", screenName);
        if (adIdCollection) hit.put("&ate", "1");
        Log.i(TAG, "hit " + hit);
    }
}
