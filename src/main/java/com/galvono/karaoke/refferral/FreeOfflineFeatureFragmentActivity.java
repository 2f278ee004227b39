/*
 * Hosts FreeOfflineFeatureFragment as a standalone screen with its own custom action bar and back
 * button. On a fresh start it adds the fragment to fragmentLeft with the isNewActivity argument,
 * which makes the fragment hide its offline-download button.
 */
package com.galvono.karaoke.refferral;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.galvono.karaoke.Config1;
import com.galvono.karaoke.R;

// pass isnewactivety true
public class FreeOfflineFeatureFragmentActivity extends AppCompatActivity {



    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Config1.setStatusBarColor(this);
        setContentView(R.layout.activity_free_offline);
        // If either Config1.OCID or Config1.myVersion is still empty, shared app information is
        // loaded before the screen is used.
        if (Config1.OCID.equals("") || Config1.myVersion.equals("")) {
            Config1.setInformation(this);
        }

        ActionBar mActionBar = getSupportActionBar();
        // The custom bar layout provides the back button found by id below. It is inflated without
        // a parent and then installed as the action bar's custom view.
        ViewGroup actionBarLayout = (ViewGroup) getLayoutInflater().inflate(R.layout.action_bar_settings, null);
        mActionBar.setDisplayShowTitleEnabled(false);
        mActionBar.setDisplayShowCustomEnabled(true);
        mActionBar.setDisplayUseLogoEnabled(false);
        Config1.actionBarPPadding(this, actionBarLayout);
        mActionBar.setCustomView(actionBarLayout);
        Config1.customActionbarImg(mActionBar, this);

        ImageButton img_back = (ImageButton) findViewById(R.id.but_back);

        img_back.setOnClickListener(mClickListener);

        // After recreation, the fragment manager restores the fragment already added. Returning
        // here avoids adding a second copy on top of it.
        if (savedInstanceState != null) return;
        Fragment free_offline_fragment = new FreeOfflineFeatureFragment();
        FragmentTransaction fragmentManager = getSupportFragmentManager().beginTransaction();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isNewActivity", true);
        free_offline_fragment.setArguments(bundle);
        fragmentManager.add(R.id.fragmentLeft, free_offline_fragment);
        fragmentManager.commit();
    }

    /**
     * The only id handled is the back button, which runs the normal back press.
     */
    public View.OnClickListener mClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.but_back) {
                onBackPressed();
            }

        }
    };
}
