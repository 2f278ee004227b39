package com.galvono.karaoke.talbenia;

import android.os.Handler;
import android.os.Looper;

import com.galvono.karaoke.Config1;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit client of ApiInterfaceKaraoke (karaoke lyrics and timing) on the content API host,
 * Config1.contentUrl, the base Config1.GetUrl() returns and where the karaoke minus-one tracks are
 * fetched too.
 */
public class APICommonKaraoke {
    public static ApiInterfaceKaraoke api;
    public static String apiBaseUrl;

    /** Rebuilt when Config1.contentUrl has changed. */
    public static synchronized ApiInterfaceKaraoke getInstance() {
        if (api == null || !Config1.contentUrl.equals(apiBaseUrl)) {
            apiBaseUrl = Config1.contentUrl;
            // Answers are handed to the main thread, where the callers update their views.
            api = new Retrofit.Builder().baseUrl(apiBaseUrl).callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .addConverterFactory(GsonConverterFactory.create()).build().create(ApiInterfaceKaraoke.class);
        }
        return api;
    }
}
