/*
 * Shows a scrollable list of collab recordings for the song whose code arrives in the "rcode"
 * argument. The list loads in pages of 31 from the "getKaraokeInfo" request. Rows cached on disk
 * under a key built from the song and the country code are shown first, and each time the page
 * becomes visible a fresh request runs for the current offset. The first page replaces the list
 * and the cache when its text differs from the cached text, and pages fetched by scrolling near
 * the end are appended. The shared list getResult, the offset start and the flags canLoadMoreData
 * and isLoading tie the scroll listener to the request callbacks.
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
import com.galvono.karaoke.adapter.Collab_Landing_Adapter;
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

public class CollabDetailPageFragment extends Fragment {

    public MyOnClickListener myOnClickListener;
    public Collab_Landing_Adapter adapter;
    public RecyclerView recyclerView;
    /**
     * Created with the fragment, so it posts to the looper of the thread that constructs the
     * fragment; GetCacheData uses it to get back from its worker thread.
     */
    public Handler mHandler = new Handler();
    /**
     * Rows backing the adapter; onSuccess may swap in a new list object, so the places that attach
     * the adapter reassign adapter.getResult before notifying.
     */
    public ArrayList<JSONObject> getResult = new ArrayList<>();
    public TextView nodata;
    public ProgressBar progressBar1;
    /**
     * Cached JSON text read in onActivityCreated; onSuccess compares the fresh first page against
     * it, and the error dialogs and messages are shown only while it is null.
     */
    public String stored = "";
    /**
     * Offset sent as "start"; it moves in steps of 31, matching the "limit" of each request, so 0,
     * 31 and 62 select successive pages.
     */
    public int start = 0;
    public String songId = "";
    public Bundle bundle;
    public LinearLayoutManager layoutManager;
    /**
     * Snapshot from the layout manager, taken on each downward scroll to decide when the next page
     * is due.
     */
    public int totalItemCount = 1, firstVisiblesItems = 0, visibleItemCount;
    /**
     * A page load is started only while current_page is below totalPages.
     */
    public int totalPages = 1, current_page = 0;
    /**
     * False while a scroll-triggered page request is in flight; onSuccess uses that state to
     * append tracks instead of replacing them, and every outcome sets it back to true.
     */
    public boolean canLoadMoreData = true;
    /**
     * When true, onSuccess treats the response like the first page and may replace the list and
     * the cache; it is cleared after such a rewrite.
     */
    public boolean isfirstVisible = false;
    /**
     * Set true only when the last successful response had tracks, so an empty page stops further
     * scroll loading.
     */
    public boolean isLoading = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_karaoke_detailpage_solo, container, false);

        nodata = (TextView) v.findViewById(R.id.nodata);

        myOnClickListener = new MyOnClickListener(getActivity());

        recyclerView = (RecyclerView) v.findViewById(R.id.solo_view);

        progressBar1 = (ProgressBar) v.findViewById(R.id.progressBar1);

        recyclerView.setHasFixedSize(false);
        DividerItemDecoration itemDecor = new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.VERTICAL);
        itemDecor.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.my_custom_divider));
        recyclerView.addItemDecoration(itemDecor);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter is built here but attached to the RecyclerView only once rows exist, in
        // onActivityCreated, GetCacheData or parseJson.
        adapter = new Collab_Landing_Adapter(getActivity(), getResult);
        adapter.setClickListener(myOnClickListener);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy > 0) //check for scroll down
                {
                    visibleItemCount = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    firstVisiblesItems = layoutManager.findFirstVisibleItemPosition();

                    // Both flags must allow it: isLoading says the last page had rows, and
                    // canLoadMoreData says no page request is running.
                    if (isLoading && canLoadMoreData) {
                        // Example: with 31 rows, 8 visible and the first visible at position 19, 8
                        // + 19 = 27 is at least 31 - 5 = 26, so the next page is requested about
                        // five rows before the end.
                        if ((visibleItemCount + firstVisiblesItems) >= totalItemCount - 5) {
                            if (current_page < totalPages) {
                                // Clearing both flags first stops later scroll events from sending
                                // duplicate requests while this one is pending.
                                canLoadMoreData = false;
                                isLoading = false;
                                if (Network.HaveNetworkConnection(getActivity())) {
                                    // Advances to the next page offset; onFailure subtracts 31
                                    // again if the request fails.
                                    start = start + 31;
                                    Toast.makeText(getActivity(), "" + getString(R.string.loading_more), Toast.LENGTH_SHORT).show();
                                    GetKaraokeTrackData(true, "3", songId);
                                } else {
                                    // Without a connection the flags are restored and start is
                                    // left alone, so a later scroll tries again.
                                    canLoadMoreData = true;
                                    isLoading = true;
                                    Toast.makeText(getActivity(), "" + getString(R.string.no_network_title), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }

                }
            }
        });

        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // If rows are already held, for example when the view is recreated while the fragment
        // instance lives on, they are re-attached without reading the cache.
        if (getResult.size() > 0) {
            if (adapter != null) {
                adapter.getResult = getResult;
                recyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        } else {
            // The cache holds only the first page, so it is read only while the offset is still
            // zero.
            if (start == 0) {
                // The key must match the one written in onSuccess so the last first-page response
                // is found again.
                stored = new ReadWriteJsonFileUtils(getActivity()).readJsonFileData("Karaoke", "Collab_DetailedPage_Karaoke" + songId + "_240_" + Config1.countryCode);
                if (stored != null) {
                    JSONArray jsonArray = null;
                    try {
                        jsonArray = new JSONArray(stored);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject json = null;
                            json = jsonArray.getJSONObject(i);
                            getResult.add(i, json);
                        }
                        // The cached rows go through the same display path as server rows; on a
                        // JSON error the rows added so far stay in getResult but are not shown
                        // here.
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
        TrackerData trackerData = new TrackerData(getActivity());
        trackerData.sendGoogleAnalyticScreenName(Config1.ayc_prifix + "Karaoke Collab Delated Screen");
        bundle = this.getArguments();
        if (bundle != null) {
            // Bundle.getString returns null when "rcode" is absent, so songId can become null;
            // without any arguments it stays empty.
            songId = bundle.getString("rcode");
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            Handler handler = new Handler();
            // This hint can arrive before onCreateView, while the view fields are still null.
            if (progressBar1 != null) {
                progressBar1.setVisibility(View.VISIBLE);
            }

            // Each time the page becomes visible, the reload runs 200 ms later on the main thread.
            handler.postDelayed(() -> GetCacheData(), 200L);


        }
    }

    /**
     * A worker thread waits for myRunnable to end and then posts back through mHandler. The
     * adapter and the views are therefore touched only on the main thread, which shows any held
     * rows, hides the spinner and starts a request at the current offset.
     */
    public void GetCacheData() {

        // Create a runnable that will execute in a thread
        Thread myRunnable = new Thread() {
            public void run() {
            }

        };

        myRunnable.start();

        Thread thread = new Thread(() -> {
            try {
                // Wait for a runnable to finish
                myRunnable.join();

            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (mHandler != null) {
                // Finally post your code to be executed in the UI thread
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Skips the work if the fragment was detached during the delay.
                        if (getActivity() != null) {
                            if (getResult != null && getResult.size() > 0) {
                                if (adapter != null) {
                                    adapter.getResult = getResult;
                                    recyclerView.setAdapter(adapter);
                                    adapter.notifyDataSetChanged();
                                }
                            }
                            progressBar1.setVisibility(View.GONE);
                            // Uses the current start, so after scrolling this refetches the last
                            // page offset; with start non-zero, onSuccess keeps the existing rows
                            // and only re-shows them.
                            GetKaraokeTrackData(true, "3", songId);
                        }

                    }
                });
            }
        });
        thread.start();


    }

    /**
     * Builds the request from the shared start offset and sends it. The callback either merges the
     * tracks into getResult and shows them through parseJson or shows an error, restoring the
     * paging flags in each case.
     */
    public void GetKaraokeTrackData(boolean isFresh, String karaoketabid, String recordCode) {
        final Context ctx = getActivity();

        // The spinner is shown only while nothing is listed, so loading a further page does not
        // cover existing rows.
        if (getResult.size() > 0) {
            progressBar1.setVisibility(View.GONE);
        } else {
            progressBar1.setVisibility(View.VISIBLE);
        }

        Map<String, String> postdata = CreateRequestClass.CreateMapRequest("240");
        postdata.put("iformat", "jpg");
        postdata.put("aformat", "m4a");
        postdata.put("utype", "rtsp");
        postdata.put("quality", Config1.quality);
        postdata.put("size", Config1.size);
        postdata.put("network", Config1.NetworkType);
        // Must stay equal to the step of 31 used for start in the scroll listener and in
        // onFailure.
        postdata.put("limit", "31");
        postdata.put("start", "" + start);
        postdata.put("etype", "2");
        postdata.put("trackid", recordCode);

        if (isFresh) {
            postdata.put("tabid", karaoketabid);
        }

        AlertBoxUtil alertBoxUtil = new AlertBoxUtil();
        VolleyRequest.RequestJsonToServer(ctx, postdata, "getKaraokeInfo", new VolleyCallback() {

            @Override
            public void onSuccess(JSONObject result) {
                try {
                    // A response can arrive after the fragment is detached; then nothing is
                    // touched.
                    if (getActivity() != null) {
                        progressBar1.setVisibility(View.GONE);
                        if (result.getInt("code") == 0) {
                            JSONArray jArray = result.getJSONArray("tracks");
                            ArrayList<JSONObject> tempAry = new ArrayList<JSONObject>();
                            // An empty tracks array leaves isLoading false, which ends scroll
                            // paging.
                            isLoading = false;
                            if (jArray.length() > 0) {
                                isLoading = true;
                            }
                            for (int i = 0; i < jArray.length(); i++) {
                                tempAry.add(jArray.getJSONObject(i));
                                // canLoadMoreData is false only during a scroll-triggered page, so
                                // only those tracks are appended to the shown list.
                                if (!canLoadMoreData) {
                                    getResult.add(jArray.getJSONObject(i));
                                }
                            }

                            String getResultData = tempAry.toString();
                            // Only the first page, or a forced refresh, may replace the whole
                            // list.
                            if (start == 0 || isfirstVisible) {
                                // Comparing against the cached text skips rewriting the file and
                                // the list when nothing changed; with stored null the list is
                                // always replaced.
                                if (stored == null || !stored.equals(getResultData)) {
                                    // The old list is emptied and getResult is re-pointed to the
                                    // new one; parseJson then hands the new object to the adapter.
                                    getResult.clear();
                                    getResult = tempAry;
                                    ReadWriteJsonFileUtils readwriteJsonFile = new ReadWriteJsonFileUtils(getActivity());
                                    readwriteJsonFile.createJsonFileData("Karaoke", "Collab_DetailedPage_Karaoke" + songId + "_240_" + Config1.countryCode, getResultData);
                                    isfirstVisible = false;
                                }
                            }
                            // Reached for every successful response, including an unchanged first
                            // page, so the rows are re-shown each time.
                            parseJson(getResult);
                        } else {
                            // Only while no rows are shown, so the empty page past the list's end
                            // does not close the screen.
                            if (stored == null && getResult.size() == 0) {
                                alertBoxUtil.confirmationAlert(getActivity(), "", result.get("message") + "", new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        alertBoxUtil.release();
                                        if (getActivity() != null) {
                                            getActivity().onBackPressed();
                                        }
                                    }
                                });
                            }
                        }
                    }
                } catch (JSONException ex) {
                    // A malformed response raises an alert only when no cached rows were read.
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
                    // Runs after every success or parse error, so a finished or broken page never
                    // blocks scroll paging.
                    canLoadMoreData = true;
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                if (getActivity() != null) {
                    progressBar1.setVisibility(View.GONE);
                    // With cached rows on screen, network errors stay silent.
                    if (stored == null) {
                        Config1.showJsonError(ctx, error, true);
                    }
                    // Rolls back the offset of a failed scroll page, for example from 31 to 0, and
                    // re-enables isLoading so the next scroll retries the same page.
                    if (!canLoadMoreData) {
                        start = start - 31;
                        isLoading = true;
                    }
                    canLoadMoreData = true;
                }
            }
        });
    }

    /**
     * Shows the rows only when the list is non-empty; an appended page (canLoadMoreData false)
     * only notifies the adapter. An empty list shows the empty-state view. It always ends with
     * canLoadMoreData set to true and the spinner hidden.
     */
    public void parseJson(ArrayList<JSONObject> response) {
        try {
            if(response.size() > 0){
                if (canLoadMoreData) {
                    nodata.setVisibility(View.GONE);
                    // Reassigned because onSuccess may have replaced getResult with a new list
                    // object.
                    adapter.getResult = response;
                    recyclerView.setAdapter(adapter);

                    adapter.notifyDataSetChanged();
                } else {
                    if (!canLoadMoreData) {
                        canLoadMoreData = true;

                        adapter.notifyDataSetChanged();
                    }else {
                        nodata.setVisibility(View.GONE);
                    }

                }
            }else {
                nodata.setVisibility(View.VISIBLE);
            }

        } catch (NullPointerException e) {
            e.getMessage();
        }catch (Exception e) {
            e.getMessage();
        }finally {
            canLoadMoreData = true;
        }
        if(progressBar1 != null) {
            progressBar1.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the player for the tapped row, reading its fields from the matching JSONObject in
     * getResult.
     */
    public class MyOnClickListener implements View.OnClickListener {

        public final Context context;

        private MyOnClickListener(Context context) {
            this.context = context;
        }

        @Override
        public void onClick(View v) {
            // The tap is tracked before the network check, so offline taps are counted too.
            TrackerData trackerData = new TrackerData(getActivity());
            trackerData.sendGoogleAnalyticEvent(Config1.ayc_prifix + "Karaoke", "Collab", "Click Play", -1L);
            if (Network.HaveNetworkConnection(getActivity())) {
                // A position of -1, or a row missing any field read below, throws inside the try,
                // and the tap is then ignored.
                int itemPosition = recyclerView.getChildAdapterPosition(v);
                try {
                    String rcode = getResult.get(itemPosition).getString("rcode");
                    String title = getResult.get(itemPosition).getString("title");
                    String karaokeId = getResult.get(itemPosition).getString("karaokeId");
                    String playerurl = getResult.get(itemPosition).getString("media");
                    String recordingMode = getResult.get(itemPosition).getString("recordingMode");
                    String recordingType = getResult.get(itemPosition).getString("recordingType");
                    String artistId = getResult.get(itemPosition).getString("artistId");
                    String isArtistFollowed = getResult.get(itemPosition).getString("isArtistFollowed");
                    String userName = getResult.get(itemPosition).getString("userName");
                    String score = getResult.get(itemPosition).getString("score");
                    String firstUserId = getResult.get(itemPosition).getString("firstUserId");
                    String singerType = getResult.get(itemPosition).getString("singerType");
                    // The language list is passed on as the JSON text of the array.
                    String karaokeLang = getResult.get(itemPosition).getJSONArray("karaokeLang").toString();
                    // Rows without "isReadyToPlay" are treated as ready.
                    boolean isReadyToPlay = true;
                    if (getResult.get(itemPosition).has("isReadyToPlay")) {
                        isReadyToPlay = getResult.get(itemPosition).getBoolean("isReadyToPlay");
                    }

                    if (isReadyToPlay) {
                        Intent i = new Intent(getActivity(), VideoPlayerActivity.class);
                        i.putExtra("rcode", rcode);
                        i.putExtra("title", title);
                        i.putExtra("karaokeId", karaokeId);
                        i.putExtra("playerurl", playerurl);
                        i.putExtra("recordingMode", recordingMode);
                        i.putExtra("recordingType", recordingType);
                        i.putExtra("artistid", artistId);
                        i.putExtra("isArtistFollowed", isArtistFollowed);
                        i.putExtra("userName", userName);
                        i.putExtra("score", score);
                        i.putExtra("firstUserId", firstUserId);
                        i.putExtra("singerType", singerType);
                        i.putExtra("karaokeLang", karaokeLang);
                        getActivity().startActivity(i);
                    } else {
                        String recordId = karaokeId;
                        String recordingType1 = recordingType;
                        KaraokeApi karaokeApi = new KaraokeApi(getActivity());
                        KaraokeFileReadyCallback callback = new KaraokeFileReadyCallback() {
                            @Override
                            public void isFileReadyToPlay(boolean isPlayerReady) {
                                if (isPlayerReady) {
                                    Intent i = new Intent(getActivity(), VideoPlayerActivity.class);
                                    i.putExtra("rcode", rcode);
                                    i.putExtra("title", title);
                                    i.putExtra("karaokeId", recordId);
                                    i.putExtra("playerurl", playerurl);
                                    i.putExtra("recordingMode", recordingMode);
                                    i.putExtra("recordingType", recordingType1);
                                    i.putExtra("artistid", artistId);
                                    i.putExtra("isArtistFollowed", isArtistFollowed);
                                    i.putExtra("userName", userName);
                                    i.putExtra("score", score);
                                    i.putExtra("firstUserId", firstUserId);
                                    i.putExtra("singerType", singerType);
                                    i.putExtra("karaokeLang", karaokeLang);

                                    getActivity().startActivity(i);
                                } else {
                                    Toast.makeText(getActivity(), "" + getActivity().getString(R.string.preparing_your_file), Toast.LENGTH_SHORT).show();
                                }
                            }
                        };
                        // For a row that is not ready, the server is asked. The callback opens the
                        // player with the same extras if the file is ready; otherwise it shows
                        // only a toast.
                        karaokeApi.checkFileReadyToPlay(recordId, recordingType1, callback);
                    }
                } catch (Exception e) {
                    e.getMessage();
                }
            } else {
                Toast.makeText(getActivity(), getActivity().getString(R.string.no_network_title), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
