/*
 * Refferal request outcome: a JSONObject reply on success or on failure, or a Volley request
 * error.
 */
package com.galvono.karaoke.interfacee;

import com.android.volley.VolleyError;

import org.json.JSONObject;

public interface RefferalCallback {
    public void onRefferalSuccess(JSONObject data);
    public void onRefferalFailed(JSONObject data);
    public void onRefferalFailure(VolleyError error);
}
