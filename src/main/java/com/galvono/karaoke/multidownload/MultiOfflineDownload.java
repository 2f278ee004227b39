/*
 * Requests offline-download permission for a track from a billing endpoint, then acts on the reply
 * code and on the track's stored download status. It either starts OfflineDownlaodService, opens
 * SubscriptionActivity, shows a server message, or hands the song data to a Multi callback.
 * multipleOfflineDownload is the entry point: it reads the stored status for the song's rcode or
 * resourceId and then calls GetOfflineDownloadStatus, invokes a MultiDownloadCallback, or removes
 * the track from the queue and table. State is shared through static fields of Config1, above all
 * offlineProcessRcodeArray, the list of track ids in process, plus isDownloadCancelled and
 * is_offline_status_update.
 */
package com.galvono.karaoke.multidownload;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.VolleyError;
import com.galvono.karaoke.Config1;
import com.galvono.karaoke.CreateRequestClass;
import com.galvono.karaoke.OfflineDownlaodService;
import com.galvono.karaoke.R;
import com.galvono.karaoke.SubscriptionActivity;
import com.galvono.karaoke.UserStatus;
import com.galvono.karaoke.Volley.VolleyCallback;
import com.galvono.karaoke.Volley.VolleyRequest;
import com.galvono.karaoke.interfacee.Multi;
import com.galvono.karaoke.interfacee.MultiDownloadCallback;
import com.galvono.karaoke.model.OfflineDataHelperModel;
import com.galvono.karaoke.network.Network;
import com.galvono.karaoke.serviceDialog;
import com.galvono.karaoke.util.AlertBoxUtil;
import com.galvono.karaoke.util.AppConfig;
import com.galvono.karaoke.util.OfflineDownloadStatus;
import com.galvono.karaoke.util.ProgressDialogClass;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wraps a FragmentActivity so its support fragment manager can create transactions and swap
 * fragments. Both request methods handle the reply later in a VolleyCallback, so nothing about the
 * result is known when they return.
 */
public class MultiOfflineDownload {

    /**
     * Set only by the constructor here; multipleOfflineDownload and changeFragment call
     * getSupportFragmentManager on it, so it must not be null when they run.
     */
    public FragmentActivity currentActivity;

    public MultiOfflineDownload(FragmentActivity mContext){
        currentActivity = mContext;
    }
    /**
     * Shows a progress dialog when loading is null, posts a request for trackid, then acts on the
     * reply code. Code 0 opens SubscriptionActivity when the stored status is not "0", and
     * otherwise queues the track and starts the service. Code 212 shows the server message, and
     * other codes from 211 to 220 prepare the song for the subscription screen or the service
     * depending on adapter and ft1. Any other code shows the message in serviceDialog. isqueue
     * picks the dialog text and the queued status; isAlreadyInserted skips building an
     * OfflineDataHelperModel.
     */
    public  void GetOfflineDownloadStatus(final Context mContext, String trackid, final JSONObject songHashMap, final String adapter, final FragmentTransaction ft1, Boolean isqueue, final Boolean isAlreadyInserted, String loading) {
        // Only a null loading shows the dialog; an empty string suppresses it here, while
        // GetOfflineDownloadStatusAll shows it only for a non-empty string.
        if (loading == null) {
            if (isqueue)
                ProgressDialogClass.showProgressDialog(mContext, mContext.getString(R.string.queue));
            else
                ProgressDialogClass.showProgressDialog(mContext, mContext.getString(R.string.Loading));
        }
        Map<String, String> postParam = CreateRequestClass.CreateMapRequest("58");
        postParam.put("trackid", trackid);
        // limit is the current size of Config1.offlineRcodeArray as a decimal string, for example
        // 4 entries give "4".
        postParam.put("limit", Config1.offlineRcodeArray.size() + "");

        // Final so the JSON-error click listener can release the same AlertBoxUtil that showed the
        // alert.
        final AlertBoxUtil alertBoxUtil = new AlertBoxUtil();

        VolleyRequest.RequestJsonToServerWithUrlBilling(mContext, Config1.safaricomUrl, postParam, "saveTrackOfflineRequest", new VolleyCallback() {


            @Override
            public void onSuccess(JSONObject response) {
                // Dismissed before parsing, so the dialog closes on every reply, including the
                // JSONException path.
                ProgressDialogClass.dismissProgressDialog();
                try {
                    int code = response.getInt("code");
                    if (code == 0) {
                        // Sent before any field is read, so listeners get notifyAll even if
                        // reading url or withAd then throws.
                        Config1.sendBrodcast("notifyAll", mContext);

                        String Url = response.getString("url");
                        String WithAd = response.getString("withAd");
                        // Becomes "1" when UserStatus reports an active subscription and "0"
                        // otherwise; the initial "0" is always overwritten.
                        String subCriptionFlag = "0";
                        if (UserStatus.isSubscriptionActive())
                            subCriptionFlag = "1";
                        else
                            subCriptionFlag = "0";


                        // Stays an empty object when songHashMap has no resourceId; in that case
                        // songHashMap itself is what gets sent on.
                        JSONObject jsonObject1 = new JSONObject();

                        // Songs keyed by resourceId take their data from the reply's tracks array;
                        // others are updated in place, which changes the caller's JSONObject.
                        if (songHashMap.has("resourceId")) {
                            JSONArray array = response.getJSONArray("tracks");

                            // the last track of the response is used
                            for (int i = 0; i < array.length(); i++) {
                                // With an empty tracks array jsonObject1 remains the empty object,
                                // and only the two flags below are put into it.
                                jsonObject1 = array.getJSONObject(i);
                            }

                            jsonObject1.put("subCriptionFlag", subCriptionFlag);
                            jsonObject1.put("downloadUrl", Url);
                        } else {
                            songHashMap.put("subCriptionFlag", subCriptionFlag);
                            songHashMap.put("downloadUrl", Url);
                            songHashMap.put("secretKey", "-");
                            songHashMap.put("secretKeyIV", "-");
                        }
                        Config1.sendBrodcast(adapter, mContext);
                        // Any stored status other than "0", including the empty string, sends the
                        // user to SubscriptionActivity instead of downloading.
                        String offlineStatus = OfflineDownloadStatus.downloadStatusbyRcode(mContext, trackid);
                        if (!offlineStatus.equalsIgnoreCase("0")) {
                            Intent intent = new Intent(mContext, SubscriptionActivity.class);
                            // The paid option is used when AppConfig.IS_PAID_DOWNLOAD is true, the
                            // a-la-carte option otherwise.
                            intent.putExtra("download_option", AppConfig.IS_PAID_DOWNLOAD ? AppConfig.DOWNLOAD_OPTION_PAID : AppConfig.DOWNLOAD_OPTION_ALACARTE);
                            intent.putExtra("SongData", songHashMap.toString());
                            intent.putExtra("UserId", Config1.userId);
                            intent.putExtra("withAd", WithAd);
                            intent.putExtra("adapter", adapter);
                            intent.putExtra("downloadUrl", Url);
                            mContext.startActivity(intent);
                        } else {

                            // flag records whether tracks were already in process before trackid
                            // is appended; an empty list gives flag 0 and status "3", one earlier
                            // entry gives flag 1 and status "2".
                            int flag;
                            if (Config1.offlineProcessRcodeArray.isEmpty())
                                flag = 0;
                            else
                                flag = 1;
                            // Appended before the service starts, so later calls to
                            // multipleOfflineDownload see a non-empty process list and send
                            // requests as queued.
                            Config1.offlineProcessRcodeArray.add(trackid);

                            // "2" when other downloads are already running, otherwise "3"
                            OfflineDownloadStatus.updateTableStatus(mContext, flag != 0 ? "2" : "3", trackid);
                            Intent downloadIntent = new Intent(mContext, OfflineDownlaodService.class);
                            if (songHashMap.has("resourceId")) {
                                downloadIntent.putExtra("SongData", jsonObject1.toString());
                            } else {
                                downloadIntent.putExtra("SongData", songHashMap.toString());
                            }
                            downloadIntent.putExtra("adapter", adapter);
                            downloadIntent.putExtra("Url", Url);
                            downloadIntent.putExtra("WithAd", WithAd);
                            downloadIntent.putExtra("subCriptionFlag", subCriptionFlag);
                            // Cleared right before startService, so a cancel flag set earlier by
                            // the status "3" branch of multipleOfflineDownload is reset for the
                            // new download.
                            Config1.isDownloadCancelled = false;
                            mContext.startService(downloadIntent);
                        }

                    } else if (code >= 211 && code <= 220) {

                        // The new-task flag lets the dialog activity start even when mContext is
                        // not an Activity.
                        if (code == 212) {
                            Intent resignIntent = new Intent(mContext, serviceDialog.class);
                            resignIntent.putExtra("Msg", response.getString("message"));
                            resignIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(resignIntent);
                        } else {
                                // Unlike code 0, no broadcast is sent and the process list is not
                                // changed on this path.
                                String Url = response.getString("url");
                                String WithAd = response.getString("withAd");
                                String subCriptionFlag = "0";
                                if (UserStatus.isSubscriptionActive())
                                    subCriptionFlag = "1";
                                else
                                    subCriptionFlag = "0";


                                songHashMap.put("subCriptionFlag", subCriptionFlag);
                                songHashMap.put("downloadUrl", Url);
                                songHashMap.put("secretKey", "-");
                                songHashMap.put("secretKeyIV", "-");
                                // For adapter values fullplayer, player and recomendlist the
                                // subscription screen opens directly, and the cast below requires
                                // mContext to be an Activity.
                                if (adapter.equals("fullplayer") || adapter.equals("player") || (adapter.equals("recomendlist"))) {
                                    Intent intent = new Intent(mContext, SubscriptionActivity.class);
                                    intent.putExtra("download_option", AppConfig.IS_PAID_DOWNLOAD ? AppConfig.DOWNLOAD_OPTION_PAID : AppConfig.DOWNLOAD_OPTION_ALACARTE);
                                    intent.putExtra("SongData", songHashMap.toString());
                                    intent.putExtra("UserId", Config1.userId);
                                    intent.putExtra("adapter", adapter);
                                    intent.putExtra("downloadUrl", Url);
                                    mContext.startActivity(intent);
                                    Config1.pushActivityTrasaction((Activity) mContext);
                                } else {
                                    // ft1 is only tested for null and never committed;
                                    // multipleOfflineDownload passes a new transaction on each
                                    // call, so its requests reach this branch.
                                    if (ft1 != null) {
                                        Intent intent = new Intent(mContext, SubscriptionActivity.class);
                                        intent.putExtra("download_option", AppConfig.IS_PAID_DOWNLOAD ? AppConfig.DOWNLOAD_OPTION_PAID : AppConfig.DOWNLOAD_OPTION_ALACARTE);
                                        intent.putExtra("SongData", songHashMap.toString());
                                        intent.putExtra("UserId", Config1.userId);
                                        intent.putExtra("adapter", adapter);
                                        intent.putExtra("downloadUrl", Url);
                                        // Stays null when isAlreadyInserted is true, so no
                                        // offlineDataHelperModel extra is added.
                                        OfflineDataHelperModel dataHelperModel = null;
                                        JSONObject jsonObject1 = new JSONObject();

                                        if (songHashMap.has("resourceId")) {
                                            JSONArray array = response.getJSONArray("tracks");

                                            // the last track of the response is used
                                            for (int i = 0; i < array.length(); i++) {
                                                jsonObject1 = array.getJSONObject(i);
                                            }

                                            jsonObject1.put("subCriptionFlag", subCriptionFlag);
                                            jsonObject1.put("downloadUrl", Url);
                                        } else {
                                            songHashMap.put("subCriptionFlag", subCriptionFlag);
                                            songHashMap.put("downloadUrl", Url);
                                            songHashMap.put("secretKey", "-");
                                            songHashMap.put("secretKeyIV", "-");
                                        }
                                        // The last model argument is "2" for a queued request and
                                        // "3" otherwise, matching the statuses written for code 0;
                                        // only a direct request shows the saving toast.
                                        if (!isAlreadyInserted) {
                                            if (isqueue) {
                                                if (songHashMap.has("resourceId")) {
                                                    dataHelperModel = new OfflineDataHelperModel(jsonObject1.toString(), "Offline_new", "1", WithAd, "2");
                                                } else {
                                                    dataHelperModel = new OfflineDataHelperModel(songHashMap.toString(), "Offline_new", "1", WithAd, "2");
                                                }

                                            } else {
                                                Toast.makeText(mContext, mContext.getString(R.string.saving_offline), Toast.LENGTH_SHORT).show();
                                                if (songHashMap.has("resourceId")) {
                                                    dataHelperModel = new OfflineDataHelperModel(jsonObject1.toString(), "Offline_new", "1", WithAd, "3");
                                                } else {
                                                    dataHelperModel = new OfflineDataHelperModel(songHashMap.toString(), "Offline_new", "1", WithAd, "3");
                                                }
                                            }
                                        }
                                        // Attached to the subscription intent only; the service
                                        // intent built below does not carry it.
                                        if (dataHelperModel != null)
                                            intent.putExtra("offlineDataHelperModel", dataHelperModel);
                                        String offlineStatus = OfflineDownloadStatus.downloadStatusbyRcode(mContext, trackid);
                                        // Stored status "0" or "3" skips the subscription screen
                                        // and starts the service with dataExitInDb true; any other
                                        // status, including the empty string, opens
                                        // SubscriptionActivity.
                                        if (offlineStatus.equalsIgnoreCase("0") || offlineStatus.equalsIgnoreCase("3")) {
                                            Intent downloadIntent = new Intent(mContext, OfflineDownlaodService.class);
                                            // Without resourceId the data is parsed back from the
                                            // SongData extra set above, which holds songHashMap's
                                            // text; a parse failure goes to the JSONException
                                            // handler.
                                            downloadIntent.putExtra("SongData", songHashMap.has("resourceId") ? jsonObject1.toString() : new JSONObject(intent.getStringExtra("SongData")).toString());
                                            downloadIntent.putExtra("adapter", adapter);
                                            // The downloadUrl extra read here holds the same value
                                            // as Url.
                                            downloadIntent.putExtra("Url", intent.getStringExtra("downloadUrl"));
                                            downloadIntent.putExtra("WithAd", WithAd);
                                            downloadIntent.putExtra("subCriptionFlag", subCriptionFlag);
                                            downloadIntent.putExtra("dataExitInDb", true);
                                            mContext.startService(downloadIntent);

                                        } else {
                                            mContext.startActivity(intent);
                                        }

                                    } else {
                                        // A null ft1 opens SubscriptionActivity without adapter or
                                        // withAd extras.
                                        Intent intent = new Intent(mContext, SubscriptionActivity.class);
                                        intent.putExtra("download_option", AppConfig.IS_PAID_DOWNLOAD ? AppConfig.DOWNLOAD_OPTION_PAID : AppConfig.DOWNLOAD_OPTION_ALACARTE);
                                        intent.putExtra("SongData", songHashMap.toString());
                                        intent.putExtra("UserId", Config1.userId);
                                        intent.putExtra("downloadUrl", Url);
                                        mContext.startActivity(intent);
                                    }
                                }

                        }
                    } else {
                        // Codes outside 0 and 211 to 220, for example 300 or -1, show the server
                        // message; a missing message field throws JSONException.
                        Intent errorIntent = new Intent(mContext, serviceDialog.class);
                        errorIntent.putExtra("Msg", response.getString("message"));
                        mContext.startActivity(errorIntent);
                    }
                } catch (JSONException e) {

                    // Any JSONException, for example a missing url or tracks field, shows a
                    // generic message, and the adapter broadcast is still sent.
                    alertBoxUtil.confirmationAlert(mContext, "", mContext.getResources().getString(R.string.unknownMsg), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertBoxUtil.release();
                        }
                    });

                    Config1.sendBrodcast(adapter, mContext);
                }
            }


            // On a request error the dialog closes, Config1.showJsonError reports the error, and
            // the adapter broadcast is sent as on the JSON-error path.
            @Override
            public void onFailure(VolleyError error) {
                ProgressDialogClass.dismissProgressDialog();
                Config1.showJsonError(mContext, error, false);
                Config1.sendBrodcast(adapter, mContext);
            }
        });
    }

    /**
     * Sends the same request as GetOfflineDownloadStatus but acts only on code 0: it adds trackid
     * to Config1.offlineProcessRcodeArray and passes the prepared song data, withAd, url and
     * subscription flag to multi.onMultiDownload1, which is left to start any download. Other
     * codes, JSON errors and request errors only close the dialog, with no broadcast or message.
     */
    public  void GetOfflineDownloadStatusAll(final Context mContext, String trackid, final JSONObject songHashMap, final String adapter, final FragmentTransaction ft1, Boolean isqueue, final Boolean isAlreadyInserted, String loading, final Multi multi) {
        // loading must not be null, since length() is called on it before the request is built.
        if (loading.length()>0) {
            if (isqueue)
                ProgressDialogClass.showProgressDialog(mContext, mContext.getString(R.string.queue));
            else
                ProgressDialogClass.showProgressDialog(mContext, mContext.getString(R.string.Loading));
        }
        Map<String, String> postParam = CreateRequestClass.CreateMapRequest("58");
        postParam.put("trackid", trackid);
        postParam.put("limit", Config1.offlineRcodeArray.size() + "");

        new AlertBoxUtil();

        VolleyRequest.RequestJsonToServerWithUrlBilling(mContext, Config1.safaricomUrl, postParam, "saveTrackOfflineRequest", new VolleyCallback() {


            @Override
            public void onSuccess(JSONObject response) {
                ProgressDialogClass.dismissProgressDialog();
                try {
                    int code = response.getInt("code");
                    if (code == 0) {
                        // trackid is added before url and withAd are read, so it stays in the
                        // process list even if reading them throws.
                        Config1.offlineProcessRcodeArray.add(trackid);
                        String Url = response.getString("url");
                        String WithAd = response.getString("withAd");
                        String subCriptionFlag = "0";
                        if (UserStatus.isSubscriptionActive()) {
                            subCriptionFlag = "1";
                        } else {
                            subCriptionFlag = "0";
                        }

                        JSONObject jsonObject1 = new JSONObject();

                        if (songHashMap.has("resourceId")) {
                            JSONArray array = response.getJSONArray("tracks");

                            // the last track of the response is used
                            for (int i = 0; i < array.length(); i++) {
                                jsonObject1 = array.getJSONObject(i);
                            }

                            jsonObject1.put("subCriptionFlag", subCriptionFlag);
                            jsonObject1.put("downloadUrl", Url);
                            // Receives the last entry of tracks with subCriptionFlag and
                            // downloadUrl added.
                            multi.onMultiDownload1(jsonObject1,WithAd,Url,subCriptionFlag);
                       } else {
                            // No secretKey or secretKeyIV placeholders are added here, unlike in
                            // GetOfflineDownloadStatus.
                            songHashMap.put("subCriptionFlag", subCriptionFlag);
                            songHashMap.put("downloadUrl", Url);
                            multi.onMultiDownload1(songHashMap,WithAd,Url,subCriptionFlag);

                        }

                    }

                } catch (JSONException e) {

                }
            }

            @Override
            public void onFailure(VolleyError error) {
                ProgressDialogClass.dismissProgressDialog();
            }
        });
    }

    /**
     * Replaces the content of R.id.fragmentLeft with toAdd and commits at once; with
     * addToBackStack true, back navigation restores the previous fragment. Config1.isback is set
     * after each commit.
     */
    public  void changeFragment(Fragment toAdd, Boolean addToBackStack) {
        FragmentTransaction fragmentTransaction = currentActivity.getSupportFragmentManager().beginTransaction();
        if (addToBackStack)
            fragmentTransaction.addToBackStack(null);
        fragmentTransaction.replace(R.id.fragmentLeft, toAdd);
        fragmentTransaction.commit();
        Config1.isback = true;
    }


    /**
     * Does nothing when Config1.userId is "0"; otherwise reads the stored status of the song's
     * rcode and branches on it. Empty status with a network sends a new request, queued when other
     * tracks are in process. "0" repeats the request with isAlreadyInserted true, "1" calls
     * callback.onMultiDownload, "2" removes the entry, and "3" also sets the cancel flag and shows
     * a toast.
     */
    public  void multipleOfflineDownload(Context context, int position, ListView pagelistView, Handler mHandler, String trackid, final JSONObject songHashMap, final String adapter, String loading, MultiDownloadCallback callback) {
        if (!Config1.userId.equals("0")) {
            try {

                // rcode wins when both keys exist; the status lookup and removals below use rcode,
                // while the request methods receive trackid.
                String rcode = "";
                if (songHashMap.has("rcode"))
                    rcode = songHashMap.getString("rcode");
                else if (songHashMap.has("resourceId"))
                    rcode = songHashMap.getString("resourceId");


                String offlineStatus = OfflineDownloadStatus.downloadStatusbyRcode(context, rcode);
                if (offlineStatus.equals("")) {
                    if (Network.HaveNetworkConnection(context)) {
                        Boolean isqueue = false;
                        // isqueue is true whenever the process list has entries, for example one
                        // entry selects the queue dialog text and status "2".
                        if (Config1.offlineProcessRcodeArray.size() == 0)
                            isqueue = false;
                        else
                            isqueue = true;
                        GetOfflineDownloadStatus(context, trackid, songHashMap, adapter, currentActivity.getSupportFragmentManager().beginTransaction(), isqueue, false, loading);
                        // Sent right after the request is posted, before its reply arrives.
                        Config1.sendBrodcast("notifyAll", context);
                    } else {
                        AlertBoxUtil alertBoxUtil = new AlertBoxUtil();
                        alertBoxUtil.messageAlert(context, context.getResources().getString(R.string.network_title), context.getResources().getString(R.string.network_message));
                    }
                } else if (offlineStatus.equals("0")) {
                    FragmentTransaction ft1;
                    // With tracks in process and is_offline_status_update false, trackid leaves
                    // the process list and a queued request is sent without a network check;
                    // otherwise a plain request is sent only when a network is available.
                    if (Config1.offlineProcessRcodeArray.size()!=0&&!Config1.is_offline_status_update) {
                        ft1 = currentActivity.getSupportFragmentManager().beginTransaction();
                        if (Config1.offlineProcessRcodeArray != null) {
                            if (Config1.offlineProcessRcodeArray.contains(trackid))
                                Config1.offlineProcessRcodeArray.remove(trackid);
                        }
                        GetOfflineDownloadStatus(context, trackid, songHashMap, adapter, ft1, true, true, loading);
                    } else {

                            if (Network.HaveNetworkConnection(context)) {
                                ft1 = currentActivity.getSupportFragmentManager().beginTransaction();
                                GetOfflineDownloadStatus(context, trackid, songHashMap, adapter, ft1, false, true, loading);
                            } else {
                                AlertBoxUtil alertBoxUtil = new AlertBoxUtil();
                                alertBoxUtil.messageAlert(context, context.getResources().getString(R.string.network_title), context.getResources().getString(R.string.network_message));
                            }

                    }
                    // Sent for both sub-branches, including when only the network alert was shown.
                    Config1.sendBrodcast("notifyAll", context);
                } else if (offlineStatus.equals("1")) {
                    // Status "1" is left to the caller's callback; with a null callback nothing
                    // happens.
                    if (callback != null)
                      callback.onMultiDownload();
                } else if (offlineStatus.equals("2")) {
                    // Status "2" drops rcode from the process list and the Offline_new table, then
                    // sends the adapter and notifyAll broadcasts.
                    Config1.offlineProcessRcodeArray.remove(rcode);
                    Config1.deleteRcodeFromTable(context, "Offline_new", rcode);
                    Config1.sendBrodcast(adapter, context);
                    Config1.sendBrodcast("notifyAll", context);
                } else if (offlineStatus.equals("3")) {
                    // Status "3" sets the cancel flag, which GetOfflineDownloadStatus clears again
                    // before starting a service, then removes the entry and shows a long cancel
                    // toast.
                    Config1.isDownloadCancelled = true;
                    if (Config1.offlineProcessRcodeArray != null) {
                        if (Config1.offlineProcessRcodeArray.contains(rcode))
                            Config1.offlineProcessRcodeArray.remove(rcode);
                    }
                    Config1.deleteRcodeFromTable(context, "Offline_new", rcode);
                    Config1.sendBrodcast(adapter, context);
                    Config1.sendBrodcast("notifyAll", context);
                    Toast.makeText(context, context.getResources().getString(R.string.OFFLINE_CANCEL), Toast.LENGTH_LONG).show();
                }
            } catch (JSONException e) {
                // A JSONException from reading rcode or any other exception ends the call with no
                // message; the getMessage results are discarded.
                e.getMessage();
            } catch (Exception exc) {
                exc.getMessage();
            }
        }
    }
}
