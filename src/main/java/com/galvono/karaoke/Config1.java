/*
 * Holds app-wide state as public static fields, plus a large set of static helpers that screens
 * call directly. The state includes endpoints, session and user flags, the two media player
 * references, rcode lists for favourites and offline tracks, and JSON key names. setInformation
 * loads most session fields from the "Setting" preferences at startup, so it must run before any
 * helper that reads userId, quality, DialingCode or the song-option arrays. Database helpers open
 * a DatabaseHelper, read or write one table, then close it. Network helpers build a parameter map
 * with CreateRequestClass, post it through VolleyRequest and update the shared static lists in
 * their callbacks. Offline downloads are coordinated through isOngoingDownload, offlne_rcode,
 * offlineProcessRcodeArray and the broadcasts that sendBrodcast sends to receivers cached in
 * broadcastMapper.
 */
package com.galvono.karaoke;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.text.style.TypefaceSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.AuthFailureError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.galvono.karaoke.Volley.VolleyCallback;
import com.galvono.karaoke.Volley.VolleyRequest;
import com.galvono.karaoke.activity.EnterPromocodeActivity;
import com.galvono.karaoke.activity.HomeWebViewActivity;
import com.galvono.karaoke.activity.StartSinging;
import com.galvono.karaoke.adapter.ArtistsAdapter;
import com.galvono.karaoke.adapter.CustomPlayerSongList;
import com.galvono.karaoke.adapter.CustomRecommendationList;
import com.galvono.karaoke.adapter.CustomSongList;
import com.galvono.karaoke.firebase.MyFirebaseMessagingService;
import com.galvono.karaoke.fragment.PodcastListFragment;
import com.galvono.karaoke.model.TabsMetaData;
import com.galvono.karaoke.multidownload.MultiOfflineDownload;
import com.galvono.karaoke.network.Network;
import com.galvono.karaoke.refferral.FreeOfflineFeatureFragment;
import com.galvono.karaoke.tabs.AllAlbumFragment;
import com.galvono.karaoke.tracking.TrackerData;
import com.galvono.karaoke.userguide.UserGuideActivity;
import com.galvono.karaoke.userguide.UserPrefrences;
import com.galvono.karaoke.util.AlertBoxUtil;
import com.galvono.karaoke.util.AppConfig;
import com.galvono.karaoke.util.FirebaseTopicSubscriptionUtil;
import com.galvono.karaoke.util.OfflineDownloadStatus;
import com.galvono.karaoke.util.PrefsManager;
import com.galvono.karaoke.util.ProgressDialogClass;
import com.galvono.karaoke.util.SharedPrefUtils;
import com.galvono.karaoke.util.Utilities;
import com.daimajia.swipe.SwipeLayout;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.nostra13.universalimageloader.cache.memory.impl.LRULimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.math.BigInteger;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * NewApi lint warnings are silenced for the whole class, so the Build.VERSION.SDK_INT comparisons
 * inside individual helpers are the only thing keeping newer platform calls off older devices.
 */
@SuppressLint("NewApi")
public class Config1 {

	/**
	 * Application resources, captured as the last step of setInformation; the field stays null
	 * until that method has run once.
	 */
	public static Resources resources;

	public static final String secret_code = "YOUR_SECRET_CODE";

	public static final String FBAPP_ID = "YOUR_FACEBOOK_APP_ID";

	public static final String PREFS_NAME = "Setting";

	/**
	 * Default artwork request dimensions for list, banner, carousel, grid and search tiles;
	 * nothing in this class reassigns them.
	 */
	public static int width = 140, height = 140, circle_width = 80, circle_height = 80,
			width_banner = 320, height__banner = 160, width_carousel = 140, height__carousel = 140,
			width_twocolumn = 140, height_twocolumn = 140, search_width = 140, search_height = 140,
			single_width = 140, single_height = 140, img_width = 200, img_height = 200, width_twovideocolumn = 180,
			height_twovideocolumn = 180;
	/**
	 * Search-service endpoints, each a complete URL for a single operation rather than a base to
	 * append to.
	 */
	public static String seeMoreUrl = "https://search.example/elasticsearch-api-galvono/search/getTracks";
	public static String domain = "https://search.example/elasticsearch-api-galvono/search/query";

	public static String deleteSaveSearchesDomain = "https://search.example/elasticsearch-api-galvono/trendingSearch/deleteSaveSearch";
	public static String saveSearchesDomain = "https://search.example/elasticsearch-api-galvono/trendingSearch/saveSearch";
	public static String trendingSearchdomain = "https://search.example/elasticsearch-api-galvono/trendingSearch/getSearchData";

	public static String seeMoreArtistUrl = "https://search.example/elasticsearch-api-galvono/artist/getArtist";
	public static String seeMorePlayListUrl = "https://search.example/elasticsearch-api-galvono/playlist/getplaylist";
	public static String seeMoreAlbumUrl = "https://search.example/elasticsearch-api-galvono/album/getAlbum";
	/**
	 * Base of the main API, returned by GetUrl; it ends with a slash so a relative method path can
	 * follow it.
	 */
	public static String contentUrl = "https://content.example/galvono-api/";
	/**
	 * Base URL that GetOfflineDownloadStatus passes to RequestJsonToServerWithUrlBilling in place
	 * of the default base.
	 */
	public static String safaricomUrl = "https://liveapi.example:8080/galvono-api/";
	public static String billingUrl = "https://liveapi.example:8080/Billing/";

	public static boolean isPushNewsExternal = false;
	/**
	 * Boxed Boolean flags. Each starts non-null here; assigning null to one would make every plain
	 * if-test on it throw NullPointerException when it unboxes.
	 */
	public static Boolean isBackground = false, isback = false,
			isHome = true, isSearch = false, isSongback = false,
			isPlayerOpen = false, isOffline = false, isOfflineInApp = false, 
			isNotification = false, IsSubscriptionAvailable = false,IsDownloadAvailable = false,IsWhatsAppAvailable = false,
			isAllLoginRequired = false,isShareLoginRequired = false,isCrbtLoginRequired = false,
			isPlayLoginRequired = false, isVideoLoginRequired = false,  isBack = false, accountFlag = false,
			settingFlag = false, isFBLogin = false, isGPlusLogin = false;

	public static boolean isPromoCodeScreen = false, isOfflineScreen = false;
	public static boolean isKaraokeAvailable = false;
	public static boolean ispromotional = false;

	public static boolean ispromotionalScreen = false;
    public static boolean isSubscriptionRequiredLiveRadio = true;

	public static boolean isNumberVisibility = true;
	/**
	 * Source of the most recent play. OnlineStreamingTracking sends it as sourcetype and
	 * umgsourceid, and insertOfflineStatsData stores it with each Offline_Stats row. The sourceId
	 * and sourceType fields further down are what insertData writes instead.
	 */
	public static String last_sourceId = "home";
	public static String last_sourceType = "1111111111";
	/**
	 * Suffixes used to build karaoke file names; the two media suffixes share the _audkrk stem and
	 * differ only in the .mp3 and .mp4 extension.
	 */
	public static String jsonFileExtension = "_krklrc_";
	public static String audioKaraokeMediaFile = "_audkrk.mp3";
	public static String videoKaraokeMediaFile = "_audkrk.mp4";
	public static String jsonExtension = ".json";
	public static String audioExtension = ".mp3";
	public static String videoExtension = ".mp4";

	public static boolean isDebugSubs = false;

	public static int percentage = 0;
	public static TextView credit;
	public static Boolean isUpdate = false,isPlaylistPress = false,isShowingUpdateBanner=false;
	public static Boolean isOpenSong = false;
	public static String DounloadUrl = "";

	public static String emaiId = "";
	public static String number = "";
	public static String albumName = "";
	public static String songName = "Galvono";
	public static String songId = "0";
	public static String size = "m";
	public static String quality = "auto";
	public static String radioName = "Radio";
	/**
	 * Set by setInformation from userId: 1 while userId is "0", otherwise 2.
	 */
	public static int userType = 1;
	/**
	 * Kept in step with push-topic subscriptions, so change it only through
	 * setSubscriptionUserType, not by direct assignment. isUserSubscribe treats "2" and "66" as
	 * subscribed.
	 */
	public static String subscriptionUserType = "1";
	/**
	 * Network kind sent with GetFavRecord; setInformation replaces this default with the result of
	 * Network.CheckNetworkType.
	 */
	public static String NetworkType = "wifi";

	public static int streamCount;
	public static int streamCountlike;

	/**
	 * RTSP_Song_URL has two %s slots and ABR_Song_URL has one; both end with a colon, so they are
	 * prefixes rather than complete URLs.
	 */
	public static String RTSP_Song_URL = "rtsp://%s/aodmusic/_definst_/%s:";
	public static String ABR_Song_URL = "http://%s/aodmusic/_definst_/smil:";
	public static String Song_http_URL = "http://s3-eu-west-1.amazonaws.com/svacontent/Content/";
	public static String mediaPathUrl = "https://content.example/";
	public static String msisdnHeaderUrl = "http://header.example/";
	public static String geoiptestURL = "http://www.musicshare.example/mob/geoiptest.php";
	public static String Audio_Ad_Url = "http://ads.example:8080/AdServer/getAudioAd";
	public static String Banner_Ad_Url = "http://ads.example:8080/AdServer/getBannerAd?";

	/**
	 * Podcast and video templates for String.format. episodesInfoUrl takes an episode id,
	 * episodesListUrl a podcast id followed by a page number, and podcastListUrl a page number.
	 * youtuble_url takes a video id and yields its thumbnail image address.
	 */
	public static String episodesInfoUrl = "https://apis.hubhopper.com/partner/episodes/%s";
	public static String episodesListUrl = "https://apis.hubhopper.com/partner/podcasts/%s/episodes?page=%s";
	public static String podcastListUrl = "https://apis.hubhopper.com/partner/podcasts?page=%s";
	public static String youtuble_url = "http://img.youtube.com/vi/%s/hqdefault.jpg";

	public static boolean isAbr = false;
	
	public static int id = 0, ArtistMoreActivity = 0, playlist = 0,
			songvalue = 0, GenerAlbumArtistActivity = 0, AlbamActivity = 0,
			ViewDetailActivity = 0, Setting = 0, ArtistActivity = 0;

	public static String Audio_Ad_url = "";
	public static String Audio_Ad_version = "";
	public static boolean isAudioAdNewVersion = false;
	/**
	 * Identity defaults. userId "0" is the guest marker that the login checks in this class test
	 * with equals("0"); setInformation reloads all three fields from preferences.
	 */
	public static String promoCode = "0";
	public static String userId = "0";
	public static String subscription = "0";
	public static String permanentPassword = "";
	public static String countryCode = "KE";
	public static String AppVersion = "";
	public static String NewAppVersion = "";
	public static String updateMsg = "", languageCode = "en";
	public static String userName = "",subscriptionUrl="http://policy.example/get-premium?",subLinkOpenAction="",userdevid="", Share_Link = "http://www.musicshare.example/app-share/track/parameter";
	public static String share_URI_PREFIX = "https://links.example";
	/**
	 * Assigned once, when the class loads, from share_URI_PREFIX. Strings are immutable and this
	 * field holds its own reference, so later reassignments of share_URI_PREFIX do not reach it.
	 */
	public static String reffral_link = share_URI_PREFIX;
	public static String TAG_reffral_link = "refferal_link";
	public static String deeplinkUrl = "http://www.musicshare.example/?invitedby=";
	/**
	 * Message templates for String.format: FreeOffline_msg takes one promo code, Share_Message one
	 * track title, and Share_Message_LongPress two values.
	 */
	public static String FreeOffline_msg = "Hey! Install Galvono App & use my promo code : %s and get free offline song download. Click here:";
	public static String Share_Message = "Hey! I am listening to this cool track %s on Galvono, i am sure you would love it too. Click to listen.";
	public static String Share_Message_LongPress = "Hey! I am listening to %s %s on Galvono, i am sure you would love it too. Click to listen.";

	public static String Play_Link = "https://play.google.com/store/apps/details?";
	/**
	 * Share link template with four %s slots. getDomainName replaces it with a version built from
	 * the host of a given URL, with no scheme in front.
	 */
	public static String Share_Link_LongPress = "http://www.karaokeshare.example/app-share/%s/%s/%s?utm_source=APP_A&utm_medium=SHR_LP&utm_campaign=%s";

	public static String userGender = "1", userImage = "1";

	/**
	 * Phone-number rules. setInformation reloads these with defaults "13" and "+254" when no
	 * preference exists, and createValidNumber strips DialingCode from numbers the user types.
	 */
	public static String MobileLength = "10";
	public static String DialingCode = "0";
	public static String myVersion = "", myDeviceId = "", myDeviceModel = "", RId = "", otpPosition = "";
	public static String OS_NAME = "";
	public static String StreamAllow = "0", DownloadAllow = "0", Threshold = "3200000";
	public static String ayc_prifix = " Android ";
	public static boolean isRedirect = true;
	/**
	 * Package name of BaseFragmentActivity, resolved once when this class is first loaded.
	 */
	public static String AppPagkName = BaseFragmentActivity.class.getPackage().getName().toString();

	/**
	 * Returns the MD5 digest of s as lower-case hex. BigInteger.toString(16) drops leading zero
	 * digits, so the result is shorter than 32 characters whenever the digest starts with zero
	 * bits; a digest whose first byte is 0x0f gives 31 characters. getBytes uses the platform
	 * default charset.
	 */
	public static String MD5_Hash(String s) {
		MessageDigest m = null;
		try {
			m = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		m.update(s.getBytes());
		String hash = new BigInteger(1, m.digest()).toString(16);
		return hash;
	}

	public static String OCID = "", splashVersion = "";
	public static Boolean isReload = false;

	/**
	 * Default theme colour; setInformation overwrites it from the TheameColor preference, using
	 * the same default.
	 */
	public static String TheameColor = "#cf2727";

	public static int currentTab = 1;

	public static boolean count_minus = false;

	public static int pwdLength = 6, selectedPos = -1, pos = -1;

	public static boolean isBitmap = false;
	public static String notificationCoverImagePath = "";

	/**
	 * Initialises the shared ImageLoader once per process; the isInited guard skips the call when
	 * it is already set up. Images are cached in memory only, never on disk, and are decoded as
	 * RGB_565, which takes two bytes per pixel instead of the four of ARGB_8888. Entries are
	 * evicted least-recently-used first once the cache passes 25 * 1024 * 1024 = 26,214,400 bytes.
	 */
	public static void IntializeImageLoaderInstance(Context context) {
		if(!ImageLoader.getInstance().isInited()) {
            DisplayImageOptions options = new DisplayImageOptions.Builder().
                    cacheInMemory(true)
                    .cacheOnDisk(false).considerExifParams(true)
                    .bitmapConfig(Bitmap.Config.RGB_565).build();
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                    context)
                    .defaultDisplayImageOptions(options)
                    .memoryCache(new LRULimitedMemoryCache(25 * 1024 * 1024))
                    .build();
            ImageLoader.getInstance().init(config);
        }
	}

	public static RelativeLayout mainRel, rel_lay, playerRel,
			player_top_layout, player_bottom_layout;

	public static View player_header;

	public static SearchView mytelSearch;
	public static HorizontalScrollView horizontalScrollView_player;

	public static ArrayList<JSONObject> searchResult;

	public static RelativeLayout relativeLayout_drag_player;
	public static SwipeLayout swipe_relativeLayout_drag;

	public static String last_song_played_url = "", last_played_rcode = "",
			last_played_song = "";

	public static long song_duration = 0, last_played_song_duration = 0;

	/**
	 * Play source written with each song row by insertData and insertDataIntoPayedSongs.
	 * homeClickListener sets sourceType to "home" and sourceId to the tapped item's rcode or
	 * resourceId.
	 */
	public static String sourceId = "1111111111";
	public static String sourceType = "home";
	/**
	 * Guided-tour session counter: setInformation reads it from the UserGuide preferences, and
	 * prefsTourClear forces it to 1.
	 */
	public static int session = 0;

	/**
	 * Audio-ad pacing used by playAudioAd. audioAdFirstTime is the play count needed before the
	 * next ad and is reset to AudioAdFrequency after each ad; a negative audioAdFirstTime turns
	 * ads off.
	 */
	public static  int  AudioAdFrequency=3,audioAdFirstTime=0,updatePopupFrequency=0;
	/**
	 * Five minutes in seconds: 5 * 60 = 300.
	 */
	public static int time5Min=5*60;
	/**
	 * Offset in milliseconds between this device's clock and the server's, written by
	 * setTimeDifference.
	 */
	public static long timestamp=0;
	public static String cli="";

	public static Handler PLAY_PAUSE_HANDLER;
    public static Handler SONG_CHANGE_HANDLER;
    public static Handler PROGRESSBAR_HANDLER;

    public static String artistName = "";

    public static String artistOnBoardUrl="-";

	public static String last_Played_ArtistName = "";

	public static ActionMode actionmode;

	public static Context networkContext;
	public static JSONObject optScreenJsonObj;
	public static boolean optScreenVisibility;
	// House banners (AdsViewEngin) are on; the ad server answers bannerType "0" where none is to show.
	public static boolean bannerAdEnabled = true, crbtAvailable, isBannerNotification, isChangeCountry, isDownloadingFile,
			isFilter, isNormalPlayPress, isVerifiedUser, playerbottomlayoutQueue, promotionalPageEnabled;
	/**
	 * Index for a pending go-to-artist action; -1 means none, and openSongOption resets it to -1
	 * when there is no network.
	 */
	public static int gotoArtist_indexid = -1;
	public static String popUpAction = "0";
	public static String popUpMsg = "";
	public static int songPreviewDuration = 30;
	public static String subscriptionTypeIdSubs = "2";

	/**
	 * Comma-separated song-option ids. setInformation replaces songOptionsSequence from
	 * preferences (default "1,4,5,6,7"), while songOptionsSequencestatic keeps this initial value.
	 * The two split helpers filter both strings into the arrays below.
	 */
	public static String songOptionsSequence = "1,4,6,8";
	public static String songOptionsSequencestatic = "1,6,4,8";
	public static String[] songOptionsSequencewithoutArtist;
	public static String[] seq_arr_for_songOption_feature;
	public static String[] seq_arr_for_fav_songOption_feature;
	public static String[] seq_arr_for_songOption_featurestatic;
	public static String[] seq_arr_for_fav_songOption_featurestatic;

	public static int[] icon_array = {R.drawable.download, R.drawable.ic_share_whatsapp_list,
			R.drawable.ic_save_to_device, R.drawable.ic_fav_list, R.drawable.ic_share_list, R.drawable.ic_crbt_list,
			R.drawable.ic_video, R.drawable.go_to_artist_hover};

	/**
	 * File-name suffixes per bitrate: the plain constants end in .m4a and the _http variants in
	 * .mp3.
	 */
	public static final String kbps16 = "112_0.m4a";
	public static final String kbps16_http = "078_0.mp3";
	public static final String kbps32 = "064_0.m4a";
	public static final String kbps32_http = "056_0.mp3";
	public static final String kbps64 = "063_0.m4a";
	public static final String kbps64_http = "057_0.mp3";
	
	/**
	 * Returns contentUrl unchanged, so callers that go through this method pick up any
	 * reassignment of contentUrl.
	 */
	public static String GetUrl()
    {
        String finalUrl;
        finalUrl=contentUrl;
        return finalUrl;
    }

    /**
     * Replaces whatever is in R.id.fragmentLeft with fragment and adds the transaction to the back
     * stack, so Back restores the previous fragment. context must be a FragmentActivity. A failed
     * cast, or a commit after the activity has saved its state (IllegalStateException), falls into
     * the empty catch and the screen simply does not change; isback is set only when commit
     * returned normally.
     */
    public static void changeFragment(Context context, Fragment fragment) {
		try {
			FragmentManager childFm = ((FragmentActivity) context)
					.getSupportFragmentManager();
			FragmentTransaction trans = childFm.beginTransaction();
			trans.replace(R.id.fragmentLeft, fragment);
			trans.addToBackStack(null);
			trans.commit();
			isback = true;
		} catch (Exception e) {
		}

	}

	/**
	 * Same as the two-argument form, but the back-stack entry is optional. A null backstack fails
	 * when it unboxes and lands in the same empty catch, so nothing is shown.
	 */
	public static void changeFragment(Context context, Fragment fragment, Boolean backstack) {
		try {
			FragmentManager childFm = ((FragmentActivity) context)
					.getSupportFragmentManager();
			FragmentTransaction trans = childFm.beginTransaction();
			if (backstack) {
				trans.addToBackStack(null);
			}
			trans.replace(R.id.fragmentLeft, fragment);
			trans.commit();
			isback = true;
		} catch (Exception e) {
		}
	}

	/**
	 * Adds fragment on top of the current content of R.id.fragmentLeft without removing that
	 * content, so both stay attached. With backstack false, Back does not pop the new fragment
	 * through the fragment manager.
	 */
	public static void addFragment(Context context, Fragment fragment,
			boolean backstack) {
		try {
			FragmentManager childFm = ((FragmentActivity) context)
					.getSupportFragmentManager();
			FragmentTransaction trans = childFm.beginTransaction();
			trans.add(R.id.fragmentLeft, fragment);
			if (backstack) {
				trans.addToBackStack(null);
			}
			trans.commit();
			isback = true;
		} catch (Exception e) {
		}

	}

	/**
	 * Applies the same fade pair as pushActivityTrasaction; overridePendingTransition only affects
	 * a transition when called right after startActivity or finish.
	 */
	public static void backActivityTrasaction(Activity context) {
		context.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	}

	/**
	 * Picks the artwork size code from screen density: density is multiplied by 100, truncated to
	 * an int and matched exactly. A density of 3.0 gives 300 and size "m". A density of 2.625
	 * gives 262, which matches no case, so size keeps its previous value ("m" unless something
	 * changed it earlier).
	 */
	public static void getImageSize(Context context) {

		float density = context.getResources().getDisplayMetrics().density;
		int densityDpi = (int) (density * 100);

		switch (densityDpi) {
		case 400:
			size = "l";
			break;

		case 300:
			size = "m";
			break;

		case 200:
			size = "s";
			break;

		case 150:
			size = "s";
			break;

		case 100:
			size = "xs";
			break;

		case 75:
			size = "xs";
			break;

		}
	}

	public static void pushActivityTrasaction(Activity context) {
		context.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	}

	public static void pushActivityFragmentActivityTrasaction(FragmentActivity context) {
		context.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	}

	/**
	 * Hides the keyboard for whichever view has focus; with no focused view there is no window
	 * token to pass, so it does nothing.
	 */
	public static void hideSoftKeyboardForAll(Activity context) {

		View view = context.getCurrentFocus();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) context
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * As above, and also clears focus from the SearchView; the SearchView is left alone when no
	 * view has focus.
	 */
	public static void hideSoftKeyboardFromSearchView(Activity context, SearchView searchView) {
		View view = context.getCurrentFocus();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) context
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
			if (searchView != null) {
				searchView.clearFocus();
			}
		}
	}

	/**
	 * Sets the activity's isActionBackPress flag and then hides the keyboard. context must be a
	 * BaseFragmentActivity with a focused view. Otherwise the cast or the getCurrentFocus()
	 * dereference throws, the exception is only logged, and the keyboard stays up.
	 */
	public static void hideSoftKeyboard(Activity context) {
		try {
			((BaseFragmentActivity) context).isActionBackPress = true;
			InputMethodManager inputManager = (InputMethodManager) context
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(context.getCurrentFocus()
					.getWindowToken(), 0);
		} catch (Exception e) {
			Log.e("GalleryView", e.toString() + "");
		}

	}

	/**
	 * Requests the soft keyboard for view; the input method acts only when view currently holds
	 * focus, so callers need to request focus first.
	 */
	public static void showKeyboard(View view, Activity context) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.showSoftInput(view, 0);
		}
	}

	/**
	 * True from API 16, the level that introduced expanded notification styles.
	 */
	public static boolean currentVersionSupportBigNotification() {
		int sdkVersion = Build.VERSION.SDK_INT;
		return sdkVersion >= Build.VERSION_CODES.JELLY_BEAN;
	}

	/**
	 * True from API 14, the level that introduced lock-screen remote controls.
	 */
	public static boolean currentVersionSupportLockScreenControls() {
		int sdkVersion = Build.VERSION.SDK_INT;
		return sdkVersion >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
	}

	/**
	 * Upper-cases only the first character. null or empty input gives "", and input that already
	 * starts with an upper-case letter is returned unchanged.
	 */
	public static String capitalize(String str) {
		if (str == null || str.length() == 0) {
			return "";
		}
		char first = str.charAt(0);
		if (Character.isUpperCase(first)) {
			return str;
		} else {
			return Character.toUpperCase(first) + str.substring(1);
		}
	}

	/**
	 * Builds a readable model name, and the startsWith test is case-sensitive. Manufacturer "acme"
	 * with model "acme X1" gives "Acme X1", while model "Acme X1" gives "Acme-Acme X1".
	 */
	public static String getDeviceName() {
		String manufacturer = android.os.Build.MANUFACTURER;
		String model = android.os.Build.MODEL;
		if (model.startsWith(manufacturer)) {
			return capitalize(model);
		} else {
			return capitalize(manufacturer) + "-" + model;
		}
	}

	public static String getMenufecturerName() {
		return android.os.Build.MANUFACTURER;
	}

	/**
	 * Scans the running services for an exact class-name match; the Integer.MAX_VALUE limit asks
	 * for every entry. From API 26 the platform returns only the caller's own services.
	 */
	public static boolean isServiceRunning(String className, Context context) {
		ActivityManager manager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo service : manager
				.getRunningServices(Integer.MAX_VALUE)) {
			if (className.equals(service.service.getClassName())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Queues an mp3 download through the system DownloadManager into the folder chosen by
	 * createDic and returns createDic's code. When that code is 0, no request is queued and an
	 * error toast is shown instead. The file is saved as name + ".mp3", so name must be usable as
	 * a file name.
	 */
	public static int deviceDownload(Context context, String path, String name) {

		int isCreated;
		isCreated = createDic(context);

		if (isCreated != 0) {
			DownloadManager dManager = (DownloadManager) context
					.getSystemService(Context.DOWNLOAD_SERVICE);
			Uri downloadUri = Uri.parse(path);
			DownloadManager.Request dRequest = new DownloadManager.Request(
					downloadUri);
			// The completion-notification setting exists only from API 11.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				dRequest.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
			}
			dRequest.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI
					| DownloadManager.Request.NETWORK_MOBILE);
			// Wi-Fi and mobile data are allowed but roaming is not, so a request made while
			// roaming waits until roaming ends.
			dRequest.setAllowedOverRoaming(false);
			dRequest.setTitle(name);
			// Code 1 saves into the shared public Downloads/MusicDownloads folder. Code 2 saves
			// into Download/MusicDownloads inside this app's external files directory.
			if (isCreated == 1) {
				dRequest.setDestinationInExternalPublicDir(
						Environment.DIRECTORY_DOWNLOADS, "MusicDownloads"
								+ File.separator + name + ".mp3");
			} else if (isCreated == 2) {
				dRequest.setDestinationInExternalFilesDir(context,
						Environment.DIRECTORY_DOWNLOADS + File.separator
								+ "MusicDownloads", name + ".mp3");
			}
			dManager.enqueue(dRequest);
			Toast.makeText(context,
					context.getResources().getString(R.string.starting_download),
					Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(context, context.getString(R.string.some_error_occur),
					Toast.LENGTH_LONG).show();

		}
		return isCreated;
	}

	public static int getStatusBarHeight(Context context) {
		int result = 0;
		int resourceId = context.getResources().getIdentifier(
				"status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			result = context.getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}

	// Returns 1 for the public downloads folder, 2 for the fallback folder, 0 on failure
	public static int createDic(Context context) {

		// Starts at 1, so an existing public folder returns 1 without any directory being created.
		int dic = 1;
		String path = Environment.getExternalStoragePublicDirectory(
				Environment.DIRECTORY_DOWNLOADS).getAbsolutePath()
				+ File.separator + "MusicDownloads";
		File downloadDir = new File(path);
		if (!downloadDir.exists()) {
			if (downloadDir.mkdirs()) {
				Log.i("saDASDASDASDAS", "Directory  Created");
				dic = 1;
			} else {
				// The public folder could not be made, so MusicDownloads at the external storage
				// root is used instead. The result is 2 whether that folder already exists or is
				// created now.
				dic = 2;
				String dpath = Environment.getExternalStorageDirectory()
						.getAbsolutePath() + File.separator + "MusicDownloads";
				File ddir = new File(dpath);
				if (!ddir.exists()) {
					if (ddir.mkdirs()) {
						Log.i("saDASDASDASDAS", "Directory  Created");
						dic = 2;
					} else {
						dic = 0;
					}
				}
			}
		}

		return dic;
	}

	/**
	 * Reduces a phone number to its national part in a fixed order: one leading 0 is dropped, then
	 * one leading +, then the dialing code without its +. With DialingCode "+254", "0254712345678"
	 * becomes "254712345678" and then "712345678"; "+254712345678" ends the same way. Empty input
	 * returns "_", and null input throws.
	 */
	public static String createValidNumber(String number) {
		if (number.length() == 0) {
			return "_";
		}
		if (number.startsWith("0")) {
			number = number.substring(1);
		}
		if (number.startsWith("+")) {
			number = number.substring(1);
		}
		String code = DialingCode.startsWith("+") ? DialingCode.substring(1) : DialingCode;
		if (number.startsWith(code)) {
			return number.substring(code.length());
		}
		return number;
	}

	/**
	 * Maps the itemTypeId of element i to an icon name in two steps: ids "1" to "5" become a type
	 * word, then the word becomes a drawable name. Unknown ids, a missing itemTypeId
	 * (JSONException) and banners all end at "ic_genre"; artist maps to "id_artist".
	 */
	public static String getTtypeName(ArrayList<JSONObject> array, int i) {

		String ttypeName = "";

		try {
			String ttype = array.get(i).getString("itemTypeId");

			if (ttype.equalsIgnoreCase("1")) {
				ttypeName = "album";
			} else if (ttype.equalsIgnoreCase("2")) {
				ttypeName = "artist";
			} else if (ttype.equalsIgnoreCase("3")) {
				ttypeName = "playlist";
			} else if (ttype.equalsIgnoreCase("4")) {
				ttypeName = "genre";
			} else if (ttype.equalsIgnoreCase("5")) {
				ttypeName = "banner";
			}

			if (ttypeName.equalsIgnoreCase("playlist")) {
				return "ic_playlist";
			}

			else if (ttypeName.equalsIgnoreCase("artist")) {
				return "id_artist";
			}

			else if (ttypeName.equalsIgnoreCase("album")) {
				return "ic_album";
			}

			else if (ttypeName.equalsIgnoreCase("genre")) {
				return "ic_genre";
			}

			else if (ttypeName.equalsIgnoreCase("banner")) {
				return "ic_genre";
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return "ic_genre";
	}

	/**
	 * Copies the five resource keys from object into a new row of TableName. A missing key throws
	 * JSONException before the insert, so no row is written and false is returned. The finally
	 * block closes the database on every path.
	 */
	public static boolean insertDataintoRecentTable(Context context,
			JSONObject object, String TableName) {
		boolean insert = false;
		DatabaseHelper db = null;
		try {

			db = new DatabaseHelper(context);
			db.openDataBaseForWrite();

			ContentValues values = new ContentValues();
			String[] tags = { "itemTypeId", "resourceId", "resourceTitle",
					"resourceDescription", "resourceImageUrl" };

			for (int i = 0; i < tags.length; i++) {
				values.put(tags[i], object.getString(tags[i]));
			}

			insert = db.insertData(TableName, values);

		} catch (JSONException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}
		return insert;
	}

	/**
	 * Keeps one row per search term by deleting any earlier row with the same term before
	 * inserting. sqlEscapeString quotes the term, so quotes inside it cannot break the statement.
	 * Returns insertData's result, or false when anything throws.
	 */
	public static boolean insertDataintoRecentSearchesTable(Context context,
			String searchTerm, String TableName) {
		boolean insert = false;
		try {

			DatabaseHelper db = new DatabaseHelper(context);
			db.openDataBaseForWrite();

			ContentValues values = new ContentValues();

			db.exucuteQuery("Delete from " + TableName
					+ " where searchTerm =" + DatabaseUtils.sqlEscapeString(String.valueOf(searchTerm)));


			values.put("searchTerm", searchTerm);
			insert = db.insertData(TableName, values);


			db.close();

		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return insert;
	}

	/**
	 * Same row shape as insertDataintoRecentTable, built from separate arguments instead of a
	 * JSONObject; no delete runs first.
	 */
	public static boolean insertDataintoRecentTableByvalues(Context context,
			String TableName, String itemTypeId, String resourceId,
			String resourceTitle, String resourceDescription,
			String resourceImageUrl) {
		boolean insert = false;
		try {

			DatabaseHelper db = new DatabaseHelper(context);
			db.openDataBaseForWrite();

			ContentValues values = new ContentValues();
			String[] tags = { "itemTypeId", "resourceId", "resourceTitle",
					"resourceDescription", "resourceImageUrl" };

			values.put(tags[0], itemTypeId);
			values.put(tags[1], resourceId);
			values.put(tags[2], resourceTitle);
			values.put(tags[3], resourceDescription);
			values.put(tags[4], resourceImageUrl);

			insert = db.insertData(TableName, values);
			db.close();

		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return insert;
	}

	/**
	 * Writes one song row with the given status, after deleting any older row for the same rcode
	 * so a re-insert replaces rather than duplicates the track. Every tag except url is read with
	 * getString. A missing key throws, the catch ends the copy at that point, and the row is still
	 * inserted with status plus whatever columns were filled so far, without sourceid and
	 * sourcetype.
	 */
	public static void insertData(Context context, JSONObject object,
			String TableName, String status) {

		DatabaseHelper db = new DatabaseHelper(context);
		db.openDataBaseForWrite();
		ContentValues values = new ContentValues();

		try {
			db.exucuteQuery("Delete from " + TableName + " where rcode="
					+ DatabaseUtils.sqlEscapeString(object.getString("rcode")));

			String[] tags = { "title", "image", "albumtitle", "artist",
					"duration", "rcode", "stream", "filesize", "videoId",
					"playCount", "favouriteCount", "shareCount", "skizaId",
					"isKaraokeAvailable",
					"karaokeLang", "url"};


			for (int i = 0; i < tags.length; i++) {

				// url is optional: it is stored only when present and longer than two characters,
				// and "-" marks it absent otherwise.
				if (tags[i].equals("url")) {

					if (object.has(tags[i])
							&& object.getString(tags[i]).length() > 2) {

						values.put(tags[i], object.getString(tags[i]));
					} else {
						values.put(tags[i], "-");
					}

				} else {
					values.put(tags[i], object.getString(tags[i]));
				}
				if (tags[i].equals("image")) {
					String image = object.getString("image");
					values.put(tags[i], image);
				}

			}

			values.put("sourceid", sourceId);
			values.put("sourcetype", sourceType);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		values.put("status", status);
		db.insertData(TableName, values);

		db.close();
	}

	/**
	 * Writes or updates an offline-track row. For the Offline_new table, an existing rcode only
	 * has its downloadStatus changed to d_status, and all its other columns keep their stored
	 * values. Otherwise every tag is read with optString, so missing keys become "" instead of
	 * aborting the copy, and subCriptionFlag defaults to "0".
	 */
	public static void insertDataOffline(Context context, JSONObject object, String TableName, String status, String subFlag,String d_status, String keyValue) {

		DatabaseHelper db = new DatabaseHelper(context);
		db.openDataBaseForWrite();
		ContentValues values = new ContentValues();
		boolean exists = false;
        try {
        	if(TableName.equals("Offline_new")){
                exists = db.Exists(TableName,object.getString("rcode"));
            }

            if (!exists) {
                String[] tags = { "title", "image", "albumtitle",
                        "artist", "duration", "rcode", "stream",
                        "filesize", "videoId","subCriptionFlag","playCount","favouriteCount","shareCount","artist", "downloadUrl", "secretKey","secretKeyIV", "skizaId","isKaraokeAvailable", "karaokeLang"};


                for (int i = 0; i < tags.length; i++) {

                    values.put(tags[i], object.optString(tags[i],""));
                    if (tags[i].equals("subCriptionFlag")) {
                        values.put(tags[i], object.optString(tags[i],"0"));
                    }

                    if (tags[i].equals("image")) {
                        String image = object.getString("image");
                        values.put(tags[i], image);
                    }

                }

            }
            // These columns are set on every path, but they reach the database only on the insert
            // branch. secretKey and secretKeyIV both take keyValue, overriding whatever the loop
            // copied from object.
            values.put("status", status);

            values.put("userid", Config1.userId);
            values.put("withAd", subFlag);
            values.put("downloadStatus", d_status);
            values.put("secretKey", keyValue);
            values.put("secretKeyIV", keyValue);

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

		try {
			// exists stays false for every table other than Offline_new, so those tables always
			// get a fresh insert.
			if(exists){
				db.updatetable("Offline_new", "downloadStatus", d_status, object.getString("rcode"));
			}else{
				db.insertData(TableName, values);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		db.close();
	}

    /**
     * Records a played track from a string map. The delete always targets played_songs, whatever
     * TableName is, so duplicate removal applies only to that table. Missing map keys store null
     * column values instead of throwing.
     */
    public static void insertDataIntoPayedSongs(Context context, HashMap<String, String> object, String TableName, String status, String isStreamingCounter) {

        DatabaseHelper db = new DatabaseHelper(context);
        db.openDataBaseForWrite();
        ContentValues values = new ContentValues();

        try {

            db.exucuteQuery("Delete from played_songs where rcode=" + DatabaseUtils.sqlEscapeString(String.valueOf(object.get("rcode"))));

            String[] tags = {"title", "image", "albumtitle", "artist", "duration", "rcode", "stream", "filesize", "videoId","playCount","favouriteCount","shareCount", "skizaId","isKaraokeAvailable","karaokeLang"};


            for (int i = 0; i < tags.length; i++) {
				values.put(tags[i], object.get(tags[i]));

                if (tags[i].equals("image")) {
                    values.put(tags[i], object.get("image"));
                }
            }

            values.put("sourceid", sourceId);
            values.put("sourcetype", sourceType);

        } catch (Exception e) {
            e.printStackTrace();
        }

        values.put("status", status);
        values.put("steamCounter", isStreamingCounter);
        db.insertData(TableName, values);

        db.close();
    }

	/**
	 * Adds one Offline_Stats row for a play of an offline track. It joins the stored Offline_new
	 * row for rcode (file size and withAd flag) with the current session identity and the last
	 * play source. The connection opened for writing serves both the lookup and the insert.
	 */
	public static void insertOfflineStatsData(Context context,String rcode,String play,String duration) {

        DatabaseHelper db = new DatabaseHelper(context);
        db.openDataBaseForWrite();

	    HashMap<String, String>  songData = db.getOfflineSongInformation(rcode,"Offline_new");

        Calendar calendar = Calendar.getInstance();
        // Timestamp with a numeric zone offset such as +0300, formatted in the device's default
        // time zone; Locale.ENGLISH keeps the digits ASCII whatever the device locale is.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.ENGLISH);
        System.out.println("formatted string: " + dateFormat.format(calendar.getTime()));
        String date = dateFormat.format(calendar.getTime());


        ContentValues values = new ContentValues();
        values.put("date", date);
        values.put("rcode",rcode);
        values.put("file_size", songData.get("filesize"));
        values.put("play_duration",play);
        values.put("duration",duration);
        values.put("user_id",Config1.userId);
        values.put("ocid",Config1.OCID);
        values.put("os_name",Config1.OS_NAME);
        values.put("device_id",Config1.myDeviceId);
        values.put("played_with_ad",songData.get("withAd"));
        values. put ("app_version",Config1.AppVersion);
        values.put("sourceid",Config1.last_sourceId);
        values.put("sourcetype",Config1.last_sourceType);

        db.insertData("Offline_Stats", values);

        db.close();
    }

    /**
     * Deletes the track with the given rcode from the given table.
     *
     * @param context       Parameter should NOT be null
     * @param tableName     table to delete from
     * @param trackRCode      <code>rcode</code> of the track
     */
    public static void deleteRcodeFromTable(Context context, String tableName, String trackRCode) {
        DatabaseHelper db = new DatabaseHelper(context);
        db.openDataBaseForWrite();
        db.deleteTablewithRcode(tableName, trackRCode);
        db.close();
    }

    /**
     * Counts the rows of the Player table over a short-lived read connection.
     */
    public static int getPlayerCount(Context context) {
        DatabaseHelper db = new DatabaseHelper(context);
        db.openDataBaseForRead();
        int count = db.getCountfetchOfTable("Player");
        db.close();
        return count;
    }

    /**
     * Reloads offlineRcodeArray from Offline_new on a new background thread and returns at once.
     * The field is swapped for a new list only when the query finishes, so code running right
     * after this call still sees the old list.
     */
    public static void GetOfflineRecordFromDatabase(final Context context) {
        new Thread() {
            @Override
            public void run() {
                DatabaseHelper db = new DatabaseHelper(context);
                db.openDataBaseForRead();
                System.out.println("Config1.userId >>>>>>>>>>>>>>>.... " + Config1.userId);
                Config1.offlineRcodeArray = db.fetchOfflineRcode("Offline_new");
                db.close();
            }
        }.start();
    }

    /**
     * True when at least one Offline_new row has download status "1" according to
     * OfflineDownloadStatus. The database read and the per-row status lookups all run on the
     * calling thread.
     */
    public static boolean isOfflineRecords(Context context) {
        DatabaseHelper db = new DatabaseHelper(context);
        db.openDataBaseForRead();
        System.out.println("Config1.userId >>>>>>>>>>>>>>>.... " + userId);
        ArrayList<HashMap<String, String>> offlineList = db.fetchOfflineData("Offline_new", "All");
        db.close();
        // Keep only tracks whose download has completed
        Iterator<HashMap<String, String>> iterator = offlineList.iterator();
        while (iterator.hasNext()) {
            if (!OfflineDownloadStatus.downloadStatusbyRcode(context, iterator.next().get("rcode")).equalsIgnoreCase("1")) {
                iterator.remove();
            }
        }
        return offlineList.size() > 0;
    }

    public static void createTapStream(Application context) {
    }

	/**
	 * Probes for a package by name; NameNotFoundException is how PackageManager reports that the
	 * package is absent, so it maps to false.
	 */
	public static boolean appInstalledOrNot(Context context, String uri) {
		PackageManager pm = context.getPackageManager();
		boolean app_installed = false;
		try {
			pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
			app_installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			app_installed = false;
		}
		return app_installed;
	}


    /**
     * Brings strickyArray in line with the isWhatsApp and isMessenger preferences, both of which
     * default to true. An enabled package is added once (contains prevents duplicates), a disabled
     * one is removed, and any other entries are left as they are.
     */
    public static void getStickeyArray(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, 0);


        boolean isWhatsApp = prefs.getBoolean("isWhatsApp", true);
        boolean isMessenger = prefs.getBoolean("isMessenger", true);

        if(isWhatsApp){
            if(!strickyArray.contains("com.whatsapp")){
                strickyArray.add("com.whatsapp");
            }
        }else{
            strickyArray.remove("com.whatsapp");
        }

        if(isMessenger){
            if(!strickyArray.contains("com.facebook.orca")){
                strickyArray.add("com.facebook.orca");
            }
        }else{
            strickyArray.remove("com.facebook.orca");
        }



    }


	/**
	 * Decides whether to play an audio ad before song songNumber. An ad plays only if all of these
	 * hold: ads are on (audioAdFirstTime not negative), popup is -1, the network is up, and
	 * adCount has reached audioAdFirstTime. The user must also not be an active subscriber where
	 * subscriptions exist, an ad must be queued in audioAdArray, and no ad may already be playing.
	 * Every call that plays nothing adds one to adCount, whatever the reason.
	 */
	public static boolean playAudioAd(Context context,
			int songNumber) {
		boolean isPlaying = false;
		if (audioAdFirstTime > -1) {

            if(popup==-1){

			if (Network.HaveNetworkConnection(context)) {
				// Worked example with AudioAdFrequency 3: after an ad, audioAdFirstTime becomes 3
				// and adCount 0. The next three calls fail this test and raise adCount to 1, 2 and
				// 3, and the fourth call plays. On first use audioAdFirstTime defaults to 0, so
				// the first eligible call plays at once.
				if (adCount >= Config1.audioAdFirstTime) {
					if(Config1.IsSubscriptionAvailable && UserStatus.isSubscriptionActive()){

					}else {
						if (audioAdArray.size() > 0) {
							if (isAudioAdPlaying == false) {

								Config1.audioAdFirstTime = Config1.AudioAdFrequency;
								adCount=0;

								// In the foreground, the AudioAd activity shows the ad in a new
								// task and is given the song index. In the background,
								// AudioAdPlayer plays the ad directly, with no screen.
								if (!isApplicationBroughtToBackground(context)) {
									Intent intent = new Intent(context,
											AudioAd.class);
									intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									intent.putExtra("SongIndex", songNumber);

									context.startActivity(intent);

									isPlaying = true;
								} else {
									if (audioAdArray.size() > 0) {
										AudioAdPlayer.initializeMediaPlayer(
												songNumber, context);
										isPlaying = true;
									}
								}

							}
						}
					}
				}
			}
            }
		}

		if (!isPlaying) {
			adCount++;
		}
		return isPlaying;
	}

    /**
     * Compares the package of the top task's top activity with this app's package; an empty task
     * list counts as foreground. getRunningTasks is deprecated, and from API 21 it returns only
     * the caller's own tasks.
     */
    public static boolean isApplicationBroughtToBackground(Context con) {
        ActivityManager am = (ActivityManager) con.getSystemService(BaseFragmentActivity.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (!tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;
            if (!topActivity.getPackageName().equals(con.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Maps an itemTypeId to a display name for analytics. Ids "6" and "20" both become "Radio". An
     * unmapped id falls back to lower-case "album", unlike the capitalised names returned
     * otherwise.
     */
    public static String getMenuItemTypeIdTracking(String itemTypeId) {

		String imageName = "album";

		if (itemTypeId.equals("1")) {
			imageName = "Album";
		} else if (itemTypeId.equals("3")) {
			imageName = "Playlist";
		} else if (itemTypeId.equals("2")) {
			imageName = "Artist";
		} else if (itemTypeId.equals("4")) {
			imageName = "Genre";
		} else if (itemTypeId.equals("5")) {
			imageName = "Track";
		} else if (itemTypeId.equals("6") || itemTypeId.equals("20")) {
			imageName = "Radio";
		}
        else if (itemTypeId.equals("7")) {
            imageName = "All Album";
        } else if (itemTypeId.equals("9")) {
            imageName = "All Playlist";
        } else if (itemTypeId.equals("8")) {
            imageName = "All Artist";
        } else if (itemTypeId.equals("10")) {
            imageName = "All Genre";
        } else if (itemTypeId.equals("11")) {
            imageName = "All Track";
        } else if (itemTypeId.equals("13")) {
            imageName = "Favorite";
        } else if (itemTypeId.equals("14")) {
            imageName = "Offline";
        } else if (itemTypeId.equals("15")) {
            imageName = "Recommended";
        } else if (itemTypeId.equals("16")) {
            imageName = "Invite Friends";
        } else if (itemTypeId.equals("17")) {
            imageName = "My Messages";
        } else if (itemTypeId.equals("18")) {
            imageName = "My Account";
        } else if (itemTypeId.equals("19")) {
            imageName = "Karaoke";
        } else if (itemTypeId.equals("12")) {
            imageName = "All Radio";
        } else if (itemTypeId.equals("21")) {
            imageName = "Podcast";
        }


		return imageName;
	}

	/**
	 * Folds single-item ids and their all-items counterparts into one type word: "1"/"7" album,
	 * "3"/"9" playlist, "2"/"8" artist, "4"/"10" genre, "5"/"11" track, "6"/"12" radio. Anything
	 * else is "album".
	 */
	public static String getMenuItemTypeId(String id) {

		String imageName = "album";

		if (id.equals("1") || id.equals("7")) {
			imageName = "album";
		} else if (id.equals("3") || id.equals("9")) {
			imageName = "playlist";
		} else if (id.equals("2") || id.equals("8")) {
			imageName = "artist";
		} else if (id.equals("4") || id.equals("10")) {
			imageName = "genre";
		} else if (id.equals("5") || id.equals("11")) {
			imageName = "track";
		} else if (id.equals("6") || id.equals("12")) {
			imageName = "radio";
		}

		return imageName;
	}

	public static String getByDefaultImage(String itemTypeId) {
		return "default_artwork";
	}

	public static String getByDefaultImageID(String itemTypeId) {
        return "default_artwork";
	}

	/**
	 * Icon names for browse tiles of the all-items ids "7" to "12" and of "20"; any other id,
	 * including the single-item ids, gets the album icon.
	 */
	public static String getByDefaultBrowserImageIcons(String itemTypeId) {

		String imageName = "album_browse_icon";

		if (itemTypeId.equals("7")) {
			imageName = "album_browse_icon";
		} else if (itemTypeId.equals("9")) {
			imageName = "playlists_browse_icon";
		} else if (itemTypeId.equals("8")) {
			imageName = "artists_browse_icon";
		} else if (itemTypeId.equals("10")) {
			imageName = "genre_browse_icon";
		} else if (itemTypeId.equals("11")) {
			imageName = "tracks_browse_icon";
		} else if (itemTypeId.equals("12") || itemTypeId.equals("20")) {
			imageName = "radios_browse_icon";
		}

		return imageName;
	}

	/**
	 * Home-tile icon names that cover both single and all-items ids. "20" shares the radio icon,
	 * and unmapped ids such as "21" fall back to the album icon.
	 */
	public static String getByDefaultHomeImageIcons(String itemTypeId) {

		String imageName = "home_album_icon";

		if (itemTypeId.equals("1") || itemTypeId.equals("7")) {
			imageName = "home_album_icon";
		} else if (itemTypeId.equals("3")|| itemTypeId.equals("9")) {
			imageName = "home_playlist_icon";
		} else if (itemTypeId.equals("2")|| itemTypeId.equals("8")) {
			imageName = "home_artist_icon";
		} else if (itemTypeId.equals("4")|| itemTypeId.equals("10")) {
			imageName = "home_genre_icon";
		} else if (itemTypeId.equals("5")|| itemTypeId.equals("11")) {
			imageName = "home_track_icon";
		} else if (itemTypeId.equals("6")|| itemTypeId.equals("12") || itemTypeId.equals("20")) {
			imageName = "home_radio_icon";
		} else if (itemTypeId.equals("13")) {
			imageName = "home_favourite_icon";
		} else if (itemTypeId.equals("14")) {
			imageName = "home_offline_icon";
		} else if (itemTypeId.equals("15")) {
			imageName = "home_recommended_icon";
		} else if (itemTypeId.equals("16")) {
			imageName = "home_invitefriend_icon";
		} else if (itemTypeId.equals("17")) {
			imageName = "home_message_icon";
		} else if (itemTypeId.equals("18")) {
			imageName = "home_myaccount_icon";
		} else if (itemTypeId.equals("19")) {
			imageName = "home_karaoke_icon";
		}

		return imageName;
	}


	/**
	 * Same folding as getMenuItemTypeId, except that unknown ids map to "home"; homeClickListener
	 * relies on this by passing "13" to get "home".
	 */
	public static String getSourceType(String imageId) {

		String imageName = "album";

		if (imageId.equals("1") || imageId.equals("7")) {
			imageName = "album";
		} else if (imageId.equals("3") || imageId.equals("9")) {
			imageName = "playlist";
		} else if (imageId.equals("2") || imageId.equals("8")) {
			imageName = "artist";
		} else if (imageId.equals("4") || imageId.equals("10")) {
			imageName = "genre";
		} else if (imageId.equals("5") || imageId.equals("11")) {
			imageName = "track";
		} else if (imageId.equals("6") || imageId.equals("12")) {
			imageName = "radio";
		} else {
			imageName = "home";
		}

		return imageName;
	}

	/**
	 * Passes the listed type words through unchanged and maps anything else, including "track" and
	 * "radio", to "genre".
	 */
	public static String getMenuItemType(String itemType) {

		String imageName = "";

		if (itemType.equals("playlist")) {
			imageName = "playlist";
		} else if (itemType.equals("artist")) {
			imageName = "artist";
		} else if (itemType.equals("album")) {
			imageName = "album";
		} else if (itemType.equals("genre")) {
			imageName = "genre";
		} else if (itemType.equals("dedication")) {
			imageName = "dedication";
		} else if (itemType.equals("system")) {
			imageName = "system";
		} else if (itemType.equals("podcast")) {
			imageName = "podcast";
		} else {
			imageName = "genre";
		}

		return imageName;
	}

	/**
	 * Inverse of getMenuItemTypeId for single-item types: album "1", artist "2", playlist "3",
	 * genre "4", track "5", radio "6". Unknown words give "1".
	 */
	public static String getMenuItemTypeName(String itemType) {

		String imageName = "";

		if (itemType.equals("album")) {
			imageName = "1";
		} else if (itemType.equals("playlist")) {
			imageName = "3";
		} else if (itemType.equals("artist")) {
			imageName = "2";
		} else if (itemType.equals("genre")) {
			imageName = "4";
		} else if (itemType.equals("track")) {
			imageName = "5";
		} else if (itemType.equals("radio")) {
            imageName = "6";
		} else {
			imageName = "1";
		}

		return imageName;
	}

	/**
	 * Icon names for the left menu. "21" and "30" share editprofile_icon, "6", "12" and "20" share
	 * the radio icon, and any id outside the list gets home_album_icon.
	 */
	public static String getLeftPaneldmageId(String imageId) {

		String imageName = "";

		if (imageId.equals("1")) {
			imageName = "home_album_icon";
		} else if (imageId.equals("3")) {
			imageName = "home_playlist_icon";
		} else if (imageId.equals("2")) {
			imageName = "home_artist_icon";
		} else if (imageId.equals("4")) {
			imageName = "home_genre_icon";
		} else if (imageId.equals("5")) {
			imageName = "home_track_icon";
		} else if (imageId.equals("6") || imageId.equals("12") || imageId.equals("20")) {
			imageName = "home_radio_icon";
		} else if (imageId.equals("7")) {
			imageName = "home_album_icon";
		} else if (imageId.equals("8")) {
			imageName = "home_artist_icon";
		} else if (imageId.equals("9")) {
			imageName = "home_playlist_icon";
		} else if (imageId.equals("10")) {
			imageName = "home_genre_icon";
		} else if (imageId.equals("11")) {
			imageName = "home_track_icon";
		} else if (imageId.equals("13")) {
			imageName = "home_favourite_icon";
		} else if (imageId.equals("14")) {
			imageName = "home_offline_icon";
		} else if (imageId.equals("15")) {
			imageName = "home_recommended_icon";
		} else if (imageId.equals("16")) {
			imageName = "home_invitefriend_icon";
		} else if (imageId.equals("17")) {
			imageName = "home_message_icon";
		} else if (imageId.equals("18")) {
			imageName = "home_myaccount_icon";
		} else if (imageId.equals("19")) {
			imageName = "home_karaoke_icon";
		} else if (imageId.equals("21")) {
			imageName = "editprofile_icon";
		} else if (imageId.equals("22")) {
			imageName = "notification_icon";
		} else if (imageId.equals("23")) {
			imageName = "manageappsettings_icon";
		} else if (imageId.equals("24")) {
			imageName = "trending_icon";
		} else if (imageId.equals("25")) {
			imageName = "apptour_icon";
		} else if (imageId.equals("26")) {
			imageName = "aboutapp_icon";
		} else if (imageId.equals("27")) {
			imageName = "helpfaq_icon";
		} else if (imageId.equals("28")) {
			imageName = "rateapp_icon";
		} else if (imageId.equals("29")) {
			imageName = "feedback_icon";
		} else if (imageId.equals("30")) {
			imageName = "editprofile_icon";
		} else if (imageId.equals("31")) {
			imageName = "callertunes_icon";
		} else {
			imageName = "home_album_icon";
		}


		return imageName;
	}

	/**
	 * Returns the upper-case two-letter country code of the SIM, else of the current network, else
	 * null. The network value is skipped on CDMA phones, where the platform does not report it
	 * reliably. Any exception also yields null.
	 */
	public static String getUserCountry(Context context) {
		try {
			final TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			final String simCountry = tm.getSimCountryIso();
			if (simCountry != null && simCountry.length() == 2) {
				return simCountry.toUpperCase(Locale.US);
			} else if (tm.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) {
				String networkCountry = tm.getNetworkCountryIso();
				if (networkCountry != null && networkCountry.length() == 2) {

					return networkCountry.toUpperCase(Locale.US);
				}
			}
		} catch (Exception e) {
		}

		return null;
	}

	/**
	 * Screen width in pixels of the default display. Above SDK 11 it tries Display.getSize and
	 * falls back to getWidth if that method is missing.
	 */
	public static int getWidth(Context context) {
		Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		int displayWidth;
		if (Build.VERSION.SDK_INT > 11) {
			Point size = new Point();
			try {
				display.getSize(size);
				displayWidth = size.x;
			} catch (NoSuchMethodError e) {
				displayWidth = display.getWidth();
			}
		} else {
			displayWidth = display.getWidth();
		}
		return displayWidth;
	}

    /**
     * Position and duration, in milliseconds, come from whichever player
     * AppConfig.IS_EXO_PLAYER_ENABLED selects; the ExoPlayer long values are cast to int. The
     * selected player must be non-null, because neither method checks; use isNotNullMediaPlayer
     * first.
     */
    public static int getMediaPlayerCurrentPosition() {
        if(AppConfig.IS_EXO_PLAYER_ENABLED)  return (int)exoPlayer.getCurrentPosition();
        else    return mediaPlayer.getCurrentPosition();
    }

    public static int getMediaPlayerDuration() {
        if(AppConfig.IS_EXO_PLAYER_ENABLED) return (int)exoPlayer.getDuration();
        else    return mediaPlayer.getDuration();
    }


    public static boolean isNotNullMediaPlayer() {
        if(AppConfig.IS_EXO_PLAYER_ENABLED) return exoPlayer != null;
        else return mediaPlayer != null;
    }

    /**
     * For ExoPlayer this reports playWhenReady, which stays true while the player buffers, so it
     * signals intended playback rather than audible output.
     */
    public static boolean isPlayingMediaPlayer() {
        if(AppConfig.IS_EXO_PLAYER_ENABLED) return exoPlayer.getPlayWhenReady();
        else return mediaPlayer.isPlaying();
    }

    /**
     * Must be -1 for playAudioAd to play an ad; any other value blocks ads.
     */
    public static int popup = -1;

    /**
     * Package names of share targets, kept in line with preferences by getStickeyArray.
     */
    public static ArrayList<String> strickyArray = new ArrayList<String>();
    public static int counterOf5Min = 0;

	public static boolean willQulatiPopupShow=false;

    public static String utm_compaignId = "";
    /**
     * Number of playAudioAd calls since the last ad; reset to 0 when an ad starts and raised by
     * one on each call that plays nothing.
     */
    public static int adCount = 0;

    public static boolean isAudioAdPlaying = false, isAppClose = false;

    public static int SONG_NUMBER = 0;
    /**
     * Only one of these two players is used at a time, chosen by AppConfig.IS_EXO_PLAYER_ENABLED;
     * the helpers above read only the selected one.
     */
    public static MediaPlayer mediaPlayer = null;
    public static SimpleExoPlayer exoPlayer=null;
    public  static boolean SONG_PAUSED=true;

	public static String flurryKey = "YOUR_FLURRY_API_KEY";

	/**
	 * Switches a logged-in user into offline mode and ignores guests (userId "0"). The active
	 * player is stopped and marked paused, then MovetoOffline runs on a Timer thread 200 ms later.
	 * MovetoOffline needs networkContext, which showNetworkAlert stores before its dialog can
	 * trigger this method.
	 */
	public static void CheckOfflineSongs() {
		if (!userId.equalsIgnoreCase("0")) {
			if (AppConfig.IS_EXO_PLAYER_ENABLED) {
				if (exoPlayer != null) {
					SONG_PAUSED = true;
					exoPlayer.stop();
				}
			} else {
				if (mediaPlayer != null) {
					SONG_PAUSED = true;
					mediaPlayer.stop();
				}
			}
			new Timer().schedule(new MovetoOffline(), 200);
		}
	}

	/**
	 * Toggles a favourite. Guests are sent to login with a favourites message. For a logged-in
	 * user, membership in favRcodeArray decides between add and remove, but the list itself
	 * changes only when setFav's server answer arrives. context is cast to Activity for analytics.
	 * Without a network only an alert is shown.
	 */
	public static void favAction(Boolean player, Context context, Activity a, String id, final String trackName, ImageView imageView, Handler handler, boolean isAvailable) {
        if (Network.HaveNetworkConnection(context)) {
            if (userId.equals("0")) {
				isSongback = true;
                Intent intent = new Intent(context, LoginActivity_New.class);
                intent.putExtra("LoginMsg", context.getString(R.string.FAV_SIGN_IN_MSG));
                context.startActivity(intent);
                if (a != null) pushActivityTrasaction(a);
            } else {
                if (!favRcodeArray.contains(id)) {
                    if (a != null) {
                        new TrackerData((Activity) context).sendGoogleAnalyticEvent(Config1.ayc_prifix + "Browsing", "Add to Fav", trackName, -1);
                    }
                    new TrackerData((Activity) context).firebaseEventFired((Activity) context, "Browsing", "Add to Fav", trackName, "view_item", -1);
                    Config1.isFavRefreshData = true;
                    Toast.makeText(context, context.getResources().getString(R.string.ADDING_FAV), Toast.LENGTH_SHORT).show();

                    // player only selects which icon set setFav applies; both branches send the
                    // add request.
                    if (player) {
                        setFav(true, context, false, id, imageView, handler, isAvailable);
                    } else {
                        setFav(false, context, false, id, imageView, handler, isAvailable);
                    }
                } else {
                    if (a != null)
						new TrackerData((Activity)context).sendGoogleAnalyticEvent(ayc_prifix + "Browsing","Remove from Fav", trackName, -1);
                    Config1.isFavRefreshData = true;
                    Toast.makeText(context, context.getResources().getString(R.string.REMOVING_FAV), Toast.LENGTH_SHORT).show();
                    setFav(player, context, true, id, imageView, handler, isAvailable);
                }
            }
			
		}else{
            AlertBoxUtil alertBoxUtil = new AlertBoxUtil();
            alertBoxUtil.messageAlert(context,context.getResources().getString(R.string.network_title),context.getResources().getString(R.string.network_message));
        }

    }

    /**
     * Sends request "37" (addFavouriteTrack) or "38" (removeFavouriteTrack) for trackId. On
     * success, response code 141 adds the id to favRcodeArray and 144 removes it, and the icon is
     * updated to match; other codes and failures change nothing. v must be an ImageView or null,
     * since it is cast before use.
     */
    public static void setFav(boolean players, final Context ctx, Boolean isRemove, String trackId, final View v, Handler handler, boolean isAvailable) {
        String method = "";
        Map<String, String> stringRequest = null;



        if (!isRemove) {
            stringRequest = CreateRequestClass.CreateMapRequest("37");
            method = "addFavouriteTrack";

        } else {
            stringRequest = CreateRequestClass.CreateMapRequest("38");
            method = "removeFavouriteTrack";

        }
        stringRequest.put("trackid", trackId);


        final String finalId = trackId;

		VolleyRequest.RequestJsonToServer(ctx, stringRequest, method, new VolleyCallback() {
			@Override
			public void onSuccess(JSONObject object) {
				try {

					int jsonCode = object.getInt(Tag_ResCode);

					ImageView icon = (ImageView) v;
                    // isAvailable picks between two icon schemes: list or player icons (chosen
                    // further by players), or the single fav_active/fav_que pair.
                    if(isAvailable){
                        if (jsonCode == 141) {

                            favRcodeArray.add(finalId);

							if (!players) {
								if (icon!=null)		icon.setImageResource(R.drawable.ic_fav_list_active);
							} else {
								if (icon!=null) icon.setImageResource(R.drawable.favourite_hover);
							}
                        } else if (jsonCode == 144) {
                            favRcodeArray.remove(finalId);

							if (!players) {
								if (icon!=null) icon.setImageResource(R.drawable.ic_fav_list);
							} else {
								if (icon!=null)  icon.setImageResource(R.drawable.favourite);
							}
                        }

                    }else {
                        if (jsonCode == 141) {
                            favRcodeArray.add(finalId);
                            if (icon!=null)   icon.setImageResource(R.drawable.fav_active);
                        } else if (jsonCode == 144) {
                            favRcodeArray.remove(finalId);
							if (icon!=null) icon.setImageResource(R.drawable.fav_que);
                        }
                    }

				} catch (JSONException e) {
				}
			}

			@Override
			public void onFailure(VolleyError error) {
			}
		});
	}

    /**
     * Fetches up to 1000 favourite tracks with request "36" and, on code 0, appends each track's
     * rcode to favRcodeArray. The list is not cleared first, so a second call adds the same rcodes
     * again. Failures are ignored.
     */
    public static void GetFavRecord(final Context ctx) {
        Map<String, String> stringRequest = CreateRequestClass.CreateMapRequest("36");
        stringRequest.put("iformat", "jpg");
        stringRequest.put("size", size);
        stringRequest.put("network", NetworkType);
        stringRequest.put("utype", "rtsp");
        stringRequest.put("aformat", "m4a");
        stringRequest.put("quality", quality);

        stringRequest.put("start", "0");
        stringRequest.put("limit", "" + 1000);



		VolleyRequest.RequestJsonToServer(ctx, stringRequest, "getFavouriteTrackList", new VolleyCallback() {
			@Override
			public void onSuccess(JSONObject object) {
				try {

					int jsonCode = object.getInt(Tag_ResCode);

					if (jsonCode == 0) {

						JSONArray array = object.getJSONArray(AlbumSong_MainTag);
						for (int i = 0; i < array.length(); i++) {
							array.getJSONObject(i);
							favRcodeArray.add(array.getJSONObject(i).getString(TAG_SongID));

						}
					}

				} catch (JSONException e) {
				}

			}

			@Override
			public void onFailure(VolleyError error) {

			}
		});

	}

	/**
	 * Asks the server whether trackId may be saved offline. On code 0 it starts
	 * OfflineDownlaodService with the song JSON, the returned url and withAd, and the current
	 * subscription flag. Otherwise it shows the server message or the subscription screen. Every
	 * non-success path clears isOngoingDownload and broadcasts to adapter and to notify_all so
	 * that list icons reset.
	 */
	public static void GetOfflineDownloadStatus(final Context context, String trackId, final JSONObject songData,
			Handler handler, final String adapter, final FragmentTransaction ft) {
		ProgressDialogClass.showProgressDialog(context, context.getString(R.string.Loading));
		Map<String, String> stringRequest = CreateRequestClass.CreateMapRequest("58");
		stringRequest.put("trackid", trackId);
		// limit carries the number of offline tracks the app already holds.
		stringRequest.put("limit", "" + offlineRcodeArray.size());
		final AlertBoxUtil alertBoxUtil = new AlertBoxUtil();
		VolleyRequest.RequestJsonToServerWithUrlBilling(context, safaricomUrl, stringRequest, "saveTrackOfflineRequest",
				new VolleyCallback() {
			@Override
			public void onSuccess(JSONObject object) {
				ProgressDialogClass.dismissProgressDialog();
				try {
					int jsonCode = object.getInt(Tag_ResCode);
					if (jsonCode == 0) {
						Toast.makeText(context, context.getString(R.string.saving_offline), Toast.LENGTH_SHORT).show();
						String url = object.getString("url");
						String withAd = object.getString("withAd");
						String subFlag = UserStatus.isSubscriptionActive() ? "1" : "0";
						Intent intent = new Intent(context, OfflineDownlaodService.class);
						intent.putExtra("SongData", songData.toString());
						intent.putExtra("adapter", adapter);
						intent.putExtra("Url", url);
						intent.putExtra("WithAd", withAd);
						intent.putExtra("subCriptionFlag", subFlag);
						context.startService(intent);
					} else {
						// Codes 211 to 220 are handled here: 212 shows the server message in
						// serviceDialog, and the rest open the premium subscription screen. The
						// player-origin branch differs only by the push transition, which needs
						// context to be an Activity.
						if (jsonCode >= 211 && jsonCode <= 220) {
							if (jsonCode == 212) {
								Intent intent = new Intent(context, serviceDialog.class);
								intent.putExtra("Msg", object.getString("message"));
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								context.startActivity(intent);
							} else if (!adapter.equals("fullplayer") && !adapter.equals("player")
									&& !adapter.equals("recomendlist")) {
								Intent intent = new Intent(context, SubscriptionActivity.class);
								intent.putExtra("download_option", "premium");
								intent.putExtra("UserId", Config1.userId);
								context.startActivity(intent);
							} else {
								Intent intent = new Intent(context, SubscriptionActivity.class);
								intent.putExtra("download_option", "premium");
								intent.putExtra("UserId", Config1.userId);
								context.startActivity(intent);
								Config1.pushActivityTrasaction((Activity) context);
							}
						} else {
							Intent intent = new Intent(context, serviceDialog.class);
							intent.putExtra("Msg", object.getString("message"));
							context.startActivity(intent);
						}
						// The flag is cleared before broadcasting, so receivers that redraw on
						// these broadcasts already see that no download is running.
						Config1.isOngoingDownload = false;
						Config1.sendBrodcast(adapter, context);
						Config1.sendBrodcast("notify_all", context);
					}
				} catch (JSONException e) {
					alertBoxUtil.confirmationAlert(context, "", context.getResources().getString(R.string.unknownMsg),
							new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							alertBoxUtil.release();
						}
					});
					Config1.isOngoingDownload = false;
					Config1.sendBrodcast(adapter, context);
					Config1.sendBrodcast("notify_all", context);
				}
			}

			@Override
			public void onFailure(VolleyError error) {
				ProgressDialogClass.dismissProgressDialog();
				Config1.showJsonError(context, error, false);
				Config1.isOngoingDownload = false;
				Config1.sendBrodcast(adapter, context);
				Config1.sendBrodcast("notify_all", context);
			}
		});
	}

	/**
	 * Reports a stream event with request "101", sending the msisdn, the last play source and the
	 * stored package id, name and price. The response and any failure are ignored.
	 */
	public static void OnlineStreamingTracking(Context context, String duration, String eventType, String trackId,
			String streamUrl, String playType) {
		Map<String, String> stringRequest = CreateRequestClass.CreateMapRequest("101");
		stringRequest.put("msisdn", number);
		stringRequest.put("streamUrl", streamUrl);
		stringRequest.put("trackid", trackId);
		stringRequest.put("etype", eventType);
		stringRequest.put("duration", duration);
		stringRequest.put("sourcetype", last_sourceType);
		stringRequest.put("umgsourceid", last_sourceId);
		stringRequest.put("playtype", playType);
		stringRequest.put("packageId", SharedPrefUtils.getString(context, "PackageId"));
		stringRequest.put("packageName", SharedPrefUtils.getString(context, "PackageName"));
		stringRequest.put("packagePrice", SharedPrefUtils.getString(context, "PackagePrice"));
		Log.d("OnlineStreamingTracking", "" + stringRequest.toString());
		VolleyRequest.RequestJsonToServer(context, stringRequest, "playDone", new VolleyCallback() {
			@Override
			public void onSuccess(JSONObject object) {
			}

			@Override
			public void onFailure(VolleyError error) {
			}
		});
	}

    /**
     * Shared rcode caches. favRcodeArray mirrors the server's favourites through setFav and
     * GetFavRecord. offlineRcodeArray is reloaded by GetOfflineRecordFromDatabase and checked by
     * offlineDownLoad. audioAdArray holds the ads playAudioAd can play.
     */
    public static ArrayList<String> favRcodeArray = new ArrayList<String>();
    public static ArrayList<String> offlineRcodeArray = new ArrayList<String>();
    public static ArrayList<JSONObject> audioAdArray = new ArrayList<JSONObject>();

    /**
     * Opens a chooser for a plain-text share aimed at one fixed package. getPackageInfo throws
     * first when that package is missing, and a toast is shown instead.
     */
    public static void onClickWhatsApp(Context context) {
        PackageManager pm = context.getPackageManager();
        try
        {
            Intent waIntent = new Intent(Intent.ACTION_SEND);
            waIntent.setType("text/plain");
            String text = "YOUR TEXT HERE";
            pm.getPackageInfo("com.whatsapp", PackageManager.GET_META_DATA);
            waIntent.setPackage("com.whatsapp");
            waIntent.putExtra(Intent.EXTRA_TEXT, text);
            context.startActivity( Intent.createChooser(waIntent, "Share with") );
        }
        catch (PackageManager.NameNotFoundException e)
        {
            Toast.makeText(context, "WhatsApp not Installed", Toast.LENGTH_SHORT).show();
        }
    }

    public static String Custome_Dimension_Value="Lite User" ;

    /**
     * Restyles a SearchView by looking up its inner text field and close button by id. Both
     * lookups must succeed, because the calls that follow dereference them.
     */
    public static void setSearchView(SearchView view,Context context) {
        EditText editText = (EditText) view.findViewById(R.id.search_src_text);
        editText.setTextColor(ContextCompat.getColor(context,R.color.red));
        ImageView searchCloseIcon = (ImageView) view.findViewById(R.id.search_close_btn);


        searchCloseIcon.setImageResource(R.drawable.action_cross);
    }

    public static String getSubscriptionUserType() {
        return subscriptionUserType;
    }

    /**
     * The unsubscribe reads the old field value, so the assignment must stay last. Neither call's
     * result is checked. Passing the current value only subscribes.
     */
    public static void setSubscriptionUserType(String subscriptionUserType) {
        FirebaseTopicSubscriptionUtil.subscribeTopic("subscribed_user_status_" + subscriptionUserType, isSuccess -> {});
        if (!TextUtils.equals(subscriptionUserType, Config1.subscriptionUserType))
            FirebaseTopicSubscriptionUtil.unsubscribeTopic("subscribed_user_status_" + Config1.subscriptionUserType, isSuccess -> {});
        Config1.subscriptionUserType = subscriptionUserType;
    }

    /**
     * Treats both "2" and "66" as subscribed, whereas setCustomeDimensionValue labels only "2" as
     * premium.
     */
    public static boolean isUserSubscribe() {
        return subscriptionUserType.equals("2") || subscriptionUserType.equals("66");
    }

    /**
     * Analytics label for the current user: guest while userId is "0", premium when
     * subscriptionUserType is "2", lite otherwise.
     */
    public static void setCustomeDimensionValue() {
        if(userId.equals("0")) {
            Custome_Dimension_Value="Guest User";
        }else if(getSubscriptionUserType().equals("2") ){
            Custome_Dimension_Value="Premium User";
        }else{
            Custome_Dimension_Value="Lite User";
        }
    }

    /**
     * Stores a tab's JSON under the key tabdata plus position; getTabData expects positions to run
     * from 0 without gaps.
     */
    public static void saveTabData(Context context, JSONObject jsonObject, int position) {
        SharedPreferences tabDatas = context.getSharedPreferences("TabData", 0);
        tabDatas.edit().putString("tabdata" + position, jsonObject.toString()).commit();
    }

    /**
     * Appends saved tabs to tabsArrayList by reading indices 0 to size-1. A missing index reads
     * "", fails to parse and is skipped. With keys tabdata0 and tabdata2 the size is 2, so index 1
     * is skipped and tab 2 is never read. The list is not cleared first, so a second call
     * duplicates the tabs.
     */
    public static void getTabData(Context context) {
        SharedPreferences tabDatas = context.getSharedPreferences("TabData", 0);
        Map<String, ?> allTabs = tabDatas.getAll();
        for (int i = 0; i < allTabs.size(); i++) {
            try {
                JSONObject tab = new JSONObject(tabDatas.getString("tabdata" + i, ""));
                tabsArrayList.add(tab);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public static boolean isLiveRadio = false;

	/**
	 * Blanks the five live-radio keys. getString returns a stored "" rather than its default, so
	 * fetchLiveRadioData then yields an empty title instead of "Live Radio".
	 */
	public static void deleteLiveRadioPrefsData(Context context) {
		SharedPrefUtils.putString(context, "LiveRadioResourceTitle", "");
		SharedPrefUtils.putString(context, "LiveRadioImgUrl", "");
		SharedPrefUtils.putString(context, "LiveRadiorid", "");
		SharedPrefUtils.putString(context, "LiveRadioclickUrl", "");
		SharedPrefUtils.putString(context, "LiveRadioDuration", "");
	}

	/**
	 * Wraps the saved live-radio station as a one-element list shaped like a track row, with rid
	 * as rcode and the click URL as stream, so player code can treat it as a queue.
	 */
	public static ArrayList<HashMap<String, String>> fetchLiveRadioData(Context context, String tableName) {
		SharedPreferences prefs = SharedPrefUtils.getSharedPrefs(context);
		String title = prefs.getString("LiveRadioResourceTitle", "Live Radio");
		String imageUrl = prefs.getString("LiveRadioImgUrl",
				"http://cdn.example/101/3525/200/08/101352520008126_0.jpg");
		String rid = prefs.getString("LiveRadiorid", "");
		String clickUrl = prefs.getString("LiveRadioclickUrl", "");
		String duration = prefs.getString("LiveRadioDuration", "");
		ArrayList<HashMap<String, String>> localArray = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> radio = new HashMap<String, String>();
		radio.put("title", title);
		radio.put("image", imageUrl);
		radio.put("rcode", rid);
		radio.put("stream", clickUrl);
		radio.put("albumtitle", "");
		radio.put("artist", "");
		radio.put("videoId", "");
		radio.put("duration", duration);
		radio.put("playCount", "");
		radio.put("filesize", "");
		radio.put("favouriteCount", "");
		radio.put("shareCount", "");
		radio.put("isKaraokeAvailable", "");
		radio.put("skizaId", "");
		radio.put("karaokeLang", "en");
		localArray.add(radio);
		return localArray;
	}

	/**
	 * Runs Utilities.setAsSkiza for id, unless that feature requires login and the user is a
	 * guest, in which case login opens. Without a network only an alert is shown.
	 */
	public static void openCRBT(Context context, Activity activity, String id) {
		if (Network.HaveNetworkConnection(context)) {
			if(isCrbtLoginRequired && Config1.userId.equals("0"))
			{
				activity.startActivity(new Intent(context, LoginActivity_New.class));
				Config1.pushActivityTrasaction(activity);
			}
			else
			{
				Utilities.setAsSkiza(activity, id);
			}
		}
		else
		{
			new AlertBoxUtil().messageAlert(context, context.getResources().getString(R.string.network_title), context.getResources().getString(R.string.network_message));
		}
	}

	public static void openShareOption(Context context, Activity activity, String flag, String id, String title, boolean type) {
		if (isShareLoginRequired && Config1.userId.equals("0")) {
			context.startActivity(new Intent(context, LoginActivity_New.class));
			Config1.pushActivityTrasaction(activity);
		} else {
			Config1.share(context, flag, id, title,type);
		}
	}

	/**
	 * Starts ShareActivity; isApp true sends appType 0 and false sends 3. isApp must not be null,
	 * because it unboxes.
	 */
	public static void share(Context context, String type, String songId, String songName, Boolean isApp) {
		Intent intent = new Intent(context, ShareActivity.class);
		intent.putExtra("type", type);
		intent.putExtra("SongId", songId);
		intent.putExtra("SongName", songName);
		if (isApp) {
			intent.putExtra("appType", 0);
		} else {
			intent.putExtra("appType", 3);
		}
		context.startActivity(intent);
	}

	/**
	 * Opens SongOptionActivity for a result with request code 2. IsOffline is set only when object
	 * has a status key, and is true for "1". Without a network, the offline-mode dialog is offered
	 * if completed offline tracks exist, and a plain alert is shown otherwise.
	 */
	public static void openSongOption(Context context, Activity activity, JSONObject object, boolean isDelete,
			boolean isPlayer, boolean isTabOffline, boolean isFav, boolean isArtist, String type) {
		if (Network.HaveNetworkConnection(context)) {
			Intent intent = new Intent(context, SongOptionActivity.class);
			intent.putExtra("SongData", object.toString());
			try {
				if (object.has("status")) {
					if (object.getString("status").toString().equals("1")) {
						intent.putExtra("IsOffline", true);
					} else {
						intent.putExtra("IsOffline", false);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			intent.putExtra("isArtist", isArtist);
			intent.putExtra("isDelete", isDelete);
			intent.putExtra("isPlayer", isPlayer);
			intent.putExtra("IsTabOffline", isTabOffline);
			intent.putExtra("isFav", isFav);
			intent.putExtra("type", type);
			isSongback = true;
			activity.startActivityForResult(intent, 2);
			activity.overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
		} else {
			gotoArtist_indexid = -1;
			if (isOfflineRecords(context)) {
				showNetworkAlert(context);
			} else {
				new AlertBoxUtil().messageAlert(context, context.getResources().getString(R.string.network_title), context.getResources().getString(R.string.network_message));
			}
		}
	}

	/**
	 * Opens the video player for videoId, or login first when video needs it and the user is a
	 * guest. FLAG_ACTIVITY_NO_ANIMATION suppresses the default transition so that only the fade is
	 * seen.
	 */
	public static void openVideo(Context context, Activity a, String videoId) {
		if (isVideoLoginRequired && Config1.userId.equals("0")) {
			a.startActivity(new Intent(context, LoginActivity_New.class));
			Config1.pushActivityTrasaction(a);
		} else {
			Intent video = new Intent(context, YouTubeVideoActivity.class);
			video.putExtra("VideoId", videoId);
			a.startActivity(video.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION));
			Config1.pushActivityTrasaction(a);
		}
	}

	/**
	 * Single-track offline download started from the player. Only one such download runs at a
	 * time: isOngoingDownload and offlne_rcode hold the active track. A guest goes to login. With
	 * no active download, a new track starts through GetOfflineDownloadStatus unless it is already
	 * saved. Tapping the active track again cancels it, and tapping another track while one runs
	 * only shows a toast.
	 */
	public static void offlineDownLoad(Context context, FragmentActivity activity, JSONObject object, String rcode) {
		Handler handler = new Handler();
		if (userId.equals("0")) {
			Intent intent = new Intent(context, LoginActivity_New.class);
			intent.putExtra("LoginMsg", context.getResources().getString(R.string.OFFLINE_SIGN_IN_MSG));
			context.startActivity(intent);
			pushActivityTrasaction(activity);
		} else if (!isOngoingDownload) {
			if (!offlineRcodeArray.contains(rcode)) {
				if (Network.HaveNetworkConnection(context)) {
					// The flag and rcode are set before the request, so a second tap during the
					// network round trip is treated as a cancel or a busy state.
					isOngoingDownload = true;
					offlne_rcode = rcode;
					FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
					sendBrodcast("notify_all", context);
					GetOfflineDownloadStatus(context, rcode, object, handler, "fullplayer", ft);
				} else {
					new AlertBoxUtil().messageAlert(context, context.getResources().getString(R.string.network_title), context.getResources().getString(R.string.network_message));
				}
			} else {
				final AlertBoxUtil alertBoxUtil = new AlertBoxUtil();
				alertBoxUtil.confirmationAlert(context, "", context.getResources().getString(R.string.OFFLINE_SONG_EXIST),
						view -> alertBoxUtil.release());
			}
		} else if (rcode.equalsIgnoreCase(offlne_rcode)) {
			// Same track tapped again while it is downloading: cancel it
			isDownloadCancelled = true;
			isOngoingDownload = false;
			offlne_rcode = "";
			if (offlineProcessRcodeArray != null && offlineProcessRcodeArray.contains(rcode)) {
				offlineProcessRcodeArray.remove(rcode);
			}
			Toast.makeText(context, context.getResources().getString(R.string.OFFLINE_CANCEL), Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(context, context.getResources().getString(R.string.OFFLINE_ONGOING), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Per-row download button for lists; the stored status of rcode decides the action. No status
	 * or "0" starts a download ("0" also clears isDownloadCancelled), and "1" reports the track is
	 * already saved. "2" resets the status to "0". "3" sets the cancel flag, drops rcode from
	 * offlineProcessRcodeArray and resets the status. Any other value does nothing.
	 */
	public static void muiltiDownload(FragmentActivity activity, Context context, String rcode, Handler handler,
			int position, JSONObject object, ListView listView, String adapter) {
		MultiOfflineDownload multiDownload = new MultiOfflineDownload(activity);
		String status = OfflineDownloadStatus.downloadStatusbyRcode(context, rcode);
		if (Network.HaveNetworkConnection(context)) {
			switch (status) {
				case "":
					multiDownload.multipleOfflineDownload(context, position, listView, handler, rcode, object, adapter, null, null);
					// "notifyAll" matches no named screen in sendBrodcast, so it goes out as the
					// NOTIFY_ALL action.
					sendBrodcast("notifyAll", context);
					break;
				case "0":
					isDownloadCancelled = false;
					multiDownload.multipleOfflineDownload(context, position, listView, handler, rcode, object, adapter, null, null);
					sendBrodcast("notifyAll", context);
					break;
				case "1":
					final AlertBoxUtil alertBoxUtil = new AlertBoxUtil();
					alertBoxUtil.confirmationAlert(context, "", context.getResources().getString(R.string.OFFLINE_SONG_EXIST),
							new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							alertBoxUtil.release();
						}
					});
					break;
				case "2":
					OfflineDownloadStatus.updateTableStatus(context, "0", rcode);
					sendBrodcast("notifyAll", context);
					Toast.makeText(context, context.getResources().getString(R.string.OFFLINE_CANCEL), Toast.LENGTH_LONG).show();
					break;
				case "3":
					isDownloadCancelled = true;
					if (offlineProcessRcodeArray != null && offlineProcessRcodeArray.contains(rcode)) {
						offlineProcessRcodeArray.remove(rcode);
					}
					OfflineDownloadStatus.updateTableStatus(context, "0", rcode);
					Toast.makeText(context, context.getResources().getString(R.string.OFFLINE_CANCEL), Toast.LENGTH_LONG).show();
					break;
				default:
					break;
			}
		} else {
			new AlertBoxUtil().messageAlert(context, context.getResources().getString(R.string.network_title), context.getResources().getString(R.string.network_message));
		}
	}

	/**
	 * Handles a tap on item position of array. It sets the play source, sends analytics, then
	 * switches on the numeric itemTypeId. Detail pages open as fragments, replacing the current
	 * one when isReplace is true and added on top otherwise. Tracks and radios start playing, and
	 * the remaining ids open activities. A JSONException anywhere ends the handler silently.
	 */
	public static void homeClickListener(Context context, String category, JSONArray array, int position,
			String itemTypeId, String type, boolean isReplace) {
		try {
			sourceType = getSourceType("13");
			JSONObject item = array.getJSONObject(position);
			if (item.has("resourceId")) {
				sourceId = item.getString("resourceId");
			}
			// rcode wins over resourceId when an item has both, because it is assigned second.
			if (item.has("rcode")) {
				sourceId = item.getString("rcode");
			}
			String clickUrl = item.has("clickUrl") ? item.getString("clickUrl") : "";
			String trackingTitle = item.has("resourceTitle") ? item.getString("resourceTitle") : "";
			new TrackerData((FragmentActivity) context).sendGoogleAnalyticEvent(ayc_prifix + category,
					getMenuItemTypeIdTracking(type), trackingTitle, -1);
			new TrackerData((FragmentActivity) context).firebaseEventFired((FragmentActivity) context, category,
					getMenuItemTypeIdTracking(type), trackingTitle, "view_item", -1);

			switch (Integer.parseInt(itemTypeId)) {
				// Album, playlist and genre share the song-list fragment. Each field is read from
				// the resource* key first and the track-style key second, defaulting to "".
				case 1:
				case 3:
				case 4: {
					String rid = item.has("resourceId") ? item.getString("resourceId")
							: item.has("rcode") ? item.getString("rcode") : "";
					String imageUrl = item.has("resourceImageUrl") ? item.getString("resourceImageUrl")
							: item.has("image") ? item.getString("image") : "";
					String name = item.has("resourceTitle") ? item.getString("resourceTitle")
							: item.has("title") ? item.getString("title") : "";
					Bundle bundle = new Bundle();
					bundle.putString("ITEM_URL", imageUrl);
					bundle.putString("TYPE", type);
					bundle.putString("RID", rid);
					bundle.putString("ID", "0");
					bundle.putString("Name", name);
					Fragment fragment = new SongListFragment();
					fragment.setArguments(bundle);
					if (isReplace) {
						changeFragment(context, fragment);
					} else {
						addFragment(context, fragment, false);
					}
					return;
				}
				// Artists open NewArtistPage; when replacing, the transaction also goes on the
				// back stack.
				case 2: {
					String rid = item.has("resourceId") ? item.getString("resourceId")
							: item.has("rcode") ? item.getString("rcode") : "";
					String imageUrl = item.has("resourceImageUrl") ? item.getString("resourceImageUrl")
							: item.has("image") ? item.getString("image") : "";
					String name = item.has("resourceTitle") ? item.getString("resourceTitle")
							: item.has("title") ? item.getString("title") : "";
					Bundle bundle = new Bundle();
					bundle.putString("TYPE", "2");
					bundle.putString("RID", rid);
					bundle.putString("Name", name);
					bundle.putString("ITEM_URL", imageUrl);
					Fragment fragment = new NewArtistPage();
					fragment.setArguments(bundle);
					if (isReplace) {
						changeFragment(context, fragment, true);
					} else {
						addFragment(context, fragment, false);
					}
					return;
				}
				// A track starts playing at once. When the item came from a fragment added on top
				// (isReplace false), onBackPressed closes that overlay.
				case 5:
					if (Network.HaveNetworkConnection(context)) {
						new SongPlay().GetSongInfo(context, item.getString("resourceId"), false, false);
						if (!isReplace) {
							((Activity) context).onBackPressed();
						}
						return;
					}
					noNetworkConnection(context, false);
					return;
				// Radio: saves the station name and id, marks isRadio both in preferences and in
				// memory, then loads the station's tracks. commit writes synchronously, so the
				// preference is stored before loading begins.
				case 6:
					if (Network.HaveNetworkConnection(context)) {
						SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, 0);
						String radioId = item.getString("resourceId");
						item.getString("itemTypeId");
						item.getString("resourceTitle");
						item.getString("resourceImageUrl");
						SharedPreferences.Editor editor = prefs.edit();
						String radioTitle = item.getString("resourceTitle");
						editor.putString("RadioName", radioTitle);
						editor.putString("RadioId", radioId);
						new TrackerData((FragmentActivity) context).sendGoogleAnalyticEvent(ayc_prifix + "Radio", "Play",
								radioId + " -- " + radioTitle, -1);
						new TrackerData((FragmentActivity) context).firebaseEventFired((FragmentActivity) context,
								"Radio", "Play", radioId + " -- " + radioTitle, "view_item", -1);
						isRadio = true;
						editor.putBoolean("isRadio", true);
						editor.commit();
						// Loads the station's track list through getRadioTracks, with radioId as
						// the radioid parameter.
						new SongPlay().GetSongList(context, radioId, "radioid", "27", false, true, "getRadioTracks");
						if (!isReplace) {
							((Activity) context).onBackPressed();
						}
						return;
					}
					noNetworkConnection(context, false);
					return;
				// All-items ids, plus 12 for all radios, open the grid fragment with type as its
				// TYPE argument.
				case 7:
				case 8:
				case 9:
				case 10:
				case 12: {
					Bundle bundle = new Bundle();
					bundle.putString("TYPE", type);
					Fragment fragment = new AllAlbumFragment();
					fragment.setArguments(bundle);
					if (isReplace) {
						changeFragment(context, fragment);
					} else {
						addFragment(context, fragment, false);
					}
					return;
				}
				case 11: {
					Bundle bundle = new Bundle();
					bundle.putString("ITEM_URL", "");
					bundle.putString("TYPE", "track");
					bundle.putString("Name", "Tracks");
					bundle.putString("RID", "");
					bundle.putString("ID", "0");
					Fragment fragment = new SongListFragment();
					fragment.setArguments(bundle);
					if (isReplace) {
						changeFragment(context, fragment, true);
					} else {
						addFragment(context, fragment, false);
					}
					return;
				}
				case 13: {
					FavouritActivity fragment = new FavouritActivity();
					if (isReplace) {
						changeFragment(context, fragment);
					} else {
						addFragment(context, fragment, false);
					}
					return;
				}
				case 14: {
					OfflineActivity fragment = new OfflineActivity();
					if (isReplace) {
						changeFragment(context, fragment);
					} else {
						addFragment(context, fragment, false);
					}
					return;
				}
				case 16: {
					FreeOfflineFeatureFragment fragment = new FreeOfflineFeatureFragment();
					if (isReplace) {
						changeFragment(context, fragment);
					} else {
						addFragment(context, fragment, false);
					}
					return;
				}
				case 17: {
					Fragment fragment = new NotificationActivity();
					Bundle bundle = new Bundle();
					bundle.putBoolean("isNotification", false);
					fragment.setArguments(bundle);
					if (isReplace) {
						changeFragment(context, fragment);
					} else {
						addFragment(context, fragment, false);
					}
					return;
				}
				case 18:
					context.startActivity(new Intent(context, MyAccountActivity.class));
					pushActivityTrasaction((Activity) context);
					return;
				// Karaoke requires an active subscription and opens the premium screen otherwise.
				// Failures while reading the item or starting StartSinging are swallowed.
				case 19:
					if (!UserStatus.isSubscriptionActive()) {
						Intent intent = new Intent(context, SubscriptionActivity.class);
						intent.putExtra("download_option", "premium");
						intent.putExtra("UserId", userId);
						context.startActivity(intent);
						pushActivityFragmentActivityTrasaction((FragmentActivity) context);
						return;
					}
					try {
						String resourceId = item.getString("resourceId");
						String resourceTitle = item.getString("resourceTitle");
						JSONArray karaokeLang = item.getJSONArray("karaokeLang");
						new StartSinging((Activity) context).startSinging(resourceId, resourceTitle, karaokeLang);
					} catch (Exception e) {
					}
					return;
				// Live radio may require a subscription. The station is then saved to preferences,
				// isRadio is cleared and isLiveRadio set, and the PlayerActivity fragment in
				// R.id.fragmentRight adds and starts it. That fragment must exist, because player
				// is used without a null check.
				case 20:
					if (isSubscriptionRequiredLiveRadio && !UserStatus.isSubscriptionActive()) {
						Intent intent = new Intent(context, SubscriptionActivity.class);
						intent.putExtra("download_option", "premium");
						intent.putExtra("UserId", userId);
						context.startActivity(intent);
						return;
					}
					if (Network.HaveNetworkConnection(context)) {
						SharedPrefUtils.putBoolean(context, "isLiveRadio", true);
						String radioId = item.getString("resourceId");
						String radioImage = item.getString("resourceImageUrl");
						String radioTitle = item.getString("resourceTitle");
						String radioUrl = item.getString("clickUrl");
						SharedPrefUtils.putString(context, "LiveRadioResourceTitle", radioTitle);
						SharedPrefUtils.putString(context, "LiveRadioImgUrl", radioImage);
						SharedPrefUtils.putString(context, "LiveRadiorid", radioId);
						SharedPrefUtils.putString(context, "LiveRadioclickUrl", radioUrl);
						SharedPrefUtils.putBoolean(context, "isRadio", false);
						SharedPrefUtils.putString(context, "LiveRadioDuration", "8640");
						isRadio = SharedPrefUtils.getBoolean(context, "isRadio");
						isLiveRadio = SharedPrefUtils.getBoolean(context, "isLiveRadio");
						if (((FragmentActivity) context).getSupportFragmentManager() != null) {
							PlayerActivity player = (PlayerActivity) ((FragmentActivity) context)
									.getSupportFragmentManager().findFragmentById(R.id.fragmentRight);
							player.addSong();
							if (isLiveRadio) {
								player.playRadioSong(0);
							}
						}
						return;
					}
					noNetworkConnection(context, false);
					return;
				// Podcasts set isEpisodes in preferences before opening the episode list.
				case 21:
					if (Network.HaveNetworkConnection(context)) {
						SharedPrefUtils.putBoolean(context, "isEpisodes", true);
						try {
							String resourceId = item.getString("resourceId");
							String imageUrl = item.getString("resourceImageUrl");
							String name = item.getString("resourceTitle");
							Bundle bundle = new Bundle();
							bundle.putString("ITEM_URL", imageUrl);
							bundle.putString("TYPE", "podcast");
							bundle.putString("RID", resourceId);
							bundle.putString("ID", "0");
							bundle.putString("Name", name);
							Fragment fragment = new PodcastListFragment();
							fragment.setArguments(bundle);
							if (isReplace) {
								changeFragment(context, fragment);
							} else {
								addFragment(context, fragment, false);
							}
						} catch (Exception e) {
						}
						return;
					}
					noNetworkConnection(context, false);
					return;
				case 22:
					try {
						new TrackerData((Activity) context).sendGoogleAnalyticEvent(ayc_prifix + "Left Menu",
								"Enter Refferal", "", -1);
						Intent intent = new Intent(context, EnterPromocodeActivity.class);
						intent.putExtra("fromDrawer", true);
						context.startActivity(intent);
					} catch (Exception e) {
					}
					return;
				// These ids open the item's clickUrl in the in-app web view, while 25 hands it to
				// any app that handles ACTION_VIEW.
				case 23:
				case 24: {
					Intent intent = new Intent(context, HomeWebViewActivity.class);
					intent.putExtra("clickUrl", clickUrl);
					context.startActivity(intent);
					return;
				}
				case 25:
					context.startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse(clickUrl)));
					return;
				default:
					return;
			}
		} catch (JSONException e) {
			e.getMessage();
		}
	}

	/**
	 * Fallback for network failures. If completed offline tracks exist, playback stops and the
	 * offline-mode dialog is shown. Otherwise a plain alert appears, and its OK also finishes the
	 * activity when finish is true.
	 */
	public static void noNetworkConnection(final Context context, final Boolean finish) {
		if (isOfflineRecords(context)) {
			PlayerActivity.stopSong(context);
			showNetworkAlert(context);
		} else {
			final AlertBoxUtil alertBoxUtil = new AlertBoxUtil();
			alertBoxUtil.confirmationAlert(context, "", context.getResources().getString(R.string.network_message),
					new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (finish) {
						((FragmentActivity) context).finish();
					}
					alertBoxUtil.release();
				}
			});
		}
	}

	/**
	 * Dialog offering to switch to offline mode: the positive button runs CheckOfflineSongs and
	 * the negative one just cancels. Storing the context in networkContext before show is what
	 * lets MovetoOffline start BaseFragmentActivity later. BadTokenException, thrown when the
	 * activity window is gone, is swallowed and no dialog appears.
	 */
	public static void showNetworkAlert(Context networkContext) {
		final Dialog dialog = new Dialog(networkContext);
		dialog.setCanceledOnTouchOutside(false);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.no_network_dialog);
		Button positiveButton = (Button) dialog.findViewById(R.id.button_positive);
		Button negativeButton = (Button) dialog.findViewById(R.id.button_negative);
		positiveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Config1.CheckOfflineSongs();
				dialog.dismiss();
			}
		});
		negativeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.cancel();
			}
		});
		try {
			Config1.networkContext = networkContext;
			dialog.show();
		} catch (WindowManager.BadTokenException e) {
		}
	}

	/**
	 * Maps a Volley error to an alert. Timeouts and missing connections get the no-network title
	 * and message; auth, server and parse errors get a connectivity message with no title;
	 * anything else gets empty text. With isBack true, OK also presses Back, so context must then
	 * be an Activity.
	 */
	public static void showJsonError(final Context context, VolleyError error, final boolean isBack) {
		final AlertBoxUtil alertBoxUtil = new AlertBoxUtil();
		String title = "";
		String message;
		if (error instanceof TimeoutError || error instanceof NoConnectionError) {
			title = context.getString(R.string.no_network_title);
			message = context.getResources().getString(R.string.network_message);
		} else if (error instanceof AuthFailureError || error instanceof ServerError || error instanceof ParseError) {
			message = context.getString(R.string.please_check_network_connectivity);
		} else {
			message = "";
		}
		alertBoxUtil.confirmationAlert(context, title, message, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (isBack) {
					((Activity) context).onBackPressed();
				}
				alertBoxUtil.release();
			}
		});
	}

	/**
	 * Same mapping as showJsonError, but returns only the message; the title lookup in the first
	 * branch does not affect the result.
	 */
	public static String getJsonMessage(Context context, VolleyError error) {
		String message;
		if (error instanceof TimeoutError || error instanceof NoConnectionError) {
			context.getResources().getString(R.string.no_network_title);
			message = context.getResources().getString(R.string.network_message);
		} else if (error instanceof AuthFailureError || error instanceof ServerError || error instanceof ParseError) {
			message = context.getString(R.string.please_check_network_connectivity);
		} else {
			message = "";
		}
		return message;
	}

	public static boolean isRadio = false;
	public static boolean isEpisodes = false;
	public static boolean isAppFinish = false;
	public static boolean isAppNull = false;
	public static final String TAG_Root = "root";

	public static final String TAG_Banner_Image_Url = "imgurl";
	public static final String TAG_Banner_Click_Url = "clickurl";

	public static final String TAG_CRBT_AVAILABLE = "skizaId";
	public static final String TAG_KARAOKE_AVAILABLE = "isKaraokeAvailable";
	public static final String TAG_RecordingType = "recordingType";
	public static final String TAG_recordingMode = "recordingMode";
	public static final String TAG_SCORE = "score";
	public static final String TAG_USERNAME = "userName";

    public static final String Banner_MainTag = "root";

	public static String otpLength = "0";

	public static final String TAG_VIDEO = "videoId";
	public static int likeSongPopup = 0;
	public static int offlineDownloadPopup = 0;
	public static boolean showLanguageChangePopup = false;
	public static boolean showLanguageChangePopup_local = true;
	public static boolean showStickyIcon = false;

	public static float ppi;

	/**
	 * Left padding of 25 units scaled by ppi when ppi is known. While ppi is 0 the display density
	 * is used instead, so a density of 3.0 gives 75 pixels.
	 */
	public static void actionBarPPadding(Context context, View view) {

		try {
			float padding = Config1.ppi * 25;
			if (padding <= 0) {
				padding = context.getResources().getDisplayMetrics().density * 25;
			}
			view.setPadding((int)padding, 0, 0, 0);
		}catch (Exception e){

		}
	}

	public static String RefferedValue = "NA";
	public static boolean isAds = false;
	public static boolean isPush = false;
	public static boolean istour = false;
	public static boolean isPushSubscription = false;
	public static boolean isPushFav = false;
	public static boolean isPushOffline = false;
	public static boolean isPushTrackPlay = false;
	public static boolean isNotificationTrackPlay = false;
	public static boolean isPushDiscover = false;
	public static boolean isPushArtist = false;
	public static boolean isPushReferral = false;

	public static boolean isPlayerNotificationClick = false;
	public static boolean isNotificationPlayer = false;
	public static boolean	isPlayerStarted=false;
	public static boolean	isPlayerQEmpty=false;

	public static String[] longpress_tilesitem;
    public static String[] longpress_tilesitem_track;
    public static String[] longpress_tilesitem_radio;

	 public static final String TAG_sourceId = "sourceid";
	 public static final String TAG_sourceType = "sourcetype";

	public static final int NOTIFICATION_ID = 100;
	public static final int NOTIFICATION_ID_BIG_IMAGE = 101;
	public static final String REGISTRATION_COMPLETE = "registrationComplete";
	public static final String PUSH_NOTIFICATION = "pushNotification";
	public static final String TAG_promoCode = "promotionCode";
	public static final String Tag_transactionId = "xid";

	public static final String TAG_UserId = "userid";

	public static final String TAG_UtmCompaignId = "utm_compaignId";

	public static final String TAG_crbtID = "crbtID";
	public static final String TAG_karaokeId = "karaokeId";
	public static final String TAG_karaokeLang = "karaokeLang";

	public static final String TAG_favouriteCount = "favouriteCount";

	public static final String TAG_popUpAction = "popUpAction";
	public static final String TAG_popUpMsg = "popUpMsg";
	public static final String TAG_secretKey = "secretKey";
	public static final String TAG_secretKeyIV = "secretKeyIV";
	public static final String TAG_shareCount = "shareCount";
	public static final String TAG_dounloadUrl = "downloadUrl";
	public static final String Tag_Playlist_MainTag = "playlists";
	public static final String Tag_Playlist_title = "playlist";
	public static final String Tag_Playlist_Id = "playlistid";
	public static final String Tag_Message = "message";
	public static final String Tag_ResCode = "code";

	public static final String TAG_MSISDN = "msisdn";

	public static final String Tag_Registration_MainTag = "userinfo";
	public static final String Tag_User_Id = "userid";
	public static final String Tag_UserInfo_msisdn = "msisdn";
	public static final String Tag_UserInfo_name = "name";
	public static final String Tag_UserInfo_email = "email";
	public static final String Tag_UserInfo_gender = "gender";
	public static final String Tag_operator_name = "operator";
	public static final String Tag_operator_id = "id";
	public static final String Tag_subject = "subject";
	public static final String Tag_streamallow = "streamallow";
	public static final String Tag_downloadallow = "downloadallow";
	public static final String Tag_download_url = "url";
	public static final String Tag_recent_title = "title";
	public static final String Tag_recent_name = "name";
	public static final String Tag_recent_info = "info";
	public static final String Tag_recent_date = "dt";
	public static final String Tag_RES_Message = "responseMsg";
	public static final String UserInfo_MainTag = "userinfo";

	public static final String UsageInfo_MainTag = "usageinfo";
	public static final String Tag_UsageInfo_stream = "streamusage";
	public static final String Tag_UsageInfo_download = "downloadusage";
	public static final String Tag_UsageInfo_browse = "browseusage";
	public static final String Tag_UsageInfo_available = "available";

	public static final String Tag_usagesummary_MainTag = "usagesummary";
	public static final String Tag_usagesummary_download = "download";
	public static final String Tag_usagesummary_stream = "stream";
	public static final String Tag_usagesummary_browse = "browse";
	public static final String Tag_usagesummary_date = "date";

	/* Subscription Module */

	public static final String Subscription_MainTag = "SubscriptionPlans";
	public static final String Subscription_IdTag = "subscription_id";
	public static final String Subscription_CostTag = "cost";
	public static final String Subscription_TextTag = "subscription_text";

	public static final String Subscription_EventTypeTag = "event_type";
	public static final String Subscription_ApiUrlTag = "subscription_api_url";
	public static final String Subscription_UnsubsApiUrlTag = "unsubscription_api_url";


    public static final String TAG_PasswordType = "passwordtype";
	public static final String Tag_Code = "code";
	public static final String Tag_Password = "password";
	public static final String TAG_Passsword = "password";

    public static final String Tag_withAd = "withAd";

	public static final String TAG_StreamingURL = "stream";

	public static final String TAG_ArtistId = "artistid";
	public static final String TAG_artistId = "artistid";
	public static final String TAG_ArtistName = "artist";
	public static final String TAG_Artist = "artist";
	public static final String TAG_GenreId = "genreid";
	public static final String TAG_Genre = "genre";
	public static final String TAG_AlbumId = "albumid";
	public static final String TAG_Album = "albumtitle";
	public static final String TAG_Duration = "duration";
	public static final String TAG_AlbumArtist = "artist";
	public static final String TAG_AlbumTitle = "albumtitle";
	public static final String TAG_AlbumRating = "tracks";
	public static boolean isDataCacheEnabled = false;
	public static final String MSISDN_MainTag = "userdata";
	public static final String Tag_Xid_billing = "xId";
	public static final String TAG_Xid = "xid";
	public static final String TAG_downloadstatus = "downloadStatus";
	public static final String TAG_SubStatus = "substatus";

	public static final String TAG_isArtistFollowed = "isArtistFollowed";

	public static final String TAG_media = "media";
	public static final String TAG_ImagePath = "image";
	public static final String TAG_Streaming = "stream";
	public static final String TAG_SongName = "title";
	public static final String TAG_SongID = "rcode";
	public static final String TAG_Top10 = "track";
	public static final String TAG_ImagePath_Database = "image";
	public static final String TAG_USERID_Database = "userid";
	public static final String TAG_Status_Database = "status";
	public static final String TAG_SubCription = "subCriptionFlag";
	public static final String TAG_Status = "status";
	public static final String TAG_StreamingCount = "steamCounter";
	public static final String TAG_FileSize = "filesize";
	public static final String TAG_playCount = "playCount";
	public static final String TAG_playCounter = "playCounter";
	public static final String TAG_isReadyToPlay = "isReadyToPlay";

	public static final String MainView_ApiUrlTag = "cat_api_url";

	public static final String MainView_MainTag = "VerticalCat";
	public static final String MainView_CatNameTag = "cat_name";
	public static final String MainView_CatIdTag = "cat_id";
	public static final String MainView_EventTypeTag = "event_type";
	public static final String MainView_SubCatTag = "sub_category";

	public static final String Artist_MainTag = "artist";

	public static final String AlbumSong_MainTag = "tracks";
	public static final String Album_MainTag = "album";
	public static final String Albums_MainTag = "albums";

	public static final String Download_MainTag = "root";

	public static final String Gener_MainTag = "genre";

	public static final String Search_MainTag = "tracks";

	public static final String Download_DescriptionTag = "Description";
	public static final String Download_CodeTag = "code";

	public static int CONTENT_LENGTH;
    public static int DISCOVER_CONTENT_LENGTH = 4;
	public static String[] CONTENT;
	/**
	 * Discover labels and icons are parallel arrays of length DISCOVER_CONTENT_LENGTH (4); index i
	 * of one belongs with index i of the other.
	 */
	public static String[] DISCOVER_CONTENT = {"Albums", "Artists", "Playlists", "Genre"};
    public static int[] DISCOVER_ICONS = {R.drawable.home_album_icon, R.drawable.home_artist_icon, R.drawable.home_playlist_icon, R.drawable.home_genre_icon};
	public static int[] ICONS;
	public static String[] CONTENT_TYPE_ID;

    public static int playCounter = 0;

    public  static boolean isSongDelete=false;
	public  static boolean isOfflineSongDelete=false;
	public  static boolean isPlayerSongDelete=false;
	public static boolean isFavRefreshData = false;
	public static boolean isOfflineRefreshData = false;
	public static boolean isApprater = false;
    public static boolean isAddAll = false;
    public static boolean isReplaceAll = false;
    /**
     * True while offlineDownLoad's single download is in flight. It is set there, and cleared on
     * cancel or by GetOfflineDownloadStatus when the request does not succeed.
     */
    public static boolean isOngoingDownload = false;


    public static boolean isRestart = false;
    public static boolean isHomeFavAddAll = false;
    public static boolean isHomeFavReplaceAll = false;
    public static boolean isHomeOfflineAddAll = false;
    public static boolean isHomeOfflineReplaceAll = false;
    public static boolean isDelete = false;

    public static boolean iskeyBoadOpen = false;

    /**
     * Offline limit variables
     */
    public static String offline_status_msg = "";
    public static int offline_total_credits=0;
    public static int offline_available_credits=0;
    public static int offline_used_credits=0;
    public static String invite_frnd_msg1 = "";
    public static String invite_frnd_msg2 = "";
    public static String TAG_TOTALCREDITS="totalCredits";
	public static String TAG_AVAILABLECREDITS="availableCredits";
    public static String TAG_USEDCREDITS="usedCredits";
    public static String TAG_INVITE_FRND_MSG1="message1";
    public static String TAG_INVITE_FRND_MSG2="message2";
    public static boolean is_offline_status_update=false;
	public static boolean is_nonetwork_offline = false;

	/**
	 * rcode of the download offlineDownLoad is running, or "" when there is none.
	 */
	public static String offlne_rcode="";
    public static boolean isDownloadCancelled = false;
    public static boolean isCurrentOfflineSongPlay=false;
	public static boolean isLastOfflineSongPlay=false;

	public static boolean playerBackpress=false;

	public static String updateRequired = "1";
	public static String updateRequiredMessage = "";

	/**
	 * Tab definitions appended by getTabData from the TabData preferences.
	 */
	public static ArrayList<JSONObject> tabsArrayList = new ArrayList<>();
    public static HashMap<Integer,TabsMetaData> tabHash=new HashMap<>();
	public static HashMap<String,ArrayList<JSONObject>> tabResultData = new HashMap<>();
	public static boolean isTabCreated=false;
	public static ArrayList<JSONObject> tabsf2=new ArrayList<>();

	public static ArrayList<JSONObject> downloadQueue = new ArrayList<>();

	// push notification variables

	public static boolean isPushNews = false;
	public static boolean isPushPlayer = false;
	public static boolean isPushDedication = false;
	public static boolean isPushPlaylist = false;
	public static boolean isPushAllPlaylist = false;
	public static boolean isPushPlaylistPlayAll = false;
	public static boolean isPushHomeTabIndex = false;
	public static boolean isPushArtistSingle = false;
	public static boolean isPushArtisVideo = false;
	public static boolean isPushAboutApp = false;
	public static boolean isPushKaraoke = false;
	public static boolean isPushKaraokeProfile = false;
	public static boolean isPushKaraokePlay = false;
	public static boolean isPushRadioPlay = false;
	public static boolean isPushLiveRadioPlay = false;
	public static boolean isPushPodcast = false;
	public static boolean isPushSearch = false;
	public static boolean isSongShare = false;
	public static boolean isPushAllTrackList = false;
    public static boolean isPushPROMO_CODE = false;
	public static boolean isDiscoverBundle=false;

	/**
	 * Resets the listed push-navigation flags once one of them has been acted on; the guard only
	 * skips the writes when none is set. isPushNews and the karaoke, podcast, live-radio and
	 * promo-code push flags are not in this set and keep their values.
	 */
	public static void clearFlags() {
		if (isPushDedication || isPushPlaylist || isPushArtist || isPushFav || isPushTrackPlay || isPushOffline
				|| isPushDiscover || isPushSubscription || isPushAllPlaylist || isPushAllTrackList || isPushArtistSingle
				|| isPushReferral || isPushArtisVideo || isPushAboutApp || isPushRadioPlay || isPushPlayer
				|| isPushHomeTabIndex || isPush || isPushPlaylistPlayAll || istour || isSongShare || isPushSearch) {
			isPushDedication = false;
			isPushArtist = false;
			isPushPlaylist = false;
			isPushFav = false;
			isPushOffline = false;
			isPushTrackPlay = false;
			isPushDiscover = false;
			isPushSubscription = false;
			isPushAllPlaylist = false;
			isPushArtistSingle = false;
			isPushReferral = false;
			isPushAllTrackList = false;
			isPushAboutApp = false;
			isPushArtisVideo = false;
			isPushRadioPlay = false;
			isPushPlayer = false;
			isPushHomeTabIndex = false;
			isPush = false;
			isPushPlaylistPlayAll = false;
			istour = false;
			isSongShare = false;
			isPushSearch = false;
		}
	}

	public static boolean uploadMusicWebview=false,viewpagerview=false;

	public static String shareAppPackage="";

	/**
	 * rcodes queued or downloading through the multi-download path; cancellation removes entries
	 * from this list.
	 */
	public static ArrayList<String> offlineProcessRcodeArray = new ArrayList<>();
	public static boolean isNetwork=false;
	/**
	 * Receiver cache keyed by the exact screenName passed in, so register and unregister calls
	 * with the same name get the same instance.
	 */
	public static HashMap<String,BroadcastReceiver> broadcastMapper= new HashMap<>();

/**
 * Returns the cached receiver for screenName, or creates one for a known screen. The match ignores
 * case but the cache key does not, so "Offline" and "offline" get separate instances. Unknown
 * names return null and are not cached.
 */
public static BroadcastReceiver getBroadcastInstance(String screenName){
	if(broadcastMapper.containsKey(screenName)){
		return broadcastMapper.get(screenName);
	}
	BroadcastReceiver broadcastReceiver = null;
	switch (screenName.toLowerCase()){
		case "songlist":
			broadcastReceiver = new CustomSongList.OfflineBroadcast();
		break;
		case "newartistpage":
			broadcastReceiver = new ArtistsAdapter.OfflineBroadcast();
		break;
		case "favorite":
			broadcastReceiver = new FavouritActivity.OfflineBroadcastFav();
		break;
		case "recomendation":
			broadcastReceiver = new CustomRecommendationList.OfflineBroadcastRecoomendation();
		break;
		case "playersonglist":
			broadcastReceiver = new PlayerActivity.OfflineBroadcastPlayer();
		break;
		case "playersonglistcustom":
			broadcastReceiver = new CustomPlayerSongList.OfflineBroadcastPlayer();
		break;
		case "offline":
			broadcastReceiver = new OfflineActivity.OfflineBroadcastPlayer();
		break;
	}

	if(broadcastReceiver!=null){
		broadcastMapper.put(screenName,broadcastReceiver);
	}
	return  broadcastReceiver;
}

	/**
	 * Unregisters the cached receiver, plus the custom player-list receiver for PlayerSongList,
	 * only on API 26 and above to mirror registerBroadcast. Unregistering a receiver that is not
	 * registered throws IllegalArgumentException, which is swallowed.
	 */
	public static void unregisterBroadcast(Context context, String screenName) {
		try {
			if (context != null) {
				if (Build.VERSION.SDK_INT >= 26) {
					context.unregisterReceiver(getBroadcastInstance(screenName));

				if(screenName.equalsIgnoreCase("PlayerSongList"))
					context.unregisterReceiver(getBroadcastInstance("playersonglistcustom"));
				}
			}
		} catch (Exception e){

		}
	}


	/**
	 * Registers the screen's receiver for the NOTIFY_ALL action only, and only on API 26 and
	 * above; below that nothing is registered here. PlayerSongList also registers the custom
	 * player-list receiver under the same filter.
	 */
	public static void registerBroadcast(Context context, String screenName) {
		try {
			if(context!=null) {
				if (Build.VERSION.SDK_INT >= 26) {
					IntentFilter intentFilter = new IntentFilter("com.galvono.karaoke.NOTIFY_ALL");
					context.registerReceiver(getBroadcastInstance(screenName), intentFilter);
					if(screenName.equalsIgnoreCase("PlayerSongList"))
						context.registerReceiver(getBroadcastInstance("playersonglistcustom"), intentFilter);

				}
			}
		} catch (Exception e){

		}

	}

	/**
	 * Broadcasts a refresh action chosen by screenName, ignoring case. Names not listed, such as
	 * "notify_all" or "notifyAll", send NOTIFY_ALL, the one action registerBroadcast listens for.
	 */
	public static void sendBrodcast(String screenName, Context context) {
		Intent intent = new Intent();
		if (screenName.equalsIgnoreCase("songlist")) {
			intent.setAction("com.galvono.karaoke.OFFLINE_BROADCAST");
		} else if (screenName.equalsIgnoreCase("player")) {
			intent.setAction("com.galvono.karaoke.OFFLINE_PLAYER_BROADCAST");
		} else if (screenName.equalsIgnoreCase("fav")) {
			intent.setAction("com.galvono.karaoke.OFFLINE_FAV_BROADCAST");
		} else if (screenName.equalsIgnoreCase("favHome")) {
			intent.setAction("com.galvono.karaoke.OFFLINE_FAVHOME_BROADCAST");
		} else if (screenName.equalsIgnoreCase("recomendlist")) {
			intent.setAction("com.galvono.karaoke.OFFLINE_RECOMMEND_BROADCAST");
		} else if (screenName.equalsIgnoreCase("fullplayer")) {
			intent.setAction("com.galvono.karaoke.OFFLINE_Full_PLAYER_BROADCAST");
		} else {
			intent.setAction("com.galvono.karaoke.NOTIFY_ALL");
		}
		context.sendBroadcast(intent);
	}

	public static String capitalizeSafe(String str) {
		return capitalize(str);
	}

	/**
	 * Dims a view to half opacity when disabled and restores it when enabled. Before API 11, a 100
	 * ms alpha animation with fillAfter stands in for setAlpha.
	 */
	public static void changeAlpha(View view, boolean isEnabled) {
		if (!isEnabled) {
			if (Build.VERSION.SDK_INT >= 11) {
				view.setAlpha(0.5f);
			} else {
				AlphaAnimation alpha = new AlphaAnimation(1.0f, 0.5f);
				alpha.setDuration(100);
				alpha.setFillAfter(true);
				view.startAnimation(alpha);
			}
		} else if (Build.VERSION.SDK_INT >= 11) {
			view.setAlpha(1.0f);
		} else {
			AlphaAnimation alpha = new AlphaAnimation(0.5f, 1.0f);
			alpha.setDuration(100);
			alpha.setFillAfter(true);
			view.startAnimation(alpha);
		}
	}

	/**
	 * Shows a toast naming the DownloadManager status and, for failed or paused downloads, the
	 * reason; a successful download shows its local file name instead. cursor must already be
	 * positioned on a download row.
	 */
	private void checkStatus(Cursor cursor, Context context) {
		int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
		int reason = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_REASON));
		String filename = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME));
		String statusText = "";
		String reasonText = "";
		switch (status) {
			case DownloadManager.STATUS_FAILED:
				statusText = "STATUS_FAILED";
				switch (reason) {
					case DownloadManager.ERROR_UNKNOWN:
						reasonText = "ERROR_UNKNOWN";
						break;
					case DownloadManager.ERROR_FILE_ERROR:
						reasonText = "ERROR_FILE_ERROR";
						break;
					case DownloadManager.ERROR_UNHANDLED_HTTP_CODE:
						reasonText = "ERROR_UNHANDLED_HTTP_CODE";
						break;
					case DownloadManager.ERROR_HTTP_DATA_ERROR:
						reasonText = "ERROR_HTTP_DATA_ERROR";
						break;
					case DownloadManager.ERROR_TOO_MANY_REDIRECTS:
						reasonText = "ERROR_TOO_MANY_REDIRECTS";
						break;
					case DownloadManager.ERROR_INSUFFICIENT_SPACE:
						reasonText = "ERROR_INSUFFICIENT_SPACE";
						break;
					case DownloadManager.ERROR_DEVICE_NOT_FOUND:
						reasonText = "ERROR_DEVICE_NOT_FOUND";
						break;
					case DownloadManager.ERROR_CANNOT_RESUME:
						reasonText = "ERROR_CANNOT_RESUME";
						break;
					case DownloadManager.ERROR_FILE_ALREADY_EXISTS:
						reasonText = "ERROR_FILE_ALREADY_EXISTS";
						break;
				}
				break;
			case DownloadManager.STATUS_PAUSED:
				statusText = "STATUS_PAUSED";
				switch (reason) {
					case DownloadManager.PAUSED_WAITING_TO_RETRY:
						reasonText = "PAUSED_WAITING_TO_RETRY";
						break;
					case DownloadManager.PAUSED_WAITING_FOR_NETWORK:
						reasonText = "PAUSED_WAITING_FOR_NETWORK";
						break;
					case DownloadManager.PAUSED_QUEUED_FOR_WIFI:
						reasonText = "PAUSED_QUEUED_FOR_WIFI";
						break;
					case DownloadManager.PAUSED_UNKNOWN:
						reasonText = "PAUSED_UNKNOWN";
						break;
				}
				break;
			case DownloadManager.STATUS_PENDING:
				statusText = "STATUS_PENDING";
				break;
			case DownloadManager.STATUS_RUNNING:
				statusText = "STATUS_RUNNING";
				break;
			case DownloadManager.STATUS_SUCCESSFUL:
				statusText = "STATUS_SUCCESSFUL";
				reasonText = "Filename:\n" + filename;
				break;
		}
		Toast toast = Toast.makeText(context, statusText + "\n" + reasonText, Toast.LENGTH_LONG);
		toast.setGravity(Gravity.TOP, 25, 400);
		toast.show();
	}

	/**
	 * Picks the action-bar background by hour of day. The four ranges cover hours 0 to 23, and
	 * each sets custom_header_gradient.
	 */
	public static void customActionbarImg(ActionBar actionBar, Context context) {
		int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		if (hour >= 5 && hour < 12) {
			actionBar.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.custom_header_gradient));
		} else if (hour >= 12 && hour < 17) {
			actionBar.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.custom_header_gradient));
		} else if (hour >= 17 && hour < 21) {
			actionBar.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.custom_header_gradient));
		} else if (hour >= 21 && hour < 24 || hour >= 0 && hour < 5) {
			actionBar.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.custom_header_gradient));
		}
	}

	/**
	 * Applies Theme_Morning only when isCustom is true; setTheme has to run before the activity
	 * inflates its views to take effect.
	 */
	public static void customTimeforTheme(boolean isCustom, Activity activity) {
		if (isCustom) {
			activity.setTheme(R.style.Theme_Morning);
		}
	}

	/**
	 * Same hour split as customActionbarImg, applied to the splash view with splash_green in each
	 * range; nothing happens unless isCustom is true.
	 */
	public static void splashcustomTheme(ImageView view, boolean isCustom, Activity activity) {
		if (isCustom) {
			int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
			if (hour >= 5 && hour < 12) {
				view.setBackground(ContextCompat.getDrawable(activity, R.drawable.splash_green));
			} else if (hour >= 12 && hour < 17) {
				view.setBackground(ContextCompat.getDrawable(activity, R.drawable.splash_green));
			} else if (hour >= 17 && hour < 21) {
				view.setBackground(ContextCompat.getDrawable(activity, R.drawable.splash_green));
			} else if (hour >= 21 && hour < 24 || hour >= 0 && hour < 5) {
				view.setBackground(ContextCompat.getDrawable(activity, R.drawable.splash_green));
			}
		}
	}

	/**
	 * Returns the host of url, or "" when the URL cannot be parsed. As a side effect it rewrites
	 * Share_Link_LongPress to the host followed by the share path, with no scheme. For a URL
	 * without a host, getHost returns null and the template then starts with "null".
	 */
	public static String getDomainName(String url) {
		try {
			String host = new URI(url).getHost();
			Share_Link_LongPress = host + "/app-share/%s/%s/%s?utm_source=APP_A&utm_medium=SHR_LP&utm_campaign=%s";
			return host;
		} catch (URISyntaxException e) {
			return "";
		}
	}

	/**
	 * Shortens longUrl through the URL-shortening API in apiUrl, joining the response lines
	 * without separators. It does blocking network I/O, so it must run off the main thread; there
	 * it throws NetworkOnMainThreadException, which is caught. On failure it returns "" or
	 * whatever was read so far.
	 */
	public static String getTinyUrl(String longUrl) {
		String tinyUrl = "";
		String apiUrl = "http://tinyurl.com/api-create.php?url=";
		BufferedReader reader = null;
		try {
			URL url = new URL(apiUrl + URLEncoder.encode(longUrl, "UTF-8"));
			reader = new BufferedReader(new InputStreamReader(url.openStream()));
			String line;
			while ((line = reader.readLine()) != null) {
				tinyUrl = tinyUrl + line;
			}
			return tinyUrl;
		} catch (Exception e) {
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (Exception e) {
				}
			}
		}
		return tinyUrl;
	}

	/**
	 * Resets the guided tour: clears the UserGuide preferences, sets session to 1, shows the swipe
	 * tour at once, and empties played_songs.
	 */
	public static void prefsTourClear(Context context) {
		context.getSharedPreferences("UserGuide", 0).edit().clear().commit();
		session = 1;
		if (session == 1) {
			tour(context, "swipe", 1);
		}
		DatabaseHelper db = new DatabaseHelper(context);
		db.openDataBaseForWrite();
		db.deletePlayerData("played_songs");
		db.close();
	}

	/**
	 * Starts UserGuideActivity for screenName only when UserPrefrences reports that guide is due;
	 * context must be an Activity for the transition call.
	 */
	public static void tour(Context context, String screenName, int count) {
		if (UserPrefrences.userGuidePrefs(context, screenName)) {
			Intent intent = new Intent(context, UserGuideActivity.class);
			intent.putExtra("ScreenName", screenName);
			intent.putExtra("count", count);
			context.startActivity(intent);
			pushActivityTrasaction((Activity) context);
		}
	}

	/**
	 * Spins view around its centre, one full turn per second at constant speed, repeating until
	 * the view's animation is cleared.
	 */
	public static void rotate(ImageView view) {
		RotateAnimation rotation = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		rotation.setInterpolator(new LinearInterpolator());
		rotation.setRepeatCount(Animation.INFINITE);
		rotation.setDuration(1000);
		view.setAnimation(rotation);
		view.startAnimation(rotation);
	}

	/**
	 * Sets a row's download icon from its stored status. "2" and "3" show the spinning progress
	 * icon, "1" the done icon, and anything else, including "", the plain download icon with the
	 * spinner hidden.
	 */
	public static void setImageLoaderDownload(String status, ImageView downloadIcon, ImageView progressIcon) {
		switch (status) {
			case "2":
			case "3":
				downloadIcon.setBackgroundResource(R.drawable.progressbar_indeterminate_holo1);
				progressIcon.setVisibility(View.VISIBLE);
				rotate(progressIcon);
				break;
			case "1":
				progressIcon.setVisibility(View.GONE);
				downloadIcon.setBackgroundResource(R.drawable.download_succefully);
				break;
			default:
				progressIcon.setVisibility(View.GONE);
				downloadIcon.setBackgroundResource(R.drawable.download);
				break;
		}
	}

	/**
	 * Sets the EditText cursor drawable through the private TextView field mCursorDrawableRes. On
	 * platforms that lack or block that field, the exception is swallowed and the default cursor
	 * stays.
	 */
	public static void setCursorColorWhite(EditText editText) {
		try {
			Field cursorField = TextView.class.getDeclaredField("mCursorDrawableRes");
			cursorField.setAccessible(true);
			cursorField.set(editText, R.drawable.cursor_xml_white);
		} catch (Exception e) {
		}
	}

	/**
	 * Loads session state from the Setting preferences into the static fields; call it at startup,
	 * before the helpers that read them. Order matters inside: IsWhatsAppAvailable and
	 * IsDownloadAvailable must be set before the option arrays are split, and languageCode before
	 * setLocale.
	 */
	public static void setInformation(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, 0);
		TypefaceUtil.overrideFont(context, "SERIF", "fonts/helvetica.ttf");
		IsWhatsAppAvailable = appInstalledOrNot(context, "com.whatsapp");
		myVersion = Build.VERSION.RELEASE;
		isOfflineScreen = false;
		TypefaceUtil.overrideFont(context, "SERIF", "fonts/helvetica.ttf");
		String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		// Until DeviceIdUpdate is true, the telephony device id is used and updateDeviceId asks
		// the server to move to ANDROID_ID. Once the flag is set, or when the device id is
		// unavailable or not permitted (SecurityException), ANDROID_ID is used directly.
		if (!prefs.getBoolean("DeviceIdUpdate", false)) {
			try {
				TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				String deviceId = tm != null ? tm.getDeviceId() : null;
				if (deviceId != null && deviceId.length() != 0) {
					myDeviceId = deviceId;
					updateDeviceId(context, androidId);
				} else {
					prefs.edit().putBoolean("DeviceIdUpdate", true).commit();
					myDeviceId = androidId;
				}
			} catch (SecurityException e) {
				myDeviceId = androidId;
				prefs.edit().putBoolean("DeviceIdUpdate", true).commit();
			} catch (Exception e) {
				myDeviceId = androidId;
				prefs.edit().putBoolean("DeviceIdUpdate", true).commit();
			}
		} else {
			myDeviceId = androidId;
		}
		myDeviceModel = getDeviceName();
		// Quality preference index: 0 auto, 1 low, 2 medium, 3 high; any other stored value sends
		// an empty quality.
		int qualityIndex = prefs.getInt("Quality", 0);
		switch (qualityIndex) {
			case 0:
				quality = "auto";
				break;
			case 1:
				quality = "low";
				break;
			case 2:
				quality = "medium";
				break;
			case 3:
				quality = "high";
				break;
			default:
				quality = "";
				break;
		}
		promoCode = prefs.getString("PromoCode", "");
		permanentPassword = prefs.getString("Password", "");
		emaiId = prefs.getString("EmailId", "");
		number = prefs.getString("header_msisdn", "");
		userId = prefs.getString("UserId", "0");
		userName = prefs.getString("UserName", "");
		userGender = prefs.getString("Gender", "");
		userImage = prefs.getString("UserImage", "");
		isFBLogin = prefs.getBoolean("isFBLogin", false);
		isGPlusLogin = prefs.getBoolean("isGPlusLogin", false);
		OCID = prefs.getString("OCID", "");
		Audio_Ad_url = prefs.getString("Audio_Ad_url", "");
		// Goes through the setter rather than the field, so the push-topic subscription follows
		// the stored user type.
		setSubscriptionUserType(prefs.getString("subscriptionUserType", "1"));
		IsSubscriptionAvailable = prefs.getBoolean("IsSubscriptionAvailable", false);
		IsDownloadAvailable = prefs.getBoolean("IsDownloadAvailable", false);
		isKaraokeAvailable = prefs.getBoolean("isKaraokeAvailable", false);
		isPromoCodeScreen = prefs.getBoolean("isPromoCodeScreen", false);
		isAllLoginRequired = prefs.getBoolean("isAllLoginRequired", false);
		isShareLoginRequired = prefs.getBoolean("isShareLoginRequired", false);
		isCrbtLoginRequired = prefs.getBoolean("isCrbtLoginRequired", false);
		isPlayLoginRequired = prefs.getBoolean("isPlayLoginRequired", false);
		isVideoLoginRequired = prefs.getBoolean("isVideoLoginRequired", false);
		splashVersion = prefs.getString("splashVersion", "-1");
		MobileLength = prefs.getString("MobileLength", "13");
		DialingCode = prefs.getString("DialingCode", "+254");
		userdevid = prefs.getString("userdevid", "");
		updateMsg = prefs.getString("updateMsg", "");
		TheameColor = prefs.getString("TheameColor", "#cf2727");
		updatePopupFrequency = prefs.getInt("updatePopupFrequency", 3);
		AudioAdFrequency = prefs.getInt("AudioAdFrequency", 3);
		audioAdFirstTime = prefs.getInt("audioAdFirstTime", 0);
		subscriptionUrl = prefs.getString("subscriptionUrl", "");
		Share_Link = prefs.getString("shareUrl", "");
		// Default option sequence when none is stored; the next call filters it straight away.
		songOptionsSequence = prefs.getString("songOptionsSequence", "1,4,5,6,7");
		splitsongOptionsSequenceArray();
		splitsongOptionsSequenceArrayStatic();
		subLinkOpenAction = prefs.getString("subLinkOpenAction", "2");
		updateRequired = prefs.getString("updateRequired", "1");
		// Any value but "1" means a newer version exists (AboutApp, SettingsActivity); home then offers it.
		isShowingUpdateBanner = !updateRequired.equals("1");
		updateRequiredMessage = prefs.getString("updateRequiredMessage", "");
		languageCode = prefs.getString("LanguageCode", "en");
		setLocale(context, languageCode);
		OS_NAME = "android";
		getImageSize(context);
		RId = prefs.getString("RId", "");
		Log.d("RId-------->", "" + RId);
		if (userId.equals("0")) {
			userType = 1;
		} else {
			userType = 2;
		}
		NetworkType = Network.CheckNetworkType(context, null);
		RefferedValue = new PrefsManager(context).getSavedValue("RefferedValue");
		try {
			AppVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		showStickyIcon = prefs.getBoolean("showStickyIcon", false);
		showLanguageChangePopup = prefs.getBoolean("showLanguageChangePopup", false);
		showLanguageChangePopup_local = prefs.getBoolean("showLanguageChangePopup_local", true);
		msisdnHeaderUrl = prefs.getString("msisdnHeaderUrl", "");
		likeSongPopup = prefs.getInt("likeSongPopup", 0);
		offlineDownloadPopup = prefs.getInt("offlineDownloadPopup", 0);
		// session comes from the UserGuide preferences file, not Setting, the same file
		// prefsTourClear clears.
		session = context.getSharedPreferences("UserGuide", 0).getInt("session", 0);
		resources = context.getResources();
		MyFirebaseMessagingService.checkAndUpdateTocken();
	}

	/**
	 * Applies the first two characters of language as the app locale, so "en_US" becomes "en".
	 * null, empty or one-character input falls back to "en" and also resets languageCode.
	 * updateConfiguration changes the shared Resources in place, so screens already shown keep
	 * their text until they are recreated.
	 */
	public static void setLocale(Context context, String language) {
		if (language == null || language.equals("") || language.length() < 2) {
			language = "en";
			languageCode = "en";
		}
		String localeCode = language.length() > 2 ? language.substring(0, 2) : language;
		Locale locale = new Locale(localeCode);
		Resources res = context.getResources();
		DisplayMetrics dm = res.getDisplayMetrics();
		Configuration conf = res.getConfiguration();
		conf.locale = locale;
		res.updateConfiguration(conf, dm);
	}

	/**
	 * Stores languageCode, applies it and sets activity result 2 so the calling screen can react;
	 * context must be an Activity.
	 */
	public static void setLocaleRestart(String languageCode, Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, 0);
		Config1.languageCode = languageCode;
		((Activity) context).setResult(2);
		setLocale(context, languageCode);
		prefs.edit().putString("LanguageCode", languageCode).commit();
	}

	/**
	 * Colours the status bar from API 21. The system-bar-drawing flag is added and the translucent
	 * flag cleared first, because setStatusBarColor has no effect without them.
	 */
	public static void setStatusBarColor(Context context) {
		try {
			if (Build.VERSION.SDK_INT >= 21) {
				Window window = ((Activity) context).getWindow();
				window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
				window.setStatusBarColor(ContextCompat.getColor(context, R.color.status_bar_color));
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Stores local time minus serverTime in timestamp: local 1,000,500 ms and server 1,000,000 ms
	 * give 500. The UTC calendar does not change getTimeInMillis, which is independent of time
	 * zone. A null serverTime fails to unbox and leaves timestamp unchanged.
	 */
	public static void setTimeDifference(Long serverTime) {
		try {
			timestamp = Calendar.getInstance(TimeZone.getTimeZone("UTC")).getTimeInMillis() - serverTime;
		} catch (Exception e) {
		}
	}

	// Drops the WhatsApp ("2") and download ("3") options when they are unavailable
	public static void splitsongOptionsSequenceArray() {
		if (!IsWhatsAppAvailable) {
			songOptionsSequence = songOptionsSequence.replace("2,", "").replace("2", "");
		}
		if (!IsDownloadAvailable) {
			songOptionsSequence = songOptionsSequence.replace("3,", "").replace("3", "");
		}
		// With both options unavailable, "1,2,3,4,6" becomes "1,3,4,6" and then "1,4,6". The
		// favourites array also drops "4", giving ["1","6"]. replace works on characters, so these
		// filters assume single-digit option ids.
		seq_arr_for_songOption_feature = songOptionsSequence.split(",");
		seq_arr_for_fav_songOption_feature = songOptionsSequence.replace("4,", "").replace("4", "").split(",");
	}

	/**
	 * Filters songOptionsSequencestatic the same way, but that field is never reloaded from
	 * preferences, so each call narrows the stored string further. Option "4" is removed from the
	 * static array only when the main sequence lacks "4".
	 */
	public static void splitsongOptionsSequenceArrayStatic() {
		if (!IsWhatsAppAvailable) {
			songOptionsSequencestatic = songOptionsSequencestatic.replace("2,", "").replace("2", "");
		}
		if (!IsDownloadAvailable) {
			songOptionsSequencestatic = songOptionsSequencestatic.replace("3,", "").replace("3", "");
		}
		seq_arr_for_songOption_featurestatic = songOptionsSequencestatic.split(",");
		if (!songOptionsSequence.contains("4")) {
			seq_arr_for_songOption_featurestatic = songOptionsSequencestatic.replace("4,", "").replace("4", "").split(",");
		}
	}

	/**
	 * Handles a billing result. Code "241" marks the user as subscribed ("2"), stores that in
	 * preferences and refreshes the analytics label; it also clears isSubscriptionOpen when that
	 * was set and a message came. Any other code only commits an unchanged editor.
	 */
	public static void successfulCharging(String code, String message, Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, 0);
		SharedPreferences.Editor editor = prefs.edit();
		boolean isSubscriptionOpen = prefs.getBoolean("isSubscriptionOpen", false);
		if (code.equals("241")) {
			if (isSubscriptionOpen && message != null) {
				editor.putBoolean("isSubscriptionOpen", false);
			}
			setSubscriptionUserType("2");
			editor.putString("subscriptionUserType", getSubscriptionUserType());
			setCustomeDimensionValue();
		}
		editor.commit();
	}

	/**
	 * Title text shrunk to 0.75 of normal size, with a TypefaceSpan over the whole string; any
	 * span failure returns the plain text.
	 */
	public static SpannableString titleText(String title) {
		SpannableString spannable = new SpannableString(title);
		try {
			spannable.setSpan(new TypefaceSpan("helvetica.ttf"), 0, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			spannable.setSpan(new RelativeSizeSpan(0.75f), 0, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		} catch (Exception e) {
		}
		return spannable;
	}

	/**
	 * Asks the server, with request "106", to replace the stored device id with newdeviceid. Only
	 * response code 300 sets DeviceIdUpdate and switches myDeviceId, so after any other answer
	 * setInformation tries again on the next start.
	 */
	public static void updateDeviceId(final Context ctx, final String newdeviceid) {
		Map<String, String> stringRequest = CreateRequestClass.CreateMapRequest("106");
		stringRequest.put("dev", "mobile");
		stringRequest.put("newdevid", newdeviceid);
		stringRequest.put("ccode", countryCode);
		VolleyRequest.RequestJsonToServer(ctx, stringRequest, "updateDeviceId", new VolleyCallback() {
			@Override
			public void onSuccess(JSONObject object) {
				ProgressDialogClass.dismissProgressDialog();
				try {
					if (object.getInt(Tag_ResCode) == 300) {
						ctx.getSharedPreferences(PREFS_NAME, 0).edit().putBoolean("DeviceIdUpdate", true).commit();
						Config1.myDeviceId = newdeviceid;
					}
				} catch (JSONException e) {
				}
			}

			@Override
			public void onFailure(VolleyError error) {
			}
		});
	}

	/**
	 * Sends request "93" to changeUserLanguage; the response and any failure are ignored.
	 */
	public static void updateLanguage(Context context) {
		VolleyRequest.RequestJsonToServer(context, CreateRequestClass.CreateMapRequest("93"), "changeUserLanguage",
				new VolleyCallback() {
			@Override
			public void onSuccess(JSONObject object) {
			}

			@Override
			public void onFailure(VolleyError error) {
			}
		});
	}

	/**
	 * Reports a play with request "208". On success it saves playCounter and reloads the pop-up
	 * message and action from preferences. When count_minus is set, that one response only clears
	 * the flag instead. Code 501 is only logged.
	 */
	public static void updatePlayCounter(final Context context) {
		VolleyRequest.RequestJsonToServer(context, CreateRequestClass.CreateMapRequest("208"), "updatePlayCounter",
				new VolleyCallback() {
			@Override
			public void onSuccess(JSONObject object) {
				if (!Config1.count_minus) {
					SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, 0);
					prefs.edit().putInt("playCounter", Config1.playCounter).commit();
					Config1.popUpMsg = prefs.getString("popUpMsg", Config1.popUpMsg);
					Config1.popUpAction = prefs.getString("popUpAction", Config1.popUpAction);
				} else {
					Config1.count_minus = false;
				}
				try {
					if (object.get("code").toString().equals("501")) {
						Log.d("Msg--->", "" + object.get("message"));
					}
				} catch (Exception e) {
				}
			}

			@Override
			public void onFailure(VolleyError error) {
			}
		});
	}

	/**
	 * Simple class name taken after the last dot of the full name, which is "Config1".
	 */
	public String getClasName() {
		return Config1.class.getName().substring(Config1.class.getName().lastIndexOf(".") + 1);
	}

	/**
	 * Before API 19 the background check runs from onPause. When the app has left the foreground
	 * and the player has not started, ForegroundService starts with the album and song names, and
	 * isBackground is set.
	 */
	public void onPauseCustome(Context context) {
		if (Build.VERSION.SDK_INT < 19 && isApplicationBroughtToBackground(context)) {
			Log.v("Pause---------------", "True");
			if (!isPlayerStarted) {
				Intent intent = new Intent("com.sydetix.android.apis.FOREGROUND");
				intent.setClass(context, ForegroundService.class);
				intent.putExtra("AlbumName", albumName);
				intent.putExtra("SongName", songName);
				context.startService(intent);
				isBackground = true;
			}
		}
	}

	/**
	 * Coming back to the foreground stops ForegroundService unless the player has started.
	 */
	public void onStartCustome(Context context) {
		if (!isPlayerStarted) {
			context.stopService(new Intent(context, ForegroundService.class));
			isBackground = false;
		}
	}

	/**
	 * From API 19 the same background check runs from onStop instead of onPause.
	 */
	public void onStopCustome(Context context) {
		if (Build.VERSION.SDK_INT >= 19 && isApplicationBroughtToBackground(context) && !isPlayerStarted) {
			Intent intent = new Intent("com.sydetix.android.apis.FOREGROUND");
			intent.setClass(context, ForegroundService.class);
			intent.putExtra("AlbumName", albumName);
			intent.putExtra("SongName", songName);
			context.startService(intent);
			isBackground = true;
		}
	}

	/**
	 * Timer task scheduled by CheckOfflineSongs, running on the Timer's own thread. It marks
	 * offline mode in is_nonetwork_offline and isOffline, then restarts BaseFragmentActivity in a
	 * new task with CLEAR_TOP. It starts the activity from networkContext, which must be non-null.
	 */
	public static class MovetoOffline extends TimerTask {
		@Override
		public void run() {
			Config1.is_nonetwork_offline = true;
			Config1.isOffline = true;
			Intent intent = new Intent(Config1.networkContext, BaseFragmentActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			Config1.networkContext.startActivity(intent);
		}
	}

}
