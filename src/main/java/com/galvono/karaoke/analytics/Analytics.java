/*
 * Sends one user action to Firebase Analytics and Google Analytics, and keeps a shared instance
 * and a Facebook app-events logger that getInstance creates on first use. The public eventFired
 * overloads funnel into the private six-argument version. That version builds a Firebase bundle,
 * passes the same category, action and label to gaEventFired, logs the bundle, and then refreshes
 * the Firebase user id and status property from shared preferences. The Google Analytics tracker
 * is taken from the context's application cast to AnalyticsSampleApp, so that cast must hold for
 * every context passed in.
 */
package com.galvono.karaoke.analytics;

import android.content.Context;
import android.os.Bundle;

import com.galvono.karaoke.AnalyticsSampleApp;
import com.galvono.karaoke.util.SharedPrefUtils;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.analytics.HitBuilders;
import com.google.firebase.analytics.FirebaseAnalytics;

public class Analytics {


    /**
     * Both statics are filled only by getInstance; the logger is built from AnalyticsSampleApp's
     * application context, not from any caller's context.
     */
    public static Analytics mInstance = null;
    public static AppEventsLogger fbLogger = null;

    public static final String CONTENT_ID = "contentId";
    public static final String CONTENT_TYPE = "contentType";
    public static final String CONTENT_TYPE_JSON = "Json";
    public static final String CONTENT_HOME_DATA = "HomeData";
    public static final String CONTENT_SEARCH = "Search";
    public static final String RESOURCE_CODE = "resourceCode";
    public static final String ARTIST_ID = "artistId";
    public static final String DURATION = "duration_in_seconds";
    public static final String USER_ID = "userId";
    public static final String DEVICE_ID = "deviceId";
    public static final String NETWORK = "network";
    public static final String CAMPAIGN_ID = "campaignId";
    public static final String SOURCE = "source";
    public static final String PROFILE_TYPE = "profileType";
    public static final String TOTAL_DURATION_IN_SECONDS = "totalDurationInSeconds";
    public static final String ESTIMATED_MINUTES_WATCHED = "estimatedMinutesWatched";
    public static final String VIDEO_SOURCE = "videoSource";
    public static final String APP_VERSION = "appVersion";
    public static final String MODEL = "model";
    public static final String MODEL_NAME = "modelName";
    public static final String MODEL_VERSION = "modelVersion";
    public static final String OS_VERSION = "osVersion";
    public static final String RESOLUTION = "resolution";
    public static final String IMG_SIZE = "imgSize";
    public static final String QUALITY = "quality";
    public static final String CURRENCY = "KES";

    public static final String VIDEO = "VIDEO";
    public static final String ARTIST = "ARTIST";
    public static final String PLAYLIST = "PLAYLIST";
    public static final String AWS = "AWS";

    public static final String APP = "APP";
    public static final String OS = "OS";


    /**
     * Each static is checked on its own, so a null fbLogger is rebuilt even when mInstance already
     * exists.
     */
    public static Analytics getInstance(){
        if(mInstance==null){
            mInstance = new Analytics();
        }
        if(fbLogger==null) {
            fbLogger = AppEventsLogger.newLogger(AnalyticsSampleApp.getContext().getApplicationContext());
        }
        return mInstance;
    }

    /**
     * Passes a null eventD, so the event takes the plain branch: bundle {eventA: eventB, eventB:
     * eventC} and a Google Analytics label of eventC.
     */
    public void eventFired(Context context ,String eventA,String eventB,String eventC){
        eventFired(context, eventA,  eventB, eventC, null);
    }

    /**
     * Argument values become bundle keys as well as values, so eventB is both the first entry's
     * value and the second entry's key. For example, ("Video","Play","Song1","Live",30) gives
     * bundle Video=Play, Play="Song1__Live", Song1=30 and a Google Analytics label "Song1__Live"
     * with value 30.
     */
    private void eventFired(Context context ,String eventA,String eventB,String eventC,String eventD,long value){
        Bundle bundle = new Bundle();
        bundle.putString(eventA,eventB);
        if(eventD != null && !eventD.isEmpty()) {
            bundle.putString(eventB, eventC + "__" + eventD);
            // A zero or negative value adds no numeric field, and value is only looked at when
            // eventD is non-empty.
            if (value > 0) {
                bundle.putLong(eventC,value);
                gaEventFired(context, eventA,  eventB, eventC + "__" + eventD,value);
            } else {
                gaEventFired(context, eventA,  eventB, eventC + "__" + eventD);
            }
        }else {
            bundle.putString(eventB, eventC);
            gaEventFired(context, eventA, eventB, eventC);
        }

        // Every call logs under the fixed name "select_content". It then re-sets the user id and
        // the "status" property from the "user_id" and "status" preferences, so both follow the
        // latest stored values.
        FirebaseAnalytics.getInstance(context).logEvent("select_content",bundle);
        FirebaseAnalytics.getInstance(context).setUserId(String.valueOf(SharedPrefUtils.getLong(context,"user_id")));
        FirebaseAnalytics.getInstance(context).setUserProperty("status", String.valueOf(SharedPrefUtils.getInteger(context,"status")));

    }

    /**
     * The value is fixed at 0 here, so events sent from this entry point carry no numeric value.
     */
    public void eventFired(Context context ,String eventA,String eventB,String eventC,String eventD){
        eventFired(context, eventA,  eventB, eventC, eventD,0);
    }

    private void gaEventFired(Context context,String category, String action, String label){
        gaEventFired(context, category,action,label, 0);
    }

    /**
     * The value is set on the hit only when it is positive; category, action and label are always
     * set, even when null.
     */
    private void gaEventFired(Context context,String category, String action, String label,long value){
        HitBuilders.EventBuilder eb =new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label);
        if(value > 0){
            eb.setValue(value);
        }
        ((AnalyticsSampleApp)context.getApplicationContext()).getDefaultTracker().send(eb.build());
    }
    
}
