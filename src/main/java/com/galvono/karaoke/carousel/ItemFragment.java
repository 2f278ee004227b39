/*
 * Builds one carousel page. It reads its position and scale from the arguments packed by
 * newInstance, and reloads a song list from the database according to Config1's mode flags. It
 * then shows the title and artwork of the entry at that position. Artwork comes from a file in the
 * app's files directory named after the rcode when one exists; otherwise it is loaded from the
 * entry's image URL through Universal Image Loader. For the pager's current page, that choice is
 * also stored in Config1 for the notification. Tapping the artwork selects the page and plays that
 * position.
 */
package com.galvono.karaoke.carousel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galvono.karaoke.Config1;
import com.galvono.karaoke.DatabaseHelper;
import com.galvono.karaoke.PlayerActivity;
import com.galvono.karaoke.R;
import com.galvono.karaoke.UserStatus;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class ItemFragment extends Fragment {

	public ArrayList<HashMap<String, String>> songsList;
	/**
	 * Captured by the click listener, so a tap always plays the position this page was built for.
	 */
	public int postion;
	public static Fragment newInstance(Context context, int pos,
			float scale) {
		// Passing position and scale as arguments lets them be read again in onCreateView,
		// including after the fragment is recreated.
		Bundle b = new Bundle();
		b.putInt("position", pos);
		b.putFloat("scale", scale);
		return Fragment.instantiate(context, ItemFragment.class.getName(), b);
	}

	@SuppressLint("SetTextI18n")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Without a container, the page is not being attached, so no view is inflated.
		if (container == null) {
			return null;
		}
		CarouselLinearLayout root = null;
		postion = this.getArguments().getInt("position");
		float scale = getArguments().getFloat("scale");

		songsList = new ArrayList<HashMap<String, String>>();
		DatabaseHelper myDbHelper = new DatabaseHelper(getActivity());

		myDbHelper.openDataBaseForRead();

		// Modes are checked in a fixed order: offline first, then radio, then live radio, else the
		// plain player list. The two radio modes are skipped when a normal play was pressed.
		if (Config1.isOffline) {
			if (UserStatus.isSubscriptionActive()) {
				// Active subscribers read the table with filter "1", and everyone else with "All".
				songsList = myDbHelper.fetchOfflineData("Offline_new", "1");
			} else {
				songsList = myDbHelper.fetchOfflineData("Offline_new", "All");
			}
		}

		else if (Config1.isRadio && !Config1.isNormalPlayPress) {
			songsList = myDbHelper.fetchPlayerData("Radio");
			// An empty radio list turns radio mode off both in the "Setting" preferences and in
			// Config1. This page and later ones then fall back to the player list.
			if (songsList.size() == 0) {
				getActivity().getSharedPreferences("Setting", 0).edit()
						.putBoolean("isRadio", false).commit();
				Config1.isRadio = false;
				songsList = myDbHelper.fetchPlayerData("Player");
			}
        }else if(Config1.isLiveRadio && !Config1.isNormalPlayPress){

			songsList = Config1.fetchLiveRadioData(getActivity(), "");
			if (songsList.size() == 0) {
				getActivity().getSharedPreferences("Setting", 0).edit()
						.putBoolean("isLiveRadio", false).commit();
				Config1.isLiveRadio = false;
				songsList = myDbHelper.fetchPlayerData("Player");
			}
		} else {
			songsList = myDbHelper.fetchPlayerData("Player");
		}
		myDbHelper.close();
		int width, height;

		// The artwork is square. For example, with img_height 700, live radio gives 500, ppi above
		// 1.0 gives 388 and otherwise 271.
		if(Config1.isLiveRadio && !Config1.isRadio)
			width = height= (int) ((double) Config1.img_height / 1.4);
		else if(Config1.ppi > 1.0)
			width = height= (int) ((double) Config1.img_height / 1.80);
		else
			width = height = (int)((double) Config1.img_height / 2.58);
		LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(width, height);

		LinearLayout linearLayout = (LinearLayout) inflater.inflate(
				R.layout.fragment_image, container, false);
		root = (CarouselLinearLayout) linearLayout
				.findViewById(R.id.root_container);

		ImageView imgView = (ImageView) linearLayout.findViewById(R.id.pagerImg);
		imgView.setLayoutParams(parms);

		TextView songName = (TextView) linearLayout.findViewById(R.id.textView_songname1);
		String songname;


		// The page is filled only when the fetched list is non-empty and no longer than
		// PlayerActivity's list. A position past the end throws, which the catch below prints.
		if (songsList != null && (songsList.size() > 0) && songsList.size() <= PlayerActivity.songsList.size()) {


			try{

				if (Config1.isLiveRadio) {
					songName.setVisibility(View.GONE);
				} else {
					songName.setVisibility(View.VISIBLE);
				}
				songname = songsList.get(postion).get("title");
				String imgUrl = songsList.get(postion).get("image");

				songName.setText(songname);

				String currentImagePath = getActivity().getFilesDir().getAbsolutePath()+ File.separator+songsList.get(postion).get("rcode")+".jpg";

				File mFile1 = new File(currentImagePath);

				// The default artwork is set first, so it remains if decoding the file or loading
				// the URL fails.
				imgView.setImageResource(R.drawable.default_artwork);

				// A cached <filesDir>/<rcode>.jpg is preferred over the URL. In both cases the
				// chosen path is stored for the notification only when this page is the current item.
				if (mFile1.exists()) {
					if (PlayerActivity.pager.getCurrentItem() == postion) {
						Config1.notificationCoverImagePath = currentImagePath;
						Config1.isBitmap = true;
					}

					Bitmap myBitmap = BitmapFactory
							.decodeFile(mFile1.getAbsolutePath());

					imgView.setImageBitmap(myBitmap);
				} else {
					if (PlayerActivity.pager.getCurrentItem() == postion) {
						Config1.isBitmap = false;
						Config1.notificationCoverImagePath = imgUrl;
					}
					// The loader is initialised before getInstance, so displayImage has a
					// configured instance.
					Config1.IntializeImageLoaderInstance(getActivity());

					ImageLoader imageloader = ImageLoader.getInstance();
					imageloader.displayImage(imgUrl, imgView);
				}
			}
			catch(Exception ex){
				ex.printStackTrace();
			}

		}



			// The listener is attached even when the list guard above skipped filling the page.
			imgView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
										PlayerActivity.pager.setCurrentItem(postion);
										PlayerActivity.playSong(postion, getActivity());


				}
			});


		// Applies the scale passed through newInstance, which the adapter always sets to
		// BIG_SCALE.
		root.setScaleBoth(scale);
		return linearLayout;
	}
}
