/*
 * Starts a karaoke session through the singing SDK wrappers, either for solo singing of a song or
 * for joining another user's collab. Both methods first choose a language code from the song's
 * language list and store it in languagecode. They then pass that code with the song details to
 * Call_SDK_SOLO or CALL_SDK_COLLAB.
 */
package com.galvono.karaoke.activity;

import android.app.Activity;

import com.galvono.karaoke.Config1;
import com.galvono.karaoke.karaoke_support.CALL_SDK_COLLAB;
import com.galvono.karaoke.karaoke_support.Call_SDK_SOLO;
import com.galvono.karaoke.tracking.TrackerData;
import com.galvono.karaoke.util.AppConfig;

import org.json.JSONArray;
import org.json.JSONException;

public class StartSinging {
    public Activity activity;
    public String languagecode = "en";

    public StartSinging(Activity activity) {
        this.activity = activity;

    }

    /**
     * Picks the language through substring checks on the array's JSON text: Config1.languageCode
     * first, then "en", then the first element. For example, with Config1.languageCode "hi" and
     * ["ta","en"] the result is "en". A null array or any error, such as reading element 0 of an
     * empty array, gives "en".
     */
    public void startSinging(String songId, String songTitle, JSONArray languageCode) {
        try {
            if (languageCode != null) {
                if (languageCode.toString().contains(Config1.languageCode)) {
                    languagecode = Config1.languageCode;
                } else if (languageCode.toString().contains("en")) {
                    languagecode = "en";
                } else {

                    languagecode = languageCode.get(0).toString();
                }

            } else {
                languagecode = "en";
            }
        } catch (JSONException e) {
            languagecode = "en";

        } catch (Exception e) {
            languagecode = "en";

        }


        try {
            new StopStreamingPlayer(activity).stopStreamingPlayer();
            // A failure while stopping playback or sending the tracking event is swallowed, so the
            // session still starts.
            new TrackerData(activity).sendGoogleAnalyticEvent(Config1.ayc_prifix + "Karaoke", "Karaoke Sing", songId + "--" + songTitle.toString(), -1);

        } catch (Exception e) {

        }

        // The development song code only replaces the id in the track URL
        String trackSongId = songId;
        if (AppConfig.IS_Karaoke_UNDER_DEVELOPMENT) {
            trackSongId = AppConfig.Karaoke_DEV_SONG_RES_CODE1;
        }
        String MinusttrackURL = Config1.GetUrl() + "getMinusOneTrack?id=" + trackSongId;
        try {

            // Exceptions from starting the solo session are printed, not rethrown.
            new Call_SDK_SOLO(activity, "", MinusttrackURL, null, songId, songTitle, "English", "Collab", Config1.userImage, languagecode).startSingingactivity();

        } catch (NumberFormatException | NullPointerException | ArrayIndexOutOfBoundsException ex) {
            ex.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Chooses the language the same way as startSinging. firstSinger is "2" when joinType is
     * "first", ignoring case, and "1" for anything else, including null. The event id is passed in
     * two argument positions.
     */
    public void startJoin(String joinType, String joineventId, String joinsongID, String joinImageUrl, String joinsongTitle, String joinUserName, JSONArray languageCode) {

        try {
            if (languageCode != null) {
                if (languageCode.toString().contains(Config1.languageCode)) {
                    languagecode = Config1.languageCode;
                } else if (languageCode.toString().contains("en")) {
                    languagecode = "en";

                } else {
                    languagecode = languageCode.get(0).toString();
                }

            } else {
                languagecode = "en";
            }
        } catch (JSONException e) {
            languagecode = "en";

        } catch (Exception e) {
            languagecode = "en";

        }


        try {

            boolean joinsongEnable = true;
            String audioUrl = "";
            String firstSinger = "1";

            if (joinType != null && joinType.equalsIgnoreCase("first")) {
                firstSinger = "2";
            } else {
                firstSinger = "1";
            }

            new CALL_SDK_COLLAB(activity, audioUrl, joineventId, joineventId, joinsongID, joinsongEnable, joinImageUrl, joinsongTitle, joinUserName, firstSinger, languagecode).callCollab();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
