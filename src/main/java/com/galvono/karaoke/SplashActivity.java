package com.galvono.karaoke;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.VolleyError;
import com.galvono.karaoke.Volley.VolleyCallback;
import com.galvono.karaoke.Volley.VolleyRequest;
import com.galvono.karaoke.activity.EnterPromocodeActivity;
import com.galvono.karaoke.activity.HomeWebViewActivity;
import com.galvono.karaoke.api.LeftPanelApi;
import com.galvono.karaoke.download.ApplicationController;
import com.galvono.karaoke.download.FileCopyService;
import com.galvono.karaoke.firebase.FirebaseDynamicLinkUrl;
import com.galvono.karaoke.interfacee.FirebaseDynamicLinkCallback;
import com.galvono.karaoke.interfacee.LeftMenuCallback;
import com.galvono.karaoke.json.JsonPostReturn;
import com.galvono.karaoke.model.CountryInfo;
import com.galvono.karaoke.network.Network;
import com.galvono.karaoke.popup.PromotionalPopupFragmantActivity;
import com.galvono.karaoke.refferral.RefferenceManager;
import com.galvono.karaoke.util.AlertBoxUtil;
import com.galvono.karaoke.util.SharedPrefUtils;
import com.galvono.karaoke.util.safaridb.DatabaseSyncingHelperService;

import java.util.ArrayList;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Launcher. Every restart, notification tap and deep link comes here. It prepares the local data,
 * loads the start-up configuration (evt 2, form POST to Config1.GetUrl() + "getOcid", answered
 * with root{code, countryinfo, appversion, tabs, audioQualityConfiguration}) and the left menu
 * ("leftmenu"), turns the push and deep-link extras into the Config1.isPush* flags read by
 * BaseFragmentActivity, and then opens login, the promo code screen, the trial screen, the
 * promotional popup or home.
 * <p>
 * Push payloads name their target in the extra "id" (the key MyFirebaseMessagingService requires
 * in every push before it shows a notification): playlist, playlist_play, artist,
 * artist_single, artist_video, all_playlist, all_tracks, fav, offline, discover, about, search,
 * referral, karaoke, karaoke_profile, karaoke_play, radio, live_radio, podcast, home, track,
 * news, news_external, promo, subscription. The other extras (TYPE, RID, Name, type, name, rid,
 * index, Search_text, karaoke_text, playerurl, clickurl, clickUrl, artistid, artistName) are
 * passed on unchanged to the screen that reads them. A "track" push (and a shared song link)
 * puts the song with id RID (or rcode) at the head of the Player queue before home plays it.
 * Deep links: .../app-share/&lt;type&gt;/&lt;name&gt;/&lt;id&gt; or a link with an "rcode" query.
 */
public class SplashActivity extends AppCompatActivity {

    public boolean routed = false;
    /**
     * Song to put at the head of the queue before home opens; null when there is none.
     */
    public String trackId = null;
    public boolean trackIsShare = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ImageView logo = (ImageView) findViewById(R.id.splash_logo);
        Config1.splashcustomTheme(logo, true, this);
        SharedPreferences defaults = SharedPrefUtils.getDefaultSharedPreferences(this);
        // Settings of the previous ("safari") app are moved over before they are read below.
        if (!defaults.getBoolean(SharedPrefUtils.USER_PREFERENCE_COPIED, false)) {
            try {
                SharedPrefUtils.copyPrefferanceFromSafari(this);
            } catch (Exception e) {
            }
        }
        try {
            new DatabaseHelper(this).createDataBase();
        } catch (Throwable e) {
        }
        ApplicationController.init(getApplicationContext());
        // FileCopyService copies the files of the songs in Offline_new, so while old purchases
        // remain to be moved there, the migration starts it once it is done.
        if (!defaults.getBoolean(SharedPrefUtils.USER_OLD_DATA_SYNC, false))
            startService(new Intent(this, DatabaseSyncingHelperService.class));
        else if (!defaults.getBoolean(SharedPrefUtils.FILE_COPIED_FROM_EXTERNAL, false))
            startService(new Intent(this, FileCopyService.class));
        // Each start is a session (the "UserGuide" prefs that setInformation reads): the first
        // shows home's swipe guide, later ones the ShowcaseView hints.
        SharedPreferences guide = getSharedPreferences("UserGuide", MODE_PRIVATE);
        guide.edit().putInt("session", guide.getInt("session", 0) + 1).commit();
        Config1.setInformation(this);
        readLaunchExtras();
        // The referral code of an install through an invite link is kept for the login flow.
        try {
            FirebaseDynamicLinkUrl.getInstance().getInvititationUrl(this, new FirebaseDynamicLinkCallback() {
                @Override
                public void onDynamickLinkSuccess(String data) {
                    new RefferenceManager().setRefferData(SplashActivity.this, data);
                    Config1.RefferedValue = data;
                }

                @Override
                public void onDynamickLinkFailed(String data) {
                }
            });
        } catch (Exception e) {
            // Firebase not initialised: no referral link to read.
        }

        if (!Network.HaveNetworkConnection(this)) {
            // Without a connection the app opens in offline mode when there are saved songs.
            boolean saved;
            try {
                saved = Config1.isOfflineRecords(this);
            } catch (Exception e) {
                saved = false;
            }
            if (saved) {
                Config1.is_nonetwork_offline = true;
                Config1.isOffline = true;
                openHome();
            } else {
                final AlertBoxUtil alertBoxUtil = new AlertBoxUtil();
                alertBoxUtil.confirmationAlert(this, getString(R.string.network_title),
                        getString(R.string.network_message), v -> {
                            alertBoxUtil.release();
                            finish();
                        });
            }
            return;
        }
        Config1.is_nonetwork_offline = false;
        Config1.isOffline = false;
        final Context appContext = getApplicationContext();
        new Thread(() -> {
            final CountryInfo country = JsonPostReturn.getCountryCodeJson(Config1.GetUrl() + "getOcid", appContext, ocidRequest());
            runOnUiThread(() -> onConfigLoaded(country));
        }).start();
    }

    /**
     * The evt 2 parameters as form pairs. The SIM operator (MCC+MNC) is sent as the imsi value.
     */
    public ArrayList<BasicNameValuePair> ocidRequest() {
        String ccode = Config1.getUserCountry(this);
        String operator = "";
        try {
            operator = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getSimOperator();
        } catch (Exception e) {
        }
        Map<String, String> map = CreateRequestClass.CreateMapGetOcidRequest(ccode == null ? Config1.countryCode : ccode,
                operator == null ? "" : operator, Config1.AppVersion);
        ArrayList<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>();
        for (Map.Entry<String, String> e : map.entrySet())
            pairs.add(new BasicNameValuePair(e.getKey(), e.getValue() == null ? "" : e.getValue()));
        return pairs;
    }

    public void onConfigLoaded(CountryInfo country) {
        if (isFinishing())
            return;
        if ("0".equals(country.getValues())) {
            saveCountryInfo(country);
            Config1.setInformation(this);
        } else if (Config1.OCID.equals("")) {
            // No configuration was ever loaded, so the app cannot start.
            final AlertBoxUtil alertBoxUtil = new AlertBoxUtil();
            alertBoxUtil.confirmationAlert(this, "", country.getErrorMSG(), v -> {
                alertBoxUtil.release();
                finish();
            });
            return;
        } else {
            // The last stored configuration is used; its tabs are read back from "TabData".
            Config1.tabsArrayList.clear();
            Config1.getTabData(this);
        }
        new LeftPanelApi(this).leftMenuBilling(this, Config1.number, new LeftMenuCallback() {
            @Override
            public void onLeftMenuRequestSuccess(JSONObject data) {
                new LeftPanelResponse().leftPanelResponseData(SplashActivity.this, data);
                afterMenu();
            }

            @Override
            public void onLeftMenuFailure(VolleyError error) {
                afterMenu();
            }

            @Override
            public void onLeftMenuRequestFailed(String msg) {
                afterMenu();
            }
        });
    }

    /**
     * Writes the configuration under the "Setting" keys that Config1.setInformation reads.
     */
    public void saveCountryInfo(CountryInfo c) {
        SharedPreferences prefs = getSharedPreferences(Config1.PREFS_NAME, MODE_PRIVATE);
        SharedPreferences.Editor e = prefs.edit();
        e.putString("OCID", str(c.getOCID(), Config1.OCID));
        e.putString("Audio_Ad_url", str(c.Audio_Ad_url, ""));
        e.putBoolean("IsSubscriptionAvailable", isTrue(c.IsSubscriptionAvailable));
        e.putBoolean("IsDownloadAvailable", isTrue(c.IsDownloadAvailable));
        // Flags the server may leave out keep their stored value.
        if (c.isKaraokeAvailable != null) e.putBoolean("isKaraokeAvailable", isTrue(c.isKaraokeAvailable));
        if (c.isPromoCodeScreen != null) e.putBoolean("isPromoCodeScreen", isTrue(c.isPromoCodeScreen));
        e.putBoolean("isAllLoginRequired", isTrue(c.isAllLoginRequired));
        e.putBoolean("isShareLoginRequired", isTrue(c.isShareLoginRequired));
        e.putBoolean("isCrbtLoginRequired", isTrue(c.isCrbtLoginRequired));
        e.putBoolean("isPlayLoginRequired", isTrue(c.isPlayLoginRequired));
        e.putBoolean("isVideoLoginRequired", isTrue(c.isVideoLoginRequired));
        e.putBoolean("showStickyIcon", isTrue(c.showStickyIcon));
        e.putBoolean("showLanguageChangePopup", isTrue(c.showLanguageChangePopup));
        e.putString("splashVersion", str(c.splashVersion, "-1"));
        e.putString("MobileLength", str(c.MobileLength, Config1.MobileLength));
        e.putString("DialingCode", str(c.DialingCode, Config1.DialingCode));
        e.putString("userdevid", str(c.userdevid, ""));
        e.putString("updateMsg", str(c.updateMsg, ""));
        e.putString("TheameColor", str(c.TheameColor, Config1.TheameColor));
        e.putInt("updatePopupFrequency", num(c.updatePopupFrequency, 3));
        e.putInt("AudioAdFrequency", num(c.AudioAdFrequency, 3));
        e.putInt("audioAdFirstTime", num(c.audioAdFirstTime, 0));
        e.putString("subscriptionUrl", str(c.subscriptionUrl, Config1.subscriptionUrl));
        e.putString("shareUrl", str(c.Share_Link, Config1.Share_Link));
        e.putString("songOptionsSequence", str(c.songOptionsSequence, Config1.songOptionsSequence));
        e.putString("subLinkOpenAction", str(c.subLinkOpenAction, "2"));
        e.putString("updateRequired", str(c.updateRequired, "1"));
        e.putString("updateRequiredMessage", str(c.updateRequiredMessage, ""));
        e.putString("NewAppVersion", str(c.NewAppVersion, ""));
        e.putString("msisdnHeaderUrl", str(c.msisdnHeaderUrl, ""));
        // The country language is only a default; a language the user chose is kept.
        if (!prefs.contains("LanguageCode") && c.languageCode != null && c.languageCode.length() >= 2)
            e.putString("LanguageCode", c.languageCode);
        e.commit();
        Config1.NewAppVersion = str(c.NewAppVersion, Config1.NewAppVersion);
        Config1.isDataCacheEnabled = isTrue(c.dataCacheEnable);
        Config1.crbtAvailable = isTrue(c.crbtAvailable);
        if (c.promotionalPageEnabled != null)
            Config1.promotionalPageEnabled = isTrue(c.promotionalPageEnabled);
        if (c.isSubscriptionRequiredLiveRadio != null)
            Config1.isSubscriptionRequiredLiveRadio = isTrue(c.isSubscriptionRequiredLiveRadio);
        Config1.songPreviewDuration = num(c.songPreviewDuration, Config1.songPreviewDuration);
        Config1.otpPosition = str(c.otpPosition, Config1.otpPosition);
        Config1.otpLength = str(c.otpLength, Config1.otpLength);
    }

    public static boolean isTrue(String value) {
        return value != null && (value.equalsIgnoreCase("true") || value.equals("1"));
    }

    public static String str(String value, String fallback) {
        return value == null || value.equals("") ? fallback : value;
    }

    public static int num(String value, int fallback) {
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return fallback;
        }
    }

    /**
     * Sets the push flags from the launch extras and the deep-link data. Extras that other screens
     * read are written back into this activity's intent, which every route below passes on.
     */
    public void readLaunchExtras() {
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        Config1.clearFlags();
        Config1.isPushNews = Config1.isPushNewsExternal = Config1.isPushKaraoke = Config1.isPushKaraokeProfile = false;
        Config1.isPushKaraokePlay = Config1.isPushLiveRadioPlay = Config1.isPushPodcast = Config1.isPushPROMO_CODE = false;
        Config1.isSongShare = false;
        if (extras != null && extras.getBoolean("isPlayerNotificationClick", false))
            Config1.isPlayerNotificationClick = true;
        Uri data = intent.getData();
        if (data != null) {
            String rcode = data.getQueryParameter("rcode");
            java.util.List<String> path = data.getPathSegments();
            int share = path.indexOf("app-share");
            if (rcode == null && share >= 0 && path.size() > share + 2) {
                String type = path.get(share + 1);
                String id = path.get(path.size() - 1);
                if (type.equalsIgnoreCase("track") || type.equalsIgnoreCase("song")) {
                    rcode = id;
                } else {
                    intent.putExtra("TYPE", type);
                    intent.putExtra("RID", id);
                    intent.putExtra("Name", path.size() > share + 3 ? path.get(share + 2).replace('-', ' ') : "");
                    intent.putExtra("ITEM_URL", "");
                    if (type.equalsIgnoreCase("artist")) Config1.isPushArtist = true;
                    else Config1.isPushPlaylist = true;
                }
            }
            if (rcode != null) {
                trackId = rcode;
                trackIsShare = true;
            }
        }
        if (extras == null || !extras.containsKey("id"))
            return;
        switch (extras.getString("id", "").toLowerCase()) {
            case "playlist_play":
                Config1.isPushPlaylistPlayAll = true;
            case "playlist":
                Config1.isPushPlaylist = true;
                break;
            case "artist":
                Config1.isPushArtist = true;
                break;
            case "artist_single":
                Config1.isPushArtistSingle = true;
                break;
            case "artist_video":
                Config1.isPushArtisVideo = true;
                break;
            case "all_playlist":
                Config1.isPushAllPlaylist = true;
                break;
            case "all_tracks":
                Config1.isPushAllTrackList = true;
                break;
            case "fav":
                Config1.isPushFav = true;
                break;
            case "offline":
                Config1.isPushOffline = true;
                break;
            case "discover":
                Config1.isPushDiscover = true;
                break;
            case "about":
                Config1.isPushAboutApp = true;
                break;
            case "search":
                Config1.isPushSearch = true;
                break;
            case "referral":
                Config1.isPushReferral = true;
                break;
            case "karaoke":
                Config1.isPushKaraoke = true;
                break;
            case "karaoke_profile":
                Config1.isPushKaraokeProfile = true;
                break;
            case "karaoke_play":
                Config1.isPushKaraokePlay = true;
                break;
            case "radio":
                Config1.isPushRadioPlay = true;
                break;
            case "live_radio":
                Config1.isPushLiveRadioPlay = true;
                break;
            case "podcast":
                Config1.isPushPodcast = true;
                break;
            case "home":
                Config1.isPushHomeTabIndex = true;
                break;
            case "news":
                Config1.isPushNews = true;
                break;
            case "news_external":
                Config1.isPushNewsExternal = true;
                break;
            case "promo":
                Config1.isPushPROMO_CODE = true;
                break;
            case "subscription":
                Config1.isPushSubscription = true;
                break;
            case "track":
                trackId = extras.containsKey("RID") ? extras.getString("RID") : extras.getString("rcode");
                break;
        }
    }

    public void afterMenu() {
        if (trackId == null || trackId.equals("")) {
            route();
            return;
        }
        // The song is fetched (evt 11) and put at the head of the Player queue; home plays it.
        Map<String, String> params = CreateRequestClass.CreateMapTrackInfoRequest(trackId);
        VolleyRequest.RequestJsonToServer(this, params, "getTrackInfo", new VolleyCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                try {
                    if (result.getInt("code") == 0) {
                        JSONArray tracks = result.getJSONArray("tracks");
                        for (int i = tracks.length() - 1; i >= 0; i--)
                            Config1.insertData(SplashActivity.this, tracks.getJSONObject(i), "Player", "0");
                        if (tracks.length() > 0) {
                            Config1.isNormalPlayPress = true;
                            if (trackIsShare) Config1.isSongShare = true;
                            else Config1.isPushTrackPlay = true;
                        }
                    }
                } catch (Exception e) {
                }
                route();
            }

            @Override
            public void onFailure(VolleyError error) {
                route();
            }
        });
    }

    /**
     * Login when every feature needs it, home for an active subscription (UserStatus), the promo
     * code screen for a signed-in user who has neither applied nor skipped a referral code, the
     * trial offer while one is pending, the promotional popup when enabled, otherwise home.
     */
    public void route() {
        if (routed || isFinishing())
            return;
        routed = true;
        boolean guest = Config1.userId.equals("0");
        Intent intent;
        if (guest && Config1.isAllLoginRequired) {
            intent = new Intent(this, LoginActivity_New.class);
        } else if (UserStatus.isSubscriptionActive() && !Config1.isPushNews && !Config1.isPushPROMO_CODE
                && !Config1.isPushSubscription) {
            new UserStatus(this).userStatusMethod(false, true);
            return;
        } else if (Config1.isPushNews) {
            intent = new Intent(this, HomeWebViewActivity.class);
        } else if (Config1.isPushPROMO_CODE) {
            intent = new Intent(this, SettingsActivity.class);
            intent.putExtra("PROMO_CODE", true);
            // Back from Settings then opens home.
            Config1.isPush = true;
        } else if (Config1.isPushSubscription && !UserStatus.isSubscriptionActive()) {
            intent = new Intent(this, SubscriptionActivity.class);
            intent.putExtra("download_option", "premium");
            intent.putExtra("UserId", Config1.userId);
        } else if (!guest && Config1.isPromoCodeScreen && !new RefferenceManager().getRefferDataApplied(this)
                && !new RefferenceManager().getRefferDataSkipped(this)) {
            intent = new Intent(this, EnterPromocodeActivity.class);
            intent.putExtra("invite", true);
        } else if (!guest && Config1.optScreenVisibility && Config1.optScreenJsonObj != null
                && !UserStatus.isSubscriptionActive()) {
            intent = new Intent(this, TrailScreenActivity.class);
            intent.putExtra("optScreenConfig", Config1.optScreenJsonObj.toString());
        } else if (Config1.promotionalPageEnabled && !Config1.ispromotionalScreen) {
            intent = new Intent(this, PromotionalPopupFragmantActivity.class);
        } else {
            openHome();
            return;
        }
        Bundle extras = getIntent().getExtras();
        if (extras != null)
            intent.putExtras(extras);
        startActivity(intent);
        Config1.pushActivityTrasaction(this);
        finish();
    }

    public void openHome() {
        routed = true;
        Intent intent = new Intent(this, BaseFragmentActivity.class);
        Bundle extras = getIntent().getExtras();
        intent.putExtras(extras != null ? extras : new Bundle());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        Config1.pushActivityTrasaction(this);
        finish();
    }
}
