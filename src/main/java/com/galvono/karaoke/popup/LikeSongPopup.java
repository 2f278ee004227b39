/*
 * Runs a popup screen over the player that acts on the current song, which is
 * PlayerActivity.songsList at index Config1.SONG_NUMBER. The song can be added to favorites,
 * queued for offline download, or shared. Config1.popup is set to 3 while the screen is up and is
 * reset to -1 by each button and again in onDestroy. The favorite and download buttons check the
 * network first and keep the screen open with a toast when offline; the share button finishes
 * after acting. offlineDownLoad sends a user without a login to LoginActivity_New and otherwise
 * branches on the song's stored download status.
 */
package com.galvono.karaoke.popup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.galvono.karaoke.Config1;
import com.galvono.karaoke.Constants;
import com.galvono.karaoke.LoginActivity_New;
import com.galvono.karaoke.PlayerActivity;
import com.galvono.karaoke.R;
import com.galvono.karaoke.multidownload.MultiOfflineDownload;
import com.galvono.karaoke.network.Network;
import com.galvono.karaoke.util.AlertBoxUtil;
import com.galvono.karaoke.util.OfflineDownloadStatus;

import org.json.JSONException;
import org.json.JSONObject;

public class LikeSongPopup extends FragmentActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new Constants(this).setOrientation();
		setContentView(R.layout.popup_likesong);

		// If the extra is absent, the header shows no text.
		final String title = getIntent().getStringExtra("title");
		Config1.popup = 3;
		Button fav = (Button) findViewById(R.id.favorite);
		Button offlineDownload = (Button) findViewById(R.id.offline_download);
		Button shareWithFrds = (Button) findViewById(R.id.share_with_frds);
		ImageView close = (ImageView) findViewById(R.id.close_popup);
		TextView txt_header = (TextView) findViewById(R.id.txt_header);
		txt_header.setText(title);
		RelativeLayout mainrel = (RelativeLayout) findViewById(R.id.mainrel);
		// Returning false leaves every touch unconsumed, so normal dispatch still receives it.
		mainrel.setOnTouchListener(new View.OnTouchListener() {

			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});

		close.setOnClickListener(new View.OnClickListener()  {
			@Override
			public void onClick(View v) {
				Config1.popup = -1;
				LikeSongPopup.this.finish();
			}
		});
		fav.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The reset happens before the network check, so an offline tap leaves the screen
				// open with the flag already at -1.
				Config1.popup = -1;
				if (Network.HaveNetworkConnection(LikeSongPopup.this)) {
					String rcode	= PlayerActivity.songsList.get(Config1.SONG_NUMBER).get("rcode");					
					// A favorite is requested only for an rcode not yet in Config1.favRcodeArray;
					// a repeated tap shows the ADDING_FAV toast instead.
					if(!Config1.favRcodeArray.contains(rcode)) {
						Config1.favAction(true, LikeSongPopup.this, LikeSongPopup.this, rcode, PlayerActivity.songsList.get(Config1.SONG_NUMBER).get("title"), null, PlayerActivity.mHandler, true);
					} else {
						Toast.makeText(LikeSongPopup.this, ""+getString(R.string.ADDING_FAV), Toast.LENGTH_SHORT).show();
					}
					LikeSongPopup.this.finish();
				}else{
					Toast.makeText(LikeSongPopup.this, getResources().getString(R.string.network_message), Toast.LENGTH_LONG).show();
				}
			}
		});

		offlineDownload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Config1.popup = -1;
				if (Network.HaveNetworkConnection(LikeSongPopup.this)) {
					offlineDownLoad(LikeSongPopup.this);
					LikeSongPopup.this.finish();
				}
				else {
					Toast.makeText(LikeSongPopup.this, getResources().getString(R.string.network_message), Toast.LENGTH_LONG).show();
				}
			}
		});

		shareWithFrds.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Config1.popup = -1;
				// When Config1.isShareLoginRequired is set and userId is "0", the user is sent to
				// login instead of sharing. The popup finishes in both branches.
				if (Config1.isShareLoginRequired && Config1.userId.equals("0")) {
					Intent i = new Intent(LikeSongPopup.this, LoginActivity_New.class);
					startActivity(i);
					Config1.pushActivityFragmentActivityTrasaction(LikeSongPopup.this);
				} else {
					// The size check skips sharing on an empty list, but it does not check that
					// SONG_NUMBER is within range.
					if (PlayerActivity.songsList.size() > 0)						
						Config1.share(LikeSongPopup.this, "", PlayerActivity.songsList.get(Config1.SONG_NUMBER).get("rcode"), PlayerActivity.songsList.get(Config1.SONG_NUMBER).get("title"), false);
				}
				LikeSongPopup.this.finish();
			}
		});
	}	

	/**
	 * artistList must be a FragmentActivity, since it is cast for the login transition and the
	 * download helpers.
	 */
	private void offlineDownLoad(Activity artistList) { 
		
		// A userId of "0" leads to the login screen with the OFFLINE_SIGN_IN_MSG text rather than
		// a download.
		if (Config1.userId.equals("0")) {
			Intent i = new Intent(artistList, LoginActivity_New.class);
			i.putExtra("LoginMsg", artistList.getResources().getString(R.string.OFFLINE_SIGN_IN_MSG));
			artistList.startActivity(i);          
			Config1.pushActivityFragmentActivityTrasaction((FragmentActivity) artistList);
		}

		else {
			
			// The song's map becomes a JSONObject. If rcode is missing, the exception is printed,
			// rcode stays empty, and that empty value still goes to the status lookup.
			JSONObject songItem = new JSONObject(PlayerActivity.songsList.get(Config1.SONG_NUMBER));
			String rcode ="";
			try {
				rcode = songItem.getString("rcode");
			} catch (JSONException e) {
				e.printStackTrace();
			}

			MultiOfflineDownload multiOfflineDownload 	= new MultiOfflineDownload((FragmentActivity) artistList);
			String downloadStatus						= OfflineDownloadStatus.downloadStatusbyRcode((FragmentActivity) artistList, rcode);
			Log.e("LikeSongpopup","downloadStatus"+downloadStatus);
			if (Network.HaveNetworkConnection(artistList)) {
				Log.e("ArtistAdapter", "downloadStatus"+downloadStatus);
				// Status "" and "0" start a download, with "0" first clearing isDownloadCancelled.
				// "1" shows the OFFLINE_SONG_EXIST alert. "2" and "3" both write "0" back for the
				// rcode and show OFFLINE_CANCEL; "2" also broadcasts notifyAll, while "3" sets
				// isDownloadCancelled instead. Any other value does nothing.
				switch(downloadStatus) {
				case "":
						multiOfflineDownload.multipleOfflineDownload(artistList, Config1.SONG_NUMBER,null,PlayerActivity.mHandler,rcode, songItem,"fullplayer", null, null);
						Config1.sendBrodcast("notifyAll",artistList);
					break;
				case "0":
						Config1.isDownloadCancelled = false;
						multiOfflineDownload.multipleOfflineDownload(artistList, Config1.SONG_NUMBER,null,PlayerActivity.mHandler,rcode, songItem,"fullplayer", null, null);
						Config1.sendBrodcast("notifyAll",artistList);
					break;
				case "1":
					AlertBoxUtil al = new AlertBoxUtil();
					al.confirmationAlert(artistList, "", artistList.getResources().getString(R.string.OFFLINE_SONG_EXIST), new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							al.release();
						}
					});
					break;
									
				case "2":
					OfflineDownloadStatus.updateTableStatus(artistList, "0", rcode);
					Config1.sendBrodcast("notifyAll", artistList);
					Toast.makeText(artistList, artistList.getResources().getString(R.string.OFFLINE_CANCEL), Toast.LENGTH_LONG).show();
					break;
				case "3":
						Config1.isDownloadCancelled = true;
						OfflineDownloadStatus.updateTableStatus(artistList,"0",rcode);
						Toast.makeText(artistList,artistList.getResources().getString(R.string.OFFLINE_CANCEL) , Toast.LENGTH_LONG).show();				
					break;
				}
			}
			else {
								 
				AlertBoxUtil alertBoxutil = new AlertBoxUtil();
				alertBoxutil.messageAlert(artistList,  artistList.getResources().getString(R.string.network_title),artistList.getResources().getString(R.string.network_message));
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Resets the flag even when the screen closes without a button press, for example through
		// the back key.
		Config1.popup = -1;
	}
}
