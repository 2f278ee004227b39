/*
 * Runs the subscription or single-song purchase flow, either in an embedded WebView or by handing
 * the built URL to an external app. onCreate reads the download option and song data from the
 * intent extras and sets up the WebView with a JavaScript bridge. It then either sends an
 * unverified user to login first (request 1234) or builds the purchase URL straight away. The page
 * reports back through the bridge: a subscription result is decoded into Config1 fields and shared
 * preferences, and a successful paid download queues an offline record and starts the download
 * service. Back handling depends on isSuccess and on the WebView history, and can then start
 * playback once.
 */
package com.galvono.karaoke;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.galvono.karaoke.analytics.Analytics;
import com.galvono.karaoke.firebase.FirebaseUtils;
import com.galvono.karaoke.model.SubscriptionDetails;
import com.galvono.karaoke.network.Network;
import com.galvono.karaoke.tracking.TrackerData;
import com.galvono.karaoke.util.AlertBoxUtil;
import com.galvono.karaoke.util.AppConfig;
import com.galvono.karaoke.util.ProgressDialogClass;
import com.galvono.karaoke.util.SharedPrefUtils;
import com.flurry.android.FlurryAgent;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class SubscriptionActivity extends AppCompatActivity {

    //Webview Variable
    public WebView myBrowser;
    /**
     * Song JSON parsed from the "SongData" extra. It stays null when that extra is absent;
     * performUserSubscriptionWebView reads it inside a catch-all try, so a null leaves every song
     * field as an empty string.
     */
    public JSONObject selectedHashmap;
    public String title = "";
    /**
     * Filled only from SongData. When it is empty, the purchase URL is built in the form that
     * sends no rcode, artist, album or image.
     */
    public String rcode = "";
    public static TextView textView_nav_title;
    /**
     * When isSuccess is true, onBackPressed clears the WebView history and returns to the main
     * screen, and the toolbar back button skips setting isGoback.
     */
    public Boolean isSuccess = false, isError = false;
    public boolean isShow = false;
    public boolean isGoback = false;
    public String url = "";
    public String download_option;
    public int openUrlCount = 0;
    public JavaScriptInterface jsInterface;
    /**
     * Sent as the languageCode URL parameter. Defaults to "en" and is overwritten in onCreate
     * before any URL is built.
     */
    public String lang="en";
    /**
     * One-shot flag taken from the intent extra; subscriptionPlaydirect consumes it and resets it
     * to false.
     */
    public boolean issubscriptionPlaydirect;


    /**
     * Returns true only when the path contains "billing/status" and some query pair is code=100,
     * compared ignoring case. For example, ".../billing/status?a=1&code=100" gives true. A
     * malformed URL, a URL with no query (getQuery returns null) or a pair without "=" (pair[1]
     * out of bounds) throws into the catch and returns false, even if a later pair would have
     * matched.
     */
    private boolean checkIfSuccess(String stringUrl) {
        boolean isSuceess = false;
        try {
            URL aURL = new URL(stringUrl);
            if (aURL.getPath().contains("billing/status")) {
                String parameters[] = aURL.getQuery().split("&");

                for (String parameter : parameters) {
                    String pair[] = parameter.split("=");
                    if (pair[0].equalsIgnoreCase("code") && pair[1].equalsIgnoreCase("100")) {
                        isSuceess = true;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSuceess;
    }


    /**
     * CLEAR_TOP with SINGLE_TOP reuses a BaseFragmentActivity already on the back stack and pops
     * whatever lies above it, instead of creating a second one. The given activity is then
     * finished.
     */
    private void goToMainActivity(Activity activity) {
        Intent i = new Intent(activity, BaseFragmentActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(i);
        activity.finish();
    }

    /**
     * Builds the purchase URL from Config1 globals, the download option, lang and the song fields.
     * It must run after myBrowser is assigned, because one branch loads the URL into it.
     */
    private void performUserSubscriptionWebView() {
        String rcodeClient = "";
        String songTitle = "";
        String artist = "";
        String albumtitle = "";
        String image = "";
        try {
            rcodeClient = selectedHashmap.optString("rcode");
            songTitle = selectedHashmap.optString("title");
            artist = selectedHashmap.optString("artist");
            albumtitle = selectedHashmap.optString("albumtitle");
            image = selectedHashmap.optString("image");
        } catch (Exception e) {
        }
        String url;
        // An empty rcode means no song was resolved, so only user and device parameters plus the
        // title are sent. Otherwise artist, album and image are added, the development song code
        // replaces the real rcode when AppConfig.IS_UNDER_DEVELOPMENT is set, and blazeUser is
        // fixed to "no".
        if (rcode.equals("")) {
            url = String.format(Config1.subscriptionUrl + "msisdn=%s&platform=app&userid=%s&download_option=%s&ocid=%s&os=%s&osv=%s&model=%s&devid=%s&appv=%s&udevid=%s&devpin=%s&languageCode=%s&title=%s", Config1.number, Config1.userId, download_option, Config1.OCID, Config1.OS_NAME,
                    Config1.myVersion, Config1.myDeviceModel, Config1.myDeviceId, Config1.AppVersion, Config1.userdevid, Config1.RId,lang,songTitle);
        } else {
            url = String.format(Config1.subscriptionUrl + "msisdn=%s&platform=app&rcode=%s&artist=%s&album=%s&image=%s&userid=%s&download_option=%s&ocid=%s&os=%s&osv=%s&model=%s&devid=%s&appv=%s&udevid=%s&devpin=%s&languageCode=%s&blazeUser=%s&title=%s", Config1.number,
                    AppConfig.IS_UNDER_DEVELOPMENT ? AppConfig.DEV_SONG_RES_CODE : rcodeClient, artist, albumtitle, image, Config1.userId, download_option, Config1.OCID, Config1.OS_NAME, Config1.myVersion, Config1.myDeviceModel, Config1.myDeviceId, Config1.AppVersion, Config1.userdevid, Config1.RId,lang,"no",songTitle);
        }

		    if (Network.HaveNetworkConnection(SubscriptionActivity.this)) {

            // Action "3" opens the URL in an external app through ACTION_VIEW. The
            // isSubscriptionOpen flag is written with commit, which is synchronous, so it is
            // stored before the activity finishes. Any other value loads the URL in the embedded
            // WebView.
            if(Config1.subLinkOpenAction.equals("3")){
                getSharedPreferences("Setting", MODE_PRIVATE).edit().putBoolean("isSubscriptionOpen",true).commit();
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                finish();
            }else {
                myBrowser.loadUrl(url);
            }

        } else {

            // With no connection, confirming the dialog leaves through onBackPressed and then
            // releases the alert helper.
            final AlertBoxUtil alertBoxUtil = new AlertBoxUtil();
            alertBoxUtil.confirmationAlert(SubscriptionActivity.this, getResources().getString(R.string.network_title), getResources().getString(R.string.network_message), view -> {
                onBackPressed();
                alertBoxUtil.release();
            });
        }
    }

    /**
     * Order matters here: the extras and the toolbar come first, then the WebView and its bridge,
     * and only then the URL load or the login redirect. performUserSubscriptionWebView needs
     * myBrowser, lang and rcode already set.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Config1.setStatusBarColor(this);
        setContentView(R.layout.subscription);
        // Launching without extras makes getExtras() return null and throws here.
        download_option = getIntent().getExtras().getString("download_option");
        // "both" is kept only when subscription and download are both available. If only download
        // is available, it narrows to the paid or alacarte option by AppConfig.IS_PAID_DOWNLOAD.
        // If neither is available, it stays "both".
        if("both".equals(download_option)){
            if(Config1.IsSubscriptionAvailable && Config1.IsDownloadAvailable){
                download_option = "both";
            }else if(Config1.IsDownloadAvailable){
                download_option = AppConfig.IS_PAID_DOWNLOAD ? AppConfig.DOWNLOAD_OPTION_PAID : AppConfig.DOWNLOAD_OPTION_ALACARTE;
            }
        }
        if (download_option == null) {
            download_option = AppConfig.IS_PAID_DOWNLOAD ? AppConfig.DOWNLOAD_OPTION_PAID : AppConfig.DOWNLOAD_OPTION_ALACARTE;
        }
        //=============Analytics==============
        new TrackerData(this).sendGoogleAnalyticScreenName(Config1.ayc_prifix + "Subscription");
        Config1.isback = true;
        //=============Flurry=================
        TrackerData.InsertFlurryLog("Subscription");
        // Device and app info is reloaded when missing, because the purchase URL embeds OCID,
        // version and the other Config1 device fields.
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
        //========================
        textView_nav_title = (TextView) findViewById(R.id.textView_nav_title);
        // download_option cannot be null here because of the fallback above. "alacarte", in any
        // case, shows the purchase-song title and every other value shows the premium title.
        if (download_option.equalsIgnoreCase("alacarte")) {
            textView_nav_title.setText(getString(R.string.title_purchase_song));
        } else {
            textView_nav_title.setText(getString(R.string.title_premium));
        }

        ImageButton but_back = (ImageButton) findViewById(R.id.but_back);
        but_back.setOnClickListener(v -> {
            // Both branches end in onBackPressed; the first only records in isGoback that the page
            // had history.
            if (myBrowser.canGoBack() && isSuccess == false) {
                isGoback = true;
                onBackPressed();
            } else {
                onBackPressed();
            }
        });

        //===========Webview==============
        try {
            // SongData must carry rcode, title, artist, albumtitle and image, or getString throws
            // JSONException. In that case selectedHashmap is already set but title and rcode stay
            // empty, and the issubscriptionPlaydirect extra below is never read, because it shares
            // this try.
            if (getIntent().getExtras().containsKey("SongData")) {
                selectedHashmap = new JSONObject(getIntent().getExtras().getString("SongData"));
                String songRcode = selectedHashmap.getString("rcode");
                String songTitle = selectedHashmap.getString("title");
                // the song data must also carry these fields
                selectedHashmap.getString("artist");
                selectedHashmap.getString("albumtitle");
                selectedHashmap.getString("image");
                title = songTitle;
                rcode = songRcode;
            }

            if(getIntent().hasExtra("issubscriptionPlaydirect")){
                issubscriptionPlaydirect = getIntent().getExtras().getBoolean("issubscriptionPlaydirect");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //////////////////////////////////////////////////////
        myBrowser = (WebView) findViewById(R.id.mybrowser);
        myBrowser.setWebViewClient(new SafariWebViewClient());
        myBrowser.getSettings().setDefaultTextEncodingName("utf-8");
        myBrowser.requestFocusFromTouch();
        myBrowser.clearCache(true);

        // An English code longer than two characters is cut to its first two, so "en_IN" becomes
        // "en". Every other code, such as "pt-BR", passes unchanged.
        if(Config1.languageCode.startsWith("en")&&Config1.languageCode.length()>2){
            lang =Config1.languageCode;
            lang = lang.substring(0,2);
        }else{
            lang =Config1.languageCode;
        }
        myBrowser.getSettings().setJavaScriptEnabled(true);
        myBrowser.getSettings().setBuiltInZoomControls(true);
        myBrowser.getSettings().setDisplayZoomControls(false);
        myBrowser.setWebChromeClient(new WebChromeClient());
        jsInterface = new JavaScriptInterface(this);
        // The page reaches JavaScriptInterface as the window object "AndroidFunction"; only its
        // @JavascriptInterface methods are callable from script.
        myBrowser.addJavascriptInterface(jsInterface, "AndroidFunction");
        // check user is verified user or not
        if (Config1.isVerifiedUser == false) {
            Intent verifyIntehnt = new Intent(SubscriptionActivity.this, LoginActivity_New.class);
            startActivityForResult(verifyIntehnt, 1234);
        } else {
            performUserSubscriptionWebView();
        }

        //===============================
    }

    /**
     * Any result other than RESULT_OK with data finishes this activity. The requestCode is not
     * checked. The "response" extra is URL-encoded JSON holding userSubscriptionDetails.status. An
     * active subscription saves the details and finishes; otherwise the details are saved and the
     * purchase page opens. Any parse error is swallowed, so neither branch runs.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            try {

                String jsonString = data.getStringExtra("response");
                jsonString = java.net.URLDecoder.decode(jsonString, "UTF-8");
                JSONObject jsonResponse = new JSONObject(jsonString);
                jsonResponse = jsonResponse.getJSONObject("userSubscriptionDetails");

                Config1.setSubscriptionUserType(jsonResponse.getString("status"));
                if(UserStatus.isSubscriptionActive()){
                    // The raw, still-encoded extra is passed on, because onNumberVerify decodes it
                    // itself.
                    onNumberVerify(data.getStringExtra("response"));
                    SubscriptionActivity.this.finish();
                }else {
                    onNumberVerify(data.getStringExtra("response"));
                    performUserSubscriptionWebView();
                }
            } catch (Exception e){}
        } else {
            finish();
        }
    }

    private void snabar() {
    }

    /**
     * URL-decodes the JSON and maps userSubscriptionDetails into SubscriptionDetails with Gson,
     * then persists it and resets showed_plans to false. It copies status, mobile_number,
     * isMsisdnVarified, user_id and promoCode into Config1 and shared preferences. A missing key
     * throws JSONException and skips every later assignment. It is also called from the JavaScript
     * bridge thread.
     */
    private void onNumberVerify(final String jsonString) {
        if (jsonString != null) {
            try {
                String decodedJsonString = java.net.URLDecoder.decode(jsonString, "UTF-8");
                JSONObject jsonResponse = new JSONObject(decodedJsonString);
                JSONObject userSubscriptionDetailsJson = jsonResponse.getJSONObject("userSubscriptionDetails");
                SubscriptionDetails userSubscriptionDetails = new Gson().fromJson(jsonResponse.getJSONObject("userSubscriptionDetails").toString(), SubscriptionDetails.class);
                SharedPrefUtils.putSubscriptionPreferences(SubscriptionActivity.this, userSubscriptionDetails);
                SharedPrefUtils.putBoolean(SubscriptionActivity.this, "showed_plans",false);
                Analytics.getInstance().eventFired(SubscriptionActivity.this, "Subscription","Subscribe","Success");
                Config1.setSubscriptionUserType(userSubscriptionDetailsJson.getString("status"));

                Config1.number = userSubscriptionDetailsJson.getString("mobile_number");
                // Boolean.valueOf gives true only for "true", ignoring case; "1" or "yes" become
                // false.
                Config1.isVerifiedUser = Boolean.valueOf(userSubscriptionDetailsJson.getString("isMsisdnVarified"));
                Config1.userId = userSubscriptionDetailsJson.getString("user_id");
                Config1.promoCode = userSubscriptionDetailsJson.getString("promoCode");
                SharedPrefUtils.putString(SubscriptionActivity.this, "header_msisdn", Config1.number);
                SharedPrefUtils.putBoolean(SubscriptionActivity.this, "PREF_VERIFIED_USER", Config1.isVerifiedUser);
                SharedPrefUtils.putString(SubscriptionActivity.this, "UserId", Config1.userId);
                SharedPrefUtils.putString(SubscriptionActivity.this, "PromoCode", Config1.promoCode);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                // Runs after success and after either caught parse error alike.
                FirebaseUtils.resetSubscription();
            }
        } else {
            isFinishing();
        }
    }


    @Override
    public void onBackPressed() {
        Config1.isback = true;
        // After success, the main screen is brought forward with CLEAR_TOP, which also removes
        // this activity when a BaseFragmentActivity lies below it in the task.
        if (isSuccess) {
            myBrowser.clearHistory();

            Intent i = new Intent(this, BaseFragmentActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            this.startActivity(i);
            Config1.backActivityTrasaction(this);
            if(Config1.isUserSubscribe()){
                subscriptionPlaydirect();
            }

        } else if (myBrowser.canGoBack()) {
            isGoback = true;
            super.onBackPressed();
        } else {

            // The push flag is cleared so it applies to a single back press, and the main screen
            // is started before this activity leaves.
            if (Config1.isPushSubscription) {
                Config1.isPushSubscription = false;
                Intent intent = new Intent(this, BaseFragmentActivity.class);
                startActivity(intent);

                super.onBackPressed();
            } else {
                super.onBackPressed();
            }
            Config1.backActivityTrasaction(this);
            if(Config1.isUserSubscribe()){
                subscriptionPlaydirect();
            }

        }

    }

    @Override
    public void onPause() {
        // Each lifecycle hook builds a fresh Config1 and forwards this activity to it.
        Config1 config1 = new Config1();
        config1.onPauseCustome(SubscriptionActivity.this);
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
        config1.onStartCustome(SubscriptionActivity.this);
        FlurryAgent.onStartSession(this);


    }

    @Override
    public void onStop() {
        TrackerData.onStopSession_Flurry(this);
        Config1 config1 = new Config1();
        config1.onStopCustome(SubscriptionActivity.this);
        super.onStop();
    }

    /**
     * WebView calls these methods on its own background thread, not the UI thread, which is why
     * the methods that act on the activity post through runOnUiThread.
     */
    public class JavaScriptInterface {

        public Activity activity;

        private JavaScriptInterface(Activity activity) {
            this.activity = activity;
        }


        /**
         * Called by the web page with the subscription result
         */
        @JavascriptInterface
        public void subscriptionResponse(String jsonString) {
            ProgressDialogClass.dismissProgressDialog();
            // The subscription result is processed here on the bridge thread.
            onNumberVerify(jsonString);
        }

        /**
         * Expects URL-encoded JSON with responseCode and responseMsg. Code "0" records the
         * download offline, marks the rcode as in progress and starts OfflineDownlaodService with
         * the song, adapter, URL and ad extras copied from this activity's intent. Any other code
         * only logs responseMsg. Every exception is swallowed, including one from a missing
         * SongData extra.
         */
        @JavascriptInterface
        public void downloadResponse(String jsonString) {
            ProgressDialogClass.dismissProgressDialog();
            try {
                jsonString = java.net.URLDecoder.decode(jsonString, "UTF-8");
                Log.e("download Response", " method result == " + jsonString);
                JSONObject jsonObj = new JSONObject(jsonString);

                String responseCode = jsonObj.getString("responseCode");
                String responseMsg = jsonObj.getString("responseMsg");

                if (responseCode.equalsIgnoreCase("0")) {
                    Analytics.getInstance().eventFired(SubscriptionActivity.this, "Download","Paid",title+"__"+rcode);
                    // "1" when a subscription is active, otherwise "0", forwarded to the download
                    // service.
                    String subCriptionFlag = UserStatus.isSubscriptionActive() ?"1":"0";
                    // Read before this rcode is added, so it reflects earlier queued downloads
                    // only. For example, with an empty list the record gets "3" and the list then
                    // holds one rcode.
                    boolean isExist = !Config1.offlineProcessRcodeArray.isEmpty();
                    Config1.insertDataOffline(SubscriptionActivity.this, new JSONObject(getIntent().getStringExtra("SongData")), "Offline_new", "1", getIntent().getStringExtra("withAd"), isExist ? "2" : "3", "-");
                    Config1.offlineProcessRcodeArray.add(rcode);

                    Intent serviceIntent = new Intent(SubscriptionActivity.this, OfflineDownlaodService.class);
                    serviceIntent.putExtra("SongData", getIntent().getStringExtra("SongData"));
                    serviceIntent.putExtra("adapter", getIntent().getStringExtra("adapter"));
                    serviceIntent.putExtra("Url", getIntent().getStringExtra("downloadUrl"));
                    serviceIntent.putExtra("WithAd",getIntent().getStringExtra("withAd"));
                    serviceIntent.putExtra("subCriptionFlag",subCriptionFlag);
                    startService(serviceIntent);
                } else {
                    Analytics.getInstance().eventFired(SubscriptionActivity.this, "Download","Paid",responseMsg);
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
            }
        }

        /**
         * Posted to the UI thread because the bridge calls this on its background thread.
         */
        @JavascriptInterface
        public void GoToBackPage() {
            Analytics.getInstance().eventFired(SubscriptionActivity.this, "Subscription","Subscribe","Back");
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    activity.onBackPressed();
                }
            });
        }

        @JavascriptInterface
        public void goToHome(){

        }

        /**
         * Sets showed_plans to true, where a successful subscription sets it to false. A
         * BaseFragmentActivity host goes straight to the main screen; any other host gets a back
         * press posted to its UI thread.
         */
        @JavascriptInterface
        public void skipSubscription() {
            ProgressDialogClass.dismissProgressDialog();
            try {
                SharedPrefUtils.putBoolean(SubscriptionActivity.this,"showed_plans",true);
                Analytics.getInstance().eventFired(SubscriptionActivity.this, "Subscription","Subscribe","Skip");
                if(activity instanceof BaseFragmentActivity){
                    goToMainActivity(activity);
                }else{
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            activity.onBackPressed();
                        }
                    });
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Shows a progress dialog while a page is loading
    public class SafariWebViewClient extends WebViewClient {

        /**
         * Dismisses the dialog on every finished load; the bridge callbacks also dismiss it.
         */
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            ProgressDialogClass.dismissProgressDialog();
        }

        /**
         * Runs on every page start, so a redirect chain shows the dialog once per hop.
         */
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            ProgressDialogClass.showProgressDialog(SubscriptionActivity.this,getResources().getString(R.string.Loading));
        }
    }


    /**
     * The flag is cleared before the lookup, so playback starts at most once per launch even
     * though both back paths call this. It plays index 0 only if fragmentRight holds a
     * PlayerActivity.
     */
    public void subscriptionPlaydirect(){
        if(issubscriptionPlaydirect) {
            issubscriptionPlaydirect = false;
            PlayerActivity fragment2 = (PlayerActivity) getSupportFragmentManager().findFragmentById(R.id.fragmentRight);

            if (fragment2 != null) {
                fragment2.playSong(0);
            }
        }
    }

}
