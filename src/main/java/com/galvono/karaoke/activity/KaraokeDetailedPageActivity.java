/*
 * Shows one karaoke song's detail screen, built from the launching intent's extras: "rcode",
 * "title" and "image" are always read, while "karaokeId" and a JSON-string "karaokeLang" are read
 * only when present. The toolbar's custom view and the sing button share one click listener. Sing
 * either opens the subscription screen or records the song in Sung_Song_Details and starts singing
 * with the parsed language array. A two-tab pager gives the solo and collab fragments the same
 * extras. Results of started activities either open the share screen or show toasts.
 */
package com.galvono.karaoke.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.galvono.karaoke.Config1;
import com.galvono.karaoke.R;
import com.galvono.karaoke.SubscriptionActivity;
import com.galvono.karaoke.UserStatus;
import com.galvono.karaoke.carousel.CustomViewPager;
import com.galvono.karaoke.fragment.CollabDetailPageFragment;
import com.galvono.karaoke.fragment.SoloDetailPageFragment;
import com.galvono.karaoke.karaoke_metadata.CallbackMetaData;
import com.galvono.karaoke.karaoke_metadata.Sung_Song_Details;
import com.galvono.karaoke.tracking.TrackerData;
import com.google.android.material.tabs.TabLayout;
import com.squareup.picasso.Picasso;

import commonutils.DataManager;

import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;

public class KaraokeDetailedPageActivity extends AppCompatActivity {

	public CustomViewPager mViewPager;
	public TabLayout mTabs;

	/**
	 * Bundle.getString returns null for a missing key, so these become null rather than "" when
	 * the bundle exists but lacks "rcode" or "title".
	 */
	public String songId = "", songName = "";
	public TextView txt_name, txt_desc;
	public ImageView img_logo;
	public DataManager manager;
	public Bundle bundle;
	public Button btn_sing;
	public String image;
	public String recordId = "";
	// This field is used to store the karaoke language
	public JSONArray karaokeLang = new JSONArray();

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.karaoke_detail_page_activity);


		//Check the OC CID details
		if (Config1.OCID.equals("") || Config1.myVersion.equals("")) {
			// Runs only while either Config1 value is empty; once both are filled, later screens
			// skip it.
			Config1.setInformation(this);
		}
		TrackerData trackerData=new TrackerData(this);
		trackerData.sendGoogleAnalyticScreenName(Config1.ayc_prifix+"Karaoke Detailed Screen");
		bundle = getIntent().getExtras();
		if (bundle != null) {

			songId = bundle.getString("rcode");
			songName = bundle.getString("title");
			image = bundle.getString("image");

			// Getting the Karaoke ID
			if (bundle.containsKey("karaokeId")) {
				recordId = bundle.getString("karaokeId");
			}
			
			// Getting the karaoke languages
			if (bundle.containsKey("karaokeLang")) {
				// A malformed language string throws JSONException before the assignment, so
				// karaokeLang keeps its empty array and startSinging still gets a non-null array.
				try {
					String langJsonStr = bundle.getString("karaokeLang");
					karaokeLang = new JSONArray(langJsonStr);
				} catch (JSONException e) {}
			}

			
		}
		LayoutInflater mInflater = getLayoutInflater();

		// Inflated with no parent and installed as the action bar's custom view, so the back
		// button and nav title must be looked up in this view, not the activity layout.
		ViewGroup v = (ViewGroup) mInflater.inflate(R.layout.action_bar_settings, null);
		Toolbar top = (Toolbar)findViewById(R.id.tbhome);
		top.setContentInsetStartWithNavigation(0);
		setSupportActionBar(top);
		getSupportActionBar().setTitle("");
		getSupportActionBar().setElevation(0);
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		getSupportActionBar().setCustomView(v);

		ImageButton but_back = (ImageButton) v.findViewById(R.id.but_back);
		but_back.setOnClickListener(onClickListener);
		TextView textView_nav_title = (TextView) v.findViewById(R.id.textView_nav_title);
		textView_nav_title.setText("Karaoke");

		manager = DataManager.getInstance();
		btn_sing = (Button) findViewById(R.id.btn_sing);
		img_logo = (ImageView) findViewById(R.id.img_logo);
		txt_name = (TextView) findViewById(R.id.txt_name);
		txt_desc = (TextView) findViewById(R.id.txt_desc);

		txt_name.setText(songName);
		txt_desc.setText(songName);
		btn_sing.setOnClickListener(onClickListener);

		try {
			// The image URL comes straight from the "image" extra; any exception from the load
			// chain is ignored and the ImageView keeps its layout content.
			Picasso.with(KaraokeDetailedPageActivity.this).load(image).placeholder(R.drawable.ic_launcher).error(R.drawable.ic_launcher).into(img_logo);
		} catch (Exception e) {}

		mViewPager = (CustomViewPager) findViewById(R.id.vhl_viewpager);
		mViewPager.setPagingEnabled(false);
		// With only two pages, a limit of 1 keeps both the solo and collab fragments alive once
		// the pager is laid out.
		mViewPager.setOffscreenPageLimit(1);
		mTabs = (TabLayout) findViewById(R.id.tbType);
		// The adapter is set before setupWithViewPager so the tabs are built from its two page
		// titles.
		mViewPager.setAdapter(new MyAdapter(getSupportFragmentManager()));
		mTabs.setupWithViewPager(mViewPager);
	}

	public View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.btn_sing:
					// A user who needs a subscription never reaches the singing path; the
					// subscription screen gets "premium" and the current Config1.userId.
					if (UserStatus.isUserSubscriptionRequired()) {
						Intent intent=new Intent(KaraokeDetailedPageActivity.this,SubscriptionActivity.class);
						intent.putExtra("download_option", "premium");
						intent.putExtra("UserId", Config1.userId);
						startActivity(intent);
					}else{
						try {
							// The static song details are set before StartSinging runs, with the
							// record id fixed to "0" for this entry point.
							Sung_Song_Details.setSong_id(songId);
							Sung_Song_Details.setSong_type(true);
							Sung_Song_Details.setSong_rec_id("0");
							new StartSinging(KaraokeDetailedPageActivity.this).startSinging(songId, songName, karaokeLang);
						} catch (Exception e) {
							e.printStackTrace();
							Toast.makeText(KaraokeDetailedPageActivity.this, KaraokeDetailedPageActivity.this.getString(R.string.feature_not_available), Toast.LENGTH_SHORT).show();
						}
					}
					break;
				case R.id.but_back:
					onBackPressed();
					break;
			}
		}
	};

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Maps page 0 to the solo fragment and page 1 to the collab fragment; getCount of 2 keeps
	 * getItem from ever returning its null default.
	 */
	public class MyAdapter extends FragmentPagerAdapter {
		public MyAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int pos) {
			Fragment fragObj = null;
			switch (pos) {
				case 0:
					fragObj = new SoloDetailPageFragment();
					Bundle bundle = getIntent().getExtras();
					fragObj.setArguments(bundle);
					break;
				case 1:
					fragObj = new CollabDetailPageFragment();
					fragObj.setArguments(getIntent().getExtras());
					break;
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
			}
			return null;
		}

		@Override
		public int getCount() {
			return 2;
		}
	}

	/**
	 * nextInt(11) yields 0 to 10, so the result ranges from 5 to 15 inclusive, e.g. 7 + 5 = 12.
	 */
	public int randomBox() {
		Random random = new Random();
		int randomInt = random.nextInt(11) + 5;
		return randomInt;
	}

	/**
	 * Handles the results returned by the started activities
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			super.onActivityResult(requestCode, resultCode, data);
			// The result-code checks below run only when requestCode is not 1, so request 1 with
			// result 4 does nothing, while request 2 with result 4 shows the audio toast.
			if (requestCode == 1){
				if (resultCode == 5){
					CallbackMetaData.getInstance().setCallingActivity("Karaoke");
					Intent intent=new Intent(this, Activity_Share_Screen.class);
					intent.putExtra("HomeScreen", false);
					startActivity(intent);
				}
			}else if (resultCode == 4) {
				Toast.makeText(this,"Coming from exit dialog Audio",Toast.LENGTH_SHORT).show();
			}else if (resultCode == 3){
				Toast.makeText(this,"Coming from exit dialog Video",Toast.LENGTH_SHORT).show();
			}else if (resultCode == 2) {
				// If data or its extras are null, the exception is caught by the outer try and no
				// toast appears.
				Toast.makeText(this,"Coming from exit dialog exception"+data.getExtras().getString("exception"),Toast.LENGTH_SHORT).show();
			}else if (resultCode == 6) {
				Toast.makeText(this,"Coming from new Song click",Toast.LENGTH_SHORT).show();
			}
		}catch (Exception e){}
	}
}
