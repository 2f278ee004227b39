/*
 * Shows a notification message in a popup activity whose cancel button acts as back. The text
 * comes from the "Notification" extra, or from saved state after recreation, and each lifecycle
 * hook is forwarded to Config1.
 */
package com.galvono.karaoke;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class SystemNotificationPopUp extends Activity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Constants constants = new Constants(SystemNotificationPopUp.this);
        constants.setOrientation();
        setContentView(R.layout.system_notification_popup);
        Config1.setStatusBarColor(this);
        TextView notificationMessageTxt = (TextView) findViewById(R.id.textView2);
        Button button_cancel = (Button) findViewById(R.id.button_cancel);
        button_cancel.setOnClickListener(this);

        String notificationMessage;
        // After recreation the text comes from the saved bundle written in onSaveInstanceState.
        if (savedInstanceState != null) {
            notificationMessage = savedInstanceState.getString("Notification");
        } else {
            notificationMessage = getIntent().getStringExtra("Notification");
        }
        notificationMessageTxt.setText(notificationMessage);
    }

    @Override
    public void onStart() {
        super.onStart();
        Config1 config = new Config1();
        config.onStartCustome(SystemNotificationPopUp.this);
    }

    @Override
    public void onPause() {
        Config1 config1 = new Config1();
        config1.onPauseCustome(SystemNotificationPopUp.this);
        super.onPause();
    }

    @Override
    public void onStop() {
        Config1 config = new Config1();
        config.onStopCustome(SystemNotificationPopUp.this);
        super.onStop();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the intent extra, not the shown text, so both sources hold the same message.
        outState.putString("Notification", getIntent().getStringExtra("Notification"));
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onClick(View v) {
        // Only the cancel button is registered with this listener.
        switch (v.getId()) {
            case R.id.button_cancel: {
                onBackPressed();
                break;
            }
        }

    }

}
