/*
 * Reports whether a screen's guide should appear. The first call for a screenName returns true,
 * because an absent key defaults to true. Every call stores false, so later calls return false.
 */
package com.galvono.karaoke.userguide;

import android.content.Context;
import android.content.SharedPreferences;

public class UserPrefrences {

	public static boolean userGuidePrefs(Context context,String screenName){
		SharedPreferences sharedPrefrences=context.getSharedPreferences("UserGuide", 0);
		if (sharedPrefrences.getBoolean(screenName, true)) {
			sharedPrefrences.edit().putBoolean(screenName, false).commit();
			return true;
		} else {
			sharedPrefrences.edit().putBoolean(screenName, false).commit();
			return false;
		}
	}
}
