/*
 * Keeps four strings and one boolean in static fields, read and written through static accessors,
 * so all callers share a single set of values with no instance required.
 */
package com.galvono.karaoke.karaoke_metadata;

public class Sung_Song_Details {

    public static String song_name = null;
    public static String song_id = null;
    public static String user_id = null;
    public static String song_rec_id = null;
    /**
     * Starts false until setSong_type is called.
     */
    public static boolean song_type = false;

    public static Sung_Song_Details instance;

    public static Sung_Song_Details getInstance(){
        // Unlike the other metadata classes this never creates an object; it returns null until
        // setInstance has been called, and the instance carries no state of its own.
        return instance;
    }

    public static void setInstance(Sung_Song_Details instance) {
        Sung_Song_Details.instance = instance;
    }

    public static String getSong_name() {
        return song_name;
    }

    public static void setSong_name(String song_name) {
        Sung_Song_Details.song_name = song_name;
    }

    public static String getSong_id() {
        return song_id;
    }

    public static void setSong_id(String song_id) {
        Sung_Song_Details.song_id = song_id;
    }

    public static String getUser_id() {
        return user_id;
    }

    public static void setUser_id(String user_id) {
        Sung_Song_Details.user_id = user_id;
    }

    public static String getSong_rec_id() {
        return song_rec_id;
    }

    public static void setSong_rec_id(String song_rec_id) {
        Sung_Song_Details.song_rec_id = song_rec_id;
    }

    public static boolean isSong_type() {
        return song_type;
    }

    /**
     * Returns the same field as isSong_type.
     */
    public static boolean getSong_type() {
        return song_type;
    }

    public static void setSong_type(boolean song_type) {
        Sung_Song_Details.song_type = song_type;
    }
}
