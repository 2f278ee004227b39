/*
 * Hosts PromotionalPopup in the fragmentLeft container and handles Back itself. Back leads to
 * login when Config1.number is empty; otherwise it leads to the main activity in a new task,
 * carrying this activity's extras, and then the activity finishes.
 */
package com.galvono.karaoke.popup;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.galvono.karaoke.BaseFragmentActivity;
import com.galvono.karaoke.Config1;
import com.galvono.karaoke.LoginActivity_New;
import com.galvono.karaoke.R;

public class PromotionalPopupFragmantActivity extends FragmentActivity {


    /**
     * Uses add rather than replace, so repeated calls stack fragments in the container. A
     * back-stack entry is recorded only when addToBackStack is true.
     */
    public void addFragment(Fragment fragment, boolean addToBackStack) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(R.id.fragmentLeft, fragment);
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

    @Override
    public void onBackPressed() {
        // The default handling runs first, then the explicit navigation below picks the next
        // screen.
        super.onBackPressed();
        Config1.isback = true;
        Intent intent;
        if (Config1.number.equals("")) {
            intent = new Intent(this, LoginActivity_New.class);
            startActivity(intent);
        } else {
            intent = new Intent(PromotionalPopupFragmantActivity.this, BaseFragmentActivity.class);
            // Passes the launching intent's extras through to the main activity.
            intent.putExtras(getIntent());
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
        Config1.backActivityTrasaction(this);
        finish();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free_offline);
        PromotionalPopup fragment = new PromotionalPopup();
        // Added without a back-stack entry, so Back has no fragment to pop and onBackPressed's
        // navigation decides where the user goes.
        addFragment(fragment, false);
    }

}
