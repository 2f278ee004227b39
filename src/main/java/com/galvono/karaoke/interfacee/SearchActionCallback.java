/*
 * Search outcome: either a JSONObject result or a Volley request error.
 */
package com.galvono.karaoke.interfacee;

import com.android.volley.VolleyError;

import org.json.JSONObject;

public interface SearchActionCallback {
	void onSearch(JSONObject data);
	void onFailure(VolleyError error);
}
