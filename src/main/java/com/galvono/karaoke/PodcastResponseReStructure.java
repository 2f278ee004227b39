/*
 * Maps one podcast episode JSON object onto the song-record field layout and appends the filled
 * object to the caller's array. Fields with no episode source get fixed placeholder values.
 */
package com.galvono.karaoke;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

public class PodcastResponseReStructure {

    public Context context;

    public PodcastResponseReStructure(Context context) {
        this.context = context;
    }

    public void proadcastJsonObjChanges(JSONObject obj, JSONObject podcastObj, JSONArray array) {

        try {
            // getJSONObject and getString throw if a key is missing; the catch then skips the
            // append, so a bad episode adds nothing to the array but may leave obj partly filled.
            JSONObject podcast = podcastObj.getJSONObject("podcast");
            JSONObject play = podcastObj.getJSONObject("play");
            JSONObject category = podcastObj.getJSONObject("category");

            obj.put("rcode", podcastObj.getString("episodeId"));
            obj.put("ivrMMNumber", "-");
            obj.put("title", podcastObj.getString("title"));
            obj.put("albumid", podcast.getString("id"));
            obj.put("albumtitle", podcast.getString("name"));
            obj.put("artistid", podcastObj.getString("podcastId"));
            obj.put("artist", podcastObj.getString("author"));
            obj.put("genreid", category.getString("id"));
            obj.put("genre", category.getString("name"));
            obj.put("filesize", play.getString("size"));
            obj.put("duration", play.getString("durationInSec"));
            // These counts are constant strings, not read from the episode.
            obj.put("playCount", "<10");
            obj.put("favouriteCount", "<10");
            obj.put("shareCount", "<10");
            obj.put("stream", "-");
            obj.put("image", podcastObj.getString("image"));
            obj.put("videoId", "");

            obj.put("url", play.getString("url"));

            obj.put("skizaId", "0");
            obj.put("isKaraokeAvailable", "-");
            obj.put("karaokeLang", "[\"en\"]");

            array.put(obj);
        } catch (Exception ignored) {

        }
    }

}
