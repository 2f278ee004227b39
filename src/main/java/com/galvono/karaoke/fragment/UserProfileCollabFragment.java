/*
 * A fragment that shows a user's collab recordings as a vertical list, paged from the server's
 * "getKaraokeInfo" call and cached in a JSON file. onCreate resolves the viewed userId.
 * onCreateView builds the RecyclerView and an adapter that shares the getResult list, and
 * onActivityCreated fills that list from the cache. Becoming visible runs setListValue, which
 * shows the cached rows and requests the first page. Scrolling near the bottom requests more
 * pages, advancing start by sLimit. The flags isLoading and canLoadMoreData stop pages from
 * overlapping and are reset on success or failure. Tapping a row opens VideoPlayerActivity with
 * that row's fields.
 */
package com.galvono.karaoke.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.galvono.karaoke.BaseFragmentActivity;
import com.galvono.karaoke.Config1;
import com.galvono.karaoke.CreateRequestClass;
import com.galvono.karaoke.R;
import com.galvono.karaoke.Volley.VolleyCallback;
import com.galvono.karaoke.Volley.VolleyRequest;
import com.galvono.karaoke.activity.VideoPlayerActivity;
import com.galvono.karaoke.adapter.UserProfileSoloCollabAdapter;
import com.galvono.karaoke.interfacee.FollowUnFollowCount;
import com.galvono.karaoke.json.internal.ReadWriteJsonFileUtils;
import com.galvono.karaoke.network.Network;
import com.galvono.karaoke.tracking.TrackerData;
import com.galvono.karaoke.util.AlertBoxUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserProfileCollabFragment extends Fragment {
    /**
     * Offset of the page being requested: 0 for the first page, then 31, 62 and so on, since each
     * page step adds sLimit.
     */
    public int start = 0;

    public String sEType = "2";

    public String sEventID = "240";

    public String sTab = "1";

    /**
     * Page size sent as "limit", and also the step that start moves by, forward when a page is
     * requested and back when it fails.
     */
    public String sLimit = "31";

    public String trackid = "";
    public MyOnClickListener myOnClickListener;
    public LinearLayoutManager llm;
    public int totalItemCount = 1, visibleItemCount;
    public int firstVisiblesItems = 0;
    public int totalPages = 1;
    public int current_page = 0;
    /**
     * False only while a scroll-triggered page request is in flight, which blocks a second request
     * and makes the response append its tracks to getResult.
     */
    public boolean canLoadMoreData = true;
    public boolean isfirstVisible = false;
    public Handler mHandler = new Handler();
    /**
     * Backing list of row JSON objects, handed to the adapter in onCreateView and read by the
     * click listener by adapter position.
     */
    public ArrayList<JSONObject> getResult = new ArrayList<>();
    public String lastUserType = "0";
    public String ScreenName = "KaraokeSongs";
    public ImageLoader imageLoader;
    public ImageButton imageButton_info;
    public ImageView full_blur;
    /**
     * Raw cache text read in getCacheData; when it is null, server errors are shown as dialogs
     * because there is nothing cached to fall back on.
     */
    public String stored = "";
    public ProgressBar progressBar1;
    public JSONObject infoOBJ;
    /**
     * True after a response that had at least one track; the scroll listener pages only while it
     * is true, so an empty page stops further paging.
     */
    public boolean isLoading = false;
    public String userId;
    public UserProfileSoloCollabAdapter scAdapter;
    public float ppi;
    public RecyclerView rv;
    public FollowUnFollowCount cauntCallback;
    /**
     * Static, so it is shared by every instance; it is cleared in onCreateView and set in
     * onDestroyView.
     */
    public static boolean isFinish = false;


    /**
     * Used when the host wants follow counts; the callback receives each successful response.
     */
    public UserProfileCollabFragment(FollowUnFollowCount cauntCallback) {
        this.cauntCallback = cauntCallback;
    }

    /** The framework recreates the fragment with this one. */
    public UserProfileCollabFragment() {
    }


    //-------get cache json data--------------
    private void getCacheData() {
        // Runs from onActivityCreated, before the fragment is made visible, so setListValue can
        // show these rows at once.
        ReadWriteJsonFileUtils rwj = new ReadWriteJsonFileUtils(getActivity());

        // The key must match the one written after a fresh load. For example, userId "12",
        // event "240" and country "IN" give "Karaoke_Collab12240_IN". It uses the userId field of
        // the viewed profile.
        stored = rwj.readJsonFileData("Profile", "Karaoke_Collab" + userId + sEventID + "_" + Config1.countryCode);

        // Fills only an empty list, so a repeated call cannot duplicate rows; unparsable cache
        // text leaves whatever rows were added before the error.
        if (stored != null && getResult.isEmpty()) {
            try {
                JSONArray responseArray = new JSONArray(stored);
                for (int i = 0; i < responseArray.length(); i++) {
                    JSONObject mResponse = responseArray.getJSONObject(i);
                    getResult.add(i, mResponse);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Shows the cached list if there is one, otherwise loads the data
     */
    private void setListValue() {

        // With cached rows this displays them, and asks the server for the first page until one
        // with tracks has arrived.
        if (getResult != null && getResult.size() > 0) {
            parseJson(getResult);
            if (start == 0 && !isLoading) {
                GetKaraokedata(sEventID, sEType, true, sTab);
            }
        } else {
            // With no cached rows, the 200 ms delay defers the first fetch through GetCachedata
            // instead of calling the server straight away.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {

                    GetCachedata(sEventID, sEType, true, sTab, trackid);
                }
            }, 200);
        }
    }
    /**
     * parseJson on the empty list hides the progress bar, then GetKaraokedata shows it again
     * because the list is empty, so the spinner stays up until the response arrives.
     */
    public void GetCachedata(String eventId, String eType, boolean is, String sTab, final String trackId) {
        parseJson(getResult);
        GetKaraokedata(eventId, eType, is, sTab);
    }

    //=========Get Data from Server===========================
    public void GetKaraokedata(String sEventID, String Type, boolean Requesttype, String tab) {

        final Context ctx = getActivity();

        // The spinner appears only when there is nothing on screen, so a page fetch over cached or
        // loaded rows runs without it.
        if (getResult.size() > 0) {
            progressBar1.setVisibility(View.GONE);
        } else progressBar1.setVisibility(View.VISIBLE);
        Map params = CreateRequestClass.CreateMapRequestUserId(sEventID, userId);
        params.put("iformat", "jpg");
        params.put("aformat", "m4a");
        params.put("utype", "rtsp");
        params.put("quality", Config1.quality);
        params.put("size", Config1.size);
        params.put("network", Config1.NetworkType);
        params.put("limit", sLimit);
        params.put("start", "" + start);
        params.put("etype", sEType);
        // Every call here passes true, so "tabid" is always sent.
        if (Requesttype)
            params.put("tabid", tab);
        final AlertBoxUtil alertBox = new AlertBoxUtil();
        VolleyRequest.RequestJsonToServer(ctx, params, "getKaraokeInfo", new VolleyCallback() {
            public void onSuccess(JSONObject response) {
                try {
                    if (getActivity() != null) {
                        progressBar1.setVisibility(View.GONE);

                        // Only code 0 counts as success. Any other code shows the server
                        // message when there is no cache to fall back on.
                        if (response.getInt("code") == 0) {
                            // A fragment that the framework recreated has no callback.
                            if (cauntCallback != null)
                                cauntCallback.followUnFollowCount(response);
                            JSONArray songArray = response.getJSONArray("tracks");
                            ArrayList<JSONObject> resultArray = new ArrayList<>();
                            isLoading = false;

                            // Enables scroll paging only when this page returned tracks; an empty
                            // page leaves isLoading false and paging stops.
                            if (songArray.length() > 0) {
                                isLoading = true;
                            }

                            for (int i = 0; i < songArray.length(); i++) {
                                JSONObject JObject = null;
                                JObject = songArray.getJSONObject(i);
                                resultArray.add(JObject);
                                // During a scroll-triggered request the new tracks go straight
                                // onto the shared list the adapter already holds.
                                if (!canLoadMoreData) {
                                    getResult.add(songArray.getJSONObject(i));
                                }
                            }
                            String bannerObj = resultArray.toString();
                            // Only the first-page response after the tab becomes visible replaces
                            // the list and rewrites the cache, and only when its serialized text
                            // differs from what was read from the cache. Later pages never touch
                            // the cache.
                            if (isfirstVisible && start == 0 && ((stored == null) || !stored.equals(bannerObj))) {
                                // The old list is cleared before getResult is pointed at the new
                                // one, and parseJson then gives the adapter that new list.
                                getResult.clear();
                                getResult = resultArray;
                                ReadWriteJsonFileUtils rwj = new ReadWriteJsonFileUtils(getActivity());
                                rwj.createJsonFileData("Profile", "Karaoke_Collab" + UserProfileCollabFragment.this.userId + UserProfileCollabFragment.this.sEventID + "_" + Config1.countryCode, bannerObj);
                                isfirstVisible = false;
                            }
                            parseJson(getResult);
                        } else {
                            // A failed page rolls the offset back, for example start 62 becomes
                            // 31, and re-enables paging so the next scroll retries the same page.
                            if (!canLoadMoreData) {
                                start -= Integer.parseInt(sLimit);
                                isLoading = true;
                            }
                            if (stored == null)
                                alertBox.confirmationAlert(getActivity(), "", response.get("message") + "", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        alertBox.release();
                                        if (getActivity() != null)
                                            getActivity().onBackPressed();
                                    }
                                });
                        }
                    }

                } catch (JSONException je) {
                    if (getActivity() != null) {
                        if (stored == null)
                            alertBox.confirmationAlert(ctx, "", getResources().getString(R.string.unknownMsg), new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    alertBox.release();
                                }
                            });
                    }
                } finally {

                    // Runs after every response, including JSON errors, so a failed or finished
                    // page never leaves paging blocked.
                    canLoadMoreData = true;
                }
            }

            @Override
            public void onFailure(VolleyError error) {

                if (getActivity() != null) {
                    progressBar1.setVisibility(View.GONE);
                    if (stored == null) {
                        Config1.showJsonError(ctx, error, true);

                    }
                    // Same rollback as for a non-zero code: network failures also undo the start
                    // step so the page can be requested again.
                    if (!canLoadMoreData) {
                        start -= Integer.parseInt(sLimit);
                        isLoading = true;
                    }
                    canLoadMoreData = true;
                }
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle saved) {
        super.onActivityCreated(saved);
        // Loads the cache once the activity exists, because the file reader is built from
        // getActivity().
        getCacheData();
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TrackerData td = new TrackerData(getActivity());
        td.sendGoogleAnalyticScreenName(Config1.ayc_prifix+"Karaoke UserProfile Collab Screen");
        Config1.IntializeImageLoaderInstance(getActivity());
        imageLoader = ImageLoader.getInstance();
        Resources resources = getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // Display density scale factor, for example 2.0 where one dp equals two pixels.
        ppi = metrics.density;
        if (savedInstanceState == null) {

            // A push-opened artist profile reads the id from the activity's intent; otherwise it
            // comes from the fragment arguments.
            if (Config1.isPushArtist) {

                Intent intent = getActivity().getIntent();

                if (intent != null && intent.getExtras() != null) {
                    userId = intent.getExtras().getString("userid");
                }

            } else {

                Bundle b = getArguments();
                if (b != null) {
                    userId = b.getString("userid");

                }
            }
        } else {
            // onSaveInstanceState keeps the "userid" it was given.
            userId = savedInstanceState.getString("userid");
        }

        Config1.isback = true;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profilesolocollablist, container, false);
        isFinish = false;
        rv = (RecyclerView) view.findViewById(R.id.rvprofile);
        llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(llm);
        rv.setHasFixedSize(true);
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                // Only downward scrolls are checked, so scrolling up never starts a page request.
                if (dy > 0) {
                    visibleItemCount = llm.getChildCount();
                    totalItemCount = llm.getItemCount();
                    firstVisiblesItems = llm.findFirstVisibleItemPosition();
                    if (isLoading) {
                        if (canLoadMoreData) {
                            // Fires when the last visible row is within five of the end, for
                            // example 10 visible rows starting at 16 of 31 gives 26 >= 26.
                            if (visibleItemCount + firstVisiblesItems >= totalItemCount - 5) {
                                // With the initial values current_page 0 and totalPages 1, this
                                // check passes.
                                if (current_page < totalPages) {
                                    // Both flags are cleared before the request so further scroll
                                    // events cannot start a second page until the response resets
                                    // them.
                                    canLoadMoreData = false;
                                    isLoading = false;

                                    {
                                        if (Network.HaveNetworkConnection(getActivity())) {
                                            start = start + Integer.parseInt(sLimit);
                                            Toast.makeText(getActivity(), getString(R.string.loading_more), Toast.LENGTH_SHORT).show();
                                            GetKaraokedata(sEventID, sEType, true, sTab);
                                        } else {
                                            Toast.makeText(getActivity(), getString(R.string.no_network_title), Toast.LENGTH_SHORT).show();
                                            canLoadMoreData = true;
                                            isLoading = true;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        });

        myOnClickListener = new MyOnClickListener(getActivity());

        // specify an adapter
        scAdapter = new UserProfileSoloCollabAdapter(getResult, getActivity(), rv, "Collab");
        rv.setAdapter(scAdapter);
        scAdapter.setClickListener(myOnClickListener);
        return view;
    }


    @Override
    public void onDestroyView() {
        // Marks this view as gone for any code that reads the static flag.
        isFinish = true;
        if(BaseFragmentActivity.mDrawerLayout!=null)
            BaseFragmentActivity.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        if (getActivity() != null) {
            InputMethodManager mgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (mgr != null) {
                // Toggles the soft keyboard only when the input method is in fullscreen mode as
                // the view is torn down.
                if (mgr.isFullscreenMode()) {
                    mgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                }
            }
        }
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Releases view, list and cache references once the fragment leaves its activity;
        // getResult and stored are null after this.
        imageButton_info = null;
        rv = null;
        mHandler = null;
        getResult = null;
        progressBar1 = null;
        imageLoader = null;
        full_blur = null;
        lastUserType = null;
        ScreenName = null;
        infoOBJ = null;
        stored = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Additional getArguments() from Activity
        Bundle b = null;
        // For push-opened profiles the saved bundle copies the activity's intent extras, so
        // "userid" survives recreation by the same key.
        if (Config1.isPushArtist) {
            b = getActivity().getIntent().getExtras();

        } else {
            b = getArguments();
            if (b != null) {
                userId = b.getString("userid");

            }
        }


        // To make sure all additional getArguments() will be restored

        if (b != null)
            outState.putAll(b);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(@Nullable final View view, @Nullable Bundle savedInstanceState) {
        // The progress bar is bound here, after onCreateView; GetKaraokedata uses it without a
        // null check.
        progressBar1 = (ProgressBar) view.findViewById(R.id.progressBar1);
        full_blur = (ImageView) view.findViewById(R.id.full_blur);
    }


    /**
     * @param list
     * set the list on the adapter for display
     */
    public void parseJson(ArrayList<JSONObject> list) {
        try {

            // On a normal load the adapter is pointed at the given list. After a paged append
            // (canLoadMoreData false) the adapter already holds that list, so it only needs a
            // refresh.
            if (list.size() > 0 && canLoadMoreData) {

                scAdapter.songArraylist = list;
                scAdapter.notifyDataSetChanged();
            } else if (!canLoadMoreData) {
                canLoadMoreData = true;
                scAdapter.notifyDataSetChanged();
            }
        } catch (NullPointerException npe) {
            npe.getMessage();
        } catch (Exception e) {
            e.getMessage();
        } finally {

            canLoadMoreData = true;
        }

        if (progressBar1 != null)
            progressBar1.setVisibility(View.GONE);

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Each time the tab becomes visible the cache may be refreshed again by the next
        // first-page response, and the list is reloaded.
        if (isVisibleToUser) {
            isfirstVisible = true;
            setListValue();
        }
    }

    /**
     * Row click handler passed to the adapter; it maps the clicked view to its adapter position
     * and opens the player for that row.
     */
    public class MyOnClickListener implements View.OnClickListener {
        public final Context context;

        private MyOnClickListener(Context context) {
            this.context = context;
        }

        @Override
        public void onClick(View v) {

            TrackerData td1 = new TrackerData(getActivity());
            td1.sendGoogleAnalyticEvent(Config1.ayc_prifix+"Karaoke", "UserProfile Collab", "Click Play", -1l);
            if (Network.HaveNetworkConnection(getActivity())) {
                // A view not bound to a row gives -1, which makes the list lookup throw and lands
                // in the catch, so nothing opens.
                int item_position = rv.getChildAdapterPosition(v);
                try {
                    // getString and getJSONArray throw when a key is missing, so a row lacking any
                    // of these fields is silently skipped by the catch.
                    String karaokeCode = getResult.get(item_position).getString("rcode");
                    String title = getResult.get(item_position).getString("title");
                    String karaokeId = getResult.get(item_position).getString("karaokeId");
                    String media = getResult.get(item_position).getString("media");
                    String recordingMode = getResult.get(item_position).getString("recordingMode");
                    String recordingType = getResult.get(item_position).getString("recordingType");
                    String isArtistFollowed = getResult.get(item_position).getString("isArtistFollowed");
                    String userName = getResult.get(item_position).getString("userName");
                    String score = getResult.get(item_position).getString("score");
                    String firstUserId = getResult.get(item_position).getString("firstUserId");
                    // The language array is passed as its JSON text, since the other extras are
                    // all strings too.
                    String karaokeLang = getResult.get(item_position).getJSONArray("karaokeLang").toString();
                    Intent intent = new Intent(getActivity(), VideoPlayerActivity.class);
                    intent.putExtra("rcode", karaokeCode);
                    intent.putExtra("title", title);
                    intent.putExtra("karaokeId", karaokeId);
                    intent.putExtra("playerurl", media);
                    intent.putExtra("recordingMode", recordingMode);
                    intent.putExtra("recordingType", recordingType);
                    intent.putExtra("isArtistFollowed", isArtistFollowed);
                    intent.putExtra("userName", userName);
                    intent.putExtra("score", score);
                    intent.putExtra("firstUserId", firstUserId);
                    intent.putExtra("karaokeLang", karaokeLang);
                    getActivity().startActivity(intent);
                } catch (Exception e) {

                }
            } else {
                Toast.makeText(getActivity(), getActivity().getString(R.string.no_network_title), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
