/*
 * A fragment that shows a paged list of collab karaoke tracks in a RecyclerView, filled from a
 * cached JSON file and then from the server. setUserVisibleHint shows the spinner and, 200 ms
 * later, calls GetCacheData, which returns to the main thread through mHandler, rebinds any loaded
 * rows and calls GetKaraokeTrackData. The server response either replaces the list and rewrites
 * the cache, or is appended when a scroll-triggered page is in flight. The fields start,
 * canLoadMoreData, isLoading and isfirstVisible are shared by the scroll listener and both
 * response callbacks, and they decide between paging, replacing and rolling back. A row click
 * opens VideoPlayerActivity with fields read from that row's JSON object.
 */
package com.galvono.karaoke.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.galvono.karaoke.Config1;
import com.galvono.karaoke.CreateRequestClass;
import com.galvono.karaoke.R;
import com.galvono.karaoke.Volley.VolleyCallback;
import com.galvono.karaoke.Volley.VolleyRequest;
import com.galvono.karaoke.activity.VideoPlayerActivity;
import com.galvono.karaoke.adapter.CollabData_Adapter;
import com.galvono.karaoke.json.internal.ReadWriteJsonFileUtils;
import com.galvono.karaoke.network.Network;
import com.galvono.karaoke.tracking.TrackerData;
import com.galvono.karaoke.util.AlertBoxUtil;
import com.galvono.karaoke.viewpagerheaderlayout.ScrollingViewChild;
import com.galvono.karaoke.viewpagerheaderlayout.ScrollingViewDelegate;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ScrollingViewChild so that an enclosing header layout can ask whether the track list
 * can still scroll before it takes the gesture itself.
 */
public class CollabFragment extends Fragment implements ScrollingViewChild {
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * builds the fragment; GetCacheData relies on this to run its UI work back on the main thread.
     */
    public Handler mHandler = new Handler();
    public CollabData_Adapter adapter;
    public LinearLayoutManager layoutManager;
    public MyOnClickListener myOnClickListener;
    /**
     * Offset sent as the "start" parameter; it moves in steps of 31 to match the "limit"
     * parameter, for example 0, 31, 62.
     */
    public int start = 0;
    /**
     * Row list shared with the adapter through adapter.getResult; a fresh first page replaces it
     * and a scroll-triggered page appends to it.
     */
    public ArrayList<JSONObject> getResult = new ArrayList<>();
    public RecyclerView recyclerView;
    /**
     * The scroll listener only pages while current_page is below totalPages; with the shown values
     * of 0 and 1 that test passes.
     */
    public int visibleItemCount, totalItemCount = 1, firstVisiblesItems = 0, totalPages = 1, current_page = 0;
    /**
     * False only while a scroll-triggered page request is pending; while false, returned tracks
     * are appended to getResult and parseJson only notifies the adapter.
     */
    public boolean canLoadMoreData = true;
    /**
     * Stays true until the first successful response, so that response replaces the list even when
     * start is already above 0.
     */
    public boolean isfirstVisible = true;
    /**
     * True after a response that held at least one track; the scroll listener needs it to be true,
     * so an empty page stops further paging.
     */
    public boolean isLoading = false;
    /**
     * Cached JSON text read in onActivityCreated; while it is non-null, error alerts are skipped
     * and fresh first-page data is compared with it.
     */
    public String stored;
    public TextView nodata;
    public ProgressBar progressBar1;
    public Context c;

    /**
     * The first thread has an empty body, so the join returns almost at once; the real effect is a
     * hop off the main thread and back through mHandler before the list is rebound and the fetch
     * starts.
     */
    public void GetCacheData() {
        final Thread splashTread = new Thread() {
            @Override
            public void run() {
            }
        };
        splashTread.start();
        Thread cacheThread = new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    splashTread.join();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (mHandler != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The fragment may have been detached during the 200 ms delay or the
                            // thread hop, so the views and the request are touched only while an
                            // activity is present.
                            if (getActivity() != null) {
                                if (getResult != null && getResult.size() > 0) {
                                    if (adapter != null) {
                                        adapter.getResult = getResult;
                                        recyclerView.setAdapter(adapter);
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                                progressBar1.setVisibility(View.GONE);
                                // Always asks for tab "2"; GetKaraokeTrackData shows the spinner
                                // again only if no rows are loaded yet.
                                GetKaraokeTrackData(true, "2");
                            }
                        }
                    });
                }
            }
        });
        cacheThread.start();
    }

    /**
     * Sends one "getKaraokeInfo" request for 31 tracks from offset start; the callbacks run later
     * and read the shared paging flags as they are at that time, not as they were when the request
     * was sent.
     */
    public void GetKaraokeTrackData(final boolean useTabId, final String tabId) {
        final Context ctx = getActivity();
        if (getResult.size() > 0) {
            progressBar1.setVisibility(View.GONE);
        } else {
            progressBar1.setVisibility(View.VISIBLE);
        }
        // The same "240" also appears in the cache file name used below and in onActivityCreated.
        Map<String, String> paramContained = CreateRequestClass.CreateMapRequest("240");
        paramContained.put("iformat", "jpg");
        paramContained.put("aformat", "m4a");
        paramContained.put("utype", "rtsp");
        paramContained.put("quality", Config1.quality);
        paramContained.put("size", Config1.size);
        paramContained.put("network", Config1.NetworkType);
        // Must stay in step with the 31 added in the scroll listener and the 31 subtracted in
        // onFailure, or pages would overlap or skip tracks.
        paramContained.put("limit", "31");
        paramContained.put("start", start + "");
        paramContained.put("etype", "2");
        if (useTabId)
            paramContained.put("tabid", tabId);

        final AlertBoxUtil alertBoxUtil = new AlertBoxUtil();
        VolleyRequest.RequestJsonToServer(ctx, paramContained, "getKaraokeInfo", new VolleyCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    // Without an activity, neither the list nor the progress bar is updated; an
                    // alert is attempted only when there was no cached data.
                    if (getActivity() == null) {
                        if (stored == null) {
                            alertBoxUtil.confirmationAlert(getActivity(), "", response.get("message") + "", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    alertBoxUtil.release();
                                    if (getActivity() != null) {
                                        getActivity().onBackPressed();
                                    }

                                }
                            });
                        }

                    } else {
                        progressBar1.setVisibility(View.GONE);
                        // Only code 0 is read as a track payload; any other code just refreshes
                        // the adapter with the rows it already has.
                        if (response.getInt("code") == 0) {
                            ArrayList<JSONObject> mResult = new ArrayList<>();
                            JSONArray jsonArray = response.getJSONArray("tracks");
                            isLoading = false;
                            if (jsonArray.length() > 0) {
                                isLoading = true;
                            }
                            for (int i = 0; i < jsonArray.length(); i++) {
                                mResult.add(jsonArray.getJSONObject(i));
                                // On a scroll-triggered page each track goes straight onto
                                // getResult, so 31 shown rows plus a full page gives 62.
                                if (!canLoadMoreData)
                                    getResult.add(jsonArray.getJSONObject(i));
                            }
                            // The serialized page is both the value compared with the cache and
                            // the text written to it.
                            String newdata = mResult.toString();
                            // A first page, or the first response after creation, replaces the
                            // list only when it differs from the cached text; identical data keeps
                            // the rows that were already parsed from the cache.
                            if (start == 0 || isfirstVisible) {
                                if (stored == null || !stored.equals(newdata)) {
                                    // Clearing empties the list the adapter still references
                                    // before the field is pointed at the new page list, which
                                    // parseJson then hands to the adapter.
                                    getResult.clear();
                                    getResult = mResult;
                                    ReadWriteJsonFileUtils readWriteJsonFile = new ReadWriteJsonFileUtils(getActivity());
                                    // Same folder and name that onActivityCreated reads, keyed by
                                    // country code, so the next launch shows this page before the
                                    // network answers.
                                    readWriteJsonFile.createJsonFileData("Karaoke", "Collab_Karaoke_240_" + Config1.countryCode, newdata);
                                    isfirstVisible = false;
                                }
                                isfirstVisible = false;
                            }
                            // When a page was appended, canLoadMoreData is still false here, so
                            // parseJson only notifies the adapter and then re-enables paging.
                            parseJson(getResult);
                        } else {
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                } catch (JSONException e) {
                    // A malformed payload produces an alert only while attached and only when no
                    // cached list was available to show instead.
                    if (getActivity() != null) {
                        if (stored == null) {
                            alertBoxUtil.confirmationAlert(ctx, "", getResources().getString(R.string.unknownMsg), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    alertBoxUtil.release();
                                }
                            });
                        }
                    }

                } finally {
                    // Runs after success, a JSON error or the detached branch, so a failed parse
                    // still allows the next page to be requested.
                    canLoadMoreData = true;

                }
            }

            @Override
            public void onFailure(VolleyError volleyError) {
                if (getActivity() != null) {
                    progressBar1.setVisibility(View.GONE);
                    if (stored == null) {
                        Config1.showJsonError(ctx, volleyError, true);
                    }
                    // Undoes the offset step of a failed scroll-triggered page, for example 62
                    // back to 31, and sets isLoading so the next downward scroll asks for 62
                    // again.
                    if (!canLoadMoreData && start > 0) {
                        start = start - 31;
                        isLoading = true;
                    }
                    canLoadMoreData = true;
                }
            }
        });
    }

    @Override
    public boolean canChildScrollVertically(int direction) {
        // Delegates to ScrollingViewDelegate, which checks the RecyclerView in the given
        // direction.
        return ScrollingViewDelegate.canScrollVertical(recyclerView, direction);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Runs after onCreateView, so adapter and recyclerView already exist; a fragment instance
        // that kept its rows is rebound without reading the cache.
        super.onActivityCreated(savedInstanceState);
        if (getResult.size() > 0) {
            if (adapter != null) {
                adapter.getResult = getResult;
                recyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }


        } else {
            // The cache is read only when no paging has happened, so a later page is never
            // replaced by the stored first page.
            if (start == 0) {
                ReadWriteJsonFileUtils readWriteJsonFile = new ReadWriteJsonFileUtils(getActivity());
                stored = readWriteJsonFile.readJsonFileData("Karaoke", "Collab_Karaoke_240_" + Config1.countryCode);
                if (stored != null) {
                    try {
                        JSONArray jsonArray = new JSONArray(stored);

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            // The list is empty at this point, so inserting at index i appends the
                            // cached tracks in their stored order.
                            getResult.add(i, jsonObject);
                        }
                        // Shows the cached rows at once; the network refresh comes later through
                        // setUserVisibleHint.
                        parseJson(getResult);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reports the screen name once per fragment creation, not each time the tab becomes
        // visible.
        TrackerData trackerData2 = new TrackerData(getActivity());
        trackerData2.sendGoogleAnalyticScreenName((Config1.ayc_prifix + "Karaoke Collab Screen"));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_karaoke_detailpage_solo, container, false);
        myOnClickListener = new MyOnClickListener(getActivity());
        recyclerView = rootView.findViewById(R.id.solo_view);
        progressBar1 = (ProgressBar) rootView.findViewById(R.id.progressBar1);
        nodata = (TextView) rootView.findViewById(R.id.nodata);
        recyclerView.setHasFixedSize(false);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.my_custom_divider));
        recyclerView.addItemDecoration(dividerItemDecoration);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter receives the current list object; later replacements reach it through
        // adapter.getResult, not through this constructor argument.
        adapter = new CollabData_Adapter(getActivity(), getActivity(), getResult);
        adapter.setClickListener(myOnClickListener);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Upward scrolls never trigger paging.
                if (dy > 0) //check for scroll down
                {
                    visibleItemCount = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    firstVisiblesItems = layoutManager.findFirstVisibleItemPosition();
                    if (isLoading && canLoadMoreData) {
                        // Loads when the last visible row is within 5 of the end; for example, 10
                        // visible rows from position 20 of 31 gives 30, which is at least 26.
                        if (visibleItemCount + firstVisiblesItems >= totalItemCount - 5) {
                            if (current_page < totalPages) {
                                // Both flags are cleared before the request so that the many
                                // onScrolled calls during one fling cannot send duplicate page
                                // requests.
                                canLoadMoreData = false;
                                isLoading = false;
                                if (Network.HaveNetworkConnection(getActivity())) {
                                    // The offset moves forward before the request, which is why
                                    // onFailure has to move it back.
                                    start = start + 31;
                                    Toast.makeText(getActivity(), getString(R.string.loading_more), Toast.LENGTH_SHORT).show();
                                    GetKaraokeTrackData(true, "2");
                                } else {
                                    Toast.makeText(getActivity(), getString(R.string.no_network_title), Toast.LENGTH_SHORT).show();
                                    // With no connection the flags are restored and start is left
                                    // unchanged, so a later scroll retries the same page.
                                    canLoadMoreData = true;
                                    isLoading = true;
                                }
                            }
                        }
                    }
                }

            }
        });

        return rootView;
    }

    /**
     * Maps a clicked row view back to its adapter position and starts the player with that row's
     * fields as string extras.
     */
    public class MyOnClickListener implements View.OnClickListener {
        public final Context context;

        private MyOnClickListener(Context context) {
            this.context = context;
        }


        @Override
        public void onClick(View v) {

            TrackerData trackerData1 = new TrackerData(getActivity());
            trackerData1.sendGoogleAnalyticEvent((Config1.ayc_prifix + "Karaoke"), "Collab", "Click Play", -1L);
            if (Network.HaveNetworkConnection(getActivity())) {
                // A view that is not bound gives -1; the lookup then throws, and the empty catch
                // turns the click into a no-op, as it does for any missing JSON key.
                int currentposition = recyclerView.getChildAdapterPosition(v);
                try {
                    String rcode = getResult.get(currentposition).getString("rcode");
                    String title = getResult.get(currentposition).getString("title");
                    String karaokeid = getResult.get(currentposition).getString("karaokeId");
                    String playerURL = getResult.get(currentposition).getString("stringSongURL");
                    String recordingMode = getResult.get(currentposition).getString("recordingMode");
                    String recordingType = getResult.get(currentposition).getString("recordingType");
                    String isArtistFollowed = getResult.get(currentposition).getString("isArtistFollowed");
                    String username = getResult.get(currentposition).getString("userName");
                    String score = getResult.get(currentposition).getString("score");
                    String type = getResult.get(currentposition).getString("firstUserId");
                    String singertype = getResult.get(currentposition).getString("singerType");
                    // The language list is passed as its JSON array text, not as separate extras.
                    String lang= getResult.get(currentposition).getJSONArray("karaokeLang").toString();
                    Intent intent = new Intent(getActivity(), VideoPlayerActivity.class);
                    intent.putExtra("rcode", rcode);
                    intent.putExtra("title", title);
                    intent.putExtra("karaokeId", karaokeid);
                    intent.putExtra("playerurl", playerURL);
                    intent.putExtra("recordingMode", recordingMode);
                    intent.putExtra("recordingType", recordingType);
                    intent.putExtra("isArtistFollowed", isArtistFollowed);
                    intent.putExtra("userName", username);
                    intent.putExtra("score", score);
                    intent.putExtra("firstUserId", type);
                    intent.putExtra("singerType", singertype);
                    intent.putExtra("karaokeLang", lang);
                    getActivity().startActivity(intent);

                } catch (Exception e) {

                }
            } else
                Toast.makeText(getActivity(), getActivity().getString(R.string.no_network_title), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The parameter shadows the field, and callers pass the field itself; an empty list leaves the
     * adapter and the nodata view unchanged.
     */
    public void parseJson(ArrayList<JSONObject> getResult) {
        if (progressBar1 != null)
            progressBar1.setVisibility(View.GONE);

        try {

            if (getResult.size() > 0) {
                // True on cache loads and fresh first pages, where the list object may have been
                // replaced, so the adapter gets the new reference; false only for an appended
                // page, which needs just a notify.
                if (canLoadMoreData) {

                    nodata.setVisibility(View.GONE);
                    adapter.getResult = getResult;
                    recyclerView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();

                } else {
                    if (!canLoadMoreData) {
                        canLoadMoreData = true;
                        adapter.notifyDataSetChanged();
                    } else {
                        nodata.setVisibility(View.GONE);
                    }

                }
            }
        } catch (NullPointerException ne) {
            ne.getMessage();
        } catch (Exception e) {
            e.getMessage();
        } finally {
            // Every call ends with paging enabled, including calls where a view was still null and
            // the exception was swallowed.
            canLoadMoreData = true;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Runs on each switch to this tab; if the user had paged to 31, the request asks for
        // offset 31 again, and with canLoadMoreData true and isfirstVisible false those tracks are
        // neither appended nor cached, so parseJson just rebinds the current list.
        if (isVisibleToUser) {
            Handler handler1 = new Handler();
            if (progressBar1 != null)
                progressBar1.setVisibility(View.VISIBLE);
            // The 200 ms delay lets the view exist before GetCacheData touches progressBar1 and
            // recyclerView; a hint that arrives earlier skips the spinner because of the null
            // check.
            handler1.postDelayed(new Runnable() {
                @Override
                public void run() {
                    GetCacheData();
                }
            }, 200);
        }

    }
}
