/*
 * Search outcome: a total count with a list of JSONObject results, or a Volley request error.
 */
package com.galvono.karaoke.interfacee;

import com.android.volley.VolleyError;

import java.util.ArrayList;

import org.json.JSONObject;

public interface SearchCallback {
	void onSearch(int totalCount,ArrayList<JSONObject> data);
	void onFailure(VolleyError error);
}
