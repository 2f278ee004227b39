/*
 * Retrofit declaration of a single GET call to get-karaoke-detail, relative to the base URL of
 * whichever Retrofit instance creates it. The four strings become the query parameters id, type,
 * releaseType and lang, and Retrofit leaves out any that are null. The response body is converted
 * into SongLyricsResponseWithTime.
 */
package com.galvono.karaoke.talbenia;

import talbenia.SongLyricsResponseWithTime;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ApiInterfaceKaraoke {

    @GET("get-karaoke-detail")
    Call<SongLyricsResponseWithTime> getSongLyricsWithTiming(@Query("id") String songId,
                                                             @Query("type") String karaokeType,
                                                             @Query("releaseType") String releaseType,
                                                             @Query("lang") String lang);

}
