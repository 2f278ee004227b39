/*
 * Shows a paged list of joined karaoke tracks in a RecyclerView, first from a cached JSON file and
 * then from the server. When the tab becomes visible, GetCacheData runs after 200 ms, rebinds any
 * held rows and calls GetKaraokeTrackData. Successful replies reach the adapter through parseJson.
 * Pages hold 31 tracks, and start is the offset: the scroll listener advances it and the failure
 * path rolls it back. The flags canLoadMoreData and isLoading together gate paging: both are
 * cleared while a next page is in flight, and canLoadMoreData also tells onSuccess whether to
 * append or replace. getResult is the list shared by the adapter, the click listener and the cache
 * writer.
 */
package com.galvono.karaoke.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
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

public class JoinedFragment extends Fragment implements ScrollingViewChild {


    public Context c;
    public RecyclerView recyclerView;
    public ProgressBar progressBar1;
    public Handler mHandler = new Handler();
    public Joined_Adapter adapter;

    /**
     * Offset sent as the start parameter; it moves in steps of 31, so it reads 0, 31, 62 as pages
     * load.
     */
    public int start = 0;
    /**
     * Rows shown by the adapter and read by position in the click listener; onSuccess may swap
     * this reference for a new list rather than filling it in place.
     */
    public ArrayList<JSONObject> getResult = new ArrayList<>();
    public LinearLayoutManager layoutManager;

    /**
     * Scroll metrics are refreshed in onScrolled; current_page and totalPages are not assigned in
     * this class, so with 0 and 1 the page check in onScrolled passes.
     */
    public int totalItemCount = 1, visibleItemCount, firstVisiblesItems = 0, totalPages = 1, current_page = 0;
    /**
     * True when no paging request is in flight; the scroll listener clears it before asking for a
     * next page, and onSuccess reads false as a request to append tracks.
     */
    public boolean canLoadMoreData = true;
    public MyOnClickListener myOnClickListener;
    public TextView nodata;
    /**
     * Raw JSON text read from the cache file; when it is non-null, server error alerts are skipped
     * and an identical reply is not written to the file again.
     */
    public String stored;

    /**
     * True until the first successful reply, so that reply may replace the list even when start is
     * not 0.
     */
    public boolean isfirstVisible = true;
    /**
     * Set when the last reply held tracks, or restored after a failed or skipped page; the scroll
     * listener needs it before requesting more, so an empty page stops paging.
     */
    public boolean isLoading=false;

    public void GetCacheData() {
        // The first thread does nothing, and the second joins it and then posts the UI work to
        // mHandler.
        Thread splashTread = new Thread() {
            @Override
            public void run() {
            }
        };
        splashTread.start();

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    splashTread.join();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // we are now going to update our UI thread, we need to call an handler
                if (mHandler != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Skipped once the fragment is detached, because the views and
                            // getActivity could no longer be used.
                            if (getActivity() != null) {
                                if (getResult != null && getResult.size() > 0) {
                                    if (adapter != null) {
                                        recyclerView.setAdapter(adapter);
                                        adapter.updateData(getResult);
                                    }
                                }
                                progressBar1.setVisibility(View.GONE);
                                // Fetches tab 2 at the current start offset after any held rows
                                // are shown.
                                GetKaraokeTrackData(true,"2");
                            }
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Requests one page of up to 31 tracks at offset start and passes the reply to parseJson;
     * karaokeTabId decides whether tabId is sent as tabid.
     */
    public void GetKaraokeTrackData(boolean karaokeTabId, String tabId) {
       final Context ctx=getActivity();
        // The spinner shows only when nothing is on screen yet, so a refresh over held rows stays
        // quiet.
        if(getResult.size() > 0)
            progressBar1.setVisibility(View.GONE);
        else
            progressBar1.setVisibility(View.VISIBLE);

        // The base map is keyed by 240, the same number used in the cache file name.
        Map<String, String> apiParams = CreateRequestClass.CreateMapRequest("240");
        apiParams.put("iformat","jpg");
        apiParams.put("aformat","m4a");
        apiParams.put("utype","rtsp");
        apiParams.put("quality",Config1.quality);
        apiParams.put("size",Config1.size);
        apiParams.put("network",Config1.NetworkType);
        // This limit matches the step of 31 used for start in onScrolled and onFailure; if they
        // differ, pages overlap or skip rows.
        apiParams.put("limit","31");
        apiParams.put("start",start + "");
        apiParams.put("etype","3");
        if(karaokeTabId)
            apiParams.put("tabid",tabId);
        final AlertBoxUtil alert=new AlertBoxUtil();
        VolleyRequest.RequestJsonToServer(ctx, apiParams, "getKaraokeInfo", new VolleyCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                try {
                    // A reply that arrives after the fragment is detached is never bound to the
                    // views; the method returns early.
                    if(getActivity()==null){
                        if (stored == null) {
                            alert.confirmationAlert(getActivity(),"","" + jsonObject.get("message"), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    alert.release();
                                    if(getActivity()!=null)
                                        getActivity().onBackPressed();
                                }
                            });
                        }
                        return;
                    }
                    progressBar1.setVisibility(View.GONE);
                    if (jsonObject.getInt("code") == 0) {
                        JSONArray jsonArray = jsonObject.getJSONArray("tracks");
                        ArrayList<JSONObject> setDetailResult = new ArrayList<>();
                        isLoading=false;
                        // An empty tracks array leaves isLoading false, which stops the scroll
                        // listener from asking for further pages.
                        if(jsonArray.length()>0){
                            isLoading=true;
                        }
                        for (int setDetailCount = 0; setDetailCount < jsonArray.length(); setDetailCount++) {
                            setDetailResult.add(jsonArray.getJSONObject(setDetailCount));
                            // canLoadMoreData is false only for a page started by the scroll
                            // listener, so those tracks are appended to the shown list.
                            if (!canLoadMoreData) {
                                getResult.add(jsonArray.getJSONObject(setDetailCount));
                            } }
                        // The page's string form serves as the cache content and as the value
                        // compared with stored.
                        String jsonString = setDetailResult.toString();
                        // A first page, or the first visible load, that differs from the cache
                        // replaces the list and rewrites the file; for example, at start 0 with
                        // stored equal to jsonString nothing is replaced and the cached rows stay.
                        if ((start == 0 || isfirstVisible) && (stored == null || !stored.equals(jsonString))) {
                            getResult.clear();
                            getResult = setDetailResult;
                            ReadWriteJsonFileUtils writeJsonFileUtil = new ReadWriteJsonFileUtils(getActivity());
                            writeJsonFileUtil.createJsonFileData("Karaoke","Joined_Karaoke_"+240+"_"+ Config1.countryCode, jsonString);
                        }
                        isfirstVisible = false;
                        parseJson(getResult);
                    }else {
                        // A non-zero code leaves the list unchanged and only redraws it.
                        if (adapter!=null)
                            adapter.notifyDataSetChanged();
                    }

                }  catch (JSONException e) {
                    if(getActivity()!=null) {
                        if (stored == null)
                            alert.confirmationAlert(ctx, "", getResources().getString(R.string.unknownMsg), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    alert.release();
                                }
                            });
                    }
                } finally {
                    // Runs on every success path, including the detached return and a parse error,
                    // so paging is re-enabled after each reply.
                    canLoadMoreData = true;
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                if(getActivity()==null) return;
                progressBar1.setVisibility(View.GONE);
                // The error is reported only when no cached list was read.
                if (stored == null)
                    Config1.showJsonError( ctx, error, true);
                // A failed next page undoes its offset step, for example 62 back to 31, and sets
                // isLoading so the next scroll retries that page.
                if (!canLoadMoreData) {
                    start = start - 31;
                    isLoading = true;
                }
                canLoadMoreData = true;
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getResult.size() > 0) {
            if (adapter != null) {
                recyclerView.setAdapter(adapter);
                adapter.updateData(getResult);
            }
        }else{
            if(start == 0) {
                ReadWriteJsonFileUtils writeJsonFileUtil = new ReadWriteJsonFileUtils(getActivity());
                stored = writeJsonFileUtil.readJsonFileData("Karaoke","Joined_Karaoke_"+240+"_"+ Config1.countryCode);
                if (stored != null) {
                    try {
                        JSONArray jsonFile = new JSONArray(stored);

                        for (int i = 0; i < jsonFile.length(); i++) {
                            JSONObject jsonObject = jsonFile.getJSONObject(i);
                            getResult.add(i,jsonObject);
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
        // Reports the screen name once each time the fragment is created.
        TrackerData trackerData = new TrackerData(getActivity());
        trackerData.sendGoogleAnalyticScreenName(Config1.ayc_prifix+"Karaoke Joined Screen");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Builds the list view; the adapter gets getResult and the row click listener, but it is
        // attached to the RecyclerView only when rows exist.
        View view = inflater.inflate(R.layout.fragment_karaoke_detailpage_solo, container, false);
        myOnClickListener = new MyOnClickListener(getActivity());
        recyclerView = (RecyclerView) view.findViewById(R.id.solo_view);
        progressBar1=view.findViewById(R.id.progressBar1);
        nodata=view.findViewById(R.id.nodata);
        recyclerView.setHasFixedSize(false);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.VERTICAL);
        Drawable dividerDrawable = ContextCompat.getDrawable(getActivity(), R.drawable.my_custom_divider);
        dividerItemDecoration.setDrawable(dividerDrawable);
        recyclerView.addItemDecoration(dividerItemDecoration);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new Joined_Adapter(getActivity(), getActivity(), getResult);
        adapter.setClickListener(myOnClickListener);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only downward scrolls can trigger the next page.
                if (dy > 0) //check for scroll down
                {
                    visibleItemCount = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    firstVisiblesItems = layoutManager.findFirstVisibleItemPosition();

                    if (isLoading && canLoadMoreData) {
                        // Loads when the last visible row is within 5 of the end; for example, 31
                        // rows with 8 on screen from position 19 gives 27 >= 26, so the next page
                        // is requested.
                        if ((visibleItemCount + firstVisiblesItems) >= totalItemCount - 5) {
                            if (current_page < totalPages) {
                                // Both flags are cleared first so that further scroll events do
                                // not start a second request for the same page.
                                canLoadMoreData = false;
                                isLoading = false;
                                boolean wifiStatus = Network.HaveNetworkConnection(getActivity());
                                if (wifiStatus) {
                                    start = start + 31;
                                    Toast.makeText(getActivity(), getString(R.string.loading_more), Toast.LENGTH_SHORT).show();
                                    GetKaraokeTrackData(true,"2");
                                } else {
                                    Toast.makeText(getActivity(), getString(R.string.no_network_title), Toast.LENGTH_SHORT).show();
                                    // Without a network the flags are restored and start is left
                                    // unchanged, so a later scroll tries again.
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
    public boolean canChildScrollVertically(int direction) {
        // Tells the enclosing header layout whether the list can still scroll in the given
        // direction.
        return ScrollingViewDelegate.canScrollVertical(recyclerView, direction);
    }

    /**
     * Binds the given list. With no page in flight it attaches the adapter and replaces its data;
     * with a page in flight it only signals a change, since onSuccess already appended the rows to
     * getResult. An empty list changes nothing but the spinner. Any exception is swallowed, and
     * canLoadMoreData is restored either way.
     */
    public void parseJson(ArrayList<JSONObject> getResult) {
        if (progressBar1 != null)
            progressBar1.setVisibility(View.GONE);
        try {
            if (getResult.size() > 0) {
                if (getResult != null && getResult.size() > 0) {
                    if (canLoadMoreData) {
                        nodata.setVisibility(View.GONE);
                        recyclerView.setAdapter(adapter);
                        adapter.updateData(getResult);
                    } else if (!canLoadMoreData) {
                        canLoadMoreData = true;
                        adapter.notifyDataSetChanged();
                    }else{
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
     * Opens the video player for the tapped row, copying that row's fields from getResult into
     * Intent extras.
     */
    public class MyOnClickListener implements View.OnClickListener {


        public final Context context;

        private MyOnClickListener(Context context) {
            this.context = context;
        }

        @Override
        public void onClick(View v) {
            final TrackerData trackerData=new TrackerData(getActivity());
            // An analytics event is sent on every tap, even when there is no network.
            trackerData.sendGoogleAnalyticEvent(Config1.ayc_prifix+"Karaoke","Joined","Click Play",-1L);
            boolean wifiStatus = Network.HaveNetworkConnection(getActivity());
            if (wifiStatus) {
                // The row position indexes getResult directly, so the adapter and the list must
                // stay in the same order.
                int itemPosition = recyclerView.getChildAdapterPosition(v);
                // A missing key, a missing karaokeLang array or a position outside the list
                // throws, and the catch below drops the tap without a message.
                try {
                    String rcode = getResult.get(itemPosition).getString("rcode");
                    String title = getResult.get(itemPosition).getString("title");
                    String karaokeId = getResult.get(itemPosition).getString("karaokeId");
                    String purl = getResult.get(itemPosition).getString("stringSongURL");
                    String recordingMode = getResult.get(itemPosition).getString("recordingMode");
                    String recordingType = getResult.get(itemPosition).getString("recordingType");
                    String isArtistFollowed = getResult.get(itemPosition).getString("isArtistFollowed");
                    String userName = getResult.get(itemPosition).getString("userName");
                    String score = getResult.get(itemPosition).getString("score");
                    String firstUserId = getResult.get(itemPosition).getString("firstUserId");
                    String singerType = getResult.get(itemPosition).getString("singerType");
                    String karaokeLangList = getResult.get(itemPosition).getJSONArray("karaokeLang").toString();

                    Intent intent = new Intent(getActivity(), VideoPlayerActivity.class);
                    intent.putExtra("rcode", rcode);
                    intent.putExtra("title", title);
                    intent.putExtra("karaokeId",karaokeId);
                    intent.putExtra("playerurl",purl);
                    intent.putExtra("recordingMode",recordingMode);
                    intent.putExtra("recordingType",recordingType);
                    intent.putExtra("isArtistFollowed",isArtistFollowed);
                    intent.putExtra("userName",userName);
                    intent.putExtra("score",score);
                    intent.putExtra("firstUserId",firstUserId);
                    intent.putExtra("singerType",singerType);
                    intent.putExtra("karaokeLang",karaokeLangList);

                    getActivity().startActivity(intent);
                } catch (Exception e) {
                }
            }else{
                Toast.makeText(getActivity(),getActivity().getString(R.string.no_network_title),Toast.LENGTH_SHORT).show();
            }
        }
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            Handler handle=new Handler();
            if(progressBar1!=null)
                progressBar1.setVisibility(View.VISIBLE);
            handle.postDelayed(new Runnable() {
                @Override
                public void run() {
                    GetCacheData();
                }
            }, 200L);

        }
    }
}
