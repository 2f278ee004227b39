/*
 * Lets the user turn sticker sharing on or off for WhatsApp and Messenger, plus an all toggle. The
 * choices are stored as isWhatsApp, isMessenger and isSelectedAll in the private "Setting"
 * preferences, each defaulting to true. onCreate draws the stored state and wires three click
 * listeners that re-read a preference, flip it, update the icons and commit. After each change
 * Config1.getStickeyArray is called, and CheckFrontAppService is started when Config1.strickyArray
 * has entries and stopped when it is empty. Leaving the screen sends an analytics event naming
 * which apps are still on.
 */
package com.galvono.karaoke;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.galvono.karaoke.tracking.TrackerData;

import java.util.ArrayList;

import org.json.JSONObject;

public class ViralitySettingsActivity extends AppCompatActivity {
    public ArrayList<JSONObject> changeLanguageResult = new ArrayList<>();
    /**
     * Builds the analytics label from the two app flags before leaving: both on gives "All", one
     * on gives that app's name, and neither gives "Remove All"; isSelectedAll is not consulted.
     */
    @Override
    public void onBackPressed() {
        SharedPreferences sharedPref = getSharedPreferences("Setting", Context.MODE_PRIVATE);
        boolean isWhatsApp = sharedPref.getBoolean("isWhatsApp", true);
        boolean isMessenger = sharedPref.getBoolean("isMessenger", true);
        String lable = "";
        if (isWhatsApp && isMessenger) {
            lable = "All";
        } else if (isWhatsApp) {
            lable = "WhatsApp";
        } else if (isMessenger) {
            lable = "Messenger";
        } else {
            lable = "Remove All";
        }

        new TrackerData(ViralitySettingsActivity.this).sendGoogleAnalyticEvent(Config1.ayc_prifix + "Sticker Setting", lable, "", -1L);
        super.onBackPressed();
        Config1.backActivityTrasaction(ViralitySettingsActivity.this);
    }

    @SuppressWarnings("rawtypes")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Config1.setStatusBarColor(ViralitySettingsActivity.this);
        setContentView(R.layout.activity_virality_settings);

        if (Config1.OCID.equals("") || Config1.myVersion.equals("")) {
            Config1.setInformation(ViralitySettingsActivity.this);
        }

        final ViewGroup actionBarLayout = (ViewGroup) getLayoutInflater().inflate(R.layout.action_bar_settings, null);
        Toolbar toolbar = (Toolbar)findViewById(R.id.tbhome);

        toolbar.setContentInsetStartWithNavigation(0); // set the insets to 0

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        // The title is blanked so that only the inflated action_bar_settings view shows in the
        // toolbar.
        getSupportActionBar().setCustomView(actionBarLayout);

        ImageButton but_back = (ImageButton) findViewById(R.id.but_back);

        // The screen view is reported to both Google Analytics and Flurry.
        new TrackerData(ViralitySettingsActivity.this).sendGoogleAnalyticScreenName(Config1.ayc_prifix + "Sticker Settings");
        TrackerData.InsertFlurryLog("Sticker Settings");

        final ImageButton imagebutton_all = (ImageButton) findViewById(R.id.imagebutton_all);
        final RelativeLayout rel_whatsapp = (RelativeLayout) findViewById(R.id.rel_whatsapp);
        final RelativeLayout rel_messenger = (RelativeLayout) findViewById(R.id.rel_messenger);

        final ImageView imageView_whatsapp_check = (ImageView) findViewById(R.id.imageView_whatsapp_check);
        final ImageView imageView_messenger_check = (ImageView) findViewById(R.id.imageView_messenger_check);

        final SharedPreferences mSharedPrefrences = getSharedPreferences("Setting", Context.MODE_PRIVATE);
        boolean isSelectedAll = mSharedPrefrences.getBoolean("isSelectedAll", true);
        // These values are read once to draw the initial state; the listeners below re-read the
        // preferences on each click instead of using them.
        final boolean isWhatsApp = mSharedPrefrences.getBoolean("isWhatsApp", true);
        final boolean isMessenger = mSharedPrefrences.getBoolean("isMessenger", true);

        if (isSelectedAll) {
            imagebutton_all.setImageResource(R.drawable.quality_on);
        } else {
            imagebutton_all.setImageResource(R.drawable.quality_off);
        }

        if (isWhatsApp) {
            imageView_whatsapp_check.setImageResource(R.drawable.checked);
        } else {
            imageView_whatsapp_check.setImageResource(R.drawable.unchecked);
        }

        if (isMessenger) {
            imageView_messenger_check.setImageResource(R.drawable.checked);
        } else {
            imageView_messenger_check.setImageResource(R.drawable.unchecked);
        }


        // When both apps are on, the all icon is shown on even if isSelectedAll is stored as
        // false.
        if (isWhatsApp && isMessenger) {
            imagebutton_all.setImageResource(R.drawable.quality_on);
        }


        but_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        imagebutton_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Toggles from the stored isSelectedAll, not from the icon, and writes the new
                // value to all three keys; for example, a stored true turns both apps and the all
                // flag off.
                boolean isSelectedAll1 = mSharedPrefrences.getBoolean("isSelectedAll", true);

                SharedPreferences.Editor editor = mSharedPrefrences.edit();

                if (!isSelectedAll1) {
                    imageView_messenger_check.setImageResource(R.drawable.checked);
                    imageView_whatsapp_check.setImageResource(R.drawable.checked);
                    imagebutton_all.setImageResource(R.drawable.quality_on);
                    editor.putBoolean("isSelectedAll", true);
                    editor.putBoolean("isWhatsApp", true);
                    editor.putBoolean("isMessenger", true);
                } else {
                    imageView_whatsapp_check.setImageResource(R.drawable.unchecked);
                    imageView_messenger_check.setImageResource(R.drawable.unchecked);
                    imagebutton_all.setImageResource(R.drawable.quality_off);
                    editor.putBoolean("isSelectedAll", false);
                    editor.putBoolean("isWhatsApp", false);
                    editor.putBoolean("isMessenger", false);
                }
                // commit writes synchronously, so the new values are saved before getStickeyArray
                // is called.
                editor.commit();
                Config1.getStickeyArray(ViralitySettingsActivity.this);
                // A non-empty array starts CheckFrontAppService and an empty one stops it;
                // starting a service that is already running only delivers another start request.
                if (Config1.strickyArray.size() > 0) {
                    startService(new Intent(ViralitySettingsActivity.this, CheckFrontAppService.class));
                } else {
                    stopService(new Intent(ViralitySettingsActivity.this, CheckFrontAppService.class));
                }
            }
        });

        rel_whatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Turning WhatsApp on sets isSelectedAll only when Messenger is already on, while
                // turning it off always clears isSelectedAll. For example, with both on, a tap
                // turns WhatsApp and the all icon off; a second tap finds Messenger still true, so
                // the all icon comes back on.
                boolean iswhatsapp = mSharedPrefrences.getBoolean("isWhatsApp", true);

                SharedPreferences.Editor editor = mSharedPrefrences.edit();

                if (!iswhatsapp) {
                    imageView_whatsapp_check.setImageResource(R.drawable.checked);

                    boolean isMessenger = mSharedPrefrences.getBoolean("isMessenger", true);

                    if (isMessenger) {
                        imagebutton_all.setImageResource(R.drawable.quality_on);
                        editor.putBoolean("isSelectedAll", true);
                    }

                    editor.putBoolean("isWhatsApp", true);
                } else {
                    imageView_whatsapp_check.setImageResource(R.drawable.unchecked);

                    imagebutton_all.setImageResource(R.drawable.quality_off);
                    editor.putBoolean("isSelectedAll", false);
                    editor.putBoolean("isWhatsApp", false);
                }
                editor.commit();
                Config1.getStickeyArray(ViralitySettingsActivity.this);
                if (Config1.strickyArray.size() > 0) {
                    startService(new Intent(ViralitySettingsActivity.this, CheckFrontAppService.class));
                } else {
                    stopService(new Intent(ViralitySettingsActivity.this, CheckFrontAppService.class));
                }

            }
        });

        rel_messenger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same rules as the WhatsApp listener, with the two apps swapped.
                boolean isMessenger = mSharedPrefrences.getBoolean("isMessenger", true);

                SharedPreferences.Editor editor = mSharedPrefrences.edit();

                if (!isMessenger) {
                    imageView_messenger_check.setImageResource(R.drawable.checked);

                    boolean isWhatsApp = mSharedPrefrences.getBoolean("isWhatsApp", true);

                    if (isWhatsApp) {
                        imagebutton_all.setImageResource(R.drawable.quality_on);
                        editor.putBoolean("isSelectedAll", true);
                    }

                    editor.putBoolean("isMessenger", true);
                } else {
                    imageView_messenger_check.setImageResource(R.drawable.unchecked);

                    imagebutton_all.setImageResource(R.drawable.quality_off);
                    editor.putBoolean("isSelectedAll", false);
                    editor.putBoolean("isMessenger", false);
                }
                editor.commit();
                Config1.getStickeyArray(ViralitySettingsActivity.this);
                if (Config1.strickyArray.size() > 0) {
                    startService(new Intent(ViralitySettingsActivity.this, CheckFrontAppService.class));
                } else {
                    stopService(new Intent(ViralitySettingsActivity.this, CheckFrontAppService.class));
                }
            }
        });

    }

    /**
     * Pairs with onStop: the Config1 hook and Flurry session start here after super.onStart, and
     * onStop ends them before calling super.onStop.
     */
    @Override
    public void onStart() {
        super.onStart();
        new Config1().onStartCustome(this);
        TrackerData.onStartSession_Flurry(ViralitySettingsActivity.this);
    }

    @Override
    public void onStop() {
        TrackerData.onStopSession_Flurry(ViralitySettingsActivity.this);
        new Config1().onStopCustome(this);
        super.onStop();
    }

    @Override
    public void onPause() {
        new Config1().onPauseCustome(ViralitySettingsActivity.this);
        super.onPause();
    }
}
