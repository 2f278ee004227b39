// Stand-in for Google Analytics (play-services-analytics-impl): not served by the registry here.
// Trackers are built from an id or from a tracker config in res/xml (its ga_trackingId string).
package com.google.android.gms.analytics;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.Log;

import org.xmlpull.v1.XmlPullParser;

public class GoogleAnalytics {
    private static GoogleAnalytics instance;
    private final Context context;

    private GoogleAnalytics(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) instance = new GoogleAnalytics(context);
        return instance;
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(trackingId);
    }

    /** Reads <string name="ga_trackingId"> from the XML config; the resource name stands in if absent. */
    public Tracker newTracker(int configResId) {
        String id = null;
        try (XmlResourceParser p = context.getResources().getXml(configResId)) {
            for (int e = p.next(); e != XmlPullParser.END_DOCUMENT && id == null; e = p.next()) {
                if (e == XmlPullParser.START_TAG && "string".equals(p.getName())
                        && "ga_trackingId".equals(p.getAttributeValue(null, "name"))) {
                    id = p.nextText().trim();
                }
            }
        } catch (Exception e) {
            Log.w(Tracker.TAG, "tracker config " + configResId + " unreadable: " + e);
        }
        return new Tracker(id != null ? id : context.getResources().getResourceEntryName(configResId));
    }
}
