package com.galvono.karaoke;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

/**
 * Message box for the offline-download answers that only carry a server message (code 212 and
 * unknown codes of saveTrackOfflineRequest). The text comes in the "Msg" extra; OK closes it.
 * Callers outside an activity start it with FLAG_ACTIVITY_NEW_TASK.
 */
public class serviceDialog extends Activity {
    public String message = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.service_dialog);
        setFinishOnTouchOutside(false);
        if (savedInstanceState != null) {
            message = savedInstanceState.getString("Msg", "");
        } else if (getIntent().getStringExtra("Msg") != null) {
            message = getIntent().getStringExtra("Msg");
        }
        ((TextView) findViewById(R.id.service_dialog_message)).setText(message);
        Button ok = (Button) findViewById(R.id.service_dialog_ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("Msg", message);
        super.onSaveInstanceState(outState);
    }
}
