/*
 * Shows a paged list of episode JSON objects for one item, picked by the "RID" and "TYPE" values,
 * and lets the user send them to the player. onCreate reads the bundle and sets per-type values,
 * onCreateView builds the header, list and listeners, and onActivityCreated fills the list from a
 * cached JSON file before GetCacheData asks PodcastApi for the current page. Each server reply
 * goes through responsePodcast, which rewrites the cache and grows the list, while reaching the
 * list end requests the next 15 items. Play-all paths fill the "Player" table on a worker thread,
 * wait for it on a second thread, then post back to start playback, or first ask through
 * PlayAllPopUp when that table already has rows.
 */
package com.galvono.karaoke.fragment;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.VolleyError;
import com.galvono.karaoke.BaseFragmentActivity;
import com.galvono.karaoke.BlurBuilder;
import com.galvono.karaoke.Config1;
import com.galvono.karaoke.DatabaseHelper;
import com.galvono.karaoke.NewArtistPage;
import com.galvono.karaoke.PlayAllPopUp;
import com.galvono.karaoke.PlayerActivity;
import com.galvono.karaoke.PodcastResponseReStructure;
import com.galvono.karaoke.R;
import com.galvono.karaoke.SubscriptionActivity;
import com.galvono.karaoke.UserStatus;
import com.galvono.karaoke.adapter.CustomSongList;
import com.galvono.karaoke.adengin.AdsViewEngin;
import com.galvono.karaoke.api.PodcastApi;
import com.galvono.karaoke.interfacee.PodcastCallBack;
import com.galvono.karaoke.json.internal.ReadWriteJsonFileUtils;
import com.galvono.karaoke.network.Network;
import com.galvono.karaoke.tracking.TrackerData;
import com.galvono.karaoke.userguide.UserPrefrences;
import com.galvono.karaoke.util.AlertBoxUtil;
import com.galvono.karaoke.util.ProgressDialogClass;
import com.galvono.karaoke.util.SharedPrefUtils;
import com.galvono.karaoke.util.ValidationUtil;
import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.ViewTarget;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every piece of state is a public field. The constructor sets the defaults and builds both click
 * listeners, and the fields are declared in two groups lower in the class.
 */
public class PodcastListFragment extends Fragment {
    /**
     * The episode list from the activity_song_list layout, bound in onCreateView and set to null
     * in onDestroy.
     */
    public ListView listSong;
    /**
     * The adapter is built on this same list object, so any change to it only shows on screen
     * after notifyDataSetChanged or a new adapter. onDestroy clears it and sets it to null, and
     * responsePodcast creates a new one if it finds null.
     */
    public ArrayList<JSONObject> songResultArray;

    /**
     * The default typeId, evt and TAG match the "album" branch of onCreate until onCreate replaces
     * them. page starts at 1 with start at 0, matching the rule page = start / 15 + 1 used by the
     * paging code.
     */
    public PodcastListFragment() {
        this.page = 1;
        this.type = "episode";
        this.sourceType = "playlist";
        this.sourceId = "ABC";
        this.BannerKey = "All_Tracks";
        this.lastPos = 0;
        this.currentFirstVisibleItem = 0;
        this.currentVisibleItemCount = 0;
        this.title = "";
        this.mHandler = new Handler();
        this.songResultArray = new ArrayList<>();
        this.start = 0;
        this.isActionBackPress = false;
        this.actionBack = false;
        this.isactionSearch = false;
        this.lastUserType = "1";
        this.isAdLoading = false;
        this.isArtist = 1;
        this.crbt = false;
        this.isFinish = false;
        this.b_SearchView = false;
        this.rid = "";
        this.typeId = "albumid";
        this.evt = "13";
        this.itemType = "";
        this.url = "";
        this.TAG = "getAlbumTrack";
        this.stored = "";
        // Play All for the mini_play_all button, and it does nothing while the list is empty. When
        // the "Player" table has no rows, every episode is inserted and playback starts at index
        // 0. When the table already has rows, PlayAllPopUp opens under request code 1 and
        // onActivityResult handles the user's choice.
        this.onplusClickListener = new View.OnClickListener() {
            public void onClick(View view) {
                int count;
                if (PodcastListFragment.this.songResultArray.size() > 0) {
                    new TrackerData(PodcastListFragment.this.getActivity()).sendGoogleAnalyticEvent(Config1.ayc_prifix + "Playlist", "Play All", "", -1);
                    DatabaseHelper obj = new DatabaseHelper(PodcastListFragment.this.getActivity());
                    obj.openDataBaseForRead();
                    count = obj.getCountfetchOfTable("Player");
                    obj.close();
                    if (count == 0) {
                        // The worker thread gets its own copy of the list, so it never iterates
                        // the live list that responsePodcast can change while the insert runs.
                        final ArrayList<JSONObject> items = new ArrayList<>(PodcastListFragment.this.songResultArray);
                        final Context context = PodcastListFragment.this.getActivity();
                        final Thread downloadThread = new Thread(new Runnable() {
                            public void run() {
                                // Walks from the last index down to 0, so the first episode is the
                                // last one passed to insertData.
                                for (int i = items.size() - 1; i >= 0; i--) {
                                    try {
                                        // The static source fields are set before each insert. If
                                        // an item has no "rcode" the exception is swallowed and
                                        // sourceId keeps the value from the previous item.
                                        Config1.sourceType = PodcastListFragment.this.sourceType;
                                        Config1.sourceId = items.get(i).getString("rcode");
                                    } catch (Exception e) {
                                    }
                                    Config1.insertData(context, items.get(i), "Player", "0");
                                }
                            }
                        });
                        try {
                            // The dialog stays up until the runnable posted after join dismisses
                            // it.
                            ProgressDialogClass.showProgressDialog(PodcastListFragment.this.getActivity(), PodcastListFragment.this.getResources().getString(R.string.Adding));
                            downloadThread.start();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // This second thread blocks on join until every insert is done, then moves
                        // to a Handler so the player fragment is touched from that Handler's
                        // thread rather than from the waiting thread.
                        new Thread(new Runnable() {
                            // A field initializer runs when the Runnable is constructed, which
                            // happens inside onClick. The no-argument Handler therefore binds to
                            // the looper of the thread that handles the click, not to the waiting
                            // thread.
                            public Handler mHandler = new Handler();

                            public void run() {
                                try {
                                    downloadThread.join();
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                if (this.mHandler != null) {
                                    this.mHandler.post(new Runnable() {
                                        public void run() {
                                            // The fragment may have been detached during the
                                            // insert, and getActivity would then return null.
                                            if (PodcastListFragment.this.getActivity() == null) {
                                                return;
                                            }
                                            Config1.isNormalPlayPress = true;
                                            // The right-hand container holds the player fragment
                                            // of type PlayerActivity. addSong runs first so the
                                            // new rows are picked up before playSong(0) starts
                                            // from the first queue index.
                                            PlayerActivity obj = (PlayerActivity) PodcastListFragment.this.getActivity().getSupportFragmentManager().findFragmentById(R.id.fragmentRight);
                                            obj.addSong();
                                            obj.playSong(0);
                                            if (PodcastListFragment.this.getActivity() != null) {
                                                ProgressDialogClass.dismissProgressDialog();
                                            }
                                        }
                                    });
                                }
                            }
                        }).start();
                    } else if (PodcastListFragment.this.getActivity() != null) {
                        // Request code 1 is the value onActivityResult checks for the
                        // add-or-replace answer.
                        PodcastListFragment.this.startActivityForResult(new Intent(PodcastListFragment.this.getActivity(), PlayAllPopUp.class), 1);
                    }
                }
            }
        };
        this.counter = 0;
        // Steps through the showcase tour. With counter 0 it moves the highlight to dott2 and
        // shows the more-options title. With counter 1 it hides the tour. Higher counts only
        // increment the counter. When isFinish is set because the view is gone, the tour is hidden
        // at once.
        this.onclickListener = new View.OnClickListener() {
            public void onClick(View view) {
                if (!PodcastListFragment.this.isFinish) {
                    switch (PodcastListFragment.this.counter) {
                        case 0:
                            PodcastListFragment.this.showcaseView.setShowcase(new ViewTarget(PodcastListFragment.this.view.findViewById(R.id.dott2)), true);
                            PodcastListFragment.this.showcaseView.setContentTitle(PodcastListFragment.this.getResources().getString(R.string.tour_more_option));
                            PodcastListFragment.this.showcaseView.setButtonText(PodcastListFragment.this.getString(R.string.got_it));
                            break;
                        case 1:
                            PodcastListFragment.this.showcaseView.hide();
                            break;
                    }
                    PodcastListFragment.this.counter++;
                    return;
                }
                PodcastListFragment.this.showcaseView.hide();
            }
        };
    }

    /**
     * Opens the database for reading, counts the rows of the given table and closes it again. The
     * click handlers and responsePodcast repeat the same three steps inline.
     */
    private int getTableDataCount(Context context, String Table) {
        DatabaseHelper obj = new DatabaseHelper(context);
        obj.openDataBaseForRead();
        int count = obj.getCountfetchOfTable(Table);
        obj.close();
        return count;
    }

    /**
     * Undoes the advance made in isScrollCompleted after a failed page load. For example start 15
     * becomes 0 and page becomes 0 / 15 + 1 = 1. Both flags are cleared so the next idle scroll at
     * the list end can try again.
     */
    private void rollbackLoadMore() {
        this.start -= 15;
        this.page = (this.start / 15) + 1;
        this.isLoading = false;
        this.isLoadMore = false;
    }

    /**
     * The end of the list counts as reached when first visible plus visible count is at least the
     * list size and the scroll state is 0, which is SCROLL_STATE_IDLE. For example, with 15 items,
     * first visible 8 and 7 visible, 8 + 7 = 15 passes the test. A fling that is still moving does
     * not trigger a load.
     */
    private void isScrollCompleted() {
        if (this.currentVisibleItemCount + this.currentFirstVisibleItem >= this.songResultArray.size() && this.currentScrollState == 0) {
            // A request goes out only when the last page was full and no request is already
            // running.
            if (this.isMoreSong && !this.isLoading) {
                if (Network.HaveNetworkConnection(getActivity())) {
                    // isLoading is set before the request, so further idle events during the
                    // request do not send a second one.
                    this.isLoading = true;
                    // Advances by one page of 15. For example start 0 becomes 15 and page becomes
                    // 15 / 15 + 1 = 2.
                    this.start += 15;
                    this.page = (this.start / 15) + 1;
                    this.isLoadMore = true;
                    Toast.makeText(getActivity(), getString(R.string.loading_more), Toast.LENGTH_SHORT).show();
                    if (this.itemType.equalsIgnoreCase("podcast")) {
                        new PodcastApi(getActivity()).GetPodcastSong(getActivity(), this.rid, this.page, new PodcastCallBack() {
                            public void onPodcastSuccess(JSONObject response) {
                                // The spinner shows only when the list is empty; responsePodcast
                                // hides it again.
                                if (PodcastListFragment.this.songResultArray.size() == 0) {
                                    PodcastListFragment.this.progress.setVisibility(View.VISIBLE);
                                }
                                PodcastListFragment.this.responsePodcast(response);
                            }

                            // The server replied with an error body. The paging counters roll back
                            // and a generic unknownMsg alert is shown.
                            public void onPodcastFailed(JSONObject response) {
                                PodcastListFragment.this.rollbackLoadMore();
                                ProgressDialogClass.dismissProgressDialog();
                                final AlertBoxUtil alertBoxObj = new AlertBoxUtil();
                                alertBoxObj.confirmationAlert(PodcastListFragment.this.getActivity(), "", PodcastListFragment.this.getActivity().getResources().getString(R.string.unknownMsg), new View.OnClickListener() {
                                    public void onClick(View view) {
                                        alertBoxObj.release();
                                    }
                                });
                            }

                            // The request failed at the Volley level. The counters roll back the
                            // same way and the error goes to Config1.showJsonError.
                            public void onPodcastFailure(VolleyError error) {
                                PodcastListFragment.this.rollbackLoadMore();
                                ProgressDialogClass.dismissProgressDialog();
                                Config1.showJsonError(PodcastListFragment.this.getActivity(), error, false);
                            }
                        });
                        return;
                    }
                    return;
                }
                // Without a network only a toast is shown, and start and page are not touched.
                Toast.makeText(getActivity(), getString(R.string.no_network_title), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Opens SearchFragment with the query under "Search_text", but only when ValidationUtil.isNull
     * says the text is not null.
     */
    private void searchText(SearchView searchview, String search) {
        if (!ValidationUtil.isNull(search)) {
            Bundle bundle = new Bundle();
            bundle.putString("Search_text", search);
            Fragment mfragment = new SearchFragment();
            mfragment.setArguments(bundle);
            changeFragment(mfragment);
            // "input_method" is the value of Context.INPUT_METHOD_SERVICE.
            InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService("input_method");
            if (inputManager != null) {
                View focusedView = getActivity().getCurrentFocus();
                if (focusedView != null && focusedView.getWindowToken() != null) {
                    // toggleSoftInput flips the keyboard's current state. The call is made only
                    // when a focused view with a window token exists.
                    inputManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                }
            }
        }
    }

    // Shows the cached episodes, then refreshes them from the server
    public void GetCacheData() {
        // This thread has an empty body, so the join below returns almost at once. The useful work
        // is the runnable posted to mHandler.
        final Thread splashTread = new Thread() {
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
                // mHandler is set to null in onDestroy, so nothing is posted once the fragment is
                // destroyed.
                if (PodcastListFragment.this.mHandler != null) {
                    PodcastListFragment.this.mHandler.post(new Runnable() {
                        public void run() {
                            if (PodcastListFragment.this.getActivity() != null) {
                                // When onActivityCreated already filled the list from the cache
                                // file, the cached rows are shown at once and the tour may start.
                                // The server reply below then replaces or extends them.
                                if (PodcastListFragment.this.songResultArray != null && PodcastListFragment.this.songResultArray.size() > 0) {
                                    PodcastListFragment.this.customSongList = new CustomSongList(PodcastListFragment.this.getActivity(), PodcastListFragment.this.mHandler, PodcastListFragment.this.songResultArray, PodcastListFragment.this.listSong, PodcastListFragment.this.isArtist, PodcastListFragment.this.crbt, PodcastListFragment.this.type);
                                    PodcastListFragment.this.listSong.setAdapter(PodcastListFragment.this.customSongList);
                                    PodcastListFragment.this.showCaseView();
                                }
                                // The loading flags are reset and the spinner is hidden. It is
                                // shown again only when there is nothing on screen, so an empty
                                // list keeps the spinner until the network reply arrives.
                                PodcastListFragment.this.isLoading = false;
                                PodcastListFragment.this.isLoadMore = false;
                                PodcastListFragment.this.progress.setVisibility(View.GONE);
                                if (PodcastListFragment.this.songResultArray.size() == 0) {
                                    PodcastListFragment.this.progress.setVisibility(View.VISIBLE);
                                }
                                // Only the podcast type is fetched here, using the current page.
                                // responsePodcast compares the reply with the cached text in
                                // stored.
                                if (PodcastListFragment.this.itemType.equalsIgnoreCase("podcast")) {
                                    new PodcastApi(PodcastListFragment.this.getActivity()).GetPodcastSong(PodcastListFragment.this.getActivity(), PodcastListFragment.this.rid, PodcastListFragment.this.page, new PodcastCallBack() {
                                        public void onPodcastSuccess(JSONObject response) {
                                            ProgressDialogClass.dismissProgressDialog();
                                            PodcastListFragment.this.responsePodcast(response);
                                        }

                                        // There is no rollback on this path, because start was
                                        // never advanced for this request.
                                        public void onPodcastFailed(JSONObject response) {
                                            ProgressDialogClass.dismissProgressDialog();
                                            final AlertBoxUtil alertBoxObj = new AlertBoxUtil();
                                            alertBoxObj.confirmationAlert(PodcastListFragment.this.getActivity(), "", PodcastListFragment.this.getActivity().getResources().getString(R.string.unknownMsg), new View.OnClickListener() {
                                                public void onClick(View view) {
                                                    alertBoxObj.release();
                                                }
                                            });
                                        }

                                        public void onPodcastFailure(VolleyError error) {
                                            ProgressDialogClass.dismissProgressDialog();
                                            Config1.showJsonError(PodcastListFragment.this.getActivity(), error, false);
                                        }
                                    });
                                }
                            }
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Replaces the left container with the given fragment and adds the change to the back stack
     * under a null name, so Back returns to this list. Config1.isSongback is set before the
     * transaction.
     */
    public void changeFragment(Fragment fragment) {
        Config1.isSongback = true;
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fragmentLeft, fragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    /**
     * A 1-based page number, always derived from start as start / 15 + 1.
     */
    public int page;
    /**
     * Passed to every CustomSongList this fragment creates.
     */
    public String type;
    /**
     * Copied from itemType in onCreate and written to Config1.sourceType before each player
     * insert.
     */
    public String sourceType;
    public String sourceId;
    /**
     * Ad banner key passed to AdsViewEngin.GetBanner. The podcast branch of onCreate leaves the
     * constructor default in place.
     */
    public String BannerKey;
    public CustomSongList customSongList;
    /**
     * The list row to select after new items arrive. It is worked out in responsePodcast and used
     * only when it is above 0.
     */
    public int lastPos;
    public ImageLoader imageLoader;
    public ProgressBar progress;
    public View view;
    /**
     * The two values below are updated on every onScroll and read by isScrollCompleted.
     */
    public int currentFirstVisibleItem;
    public int currentVisibleItemCount;
    public String title;
    /**
     * Created in the constructor and set to null in onDestroy. GetCacheData checks it for null
     * before posting.
     */
    public Handler mHandler;
    public ImageView smallImage;
    public RelativeLayout rel_ads;
    /**
     * True while a page request is running; it blocks further requests from isScrollCompleted.
     */
    public boolean isLoading;
    /**
     * True when the last page held exactly 15 items, or in onActivityCreated at least 15, meaning
     * another page may exist.
     */
    public boolean isMoreSong;

    /**
     * Skipped for "track" and "crbt", whose header image is hidden in onCreateView. The image at
     * url loads into smallImage, and when loading completes the same bitmap also fills the wide
     * full_blurImage background.
     */
    public void displayImageLoader() {
        Config1.IntializeImageLoaderInstance(getActivity());
        if (!this.itemType.equalsIgnoreCase("track") && !this.itemType.equalsIgnoreCase("crbt")) {
            this.imageLoader.displayImage(this.url, this.smallImage, new SimpleImageLoadingListener() {
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    if (loadedImage != null) {
                        try {
                            // BlurBuilder.blur takes the ImageView, so the bitmap is put into the
                            // view first and then replaced by the blurred result.
                            PodcastListFragment.this.full_blurImage.setImageBitmap(loadedImage);
                            Bitmap blurbBitmap = BlurBuilder.blur(PodcastListFragment.this.full_blurImage);
                            if (blurbBitmap != null) {
                                PodcastListFragment.this.full_blurImage.setImageBitmap(blurbBitmap);
                                // Returns so the fallback below runs only when blur returned null.
                                return;
                            }
                            // The fallback shrinks the image to 10 by 10 pixels. Stretched back
                            // over the wide view, it looks smeared. The view's alpha is then
                            // lowered, using the float overload from SDK 17 up and the int
                            // overload below that.
                            PodcastListFragment.this.full_blurImage.setImageBitmap(Bitmap.createScaledBitmap(loadedImage, 10, 10, false));
                            if (Build.VERSION.SDK_INT >= 17) {
                                PodcastListFragment.this.full_blurImage.setAlpha(0.7f);
                            } else {
                                PodcastListFragment.this.full_blurImage.setAlpha(70);
                            }
                        } catch (NullPointerException e) {
                            e.getMessage();
                        } catch (Exception e) {
                            e.getMessage();
                        }
                    }
                }
            });
        }
    }

    /**
     * Missing "Name", or a null bundle, gives the name "Playlist". url, itemType and rid are null
     * when their keys are absent; onCreate replaces a null itemType with "playlist". title changes
     * only when the "title" key exists, so otherwise it keeps the constructor's empty string.
     */
    public void getValueFromIntent(Bundle mainBundle) {
        if (mainBundle != null) {
            if (mainBundle.containsKey("Name")) {
                this.name = mainBundle.getString("Name");
            } else {
                this.name = "Playlist";
            }
            this.url = mainBundle.getString("ITEM_URL");
            this.itemType = mainBundle.getString("TYPE");
            this.rid = mainBundle.getString("RID");
            if (mainBundle.containsKey("title")) {
                this.title = mainBundle.getString("title");
            }
        } else {
            this.name = "Playlist";
        }
    }

    /**
     * When the list already holds items, for example after returning from the back stack, only the
     * adapter is rebuilt. Otherwise the first page comes from the cache file, GetCacheData is
     * scheduled, and the recent table is updated. Any exception in this method is swallowed by the
     * outer catch.
     */
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            if (this.songResultArray.size() > 0) {
                // On this path any size of 15 or more counts as a full page, so scrolling may load
                // another one.
                if (this.songResultArray.size() >= 15) {
                    this.isMoreSong = true;
                } else {
                    this.isMoreSong = false;
                }
                this.customSongList = new CustomSongList(getActivity(), this.mHandler, this.songResultArray, this.listSong, this.isArtist, this.crbt, this.type);
                this.listSong.setAdapter(this.customSongList);
            } else {
                if (this.start == 0) {
                    // The cache entry name joins itemType, rid and Config1.countryCode with
                    // underscores. For example "podcast", "42" and country code C give
                    // "podcast_42_C" in the "PodcastEpisodes" store.
                    this.stored = new ReadWriteJsonFileUtils(getActivity()).readJsonFileData("PodcastEpisodes", this.itemType + "_" + this.rid + "_" + Config1.countryCode);
                    // stored is parsed only when it is not null. A parse failure leaves the list
                    // empty, but stored still holds the raw text that responsePodcast compares
                    // with later.
                    if (this.stored != null) {
                        try {
                            JSONArray aJson = new JSONArray(this.stored);
                            for (int i = 0; i < aJson.length(); i++) {
                                this.songResultArray.add(i, aJson.getJSONObject(i));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // Here exactly 15 cached items, one full page, allows paging to continue.
                    if (this.songResultArray.size() == 15) {
                        this.isMoreSong = true;
                    } else {
                        this.isMoreSong = false;
                    }
                }
                // The spinner shows right away, and GetCacheData runs 200 ms later on this
                // Handler's thread.
                Handler handler = new Handler();
                this.progress.setVisibility(View.VISIBLE);
                handler.postDelayed(new Runnable() {
                    public void run() {
                        PodcastListFragment.this.GetCacheData();
                    }
                }, 200);
                // Skipped when rid is null or empty. Otherwise any existing recent row for this
                // rid is deleted before a new row is inserted, so returning to the same item
                // replaces its old row.
                if (!(this.rid == null || this.rid.equalsIgnoreCase(""))) {
                    DatabaseHelper obj = new DatabaseHelper(getActivity());
                    obj.openDataBaseForWrite();
                    // sqlEscapeString wraps rid in single quotes and doubles any quote inside it,
                    // so rid is compared as a string literal.
                    obj.exucuteQuery("DELETE FROM recent WHERE resourceId = " + DatabaseUtils.sqlEscapeString(this.rid));
                    Config1.insertDataintoRecentTableByvalues(getActivity(), "recent", Config1.getMenuItemTypeName(this.itemType), this.rid, this.name, "NA", this.url);
                    obj.close();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Handles request code 1, the PlayAllPopUp answer, and request code 3. Every exception,
     * including the null-data case described below, is caught and dropped at the end.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
            // If data is null, the getBooleanExtra call throws, and the outer catch swallows it.
            if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
                // "IsAdd" keeps the old queue but puts this list first. The existing Player rows
                // are read, the table is emptied, this list is inserted from the last item to the
                // first, and the old rows are inserted after it, also in reverse.
                if (data.getBooleanExtra("IsAdd", false)) {
                    final Thread downloadThread = new Thread(new Runnable() {
                        public void run() {
                            DatabaseHelper obj = new DatabaseHelper(PodcastListFragment.this.getActivity());
                            obj.openDataBaseForWrite();
                            // The old rows must be read before the delete, or nothing would be
                            // left to put back.
                            ArrayList<HashMap<String, String>> values = obj.fetchPlayerData("Player");
                            obj.deletePlayerData("Player");
                            obj.close();
                            if (PodcastListFragment.this.getActivity() != null && PodcastListFragment.this.songResultArray != null) {
                                for (int i = PodcastListFragment.this.songResultArray.size() - 1; i >= 0; i--) {
                                    Config1.insertData(PodcastListFragment.this.getActivity(), PodcastListFragment.this.songResultArray.get(i), "Player", "0");
                                }
                            }
                            for (int i = values.size() - 1; i >= 0; i--) {
                                // Each stored row is a column-to-value map, and the JSONObject map
                                // constructor turns it back into an object that insertData
                                // accepts.
                                JSONObject json = new JSONObject(values.get(i));
                                try {
                                    Config1.sourceType = PodcastListFragment.this.sourceType;
                                    Config1.sourceId = PodcastListFragment.this.songResultArray.get(i).getString("rcode");
                                } catch (Exception e) {
                                }
                                if (PodcastListFragment.this.getActivity() != null) {
                                    Config1.insertData(PodcastListFragment.this.getActivity(), json, "Player", "0");
                                }
                            }
                        }
                    });
                    try {
                        ProgressDialogClass.showProgressDialog(getActivity(), getResources().getString(R.string.Adding));
                        downloadThread.start();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The same join-then-post pattern as Play All. The Handler field is created
                    // while this Runnable is constructed, which happens in onActivityResult.
                    new Thread(new Runnable() {
                        public Handler mHandler = new Handler();

                        public void run() {
                            try {
                                downloadThread.join();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            if (this.mHandler != null) {
                                this.mHandler.post(new Runnable() {
                                    public void run() {
                                        // On this add path the queue is only refreshed through
                                        // addSong and a SONG_ADDED toast is shown. playSong is not
                                        // called.
                                        if (PodcastListFragment.this.getActivity() != null && PodcastListFragment.this.getActivity().getSupportFragmentManager() != null) {
                                            ((PlayerActivity) PodcastListFragment.this.getActivity().getSupportFragmentManager().findFragmentById(R.id.fragmentRight)).addSong();
                                            ProgressDialogClass.dismissProgressDialog();
                                            Toast.makeText(PodcastListFragment.this.getActivity(), PodcastListFragment.this.getResources().getString(R.string.SONG_ADDED), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                            }
                        }
                    }).start();
                } else if (data.getBooleanExtra("IsRemove", false)) {
                    DatabaseHelper obj = new DatabaseHelper(getActivity());
                    obj.openDataBaseForWrite();
                    obj.deletePlayerData("Player");
                    obj.close();
                    final Thread thread = new Thread(new Runnable() {
                        public void run() {
                            for (int i = PodcastListFragment.this.songResultArray.size() - 1; i >= 0; i--) {
                                try {
                                    Config1.sourceType = PodcastListFragment.this.sourceType;
                                    Config1.sourceId = PodcastListFragment.this.songResultArray.get(i).getString("rcode");
                                } catch (Exception e) {
                                }
                                if (!(PodcastListFragment.this.getActivity() == null || PodcastListFragment.this.songResultArray == null)) {
                                    Config1.insertData(PodcastListFragment.this.getActivity(), PodcastListFragment.this.songResultArray.get(i), "Player", "0");
                                }
                            }
                        }
                    });
                    try {
                        ProgressDialogClass.showProgressDialog(getActivity(), getResources().getString(R.string.Adding));
                        thread.start();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    new Thread(new Runnable() {
                        public Handler mHandler = new Handler();

                        public void run() {
                            try {
                                thread.join();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            if (this.mHandler != null) {
                                this.mHandler.post(new Runnable() {
                                    public void run() {
                                        if (PodcastListFragment.this.getActivity() != null) {
                                            Config1.isNormalPlayPress = true;
                                            PlayerActivity obj = (PlayerActivity) PodcastListFragment.this.getActivity().getSupportFragmentManager().findFragmentById(R.id.fragmentRight);
                                            obj.addSong();
                                            obj.playSong(0);
                                            ProgressDialogClass.dismissProgressDialog();
                                        }
                                    }
                                });
                            }
                        }
                    }).start();
                }
            }
            // Request code 3 leads to SubscriptionActivity when Config1.userId is not "0", a
            // network is available and UserStatus reports no active subscription.
            // "download_option" is set to "premium" and the user id is passed along.
            if (requestCode == 3 && !Config1.userId.equals("0") && Network.HaveNetworkConnection(getActivity()) && !UserStatus.isSubscriptionActive()) {
                Intent subscriptionAct = new Intent(getActivity(), SubscriptionActivity.class);
                subscriptionAct.putExtra("download_option", "premium");
                subscriptionAct.putExtra("UserId", Config1.userId);
                startActivity(subscriptionAct);
                Config1.pushActivityTrasaction(getActivity());
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * The bundle comes from one of three places. The saved state is used when there is one, and
     * onSaveInstanceState copies the launch keys into it. Otherwise the activity intent's extras
     * are used when Config1.isPushPlaylist is set, and the fragment arguments in all other cases.
     */
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Config1.registerBroadcast(getActivity(), "SongList");
        if (savedInstanceState == null) {
            if (Config1.isPushPlaylist) {
                Intent currentIntent = getActivity().getIntent();
                if (currentIntent != null) {
                    savedInstanceState = currentIntent.getExtras();
                } else {
                    savedInstanceState = null;
                }
            } else {
                savedInstanceState = getArguments();
            }
        }
        getValueFromIntent(savedInstanceState);
        // A null type falls back to "playlist", which also makes the equalsIgnoreCase calls below
        // and in the other methods safe.
        if (this.itemType == null) {
            this.itemType = "playlist";
        }
        // Each type sets typeId, evt, BannerKey and TAG, and "artist" also sets isArtist to 0 for
        // the adapter. For "podcast", typeId is the rid and TAG adds "/episodes", so rid "42"
        // gives "42/episodes", and BannerKey keeps its default. An unknown type keeps the
        // constructor's album values.
        if (this.itemType.equalsIgnoreCase("album")) {
            this.typeId = "albumid";
            this.evt = "13";
            this.BannerKey = "album";
            this.TAG = "getAlbumTrack";
        } else if (this.itemType.equalsIgnoreCase("playlist")) {
            this.typeId = "playlistid";
            this.evt = "25";
            this.BannerKey = "playlist";
            this.TAG = "getPlayListTracks";
        } else if (this.itemType.equalsIgnoreCase("artist")) {
            this.typeId = "artistid";
            this.evt = "17";
            this.isArtist = 0;
            this.BannerKey = "artist";
            this.TAG = "getArtistTrack";
        } else if (this.itemType.equalsIgnoreCase("genre")) {
            this.typeId = "genreid";
            this.evt = "21";
            this.BannerKey = "genre";
            this.TAG = "getTrackList";
        } else if (this.itemType.equalsIgnoreCase("track")) {
            this.typeId = "track";
            this.evt = "205";
            this.BannerKey = "ALL_TRACKS";
            this.TAG = "discoverAllItems";
        } else if (this.itemType.equalsIgnoreCase("crbt")) {
            this.typeId = "crbt";
            this.evt = "205";
            this.BannerKey = "ALL_CRBT";
            this.TAG = "discoverAllItems";
        } else if (this.itemType.equalsIgnoreCase("top")) {
            this.typeId = "top";
            this.evt = "206";
            this.BannerKey = "ARTIST_TOP";
            this.TAG = "getArtistSeeAll";
        } else if (this.itemType.equalsIgnoreCase("single")) {
            this.typeId = "single";
            this.evt = "206";
            this.BannerKey = "ARTIST_SINGLE";
            this.TAG = "getArtistSeeAll";
        } else if (this.itemType.equalsIgnoreCase("featured")) {
            this.typeId = "featured";
            this.evt = "206";
            this.BannerKey = "ARTIST_FEATURED";
            this.TAG = "getArtistSeeAll";
        } else if (this.itemType.equalsIgnoreCase("podcast")) {
            this.evt = "";
            this.typeId = this.rid;
            this.TAG = this.typeId + "/episodes";
        }
        // The source fields copy rid and itemType, and later calls copy them into Config1 before
        // each insert.
        this.sourceId = this.rid;
        this.sourceType = this.itemType;
        this.imageLoader = ImageLoader.getInstance();
        Config1.isback = true;
    }

    /**
     * Builds one of two action bars, and b_SearchView chooses which. but_search sets the flag and
     * invalidates the menu, which calls this method again to show the search bar. The flag is
     * cleared at once, so the next invalidation shows the title bar again.
     */
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        ((BaseFragmentActivity) getActivity()).getSupportActionBar().setHomeButtonEnabled(false);
        ((BaseFragmentActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        if (this.b_SearchView) {
            this.b_SearchView = false;
            inflater.inflate(R.menu.main1, menu);
            this.isActionBackPress = false;
            // The search item's action view is a RelativeLayout that holds both the SearchView and
            // its own back button.
            final RelativeLayout search_view = (RelativeLayout) MenuItemCompat.getActionView(menu.findItem(R.id.edt_mySearch));
            this.mSearchView = (SearchView) search_view.findViewById(R.id.edt_search);
            this.mSearchView.setIconifiedByDefault(false);
            SearchManager searchManager = (SearchManager) getActivity().getSystemService("search");
            this.mSearchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
            this.mSearchView.setIconified(false);
            Config1.setSearchView(this.mSearchView, getActivity());
            // When focus is lost, the title bar comes back unless the loss came from a submit,
            // from actionBack, or from the back button. Both one-shot flags are cleared after
            // every focus loss. When focus is gained, the keyboard is shown.
            this.mSearchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
                public void onFocusChange(View v, boolean hasFocus) {
                    if (!hasFocus) {
                        if (!PodcastListFragment.this.actionBack && !PodcastListFragment.this.isactionSearch) {
                            PodcastListFragment.this.actionBack = false;
                            if (!PodcastListFragment.this.isActionBackPress) {
                                PodcastListFragment.this.getActivity().invalidateOptionsMenu();
                            }
                        }
                        PodcastListFragment.this.actionBack = false;
                        PodcastListFragment.this.isactionSearch = false;
                        return;
                    }
                    Config1.showKeyboard(v.findFocus(), PodcastListFragment.this.getActivity());
                }
            });
            this.mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                // isactionSearch is set before the keyboard is hidden, so the focus loss that
                // hiding causes does not rebuild the menu before searchText replaces this
                // fragment.
                public boolean onQueryTextSubmit(String search) {
                    PodcastListFragment.this.isactionSearch = true;
                    Config1.hideSoftKeyboardForAll(PodcastListFragment.this.getActivity());
                    PodcastListFragment.this.isActionBackPress = true;
                    PodcastListFragment.this.searchText(PodcastListFragment.this.mSearchView, search);
                    return true;
                }

                // Returning false leaves text changes to the SearchView's default handling.
                public boolean onQueryTextChange(String query) {
                    return false;
                }
            });
            ((ImageButton) search_view.findViewById(R.id.imageButton_back)).setOnClickListener(new View.OnClickListener() {
                // isActionBackPress makes the focus-loss handler skip its own invalidation, so the
                // menu is rebuilt only once, by this call.
                public void onClick(View view) {
                    Config1.hideSoftKeyboardForAll(PodcastListFragment.this.getActivity());
                    PodcastListFragment.this.isActionBackPress = true;
                    PodcastListFragment.this.getActivity().invalidateOptionsMenu();
                }
            });
        } else {
            inflater.inflate(R.menu.fragment_menu, menu);
            RelativeLayout action_view = (RelativeLayout) MenuItemCompat.getActionView(menu.findItem(R.id.action_title));
            TextView titile = (TextView) action_view.findViewById(R.id.textView_nav_title);
            // A non-empty title is used first. Otherwise fixed labels are used for the track,
            // crbt, top, single and featured types, and the item name for any other type.
            // Config1.isPushArtistSingle overrides all of these with the name.
            if (this.title == null || this.title.isEmpty()) {
                if (this.itemType.equalsIgnoreCase("track")) {
                    titile.setText(getString(R.string.track));
                } else if (this.itemType.equalsIgnoreCase("crbt")) {
                    titile.setText(getString(R.string.callertune));
                } else if (this.itemType.equalsIgnoreCase("top")) {
                    titile.setText(getString(R.string.top_songs));
                } else if (this.itemType.equalsIgnoreCase("single")) {
                    titile.setText(getString(R.string.single));
                } else if (this.itemType.equalsIgnoreCase("featured")) {
                    titile.setText(getString(R.string.featured));
                } else {
                    titile.setText(this.name);
                }
            } else {
                titile.setText(this.title);
            }
            if (Config1.isPushArtistSingle) {
                titile.setText(this.name);
            }
            ((ImageButton) action_view.findViewById(R.id.but_back)).setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    if (PodcastListFragment.this.getActivity() != null) {
                        PodcastListFragment.this.getActivity().onBackPressed();
                    }
                    PodcastListFragment.this.onDestroyView();
                }
            });
            ((ImageButton) action_view.findViewById(R.id.but_search)).setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // Only sets the flag and invalidates, and onCreateOptionsMenu then builds the
                    // search bar.
                    PodcastListFragment.this.b_SearchView = true;
                    PodcastListFragment.this.getActivity().invalidateOptionsMenu();
                }
            });
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Inflates the layout and wires the header, the two play-all buttons, the list listeners and
     * the banner. Header parts are shown or hidden by itemType.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.view = inflater.inflate(R.layout.activity_song_list, container, false);
        this.isFinish = false;
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        // Config1.setInformation runs only when OCID or myVersion is still an empty string.
        if (Config1.OCID.equals("") || Config1.myVersion.equals("")) {
            Config1.setInformation(getActivity());
        }
        setHasOptionsMenu(true);
        new TrackerData(getActivity()).sendGoogleAnalyticScreenName(Config1.ayc_prifix + "Playlist");
        TrackerData.InsertFlurryLog("PLAYLIST");
        // Pixels per dp, used below to size the 80 dp cover image.
        float scale = getResources().getDisplayMetrics().density;
        this.progress = (ProgressBar) this.view.findViewById(R.id.progressBar1);
        ImageView black_background = (ImageView) this.view.findViewById(R.id.black_background);
        TextView playlist_name = (TextView) this.view.findViewById(R.id.textView_inner_name);
        ((RelativeLayout) this.view.findViewById(R.id.main_rel)).setOnTouchListener(new View.OnTouchListener() {
            // Returning true takes every touch on the root layout, so touches on empty areas do
            // not reach views behind this fragment.
            public boolean onTouch(View view, MotionEvent event) {
                return true;
            }
        });
        Config1.playerRel.setVisibility(View.VISIBLE);
        this.rel_ads = (RelativeLayout) this.view.findViewById(R.id.rel_ads);
        this.full_blurImage = (ImageView) this.view.findViewById(R.id.full_blurImage);
        RelativeLayout albumArt_layout = (RelativeLayout) this.view.findViewById(R.id.albumArt_layout);
        this.artist_mini_info = (RelativeLayout) this.view.findViewById(R.id.artist_mini_info);
        ((Button) this.view.findViewById(R.id.mini_play_all)).setOnClickListener(this.onplusClickListener);
        // The crbt flag is passed to every adapter this fragment creates.
        if (this.itemType.equalsIgnoreCase("crbt")) {
            this.crbt = true;
        } else {
            this.crbt = false;
        }
        // "track" and "crbt" get a plain background and no cover or artist block. "top", "single"
        // and "featured" keep the artist block and show the name, and every other type hides the
        // artist block.
        if (this.itemType.equalsIgnoreCase("track") || this.itemType.equalsIgnoreCase("crbt")) {
            albumArt_layout.setVisibility(View.GONE);
            this.full_blurImage.setBackgroundResource(R.color.bg_color);
            this.artist_mini_info.setVisibility(View.GONE);
            black_background.setVisibility(View.GONE);
        } else {
            if (this.itemType.equalsIgnoreCase("top") || this.itemType.equalsIgnoreCase("single") || this.itemType.equalsIgnoreCase("featured")) {
                TextView artist_name = (TextView) this.view.findViewById(R.id.artist_name);
                albumArt_layout.setVisibility(View.GONE);
                this.full_blurImage.setBackgroundColor(Color.parseColor("#0c0c0c"));
                artist_name.setText(this.name);
                black_background.setVisibility(View.VISIBLE);
            } else {
                this.artist_mini_info.setVisibility(View.GONE);
                this.full_blurImage.setBackgroundColor(Color.parseColor("#0c0c0c"));
                black_background.setVisibility(View.VISIBLE);
            }
        }
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) getActivity().getSystemService("window")).getDefaultDisplay().getMetrics(metrics);
        // The blurred background is made a fifth wider than the screen. For example a width of
        // 1080 gives 1080 + 216 = 1296 pixels.
        this.full_blurImage.getLayoutParams().width = metrics.widthPixels + (metrics.widthPixels / 5);
        this.smallImage = (ImageView) this.view.findViewById(R.id.blourimage_small_id);
        this.smallImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            }
        });
        playlist_name.setText(this.name);
        playlist_name.setSelected(true);
        // Upper-cases the first letter for the analytics action, so "podcast" becomes "Podcast".
        // This runs only for types longer than one character.
        if (this.itemType.length() > 1) {
            String item_type = this.itemType.substring(0, 1).toUpperCase() + this.itemType.substring(1);
            TrackerData trackerdata = new TrackerData(getActivity());
            String category = Config1.ayc_prifix + "Browsing";
            trackerdata.sendGoogleAnalyticEvent(category, item_type, this.name, -1);
        }
        ((Button) this.view.findViewById(R.id.button_playall)).setOnClickListener(new View.OnClickListener() {
            // The same Play All flow as onplusClickListener, except that the worker reads the live
            // list rather than a copy. Only a NullPointerException is caught here.
            public void onClick(View view) {
                final Thread downloadThread;
                try {
                    if (PodcastListFragment.this.songResultArray.size() > 0) {
                        new TrackerData(PodcastListFragment.this.getActivity()).sendGoogleAnalyticEvent(Config1.ayc_prifix + "Playlist", "Play All", "", -1);
                        DatabaseHelper obj = new DatabaseHelper(PodcastListFragment.this.getActivity());
                        obj.openDataBaseForRead();
                        int countRow = obj.getCountfetchOfTable("Player");
                        obj.close();
                        if (countRow != 0) {
                            if (PodcastListFragment.this.getActivity() != null) {
                                PodcastListFragment.this.startActivityForResult(new Intent(PodcastListFragment.this.getActivity(), PlayAllPopUp.class), 1);
                                return;
                            }
                            return;
                        }
                        // The loop inserts from the last episode to the first, before the waiting
                        // thread posts playSong(0).
                        downloadThread = new Thread(new Runnable() {
                            public void run() {
                                for (int i = PodcastListFragment.this.songResultArray.size() - 1; i >= 0; i--) {
                                    try {
                                        Config1.sourceId = PodcastListFragment.this.songResultArray.get(i).getString("rcode");
                                        Config1.sourceType = PodcastListFragment.this.sourceType;
                                    } catch (Exception e) {
                                    }
                                    Config1.insertData(PodcastListFragment.this.getActivity(), PodcastListFragment.this.songResultArray.get(i), "Player", "0");
                                }
                            }
                        });
                        try {
                            ProgressDialogClass.showProgressDialog(PodcastListFragment.this.getActivity(), PodcastListFragment.this.getResources().getString(R.string.Adding));
                            downloadThread.start();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        new Thread(new Runnable() {
                            public Handler mHandler = new Handler();

                            public void run() {
                                try {
                                    downloadThread.join();
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                if (this.mHandler != null) {
                                    this.mHandler.post(new Runnable() {
                                        public void run() {
                                            Config1.isNormalPlayPress = true;
                                            PlayerActivity obj = (PlayerActivity) PodcastListFragment.this.getActivity().getSupportFragmentManager().findFragmentById(R.id.fragmentRight);
                                            obj.addSong();
                                            obj.playSong(0);
                                            if (PodcastListFragment.this.getActivity() != null) {
                                                ProgressDialogClass.dismissProgressDialog();
                                            }
                                        }
                                    });
                                }
                            }
                        }).start();
                    }
                } catch (NullPointerException sd) {
                    sd.getMessage();
                }
            }
        });
        this.listSong = (ListView) this.view.findViewById(R.id.songlist_id);
        // Touching the list hides any search keyboard. Returning false lets the list still scroll
        // and handle clicks.
        this.listSong.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                Config1.hideSoftKeyboardFromSearchView(PodcastListFragment.this.getActivity(), PodcastListFragment.this.mSearchView);
                return false;
            }
        });
        this.listSong.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Plays the tapped episode when a network is available or Config1.is_nonetwork_offline
            // is set. The isEpisodes flag is written to both Config1 and shared preferences first.
            public void onItemClick(AdapterView<?> adapterView, View view, final int position, long id) {
                Config1.isEpisodes = true;
                SharedPrefUtils.putBoolean(PodcastListFragment.this.getActivity(), "isEpisodes", true);
                Config1.hideSoftKeyboardFromSearchView(PodcastListFragment.this.getActivity(), PodcastListFragment.this.mSearchView);
                if (Network.HaveNetworkConnection(PodcastListFragment.this.getActivity()) || Config1.is_nonetwork_offline) {
                    try {
                        Config1.sourceType = PodcastListFragment.this.sourceType;
                        // sourceId is the item's own "rcode" only when rid is empty. A null rid
                        // throws inside the try and leaves sourceId as it was.
                        if (PodcastListFragment.this.rid.length() == 0) {
                            Config1.sourceId = PodcastListFragment.this.songResultArray.get(position).getString("rcode");
                        } else {
                            Config1.sourceId = PodcastListFragment.this.rid;
                        }
                    } catch (Exception e) {
                    }
                    // The toast shows only for subscribers or when Config1.playCounter is zero or
                    // more.
                    if (Config1.isUserSubscribe() || Config1.playCounter >= 0) {
                        Toast.makeText(PodcastListFragment.this.getActivity(), R.string.SONG_PLAYING, Toast.LENGTH_LONG).show();
                    }
                    // Only the tapped item is inserted, and playSong(0) plays from the first queue
                    // index.
                    Config1.insertData(PodcastListFragment.this.getActivity(), PodcastListFragment.this.songResultArray.get(position), "Player", "0");
                    try {
                        new TrackerData(PodcastListFragment.this.getActivity()).sendGoogleAnalyticEvent(Config1.ayc_prifix + "Playlist", "Play", PodcastListFragment.this.songResultArray.get(position).get("title").toString(), -1);
                    } catch (Resources.NotFoundException e1) {
                        e1.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Config1.isNormalPlayPress = true;
                    PlayerActivity obj = (PlayerActivity) PodcastListFragment.this.getActivity().getSupportFragmentManager().findFragmentById(R.id.fragmentRight);
                    obj.addSong();
                    obj.playSong(0);
                } else if (Config1.isOfflineRecords(PodcastListFragment.this.getActivity())) {
                    Config1.showNetworkAlert(PodcastListFragment.this.getContext());
                } else {
                    Toast.makeText(PodcastListFragment.this.getActivity(), PodcastListFragment.this.getActivity().getString(R.string.no_network_title), Toast.LENGTH_SHORT).show();
                }
            }
        });
        this.listSong.setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                PodcastListFragment.this.currentFirstVisibleItem = firstVisibleItem;
                PodcastListFragment.this.currentVisibleItemCount = visibleItemCount;
            }

            // Every scroll state change, including the change to idle, triggers the end-of-list
            // check.
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                PodcastListFragment.this.currentScrollState = scrollState;
                PodcastListFragment.this.isScrollCompleted();
            }
        });
        Config1.getWidth(getActivity());
        // 80 dp in pixels. For example a density of 2.0 gives 160.
        int imageSize = (int) (80.0f * scale);
        this.smallImage.getLayoutParams().height = imageSize;
        this.smallImage.getLayoutParams().width = imageSize;
        displayImageLoader();
        // The banner loads when the saved user type still matches the current one, or is still the
        // default "1". onResume loads it again when the type changes.
        if (this.lastUserType.equals(Config1.getSubscriptionUserType()) || this.lastUserType.equals("1")) {
            new AdsViewEngin(getActivity()).GetBanner(getActivity(), this.BannerKey, this.rel_ads);
        }
        return this.view;
    }

    /**
     * Sets the references to null so the destroyed fragment does not keep the views, adapter or
     * list. A null mHandler also stops GetCacheData from posting.
     */
    public void onDestroy() {
        this.listSong = null;
        this.customSongList = null;
        this.mHandler = null;
        this.songResultArray.clear();
        this.songResultArray = null;
        this.smallImage = null;
        this.full_blurImage = null;
        Config1.unregisterBroadcast(getActivity(), "SongList");
        super.onDestroy();
    }

    /**
     * isFinish makes responsePodcast ignore late replies and makes the tour listener hide the
     * tour.
     */
    public void onDestroyView() {
        this.isFinish = true;
        if (this.showcaseView != null) {
            this.showcaseView.hide();
        }
        super.onDestroyView();
    }

    /**
     * Reloads the banner when the subscription user type has changed since the last load. It also
     * follows a pending artist jump set in Config1.gotoArtist_indexid.
     */
    public void onResume() {
        super.onResume();
        if (!this.lastUserType.equals(Config1.getSubscriptionUserType())) {
            this.lastUserType = Config1.getSubscriptionUserType();
            new AdsViewEngin(getActivity()).GetBanner(getActivity(), this.BannerKey, this.rel_ads);
        }
        // The index selects an item of this list. NewArtistPage gets "TYPE" "2" and that item's
        // artistid, artist and image. The index is reset to -1 only after all three keys are read,
        // and any failure is caught and printed.
        if (Config1.gotoArtist_indexid != -1) {
            Fragment fragment = new NewArtistPage();
            Bundle xtra = new Bundle();
            try {
                xtra.putString("TYPE", "2");
                xtra.putString("RID", this.songResultArray.get(Config1.gotoArtist_indexid).getString("artistid"));
                xtra.putString("Name", this.songResultArray.get(Config1.gotoArtist_indexid).getString("artist"));
                xtra.putString("ITEM_URL", this.songResultArray.get(Config1.gotoArtist_indexid).getString("image"));
                Config1.gotoArtist_indexid = -1;
                fragment.setArguments(xtra);
                changeFragment(fragment);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (IndexOutOfBoundsException ie) {
                ie.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Rows are redrawn on return because their state may have changed while the fragment was
        // hidden.
        if (this.customSongList != null) {
            this.customSongList.notifyDataSetChanged();
        }
    }

    /**
     * Copies the same launch bundle that onCreate read into the saved state, so on recreation
     * onCreate finds the same "Name", "TYPE", "RID" and "ITEM_URL" keys.
     */
    public void onSaveInstanceState(Bundle outState) {
        Bundle main;
        if (Config1.isPushPlaylist) {
            main = getActivity().getIntent().getExtras();
        } else {
            main = getArguments();
        }
        if (main != null) {
            outState.putAll(main);
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * Merges one server page into the list. Late replies are ignored once isFinish is set. An
     * empty "pageSize" shows the server message and goes back. Each episode goes through
     * PodcastResponseReStructure into a new array, and that array's text is compared with the
     * cached text in stored.
     */
    public void responsePodcast(JSONObject response) {
        FragmentActivity mContext = getActivity();
        final AlertBoxUtil alertBoxObj = new AlertBoxUtil();
        if (!this.isFinish) {
            this.progress.setVisibility(View.GONE);
            try {
                if (response.getString("pageSize").length() <= 0) {
                    alertBoxObj.confirmationAlert(mContext, "", response.getString("message"), new View.OnClickListener() {
                        public void onClick(View view) {
                            alertBoxObj.release();
                            if (PodcastListFragment.this.getActivity() != null) {
                                PodcastListFragment.this.getActivity().onBackPressed();
                            }
                        }
                    });
                    return;
                }
                JSONArray songArray = response.getJSONArray("episodes");
                JSONArray araay = new JSONArray();
                for (int i = 0; i < songArray.length(); i++) {
                    // A new restructurer handles each episode. The target array araay is passed
                    // in, and the converted objects end up in it.
                    new PodcastResponseReStructure(getActivity()).proadcastJsonObjChanges(new JSONObject(), songArray.getJSONObject(i), araay);
                }
                if (this.songResultArray == null) {
                    this.songResultArray = new ArrayList<>();
                }
                // Aims the selection just past the rows already seen. For example 15 items with 7
                // visible gives 15 - 7 + 1 = 9.
                this.lastPos = this.songResultArray.size() - this.currentVisibleItemCount;
                this.lastPos++;
                String data = araay.toString();
                // On the first page, a reply that differs from the cache replaces the list and
                // rewrites the cache file under the same name onActivityCreated reads. After the
                // clear, lastPos becomes 0 - visible + 1, which is zero or less, so no selection
                // is made.
                if (this.start == 0 && (this.stored == null || !this.stored.equals(data))) {
                    this.songResultArray.clear();
                    this.lastPos = this.songResultArray.size() - this.currentVisibleItemCount;
                    this.lastPos++;
                    new ReadWriteJsonFileUtils(getActivity()).createJsonFileData("PodcastEpisodes", this.itemType + "_" + this.rid + "_" + Config1.countryCode, data);
                }
                // When the reply text equals the cached text, nothing is added, because the cache
                // already filled the list. For example, 15 unchanged cached episodes stay as they
                // are and isMoreSong keeps the value from onActivityCreated.
                if (this.stored == null || !this.stored.equals(data)) {
                    for (int i = 0; i < araay.length(); i++) {
                        this.songResultArray.add(araay.getJSONObject(i));
                    }
                    // A full page of exactly 15 means another page may exist.
                    if (araay.length() == 15) {
                        this.isMoreSong = true;
                    } else {
                        this.isMoreSong = false;
                    }
                    // The adapter is created the first time data arrives and is only notified
                    // after that, since it holds this same list.
                    if (this.customSongList == null) {
                        this.customSongList = new CustomSongList(getActivity(), this.mHandler, this.songResultArray, this.listSong, this.isArtist, this.crbt, this.type);
                        this.listSong.setAdapter(this.customSongList);
                    } else {
                        this.customSongList.notifyDataSetChanged();
                    }
                    if (this.lastPos > 0) {
                        this.listSong.setSelection(this.lastPos);
                    }
                }
                // A one-shot request from Config1, cleared before use. It follows the same two
                // Play All paths, but here the inserts run on this thread before playback starts.
                if (Config1.isPushPlaylistPlayAll) {
                    Config1.isPushPlaylistPlayAll = false;
                    if (this.songResultArray.size() > 0) {
                        DatabaseHelper obj = new DatabaseHelper(getActivity());
                        obj.openDataBaseForRead();
                        int countRow = obj.getCountfetchOfTable("Player");
                        obj.close();
                        if (countRow != 0) {
                            startActivityForResult(new Intent(getActivity(), PlayAllPopUp.class), 1);
                        } else {
                            ProgressDialogClass.showProgressDialog(getActivity(), getResources().getString(R.string.Adding));
                            for (int i = this.songResultArray.size() - 1; i >= 0; i--) {
                                try {
                                    Config1.sourceType = this.sourceType;
                                    Config1.sourceId = this.songResultArray.get(i).getString("rcode");
                                } catch (Exception e) {
                                }
                                Config1.insertData(getActivity(), this.songResultArray.get(i), "Player", "0");
                            }
                            Config1.isNormalPlayPress = true;
                            PlayerActivity playerActivity = (PlayerActivity) getActivity().getSupportFragmentManager().findFragmentById(R.id.fragmentRight);
                            playerActivity.addSong();
                            playerActivity.playSong(0);
                            if (getActivity() != null) {
                                ProgressDialogClass.dismissProgressDialog();
                            }
                        }
                    }
                }
                // After a load-more, the spinner was not part of the load, so it is hidden only
                // for the first load.
                this.isLoading = false;
                if (!this.isLoadMore && this.progress != null) {
                    this.progress.setVisibility(View.GONE);
                }
                this.isLoadMore = false;
            } catch (JSONException e1) {
                if (!this.isFinish) {
                    alertBoxObj.confirmationAlert(mContext, "", getResources().getString(R.string.unknownMsg), new View.OnClickListener() {
                        public void onClick(View view) {
                            alertBoxObj.release();
                            if (PodcastListFragment.this.getActivity() != null) {
                                PodcastListFragment.this.getActivity().onBackPressed();
                            }
                        }
                    });
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The tour needs the "SongListFragment" user-guide check to pass and the list to be non-empty.
     * When the view is already finished, the "SongListFragment" flag is set to true in the
     * "UserGuide" preferences instead.
     */
    public void showCaseView() {
        if (UserPrefrences.userGuidePrefs(getActivity(), "SongListFragment") && this.songResultArray.size() != 0) {
            if (!this.isFinish) {
                // The tour starts on dott1 with the play-music title. Its clicks go to
                // onclickListener, which uses counter to move to dott2 and then hide.
                this.showcaseView = new ShowcaseView.Builder(getActivity()).setTarget(new ViewTarget(this.view.findViewById(R.id.dott1))).setStyle(R.style.CustomShowcaseTheme2).replaceEndButton(R.layout.view_custom_button).setOnClickListener(this.onclickListener).hideOnTouchOutside().build();
                this.showcaseView.setButtonText(getString(R.string.got_it));
                this.showcaseView.setOnClickListener(this.onclickListener);
                this.showcaseView.setContentTitle(getResources().getString(R.string.tour_Play_music));
                return;
            }
            SharedPreferences getPrefs = getActivity().getSharedPreferences("UserGuide", 0);
            SharedPreferences.Editor editot = getPrefs.edit();
            editot.putBoolean("SongListFragment", true);
            // commit writes the preference at once on this thread.
            editot.commit();
        }
    }

    public String evt;
    public String itemType;
    public boolean isLoadMore;
    public String name;
    public RelativeLayout artist_mini_info;
    public int isArtist;
    public boolean crbt;
    public boolean isFinish;
    public boolean b_SearchView;
    /**
     * The item id from "RID". It names the cache entry and the recent row, is sent with each page
     * request, and becomes sourceId.
     */
    public String rid;
    public String url;
    /**
     * Set per type in onCreate, and for podcasts it is rid followed by "/episodes".
     */
    public String TAG;
    public SearchView mSearchView;
    public int currentScrollState;
    /**
     * The offset of the last requested page, in steps of 15. isScrollCompleted advances it and
     * rollbackLoadMore undoes that.
     */
    public int start;
    public boolean isActionBackPress;
    public boolean actionBack;
    public boolean isactionSearch;
    public ShowcaseView showcaseView;
    /**
     * The subscription user type seen when the banner was last loaded. "1" is the default until
     * onResume updates it.
     */
    public String lastUserType;
    public boolean isAdLoading;
    /**
     * Per-type id name set in onCreate; for podcasts it equals rid.
     */
    public String typeId;
    /**
     * Raw JSON text read from the cache file in onActivityCreated. It can be null, and
     * responsePodcast compares each reply with it.
     */
    public String stored;

    public View.OnClickListener onplusClickListener;
    /**
     * Tour step index that onclickListener reads and then increments.
     */
    public int counter;
    public View.OnClickListener onclickListener;
    /**
     * The wide background image that displayImageLoader fills with a blurred copy of the cover.
     */
    public ImageView full_blurImage;
}
