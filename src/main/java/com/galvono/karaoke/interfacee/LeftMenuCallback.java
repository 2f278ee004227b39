/*
 * Left menu request outcome: a JSONObject on success, a message on failure, or a Volley request
 * error.
 */
package com.galvono.karaoke.interfacee;

import com.android.volley.VolleyError;

import org.json.JSONObject;

public interface LeftMenuCallback {
	public void onLeftMenuRequestSuccess(JSONObject data);
	public void onLeftMenuFailure(VolleyError error);
	public void onLeftMenuRequestFailed(String msg);
}
