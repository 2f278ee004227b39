/*
 * Comment request outcome, delivered as either the JSONObject reply or a Volley request error.
 */
package com.galvono.karaoke.interfacee;

import com.android.volley.VolleyError;

import org.json.JSONObject;

public interface CommentCallback {
	public void onCommentRequestSuccess(JSONObject data);
	public void onCommentFailure(VolleyError error);
}
