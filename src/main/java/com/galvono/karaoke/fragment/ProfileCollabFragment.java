/*
 * Shows a paged list of a user's karaoke tracks in a RecyclerView. It first fills the list from a
 * JSON cache file, then from the server's getKaraokeInfo request. onActivityCreated reads the
 * cache into getResult, and both onCreateView and setUserVisibleHint call setListValue, which
 * either renders those rows or, when none exist, renders and fetches after a delay. GetKaraokedata
 * sends the request, and its callback either replaces the list and rewrites the cache on the first
 * fetch after the tab becomes visible, or appends a page. The scroll listener and the callbacks
 * share start, isLoading and canLoadMoreData to step through pages one request at a time.
 */
package com.galvono.karaoke.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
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
import com.galvono.karaoke.adapter.ProfileSoloCollabAdapter;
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

/**
 * Class for listing profile karaoke songs
 *
 */
public class ProfileCollabFragment extends Fragment {

    public ImageButton imageButton_info;
    public ProfileSoloCollabAdapter scAdapter;

    /**
     * Offset of the first track to request. The scroll listener advances it by sLimit for each
     * page, and a failed page request moves it back.
     */
    public int start = 0;
    public String sEType = "2", sEventID = "240", sTab = "1";
    public String sLimit = "31";
    public RecyclerView rv;
    public String trackid = "1015122782";
    /**
     * canLoadMoreData is false while a page request started by scrolling is pending, which makes
     * the response append rows instead of replacing them. isfirstVisible is set when the tab
     * becomes visible and cleared only after a response rewrites the cache.
     */
    public boolean canLoadMoreData = true,isfirstVisible = false;
    public static boolean isFinish;
    public ProgressBar progressBar1;
    /**
     * Rows shown by the adapter. They are loaded from the cache, extended by appended pages, or
     * swapped for a fresh server list.
     */
    public ArrayList<JSONObject> getResult = new ArrayList<>();
    public ArrayList<JSONObject> songArraylist = new ArrayList<>();

    public int totalItemCount = 1, visibleItemCount,firstVisiblesItems = 0, totalPages = 1, current_page = 0;
    /**
     * stored holds the raw cached JSON text, or null when nothing was read. Being null is what
     * allows error dialogs and alert text to appear.
     */
    public String stored = "", lastUserType = "0", ScreenName = "KaraokeSongs";
    /**
     * Becomes true only when the last successful response returned at least one track. The scroll
     * listener loads another page only while it is true.
     */
    public boolean isLoading = false;
    public TextView alert_text;

    public Handler mHandler = new Handler();
    public JSONObject infoOBJ;

    public float ppi;
    public ImageLoader imageLoader;
    public ImageView full_blur;
    public LinearLayoutManager llm;

    public ProfileCollabFragment() {
        // Required empty public constructor
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // The fragment lifecycle calls onCreateView before this, so the first setListValue call
        // there sees an empty getResult and takes the delayed fetch path.
        super.onActivityCreated(savedInstanceState);
        getCacheData();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

            // Sending Google Analytics code screen change
            TrackerData analytics = new TrackerData((getActivity()));
            analytics.sendGoogleAnalyticScreenName(Config1.ayc_prifix + "Karaoke Profile-Collab Screen");

            Config1.IntializeImageLoaderInstance(getActivity());
            imageLoader = ImageLoader.getInstance();

            // Screen density, kept for later pixel conversions.
            ppi = getResources().getDisplayMetrics().density;

            if (savedInstanceState == null) {
                if (Config1.isPushArtist) {
                    Intent i = getActivity().getIntent();
                    if (i != null) {
                        Bundle bundle = i.getExtras();
                    }
                } else {
                    Bundle bundle = getArguments();
                }
            }

            Config1.isback = true;

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_profilesolocollablist, container, false);
        isFinish = false;
        rv = v.findViewById(R.id.rvprofile);

        llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(llm);
        rv.setHasFixedSize(true);
        alert_text = v.findViewById(R.id.alert_text);
        showHideError(false);
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                if (dy > 0) {

                    visibleItemCount = llm.getChildCount();
                    totalItemCount = llm.getItemCount();
                    firstVisiblesItems = llm.findFirstVisibleItemPosition();

                    if (isLoading) {

                        // Near the end of the list: load the next page
                        if (canLoadMoreData) {

                            // Loads the next page once the last visible row is within five rows of
                            // the end. For example, with 8 visible rows, the first at position 20
                            // and 31 in total, 28 >= 26 triggers a load.
                            if ((visibleItemCount + firstVisiblesItems) >= totalItemCount - 5 && current_page < totalPages) {
                                // Both flags are cleared before the request, so further scroll
                                // events cannot start a duplicate request. The cleared
                                // canLoadMoreData also makes the response append.
                                canLoadMoreData = false;
                                isLoading = false;
                                if (Network.HaveNetworkConnection(getActivity())) {
                                    // With sLimit 31, start goes 0, 31, 62 across pages.
                                    start = start + Integer.parseInt(sLimit);
                                    Toast.makeText(getActivity(), getString(R.string.loading_more),
                                            Toast.LENGTH_SHORT).show();
                                    GetKaraokedata(sEventID, sEType, true, sTab, trackid);
                                } else {
                                    Toast.makeText(getActivity(), getString(R.string.no_network_title),
                                            Toast.LENGTH_SHORT).show();
                                    // Without a network connection start was not advanced, so
                                    // restoring the flags lets a later scroll retry the same page.
                                    canLoadMoreData = true;
                                    isLoading = true;
                                }

                            }
                        }

                    }
                }
            }
        });
        setListValue();
        return v;
    }

    @Override
    public void onDestroyView() {
        isFinish = true;
        // Unlocks the shared navigation drawer when this view goes away.
        if(BaseFragmentActivity.mDrawerLayout!=null)
        BaseFragmentActivity.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        if (getActivity() != null) {
            // Hides the soft keyboard only if it is in fullscreen mode.
            InputMethodManager im = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (im != null) {
                if (im.isFullscreenMode())
                    im.toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS, 0);
            }
        }
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops view and data references. Callbacks that arrive later check getActivity() before
        // touching them.
        imageButton_info = null;
        rv = null;
        mHandler = null;
        getResult = null;
        progressBar1 = null;
        songArraylist = null;
        imageLoader = null;
        full_blur = null;
        lastUserType = null;
        ScreenName = null;
        infoOBJ = null;
        stored = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Bundle bundle;
        // Uses the same source as onCreate: the activity's intent extras when Config1.isPushArtist
        // is set, otherwise the fragment arguments.
        if (Config1.isPushArtist) {
            bundle = getActivity().getIntent().getExtras();
        } else {
            bundle = getArguments();
        }

        if (bundle != null) {
            outState.putAll(bundle);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // These views are bound only after onCreateView has returned, so code reached from
        // onCreateView null-checks progressBar1.
        progressBar1 = view.findViewById(R.id.progressBar1);
        full_blur = view.findViewById(R.id.full_blur);
    }

    private void getCacheData() {
        // The cache key joins user id, event id and country code, so each combination has its own
        // file. onSuccess writes under the same key.
        stored = new ReadWriteJsonFileUtils(getActivity()).readJsonFileData("Profile", "Karaoke_Collab" + Config1.userId + sEventID + "_" + Config1.countryCode);
        if (stored != null) {
            try {
                if (getResult != null) {
                    // Clearing first keeps a repeat call from duplicating rows.
                    getResult.clear();
                }

                JSONArray jsonArray = new JSONArray(stored);
                JSONObject obj;
                for (int i = 0; i < jsonArray.length(); i++) {
                    obj = jsonArray.getJSONObject(i);
                    getResult.add(i, obj);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void setListValue() {

        // When rows already exist they are rendered with no network call. Otherwise, after 200 ms,
        // whatever getResult holds is rendered and then a fetch starts.
        if (getResult != null && getResult.size() > 0) {
            parseJson(getResult);
        } else {
            Handler mHandler = new Handler();
            Runnable mUpdateUI = new Runnable() {
                public void run() {
                    GetCachedata(sEventID, sEType, true, sTab, trackid);
                }
            };
            mHandler.postDelayed(mUpdateUI, 200);
        }
    }

    public void GetCachedata(String sEventID, String sEType, boolean isTab, String sTab, String trackid) {
        // Renders the current rows first, then asks the server. parseJson leaves the adapter
        // untouched while the list is empty.
        parseJson(getResult);
        GetKaraokedata(sEventID, sEType, isTab, sTab, trackid);
    }

    public void GetKaraokedata(String sEventID, String sEType, boolean isTab, String sTab, String trackid) {
        final Context ctx = getActivity();

        // The spinner appears only when there is nothing to show yet.
        if(getResult!=null && getResult.size()>0){
            if (progressBar1 != null) progressBar1.setVisibility(View.GONE);
            showHideError(false);
        }else {
            if (progressBar1 != null) progressBar1.setVisibility(View.VISIBLE);
            showHideError(false);
        }

        Map<String, String> keyValues = CreateRequestClass.CreateMapRequest(sEventID);
        keyValues.put("iformat", "jpg");
        keyValues.put("aformat", "m4a");
        keyValues.put("utype", "rtsp");
        keyValues.put("quality", Config1.quality);
        keyValues.put("size", Config1.size);
        keyValues.put("network", Config1.NetworkType);
        keyValues.put("limit", sLimit);
        keyValues.put("start", "" + start);
        // etype is taken from the field this.sEType, while tabid comes from the sTab parameter and
        // is sent only when isTab is true.
        keyValues.put("etype", this.sEType);

        if (isTab)
            keyValues.put("tabid", sTab);

        final AlertBoxUtil alertBoxUtil = new AlertBoxUtil();
        VolleyRequest.RequestJsonToServer(ctx, keyValues, "getKaraokeInfo", new VolleyCallback() {

            @Override
            public void onSuccess(JSONObject result) {
                try {
                    if (getActivity() != null) {

                        progressBar1.setVisibility(View.GONE);

                        int code = result.getInt("code");

                        // Code 0 means the response carries a tracks array; any other code is
                        // handled as an error message.
                        if (code == 0) {
                            JSONArray contesttracks = result.getJSONArray("tracks");
                            ArrayList<JSONObject> list = new ArrayList<>();

                            // An empty page leaves isLoading false, which stops further scroll
                            // loading.
                            isLoading = false;
                            if (contesttracks.length() > 0) {
                                isLoading = true;
                            }

                            for (int i = 0; i < contesttracks.length(); i++) {
                                list.add(contesttracks.getJSONObject(i));
                                // During a page request each track is appended to getResult, which
                                // the existing adapter already displays.
                                if (!canLoadMoreData) {
                                    getResult.add(contesttracks.getJSONObject(i));
                                }
                            }

                            String jsonlist = list.toString();
                            // Only the first fetch after the tab becomes visible may replace the
                            // list and rewrite the cache. It does so only when the response text
                            // differs from the cached text.
                            if (isfirstVisible && canLoadMoreData && (stored == null || !stored.equals(jsonlist))) {

                                getResult.clear();

                                // getResult now refers to the fresh list. Because canLoadMoreData
                                // is true here, parseJson builds a new adapter over it.
                                getResult = list;

                                new ReadWriteJsonFileUtils(getActivity()).createJsonFileData("Profile", "Karaoke_Collab" + Config1.userId + ProfileCollabFragment.this.sEventID + "_" + Config1.countryCode, jsonlist);
                                isfirstVisible = false;
                            }

                            // This runs before the finally block resets canLoadMoreData, so
                            // parseJson still sees false for an appended page and only notifies
                            // the adapter.
                            parseJson(getResult);
                        } else {
                            // Server error messages appear only for the first fetch after the tab
                            // becomes visible and only when no cache was read. The alert text
                            // shows only while the list is empty.
                            if (isfirstVisible && stored == null) {
                                if (result.getString("message") != null) {
                                    alert_text.setText("" + result.getString("message"));
                                    showHideError((getResult==null||getResult.size()==0)?true:false);
                                } else {
                                    Toast toast = Toast.makeText(ctx, result.getString("message"), Toast.LENGTH_SHORT);
                                    toast.show();
                                }
                            }
                        }

                    } else if (stored == null) {
                        alertBoxUtil.confirmationAlert(getActivity(), "", "" + result.get("message"),
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        alertBoxUtil.release();
                                    }
                                });
                    }
                } catch (JSONException e) {
                    // An unparseable response shows a generic dialog only when there was no cache
                    // to fall back on.
                    if (getActivity() != null) {
                        if (stored == null) {
                            alertBoxUtil.confirmationAlert(ctx, "",
                                    getResources().getString(R.string.unknownMsg),
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            alertBoxUtil.release();
                                        }
                                    });
                        }
                    }
                } finally {
                    // Reopens paging after every success or parse error, including pages that
                    // returned no tracks.
                    canLoadMoreData = true;
                }
            }

            @Override
            public void onFailure(VolleyError result) {
                if (getActivity() != null) {
                    progressBar1.setVisibility(View.GONE);
                    // Keeps the cached rows on screen and shows the error text only when the list
                    // is empty.
                    showHideError((getResult==null||getResult.size()==0)?true:false);

                    if (stored == null) {
                        String str = Config1.getJsonMessage(ctx, result);
                        alert_text.setText(str);
                    }

                    // A failed page request moves start back by one page, for example 62 to 31. It
                    // also sets isLoading so the next scroll asks for that page again.
                    if (!canLoadMoreData) {
                        start = start - Integer.parseInt(sLimit);
                        isLoading = true;
                    }
                    canLoadMoreData = true;
                }
            }
        });
    }

    private void showHideError(boolean isShow){
        // Does nothing until onCreateView has bound the alert text.
        if (alert_text != null) {
            alert_text.setVisibility((isShow) ? View.VISIBLE : View.GONE);

        }
    }

    public void parseJson(ArrayList<JSONObject> result) {
        try {
            // There are three cases. A non-empty list while not paging gets a new adapter. A
            // pending page (canLoadMoreData false) notifies the existing adapter of rows appended
            // to getResult. An empty list while not paging changes nothing.
            if (result.size() > 0 && canLoadMoreData) {
                scAdapter = new ProfileSoloCollabAdapter(result, getActivity(), rv);
                rv.setAdapter(scAdapter);
            } else if (!canLoadMoreData) {
                canLoadMoreData = true;
                scAdapter.notifyDataSetChanged();
            }
        } catch (NullPointerException e) {
            // Exceptions here, such as a null rv or adapter, are caught and discarded so rendering
            // problems do not reach the caller.
            e.getMessage();
        } catch (Exception e) {
            e.getMessage();
        } finally {
            // Always leaves paging open, whichever branch ran or failed.
            canLoadMoreData = true;
        }

        if (progressBar1 != null) {
            progressBar1.setVisibility(View.GONE);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Lets the next successful response replace the list and rewrite the cache, then
            // re-renders through setListValue.
            isfirstVisible = true;
            setListValue();
        }
    }
}
