/*
 * Shows an artist screen as a retained fragment. It reads the artist id and name from its
 * arguments or, for pushed artists, from the activity intent, shows a cached server response first
 * and then refreshes it with a getArtistInfo request. Each response goes through parseJson, which
 * builds the sectioned song list, the artist header, the video footer and a blurred backdrop, and
 * keeps songArraylist in the same order as the list rows so a tap can find its track. Two tab
 * buttons swap the list between the song adapter and a similar-artists adapter, and a scroll
 * listener moves the header and tab bar as the list scrolls. Cache, error display and refresh
 * share the stored and getResult fields, and onActivityCreated relies on the views that
 * onViewCreated binds before it.
 */
package com.galvono.karaoke;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.VolleyError;
import com.galvono.karaoke.Volley.VolleyCallback;
import com.galvono.karaoke.Volley.VolleyRequest;
import com.galvono.karaoke.adapter.ArtistsAdapter;
import com.galvono.karaoke.adapter.SimlarArtistAdapter;
import com.galvono.karaoke.adengin.AdsViewEngin;
import com.galvono.karaoke.home.VideosView;
import com.galvono.karaoke.json.internal.ReadWriteJsonFileUtils;
import com.galvono.karaoke.network.Network;
import com.galvono.karaoke.tabs.AllAlbumFragment;
import com.galvono.karaoke.util.AlertBoxUtil;
import com.galvono.karaoke.util.Utility;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("all")
public class NewArtistPage extends Fragment {

    /**
     * Top pixel of the list's first row while the list is at position 0; it becomes negative as
     * the header scrolls up and drives where the header and tab bar are drawn.
     */
    public int topY = 0;

    /**
     * Display density, so 100 * ppi below is 100 dp in pixels (200 px at density 2).
     */
    public float ppi;
    /**
     * Selected tab: 0 shows the song list and 1 the similar-artist list; parseJson reads it so a
     * refresh keeps the tab the user picked.
     */
    public int btnStateValue = 0;
    /**
     * Paging offset sent as start with a page size of 10; this class never changes it, so each
     * request here asks for the first page.
     */
    public int start = 0;

    public Handler mHandler = new Handler();
    /**
     * Latest server response, empty until a cached or fetched result arrives; its length decides
     * whether the spinner shows and whether onActivityCreated only reparses it.
     */
    public JSONObject getResult = new JSONObject();
    /**
     * Flat mirror of the song list rows: for each section a title object followed by its tracks,
     * so a row index minus the header count picks the tapped entry.
     */
    public ArrayList<JSONObject> songArraylist = new ArrayList<>();

    public LinearLayout layout_artist;
    public Button artist_content, similar_content;
    public View footerView, stickyViewSpacer;
    public RelativeLayout rel_ads, rel_artist_header;
    public String lastUserType = "0", ScreenName = "artist";
    public boolean isAdLoading = false;
    public ProgressBar progressBar1;
    public ImageLoader imageLoader;
    public ImageView full_blur, line1, line2;
    public JSONObject infoOBJ;
    public ImageButton imageButton_info;
    private View headerCustomView;
    public ListView listview;
    /**
     * stored holds the cached response text read in onActivityCreated; network and parse errors
     * reach the user only when it is null, otherwise the cached content stays on screen silently.
     */
    public String name,stored = "";

    public ArtistsAdapter adapter;
    public SimlarArtistAdapter adapter1;
    /**
     * rid is the artist id; it keys the cache file, the recent table row and the request.
     */
    public String rid = "", typeId = "albumid",evt = "13";
    public String itemType = "", url = "";
    /**
     * Static, so shared by all instances: false from onCreateView until onDestroyView.
     */
    public static boolean isFinish;
    public String TAG = "getAlbumTrack";


    /**
     * Shows whatever getResult already holds (the cached copy, or nothing when it is empty) and
     * then asks the server for fresh data.
     */
    public void GetCachedata(){
        parseJson(getResult);
        GetHomedata();
    }

    /**
     * Requests artist info; a successful response is written to the cache and redrawn only when
     * its text differs from the cached text, so an unchanged response leaves the list as it is.
     */
    public void GetHomedata() {
        final Context ctx = getActivity();

        // A result already on screen means the refresh runs without a spinner.
        if (getResult.length() > 0)
            progressBar1.setVisibility(View.GONE);
        else
            progressBar1.setVisibility(View.VISIBLE);

        //----------Json getArtistInfo Request
        Map<String, String> jsonparams = CreateRequestClass.CreateMapRequest("203");

        jsonparams.put("iformat", "jpg");
        jsonparams.put("aformat", "m4a");
        jsonparams.put("utype", "rtsp");
        jsonparams.put("quality", Config1.quality);
        jsonparams.put("size", Config1.size);
        jsonparams.put("network", Config1.NetworkType);
        jsonparams.put("limit", "10");
        jsonparams.put("start", start + "");
        jsonparams.put("artistid", rid);

        final AlertBoxUtil alertBoxUtil = new AlertBoxUtil();
        //----------Json Request
        VolleyRequest.RequestJsonToServer(ctx, jsonparams, "getArtistInfo", new VolleyCallback() {

            @Override
            public void onSuccess(JSONObject object) {
                try {
                    // The fragment may be detached by the time the response arrives; a null
                    // activity skips all view work.
                    if (getActivity() != null) {
                        progressBar1.setVisibility(View.GONE);
                        // Code 0 marks success; any other code carries a message for the dialog
                        // below.
                        if (object.getInt("code") == 0) {
                            getResult = object;

                            String strResult = getResult.toString();
                            //save the result in Jsonfileutils
                            if(stored == null || !stored.equals(strResult)) {
                                new ReadWriteJsonFileUtils(getActivity())
                                        .createJsonFileData("NewArtistPage",
                                                rid, strResult);
                                parseJson(getResult);
                            }
                        } else {
                            // The error dialog, whose button leaves the screen, appears only when
                            // no cached copy was found; with a cache the error is dropped and the
                            // stale content stays.
                            if(stored==null)
                                alertBoxUtil.confirmationAlert(getActivity(), "", object.get("message") + "", new View.OnClickListener() {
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
                    // A malformed response shows a generic message, again only without a cache.
                    if (getActivity()!=null&&stored==null) {
                        alertBoxUtil.confirmationAlert(ctx, "", getResources().getString(R.string.unknownMsg),
                                new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                alertBoxUtil.release();
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                // Transport failures hide the spinner and report the error only when there is no
                // cached copy to fall back on.
                if (getActivity() != null) {
                    progressBar1.setVisibility(View.GONE);
                    if(stored==null)
                        Config1.showJsonError(ctx, error,true);
                }
            }
        });
        //----------Json Request

    }

    /**
     * Replaces the content of the fragmentLeft container; with isBack true the current screen is
     * kept on the back stack so Back returns to it.
     */
    public void changeFragment(Fragment targetFragment, Boolean isBack) {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        if (isBack)
            transaction.addToBackStack(null);
        transaction.replace(R.id.fragmentLeft, targetFragment);
        transaction.commit();
        Config1.isback = true;
    }

    /**
     * Reads Name, ITEM_URL, TYPE and RID; a missing Name or a null bundle gives the title
     * Playlist, missing keys in a bundle set url, itemType or rid to null, and without a bundle
     * they keep their empty defaults.
     */
    public void getValueFromIntent(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("Name")) {
                name = savedInstanceState.getString("Name");
            } else {
                name = "Playlist";
            }
            url = savedInstanceState.getString("ITEM_URL");
            itemType = savedInstanceState.getString("TYPE");
            rid = savedInstanceState.getString("RID");
        } else {
            name = "Playlist";
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // A retained instance whose result is still in memory just redraws it; no cache read,
        // request or recent-table update happens then.
        if (getResult != null && getResult.length() > 0) {
            parseJson(getResult);
        } else {
            //read the cached result
            stored = new ReadWriteJsonFileUtils(getActivity()).
                    readJsonFileData("NewArtistPage", rid);
            if (stored != null) {
                try {
                    getResult = new JSONObject(stored);
                } catch (JSONException e) {
                    // A corrupt cache leaves getResult empty, so the screen waits for the network.
                    e.printStackTrace();
                }
            }

            final Handler handler = new Handler();

            progressBar1.setVisibility(View.VISIBLE);

            // The cached parse and the request start 200 ms later, and only if the fragment is
            // still attached by then.
            handler.postDelayed(
                    new Runnable() {
                        public void run() {
                            if (getActivity() != null)
                                GetCachedata();
                        }
                    },
                    200);

            // Records the visit: the delete removes any earlier row for this artist, with the id
            // escaped as an SQL literal, so a revisit replaces the old row instead of adding a
            // second.
            if (rid != null && !rid.equalsIgnoreCase("")) {
                DatabaseHelper databaseHelper = new DatabaseHelper(getActivity());

                String q1 = "DELETE FROM recent WHERE resourceId = " + DatabaseUtils.sqlEscapeString(rid);
                databaseHelper.openDataBaseForWrite();
                databaseHelper.exucuteQuery(q1);


                Config1.insertDataintoRecentTableByvalues(getActivity(), "recent",
                        Config1.getMenuItemTypeName("artist"), rid, name, "NA", url);
                databaseHelper.close();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Arguments come from the activity intent when Config1.isPushArtist is set and from the
        // fragment arguments otherwise; a non-null saved state is used as is, since
        // onSaveInstanceState copied the same keys into it.
        super.onCreate(savedInstanceState);
        Config1.registerBroadcast(getActivity(),"NewArtistPage");
            Config1.IntializeImageLoaderInstance(getActivity());
            imageLoader = ImageLoader.getInstance();

        ppi = getResources().getDisplayMetrics().density;

        Utility.showDebugToast(getActivity(), "NewArtistPage:onCreate");

        if (savedInstanceState != null) {
            Utility.showDebugToast(getActivity(), "NewArtistPage:savedBundle not null");
        } else {
            if (Config1.isPushArtist) {
                if (getActivity().getIntent() != null) {
                    savedInstanceState = getActivity().getIntent().getExtras();
                }
            } else {
                savedInstanceState = getArguments();
            }
        }
        getValueFromIntent(savedInstanceState);
        Config1.isback = true;
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {
        // The menu is rebuilt from scratch around a custom action view holding the title, a back
        // button and an info button.
        menu.clear();
        ((BaseFragmentActivity) getActivity()).getSupportActionBar().setHomeButtonEnabled(false);
        ((BaseFragmentActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        inflater.inflate(R.menu.fragment_artist_info, menu);

        MenuItem searchItem = menu.findItem(R.id.action_title);

        RelativeLayout navview = (RelativeLayout) MenuItemCompat.getActionView(searchItem);

        RelativeLayout relativeLayout1 = (RelativeLayout) navview.findViewById(R.id.relativeLayout1);

        TextView textView_nav_title = (TextView) navview.findViewById(R.id.textView_nav_title);
        textView_nav_title.setText(name);

        ImageButton but_back_artist = (ImageButton) navview.findViewById(R.id.but_back);
        but_back_artist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null)
                    getActivity().onBackPressed();
            }
        });

        // The info button starts ArtistInfoFragment through an intent with the artist name and
        // biography from infoOBJ; parseJson hides the button when there is no biography.
        imageButton_info = navview.findViewById(R.id.but_artist_info);
        imageButton_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ArtistInfoFragment.class);
                try {
                    intent.putExtra("artist", infoOBJ.getString("artist"));
                    intent.putExtra("aboutArtist", infoOBJ.getString("aboutArtist"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                getActivity().startActivity(intent);
                Config1.pushActivityTrasaction(getActivity());
            }
        });

        super.onCreateOptionsMenu(menu, inflater);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // setRetainInstance keeps this object, and so getResult, across configuration changes,
        // which is what lets onActivityCreated redraw without refetching.
        View rootView = inflater.inflate(R.layout.activity_artist, container, false);
        isFinish = false;
        setRetainInstance(true);
        setHasOptionsMenu(true);
        listview = (ListView) rootView.findViewById(R.id.listview);
        // The list header holds a placeholder view that scrolls with the list; the scroll listener
        // reads its position to place the tab bar.
        View objHeader = inflater.inflate(R.layout.list_header, null);
        stickyViewSpacer = objHeader.findViewById(R.id.stickyViewPlaceholder);
        listview.addHeaderView(objHeader);
        return rootView;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A retained instance is detached and attached again on rotation; restore what onDetach
        // dropped.
        if (getResult == null) getResult = new JSONObject();
        if (lastUserType == null) lastUserType = "0";
        if (ScreenName == null) ScreenName = "artist";
        if (songArraylist == null) songArraylist = new ArrayList<>();
        if (imageLoader == null) imageLoader = ImageLoader.getInstance();
    }

    /**
     * Pairs with the registerBroadcast call in onCreate.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Config1.unregisterBroadcast(getActivity(),"NewArtistPage");
    }

    @Override
    public void onDestroyView() {
        // Hides any showcase overlay from the header and closes a full-screen soft keyboard before
        // the view goes.
        isFinish = true;
        if (ArtistHeaderView.showcaseView != null)
            ArtistHeaderView.showcaseView.hide();
        if(getActivity()!=null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                if (imm.isFullscreenMode())
                    imm.toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS, 0);
            }
        }
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        layout_artist = null;
        stickyViewSpacer = null;
        line1 = line2 = null;
        imageButton_info = null;
        adapter = null;
        adapter1 = null;
        listview = null;
        rel_artist_header = null;
        mHandler = null;
        getResult = null;
        progressBar1 = null;
        songArraylist = null;
        imageLoader = null;
        full_blur = null;
        lastUserType = null;
        ScreenName = null;
        infoOBJ = null;
        footerView = null;
        artist_content = similar_content = null;
        stored = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the banner only when the subscription user type changed since it was last
        // recorded.
        if (!lastUserType.equals(Config1.getSubscriptionUserType())) {
            lastUserType = Config1.getSubscriptionUserType();
            AdsViewEngin adsViewEngin = new AdsViewEngin(getActivity());
            adsViewEngin.GetBanner(getActivity(), ScreenName, rel_ads);
        }

        // Redraws the song rows when the screen returns.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Utility.showDebugToast(getActivity(), "NewArtistPage:onSaveInstanceState non parcelable");

        // Saves the same bundle the fragment was started from, so onCreate can restore rid and
        // name from saved state.
        Bundle bundle = null;
        if (Config1.isPushArtist) {
            bundle = getActivity().getIntent().getExtras();
        } else {
            bundle = getArguments();
        }
        if (bundle != null)
            outState.putAll(bundle);
        super.onSaveInstanceState(outState);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        rel_artist_header = view.findViewById(R.id.rel_artist_header);
        progressBar1 = view.findViewById(R.id.progressBar1);
        full_blur = view.findViewById(R.id.full_blur);
        artist_content = view.findViewById(R.id.artist_content);
        similar_content = view.findViewById(R.id.similar_content);
        line1 = view.findViewById(R.id.line1);
        line2 = view.findViewById(R.id.line2);
        layout_artist = view.findViewById(R.id.layout_artist);
        rel_ads = view.findViewById(R.id.rel_ads);
        // Song tab: the footer is removed and added again so it sits after the song rows exactly
        // once and cannot be selected.
        artist_content.setOnClickListener((View v) -> {
            listview.setAdapter(adapter);
            if (footerView != null) {
                listview.removeFooterView(footerView);
                listview.addFooterView(footerView, null, false);
            }
            btnStateValue = 0;
            setButtonState(btnStateValue);

        });

        // Similar tab: the adapter is built on first use from similarArtistList; a missing key
        // leaves adapter1 null and the list gets no adapter. The video footer belongs only to the
        // song tab.
        similar_content.setOnClickListener((View v) -> {

            if (adapter1 == null)
                try {
                    adapter1 = new SimlarArtistAdapter(getActivity(), listview, getResult.getJSONArray("similarArtistList")
                    );
                } catch (Exception e) {
                }

            listview.setAdapter(adapter1);
            if (footerView != null) {
                listview.removeFooterView(footerView);
            }

            btnStateValue = 1;
            setButtonState(btnStateValue);

        });

        listview.setOnItemClickListener((AdapterView<?> parent, View view1, int position, long id) -> {
            // With no connection and offline mode off, a tap only shows an alert when offline
            // records exist, or a toast otherwise.
            if(!Network.HaveNetworkConnection(getActivity()) && !Config1.is_nonetwork_offline){
                if(Config1.isOfflineRecords(getActivity())) {
                    Config1.showNetworkAlert(getContext());
                }else {Toast.makeText(getActivity(), getActivity().getString(R.string.no_network_title), Toast.LENGTH_SHORT).show();}
            }else {
                // Row positions count the header, so pos indexes songArraylist; tapping the header
                // gives -1 and is ignored.
                int pos = position - listview.getHeaderViewsCount();
                if (pos != -1) {
                    JSONObject obj = songArraylist.get(pos);
                    // Section title objects have no rcode, so taps on them do nothing.
                    if (!obj.has("rcode")) {
                        return;
                    }
                    try {
                        Config1.sourceType = "artist";
                        Config1.sourceId = rid;
                    } catch (Exception e) {
                    }
                    try {
                        Config1.insertData(getActivity(), obj, "Player", "0");
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // After Config1.insertData stores the track for the Player, the player
                    // fragment in the fragmentRight container adds the song and plays position 0.
                    Config1.isNormalPlayPress = true;
                    PlayerActivity rightFragment = (PlayerActivity) getActivity().getSupportFragmentManager().findFragmentById(R.id.fragmentRight);
                    rightFragment.addSong();
                    rightFragment.playSong(0);
                }
            }
        });

        // The banner loads at view creation when the recorded user type matches the current one or
        // is 1; onResume covers the case where the type changed.
        if (lastUserType.equals(Config1.getSubscriptionUserType())||
                lastUserType.equals("1")) {
            AdsViewEngin adsViewEngin = new AdsViewEngin(getActivity());
            adsViewEngin.GetBanner(getActivity(), ScreenName, rel_ads);
        }

        listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // When scrolling settles, positions are reapplied only if topY is more than 100 dp
                // above the top, and not when the first child now sits lower than the recorded
                // topY.
                View topChild = listview.getChildAt(0);
                if (topChild != null) {
                    if (topY != 0) {
                        if (topY < topChild.getTop()) {
                            return;
                        }
                        if (topY < -(100 * ppi)) {
                            if (topChild != null) {
                                topY = topChild.getTop();
                            }
                            int stickyViewTopOffset = stickyViewSpacer.getTop();
                            // The tab bar follows the placeholder but clamps to 0: with the spacer
                            // at 300 and topY at -120 it sits at 180; at topY -400 it stays pinned
                            // at the top.
                            layout_artist.setY(Math.max(0, stickyViewTopOffset + topY));
                            rel_artist_header.setY(topY);
                        }

                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                // topY is updated only while the header row is the first visible row; once it
                // scrolls off, the last positions stay.
                if (listview.getFirstVisiblePosition() == 0) {
                    View child = listview.getChildAt(0);
                    if (child != null) {
                        topY = child.getTop();
                    }
                    int stickyViewTopOffset = stickyViewSpacer.getTop();
                    layout_artist.setY(Math.max(0, stickyViewTopOffset + topY));
                    rel_artist_header.setY(topY);
                }
            }
        });
    }

    /**
     * Expects topTrackList, singleTrackList, featuredTrackList, artistInfo, followingArtist and
     * videoTrackList; a missing key jumps to the catch and skips the remaining steps, keeping
     * those already applied. An empty object only hides the spinner.
     */
    public void parseJson(JSONObject jsonObj) {
        try {
            if (jsonObj.length() > 0) {
                ArrayList<JSONArray> trackList = new ArrayList<>();
                trackList.add(jsonObj.getJSONArray("topTrackList"));
                trackList.add(jsonObj.getJSONArray("singleTrackList"));
                trackList.add(jsonObj.getJSONArray("featuredTrackList"));

                String imageurl = jsonObj.getJSONObject("artistInfo").getString("image");

                // A new adapter is built on each parse, so a later parse replaces the rows instead
                // of appending to them.
                adapter = new ArtistsAdapter(getActivity(), listview, rid, imageurl);

                JSONArray titles = new JSONArray();
                titles.put("Top Songs");
                titles.put("Singles");
                titles.put("Featured In");
                // Cleared together with the new adapter so both keep the same row order.
                songArraylist.clear();

                // Per section, the title object and then the tracks go into songArraylist, while
                // the adapter gets a separator with the track count and then the tracks; with 3
                // top songs, 2 singles and no featured tracks the rows are title, 3 tracks, title,
                // 2 tracks, title.
                for (int k = 0, ksize = trackList.size(); k < ksize; k++) {
                    JSONArray jsonarray = trackList.get(k);
                    ArrayList<JSONObject> tempList = new ArrayList<>();
                    for (int l = 0, lsize = jsonarray.length(); l < lsize; l++) {
                        tempList.add(jsonarray.getJSONObject(l));
                    }
                    JSONObject tempCategoryObj = new JSONObject();

                    try {
                        tempCategoryObj.put("title", titles.get(k));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    songArraylist.add(tempCategoryObj);
                    adapter.addSeparatorItem(titles.get(k) + "", jsonarray.length());
                    adapter.addItem(tempList);
                    songArraylist.addAll(tempList);
                }

                // Keeps the tab the user was on when a refresh arrives.
                if (btnStateValue == 0) {
                    listview.setAdapter(adapter);
                    line1.setVisibility(View.VISIBLE);
                    line2.setVisibility(View.INVISIBLE);
                } else {
                    line1.setVisibility(View.INVISIBLE);
                    line2.setVisibility(View.VISIBLE);
                    if (adapter1 == null)
                        adapter1 = new SimlarArtistAdapter(getActivity(), listview,
                                jsonObj.getJSONArray("similarArtistList"));
                    listview.setAdapter(adapter1);
                }
                if (getActivity() != null) {
                    ArtistHeaderView headerView = new ArtistHeaderView(getActivity(), rid);

                    // The previous header view is removed first, since the cached parse and the
                    // network parse both add one.
                    if (headerCustomView != null)
                        rel_artist_header.removeView(headerCustomView);
                    headerCustomView = headerView.getCustomView(jsonObj.getJSONObject("artistInfo"),Boolean.valueOf(jsonObj.getBoolean("followingArtist")));
                    rel_artist_header.addView(headerCustomView);


                infoOBJ = jsonObj.getJSONObject("artistInfo");
                    try {
                        // NA or an empty string means no biography, so the info button is hidden.
                        if (infoOBJ.getString("aboutArtist").equalsIgnoreCase("NA") || infoOBJ.getString("aboutArtist").length() == 0) {
                            imageButton_info.setVisibility(View.GONE);
                        } else {
                            imageButton_info.setVisibility(View.VISIBLE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // The video footer is rebuilt on each parse and attached only while the song
                    // tab shows; the similar tab leaves it detached until the song tab adds it
                    // back.
                    if (jsonObj.getJSONArray("videoTrackList").length() != 0) {
                        VideosView videosView = new VideosView(getActivity());
                        LayoutInflater inflater = LayoutInflater.from(getActivity());
                        if (footerView != null) {
                            listview.removeFooterView(footerView);
                        }
                        footerView = inflater.inflate(R.layout.row_footer, null);
                        TextView see_all_videos = footerView.findViewById(R.id.see_all);

                        see_all_videos.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                Bundle bundle = new Bundle();
                                bundle.putString("TYPE", "video");
                                bundle.putString("artistid", rid);

                                Fragment fragment = new AllAlbumFragment();
                                fragment.setArguments(bundle);
                                // Opens the full video list for this artist and keeps the artist
                                // screen on the back stack.
                                changeFragment(fragment, true);

                            }
                        });

                        RelativeLayout rel_artist_footer = footerView.findViewById(R.id.rel_artist_footer);
                        rel_artist_footer.addView(videosView.getCustomView(jsonObj.getJSONArray("videoTrackList"), rid));
                        if (btnStateValue == 0) {
                            listview.addFooterView(footerView, null, false);
                        }
                    }
                        // Backdrop: the artist image is blurred in place; if BlurBuilder returns
                        // null, the image is shrunk to 10 by 10 pixels, so stretching it over the
                        // view gives a coarse blur, and it is dimmed to 70 percent opacity.
                        imageLoader.displayImage(imageurl, full_blur, new SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                try {
                                    if (loadedImage != null) {
                                        full_blur.setImageBitmap(loadedImage);
                                        Bitmap blur = BlurBuilder.blur(full_blur);
                                        if (blur != null) {
                                            full_blur.setImageBitmap(blur);
                                        } else {
                                            Bitmap bmp = Bitmap.createScaledBitmap(loadedImage, 10, 10, false);
                                            full_blur.setImageBitmap(bmp);
                                            if (Build.VERSION.SDK_INT >= 17) {
                                                full_blur.setAlpha((float) 0.7);
                                            } else {
                                                // Before API 17 the int overload is used, on a 0 to
                                                // 255 scale.
                                                full_blur.setAlpha(100);
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                }
                            }
                        });
                }
            }
        } catch (NullPointerException e) {
            e.getMessage();
        } catch (Exception e) {
            e.getMessage();
        }

        // The spinner is hidden whether parsing worked or not, unless onDetach has already
        // released it.
        if (progressBar1 != null)
            progressBar1.setVisibility(View.GONE);
    }


    /**
     * 0 highlights the song tab and 1 the similar tab, where #80ffffff is white at half alpha; any
     * other value leaves both underline images hidden.
     */
    public void setButtonState(int buttonPos) {
        line1.setVisibility(View.INVISIBLE);
        line2.setVisibility(View.INVISIBLE);
        switch (buttonPos) {
            case 0:
                artist_content.setTextColor(Color.parseColor("#FFFFFF"));
                similar_content.setTextColor(Color.parseColor("#80ffffff"));
                line1.setVisibility(View.VISIBLE);
                break;
            case 1:
                artist_content.setTextColor(Color.parseColor("#80ffffff"));
                similar_content.setTextColor(Color.parseColor("#FFFFFF"));
                line2.setVisibility(View.VISIBLE);
                break;
        }
    }

}
