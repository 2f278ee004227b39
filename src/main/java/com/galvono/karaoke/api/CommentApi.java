/*
 * Sends a karaoke comment request under the operation name "getKaraokeComment" and passes the raw
 * JSON response or VolleyError to CommentCallback without inspecting it. The request carries the
 * message, the karaoke and item ids, the current date and paging values, along with the quality,
 * size and network settings read from Config1 at call time.
 */
package com.galvono.karaoke.api;

import android.app.Activity;

import com.android.volley.VolleyError;
import com.galvono.karaoke.Config1;
import com.galvono.karaoke.CreateRequestClass;
import com.galvono.karaoke.Volley.VolleyCallback;
import com.galvono.karaoke.Volley.VolleyRequest;
import com.galvono.karaoke.interfacee.CommentCallback;
import com.galvono.karaoke.util.Utilities;

import java.util.Map;

import org.json.JSONObject;

public class CommentApi {
    public Activity activity;
    /**
     * Overwritten on every call with Utilities().currentDate(), so it holds the date sent with the
     * most recent request.
     */
    public String date = "";

    public CommentApi(Activity a) {
        activity = a;
    }

    public void commentApi(String etype, String karaokeId, String id, String msg, String artistId
            , int count, final CommentCallback callback) {
        date = new Utilities().currentDate();
        // Recording mode is "1" when etype equals "solo" ignoring case and "2" for any other text;
        // a null etype throws before any request is built.
        String type;
        if(etype.equalsIgnoreCase("solo")) {
            type = "1";
        } else {
            type = "2";
        }
        // The quality, size and network values are copied from Config1 on each call, so changing
        // them affects the next request.
        Map<String, String> request = CreateRequestClass.CreateMapRequest("241");
        request.put("iformat", "jpg");
        request.put("aformat", "m4a");
        request.put("utype", "rtsp");
        String network = Config1.quality;
        request.put("quality", network);
        String size = Config1.size;
        request.put("size", size);
        String netowrktype = Config1.NetworkType;
        request.put("network", netowrktype);
        // The page size is fixed at 10 and start is the offset; for example, count 20 sends start
        // "20".
        String limit = "10";
        request.put("limit", limit);
        String start = "" + count;
        request.put("start", start);
        request.put("recordingMode", type);
        // The "etype" key carries artistId, while the etype argument only chooses the recording
        // mode.
        request.put("etype", artistId);
        request.put("karaokeId", karaokeId);
        request.put("id", id);
        request.put("msg", msg);
        request.put("datetime", date);
        VolleyRequest.RequestJsonToServer(activity, request, "getKaraokeComment", new VolleyCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                callback.onCommentRequestSuccess(result);
            }

            @Override
            public void onFailure(VolleyError error) {
                callback.onCommentFailure(error);
            }

        });
    }
}
