package com.galvono.karaoke;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.galvono.karaoke.util.FirebaseTopicSubscriptionUtil;
import com.galvono.karaoke.util.SharedPrefUtils;
import com.crashlytics.android.Crashlytics;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.flurry.android.FlurryAgent;
import com.flurry.android.FlurryPerformance;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.FirebaseApp;

import io.fabric.sdk.android.Fabric;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * Application class. It keeps a static instance and a weak context, caches Analytics trackers, and
 * starts the tracking SDKs in onCreate.
 */
public class AnalyticsSampleApp extends Application {


	// The following line should be changed to include the correct property id.
	public static final String PROPERTY_ID = "YOUR_GA_PROPERTY_ID";
	public static int GENERAL_TRACKER = 0;
	/**
	 * This is null until onCreate runs.
	 */
	public static AnalyticsSampleApp mInstatnce;
	public static final boolean enableSMSRetriever = true ; //make as true enable sms auto verification or false disable

	public static class Config {
		public static final boolean DEVELOPER_MODE = false;
	}

	public static AnalyticsSampleApp getInstance() {
		return mInstatnce;
	}

	@Override
	public void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		try {
			// MultiDex goes in right after super.attachBaseContext, before classes from secondary
			// dex files are loaded. Failures are ignored.
			MultiDex.install(this);
		} catch (Exception e) {

		}
	}

	public static WeakReference<Context> contextRef;

	/**
	 * contextRef is set in onCreate. Calling this earlier throws a NullPointerException.
	 */
	public static Context getContext() {
		return contextRef.get();
	}
	public Tracker mTracker;

	/**
	 * Enum used to identify the tracker that needs to be used for tracking.
	 * 
	 * A single tracker is usually enough for most purposes. In case you do need
	 * multiple trackers, storing them all in Application object helps ensure
	 * that they are created only once per application instance.
	 */
	public enum TrackerName {
		APP_TRACKER, // Tracker used only in this app.
		GLOBAL_TRACKER, // Tracker used by all the apps from a company.
		ECOMMERCE_TRACKER, // Tracker used by all ecommerce transactions from a
							// company.
	}

	public HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();

	/**
	 * Gets the default {@link Tracker} for this {@link Application}.
	 * 
	 * @return tracker
	 */
	synchronized public Tracker getDefaultTracker() {
		// The tracker is created once. Because the method is synchronized, two first calls at the
		// same time can't each build one.
		if (mTracker == null) {
			GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
			// To enable debug logging use: adb shell setprop
			// log.tag.GAv4 DEBUG
			mTracker = analytics.newTracker(R.xml.global_tracker);
		}
		return mTracker;
	}

	synchronized public Tracker getTracker(TrackerName trackerId) {
		// Trackers are cached per name. An entry is never replaced, even if it holds null.
		if (!mTrackers.containsKey(trackerId)) {

			GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
			Tracker t = null;
			if (trackerId == TrackerName.APP_TRACKER) {
				t = analytics.newTracker(R.xml.app_tracker);
			} else if (trackerId == TrackerName.GLOBAL_TRACKER) {
				// GLOBAL_TRACKER is built from PROPERTY_ID; the other trackers come from XML
				// configs.
				t = analytics.newTracker(PROPERTY_ID);
			} else
				t = analytics.newTracker(R.xml.ecommerce_tracker);
			if (t != null) {
				t.enableAdvertisingIdCollection(true);
			}
			mTrackers.put(trackerId, t);

		}
		return mTrackers.get(trackerId);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mInstatnce = this;
		contextRef = new WeakReference<Context>(getApplicationContext());
		// When the verified flag changes, this subscribes to the topic for the new value and drops
		// the opposite one. Both results are ignored.
		SharedPrefUtils.getSharedPrefs(this).registerOnSharedPreferenceChangeListener((sharedPreferences, key) -> {
			if ("PREF_VERIFIED_USER".equals(key)) {
				FirebaseTopicSubscriptionUtil.subscribeTopic(sharedPreferences.getBoolean(key, false) ? "verified_user" : "non_verified_user", result -> {
				});

				FirebaseTopicSubscriptionUtil.unsubscribeTopic(sharedPreferences.getBoolean(key, false) ? "non_verified_user" : "verified_user", result -> {

				});
			}
		});
		// Each SDK starts in its own try block, so one failure does not skip the rest.
		try {
			new FlurryAgent.Builder()
					.withCaptureUncaughtExceptions(true)// If true exception will recorded by Flurry
					.withIncludeBackgroundSessionsInMetrics(true)//If true, onStartSession/onEndSession will be called when sending the app to background.
					.withLogLevel(Log.VERBOSE)//Sets the debug logs
					.withPerformanceMetrics(FlurryPerformance.ALL)//whether to record performance metrics
					.build(this, Config1.flurryKey);//Initializing Flurry Analytics
		} catch (Exception e) {

		}
		try {
			FirebaseApp.initializeApp(this);
			Fabric.with(this, new Crashlytics());
		} catch (Exception e) {

		}
		try {
			FacebookSdk.sdkInitialize(getApplicationContext());
			// Set up the new Facebook SDK logger and activate AppEventsLogger to log user install metrics
			AppEventsLogger logger = AppEventsLogger.newLogger(this.getApplicationContext());
			AppEventsLogger.activateApp(this, "YOUR_FACEBOOK_APP_ID");
			logger.logEvent("App Install");
		} catch (NullPointerException ex) {
			ex.printStackTrace();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

}
