/*
 * Stores and reads a few user settings in one private SharedPreferences file: a float pitch and
 * two strings keyed MY_SONGS and MY_RECORDING_SONGS. One editor is created in the constructor and
 * shared by every setter and by clearPreferences. Each write is committed at once, so a value is
 * on disk before the setter returns.
 */
package helpers;

import android.content.Context;
import android.content.SharedPreferences;

public class SessionManager {

    public static final String PREF_NAME = "Samule";

    public static final String KEY_PITCH = "pitch";
    public static final String MY_SONGS = "myCity";
    public static final String MY_RECORDING_SONGS = "my_recording";


    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    public Context context;
    public int retryCount = 0;

    public SessionManager(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // The same editor is reused for all writes; each setter commits its own single change, so
        // pending edits never pile up between calls.
        prefsEditor = prefs.edit();
    }

    public void clearPreferences() {
        // clear() only marks the pending edit, and commit() performs it, removing every key in the
        // file, including pitch and both names.
        prefsEditor.clear();
        prefsEditor.commit();
        notifyCleared();
    }
    public final void notifyCleared() {
    }

    public float getPitch() {
        // Returns 0.0f until setPitch has stored a value.
        return prefs.getFloat(KEY_PITCH, 0.0f);}

    public void setPitch(float pitch) {
        prefsEditor.putFloat(KEY_PITCH, pitch);
        prefsEditor.commit();
    }

    public String getSongName() {
        // Returns an empty string until setSongName has stored a value.
        return prefs.getString(MY_SONGS, "");}

    public void setSongName(String songName) {
        prefsEditor.putString(MY_SONGS, songName);
        prefsEditor.commit();
    }

    public String getRecordingFileName() {
        return prefs.getString(MY_RECORDING_SONGS, "");}

    public void setRecordingFileName(String fileName) {
        prefsEditor.putString(MY_RECORDING_SONGS, fileName);
        prefsEditor.commit();
    }
}
