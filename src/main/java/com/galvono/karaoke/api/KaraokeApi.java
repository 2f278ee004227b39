/*
 * Requests karaoke track information under the operation name "getKaraokeInfo".
 * GetKaraokNotification builds the request, sets the progress bar from whether results are already
 * held, and forwards the raw JSON to KaraokeCallback. checkFileReadyToPlay reuses it with tab id
 * "4", start "0" and no progress bar, then reduces the reply to a single boolean. The held result
 * list only affects the progress bar.
 */
package com.galvono.karaoke.api;

import android.app.Activity;
import android.view.View;
import android.widget.ProgressBar;

import com.android.volley.VolleyError;
import com.galvono.karaoke.Config1;
import com.galvono.karaoke.CreateRequestClass;
import com.galvono.karaoke.Volley.VolleyCallback;
import com.galvono.karaoke.Volley.VolleyRequest;
import com.galvono.karaoke.interfacee.KaraokeCallback;
import com.galvono.karaoke.interfacee.KaraokeFileReadyCallback;
import com.galvono.karaoke.util.AlertBoxUtil;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

public class KaraokeApi {

    public Activity mActivity;
    /**
     * Only its size is read here; with the one-argument constructor it stays empty, so a supplied
     * progress bar is always made visible.
     */
    public ArrayList<JSONObject> getResult = new ArrayList<>();

    public KaraokeApi(Activity activity, ArrayList<JSONObject> result) {
        this.mActivity = activity;
        this.getResult = result;
    }

    public KaraokeApi(Activity activity) {
        this.mActivity = activity;
    }
    /*
    Tab id 4 asks whether the file is ready to play
     */
    public void checkFileReadyToPlay(String trackId, String type, final KaraokeFileReadyCallback callback) {
        // The flag is true, so tabid "4" is sent, and paging starts at "0".
        GetKaraokNotification(true, "4", trackId, "0", type, null, new KaraokeCallback() {
            @Override
            public void onKaraokeRequestSuccess(JSONObject result) {
                // The callback fires only when code is 0 and "karaokeData.isReadyToPlay" can be
                // read. parseBoolean returns true only for "true" ignoring case, so any other text
                // gives false. A non-zero code, missing keys or a failed request produce no call
                // at all.
                try {
                    int code = result.getInt("code");
                    if (code == 0) {
                        boolean readyToPlay = Boolean.parseBoolean(result.getJSONObject("karaokeData").getString("isReadyToPlay"));
                        callback.isFileReadyToPlay(readyToPlay);
                    }
                } catch (Exception e) {
                }

            }

            @Override
            public void onKaraokeRequesFailed(JSONObject result) {
            }

            @Override
            public void onKaraokeFailure(VolleyError error) {
            }
        });
    }

    public void GetKaraokNotification(boolean checkAgainstNotification, String tabid, String id, String count
            , String type, ProgressBar progressBar, final KaraokeCallback callback) {

        Activity activity = mActivity;
        // The bar is hidden when results already exist and shown otherwise; nothing in this class
        // hides it again when the response arrives.
        if (progressBar != null) {
            if (getResult.size() > 0)
                progressBar.setVisibility(View.GONE);
            else
                progressBar.setVisibility(View.VISIBLE);
        }
        Map<String, String> request = CreateRequestClass.CreateMapRequest("240");
        request.put("iformat", "jpg");
        request.put("aformat", "m4a");
        request.put("utype", "rtsp");
        String network = Config1.quality;
        request.put("quality", network);
        String size = Config1.size;
        request.put("size", size);
        String netowrktype = Config1.NetworkType;
        request.put("network", netowrktype);
        String limit = "100";
        request.put("limit", limit);
        String start = "" + count;
        request.put("start", start);
        request.put("etype", type);
        request.put("trackid", id);
        // tabid is sent only when checkAgainstNotification is true; otherwise the tabid argument
        // is ignored.
        if (checkAgainstNotification) {
            request.put("tabid", tabid);
        }
        new AlertBoxUtil();
        VolleyRequest.RequestJsonToServer(activity, request, "getKaraokeInfo", new VolleyCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                try {
                    // Success is forwarded only while mActivity is non-null, and a null pointer
                    // thrown by the callback is swallowed; failures are forwarded without either
                    // check.
                    if(mActivity!=null)
                        callback.onKaraokeRequestSuccess(result);

                } catch (NullPointerException e) {
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                callback.onKaraokeFailure(error);
            }

        });
    }
}
