/*
 * Runs a popup screen over the player with a single action: queueing the current song, which is
 * PlayerActivity.songsList at Config1.SONG_NUMBER, for offline download. Config1.popup is 2 while
 * the screen is up and becomes -1 after a button press or in onDestroy. The static offlineDownLoad
 * does the work. It sends a user without a login to LoginActivity_New; otherwise it looks up the
 * song's stored download status and either warns that the song already exists or starts the
 * download.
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

public class OfflineDownloadPopUp extends FragmentActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new Constants(this).setOrientation();
		setContentView(R.layout.popup_offlinedownload);

		final String title = getIntent().getStringExtra("title");
		Config1.popup = 2;
		Button offlineDownload = (Button) findViewById(R.id.offline_download);
		ImageView close = (ImageView) findViewById(R.id.close_popup);
		TextView txt_header = (TextView) findViewById(R.id.txt_header);
		txt_header.setText(title);
		RelativeLayout mainrel = (RelativeLayout) findViewById(R.id.mainrel);
		// Returning false leaves touches unconsumed, so they reach normal dispatch.
		mainrel.setOnTouchListener(new View.OnTouchListener() {

			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});

		offlineDownload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The reset happens before the network check, so an offline tap keeps the screen
				// open with the flag already at -1.
				Config1.popup = -1;
				if (Network.HaveNetworkConnection(OfflineDownloadPopUp.this)) {
					offlineDownLoad(OfflineDownloadPopUp.this);
					OfflineDownloadPopUp.this.finish();
				}
				else {
					Toast.makeText(OfflineDownloadPopUp.this, getResources().getString(R.string.network_message), Toast.LENGTH_LONG).show();
				}
			}
		});

		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Config1.popup = -1;
				OfflineDownloadPopUp.this.finish();
			}
		});
	}

	/**
	 * The method is static, so any screen can call it, but artistList must be a FragmentActivity
	 * because of the casts below.
	 */
	public static void offlineDownLoad(Activity artistList) {

		if (Config1.userId.equals("0")) {
			Intent i = new Intent(artistList, LoginActivity_New.class);
			i.putExtra("LoginMsg", artistList.getResources().getString(R.string.OFFLINE_SIGN_IN_MSG));
			artistList.startActivity(i);
			Config1.pushActivityFragmentActivityTrasaction((FragmentActivity) artistList);
		}

		else {

			// A missing rcode is printed and leaves rcode as the empty string, which still goes to
			// the status lookup and the download call.
			JSONObject songItem = new JSONObject(PlayerActivity.songsList.get(Config1.SONG_NUMBER));
			String rcode ="";
			try {
				rcode = songItem.getString("rcode");
			} catch (JSONException e) {
				e.printStackTrace();
			}

			MultiOfflineDownload multiOfflineDownload 	= new MultiOfflineDownload((FragmentActivity) artistList);
			String downloadStatus						= OfflineDownloadStatus.downloadStatusbyRcode((FragmentActivity) artistList, rcode);
			Log.e("OfflineDownloadPopup","downloadStatus"+downloadStatus);
			// The network is checked here as well, since the method is public and callers need not
			// check first; when offline it shows the network_title alert instead.
			if (Network.HaveNetworkConnection(artistList)) {
				// Only "1" is treated specially, by showing OFFLINE_SONG_EXIST. Every other
				// status, including "", "0", "2" and "3", starts a download and broadcasts
				// notifyAll.
				if (downloadStatus.equalsIgnoreCase("1")) {
					final AlertBoxUtil al = new AlertBoxUtil();
					al.confirmationAlert(artistList, "", artistList.getResources().getString(R.string.OFFLINE_SONG_EXIST), new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							al.release();
						}
					});
				} 
				else
				{
					multiOfflineDownload.multipleOfflineDownload(artistList, Config1.SONG_NUMBER,null,PlayerActivity.mHandler,rcode, songItem,"fullplayer", null, null);
					Config1.sendBrodcast("notifyAll",artistList);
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
		// Resets the flag even when the screen closes without a button press.
		Config1.popup = -1;
	}

}
