// Stand-in for the Fast Android Networking library's JSON answer listener: not served by the
// registry here. Called on the main thread.
package com.androidnetworking.interfaces;

import com.androidnetworking.error.ANError;

import org.json.JSONObject;

public interface JSONObjectRequestListener {
    void onResponse(JSONObject response);

    void onError(ANError anError);
}
