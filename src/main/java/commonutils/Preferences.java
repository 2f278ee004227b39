/*
 * Reads and writes string and float values in one private SharedPreferences file named by
 * PREF_NAME.
 */
package commonutils;

import android.content.Context;
import android.content.SharedPreferences;

/** Key/value settings of the karaoke module, kept in their own preference file. */
public class Preferences {
    public static final String PREF_NAME = "karaoke_sdk_prefs";

    public static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static String getPreferences(Context context, String key, String defaultValue) {
        return prefs(context).getString(key, defaultValue);
    }

    public static float getPreferences(Context context, String key, float defaultValue) {
        // Reading a key stored as a string with the float getter throws ClassCastException.
        return prefs(context).getFloat(key, defaultValue);
    }

    public static void setPreferences(Context context, String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a read right after
        // sees the new value.
        prefs(context).edit().putString(key, value).apply();
    }

    public static void setPreferences(Context context, String key, float value) {
        prefs(context).edit().putFloat(key, value).apply();
    }

    public static void clearAll(Context context) {
        prefs(context).edit().clear().apply();
    }
}
