/*
 * Shows a server-chosen banner for a screen and turns taps on image banners into app navigation.
 * GetBanner first draws any cached banner JSON for the page, subscription type and country, then
 * requests a fresh copy and caches it for the next visit. adsView reads the "bannerType" field and
 * fills the caller's container with a web, image or AdMob banner; every one of these is a view
 * inside the same inflated layout v. The image banner saves its JSON in bannerObj, and
 * onClickListener later reads it to open an external link or move to an in-app screen, tab, list
 * or track.
 */
package com.galvono.karaoke.adengin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.VolleyError;
import com.galvono.karaoke.BaseFragmentActivity;
import com.galvono.karaoke.Config1;
import com.galvono.karaoke.CreateRequestClass;
import com.galvono.karaoke.FavouritActivity;
import com.galvono.karaoke.FeedbackActivity;
import com.galvono.karaoke.LoginActivity_New;
import com.galvono.karaoke.NewArtistPage;
import com.galvono.karaoke.OfflineActivity;
import com.galvono.karaoke.PlayerActivity;
import com.galvono.karaoke.R;
import com.galvono.karaoke.SongListFragment;
import com.galvono.karaoke.SubscriptionActivity;
import com.galvono.karaoke.TourActivity;
import com.galvono.karaoke.Volley.VolleyCallback;
import com.galvono.karaoke.Volley.VolleyRequest;
import com.galvono.karaoke.fragment.SearchFragment;
import com.galvono.karaoke.json.internal.ReadWriteJsonFileUtils;
import com.galvono.karaoke.network.Network;
import com.galvono.karaoke.tabs.AllAlbumFragment;
import com.galvono.karaoke.tracking.TrackerData;
import com.galvono.karaoke.util.AlertBoxUtil;
import com.galvono.karaoke.util.ProgressDialogClass;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends View only to get a Context-backed object; the visible banner is always the inflated
 * layout v returned by the get*Banner methods, not this view itself.
 */
public class AdsViewEngin extends View {
    /**
     * Set only when banner ads were enabled at construction; every get*Banner method looks up its
     * child view in it, so they need the flag to have been on then.
     */
    public View v;
    /**
     * Set under the same flag as v; the navigation code casts it to FragmentActivity, so the
     * hosting activity must be one for banner clicks to work.
     */
    public Activity _context;
    public WebView webview;
    public ImageView imageview_banner;
    /**
     * Last banner JSON drawn by the image or web banner; the click listener reads its "data"
     * object to decide where a tap leads.
     */
    public JSONObject bannerObj = new JSONObject();
    public int count = 0;
    /**
     * Assigned by getAdMobsBanner and dereferenced by visbleMhd, so that method needs an AdMob
     * banner to have been built first.
     */
    public AdView mAdView;

    public AdsViewEngin(Activity context) {
        super(context);
        if (Config1.bannerAdEnabled) {
            v = View.inflate(context, R.layout.row_adsview, null);
            _context = context;
        }

    }

    // Show the cached banner, then fetch the banner JSON from the server and cache it
    public void GetBanner(Context ctx, String page, final RelativeLayout view) {

        if (Config1.bannerAdEnabled) {
            // Cache key joins page, subscription user type and country code, e.g. page "home",
            // type "2", country "IN" gives "home_2_IN" in the "Banner" store, so each combination
            // keeps its own banner.
            String data = new ReadWriteJsonFileUtils(ctx).readJsonFileData("Banner",
                    page + "_" + Config1.getSubscriptionUserType() + "_" + Config1.countryCode);
            // The cached copy is drawn at once so the screen does not wait for the network; a
            // cached entry that fails to parse or lacks "bannerType" is skipped silently.
            if (data != null) {
                try {
                    JSONObject bannerdata = new JSONObject(data);
                    if (bannerdata.has("bannerType")) {
                        String bannerType = bannerdata.getString("bannerType");
                        adsView(ctx, view, bannerType, bannerdata);
                    }
                } catch (Exception e) {
                }
            }
            // Captured for the callback: a non-null value means a cached entry existed, and the
            // server result is then only stored, not drawn, to avoid swapping banners mid-view.
            final String obj = data;


            // Fixed request fields for the banner service; only "page" and the Config1 values vary
            // between calls.
            Map<String, String> request_data = CreateRequestClass.CreateMapRequest("");
            request_data.put("adtype", "1");
            request_data.put("publisher", "1");
            request_data.put("countryid", Config1.OCID);
            request_data.put("version", "1");
            request_data.put("output", "json");
            request_data.put("size", Config1.size);
            request_data.put("network", Config1.NetworkType);
            request_data.put("iformat", "jpg");
            request_data.put("utype", "rtsp");
            request_data.put("aformat", "m4a");
            request_data.put("quality", Config1.quality);
            request_data.put("page", page);
             request_data.put("bannersize", "APP_BANNER");
            request_data.put("apiversion", "1");
            // Asynchronous; GetBanner returns before the result arrives, so the cached banner (if
            // any) is what the user sees first.
            VolleyRequest.RequestJsonToServerWithUrl(ctx, Config1.Banner_Ad_Url, request_data, "GetBanner", new VolleyCallback() {

                @Override
                public void onSuccess(JSONObject result) {
                    try {

                        if (result.has("bannerType")) {
                            // Trace: first visit has no cache, so obj is null and the server
                            // banner is drawn and saved; on the next visit that saved copy is
                            // drawn up front and the new response only replaces the cache. A cache
                            // entry that existed but could not be drawn also blocks drawing here.
                            if (obj == null) {
                                String bannerType = result.getString("bannerType");
                                adsView(ctx, view, bannerType, result);
                            }
                        }

                        // Stored even when the response has no "bannerType", in which case the
                        // next visit's cached read draws nothing.
                        new ReadWriteJsonFileUtils(ctx).createJsonFileData("Banner",
                                page + "_" + Config1.getSubscriptionUserType() + "_" + Config1.countryCode, result.toString());

                    } catch (Exception e) {

                    }
                }

                // A failed request leaves whatever the cache drew, or an empty container,
                // unchanged.
                @Override
                public void onFailure(VolleyError error) {

                }

            });
        }

    }


    //ads banner view
    public void adsView(Context ctx, RelativeLayout view, String bannerType, JSONObject data) throws JSONException {
        // Clearing first keeps repeated calls from stacking banners; visibility is reset so a
        // container hidden by a previous "0" can show again.
        view.removeAllViews();
        view.setVisibility(View.VISIBLE);

        // "0" hides the container; "1" script in a WebView, "2" image, "3" AdMob. Any other value
        // leaves the container visible but empty.
        if (bannerType.equals("0")) {
            view.setVisibility(View.GONE);
        } else if (bannerType.equals("1")) {
            view.addView(getWebViewBanner(data));
        } else if (bannerType.equals("2")) {
            view.addView(getImageViewBanner(data));
        } else if (bannerType.equals("3")) {
            view.addView(getAdMobsBanner());
        }
    }


    //load the given fragment into the left pane
    public void changeFragment(Fragment fragment) {
        // Flag is set before the swap so other code can tell the left pane was changed from here.
        Config1.isSongback = true;
        FragmentTransaction transaction = ((FragmentActivity) _context).getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragmentLeft, fragment);
        // Added to the back stack so Back returns to the screen that showed the banner.
        transaction.addToBackStack(null);
        transaction.commit();
    }


    //play back song
    private void GetSongInfo(String ITEM_RID) {

        // The dialog is dismissed in both callbacks, so it closes whether the request succeeds or
        // fails.
        ProgressDialogClass.showProgressDialog(_context, _context.getResources().getString(R.string.Loading));
        // Request type "11" with "trackid" fetches one track's data in the same size, network and
        // format settings used for banners.
        Map<String, String> request_data = CreateRequestClass.CreateMapRequest("11");
        request_data.put("trackid", ITEM_RID);
        request_data.put("size", Config1.size);
        request_data.put("network", Config1.NetworkType);
        request_data.put("iformat", "jpg");
        request_data.put("utype", "rtsp");
        request_data.put("aformat", "m4a");
        request_data.put("quality", Config1.quality);
        VolleyRequest.RequestJsonToServer(_context, request_data, "getTrackInfo", new VolleyCallback() {

            @Override
            public void onSuccess(JSONObject result) {
                ProgressDialogClass.dismissProgressDialog();
                try {
                    int ErrorCode = result.getInt("code");
                    // Only code 0 plays the track; any other code, or a JSON error, just leaves
                    // the dialog closed with no feedback.
                    if (ErrorCode == 0) {
                        JSONObject SResult = result.getJSONObject("tracks");
                        // The track is stored under "Player" before the player is told to add it,
                        // so addSong can read it from there.
                        Config1.insertData(_context, SResult, "Player", "0");
                        Config1.isNormalPlayPress = true;

                        // The right pane must hold a PlayerActivity fragment: any other fragment
                        // makes the cast throw, and an empty pane leaves frg null.
                        PlayerActivity frg = (PlayerActivity) ((FragmentActivity) _context).getSupportFragmentManager().findFragmentById(R.id.fragmentRight);
                        frg.addSong();

                        PlayerActivity.notifyPagerdata();
                    }
                } catch (JSONException e) {

                }
            }

            @Override
            public void onFailure(VolleyError error) {
                ProgressDialogClass.dismissProgressDialog();

            }

        });
    }


    //ad mob banner
    public View getAdMobsBanner() {
        // The AdView sits hidden in v until here; the listener then hides it on a load failure and
        // shows it again once an ad loads.
        mAdView = v.findViewById(R.id.ad_view);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.setVisibility(View.VISIBLE);
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                mAdView.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                mAdView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                // An opened ad is logged as an AdMob banner click in analytics, with no label and
                // value -1.
                TrackerData trackerData = new TrackerData(_context);
                trackerData.sendGoogleAnalyticEvent(Config1.ayc_prifix + "Banner Click", "ADMob", "", -1);

            }
        });
        return v;
    }

    //image banner
    public View getImageViewBanner(JSONObject resultdata) throws JSONException {
        imageview_banner = v.findViewById(R.id.imageview);
        // Converts 50 dp to pixels, e.g. density 2.0 gives 100 px and 3.0 gives 150 px, so the
        // banner height matches across screens.
        int px_50 = (int) (50 * getResources().getDisplayMetrics().density);
        imageview_banner.getLayoutParams().height = px_50;

        JSONObject data = resultdata.getJSONObject("data");
        // Makes sure the shared ImageLoader is set up before getInstance is used on the next line.
        Config1.IntializeImageLoaderInstance(_context);

        ImageLoader.getInstance().displayImage(data.getString("bannerUrl"), imageview_banner);
        imageview_banner.setVisibility(View.VISIBLE);
        // Saved for onClickListener, which reads this banner's "data" when the image is tapped.
        bannerObj = resultdata;
        // Tag 2 sends taps to the JSON-driven branch of onClickListener, since "2" does not
        // contain "1".
        imageview_banner.setTag(2);
        imageview_banner.setOnClickListener(onClickListener);
        return v;
    }


    //webview banner load here
    public View getWebViewBanner(JSONObject result) throws JSONException {
        // Needs "data.script" in the JSON; a missing key throws JSONException to adsView's caller.
        webview = v.findViewById(R.id.webview);
        JSONObject data = result.getJSONObject("data");
        String bannersScript = data.getString("script");
        WebSettings webSettings = webview.getSettings();
        // JavaScript is on so the ad script in the HTML can run; the HTML is loaded with empty
        // base and history URLs.
        webSettings.setJavaScriptEnabled(true);
        webview.loadDataWithBaseURL("", bannersScript, "text/html", "UTF-8", "");
        webview.setVisibility(View.VISIBLE);
        // Stored like the image banner, but no click listener is set here, so taps are handled
        // inside the WebView.
        bannerObj = result;
        return v;
    }

    public OnClickListener onClickListener = new OnClickListener() {
        public void onClick(View v) {
            // The tag is matched as text: any tag whose string contains "1", such as 1 or 12,
            // takes the browser branch; 2 takes the JSON branch.
            String tag = v.getTag().toString();
            if (tag.contains("1")) {
                Intent http = new Intent(Intent.ACTION_VIEW);
                http.setData(Uri.parse("http://www.google.com"));
                _context.startActivity(http);
            } else {
                // Set before any routing, including external and static banners.
                Config1.isSongback = true;

                if (bannerObj != null) {
                    try {
                        JSONObject banerJson = (bannerObj.getJSONObject("data"));
                        // "adType" picks the route: "external" opens redirectUrl in a browser,
                        // "static" does nothing, anything else routes on bannerLandingPage. All
                        // three checks ignore case.
                        if (banerJson.getString("adType").equalsIgnoreCase("external")) {

                            TrackerData trackerData = new TrackerData(_context);
                            trackerData.sendGoogleAnalyticEvent(Config1.ayc_prifix + "Banner Click", "Internal-External",
                                    banerJson.getString("redirectUrl"), -1);

                            Intent http = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(banerJson.getString("redirectUrl")));
                            _context.startActivity(http);
                        } else if (banerJson.getString("adType").equalsIgnoreCase("static")) {

                        } else {
                            String bannerLanding = banerJson.getString("bannerLandingPage");

                            TrackerData trackerData = new TrackerData(_context);
                            trackerData.sendGoogleAnalyticEvent(Config1.ayc_prifix + "Banner Click", "Internal-Internal",
                                    bannerLanding, -1);

                            // For "home_Radio", indexOf finds "home_" and +5 skips its five
                            // characters, leaving tabname "Radio", which is matched against tab
                            // titles ignoring case.
                            if (bannerLanding.contains("home_")) {
                                String tabname = bannerLanding.substring(bannerLanding.indexOf("home_") + 5);

                                for (int i = 0; i < Config1.tabsArrayList.size(); i++) {
                                    JSONObject json = Config1.tabsArrayList.get(i);
                                    if (tabname.equalsIgnoreCase(json.getString("tabTitle"))) {

                                        Config1.isAds = true;
                                        Intent intent = new Intent(_context, BaseFragmentActivity.class);
                                        // The current intent's extras are copied so the relaunched
                                        // activity keeps its start data; the break stops at the
                                        // first matching tab.
                                        intent.putExtras(_context.getIntent());
                                        intent.putExtra("tab_index", "" + i);
                                        _context.startActivity(intent);
                                        _context.finish();

                                        break;
                                    }
                                }
                            }

                            // Unlike "home_", the whole landing string must equal a tab title
                            // ignoring case, e.g. "Discover" matches a tab titled "discover".
                            if (bannerLanding.contains("discover")) {
                                for (int i = 0; i < Config1.tabsArrayList.size(); i++) {
                                    JSONObject json = Config1.tabsArrayList.get(i);
                                    if (bannerLanding.equalsIgnoreCase(json.getString("tabTitle"))) {

                                        Config1.isAds = true;
                                        Intent intent = new Intent(_context, BaseFragmentActivity.class);
                                        intent.putExtras(_context.getIntent());
                                        intent.putExtra("tab_index", "" + i);
                                        _context.startActivity(intent);
                                        _context.finish();

                                        break;
                                    }
                                }


                            }
                            // The "home_" and "discover" checks stand alone, so those landings
                            // still go through the chain starting here; a landing that contains
                            // "all_radio" opens the tab titled "radio" and skips the rest of the
                            // chain.
                            if (bannerLanding.contains("all_radio")) {
                                for (int i = 0; i < Config1.tabsArrayList.size(); i++) {
                                    JSONObject json = Config1.tabsArrayList.get(i);
                                    if ("radio".equalsIgnoreCase(json.getString("tabTitle"))) {

                                        Config1.isAds = true;
                                        Intent intent = new Intent(_context, BaseFragmentActivity.class);
                                        intent.putExtras(_context.getIntent());
                                        intent.putExtra("tab_index", "" + i);
                                        _context.startActivity(intent);
                                        _context.finish();

                                        break;
                                    }
                                }


                            } else

                            if (bannerLanding.equals("login")) {
                                Intent intent = new Intent(_context, LoginActivity_New.class);
                                intent.putExtra("LoginMsg", "");
                                _context.startActivity(intent);
                                Config1.pushActivityFragmentActivityTrasaction((FragmentActivity) _context);

                            } else if (bannerLanding.equalsIgnoreCase("subscription")) {

                                // Without a network only an alert is shown; with one, userId "0"
                                // goes to login for result with request code 3, user types "3" and
                                // "4" get the already-premium toast, and everyone else goes to the
                                // subscription screen.
                                if (Network.HaveNetworkConnection(_context)) {
                                    if (Config1.userId.equals("0")) {
                                        Intent intent = new Intent(_context, LoginActivity_New.class);
                                        ((FragmentActivity) _context).startActivityForResult(intent, 3);
                                        Config1.pushActivityFragmentActivityTrasaction((FragmentActivity) _context);
                                    } else if (Config1.getSubscriptionUserType().equals("3") || Config1.getSubscriptionUserType().equals("4")) {

                                        Toast.makeText(_context, _context.getString(R.string.already_premium_user_msg), Toast.LENGTH_LONG).show();
                                    } else {
                                        Intent intent = new Intent(_context, SubscriptionActivity.class);
                                        intent.putExtra("download_option", "premium");
                                        intent.putExtra("UserId", Config1.userId);
                                        _context.startActivity(intent);
                                        Config1.pushActivityFragmentActivityTrasaction((FragmentActivity) _context);

                                    }
                                } else {
                                    new AlertBoxUtil().messageAlert(_context, getResources().getString(R.string.network_title), getResources().getString(R.string.network_message));
                                }

                            } else if (bannerLanding.equalsIgnoreCase("TOUR")) {
                                Intent intent = new Intent(_context, TourActivity.class);
                                _context.startActivity(intent);
                                Config1.pushActivityFragmentActivityTrasaction((FragmentActivity) _context);
                            } else if (bannerLanding.equalsIgnoreCase("FEEDBACK")) {
                                Intent intent = new Intent(_context, FeedbackActivity.class);
                                _context.startActivity(intent);
                                Config1.pushActivityFragmentActivityTrasaction((FragmentActivity) _context);
                            } else if ((bannerLanding.equalsIgnoreCase("ALBUM_PLAY") || bannerLanding.equalsIgnoreCase("PLAYLIST_PLAY")
                                    || bannerLanding.equalsIgnoreCase("ARTIST_PLAY") || bannerLanding.equalsIgnoreCase("GENRE_PLAY"))) {

                                // The *_PLAY landings open a list screen with an empty RID, ID "0"
                                // and a lowercase TYPE, and set the play-all flag; ARTIST_PLAY
                                // uses NewArtistPage, the others SongListFragment.
                                Config1.isPushPlaylistPlayAll = true;
                                Bundle bundle = new Bundle();
                                bundle.putString("ITEM_URL", "");
                                String type = "";
                                // These comparisons ignore case, like the check above.
                                if (bannerLanding.equalsIgnoreCase("ALBUM_PLAY")) {
                                    type = "album";
                                } else if (bannerLanding.equalsIgnoreCase("PLAYLIST_PLAY")) {
                                    type = "playlist";
                                } else if (bannerLanding.equalsIgnoreCase("ARTIST_PLAY")) {
                                    type = "artist";
                                } else if (bannerLanding.equalsIgnoreCase("GENRE_PLAY")) {
                                    type = "genre";
                                }
                                bundle.putString("TYPE", type);
                                bundle.putString("RID", "");
                                bundle.putString("ID", "0");
                                bundle.putString("Name", "");

                                // The fragment is committed directly rather than through
                                // changeFragment, so Config1.isback is not set on this path.
                                FragmentTransaction transaction = ((FragmentActivity) _context).getSupportFragmentManager().beginTransaction();
                                Fragment pushfragment;
                                if (bannerLanding.equalsIgnoreCase("ARTIST_PLAY")) {
                                    pushfragment = new NewArtistPage();
                                    pushfragment.setArguments(bundle);
                                    transaction.replace(R.id.fragmentLeft, pushfragment);
                                } else {
                                    pushfragment = new SongListFragment();
                                    pushfragment.setArguments(bundle);
                                    transaction.replace(R.id.fragmentLeft, pushfragment);
                                }

                                transaction.addToBackStack(null);
                                transaction.commit();


                            } else if (bannerLanding.equals("SIGN_UP")) {
                                Intent intent = new Intent(_context, LoginActivity_New.class);
                                intent.putExtra("LoginMsg", "");
                                _context.startActivity(intent);
                                Config1.pushActivityFragmentActivityTrasaction((FragmentActivity) _context);
                            } else if (bannerLanding.equalsIgnoreCase("OFFLINE")) {
                                // OFFLINE and FAVORITE set isback before swapping the left pane
                                // through changeFragment.
                                Config1.isback = true;
                                changeFragment(new OfflineActivity());
                            } else if (bannerLanding.equalsIgnoreCase("FAVORITE")) {
                                Config1.isback = true;
                                changeFragment(new FavouritActivity());
                            } else if (bannerLanding.equalsIgnoreCase("all_albums")) {
                                // The four all_* landings reuse AllAlbumFragment and differ only
                                // in the lowercase TYPE they pass.
                                Bundle bundle = new Bundle();
                                bundle.putString("TYPE", "album");
                                Fragment fragment = new AllAlbumFragment();
                                fragment.setArguments(bundle);
                                Config1.isback = true;
                                changeFragment(fragment);
                            } else if (bannerLanding.equalsIgnoreCase("all_artists")) {
                                Bundle bundle = new Bundle();
                                bundle.putString("TYPE", "artist");
                                Fragment fragment = new AllAlbumFragment();
                                fragment.setArguments(bundle);
                                Config1.isback = true;
                                changeFragment(fragment);
                            } else if (bannerLanding.equalsIgnoreCase("all_playlists")) {
                                Bundle bundle = new Bundle();
                                bundle.putString("TYPE", "playlist");
                                Fragment fragment = new AllAlbumFragment();
                                fragment.setArguments(bundle);
                                Config1.isback = true;
                                changeFragment(fragment);
                            } else if (bannerLanding.equalsIgnoreCase("all_genres")) {
                                Bundle bundle = new Bundle();
                                bundle.putString("TYPE", "genre");
                                Fragment fragment = new AllAlbumFragment();
                                fragment.setArguments(bundle);
                                Config1.isback = true;
                                changeFragment(fragment);
                            } else if (bannerLanding.equalsIgnoreCase("search")) {
                                Bundle bundle = new Bundle();
                                // The banner's resourceId is used as the search text.
                                bundle.putString("Search_text", banerJson.getString("resourceId"));
                                Fragment fragment = new SearchFragment();
                                fragment.setArguments(bundle);
                                changeFragment(fragment);
                            } else if (bannerLanding.equalsIgnoreCase("track")) {

                                // The banner's resourceId is used as the track id to fetch and
                                // queue in the player.
                                GetSongInfo(banerJson.getString("resourceId"));


                            } else if (bannerLanding.equalsIgnoreCase("CRBT")) {

                                // CRBT landing pages are ignored

                            } else if (bannerLanding.equalsIgnoreCase("ALBUM") || bannerLanding.equalsIgnoreCase("PLAYLIST")
                                    || bannerLanding.equalsIgnoreCase("ARTIST") || bannerLanding.equalsIgnoreCase("GENRE")) {
                                // TYPE is passed as the landing string unchanged, e.g. "ALBUM"
                                // rather than "album", together with resourceImage, resourceId,
                                // resourceTitle and IsAds true.
                                Bundle bundle = new Bundle();
                                bundle.putString("ITEM_URL", banerJson.getString("resourceImage"));
                                bundle.putString("TYPE", bannerLanding);
                                bundle.putString("RID", banerJson.getString("resourceId"));
                                bundle.putBoolean("IsAds", true);
                                bundle.putString("ID", "0");
                                bundle.putString("Name", banerJson.getString("resourceTitle"));
                                Fragment fragment = new SongListFragment();
                                fragment.setArguments(bundle);
                                Config1.isback = true;
                                changeFragment(fragment);
                            }


                        }


                    } catch (JSONException e) {
                        // A missing key stops routing at that point; steps already taken, such as
                        // an analytics event or the isSongback flag, stay done.
                        e.printStackTrace();
                    }
                }
            }


        }
    };

    /**
     * Shows one banner child and hides the others: a null argument only shows the AdMob view.
     * Otherwise all three are hidden, then the WebView shows if "data" has "script", else the
     * image view. getJSONObject and getString throw when the key is absent rather than returning
     * null. All three views must have been looked up by earlier get*Banner calls, since each is
     * dereferenced.
     */
    public void visbleMhd(JSONObject json) throws JSONException {
        if (json != null) {
            if (json.getJSONObject("data") != null) {
                JSONObject banerJson = json.getJSONObject("data");
                imageview_banner.setVisibility(View.GONE);
                mAdView.setVisibility(View.GONE);
                webview.setVisibility(View.GONE);
                if (banerJson.has("script")) {
                    webview.setVisibility(View.VISIBLE);
                } else if (banerJson.getString("bannerUrl") != null) {
                    imageview_banner.setVisibility(View.VISIBLE);
                }
            }
        } else {
            mAdView.setVisibility(View.VISIBLE);
        }

    }
}
