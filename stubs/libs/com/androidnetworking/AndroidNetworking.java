// Stand-in for the Fast Android Networking library (com.androidnetworking): not served by the
// registry here. Uploads run on the served OkHttp client (see common/ANRequest).
package com.androidnetworking;

import android.content.Context;

import com.androidnetworking.common.ANRequest;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class AndroidNetworking {
    private static OkHttpClient client;

    public static synchronized void initialize(Context context) {
        if (client == null) {
            client = new OkHttpClient.Builder().connectTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS).writeTimeout(60, TimeUnit.SECONDS).build();
        }
    }

    public static synchronized OkHttpClient getClient() {
        if (client == null) initialize(null);
        return client;
    }

    /** A multipart POST to url. */
    public static ANRequest.MultiPartBuilder upload(String url) {
        return new ANRequest.MultiPartBuilder(url);
    }
}
