/*
 * Fills a ListView with recommended songs held as JSONObjects and sends every tap in a row through
 * one shared click listener that switches on view tags. getView builds or reuses a ViewHolder,
 * gives the row's buttons their tags (100, 101, "0" and feature indices from
 * Config1.seq_arr_for_songOption_feature) and sets the download icon from OfflineDownloadStatus.
 * The listener reads the tag back, finds the row from the clicked view and hands off to login,
 * subscription, offline download, sharing, favourites or singing. The static listRecommendation is
 * overwritten by each constructor and read by the nested receiver, which refreshes whatever
 * adapter that ListView holds.
 */
package com.galvono.karaoke.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.galvono.karaoke.Config1;
import com.galvono.karaoke.LoginActivity_New;
import com.galvono.karaoke.R;
import com.galvono.karaoke.SaveToDeviceActivity;
import com.galvono.karaoke.SubscriptionActivity;
import com.galvono.karaoke.UserStatus;
import com.galvono.karaoke.activity.StartSinging;
import com.galvono.karaoke.karaoke_metadata.Sung_Song_Details;
import com.galvono.karaoke.multidownload.MultiOfflineDownload;
import com.galvono.karaoke.network.Network;
import com.galvono.karaoke.util.AlertBoxUtil;
import com.galvono.karaoke.util.OfflineDownloadStatus;
import com.galvono.karaoke.util.Utilities;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * getView inflates rows with a null parent, which is what this lint suppression covers.
 */
@SuppressLint("InflateParams")
public class CustomRecommendationList extends BaseAdapter {
	public LayoutInflater mInflater;
	public Context mContext;
	public Handler mHandler = new Handler();
	public ArrayList<JSONObject> songArraylist;
	/**
	 * Static, so every new adapter replaces it; the broadcast receiver and MultiOfflineDownload
	 * both use this shared reference rather than the instance's own list.
	 */
	public static ListView listRecommendation;
	/**
	 * Per-instance list used to map a clicked view back to its row position, unaffected by later
	 * adapters replacing the static field.
	 */
	private final ListView ownListView;
	public Utilities utils;
	public int typeId = 0;
	public FragmentActivity currentActivity;
	public LinearLayout linearLayout;
	public boolean isPlayButAnimated = false;

	@SuppressLint("NewApi")
	public CustomRecommendationList(Context context, Handler mHandler, ArrayList<JSONObject> songList,
			ListView listView, int typeId) {
		mInflater = LayoutInflater.from(context);
		this.songArraylist = songList;
		this.mContext = context;
		listRecommendation = listView;
		ownListView = listView;
		// The cast requires the context to be a FragmentActivity; any other context fails here at
		// construction.
		currentActivity = (FragmentActivity) context;
		utils = new Utilities();
		this.typeId = typeId;
	}

	public static class ViewHolder {
		public TextView artistName;
		public TextView duration;
		public TextView songName;
		public ImageView playImage_btn;
		public ImageView containerImage_btn;
		public ImageView karaoke_btn_id;
		public ImageView offlineImage_btn;
		public ImageView offlineImage_loader;
		public RelativeLayout relative_download;
		public TextView txt_play_count, txt_favorite_count, txt_share_count;
		public LinearLayout right_layout;

	}

	@Override
	public int getCount() {
		// A first element carrying a "message" key marks a reply with no songs, so no rows are
		// shown; for example [{"message":...}] gives 0, and an empty list also gives 0.
		if (songArraylist.size() > 0 && songArraylist.get(0).has("message"))
			return 0;
		else
			return songArraylist.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed position, not the song object; song data must be read from
		// songArraylist.
		return position;
	}

	// Tag 100 is the song-option button, 101 the karaoke button; other tags are song-option feature indices.
	public View.OnClickListener mOnPlusClickListener = new View.OnClickListener() {

		@Override
		public void onClick(final View view) {
			// getPositionForView climbs from the given view up to the list's row, so this works
			// for the buttons nested inside right_layout as well as direct row children.
			int position = ownListView.getPositionForView((View) view.getParent());
			// If title or rcode is missing, the JSONException is printed and the action still runs
			// with these empty strings.
			String rcode = "", songName = "";
			try {
				songName = songArraylist.get(position).get("title").toString();
				rcode = songArraylist.get(position).get("rcode").toString();
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			// Tags are set both as Strings ("0", "100", "101") and as Integers from the feature
			// loop; toString lets both parse, e.g. Integer 3 becomes "3" and then 3.
			int tagValue = Integer.parseInt(view.getTag().toString());
			switch (tagValue) {
			case 100:
				Config1.openSongOption(mContext, currentActivity, songArraylist.get(position), false, false, false,
						false, true, "");
				break;
			case 0:
				// A userId of "0" is handled as signed out, so the login screen opens with the
				// offline sign-in message instead of downloading.
				if (Config1.userId.equals("0")) {
					Intent intent = new Intent(mContext, LoginActivity_New.class);
					intent.putExtra("LoginMsg", mContext.getResources().getString(R.string.OFFLINE_SIGN_IN_MSG));
					mContext.startActivity(intent);
					Config1.pushActivityFragmentActivityTrasaction(currentActivity);
				} else {
					final MultiOfflineDownload multiOff = new MultiOfflineDownload(currentActivity);
					String result = OfflineDownloadStatus.downloadStatusbyRcode(mContext, rcode);
					Log.e("ArtistAdapter", "downloadStatus" + result);
					if (Network.HaveNetworkConnection(mContext)) {
						Log.e("CustomRecommendation", "downloadStatus" + result);
						// "" and "0" start a download; "3" drops the rcode from the in-process
						// array, rewrites its status and restarts the download; "1" only shows an
						// alert; "2" removes the rcode from the array and the Offline_new table;
						// any other value does nothing.
						switch (result) {
						case "":
							multiOff.multipleOfflineDownload(mContext, position, listRecommendation, mHandler, rcode,
									songArraylist.get(position), "recomendlist", null, null);
							// The "notifyAll" broadcast lets list receivers redraw rows so the new
							// download state shows.
							Config1.sendBrodcast("notifyAll", mContext);
							break;
						case "0":
							multiOff.multipleOfflineDownload(mContext, position, listRecommendation, mHandler, rcode,
									songArraylist.get(position), "recomendlist", null, null);
							Config1.sendBrodcast("notifyAll", mContext);
							break;
						case "3":
							Config1.offlineProcessRcodeArray.remove(rcode);
							OfflineDownloadStatus.updateTableStatus(mContext, "3", rcode);
							multiOff.multipleOfflineDownload(mContext, position, listRecommendation, mHandler, rcode,
									songArraylist.get(position), "recomendlist", null, null);
							Toast.makeText(mContext, mContext.getResources().getString(R.string.OFFLINE_CANCEL), Toast.LENGTH_LONG)
									.show();
							break;
						case "1":
							final AlertBoxUtil alertBoxUtil = new AlertBoxUtil();
							alertBoxUtil.confirmationAlert(mContext, "",
									mContext.getResources().getString(R.string.OFFLINE_SONG_EXIST),
									new View.OnClickListener() {

										@Override
										public void onClick(View arg0) {
											// The alert's single button only releases the dialog.
											alertBoxUtil.release();
										}
									});
							break;
						case "2":
							Config1.offlineProcessRcodeArray.remove(rcode);
							Config1.deleteRcodeFromTable(mContext, "Offline_new", rcode);
							Config1.sendBrodcast("notifyAll", mContext);
							Toast.makeText(mContext, mContext.getResources().getString(R.string.OFFLINE_CANCEL), Toast.LENGTH_LONG)
									.show();
							break;
						}
					} else {
						new AlertBoxUtil().messageAlert(mContext,
								mContext.getResources().getString(R.string.network_title),
								mContext.getResources().getString(R.string.network_message));
					}
				}
				break;
			case 1:
				Config1.openShareOption(mContext, currentActivity, "", rcode, songName, true);
				break;
			case 4:
				Config1.openShareOption(mContext, currentActivity, "", rcode, songName, false);
				break;
			case 3:
				// Tag 3 is only set on right_layout's ImageView children, so this cast holds; the
				// view itself is handed to favAction.
				ImageView image_favorite = (ImageView) view;
				Config1.favAction(false, mContext, currentActivity, rcode, songName, image_favorite, mHandler, true);
				break;
			case 5:
				Config1.openCRBT(mContext, currentActivity, songArraylist.get(position).toString());
				break;
			case 2:
				if (Network.HaveNetworkConnection(mContext)) {
					Intent saveToDevice = new Intent(mContext, SaveToDeviceActivity.class);
					saveToDevice.putExtra("SongData", songArraylist.get(position).toString());
					currentActivity.startActivity(saveToDevice);
				} else {
					new AlertBoxUtil().messageAlert(mContext, mContext.getResources().getString(R.string.network_title),
							mContext.getResources().getString(R.string.network_message));
				}
				break;
			case 6:
				try {
					Config1.openVideo(mContext, currentActivity, songArraylist.get(position).get("videoId").toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 101:
				// The subscription check comes first; when it is required, singing is never
				// started from here.
				if (UserStatus.isUserSubscriptionRequired()) {
					Intent subIntent = new Intent(currentActivity, SubscriptionActivity.class);
					subIntent.putExtra("download_option", "premium");
					subIntent.putExtra("UserId", Config1.userId);
					currentActivity.startActivity(subIntent);
				} else {
					try {
						// The sung-song details are set before StartSinging runs; any failure,
						// such as a missing karaokeLang, is logged and stops the action.
						Sung_Song_Details.setSong_id(rcode);
						Sung_Song_Details.setSong_rec_id("0");
						Sung_Song_Details.setSong_type(true);
						JSONArray songLang = songArraylist.get(position).getJSONArray("karaokeLang");
						StartSinging startSinging = new StartSinging((Activity) mContext);
						startSinging.startSinging(rcode, songName, songLang);
					} catch (Exception e) {
						Log.e("CustomRecommendation", "startSinging failed", e);
					}
				}
				break;
			}
		}
	};
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled view is reused only if it carries a holder tag; otherwise a fresh row is
		// inflated.
		if (convertView == null || convertView.getTag() == null) {
			convertView = mInflater.inflate(R.layout.row_songlist, null);
			holder = new ViewHolder();
			holder.artistName = (TextView) convertView.findViewById(R.id.artistName_id);
			holder.duration = (TextView) convertView.findViewById(R.id.duration_id);
			holder.songName = (TextView) convertView.findViewById(R.id.songName_id);
			holder.playImage_btn = (ImageView) convertView.findViewById(R.id.play_btn_id);
			holder.relative_download = (RelativeLayout) convertView.findViewById(R.id.relative_download);
			// Tag "0" routes taps on the download area to the offline-download case of the
			// listener.
			holder.relative_download.setTag("0");

			holder.offlineImage_btn = (ImageView) convertView.findViewById(R.id.offline_btn_id);
			holder.offlineImage_loader = (ImageView) convertView.findViewById(R.id.offline_loader_id);

			holder.containerImage_btn = (ImageView) convertView.findViewById(R.id.container_btn_id);
			holder.containerImage_btn.setTag("100");
			holder.karaoke_btn_id = (ImageView) convertView.findViewById(R.id.karaoke_btn_id);
			holder.karaoke_btn_id.setTag("101");
			holder.right_layout = (LinearLayout) convertView.findViewById(R.id.right_layout);
			holder.txt_play_count = (TextView) convertView.findViewById(R.id.txt_play_count);
			holder.txt_favorite_count = (TextView) convertView.findViewById(R.id.txt_favorite_count);
			holder.txt_share_count = (TextView) convertView.findViewById(R.id.txt_share_count);

			// Only children 1 and 2 of right_layout are set up, from entries 1 and 2 of the
			// sequence array; entries are 1-based, so "4" gives tag 3 (the favourite case) and
			// icon_array[3].
			for (int i = 1; i < 3; i++) {
				int seqNo = Integer.parseInt(Config1.seq_arr_for_songOption_feature[i]) - 1;
				ImageView tv = (ImageView) holder.right_layout.getChildAt(i);
				tv.setTag(seqNo);
				tv.setImageResource(Config1.icon_array[seqNo]);
				tv.setOnClickListener(mOnPlusClickListener);
			}

			// Listeners are attached only on inflation because the tags do not depend on position;
			// the row is resolved at click time.
			holder.relative_download.setOnClickListener(mOnPlusClickListener);
			holder.containerImage_btn.setOnClickListener(mOnPlusClickListener);
			holder.karaoke_btn_id.setOnClickListener(mOnPlusClickListener);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		try {
			// getString throws when the key is missing; the empty catch then leaves the karaoke
			// button as it was for the row's earlier use.
			if (Boolean.parseBoolean(songArraylist.get(position).getString("isKaraokeAvailable")))
				holder.karaoke_btn_id.setVisibility(View.VISIBLE);
			else
				holder.karaoke_btn_id.setVisibility(View.GONE);
		} catch (Exception e1) {
		}
		try {
			for (int i = 1; i < 3; i++) {
				int seqNo = Integer.parseInt(Config1.seq_arr_for_songOption_feature[i]) - 1;
				// Feature index 3 matches the favourite case in the listener, so its icon is
				// switched to active when the rcode is in favRcodeArray.
				if (seqNo == 3) {
					ImageView tv_favorite = (ImageView) holder.right_layout.getChildAt(i);
					if (Config1.favRcodeArray.contains(songArraylist.get(position).optString("rcode")))
						tv_favorite.setImageResource(R.drawable.ic_fav_list_active);
					else
						tv_favorite.setImageResource(R.drawable.ic_fav_list);
				}
			}
			final JSONObject data = songArraylist.get(position);
			// A non-zero typeId shows the artist; zero shows the album title in the same TextView.
			if (typeId != 0)
				holder.artistName.setText(data.optString("artist"));
			else
				holder.artistName.setText(data.optString("albumtitle"));
			holder.songName.setText(data.optString("title"));
			// The JSON duration is in seconds and the timer helper takes milliseconds, so 215
			// becomes 215000; a missing value gives 0.
			int duration = data.optInt("duration") * 1000;
			holder.duration.setText(utils.milliSecondsToTimer(duration));
			String rcode = "";
			try {
				rcode = data.getString("rcode");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The loader is hidden and its animation cleared before the status is applied, so a
			// recycled row never keeps another song's spinner.
			holder.offlineImage_loader.setVisibility(View.GONE);
			rotateInvalid(holder.offlineImage_loader);
			String result = OfflineDownloadStatus.downloadStatusbyRcode(mContext, rcode);
			// "2" and "3" show the indeterminate background with the spinning loader, "1" the
			// completed icon, and "0" or any other value the plain download icon.
			switch (result) {
			case "2":
				holder.offlineImage_btn.setBackgroundResource(R.drawable.progressbar_indeterminate_holo1);
				holder.offlineImage_loader.setVisibility(View.VISIBLE);
				rotate(holder.offlineImage_loader);
				break;
			case "3":
				holder.offlineImage_btn.setBackgroundResource(R.drawable.progressbar_indeterminate_holo1);
				holder.offlineImage_loader.setVisibility(View.VISIBLE);
				rotate(holder.offlineImage_loader);
				break;
			case "0":
				holder.offlineImage_loader.setVisibility(View.GONE);
				holder.offlineImage_btn.setBackgroundResource(R.drawable.download);
				break;
			case "1":
				holder.offlineImage_loader.setVisibility(View.GONE);
				holder.offlineImage_btn.setBackgroundResource(R.drawable.download_succefully);
				break;
			default:
				holder.offlineImage_loader.setVisibility(View.GONE);
				holder.offlineImage_btn.setBackgroundResource(R.drawable.download);
			}
			holder.txt_play_count.setText(data.optString("playCount"));
			holder.txt_favorite_count.setText(data.optString("favouriteCount"));
			holder.txt_share_count.setText(data.optString("shareCount"));
		} catch (Exception e) {
		}
		return convertView;

	}

	public static class OfflineBroadcastRecoomendation extends BroadcastReceiver {
		public OfflineBroadcastRecoomendation() {
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			// The field stays null until an adapter has been constructed; the cast assumes the
			// list's adapter is a BaseAdapter.
			if (listRecommendation != null) {
				BaseAdapter adapterOffline = (BaseAdapter) listRecommendation.getAdapter();
				adapterOffline.notifyDataSetChanged();
			}
		}
	}

	public void rotate(ImageView offlineImage_loader) {
		// Pivot is the image's centre (half its own width and height); one full turn every 1000 ms
		// at constant speed, repeating until rotateInvalid clears it.
		RotateAnimation rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		rotateAnimation.setInterpolator(new LinearInterpolator());
		rotateAnimation.setRepeatCount(Animation.INFINITE);
		rotateAnimation.setDuration(1000);
		offlineImage_loader.setAnimation(rotateAnimation);
		offlineImage_loader.startAnimation(rotateAnimation);
	}

	public void rotateInvalid(ImageView offlineImage_loader) {
		// Clearing the animation stops the infinite rotation started by rotate.
		offlineImage_loader.clearAnimation();
	}

	public void showConfigurationBar(LinearLayout layout_add) {
		// The shared-interpolator set runs the fade and slide together so they start and end at
		// the same moment.
		AnimationSet set = new AnimationSet(true);
		Animation animation = new AlphaAnimation(0.0f, 1.0f);
		animation.setDuration(500);
		set.addAnimation(animation);
		// Absolute offsets in pixels: the layout starts 7 px to the right and slides to its place
		// while fading from transparent to opaque over 500 ms.
		animation = new TranslateAnimation(Animation.ABSOLUTE, 5f + 2f, Animation.ABSOLUTE, 0f, Animation.ABSOLUTE,
				0f, Animation.ABSOLUTE, 0f);
		animation.setDuration(500);
		set.addAnimation(animation);
		// The layout is made visible before the animation starts so the fade-in is seen.
		layout_add.setVisibility(View.VISIBLE);
		layout_add.startAnimation(set);
	}
}
