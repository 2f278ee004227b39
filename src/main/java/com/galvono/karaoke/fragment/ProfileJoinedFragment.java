/*
 * Shows a paged list of karaoke recordings in a profile tab, first from a JSON file cache and then
 * from the "getKaraokeInfo" server call, and opens the video player when a row is tapped. When the
 * tab becomes visible, a short delay and a helper thread lead back to the handler's thread, which
 * pushes any rows already held to the adapter and requests the first page. A response with code 0
 * replaces the list and rewrites the cache only when its text differs, while scroll-triggered
 * pages append 31 rows at a time by advancing the start offset. The scroll listener and both
 * network callbacks share the flags canLoadMoreData and isLoading, which keep only one page
 * request in flight and undo the offset when that request fails.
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
import com.galvono.karaoke.adapter.Joined_Adapter;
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

public class ProfileJoinedFragment extends Fragment implements ScrollingViewChild {
    /**
     * Cached JSON text read in onActivityCreated, or null when no cache was found; a non-null
     * value suppresses the error dialogs and inline messages, and each fresh response is compared
     * with it to decide whether the cache is rewritten.
     */
    public String stored;

    /**
     * Created without a Looper argument, so it posts to the thread that constructs the fragment;
     * GetCacheData uses it to return from its helper thread before touching views.
     */
    public Handler mHandler = new Handler();
    /**
     * Row offset sent as "start"; it moves in steps of 31, the same as the "limit" parameter, so
     * consecutive pages do not overlap, e.g. 0, 31, 62.
     */
    public int start = 0;

    public RecyclerView recyclerView;
    public ProgressBar progressBar1;
    public TextView nodata;

    /**
     * Rows backing the list, filled from the cache or the server; onSuccess may assign a new list
     * instance here, and the click listener reads rows from it by adapter position.
     */
    public ArrayList<JSONObject> getResult = new ArrayList<>();
    public Joined_Adapter adapter;
    public MyOnClickListener myOnClickListener;
    public Context c;

    public int visibleItemCount;
    public int totalItemCount = 1;
    public int firstVisiblesItems = 0;
    public LinearLayoutManager layoutManager;
    public int totalPages = 1;
    public int current_page = 0;

    /**
     * False only while a scroll-triggered page request is pending, which makes onSuccess append
     * the returned rows instead of replacing the list; every callback path sets it back to true.
     */
    public boolean canLoadMoreData = true;
    /**
     * True until the first response that replaces the list, so the first load on a tab can replace
     * rows even when start is no longer 0.
     */
    public boolean isfirstVisible = true;
    /**
     * Set true when the last response returned at least one track, meaning another page may exist;
     * the scroll listener asks for more only while this and canLoadMoreData are both true.
     */
    public boolean isLoading = false;

    /**
     * Shows the inline message view for true and hides it for false; the null check covers calls
     * made before onCreateView has bound the view.
     */
    private void showHideError(boolean loading) {
        if (nodata != null) {
            nodata.setVisibility(loading ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Called from the delayed runnable in setUserVisibleHint. The second thread waits for the
     * first to finish, then posts back through mHandler, so the adapter and progress bar are
     * touched on the handler's thread, and the first page request is started from there.
     */
    public void GetCacheData() {
        Thread splashTread = new Thread() {
            @Override
            public void run() {
            }
        };
        splashTread.start();

        Thread timeout = new Thread(new Runnable() {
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
                            // The fragment may have been detached during the wait; this check
                            // keeps the view updates and the request from running without an
                            // activity.
                            if (getActivity() != null) {
                                if (getResult != null && getResult.size() > 0 && adapter != null)
                                    adapter.updateData(getResult);
                                progressBar1.setVisibility(View.GONE);
                                GetKaraokeTrackData(true, "1");
                            }
                        }
                    });
                }
            }
        });
        timeout.start();
    }

    /**
     * Builds the request map with media formats, device settings, the page size and the current
     * offset, then sends it; the callbacks decide whether the result replaces the list, extends
     * it, or only ends the spinner. A true tab argument adds "tabid" with the type value.
     */
    public void GetKaraokeTrackData(boolean tab, String type) {
        final Context ctx = getActivity();
        // The spinner appears only when nothing is displayed yet, so a refresh over cached rows
        // stays silent.
        if (getResult.size() > 0) progressBar1.setVisibility(View.GONE);
        else progressBar1.setVisibility(View.VISIBLE);
        final Map map = CreateRequestClass.CreateMapRequest("240");
        map.put("iformat", "jpg");
        map.put("aformat", "m4a");
        map.put("utype", "rtsp");
        map.put("quality", Config1.quality);
        map.put("size", Config1.size);
        map.put("network", Config1.NetworkType);
        map.put("limit", "31");
        map.put("start", "" + start);
        map.put("etype", "3");

        if (tab) map.put("tabid", type);
        final AlertBoxUtil alertBoxUtil = new AlertBoxUtil();
        VolleyRequest.RequestJsonToServer(ctx, map,
                "getKaraokeInfo", new VolleyCallback() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        try {
                            if (getActivity() != null) {
                                progressBar1.setVisibility(View.GONE);
                                int code = jsonObject.getInt("code");
                                if (code == 0) {
                                    JSONArray tracks = jsonObject.getJSONArray("tracks");
                                    ArrayList<JSONObject> array = new ArrayList<>();
                                    isLoading = false;
                                    // Any non-empty page re-enables paging; an empty page leaves
                                    // isLoading false, so scrolling to the end asks for nothing
                                    // more.
                                    if (tracks.length() > 0) isLoading = true;
                                    for (int i = 0; i < tracks.length(); i++) {
                                        array.add(tracks.getJSONObject(i));
                                        // canLoadMoreData is false only for a page started by the
                                        // scroll listener, so those rows are appended to the shown
                                        // list, e.g. 31 cached rows plus 31 new ones make 62.
                                        if (!canLoadMoreData)
                                            getResult.add(tracks.getJSONObject(i));
                                    }
                                    String value = array.toString();
                                    // Replace the list and rewrite the cache only for the first
                                    // page or the first visible load, and only when the response
                                    // differs from the cached JSON text. An identical response
                                    // leaves the cache file untouched. A scroll-triggered page
                                    // never replaces the list.
                                    if (canLoadMoreData && (start == 0 || isfirstVisible) && (stored == null || !stored.equals(value))) {
                                        getResult.clear();
                                        // The reference is replaced rather than extended, and the
                                        // new list reaches the adapter through parseJson below.
                                        getResult = array;
                                        // Writes under the same name that onActivityCreated reads,
                                        // built from the country code, so each country keeps its
                                        // own cached first page.
                                        new ReadWriteJsonFileUtils(getActivity())
                                                .createJsonFileData("Karaoke",
                                                        "Profile_Join_Karaoke_240_" + Config1.countryCode, value);
                                        isfirstVisible = false;
                                    }
                                    // parseJson only pushes the list to the adapter while
                                    // canLoadMoreData is true, so it is set back to true first.
                                    canLoadMoreData = true;
                                    parseJson(getResult);
                                } else {
                                    // For a non-zero code the list is redrawn as it stands.
                                    if (adapter != null) adapter.notifyDataSetChanged();
                                    // As in the other profile tabs, the server's message is shown
                                    // inline, only with no cache and no rows on screen.
                                    if (stored == null && getResult.size() == 0) {
                                        nodata.setText(jsonObject.get("message") + "");
                                        showHideError(true);
                                    }
                                }
                            } else if (stored == null) {
                                alertBoxUtil.confirmationAlert(getActivity(), "", jsonObject.get("message") + "", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        alertBoxUtil.release();
                                        if (getActivity() != null)
                                            getActivity().onBackPressed();
                                    }
                                });
                            }
                        } catch (JSONException e) {
                            if (getActivity() != null && stored == null) {
                                alertBoxUtil.confirmationAlert(ctx, "",
                                        getResources().getString(R.string.unknownMsg), new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                alertBoxUtil.release();
                                            }
                                        });
                            }
                        } finally {
                            // Runs even after a JSON error, so a malformed response cannot leave
                            // paging blocked.
                            canLoadMoreData = true;
                        }
                    }

                    @Override
                    public void onFailure(VolleyError err) {

                        if (getActivity() != null) {
                            progressBar1.setVisibility(View.GONE);
                            // Network errors are reported only when no cached rows stand in for
                            // the server data.
                            if (stored == null)
                                Config1.showJsonError(ctx, err, true);
                            // A failed scroll page had advanced start by 31 and cleared isLoading;
                            // both are undone so the next scroll retries the same offset, e.g.
                            // start 62 goes back to 31.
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
     * Lets the enclosing header layout ask whether the list can still scroll in direction i, by
     * delegating to ScrollingViewDelegate with the RecyclerView.
     */
    @Override
    public boolean canChildScrollVertically(int i) {
        return ScrollingViewDelegate.canScrollVertical(recyclerView, i);
    }


    /**
     * Rows still held, as when the view is recreated, go straight to the adapter; otherwise, on
     * the first page, the cached JSON text is read, parsed row by row into getResult and shown
     * through parseJson. A parse error leaves getResult with the rows read before it.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getResult.size() > 0) {
            if (adapter != null)
                adapter.updateData(getResult);
        } else if (start == 0) {
            stored = new ReadWriteJsonFileUtils(getActivity())
                    .readJsonFileData
                            ("Karaoke", "Profile_Join_Karaoke_240_" + Config1.countryCode);
            if (stored != null) {
                try {
                    JSONArray jsonarray = new JSONArray(stored);
                    for (int i = 0; i < jsonarray.length(); i++) {
                        JSONObject objectInArray = jsonarray.getJSONObject(i);
                        getResult.add(i, objectInArray);
                    }
                    parseJson(getResult);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Reports the screen name to analytics once per fragment creation, using the configured
     * prefix.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TrackerData td = new TrackerData(getActivity());
        td.sendGoogleAnalyticScreenName(Config1.ayc_prifix+"Karaoke Join Screen");
    }

    ////////////////////////////////////// Inflating a View///////////////////////////////////////////////
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflates the list layout and binds its views, then sets up the RecyclerView with a
        // custom divider, a vertical LinearLayoutManager and the adapter; the adapter gets the
        // getResult list held at this moment, and later lists reach it through updateData.
        View rootView = inflater.inflate(R.layout.fragment_karaoke_detailpage_solo, container, false);
        myOnClickListener = new MyOnClickListener(getActivity());
        recyclerView = (RecyclerView) rootView.findViewById(R.id.solo_view);
        progressBar1 = (ProgressBar) rootView.findViewById(R.id.progressBar1);
        nodata = (TextView) rootView.findViewById(R.id.nodata);
        recyclerView.setHasFixedSize(false);

        DividerItemDecoration itemDecoration = new DividerItemDecoration(recyclerView.getContext(),
                DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(getActivity(),
                R.drawable.my_custom_divider));
        recyclerView.addItemDecoration(itemDecoration);

        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        adapter = new Joined_Adapter(getActivity(), getActivity(), getResult);
        recyclerView.setAdapter(adapter);
        adapter.setClickListener(myOnClickListener);

        // Recycler listener for more data
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only downward scrolls can trigger a page.
                if (dy > 0) {
                    visibleItemCount = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    firstVisiblesItems = layoutManager.findFirstVisibleItemPosition();

                    if (isLoading && canLoadMoreData)
                        if (visibleItemCount + firstVisiblesItems >= totalItemCount - 5) {
                            if (current_page < totalPages) {
                                // Both flags are cleared before the request so further scroll
                                // events cannot start a second one while it is pending.
                                canLoadMoreData = false;
                                isLoading = false;
                                if (Network.HaveNetworkConnection(getActivity())) {
                                    start += 31;
                                    Toast.makeText(getActivity(),
                                            getString(R.string.loading_more),
                                            Toast.LENGTH_SHORT).show();
                                    GetKaraokeTrackData(true, "1");

                                } else {
                                    Toast.makeText(getActivity(), getString(R.string.no_network_title), Toast.LENGTH_SHORT).show();
                                    // With no network the offset was not advanced, so restoring
                                    // both flags lets a later scroll try again.
                                    canLoadMoreData = true;
                                    isLoading = true;
                                }
                            }
                        }
                }
            }
        });
        return rootView;
    }

    /**
     * Hides the spinner and pushes a non-empty list to the adapter, hiding the inline message;
     * nothing is pushed while a scroll page is pending, since canLoadMoreData is then false. Any
     * exception is caught and ignored, and the finally block re-enables paging.
     */
    public void parseJson(ArrayList<JSONObject> jsonarray) {

        if (progressBar1 != null)
            progressBar1.setVisibility(View.GONE);

        try {
            if (jsonarray.size() > 0 && canLoadMoreData) {
                if (jsonarray != null && jsonarray.size() > 0) {
                    nodata.setVisibility(View.GONE);
                    adapter.updateData(jsonarray);
                } else {
                    if (!canLoadMoreData) {
                        canLoadMoreData = true;
                        adapter.notifyDataSetChanged();
                    } else {
                        nodata.setVisibility(View.GONE);
                    }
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

    /**
     * Each time the tab becomes visible, the spinner is shown if the view exists and GetCacheData
     * runs 200 ms later on the thread that posted it.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            Handler h = new Handler();
            if (progressBar1 != null)
                progressBar1.setVisibility(View.VISIBLE);
            h.postDelayed(new Runnable() {
                @Override
                public void run() {
                    GetCacheData();
                }
            }, 200);
        }
    }

    /**
     * Opens VideoPlayerActivity for the tapped row, passing the row's fields as string extras.
     */
    public class MyOnClickListener implements View.OnClickListener {

        public final Context context;

        private MyOnClickListener(Context context) {
            this.context = context;
        }

        @Override
        public void onClick(View v) {

            TrackerData trackerData = new TrackerData(getActivity());
            long event_value = -1;
            // The play click is logged before the network check, so taps without network are
            // counted too.
            trackerData.sendGoogleAnalyticEvent(Config1.ayc_prifix+"Karaoke", "Join", "Click Play", event_value);

            if (Network.HaveNetworkConnection(getActivity())) {
                // The tapped row's adapter position indexes getResult; a view no longer in the
                // adapter yields -1, and the resulting exception is caught, so the tap does
                // nothing.
                int itemPosition = recyclerView.getChildAdapterPosition(v);
                try {
                    // Each key must be present in the row; a missing one throws JSONException and
                    // ends the handler without starting the player.
                    String rcode = (getResult.get(itemPosition)).getString("rcode");
                    String title = (getResult.get(itemPosition)).getString("title");
                    String karaokeid = (getResult.get(itemPosition)).getString("karaokeId");
                    String playerurl_Visu = (getResult.get(itemPosition)).getString("stringSongURL");
                    String recordingMode = (getResult.get(itemPosition)).getString("recordingMode");
                    String recordingType = (getResult.get(itemPosition)).getString("recordingType");
                    String isArtistFollowed = (getResult.get(itemPosition)).getString("isArtistFollowed");
                    String userName = (getResult.get(itemPosition)).getString("userName");
                    String score = (getResult.get(itemPosition)).getString("score");
                    String firstUserId = (getResult.get(itemPosition)).getString("firstUserId");
                    String singerType = (getResult.get(itemPosition)).getString("singerType");
                    // karaokeLang is a JSON array and is passed on as its JSON text.
                    String karaokeLang = (getResult.get(itemPosition)).getJSONArray("karaokeLang").toString();

                    Intent myIntent = new Intent(getActivity(), VideoPlayerActivity.class);
                    myIntent.putExtra("rcode", rcode);
                    myIntent.putExtra("title", title);
                    myIntent.putExtra("karaokeId", karaokeid);
                    myIntent.putExtra("playerurl", playerurl_Visu);
                    myIntent.putExtra("recordingMode", recordingMode);
                    myIntent.putExtra("recordingType", recordingType);
                    myIntent.putExtra("isArtistFollowed", isArtistFollowed);
                    myIntent.putExtra("userName", userName);
                    myIntent.putExtra("score", score);
                    myIntent.putExtra("firstUserId", firstUserId);
                    myIntent.putExtra("singerType", singerType);
                    myIntent.putExtra("karaokeLang", karaokeLang);
                    getActivity().startActivity(myIntent);

                } catch (Exception e) {
                }
            } else {
                Toast.makeText(getActivity(), getActivity().getString(R.string.no_network_title), Toast.LENGTH_SHORT).show();
            }

        }
    }

}
