/*
 * Fetches one page of podcast episodes for a station. The URL is built by formatting
 * Config1.episodesListUrl with the station id and page number, and the page is also sent in the
 * request map. A response counts as a success only when it has a non-empty "pageSize".
 */
package com.galvono.karaoke.api;

import android.content.Context;

import com.android.volley.VolleyError;
import com.galvono.karaoke.Config1;
import com.galvono.karaoke.Volley.VolleyCallback;
import com.galvono.karaoke.Volley.VolleyRequest;
import com.galvono.karaoke.interfacee.PodcastCallBack;
import com.galvono.karaoke.util.ProgressDialogClass;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PodcastApi {

    public Context context;
    public PodcastApi(Context context) {
        this.context = context;
    }

    /**
     * The stationId doubles as the request tag passed to VolleyRequest.
     */
    public void GetPodcastSong(Context context, String stationId, final int page, final PodcastCallBack callBack) {

        Map<String, String> request = new HashMap<String, String>();
        request.put("page", "" + page);

        String url = String.format(Config1.episodesListUrl, stationId, page);

        VolleyRequest.RequestHopperJsonToServerWithUrl(context, url, request, stationId, new VolleyCallback() {
            @Override
            public void onSuccess(JSONObject response) {

                try {


                    // optString returns "" for a missing key, so a missing or empty pageSize is
                    // routed to onPodcastFailed with the raw response.
                    if (response.optString("pageSize").length() > 0) {
                        callBack.onPodcastSuccess(response);
                    } else {
                        callBack.onPodcastFailed(response);
                    }
                } catch (Exception excp) {

                }
            }

            @Override
            public void onFailure(VolleyError error) {
                // This resolves to the method's context parameter, not the field. When it is null,
                // neither the callback nor the dialog dismissal runs.
                if (context != null) {
                    callBack.onPodcastFailure(error);
                    ProgressDialogClass.dismissProgressDialog();
                }
            }
        });
    }


}
