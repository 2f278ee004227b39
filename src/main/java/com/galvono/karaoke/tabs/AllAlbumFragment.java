/*
 * Shows a paged "see all" list of albums, artists, playlists, genres, radio, trending items, an
 * artist's videos or a container's items, chosen by the fragment arguments. onCreateView first
 * fills the shared getResult list from a JSON file cached under a key built from type, search flag
 * and artist id, then after 200 ms GetCacheData binds those rows and calls GetHomeItem to refresh
 * from the server. GetHomeItem builds the request map and passes the reply to responseSuccess
 * (search) or an inline callback (browse), which replace the list on the first page, append on
 * later pages and rewrite the cache. Scrolling past half the list calls isScrollCompleted, which
 * advances start and fetches the next page, while the options menu switches between a title bar
 * and a search box that opens SearchFragment.
 */
package com.galvono.karaoke.tabs;

import android.app.SearchManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.VolleyError;
import com.galvono.karaoke.BaseFragmentActivity;
import com.galvono.karaoke.Config1;
import com.galvono.karaoke.CreateRequestClass;
import com.galvono.karaoke.R;
import com.galvono.karaoke.Volley.VolleyCallback;
import com.galvono.karaoke.Volley.VolleyRequest;
import com.galvono.karaoke.adapter.CustomList;
import com.galvono.karaoke.adapter.CustomVideoList;
import com.galvono.karaoke.adengin.AdsViewEngin;
import com.galvono.karaoke.fragment.SearchFragment;
import com.galvono.karaoke.json.internal.ReadWriteJsonFileUtils;
import com.galvono.karaoke.network.Network;
import com.galvono.karaoke.tracking.TrackerData;
import com.galvono.karaoke.userguide.UserPrefrences;
import com.galvono.karaoke.util.AlertBoxUtil;
import com.galvono.karaoke.util.ValidationUtil;
import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.ViewTarget;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AllAlbumFragment extends Fragment {
    public View view;
    /**
     * Both values are copied from every onScroll call and read by isScrollCompleted and by the
     * lastPos calculation after a page arrives.
     */
    public int currentFirstVisibleItem = 0;
    public int currentVisibleItemCount = 0;
    /**
     * GetHomeItem overwrites TAG for each request type and passes it as the request tag for browse
     * calls; BannerKey picks the banner slot handed to AdsViewEngin.
     */
    public String TAG = "", BannerKey = "";
    /**
     * The same list instance is given to CustomList or CustomVideoList, so adding to or clearing
     * it and then calling notifyDataSetChanged is what refreshes the rows; onCreateView replaces
     * it only while it is empty.
     */
    public ArrayList<JSONObject> getResult = new ArrayList<JSONObject>();
    /**
     * Row to scroll back to after a later page is appended; the response handlers force it to 0
     * for the first page.
     */
    public int lastPos = 0;
    /**
     * Used to set the song position from where the next song next be fetched.
     */
    public int start = 0;
    /**
     * Built with the no-argument constructor, so it runs work on the looper of the thread that
     * constructs the fragment; GetCacheData posts through it so adapter and view work leave the
     * worker thread.
     */
    public Handler mHandler = new Handler();
    public CustomList mixedcustomlist;
    public CustomVideoList videolist;
    public ProgressBar progressBar1;
    public RelativeLayout rel_ads;


    public  ShowcaseView showcaseView;
    /**
     * Set by the search button and consumed by the next onCreateOptionsMenu call, which clears it
     * again.
     */
    public boolean b_SearchView = false;
    /**
     * Last state reported by onScrollStateChanged; a next-page fetch starts only when it is
     * SCROLL_STATE_IDLE.
     */
    public int currentScrollState;
    /**
     * Guards against overlapping page requests: set before a next-page request and cleared by the
     * response handlers.
     */
    public boolean isLoading;
    public ListView listFavourite;
    /**
     * True when the last page came back full, meaning the server probably has more rows to load.
     */
    public boolean isMoreSong;

    /**
     * actionBack, isactionSearch and isActionBackPress decide whether the search box losing focus
     * should rebuild the menu back to the title bar.
     */
    public boolean actionBack = false;

    public boolean isactionSearch = false;
    /**
     * True while a next-page request is pending, which keeps GetHomeItem and the success handlers
     * from changing the progress bar; failure handlers also set it when rows are already shown.
     */
    public boolean isLoadMore;
    public String type = "";
    public SearchView mSearchView;
    public ImageView addtoqueue;
    public String containerTitle = "";
    public String artistid = "";
    public boolean isProcessing;
    public boolean isActionBackPress = false;
    /**
     * Subscription user type the banner was last loaded for; it starts at "0" and onResume updates
     * it.
     */
    public String lastUserType="0";

    public static float ppi;

    public Bundle arguments;
    /**
     * search comes from the arguments; fromSearch is "yes" or "" and forms part of the cache file
     * key; stored holds the cached JSON text that fresh responses are compared against.
     */
    public String search = "",fromSearch="",stored="";
    public MenuItem searchItem;
    public String title = "";

    /**
     * Number of clicks on the showcase overlay, used to step through its two screens.
     */
    public int counter = 0;
    public ImageView brown_background;
    /**
     * Handles the logic to fetch songs on scroll of list view.
     */
    private void isScrollCompleted() {
        // Example: with 50 rows, first visible row 20 and 6 rows visible, 26 >= 25, so once
        // scrolling stops a next page is requested; this check runs only from
        // onScrollStateChanged.
        if (((currentVisibleItemCount + currentFirstVisibleItem) >= (getResult.size()/2))
                && currentScrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            if (isMoreSong && !isLoading) {
                if (Network.HaveNetworkConnection(getActivity())) {
                    isLoading = true;
                    // The offset moves to the number of items already shown, since the marker row
                    // of each full page is never appended.
                    // isLoading is set first so further idle scroll events do nothing until the
                    // response clears it.
                    start = getResult.size() ;
                    isLoadMore = true;
                    Toast.makeText(getActivity(),
                            getString(R.string.loading_more),
                            Toast.LENGTH_SHORT).show();
                    // Passing false makes errors for this page show a toast or dialog instead of
                    // being silently ignored.
                    GetHomeItem(false);
                } else {
                    Toast.makeText(getActivity(),
                            getString(R.string.no_network_title),
                            Toast.LENGTH_SHORT).show();
                }
            }
        }
    }



    /**
     * Sets no arguments, yet onCreateView reads getArguments() without a null check, so callers
     * must call setArguments with at least TYPE before the fragment is shown.
     */
    public static AllAlbumFragment newInstance() {
        AllAlbumFragment allAlbumFragment = new AllAlbumFragment();
        return allAlbumFragment;
    }

    /**
     * Opens SearchFragment with the query under "Search_text" unless ValidationUtil.isNull rejects
     * it; the tour overlay is hidden first so it does not stay over the new screen.
     */
    private void searchText(SearchView mSearchView, String query) {
        if (!ValidationUtil.isNull(query)) {

            if(showcaseView != null) {
                showcaseView.hide();
            }
            Bundle bundle = new Bundle();
            bundle.putString("Search_text", query);
            SearchFragment searchFragment = new SearchFragment();
            searchFragment.setArguments(bundle);
            changeFragment(searchFragment);
        }
    }
    /**
     * The worker thread only posts back through mHandler, so all list and adapter work runs on
     * mHandler's thread. If onCreateView filled getResult from the cache file, the rows are bound
     * at once and the tour is shown; the flags are then reset so the refresh counts as a fresh
     * first-page load. fromCache is passed on so that, with cached rows already visible, server
     * errors stay silent.
     */
    public void GetCacheData()
    {

        // do this method in thread
        new Thread(() -> {
            if (mHandler != null) {
                mHandler.post(() -> {
                    // The post can run after the fragment has left its activity, and every step
                    // below needs the activity.
                    if (getActivity() != null) {

                       boolean fromCache = false;

                        if (getResult.size() > 0) {
                            fromCache = true;

                            if (type.equalsIgnoreCase("video")) {
                                videolist = new CustomVideoList(getActivity(), getResult);
                                listFavourite.setAdapter(videolist);
                            }
                            else {
                                mixedcustomlist = new CustomList(getActivity(), getActivity(), mHandler, getResult, listFavourite);
                                listFavourite.setAdapter(mixedcustomlist);
                            }
                            showCaseView();
                        }
                        isLoading = false;
                        isLoadMore = false;
                        isProcessing = false;
                        GetHomeItem(fromCache);

                    }
                });
            }
        }).start();
    }

    /**
     * isCachedDdata true means cached rows are already on screen, so error replies produce no
     * dialog and no progress-bar change.
     */
    public void GetHomeItem(Boolean isCachedDdata) {

        String mainTag = "";
        Map map;
        // The spinner is only touched for first-page loads: shown while the list is empty, hidden
        // once rows exist.
        if (!isLoadMore) {
            if (getResult.size() > 0) {
                progressBar1.setVisibility(View.GONE);
            } else {
                progressBar1.setVisibility(View.VISIBLE);
            }
        }
        // Each discovery type uses request "205" with a matching etype and banner key; for example
        // "artist" sends etype=artist and shows the ALL_ARTIST banner.
        if (type.equalsIgnoreCase("album")) {
            map = CreateRequestClass.CreateMapRequest("205");
            map.put("etype", "album");
            TAG = "discoverAllItems";
            BannerKey = "ALL_ALBUM";
            mainTag = "album";
        } else if (type.equalsIgnoreCase("artist")) {
            map = CreateRequestClass.CreateMapRequest("205");
            map.put("etype", "artist");
            BannerKey = "ALL_ARTIST";
            TAG = "discoverAllItems";
            mainTag = "artist";
        } else if (type.equalsIgnoreCase("playlist")) {
            map = CreateRequestClass.CreateMapRequest("205");
            map.put("etype", "playlist");
            BannerKey = "ALL_PLAYLIST";
            TAG = "discoverAllItems";
            mainTag = "playlist";
        } else if (type.equalsIgnoreCase("genre")) {
            map = CreateRequestClass.CreateMapRequest("205");
            map.put("etype", "genre");
            BannerKey = "ALL_GENRE";
            TAG = "discoverAllItems";
            mainTag = "genre";
        } else if (type.equalsIgnoreCase("radio")) {
            map = CreateRequestClass.CreateMapRequest("205");
            map.put("etype", "radio");
            BannerKey = "ALL_RADIO";
            TAG = "discoverAllItems";
            mainTag = "radio";
        } else if (type.equalsIgnoreCase("trending")) {
            map = CreateRequestClass.CreateMapRequest("205");
            map.put("etype", "trending");
            BannerKey = "ALL_TRENDING";
            TAG = "discoverAllItems";
            mainTag = "trending";
        } else if (type.equalsIgnoreCase("video")) {
            // Video requests use "206" and carry the artist id plus stream type, audio format and
            // quality settings.
            map = CreateRequestClass.CreateMapRequest("206");
            map.put("etype", "video");
            map.put("artistid", artistid);
            map.put("utype", "rtsp");
            map.put("aformat", "m4a");
            map.put("quality", Config1.quality);
            BannerKey = "ARTIST_VIDEO";
            TAG = "getArtistSeeAll";
            mainTag = "video";
        } else if (!containerTitle.equals("")) {
            map = CreateRequestClass.CreateMapRequest("202");
            map.put("id", type);
            BannerKey = "" + containerTitle;
            TAG = "getContainerItem";
            mainTag = "containerItemList";
        } else {
            // Unknown types without a container title fall back to an album discovery request.
            map = CreateRequestClass.CreateMapRequest("205");
            map.put("etype", "album");
            TAG = "discoverAllItems";
            mainTag = "album";
        }
        map.put("iformat", "jpg");
        map.put("size", Config1.size);
        map.put("network", Config1.NetworkType);
        // start is the row offset of the page. limit 51 asks for one row more than is shown: if
        // all 51 come back, only 50 are added and isMoreSong becomes true.
        map.put("start", "" + start);
        map.put("limit", "51");

        // Search requests also send the text plus offset and max 31; responseSuccess treats 31
        // rows as a full page, so 30 are shown.
        if(search!=null && search.length()>0)
        {
            map.put("searchText", search);
            map.put("offset", "" + start);
            map.put("max","31");
        }

        // Sets the key of the reply's array: "allItemList" for discovery types, "tracks" for video
        // and "track" for track, while containers keep "containerItemList".
        if (type.equalsIgnoreCase("album") || type.equalsIgnoreCase("artist")||
                type.equalsIgnoreCase("playlist")||
                type.equalsIgnoreCase("genre")||type.equalsIgnoreCase("trending")|| type.equalsIgnoreCase("radio")) {
            mainTag = "allItemList";
        } else if (type.equalsIgnoreCase("track")) {
            mainTag = type;
        } else if (type.equalsIgnoreCase("video")) {
            mainTag = "tracks";
        }
        // Final copies are needed because the anonymous callbacks below capture them.
        final String mainTagFinal=mainTag;
        final Context ctx=getActivity();
        AlertBoxUtil alertBoxUtil = new AlertBoxUtil();

        if(search!=null && search.length()>0)
        {

            fromSearch="yes";


            // Search uses a separate endpoint: the album one by default, with its own URLs for
            // artist and playlist.
            String seemorealbumurl = Config1.seeMoreAlbumUrl;


            if (type.equalsIgnoreCase("artist"))
            {
                seemorealbumurl = Config1.seeMoreArtistUrl;

            } else if (type.equalsIgnoreCase("album"))
            {
                seemorealbumurl = Config1.seeMoreAlbumUrl;

            } else  if (type.equalsIgnoreCase("playlist"))
            {
                seemorealbumurl = Config1.seeMorePlayListUrl;
            }


            // The reply goes to responseSuccess or responseFailed, the same handling as the browse
            // callback but with a 31-row page.
            VolleyRequest.RequestJsonToServerWithUrlForJsonRequest(ctx, seemorealbumurl, new JSONObject(map), "AllAlbumFragment", new VolleyCallback() {
                @Override
                public void onSuccess(JSONObject result) {
                    responseSuccess(ctx,isCachedDdata,result,mainTagFinal);
                }

                @Override
                public void onFailure(VolleyError error) {
                    responseFailed(ctx,isCachedDdata,error);
                }
            });

        }
        else {
            // Clearing fromSearch here changes the cache key, so browse results and search results
            // are stored in separate files.
            fromSearch="";
            VolleyRequest.RequestJsonToServer(ctx, map, TAG, new VolleyCallback() {
                @Override
                public void onSuccess(JSONObject response) {
                    try {
                        int code = response.getInt("code");
                        // The reply can arrive after the fragment has been detached, and the code
                        // below needs the activity and its views.
                        if (getActivity() == null) {
                            return;
                        }

                        if (code == 0) {
                            JSONArray mainjsonArray = response.getJSONArray(mainTagFinal);

                            if (mainjsonArray.length() > 0) {

                                // Computed before the first-page check. Example: 50 rows with 10
                                // visible gives (50 - 10) / 2 - 1 = 19, so the list reselects row
                                // 19 after the append.
                                lastPos = (getResult.size() - currentVisibleItemCount) / 2 - 1;
                                // On the first page the list is replaced and the cache file
                                // rewritten only when the reply text differs from what was read
                                // from the cache file; an identical reply keeps the rows already
                                // shown.
                                if (start == 0) {
                                    lastPos = 0;
                                    String mainData= mainjsonArray.toString();
                                    if(stored==null ||!stored.equals(mainData)) {
                                        getResult.clear();
                                        ReadWriteJsonFileUtils fileWriteData = new ReadWriteJsonFileUtils(getActivity());
                                        fileWriteData.createJsonFileData("SeeAll", type + "_" + fromSearch + "_" + artistid, mainData);
                                    }
                                }

                                int len = mainjsonArray.length();
                                // A 51-row reply is a full page: its last row is dropped and more
                                // pages are allowed; anything shorter ends paging.
                                if (mainjsonArray.length() == 51) {
                                    isMoreSong = true;
                                    len = len - 1;
                                } else {
                                    isMoreSong = false;
                                }


                                // A reply identical to the cached text is neither appended nor
                                // rebound, which avoids redrawing the rows already shown from
                                // cache.
                                if(stored==null ||!stored.equals(mainjsonArray.toString())) {
                                    for (int i = 0; i < len; i++) {
                                        getResult.add(mainjsonArray.getJSONObject(i));
                                    }


                                    if (type.equalsIgnoreCase("video")) {


                                        // The adapter is created once and then only notified, so
                                        // scroll position and row views are kept when pages are
                                        // appended.
                                        if (videolist == null) {
                                            videolist = new CustomVideoList(getActivity(), getResult);
                                            videolist.songArraylist = getResult;
                                            listFavourite.setAdapter(videolist);
                                        } else {
                                            videolist.songArraylist = getResult;
                                            videolist.notifyDataSetChanged();
                                        }
                                    } else {

                                        if (mixedcustomlist == null) {
                                            mixedcustomlist = new CustomList(getActivity(), getActivity(), mHandler, getResult, listFavourite);
                                            listFavourite.setAdapter(mixedcustomlist);
                                        } else {
                                            mixedcustomlist.songArraylist = getResult;
                                            mixedcustomlist.notifyDataSetChanged();
                                        }
                                    }
                                    if (lastPos > 0) {
                                        listFavourite.setSelection(lastPos);
                                    }
                                    showCaseView();
                                }

                                // The loading flags are reset only inside the non-empty branch.
                                isLoading = false;
                                if (!isLoadMore) {
                                    if (progressBar1 != null)
                                        progressBar1.setVisibility(View.GONE);
                                }
                                isLoadMore = false;
                                isProcessing = false;
                            }
                        } else  if (!isCachedDdata) {
                            if (response.getString("message") != null) {
                                alertBoxUtil.confirmationAlert(ctx, "", response.getString("message"),
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                alertBoxUtil.release();
                                                if (getActivity() != null) {
                                                    if (getActivity() != null) {
                                                        getActivity().onBackPressed();
                                                    }
                                                }
                                            }
                                        });
                            } else {
                                Toast.makeText(ctx, response.getString("message"),
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (JSONException e){

                        if (getActivity() == null) {
                            return;
                        }
                        if (!isCachedDdata) {
                            if (getResult.size() > 0) {
                                if (getResult.get(0).has("message")) {
                                    alertBoxUtil.confirmationAlert(ctx, "",
                                            getResources().getString(R.string.unknownMsg),
                                            new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    alertBoxUtil.release();
                                                    getActivity().onBackPressed();
                                                }
                                            });
                                } else {
                                    // Setting isLoadMore keeps the next GetHomeItem call from
                                    // showing the full-screen spinner over rows that are already
                                    // visible.
                                    isLoadMore = true;
                                    Toast.makeText(
                                            ctx,
                                            getResources().getString(
                                                    R.string.unknownMsg),
                                            Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                alertBoxUtil.confirmationAlert(ctx, "",
                                        getResources().getString(R.string.unknownMsg),
                                        new View.OnClickListener() {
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
                    } catch (NullPointerException e) {
                         e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(VolleyError error) {
                    if (getActivity() == null) {
                        return;
                    }
                    // Clearing isLoading lets a later idle scroll retry the same page, since start
                    // already holds the new offset.
                    isLoading = false;
                    if (!isCachedDdata) {
                        progressBar1.setVisibility(View.GONE);
                        if (getResult.size() == 0) {
                            // With nothing to show, the error is reported through
                            // Config1.showJsonError; with rows present the failure is silent and
                            // the rows stay.
                            Config1.showJsonError(ctx, error, true);
                        } else {
                            isLoadMore = true;
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        // Hides the tour overlay so it does not outlive the fragment; any exception during
        // teardown is swallowed.
        try {
            if(showcaseView!= null) {
                showcaseView.hide();
            }
            super.onDestroy();
        }catch (Exception e){

        }
    }

    /**
     * Replaces whatever is in R.id.fragmentLeft and adds the change to the back stack, so Back
     * returns to this list; Config1.isSongback is set before the transaction.
     */
    public void changeFragment(Fragment targetFragment) {

        Config1.isSongback = true;
        FragmentManager delActivityFragment = getActivity().getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = delActivityFragment
                .beginTransaction();

        fragmentTransaction.replace(R.id.fragmentLeft, targetFragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    /**
     * Rebuilt on every invalidateOptionsMenu call; b_SearchView picks between the search box
     * layout and the title bar layout.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        ((BaseFragmentActivity) getActivity()).getSupportActionBar()
                .setHomeButtonEnabled(false);
        ((BaseFragmentActivity) getActivity()).getSupportActionBar()
                .setDisplayHomeAsUpEnabled(false);
        if (b_SearchView)
        {
            // Cleared as soon as it is used, so the next rebuild (after back or focus loss)
            // returns to the title bar unless the search button is pressed again.
            b_SearchView = false;
            inflater.inflate(R.menu.main1, menu);
            isActionBackPress = false;

            searchItem = menu.findItem(R.id.edt_mySearch);
            RelativeLayout actionSearch = (RelativeLayout) MenuItemCompat
                    .getActionView(searchItem);

            mSearchView = (SearchView) actionSearch.findViewById(R.id.edt_search);
            mSearchView.setIconifiedByDefault(false);

            // The search view is also kept in Config1 so code outside this fragment can reach it.
            Config1.mytelSearch = mSearchView;

            SearchManager searchManager = (SearchManager) getActivity()
                    .getSystemService(Context.SEARCH_SERVICE);
            mSearchView.setSearchableInfo(searchManager
                    .getSearchableInfo(getActivity()
                            .getComponentName()));
            mSearchView.setIconified(false);
            Config1.setSearchView(mSearchView,getActivity());

            // Losing focus rebuilds the menu to the title bar unless the loss came from a submit
            // or the back button, which set isactionSearch or isActionBackPress and handle the
            // menu themselves; the flags are then cleared for the next time.
            mSearchView
                    .setOnQueryTextFocusChangeListener((view, hasFocus) -> {
                        try {
                            if (!hasFocus) {
                                if (!actionBack && !isactionSearch) {
                                    actionBack = false;
                                    if (!isActionBackPress) {
                                        try {
                                            getActivity().invalidateOptionsMenu();
                                        } catch (NullPointerException e) {
                                        }
                                    }
                                }
                                actionBack = false;
                                isactionSearch = false;
                                Config1.hideSoftKeyboardForAll(getActivity());
                            } else {
                                Config1.showKeyboard(view.findFocus(),getActivity());
                            }
                        } catch (Exception e) {

                        }
                    });

            mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String searchText) {

                    try {
                        Config1.hideSoftKeyboardForAll(getActivity());
                        // Both flags stop the focus listener from rebuilding the menu while the
                        // search screen is opened.
                        isactionSearch = true;
                        isActionBackPress = true;
                        searchText(mSearchView, searchText);
                    } catch (Exception e) {
                         }
                    // Returning false lets SearchView also carry out its default submit handling.
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    return false;
                }
            });

            ImageButton imageButton_back = (ImageButton) actionSearch
                    .findViewById(R.id.imageButton_back);

            // isActionBackPress is set before invalidating so the focus change caused by the
            // rebuild does not start a second rebuild.
            imageButton_back.setOnClickListener(view -> {
                Config1.hideSoftKeyboardForAll(getActivity());
                isActionBackPress = true;
                getActivity().invalidateOptionsMenu();
            });
        } else {
            inflater.inflate(R.menu.fragment_menu, menu);

            MenuItem item1 = menu.findItem(R.id.action_title);


            RelativeLayout relCast = (RelativeLayout) MenuItemCompat
                    .getActionView(item1);
            RelativeLayout relativeLayout1 = (RelativeLayout) relCast.findViewById(R.id.relativeLayout1);
            // type is read again from the arguments, defaulting to "" when TYPE is absent.
            type = getArguments().getString("TYPE", "");

            TextView textView_Myshare_title = (TextView) relCast
                    .findViewById(R.id.textView_nav_title);

            // Title precedence: an explicit title argument, then a string for the known type, then
            // the container title.
            if(title!=null && !title.isEmpty()){
                textView_Myshare_title.setText(title);
            } else if (type != null) {
                if (type.equalsIgnoreCase("album")) {
                    textView_Myshare_title.setText(getResources().getString(R.string.albums));
                } else if (type.equalsIgnoreCase("artist")) {
                    textView_Myshare_title.setText(getResources().getString(R.string.artists));
                } else if (type.equalsIgnoreCase("playlist")) {
                    textView_Myshare_title.setText(getResources().getString(R.string.playlists));
                } else if (type.equalsIgnoreCase("radio")) {
                    textView_Myshare_title.setText(getResources().getString(R.string.radio));
                } else if (type.equalsIgnoreCase("genre")) {
                    textView_Myshare_title.setText(getResources().getString(R.string.genres));
                } else if (type.equalsIgnoreCase("trending")) {
                    textView_Myshare_title.setText(getResources().getString(R.string.trending));
                } else if (type.equalsIgnoreCase("track")) {
                    textView_Myshare_title.setText(getResources().getString(R.string.track));
                } else if (type.equalsIgnoreCase("crbt")) {
                    textView_Myshare_title.setText(getResources().getString(R.string.crbt));
                } else if (type.equalsIgnoreCase("video")) {
                    textView_Myshare_title.setText(getResources().getString(R.string.video));
                } else if(!containerTitle.equals("")){
                    textView_Myshare_title.setText(containerTitle);
                }
            } else if(!containerTitle.equals("")){
                textView_Myshare_title.setText(containerTitle);
            }

            ImageButton mImageButtonback = (ImageButton) relCast
                    .findViewById(R.id.but_back);

            mImageButtonback.setOnClickListener(view -> {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }

            });

            ImageButton mImageButtonsearch=(ImageButton)relCast.findViewById(R.id.but_search);
            // Switches the bar to search mode by setting the flag and rebuilding the menu.
            mImageButtonsearch.setOnClickListener(v -> {
                b_SearchView = true;
                getActivity().invalidateOptionsMenu();
            });
        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.all_album_fragment, container, false);
        setHasOptionsMenu(true);

        // Each optional argument overrides its field default only when present; a "search"
        // argument also marks the request as a search, which changes the endpoint and the cache
        // key.
        arguments=  getArguments();
        if(arguments.containsKey("search")) {
            fromSearch = "yes";
            search = arguments.getString("search");
        }

        if(arguments.containsKey("TYPE")) {
            type= arguments.getString("TYPE");
        }

        if(arguments.containsKey("containerTitle")) {
            containerTitle = arguments.getString("containerTitle");
        }
        if(arguments.containsKey("artistid")) {
            artistid = arguments.getString("artistid");
        }
        if(arguments.containsKey("title")) {
            title = arguments.getString("title");
        }

        TrackerData trackerData = new TrackerData(getActivity());
        trackerData.sendGoogleAnalyticScreenName(Config1.ayc_prifix + "All Album Tab");
        progressBar1 = view.findViewById(R.id.progressBar1);
        rel_ads = view.findViewById(R.id.rel_ads);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        listFavourite = view.findViewById(R.id.listView1);
        brown_background= view.findViewById(R.id.brown_background);
        params.setMargins(0, 10, 0, 0);
        // Hides the keyboard on any touch of the list; returning false leaves the touch to the
        // list so it still scrolls.
        listFavourite.setOnTouchListener((v, event) -> {
            Config1.hideSoftKeyboardFromSearchView(getActivity(), mSearchView);
            return false;
        });

        listFavourite.setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                currentFirstVisibleItem = firstVisibleItem;
                currentVisibleItemCount = visibleItemCount;
            }
            public void onScrollStateChanged(AbsListView view,
                                             int scrollState) {
                currentScrollState = scrollState;
                isScrollCompleted();
            }
        });

        // Video lists get a background view and their own banner key before the banner is
        // requested below.
        if (type.equalsIgnoreCase("video")) {
            brown_background.setVisibility(View.VISIBLE);
            BannerKey = "ARTIST_VIDEO";

        }else{
            brown_background.setVisibility(View.GONE);
        }

        // Empty list means a fresh instance: rows come from the cache file first so something
        // shows before the network replies.
        if (getResult.size() == 0)
        {
            getResult = new ArrayList<>();


            ReadWriteJsonFileUtils fileReadData = new ReadWriteJsonFileUtils(getActivity());
            // Example key: type "video", no search and artist id "42" give "video__42", the same
            // key the success handlers write to.
            stored = fileReadData.readJsonFileData("SeeAll",type+"_"+fromSearch+"_"+artistid);
            if(stored != null)
            {

                try {
                    JSONArray array = new JSONArray(stored);
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject = array.getJSONObject(i);
                        getResult.add(i,jsonObject);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }


            // A cached full page of 51 is trimmed to 50 and allows paging, matching what the
            // browse handler does with a live reply.
            if (getResult.size() == 51) {
                getResult.remove(getResult.size() - 1);

                isMoreSong = true;
            } else {
                isMoreSong = false;
            }
            Handler handler = new Handler();
            // The 200 ms delay leaves the view time to attach before GetCacheData binds the
            // adapter and starts the refresh.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    GetCacheData();
                }
            }, 200);

        }
        else  if (getResult.size() > 0) {
            System.out.println("getResult in artist createview >>>>>>  "+getResult);
             if(getResult.size()>=30){
                isMoreSong = true;
            }else{
                isMoreSong = false;
            }
            if (type.equalsIgnoreCase("video")) {
                videolist = new CustomVideoList(getActivity(), getResult);
                listFavourite.setAdapter(videolist);
            } else {
                mixedcustomlist = new CustomList(getActivity(), getActivity(), mHandler, getResult, listFavourite);
                listFavourite.setAdapter(mixedcustomlist);
            }
        }
        Config1.isback = true;

        addtoqueue = (ImageView) view.findViewById(R.id.addtoqueue);

        // Together with onResume this loads the banner once: with lastUserType still "0", a "0"
        // subscriber gets it here, and any other type gets it in onResume, which stores the new
        // value.
        if(lastUserType.equals(Config1.getSubscriptionUserType()) || lastUserType.equals("1")) {
            new AdsViewEngin(getActivity()).GetBanner(getActivity(), BannerKey, rel_ads);
        }


        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the banner only when the subscription user type differs from the one it was last
        // loaded for.
        if(!lastUserType.equals(Config1.getSubscriptionUserType())) {
            lastUserType = Config1.getSubscriptionUserType();
            new AdsViewEngin(getActivity()).GetBanner(getActivity(), BannerKey, rel_ads);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        // The fragment arguments are copied into the saved state so the same type, title and
        // search values are present after recreation.
        arguments = this.getArguments();
        if (arguments != null)
            outState.putAll(arguments);
        super.onSaveInstanceState(outState);
    }


    /**
     * Failure handler for search requests: clears isLoading, and without cached rows hides the
     * spinner, then reports the error when the list is empty or marks rows as kept otherwise.
     */
    public void responseFailed(Context ctx, boolean isCachedDdata, VolleyError error)
    {


            if (getActivity() == null) {
                return;
            }
            isLoading = false;
            if (!isCachedDdata) {
                progressBar1.setVisibility(View.GONE);
                if (getResult.size() == 0) {
                    Config1.showJsonError(ctx, error, true);
                } else {
                    isLoadMore = true;
                 }
            }
        }


    /**
     * Success handler for search requests; it mirrors the browse callback in GetHomeItem except
     * that a full page is 31 rows, matching max 31 in the request.
     */
    public void responseSuccess(Context ctx, boolean isCachedDdata, JSONObject response, String mainTag)
    {


        AlertBoxUtil alertBoxUtil = new AlertBoxUtil();
        try {
            int code = response.getInt("code");
            if (getActivity() == null) {
                return;
            }

            if (code == 0) {
                JSONArray mainjsonArray = response.getJSONArray(mainTag);
                if (mainjsonArray.length() > 0) {

                    // Example: 60 rows with 12 visible gives (60 - 12) / 2 - 1 = 23 as the row to
                    // reselect; the first page resets it to 0.
                    lastPos = (getResult.size() - currentVisibleItemCount) / 2 - 1;
                    if (start == 0) {
                        lastPos = 0;
                        String mainData= mainjsonArray.toString();
                        if(stored==null ||!stored.equals(mainData)) {
                            getResult.clear();
                            ReadWriteJsonFileUtils fileWriteData = new ReadWriteJsonFileUtils(getActivity());
                            fileWriteData.createJsonFileData("SeeAll", type + "_" + fromSearch + "_" + artistid, mainData);
                        }
                    }

                    int len = mainjsonArray.length();
                    // A 31-row reply means another page probably exists: 30 rows are added and the
                    // extra one is dropped.
                    if (mainjsonArray.length() == 31) {
                        isMoreSong = true;
                        len = len - 1;
                    } else {
                        isMoreSong = false;
                    }


                    // A reply equal to the cached text is not appended, so a cached first page is
                    // not drawn twice.
                    if(stored==null ||!stored.equals(mainjsonArray.toString())) {
                        for (int i = 0; i < len; i++) {
                            getResult.add(mainjsonArray.getJSONObject(i));
                        }


                        if (type.equalsIgnoreCase("video")) {


                            if (videolist == null) {
                                videolist = new CustomVideoList(getActivity(), getResult);
                                videolist.songArraylist = getResult;
                                listFavourite.setAdapter(videolist);
                            } else {
                                videolist.songArraylist = getResult;
                                videolist.notifyDataSetChanged();
                            }
                        } else {

                            if (mixedcustomlist == null) {
                                mixedcustomlist = new CustomList(getActivity(), getActivity(), mHandler, getResult, listFavourite);
                                listFavourite.setAdapter(mixedcustomlist);
                            } else {
                                mixedcustomlist.songArraylist = getResult;
                                mixedcustomlist.notifyDataSetChanged();
                            }
                        }
                        if (lastPos > 0) {
                            listFavourite.setSelection(lastPos);
                        }
                        showCaseView();
                    }

                    isLoading = false;
                    if (!isLoadMore) {
                        if (progressBar1 != null)
                            progressBar1.setVisibility(View.GONE);
                    }
                    isLoadMore = false;
                    isProcessing = false;
                }
            } else  if (!isCachedDdata) {
                // A non-zero code with a message shows it in a dialog whose button leaves the
                // screen, unless cached rows are already shown.
                if (response.has("message")) {
                    alertBoxUtil.confirmationAlert(ctx, "",
                            response.getString("message"),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    alertBoxUtil.release();
                                    getActivity().onBackPressed();
                                }
                            });
                } else {
                    Toast.makeText(ctx, response.getString("message"),
                            Toast.LENGTH_SHORT).show();
                }
            }
        } catch (JSONException e){

            if (getActivity() == null) {
                return;
            }
            // Cached rows already on screen suppress every error dialog and toast for this reply.
            if (!isCachedDdata) {
                if (getResult.size() > 0) {
                    if (getResult.get(0).has("message")) {
                        alertBoxUtil.confirmationAlert(ctx, "",
                                getResources().getString(R.string.unknownMsg),
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        alertBoxUtil.release();
                                        getActivity().onBackPressed();
                                    }
                                });
                    } else {
                        // Rows stay visible and isLoadMore keeps the next GetHomeItem call from
                        // showing the full-screen spinner.
                        isLoadMore = true;
                        Toast.makeText(
                                ctx,
                                getResources().getString(
                                        R.string.unknownMsg),
                                Toast.LENGTH_SHORT).show();
                    }
                } else {
                    alertBoxUtil.confirmationAlert(ctx, "",
                            getResources().getString(R.string.unknownMsg),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    alertBoxUtil.release();
                                    getActivity().onBackPressed();
                                }
                            });
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }



   /**
    * Runs after each bind or append, but only builds the tour for non-video lists when
    * UserPrefrences.userGuidePrefs returns true for "TwoTiles".
    */
   public void showCaseView() {

       if(!type.equalsIgnoreCase("video")) {

           boolean visibleTwoTiles = UserPrefrences.userGuidePrefs(getActivity(), "TwoTiles");
           if (visibleTwoTiles) {

               final View.OnClickListener showcaseClickListener = new View.OnClickListener() {

                   @Override
                   public void onClick(View v) {
                       // The first click moves the highlight from the play-all button to
                       // addtoqueue and the second hides the overlay; counter keeps counting past
                       // 1, so later clicks change nothing.
                       switch (counter) {
                           case 0:
                               showcaseView.setShowcase(new ViewTarget(addtoqueue), true);
                               showcaseView.setContentTitle(getActivity().getResources().getString(R.string.tour_more_option1));
                               showcaseView.setButtonText(getString(R.string.got_it));
                               break;
                           case 1:

                               showcaseView.hide();
                               break;
                       }
                       counter++;
                   }
               };

               // The tour starts on the play-all view; the same listener is set on the builder and
               // on the built overlay so either route advances the steps.
               showcaseView = new ShowcaseView.Builder(getActivity())
                       .setTarget(new ViewTarget(view.findViewById(R.id.playall)))
                       .setStyle(R.style.CustomShowcaseTheme2)
                       .setOnClickListener(showcaseClickListener)
                       .build();

               showcaseView.setButtonText(getString(R.string.got_it));
               showcaseView.setOnClickListener(showcaseClickListener);
               showcaseView.setContentTitle(getResources().getString(R.string.tour_Play_music1));

           }
       }
    }
}
