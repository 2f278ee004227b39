/*
 * Shows the karaoke screen: a banner strip above four tabs (songs, solo, collab, joined) held in a
 * pager. On creation it sizes the strip from the screen width, builds the pager and then calls
 * activityCreated, which renders banners from a JSON file cached per country code. The songs tab's
 * fragment later passes back a server reply, and its containerList replaces the cached banners
 * when its text differs, after which the strip is rebuilt. The banner list getResult and the
 * cached text stored are the state shared by the cache load, the fragment callback and parseJson.
 */
package com.galvono.karaoke.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.galvono.karaoke.BaseFragmentActivity;
import com.galvono.karaoke.Config1;
import com.galvono.karaoke.R;
import com.galvono.karaoke.carousel.CustomViewPager;
import com.galvono.karaoke.fragment.CollabFragment;
import com.galvono.karaoke.fragment.JoinedFragment;
import com.galvono.karaoke.fragment.SoloFragment;
import com.galvono.karaoke.fragment.SongsKaraokeFragment;
import com.galvono.karaoke.home.BannerView;
import com.galvono.karaoke.json.internal.ReadWriteJsonFileUtils;
import com.galvono.karaoke.karaoke_metadata.CallbackMetaData;
import com.galvono.karaoke.tracking.TrackerData;
import com.google.android.material.tabs.TabLayout;

import commonutils.DataManager;

import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KaraokeTabsActivity extends AppCompatActivity  {
    public LinearLayout linear;
    public TabLayout mTabs;
    public DataManager manager;
    /**
     * Banner containers in display order, filled from the cache file or replaced by the songs
     * tab's reply; parseJson renders whatever it holds.
     */
    public ArrayList<JSONObject> getResult = new ArrayList<>();
    /**
     * Raw JSON text read from the cache file and compared against each reply, so an unchanged
     * reply is neither written again nor swapped in. It becomes null when the cache read returns
     * null.
     */
    public String stored = "";
    /**
     * activityCreated reads the cache only while this is 0.
     */
    public int start = 0;
    public Handler mHandler = new Handler();
    public CustomViewPager mViewPager;
    public LinearLayout header;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_karaoke_tab);
        // Config1's shared values are filled in only when either of them is still empty.
        if (Config1.OCID.equals("") || Config1.myVersion.equals("")) {
            Config1.setInformation(this);
        }
        // Any streaming playback is stopped before this screen is shown.
        new StopStreamingPlayer(this).stopStreamingPlayer();
        new TrackerData(this).sendGoogleAnalyticScreenName(Config1.ayc_prifix+"Karaoke Screen");
        ViewGroup actionBarLayout = (ViewGroup) getLayoutInflater().inflate(
                R.layout.action_bar_settings, null);
        Toolbar mToolbar = (Toolbar) findViewById(R.id.tbhome);

        mToolbar.setContentInsetStartWithNavigation(0);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setElevation(0);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(actionBarLayout);
        ImageButton back = actionBarLayout.findViewById(R.id.but_back);
        back.setOnClickListener(onClickListener);

        // App Title
        TextView txtTitle = actionBarLayout.findViewById(R.id.textView_nav_title);
        txtTitle.setText("Karaoke");
        linear = findViewById(R.id.linear);
        header = findViewById(R.id.vhl_header);
        manager = DataManager.getInstance();

        DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
        int height = displaymetrics.heightPixels;
        int width = displaymetrics.widthPixels;
        // The strip height is 56% of the screen width, so a 1080-pixel-wide screen gives 604.8,
        // which the int cast cuts to 604 pixels.
        float bannerheight = width * 0.56f;
        linear.getLayoutParams().height = (int) bannerheight;

        mViewPager = (CustomViewPager) findViewById(R.id.vhl_viewpager);
        mTabs = (TabLayout) findViewById(R.id.tabs);
        mViewPager.setAdapter(new MyAdapter(getSupportFragmentManager()));
        mTabs.setupWithViewPager(mViewPager);
        mViewPager.setPagingEnabled(false);
        // One page on each side of the current one is kept alive, so neighbouring tab fragments
        // survive tab switches.
        mViewPager.setOffscreenPageLimit(1);


        // This runs after the views are found because parseJson writes into linear and header.
        activityCreated();
    }

    /**
     * Request code 1 with result 5 opens the share screen and marks Karaoke as the caller. Results
     * 4, 3, 2 and 6 are checked only when the request code is not 1, and each one only shows a
     * toast. Any exception, such as result 2 arriving with no data or no extras, is swallowed by
     * the catch.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode == 1) {
                if (resultCode == 5) {
                    CallbackMetaData.getInstance().setCallingActivity("Karaoke");
                    Intent i = new Intent(KaraokeTabsActivity.this, Activity_Share_Screen.class);
                    i.putExtra("HomeScreen", false);
                    startActivity(i);
                }
            } else if (resultCode == 4) {
                Toast.makeText(KaraokeTabsActivity.this, "Coming from exit dialog Audio", Toast.LENGTH_SHORT).show();
            } else if (resultCode == 3) {
                Toast.makeText(KaraokeTabsActivity.this, "Coming from exit dialog Video", Toast.LENGTH_SHORT).show();

            } else if (resultCode == 2) {
                Toast.makeText(KaraokeTabsActivity.this, "Coming from exit dialog exception" + data.getExtras().getString("exception"), Toast.LENGTH_SHORT).show();

            } else if (resultCode == 6) {
                Toast.makeText(KaraokeTabsActivity.this, "Coming from new Song click", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Set only on the toolbar's back button, and it routes that button to onBackPressed.
     */
    public View.OnClickListener onClickListener = v -> {
        if (v.getId() == R.id.but_back) {
            onBackPressed();
        }
    };

    /**
     * The superclass handles the back press first. When Config1.isPushKaraoke is set, the flag is
     * cleared so this branch runs once, and BaseFragmentActivity is started.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (Config1.isPushKaraoke) {
            Config1.isPushKaraoke = false;
            Intent karaokeScreen = new Intent(KaraokeTabsActivity.this, BaseFragmentActivity.class);
            startActivity(karaokeScreen);
            Config1.pushActivityTrasaction(this);
        }
    }

    /**
     * Copies the launch intent's extras, when there are any, into the saved state before the
     * superclass adds its own entries.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        Bundle extras;
        if (Config1.isPushPlaylist) {
            extras = getIntent().getExtras();
        } else {
            extras = getIntent().getExtras();
        }

        if (extras != null) {
            outState.putAll(extras);
        }
        super.onSaveInstanceState(outState);
    }


    /**
     * Renders banners already held in getResult. Otherwise, while start is 0, it reads the cached
     * JSON array for the current country code and renders that. A null read skips rendering. A
     * parse error is printed and leaves getResult holding the entries added before it.
     */
    public void activityCreated() {

        if (getResult.size() > 0) {

            parseJson(getResult);
        } else {

            if (start == 0) {
                ReadWriteJsonFileUtils readWriteJsonFileUtils = new ReadWriteJsonFileUtils(this);
                stored = readWriteJsonFileUtils.readJsonFileData("BannerKaraokeSongs", "Banner_Karaoke_205_" + Config1.countryCode);
                if (stored != null) {
                    JSONArray jsonArray = null;
                    try {
                        jsonArray = new JSONArray(stored);
                        for (int j = 0; j < jsonArray.length(); j++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(j);
                            // getResult is empty on this path, so index j appends the entries in
                            // order.
                            getResult.add(j, jsonObject);
                        }

                        parseJson(getResult);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }


    /**
     * Rebuilds the banner strip by removing every old view and adding one BannerView for each
     * entry whose containerTypeId is 4, compared ignoring case; other entries are skipped. An
     * empty list hides the whole header instead. An entry without containerTypeId or containerId
     * throws and is caught, so later entries are not rendered and the views already added stay.
     */
    public void parseJson(ArrayList<JSONObject> parseJson) {


        BannerView banner = null;
        try {
            if (parseJson.size() > 0) {
                linear.removeAllViews();

                for (int i = 0; i < parseJson.size(); i++) {
                    JSONObject jsonObject = parseJson.get(i);
                    String containerTypeId = jsonObject.getString("containerTypeId");
                    String containerId = jsonObject.getString("containerId");
                    if (containerTypeId.equalsIgnoreCase("4")) {
                        banner = new BannerView(KaraokeTabsActivity.this);
                        View bannerView = banner.getCustomView(i, jsonObject, containerId);
                        linear.addView(bannerView);
                    }
                }


            } else {
                header.setVisibility(View.GONE);
            }

        } catch (NullPointerException e) {
            e.getMessage();

        } catch (Exception e) {
            e.getMessage();
        }
    }


    /**
     * Returns 5 plus a value from 0 to 10, so results run from 5 to 15 inclusive.
     */
    public int randomBox() {
        int a = 5;
        Random rand = new Random();
        int b = rand.nextInt(10 + 1);
        return a + b;
    }

    /**
     * Supplies the tab pages. getCount limits positions to 0 through 3, which match the titles in
     * getPageTitle.
     */
    public class MyAdapter extends FragmentPagerAdapter {
        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {


            if (position == 0) {
                // The songs fragment hands back a reply whose containerList becomes the new banner
                // list.
                return new SongsKaraokeFragment(response -> {
                    try {
                        JSONArray jsonArray = response.getJSONArray("containerList");

                        if (jsonArray != null) {
                            ArrayList<JSONObject> jsonObjects = new ArrayList<>();

                            for (int j = 0; j < jsonArray.length(); j++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(j);
                                jsonObjects.add(jsonObject);
                            }

                            // The list's text form is what gets cached and compared, in the same
                            // JSON array form that activityCreated parses back.
                            String responseString = jsonObjects.toString();
                            // Only replace and cache the banners when they changed
                            if (stored == null || !stored.equals(responseString)) {
                                getResult.clear();
                                getResult = jsonObjects;

                                ReadWriteJsonFileUtils readWriteJsonFileUtils = new ReadWriteJsonFileUtils(KaraokeTabsActivity.this);
                                readWriteJsonFileUtils.createJsonFileData("BannerKaraokeSongs", "Banner_Karaoke_205_" + Config1.countryCode, responseString);
                            }

                            // Rendering runs whether or not the banners changed. A reply without
                            // containerList throws and is swallowed, which leaves the strip as it
                            // was.
                            parseJson(getResult);
                        }

                    } catch (Exception e) {
                    }
                });


            } else if (position == 1) {
                return new SoloFragment();
            } else if (position == 2) {
                return new CollabFragment();
            } else if (position == 3) {
                return new JoinedFragment();
            }


            return null;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return getString(R.string.songs);
                case 1:
                    return getString(R.string.solo);
                case 2:
                    return getString(R.string.collab);
                case 3:
                    return getString(R.string.joined);

            }
            return null;
        }

        @Override
        public int getCount() {
            return 4;
        }
    }


}
