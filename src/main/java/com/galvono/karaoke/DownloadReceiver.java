/*
 * On any broadcast it receives, opens the system downloads list as a new task, since a receiver
 * has no activity, and swallows any failure.
 */
package com.galvono.karaoke;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class DownloadReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Opens the system downloads screen
		try{
			Intent i = new Intent();
			i.setAction(DownloadManager.ACTION_VIEW_DOWNLOADS);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);
		}catch(NoClassDefFoundError e){
			
		}catch(Exception e){
			
		}
	}

}
