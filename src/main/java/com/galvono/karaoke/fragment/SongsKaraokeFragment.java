/*
 * Shows a paged list of karaoke tracks fetched from the server, and caches the first page in a
 * local JSON file for each country code. onActivityCreated fills the shared getResult list from
 * that file. Each time the tab becomes visible, setUserVisibleHint schedules GetCacheData, which
 * shows what is already loaded and asks for the first page again. GetKaraokeTrackData sends the
 * request with offset start and limit 31; its callback either replaces getResult (first page) or
 * appends to it (scroll page), then hands it to parseJson for display. The scroll listener raises
 * start by 31 near the end of the list, and the isLoading and canLoadMoreData flags stop it from
 * starting a second page request while one is pending.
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
import com.galvono.karaoke.activity.KaraokeDetailedPageActivity;
import com.galvono.karaoke.adapter.SongsData_Adapter;
import com.galvono.karaoke.interfacee.KaraokeBannerCallback;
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

/*
 it s used for fetch Track data from server and show in recycler View.
 Here we also use caching..
 */
public class SongsKaraokeFragment extends Fragment implements ScrollingViewChild {
    public RecyclerView recyclerView;
    public SongsData_Adapter adapter;
    public LinearLayoutManager layoutManager;
    /**
     * Raw JSON text read from the cache file in onActivityCreated, or null when nothing was read;
     * a fresh first page is compared with it, and error alerts appear only while it is null.
     */
    public String stored;
    /**
     * Counts refreshed by the scroll listener on each downward scroll and used for its
     * near-the-end test.
     */
    public int totalItemCount = 1, visibleItemCount, firstVisiblesItems = 0;
    public Handler mHandler = new Handler();
    /**
     * Paging bounds tested in the scroll listener; with the starting values 0 and 1, the check
     * current_page < totalPages passes while they keep these values.
     */
    public int totalPages = 1;
    public int current_page = 0;
    /**
     * Tracks on screen, shared by the request callback, parseJson, the adapter and the click
     * listener; a row's adapter position indexes into this list.
     */
    public ArrayList<JSONObject> getResult = new ArrayList<>();
    public MyOnClickListener myOnClickListener;
    /**
     * Offset of the next request; it moves in steps of 31 to match the limit parameter, so pages
     * begin at 0, 31, 62 and so on.
     */
    public int start = 0;
    public ProgressBar progressBar1;
    public TextView nodata;
    /**
     * canLoadMoreData is false only while a scroll-triggered page request is pending, and
     * isLoading is true when the last response held tracks; the scroll listener needs both to be
     * true before it loads another page.
     */
    public boolean canLoadMoreData = true, isfirstVisible = false, isLoading = false;
    public KaraokeBannerCallback karaokeBannerCallback;

    /*
     * Shows the tracks already loaded, then requests fresh track data from the server.
     */
    public void GetCacheData() {

        // This thread has an empty body; the join in cahceThread waits for it to finish before the
        // UI work is posted.
        Thread splashTread = new Thread() {
            @Override
            public void run() {
            }
        };


        splashTread.start();


        Thread cahceThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    splashTread.join();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                if (mHandler != null) {
                    // The view updates and the request are posted through mHandler, which is bound
                    // to the looper of the thread that constructed the fragment, instead of
                    // running on cahceThread.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (getActivity() != null) {
                                if (getResult != null && getResult.size() > 0) {
                                    adapter.getResult = getResult;
                                    recyclerView.setAdapter(adapter);
                                    adapter.notifyDataSetChanged();

                                }
                                progressBar1.setVisibility(View.GONE);
                                // The list is refreshed from the server's first page every time
                                // the tab becomes visible, after any loaded tracks are shown.
                                start = 0;
                                GetKaraokeTrackData("205", "karaoke", false, "");
                            }
                        }
                    });
                }
            }
        });

        cahceThread.start();
    }


    public SongsKaraokeFragment() {

    }

    public SongsKaraokeFragment(KaraokeBannerCallback karaokeBannerCallback) {
        this.karaokeBannerCallback = karaokeBannerCallback;
    }

    /**
     * Requests a page of karaoke tracks from the server, caches the first page
     * in a local json file and shows the result.
     */
    public void GetKaraokeTrackData(String countryCode, String etype, boolean istabid, String s_tabid) {
        final Context ctx = getActivity();

        // The spinner shows only when nothing is on screen yet; with tracks already listed, the
        // request refreshes them quietly.
        if (getResult.size() > 0) {

            progressBar1.setVisibility(View.GONE);
            nodata.setVisibility(View.GONE);

        } else {
            progressBar1.setVisibility(View.VISIBLE);
            nodata.setVisibility(View.GONE);

        }

        Map<String, String> params = CreateRequestClass.CreateMapRequest(countryCode);
        params.put("iformat", "jpg");
        params.put("aformat", "m4a");
        params.put("utype", "rtsp");

        params.put("quality", Config1.quality);
        params.put("size", Config1.size);
        params.put("network", Config1.NetworkType);
        // The limit of 31 matches the step by which start advances, so consecutive requests ask
        // for adjacent pages.
        params.put("limit", "31");
        params.put("start", start + "");
        params.put("etype", etype);

        /*added this block to get paticular categoried tracks*/
        if (istabid) {
            params.put("tabid", s_tabid);
        }

        final AlertBoxUtil alertBoxUtil = new AlertBoxUtil();
        VolleyRequest.RequestJsonToServer(ctx, params, "discoverAllItems", new VolleyCallback() {

            @Override
            public void onSuccess(JSONObject result) {
                // The banner callback receives every successful response, before the activity
                // check and whatever its code.
                if (karaokeBannerCallback != null)
                    karaokeBannerCallback.onSuceessKaraokeCallback(result);
                try {
                    if (getActivity() != null) {
                        progressBar1.setVisibility(View.GONE);
                        if (result.getInt("code") == 0) {
                            JSONArray dataInArray = result.getJSONArray("tracks");
                            ArrayList<JSONObject> response = new ArrayList<JSONObject>();

                            // isLoading is set only when this page held tracks, so an empty page
                            // stops further scroll loading until a later response has tracks.
                            isLoading = false;
                            if (dataInArray.length() > 0) {
                                isLoading = true;
                            }

                            for (int i = 0; i < dataInArray.length(); i++) {
                                response.add(dataInArray.getJSONObject(i));
                                // canLoadMoreData is false only for a scroll-triggered page, whose
                                // tracks are appended to the existing list; for example, with 31
                                // tracks shown and start at 31, a full page makes 62.
                                if (!canLoadMoreData) {
                                    getResult.add(dataInArray.getJSONObject(i));
                                }
                            }
                            String jsondata = response.toString();


                            //if resuponce is not equal to locally created resuponce, or the list holds more than this page, then replace cached data and parse it
                            if (start == 0 || isfirstVisible) {
                                if (stored == null || !stored.equals(jsondata) || getResult.size() != response.size()) {
                                    getResult.clear();
                                    getResult = response;
                                    new ReadWriteJsonFileUtils(getActivity()).createJsonFileData("Karaoke", "Songs_Karaoke_240_" + Config1.countryCode, jsondata);
                                    isfirstVisible = false;

                                }
                            }
                            parseJson(getResult);
                        } else {
                            // A rejected page request moves start back by 31, for example from 31
                            // to 0, and re-arms isLoading so the next scroll retries the same
                            // offset.
                            if (!canLoadMoreData) {
                                start -= 31;
                                isLoading = true;
                            }
                            if (adapter != null)
                                adapter.notifyDataSetChanged();
                        }
                    } else {
                        if (stored == null && getActivity() != null) {
                            alertBoxUtil.confirmationAlert(getActivity(), "", "" + result.get("message"), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    alertBoxUtil.release();
                                    if (getActivity() != null)
                                        getActivity().onBackPressed();
                                }
                            });
                        }
                    }
                } catch (JSONException e) {
                    // The generic error alert appears only when no cached data was read, so a list
                    // restored from the file stays on screen without an alert.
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
                    // Re-enabled whatever the outcome, so the scroll listener can request again
                    // after success, error code or parse failure.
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
                    // Same rollback as for a non-zero code: a failed scroll page returns start to
                    // its previous offset so the next scroll retries it.
                    if (!canLoadMoreData) {
                        start -= 31;
                        isLoading = true;
                    }
                    canLoadMoreData = true;
                }
            }
        });
    }

    @Override
    public boolean canChildScrollVertically(int direction) {
        // Answers the ScrollingViewChild query by asking ScrollingViewDelegate whether
        // recyclerView can scroll in the given direction.
        return ScrollingViewDelegate.canScrollVertical(recyclerView, direction);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Tracks kept from earlier in this fragment instance are reattached to the new view
        // instead of reading the file again.
        if (getResult.size() > 0) {
            if (adapter != null) {
                adapter.getResult = getResult;
                recyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        } else {
            if (start == 0) {
                // Reads the cached first page for the current country; the raw text is kept in
                // stored for comparison with the next server response.
                String songs = new ReadWriteJsonFileUtils(getActivity()).readJsonFileData("Karaoke", "Songs_Karaoke_240_" + Config1.countryCode);
                stored = songs;
                if (songs != null) {
                    try {
                        JSONArray dataInArray = new JSONArray(songs);

                        for (int i = 0; i < dataInArray.length(); i++) {
                            JSONObject listitem = dataInArray.getJSONObject(i);
                            getResult.add(i, listitem);
                        }
                        parseJson(getResult);

                    } catch (JSONException e) {
                        // A malformed file only prints the stack trace; objects read before the
                        // failure stay in getResult.
                        e.printStackTrace();
                    }
                }
            }
        }

    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Intent intent = null;
            Bundle extras = null;
            // On a fresh start, the extras come from the host activity's intent when
            // Config1.isPushKaraoke is set, and otherwise from the fragment arguments.
            if (Config1.isPushKaraoke) {
                intent = getActivity().getIntent();
                if (intent != null) {
                    extras = intent.getExtras();
                }
            } else {
                extras = getArguments();
            }
        }
        Config1.isback = true;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_karaoke_detailpage_solo, container, false);
        myOnClickListener = new MyOnClickListener(getActivity());
        recyclerView = (RecyclerView) view.findViewById(R.id.solo_view);
        progressBar1 = (ProgressBar) view.findViewById(R.id.progressBar1);
        nodata = (TextView) view.findViewById(R.id.nodata);
        recyclerView.setHasFixedSize(false);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.my_custom_divider));
        recyclerView.addItemDecoration(dividerItemDecoration);
        // use a linear layout manager
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter starts on the same getResult list, so it can bind tracks that
        // onActivityCreated reads after this view is built.
        adapter = new SongsData_Adapter(getActivity(), getActivity(), getResult);
        adapter.setClickListener(myOnClickListener);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                super.onScrolled(view, dx, dy);

                if (dy > 0) //check for scroll down
                {

                    visibleItemCount = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    firstVisiblesItems = layoutManager.findFirstVisibleItemPosition();

                    /**
                     * created to load your data every time when comes to lastByOne
                     * it will appended in your existing list
                     */
                    if (isLoading && canLoadMoreData) {
                        // Loads once the last visible row is within five of the end: with 31
                        // items, 8 visible and the first visible at 18, 18 + 8 = 26 reaches 31 -
                        // 5, so a page is requested.
                        if ((visibleItemCount + firstVisiblesItems) >= (totalItemCount - 5)) {
                            if (current_page < totalPages) {
                                // Both flags are cleared before the request so repeated onScrolled
                                // calls cannot start duplicate loads. Without a network they are
                                // set back so a later scroll can retry.
                                canLoadMoreData = false;
                                isLoading = false;
                                //check networkConnection
                                if (Network.HaveNetworkConnection(getActivity())) {
                                    start += 31;
                                    Toast.makeText(getActivity(), SongsKaraokeFragment.this.getString(R.string.loading_more), Toast.LENGTH_SHORT).show();
                                    GetKaraokeTrackData("205", "karaoke", false, "");
                                } else {
                                    Toast.makeText(getActivity(), SongsKaraokeFragment.this.getString(R.string.no_network_title), Toast.LENGTH_SHORT).show();
                                    canLoadMoreData = true;
                                    isLoading = true;
                                }
                            }
                        }
                    }
                }
            }
        });
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Bundle args;
        // Copies the same extras that onCreate reads into the saved state, so a recreated fragment
        // gets a non-null bundle and onCreate skips reading them again.
        if (Config1.isPushKaraoke) {
            args = getActivity().getIntent().getExtras();
        } else {
            args = getArguments();
        }
        if (args != null) {
            outState.putAll(args);
        }
        super.onSaveInstanceState(outState);
    }

    public void parseJson(ArrayList<JSONObject> response) {
        if (progressBar1 != null) {
            progressBar1.setVisibility(View.GONE);
        }
        try {
            // A non-empty list while no page load is pending is bound to the adapter, and the
            // empty-state text is hidden.
            if (response.size() > 0 && canLoadMoreData) {
                if (response != null && response.size() > 0) {
                    nodata.setVisibility(View.GONE);
                    adapter.getResult = response;
                    recyclerView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                } else {
                    nodata.setVisibility(View.VISIBLE);
                }
            } else {
                // For a scroll page, the tracks were already appended to getResult, the list the
                // adapter was last given, so re-enabling loading and notifying is enough;
                // otherwise an empty list shows the nodata text.
                if (!canLoadMoreData) {
                    canLoadMoreData = true;
                    adapter.notifyDataSetChanged();
                } else {
                    nodata.setVisibility(View.VISIBLE);
                }
            }

        } catch (NullPointerException e) {
            e.getMessage();
        } catch (Exception e) {
            e.getMessage();
        } finally {
            canLoadMoreData = true;
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the tab becomes visible, the spinner shows and, 200 ms later, GetCacheData
        // redraws the list and asks for the first page again.
        if (isVisibleToUser) {
            // load your data
            Handler handler = new Handler();
            if (progressBar1 != null)
                progressBar1.setVisibility(View.VISIBLE);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    GetCacheData();
                }
            }, 200);
        }
    }

    /**
     * Row click handler set on the adapter; it maps the clicked view to its adapter position in
     * getResult and opens that track.
     */
    public class MyOnClickListener implements View.OnClickListener {
        public final Context context;

        private MyOnClickListener(Context context) {
            this.context = context;
        }


        @Override
        public void onClick(View view) {

            // An analytics event is sent for every click, before the row data is read.
            new TrackerData(getActivity()).sendGoogleAnalyticEvent(Config1.ayc_prifix + "Karaoke", "Song Detailed", "Click", -1L);
            // getSelectedPosition
            int idx = recyclerView.getChildAdapterPosition(view);
            String title = "";
            String image = "";
            String unlockCode = "";
            String KaraokeLang = "";

            try {
                unlockCode = getResult.get(idx).getString("rcode");
                title = getResult.get(idx).getString("title");
                image = getResult.get(idx).getString("image");
                KaraokeLang = getResult.get(idx).getJSONArray("karaokeLang").toString();

                // The detail page receives the unlock code, title, image and the karaokeLang array
                // as JSON text.
                Intent intent = new Intent(getActivity(), KaraokeDetailedPageActivity.class);
                intent.putExtra("rcode", unlockCode);
                intent.putExtra("title", title);
                intent.putExtra("image", image);

                intent.putExtra("karaokeLang", KaraokeLang);

                getActivity().startActivity(intent);
            } catch (Exception e) {

            }
        }
    }
}
