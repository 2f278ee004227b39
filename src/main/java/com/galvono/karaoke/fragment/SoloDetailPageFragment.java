/*
 * Shows a paged list of solo karaoke recordings for one song, whose id comes from the fragment
 * argument "rcode", and opens the video player when a row is tapped. When the view is rebuilt, the
 * list already held is bound again. On a first creation, the last page saved to a local JSON file
 * is shown at once. When the page becomes visible, the first page is fetched through the
 * getKaraokeInfo request; the result replaces the list and rewrites the file when it differs.
 * Scrolling near the end fetches further pages of 31 at growing offsets and appends them, with the
 * shared fields start, isLoading and canLoadMoreData coordinating the scroll listener, the request
 * callbacks and parseJson.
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
import com.galvono.karaoke.adapter.Solo_Landing_Adapter;
import com.galvono.karaoke.api.KaraokeApi;
import com.galvono.karaoke.interfacee.KaraokeFileReadyCallback;
import com.galvono.karaoke.json.internal.ReadWriteJsonFileUtils;
import com.galvono.karaoke.network.Network;
import com.galvono.karaoke.tracking.TrackerData;
import com.galvono.karaoke.util.AlertBoxUtil;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SoloDetailPageFragment extends Fragment {
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public Solo_Landing_Adapter adapter;
    public ProgressBar progressBar1;
    public MyOnClickListener myOnClickListener;
    public Bundle bundle;
    public TextView nodata;
    /**
     * Created when the fragment is constructed, so the posts made in GetCacheData run on the
     * thread whose Looper was current then.
     */
    public Handler mHandler = new Handler();
    /**
     * Offset sent as the request's start parameter. It moves in steps of 31, matching the limit,
     * so pages begin at 0, 31, 62, and a failed load-more steps it back by one page.
     */
    public int start = 0;
    /**
     * Holds the rows shown. onSuccess may swap in a new list object, which is why every rebind
     * assigns adapter.getResult again before notifying.
     */
    public ArrayList<JSONObject> getResult = new ArrayList<>();
    public String songId = "";
    /**
     * current_page < totalPages gates load-more; with the starting values 0 and 1 the check
     * passes.
     */
    public int totalItemCount = 1, visibleItemCount, firstVisiblesItems = 0, current_page = 0, totalPages = 1;
    /**
     * Text of the cached list read in onActivityCreated, or null if none was read. Besides being
     * compared with fresh pages, a non-null value suppresses the error dialogs, because there is
     * cached content.
     */
    public String stored;
    /**
     * canLoadMoreData is false only while a load-more request is pending, which also makes
     * onSuccess append rows and parseJson only notify. isLoading becomes true after a response
     * with at least one track, so an empty page stops paging. isfirstVisible forces the list and
     * cache to be replaced even when start is not 0.
     */
    public boolean canLoadMoreData = true, isfirstVisible = false, isLoading = false;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getResult.size() > 0) {
            if (adapter != null) {
                adapter.getResult = getResult;
                recyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        } else {
            if (start == 0) {
                ReadWriteJsonFileUtils rwObj = new ReadWriteJsonFileUtils(getActivity());
                // The same file name, built from the song id, 240 and the country code, is written
                // in onSuccess, so each song and country keeps its own cache.
                stored = rwObj.readJsonFileData("Karaoke", "Solo_DetailedPage_Karaoke" + songId + "_240_" + Config1.countryCode);
                if (stored != null) {
                    try {
                        JSONArray jsonarray = new JSONArray(stored);
                        for (int i = 0; i < jsonarray.length(); i++) {
                            JSONObject jsonobject = jsonarray.getJSONObject(i);
                            // The list is empty here, so inserting at index i appends in the
                            // file's order.
                            getResult.add(i, jsonobject);
                        }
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
        bundle = getArguments();
        // songId stays "" when there are no arguments, and becomes null if the bundle has no
        // "rcode" key.
        if (bundle != null)
            songId = bundle.getString("rcode");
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
        DividerItemDecoration mDividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.VERTICAL);
        mDividerItemDecoration.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.my_custom_divider));
        recyclerView.addItemDecoration(mDividerItemDecoration);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter is given getResult itself, so rows appended to that list appear after a
        // notify.
        adapter = new Solo_Landing_Adapter(getActivity(), getResult);
        adapter.setOnClickListener(myOnClickListener);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only downward scrolls can trigger a load, and only when the last response had
                // tracks and no load-more is pending.
                if (dy > 0) {
                    visibleItemCount = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    firstVisiblesItems = layoutManager.findFirstVisibleItemPosition();
                    if (isLoading && canLoadMoreData) {
                        // Fires within five rows of the end: with 8 rows visible from position 18
                        // of 31, 8 + 18 = 26 reaches 31 - 5 = 26.
                        if ((visibleItemCount + firstVisiblesItems) >= (totalItemCount - 5)) {
                            if (current_page < totalPages) {
                                // Both flags drop before the request so further scroll events
                                // cannot start a second load. onSuccess then sees canLoadMoreData
                                // false and appends instead of replacing.
                                canLoadMoreData = false;
                                isLoading = false;
                                if (Network.HaveNetworkConnection(getActivity())) {
                                    start += 31;
                                    Toast.makeText(getActivity(), getString(R.string.loading_more), Toast.LENGTH_SHORT).show();
                                    GetKaraokeTrackData(true, "3", songId);
                                } else {
                                    // With no network the flags are restored and start is left
                                    // unchanged, so the next scroll tries the same page again.
                                    canLoadMoreData = true;
                                    isLoading = true;
                                    Toast.makeText(getActivity(), getString(R.string.no_network_title), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                }
            }
        });
        return view;
    }

    /**
     * Called 200 ms after the fragment becomes visible. It binds any held rows again on the
     * handler's thread and hides the spinner. It then resets start to 0 so the request asks for
     * the first page, which lets onSuccess replace the list and the cache.
     */
    public void GetCacheData() {
        // Empty worker; the UI refresh below runs once it has finished.
        Thread cacheThread = new Thread() {
            @Override
            public void run() {
            }
        };
        cacheThread.start();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    cacheThread.join();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (mHandler != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // getActivity is null once the fragment is detached, and then nothing
                            // is touched.
                            if (getActivity() != null) {
                                if (getResult != null && getResult.size() > 0) {
                                    if (adapter != null) {
                                        adapter.getResult = getResult;
                                        recyclerView.setAdapter(adapter);
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                                progressBar1.setVisibility(View.GONE);
                                start = 0;
                                GetKaraokeTrackData(true, "3", songId);
                            }
                        }
                    });
                }
            }
        }).start();
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            final Handler handler = new Handler();
            if (progressBar1 != null)
                progressBar1.setVisibility(View.VISIBLE);
            handler.postDelayed(new Runnable() {
                public void run() {
                    GetCacheData();
                }
            }, 200);
        }
    }

    /**
     * This shows the list when it is non-empty, only notifies the adapter after a load-more, and
     * otherwise shows the empty-state text. The finally block always re-enables paging.
     */
    public void parseJson(ArrayList<JSONObject> result) {
        try {
            if (progressBar1 != null)
                progressBar1.setVisibility(View.GONE);
            // A non-empty result, or any call while a load-more is pending, leads to display; an
            // empty first load shows the empty-state text instead. Both catches discard the
            // exception, so a missing view leaves the screen as it was.
            if (result.size() > 0 || !canLoadMoreData) {
                if (canLoadMoreData) {
                    nodata.setVisibility(View.GONE);
                    adapter.getResult = result;
                    recyclerView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                } else {
                    // After a load-more the rows were already appended in onSuccess, so a notify
                    // is enough and paging is reopened.
                    if (!canLoadMoreData) {
                        canLoadMoreData = true;
                        adapter.notifyDataSetChanged();
                    } else {
                        nodata.setVisibility(View.GONE);
                    }
                }
            } else {
                nodata.setVisibility(View.VISIBLE);
            }
        } catch (NullPointerException e) {
            e.getMessage();
        } catch (Exception e) {
            e.getMessage();
        } finally {
            canLoadMoreData = true;
        }
    }

    /**
     * Requests one page of 31 tracks from offset start for the song trackId and handles the reply.
     * When isPageWise is true, id is sent as tabid. The spinner shows only while nothing is on
     * screen yet.
     */
    public void GetKaraokeTrackData(final boolean isPageWise, final String id, final String trackId) {
        final Context ctx = getActivity();
        if (getResult.size() > 0)
            progressBar1.setVisibility(View.GONE);
        else
            progressBar1.setVisibility(View.VISIBLE);
        Map mMap = CreateRequestClass.CreateMapRequest("240");
        mMap.put("iformat", "jpg");
        mMap.put("aformat", "m4a");
        mMap.put("utype", "rtsp");
        mMap.put("quality", Config1.quality);
        mMap.put("size", Config1.size);
        mMap.put("network", Config1.NetworkType);
        // limit equals the step of 31 that the scroll listener adds to start.
        mMap.put("limit", "31");
        mMap.put("start", start + "");
        mMap.put("etype", "1");
        mMap.put("trackid", trackId);
        if (isPageWise)
            mMap.put("tabid", id);
        final AlertBoxUtil alertBoxUtil = new AlertBoxUtil();
        VolleyRequest.RequestJsonToServer(ctx, mMap, "getKaraokeInfo", new VolleyCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                if (getActivity() != null) {
                    try {
                        progressBar1.setVisibility(View.GONE);
                        // Code 0 is the success case; any other code goes to the error branch,
                        // which may show the server's message.
                        if (result.getInt("code") == 0) {
                            JSONArray TrackItemArray = result.getJSONArray("tracks");
                            ArrayList<JSONObject> currentTracks = new ArrayList<>();
                            // An empty page leaves isLoading false, which stops the scroll
                            // listener from asking for more.
                            isLoading = false;
                            if (TrackItemArray.length() > 0)
                                isLoading = true;
                            for (int i = 0; i < TrackItemArray.length(); i++) {
                                currentTracks.add(TrackItemArray.getJSONObject(i));
                                // During a load-more each track is also appended to the displayed
                                // list; on a first-page load only currentTracks is filled.
                                if (!canLoadMoreData) {
                                    getResult.add((TrackItemArray.getJSONObject(i)));
                                }
                            }
                            String latestJson = currentTracks.toString();
                            // The list is replaced and the cache rewritten only for the first page
                            // (start is 0) or when isfirstVisible is set, and only if the fresh
                            // page differs from what was read from the cache, or the list holds
                            // more than this page. The comparison is on the text of the list. If
                            // nothing changed, getResult keeps the list built from the cache.
                            if (((start == 0) || isfirstVisible) && (stored == null || !stored.equals(latestJson) || getResult.size() != currentTracks.size())) {
                                // Clearing empties the old list object before the field points at
                                // the new one; parseJson then hands the new list to the adapter.
                                getResult.clear();
                                getResult = currentTracks;
                                ReadWriteJsonFileUtils rwObj = new ReadWriteJsonFileUtils(getActivity());
                                rwObj.createJsonFileData("Karaoke", "Solo_DetailedPage_Karaoke" + songId + "_240_" + Config1.countryCode, latestJson);
                                isfirstVisible = false;
                            }
                            parseJson(getResult);
                        } else {
                            // A rejected load-more moves start back by one page and re-enables
                            // paging, so scrolling retries the same offset, for example 62 returns
                            // to 31.
                            if (!canLoadMoreData) {
                                start -= 31;
                                isLoading = true;
                            }
                            // The dialog appears only when no cache was read, and confirming it
                            // leaves the screen.
                            if (stored == null) {
                                alertBoxUtil.confirmationAlert(getActivity(), "", result.get("message") + "", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        alertBoxUtil.release();
                                        if (getActivity() != null)
                                            getActivity().onBackPressed();
                                    }
                                });
                            }
                        }
                    } catch (JSONException e) {
                        // A malformed reply raises a dialog only when there is no cache; the
                        // finally below reopens paging in every case.
                        if (getActivity() != null) {
                            if (stored == null) {
                                alertBoxUtil.confirmationAlert(ctx, "", getResources().getString(R.string.unknownMsg), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        alertBoxUtil.release();
                                    }
                                });
                            }
                        }
                    } finally {
                        canLoadMoreData = true;
                    }
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                if (getActivity() != null) {
                    progressBar1.setVisibility(View.GONE);
                    if (stored == null)
                        Config1.showJsonError(ctx, error, true);
                    if (!canLoadMoreData) {
                        start -= 31;
                        isLoading = true;
                    }
                    canLoadMoreData = true;
                }
            }
        });
    }

    /**
     * Given to the adapter as its click listener. It maps the tapped view to its position in
     * getResult and opens VideoPlayerActivity with that recording's fields as extras.
     */
    public class MyOnClickListener implements View.OnClickListener {
        public final Context context;

        private MyOnClickListener(Context context) {
            this.context = context;
        }

        @Override
        public void onClick(View v) {
            TrackerData trackerData = new TrackerData(getActivity());
            // The analytics event is sent for every tap, before the network check.
            trackerData.sendGoogleAnalyticEvent(Config1.ayc_prifix + "Karaoke", "Solo", "Click Play", -1L);

            if (Network.HaveNetworkConnection(getActivity())) {

                // The row's adapter position indexes getResult directly, because the adapter was
                // last given that list.
                int itemPosition = recyclerView.getChildAdapterPosition(v);
                try {
                    // Each field is required. A missing key throws, and so does a position of -1
                    // for a view no longer in the adapter; the empty catch below swallows the
                    // error and the tap does nothing.
                    String rcode = getResult.get(itemPosition).getString("rcode");
                    String title = getResult.get(itemPosition).getString("title");
                    final String karaokeId = getResult.get(itemPosition).getString("karaokeId");
                    String playerURL = getResult.get(itemPosition).getString("media");
                    String recordingMode = getResult.get(itemPosition).getString("recordingMode");
                    final String recordingType = getResult.get(itemPosition).getString("recordingType");
                    String artistId = getResult.get(itemPosition).getString("artistId");
                    String isArtistFollowed = getResult.get(itemPosition).getString("isArtistFollowed");
                    final String userName = getResult.get(itemPosition).getString("userName");
                    final String score = getResult.get(itemPosition).getString("score");
                    final String firstUserId = getResult.get(itemPosition).getString("firstUserId");
                    String languagesList = getResult.get(itemPosition).getJSONArray("karaokeLang").toString();

                    // Recordings without isReadyToPlay are treated as ready.
                    boolean isReadyToPlay = true;
                    if (getResult.get(itemPosition).has("isReadyToPlay"))
                        isReadyToPlay = getResult.get(itemPosition).getBoolean("isReadyToPlay");

                    if (isReadyToPlay) {
                        Intent intent = new Intent(getActivity(), VideoPlayerActivity.class);
                        intent.putExtra("rcode", rcode);
                        intent.putExtra("title", title);
                        intent.putExtra("karaokeId", karaokeId);
                        intent.putExtra("playerurl", playerURL);
                        intent.putExtra("recordingMode", recordingMode);
                        intent.putExtra("recordingType", recordingType);
                        intent.putExtra("artistid", artistId);
                        intent.putExtra("isArtistFollowed", isArtistFollowed);
                        intent.putExtra("userName", userName);
                        intent.putExtra("score", score);
                        intent.putExtra("firstUserId", firstUserId);
                        intent.putExtra("karaokeLang", languagesList);
                        getActivity().startActivity(intent);
                    } else {

                        // Otherwise the server is asked whether the file is ready. The callback
                        // opens the player with the same extras, or shows a preparing message.
                        KaraokeApi karaokeApi = new KaraokeApi(getActivity());
                        karaokeApi.checkFileReadyToPlay(karaokeId, recordingType, new KaraokeFileReadyCallback() {
                            @Override
                            public void isFileReadyToPlay(boolean readyToPlay) {
                                if (readyToPlay) {
                                    Intent intent = new Intent(getActivity(), VideoPlayerActivity.class);
                                    intent.putExtra("rcode", rcode);
                                    intent.putExtra("title", title);
                                    intent.putExtra("karaokeId", karaokeId);
                                    intent.putExtra("playerurl", playerURL);
                                    intent.putExtra("recordingMode", recordingMode);
                                    intent.putExtra("recordingType", recordingType);
                                    intent.putExtra("artistid", artistId);
                                    intent.putExtra("isArtistFollowed", isArtistFollowed);
                                    intent.putExtra("userName", userName);
                                    intent.putExtra("score", score);
                                    intent.putExtra("firstUserId", firstUserId);
                                    intent.putExtra("karaokeLang", languagesList);
                                    getActivity().startActivity(intent);
                                } else {
                                    Toast.makeText(getActivity(), getActivity().getString(R.string.preparing_your_file), Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                } catch (Exception e) {

                }
            } else {
                Toast.makeText(getActivity(), getActivity().getString(R.string.no_network_title), Toast.LENGTH_SHORT).show();
            }
        }
    }

}
