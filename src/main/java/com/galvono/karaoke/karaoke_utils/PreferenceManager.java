/*
 * Reads and writes four user strings in the private "login" SharedPreferences file through one
 * static handle. The setters use that handle as it stands, so either the constructor or one of the
 * getters must run first to assign it. Each getter takes a Context and reassigns the handle before
 * reading. Writes go through apply, which saves asynchronously. Each key has one writer and one
 * reader; nameKey is the exception, with two writers.
 */
package com.galvono.karaoke.karaoke_utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceManager
{
    /**
     * Null until the constructor or a getter assigns it. Every setter dereferences it directly.
     */
    public static SharedPreferences sharedpreferences;

    public static final String mypreference = "login";
    public static final String Name = "nameKey";
    public static final String username = "usernameKey";
    public static final String user_mail = "useremailKey";
    public static final String songId = "songidKey";

    public PreferenceManager(Context context)
    {

        sharedpreferences = context.getSharedPreferences(mypreference,
                Context.MODE_PRIVATE);

    }

    public static void saveLogindata(String mobile)
    {
        SharedPreferences.Editor editor = sharedpreferences.edit();


        // Stored under nameKey, the key that getUserid reads.
        editor.putString(Name, mobile);

        editor.apply();
    }

    public static void deleteUserid(String mobile)
    {
        SharedPreferences.Editor editor = sharedpreferences.edit();

        // Puts the given value under nameKey, as saveLogindata does, rather than removing the key.
        editor.putString(Name, mobile);
        editor.apply();
    }

    public static String getUserid(Context context)
    {
        sharedpreferences=context.getSharedPreferences(mypreference,
                context.MODE_PRIVATE);
        // Returns null when nothing has been saved under nameKey.
        return sharedpreferences.getString(Name, null);
    }
    public static void username(String userName)
    {
        SharedPreferences.Editor editor = sharedpreferences.edit();


        editor.putString(username, userName);
        editor.apply();

    }
    public static String getinput_type(Context context)
    {
        sharedpreferences=context.getSharedPreferences(mypreference,
                context.MODE_PRIVATE);
        // Returns the value written by username(String), or null if none was written.
        return sharedpreferences.getString(username, null);
    }
    public static void useremail(String email)
    {
        SharedPreferences.Editor editor = sharedpreferences.edit();


        editor.putString(user_mail, email);
        editor.apply();

    }
    public static String getuser_mail(Context context)
    {
        sharedpreferences=context.getSharedPreferences(mypreference,
                context.MODE_PRIVATE);
        return sharedpreferences.getString(user_mail, null);

    }
    public static void songID(Long id)
    {
        SharedPreferences.Editor editor = sharedpreferences.edit();


        // String.valueOf on a Long stores 42L as "42" and a null id as the text "null". getrec_ID
        // then returns that string.
        editor.putString(songId, String.valueOf(id));
        editor.apply();

    }
    public static String getrec_ID(Context context)
    {
        sharedpreferences=context.getSharedPreferences(mypreference,
                context.MODE_PRIVATE);
        return sharedpreferences.getString(songId, null);
    }
}
