package com.galvono.karaoke;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;

/**
 * Per-screen setup shared by the pop-up and full-screen activities.
 */
public class Constants {
	public final Context context;

	public Constants(Context context) {
		this.context = context;
	}

	/** The app runs in portrait; a non-activity context is left alone. */
	public void setOrientation() {
		if (context instanceof Activity) {
			((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}
}
