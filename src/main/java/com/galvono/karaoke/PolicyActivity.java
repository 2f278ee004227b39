/*
 * Shows the privacy policy page in a WebView under a custom toolbar whose back button goes through
 * onBackPressed and so through Config1's back transition. The URL carries Config1.languageCode,
 * and Config1.setInformation is called first when OCID or myVersion is empty. The nested
 * WebViewClient keeps navigation inside the view and drives one loading dialog through the isShow
 * flag. Lifecycle callbacks forward to Config1 hooks and open and close a TrackerData session
 * between onStart and onStop.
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

public class PolicyActivity extends AppCompatActivity {
    /**
     * True from a page start until its finish, while the loading dialog is up.
     */
    public boolean isShow = false;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Config1.backActivityTrasaction(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Config1.setStatusBarColor(this);
        setContentView(R.layout.activity_policy);
        Toolbar toolbar = findViewById(R.id.tbhome);
        toolbar.setContentInsetStartWithNavigation(0);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        // get the layout inflater for our action bar
        ViewGroup v = (ViewGroup) getLayoutInflater().inflate(R.layout.action_bar_settings, null);
        // set the custom layout
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(v);

        TextView textView_nav_title = findViewById(R.id.textView_nav_title);
        textView_nav_title.setText(getString(R.string.title_activity_policy));

        ImageButton imageButton_back = findViewById(R.id.but_back);
        imageButton_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        if (Config1.OCID.equals("") || Config1.myVersion.equals("")) {
            Config1.setInformation(this);
        }

        WebView webView = findViewById(R.id.webView1);
        webView.setWebViewClient(new CustomWebViewClient());
        String url = "http://privacy.example/app/privacy?lang=" + Config1.languageCode;
        webView.loadUrl(url);
        webView.getSettings().setJavaScriptEnabled(true);
    }

    @Override
    public void onPause() {
        Config1 C1 = new Config1();
        C1.onPauseCustome(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        Config1 C1 = new Config1();
        C1.onStartCustome(this);
        TrackerData.onStartSession_Flurry(this);
    }

    @Override
    public void onStop() {
        // The session is closed before the Config1 stop hook and super.onStop, the reverse of the
        // order used in onStart.
        TrackerData.onStopSession_Flurry(this);
        Config1 C1 = new Config1();
        C1.onStopCustome(this);
        super.onStop();
    }
    public class CustomWebViewClient extends WebViewClient {

        private CustomWebViewClient() {
        }

        /**
         * Loading the URL in the same view and returning true keeps each followed link inside this
         * WebView instead of passing it to another app.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // onPageStarted can fire again before onPageFinished, for example on a redirect; the
            // flag lets only the first start show a dialog, so one dismiss clears it.
            if (!isShow)
                ProgressDialogClass.showProgressDialog(PolicyActivity.this, getResources().getString(R.string.Loading));

            isShow = true;
        }

        @Override
        public void onPageFinished(final WebView view, String url) {
            // While the activity is finishing the dismiss is skipped, but isShow is still reset so
            // a later page start can show the dialog again.
            if (!isFinishing())
                ProgressDialogClass.dismissProgressDialog();

            isShow = false;
        }
    }
}
