/*
 * Runs a search screen built around one RecyclerView that switches between two adapters. Typed
 * queries, tag clicks and suggestion clicks all lead to requestSearch, which calls
 * SearchApi.searchContent and shows the results in searchList through SearchAdapter. When the box
 * is empty, the list shows SuggestionSearchAdapter over mergedata (a recent-searches title row
 * followed by recent items), and the TagView shows the trending strings in mergedataStr; these are
 * read first from a cache file per country and then refreshed by GetTrendingData. searchRequestId
 * lets only the newest search response change the screen. The static view fields let menuOptions
 * restyle the search box, and onDestroyView clears them.
 */
package com.galvono.karaoke.fragment;

import android.app.Activity;
import android.content.Context;
import android.database.DatabaseUtils;
import android.graphics.Color;
import android.os.Bundle;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuItemCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.galvono.karaoke.BaseFragmentActivity;
import com.galvono.karaoke.Config1;
import com.galvono.karaoke.DatabaseHelper;
import com.galvono.karaoke.R;
import com.galvono.karaoke.SongListFragment;
import com.galvono.karaoke.SongPlay;
import com.galvono.karaoke.adapter.SearchAdapter;
import com.galvono.karaoke.adapter.SuggestionSearchAdapter;
import com.galvono.karaoke.api.SearchApi;
import com.galvono.karaoke.interfacee.SearchActionCallback;
import com.galvono.karaoke.interfacee.SearchCallback;
import com.galvono.karaoke.json.internal.ReadWriteJsonFileUtils;
import com.galvono.karaoke.network.Network;
import com.galvono.karaoke.tabs.AllAlbumFragment;
import com.galvono.karaoke.tracking.TrackerData;
import com.galvono.karaoke.util.AlertBoxUtil;
import com.rendanix.materialtagview.TagView;
import com.rendanix.materialtagview.interfaces.TagClickListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for both adapters and for the TagView, so suggestion clicks, result
 * clicks, more-option taps and trending-tag taps all come back to this fragment.
 */
public class SearchFragment extends Fragment implements SuggestionSearchAdapter.OnSuggestionSearchItemClickListener,
        SuggestionSearchAdapter.OnClearCacheListener, SearchAdapter.OnSearchItemClickListener, SearchAdapter.OnMoreOptionClickListener, TagClickListener {

    /**
     * These are static so menuOptions can restyle them without an instance. They hold the views of
     * the most recently built search menu until onDestroyView clears them.
     */
    public static ImageButton imageButton_back;
    public static ImageView searchEditCloseicon;
    public static ImageView searchIcon;
    public static EditText searchEditText;
    public static SearchView mSearchView;
    public TextView txt_header;
    /**
     * Raw text read from the trending cache file by getCache; the offline branch there checks it
     * for null to decide whether to hide search_layout.
     */
    public String stored = "";
    public ActionBar actionbar;
    public ActionMode actionmode;
    public RecyclerView recyclerView;
    public ProgressBar progress;
    public TagView tagView;
    public LinearLayout search_layout;
    public TextView no_data_found;
    public SearchAdapter adapter;
    public Context mContext;
    /**
     * Results of the newest completed search. The same list object is handed to adapter.array, so
     * clearing it here also empties what the adapter holds.
     */
    public ArrayList<JSONObject> searchList = new ArrayList<>();
    /**
     * Rows for the suggestion adapter: an itemTitle row for recent searches, then the recent
     * search objects. It is cleared before every reload and whenever a real search starts.
     */
    public ArrayList<JSONObject> mergedata = new ArrayList<>();
    /**
     * Trending search texts that feed the TagView. requestSearchSuggestion shows its spinner only
     * while this list is empty.
     */
    public ArrayList<String> mergedataStr = new ArrayList<>();
    public SuggestionSearchAdapter suggestionSearchAdapter;
    /**
     * Set once getCache has run. Nothing in this class sets it back to false, so the cache read
     * and the first suggestion request happen once for each fragment instance, even when the view
     * is rebuilt.
     */
    public boolean resquest = false;
    /**
     * Current query text. It starts from the "Search_text" argument and is put back into the
     * SearchView whenever the search box is built again.
     */
    public String toSearch = "";
    /**
     * False the first time onActivityCreated runs, so the keyboard is not forced open then; on
     * later runs, such as after the view is rebuilt, showKeyboard is called.
     */
    public boolean showkeyboard = false;
    public int mScrolltate;
    /**
     * Increased by each requestSearch call. Each callback compares it with the id it captured; for
     * example, typing "abc" and then "abcd" starts requests 1 and 2, and a late answer for request
     * 1 is dropped.
     */
    private int searchRequestId;

    /**
     * Restyles the search box held in the static fields. It does nothing while searchEditText is
     * null, which is the case before a menu is built and after onDestroyView.
     */
    public static void menuOptions(Context context) {

        if (searchEditText != null) {

            // When drawerOpen is false it uses white text, a light hint and a cross close icon;
            // otherwise it uses buttoncolor text and shows the back drawable on the close icon.
            if (!new BaseFragmentActivity().drawerOpen) {
                searchEditText.setTextColor(ContextCompat.getColor(context, R.color.white));
                searchEditText.setHintTextColor(ContextCompat.getColor(context, R.color.light_white));
                searchEditText.setHint(context.getString(R.string.search_here));
                if (imageButton_back != null)
                    imageButton_back.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.action_back));
                if (searchEditCloseicon != null)
                    searchEditCloseicon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.action_cross));
                if (searchIcon != null)
                    searchIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.action_search));

            } else {
                searchEditText.setTextColor(ContextCompat.getColor(context, R.color.buttoncolor));
                searchEditText.setHintTextColor(ContextCompat.getColor(context, R.color.buttoncolor));
                if (imageButton_back != null)
                    imageButton_back.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.action_back));
                if (searchEditCloseicon != null)
                    searchEditCloseicon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.action_back));
                if (searchIcon != null)
                    searchIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.action_search));

            }
        }
    }

    /**
     * Both onAttach overloads can run for the same attach, and the null check keeps the first
     * action bar found. The cast means the host must be an AppCompatActivity.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (actionbar == null) {
            actionbar = ((AppCompatActivity) activity).getSupportActionBar();
        }
    }

    /**
     * Inflates a second copy of fragment_search with no parent and points tagView and txt_header
     * at views in that copy, replacing the ones bound in onCreateView.
     */
    public void addHeaderView() {
        View headerView = getLayoutInflater().inflate(R.layout.fragment_search, null);
        tagView = headerView.findViewById(R.id.tag_view_test);
        tagView.initTagClickListener(this);
        txt_header = headerView.findViewById(R.id.txt_header);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (actionbar == null) {
            actionbar = ((AppCompatActivity) context).getSupportActionBar();
        }


    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the shared Config1 information only when OCID or myVersion is still empty.
        if (Config1.OCID.equals("") || Config1.myVersion.equals("")) {
            Config1.setInformation(getActivity());
        }
        // Without this call onCreateOptionsMenu would not run, and the search box would never be
        // built.
        setHasOptionsMenu(true);


        String search_text = "";
        if (getArguments() != null) {
            if (getArguments().containsKey("Search_text")) {
                search_text = getArguments().getString("Search_text");
            }
        }

        mContext = getActivity();
        toSearch = search_text;
        HashMap<String, Object> SearchKeywordMap = new HashMap<>();
        SearchKeywordMap.put("SearchKeyword", toSearch);
    }

    /**
     * Works only with a network connection and does nothing offline. On a reply it shows the
     * server's message and hides the list; failures are ignored.
     */
    public void deleteSaveSearche() {


        if (Network.HaveNetworkConnection(getActivity())) {

            SearchApi searchApi = new SearchApi(getActivity());
            try {
                searchApi.deleteSearchesData(getActivity(), new SearchActionCallback() {
                    @Override
                    public void onSearch(JSONObject obj) {

                        try {
                            // If "code" is missing or not an int, getInt throws, and the toast and
                            // the hiding of the list are skipped.
                            int statusCode = obj.getInt("code");

                            String message = obj.getString("message");
                            Toast.makeText(getActivity(), "" + message, Toast.LENGTH_SHORT).show();
                            recyclerView.setVisibility(View.GONE);


                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (Exception e) {

                        }

                    }

                    @Override
                    public void onFailure(VolleyError error) {

                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Hides the soft keyboard using the window token of the focused view. If the activity, the
     * service, the focused view or the token is missing, it returns quietly.
     */
    public void hidekeyboard() {
        try {
            if (getActivity() != null) {
                InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputManager != null) {
                    View currentFocus = getActivity().getCurrentFocus();
                    if (currentFocus != null) {
                        IBinder binder = currentFocus.getWindowToken();
                        if (binder != null) {
                            inputManager.hideSoftInputFromWindow(binder, 0);
                        }
                    }
                }
            }
        } catch (NullPointerException n) {
            n.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the search box in the toolbar from the edt_mySearch action view, which holds the
     * SearchView and a back button. The home button is disabled because that back button replaces
     * it.
     */
    @Override
    public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {
        menu.clear();
        ((BaseFragmentActivity) getActivity()).getSupportActionBar().setHomeButtonEnabled(false);
        ((BaseFragmentActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        inflater.inflate(R.menu.main1, menu);
        final RelativeLayout actionView = (RelativeLayout) MenuItemCompat.getActionView(menu
                .findItem(R.id.edt_mySearch));

        mSearchView = actionView.findViewById(R.id.edt_search);
        mSearchView.setIconifiedByDefault(false);
        // The query listeners are attached further down, so restoring the saved text here does not
        // reach them.
        mSearchView.setQuery(toSearch, true);
        mSearchView.setFocusable(false);
        mSearchView.requestFocusFromTouch();
        // The SearchView's inner EditText, kept in a static field so menuOptions can restyle it.
        searchEditText = mSearchView.findViewById(R.id.search_src_text);
        searchEditText.setAlpha(1.0F);
        Config1.setCursorColorWhite(searchEditText);
        searchEditCloseicon = mSearchView.findViewById(R.id.search_close_btn);
        searchIcon = mSearchView.findViewById(R.id.search_mag_icon);
        // Must run after the three static views above are assigned, or their icons keep the
        // default look.
        menuOptions(getActivity());

        mSearchView.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                hidekeyboard();

            }
        });

        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String toSearch) {
                mSearchView.setFocusable(false);
                SearchFragment.this.toSearch = toSearch;
                hidekeyboard();
                requestSearch(toSearch);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String toSearch) {
                // A live search starts only from the third character: "ab" does nothing and "abc"
                // searches. Deleting one of two characters does nothing; clearing the box empties
                // the results and reloads the suggestions.
                if (toSearch.length() > 2) {
                    SearchFragment.this.toSearch = toSearch;
                    requestSearch(toSearch);
                } else if (toSearch.length() == 0) {
                    searchList.clear();

                    // Relies on the adapter created in onActivityCreated.
                    adapter.array = searchList;
                    adapter.notifyDataSetChanged();
                    requestSearchSuggestion();
                }
                return false;
            }
        });

        // Handles the keyboard's search key. A non-empty text hides the trending header and starts
        // a search without updating toSearch. The action is consumed (true) even when the text is
        // empty.
        searchEditText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (v.getText().length() > 0) {
                    if (tagView != null)
                        tagView.setVisibility(View.GONE);
                    if (txt_header != null)
                        txt_header.setVisibility(View.GONE);
                    requestSearch(v.getText().toString());

                }
                return true;
            }

            return false;
        });


        // The back button goes back in the activity and then calls onDestroyView directly, so the
        // static views are cleared and the drawer is unlocked at once.
        imageButton_back = actionView.findViewById(R.id.imageButton_back);
        imageButton_back.setOnClickListener(v -> {

            if (getActivity() != null) {
                getActivity().onBackPressed();
                onDestroyView();
            }
        });

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        new TrackerData(getActivity()).sendGoogleAnalyticScreenName(Config1.ayc_prifix + "Search");
        View v = inflater.inflate(R.layout.fragment_search, container, false);
        if (actionbar == null) {
            actionbar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        }
        hidekeyboard();
        // The drawer stays locked closed while search is showing; onDestroyView unlocks it.
        if (BaseFragmentActivity.mDrawerLayout != null) {
            BaseFragmentActivity.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
        Config1.isSearch = true;
        tagView = v.findViewById(R.id.tag_view_test);
        tagView.initTagClickListener(this);
        txt_header = v.findViewById(R.id.txt_header);


        txt_header.setText(getResources().getString(R.string.trending_searches));

        search_layout = v.findViewById(R.id.search_layout);
        no_data_found = v.findViewById(R.id.textView_no_data_found);
        progress = v.findViewById(R.id.progressBar1);

        recyclerView = v.findViewById(R.id.recycler_view);
        recyclerView.setVisibility(View.VISIBLE);

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Touching the list hides the keyboard. It returns false so scrolling and item clicks
        // still work.
        recyclerView.setOnTouchListener((touchedView, event) -> {
            hidekeyboard();
            return false;
        });

        new TrackerData(getActivity()).logSearchedEvent("Search", "Search Keywords", "0", "Trending Search", true);
        return v;
    }

    /**
     * Ties the adapters to the lists. The suggestion adapter is kept across view rebuilds, but a
     * new SearchAdapter is made each time over the same searchList.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (showkeyboard)
            showKeyboard();
        else showkeyboard = true;
        // Emptying mergedata here lets getCache's size check pass on its first run.
        mergedata.clear();
        if (suggestionSearchAdapter == null) {
            suggestionSearchAdapter = new SuggestionSearchAdapter(getActivity(), mergedata);
        }
        suggestionSearchAdapter.setOnSuggestionSearchItemClickListener(this);
        suggestionSearchAdapter.setClearCacheClickListener(this);
        adapter = new SearchAdapter(getActivity(), searchList);
        adapter.setOnSearchItemClickListener(this);
        adapter.setOnMoreOptionClickListener(this);

        // Earlier results are shown again only if some exist; otherwise the list waits for
        // getCache or a new search.
        if (searchList.size() > 0 && recyclerView != null) {
            recyclerView.setAdapter(adapter);
        }
        getCache();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This clears the flag, so repeated onDestroyView calls leave it false.
        // onCreateView sets it true.
        Config1.isSearch = false;
        // With these dropped, menuOptions does nothing until a search box is built again.
        imageButton_back = null;
        searchEditCloseicon = null;
        searchIcon = null;
        searchEditText = null;
        mSearchView = null;
        if (BaseFragmentActivity.mDrawerLayout != null) {
            BaseFragmentActivity.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }
        hidekeyboard();
    }

    /**
     * Runs its body once (see resquest). It loads the trending cache, shows it as tags, attaches
     * the suggestion adapter, and then asks the server for fresh data.
     */
    public void getCache() {
        if (mergedata.size() == 0 && !resquest) {
            resquest = true;
            try {
                // The file name depends on the country; for example, country code "US" reads
                // "trending_search_US", the same name requestSearchSuggestion writes.
                stored = new ReadWriteJsonFileUtils(getActivity()).readJsonFileData("Search", "trending_search" + "_" + Config1.countryCode);
                if (stored != null) {
                    JSONArray array = new JSONArray(stored);
                    // Each cached object gives its searchText. A JSONException stops the loop and
                    // keeps the entries added before it.
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        mergedataStr.add(i, object.getString("searchText"));
                    }
                }
            } catch (JSONException e) {


            }
            tagView.addTagLimit(mergedataStr.size());
            tagView.setTagList(mergedataStr);

            if (suggestionSearchAdapter == null) {
                suggestionSearchAdapter = new SuggestionSearchAdapter(getActivity(), mergedata);
            }

            if (suggestionSearchAdapter != null && recyclerView != null) {
                suggestionSearchAdapter.array = mergedata;
                suggestionSearchAdapter.notifyDataSetChanged();
                recyclerView.setAdapter(suggestionSearchAdapter);
            }

            // When offline with no cache file read, the search layout is hidden; with a cache, the
            // cached tags stay visible.
            if (Network.HaveNetworkConnection(getActivity())) {
                requestSearchSuggestion();
            } else if (stored == null) {
                search_layout.setVisibility(View.GONE);
            }
            txt_header.setVisibility(View.VISIBLE);
            if (tagView != null)
                tagView.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public void onSuggestionSearchItemClick(ArrayList<JSONObject> array, int position) {
        suggestionSearchItemClick(array, position);
    }

    /**
     * The position is not used; every tap runs the same deleteSaveSearche request.
     */
    @Override
    public void onClearCacheClick(int position) {
        deleteSaveSearche();
    }

    /**
     * Handles a tap on a result. "See all" rows open a list fragment, and other rows act by
     * itemTypeId. Afterwards, every row with a non-empty rcode is moved to the top of the local
     * recent table.
     */
    @Override
    public void onSearchItemClick(ArrayList<JSONObject> array, int position) {
        JSONObject eachDA = new JSONObject();
        try {
            // If the lookup fails, eachDA stays an empty object, and each later getString on it
            // throws inside its try block.
            eachDA = array.get(position);
        } catch (Exception e) {
        }

        if (array.get(position).has("itemSeeAll")) {
            try {
                String listType = eachDA.getString("itemListTypeId");

                // Types whose id contains "track" open SongListFragment for tracks; all other
                // types open AllAlbumFragment. Both receive the current query under "search".
                if (listType.contains("track")) {
                    Bundle volleyParams = new Bundle();
                    volleyParams.putString("ITEM_URL", "");
                    volleyParams.putString("TYPE", listType);
                    volleyParams.putString("Name", "Tracks");
                    volleyParams.putString("RID", "");
                    volleyParams.putString("ID", "0");

                    volleyParams.putString("search", toSearch);
                    SongListFragment mFragement1 = new SongListFragment();
                    mFragement1.setArguments(volleyParams);
                    changeFragment(mFragement1, true);

                } else {
                    Bundle volleyParams = new Bundle();

                    volleyParams.putString("TYPE", listType);

                    volleyParams.putString("search", toSearch);
                    AllAlbumFragment mFragement1 = new AllAlbumFragment();
                    mFragement1.setArguments(volleyParams);
                    changeFragment(mFragement1, true);
                }
                // Logs the analytics event "More " plus the list type after the fragment change is
                // queued.
                new TrackerData(getActivity())
                        .sendGoogleAnalyticEvent(Config1.ayc_prifix + "Search", "Category", "More " + listType, -1L);
            } catch (JSONException j) {
                j.printStackTrace();
            }
        } else {
            String menuItemTypeId = "";

            try {
                String menuItemtitle = "";

                String menuItemTypeId1 = eachDA.getString("itemTypeId");
                // Wraps the list so type 5 can read rcode at the same position as a JSON array.
                JSONArray jsonArrayMenuItem = new JSONArray(array);
                if (menuItemTypeId1.equals("1")) {
                    menuItemTypeId = "1";

                } else if (menuItemTypeId1.equals("2")) {
                    menuItemTypeId = "2";
                } else if (menuItemTypeId1.equals("3")) {
                    menuItemTypeId = "3";
                }
                if (menuItemTypeId1.equals("1") || menuItemTypeId1.equals("2") || menuItemTypeId1.equals("3")) {
                    if (menuItemTypeId1.equals("2")) {
                        menuItemTypeId = "2";
                    } else if (menuItemTypeId1.equals("3")) {
                        menuItemTypeId = "3";
                    } else if (menuItemTypeId1.equals("1")) {

                        menuItemTypeId = "1";
                    }
                    menuItemtitle = array.get(position).get("title").toString();

                    JSONArray jsonArray = new JSONArray();

                    for (int rmi = 0; rmi <= array.size(); rmi++) {

                        if (array.get(position).has("itemTitle") && array.get(position).has("itemSeeAll")) {

                            continue;
                        }
                        jsonArray.put(array.get(position));


                    }
                    // Types 1, 2 and 3 go to Config1.homeClickListener with start index 0 and a
                    // tracking id mapped from itemTypeId.
                    Config1.homeClickListener(getActivity(), menuItemtitle, jsonArray, 0, menuItemTypeId1,
                            Config1.getMenuItemTypeIdTracking(eachDA.get("itemTypeId").toString()), true);


                } else if (menuItemTypeId1.equals("5")) {
                    menuItemtitle = array.get(position).get("title").toString();
                    String rcode = jsonArrayMenuItem.getJSONObject(position).getString("rcode");
                    if (Network.HaveNetworkConnection(getActivity())) {
                        SongPlay mSongPlay = new SongPlay();
                        mSongPlay.GetSongInfo(getActivity(), rcode, false, true);
                    } else {
                        Config1.noNetworkConnection(getActivity(), false);
                    }
                    hidekeyboard();
                }

                // For an itemTypeId other than 1, 2, 3 or 5, menuItemtitle is still empty when it
                // is saved here.
                Config1.insertDataintoRecentSearchesTable(getActivity(), menuItemtitle, "recentSearches");
                SearchApi searchApi = new SearchApi(getActivity());

                // If image, rcode or description is missing, getString throws and the server save
                // is skipped, but the local insert above has already happened.
                searchApi.saveSearchesData(getActivity(), menuItemtitle, eachDA.get("itemTypeId").toString(), eachDA.getString("image"), eachDA.getString("rcode"), eachDA.getString("description"));


            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Also runs for "See all" rows. Any missing field jumps to the catch, and the recent table
        // is left unchanged.
        try {
            String rcode = eachDA.getString("rcode");
            String title = eachDA.getString("title");
            String image = eachDA.getString("image");
            String itemMenuItemTypeId = eachDA.getString("itemTypeId");

            if (!rcode.equalsIgnoreCase("")) {

                DatabaseHelper Db = new DatabaseHelper(getActivity());
                Db.openDataBaseForWrite();

                // sqlEscapeString quotes the value and doubles inner quotes, so a'b becomes
                // 'a''b'. The delete prevents a duplicate row before the insert below.
                String sql = "DELETE FROM recent WHERE resourceId = " + DatabaseUtils.sqlEscapeString(rcode);
                Db.exucuteQuery(sql);

                // Inserts a fresh row with "NA" in one column, so the item becomes the newest
                // recent entry.
                Config1.insertDataintoRecentTableByvalues(getActivity(), "recent", itemMenuItemTypeId, rcode, title,
                        "NA", image);


                Db.close();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A tapped trending tag becomes the query. setQuery with submit set can also fire the query
     * listeners, so several requestSearch calls may start; searchRequestId makes sure only the
     * last response is applied. Any exception, such as mSearchView still being null, is swallowed.
     */
    @Override
    public void onGetSelectTag(int position, String tagdata) {
        try {
            if (recyclerView.getVisibility() == View.GONE) {
                recyclerView.setVisibility(View.VISIBLE);
            }
            toSearch = tagdata;
            mSearchView.setQuery(tagdata, true);
            mSearchView.setFocusable(false);

            tagView.setVisibility(View.GONE);
            txt_header.setVisibility(View.GONE);

            searchList.clear();
            mergedata.clear();
            suggestionSearchAdapter.array = mergedata;
            suggestionSearchAdapter.notifyDataSetChanged();
            requestSearch(toSearch);
        } catch (Exception e) {
        }

    }

    /**
     * Starts a content search. The list is hidden until the answer arrives, and only the newest
     * request may change it.
     */
    public void requestSearch(final String search) {
        final int requestId = ++searchRequestId;

        // An empty query brings back the trending tags and header.
        if (search.length() == 0) {
            tagView.setVisibility(View.VISIBLE);
            txt_header.setVisibility(View.VISIBLE);
        }

        new TrackerData(getActivity()).logSearchedEvent("Search", "Search Keywords", "0", search, true);
        // Trims only leading and trailing whitespace, so "  abc " is sent as "abc". The tracking
        // call above logs the untrimmed text.
        final String key = search.replaceAll("^\\s+|\\s+$", "");
        // The spinner appears only when there is nothing to show yet, so a list on screen is not
        // covered.
        if (mergedata.size() == 0 && searchList.size() == 0) {
            progress.setVisibility(View.VISIBLE);
        } else progress.setVisibility(View.GONE);
        search_layout.setVisibility(View.GONE);
        no_data_found.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        if (Network.HaveNetworkConnection(getActivity())) {

            SearchApi searchApi = new SearchApi(getActivity());
            searchApi.searchContent(getActivity(), key, new SearchCallback() {
                @Override
                public void onSearch(int errorCode, ArrayList<JSONObject> response) {
                    if (requestId != searchRequestId) {
                        return;
                    }
                    progress.setVisibility(View.GONE);
                    searchList.clear();
                    recyclerView.setVisibility(View.VISIBLE);
                    // Uses the untrimmed length: three or more characters hide the trending tags
                    // and header.
                    if (search.length() >= 3) {
                        tagView.setVisibility(View.GONE);
                        txt_header.setVisibility(View.GONE);
                    }
                    if (errorCode == 0) {
                        searchList.addAll(response);
                        adapter.array = searchList;
                        adapter.notifyDataSetChanged();
                        // Setting the results adapter replaces the suggestion adapter on the
                        // shared RecyclerView.
                        recyclerView.setAdapter(adapter);

                    } else {
                        search_layout.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.GONE);
                        tagView.setVisibility(View.GONE);

                        // A failed search with a single-item response carries a message, which is
                        // shown in no_data_found only when the adapter has no rows.
                        if (response.size() == 1) {

                            try {
                                String msg = response.get(0).getString("message");
                                if (adapter.array.size() == 0) {
                                    if (no_data_found != null)
                                        no_data_found.setText(msg);
                                    no_data_found.setVisibility(View.VISIBLE);
                                }

                            } catch (Exception ignore) {

                            }
                        }
                    }
                }

                @Override
                public void onFailure(VolleyError error) {
                    progress.setVisibility(View.GONE);
                    search_layout.setVisibility(View.GONE);
                }
            });
        } else {
            no_data_found.setVisibility(View.GONE);
            tagView.setVisibility(View.GONE);
            txt_header.setVisibility(View.GONE);
            progress.setVisibility(View.GONE);
            try {
                // Code "112" is one of the codes showErrorMsg shows inline rather than in a
                // dialog; false gives black text.
                JSONObject err = new JSONObject();
                err.put("message", getResources().getString(R.string.no_network_title));
                err.put("code", "112");
                showErrorMsg(err, false);
            } catch (JSONException jsonException) {

            }
        }
    }

    /**
     * Loads trending tags and recent searches. The tags, header and list are shown at once, and
     * the spinner appears only while no trending text is known.
     */
    public void requestSearchSuggestion() {
        if (tagView != null)
            tagView.setVisibility(View.VISIBLE);
        if (txt_header != null)
            txt_header.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.VISIBLE);
        if (mergedataStr.size() == 0) {
            progress.setVisibility(View.VISIBLE);
        } else {
            progress.setVisibility(View.GONE);
        }
        search_layout.setVisibility(View.GONE);
        no_data_found.setVisibility(View.GONE);
        SearchApi searchApi = new SearchApi(getActivity());
        searchApi.GetTrendingData(getActivity(), new SearchCallback() {
            @Override
            public void onSearch(int errorCode, ArrayList<JSONObject> response) {

                ArrayList<JSONObject> trendingsearch = new ArrayList<>();
                progress.setVisibility(View.GONE);

                // Both lists are rebuilt from scratch on each reply, so repeated calls do not pile
                // up entries.
                mergedata.clear();
                mergedataStr.clear();
                no_data_found.setVisibility(View.GONE);
                search_layout.setVisibility(View.GONE);
                if (errorCode == 0) {

                    try {
                        try {
                            JSONObject titleobj = new JSONObject();
                            titleobj.put("itemTitle", getResources().getString(R.string.trending_searches));

                        } catch (JSONException je) {
                            je.printStackTrace();
                        }

                        // Expects the first response object to hold the "trendingSearch" and
                        // "recentSearch" arrays. If either is missing, the JSONException ends
                        // processing silently and keeps what was added so far.
                        JSONObject object = response.get(0);
                        JSONArray array = object.getJSONArray("trendingSearch");
                        for (int i = 0; i < array.length(); i++) {
                            trendingsearch.add(array.getJSONObject(i));
                            mergedataStr.add(array.getJSONObject(i).getString("searchText"));

                        }
                        ReadWriteJsonFileUtils readWriteJsonFileUtils = new ReadWriteJsonFileUtils(getActivity());
                        // Writes the trending list to the file getCache reads, so the tags can
                        // appear offline next time.
                        readWriteJsonFileUtils.createJsonFileData("Search", "trending_search" + "_" + Config1.countryCode, trendingsearch.toString());
                        if (tagView != null) {
                            try {
                                tagView.addTagLimit(mergedataStr.size());
                                tagView.setTagList(mergedataStr);
                            } catch (Exception j) {
                                j.printStackTrace();
                            }
                        }

                        try {
                            JSONObject titleobj1 = new JSONObject();
                            titleobj1.put("itemTitle", getResources().getString(R.string.recent_searches));
                            // The title row goes first so the recent items appear under it.
                            mergedata.add(titleobj1);
                        } catch (JSONException je) {
                            je.printStackTrace();
                        }

                        JSONArray array1 = object.getJSONArray("recentSearch");

                        ArrayList<JSONObject> recentsearch = new ArrayList<>();
                        for (int j = 0; j < array1.length(); j++) {
                            recentsearch.add(array1.getJSONObject(j));

                        }

                        mergedata.addAll(recentsearch);
                        suggestionSearchAdapter.array = mergedata;
                        suggestionSearchAdapter.notifyDataSetChanged();
                        recyclerView.setAdapter(suggestionSearchAdapter);

                        // Both lists are filled in the same loop, so this is true only when the
                        // server sent no trending entries.
                        if (trendingsearch.size() == 0 && mergedataStr.size() == 0) {
                            search_layout.setVisibility(View.VISIBLE);
                        }
                    } catch (JSONException j) {

                    }

                }
            }


            // Falls back to the local recentSearches table, which onSearchItemClick fills.
            // mergedataStr is not cleared here, so cached trending tags stay.
            @Override
            public void onFailure(VolleyError error) {
                progress.setVisibility(View.GONE);
                mergedata.clear();
                try {

                    JSONObject titleobj = new JSONObject();
                    titleobj.put("itemTitle", getString(R.string.recent_searches));
                    mergedata.add(titleobj);

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                DatabaseHelper Db = new DatabaseHelper(getActivity());
                Db.openDataBaseForWrite();
                ArrayList<JSONObject> mArrayList = Db.fetchRecentSearchesTableData("recentSearches");
                Db.close();


                // The list is shown only when local rows exist. With no rows and no tags, the
                // empty search layout is shown instead.
                if (mArrayList.size() > 0) {
                    mergedata.addAll(mArrayList);
                    suggestionSearchAdapter.array = mergedata;
                    suggestionSearchAdapter.notifyDataSetChanged();
                    recyclerView.setAdapter(suggestionSearchAdapter);
                } else if (mergedataStr.size() == 0) {
                    search_layout.setVisibility(View.VISIBLE);
                }
            }


        });
    }

    /**
     * Opens the song options sheet for a result, marking artists (itemTypeId "2") so the sheet can
     * treat them apart, and stores the tapped position in Config1.
     */
    @Override
    public void onMoreOptionClick(ArrayList<JSONObject> array, int position) {
        JSONObject eachDA = array.get(position);
        Boolean isArtist = false;
        try {
            String menuItemTypeId = eachDA.getString("itemTypeId");

            if (menuItemTypeId.equals("2")) {
                isArtist = true;
            }
            Config1.openSongOption(getActivity(), getActivity(), eachDA, false, false, false, false, isArtist, "");
            Config1.gotoArtist_indexid = position;


        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {

        }
    }

    /**
     * Builds the same search box inside an action mode. Its setup repeats onCreateOptionsMenu, so
     * changes must be made in both places.
     */
    public ActionMode.Callback mSearchActionModeCallback = new ActionMode.Callback() {

        @Override
        public boolean onPrepareActionMode(ActionMode arg0, Menu arg1) {
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode arg0) {

        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            // Keeps the mode so the fragment can refer to it later.
            actionmode = mode;
            mode.getMenuInflater().inflate(R.menu.main1, menu);
            RelativeLayout actionView = (RelativeLayout) MenuItemCompat.getActionView(menu
                    .findItem(R.id.edt_mySearch));

            mSearchView = actionView.findViewById(R.id.edt_search);
            mSearchView.setIconifiedByDefault(false);
            mSearchView.setQuery(toSearch, true);
            mSearchView.setFocusable(false);
            mSearchView.requestFocusFromTouch();
            searchEditText = mSearchView.findViewById(R.id.search_src_text);
            searchEditText.setAlpha(1.0F);
            Config1.setCursorColorWhite(searchEditText);
            searchEditCloseicon = mSearchView.findViewById(R.id.search_close_btn);
            searchIcon = mSearchView.findViewById(R.id.search_mag_icon);
            menuOptions(getActivity());
            mSearchView.setOnFocusChangeListener((v, hasFocus) -> {
                if (!hasFocus) {
                    hidekeyboard();
                }
            });
            mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String toSearch) {
                    mSearchView.setFocusable(false);


                    SearchFragment.this.toSearch = toSearch;
                    hidekeyboard();

                    requestSearch(toSearch);

                    return false;
                }

                @Override
                public boolean onQueryTextChange(String toSearch) {

                    // Same rule as the options-menu listener: three or more characters search, an
                    // empty box reloads suggestions, and one or two characters do nothing.
                    if (toSearch.length() > 2) {
                        SearchFragment.this.toSearch = toSearch;
                        requestSearch(toSearch);
                    } else if (toSearch.length() == 0) {

                        searchList.clear();
                        SearchFragment.this.adapter.array = searchList;
                        SearchFragment.this.adapter.notifyDataSetChanged();
                        requestSearchSuggestion();


                    }
                    return false;
                }
            });
            searchEditText.setOnEditorActionListener((v, actionId, event) -> {

                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (v.getText().length() > 0) {
                        if (tagView != null)
                            tagView.setVisibility(View.GONE);
                        if (txt_header != null)
                            txt_header.setVisibility(View.GONE);

                        requestSearch(v.getText().toString());


                    }
                    return true;

                }

                return false;
            });


            imageButton_back = actionView.findViewById(R.id.imageButton_back);
            imageButton_back.setOnClickListener(v -> {

                if (getActivity() != null) {
                    getActivity().onBackPressed();
                    onDestroyView();
                }

            });
            // Returning true lets the action mode start.
            return true;

        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            return false;
        }
    };

    /**
     * Replaces whatever is in R.id.fragmentLeft, optionally adding an unnamed back stack entry. It
     * does nothing without an activity. A null isaddtoBackstack throws while unboxing, is caught,
     * and nothing is committed.
     */
    public void changeFragment(Fragment targetFragment, Boolean isaddtoBackstack) {
        try {
            if (getActivity() != null) {
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction ft = fragmentManager.beginTransaction();
                if (isaddtoBackstack)
                    ft.addToBackStack(null);
                ft.replace(R.id.fragmentLeft, targetFragment);

                ft.commit();
                // Set right after commit, although the transaction itself runs later.
                Config1.isback = true;
            }
        } catch (NullPointerException n) {
            n.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Codes "111", "112" and "113" appear inline in no_data_found, white or black; any other code
     * opens a dialog that releases itself on click. getString turns a numeric code into text, so
     * 112 and "112" both match.
     */
    public void showErrorMsg(JSONObject obj, boolean mIstextcolorWhite) {

        try {
            String code = obj.getString("code");

            if (code.equals("111") || code.equals("112") || code.equals("113")) {
                if (no_data_found != null) {
                    no_data_found.setText(obj.getString("message"));
                    no_data_found.setVisibility(View.VISIBLE);

                    if (mIstextcolorWhite) {
                        no_data_found.setTextColor(Color.WHITE);
                    } else {
                        no_data_found.setTextColor(Color.BLACK);
                    }
                }

            } else {
                if (getActivity() == null) {
                    return;
                }
                AlertBoxUtil alertBoxUtil = new AlertBoxUtil();

                alertBoxUtil.confirmationAlert(getActivity(), "", "" + obj.get("message"), v -> {
                    alertBoxUtil.release();
                });
            }

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        hidekeyboard();
        // Stores the list's vertical scroll offset when the screen is paused.
        mScrolltate = recyclerView.getScrollY();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * toggleSoftInput switches the keyboard's state, so if the keyboard is already showing this
     * call hides it.
     */
    public void showKeyboard() {
        try {
            if (getActivity() != null) {
                InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputManager != null) {
                    inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                }
            }
        } catch (NullPointerException n) {
            n.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Offline, it only shows a toast. Title rows (itemTitle) just drop focus; other rows put their
     * searchText into the box and search.
     */
    public void suggestionSearchItemClick(ArrayList<JSONObject> array, int position) {
        if (Network.HaveNetworkConnection(getActivity())) {
            mSearchView.setFocusable(false);
            mSearchView.clearFocus();
            JSONObject eachDA = array.get(position);
            if (!array.get(position).has("itemTitle")) {
                try {
                    // If searchText is missing, toSearch keeps its old value, and the previous
                    // query is searched again below.
                    toSearch = eachDA.getString("searchText");
                    mSearchView.setQuery(toSearch, true);
                    mSearchView.setFocusable(false);

                } catch (JSONException e1) {
                    e1.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                searchList.clear();

                mergedata.clear();
                suggestionSearchAdapter.array = mergedata;
                suggestionSearchAdapter.notifyDataSetChanged();

                requestSearch(toSearch);


            }
        } else {
            Toast.makeText(getActivity(), "" + getResources().getString(R.string.no_network_title), Toast.LENGTH_SHORT).show();
        }
    }
}
