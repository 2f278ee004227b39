/*
 * Signs the user out, either after a server call or locally. logout sends a "signout" request.
 * Only a response code of 174 clears the saved login, resets the Config1 user fields, clears
 * favourites and sets the activity result. Then, for any parsed response, when isPlayLoginRequired
 * is set, it stops the playback service, resets the static PlayerActivity controls and signs out
 * of Firebase. logoutwithoutHit runs the same local steps with no request, with the Firebase
 * sign-out first. Each success path ends in logoutCallback.onlogout.
 */
package com.galvono.karaoke.logout;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.android.volley.VolleyError;
import com.galvono.karaoke.Config1;
import com.galvono.karaoke.CreateRequestClass;
import com.galvono.karaoke.DatabaseHelper;
import com.galvono.karaoke.PlayerActivity;
import com.galvono.karaoke.R;
import com.galvono.karaoke.SongService;
import com.galvono.karaoke.Volley.VolleyCallback;
import com.galvono.karaoke.Volley.VolleyRequest;
import com.galvono.karaoke.firebase.FirebaseUtils;
import com.galvono.karaoke.interfacee.LogoutCallback;
import com.galvono.karaoke.tracking.TrackerData;
import com.galvono.karaoke.util.AlertBoxUtil;
import com.galvono.karaoke.util.AppConfig;
import com.galvono.karaoke.util.PrefsManager;
import com.galvono.karaoke.util.ProgressDialogClass;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Logout
{
    /**
     * Used for preferences, the activity result, the database and the service. The context
     * argument of logout only serves the request and the error display.
     */
    public FragmentActivity mActivity;

    public Logout(FragmentActivity activity)
    {
        mActivity = activity;
    }

    public void logout(final Context context, final LogoutCallback logoutCallback)
    {
        // The "5" is passed through as given to build the request parameters.
        Map<String, String> map = CreateRequestClass.CreateMapRequest("5");
        new AlertBoxUtil();
        // Asynchronous: nothing below changes state until one of these callbacks runs.
        VolleyRequest.RequestJsonToServer(context, map, "signout", new VolleyCallback()
        {
            @Override
            public void onSuccess(JSONObject jsonObject)
            {
                ProgressDialogClass.dismissProgressDialog();
                try
                {
                    // getInt throws JSONException when "code" is missing or not an integer.
                    // Control then jumps to the catch, which skips the player reset but still
                    // calls onlogout.
                    if (jsonObject.getInt("code") == 174)
                    {
                        new TrackerData(mActivity).sendGoogleAnalyticEvent(Config1.ayc_prifix + "Registration New", "Sign Out", "Logout", -1);
                        PrefsManager prefsManager = new PrefsManager(mActivity);
                        prefsManager.saveLoggedOut();
                        // Returns the globals to signed-out defaults: userType 1, userId "0",
                        // userGender "1", and the text fields empty.
                        Config1.userType = 1;
                        Config1.permanentPassword = "";
                        Config1.emaiId = "";
                        Config1.number = "";
                        Config1.userId = "0";
                        Config1.userName = "";
                        Config1.userGender = "1";
                        Config1.userImage = "";
                        Config1.setSubscriptionUserType("0");
                        Config1.setCustomeDimensionValue();

                        Intent intent = new Intent();

                        // IsClose=false is handed back to the activity that started this one,
                        // through setResult.
                        intent.putExtra("IsClose", false);
                        Config1.favRcodeArray.clear();
                        mActivity.setResult(Activity.RESULT_OK, intent);
                        TrackerData.InsertFlurryLog("SIGNOUT");
                        DatabaseHelper helper = new DatabaseHelper(mActivity);
                        // Opens the database for writing; nothing further is done with it here.
                        helper.openDataBaseForWrite();
                    }
                    // Sits outside the 174 check, so any response that parses reaches it,
                    // including a failed sign-out code.
                    if (Config1.isPlayLoginRequired)
                    {
                        // Only a running service has its player released and is stopped. The
                        // PlayerActivity controls below are reset either way.
                        if (Config1.isServiceRunning(SongService.class.getName(), mActivity))
                        {
                            // The flag picks which of the two Config1 fields holds the player.
                            // That field is released and set to null so it is not reused.
                            if (AppConfig.IS_EXO_PLAYER_ENABLED) {
                                if (Config1.exoPlayer != null) {
                                    Config1.exoPlayer.release();
                                    Config1.exoPlayer = null;
                                }
                            }
                            else {
                                if (Config1.mediaPlayer != null) {
                                    Config1.mediaPlayer.release();
                                    Config1.mediaPlayer = null;
                                }
                            }
                            // commit writes synchronously, so both radio flags are saved before
                            // the service is stopped.
                            mActivity.getSharedPreferences("Setting", 0).edit().putBoolean("isRadio", false).commit();
                            mActivity.getSharedPreferences("Setting", 0).edit().putBoolean("isLiveRadio", false).commit();
                            Intent inte = new Intent(mActivity, SongService.class);
                            mActivity.stopService(inte);
                        }
                        Config1.SONG_PAUSED = true;
                        PlayerActivity.btnPlay.setImageResource(R.drawable.play);
                        PlayerActivity.btnPlay1.setImageResource(R.drawable.play);
                        PlayerActivity.songCurrentDurationLabel.setText("0:00");
                        PlayerActivity.songCurrentDurationLabel1.setText("0:00");
                        PlayerActivity.songProgressBar.setProgress(0);
                        PlayerActivity.songProgressBar1.setProgress(0);
                        PlayerActivity.progressBar_activity.setVisibility(View.GONE);
                        PlayerActivity.progressBar_activity_mini.setVisibility(View.GONE);
                        // On this path Firebase sign-out happens only when isPlayLoginRequired is
                        // set.
                        FirebaseUtils.logout();
                    }

                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
                // Placed after the catch, so it runs even when the response did not parse.
                logoutCallback.onlogout();
            }

            @Override
            public void onFailure(VolleyError volleyError)
            {
                // On a network failure the error is shown and logoutCallback is not called.
                ProgressDialogClass.dismissProgressDialog();
                Config1.showJsonError(context, volleyError, false);
            }
        });
    }



    /**
     * Signs out locally with no request and no response code check. Every local step runs whenever
     * it is called.
     */
    public void logoutwithoutHit(final Context context, final LogoutCallback logoutCallback)
    {
        new AlertBoxUtil();
        // Dismissed first, because no request follows to dismiss it later.
        ProgressDialogClass.dismissProgressDialog();
        try
        {
            // Runs unconditionally here and ahead of the other steps, unlike logout, which gates
            // it on isPlayLoginRequired.
            FirebaseUtils.logout();
            new TrackerData(mActivity).sendGoogleAnalyticEvent(Config1.ayc_prifix + "Registration New", "Sign Out", "Logout", -1);
            PrefsManager prefsManager = new PrefsManager(mActivity);
            prefsManager.saveLoggedOut();
            Config1.userType = 1;
            Config1.permanentPassword = "";
            Config1.emaiId = "";
            Config1.number = "";
            Config1.userId = "0";
            Config1.userName = "";
            Config1.userGender = "1";
            Config1.userImage = "";
            Config1.setSubscriptionUserType("0");
            Config1.setCustomeDimensionValue();

            Intent intent = new Intent();

            intent.putExtra("IsClose", false);
            Config1.favRcodeArray.clear();
            mActivity.setResult(Activity.RESULT_OK, intent);
            TrackerData.InsertFlurryLog("SIGNOUT");
            DatabaseHelper helper = new DatabaseHelper(mActivity);
            helper.openDataBaseForWrite();
            if (Config1.isPlayLoginRequired)
            {
                if (Config1.isServiceRunning(SongService.class.getName(), mActivity))
                {
                    if (AppConfig.IS_EXO_PLAYER_ENABLED) {
                        if (Config1.exoPlayer != null) {
                            Config1.exoPlayer.release();
                            Config1.exoPlayer = null;
                        }
                    }
                    else {
                        if (Config1.mediaPlayer != null) {
                            Config1.mediaPlayer.release();
                            Config1.mediaPlayer = null;
                        }
                    }
                    mActivity.getSharedPreferences("Setting", 0).edit().putBoolean("isRadio", false).commit();
                    mActivity.getSharedPreferences("Setting", 0).edit().putBoolean("isLiveRadio", false).commit();
                    Intent inte = new Intent(mActivity, SongService.class);
                    mActivity.stopService(inte);
                }
                Config1.SONG_PAUSED = true;
                PlayerActivity.btnPlay.setImageResource(R.drawable.play);
                PlayerActivity.btnPlay1.setImageResource(R.drawable.play);
                PlayerActivity.songCurrentDurationLabel.setText("0:00");
                PlayerActivity.songCurrentDurationLabel1.setText("0:00");
                PlayerActivity.songProgressBar.setProgress(0);
                PlayerActivity.songProgressBar1.setProgress(0);
                PlayerActivity.progressBar_activity.setVisibility(View.GONE);
                PlayerActivity.progressBar_activity_mini.setVisibility(View.GONE);
            }
        }
        catch (Exception e)
        {
            // The catch takes any exception. A failure part way through leaves the later steps
            // undone, yet onlogout below still runs.
            e.printStackTrace();
        }
        logoutCallback.onlogout();
    }

}
