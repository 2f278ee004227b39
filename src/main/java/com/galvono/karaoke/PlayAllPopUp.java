/*
 * Pop-up screen that asks whether a "play all" action should add songs to the queue, replace it,
 * or be cancelled. How the choice is reported depends on the launching intent. Without an
 * "isHomeOflline" extra, it is returned as a RESULT_OK intent carrying IsAdd or IsRemove. With
 * "isHomeFav" or "isHomeOflline" set true, it is recorded in static Config1 flags instead. Cancel
 * clears Config1.isNormalPlayPress and sets no result.
 */
package com.galvono.karaoke;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import org.json.JSONObject;

public class PlayAllPopUp extends Activity implements View.OnClickListener {
    public ArrayList<JSONObject> getResult = new ArrayList<JSONObject>();

    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView is called below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Constants c1 = new Constants(this);
        c1.setOrientation();

        setContentView(R.layout.play_all_popup);
        Config1.setStatusBarColor(this);
        final Button button_add_to_queue = (Button) findViewById(R.id.button_add_to_queue);
        final Button button_replace = (Button) findViewById(R.id.button_replace);
        final Button button_cancel = (Button) findViewById(R.id.button_cancel);
        button_add_to_queue.setOnClickListener(this);
        button_replace.setOnClickListener(this);
        button_cancel.setOnClickListener(this);

        final RelativeLayout rel_background = (RelativeLayout) findViewById(R.id.rel_background);
        // swallow touches on the background
        rel_background.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.button_add_to_queue:
                // This branch has no break, so the isHomeOflline check below still runs. When that
                // extra is absent, the IsAdd result is also set.
                if (getIntent().hasExtra("isHomeFav") && getIntent().getBooleanExtra("isHomeFav", false)) {
                    Config1.isHomeFavAddAll = true;
                    onBackPressed();
                }
                // With no isHomeOflline extra, the choice returns as RESULT_OK with IsAdd. If
                // the extra is present but false, nothing is set and the pop-up stays open.
                if (!getIntent().hasExtra("isHomeOflline")) {
                    intent.putExtra("IsAdd", true);
                    setResult(RESULT_OK, intent);
                    onBackPressed();
                } else {
                    if (getIntent().getBooleanExtra("isHomeOflline", false)) {
                        Config1.isHomeOfflineAddAll = true;
                        onBackPressed();
                    }
                }
                break;
            // Mirrors the add case, using the Replace flags and an IsRemove extra.
            case R.id.button_replace:
                if (getIntent().hasExtra("isHomeFav") && getIntent().getBooleanExtra("isHomeFav", false)) {
                    Config1.isHomeFavReplaceAll = true;
                    onBackPressed();
                }

                if (!getIntent().hasExtra("isHomeOflline")) {
                    intent.putExtra("IsRemove", true);
                    setResult(RESULT_OK, intent);
                    onBackPressed();
                } else {
                    if (getIntent().getBooleanExtra("isHomeOflline", false)) {
                        Config1.isHomeOfflineReplaceAll = true;
                        onBackPressed();
                    }
                }
                break;
            case R.id.button_cancel:
                // No result is set here, so a caller waiting for a result receives the default
                // RESULT_CANCELED.
                Config1.isNormalPlayPress = false;
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Config1 con = new Config1();
        con.onStartCustome(this);
    }

    @Override
    public void onPause() {
        Config1 con = new Config1();
        con.onPauseCustome(this);
        super.onPause();
    }


    @Override
    public void onStop() {
        Config1 con = new Config1();
        con.onStopCustome(this);
        super.onStop();
    }
}
