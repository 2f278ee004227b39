/*
 * Reads the "DO" string extra, only logs a line when it is "cover", and always finishes right
 * away, so it shows no screen of its own.
 */
package com.galvono.karaoke;

import android.app.Activity;
import android.os.Bundle;

public class NotificationPlayerControl extends Activity{

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        String cmd = (String) getIntent().getExtras().get("DO");

        if (cmd.equals("cover")) {
            System.out.println("Cover >>>>>>>>>>>>>>>>>>>>> ");

        }
        // NB, next/previous/quit are handled by a broadcast receiver, not this activity
        finish();
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
    }

}
