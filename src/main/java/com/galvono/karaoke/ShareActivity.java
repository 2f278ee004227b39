/*
 * Shares a song link, a playlist link or an invite message through another app, chosen by the
 * "type", "SongId", "SongName" and "appType" extras. When appType is 0, 1 or 2, onCreate goes
 * straight to one fixed app package if it is installed. For any other value it lists every
 * activity that accepts a plain-text ACTION_SEND and waits for a tap. Each path ends in one of
 * three builders: shareMsg for an empty type, shareMsgOffline for "Share_Free_offline" and
 * playListMsg for any other type. Each builder logs tracking events, starts a text/plain share
 * intent limited to the chosen package and finishes; shareMsg and playListMsg also notify the
 * server through HitShare when online.
 */
package com.galvono.karaoke;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ShareCompat;

import com.android.volley.VolleyError;
import com.galvono.karaoke.Volley.VolleyCallback;
import com.galvono.karaoke.Volley.VolleyRequest;
import com.galvono.karaoke.network.Network;
import com.galvono.karaoke.tracking.TrackerData;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ShareActivity extends Activity {

	/**
	 * Holds the message last built by shareMsg: the formatted line, a blank line and the link.
	 */
	public String sAux;
	public Handler mHandler = new Handler();

	/**
	 * Posts the app label as "etype" and the track id to the server. Both callbacks are empty, so
	 * the share goes ahead whatever the reply.
	 */
	private void HitShare(final String etype,final String trackid) {
		Map<String, String> map = CreateRequestClass.CreateMapRequest("52");
		map.put("etype", etype);
		map.put("trackid", trackid);

		VolleyRequest.RequestJsonToServer(ShareActivity.this, map, "socialSharingTrack", new VolleyCallback(){

			@Override
			public void onSuccess(JSONObject result) {
					
			}

			@Override
			public void onFailure(VolleyError error) {
			}
		});
	}

	/**
	 * Matches the exact package name, so only a package with exactly the given name counts as
	 * installed.
	 */
	private boolean isPackageInstalled(String packagename) {
		List<ApplicationInfo> packages = getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);
		for (ApplicationInfo packageInfo : packages) {
			if (packageInfo.packageName.equals(packagename)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		(new Constants(this)).setOrientation();
		setContentView(R.layout.activity_share);

		Config1.setStatusBarColor(this);

		// Get passed Intent
		final Intent intent = getIntent();
		final String type = intent.getStringExtra("type");
		final String songId = intent.getStringExtra("SongId");
		final String songName = intent.getStringExtra("SongName");
		// A missing appType defaults to 3, which sets none of the three flags and so takes the
		// list path below.
		final int appType = intent.getIntExtra("appType", 3);
		boolean isWhatApp = false, isMessenger = false, isTwitter = false;
		switch (appType){
			case 0: isWhatApp = true; break;
			case 1: isMessenger = true; break;
			case 2: isTwitter = true; break;
			default:break;

		}

        // The "type" extra is dereferenced here, so callers must always supply it; an empty string
        // later selects shareMsg.
        if (type.equals("Share_Free_offline")){
            new TrackerData(this).sendGoogleAnalyticScreenName(Config1.ayc_prifix +"Share_Free_offline");
        }else {

            new TrackerData(this).sendGoogleAnalyticScreenName(Config1.ayc_prifix +"Share");
        }

		PackageManager pm;
		final List<ResolveInfo> activityList;

		// List path: one app_row view is inflated for each activity that handles a plain-text
		// ACTION_SEND intent.
		if (!isWhatApp && !isMessenger && !isTwitter) {
			Intent intent1 = new Intent(Intent.ACTION_SEND);
			intent1.setType("text/plain");
			pm = this.getPackageManager();
			activityList = pm.queryIntentActivities(intent1, 0);
			final LinearLayout appView = (LinearLayout) findViewById(R.id.layout);
			boolean shall_add;

			for (int idx = 0; idx < activityList.size(); idx++) {

				shall_add = false;
				ResolveInfo app = activityList.get(idx);
				LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View view = li.inflate(R.layout.app_row, null);

				// For the offline invite type, the one package compared here is only logged and
				// left out of the list; for every other type, every match is listed.
				if (type.equals("Share_Free_offline")) {
					if ((app.activityInfo.packageName).equals("com.whatsapp")) {
						String appName = app.activityInfo.packageName;
						Log.d("App Name------------->", appName + "");
					} else {
						// The row and its icon both carry the list index as their tag, and the
						// click listener uses that index to look up the ResolveInfo.
						view.setTag(idx);
						TextView txt = (TextView) view.findViewById(R.id.app_name);
						txt.setText(app.activityInfo.loadLabel(getPackageManager()).toString());
						ImageView logo = (ImageView) view.findViewById(R.id.imageView1);
						logo.setTag(idx);
						logo.setImageDrawable(app.activityInfo.loadIcon(getPackageManager()));
						shall_add = true;
					}
				} else {
					view.setTag(idx);
					TextView txt = (TextView) view.findViewById(R.id.app_name);
					txt.setText(app.activityInfo.loadLabel(getPackageManager()).toString());
					ImageView logo = (ImageView) view.findViewById(R.id.imageView1);
					logo.setTag(idx);
					logo.setImageDrawable(app.activityInfo.loadIcon(getPackageManager()));
					shall_add = true;
				}

				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						try {
							int tag = (Integer) v.getTag();
							ResolveInfo appName = activityList.get(tag);
							ActivityInfo info = appName.activityInfo;

							// On a tap, the type picks the builder: "Share_Free_offline" calls
							// shareMsgOffline only when Config1.userId is not "0", any other
							// non-empty type calls playListMsg, and an empty type calls shareMsg.
							// Each builder gets the tapped app's label and package.
							if (!type.equalsIgnoreCase("")) {
								if (type.equals("Share_Free_offline")) {
									if (!Config1.userId.equals("0")) {
										shareMsgOffline(BaseFragmentActivity.class.getPackage().getName().toString(), info.loadLabel(getPackageManager()).toString(), info.applicationInfo.packageName);
									}
								} else {
									playListMsg(type, songName, songId, info.loadLabel(getPackageManager()).toString(), info.applicationInfo.packageName);
								}
							} else {
								shareMsg(songId, songName, info.loadLabel(getPackageManager()).toString(), info.applicationInfo.packageName);
							}
						} catch (Exception e) {
						}
					}
				});
				if (shall_add) {
					appView.addView(view);
				}
			}
		} else if (isWhatApp && isPackageInstalled("com.whatsapp")) {
			// Direct path: the flag set from appType must match and that fixed package must be
			// installed. The same three-way choice on type is then made at once, with a fixed app
			// label instead of a loaded one.
			if (!type.equalsIgnoreCase("")) {
				if (type.equals("Share_Free_offline")) {
					if (Config1.userId.equals("0")) {
					} else {
						shareMsgOffline(BaseFragmentActivity.class.getPackage().getName().toString(), "WhatsApp", "com.whatsapp");
					}
				} else {
					playListMsg(type, songName, songId, "WhatsApp", "com.whatsapp");
				}
			} else {
				shareMsg(songId, songName, "WhatsApp", "com.whatsapp");
			}
		} else if (isMessenger && isPackageInstalled("com.facebook.orca")) {
			if (!type.equalsIgnoreCase("")) {
				if (type.equals("Share_Free_offline")) {
					if (Config1.userId.equals("0")) {
					} else {
						shareMsgOffline(BaseFragmentActivity.class.getPackage().getName().toString(), "Messenger", "com.facebook.orca");
					}
				} else {
					playListMsg(type, songName, songId, "Messenger", "com.facebook.orca");
				}
			} else {
				shareMsg(songId, songName, "Messenger", "com.facebook.orca");
			}
		} else if (isTwitter && isPackageInstalled("com.twitter.android")) {
			if (!type.equalsIgnoreCase("")) {
				if (type.equals("Share_Free_offline")) {
					if (Config1.userId.equals("0")) {
					} else {
						shareMsgOffline(BaseFragmentActivity.class.getPackage().getName().toString(), "Twitter", "com.twitter.android");
					}
				} else {
					playListMsg(type, songName, songId, "Twitter", "com.twitter.android");
				}
			} else {
				shareMsg(songId, songName, "Twitter", "com.twitter.android");
			}
		} else {
			// Reached only when appType chose a fixed app whose package is not installed.
			Toast.makeText(this, getString(R.string.app_not_install) + "", Toast.LENGTH_LONG).show();
			finish();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		(new Config1()).onStartCustome(this);
	}

	@Override
	public void onStop() {
		(new Config1()).onStopCustome(this);
		super.onStop();
	}

	@Override
	public void onPause() {
		(new Config1()).onPauseCustome(this);
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Stops the ForegroundService that shareMsg may start and clears Config1.isBackground, so
		// coming back from the share target ends that service.
		if (Config1.isBackground) {
			Intent serviceIntent = new Intent(this, ForegroundService.class);
			stopService(serviceIntent);
			Config1.isBackground = false;
		}
	}

	/**
	 * Builds the text from two Config1 format strings. Share_Message_LongPress gets the first
	 * argument and the song name. Share_Link_LongPress gets the first argument, the song name with
	 * spaces turned into dashes, the song id and the app label. For example, "Blue Sky" becomes
	 * "Blue-Sky" in the link.
	 */
	public void playListMsg(final String packageName, final String songname, final String songid, final String appName, final String intentPackage) {

		String strPlayList = String.format(Config1.Share_Message_LongPress, packageName, songname);
		String songNameDashed = songname.replace(" ", "-");
		String linkurl = String.format(Config1.Share_Link_LongPress, packageName, songNameDashed, songid, appName);
		final String strShareMessage = strPlayList + " \n\n" + linkurl;
		if (Network.HaveNetworkConnection(this)) {
			// The server notice is sent only when online; the share intent below is started either
			// way.
			HitShare(appName, songid);
		}

		if (appName.equalsIgnoreCase("Facebook")) {

		} else if (appName.equalsIgnoreCase("Twitter")) {

		}
		// Tracking exceptions are swallowed so they cannot stop the share.
		try {
			new TrackerData(this).sendGoogleAnalyticEvent(Config1.ayc_prifix + "Share", appName, songNameDashed.toString(), -1L);
			new TrackerData(this).sendGoogleAnalyticEvent(Config1.ayc_prifix + "Share", "Link", appName.toString(), -1L);

			new TrackerData(this).firebaseEventFired(this, "Share", appName, songNameDashed, "share", -1L);
			new TrackerData(this).firebaseEventFired(this, "Share", "Link", appName, "share", -1L);

		} catch (Exception e) {
		}
		ShareCompat.IntentBuilder builder = ShareCompat.IntentBuilder.from(this);
		builder.setSubject(getResources().getString(R.string.app_name));
		builder.setText(strShareMessage);
		builder.setType("text/plain");
		Intent i = builder.getIntent();
		// setPackage sends the intent straight to the chosen app instead of a system chooser, and
		// finish then closes this screen.
		i.setPackage(intentPackage);
		startActivity(i);
		finish();
	}

	/**
	 * Callers pass the track id as note1 and the song name as note2. The link takes one of two
	 * forms, depending on which marker word Config1.Share_Link contains.
	 */
	public void shareMsg(final String note1, final String note2, final String appname, final String intentPackage) {

		// trackid

		String str = null;
		try {
			byte[] b = note1.getBytes("UTF-8");
			str = Base64.encodeToString(b, Base64.DEFAULT);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// The track id is Base64-encoded from UTF-8 and trimmed, because Base64.DEFAULT appends a
		// line break that would split the URL.
		str = str.trim();

		String appName = appname;
		try {
			// The app label is URL-encoded and prefixed with "S_" to form the campaign value; for
			// example, "My App" gives "S_My+App".
			appName = URLEncoder.encode(appName, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String strSource = "S_" + appName;

		String strMsg = String.format(Config1.Share_Message, note2);
		String songName = note2;
		String linkurl = "";
		// When Share_Link contains "share_song", the query with the campaign and the encoded id is
		// appended straight to it.
		if (Config1.Share_Link.contains("share_song")) {
			linkurl = String.format(Config1.Share_Link + "utm_source=APP_A&utm_medium=SHR&utm_campaign=%s&rcode=%s", strSource, str);

		} else if (Config1.Share_Link.contains("parameter")) {
			songName = note2.replace(" ", "-").toString();
			String songName1 = songName;
			try {
				songName1 = URLEncoder.encode(songName1, "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			String slink = String.format(Config1.Share_Link.replace("parameter", "%s/%s?utm_source=APP_A&utm_medium=SHR&utm_campaign=%s"), songName1, note1, strSource, str);
			linkurl = slink;
		}

		sAux = strMsg + " \n\n";
		sAux += linkurl + " \n";

		/********************* Start Background Service *************************/

		if (!Config1.isPlayerStarted) {
			// Starts the ForegroundService with the current album and song names only when
			// Config1.isPlayerStarted is false, and sets isBackground so that onResume stops the
			// service later.
			final Intent serviceIntent = new Intent("com.sydetix.android.apis.FOREGROUND");
			serviceIntent.setClass(this, ForegroundService.class);
			serviceIntent.putExtra("AlbumName", Config1.albumName);
			serviceIntent.putExtra("SongName", Config1.songName);
			startService(serviceIntent);

			Config1.isBackground = true;
		}

		if (appname.equalsIgnoreCase("Facebook")) {

		} else if (appname.equalsIgnoreCase("Twitter")) {

		}
		new TrackerData(this).sendGoogleAnalyticEvent(Config1.ayc_prifix + "Share", appname, songName.toString(), -1L);
		new TrackerData(this).sendGoogleAnalyticEvent(Config1.ayc_prifix + "Share", "Link", appname.toString(), -1L);

		new TrackerData(this).firebaseEventFired(this, "Share", appname, songName, "share", -1L);
		new TrackerData(this).firebaseEventFired(this, "Share", "Link", appname, "share", -1L);

		if (Network.HaveNetworkConnection(this)) {
			HitShare(appname, note1);
		}
		ShareCompat.IntentBuilder builder = ShareCompat.IntentBuilder.from(this);
		builder.setSubject(getResources().getString(R.string.app_name));
		builder.setText(sAux);
		builder.setType("text/plain");
		Intent i = builder.getIntent();
		i.setPackage(intentPackage);
		startActivity(i);
		finish();

	}

	/**
	 * Shares an invite rather than a song. The FreeOffline_msg format gets Config1.promoCode in
	 * single quotes, followed by a blank line and Config1.reffral_link. note2 is the app label
	 * used for the tracking events, and no server notice is sent here.
	 */
	public void shareMsgOffline(final String note1, String note2, final String intentPackage) {

		String appName = note2;
		try {
			appName = URLEncoder.encode(appName, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		String strMsg = String.format(Config1.FreeOffline_msg, "\'" + Config1.promoCode + "\'") + "\n\n";
		if (note2.equalsIgnoreCase("Facebook")) {

		} else if (note2.equalsIgnoreCase("Twitter")) {

		}
		new TrackerData(this).sendGoogleAnalyticEvent(Config1.ayc_prifix + "Invite", note2.toString(), "", -1L);
		new TrackerData(this).firebaseEventFired(this, "Invite", note2.toString(), "", "share", -1L);
		strMsg += Config1.reffral_link;

		ShareCompat.IntentBuilder builder = ShareCompat.IntentBuilder.from(this);
		builder.setSubject(getResources().getString(R.string.app_name));
		builder.setText(strMsg);
		builder.setType("text/plain");
		Intent i = builder.getIntent();
		i.setPackage(intentPackage);
		startActivity(i);
		finish();
	}
}
