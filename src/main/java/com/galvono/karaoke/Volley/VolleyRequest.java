package com.galvono.karaoke.Volley;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.galvono.karaoke.Config1;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * All JSON calls of the app go through one static Volley queue. Every reply must be a JSON object;
 * it reaches VolleyCallback.onSuccess on the main thread, and any HTTP error, timeout or non-JSON
 * body reaches onFailure.
 */
public class VolleyRequest {
    public static final String TAG = "VolleyRequest";
    public static final int TIMEOUT_MS = 30000;
    public static RequestQueue requestQueue;

    public static synchronized RequestQueue getRequestQueue(Context context) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }

    /** Form POST to Config1.GetUrl() + method. */
    public static void RequestJsonToServer(Context context, Map<String, String> params, String method, VolleyCallback callback) {
        add(context, new JsonFormRequest(Request.Method.POST, Config1.GetUrl() + method, params, callback), method);
    }

    /** Form POST to baseUrl + method (the Safaricom API host). */
    public static void RequestJsonToServerWithUrlSafaricom(Context context, String baseUrl, Map<String, String> params, String method, VolleyCallback callback) {
        add(context, new JsonFormRequest(Request.Method.POST, baseUrl + method, params, callback), method);
    }

    /** Form POST to baseUrl + method (the billing host, or another base the caller names). */
    public static void RequestJsonToServerWithUrlBilling(Context context, String baseUrl, Map<String, String> params, String method, VolleyCallback callback) {
        add(context, new JsonFormRequest(Request.Method.POST, baseUrl + method, params, callback), method);
    }

    /**
     * GET on url with params appended as the query (the ad URLs; Banner_Ad_Url ends in "?").
     * tag only tags the request.
     */
    public static void RequestJsonToServerWithUrl(Context context, String url, Map<String, String> params, String tag, VolleyCallback callback) {
        add(context, new JsonFormRequest(Request.Method.GET, appendQuery(url, params), null, callback), tag);
    }

    /** POST of body as application/json to url as given; tag only tags the request. */
    public static void RequestJsonToServerWithUrlForJsonRequest(Context context, String url, JSONObject body, String tag, final VolleyCallback callback) {
        add(context, new JsonObjectRequest(Request.Method.POST, url, body, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                callback.onSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onFailure(error);
            }
        }), tag);
    }

    /**
     * GET on url as given (HubHopper podcast pages). The callers already put every value of params
     * (the page) into url, so params are not sent again.
     */
    public static void RequestHopperJsonToServerWithUrl(Context context, String url, Map<String, String> params, String tag, VolleyCallback callback) {
        add(context, new JsonFormRequest(Request.Method.GET, url, null, callback), tag);
    }

    /** Fire-and-forget form POST of the FCM token to Config1.GetUrl() + method. */
    public static void publishFCMTocken(Context context, final String method, Map<String, String> params) {
        RequestJsonToServer(context, params, method, new VolleyCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                Log.d(TAG, method + " -> " + result);
            }

            @Override
            public void onFailure(VolleyError error) {
                Log.d(TAG, method + " failed: " + error);
            }
        });
    }

    public static void add(Context context, Request<?> request, String tag) {
        request.setTag(tag);
        request.setShouldCache(false);
        // No retry: most calls are POSTs with side effects (plays, favourites, billing).
        request.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        getRequestQueue(context).add(request);
    }

    public static String appendQuery(String url, Map<String, String> params) {
        if (params == null || params.isEmpty()) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url);
        char last = url.charAt(url.length() - 1);
        if (last != '?' && last != '&') {
            sb.append(url.indexOf('?') >= 0 ? '&' : '?');
        }
        boolean first = true;
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (e.getKey() == null || e.getValue() == null) continue;
            if (!first) sb.append('&');
            sb.append(Uri.encode(e.getKey())).append('=').append(Uri.encode(e.getValue()));
            first = false;
        }
        return sb.toString();
    }

    /** Sends params form-encoded (null keys or values are left out) and parses a JSON object reply. */
    public static class JsonFormRequest extends Request<JSONObject> {
        private final Map<String, String> params;
        private final VolleyCallback callback;

        public JsonFormRequest(int method, String url, Map<String, String> params, final VolleyCallback callback) {
            super(method, url, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    callback.onFailure(error);
                }
            });
            this.params = params;
            this.callback = callback;
        }

        @Override
        protected Map<String, String> getParams() {
            Map<String, String> out = new HashMap<String, String>();
            if (params != null) {
                for (Map.Entry<String, String> e : params.entrySet()) {
                    if (e.getKey() != null && e.getValue() != null) out.put(e.getKey(), e.getValue());
                }
            }
            return out;
        }

        @Override
        protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
            try {
                String body = new String(response.data, HttpHeaderParser.parseCharset(response.headers, StandardCharsets.UTF_8.name()));
                return Response.success(new JSONObject(body), HttpHeaderParser.parseCacheHeaders(response));
            } catch (Exception e) {
                return Response.error(new ParseError(e));
            }
        }

        @Override
        protected void deliverResponse(JSONObject response) {
            callback.onSuccess(response);
        }
    }
}
