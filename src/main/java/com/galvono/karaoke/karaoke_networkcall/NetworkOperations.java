/*
 * Sends a GET request for a URL through one shared Volley queue and forwards the outcome to
 * RegisterListener, code 0 with the body on success and code 1 with an error text on failure. A
 * listener must be registered before the response arrives, otherwise the result is discarded.
 * Volley delivers both callbacks on the main thread.
 */
package com.galvono.karaoke.karaoke_networkcall;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.galvono.karaoke.karaoke_listener.RegisterListener;

public class NetworkOperations {
    public static RequestQueue requestQueue;

    public static void callApi(final String url, Context applicationContext) {
        try {

            StringRequest request;
            // A StringRequest built from only a URL uses the GET method.
            request = new StringRequest(url, new Response.Listener<String>() {
                @Override
                public void onResponse(String result) {
                    System.out.println("Api Url is::"+url);
                    RegisterListener.sendResponse(result,0);
                    System.out.println("Api Url is response::"+result);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A TimeoutError without a network response is reported only by the
                    // message below.
                    if (!(error instanceof TimeoutError && error.networkResponse == null)) {
                        RegisterListener.sendResponse(error.toString(),1);
                        System.out.println(error);
                    }
                    if (error.networkResponse == null){
                        if (error instanceof TimeoutError ) {
                            RegisterListener.sendResponse("Poor Internet Conntection", 1);
                        }
                    }
                }
            });
            // The queue is built once and reused by later calls.
            if (requestQueue == null) {
                requestQueue = Volley.newRequestQueue(applicationContext.getApplicationContext());
            }
            // Each attempt waits 30000 ms, with one retry; a backoff multiplier of 1 grows the
            // timeout by its own size, so the retry waits 60000 ms.
            request.setRetryPolicy(new DefaultRetryPolicy(30000,
                    1,
                    1f));
            requestQueue.add(request);
        } catch (Exception e) {
            // Errors while building or queuing the request are only printed, so the listener gets
            // no call for that request.
            e.printStackTrace();
        }
    }
}
