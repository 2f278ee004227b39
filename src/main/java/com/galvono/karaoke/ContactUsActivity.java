/*
 * Reads "title" and "url" from the intent, sets up the toolbar heading and screen tracking, and
 * loads the url in a JavaScript-enabled WebView. CustomWebViewClient keeps navigation inside the
 * WebView except for mailto: and tel: links, and shows a loading dialog from page start to page
 * finish, with isShow keeping it to one dialog. Back walks the WebView history first and only then
 * leaves the screen through Config1's back transition. The lifecycle methods forward to Config1
 * and TrackerData; pause and stop call theirs before the superclass.
 */
package com.galvono.karaoke;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.galvono.karaoke.tracking.TrackerData;
import com.galvono.karaoke.util.ProgressDialogClass;

/**
 * Settings' "about us" and "contact us" pages: shows the "url" extra in a WebView under a heading
 * chosen by the "title" extra ("about_us" or "contact_us"). mailto: and tel: links go to the
 * matching app.
 */
public class ContactUsActivity extends AppCompatActivity {

    /**
     * True while the loading dialog is up; set in onPageStarted and cleared in onPageFinished.
     */
    public boolean isShow = false;
    /**
     * The defaults keep both non-null when the intent has no extras; an empty url is still passed
     * to loadUrl.
     */
    public String intentTitle = "", intentUrl = "";
    public WebView webView1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Config1.setStatusBarColor(this);
        setContentView(R.layout.contact_us_activity);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            intentTitle = bundle.getString("title", "");
            intentUrl = bundle.getString("url", "");
        }
        if (Config1.OCID.equals("") || Config1.myVersion.equals("")) {
            Config1.setInformation(this);
        }
        Toolbar toolbar = (Toolbar) findViewById(R.id.tbhome);
        // Removes the inset between the navigation icon and the custom heading view.
        toolbar.setContentInsetStartWithNavigation(0);
        setSupportActionBar(toolbar);
        // Blank title so only the custom view's heading shows.
        getSupportActionBar().setTitle("");
        ViewGroup actionBarLayout = (ViewGroup) getLayoutInflater().inflate(R.layout.action_bar_settings, null);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(actionBarLayout);
        TextView textView_nav_title = (TextView) findViewById(R.id.textView_nav_title);
        if ("about_us".equals(intentTitle)) {
            textView_nav_title.setText(getString(R.string.about_us_title));
        } else if ("contact_us".equals(intentTitle) || intentTitle.length() == 0) {
            textView_nav_title.setText(getString(R.string.contact_us_title));
        } else {
            textView_nav_title.setText(intentTitle);
        }
        // The heading is read back after it is set, so the tracked screen name follows the title
        // actually shown.
        new TrackerData(this).sendGoogleAnalyticScreenName(Config1.ayc_prifix + textView_nav_title.getText());

        ImageButton but_back = (ImageButton) findViewById(R.id.but_back);
        but_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through onBackPressed so the toolbar button also walks the WebView history.
                onBackPressed();
            }
        });

        webView1 = (WebView) findViewById(R.id.webView1);
        webView1.getSettings().setJavaScriptEnabled(true);
        // With a client set, link clicks go through shouldOverrideUrlLoading instead of leaving
        // the app for a browser.
        webView1.setWebViewClient(new CustomWebViewClient());
        webView1.loadUrl(intentUrl);
    }

    public class CustomWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // These schemes cannot load in a WebView and are handed to other apps.
            if (url.startsWith("mailto:") || url.startsWith("tel:")) {
                try {
                    // ACTION_DIAL only opens the dialer with the number filled in; mailto: goes to
                    // ACTION_SENDTO. If no app handles it the error is ignored and true is still
                    // returned, so the WebView does not try the link.
                    startActivity(new Intent(url.startsWith("tel:") ? Intent.ACTION_DIAL : Intent.ACTION_SENDTO, Uri.parse(url)));
                } catch (Exception e) {
                }
                return true;
            }
            // Other links load in the same WebView, which keeps them in its back history.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // A redirect can fire onPageStarted again before onPageFinished; the flag keeps a
            // single dialog.
            if (!isShow) {
                ProgressDialogClass.showProgressDialog(ContactUsActivity.this, getResources().getString(R.string.Loading));
            }
            isShow = true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (!isFinishing())
                ProgressDialogClass.dismissProgressDialog();
            // Reset either way so the next page start can show the dialog again.
            isShow = false;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        new Config1().onStartCustome(ContactUsActivity.this);
        TrackerData.onStartSession_Flurry(this);
    }

    @Override
    public void onPause() {
        new Config1().onPauseCustome(ContactUsActivity.this);
        super.onPause();
    }

    @Override
    public void onStop() {
        TrackerData.onStopSession_Flurry(this);
        new Config1().onStopCustome(ContactUsActivity.this);
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        // Only when the WebView has no history left does back leave the screen.
        if (webView1 != null && webView1.canGoBack()) {
            webView1.goBack();
            return;
        }
        super.onBackPressed();
        // Reached only after the superclass has started finishing the activity.
        Config1.isback = true;
        Config1.backActivityTrasaction(this);
    }
}
