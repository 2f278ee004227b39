/*
 * Shows one user's solo karaoke recordings in a paged vertical list, filled first from a per-user
 * JSON cache file and then from the "getKaraokeInfo" server request. When the fragment becomes
 * visible, setListValue either shows the list already in memory or, after a short delay, runs
 * GetCachedata, which renders the list and then requests the first page. Scrolling near the end
 * requests further pages through the same GetKaraokedata method. The shared flags canLoadMoreData
 * and isLoading, together with the start offset, decide whether a response appends to getResult,
 * replaces it, or is rolled back. Tapping a row opens VideoPlayerActivity with that track's
 * fields.
 */
package com.galvono.karaoke.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.view.ActionMode;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.galvono.karaoke.BaseFragmentActivity;
import com.galvono.karaoke.Config1;
import com.galvono.karaoke.CreateRequestClass;
import com.galvono.karaoke.R;
import com.galvono.karaoke.Volley.VolleyCallback;
import com.galvono.karaoke.Volley.VolleyRequest;
import com.galvono.karaoke.activity.VideoPlayerActivity;
import com.galvono.karaoke.adapter.UserProfileSoloCollabAdapter;
import com.galvono.karaoke.interfacee.FollowUnFollowCount;
import com.galvono.karaoke.json.internal.ReadWriteJsonFileUtils;
import com.galvono.karaoke.network.Network;
import com.galvono.karaoke.tracking.TrackerData;
import com.galvono.karaoke.util.AlertBoxUtil;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserProfileSoloFragment extends Fragment
{
	/**
	 * Offset of the next page sent as "start". It rises by the page size for each scroll-triggered
	 * load and is lowered again when that load fails, so 0 marks the first page.
	 */
	public int start=0;
    public String sEType = "1";
    public String sEventID = "240";
    public String sTab = "1";
    /**
     * Page size, parsed as an int both for the "limit" parameter and for moving start, so it must
     * stay numeric.
     */
    public String sLimit = "31";
    public String trackid = "";

    /**
     * Static, so every instance of this fragment shares it: false while a view exists, true after
     * onDestroyView.
     */
    public static boolean isFinish = false;
	public RecyclerView rv;
	public LinearLayoutManager llm;
	public UserProfileSoloCollabAdapter scAdapter;
	public ProgressBar progressBar1;
	public com.nostra13.universalimageloader.core.ImageLoader imageLoader;
	public ImageView full_blur;
	/**
	 * Scroll-listener values. current_page and totalPages only gate the load with current_page <
	 * totalPages.
	 */
	public int totalItemCount = 1, visibleItemCount, firstVisiblesItems, totalPages = 1, current_page = 0;
	/**
	 * canLoadMoreData is false only while a scroll-triggered load is in flight, and GetKaraokedata
	 * reads that as "append this page". isfirstVisible marks the first first-page response after
	 * the tab is shown.
	 */
	public boolean canLoadMoreData = true, isfirstVisible = false;
	public ImageButton imageButton_info;
	public float ppi;
	public ActionBar actionBar;
	public ActionMode actionmode;
	public JSONObject infoOBJ;
	/**
	 * Raw cached JSON text for this user. A null value means no cache file was read, which is the
	 * only case where server errors are shown as dialogs.
	 */
	public String lastUserType = "0", ScreenName = "KaraokeSongs", stored="";
    public boolean isLoading = false;


	public Handler mHandler = new Handler();

	/**
	 * Receives each successful response so the host can update follow counts. It stays null with
	 * the no-argument constructor, and then the success path skips it.
	 */
	public FollowUnFollowCount cauntCallback;
	public UserProfileSoloFragment(FollowUnFollowCount callback) {
		cauntCallback = callback;
	}
	public UserProfileSoloFragment() {}

    public String userId = "";
	
	/**
	 * Loads the cache only into an empty list, so a list that is already filled is not duplicated.
	 */
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

        if (getResult.size() == 0) {
            getCacheData();
        }

    }

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
        Config1.IntializeImageLoaderInstance(getActivity());
        imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();

        // Screen density scale factor
        ppi = getResources().getDisplayMetrics().density;

        // userId is read from the "userid" extra (the activity's in push mode, else the argument)
        // on first creation, or from the saved state when recreated.
        if(savedInstanceState==null){
            if(Config1.isPushArtist){
                Intent i = getActivity().getIntent();

                if(i != null && i.getExtras() != null)
                {
                    userId = i.getExtras().getString("userid");
                }

            }else{
                Bundle b = getArguments();
                if(b!= null)
                    userId = b.getString("userid");
            }
        }else{
            userId = savedInstanceState.getString("userid", userId);
        }


        Config1.isback=true;

    }
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState)
	{

        View view =  inflater.inflate(R.layout.fragment_profilesolocollablist, container, false);

        // Resets the shared static flag each time a new view is built for any instance.
        isFinish = false;

        rv = (RecyclerView) view.findViewById(R.id.rvprofile);
		
		llm = new LinearLayoutManager(getActivity());
		llm.setOrientation(LinearLayoutManager.VERTICAL);
		rv.setLayoutManager(llm);
		rv.setHasFixedSize(true);
		
		rv.addOnScrollListener(new RecyclerView.OnScrollListener()
		{
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy)
			{
				// Only downward scrolls (positive dy) can trigger a page load.
				if (dy > 0)
				{
					visibleItemCount = llm.getChildCount();
					totalItemCount = llm.getItemCount();
					firstVisiblesItems = llm.findFirstVisibleItemPosition();

					if (isLoading && canLoadMoreData)
					{
						// Example: 6 visible rows starting at position 20 with 31 items gives 26
						// >= 26, so the next page is requested about five rows before the end.
						if ((visibleItemCount + firstVisiblesItems) >= (totalItemCount  - 5))
						{
							if (current_page < totalPages)
							{
								// Both flags are cleared before the request so further scroll
								// events cannot start a second page load. canLoadMoreData is set
								// back in the response handlers or when offline, and isLoading when
								// the next page returns tracks, fails, or cannot be requested.
								canLoadMoreData = false;
                                isLoading = false;

                                if (Network.HaveNetworkConnection(getActivity())) {
									// Moves the offset before the request, for example from 0 to
									// 31. The response handlers undo this if the page fails.
									start += Integer.parseInt(sLimit);
									Toast.makeText(getActivity(), getString(R.string.loading_more), Toast.LENGTH_SHORT).show();
									GetKaraokedata(sEventID, sEType, true, sTab, trackid);
								}else {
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

        myOnClickListener = new MyOnClickListener(getActivity());
		// The adapter starts with the same list object as getResult. Later updates reach it
		// through parseJson.
		scAdapter = new UserProfileSoloCollabAdapter(getResult, getActivity(), rv, "Solo");
		rv.setAdapter(scAdapter);
        scAdapter.setClickListener(myOnClickListener);
		
		return view;
	}

	@Override
	public void onDestroyView()
	{
		// Sets the shared static flag; the fragment's own fields are cleared later in onDetach.
		isFinish = true;

		DrawerLayout mDrawerLayout = BaseFragmentActivity.mDrawerLayout;
    	if(mDrawerLayout != null) {
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }

		// close the actionMode if active
		if(actionmode!= null) {
            try{ actionmode.finish(); }catch(Exception e){}
        }
		// hide keyboard if shown
		if(getActivity()!= null) {
            InputMethodManager im = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			// The soft keyboard is toggled only when the input method is in fullscreen mode.
			if(im!= null && im.isFullscreenMode()) {
                im.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            }
		}

		super.onDestroyView();
	}

	/**
	 * Drops view, list and cache references. Later Volley callbacks check getActivity() before
	 * touching them.
	 */
	@Override
	public void onDetach()
	{
		super.onDetach();
		
		imageButton_info = null;
	    rv = null;
	    mHandler = null;
	    getResult = null;
		progressBar1 = null;
		songArraylist = null;
		imageLoader = null;
		full_blur = null;
		lastUserType = null;
		ScreenName = null;
		infoOBJ = null;
		stored=null;
	}
	
	/**
	 * Copies the bundle that holds "userid" (the activity's extras in push mode, else the
	 * arguments) into the saved state, so onCreate can read userId back after recreation.
	 */
	@Override
	public void onSaveInstanceState(@NonNull Bundle outState)
	{
        Bundle Extras;

        if(Config1.isPushArtist)
        {
            FragmentActivity activity = getActivity();
            Intent i = activity.getIntent();
            Extras = i.getExtras();
        }else {
            Extras = getArguments();
            if(Extras != null)
                userId = Extras.getString("userid");
        }

        if(Extras != null)
            outState.putAll(Extras);

        super.onSaveInstanceState(outState);
    }
	
	/**
	 * Binds the progress bar and blur image after onCreateView, so GetKaraokedata must not run
	 * before this point.
	 */
	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
	{
        progressBar1 = (ProgressBar) view.findViewById(R.id.progressBar1);
        full_blur = (ImageView) view.findViewById(R.id.full_blur);
    }

    /**
     * Renders whatever getResult holds (the cached rows) before asking the server for the first
     * page.
     */
    public void GetCachedata(String sId, String jId, boolean isTabUpdate, String sTabId, String sFeed){
        parseJson(getResult);
        GetKaraokedata(sId, jId, isTabUpdate, sTabId, sFeed);
    }

    /**
     * Requests one page of this user's tracks. The etype sent comes from the field sEType, and
     * tabid is added only when isTabupdate is true.
     */
    public void GetKaraokedata(final String sid, String jId, boolean isTabupdate, String sTabID, String trackID )
    {
        final AlertBoxUtil alert = new AlertBoxUtil();
        final Context ctx = getActivity();
        // Captured before the request, because the finally block resets canLoadMoreData. It is
        // true only for a scroll-triggered load, which cleared that flag.
        final boolean isLoadMore = !canLoadMoreData;

        // The spinner is shown only when there are no rows to display yet, for example on a first
        // open with no cache.
        if(getResult.size() > 0){
            progressBar1.setVisibility(View.GONE);
        } else {
            progressBar1.setVisibility(View.VISIBLE);
        }

        Map<String, String> stringMap = CreateRequestClass.CreateMapRequestUserId(sid, userId);
        stringMap.put("iformat", "jpg");
        stringMap.put("aformat", "m4a");
        stringMap.put("utype", "rtsp");
        stringMap.put("quality", Config1.quality);
        stringMap.put("size", Config1.size);
        stringMap.put("network", Config1.NetworkType);
        stringMap.put("limit", sLimit);
        stringMap.put("start", start+"");
        stringMap.put("etype",sEType);

        if(isTabupdate){
            stringMap.put("tabid", sTabID);
        }


        VolleyRequest.RequestJsonToServer(ctx, stringMap,"getKaraokeInfo", new VolleyCallback()
        {
            @Override
            public void onSuccess(JSONObject json)
            {
                try
                {
                    if(getActivity() != null)
                    {
                        progressBar1.setVisibility(View.GONE);

                        // A code of 0 means success. Any other code is handled as an error in the
                        // else branch below.
                        if(json.getInt("code") == 0)
                        {

                        	if(cauntCallback != null)
                        	cauntCallback.followUnFollowCount(json);

                            JSONArray jsonarray = json.getJSONArray("tracks");

                            ArrayList<JSONObject> songArraylistCache  = new ArrayList<>();
                            // A page with no tracks leaves isLoading false, and the scroll
                            // listener then stops requesting pages until a later response sets it
                            // true.
                            isLoading = false;

                            if(jsonarray.length() > 0)
                                isLoading = true;

                            for(int i = 0; i < jsonarray.length(); i++){
                                songArraylistCache.add(jsonarray.getJSONObject(i));

                                // Only a scroll-triggered load appends in place. A first-page
                                // response reaches getResult only through the replacement below.
                                if(!canLoadMoreData)
                                getResult.add(jsonarray.getJSONObject(i));

                            }

                            String compare = songArraylistCache.toString();
                            // Only the first first-page response after the tab becomes visible may
                            // replace the list. It does so only when the text differs from the
                            // cached file, and then it rewrites that file.
                            if (isfirstVisible && start == 0)
                            {
                                if (stored == null || !(stored.equals(compare)))
                                {
                                    getResult.clear();
                                    getResult = songArraylistCache;
                                    new ReadWriteJsonFileUtils(getActivity()).createJsonFileData("Profile", "Karaoke_Solo" + sEventID + "_" + userId + "_" + Config1.countryCode, compare);
                                }
                                isfirstVisible = false;
                            }

                            parseJson(getResult);
                        }else{
                            // Undoes the offset step taken in the scroll listener, for example
                            // from 31 back to 0, so the same page is requested on the next scroll.
                            if(isLoadMore){
                                start -= Integer.parseInt(sLimit);
                                isLoading = true;
                            }
                            // With cached rows on screen the error stays silent. Without them the
                            // server message is shown, and confirming it leaves the screen.
                            if(stored==null){
				   	    	alert.confirmationAlert(getActivity(), "", json.get("message") + "", new View.OnClickListener() {
				   				@Override
				   	            public void onClick(View v) {
				   					alert.release();
									if(getActivity() != null){
										getActivity().onBackPressed();
									}
				   	            }
				   	        });
                            }
                        }
                    }

                }
                catch (JSONException e)
                {

                    // A malformed response shows a generic message, and again only when nothing
                    // was cached.
                    if(getActivity() != null){
                        if(stored==null){
                        alert.confirmationAlert(ctx, "", getResources().getString(R.string.unknownMsg), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                alert.release();
                            }
                        });
                        }
                    }
                }
                finally {
                    // Runs after parseJson and after every error path, so scroll loading is
                    // re-enabled whatever the response held.
                    canLoadMoreData = true;
                }
            }

            @Override
            public void onFailure(VolleyError error)
            {

                // The rollback happens only while the fragment is still attached, because onDetach
                // has cleared progressBar1 and the list.
                if(getActivity() != null){
                    progressBar1.setVisibility(View.GONE);
                    if(stored==null) {
                        Config1.showJsonError(ctx, error, true);
                    }
                    if(isLoadMore){
                        start -= Integer.parseInt(sLimit);
                        isLoading = true;
                    }
                    canLoadMoreData = true;
                }

            }

        });
	}
	

    /**
     * Backing list for the adapter and for click lookups. It is filled from the cache, appended to
     * by later pages, and replaced by a changed first page.
     */
    public ArrayList<JSONObject> getResult =new ArrayList<>();
	public ArrayList<JSONObject> songArraylist =new ArrayList<>();
    /**
     * When loads are enabled and the list has rows, the list becomes the adapter's data. During a
     * scroll-triggered load it only refreshes, relying on the adapter already holding getResult
     * from an earlier call. An empty list while loads are enabled changes nothing.
     */
    public void parseJson(final ArrayList<JSONObject> val)
    {
        try
        {
            if(val.size() > 0 && canLoadMoreData)
            {
                scAdapter.songArraylist = val;
                scAdapter.notifyDataSetChanged();
            }else if(!canLoadMoreData){
                canLoadMoreData = true;
                scAdapter.notifyDataSetChanged();
            }

        }catch(NullPointerException e) {
            e.getMessage();
        } catch (Exception e) {
            e.getMessage();
        }finally {
            // Re-enables scroll loading even if the adapter update threw, for example when
            // scAdapter is null before onCreateView.
            canLoadMoreData = true;
        }

        if(progressBar1 != null) {
            progressBar1.setVisibility(View.GONE);
        }

    }
    public MyOnClickListener myOnClickListener;
    /**
     * Each time the tab becomes visible, the next first-page response may again replace the list
     * if the server text differs from the cache.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser){
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser){

            isfirstVisible = true;
            setListValue();
        }

    }
    /**
     * A list that is already filled is only rendered, with no request. An empty list triggers the
     * cache-then-network path.
     */
    private void setListValue(){
        if (getResult != null && getResult.size() > 0) {
            parseJson(getResult);
        }else {
            // The 200 ms delay postpones the first request; it runs on a new Handler, not on
            // mHandler.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    GetCachedata(sEventID, sEType, true, sTab, trackid);
                }
            }, 200);
        }
    }
    /**
     * Reads the cached list for this event, user and country into getResult. A parse error keeps
     * the entries added before it.
     */
    private void getCacheData(){
        ReadWriteJsonFileUtils jsonfile = new ReadWriteJsonFileUtils(getActivity());
        // The file name combines event, user and country, for example "Karaoke_Solo240_u7_XX",
        // matching the name written after a changed first page.
        stored = jsonfile.readJsonFileData("Profile", "Karaoke_Solo" + sEventID + "_" + userId + "_" + Config1.countryCode);
        if (stored != null) {
            try {
                JSONArray jsonarray = new JSONArray(stored);

                for(int i = 0; i < jsonarray.length(); i++){
                    JSONObject jsonobject = jsonarray.getJSONObject(i);
                    // Inserting at index i matches appending only because onActivityCreated calls
                    // this with an empty list.
                    getResult.add(i, jsonobject);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Row click handler shared by all list items through the adapter.
     */
    public class MyOnClickListener implements View.OnClickListener
    {

        public final Context context;

        private MyOnClickListener(Context context)
        {
            this.context = context;
        }

        @Override
        public void onClick(final View v)
        {
            // The analytics event is sent on every tap, even when the device is offline.
            new TrackerData(getActivity()).sendGoogleAnalyticEvent(Config1.ayc_prifix + "Karaoke", "UserProfile Solo", "Click Play", -1L);
            if(Network.HaveNetworkConnection(getActivity()))
            {
                // The clicked view's adapter position indexes getResult, so rows must be in the
                // same order as that list.
                int selectedItemPosition = rv.getChildAdapterPosition(v);
                try {
                    // Every key read below must exist. A missing key, or a position of -1 for a
                    // detached view, throws, the catch ignores it, and no player is opened.
                    String rcode = getResult.get(selectedItemPosition).getString("rcode");
                    String title = getResult.get(selectedItemPosition).getString("title");
                    String karaokeId = getResult.get(selectedItemPosition).getString("karaokeId");
                    String media = getResult.get(selectedItemPosition).getString("media");
                    String recordingMode = getResult.get(selectedItemPosition).getString("recordingMode");
                    String recordingType = getResult.get(selectedItemPosition).getString("recordingType");
                    String isArtistFollowed = getResult.get(selectedItemPosition).getString("isArtistFollowed");
                    String userName = getResult.get(selectedItemPosition).getString("userName");
                    String score = getResult.get(selectedItemPosition).getString("score");
                    String firstUserId = getResult.get(selectedItemPosition).getString("firstUserId");
                    // The language array is passed as its JSON text, while "media" is passed under
                    // the extra name "playerurl".
                    String karaokeLang = getResult.get(selectedItemPosition).getJSONArray("karaokeLang").toString();
                    Intent bIntent = new Intent(getActivity(), VideoPlayerActivity.class);
                    bIntent.putExtra("rcode", rcode);
                    bIntent.putExtra("title", title);
                    bIntent.putExtra("karaokeId", karaokeId);
                    bIntent.putExtra("playerurl", media);
                    bIntent.putExtra("recordingMode", recordingMode);
                    bIntent.putExtra("recordingType", recordingType);
                    bIntent.putExtra("isArtistFollowed", isArtistFollowed);
                    bIntent.putExtra("userName", userName);
                    bIntent.putExtra("score", score);
                    bIntent.putExtra("firstUserId", firstUserId);
                    bIntent.putExtra("karaokeLang",karaokeLang);
                    getActivity().startActivity(bIntent);

                }catch (Exception e){}
            } else {
                Toast.makeText(getActivity(), getActivity().getString(R.string.no_network_title), Toast.LENGTH_SHORT).show();
            }
        }

    }
}
