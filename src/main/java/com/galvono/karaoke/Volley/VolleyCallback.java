package com.galvono.karaoke.Volley;

import com.android.volley.VolleyError;

import org.json.JSONObject;

/**
 * Result of a VolleyRequest call, delivered on the main thread. A body that is not a JSON object
 * arrives as onFailure with a ParseError.
 */
public interface VolleyCallback {
    void onSuccess(JSONObject result);

    void onFailure(VolleyError error);
}
