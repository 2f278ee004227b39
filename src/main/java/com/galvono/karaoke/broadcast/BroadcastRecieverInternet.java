/*
 * Mirrors each connectivity broadcast into the shared Config1 flags. If all three Network checks
 * report no connection, it marks the network as down. It then walks
 * Config1.offlineProcessRcodeArray, setting the download-cancel flag, and purges each queued rcode
 * whose stored status is "2" or "3" from both the "Offline_new" table and the list, broadcasting
 * "notifyAll" after each purge. If any check reports a connection, both flags return to the online
 * state.
 */
package com.galvono.karaoke.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.Settings;

import com.galvono.karaoke.Config1;
import com.galvono.karaoke.NotificationHelper;
import com.galvono.karaoke.network.Network;
import com.galvono.karaoke.util.OfflineDownloadStatus;

import java.util.ArrayList;

public class BroadcastRecieverInternet extends BroadcastReceiver {

	public BroadcastRecieverInternet() {

	}

	/**
	 * Checks whether or not Airplane Mode is On.
	 */
	public static boolean isAirplaneModeOn(Context context) {
		// Any nonzero stored value counts as on; when the setting is absent the default of 0 makes
		// this false.
		return Settings.System.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
	}

	public NotificationHelper mNotificationHelper;
	@Override
	public void onReceive(Context paramContext, Intent paramIntent) {

		ConnectivityManager connectivityManager = (ConnectivityManager) paramContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		paramIntent = new Intent("UPDATE_NETWORK");

		// Offline handling runs if all three connectivity checks fail, whether or not airplane
		// mode is on.
		if (!Network.HaveNetworkConnection(paramContext) && !Network.isConnectedWifi(paramContext) && !Network.isConnectedMobile(paramContext)) {
			Config1.isNetwork = false;
			// The cancel flag is raised inside the loop, so it stays unchanged when nothing is
			// queued.
			if (Config1.offlineProcessRcodeArray.size() > 0) {
				for (int i = 0; i < Config1.offlineProcessRcodeArray.size(); i++) {
					Config1.isDownloadCancelled = true;
					String downloaded = OfflineDownloadStatus.downloadStatusbyRcode(paramContext, Config1.offlineProcessRcodeArray.get(i));
					// Entries with any other status stay queued, and the loop moves past them
					// without changing the index.
					if (downloaded.equalsIgnoreCase("2") || downloaded.equalsIgnoreCase("3")) {
						Config1.deleteRcodeFromTable(paramContext, "Offline_new", Config1.offlineProcessRcodeArray.get(i));
						ArrayList<String> offlineProcessRcodeArray = Config1.offlineProcessRcodeArray;
						// Removes the first element equal to this rcode, which is the one at index
						// i unless an earlier duplicate exists.
						offlineProcessRcodeArray.remove(offlineProcessRcodeArray.get(i));
						// the next entry has shifted into this index
						i--;
						Config1.sendBrodcast("notifyAll", paramContext);
					}
				}
			}
		} else {

			// Clearing the cancel flag here re-enables downloads as soon as any connection check
			// succeeds.
			Config1.isDownloadCancelled = false;
			Config1.isNetwork = true;
		}

	}
}
