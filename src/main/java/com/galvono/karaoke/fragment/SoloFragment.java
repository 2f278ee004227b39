/*
 * Shows a paged list of solo karaoke tracks in a RecyclerView and opens a video player for a
 * tapped track. Tracks first come from a JSON file cache in onActivityCreated. When the tab
 * becomes visible, GetCacheData refreshes them from the server's getKaraokeInfo call, and a first
 * page that differs from the cache is written back to the file. Scrolling near the end raises
 * start by 31 and appends the next page to getResult. The shared list getResult, the offset start
 * and the flags canLoadMoreData and isLoading coordinate these paths: canLoadMoreData is cleared
 * when a next-page request starts and set again when it ends.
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
import com.galvono.karaoke.adapter.SongsData_Adapter;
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

public class SoloFragment extends Fragment implements ScrollingViewChild {


    public Handler mHandler = new Handler();
    public RecyclerView recyclerView;
    public ProgressBar progressBar1;
    /**
     * The adapter is built on this same list, so appends during load-more reach it directly, while
     * a first-page reload replaces the reference and parseJson rebinds the adapter.
     */
    public ArrayList<JSONObject> getResult = new ArrayList<>();
    public SongsData_Adapter adapter;
    public TextView nodata;
    public LinearLayoutManager layoutManager;
    /**
     * start is the request offset, moved in steps of 31 to match the request limit; with
     * current_page 0 and totalPages 1 as set here, the page check in the scroll listener passes.
     */
    public int visibleItemCount, totalItemCount = 1, firstVisiblesItems = 0, totalPages = 1, current_page = 0;
    /**
     * isLoading is true when the last response held tracks, which lets a scroll request another
     * page; isfirstVisible lets a response at a nonzero offset replace the list.
     */
    public boolean canLoadMoreData = true, isfirstVisible = false, isLoading = false;
    public int start = 0;
    /**
     * Cached JSON text read in onActivityCreated; while it is null, server errors are shown as
     * alerts, and first-page responses are compared against it before rewriting the cache.
     */
    public String stored;
    public MyOnClickListener myOnClickListener;

    public SoloFragment() {
    }

    @Override
    public boolean canChildScrollVertically(int direction) {
        // Delegates to the list so the enclosing header layout knows whether the list can still
        // scroll in the given direction.
        return ScrollingViewDelegate.canScrollVertical(recyclerView, direction);
    }


    /**
     * Shows the results already held in memory, then refreshes them from the server
     */
    public void GetCacheData() {

        // The thread body is empty, so the join below returns almost at once and the real work is
        // posted to mHandler.
        Thread splashTread = new Thread() {

            @Override
            public void run() {
            }
        };
        splashTread.start();

        new Thread(new Runnable() {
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
                            // Does nothing once the fragment is detached, because the views and
                            // the request both need an activity.
                            if (getActivity() != null) {

                                if (getResult != null)
                                    if (getResult.size() > 0)
                                        if (adapter != null) {
                                            adapter.getResult = getResult;
                                            recyclerView.setAdapter(adapter);
                                            adapter.notifyDataSetChanged();
                                        }

                                progressBar1.setVisibility(View.GONE);
                                // After showing what is in memory, the list is always refreshed
                                // from the server's first page for tab "2".
                                start = 0;
                                GetKaraokeTrackData(true, "2");
                            }
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Get Karaoke Data From Server
     */
    public void GetKaraokeTrackData(boolean isTabId, String tabId) {
        // Captured once so the callbacks can still use it for alerts after the activity reference
        // is checked.
        final Context context = getActivity();
        // The spinner is shown only when nothing is on screen yet, so a refresh over cached data
        // stays silent.
        if (getResult.size() > 0)
            progressBar1.setVisibility(View.GONE);
        else
            progressBar1.setVisibility(View.VISIBLE);
        // The same 240 appears in the cache file name used when reading and writing the list.
        Map<String, String> map = CreateRequestClass.CreateMapRequest("240");
        map.put("iformat", "jpg");
        map.put("aformat", "m4a");
        map.put("utype", "rtsp");
        map.put("quality", Config1.quality);
        map.put("size", Config1.size);
        map.put("network", Config1.NetworkType);
        // The limit of 31 matches the step by which the scroll listener advances start and the
        // error paths roll it back.
        map.put("limit", "31");
        map.put("start", start + "");
        map.put("etype", "1");
        // tabid is sent only when isTabId is true; both calls in this class pass true with "2".
        if (isTabId)
            map.put("tabid", tabId);

        final AlertBoxUtil alertBoxUtil = new AlertBoxUtil();
        VolleyRequest.RequestJsonToServer(context, map, "getKaraokeInfo", new VolleyCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    if (getActivity() != null) {
                        progressBar1.setVisibility(View.GONE);
                        // A code of 0 marks success; any other code is handled in the else branch
                        // using the server's message.
                        if (response.getInt("code") == 0) {
                            JSONArray getTrackJSONArray = response.getJSONArray("tracks");
                            ArrayList<JSONObject> result = new ArrayList<>();
                            // A non-empty page sets isLoading so a later scroll may ask for the
                            // next page; an empty page leaves it false and stops paging.
                            isLoading = false;
                            if (getTrackJSONArray.length() > 0)
                                isLoading = true;

                            for (int i = 0; i < getTrackJSONArray.length(); i++) {
                                result.add(getTrackJSONArray.getJSONObject(i));
                                // During a load-more each track is also appended to getResult, so
                                // a page fetched at start 31 grows the shown list from 31 to 62
                                // items.
                                if (!canLoadMoreData) {
                                    getResult.add(getTrackJSONArray.getJSONObject(i));
                                }
                            }

                            //Compare json data
                            String newdata = result.toString();
                            // Only a first-page load or a reload flagged by isfirstVisible may
                            // replace the list. The serialized page is compared with the cached
                            // text, and the list and file are rewritten only when they differ or
                            // the list holds more than this page.
                            if (start == 0 || isfirstVisible) {
                                // For example, a cached 31-item list and an identical 31-item page
                                // leave both untouched, while a list grown to 62 by paging fails
                                // the size check against a fresh 31-item page and is reset to that
                                // page.
                                if (stored == null || !stored.equals(newdata) || getResult.size() != result.size()) {
                                    getResult.clear();
                                    getResult = result;

                                    // cache Json Data
                                    new ReadWriteJsonFileUtils(getActivity()).createJsonFileData("Karaoke", "Solo_Karaoke_240_" + Config1.countryCode, newdata);
                                    // The flag is cleared only when the list was actually
                                    // replaced.
                                    isfirstVisible = false;
                                }

                            }
                            // During a load-more canLoadMoreData is still false here, so parseJson
                            // only notifies the adapter of the appended items.
                            parseJson(getResult);
                        } else {
                            // A rejected next page undoes the offset step, e.g. start 62 back to
                            // 31, and isLoading true lets the next scroll retry the same page.
                            if (!canLoadMoreData) {
                                start = start - 31;
                                isLoading = true;
                            }
                            if (adapter != null)
                                adapter.notifyDataSetChanged();
                            // The alert appears only when no cached list exists; its button closes
                            // it and backs out of the screen.
                            if (stored == null)
                                alertBoxUtil.confirmationAlert(getActivity(), "", response.get("message") + "", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        alertBoxUtil.release();
                                        if (getActivity() != null)
                                            getActivity().onBackPressed();

                                    }
                                });
                        }
                    }
                } catch (JSONException e1) {
                    // A malformed response gets a generic message, again only when there is no
                    // cache to fall back on.
                    if (getActivity() != null)
                        if (stored == null)
                            alertBoxUtil.confirmationAlert(context, "", getResources().getString(R.string.unknownMsg), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    alertBoxUtil.release();
                                }
                            });
                } finally {
                    // Runs on every outcome of the success callback, so a bad response does not
                    // leave paging blocked.
                    canLoadMoreData = true;
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                if (getActivity() != null) {
                    progressBar1.setVisibility(View.GONE);
                    // Network errors are reported only when no cached list is being shown.
                    if (stored == null)
                        Config1.showJsonError(context, error, true);
                    // Same rollback as for a rejected page: the offset returns to the last loaded
                    // page and scrolling may retry.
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
     * Shows the results held in memory, or else loads them from the file cache
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // When the list already holds tracks, it is rebound without reading the file.
        if (getResult.size() > 0) {
            if (adapter != null) {
                adapter.getResult = getResult;
                recyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }

        } else if (start == 0) {
            // Reads the same file key that a changed first-page response writes.
            stored = new ReadWriteJsonFileUtils(getActivity()).readJsonFileData("Karaoke", "Solo_Karaoke_240_" + Config1.countryCode);
            if (stored != null) {
                try {
                    JSONArray jsonArray = new JSONArray(stored);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObj = jsonArray.getJSONObject(i);
                        // Indexes run from 0 on an empty list, so this appends in file order; a
                        // JSONException stops the loop and skips parseJson.
                        getResult.add(i, jsonObj);
                    }
                    parseJson(getResult);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_karaoke_detailpage_solo, container, false);
        // One listener is shared by all rows; it finds the tapped row from the clicked view.
        myOnClickListener = new MyOnClickListener(getActivity());

        //Init Views ID
        recyclerView = view.findViewById(R.id.solo_view);
        progressBar1 = view.findViewById(R.id.progressBar1);
        nodata = view.findViewById(R.id.nodata);

        recyclerView.setHasFixedSize(false);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(
                recyclerView.getContext(),
                DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(
                ContextCompat.getDrawable(getActivity(), R.drawable.my_custom_divider));
        recyclerView.addItemDecoration(dividerItemDecoration);

        // use a linear layout manager
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // The adapter receives the getResult list itself, which load-more appends to in place.
        adapter = new SongsData_Adapter(getActivity(), getActivity(), getResult);
        adapter.setClickListener(myOnClickListener);

        /**
         * Scroll Listener, loads the next page near the end of the list
         */
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Only downward scrolls can trigger paging.
                if (dy > 0) {
                    visibleItemCount = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    firstVisiblesItems = layoutManager.findFirstVisibleItemPosition();
                    if (isLoading && canLoadMoreData) {
                        // Loads when the last visible row is within 5 of the end: with 31 items,
                        // first visible 20 and 6 visible, 26 >= 26 fires.
                        if ((visibleItemCount + firstVisiblesItems) >= totalItemCount - 5) {
                            if (current_page < totalPages) {
                                // Both flags are cleared before the request so further scroll
                                // events cannot start a second one.
                                canLoadMoreData = false;
                                isLoading = false;
                                if (Network.HaveNetworkConnection(getActivity())) {
                                    // Moves the offset to the next page, e.g. from 0 to 31.
                                    start = start + 31;
                                    Toast.makeText(getActivity(), getString(R.string.loading_more), Toast.LENGTH_SHORT).show();
                                    GetKaraokeTrackData(true, "2");
                                }else {
                                    // Without a network the flags are restored, so a later scroll
                                    // can try again.
                                    Toast.makeText(getActivity(), getString(R.string.no_network_title), Toast.LENGTH_SHORT).show();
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


    /**
     * Parse Json Data
     * @param result ArrayList<JSONObject>
     */
    public void parseJson(ArrayList<JSONObject> result) {
        // Null until onCreateView has run, hence the check.
        if (progressBar1 != null)
            progressBar1.setVisibility(View.GONE);
        try {
            // During a load-more, items were appended to the same list the adapter already holds,
            // so a notify is enough. An empty result with paging enabled shows the
            // empty-state view.
            if (result.size() > 0 && canLoadMoreData) {
                nodata.setVisibility(View.GONE);
                adapter.getResult = result;
                recyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            } else if (!canLoadMoreData) {
                canLoadMoreData = true;
                adapter.notifyDataSetChanged();
            } else
                nodata.setVisibility(View.VISIBLE);
        } catch (NullPointerException ignored) {
            ignored.getMessage();
        } catch (Exception e) {
            e.getMessage();
        } finally {
            canLoadMoreData = true;
        }

    }

    /**
     * Handle User Visibility of Fragment ViewPager
     * @param isVisibleToUser boolean
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Runs when the ViewPager makes this tab visible, which may happen before the view exists.
        if (isVisibleToUser) {
            Handler handler = new Handler();

            if (progressBar1 != null)
                progressBar1.setVisibility(View.VISIBLE);

            // After 200 ms GetCacheData rebinds held data and requests the first page again.
            handler.postDelayed(this::GetCacheData, 200);
        }
    }

    /**
     * Track card clickListener
     */
    public class MyOnClickListener implements View.OnClickListener {

        public final Context context;

        private MyOnClickListener(Context context) {
            this.context = context;
        }

        @Override
        public void onClick(View v) {

            // The analytics event is sent for every tap, even without a network.
            new TrackerData(getActivity()).sendGoogleAnalyticEvent(Config1.ayc_prifix+"Karaoke","Solo","Click Play",-1L);
            if (Network.HaveNetworkConnection(getActivity())) {
                // This adapter position indexes getResult, the list the adapter shows.
                int selectedItemPosition = recyclerView.getChildAdapterPosition(v);

                try {
                    // Every key must be present; a missing key, or position -1 for a detached
                    // view, throws and is caught below, so no player opens.
                    String rcode = getResult.get(selectedItemPosition).getString("rcode"),
                            title = getResult.get(selectedItemPosition).getString("title"),
                            karaokeId = getResult.get(selectedItemPosition).getString("karaokeId"),
                            media = getResult.get(selectedItemPosition).getString("media"),
                            recordingMode = getResult.get(selectedItemPosition).getString("recordingMode"),
                            image = getResult.get(selectedItemPosition).getString("image"),
                            recordingType = getResult.get(selectedItemPosition).getString("recordingType"),
                            artistId = getResult.get(selectedItemPosition).getString("artistId"),
                            isArtistFollowed = getResult.get(selectedItemPosition).getString("isArtistFollowed"),
                            userName = getResult.get(selectedItemPosition).getString("userName"),
                            score = getResult.get(selectedItemPosition).getString("score");
                    Intent in = new Intent(getActivity(), VideoPlayerActivity.class);
                    String firstUserId = getResult.get(selectedItemPosition).getString("firstUserId");
                    // The language array is passed as its JSON text.
                    String karaokeLang = getResult.get(selectedItemPosition).getJSONArray("karaokeLang").toString();
                    in.putExtra("rcode", rcode);
                    in.putExtra("title", title);
                    in.putExtra("karaokeId", karaokeId);
                    // The media URL travels under the key playerurl, and artistId under artistid.
                    in.putExtra("playerurl", media);
                    in.putExtra("recordingMode", recordingMode);
                    in.putExtra("image", image);
                    in.putExtra("recordingType", recordingType);
                    in.putExtra("artistid", artistId);
                    in.putExtra("isArtistFollowed", isArtistFollowed);
                    in.putExtra("userName", userName);
                    in.putExtra("score", score);
                    in.putExtra("firstUserId", firstUserId);
                    in.putExtra("karaokeLang", karaokeLang);
                    getActivity().startActivity(in);

                } catch (Exception ignored) {

                }
            } else {
                // Offline taps only show a toast.
                Toast.makeText(getActivity(), getActivity().getString(R.string.no_network_title), Toast.LENGTH_SHORT).show();
            }
        }
    }

}
