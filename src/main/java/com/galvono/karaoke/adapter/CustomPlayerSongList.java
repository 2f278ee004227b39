/*
 * Shows the player's queue of songs in a list, one row per song, and handles taps on each row's
 * buttons. Each song is a map of string fields. getView builds a row, or reuses an old one, and
 * keeps its child views in a ViewHolder. It sets up the option icons from
 * Config1.seq_arr_for_songOption_feature and then fills in the text, favourite icon, download
 * status and highlight of the selected row. Every tappable view shares mOnPlusClickListener, which
 * finds the row through the static listFavourite and branches on the view's tag.
 * OfflineBroadcastPlayer redraws that same static list.
 */
package com.galvono.karaoke.adapter;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.galvono.karaoke.Config1;
import com.galvono.karaoke.LoginActivity_New;
import com.galvono.karaoke.PlayerActivity;
import com.galvono.karaoke.R;
import com.galvono.karaoke.SaveToDeviceActivity;
import com.galvono.karaoke.SubscriptionActivity;
import com.galvono.karaoke.UserStatus;
import com.galvono.karaoke.activity.StartSinging;
import com.galvono.karaoke.karaoke_metadata.Sung_Song_Details;
import com.galvono.karaoke.network.Network;
import com.galvono.karaoke.tracking.TrackerData;
import com.galvono.karaoke.util.AlertBoxUtil;
import com.galvono.karaoke.util.OfflineDownloadStatus;
import com.galvono.karaoke.util.Utilities;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomPlayerSongList extends BaseAdapter {

	/**
	 * Holds the caller's list by reference, so changes the caller makes show up on the next
	 * redraw. Each map is read by key, such as title, rcode, url, duration and karaokeLang.
	 */
	public ArrayList<HashMap<String, String>> songArraylist;
	public LayoutInflater mInflater;
       public Context mContext;
       public Utilities utils;
       public int[] icon_array;
       public LinearLayout linearLayout;
       public ArrayList<JSONObject> searchResult;
	public ArrayList<HashMap<String, String>> saveOfflineResult = new ArrayList<HashMap<String, String>>();
       public int index = -1;
       public View.OnClickListener deleteOnclickListener;
       public Handler mHandler = new Handler();
       /**
        * Static, so it is shared by all instances, and the most recently built adapter sets it.
        * The click listener and OfflineBroadcastPlayer both use it to reach the list on screen.
        */
       public static ListView listFavourite;
       public String trakname, trackid;
       public FragmentActivity currentActivity;
       public boolean isPlayButAnimated = false;
	/**
	 * Overwritten on every tap from the tapped row's url, so the value passed to the constructor
	 * only holds until the first click.
	 */
	public String type="";
	public CustomPlayerSongList(FragmentActivity currentActivity, Context context, Handler mHandler,
			ArrayList<HashMap<String, String>> queueSongList, ListView list,
			View.OnClickListener deleteOptionClick, String type) {

		// inflater for the song rows
		mInflater = LayoutInflater.from(context);

		// create reference
		songArraylist = queueSongList;
		listFavourite = list;
		this.currentActivity = currentActivity;

		utils = new Utilities();

		this.mContext = context;

		this.deleteOnclickListener = deleteOptionClick;
		// The order matters. An icon's index here is also its view tag and its case in
		// mOnPlusClickListener: 0 download, 1 WhatsApp share, 2 save to device, 3 favourite, 4
		// share, 5 CRBT, 6 video.
		icon_array = new int[] {

				R.drawable.download,
				R.drawable.ic_share_whatsapp_list,
				R.drawable.ic_save_to_device,
				R.drawable.ic_fav_list,
				R.drawable.ic_share_list,
				R.drawable.ic_crbt_list,
				R.drawable.ic_video,

		};
		this.type=type;
	}

	/**
	 * Toggles the given layout and shows or hides the three Config1 player panels the opposite
	 * way, logging PLAYER_UP when they come back. Does nothing at all in offline mode.
	 */
	public void addShowHideListener(RelativeLayout layout, RelativeLayout layout1) {
		if (!Config1.isOffline) {
			FragmentTransaction transaction = currentActivity.getSupportFragmentManager().beginTransaction();
			if (layout.getVisibility() == View.GONE) {
				layout.setVisibility(View.VISIBLE);
				Config1.player_bottom_layout.setVisibility(View.GONE);
				Config1.player_top_layout.setVisibility(View.GONE);
				Config1.horizontalScrollView_player.setVisibility(View.GONE);
			} else {
				layout.setVisibility(View.GONE);
				transaction.setTransition(4096);
				Config1.player_bottom_layout.setVisibility(View.VISIBLE);
				Config1.player_bottom_layout.setBackgroundResource(R.color.bg);
				Config1.player_top_layout.setVisibility(View.VISIBLE);
				Config1.horizontalScrollView_player.setVisibility(View.VISIBLE);
				TrackerData.InsertFlurryLog("PLAYER_UP");
			}
			transaction.commit();
		}
	}

       @Override
       public int getCount() {
             // The row count always follows the size of the current list, so the caller only needs
             // notifyDataSetChanged after changing it.
             return songArraylist.size();
       }

       @Override
       public long getItemId(int bucketId) {
             return bucketId;
       }

       @Override
       public Object getItem(int bucketId) {
             // Returns the position itself rather than the song map, so callers must look the song
             // up in songArraylist.
             return bucketId;
       }

	public static class ViewHolder {
		public TextView artistName;

		public TextView songName;

		public TextView duration;

		public ImageView playImage_btn;
		public RelativeLayout relative_download;

		public ImageView offlineImage_btn;

		public ImageView karaoke_btn_id;

		public ImageView offlineImage_loader;

		public ImageView containerImage_btn;
		
		public RelativeLayout player_row_rel;

		public TextView txt_play_count;

		public TextView txt_favorite_count;

		public TextView txt_share_count;
		
		public LinearLayout right_layout;

	}

	/**
	 * Spins the image one full turn per second around its centre, repeating until rotateInvalid
	 * clears the animation.
	 */
	public void rotate(ImageView img) {
		RotateAnimation r = new RotateAnimation(0f, 360f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		LinearInterpolator lin = new LinearInterpolator();
		r.setInterpolator(lin);
		r.setRepeatCount(Animation.INFINITE);
		r.setDuration(1000);
		img.setAnimation(r);
		img.startAnimation(r);
	}

	public void rotateInvalid(ImageView img) {
		img.clearAnimation();
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {

		ViewHolder holder;
		String rcode = "";
		JSONObject json = null;
		// no reusable row available
		if (view == null || view.getTag() == null) {

			// Inflate the row layout
			view = mInflater.inflate(R.layout.row_songlist, null);
			holder = new ViewHolder();

			holder.artistName = (TextView) view.findViewById(R.id.artistName_id);

			holder.duration = (TextView) view.findViewById(R.id.duration_id);

			holder.songName = (TextView) view.findViewById(R.id.songName_id);

			holder.playImage_btn = (ImageView) view.findViewById(R.id.play_btn_id);
			holder.relative_download = (RelativeLayout) view.findViewById(R.id.relative_download);
			// A tag of "0" sends the download area to case 0, no matter which icons the feature
			// sequence picks.
			holder.relative_download.setTag("0");

			holder.offlineImage_btn = (ImageView) view.findViewById(R.id.offline_btn_id);

			holder.offlineImage_loader = (ImageView) view.findViewById(R.id.offline_loader_id);

			holder.containerImage_btn = (ImageView) view.findViewById(R.id.container_btn_id);
			holder.containerImage_btn.setTag("100");

			holder.karaoke_btn_id = (ImageView) view.findViewById(R.id.karaoke_btn_id);
			holder.karaoke_btn_id.setTag("101");


			holder.right_layout = (LinearLayout) view.findViewById(R.id.right_layout);

			holder.player_row_rel = (RelativeLayout) view.findViewById(R.id.player_row_rel);

			holder.txt_play_count = (TextView) view.findViewById(R.id.txt_play_count);
			holder.txt_favorite_count = (TextView) view.findViewById(R.id.txt_favorite_count);
			holder.txt_share_count = (TextView) view.findViewById(R.id.txt_share_count);
			
			// configure the option icons from the feature sequence; the tag is the index into icon_array
			for (int i = 1; i < 3; i++) {
				try{
					// Entries in the sequence are 1-based. For example "4" gives pos 3, the
					// favourite icon. Only children 1 and 2 of right_layout are set up. A bad or
					// missing entry stops the loop and leaves the remaining icons as they are.
					int pos = Integer.parseInt(Config1.seq_arr_for_songOption_feature[i]) - 1;
					
					ImageView imgbtn = (ImageView) holder.right_layout.getChildAt(i);
					imgbtn.setTag(pos);
					imgbtn.setImageResource(icon_array[pos]);
					// This setup runs only when a row is first inflated. A reused row keeps its
					// icons, tags and listeners.
					imgbtn.setOnClickListener(mOnPlusClickListener);
				}catch(Exception e){
					break;
				}
			}

			holder.relative_download.setOnClickListener(mOnPlusClickListener);

			holder.containerImage_btn.setOnClickListener(mOnPlusClickListener);
			holder.karaoke_btn_id.setOnClickListener(mOnPlusClickListener);

			view.setTag(holder);
		} else {
			// view already defined, retrieve view holder
			holder = (ViewHolder) view.getTag();

		}


		try {
			// A missing key parses as false, so the karaoke button is hidden unless the value is
			// "true".
			String isKaraokeAvailable = songArraylist.get(position).get("isKaraokeAvailable");
			if(Boolean.parseBoolean(isKaraokeAvailable)){
				holder.karaoke_btn_id.setVisibility(View.VISIBLE);
			}else{
				holder.karaoke_btn_id.setVisibility(View.GONE);
			}
		}catch (Exception e){

		}
		
		try {
			
			for (int i = 1; i < 3; i++) {
				int pos = Integer.parseInt(Config1.seq_arr_for_songOption_feature[i]) - 1;
				// The favourite icon is checked again on every bind because reused rows still show
				// the last song's state. Example: rcode "R1" in favRcodeArray gives the active
				// icon.
				if(pos==3){
					ImageView imgbtn = (ImageView) holder.right_layout.getChildAt(i);
					String selectedId = songArraylist.get(position).get("rcode");
					if(Config1.favRcodeArray.contains(selectedId))
						imgbtn.setImageResource(R.drawable.ic_fav_list_active);
					else
						imgbtn.setImageResource(R.drawable.ic_fav_list);
				}
			}

			holder.artistName.setText(songArraylist.get(position).get("albumtitle"));

			holder.songName.setText(songArraylist.get(position).get("title"));

			// The duration is stored in seconds and converted to milliseconds, e.g. "215" becomes
			// 215000. A non-numeric value leaves the duration blank and the later fields are
			// still bound.
			try {
				// Example: "215" becomes 215000 ms before it is formatted.
				int secondsTotal = Integer.parseInt(songArraylist.get(position).get("duration")) * 1000;
				holder.duration.setText(utils.milliSecondsToTimer(secondsTotal));
			} catch (NumberFormatException e) {
				holder.duration.setText("");
			}

			json = null;
			try {
				// The map is copied into a JSONObject first. If there is no rcode key, the stack
				// trace is printed, rcode stays empty, and the counts below still read from json,
				// with optString giving "" for missing keys.
				json = new JSONObject(songArraylist.get(position));
				rcode = json.getString("rcode");
			} catch (JSONException e) {
				 e.printStackTrace(); }

			holder.txt_play_count.setText(json.optString("playCount"));
			holder.txt_favorite_count.setText(json.optString("favouriteCount"));
			holder.txt_share_count.setText(json.optString("shareCount"));

			// The loader is hidden and stopped before the download status is applied, so a reused
			// row does not keep the previous song's spinner.
			holder.offlineImage_loader.setVisibility(View.GONE);
			rotateInvalid(holder.offlineImage_loader);
			String result = OfflineDownloadStatus.downloadStatusbyRcode(mContext, rcode);
			Config1.setImageLoaderDownload(result, holder.offlineImage_btn, holder.offlineImage_loader);


			// Only the row matching Config1.selectedPos gets the active play icon. Every other row
			// is given the normal row background and play icon.
			if (Config1.selectedPos == position) {
				holder.playImage_btn.setBackgroundResource(R.drawable.play_active);
			} else {
				holder.player_row_rel.setBackgroundResource(R.drawable.new_song_list_row);
				holder.playImage_btn.setBackgroundResource(R.drawable.ic_play);
			}

		} catch (Exception e) {
			e.getMessage();
		}

		return view;
	}

	// tags 0-6 are option icons, 100 opens the song options, 101 starts karaoke
	public View.OnClickListener mOnPlusClickListener = new View.OnClickListener() {

		@Override
		public void onClick(final View v) {
			
			// The tapped view's parent is turned into an adapter position, so listFavourite must
			// be the list that shows this adapter.
			final int getPosition = listFavourite.getPositionForView((View) v.getParent());
				
				trakname = songArraylist.get(getPosition).get("title").toString();

				trackid = songArraylist.get(getPosition).get("rcode").toString();
				// Tags set as ints in getView and string tags like "100" both become text here and
				// are parsed back into a number for the switch.
				String str = v.getTag().toString();
                int position1 = Integer.parseInt(str);


				// A url longer than five characters marks the row as an episode. For episodes,
				// downloading, saving, favouriting, CRBT, video and karaoke all show the
				// feature-not-available toast instead.
				if (songArraylist.get(getPosition).get("url").length() > 5) {

					type = "episode";
				} else {

					type = "";
				}

				switch (position1) {
				case 100:

					// Song options need a connection. The tapped position is stored in
					// PlayerActivity.deleteSongPosition so the options screen can act on that row.
					if (Config1.isOffline) {
						Toast.makeText(mContext, "You are in Offline Mode", Toast.LENGTH_LONG).show();
					} else {
						PlayerActivity.deleteSongPosition = getPosition;
						JSONObject playerJsonSongObject = new JSONObject(songArraylist.get(getPosition));

						Config1.openSongOption(mContext, currentActivity, playerJsonSongObject, true, true, false,
								false, true, type);
					}
					break;

				case 0:
					if (type.length() > 0) {
						Toast.makeText(mContext, "" + mContext.getString(R.string.feature_not_available), Toast.LENGTH_SHORT).show();
					} else {
						// A user id of "0" is sent to sign in with the offline-download message
						// instead of starting the download.
						if (Config1.userId.equals("0")) {
							Intent loginIntent = new Intent(mContext, LoginActivity_New.class);
							loginIntent.putExtra("LoginMsg", mContext.getResources().getString(R.string.OFFLINE_SIGN_IN_MSG));
							mContext.startActivity(loginIntent);
							Config1.pushActivityFragmentActivityTrasaction(currentActivity);
						} else {
							JSONObject playerJsonSongObject = new JSONObject(songArraylist.get(getPosition));

							Config1.muiltiDownload(currentActivity, mContext,  trackid,
									mHandler, getPosition, playerJsonSongObject, listFavourite, "player");

						}
					}
					break;

				

				case 1:

					Config1.openShareOption(mContext, currentActivity, type, trackid, trakname, true);

					break;
				case 2:
					
					if (type.length() > 0) {
						Toast.makeText(mContext, "" + mContext.getString(R.string.feature_not_available), Toast.LENGTH_SHORT).show();
					} else {

						// Saving to the device needs a network connection. Without one, an alert
						// is shown and nothing starts.
						if (Network.HaveNetworkConnection(mContext)) {

							Intent open_saveDevice = new Intent(mContext, SaveToDeviceActivity.class);

							JSONObject playerJsonSongObject = new JSONObject(songArraylist.get(getPosition));

							open_saveDevice.putExtra("SongData", playerJsonSongObject.toString());

							currentActivity.startActivity(open_saveDevice);

						} else {
							new AlertBoxUtil().messageAlert(mContext, mContext.getResources()
									.getString(R.string.network_title), mContext.getResources().getString(R.string.network_message));
						}
					}
					
					break;

				case 3:
					if (type.length() > 0) {
						Toast.makeText(mContext, "" + mContext.getString(R.string.feature_not_available), Toast.LENGTH_SHORT).show();
					} else {

						// The tapped ImageView is passed along with the track, so the favourite
						// action can update the icon on this row.
						Config1.favAction(false, mContext, currentActivity, trackid, trakname, (ImageView)v, mHandler, true);

					}
					
					break;

				case 4:
					Config1.openShareOption(mContext, currentActivity, type, trackid, trakname, false);
					break;
				case 5:
					if (type.length() > 0) {
						Toast.makeText(mContext, "" + mContext.getString(R.string.feature_not_available), Toast.LENGTH_SHORT).show();
					} else {
						
		               JSONObject	playerJsonSongObject = new JSONObject(songArraylist.get(getPosition));
						Config1.openCRBT(mContext, currentActivity, playerJsonSongObject.toString());
					}
					break; 
				case 6:
					if (type.length() > 0) {
						Toast.makeText(mContext, "" + mContext.getString(R.string.feature_not_available), Toast.LENGTH_SHORT).show();
					} else {
						
						// The row's videoId is passed to Config1.openVideo.
						String videoId = songArraylist.get(getPosition).get("videoId").toString();
						Config1.openVideo(mContext, currentActivity, videoId);
					}
					break; 
				case 101:

					if (type.length() > 0) {
						Toast.makeText(mContext, "" + mContext.getString(R.string.feature_not_available), Toast.LENGTH_SHORT).show();
					}else{
						// When a subscription is required, the subscription screen opens with the
						// premium option and the user id instead of karaoke.
						if (UserStatus.isUserSubscriptionRequired()){
							Intent subsIntent = new Intent(currentActivity, SubscriptionActivity.class);
							subsIntent.putExtra("download_option", "premium");
							subsIntent.putExtra("UserId", Config1.userId);
							currentActivity.startActivity(subsIntent);
						}else {
							try {
								// The song details are set before singing starts, with recording
								// id "0". If the karaokeLang JSON fails to parse or mContext is
								// not an Activity, the catch shows the feature-not-available
								// toast.
								Sung_Song_Details.setSong_id(trackid);
								Sung_Song_Details.setSong_rec_id("0");
								Sung_Song_Details.setSong_type(true);
							String song_languages = "";
								song_languages = songArraylist.get(getPosition).get("karaokeLang");
								JSONArray karaokeLang = new JSONArray(song_languages);
								StartSinging startSinging = new StartSinging((Activity) mContext);
								startSinging.startSinging(trackid, trakname, karaokeLang);
							} catch (Exception e) {
								e.printStackTrace();
								Toast.makeText(mContext, "" + mContext.getString(R.string.feature_not_available), Toast.LENGTH_SHORT).show();
							}
						}

						}
					break;
					
				default:
					
					break;
				}
		}
	};


	/**
	 * Does not depend on any adapter instance: it redraws whatever adapter the static list holds,
	 * and does nothing until a list has been set.
	 */
	public static class OfflineBroadcastPlayer extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent arg1) {

			if (listFavourite != null)
				((BaseAdapter) listFavourite.getAdapter()).notifyDataSetChanged();
		}

	}

}
