/*
 * Builds a small HTML page around one YouTube embed iframe and loads it into a WebView, keeping
 * the video id across recreation through the saved-state bundle. onCreate reads the id, pauses the
 * song player, wires the close button to the back path and sets up the WebView. The other
 * lifecycle methods forward pause and resume to the WebView, tear it down in onDestroy, and report
 * session start and stop to TrackerData and Config1.
 */
package com.galvono.karaoke;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.galvono.karaoke.activity.StopStreamingPlayer;
import com.galvono.karaoke.tracking.TrackerData;

/**
 * Plays one YouTube video, named by the "VideoId" extra, in a WebView through the YouTube embed
 * player. Song playback is paused first so the two never play together.
 */
public class YouTubeVideoActivity extends Activity {
    public WebView webView;
    public ProgressBar progressBar;
    public String videoId = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Config1.setStatusBarColor(this);
        setContentView(R.layout.youtube_video_activity);
        // A recreated activity takes the id it saved in onSaveInstanceState; a first start takes
        // the intent extra; with neither, the id stays empty.
        if (savedInstanceState != null) {
            videoId = savedInstanceState.getString("VideoId", "");
        } else if (getIntent().getStringExtra("VideoId") != null) {
            videoId = getIntent().getStringExtra("VideoId");
        }
        new TrackerData(this).sendGoogleAnalyticScreenName(Config1.ayc_prifix + "Video");
        // Any exception from pausing is swallowed, so the video screen still opens.
        try {
            new StopStreamingPlayer(this).pauseStreaming();
        } catch (Exception e) {
            // No player screen yet, so nothing is playing.
        }
        progressBar = (ProgressBar) findViewById(R.id.youtube_progress);
        ImageButton close = (ImageButton) findViewById(R.id.youtube_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close button takes the same path as the system back key, including the
                // Config1 back handling.
                onBackPressed();
            }
        });
        webView = (WebView) findViewById(R.id.youtube_webview);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Lets the autoplay=1 request in the embed URL start without a tap.
        settings.setMediaPlaybackRequiresUserGesture(false);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // The spinner is hidden when the WebView reports the page load finished, not when
                // the video itself starts.
                progressBar.setVisibility(View.GONE);
            }
        });
        // The embed page is framed with youtube.com as the base, so the player accepts the origin.
        String html = "<html><body style=\"margin:0;background:#000\"><iframe width=\"100%\" height=\"100%\""
                + " src=\"https://www.youtube.com/embed/" + Uri.encode(videoId) + "?autoplay=1&playsinline=1&rel=0\""
                + " frameborder=\"0\" allow=\"autoplay; encrypted-media\" allowfullscreen></iframe></body></html>";
        webView.loadDataWithBaseURL("https://www.youtube.com", html, "text/html", "utf-8", null);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("VideoId", videoId);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        new Config1().onStartCustome(this);
        TrackerData.onStartSession_Flurry(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pause and resume are forwarded so the page's processing follows the activity's
        // visibility; the null check covers calls after onDestroy cleared the field.
        if (webView != null)
            webView.onResume();
    }

    @Override
    public void onPause() {
        if (webView != null)
            webView.onPause();
        new Config1().onPauseCustome(this);
        super.onPause();
    }

    @Override
    public void onStop() {
        TrackerData.onStopSession_Flurry(this);
        new Config1().onStopCustome(this);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            // Loading a blank page first unloads the player before the WebView is destroyed, and
            // clearing the field makes the later null checks skip it.
            webView.loadUrl("about:blank");
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // super runs first, so the activity is already finishing when Config1's back flag and
        // transition are applied.
        super.onBackPressed();
        Config1.isback = true;
        Config1.backActivityTrasaction(this);
    }
}
