/*
 * Static helpers that open a named private preferences file on every call and read or write one
 * String, boolean or int value, committing writes synchronously. The static prefs field holds
 * whichever file was opened last, so it is shared by all callers.
 */
package com.galvono.karaoke.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferenceClass{
    public static SharedPreferences prefs;

    /**
     * Editor.clear is applied before any puts in the same edit, whatever the call order. So this
     * empties the keyParam file and then leaves key=value as its only entry.
     */
    public static void deleteShardPrefs(Context context, String keyParam, String key, String value){
        prefs = context.getSharedPreferences(keyParam,Context.MODE_PRIVATE);
        prefs.edit().putString(key,value).clear().commit();
    }


    public static void saveShardPrefs(Context context, String keyParam, String key, String value){
        prefs = context.getSharedPreferences(keyParam,Context.MODE_PRIVATE);
        // commit blocks until the write finishes; its boolean result is not checked.
        prefs.edit().putString(key,value).commit();
    }

    public static String retriveSharedPrefs(Context context , String keyParam, String key,String dValue){
        prefs = context.getSharedPreferences(keyParam,Context.MODE_PRIVATE);
        // Returns dValue when the key is absent. A key stored with another type throws
        // ClassCastException.
        String value = prefs.getString(key,dValue);
        return value;
    }

    public static void saveShardPrefs(Context context, String keyParam, String key, Boolean value){
        prefs = context.getSharedPreferences(keyParam,Context.MODE_PRIVATE);
        prefs.edit().putBoolean(key,value).commit();
    }

    public static boolean retriveSharedPrefs(Context context , String keyParam, String key,boolean dValue){
        prefs = context.getSharedPreferences(keyParam,Context.MODE_PRIVATE);
        boolean value = prefs.getBoolean(key,dValue);
        return value;
    }

    public static void saveShardPrefs(Context context, String keyParam, String key, int value){
        prefs = context.getSharedPreferences(keyParam,Context.MODE_PRIVATE);
        prefs.edit().putInt(key,value).commit();
    }

    public static void retriveSharedPrefs(Context context , String keyParam, String key,int dValue){
        prefs = context.getSharedPreferences(keyParam,Context.MODE_PRIVATE);
        prefs.getInt(key,dValue);
    }
}
