/*
 * Follow or unfollow request outcome: either the JSONObject reply or a Volley request error.
 */
package com.galvono.karaoke.interfacee;

import com.android.volley.VolleyError;

import org.json.JSONObject;

public interface FollowUnFollowCallback {
	public void onFollowUnFollowRequestSuccess(JSONObject data);
	public void onFollowUnFollowFailure(VolleyError error);
}
