/*
 * Karaoke request outcome: a JSONObject reply on success or on failure, or a Volley request error.
 */
package com.galvono.karaoke.interfacee;

import com.android.volley.VolleyError;

import org.json.JSONObject;

public interface KaraokeCallback {
	public void onKaraokeRequestSuccess(JSONObject data);
	public void onKaraokeFailure(VolleyError error);
	public void onKaraokeRequesFailed(JSONObject data);
}
