/*
 * Chooses and starts the screen that follows login or subscription. The promotional popup comes
 * first when it is enabled and not already showing. Next, the subscription screen opens when the
 * caller came from subscription and no subscription is active. Otherwise the main activity opens
 * in a new task. Every path then resets ispromotionalScreen and runs the shared push transition on
 * the calling activity.
 */
package com.galvono.karaoke.refferral;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.galvono.karaoke.BaseFragmentActivity;
import com.galvono.karaoke.Config1;
import com.galvono.karaoke.PlayerActivity;
import com.galvono.karaoke.R;
import com.galvono.karaoke.SubscriptionActivity;
import com.galvono.karaoke.UserStatus;
import com.galvono.karaoke.popup.PromotionalPopupFragmantActivity;

public class ContinueLoginRefferal {
    public void continueLoging(Activity activity, boolean isFromSubscription, boolean isFromLogin) {
        // PromotionalPopup sets ispromotionalScreen while it is showing, so this branch does not
        // open a second popup.
        if (Config1.promotionalPageEnabled && !Config1.ispromotionalScreen) {
            Intent intent = new Intent(activity, PromotionalPopupFragmantActivity.class);
            activity.startActivity(intent);
            Config1.pushActivityTrasaction(activity);
        } else if (isFromSubscription && !UserStatus.isSubscriptionActive()) {
            Intent intent = new Intent(activity, SubscriptionActivity.class);
            // Opens the premium subscription option for the current user, passing on that playback
            // came from subscription.
            intent.putExtra("download_option", "premium");
            intent.putExtra("UserId", Config1.userId);
            intent.putExtra("issubscriptionPlaydirect", isFromSubscription);
            activity.startActivity(intent);
        } else {
            Intent intent = new Intent(activity, BaseFragmentActivity.class);
            // Carries the calling activity's extras over to the main activity.
            intent.putExtras(activity.getIntent());
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
            if (!Config1.isPushSubscription && isFromLogin) {
                // Looks up the player in fragmentRight of the calling activity, not the one just
                // started. The casts require the caller to be a FragmentActivity and the fragment,
                // if any, to be a PlayerActivity. Without push subscription only index 0 plays;
                // with it, addSong runs before playback.
                PlayerActivity playerActivity = (PlayerActivity) ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.fragmentRight);
                if (playerActivity != null) playerActivity.playSong(0);
            } else if (Config1.isPushSubscription && isFromLogin) {
                PlayerActivity playerActivity = (PlayerActivity) ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.fragmentRight);
                if (playerActivity != null) {
                    playerActivity.addSong();
                    playerActivity.playSong(0);
                }
            }

        }
        // Cleared on every path, so a later call can show the popup again.
        Config1.ispromotionalScreen = false;
        // When both flags are set, only isPush is cleared; isPushSubscription stays true.
        if (Config1.isPush && Config1.isPushSubscription) {
            Config1.isPushSubscription = true;
            Config1.isPush = false;
        }
        Config1.pushActivityTrasaction(activity);
    }
}
