/*
 * Starts playback of songs, track lists and radio from server responses. Each public entry method
 * shows a progress dialog, builds a request map with common media parameters and sends it through
 * VolleyRequest. On failure the dialog is dismissed and Config1.showJsonError reports the error.
 * On success the JSON is handed to code that rewrites the local "Player" or "Radio" tables and
 * tells the PlayerActivity fragment in R.id.fragmentRight to reload and play. State is shared
 * through static Config1 flags (isRadio, isLiveRadio, isNormalPlayPress), the "Setting"
 * SharedPreferences and PlayerActivity.songsList, so callers must pass a context that is a
 * FragmentActivity.
 */
package com.galvono.karaoke;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.android.volley.VolleyError;
import com.galvono.karaoke.Volley.VolleyCallback;
import com.galvono.karaoke.Volley.VolleyRequest;
import com.galvono.karaoke.network.Network;
import com.galvono.karaoke.tracking.TrackerData;
import com.galvono.karaoke.util.AlertBoxUtil;
import com.galvono.karaoke.util.ProgressDialogClass;
import com.galvono.karaoke.util.SharedPrefUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no fields; each call builds its own request map, callbacks and database helpers, so one
 * instance can serve several calls.
 */
public class SongPlay {

     /**
      * Fetches one track by trackId and plays or queues it. Here addToQueue only picks the
      * progress message; it is passed on to playAction together with deleteTable, where both
      * decide whether the current "Player" rows are kept after the new track.
      */
     public void GetSongInfo(final Context context, final String trackId, final boolean addToQueue, final boolean deleteTable) {

        // The dialog opened here is dismissed later, either in playAction or in onFailure.
        if (addToQueue) {
            ProgressDialogClass.showProgressDialog(context, context.getResources().getString(R.string.playall_adding));
        } else {
            ProgressDialogClass.showProgressDialog(context, context.getResources().getString(R.string.playing));
        }

        Map<String, String> map = CreateRequestClass.CreateMapRequest("11"); //request id for get song info
        map.put("trackid", trackId);
        // Size, network type and quality are read from the static Config1 settings at call time,
        // so they reflect whatever the app last stored there.
        map.put("size", Config1.size);
        map.put("network", Config1.NetworkType);
        map.put("iformat", "jpg");
        map.put("utype", "rtsp");
        map.put("aformat", "m4a");
        map.put("quality", Config1.quality);


        VolleyRequest.RequestJsonToServer(context, map, "getTrackInfo", new VolleyCallback() {
            @Override
            public void onSuccess(JSONObject jObj) {

                // isRadio and isLiveRadio are both false, so playAction takes the normal-play path
                // and writes to the "Player" table.
                playAction(context, addToQueue, false, false, jObj, deleteTable);

            }

            @Override
            public void onFailure(VolleyError error) {

                if (context != null) {
                    ProgressDialogClass.dismissProgressDialog();
                    Config1.showJsonError(context, error, false);
                }

            }

        });


    }


     /**
      * Loads a whole list identified by arrayElementName=arrayElementValue under requestId and
      * methodType, then plays or queues it through playAction. A radio list never shows the
      * "adding" message, even when addToQueue is set.
      */
     public void GetSongList(final Context context, final String arrayElementValue,final String arrayElementName, String requestId, final boolean addToQueue, final boolean isRadio, final String methodType) {


        if (addToQueue && !isRadio) {
            ProgressDialogClass.showProgressDialog(context, context.getResources().getString(R.string.playall_adding));
        } else {
            ProgressDialogClass.showProgressDialog(context, context.getResources().getString(R.string.playing));
        }

        Map<String, String> map = CreateRequestClass.CreateMapRequest(requestId);
        // The key name is chosen by the caller, so one method serves list types whose id fields
        // have different names.
        map.put(arrayElementName, arrayElementValue);
        map.put("size", Config1.size);
        map.put("network", Config1.NetworkType);
        map.put("iformat", "jpg");
        map.put("utype", "rtsp");
        map.put("aformat", "m4a");
        map.put("quality", Config1.quality);

        // Paging always starts at the first item. The limit caps radio lists at 100 tracks and
        // other lists at 1000, so longer lists are cut at that count.
        map.put("start", "0");
        if (isRadio) {
            map.put("limit", "100");
        } else {
            map.put("limit", "1000");
        }

        VolleyRequest.RequestJsonToServer(context, map, methodType, new VolleyCallback() {
            @Override
            public void onSuccess(JSONObject jObj) {

                // deleteTable is always true here, so the target table is cleared before the new
                // tracks are written. Queued rows survive only through the copy that playAction
                // takes when addToQueue is set.
                playAction(context, addToQueue, isRadio, false, jObj, true);

            }

            @Override
            public void onFailure(VolleyError error) {

                if (context != null) {
                    ProgressDialogClass.dismissProgressDialog();
                    Config1.showJsonError(context, error, false);
                }
            }

        });


    }

    /**
     * Starts a live radio station identified by rid. Unlike the list methods, it writes no tracks
     * to the database. It stores the station's name, image, rid and click URL in preferences and
     * asks the player fragment to play radio entry 0.
     */
    public void GetSongListLiveRadio(final Context context, final String rid, final String arrayElementName, String requestId, final Boolean isRadio, final String methodType) {


        // Both branches show the same "playing" message, so isRadio only affects the limit below.
        // It is a Boolean that gets unboxed, so null must not be passed.
        if (isRadio) {

            ProgressDialogClass.showProgressDialog(context, context.getResources().getString(R.string.playing));
        } else {

            ProgressDialogClass.showProgressDialog(context, context.getResources().getString(R.string.playing));
        }

        Map<String, String> map = CreateRequestClass.CreateMapRequest(requestId);
        map.put(arrayElementName, rid);
        map.put("size", Config1.size);
        map.put("network", Config1.NetworkType);
        map.put("iformat", "jpg");
        map.put("utype", "rtsp");
        map.put("aformat", "m4a");
        map.put("quality", Config1.quality);

        map.put("start", "0");
        if (isRadio) {
            map.put("limit", "100");
        } else {
            map.put("limit", "1000");
        }
        // Created before the request so the posted block and its click listener share one
        // instance.
        final AlertBoxUtil alertBoxUtil = new AlertBoxUtil();
        VolleyRequest.RequestJsonToServer(context, map, methodType, new VolleyCallback() {
            @Override
            public void onSuccess(final JSONObject jObj) {

                // The Handler is a field initializer, so it is created when this Runnable is
                // constructed, on the thread running onSuccess. The posted block therefore runs
                // back on that thread's Looper, and the new thread does nothing but the post.
                new Thread(new Runnable() {
                    private Handler mHandler = new Handler();

                    @Override
                    public void run() {

                        if (mHandler != null) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    try {

                                        // The dialog is dismissed before the code is checked, so a
                                        // non-zero code ends with no message shown.
                                        ProgressDialogClass.dismissProgressDialog();

                                        int code = jObj.getInt("code");
                                        if (context != null) {
                                            if (code == 0) {

                                                // A missing "radio" object or a missing one of its
                                                // three strings throws JSONException, which ends in
                                                // the generic unknownMsg alert.
                                                JSONObject playContObj = jObj.getJSONObject("radio");
                                                final String radioName = playContObj.getString("radioName");

                                                final String radioImageUrl = playContObj.getString("radioImageUrl");

                                                final String clickUrl = playContObj.getString("clickUrl");

                                                // When live radio needs a subscription and none is
                                                // active, the user is sent to SubscriptionActivity
                                                // with the "premium" option and the current user id,
                                                // and nothing is played.
                                                if (Config1.isSubscriptionRequiredLiveRadio && !UserStatus.isSubscriptionActive()) {
                                                    Intent i = new Intent(context, SubscriptionActivity.class);
                                                    i.putExtra("download_option", "premium");
                                                    i.putExtra("UserId", Config1.userId);
                                                    context.startActivity(i);

                                                } else if (Network.HaveNetworkConnection(context)) {

                                                    // Station details are persisted under these keys.
                                                    // isLiveRadio is stored true and isRadio false, so
                                                    // only the live-radio flag ends up on.
                                                    SharedPrefUtils.putBoolean(context, "isLiveRadio", true);
                                                    SharedPrefUtils.putString(context, "LiveRadioResourceTitle", radioName);
                                                    SharedPrefUtils.putString(context, "LiveRadioImgUrl", radioImageUrl);
                                                    SharedPrefUtils.putString(context, "LiveRadiorid", rid);
                                                    SharedPrefUtils.putString(context, "LiveRadioclickUrl", clickUrl);
                                                    SharedPrefUtils.putBoolean(context, "isRadio", false);
                                                    SharedPrefUtils.putString(context, "LiveRadioDuration", "8640");

                                                    // The static flags are refreshed from the
                                                    // preferences just written, so Config1 and the
                                                    // stored state agree: isLiveRadio becomes true and
                                                    // isRadio false.
                                                    Config1.isRadio = SharedPrefUtils.getBoolean(context, "isRadio");
                                                    Config1.isLiveRadio = SharedPrefUtils.getBoolean(context, "isLiveRadio");


                                                    if (((FragmentActivity) context).getSupportFragmentManager() != null) {
                                                        // The cast requires the fragment in
                                                        // R.id.fragmentRight to be a PlayerActivity. addSong
                                                        // runs before playRadioSong(0), the same order every
                                                        // play path in this class uses.
                                                        PlayerActivity playerActivity = (PlayerActivity) ((FragmentActivity) context).getSupportFragmentManager().findFragmentById(R.id.fragmentRight);

                                                        playerActivity.addSong();
                                                        if (Config1.isLiveRadio) {
                                                            playerActivity.playRadioSong(0);
                                                        }
                                                    }
                                                } else {

                                                    // Passing finish as false means dismissing the alert
                                                    // keeps the activity open.
                                                    noNetworkConnection(context, false);

                                                }


                                            }
                                        }
                                    } catch (JSONException e) {
                                        // Only JSON parsing errors get a visible alert, which
                                        // releases itself when clicked. Any other exception is
                                        // caught below with no action; the progress dialog was
                                        // already dismissed at the start of run.
                                        if (context != null) {
                                            ProgressDialogClass.dismissProgressDialog();
                                            alertBoxUtil.confirmationAlert(context, "", context.getResources().getString(R.string.unknownMsg), new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    alertBoxUtil.release();

                                                }
                                            });
                                        }
                                    } catch (Exception e) {
                                    }
                                }
                            });
                        }
                    }
                }).start();


            }

            @Override
            public void onFailure(VolleyError error) {

                if (context != null) {
                    ProgressDialogClass.dismissProgressDialog();
                    Config1.showJsonError(context, error, false);
                }
            }

        });


    }


/**
 * Central handler for track responses. For code 0 it may snapshot the current "Player" rows, then
 * picks the target table and may clear it. It writes the response tracks, writes the snapshot back
 * after them, and tells the player fragment to reload and either play entry 0 or leave the current
 * song running. Any other code shows the server's "message" text.
 */
public  void playAction(final Context context,final boolean addToQueue, final boolean isRadio,final boolean isLiveRadio,final JSONObject jObj,final boolean deleteTable){


    new Thread(new Runnable() {
         // Created on the thread that calls playAction, so the posted block runs there rather than
         // on the new thread.
         private Handler mHandler = new Handler();

         @Override
         public void run() {

             if (mHandler != null) {
                 mHandler.post(new Runnable() {
                     @Override
                     public void run() {
                         try {

                             SharedPreferences mSharedPreferences = context.getSharedPreferences("Setting", context.MODE_PRIVATE);
                             if (context != null) {

                                 // Only code 0 leads to playback; any other value goes to the
                                 // branch that shows the response's message.
                                 int code = jObj.getInt("code");
                                 if (code == 0) {


                                     String tableName = "Player";
                                     // The count is taken from "Player" before anything is
                                     // deleted. It reflects the queue as it stood when the
                                     // response arrived, and it later decides between playing now
                                     // and only queueing.
                                     int tableCount = getTableDataCount(context, tableName);

                                     ArrayList<HashMap<String, String>> playerList = new ArrayList<HashMap<String, String>>();

                                     JSONArray tracks = jObj.getJSONArray("tracks");

                                     TrackerData tracker = new TrackerData((FragmentActivity) context);
                                     // The first track's title labels the analytics event, so an
                                     // empty "tracks" array throws JSONException here and ends in
                                     // the unknownMsg alert.
                                     String streamingServerLogPlayerFullName = tracks.getJSONObject(0).get("title").toString();
                                     tracker.sendGoogleAnalyticEvent(Config1.ayc_prifix + "Playlist", "Play", streamingServerLogPlayerFullName, -1L);

                                     // Existing rows are copied only when queueing onto a
                                     // non-empty player table. Otherwise playerList stays empty
                                     // and nothing is re-added later.
                                     if (addToQueue) {
                                         if (tableCount > 0) {
                                             DatabaseHelper mDb = new DatabaseHelper(context);
                                             mDb.openDataBaseForWrite();
                                             playerList = mDb.fetchPlayerData(tableName);
                                             mDb.close();
                                         }
                                     }


                                     // Both radio kinds redirect writes to the "Radio" table. On
                                     // the live-radio branch, Config1.isRadio is set from isRadio,
                                     // which is false there.
                                     if (isRadio) {

                                         tableName = "Radio";
                                         Config1.isRadio = isRadio;
                                     } else if (isLiveRadio) {
                                         tableName = "Radio";
                                         Config1.isRadio = isRadio;
                                     } else {
                                         // Marks a normal play; the queue-only path below resets
                                         // this flag to false.
                                         Config1.isNormalPlayPress = true;
                                     }

                                     // Clearing runs after the snapshot above, so queued rows are
                                     // not lost. With deleteTable false, the new tracks are added
                                     // to whatever the table already holds.
                                     if (deleteTable) {
                                         deleteTableData(context, tableName);
                                     }

                                     // Tracks are written from the last index to the first, e.g.
                                     // three tracks go in as 2, 1, 0, each with "0" as the last
                                     // insertData argument.
                                     for (int i = tracks.length() - 1; i >= 0; i--) {


                                         JSONObject tmp = tracks.getJSONObject(i);

                                         Config1.insertData(context, tmp, tableName, "0");

                                     }

                                     // The snapshot is written back after the new tracks, also
                                     // from last index to first, and always into "Player" whatever
                                     // tableName became above.
                                     if (addToQueue) {
                                         for (int i = playerList.size() - 1; i >= 0; i--) {

                                             JSONObject tmp = new JSONObject(playerList.get(i));

                                             Config1.insertData(context, tmp, "Player", "0");

                                         }
                                     }


                                     PlayerActivity playerActivity = null;

                                     // The check on PlayerActivity.songsList below reads the list
                                     // after addSong has run on the fragment.
                                     if (((FragmentActivity) context).getSupportFragmentManager() != null) {
                                         playerActivity = (PlayerActivity) ((FragmentActivity) context).getSupportFragmentManager().findFragmentById(R.id.fragmentRight);

                                         playerActivity.addSong();

                                         if (PlayerActivity.songsList.size() > 0) {

                                             // A radio list always starts at its first entry,
                                             // after the show/hide listener is set up with
                                             // Config1.mainRel and Config1.playerRel.
                                             if (isRadio) {

                                                 playerActivity.addShowHideListener(Config1.mainRel, Config1.playerRel);

                                                 playerActivity.playRadioSong(0);
                                             } else {
                                                 // Playback restarts from entry 0 when the table was
                                                 // empty or when not queueing. Otherwise the current
                                                 // song keeps playing and isNormalPlayPress is set
                                                 // back to false. Example: tableCount 4 with
                                                 // addToQueue true gives no playSong call.
                                                 if (tableCount == 0 || !addToQueue) {


                                                     playerActivity.playSong(0);
                                                 } else {


                                                     if (addToQueue) {
                                                         Config1.isNormalPlayPress = false;
                                                     }

                                                 }
                                             }
                                         } else {

                                             // An empty list after reload shows
                                             // Playlist_Play_error and turns radio mode off in
                                             // both the "Setting" preferences and Config1.
                                             Toast.makeText(context, R.string.Playlist_Play_error, Toast.LENGTH_LONG).show();
                                             SharedPreferences.Editor mEditor = mSharedPreferences.edit();
                                             mEditor.putBoolean("isRadio", false);
                                             mEditor.commit();
                                             Config1.isRadio = false;

                                         }

                                         // The confirmation toast needs a non-empty list and
                                         // either a subscribed user or a non-negative
                                         // Config1.playCounter. Its text follows the same
                                         // tableCount/addToQueue rule as playback: tableCount 0
                                         // gives SONG_PLAYING, and a queued add gives
                                         // playall_added.
                                         if (PlayerActivity.songsList.size() > 0 && (Config1.isUserSubscribe() || Config1.playCounter >= 0)) {
                                             if (tableCount == 0 || !addToQueue) {
                                                 Toast.makeText(context, R.string.SONG_PLAYING, Toast.LENGTH_LONG).show();

                                             } else {
                                                 Toast.makeText(context, R.string.playall_added, Toast.LENGTH_LONG).show();
                                             }
                                         }

                                     }

                                     // Dismissed on the code-0 path whether or not a song was
                                     // played.
                                     ProgressDialogClass.dismissProgressDialog();

                                 } else {

                                     ProgressDialogClass.dismissProgressDialog();

                                     Toast.makeText(context, jObj.getString("message"), Toast.LENGTH_LONG).show();

                                 }


                             }
                         } catch (JSONException e) {
                             // A JSONException anywhere above ends in the generic unknownMsg
                             // alert, including a missing "message" field on an error response.
                             if (context != null) {
                                 ProgressDialogClass.dismissProgressDialog();
                                 final AlertBoxUtil alertBoxUtil = new AlertBoxUtil();
                                 alertBoxUtil.confirmationAlert(context, "", context.getResources().getString(R.string.unknownMsg), new View.OnClickListener() {
                                     @Override
                                     public void onClick(View v) {
                                         alertBoxUtil.release();

                                     }
                                 });
                             }
                         }

                     }
                 });
             }
         }
     }).

     start();


}

    /**
     * Plays a list without queueing; it is chosen over the other overload by its shorter argument
     * list. Radio, or an empty "Player" table, writes the tracks and starts playback. A non-empty
     * "Player" table with isRadio false is cleared and replaced as "play all". isRadio is unboxed,
     * so null must not be passed.
     */
    public void GetSongList(final Context context, final String arrayElementValue,final String arrayElementName, String requestId, final Boolean isRadio, final String methodType) {


        if (isRadio) {

            ProgressDialogClass.showProgressDialog(context, context.getResources().getString(R.string.playing));
        } else {

            ProgressDialogClass.showProgressDialog(context, context.getResources().getString(R.string.playing));
        }

        Map<String, String> map = CreateRequestClass.CreateMapRequest(requestId);
        map.put(arrayElementName, arrayElementValue);
        map.put("size", Config1.size);
        map.put("network", Config1.NetworkType);
        map.put("iformat", "jpg");
        map.put("utype", "rtsp");
        map.put("aformat", "m4a");
        map.put("quality", Config1.quality);

        map.put("start", "0");
        if (isRadio) {
            map.put("limit", "100");
        } else {
            map.put("limit", "1000");
        }
        // Shared by the posted block and the alert's click listener, which releases it.
        final AlertBoxUtil alertBoxUtil = new AlertBoxUtil();
        VolleyRequest.RequestJsonToServer(context, map, methodType, new VolleyCallback() {
            @Override
            public void onSuccess(final JSONObject jObj) {

                new Thread(new Runnable() {
                    // As in the other methods, this Handler is bound to the thread running
                    // onSuccess, so the posted work runs there.
                    private Handler mHandler = new Handler();

                    @Override
                    public void run() {
                        if (mHandler != null) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {

                                    try {

                                        int code = jObj.getInt("code");
                                        if (context != null) {
                                            if (code == 0) {
                                                String tableName = "Player";

                                                // The count decides the branch. Example: tableCount
                                                // 0 with isRadio false writes straight into "Player"
                                                // without a delete, then calls playSong(0).
                                                int tableCount = getTableDataCount(context, tableName);

                                                JSONArray tracks = jObj.getJSONArray("tracks");


                                                if (tableCount == 0 || isRadio) {
                                                    if (isRadio) {


                                                        // A radio list replaces the "Radio" table each time
                                                        // and leaves "Player" untouched.
                                                        tableName = "Radio";
                                                        deleteTableData(context, tableName);
                                                    }

                                                    for (int i = tracks.length() - 1; i >= 0; i--) {


                                                        JSONObject tmp = tracks.getJSONObject(i);

                                                        Config1.insertData(context, tmp, tableName, "0");

                                                    }
                                                    PlayerActivity playerActivity = null;

                                                    if (((FragmentActivity) context).getSupportFragmentManager() != null) {
                                                        playerActivity = (PlayerActivity) ((FragmentActivity) context).getSupportFragmentManager().findFragmentById(R.id.fragmentRight);

                                                        if (playerActivity != null) {
                                                            // Radio playback records isRadio and the station
                                                            // name from the response's "radio" object. A
                                                            // response without that object throws JSONException
                                                            // before addSong is reached.
                                                            if (!isRadio) {
                                                                Config1.isNormalPlayPress = true;
                                                            } else {
                                                                Config1.isRadio = isRadio;
                                                                SharedPreferences mSharedPreferences = context.getSharedPreferences("Setting", context.MODE_PRIVATE);
                                                                SharedPreferences.Editor mEditor = mSharedPreferences.edit();
                                                                mEditor.putBoolean("isRadio", true);
                                                                mEditor.putString("RadioName", jObj.getJSONObject("radio").getString("radioName"));
                                                                mEditor.commit();
                                                            }
                                                            playerActivity.addSong();
                                                            // Same empty-list handling as in playAction, except
                                                            // that the live-radio flag is also cleared in
                                                            // preferences and in Config1.
                                                            if (PlayerActivity.songsList.size() > 0) {
                                                                if (isRadio) {

                                                                    playerActivity.addShowHideListener(Config1.mainRel, Config1.playerRel);
                                                                    playerActivity.playRadioSong(0);
                                                                } else {
                                                                    playerActivity.playSong(0);
                                                                }
                                                            } else {

                                                                Toast.makeText(context, R.string.Playlist_Play_error, Toast.LENGTH_LONG).show();
                                                                SharedPreferences mSharedPreferences = context.getSharedPreferences("Setting", context.MODE_PRIVATE);
                                                                SharedPreferences.Editor mEditor = mSharedPreferences.edit().putBoolean("isRadio", false);
                                                                mEditor.commit();
                                                                mEditor.putBoolean("isLiveRadio", false);
                                                                mEditor.commit();
                                                                Config1.isRadio = false;
                                                                Config1.isLiveRadio = false;

                                                            }
                                                        }
                                                    }
                                                } else if (tableCount != 0 && isRadio) {

                                                    DatabaseHelper mDb = new DatabaseHelper(context);
                                                    mDb.openDataBaseForWrite();
                                                    mDb.fetchPlayerData("Player");
                                                    mDb.close();
                                                    deleteTableData(context, "Player");


                                                    for (int i = tracks.length() - 1; i >= 0; i--) {


                                                        if (context != null && tracks != null) {
                                                            JSONObject tmp = tracks.getJSONObject(i);

                                                            Config1.insertData(context, tmp, "Player", "0");
                                                        }

                                                    }

                                                } else {//play all
                                                    // Reached with a non-empty "Player" table and
                                                    // isRadio false. The table is cleared and refilled,
                                                    // so the previous queue is replaced, and playback
                                                    // always starts at entry 0 with a "playing" toast.
                                                    deleteTableData(context, tableName);

                                                    for (int i = tracks.length() - 1; i >= 0; i--) {


                                                        if (context != null && tracks != null) {
                                                            JSONObject tmp = tracks.getJSONObject(i);

                                                            Config1.insertData(context, tmp, tableName, "0");
                                                        }


                                                    }
                                                    PlayerActivity playerActivity = null;
                                                    if (((FragmentActivity) context).getSupportFragmentManager() != null) {
                                                        playerActivity = (PlayerActivity) ((FragmentActivity) context).getSupportFragmentManager().findFragmentById(R.id.fragmentRight);

                                                        if (playerActivity != null) {
                                                            Config1.isNormalPlayPress = true;
                                                            playerActivity.addSong();
                                                            playerActivity.playSong(0);


                                                            Toast.makeText(context, R.string.playing, Toast.LENGTH_LONG).show();
                                                        }
                                                    }


                                                }
                                            }
                                            // Runs for every code once context is non-null, so a
                                            // non-zero code only closes the dialog.
                                            ProgressDialogClass.dismissProgressDialog();
                                        }
                                    } catch (JSONException e) {

                                        // JSON errors from any branch above, including a missing
                                        // "radio" object, end here in the unknownMsg alert.
                                        if (context != null) {
                                            ProgressDialogClass.dismissProgressDialog();
                                            alertBoxUtil.confirmationAlert(context, "", context.getResources().getString(R.string.unknownMsg), new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    alertBoxUtil.release();

                                                }
                                            });
                                        }
                                    }
                                }
                            });
                        }
                    }
                }).start();


            }

            @Override
            public void onFailure(VolleyError error) {

                if (context != null) {
                    ProgressDialogClass.dismissProgressDialog();
                    Config1.showJsonError(context, error, false);
                }

            }

        });


    }


      /**
       * Opens the database for writing, calls deletePlayerData for the given table name and closes
       * it. Each call uses its own DatabaseHelper, so no connection is held between calls.
       */
      final void deleteTableData(Context context, String tableName) {

        DatabaseHelper mDb = new DatabaseHelper(context);
        mDb.openDataBaseForWrite();
        mDb.deletePlayerData(tableName);

        mDb.close();
    }

    /**
     * Opens the database through openDataBaseForRead, takes the count from getCountfetchOfTable
     * and closes it before returning. The starting 0 is always replaced by that result.
     */
    final int getTableDataCount(Context context, String tableName) {
        int tableCount = 0;

        DatabaseHelper mDb = new DatabaseHelper(context);
        mDb.openDataBaseForRead();


        tableCount = mDb.getCountfetchOfTable(tableName);
        mDb.close();


        return tableCount;

    }

    /**
     * Shows the network_message alert and is static, so it can be called without an instance. On
     * click, a true finish ends the activity context refers to, which must then be a
     * FragmentActivity. The alert is released in either case, and finish must be non-null because
     * it is unboxed.
     */
    public static void noNetworkConnection(final Context context, final Boolean finish) {

        final AlertBoxUtil alertBoxUtil = new AlertBoxUtil();

        alertBoxUtil.confirmationAlert(context, "", context.getResources().getString(R.string.network_message), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (finish) {
                    ((FragmentActivity) context).finish();
                }
                alertBoxUtil.release();

            }
        });

    }
}
