/*
 * Episodes request outcome: a JSONObject reply on success or on failure, or a Volley request
 * error.
 */
package com.galvono.karaoke.interfacee;

import com.android.volley.VolleyError;

import org.json.JSONObject;

public interface EpisodesCallBack {
    public void onEpisodesSuccess(JSONObject data);
    public void onEpisodesFailed(JSONObject data);
    public void onEpisodesFailure(VolleyError error);
}
