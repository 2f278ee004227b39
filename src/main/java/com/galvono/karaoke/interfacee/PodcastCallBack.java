/*
 * Podcast request outcome: a JSONObject reply on success or on failure, or a Volley request error.
 */
package com.galvono.karaoke.interfacee;

import com.android.volley.VolleyError;

import org.json.JSONObject;

public interface PodcastCallBack {
    public void onPodcastSuccess(JSONObject data);
    public void onPodcastFailed(JSONObject data);
    public void onPodcastFailure(VolleyError error);
}
