/*
 * Turns the subscription user type returned by Config1.getSubscriptionUserType() into yes/no
 * checks, which userStatusMethod uses to decide whether the given activity opens
 * BaseFragmentActivity and finishes. Each check compares the type string against fixed codes, and
 * some codes satisfy several checks. For example, "3" is true for isUserStatusRenewalFailed,
 * isUserStatusSubscriptionFailed and isUserStatusSubscribed.
 */
package com.galvono.karaoke;

import android.app.Activity;
import android.content.Intent;

public class UserStatus {
    public Activity mActivity;

    public UserStatus(Activity mActivity) {
        this.mActivity = mActivity;
    }

    /**
     * For type "2" or "66" it opens BaseFragmentActivity in a fresh task, carrying the current
     * intent's extras, then finishes the activity and calls Config1.pushActivityTrasaction. The
     * second branch is entered only for types other than "1", "2", "3", "6", "8" and "66", and it
     * also finishes the activity and calls pushActivityTrasaction.
     */
    public void userStatusMethod(boolean onlyPromoAllow, boolean isClearTask) {
        if (isSubscriptionActive()) {
            Intent intent = new Intent(mActivity, BaseFragmentActivity.class);
            intent.putExtras(mActivity.getIntent());
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // setFlags replaces the flags instead of adding to them, so only NEW_TASK and
            // CLEAR_TASK remain set.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            mActivity.startActivity(intent);
            mActivity.finish();
            Config1.pushActivityTrasaction(mActivity);

        } else if(!isUserStatusUnsubscribed() && !isUserStatusRenewalFailed() &&  !isUserStatusSubscriptionFailed() &&  !isUserStatusNewUser()){
            if (isUserStatusNewUser()) {
                Intent i = new Intent(mActivity, SubscriptionActivity.class);
                i.putExtra("download_option", "premium");
                i.putExtra("UserId", Config1.userId);
                if(isClearTask) {
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                mActivity.startActivity(i);
            } else if (isUserStatusSubscribed()) {
                Intent intent = new Intent(mActivity, BaseFragmentActivity.class);
                intent.putExtras(mActivity.getIntent());
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                mActivity.startActivity(intent);
            } else if (isUserStatusUnsubscribed()) {
                Intent intent = new Intent(mActivity, BaseFragmentActivity.class);
                intent.putExtras(mActivity.getIntent());
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                mActivity.startActivity(intent);
            }
            mActivity.finish();
            Config1.pushActivityTrasaction(mActivity);
        }

    }

    public static boolean isSubscriptionActive() {
        // These are the two codes that send userStatusMethod straight to BaseFragmentActivity.
        return Config1.getSubscriptionUserType().equals("2") || Config1.getSubscriptionUserType().equals("66");
    }

    public static boolean isUserStatusActivate() {
        if (Config1.getSubscriptionUserType().equals("66")) {
            return true;
        }
        return false;
    }


    //To allow Unsubscribed Users To access song
    public static boolean isUserUnsubscribedAccessSong() {
        // True for codes "1", "2", "5", "6", "8" and "9"; "66" is not among them.
        return Config1.getSubscriptionUserType().equals("1") || Config1.getSubscriptionUserType().equals("2") || Config1.getSubscriptionUserType().equals("5") || Config1.getSubscriptionUserType().equals("6") || Config1.getSubscriptionUserType().equals("8") || Config1.getSubscriptionUserType().equals("9");
    }

    // Subscription is required when available and the user type isn't "2"
    public static boolean isUserSubscriptionRequired() {
        return Config1.IsSubscriptionAvailable && !Config1.getSubscriptionUserType().equals("2");
    }
    public static boolean isUserStatusRenewalFailed() {
        if (Config1.getSubscriptionUserType().equals("3")) {
            return true;
        }
        return false;
    }

    public static boolean isUserStatusNewUser() {
        return Config1.getSubscriptionUserType().equals("1") || Config1.getSubscriptionUserType().equals("8");
    }

    public static boolean isUserStatusUnsubscribed() {  //6 for unsubscribed
        if (Config1.getSubscriptionUserType().equals("6")) {
            return true;
        }
        return false;
    }

    public static boolean isUserStatusSubscriptionFailed() { //3 for subscribe failed
        if (Config1.getSubscriptionUserType().equals("3")) {
            return true;
        }
        return false;
    }

    public static boolean isUserStatusSubscribed() {
        // Unlike isSubscriptionActive, this also counts "3".
        return Config1.getSubscriptionUserType().equals("2") || Config1.getSubscriptionUserType().equals("3") || Config1.getSubscriptionUserType().equals("66");
    }
}
