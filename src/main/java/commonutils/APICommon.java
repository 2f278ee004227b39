package commonutils;

import android.os.Handler;
import android.os.Looper;

import com.galvono.karaoke.Config1;

import talbenia.ReportListResponse;
import talbenia.ReportRequest;
import talbenia.ReportResponse;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * Retrofit client of the karaoke module's calls on the app's API host (Config1.safaricomUrl):
 * the list of reasons a song can be reported for, and the report itself (JSON body).
 */
public class APICommon {

    public interface ApiInterface {
        @GET("report-list")
        Call<ReportListResponse> reportListResponse();

        @POST("report")
        Call<ReportResponse> reportResponse(@Body ReportRequest request);
    }

    public static ApiInterface api;
    public static String apiBaseUrl;

    /** Rebuilt when Config1.safaricomUrl has changed (the host can be set by the app's config). */
    public static synchronized ApiInterface getInstance() {
        if (api == null || !Config1.safaricomUrl.equals(apiBaseUrl)) {
            apiBaseUrl = Config1.safaricomUrl;
            // Answers are handed to the main thread, where the callers update their views.
            api = new Retrofit.Builder().baseUrl(apiBaseUrl).callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .addConverterFactory(GsonConverterFactory.create()).build().create(ApiInterface.class);
        }
        return api;
    }
}
