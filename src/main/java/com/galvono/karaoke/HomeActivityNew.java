/*
 * Builds the home screen from a server list of containers and keeps it in step with an on-disk
 * copy. When no data is held yet, onCreateView calls GetCacheData, which reads the cached JSON on
 * a worker thread and then, on the handler's thread, filters it with refineHomeData, renders it
 * with jsonResponse and calls GetHomedata to fetch fresh data; a changed response is rewritten to
 * the cache, filtered and rendered again. onCreate calls GetHomeItem, which posts
 * GetNotificationCount to refresh user, package and subscription state, the notification badge and
 * the footer views. getResult, viewArrayList, mScrolltate, lastUserType and many static Config1
 * flags are shared between these steps and the lifecycle callbacks, and the badge can only be
 * drawn once onCreateOptionsMenu has stored mainMenu.
 */
package com.galvono.karaoke;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.VolleyError;
import com.galvono.karaoke.Volley.VolleyCallback;
import com.galvono.karaoke.Volley.VolleyRequest;
import com.galvono.karaoke.adengin.AdsViewEngin;
import com.galvono.karaoke.firebase.FirebaseUtils;
import com.galvono.karaoke.home.BannerView;
import com.galvono.karaoke.home.BrowserView;
import com.galvono.karaoke.home.GalleryView;
import com.galvono.karaoke.home.SingleItemView;
import com.galvono.karaoke.interfacee.LogoutCallback;
import com.galvono.karaoke.json.internal.ReadWriteJsonFileUtils;
import com.galvono.karaoke.logout.Logout;
import com.galvono.karaoke.model.UserInfo;
import com.galvono.karaoke.model.subscribedPackage;
import com.galvono.karaoke.network.Network;
import com.galvono.karaoke.tracking.TrackerData;
import com.galvono.karaoke.userguide.UserGuideActivity1;
import com.galvono.karaoke.userguide.UserPrefrences;
import com.galvono.karaoke.util.AlertBoxUtil;
import com.galvono.karaoke.util.PrefsManager;
import com.galvono.karaoke.util.ProgressDialogClass;
import com.galvono.karaoke.util.SharedPrefUtils;
import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home fragment that renders server containers into a vertical list and reacts to push, share and
 * notification flags held in Config1. It is also the touch listener of its own list layout.
 */
public class HomeActivityNew extends Fragment implements View.OnTouchListener {
    /**
     * Bound in onCreateView. The saved scroll offset is read from it in onPause and in
     * GetHomedata, and restored after each render.
     */
    public ScrollView scroll;
    public ProgressBar progressBar1;
    /**
     * Parent of every container view. jsonResponse empties it and adds the views again on every
     * render.
     */
    public LinearLayout linear;

    /**
     * Set in onCreate from the private "Setting" preferences file.
     */
    public SharedPreferences prefs;
    /**
     * Taken from the host in onAttach, and looked up again in onCreateView if still null. Its
     * custom view holds the brand logo.
     */
    public ActionBar actionbar;
    /**
     * Container that AdsViewEngin.GetBanner fills with the banner for ScreenName.
     */
    public RelativeLayout rel_ads;
    /**
     * Greeting toast created in onCreateView; onStop hides it.
     */
    public CustomToast mToast;


    /**
     * Current container list. It is filled by the cache reader thread, replaced by the server
     * response in GetHomedata, emptied and refilled in place by refineHomeData, and rendered by
     * jsonResponse. Its size decides whether onCreateView reads the cache or renders straight
     * away.
     */
    public ArrayList<JSONObject> getResult = new ArrayList<>();
    /**
     * Created with the fragment, so posted runnables run on the thread that built the fragment.
     * Worker threads use it to hand their results back.
     */
    public Handler mHandler = new Handler();
    /**
     * The greeting toast in onCreateView runs only while this is false, and that branch sets it
     * back to true.
     */
    public boolean flag = true;
    /**
     * Stored by onCreateOptionsMenu and used by GetNotificationCount to swap the notification icon
     * for one with a counter.
     */
    public Menu mainMenu;
    /**
     * Last subscription user type this fragment acted on, starting at "0". GetNotificationCount
     * compares it to toggle the footer views, and onCreateView and onResume compare it to decide
     * whether to reload the banner ad.
     */
    public String lastUserType = "0";
    public boolean isAdLoading = false;
    public ArrayList<JSONObject> bannerAdArray;
    /**
     * Screen key passed to every AdsViewEngin.GetBanner call here.
     */
    public String ScreenName = "HOME_DEFAULT";
    /**
     * Vertical scroll offset saved in onPause and before a re-render in GetHomedata. jsonResponse
     * restores it 250 ms after rebuilding the list.
     */
    public int mScrolltate = 0;
    /**
     * Emptied and refilled by jsonResponse with the gallery, browser and single-item views it
     * builds. Banner views are not added.
     */
    public ArrayList<View> viewArrayList = new ArrayList<>();
    public JSONArray contacts = null;
    /**
     * Raw cached JSON text, set by the cache reader thread. GetHomedata receives it to compare
     * against the server response.
     */
    public String obj = "";


    // method to fetch notification count :
    private void GetNotificationCount() {
        final FragmentActivity con;

        // The activity is captured once here and passed to the request. The callback re-checks
        // getActivity() because the fragment may be detached by the time the response arrives.
        con = getActivity();
        // Request code "48", plus event type 1 and the stored phone number, asks for the user
        // record and the notification count in one response.
        Map<String, String> params = CreateRequestClass.CreateMapRequest("48");
        params.put("etype", "1");
        params.put("msisdn", Config1.number);

        VolleyRequest.RequestJsonToServerWithUrlSafaricom(con, Config1.safaricomUrl, params, "getNotificationFavouriteCount", new VolleyCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                String count;
                try {
                    // Every step below needs a live activity and a code of 0. Any other code, or a
                    // detached fragment, leaves all state unchanged.
                    int code = response.getInt("code");
                    if (getActivity() != null) {
                        if (code == 0) {

                            JSONObject userInfo = response.getJSONObject("userinfo");
                            UserInfo mUserInfo = new UserInfo(userInfo);
                            // Subscription type, verified flag and dialing code are copied into
                            // Config1 first, because the footer toggle, custom dimensions and
                            // tracking below read them from there.
                            Config1.setSubscriptionUserType(mUserInfo.getUserStatus());
                            Config1.isVerifiedUser = Boolean.valueOf(mUserInfo.getIsVerifiedUser());
                            Config1.DialingCode= mUserInfo.getDialingCode();

                            SharedPrefUtils.putBoolean(getActivity(), "PREF_VERIFIED_USER", Config1.isVerifiedUser);

                            // Persists the full login record so later launches see the refreshed
                            // profile. The login-type flags come from Config1, not from the
                            // response.
                            new PrefsManager(getActivity()).saveLoggedIn(mUserInfo.getEmail(), mUserInfo.getPassword(), mUserInfo.getUserid(),
                                    mUserInfo.getPromotionCode(), mUserInfo.getName(), mUserInfo.getGender(), mUserInfo.getImage(), mUserInfo.getMsisdn(), mUserInfo.getUserStatus(), Config1.isFBLogin, Config1.isGPlusLogin, Integer.parseInt(mUserInfo.getPlayCounter()), mUserInfo.getPopUpAction(), mUserInfo.getPopUpMsg());


                            // Package id, name and price are stored as strings through
                            // SharedPrefUtils for use by other screens.
                            JSONObject subscribedPackage = userInfo.getJSONObject("subscribedPackage");
                            subscribedPackage subPackage = new subscribedPackage(subscribedPackage);

                            SharedPrefUtils.putString(getActivity(), "PackageId", subPackage.getPackageId());
                            SharedPrefUtils.putString(getActivity(), "PackageName", subPackage.getPackageName());
                            SharedPrefUtils.putString(getActivity(), "PackagePrice", subPackage.getPackagePrice());

                            JSONObject countInfo = response.getJSONObject("countinfo");
                            // The count is kept as text because it is adjusted and parsed again
                            // before drawing the badge.
                            count = countInfo.getString("count");


                            // The server timestamp is handed to Config1 so it can track the
                            // difference between server and device time.
                            Config1.setTimeDifference(Long.parseLong(countInfo.getString("timestamp")));
                            // This local prefs is the same "Setting" file as the field. It stores
                            // the play counter and pop-up values as they stand in Config1 at this
                            // point.
                            SharedPreferences prefs = getActivity().getSharedPreferences("Setting", getActivity().MODE_PRIVATE);
                            prefs.edit().putInt("playCounter", Config1.playCounter).putString("popUpMsg", Config1.popUpMsg).putString("popUpAction", Config1.popUpAction).apply();


                            // The update banner counts as one extra notification; for example, a
                            // server count of "3" is drawn as 4.
                            if (Config1.isShowingUpdateBanner)
                                count = "" + (Integer.parseInt(count) + 1);
                            // A zero count draws the icon without a counter. If mainMenu is
                            // still null because onCreateOptionsMenu has not run, the exception is
                            // swallowed and the rest of the response is still applied.
                            {
                                try {
                                    MenuItem itemCart = mainMenu.findItem(R.id.action_notification);
                                    itemCart.setIcon(buildCounterDrawable(Integer.parseInt(count), R.drawable.action_notification));
                                } catch (Exception e) {

                                }
                            }

                            // Recomputed after the subscription type changes, since the custom
                            // dimension value is derived from Config1 state set above.
                            Config1.setCustomeDimensionValue();


                            // commit() writes synchronously, so the new subscription type is on
                            // disk before the Firebase subscription state is reset on the next
                            // line.
                            SharedPreferences.Editor editor = prefs.edit();

                            editor.putString("subscriptionUserType", Config1.getSubscriptionUserType());
                            editor.commit();
                            FirebaseUtils.resetSubscription();

                            // Footer views are switched only when the type differs from the last
                            // one seen. For example, lastUserType "0" and a new type "1" runs the
                            // branch; a repeat of "1" on the next call skips it.
                            if (!lastUserType.equals(Config1.getSubscriptionUserType())) {
                                if (UserStatus.isSubscriptionActive()) {

                                    // The footer views are static members of BaseFragmentActivity
                                    // and can be null, so both are checked before either is
                                    // touched.
                                    if ((BaseFragmentActivity.lay_footer != null) && (BaseFragmentActivity.premium_name_lay != null)) {
                                        BaseFragmentActivity.lay_footer.setVisibility(View.GONE);
                                        BaseFragmentActivity.premium_name_lay.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    if ((BaseFragmentActivity.lay_footer != null) && (BaseFragmentActivity.premium_name_lay != null)) {
                                        BaseFragmentActivity.lay_footer.setVisibility(View.VISIBLE);
                                        BaseFragmentActivity.premium_name_lay.setVisibility(View.GONE);
                                    }
                                }
                            }


                            // Recorded after the comparison, so the next response or lifecycle
                            // check compares against this value.
                            lastUserType = Config1.getSubscriptionUserType();
                            // Adjust tracking is sent only when the stored "isSubscriptionOpen"
                            // flag is set and the subscription is now active.
                            if (prefs.getBoolean("isSubscriptionOpen", false) && UserStatus.isSubscriptionActive())
                                UpdateAdjustTacking();


                            // The device check applies only to logged-in users, and both keys must
                            // be present in countinfo or the JSONException handler stops here.
                            if (!Config1.userId.equals("0")) {
                                String deviceStatus = countInfo.getString("deviceStatus");
                                String deviceStatusMessage = countInfo.getString("deviceStatusMsg");
                                // A device status of "0" shows an alert that cannot be dismissed.
                                // Its button logs out locally, opens the login screen with the
                                // current intent extras, and finishes this activity.
                                if (deviceStatus.equalsIgnoreCase("0")) {
                                    final AlertBoxUtil alertBoxUtil = new AlertBoxUtil();
                                    alertBoxUtil.confirmationAlertAlwaysVisible(getActivity(), "", deviceStatusMessage, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // The alert is released from the logout callback, once
                                            // the local logout has finished.
                                            new Logout(getActivity()).logoutwithoutHit(getActivity(), new LogoutCallback() {
                                                @Override
                                                public void onlogout() {
                                                    alertBoxUtil.release();
                                                }
                                            });
                                            Intent intent = new Intent(getActivity(), LoginActivity_New.class);
                                            intent.putExtra("isFirstLogin", false);
                                            // Copies the host intent's extras so the login screen
                                            // receives the same launch data.
                                            intent.putExtras(getActivity().getIntent());
                                            startActivity(intent);
                                            getActivity().finish();
                                            Config1.pushActivityTrasaction(getActivity());
                                        }
                                    });
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    // Any missing key stops processing at that point. Steps already done, such as
                    // the saved login, stay applied.
                    e.printStackTrace();
                }
            }

            // Network failures are ignored, and the previous badge and state remain.
            @Override
            public void onFailure(VolleyError error) {

            }
        });
    }


    // method to update adjust server of subscription data :
    private void UpdateAdjustTacking() {

        // Request code "6" fetches the user record again to read the package's tracking token.
        Map<String, String> params = CreateRequestClass.CreateMapRequest("6");

        FragmentActivity activityContext = getActivity();

        VolleyRequest.RequestJsonToServerWithUrlSafaricom(activityContext, Config1.safaricomUrl, params, "userinfo", new VolleyCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                // Dismisses any open progress dialog, even one this method did not show.
                ProgressDialogClass.dismissProgressDialog();
                try {
                    int code = response.getInt("code");
                    if (code == 0) {
                        JSONObject userInfo = response.getJSONObject("userinfo");

                        JSONObject subscribedPackage = userInfo.getJSONObject("subscribedPackage");
                        // A non-empty androidToken is reported through Config1.successfulCharging.
                        // An empty token sends nothing, and a missing key is swallowed by the
                        // catch below.
                        String adjustToken = subscribedPackage.getString("androidToken");

                        if (adjustToken.length() > 0)
                            Config1.successfulCharging("241", adjustToken, getActivity());
                    }
                } catch (JSONException ignored) {
                } catch (NullPointerException ignored) {
                }
            }

            @Override
            public void onFailure(VolleyError error) {
            }
        });

    }


    // create a new fragment instance to pass any argument to fragment
    public static HomeActivityNew newInstance(String strArg) {
        // Stores the argument under "clickurl", the key onCreate reads when isPushNewsExternal is
        // set.
        HomeActivityNew fragment = new HomeActivityNew();
        Bundle args = new Bundle();
        args.putString("clickurl", strArg);
        fragment.setArguments(args);
        return fragment;
    }

    // item types above 21 and type 15 are not supported
    public boolean checkItemTypeIsAvailable(String itemTypeId) {
        // Parses the id as an int, so non-numeric text throws NumberFormatException. For example,
        // "21" and "0" return true, while "22" and "15" return false.
        int itemType = Integer.parseInt(itemTypeId);
        if ((itemType > 21) || itemType == 15)
            return false;
        else
            return true;
    }

    // creating array list of JSON Objects :
    public static List<JSONObject> asList(JSONArray ja) {
        // optJSONObject yields null for entries that are not objects, and those are skipped. For
        // example, [a, 5, b] becomes a two-element list [a, b].
        final int len = ja.length();
        final ArrayList<JSONObject> result = new ArrayList<JSONObject>(len);
        for (int i = 0; i < len; i++) {
            final JSONObject obj = ja.optJSONObject(i);
            if (obj != null) {
                result.add(obj);
            }
        }
        return result;
    }

    // returns a copy of the array without the object at the given index
    public static JSONArray remove(int index, JSONArray ja) {
        // Because asList drops non-object entries, index counts only object entries. For example,
        // remove(1, [a, b, c]) returns a new array [a, c]; the input array is not changed.
        final List<JSONObject> as = asList(ja);
        as.remove(index);
        final JSONArray result = new JSONArray();
        for (final JSONObject obj : as) result.put(obj);
        return result;
    }


    public void GetCacheData() {

        // Reads the cached home JSON for the current country off the main thread and appends each
        // object to getResult in order. This path runs only while getResult is empty, so add(i,
        // ...) keeps file order.
        Thread cacheReaderThread = new Thread() {
            @Override
            public void run() {
                ReadWriteJsonFileUtils jsonUtils = new ReadWriteJsonFileUtils(getActivity());
                // Sets the shared obj field, which the posted runnable later passes to
                // GetHomedata. A missing file leaves obj null and nothing is added.
                obj = jsonUtils.readJsonFileData("HomeAll", "Home_" + Config1.countryCode);
                try {
                    if (obj != null) {
                        JSONArray jsonArray = new JSONArray(obj);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject explrObject = jsonArray.getJSONObject(i);
                            getResult.add(i, explrObject);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        };
        cacheReaderThread.start();

        // A second thread waits for the reader to finish so that the posted runnable sees the
        // complete list. Without the join, rendering could start on a partly filled list.
        Thread splashThread = new Thread(new Runnable() {
            public void run() {
                try {
                    cacheReaderThread.join();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (mHandler != null) {
                    mHandler.post(new Runnable() {
                        public void run() {
                            // The fragment may have been detached while the file was read. In that
                            // case neither a render nor a fetch happens.
                            if (getActivity() != null) {
                                boolean hasCache = false;
                                if (getResult != null && getResult.size() > 0) {
                                    hasCache = true;
                                    // Cached data is filtered, then drawn at once, so the screen
                                    // shows content before the network reply.
                                    refineHomeData(getResult);
                                    jsonResponse(getResult);
                                    System.out.println("getResult-------------------------->" + String.valueOf(getResult));
                                }
                                // The fetch always runs. hasCache suppresses error dialogs when
                                // cached content is already shown, and obj lets the response be
                                // compared with the cache.
                                GetHomedata(hasCache, obj);
                            }
                        }
                    });
                }
            }
        });

        splashThread.start();
    }


    public void GetHomeItem() {
        // The new thread only posts to mHandler, so all the work below runs on the handler's
        // thread, one step after onCreate returns.
        Thread splashThread = new Thread(new Runnable() {
            public void run() {
                if (mHandler != null) {
                    mHandler.post(new Runnable() {
                        public void run() {
                            GetNotificationCount();

                            // Favourites and offline records are loaded only for logged-in users,
                            // whose userId is not "0".
                            if (!Config1.userId.equals("0")) {
                                Config1.GetFavRecord(getActivity());
                                Config1.GetOfflineRecordFromDatabase(getActivity());
                            }
                            // For AppRater whether to invoke rating or not
                            AppRater.app_launched(getActivity());
                            // The quality pop-up is considered only when Config1.isApprater is
                            // false; the update pop-up only while the update banner is active.
                            if (!Config1.isApprater)
                                AppQualityPopup.app_launched(getActivity());
                            if (Config1.isShowingUpdateBanner)
                                AppUpdatePopup.app_launched(getActivity());


                        }
                    });
                }
            }
        });
        splashThread.start();
    }


    public void GetHomedata(final boolean isCachedData, final String containerData) {
        final Context con = getActivity();

        // The spinner is shown only when nothing is rendered yet, so a cached screen is never
        // covered by it.
        if (getResult.size() > 0)
            progressBar1.setVisibility(View.GONE);
        else
            progressBar1.setVisibility(View.VISIBLE);

        // Request code "201" asks for the first 11 containers, starting at 0, with jpg images
        // sized for this device and network type.
        Map<String, String> params = CreateRequestClass.CreateMapRequest("201");

        params.put("iformat", "jpg");
        params.put("size", Config1.size);
        params.put("network", Config1.NetworkType);
        params.put("limit", "11");
        params.put("start", "0");


        final AlertBoxUtil alertBoxUtil = new AlertBoxUtil();
        VolleyRequest.RequestJsonToServer(con, params, "getContainer", new VolleyCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                // The spinner is hidden on every successful response, before the code is checked.
                progressBar1.setVisibility(View.GONE);
                try {
                    int code = response.getInt("code");

                    if (getActivity() != null) {
                        if (code == 0) {
                            JSONArray containerList = response.getJSONArray("containerList");
                            ArrayList<JSONObject> dataResult = new ArrayList<>();

                            for (int i = 0; i < containerList.length(); i++)
                                dataResult.add(containerList.getJSONObject(i));

                            // The list's string form has the same shape as the cached file, which
                            // is written from this string. An unchanged response therefore
                            // compares equal to the cached text.
                            String new_container = dataResult.toString();

                            // Re-renders only when there was no cache or the text differs,
                            // ignoring case. For example, if the server returns the same 11
                            // containers that were cached, the screen is not rebuilt.
                            if (containerData == null || !containerData.equalsIgnoreCase(new_container)) {

                                getResult.clear();
                                // getResult now refers to the new list, and the cache file is
                                // overwritten with the unfiltered response.
                                getResult = dataResult;
                                ReadWriteJsonFileUtils jfu = new ReadWriteJsonFileUtils(getActivity());
                                jfu.createJsonFileData("HomeAll", "Home_" + Config1.countryCode, new_container);
                                // Filtering runs on the new list, then the current scroll offset
                                // is saved so jsonResponse can return to it after rebuilding.
                                refineHomeData(getResult);
                                mScrolltate = scroll.getScrollY();
                                jsonResponse(getResult);
                            }


                            // The viewed-content event is logged on every code-0 response, whether
                            // or not the screen changed.
                            TrackerData mTrackerData=new TrackerData(getActivity());

                            mTrackerData.logViewedContentEvent("Home","Home_" + Config1.countryCode,"0","INR",0.0);


                        } else {
                            // A non-zero code shows the server's message, even when cached data is
                            // displayed.
                            alertBoxUtil.messageAlert(con, "", response.getString("message"));
                        }
                    }
                } catch (JSONException e) {
                    // A malformed response alerts only when no cached content is on screen.
                    if (getActivity() != null && !isCachedData) {
                        alertBoxUtil.confirmationAlert(con, "", getResources().getString(R.string.unknownMsg), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                alertBoxUtil.release();
                            }
                        });
                    }
                }

            }

            @Override
            public void onFailure(VolleyError error) {
                // Transport errors are reported only when there is no cache to fall back on.
                if (getActivity() != null) {
                    ProgressDialogClass.dismissProgressDialog();
                    if (!isCachedData)
                        Config1.showJsonError(con, error, false);
                }

            }
        });

    }


    // method to filter the items  which are not available , still server returning those items :
    public void refineHomeData(ArrayList<JSONObject> homeItemList) {
        // The caller usually passes getResult itself, which is cleared on the next line. The copy
        // keeps the loop iterating over the original entries.
        ArrayList<JSONObject> tempArray = new ArrayList<>(homeItemList);

        getResult.clear();
        for (int i = 0; i < tempArray.size(); i++) {
            try {
                JSONObject responseObject = tempArray.get(i);
                // A container missing either key throws JSONException. That container is skipped
                // while the rest are still processed.
                JSONArray itemListArray = responseObject.getJSONArray("containerItemList");
                String itemTypeId = responseObject.getString("containerTypeId");

                // Only container types 1 to 4 are kept; every other type is dropped.
                if (itemTypeId.equals("1") || itemTypeId.equals("2") || itemTypeId.equals("3") || itemTypeId.equals("4")) {
                    String containerItemListTypeId = responseObject.getString("containerItemListTypeId");
                    JSONArray tempArray1 = new JSONArray();

                    for (int j = 0; j < itemListArray.length(); j++) {
                        String itemTypeId1 = itemListArray.getJSONObject(j).getString("itemTypeId");
                        if (checkItemTypeIsAvailable(itemTypeId1)) {
                            tempArray1.put(itemListArray.getJSONObject(j));
                        }
                    }

                    // List type "1" keeps the container with only its supported items, and drops
                    // it when none remain. List types other than "1" and "2" are dropped.
                    if (tempArray1.length() > 0 && containerItemListTypeId.equalsIgnoreCase("1")) {
                        responseObject.put("containerItemList", tempArray1);
                        getResult.add(responseObject);
                    } else if (containerItemListTypeId.equalsIgnoreCase("2")) {
                        DatabaseHelper mh = new DatabaseHelper(getActivity());
                        mh.openDataBaseForWrite();
                        JSONArray recentData = mh.fetchRecentTableData("recent");
                        int recordSize = recentData.length();
                        // Trims the table from the end, keeping entries 0 to 20. For example, 25
                        // rows delete indexes 24, 23, 22 and 21 and leave 21. Working downward
                        // means each removal leaves the lower indexes unchanged.
                        if (recordSize > 20) {
                            for (int temp = recordSize - 1; temp > 20; temp--) {
                                // Both values are quoted with sqlEscapeString before they are
                                // joined into the DELETE statement.
                                String sql = "DELETE FROM recent WHERE resourceId = " + DatabaseUtils.sqlEscapeString(recentData.getJSONObject(temp).getString("resourceId")) + " AND itemTypeId=" + DatabaseUtils.sqlEscapeString(recentData.getJSONObject(temp).getString("itemTypeId"));
                                mh.exucuteQuery(sql);
                                recentData = remove(temp, recentData);
                            }
                        }
                        mh.close();

                        // An empty recent table hides the container entirely.
                        if (recentData.length() > 0) {
                            responseObject.put("containerItemList", recentData);
                            getResult.add(responseObject);
                        }

                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Draws the notification icon with a count badge by rendering a layout into a bitmap. A count
     * of 0 hides the counter panel, and any other value is written into the count text.
     */
    private Drawable buildCounterDrawable(int count, int backgroundImageId) {

        //this is a base layout containing an icon for the menu item
        View menuItemView = LayoutInflater.from(getActivity()).inflate(R.layout.counter_menuitem_layout, null);
        menuItemView.setBackgroundResource(backgroundImageId);

        if (count == 0) {
            // if count is zero you may want to just display the icon
            View counterTextPanel = menuItemView.findViewById(R.id.counterValuePanel);
            counterTextPanel.setVisibility(View.GONE);
        } else {
            // if count is non-zero you want to display the panel containing the textview otherwise hide it
            TextView textView = (TextView) menuItemView.findViewById(R.id.count);
            textView.setText("" + count);
        }

        //this is the key, you have to "wrap" the layout inside a drawable in order to be
        //able to use it in the menu
        menuItemView.measure(
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                        .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        menuItemView.layout(0, 0, menuItemView.getMeasuredWidth(), menuItemView.getMeasuredHeight());

        menuItemView.setDrawingCacheEnabled(true);
        menuItemView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        // The cache is turned off only after Bitmap.createBitmap has taken its pixels. The result
        // is wrapped as a drawable because a menu item's icon must be a Drawable.
        Bitmap bitmap = Bitmap.createBitmap(menuItemView.getDrawingCache());
        menuItemView.setDrawingCacheEnabled(false);

        return new BitmapDrawable(getResources(), bitmap);
    }


    public void jsonResponse(ArrayList<JSONObject> homeItemList) {
        try {

            // Every call rebuilds the whole list from homeItemList, emptying both the stored views
            // and the layout.
            viewArrayList.clear();
            linear.removeAllViews();

            for (int i = 0; i < homeItemList.size(); i++) {
                JSONObject c = homeItemList.get(i);

                // Each container needs both keys. A missing one throws, and the catch below ends
                // the render for the rest of the list and skips the scroll restore.
                String containerTypeId = c.getString("containerTypeId");
                String containerId = c.getString("containerId");

                // Container types map to views: 4 is a banner, 1 a gallery, 2 a browser, 3 a
                // single item. Any other type adds nothing. Each builder gets the list index, the
                // container and its id.
                if (containerTypeId.equalsIgnoreCase("4")) {
                    BannerView bannerView = new BannerView(getActivity());
                    linear.addView(bannerView.getCustomView(i, c, containerId));
                } else if (containerTypeId.equalsIgnoreCase("1")) {
                    View galleryView = null;
                    if (viewArrayList.size() > i) {
                        galleryView = viewArrayList.get(i);
                        ((ViewGroup) galleryView.getParent()).removeView(galleryView);
                    } else {
                        GalleryView mGalleryView = new GalleryView(getActivity());
                        galleryView = mGalleryView.getCustomView(i, c, containerId);
                        viewArrayList.add(galleryView);
                    }
                    linear.addView(galleryView);
                } else if (containerTypeId.equalsIgnoreCase("2")) {
                    View browserView = null;
                    if (viewArrayList.size() > i) {
                        browserView = viewArrayList.get(i);
                        ((ViewGroup) browserView.getParent()).removeView(browserView);
                    } else {
                        BrowserView mBrowserView = new BrowserView(getActivity());
                        browserView = mBrowserView.getCustomView(i, c, containerId);
                        viewArrayList.add(browserView);
                    }
                    linear.addView(browserView);
                } else if (containerTypeId.equalsIgnoreCase("3")) {
                    View singleItemView = null;
                    if (viewArrayList.size() > i) {
                        singleItemView = viewArrayList.get(i);
                        ((ViewGroup) singleItemView.getParent()).removeView(singleItemView);
                    } else {
                        SingleItemView mSingleItemView = new SingleItemView(getActivity());
                        singleItemView = mSingleItemView.getCustomView(i, c, containerId);
                        viewArrayList.add(singleItemView);
                    }
                    linear.addView(singleItemView);

                }
            }


            // The saved offset is applied after a 250 ms delay, so the new child views have been
            // laid out and the scroll range covers the old position.
            Handler handler1 = new Handler();
            handler1.postDelayed(new Runnable() {
                public void run() {
                    scroll.scrollTo(0, mScrolltate);
                }
            }, 250);
        } catch (JSONException e) {
            e.getMessage();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // Only request 3 with RESULT_OK is handled, and the extras are checked in order:
            // favourites, discover, offline, close. The first true one wins. Any exception, such
            // as null data, is swallowed.
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode == 3) {
                if (resultCode == Activity.RESULT_OK) {
                    if (data.getBooleanExtra("IsFav", false))
                        changeFragment(new FavouritActivity());
                    else if (data.getBooleanExtra("IsDiscover", false))
                        changeFragment(new DiscoverFragment());
                    else if (data.getBooleanExtra("IsOffline", false))
                        changeFragment(new OfflineActivity());
                    else if (data.getBooleanExtra("IsClose", false))
                        getActivity().finish();
                }
            }

        } catch (Exception e) {
            e.getMessage();

        }

    }

    // method to set action bar to fragment
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be an AppCompatActivity, or the cast throws ClassCastException.
        actionbar = ((AppCompatActivity) activity).getSupportActionBar();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call onCreateOptionsMenu would not run, mainMenu would stay null and the
        // badge could never be drawn.
        setHasOptionsMenu(true);


        // code to fetch config details :
        if (Config1.OCID.equals("") || Config1.myVersion.equals("")) {
            // Config is reloaded only when the OCID or the version string is still empty.
            Config1.setInformation(getActivity());
        }


        prefs = getActivity().getSharedPreferences("Setting", getActivity().MODE_PRIVATE);

        if (Config1.isPushRadioPlay) {
            // Each push flag is cleared before it is acted on, so the action runs once.
            // getArguments() must be non-null here; "rid" is used when present, otherwise the
            // radio id is empty.
            Config1.isPushRadioPlay = false;
            Bundle bundle = getArguments();
            String radioId = "";

            if (bundle.containsKey("rid"))
                radioId = bundle.getString("rid");

            SongPlay mSongPlay = new SongPlay();
            mSongPlay.GetSongList(getActivity(), radioId, "radioid", "27", true, "getRadioTracks");
        }

        if (Config1.isPushLiveRadioPlay) {
            Config1.isPushLiveRadioPlay = false;
            Bundle bundle = getArguments();
            String radioId = "";

            if (bundle.containsKey("rid"))
                radioId = bundle.getString("rid");

            SongPlay mSOngPlay = new SongPlay();


            // The live radio uses a separate list call and passes false where the plain radio
            // branch passes true.
            mSOngPlay.GetSongListLiveRadio(getActivity(), radioId, "radioid", "27", false, "getLiveRadioTracks");

        }

        // Track Play For Push Notification
        if (Config1.isPushTrackPlay) {
            Config1.isPushTrackPlay = false;

            // runOnUiThread runs the block at once when already on the UI thread. The player is
            // the fragment in the right-hand container; it is cast to PlayerActivity and starts
            // the first queued song.
            getActivity().runOnUiThread(() -> {

                Config1.isNormalPlayPress = true;
                PlayerActivity playerActivity = (PlayerActivity) getActivity().getSupportFragmentManager().findFragmentById(R.id.fragmentRight);
                playerActivity.addSong();
                playerActivity.playSong(0);
                playerActivity.addShowHideListener(Config1.mainRel, Config1.playerRel);

            });
        }

        // News Page Open For External Link
        if (Config1.isPushNewsExternal) {
            // Opens the "clickurl" argument in an external viewer; an absent key leaves the URL
            // empty.
            Config1.isPushNewsExternal = false;
            String url = "";
            Bundle bundle = getArguments();
            if (bundle.containsKey("clickurl"))
                url = bundle.getString("clickurl");

            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(i);
        }


        // Track Play For Song Sharing
        if (Config1.isSongShare) {
            // A shared song triggers the same play sequence as a push track.
            Config1.isSongShare = false;

            getActivity().runOnUiThread(() -> {

                Config1.isNormalPlayPress = true;
                PlayerActivity playerActivity = (PlayerActivity) getActivity().getSupportFragmentManager().findFragmentById(R.id.fragmentRight);
                playerActivity.addSong();
                playerActivity.playSong(0);
                playerActivity.addShowHideListener(Config1.mainRel, Config1.playerRel);

            });
        }


        if (getActivity() != null) {

            // A player notification click only reattaches the show/hide listener without starting
            // playback. The flag is cleared whether or not the block ran.
            if (Config1.isPlayerNotificationClick) {
                getActivity().runOnUiThread(() -> {
                    PlayerActivity playerActivity = (PlayerActivity) getActivity().getSupportFragmentManager().findFragmentById(R.id.fragmentRight);
                    playerActivity.addShowHideListener(Config1.mainRel, Config1.playerRel);
                });
            }
            Config1.isPlayerNotificationClick = false;

            // Notification count, favourites and pop-ups load only with a network connection.
            // Without one, an alert is shown unless the app is in offline mode.
            if (Network.HaveNetworkConnection(getActivity()))
                GetHomeItem();
            else if (!Config1.isOffline)
                new AlertBoxUtil().messageAlert(getActivity(), getResources().getString(R.string.network_title), getResources().getString(R.string.network_message));
        }

        // The trace is started and stopped immediately, so it records a single "requests sent"
        // count of 1 and almost no duration.
        Trace myTrace = FirebasePerformance.getInstance().newTrace("startup_trace");
        Log.d("TAG", "Starting trace");
        myTrace.start();

        Log.d("TAG", "Incrementing number of requests counter in trace");
        myTrace.incrementMetric("requests sent", 1);
        myTrace.stop();

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Saved so GetNotificationCount can find the notification item later.
        mainMenu = menu;
        super.onCreateOptionsMenu(menu, inflater);
    }

    @SuppressLint("UseSparseArrays")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.home_main_new, container, false);

        scroll = (ScrollView) view.findViewById(R.id.scroll);
        progressBar1 = (ProgressBar) view.findViewById(R.id.progressBar1);
        linear = (LinearLayout) view.findViewById(R.id.linear);
        rel_ads = (RelativeLayout) view.findViewById(R.id.rel_ads);
        // A retained instance keeps its fields across configuration changes. That lets the next
        // onCreateView render getResult directly instead of rereading the cache.
        setRetainInstance(true);


        // An empty list takes the cache path, which also fetches from the server. A non-empty list
        // is redrawn as is, with no fetch from this method.
        if (getResult.size() == 0)
            GetCacheData();
        else if (getResult.size() > 0) {
            jsonResponse(getResult);
            progressBar1.setVisibility(View.GONE);
        }


        linear.setOnTouchListener(this);


        final SharedPreferences sharedPreferences = getActivity().getSharedPreferences("Setting", getActivity().MODE_PRIVATE);
        // The language pop-up shows only while both flags are true. The local flag is then
        // persisted as false, so it appears once; otherwise session 1 shows the swipe tour.
        if (Config1.showLanguageChangePopup && Config1.showLanguageChangePopup_local) {
            AppRater.welcomePopUp(getActivity());
            Config1.showLanguageChangePopup_local = false;
            sharedPreferences.edit().putBoolean("showLanguageChangePopup_local", Config1.showLanguageChangePopup_local).apply();
        } else if (Config1.session == 1)
            Config1.tour(getActivity(), "swipe", 1);

        // Written false on every view creation, whatever branch ran above.
        sharedPreferences.edit().putBoolean("isFirstTime_showlang_pop", false).apply();


        // From the second session on, the user guide opens whenever the guide preference for
        // "ActonBar" allows it.
        if (Config1.session > 1)
            if (UserPrefrences.userGuidePrefs(getActivity(), "ActonBar"))
                startActivity(new Intent(getActivity(), UserGuideActivity1.class).putExtra("imgcount",
                        0));


        if (actionbar == null)
            actionbar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (!Config1.splashVersion.equals("-1")) {
            if (actionbar != null && actionbar.getCustomView() != null) {
                ImageView brand = (ImageView) actionbar.getCustomView().findViewById(R.id.imageView_brand);
                // The logo file name combines the splash version and the OCID, and is looked up in
                // the app's files directory. A splash version of "-1" skips this block.
                String logoName = "logo_" + Config1.splashVersion + "_" + Config1.OCID + ".png";
                String path = getActivity().getFilesDir().getAbsolutePath() + File.separator + logoName;
                File file = new File(path);
                if (file.exists()) {
                    Bitmap logoBitmap = BitmapFactory.decodeFile(path);
                    // Default height used when the theme lacks actionBarSize. A resolved attribute
                    // gives the height in pixels for this display.
                    int actionBarHeight = 56;
                    // calculate ActionBar height
                    TypedValue tv = new TypedValue();
                    if (getActivity().getTheme().resolveAttribute(R.attr.actionBarSize, tv, true)) {
                        actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
                    }
                    if (logoBitmap != null && logoBitmap.getWidth() != 1) {
                        // Scales the logo to the bar height and keeps its aspect ratio. For
                        // example, a 300x100 logo with a 168 px bar gives ratio 1.68 and width
                        // 504. Logos 1 pixel wide are not applied.
                        float ratio = (float) actionBarHeight / logoBitmap.getHeight();
                        int new_width = Math.round(logoBitmap.getWidth() * ratio);
                        brand.getLayoutParams().width = new_width;
                        brand.getLayoutParams().height = actionBarHeight;

                        brand.setScaleType(ImageView.ScaleType.FIT_XY);
                        brand.setImageBitmap(logoBitmap);
                    }
                }
            }
        }
        // The player container, shared through Config1, is made visible whenever the home view is
        // created.
        if (Config1.playerRel != null) {
            Config1.playerRel.setVisibility(View.VISIBLE);
        }

        Intent intent = getActivity().getIntent();
        if (intent.hasExtra("IS_SYS_NOTIFICATION") && intent.getBooleanExtra("IS_SYS_NOTIFICATION", false)) {
            // The extra is cleared on the host intent, so a recreated view does not open the
            // pop-up again.
            intent.putExtra("IS_SYS_NOTIFICATION", false);
            Intent inten = new Intent(getActivity(), SystemNotificationPopUp.class);
            inten.putExtra("Notification", intent.getStringExtra("NOTIFICATION"));
            startActivity(inten);
        }

        // For Ads
        if (lastUserType.equals(Config1.getSubscriptionUserType()) || lastUserType.equals("1")) {
            lastUserType = Config1.getSubscriptionUserType();
            AdsViewEngin ads = new AdsViewEngin(getActivity());
            ads.GetBanner(getActivity(), ScreenName, rel_ads);
        }

        if (flag) {
        } else {
            flag = true;
            // toast
            final Calendar calendar = Calendar.getInstance();
            // The four ranges cover every hour from 0 to 23, so this path always shows exactly one
            // greeting.
            int timeOfDay = calendar.get(Calendar.HOUR_OF_DAY);
            // 5am to 11:59am
            if (timeOfDay >= 5 && timeOfDay < 12) {
                mToast = new CustomToast(getActivity());
                mToast.popupToast(0, getString(R.string.good_morning), getString(R.string.enjoy_musice_msg));
            }
            // 12pm to 4:59pm
            else if (timeOfDay >= 12 && timeOfDay < 17) {
                mToast = new CustomToast(getActivity());
                mToast.popupToast(0, getString(R.string.good_afternoon), getString(R.string.enjoy_musice_msg));
            }
            // 5pm to 8:59pm
            else if (timeOfDay >= 17 && timeOfDay < 21) {
                mToast = new CustomToast(getActivity());
                mToast.popupToast(0, getString(R.string.good_eveing), getString(R.string.enjoy_musice_msg));
            }
            // 9pm to 11:59pm & 12am to 4:59am
            else if ((timeOfDay >= 21 && timeOfDay < 24) || (timeOfDay >= 0 && timeOfDay < 5)) {
                mToast = new CustomToast(getActivity());
                mToast.popupToast(0, getString(R.string.good_night), getString(R.string.enjoy_musice_msg));
            }
        }


        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saved here so jsonResponse can restore the position when the view is rebuilt.
        mScrolltate = scroll.getScrollY();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Adjust for Subscription Do not Show Ads
        if (!lastUserType.equals(Config1.getSubscriptionUserType())) {
            // Records the new type and reloads the banner, so the ad area follows subscription
            // changes made elsewhere.
            lastUserType = Config1.getSubscriptionUserType();
            AdsViewEngin ads = new AdsViewEngin(getActivity());
            ads.GetBanner(getActivity(), ScreenName, rel_ads);
        }
        Config1.isHome = true;

        // The count is refreshed after returning from a fragment opened with changeFragment, which
        // sets isback, or whenever playCounter is non-negative. isback is cleared either way.
        if (Config1.isback || Config1.playCounter >= 0) {
            Config1.isback = false;
            if (getActivity() != null && Network.HaveNetworkConnection(getActivity()))
                GetNotificationCount();
        }
        // A notification track runs the same play sequence as a push track, once per flag.
        if (Config1.isNotificationTrackPlay) {
            Config1.isNotificationTrackPlay = false;
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    Config1.isNormalPlayPress = true;
                    PlayerActivity playerActivity = (PlayerActivity) getActivity().getSupportFragmentManager().findFragmentById(R.id.fragmentRight);
                    playerActivity.addSong();
                    playerActivity.playSong(0);
                    playerActivity.addShowHideListener(Config1.mainRel, Config1.playerRel);
                }
            });
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Nothing extra is saved. The retained instance keeps getResult and the other fields.
        super.onSaveInstanceState(outState);
    }


    @Override
    public void onStop() {
        super.onStop();
        // Hides a greeting toast still on screen when the fragment stops.
        if (mToast != null)
            mToast.hideToast();
    }

    // method to change fragment :
    public void changeFragment(Fragment targetFragment) {
        // Replaces the left-hand container and adds the change to the back stack. Setting isback
        // makes onResume refresh the notification count when the user comes back.
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragmentLeft, targetFragment);
        transaction.addToBackStack(null);
        transaction.commit();
        Config1.isback = true;
    }

    // method to change fragment with back stack argument:
    public void changeFragment(Fragment targetFragment, Boolean flag) {
        // Same as the one-argument version, except the back stack entry is added only when flag is
        // true. This parameter hides the field of the same name, and a null value throws when
        // unboxed.
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        if (flag) {
            transaction.addToBackStack(null);
        }
        transaction.replace(R.id.fragmentLeft, targetFragment);
        transaction.commit();
        Config1.isback = true;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Touch down hides the soft keyboard and removes the scroll fading edge; touch up restores
        // it. Returning true means the list layout's own touch handling does not run.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            Config1.hideSoftKeyboard(getActivity());
            scroll.setVerticalFadingEdgeEnabled(false);
        } else if (event.getAction() == MotionEvent.ACTION_UP)
            scroll.setVerticalFadingEdgeEnabled(true);
        return true;
    }


}
