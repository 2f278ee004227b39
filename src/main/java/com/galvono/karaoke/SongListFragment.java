/*
 * Shows the tracks of one album, playlist, artist, genre, track, caller-tune or artist see-all
 * list, and lets the user play one track or queue the whole list into the "Player" table. onCreate
 * picks the request name, id key, event code and banner key from the item type. onActivityCreated
 * fills the rows from a per-list JSON cache file, then GetCacheData calls GetSongList to fetch
 * pages of 100 through Volley, keeping 99 rows per page. Play-all inserts rows on a worker thread
 * while a second thread joins it and posts back to start the player fragment. The fields
 * songResultArray, start, isMoreSong, isLoading, stored and isFinish are shared by all these
 * steps.
 */
package com.galvono.karaoke;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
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

import com.android.volley.VolleyError;
import com.galvono.karaoke.Volley.VolleyCallback;
import com.galvono.karaoke.Volley.VolleyRequest;
import com.galvono.karaoke.adapter.CustomSongList;
import com.galvono.karaoke.adengin.AdsViewEngin;
import com.galvono.karaoke.fragment.SearchFragment;
import com.galvono.karaoke.json.internal.ReadWriteJsonFileUtils;
import com.galvono.karaoke.network.Network;
import com.galvono.karaoke.tracking.TrackerData;
import com.galvono.karaoke.userguide.UserPrefrences;
import com.galvono.karaoke.util.AlertBoxUtil;
import com.galvono.karaoke.util.ProgressDialogClass;
import com.galvono.karaoke.util.ValidationUtil;
import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.ViewTarget;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Expects its activity to hold a fragment of class PlayerActivity at R.id.fragmentRight, which the
 * play paths cast and call. It also expects a content container at R.id.fragmentLeft, which
 * changeFragment replaces.
 */
public class SongListFragment extends Fragment {

    /**
     * Display name from the "Name" argument. It falls back to "Playlist" when the bundle or the
     * key is missing, and is used for the header text, analytics and the recent table.
     */
    String name;

    String crbtstr = "0";

    /**
     * Passed as the last CustomSongList argument by onActivityCreated, GetCacheData and the
     * non-search success path, while responseSuccess passes itemTypeId in that place instead.
     */
    String type = "";

    /**
     * Text from the "search" argument. When it is non-empty, GetSongList posts to the elastic
     * search endpoint and hands the reply to responseSuccess instead of using the named request
     * TAG.
     */
    String search = "";

    /**
     * Either "yes" or "", and it is part of the cache file name, so the searched and the plain
     * versions of the same list are cached in separate files.
     */
    String fromSearch = "";

    /**
     * onCreate overwrites both with itemType and rid. The play paths copy sourceType into
     * Config1.sourceType before each insertData call.
     */
    String sourceType = "playlist";
    String sourceId = "ABC";


    /**
     * Ad banner slot key, replaced in onCreate for each known item type. An unmatched type keeps
     * this default.
     */
    String BannerKey = "All_Tracks";


    /**
     * Row to scroll to after a page is appended, computed as rows before the page minus visible
     * rows plus one. With 99 rows and 8 visible, lastPos is 92. A replaced first page resets it to
     * 0, so the list is not scrolled.
     */
    int lastPos = 0;
    /**
     * Handler for the mini play-all button, with the same flow as the full play-all button set up
     * in onCreateView. If the Player table already has rows it asks PlayAllPopUp; otherwise it
     * queues the whole list and starts playback at the first player entry.
     */
    private View.OnClickListener onplusClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // An empty list gives nothing to queue, so the tap is ignored without an analytics
            // event.
            if (songResultArray.size() <= 0)
                return;

            // if the player table already has songs, ask through the play all pop up
            
            new TrackerData(getActivity()).sendGoogleAnalyticEvent(Config1.ayc_prifix+"Playlist", "Play All", "", -1);
            
            // The Player table is opened only to count rows and is closed before any branch, so no
            // connection stays open across the popup.
            DatabaseHelper dbHelper = new DatabaseHelper(getActivity());
            dbHelper.openDataBaseForRead();
            int count = dbHelper.getCountfetchOfTable("Player");
            dbHelper.close();
            // The popup is started with request code 1, and its add or replace answer is handled
            // in onActivityResult.
            if (count != 0) {
            	if(getActivity()!=null)
                    startActivityForResult(new Intent(getActivity(), PlayAllPopUp.class), 1);
                return;
            }

            //Add data to player table from list when data player table is zero
            final ArrayList<JSONObject> songs = new ArrayList<JSONObject>(songResultArray);
            final Thread downloadThread = new Thread(new Runnable() {


                @Override
                public void run() {

                    // Walks the snapshot from last to first, so the last track is inserted first
                    // and the list's first track last.
                    for (int i = songs.size() - 1; i >= 0; i--) {
                    	// insert to Database
                    	try{
	                		// Config1's shared source fields are set before each insert. If a row
	                		// has no "rcode", getString throws, the exception is swallowed, and
	                		// sourceId keeps the previous row's value.
	                		Config1.sourceType=sourceType;
	            			Config1.sourceId=songs.get(i).getString("rcode");
	                	}catch(Exception e){}
                    	Config1.insertData(getActivity(), songs.get(i), "Player", "0");
                    }
                }
            });
            // The progress dialog is shown before the worker starts and is dismissed only by the
            // runnable posted after the join, so it stays up for the whole insert.
            try {
                ProgressDialogClass.showProgressDialog(getActivity(), getResources().getString(R.string.Adding));
                downloadThread.start();
            } catch (Exception e) {
            	e.printStackTrace();
			}
            // The Handler field initialiser runs when this Runnable is built inside onClick on the
            // main thread, so the Handler uses the main looper even though run() executes on the
            // new thread.
            Thread downloadFileOpenPlayerThread = new Thread(new Runnable() {
            	Handler mHandler = new Handler();
                @Override
                public void run() {
                  
                	 //Wait for the background thread to finish
                	try {
						// The join blocks only this helper thread, which keeps the UI responsive
						// while the worker inserts rows.
						downloadThread.join();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
                	if (mHandler != null) {
                		mHandler.post(new Runnable() {
    						
    						@Override
    						public void run() {
    							// Runs on the main thread once every row is inserted. addSong
    							// reloads the player's queue and playSong(0) starts the first
    							// entry.
    							Config1.isNormalPlayPress = true;
    							// The fragment may have been detached while the worker ran, and
    							// then the player is left alone.
    							if (getActivity() == null)
    								return;
	                        	PlayerActivity pa = (PlayerActivity) (getActivity()).getSupportFragmentManager().findFragmentById(R.id.fragmentRight);
	                            pa.addSong();
	                            pa.playSong(0);
	                            //Stop the progressdialog
	                            if(getActivity()!=null)
	                            ProgressDialogClass.dismissProgressDialog();
    						}
    					});
					}
                }
            });
            downloadFileOpenPlayerThread.start();
        }
    };

    /**
     * Universal Image Loader singleton, fetched in onCreate and used by displayImageLoader.
     */
    private ImageLoader imageLoader;

    /**
     * Rows shown by the adapter, one JSON object per track. Each full page adds at most 99 rows.
     * onDestroy clears it and sets it to null.
     */
    ArrayList<JSONObject> songResultArray = new ArrayList<JSONObject>();
    ListView listSong;
    CustomSongList customSongList;
    /**
     * Offset sent as "start" (and as "offset" for search). It is 0 for the first page, and
     * isScrollCompleted sets it to the current row count before asking for the next page.
     */
    int start = 0;
    /**
     * isMoreSong is true when the last page came back full with 100 items. isLoading blocks a
     * second page request until the current one ends.
     */
    boolean isMoreSong, isLoading;
    /**
     * True while a next-page request is pending. It is also set after a failed or unreadable reply
     * when rows already exist. The success paths clear it.
     */
    boolean isLoadMore;

    ProgressBar progress;

    String title = "";

    /**
     * smallImage shows the cover from url. full_blurImage shows a blurred copy stretched behind
     * the header. artist_mini_info is the artist row used by the see-all types.
     */
    ImageView smallImage;
    ImageView full_blurImage;
    RelativeLayout artist_mini_info;
    /**
     * Guide overlay built by showCaseView. It is hidden by onclickListener or onDestroyView.
     */
    ShowcaseView showcaseView;
    View view;
    /**
     * Step of the guide tour. On the first tap it is 0 and the spot moves to dott2; on the second
     * it is 1 and the overlay hides. Later taps fall through the switch.
     */
    private int counter = 0;

    private View.OnClickListener onclickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // After onDestroyView the tour does not advance and any tap only hides the overlay.
            if (!isFinish) {
                switch (counter) {
                    case 0:
                        showcaseView.setShowcase(new ViewTarget(view.findViewById(R.id.dott2)), true);
                        showcaseView.setContentTitle(getResources().getString(R.string.tour_more_option));
                        showcaseView.setButtonText(getString(R.string.got_it));
                        break;
                    case 1:
                        showcaseView.hide();
                        break;
                }
                counter++;
            } else {
                showcaseView.hide();
            }
        }
    };

    boolean isAdLoading = false;

    private SearchView mSearchView;
    
    /**
     * Container the ad banner is loaded into, both when the view is created and when onResume sees
     * a changed subscription type.
     */
    RelativeLayout rel_ads;

    /**
     * Created with the looper of the thread that builds the fragment. GetCacheData and the adapter
     * receive it. onDestroy sets it to null so a late post from GetCacheData is skipped.
     */
    Handler mHandler = new Handler();

    /**
     * Runs once per instance, before onCreateView. It sets the request parameters that GetSongList
     * later receives through GetCacheData and isScrollCompleted.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers a broadcast receiver under the key "SongList". onDestroy unregisters it with
        // the same key.
        Config1.registerBroadcast(getActivity(), "SongList");
		Bundle b = null;
        // A restored instance reads the bundle written by onSaveInstanceState. A fresh one reads
        // the launching activity's extras when Config1.isPushPlaylist is set, and the fragment
        // arguments otherwise.
        if (null != savedInstanceState) {
        	 b = savedInstanceState;
		} else {
			if(Config1.isPushPlaylist){
				Intent i = getActivity().getIntent();
				if(i!=null)
				b = i.getExtras();	
			}else{
				b = getArguments();
			}
		}
		
		getValueFromIntent(b);	
		// A missing "TYPE" leaves itemType null, so it defaults to "playlist" before the string
		// comparisons below.
		if (itemType == null) {
			itemType = "playlist";
		}
		
		// The match ignores case. For example, "artist" gives the request key "artistid", event
		// code "17", request name "getArtistTrack", banner "artist" and isArtist 0. The "top"
		// branch does not set itemTypeId, so it keeps "5". An unmatched type keeps the field
		// defaults "albumid", "13" and "getAlbumTrack".
		if (itemType.equalsIgnoreCase("album")) { // album
			typeId = "albumid";
			evt = "13";
			BannerKey = "album";
			TAG = "getAlbumTrack";
			itemTypeId = "5";
		} else if (itemType.equalsIgnoreCase("playlist")) { 
			// playlist
			typeId = "playlistid";
			evt = "25";
			BannerKey = "playlist";
			TAG = "getPlayListTracks";
			itemTypeId = "5";
		} else if (itemType.equalsIgnoreCase("artist")) { // artist
			typeId = "artistid";
			evt = "17";
			isArtist = 0;
			BannerKey = "artist";
			TAG = "getArtistTrack";
			itemTypeId = "5";
		} else if (itemType.equalsIgnoreCase("genre")) { // genre
			typeId = "genreid";
			evt = "21";
			BannerKey = "genre";
			TAG = "getTrackList";
			itemTypeId = "5";
		} else if (itemType.equalsIgnoreCase("track")) { // track
			typeId = "track";
			evt = "205";
			BannerKey = "ALL_TRACKS";
			TAG = "discoverAllItems";
			itemTypeId = "5";
		} else if (itemType.equalsIgnoreCase("crbt")) { // crbt
			typeId = "crbt";
			evt = "205";
			BannerKey = "ALL_CRBT";
			TAG = "discoverAllItems";
			itemTypeId = "30";
		} else if (itemType.equalsIgnoreCase("top")) { // top
			typeId = "top";
			evt = "206";
			BannerKey = "ARTIST_TOP";
			TAG = "getArtistSeeAll";
		} else if (itemType.equalsIgnoreCase("single")) { // single
			typeId = "single";
			evt = "206";
			BannerKey = "ARTIST_SINGLE";
			TAG = "getArtistSeeAll";
			itemTypeId = "5";
		} else if (itemType.equalsIgnoreCase("featured")) { // featured
			typeId = "featured";
			evt = "206";
			BannerKey = "ARTIST_FEATURED";
			TAG = "getArtistSeeAll";
			itemTypeId = "5";
		}
		// Copies the list id and type into the play source fields, after any default type is
		// applied.
		sourceId = rid;
		sourceType = itemType;
        imageLoader = ImageLoader.getInstance();
        Config1.isback = true;
    }

    /**
     * Written by the scroll listener and read by isScrollCompleted and by the lastPos formula in
     * both success paths.
     */
    int currentFirstVisibleItem = 0, currentVisibleItemCount = 0,
            currentScrollState = 0;

    /**
     * Resource id from "RID". It is sent as the value of the request key, builds the cache file
     * name and keys the recent table. When it is empty, each played row's "rcode" becomes the play
     * source id.
     */
    String rid = "";
    /**
     * Request parameter key for rid, such as "albumid". For the see-all, track and crbt types it
     * is the "etype" value instead.
     */
    String typeId = "albumid";

    /**
     * Event code passed to GetSongList's third parameter, which
     * CreateRequestClass.CreateMapRequest turns into the base request map.
     */
    String evt = "13";
    /**
     * Image address from "ITEM_URL". It is used for the header cover and stored with the recent
     * entry.
     */
    String url = "";
    /**
     * Request name given to VolleyRequest.RequestJsonToServer for the non-search fetch.
     */
    String TAG = "getAlbumTrack";
    /**
     * Search bar flags. isActionBackPress marks a submit or a close, actionBack is only reset, and
     * isactionSearch marks a submit. The focus listener reads them so that it rebuilds the menu
     * only when focus is simply lost.
     */
    private boolean isActionBackPress = false;
    private boolean actionBack = false;
    private boolean isactionSearch = false;
    /**
     * Subscription user type at the last banner load. It starts at "1", and onResume reloads the
     * banner when the current type differs.
     */
    String lastUserType = "1";


    /**
     * With a null bundle only name is set. Otherwise Bundle.getString returns null for any absent
     * key, so url, itemType and rid can end up null. onCreate repairs itemType, while rid is
     * checked for null only in onActivityCreated.
     */
    public void getValueFromIntent(Bundle loaddata) {
    	
        if (loaddata != null) {
        	//To get from search activity
            if (loaddata.containsKey("search")) {
                fromSearch = "yes";
                search = loaddata.getString("search");
            }
            if (loaddata.containsKey("Name"))
                name = loaddata.getString("Name");
            else
                name = "Playlist";
            url = loaddata.getString("ITEM_URL");
            itemType = loaddata.getString("TYPE");
            rid = loaddata.getString("RID");
            if(loaddata.containsKey("title"))
            title = loaddata.getString("title");
        } else {
            name = "Playlist";
        }
    }

    String itemType = "";
    
    /**
     * Inflates the layout, shows or hides the header parts by item type, and wires the play-all
     * buttons, the row taps and the scroll paging. It also starts the cover load and the banner.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_song_list, container, false);
        // The flag is cleared here because onDestroyView sets it, and the same instance can build
        // a new view after coming back from the back stack.
        isFinish = false;
        // ADJUST_NOTHING keeps the window from resizing when the search keyboard opens, so the
        // header and list do not jump.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        // The shared device and version info is filled in lazily when either value is still empty.
        if (Config1.OCID.equals("") || Config1.myVersion.equals("")) {
            Config1.setInformation(getActivity());
        }

        // Without this flag onCreateOptionsMenu is never called for this fragment, and the custom
        // title and search bar would not appear.
        setHasOptionsMenu(true);

        new TrackerData(getActivity()).sendGoogleAnalyticScreenName(Config1.ayc_prifix+"Playlist");
        TrackerData.InsertFlurryLog("PLAYLIST");


        // Display density, used below to turn the 80 dp cover size into pixels.
        float scale = getResources().getDisplayMetrics().density;
        progress = (ProgressBar) view.findViewById(R.id.progressBar1);
        ImageView img = view.findViewById(R.id.black_background);
        TextView textView_album2 = (TextView) view.findViewById(R.id.textView_inner_name);

        Button button_playlistplusxml = (Button) view.findViewById(R.id.button_playall);
        
        // Touch Listerner to skip the events on below link
        
        RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.main_rel);
        // Child views such as the list and the buttons get a touch first. Only touches they leave
        // unhandled reach this listener, and it consumes them.
        layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
            	return true;
            }
        });
        
        Config1.playerRel.setVisibility(View.VISIBLE);
       
        rel_ads = (RelativeLayout) view
                .findViewById(R.id.rel_ads);
        
        full_blurImage = (ImageView) view.findViewById(R.id.full_blurImage);
        RelativeLayout albumArt_layout = (RelativeLayout) view.findViewById(R.id.albumArt_layout);
        artist_mini_info = (RelativeLayout) view.findViewById(R.id.artist_mini_info);
        Button button = (Button) view.findViewById(R.id.mini_play_all);
        button.setOnClickListener(onplusClickListener);
        // The caller-tune flag is passed to every CustomSongList created here.
        if(itemType.equalsIgnoreCase("crbt"))
        	crbt = true;
        else
        crbt = false;
        
        // Track and caller-tune lists hide the cover, the artist row and the dark overlay. The
        // see-all types show the artist row with the name. Every other type hides the artist row
        // and keeps the overlay.
        if (itemType.equalsIgnoreCase("track")||itemType.equalsIgnoreCase("crbt")) {
			albumArt_layout.setVisibility(View.GONE);
			full_blurImage.setBackgroundResource(R.color.bg_color);
			artist_mini_info.setVisibility(View.GONE);
			img.setVisibility(View.GONE);
        }
        else if (itemType.equalsIgnoreCase("top")
        		|| itemType.equalsIgnoreCase("single")
        		|| itemType.equalsIgnoreCase("featured")) {
        	 TextView artist_name = (TextView) view.findViewById(R.id.artist_name);
        	
			 albumArt_layout.setVisibility(View.GONE);
			 full_blurImage.setBackgroundColor(Color.parseColor("#0c0c0c"));
            artist_name.setText(name); 
            img.setVisibility(View.VISIBLE);			
		}
        else
        {
        	   artist_mini_info.setVisibility(View.GONE);
			 full_blurImage.setBackgroundColor(Color.parseColor("#0c0c0c"));
			 img.setVisibility(View.VISIBLE);	
        }
        

	    
        
        // The blurred background is made 20% wider than the screen. For example, 1080 px gives
        // 1080 + 216 = 1296 px.
        DisplayMetrics displaymetrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(displaymetrics);
        int screenWidth = displaymetrics.widthPixels;
        int ivWidth = screenWidth + (screenWidth / 5);
        full_blurImage.getLayoutParams().width = ivWidth;
        
        smallImage = (ImageView) view.findViewById(R.id.blourimage_small_id);
        // An empty listener still makes the cover clickable, so taps on it are consumed instead of
        // reaching the layout behind it.
        smallImage.setOnClickListener(new View.OnClickListener() {
        	
			@Override
			public void onClick(View v) {
				
			}
		});
        
        
        textView_album2.setText(name);
        // Selecting the TextView is what lets a marquee-ellipsized label scroll.
        textView_album2.setSelected(true);
        
        String typename = "";
        // Capitalises the first letter for the analytics label, turning "album" into "Album". A
        // type of one letter or less sends no event.
        if(itemType.length()>1){
            typename = itemType.substring(0,1).toUpperCase() + itemType.substring(1);
        	new TrackerData(getActivity()).sendGoogleAnalyticEvent(Config1.ayc_prifix+"Browsing", typename, name, -1);
        }
        
      
        //to play all musics
        button_playlistplusxml.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
            	// Every catch before the thread starts returns, so the code after the first try
            	// only runs with downloadThread assigned, which the final local requires.
            	final Thread downloadThread;
            	try {
	            	
	                if (songResultArray.size() <= 0)
	                    return;
					//check whether the player table has songs, no then play the all the songs in the list
	                // if data from player table not zero then 
	                //  go to playall pop up
	
	                new TrackerData(getActivity()).sendGoogleAnalyticEvent(Config1.ayc_prifix+"Playlist", "Play All", "", -1);
	                DatabaseHelper dbHelper = new DatabaseHelper(getActivity());
	                dbHelper.openDataBaseForRead();
	                int count = dbHelper.getCountfetchOfTable("Player");
	                dbHelper.close();
	                if (count != 0) {
	                	if(getActivity()!=null)
	                    startActivityForResult(new Intent(getActivity(),
	                            PlayAllPopUp.class), 1);
	                    return;
	                }
	                
	                //Add the songs to the player table in a thread
	                final ArrayList<JSONObject> songs = new ArrayList<JSONObject>(songResultArray);
	                downloadThread = new Thread(new Runnable() {
	
	                    @Override
	                    public void run() {
	
	                        for (int i = songs.size() - 1; i >= 0; i--) {
	                            
	                        	// Here sourceId is set before sourceType, so a row without "rcode"
	                        	// throws before sourceType is written for that row.
	                        	try{
	        						Config1.sourceId=songs.get(i).getString("rcode");
	        						Config1.sourceType=sourceType;
	        	                	}catch(Exception e){}
	                        	Config1.insertData(getActivity(), songs.get(i), "Player", "0");
	                        }
	                    }
	                });
            	} catch (NullPointerException e) {
					e.getMessage();
					return;
				}
                try {
                ProgressDialogClass.showProgressDialog(getActivity(), getResources().getString(R.string.Adding));
                downloadThread.start();
                } catch (NullPointerException e) {
					e.getMessage();
					return;
                } catch (Exception e) {
					e.printStackTrace();
				}
                
                try {
	                Thread downloadFileOpenPlayerThread = new Thread(new Runnable() {
	                	// Like the mini button's helper, this Handler is created when the Runnable
	                	// is built on the main thread, so the post lands on the UI thread.
	                	Handler mHandler = new Handler();
	                    @Override
	                    public void run() {
	                        // Wait for the background thread to finish
	                    	try {
	    						downloadThread.join();
	    					} catch (InterruptedException e) {
	    						e.printStackTrace();
	    					}
	    					if (mHandler != null) {
	    						mHandler.post(new Runnable() {
	    							@Override
	    							public void run() {
	    								Config1.isNormalPlayPress = true;
	    								if (getActivity() == null)
	    									return;
				                        PlayerActivity pa = (PlayerActivity) (getActivity())
				                                .getSupportFragmentManager()
				                                .findFragmentById(R.id.fragmentRight);
				                        pa.addSong();
				                        pa.playSong(0);
				                        //Stop the progressdialog
				                        if(getActivity()!=null)
				                        ProgressDialogClass.dismissProgressDialog();
	    							}
	    							
	    						});
	    					}
	                    }
	                });
	                downloadFileOpenPlayerThread.start();
	            } catch (NullPointerException e) {
					e.getMessage();
				}
            }
        });

        
        //On Touch will hide the search view keyboard
        listSong = (ListView) view.findViewById(R.id.songlist_id);
        // Returning false lets the list still scroll and receive row clicks after the keyboard is
        // hidden.
        listSong.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Config1.hideSoftKeyboardFromSearchView(getActivity(), mSearchView);
                return false;
            }
        });

        
      //List songs Touch action
        listSong.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position,
                                    long id) {
                Config1.hideSoftKeyboardFromSearchView(getActivity(), mSearchView);
                if (Network.HaveNetworkConnection(getActivity())
                        || Config1.is_nonetwork_offline) {

					//To insert items for the source type
					try{
                		Config1.sourceType=sourceType;
                		// An empty rid means the list has no single id, so the row's own "rcode"
                		// is used as the source. A non-empty rid is shared by every row.
                		if(rid.length()==0)
                		{
                			Config1.sourceId=songResultArray.get(position).getString("rcode");
                		}else{
                    	Config1.sourceId=rid;
                		}
                	}catch(Exception e){}
                    // The "song playing" toast shows only for subscribers or when
                    // Config1.playCounter is zero or more.
                    if (Config1.isUserSubscribe() || Config1.playCounter >= 0) {
                        Toast.makeText(getActivity(), R.string.SONG_PLAYING, Toast.LENGTH_LONG).show();
                    }
                    //insert Song data to Player table
                    Config1.insertData(getActivity(), songResultArray.get(position), "Player", "0");
                    try {
                        new TrackerData(getActivity()).sendGoogleAnalyticEvent(Config1.ayc_prifix+"Playlist", "Play", songResultArray.get(position).get("title").toString(), -1);
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Config1.isNormalPlayPress = true;
                    //open player
                    PlayerActivity pa = (PlayerActivity) (getActivity()).getSupportFragmentManager().findFragmentById(R.id.fragmentRight);
                    pa.addSong();
                    pa.playSong(0);
                } else {
                    // Config1.isOfflineRecords decides between the offline-records alert and a
                    // short no-network toast.
                    if (Config1
                                    .isOfflineRecords(getActivity()))
                        Config1.showNetworkAlert(getContext());
                    else
                        Toast.makeText(getActivity(),
                                getActivity().getString(R.string.no_network_title),
                                Toast.LENGTH_SHORT).show();
                }
            }
        });


        // onScroll only records positions. Paging is decided in onScrollStateChanged, so a fling
        // triggers at most one check, when it settles.
        listSong.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                currentFirstVisibleItem = firstVisibleItem;
                currentVisibleItemCount = visibleItemCount;

            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                currentScrollState = scrollState;
                isScrollCompleted();

            }
        });
        Config1.getWidth(getActivity());
        // 80 dp in pixels, for example 160 px at density 2.0. It is applied to both sides of the
        // cover.
        int heightDp = (int) (scale * 80);
        smallImage.getLayoutParams().height = heightDp;
        smallImage.getLayoutParams().width = heightDp;
        
        displayImageLoader();

        // The banner loads when the subscription type matches the last one seen, or while
        // lastUserType is still the initial "1".
        if (lastUserType.equals(Config1.getSubscriptionUserType()) || lastUserType.equals("1"))
  		    new AdsViewEngin(getActivity()).GetBanner(getActivity(), BannerKey, rel_ads);
        
       
        return view;
    }

    private boolean crbt = false;

    /**
     * Loads url into the small cover and, once loaded, puts the same bitmap into the background
     * and replaces it with a blurred copy. Track and caller-tune lists have no cover, so nothing
     * is loaded for them.
     */
    public void displayImageLoader() {
        Config1.IntializeImageLoaderInstance(getActivity());

        if (!itemType.equalsIgnoreCase("track") && !itemType.equalsIgnoreCase("crbt")) {
            imageLoader.displayImage(url, smallImage,
                    new SimpleImageLoadingListener() {

                        @Override
                        public void onLoadingComplete(String imageUri,
                                                      View view, Bitmap loadedImage) {


                            if (loadedImage != null) {
                                try {
                                    Bitmap image;
                                    full_blurImage.setImageBitmap(loadedImage);
                                    // When BlurBuilder.blur returns null, the bitmap is shrunk to
                                    // 10 by 10 pixels and stretched back by the ImageView. That
                                    // gives a coarse blur, and the view is also made partly
                                    // transparent.
                                    if ((image = BlurBuilder.blur(full_blurImage)) != null)
                                        full_blurImage.setImageBitmap(image);
                                    else {
                                        Bitmap bitmap = Bitmap.createScaledBitmap(loadedImage, 10, 10, false);
                                        full_blurImage.setImageBitmap(bitmap);
                                        // View.setAlpha(float) is used from API 17, and the older
                                        // branch uses ImageView's int overload.
                                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                            full_blurImage.setAlpha(0.7f);
                                        } else {
                                            full_blurImage.setAlpha(70);
                                        }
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
     * Set true in onDestroyView and false in onCreateView. The network callbacks, the tour and the
     * guide check it so they stop touching views that no longer exist.
     */
    boolean isFinish = false;

    @Override
    public void onDestroyView() {
        // Set before the tour is hidden, so a tap that arrives later only hides the overlay.
        isFinish = true;
        if(showcaseView!=null) {
            showcaseView.hide();
        }
        super.onDestroyView();
    }

    /**
     * The references are dropped after the view is gone. The null mHandler makes a pending
     * GetCacheData post skip itself.
     */
    @Override
    public void onDestroy() {
        listSong = null;
        customSongList = null;
        mHandler=null;
        songResultArray.clear();
        songResultArray = null;
        smallImage = null;
        full_blurImage = null;
        Config1.unregisterBroadcast(getActivity(), "SongList");
        super.onDestroy();
    }

    /**
     * With rows already kept from an earlier view, for example on return from the back stack, only
     * the adapter is rebuilt. Otherwise the first page is read from the cache file, GetCacheData
     * runs after 200 ms, and the list is recorded in the recent table.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
        if (songResultArray.size() > 0) {
            // Every full page adds 99 rows, so a multiple of 99 suggests more exist. For example,
            // 99 or 198 rows set isMoreSong true, while 150 sets it false.
            if (songResultArray.size() % 99 == 0) {
                isMoreSong = true;
            } else {
                isMoreSong = false;
            }
            customSongList = new CustomSongList(getActivity(), mHandler, songResultArray, listSong, isArtist, crbt, type);
            listSong.setAdapter(customSongList);
        } else {
    		// The cache holds only the first page, so it is read only while start is 0.
    		if (start == 0) {
    			ReadWriteJsonFileUtils readUtils = new ReadWriteJsonFileUtils(getActivity());
    			// For example, type "album", rid "42" and no search give "album_42__" followed by
    			// the country code. The same name is rebuilt when the first page is written.
    			String FileName=itemType+"_"+rid+"_"+fromSearch+"_"+Config1.countryCode;
    			// The raw cached text is kept in stored so that the success paths can compare it
    			// character by character with the new first page.
    			stored = readUtils.readJsonFileData("SongList",FileName);
    			if (stored != null) {
        			try {
						JSONArray thisJson1 = new JSONArray(stored);
						
						for (int i = 0; i < thisJson1.length(); i++) {
							// Put it into the array
							JSONObject jsonObj = thisJson1.getJSONObject(i);
							songResultArray.add(i, jsonObj);
						}

					} catch (JSONException e1) {
						e1.printStackTrace();
					}
        			
        		}
				// The cache holds the server's page as received, up to 100 items. A full page
				// drops its hundredth row and sets isMoreSong, as the network path does.
				if(songResultArray.size()==100){
					isMoreSong=true;
					songResultArray.remove(songResultArray.size()-1);
				}else{
					isMoreSong=false;
				}
    		}
    		
    		
    		// The progress bar stays visible during the 200 ms delay. GetCacheData hides it when
    		// it posts back.
    		Handler h = new Handler();
    		progress.setVisibility(View.VISIBLE);
    		h.postDelayed(new Runnable() {
    		    public void run() {
    		    	GetCacheData();
    		    }
    		}, 200);
			// Any existing recent entry for this id is deleted first, so the list appears once in
			// the recent table. sqlEscapeString quotes rid for the SQL text.
			if (rid != null && !rid.equalsIgnoreCase("")) {
				DatabaseHelper mydb = new DatabaseHelper(getActivity());
				mydb.openDataBaseForWrite();
				mydb.exucuteQuery("DELETE FROM recent WHERE resourceId = " + DatabaseUtils.sqlEscapeString(rid));
				Config1.insertDataintoRecentTableByvalues(getActivity(),
						"recent", Config1.getMenuItemTypeName(itemType), rid,
						name, "NA", url);
				mydb.close();
			}
		}
		} catch (Exception e) {
		}
    }

    /**
     * Starts an empty thread and a second thread that joins it, then posts to mHandler. The posted
     * runnable shows the cached rows, if any, and then calls GetSongList.
     */
    public void GetCacheData() {
		Thread thread = new Thread() {
			@Override
			public void run() {

			}
		};
		thread.start();
		new Thread(() -> {
            try {
                thread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Copies mHandler to a local, so it is read only once. onDestroy nulls the field, and
            // the null check then skips the post.
            Handler handler = mHandler;
            if (handler != null) {
                handler.post(new Runnable() {
                    // True only when cached rows are shown. It is passed to GetSongList as
                    // isCachedDdata, so later errors become toasts and failures are ignored
                    // instead of closing the screen.
                    boolean recordsFound = false;

                    @Override
                    public void run() {
                        if (getActivity() != null) {
                            // show the cached songs before requesting the server

                            if (songResultArray != null && songResultArray.size() > 0) {
                                recordsFound = true;

                                customSongList = new CustomSongList(getActivity(), mHandler, songResultArray, listSong, isArtist, crbt, type);
                                listSong.setAdapter(customSongList);

                                // The guide tour runs only here, after cached rows are on screen.
                                showCaseView();
                            }

                            // Resets the paging flags so the scroll listener can ask for the next
                            // page once the first request finishes.
                            isLoading = false;
                            isLoadMore = false;
                            progress.setVisibility(View.GONE);
                            GetSongList(rid, typeId, evt, recordsFound);
                        }
                    }
                });
            }
        }).start();
	}


    /**
     * Saves the same source bundle that onCreate chose, so a recreated fragment sees the same
     * "TYPE", "RID" and "Name" keys through savedInstanceState.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
		Bundle b;
		if(Config1.isPushPlaylist){
			b = getActivity().getIntent().getExtras();
		}else{
			b = getArguments();
		}
		if (b!=null) {
			outState.putAll(b);
		}
		
		super.onSaveInstanceState(outState);
    }


    @Override
    public void onResume() {
        super.onResume();
        // A subscription change seen since the last banner load makes the banner load again with
        // the new type.
        if (!lastUserType.equals(Config1.getSubscriptionUserType())) {
            lastUserType = Config1.getSubscriptionUserType();
            new AdsViewEngin(getActivity()).GetBanner(getActivity(), BannerKey, rel_ads);
        }
		// A non-negative Config1.gotoArtist_indexid asks to open the artist of that row with TYPE
		// "2". The index is reset only after all three fields are read, so a missing key or an
		// out-of-range index leaves it set for the next onResume.
		if (Config1.gotoArtist_indexid != -1) {
			Fragment NewFragment = new NewArtistPage();
			Bundle bundle = new Bundle();
			try {
				bundle.putString("TYPE", "2");
				bundle.putString("RID",
						songResultArray.get(Config1.gotoArtist_indexid)
								.getString("artistid"));
				bundle.putString("Name",
						songResultArray.get(Config1.gotoArtist_indexid)
								.getString("artist"));
				bundle.putString(
						"ITEM_URL",
						songResultArray.get(Config1.gotoArtist_indexid)
								.getString("image"));
				Config1.gotoArtist_indexid = -1;
				// set Fragmentclass Arguments
				NewFragment.setArguments(bundle);
				changeFragment(NewFragment);
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (IndexOutOfBoundsException e) {
				e.printStackTrace();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
        // Redraws the rows on return, so state changed by other screens shows up.
        if (customSongList != null)
            customSongList.notifyDataSetChanged();
    }

    /**
     * Replaces the left container and adds the change to the back stack, so Back returns to this
     * list. Config1.isSongback is set first.
     */
    public void changeFragment(Fragment targetFragment) {

        Config1.isSongback = true;
        getActivity().getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fragmentLeft, targetFragment)
                .addToBackStack(null)
                .commit();

    }

    /**
     * Opens the database for read, counts the rows of tableName and closes it again before
     * returning the count.
     */
    private int getTableDataCount(Context ctx, String tableName) {
        DatabaseHelper mydb = new DatabaseHelper(ctx);
        mydb.openDataBaseForRead();
        int count = mydb.getCountfetchOfTable(tableName);
        mydb.close();
        return count;
    }

    /**
     * Passed to the adapter by responseSuccess. It is "30" for caller tunes and "5" for every
     * other type.
     */
    String itemTypeId = "5";
    /**
     * Passed to each CustomSongList. onCreate sets it to 0 only for the "artist" type.
     */
    int isArtist = 1;

    
    
    /**
     * Get the song list from server
     * if the items are from search then make it to elastic search
     * @param id	resource id sent with the request
     * @param eventtype	request key for the id, or the etype for see all lists
     * @param url       event code used to create the request map
     * @param isCachedDdata true when cached songs are already shown, to skip the alert messages
     */
    final void GetSongList(String id, final String eventtype, String url, final boolean isCachedDdata) {

    	final Context ctx = getActivity();
    	
    	// The full progress bar appears only when no rows are shown. A next-page request shows a
    	// toast instead.
    	if (songResultArray.size() == 0) {
    		progress.setVisibility(View.VISIBLE);
    	}
    	
        // The map starts from CreateMapRequest with the event code passed as url. Then either the
        // id is added under the request key, or etype and artistid are added for the see-all,
        // track and caller-tune types.
        Map params =  CreateRequestClass.CreateMapRequest(url);
        
            // For example, "single" sends etype "single" and artistid set to rid, while "albumid"
            // sends albumid set to rid.
            if (eventtype.equalsIgnoreCase("top") || eventtype.equalsIgnoreCase("single") || eventtype.equalsIgnoreCase("featured")||eventtype.equalsIgnoreCase("crbt")
                    ||eventtype.equalsIgnoreCase("track")) {
            	params.put("etype", eventtype);
            	params.put("artistid", id);
			}else{
				params.put(eventtype, id);
			}
            params.put("size", Config1.size);
            params.put("network", Config1.NetworkType);
            params.put("iformat", "jpg");
            params.put("utype", "rtsp");
            params.put("aformat", "m4a");
            params.put("quality", Config1.quality);
            // Each request asks for 100 items starting at start. Only 99 are kept, and the
            // hundredth only signals that another page exists.
            params.put("start", start+"");	
            params.put("limit", "100");
            
            /// Elastic search parameter only if search string is not null
            if (search!=null && search.length()>0) {
            	fromSearch = "yes";
            	params.put("searchText", search);
                params.put("offset", start+"");
                params.put("max", "100");
                VolleyRequest.RequestJsonToServerWithUrlForJsonRequest(ctx, Config1.seeMoreUrl, new JSONObject(params),"elasticsearch-api-galvono/search/getTracks", new VolleyCallback() {
                    
                	@Override
                    public void onSuccess(JSONObject result) {
                    	//** Server response for success
                        responseSuccess(ctx, result, isCachedDdata, search);
                    }
					@Override
					public void onFailure(VolleyError error) {
						//** Server response for failure
						responseFailure(ctx, isCachedDdata, error);
					}
                });
			}else{
				// A plain fetch clears the search marker, so its cache file name ends in "_" plus
				// the country code, without "yes".
				fromSearch = "";
				AlertBoxUtil alertBold = new AlertBoxUtil();
				VolleyRequest.RequestJsonToServer(ctx, params, TAG, new VolleyCallback() {
					@Override
					public void onSuccess(JSONObject result) {
						// A reply that arrives after the view is destroyed is dropped before any
						// view is touched.
						if(isFinish)
							return;

						progress.setVisibility(View.GONE);
						try {

							// Code 0 means success, and the tracks are read from "tracks". Any
							// other code carries a "message" that is shown to the user.
							if(result.getInt("code")==0)
							{
								JSONArray thisJson = result.getJSONArray("tracks");

								if (songResultArray == null)
									songResultArray = new ArrayList<JSONObject>();

								// Computed before the first page can replace the rows, with the
								// same formula as in responseSuccess.
								lastPos = songResultArray.size() - currentVisibleItemCount + 1;

								// Built from the id argument. Every caller passes rid, so it names
								// the same file read in onActivityCreated.
								String FileName = itemType + "_" + id + "_" + fromSearch + "_"+Config1.countryCode;
								String jsoncontent = thisJson.toString();

								if (start == 0) {
									// If the response text equals the cached text,
									// the rows already shown from the cache stay and the file is
									// not rewritten. Otherwise the first page replaces both the
									// list and the cache file.
									if(stored==null||!stored.equals(jsoncontent)){
										songResultArray.clear();
										// A fresh first page starts at its first song.
										lastPos = 0;
										ReadWriteJsonFileUtils createWriteUtils = new ReadWriteJsonFileUtils(getActivity());
										createWriteUtils.createJsonFileData("SongList", FileName , jsoncontent);
									}
								}

								// use a for loop to populate the list
								if(stored==null||!stored.equals(jsoncontent)){
									for (int i = 0; i < thisJson.length(); i++) {
										// Put it into the array
										JSONObject jsonObj = thisJson.getJSONObject(i);
										songResultArray.add(jsonObj);
									}

									// For example, 100 items keep 99 rows and set isMoreSong. The
									// next start is 99, so the dropped hundredth item comes back
									// as the first row of the next page.
									if (thisJson.length() == 100) {
										isMoreSong = true;
										songResultArray.remove(songResultArray.size() - 1);
									} else {
										isMoreSong = false;
									}

									// The adapter holds songResultArray itself, so appending rows
									// and notifying is enough after the first page.
									if (customSongList == null) {
										customSongList = new CustomSongList(getActivity(), mHandler, songResultArray, listSong, isArtist, crbt, type);
										listSong.setAdapter(customSongList);
									} else {
										customSongList.notifyDataSetChanged();
									}
									// to add on user continuous request

									if (lastPos > 0)
										listSong.setSelection(lastPos);

								}

								// One-shot flag from a pushed play-all request, cleared before
								// use. The rows are inserted here on the main thread, and the
								// player starts, or the popup is shown if the player already has
								// rows.
								if(Config1.isPushPlaylistPlayAll){
									//** Play all operation and add card to playlist
									Config1.isPushPlaylistPlayAll = false;	
									if (songResultArray.size() > 0) {	
										DatabaseHelper dbHelper = new DatabaseHelper(getActivity());
										dbHelper.openDataBaseForRead();
										int count = dbHelper.getCountfetchOfTable("Player");
										dbHelper.close();
										if (count == 0) {
											ProgressDialogClass.showProgressDialog(getActivity(), getResources().getString(R.string.Adding));
											for (int i = songResultArray.size() - 1; i >= 0; i--) {
												try{
													Config1.sourceType=sourceType;
													Config1.sourceId=songResultArray.get(i).getString("rcode");
												}catch(Exception e){}
												Config1.insertData(getActivity(), songResultArray.get(i), "Player", "0");
											}
											Config1.isNormalPlayPress = true;
											PlayerActivity pa = (PlayerActivity) (getActivity()).getSupportFragmentManager().findFragmentById(R.id.fragmentRight);
											pa.addSong();
											pa.playSong(0);
											if(getActivity()!=null)
												ProgressDialogClass.dismissProgressDialog();
										}else{
											startActivityForResult(new Intent(getActivity(), PlayAllPopUp.class), 1);
										}
									}
								}
								
								isLoading = false;
								// The bar was already hidden when the reply arrived. isLoadMore is
								// cleared here so the next scroll can page again.
								if(!isLoadMore)
								if(progress!=null)
									progress.setVisibility(View.GONE);
								isLoadMore = false;

							}else {
								if(isFinish)
									return;

								// Without cached rows, the error dialog's button closes this
								// screen. With cached rows, only a toast is shown and the list
								// stays.
								if(!isCachedDdata)
									alertBold.confirmationAlert(ctx,
											"",result.getString("message"),
											new View.OnClickListener() {
												@Override
												public void onClick(
														View v) {
													alertBold.release();
													if (getActivity() != null)
														getActivity().onBackPressed();
												}});
								else
									Toast.makeText(ctx,result.getString("message"), Toast.LENGTH_SHORT).show();
								
							}

						}catch (JSONException e) {
							if(isFinish)
								return;

							if(!isCachedDdata)
								alertBold.confirmationAlert(ctx,
										"",getResources().getString(R.string.unknownMsg),
										new View.OnClickListener() {
											@Override
											public void onClick(
													View v) {
												alertBold.release();
												if (getActivity() != null)
													getActivity().onBackPressed();
											}});
							else{
								// Marks the failed page as retryable load-more state while the
								// cached rows stay on screen.
								isLoadMore = true;
								Toast.makeText(ctx,getResources().getString(R.string.unknownMsg), Toast.LENGTH_SHORT).show();
							}
						} catch (NullPointerException e) {
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					
					@Override
					public void onFailure(VolleyError error) {
						
						// A failure is ignored when the view is gone or when cached rows were
						// already shown for this request. Next-page requests always pass false, so
						// their failures reach this handler.
						if(isFinish||isCachedDdata)
							return;


						progress.setVisibility(View.GONE);
						isLoading = false;
						// With nothing on screen, Config1.showJsonError reports the error.
						// Otherwise the rows stay and isLoadMore is set.
						if (songResultArray.size() == 0)
							Config1.showJsonError(ctx,error,true);
						else
							isLoadMore = true;

					}
				});
				
				
			}
            
      
    }

    /**
     * Asks for the next page when the last row is visible, scrolling has stopped, more rows exist
     * and no request is pending. For example, first 90, visible 9 and 99 rows give 99 >= 99, so a
     * request with start 99 is sent.
     */
    private void isScrollCompleted() {
        if (currentFirstVisibleItem + currentVisibleItemCount >= songResultArray.size()) {
            // to avoid multiple calls for last item
            if (currentScrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && isMoreSong && !isLoading) {
                if (Network.HaveNetworkConnection(getActivity())) {
                    isLoading = true;
                    // The next offset equals the rows kept so far, so the item dropped from a full
                    // page is fetched again.
                    start = songResultArray.size();
                    isLoadMore = true;

                    Toast.makeText(getActivity(), getString(R.string.loading_more), Toast.LENGTH_SHORT).show();
                    GetSongList(rid, typeId, evt, false);
                } else
                    Toast.makeText(getActivity(), getString(R.string.no_network_title), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Builds either the search bar or the title bar. b_SearchView is cleared as soon as the search
     * bar is built, so the next invalidateOptionsMenu shows the title bar unless the search button
     * sets it again.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears items added by the activity or by other fragments, so only this fragment's bar is
        // shown.
        menu.clear();
        //Remove the home button from the actionbar in this page

        ((BaseFragmentActivity) getActivity()).getSupportActionBar().setHomeButtonEnabled(false); // for disable the icon
        ((BaseFragmentActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(false); // for disable the icon

        if (b_SearchView) {
            b_SearchView = false;
            /** Inflating the search menu */
            inflater.inflate(R.menu.main1, menu);
            isActionBackPress = false;
            //* Getting the actionview of the search menu item
            MenuItem item = menu.findItem(R.id.edt_mySearch);

            RelativeLayout actionView = (RelativeLayout) MenuItemCompat.getActionView(item);

            /** Getting the actual searchview */
            mSearchView = (SearchView) actionView.findViewById(R.id.edt_search);
            mSearchView.setIconifiedByDefault(false);
            /** Setting activity's searchable info to searchview */
            SearchManager searchManager = 
                    (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
            
            mSearchView.setSearchableInfo(searchManager
                    .getSearchableInfo(getActivity().getComponentName()));
            mSearchView.setIconified(false);
            Config1.setSearchView(mSearchView, getActivity());
            

            // Gaining focus opens the keyboard. Losing focus without a submit or a close rebuilds
            // the menu, which turns the bar back into the title bar.
            mSearchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {

				@Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        //to show keyboard
                        Config1.showKeyboard(v.findFocus(), getActivity());

                    } else {
                        // to hide keyboard
                        if (!actionBack && !isactionSearch) {
                            actionBack = false;
                            if (isActionBackPress == false)
                                getActivity().invalidateOptionsMenu();

                        }
                        actionBack = false;
                        isactionSearch = false;
                    }

                }
            });
            /** Setting an action listener */
            mSearchView
                    .setOnQueryTextListener(new SearchView.OnQueryTextListener() {

                        @Override
                        public boolean onQueryTextSubmit(String query) {
                            // The flags are set before the keyboard is hidden, so the focus loss
                            // that follows does not rebuild the menu while SearchFragment opens.
                            isactionSearch = true;
                            Config1.hideSoftKeyboardForAll(getActivity());

                            isActionBackPress =true;
                            searchText(mSearchView, query);
                            return true;
                        }

                        @Override
                        public boolean onQueryTextChange(String newText) {
                            // Returning false leaves text changes to the SearchView's default
                            // handling. Search runs only on submit.
                            return false;
                        }
                    });

            /** Finding the back button of the search layout */

            ImageButton closeButton = (ImageButton) actionView.findViewById(R.id.imageButton_back);

            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // b_SearchView is already false, so the rebuilt menu is the title bar.
                    // isActionBackPress stops the focus listener from rebuilding it a second time.
                    Config1.hideSoftKeyboardForAll(getActivity());
                    isActionBackPress = true;
                    getActivity().invalidateOptionsMenu();
                }
            });

        } else {
            /** Inflating the fragment menu */
            inflater.inflate(R.menu.fragment_menu, menu);

            MenuItem item = menu.findItem(R.id.action_title);
            RelativeLayout actionView = (RelativeLayout) MenuItemCompat.getActionView(item);

            RelativeLayout relativeLayout = (RelativeLayout) actionView.findViewById(R.id.relativeLayout1);
            
            TextView textView = (TextView) actionView.findViewById(R.id.textView_nav_title);
            // The "title" argument wins. Otherwise track, caller-tune and see-all types use fixed
            // labels and every other type uses name. Config1.isPushArtistSingle overrides all of
            // these with name.
            if(title!=null && !title.isEmpty()){
            	textView.setText(title);
            }else{
            	   if(itemType.equalsIgnoreCase("track"))
            		   textView.setText(getString(R.string.track));
            	   else if(itemType.equalsIgnoreCase("crbt"))
            		   textView.setText(getString(R.string.callertune));
            	   else{
						if (itemType.equalsIgnoreCase("top")){
							textView.setText(getString(R.string.top_songs));
						} else if (itemType.equalsIgnoreCase("single")){
							textView.setText(getString(R.string.single));
						} else if (itemType.equalsIgnoreCase("featured")){
							textView.setText(getString(R.string.featured));
						} else
						textView.setText(name);
            	   }
        	}
            if(Config1.isPushArtistSingle){
				textView.setText(name);
			}
            ImageButton backButton = (ImageButton) actionView.findViewById(R.id.but_back);
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getActivity() != null)
                        getActivity().onBackPressed();
                    onDestroyView();
                }
            });

            ImageButton searchButton = (ImageButton) actionView.findViewById(R.id.but_search);
            searchButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sets the flag read by onCreateOptionsMenu, then asks the activity to rebuild
                    // the menu as the search bar.
                    b_SearchView = true;
                    getActivity().invalidateOptionsMenu();

                }
            });

        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Shows the tour only when UserPrefrences.userGuidePrefs returns true for this screen and rows
     * exist. If the view is already gone, the "SongListFragment" key in the "UserGuide"
     * preferences is set to true instead.
     */
    public void showCaseView() {
        if (UserPrefrences.userGuidePrefs(getActivity(), "SongListFragment") && songResultArray.size() != 0){
            if (!isFinish) {
                showcaseView = new ShowcaseView.Builder(getActivity())
                        .setTarget(new ViewTarget(view.findViewById(R.id.dott1)))
                        .setStyle(R.style.CustomShowcaseTheme2)
                        .replaceEndButton(R.layout.view_custom_button)
                        .setOnClickListener(onclickListener)
                        .hideOnTouchOutside()
                        .build();
                showcaseView.setButtonText(getString(R.string.got_it));
                showcaseView.setOnClickListener(onclickListener);
                showcaseView.setContentTitle(getResources().getString(R.string.tour_Play_music));
            }else
                getActivity().getSharedPreferences("UserGuide", Context.MODE_PRIVATE).edit().putBoolean("SongListFragment", true).apply();
        }
    }
    
    /**
     * Raw text of the cached first page. It starts as "", becomes the file text or null in
     * onActivityCreated, and is compared with each first-page reply.
     */
    String stored = "";
    
    /**
     * Ignores a query that ValidationUtil.isNull rejects. Otherwise it opens SearchFragment with
     * the query under "Search_text" and toggles the soft keyboard when a focused view is attached
     * to a window.
     */
    private void searchText(SearchView searchView, String query) {
    	//** Function to search on the top search view
    	if (!ValidationUtil.isNull(query)) {
	    	
    		//** Open searchfragment when the search button clicked
            Bundle args = new Bundle();
            args.putString("Search_text", query);
            
            Fragment NewFragment = new SearchFragment();
            // set Fragmentclass Arguments
            NewFragment.setArguments(args);
            changeFragment(NewFragment);
            InputMethodManager imm = (InputMethodManager) getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                View focusedView = getActivity().getCurrentFocus();
                if (focusedView != null && focusedView.getWindowToken() != null) {
                    imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,
                            0);
                }
            }
    	}
    }
    /**
     * Set by the title bar's search button, and read and cleared by onCreateOptionsMenu.
     */
    boolean b_SearchView = false;
    
    
    /**
     * Success handler for the search request, following the non-search path in GetSongList. It
     * reads "allItemList" when isFromSearch is non-empty and "tracks" otherwise, names the cache
     * file from rid, and passes itemTypeId to a new adapter.
     */
    public void responseSuccess(Context ctx, JSONObject result,
            boolean isCachedDdata, String isFromSearch) {

		AlertBoxUtil alertBold = new AlertBoxUtil();

		if (isFinish)
			return;

		progress.setVisibility(View.GONE);
		try {

			if (result.getInt("code") == 0) {
				JSONArray thisJson;
				
				// GetSongList calls this only with the non-empty search text, so the search
				// reply's "allItemList" array is the one used there.
				if (isFromSearch != null && isFromSearch.length() > 0)
					thisJson = result.getJSONArray("allItemList");
				else
					thisJson = result.getJSONArray("tracks");

				if (songResultArray == null)
					songResultArray = new ArrayList<JSONObject>();

				lastPos = songResultArray.size() - currentVisibleItemCount + 1;

				// fromSearch is "yes" at this point, so search results get their own cache file.
				String FileName = itemType + "_" + rid + "_" + fromSearch + "_" + Config1.countryCode;
				String jsoncontent = thisJson.toString();

				if (start == 0) {
					// If the response text equals the cached text, the cached rows
					// stay and the file is left alone. Otherwise the first page replaces both.
					if (stored == null || !stored.equals(jsoncontent)) {
						songResultArray.clear();
						lastPos = 0;
						ReadWriteJsonFileUtils createWriteUtils = new ReadWriteJsonFileUtils(getActivity());
						createWriteUtils.createJsonFileData("SongList", FileName, jsoncontent);
					}
				}
				// use a for loop to populate the list
				if (stored == null || !(stored.equals(jsoncontent))) {
					for (int i = 0; i < thisJson.length(); i++) {
						// Put it into the array
						JSONObject jsonObj = thisJson.getJSONObject(i);
						songResultArray.add(jsonObj);
					}

					if (thisJson.length() == 100) {
						isMoreSong = true;
						songResultArray.remove(songResultArray.size() - 1);
					} else {
						isMoreSong = false;
					}

					if (customSongList == null) {
						customSongList = new CustomSongList(getActivity(), mHandler, songResultArray, listSong, isArtist, crbt, itemTypeId);
						listSong.setAdapter(customSongList);
					} else {
						customSongList.notifyDataSetChanged();
					}
					// to add on user continuous request

					if (lastPos > 0)
						listSong.setSelection(lastPos);

				}

				// Same one-shot play-all as the non-search path, but these inserts do not set
				// Config1's source fields first.
				if (Config1.isPushPlaylistPlayAll) {
					// ** Play all operation and add card to playlist
					Config1.isPushPlaylistPlayAll = false;
					if (songResultArray.size() > 0) {
						DatabaseHelper dbHelper = new DatabaseHelper(getActivity());
						dbHelper.openDataBaseForRead();
						int count = dbHelper.getCountfetchOfTable("Player");
						dbHelper.close();
						if (count == 0) {
							ProgressDialogClass.showProgressDialog(getActivity(), getResources().getString(R.string.Adding));
							for (int i = songResultArray.size() - 1; i >= 0; i--) {
								Config1.insertData(getActivity(), songResultArray.get(i), "Player", "0");
							}
							Config1.isNormalPlayPress = true;
							PlayerActivity pa = (PlayerActivity) (getActivity()).getSupportFragmentManager().findFragmentById(R.id.fragmentRight);
							pa.addSong();
							pa.playSong(0);
							if (getActivity() != null)
								ProgressDialogClass.dismissProgressDialog();
						} else {
							startActivityForResult(new Intent(getActivity(), PlayAllPopUp.class), 1);
						}
					}
				}

				isLoading = false;
				if (!isLoadMore)
					if (progress != null)
						progress.setVisibility(View.GONE);
				isLoadMore = false;

			} else {
				if (isFinish)
					return;

				if (!isCachedDdata)
					alertBold.confirmationAlert(ctx, "",
							result.getString("message"),
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									alertBold.release();
									getActivity().onBackPressed();
								}
							});
				else

					Toast.makeText(ctx, result.getString("message"),
							Toast.LENGTH_SHORT).show();

			}

		} catch (JSONException e) {
			if (isFinish)
				return;

			if (!isCachedDdata)
				alertBold.confirmationAlert(ctx, "",
						getResources().getString(R.string.unknownMsg),
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								alertBold.release();
								getActivity().onBackPressed();
							}
						});
			else {
				isLoadMore = true;
				Toast.makeText(
						ctx,
						getResources().getString(R.string.unknownMsg),
						Toast.LENGTH_SHORT).show();
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    
    /**
     * Failure handler for the search request, with the same rules as the non-search onFailure: it
     * is ignored when the view is gone or cached rows were shown, and it reports the error only
     * when the list is empty.
     */
    public void responseFailure(Context ctx, Boolean isCachedDdata,
    		VolleyError error) {
		if (isFinish || isCachedDdata)
			return;

		progress.setVisibility(View.GONE);
		isLoading = false;
		if (songResultArray.size() == 0)
			Config1.showJsonError(ctx, error, true);
		else
			isLoadMore = true;
    	
    }
    
	 /**
	  * Request code 1 is the PlayAllPopUp answer: "IsAdd" puts the list into the player along with
	  * its current rows, and "IsRemove" replaces the player rows and plays. Request code 3 may
	  * open the subscription screen.
	  */
	 @Override
		public void onActivityResult(final int requestCode, final int resultCode,
				final Intent data) {

		 
		try {
			super.onActivityResult(requestCode, resultCode, data);
			if (requestCode == 1) {
					if (resultCode == getActivity().RESULT_OK) {
						
						try{
						if (data.getBooleanExtra("IsAdd", false)) {
							// add the list songs in front of the songs already in the player
							final ArrayList<JSONObject> songs = new ArrayList<JSONObject>(songResultArray);
							final Thread downloadThread = new Thread(new Runnable() {
								@Override
								public void run() {
									// The current player rows are read and deleted on the worker.
									// The list rows are then inserted first and the previous rows
									// after them.
									DatabaseHelper db = new DatabaseHelper(getActivity());
									db.openDataBaseForWrite();
									ArrayList<HashMap<String, String>> arraylist = db.fetchPlayerData("Player");
									db.deletePlayerData("Player");

									db.close();
									if (getActivity() != null)
										if (songs != null)
											for (int i = songs.size() - 1; i >= 0; i--) {
												Config1.insertData(getActivity(), songs.get(i), "Player", "0");
											}

									for (int i = arraylist.size() - 1; i >= 0; i--) {

										// Turns each saved row map back into a JSONObject with the
										// same keys, so insertData can take it like a list row.
										JSONObject obj = new JSONObject(arraylist.get(i));
										
										try{
					                		Config1.sourceType=sourceType;
					                		Config1.sourceId=songResultArray.get(i).getString("rcode");
					                	}catch(Exception e){}
										if (getActivity() != null)
											Config1.insertData(getActivity(), obj, "Player", "0");
									}
								}
							});
							try {
                            ProgressDialogClass.showProgressDialog(getActivity(), getResources().getString(R.string.Adding));
							downloadThread.start();
							} catch (Exception e) {
								e.printStackTrace();
							}
							// This Handler is also created on the main thread when the Runnable is
							// built, so the post after the join runs on the UI thread.
							Thread downloadFileOpenPlayerThread = new Thread(new Runnable() {
								public Handler mHandler = new Handler();
								@Override
								public void run() {
									// Wait for the background thread to finish
									try {
										downloadThread.join();
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
									if (mHandler != null) {
										mHandler.post(new Runnable() {
											
											public void run() {
												if (getActivity() != null
														&& getActivity().getSupportFragmentManager() != null) {
													PlayerActivity pa1 = (PlayerActivity) (getActivity())
															.getSupportFragmentManager()
															.findFragmentById(R.id.fragmentRight);
													// addSong only reloads the queue without calling
													// playSong, so whatever is playing continues, and a
													// toast confirms the add.
													pa1.addSong();
													ProgressDialogClass.dismissProgressDialog();
													Toast.makeText(
															getActivity(),
															getResources().getString(
																	R.string.SONG_ADDED),
															Toast.LENGTH_SHORT).show();
												}
											}
										});
									}
								}
							});
							downloadFileOpenPlayerThread.start();
						} else if (data.getBooleanExtra("IsRemove", false)) {
							DatabaseHelper db = new DatabaseHelper(getActivity());
							db.openDataBaseForWrite();
							db.deletePlayerData("Player");
							db.close();
							// replace the player songs with the list songs
							final ArrayList<JSONObject> songs = new ArrayList<JSONObject>(songResultArray);
							final Thread downloadThread = new Thread(new Runnable() {
								@Override
								public void run() {
									for (int i = songs.size() - 1; i >= 0; i--) {
										// insert to Database
										try{
											Config1.sourceType=sourceType;
											Config1.sourceId=songs.get(i).getString("rcode");
										}catch(Exception e){}
										if (getActivity() != null)
											if (songs != null)
												Config1.insertData(getActivity(),
														songs.get(i),
														"Player", "0");
									}
								}
							});
							try{
							ProgressDialogClass.showProgressDialog(getActivity(),
									getResources().getString(R.string.Adding));
							downloadThread.start();
							} catch (Exception e) {
								e.printStackTrace();
							}
							Thread downloadFileOpenPlayerThread = new Thread(new Runnable() {
								public Handler mHandler = new Handler();
								@Override
								public void run() {
									// Wait for the background thread to finish
									try {
										downloadThread.join();
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
									if (mHandler != null) {
										mHandler.post(new Runnable() {
											public void run() {
												if (getActivity() != null) {
													// After the replace, playback starts from the first
													// player entry, as with a plain play-all.
													Config1.isNormalPlayPress = true;
													PlayerActivity pa = (PlayerActivity) (getActivity()).getSupportFragmentManager().findFragmentById(R.id.fragmentRight);
													pa.addSong();
													pa.playSong(0);
													ProgressDialogClass.dismissProgressDialog();
												}
											}
										});
									}
								}
							});
							downloadFileOpenPlayerThread.start();
						}
							}catch(NullPointerException ne){
								ne.getMessage();
					} }}

			// After a request with code 3, a logged-in user, meaning Config1.userId is not "0",
			// who is online and has no active subscription is sent to SubscriptionActivity with
			// the "premium" option.
			if (requestCode == 3) {
				if ((!Config1.userId.equals("0"))
						&& Network.HaveNetworkConnection(getActivity())
						&& !UserStatus.isSubscriptionActive() ) {
					Intent subscriptionIntent = new Intent(
							getActivity(), SubscriptionActivity.class);
					subscriptionIntent.putExtra("download_option", "premium");
					subscriptionIntent.putExtra("UserId", Config1.userId);
					startActivity(subscriptionIntent);
					Config1.pushActivityTrasaction(getActivity());
				}
			}
		
		} catch (Exception e) {
			e.getMessage();
		}
	}
}
