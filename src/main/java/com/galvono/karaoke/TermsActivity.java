/*
 * Shows the terms page in a WebView under a custom action bar whose title comes from the "title"
 * extra, with a default string as fallback. CustomWebViewClient keeps every navigation inside the
 * WebView, and the isShow flag stops progress dialogs from stacking while a page loads. The
 * lifecycle hooks forward to Config1 and the Flurry tracking session, and back marks
 * Config1.isback before the exit transition.
 */
package com.galvono.karaoke;

import android.graphics.Bitmap;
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

public class TermsActivity extends AppCompatActivity {

    public boolean isShow = false;
    public Bundle bundle;
    public String intentTitle, intentUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Config1.setStatusBarColor(this);
        setContentView(R.layout.activity_terms);


        // getExtras() is null when no extras were passed, which leaves intentTitle null and
        // selects the default title.
        bundle = getIntent().getExtras();

        if (bundle != null) {
            intentTitle = bundle.getString("title");
            intentUrl = bundle.getString("url");

        }
        if (Config1.OCID.equals("") || Config1.myVersion.equals("")) {
            Config1.setInformation(this);
        }
        Toolbar toolbar = (Toolbar) findViewById(R.id.tbhome);
        toolbar.setContentInsetStartWithNavigation(0);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        ViewGroup actionBarLayout = (ViewGroup) getLayoutInflater().inflate(R.layout.action_bar_settings, null);

        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(actionBarLayout);
        TextView textView_nav_title = (TextView) findViewById(R.id.textView_nav_title);

        // isNotNull rejects null, "" and the text "null" ignoring case, so a title of "NULL" also
        // falls back to the default.
        textView_nav_title.setText(isNotNull(intentTitle) ? intentTitle : getString(R.string.title_activity_terms_of_use));


        ImageButton but_back = (ImageButton) findViewById(R.id.but_back);
        but_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        WebView webView1 = (WebView) findViewById(R.id.webView1);

        webView1.setWebViewClient(new CustomWebViewClient());

        // the terms page is always loaded, whatever url was passed in
        webView1.loadUrl("http://terms.example/app/terms?lang=" +
                        Config1.languageCode);

        webView1.getSettings().setJavaScriptEnabled(true);


    }

    private boolean isNotNull(String str) {
        return (str != null && !str.equalsIgnoreCase("") && !str.equalsIgnoreCase("null"));
    }

    public class CustomWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // isShow keeps repeated page starts, such as redirects, from opening another dialog
            // before the current page finishes.
            if (!isShow) {
                ProgressDialogClass.showProgressDialog(TermsActivity.this, getResources().getString(R.string.Loading));
            }
            isShow = true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // The dismiss is skipped while the activity is finishing. isShow is reset either way,
            // so the next page start shows a dialog again.
            if (!isFinishing())
                ProgressDialogClass.dismissProgressDialog();
            isShow = false;
        }


    }

    @Override
    public void onPause() {
        Config1 config1 = new Config1();
        config1.onPauseCustome(TermsActivity.this);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();


    }

    @Override
    public void onStart() {
        super.onStart();
        Config1 config1 = new Config1();
        config1.onStartCustome(TermsActivity.this);

        TrackerData.onStartSession_Flurry(this);

    }

    @Override
    public void onStop() {
        TrackerData.onStopSession_Flurry(this);

        Config1 config1 = new Config1();
        config1.onStopCustome(TermsActivity.this);
        super.onStop();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Config1.isback = true;
        Config1.backActivityTrasaction(this);
    }

}
