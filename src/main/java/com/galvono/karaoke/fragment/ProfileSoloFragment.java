/*
 * Shows a profile's solo karaoke tracks as a paged vertical list. When the activity is created,
 * rows are first read from a JSON cache file into getResult. setListValue runs from onCreateView
 * and whenever the page becomes visible: it binds those rows, or it calls GetCachedata after 200
 * ms, which binds and then sends the "getKaraokeInfo" request. Scrolling near the end moves start
 * forward by sLimit and asks for the next page. canLoadMoreData false marks a next-page request in
 * flight, and isLoading marks that the last response had tracks. A next page is appended to
 * getResult. On the first visible load, a changed first page replaces getResult and rewrites the
 * cache.
 */
package com.galvono.karaoke.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.view.ActionMode;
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
import com.galvono.karaoke.interfacee.FollowUnFollowCount;
import com.galvono.karaoke.json.internal.ReadWriteJsonFileUtils;
import com.galvono.karaoke.network.Network;
import com.galvono.karaoke.util.AlertBoxUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shared state lives in public fields, so the lifecycle callbacks, the scroll listener and the
 * network callback all read and change the same list, offset and flags.
 */
public class ProfileSoloFragment extends Fragment {

    /**
     * Static, so it is shared by every instance: false once a view is created, true once a view is
     * destroyed.
     */
    public static boolean isFinish;
    public RecyclerView rv;
    public ProfileSoloCollabAdapter scAdapter;
    public ProgressBar progressBar1;
    public ImageButton imageButton_info;
    public float ppi;
    public int visibleItemCount;
    /**
     * Offset sent as "start". Each next-page request adds sLimit (0, 31, 62, …), and a failed
     * next-page request takes it back off.
     */
    public int start = 0;
    public LinearLayoutManager llm;
    /**
     * sLimit is parsed as an int for the offset step and is also sent as "limit". sEventID is the
     * request's first argument and part of the cache file name.
     */
    public String sEType = "1", sEventID = "240", sTab = "1", sLimit = "31",
            trackid = "1015122782";
    public int totalItemCount = 1, firstVisiblesItems = 0;
    /**
     * With these starting values the scroll listener's page check is 0 < 1, so it passes.
     */
    public int totalPages = 1, current_page = 0;
    public Handler mHandler = new Handler();
    /**
     * getResult is the list handed to the adapter, so rows appended to it appear after
     * notifyDataSetChanged without building a new adapter.
     */
    public ArrayList<JSONObject> getResult = new ArrayList<JSONObject>(), songArraylist = new ArrayList<JSONObject>();
    public ImageLoader imageLoader;
    public String lastUserType = "0";
    public String ScreenName = "KaraokeSongs";
    public ImageView full_blur;
    public JSONObject infoOBJ;
    public ActionBar actionBar;
    public ActionMode actionmode;

    /**
     * Cleared just before a next-page request and set back to true in the finally blocks and in
     * parseJson.
     */
    public boolean canLoadMoreData = true;
    /**
     * Cache text read in getCacheData. Several error paths show a message only when this is null.
     */
    public String stored = "";
    /**
     * isLoading becomes true only after a successful response holding at least one track, and the
     * scroll listener needs it to fetch more. isfirstVisible is set when the page becomes visible
     * and cleared after the cache is rewritten.
     */
    public boolean isLoading = false, isfirstVisible = false;
    public TextView alert_text;
    /**
     * Receives each response whose code is 0. It is null when the no-argument constructor was
     * used.
     */
    public FollowUnFollowCount cauntCallback;

    /**
     * When the system recreates the fragment it uses the no-argument constructor, so the callback
     * passed here is not restored.
     */
    @SuppressLint("ValidFragment")
    public ProfileSoloFragment(FollowUnFollowCount callback) {
        this.cauntCallback = callback;

    }

    public ProfileSoloFragment() {

    }

    /**
     * Reads the file named "Karaoke_Solo" + sEventID + "_" + country code, for example
     * "Karaoke_Solo240_" plus the code, and parses it as an array. If the text is not an array,
     * getResult stays empty after the clear. If an element is not an object, the rows before it
     * remain.
     */
    private void getCacheData() {
        ReadWriteJsonFileUtils fileUtils = new ReadWriteJsonFileUtils(getActivity());
        stored = fileUtils.readJsonFileData("Profile", "Karaoke_Solo" + sEventID + "_" + Config1.countryCode);
        if (stored != null) {
            try {
                if (getResult != null) {
                    getResult.clear();
                }
                JSONArray jsonArray = new JSONArray(stored);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    // The list was just cleared, so index i is the same as appending.
                    getResult.add(i, jsonObject);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }


        }
    }

    /**
     * If there are cached rows, they are bound with no network request. Otherwise the load is
     * posted on this thread's looper, after the running lifecycle callbacks such as
     * onActivityCreated.
     */
    private void setListValue() {
        if (getResult != null && getResult.size() > 0) {
            parseJson(getResult);
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    GetCachedata(sEventID, sEType, true, sTab, trackid);
                }
            }, 200);
        }

    }

    private void showHideError(boolean show) {
        alert_text.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Binds whatever getResult holds, which by now may be the rows read in getCacheData, and then
     * refreshes from the server. On an empty list parseJson only hides the progress bar.
     */
    public void GetCachedata(String sEventID, String sEType2, boolean b, String sTab2, String trackid2) {

        parseJson(getResult);
        GetKaraokedata(sEventID, sEType2, b, sTab2, trackid2);

    }

    /**
     * The spinner shows only when there are no rows yet. The etype value comes from the sEType
     * field, and tabid is added only when isdata is true.
     */
    public void GetKaraokedata(String eveId, String eveType, boolean isdata, String tabId, String trackname) {
        final Context ctx = getActivity();
        if (getResult.size() > 0) {
            progressBar1.setVisibility(View.GONE);
        } else {
            progressBar1.setVisibility(View.VISIBLE);
        }
        showHideError(false);
        Map<String, String> params = CreateRequestClass.CreateMapRequest(eveId);
        params.put("iformat", "jpg");
        params.put("aformat", "m4a");
        params.put("utype", "rtsp");
        params.put("quality", Config1.quality);
        params.put("size", Config1.size);
        params.put("network", Config1.NetworkType);
        params.put("limit", sLimit);
        params.put("start", "" + start);
        params.put("etype", sEType);
        if (isdata) {
            params.put("tabid", tabId);
        }

        final AlertBoxUtil alertBoxUtil = new AlertBoxUtil();

        // The callback updates the views only while getActivity() is non-null, i.e. while
        // attached.
        VolleyRequest.RequestJsonToServer(ctx, params, "getKaraokeInfo", new VolleyCallback() {

            @Override
            public void onSuccess(JSONObject response) {

                try {

                    if (getActivity() != null) {
                        progressBar1.setVisibility(View.GONE);

                        // Code 0 means success. Any other code is handled as a server message.
                        if (response.getInt("code") == 0) {

                            if (cauntCallback != null) {
                                cauntCallback.followUnFollowCount(response);
                            }
                            JSONArray tracks = response.getJSONArray("tracks");
                            ArrayList<JSONObject> tempArrayAdd = new ArrayList<>();
                            isLoading = false;
                            if (tracks.length() > 0) {
                                isLoading = true;
                            }
                            // Every track goes into tempArrayAdd. Only during a next-page request
                            // (canLoadMoreData false) are they also appended to getResult.
                            for (int i = 0; i < tracks.length(); i++) {
                                tempArrayAdd.add(tracks.getJSONObject(i));
                                if (!canLoadMoreData) {
                                    getResult.add(tracks.getJSONObject(i));
                                }
                            }

                            // The list's text form is what is compared with stored and what is
                            // written to the cache. JSONArray parses it back in getCacheData.
                            String storedTemp = tempArrayAdd.toString();

                            // Replaces the rows only on the first load after becoming visible, not
                            // for a next page, and only when the text differs from the cache or
                            // nothing was read.
                            if (isfirstVisible && canLoadMoreData && (stored == null || !stored.equals(storedTemp))) {
                                getResult.clear();
                                // getResult now points to the new list. Since canLoadMoreData is
                                // true, parseJson builds a new adapter on it.
                                getResult = tempArrayAdd;
                                ReadWriteJsonFileUtils fileUtils = new ReadWriteJsonFileUtils(getActivity());
                                fileUtils.createJsonFileData("Profile", "Karaoke_Solo" + sEventID + "_" + Config1.countryCode, storedTemp);
                                isfirstVisible = false;
                            }

                            // During a next-page request canLoadMoreData is still false here, so
                            // parseJson only calls notifyDataSetChanged on the adapter it already
                            // has.
                            parseJson(getResult);
                        } else {
                            // The server message is shown only on a first visible load with no
                            // cache text. The error view appears only if no rows are shown.
                            if (isfirstVisible && stored == null) {
                                if (response.getString("message") != null) {

                                    alert_text.setText("" + response.getString("message"));
                                    showHideError(getResult == null || getResult.size() == 0 ? true : false);

                                } else {
                                    Toast.makeText(ctx, response.getString("message"), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    } else {
                        if (stored == null) {
                            alertBoxUtil.confirmationAlert(getActivity(), "", "" + response.get("message"), new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    alertBoxUtil.release();

                                }
                            });
                        }
                    }
                } catch (JSONException e) {
                    // A malformed response shows a generic alert, and only when attached and with
                    // no cache text.
                    if (getActivity() != null && stored == null) {
                        alertBoxUtil.confirmationAlert(ctx, "", getResources().getString(R.string.unknownMsg), new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                alertBoxUtil.release();
                            }
                        });
                    }
                } finally {
                    // Runs after parseJson, so the next-page branch there still sees false, and a
                    // later scroll can request again.
                    canLoadMoreData = true;
                }

            }

            @Override
            public void onFailure(VolleyError error) {
                if (getActivity() != null) {
                    progressBar1.setVisibility(View.GONE);

                    // The error view appears only when no rows are shown. For a failed next-page
                    // request the offset goes back and isLoading is set again, so scrolling asks
                    // for that page again.
                    showHideError(getResult == null || getResult.size() == 0 ? true : false);
                    // The error text is replaced only when there was no cache text.
                    if (stored == null)
                        alert_text.setText(Config1.getJsonMessage(ctx, error));

                    // Only a next-page request rolls back, for example start 62 back to 31.
                    if (!canLoadMoreData) {
                        start = start - Integer.parseInt(sLimit);
                        isLoading = true;
                    }
                    canLoadMoreData = true;
                }
            }

        });

    }

    /**
     * Runs after onCreateView. The 200 ms load posted by setListValue therefore finds the cached
     * rows read here.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getCacheData();
    }

    /**
     * setRetainInstance keeps this object, with its list and offset, across configuration changes.
     * ppi takes the display density.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Config1.IntializeImageLoaderInstance(getActivity());
        imageLoader = ImageLoader.getInstance();
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        ppi = metrics.density;
        setRetainInstance(true);
        if (savedInstanceState == null) {

            if (Config1.isPushArtist) {
                Intent intent = getActivity().getIntent();
                if (intent != null) {
                    intent.getExtras();
                }

            } else {
                getArguments();
            }

        }
        Config1.isback = true;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The scroll listener is added here, but progressBar1 is bound only later in
        // onViewCreated, which is why parseJson checks it for null.
        View rootView = inflater.inflate(R.layout.fragment_profilesolocollablist, container, false);
        isFinish = false;
        rv = (RecyclerView) rootView.findViewById(R.id.rvprofile);
        llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);

        rv.setLayoutManager(llm);

        rv.setHasFixedSize(true);

        alert_text = (TextView) rootView.findViewById(R.id.alert_text);
        showHideError(false);

        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                // Only downward scrolls (dy > 0) can trigger a next page.
                if (dy > 0) // check for scroll down
                {

                    visibleItemCount = llm.getChildCount();
                    totalItemCount = llm.getItemCount();
                    firstVisiblesItems = llm.findFirstVisibleItemPosition();

                    if (isLoading) {
                        if (canLoadMoreData) {

                            // Triggers within 5 rows of the end. For example, 10 visible rows from
                            // index 16 of 31 gives 26 >= 26.
                            if ((visibleItemCount + firstVisiblesItems) >= (totalItemCount - 5)) {

                                if (current_page < totalPages) {

                                    // Both flags are cleared before the request so further scroll
                                    // events cannot send the same page twice.
                                    canLoadMoreData = false;
                                    isLoading = false;
                                    if (Network.HaveNetworkConnection(getActivity())) {
                                        start = start + Integer.parseInt(sLimit);
                                        Toast.makeText(getActivity(), getString(R.string.loading_more), Toast.LENGTH_SHORT).show();
                                        GetKaraokedata(sEventID, sEType, true, sTab, trackid);
                                    } else {
                                        // With no connection nothing is sent, so the flags are
                                        // restored and the next scroll can try again.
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
        });
        // Binds the rows kept in the retained instance, or starts the delayed load when there are
        // none.
        setListValue();
        return rootView;

    }

    /**
     * Unlocks the shared drawer, ends any action mode, and hides a full-screen soft keyboard
     * before the view goes away.
     */
    @Override
    public void onDestroyView() {
        isFinish = true;
        if (BaseFragmentActivity.mDrawerLayout != null)
            BaseFragmentActivity.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);

        if (actionmode != null) {
            try {
                actionmode.finish();
            } catch (Exception localException) {
            }
        }

        if (getActivity() != null) {
            InputMethodManager imn = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imn != null) {
                if (imn.isFullscreenMode()) {
                    imn.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                }
            }
        }
        super.onDestroyView();
    }


    /**
     * getResult gets a fresh empty list rather than null, so later code that reads its size keeps
     * working until getCacheData fills it again.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        imageButton_info = null;

        rv = null;
        mHandler = null;

        getResult = new ArrayList<JSONObject>();
        progressBar1 = null;
        songArraylist = null;
        imageLoader = null;
        full_blur = null;
        lastUserType = null;
        ScreenName = null;
        infoOBJ = null;
        stored = null;
    }

    /**
     * Copies the source bundle into the saved state: the activity intent's extras when
     * Config1.isPushArtist is set, otherwise the fragment arguments.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        Bundle data = null;
        if (Config1.isPushArtist) {
            Intent i = getActivity().getIntent();
            data = i.getExtras();
        } else {
            data = getArguments();
        }
        if (data != null) {
            outState.putAll(data);
        }

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        progressBar1 = (ProgressBar) view.findViewById(R.id.progressBar1);
        full_blur = (ImageView) view.findViewById(R.id.full_blur);

    }

    /**
     * With rows and no next-page request it builds a new adapter. During a next-page request it
     * only notifies the existing one. Any exception is swallowed, and canLoadMoreData always ends
     * true.
     */
    public void parseJson(ArrayList<JSONObject> getResults) {

        try {
            if (getResults.size() > 0 && canLoadMoreData) {
                scAdapter = new ProfileSoloCollabAdapter(getResults, getActivity(), rv);
                rv.setAdapter(scAdapter);
            } else if (!canLoadMoreData) {
                canLoadMoreData = true;
                scAdapter.notifyDataSetChanged();
            }
        } catch (NullPointerException e1) {
            e1.getMessage();
        } catch (Exception e) {
            e.getMessage();
        } finally {
            canLoadMoreData = true;
        }

        if (progressBar1 != null) {
            progressBar1.setVisibility(View.GONE);
        }
    }

    /**
     * Each time the page becomes visible it marks a first-visible load, so the next response may
     * replace the rows and rewrite the cache.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            isfirstVisible = true;
            setListValue();
        }
    }
}
