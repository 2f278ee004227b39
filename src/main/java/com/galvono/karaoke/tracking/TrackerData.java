/*
 * Sends app analytics to Google Analytics, Firebase, Flurry and Facebook App Events through static
 * helpers and a few instance methods bound to an Activity. Google Analytics calls get the app
 * tracker from the Application object cast to AnalyticsSampleApp. Every hit is tagged with two
 * custom dimensions read from Config1. Instance methods use the Activity passed to the
 * constructor, so a TrackerData needs a non-null Activity before they are called. Nearly every
 * call sits in a try block that swallows failures, so a missing SDK setup or a bad argument drops
 * the event instead of crashing the caller; firebaseScreenLoaded has no such guard.
 */
package com.galvono.karaoke.tracking;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.galvono.karaoke.AnalyticsSampleApp;
import com.galvono.karaoke.Config1;
import com.galvono.karaoke.util.SharedPrefUtils;
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashMap;
import java.util.Map;

public class TrackerData {

    /**
     * Thin alias that forwards every argument unchanged to sendGoogleAnalytic.
     */
    public static void GATracker(Context context, String category, String action, String label, long value) {
        sendGoogleAnalytic(context, category, action, label, value);
    }

    // A value of -1 sends the event without a value
    public static void sendGoogleAnalytic(Context context, String category, String action, String label, long value) {
        try {

            // The cast assumes the application class is AnalyticsSampleApp. Any other Application
            // class throws ClassCastException, which the catch below absorbs, so no hit is sent.
            Tracker mTracker = ((AnalyticsSampleApp) context.getApplicationContext()).getTracker(AnalyticsSampleApp.TrackerName.APP_TRACKER);

            // Any value other than -1, including 0, is attached with setValue. Apart from that,
            // both branches build the same hit, with dimension 1 and dimension 2 taken from
            // Config1.
            if (value != -1) {
                mTracker.send(new HitBuilders.EventBuilder().setCustomDimension(1, Config1.Custome_Dimension_Value).setCustomDimension(2, Config1.languageCode).setCategory(category).setAction(action).setLabel(label).setValue(value).build());
            } else {
                mTracker.send(new HitBuilders.EventBuilder().setCustomDimension(1, Config1.Custome_Dimension_Value).setCustomDimension(2, Config1.languageCode).setCategory(category).setAction(action).setLabel(label).build());
            }
            String cat = category;
            String tja_cat = cat.replace(Config1.ayc_prifix, "");
        } catch (NullPointerException ex) {
        } catch (ClassCastException exe) {
        } catch (Exception e) {
            e.getMessage();
        }
    }

//******************************Firebase Analytics *************************************************************
    public static void firebaseEventFire(Context context, String category, String action, String label, String code, long value) {
        try {

            FirebaseAnalytics firebaseAnalytics = null;
            // The category becomes the Bundle parameter key, so its spaces are turned into
            // underscores; for example "Song Play" becomes "Song_Play". A null category throws
            // here, and the catch drops the whole event.
            category = category.replace(" ", "_");
            Bundle params = new Bundle();
            // Action and label are joined into one string; for example action "Play" and label
            // "Home" give "Play ---- Home".
            params.putString(category, action + " ---- " + label);
            firebaseAnalytics = FirebaseAnalytics.getInstance(context);
            // The code argument is the Firebase event name, and the Bundle holds the single
            // category key built above.
            firebaseAnalytics.logEvent(code, params);
            // On each call, collection is switched on again, and the user id and the
            // Subscription_status property are refreshed as strings from the stored "user_id" long
            // and "status" integer.
            FirebaseAnalytics.getInstance(context).setAnalyticsCollectionEnabled(true);
            FirebaseAnalytics.getInstance(context).setUserId(String.valueOf(SharedPrefUtils.getLong(context, "user_id")));
            FirebaseAnalytics.getInstance(context).setUserProperty("Subscription_status", String.valueOf(SharedPrefUtils.getInteger(context, "status")));
        } catch (Exception e) {
        }
    }

    public static void InsertFlurryLog(String mEventName) {
        try {
            // Every Flurry event carries the device id from Config1 under the "User_Device" key.
            Map<String, String> mEventParams = new HashMap<>();
            mEventParams.put("User_Device", Config1.userdevid);
            // The final true logs the event as a timed Flurry event.
            FlurryAgent.logEvent(mEventName, mEventParams, true);
        } catch (Exception e) {
        }
    }

    /**
     * Pair this with onStopSession_Flurry using the same context, so that each Flurry session's
     * start and end match.
     */
    public static void onStartSession_Flurry(final Context context) {
        try {
            FlurryAgent.onStartSession(context);
        } catch (Exception e) {
        }
    }

    public static void onStopSession_Flurry(final Context context) {
        try {
            FlurryAgent.onEndSession(context);
        } catch (Exception e) {
        }
    }

    public static void InsertFlurryError(String mErrorID, String mErrorMsg, String mThrowable) {
        try {
            FlurryAgent.onError(mErrorID, mErrorMsg, mThrowable);
        } catch (Exception e) {
        }
    }

    /**
     * The Activity used by every instance method that reads a tracker, logger or Application; it
     * is public and can be reassigned.
     */
    public Activity context;

    public TrackerData(Activity context) {
        this.context = context;
    }

    //*********************FIREBASE Event Fire********************
    public void firebaseEventFired(Context context, String category, String action, String label, String code, long value) {
        firebaseEventFire(context, category, action, label, code, value);
    }

    /**
     * Not wrapped in a try block, so any exception from Firebase reaches the caller.
     */
    public void firebaseScreenLoaded(Activity context, String screenName) {
        FirebaseAnalytics.getInstance(context).setCurrentScreen(context, screenName, null /* class override */);
    }

    //Call Screen
    public void sendGoogleAnalyticScreenName(String ScreenName) {
        try {
            // Reads the Application from the stored Activity. A null field throws
            // NullPointerException, which is caught below and skips the Google Analytics hit.
            Tracker mTracker = ((AnalyticsSampleApp) context.getApplication()).getTracker(AnalyticsSampleApp.TrackerName.APP_TRACKER);
            mTracker.setScreenName(ScreenName);
            // Advertising id collection is switched on again on each call, before the screen-view
            // hit is sent.
            mTracker.enableAdvertisingIdCollection(true);
            mTracker.send(new HitBuilders.AppViewBuilder().setCustomDimension(1, Config1.Custome_Dimension_Value).setCustomDimension(2, Config1.languageCode).build());
        } catch (NullPointerException ex) {
        } catch (ClassCastException exe) {
        } catch (Exception e) {
            e.getMessage();
        }
        // Runs after the try block, so the Firebase screen report still happens when the Google
        // Analytics part failed.
        firebaseScreenLoaded(context, ScreenName);
    }

    //Call Send Event
    public void sendGoogleAnalyticEvent(String Category, String Action, String Label, long score) {
        // A score of -1 sends the event without a value, as sendGoogleAnalytic handles it.
        sendGoogleAnalytic(context, Category, Action, Label, score);
    }

    //*******************Facebook Tracking Analytics
    public static void sendFacebookAnalyticEvent(Context context, String category) {
        try {
            // A new logger is created on each call, and the category string itself is the Facebook
            // event name.
            AppEventsLogger logger = AppEventsLogger.newLogger(context);
            logger.logEvent(category);
        } catch (NullPointerException ex) {
        } catch (ClassCastException exe) {
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //  Records completion of a user sign-up.
    public void logCompletedRegistrationEvent(String registrationMethod) {
        try {
            Bundle parameters = new Bundle();
            parameters.putString(AppEventsConstants.EVENT_PARAM_REGISTRATION_METHOD, registrationMethod);

            // The method string, such as "email", goes under Facebook's standard
            // registration-method parameter of the completed-registration event.
            AppEventsLogger.newLogger(context).logEvent(AppEventsConstants.EVENT_NAME_COMPLETED_REGISTRATION, parameters);
        } catch (NullPointerException ex) {
        } catch (ClassCastException exe) {
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //    Records that a user has viewed a specific piece of content.
    public void logViewedContentEvent(String contentType, String contentData, String contentId, String currency, double price) {

        try {
            Bundle parameters = new Bundle();
            parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, contentType);
            parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT, contentData);
            parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, contentId);

            // Price is passed as the event's numeric value, separate from the parameters Bundle.
            AppEventsLogger.newLogger(context).logEvent(
                    AppEventsConstants.EVENT_NAME_VIEWED_CONTENT,
                    price,
                    parameters);
        } catch (NullPointerException ex) {
        } catch (ClassCastException exe) {
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //    Records that a user has performed a search within the app
    public void logSearchedEvent(String contentType, String contentData, String contentId, String searchString, boolean success) {

        // 1 for true or 0 for false  if any sucess is there
        try {
            Bundle parameters = new Bundle();
            parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, contentType);
            parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT, contentData);
            parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, contentId);
            parameters.putString(AppEventsConstants.EVENT_PARAM_SEARCH_STRING, searchString);
            parameters.putInt(AppEventsConstants.EVENT_PARAM_SUCCESS, success ? 1 : 0);
            // All four strings go into the Bundle as given, with no null checks, before the
            // searched event is logged.
            AppEventsLogger.newLogger(context).logEvent(AppEventsConstants.EVENT_NAME_SEARCHED, parameters);
        } catch (NullPointerException ex) {
        } catch (ClassCastException exe) {
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
