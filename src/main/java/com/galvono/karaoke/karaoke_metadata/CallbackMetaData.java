/*
 * A lazily created shared object holding one string, the calling activity, which other code sets
 * and reads through getInstance.
 */
package com.galvono.karaoke.karaoke_metadata;

public class CallbackMetaData {

    public String callingActivity = null;

    public static CallbackMetaData instance;

    public static CallbackMetaData getInstance() {

        if (instance == null) {
            instance = new CallbackMetaData();
        }
        return instance;
    }

    public static void setInstance(CallbackMetaData instance) {
        // Passing null makes the next getInstance build a fresh object whose callingActivity is
        // null.
        CallbackMetaData.instance = instance;
    }

    public String getCallingActivity() {
        return callingActivity;
    }

    public void setCallingActivity(String callingActivity) {
        this.callingActivity = callingActivity;
    }
}
