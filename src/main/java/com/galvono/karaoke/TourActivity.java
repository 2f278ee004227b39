/*
 * Shows a swipeable tour of three images in a ViewPager with a circle indicator, and a continue
 * button that leaves the tour. Leaving depends on the shared flag Config1.isPush: when it is set,
 * the flag is cleared and BaseFragmentActivity is started before this screen finishes; otherwise
 * the screen just finishes and Config1's back-transition helper runs. The inner adapter reads the
 * activity's picArray, which is filled before the adapter is attached. On destroy, the
 * "clear_cache" preferences are wiped and the app's cache directory is deleted recursively.
 */
package com.galvono.karaoke;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galvono.karaoke.tracking.TrackerData;

import java.io.File;
import java.util.ArrayList;

public class TourActivity extends AppCompatActivity {
    /**
     * Drawable resource ids, one per page; the adapter's count and page positions index straight
     * into this list, so insertion order is page order.
     */
    public ArrayList<Integer> picArray = new ArrayList<>();
    public RelativeLayout bottom_layout;

    /**
     * Deletes depth-first, children before the directory, because File.delete removes a directory
     * only when it is empty. It stops at the first child that cannot be removed and returns false,
     * leaving the rest in place. For a plain file the loop is skipped and the result is that
     * file's own delete. Example: cache/a/b.txt is deleted as b.txt, then a, then cache.
     */
    public static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return dir.delete();
    }

    /**
     * Removes the cache directory itself as well as its contents, ignores deleteDir's result, and
     * swallows any exception so callers never see a failure.
     */
    public static void trimCache(Context context) {
        try {
            File dir = context.getCacheDir();
            if (dir != null && dir.isDirectory()) {
                deleteDir(dir);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onBackPressed() {
        // Raised on every back press, before the branch, so both paths leave it set.
        Config1.isback = true;
        // The isPush flag is consumed here, so a later exit takes the plain back path; the main
        // screen is started explicitly rather than returning to whatever is beneath.
        if (Config1.isPush) {
            Config1.isPush = false;
            startActivity(new Intent(TourActivity.this, BaseFragmentActivity.class));
            Config1.pushActivityTrasaction(TourActivity.this);
            finish();

        } else {
            // The super call finishes the activity first; Config1's back-transition helper then
            // runs on it.
            super.onBackPressed();
            Config1.backActivityTrasaction(TourActivity.this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Config1.setStatusBarColor(TourActivity.this);

        setContentView(R.layout.horizontal);
        TrackerData.InsertFlurryLog("TOUR");
        // Shared information is loaded only while OCID or myVersion is still empty, so screens
        // opened later do not reload it.
        if (Config1.OCID.equals("") || Config1.myVersion.equals("")) {
            Config1.setInformation(TourActivity.this);
        }

        SharedPreferences CHANGEMSG = getSharedPreferences("Setting", 0);

        RelativeLayout main_container = (RelativeLayout) findViewById(R.id.relativeLayout1);
        // The theme color is a string parsed at runtime; Color.parseColor throws
        // IllegalArgumentException for a malformed value.
        main_container.setBackgroundColor(Color.parseColor(Config1.TheameColor));

        final Button button_countinue_app = (Button) findViewById(R.id.button_countinue_app);

        button_countinue_app.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same two exits as onBackPressed, except that the plain path calls finish()
                // directly and Config1.isback is not raised.
                if (Config1.isPush) {
                    Config1.isPush = false;
                    startActivity(new Intent(TourActivity.this, BaseFragmentActivity.class));
                    Config1.pushActivityTrasaction(TourActivity.this);
                    finish();

                } else {
                    finish();
                    Config1.backActivityTrasaction(TourActivity.this);
                }
            }
        });

        button_countinue_app.setOnTouchListener(new View.OnTouchListener() {

            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Press feedback: the text is black while the finger is down or moving and red on
                // any other action, such as up or cancel. Returning false leaves the event
                // unconsumed, so the click listener above still fires.
                if (event.getAction() == MotionEvent.ACTION_DOWN
                        || event.getAction() == MotionEvent.ACTION_MOVE) {
                    button_countinue_app.setTextColor(Color.BLACK);

                } else {
                    button_countinue_app.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.red));

                }

                return false;
            }
        });
        ActionBar actionBar = getSupportActionBar();
        // Inflated with no parent; the action bar supplies its layout params when setCustomView
        // attaches it.
        ViewGroup v = (ViewGroup) getLayoutInflater().inflate(R.layout.action_bar_tour, null);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayUseLogoEnabled(false);
        Config1.actionBarPPadding(TourActivity.this, v);
        actionBar.setCustomView(v);
        // Found through the activity because the custom view is now part of the action bar in this
        // window.
        TextView actionBarTitle = (TextView) findViewById(R.id.textView_nav_title);
        actionBarTitle.setText(getString(R.string.title_activity_tour));
        actionBar.hide();
        main_container.setVisibility(View.GONE);

        actionBar.show();



        PagerAdapter mAdapter;
        ViewPager mPager;
        CirclePageIndicator mIndicator;

        // The tour's pages, one image each.
        picArray.add(R.drawable.tour_listen);
        picArray.add(R.drawable.tour_sing);
        picArray.add(R.drawable.tour_share);
        // getCount reads picArray's size on every call, so ids added after this point would also
        // need notifyDataSetChanged.
        mAdapter = new CustomPagerAdapter(TourActivity.this);
        mPager = (ViewPager) findViewById(R.id.pager);
        mPager.setAdapter(mAdapter);
        mIndicator = (CirclePageIndicator)findViewById(R.id.indicator);
        // The indicator follows the pager's page changes once linked to it.
        mIndicator.setViewPager(mPager);
        mIndicator.setSnap(true);


    }

    @Override
    public void onDestroy() {
        // commit writes synchronously, so the cleared preferences are on disk before the cache
        // directory is deleted.
        SharedPreferences clearCache = getSharedPreferences("clear_cache", 0);
        SharedPreferences.Editor clear_cache_editor = clearCache.edit();
        clear_cache_editor.clear();
        clear_cache_editor.commit();
        trimCache(this);
        System.gc();

        Config1.isBack = true;
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Pause, start and stop each go through a fresh Config1 instance; the tracking session
        // opened in onStart is closed in onStop.
        new Config1().onPauseCustome(this);

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        new Config1().onStartCustome(this);
        TrackerData.onStartSession_Flurry(TourActivity.this);

    }

    @Override
    public void onStop() {
        TrackerData.onStopSession_Flurry(TourActivity.this);
        new Config1().onStopCustome(this);
        super.onStop();
    }

    /**
     * Non-static inner class, so it reads the enclosing activity's picArray directly.
     */
    public class CustomPagerAdapter extends PagerAdapter {

        public Context mContext;
        public LayoutInflater mLayoutInflater;


        public CustomPagerAdapter(Context context) {
            mContext = context;
            mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return  picArray.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the inflated view itself as the page key, so an identity
            // check is enough; the cast assumes pager_item's root is a LinearLayout.
            return view == ((LinearLayout) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // Inflated with attachToRoot false and then added by hand, because PagerAdapter
            // expects the adapter itself to add the page view.
            View itemView = mLayoutInflater.inflate(R.layout.pager_item, container, false);
            ImageView imageView = (ImageView) itemView.findViewById(R.id.imageView);

            imageView.setImageResource(picArray.get(position));
            container.addView(itemView);
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same view that instantiateItem added; a page that is swiped back into
            // range is inflated again.
            container.removeView((LinearLayout) object);
        }
    }
}
