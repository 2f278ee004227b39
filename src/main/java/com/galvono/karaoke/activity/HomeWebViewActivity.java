/*
 * Shows the page named by the "clickUrl" extra in a WebView, keeps all link navigation inside that
 * WebView, and shows a progress dialog while pages load. onCreate sends an analytics screen name,
 * sets Config1.isback, installs the toolbar and then hides it, and loads the URL.
 * CustomWebViewClient and the isShow flag together allow one progress dialog per load cycle. When
 * Config1.isPushNews is set, pressing back also brings BaseFragmentActivity forward before the
 * normal back handling.
 */
package com.galvono.karaoke.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.galvono.karaoke.BaseFragmentActivity;
import com.galvono.karaoke.Config1;
import com.galvono.karaoke.R;
import com.galvono.karaoke.tracking.TrackerData;
import com.galvono.karaoke.util.ProgressDialogClass;

public class HomeWebViewActivity extends AppCompatActivity {
    public WebView myBrowser;
    public TextView textView_nav_title;
    /**
     * Stays empty when there are no extras. It becomes null if extras exist without a "clickUrl"
     * key, because Bundle.getString returns null for a missing key.
     */
    public String clickUrl = "";
    public Bundle bundle;
    /**
     * True while a dialog started by onPageStarted is showing. It stops a second dialog from
     * appearing when several page starts fire before a finish, as with redirects.
     */
    public boolean isShow = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.subscription);

        bundle = HomeWebViewActivity.this.getIntent().getExtras();
        if (bundle != null) clickUrl = bundle.getString("clickUrl");
        TrackerData trackerData = new TrackerData(this);
        trackerData.sendGoogleAnalyticScreenName(Config1.ayc_prifix + "Home WebView");
        Config1.isback = true;
        if (Config1.OCID.equals("") || Config1.myVersion.equals("")) {
            Config1.setInformation(this);
        }

        Toolbar toolbar = findViewById(R.id.tbhome);
        toolbar.setContentInsetStartWithNavigation(0);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(""); // NO STRING

        ViewGroup mTitleBar = (ViewGroup) getLayoutInflater()
                .inflate(R.layout.action_bar_settings, null);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(mTitleBar);
        // The toolbar is installed as the action bar but hidden, so no title bar is shown over the
        // page.
        getSupportActionBar().hide();
        textView_nav_title = this.findViewById(R.id.textView_nav_title);


        myBrowser = findViewById(R.id.mybrowser);
        myBrowser.requestFocusFromTouch();
        myBrowser.setWebViewClient(new CustomWebViewClient());
        // clearCache(true) also removes disk-cached files, so the page is fetched again each time
        // the activity is created.
        myBrowser.clearCache(true);
        myBrowser.loadUrl(clickUrl);
        myBrowser.getSettings().setJavaScriptEnabled(true);
    }

    public class CustomWebViewClient extends WebViewClient {

        private CustomWebViewClient() {
        }

        /**
         * Loads every requested URL in this same WebView and returns true to mark the request as
         * handled, so links are never passed to an outside browser.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (!isShow)
                ProgressDialogClass.showProgressDialog(HomeWebViewActivity.this, getResources().getString(R.string.Loading));
            isShow = true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // The dismiss is skipped while the activity is finishing. isShow is reset either way,
            // so the next page start can show a dialog again.
            if (!HomeWebViewActivity.this.isFinishing()) {
                ProgressDialogClass.dismissProgressDialog();
            }
            isShow = false;
        }

    }

    @Override
    public void onBackPressed() {
        Config1.isback = true;
        // Only for pages opened this way: the flag is reset, history is cleared, and
        // BaseFragmentActivity is brought forward with CLEAR_TOP and SINGLE_TOP. These flags reuse
        // an existing instance and remove activities above it. super.onBackPressed still runs
        // afterwards.
        if (Config1.isPushNews) {
            Config1.isPushNews = false;
            myBrowser.clearHistory();
            Intent intent = new Intent(HomeWebViewActivity.this, BaseFragmentActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            Config1.backActivityTrasaction(HomeWebViewActivity.this);
        }
        super.onBackPressed();
    }
}
