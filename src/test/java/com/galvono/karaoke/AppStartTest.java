/*
 * Drives one full start: it points the app at the server, launches the splash screen and launches
 * whatever activity the splash asks the system to start. It reads catalog.json from the server's
 * default data folder to work out which titles home must show, so the expected strings follow the
 * served data. It prints the screen's visible texts before the asserts, so a failing assert still
 * leaves them in the output.
 */
package com.galvono.karaoke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.util.List;

import stubserver.StubServer;

/**
 * The start: SplashActivity, against the stand-in server, loads the configuration and the
 * menu and routes a guest to home, which shows the server's containers. It is also the README's
 * start command: it prints the screen that SplashActivity routes to.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void splashReachesHomeFilledFromTheServer() throws Exception {
        // This must come before the launch, so that Config1's URLs already point at the server.
        AppRun.server();
        AppRun.launch(SplashActivity.class, new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
        // follow waits up to 20 s for the next started-activity intent and launches it, and
        // returns null if none arrives.
        Activity next = AppRun.follow(20000);
        assertNotNull("SplashActivity routed nowhere", next);

        JsonObject catalog = JsonParser.parseString(Files.readString(StubServer.defaultDataDir().resolve("catalog.json"))).getAsJsonObject();
        JsonObject albums = null;
        // Takes the first home container of type "1"; the albums == null test stops later matches
        // from replacing it, and with no match the next step throws NullPointerException.
        for (JsonElement c : catalog.getAsJsonArray("home"))
            if (albums == null && "1".equals(c.getAsJsonObject().get("type").getAsString())) albums = c.getAsJsonObject();
        // Items are strings such as "album:7", which gives the id "7".
        String firstAlbumId = albums.getAsJsonArray("items").get(0).getAsString().substring("album:".length());
        String firstAlbum = null;
        for (JsonElement a : catalog.getAsJsonArray("albums"))
            if (a.getAsJsonObject().get("id").getAsString().equals(firstAlbumId)) firstAlbum = a.getAsJsonObject().get("title").getAsString();
        // These locals are effectively final, so the lambda can capture them; albums and
        // firstAlbum are reassigned and cannot be captured.
        String containerTitle = albums.get("title").getAsString(), albumTitle = firstAlbum;
        // Home fills in as replies arrive; the result of waitFor is ignored, so a timeout shows up
        // only in the asserts.
        AppRun.waitFor(() -> AppRun.texts(next.getWindow().getDecorView()).contains(albumTitle), 20000);

        List<String> shown = AppRun.texts(next.getWindow().getDecorView());
        System.out.println("Screen: " + next.getClass().getName());
        for (String t : shown) System.out.println("  " + t);
        assertEquals(BaseFragmentActivity.class, next.getClass());
        // Home's content must be a HomeActivityNew fragment in R.id.fragmentLeft.
        assertTrue(((BaseFragmentActivity) next).getSupportFragmentManager().findFragmentById(R.id.fragmentLeft) instanceof HomeActivityNew);
        assertTrue(shown.contains(containerTitle));
        assertTrue(shown.contains(albumTitle));
    }
}
