/*
 * Builds a follow or unfollow request for an artist under the operation name
 * "getKaraokeArtistFollow" and hands the raw JSON or VolleyError to FollowUnFollowCallback. The
 * result is not interpreted here, so the callback decides what the server's reply means.
 */
package com.galvono.karaoke.api;

import android.app.Activity;

import com.android.volley.VolleyError;
import com.galvono.karaoke.Config1;
import com.galvono.karaoke.CreateRequestClass;
import com.galvono.karaoke.Volley.VolleyCallback;
import com.galvono.karaoke.Volley.VolleyRequest;
import com.galvono.karaoke.interfacee.FollowUnFollowCallback;

import java.util.Map;

import org.json.JSONObject;

public class Follow_UnFollowApi {
    public Activity mActivity;

    public Follow_UnFollowApi(Activity activity) {
        this.mActivity = activity;
    }

    public void followUnFollowApi(String type, String artistId, String count, final FollowUnFollowCallback callback) {
        // The map is seeded by CreateMapRequest("242"), and the media formats plus Config1's
        // quality, size and network are copied in at call time, as in the other karaoke requests.
        Map<String, String> request = CreateRequestClass.CreateMapRequest("242");
        request.put("iformat", "jpg");
        request.put("aformat", "m4a");
        request.put("utype", "rtsp");
        String network = Config1.quality;
        request.put("quality", network);
        String size = Config1.size;
        request.put("size", size);
        String netowrktype = Config1.NetworkType;
        request.put("network", netowrktype);
        // Up to 100 entries are requested from offset count; count is already a string, so a null
        // count is sent as "null".
        String limit = "100";
        request.put("limit", limit);
        String start = "" + count;
        request.put("start", start);
        // The type argument is sent unchanged as "etype", and the artist id uses the lower-case
        // key "artistid".
        request.put("etype", type);
        request.put("artistid", artistId);

        VolleyRequest.RequestJsonToServer(mActivity, request, "getKaraokeArtistFollow", new VolleyCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                callback.onFollowUnFollowRequestSuccess(result);
            }

            @Override
            public void onFailure(VolleyError error) {
                callback.onFollowUnFollowFailure(error);
            }

        });
    }
}
