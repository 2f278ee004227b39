/*
 * Shows the karaoke profile screen: it stops any streaming player, titles the toolbar from the
 * "title" extra and hosts four non-swipeable tabs (solo, collab, joined, pending). The solo
 * fragment reports follower and following counts through countCallback, which writes them into the
 * header TextViews. Tapping either header label opens its list only when that TextView's text is
 * not "0". The adapter caches each fragment it creates by position. On back, a Config1 flag set
 * elsewhere makes the screen relaunch BaseFragmentActivity once and clears the flag.
 */
package com.galvono.karaoke.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.galvono.karaoke.BaseFragmentActivity;
import com.galvono.karaoke.Config1;
import com.galvono.karaoke.R;
import com.galvono.karaoke.carousel.CustomViewPager;
import com.galvono.karaoke.fragment.PendingKaraokeFragment;
import com.galvono.karaoke.fragment.ProfileCollabFragment;
import com.galvono.karaoke.fragment.ProfileJoinedFragment;
import com.galvono.karaoke.fragment.ProfileSoloFragment;
import com.galvono.karaoke.interfacee.FollowUnFollowCount;
import com.galvono.karaoke.karaoke_metadata.CallbackMetaData;
import com.galvono.karaoke.tracking.TrackerData;
import com.google.android.material.tabs.TabLayout;

import commonutils.DataManager;

import java.util.HashMap;
import java.util.Random;

import org.json.JSONObject;

public class KaraokeProfileActivity extends AppCompatActivity {
	public int start = 0;
	public String stored = "";
	public CustomViewPager mViewPager;
	public TabLayout mTabs;
	public DataManager manager;
	public Bundle bundle;
	/**
	 * The solo tab's count callback. "followingCount" is read first, so if either key is missing,
	 * neither header count changes.
	 */
	public FollowUnFollowCount countCallback = new FollowUnFollowCount() {
		@Override
		public void followUnFollowCount(JSONObject json) {
			try {
				String followingcount = json.getString("followingCount");
				String followerscount = json.getString("followersCount");
				// The counts are shown as the raw strings from the JSON, and onclickListener later
				// compares that same text with "0".
				no_of_followers.setText(followerscount);
				no_of_following.setText(followingcount);
			} catch (Exception ignored) {

			}
		}
	};
	/**
	 * Assigned in onCreate; countCallback reads them only when invoked, and a call before onCreate
	 * would end in a NullPointerException swallowed by its catch.
	 */
	public TextView no_of_followers, no_of_following;
	public TextView followers, following;
	public String title = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_karaoke_profile);
		//Check the OC CID details
		if (Config1.OCID.equals("") || Config1.myVersion.equals("")) {
			Config1.setInformation(this);
		}
		//Stopping the streaming player
		StopStreamingPlayer mStopStreamingPlayer = new StopStreamingPlayer(this);
		// Any streaming playback is stopped before the profile UI is built.
		mStopStreamingPlayer.stopStreamingPlayer();

		bundle = getIntent().getExtras();
		if (bundle != null && bundle.containsKey("title")) {
			// Without a "title" extra, the nav title is set to the empty string.
			title = bundle.getString("title");
		}
		TrackerData trackerData=new TrackerData(this);
		trackerData.sendGoogleAnalyticScreenName(Config1.ayc_prifix+"Karaoke Profile Screen");
		Toolbar top = (Toolbar)findViewById(R.id.tbhome);
		top.setContentInsetStartWithNavigation(0);
		setSupportActionBar(top);
		getSupportActionBar().setTitle("");

		LayoutInflater mInflater = getLayoutInflater();
		ViewGroup v = (ViewGroup) mInflater.inflate(R.layout.action_bar_settings, null);
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		getSupportActionBar().setCustomView(v);

		TextView textView_nav_title = (TextView) v.findViewById(R.id.textView_nav_title);
		textView_nav_title.setText(title);

		ImageButton but_back = (ImageButton) v.findViewById(R.id.but_back);
		but_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		manager = DataManager.getInstance();
		mViewPager = (CustomViewPager) findViewById(R.id.vhl_viewpager);
		mViewPager.setPagingEnabled(false);
		mViewPager.setOffscreenPageLimit(1);
		mTabs = (TabLayout) findViewById(R.id.tbType);
		no_of_followers = (TextView) findViewById(R.id.no_of_followers);
		no_of_following = (TextView) findViewById(R.id.no_of_following);
		followers = (TextView) findViewById(R.id.followers);
		following = (TextView) findViewById(R.id.following);
		// The adapter is installed before setupWithViewPager so the four tabs take their titles
		// from getPageTitle.
		mViewPager.setAdapter(new MyAdapter(getSupportFragmentManager()));
		mTabs.setupWithViewPager(mViewPager);
		followers.setOnClickListener(onclickListener);
		following.setOnClickListener(onclickListener);
	}

	/** A solo tab that the framework restores after recreation is not built by getItem; it gets the callback here. */
	@Override
	public void onAttachFragment(Fragment fragment) {
		super.onAttachFragment(fragment);
		// Fragments created by getItem already received countCallback through the constructor, so
		// for them this reassigns the same object.
		if (fragment instanceof ProfileSoloFragment)
			((ProfileSoloFragment) fragment).cauntCallback = countCallback;
	}

	public View.OnClickListener onclickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {

				case R.id.followers:
					// Before the callback has run, this compares whatever text the layout gave the
					// view, so a non-"0" placeholder would still open the list.
					if (!no_of_followers.getText().toString().equals("0")) {
						Intent intent = new Intent(KaraokeProfileActivity.this, FollowerActivity.class);
						startActivity(intent);
					} else
						Toast.makeText(KaraokeProfileActivity.this, "No followers available", Toast.LENGTH_SHORT).show();
					break;

				case R.id.following:
					if (!no_of_following.getText().toString().equals("0")) {
						Intent intent = new Intent(KaraokeProfileActivity.this, FollowingActivity.class);
						startActivity(intent);
					} else
						Toast.makeText(KaraokeProfileActivity.this, "No following available", Toast.LENGTH_SHORT).show();
					break;
			}
		}
	};

	public class MyAdapter extends FragmentPagerAdapter {

		/**
		 * Caches fragments by position so repeated getItem calls for one page return the same
		 * instance; the map starts empty for each new adapter, including after recreation.
		 */
		public HashMap<Integer, Fragment> mapData = new HashMap<>();

		public MyAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int pos) {
			Fragment fragObj = null;

			if (mapData.containsKey(pos)) {
				fragObj = mapData.get(pos);
			} else {
				switch (pos) {
					case 0:
						// Only the solo tab carries the count callback.
						fragObj = new ProfileSoloFragment(countCallback);
						break;
					case 1:
						fragObj = new ProfileCollabFragment();
						break;
					case 2:
						fragObj = new ProfileJoinedFragment();
						break;
					case 3:
						fragObj = new PendingKaraokeFragment();
						break;
				}

				// Only positions 0 to 3 produce a fragment, so a null from any other position is
				// never cached.
				if (fragObj != null) {
					mapData.put(pos, fragObj);
				}
			}
			return fragObj;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			switch (position) {
				case 0:
					return getString(R.string.solo);
				case 1:
					return getString(R.string.collab);
				case 2:
					return getString(R.string.joined);
				case 3:
					return getString(R.string.karaoke_pending);
			}
			return null;
		}

		@Override
		public int getCount() {
			return 4;
		}
	}

	/**
	 * Returns a value from 5 to 15 inclusive, e.g. nextInt gives 0 and the result is 5.
	 */
	public int randomBox() {
		Random random = new Random();
		int randomInt = random.nextInt(11) + 5;
		return randomInt;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		bundle = getIntent().getExtras();
		if (bundle != null) {
			// Extras are copied before super, so any key the framework writes during super
			// replaces a same-named extra instead of the other way round.
			outState.putAll(bundle);
		}
		super.onSaveInstanceState(outState);
	}

	/**
	 * Handles the results returned by the started activities
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			super.onActivityResult(requestCode, resultCode, data);
			// Result codes other than 5 for request 1 are ignored; the toast branches apply only
			// to other request codes.
			if (requestCode == 1){
				if (resultCode == 5){
					CallbackMetaData.getInstance().setCallingActivity("Karaoke");
					Intent intent=new Intent(this, Activity_Share_Screen.class);
					intent.putExtra("HomeScreen", false);
					startActivity(intent);
					// Unlike the detail screen, this screen finishes after launching the share
					// screen, so returning from sharing does not land back here.
					finish();
				}
			}else if (resultCode == 4) {
				Toast.makeText(this,"Coming from exit dialog Audio",Toast.LENGTH_SHORT).show();
			}else if (resultCode == 3){
				Toast.makeText(this,"Coming from exit dialog Video",Toast.LENGTH_SHORT).show();
			}else if (resultCode == 2) {
				// A null data or a missing extras bundle throws here, and the outer catch
				// suppresses both the error and the toast.
				Toast.makeText(this,"Coming from exit dialog exception"+data.getExtras().getString("exception"),Toast.LENGTH_SHORT).show();
			}else if (resultCode == 6) {
				Toast.makeText(this,"Coming from new Song click",Toast.LENGTH_SHORT).show();
			}
		}catch (Exception e){}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Checked after the normal back handling; clearing the flag first means a later back press
		// on a new profile screen will not relaunch BaseFragmentActivity unless the flag is set
		// again.
		if (Config1.isPushKaraokeProfile) {
			Config1.isPushKaraokeProfile = false;
			Intent intent = new Intent(this, BaseFragmentActivity.class);
			startActivity(intent);
			//Setting the trasaction
			Config1.pushActivityTrasaction(KaraokeProfileActivity.this);
		}
	}
}
