/*
 * Keeps this device's FCM topic memberships in line with app state. resetSubscription derives each
 * topic from Config1's push flag, subscription status and user ID, and logout moves the device
 * into the signed-out set. Each subscribe or unsubscribe call only starts an asynchronous request
 * and neither waits for it nor checks its result.
 */
package com.galvono.karaoke.firebase;

import com.galvono.karaoke.Config1;
import com.google.firebase.messaging.FirebaseMessaging;

public class FirebaseUtils {
    public static final String FIREBASE = "firebase";

    /**
     * Leaves the paid, unpaid and registered topics and joins all, unregistered and android phone.
     * This matches a push-enabled reset for user ID "0", except that neither paid nor unpaid is
     * kept.
     */
    public static void logout() {
        subscribe(FirebaseSubscribeType.ALL);
        unSubscribe(FirebaseSubscribeType.USER_PAID);
        unSubscribe(FirebaseSubscribeType.USER_UNPAID);
        unSubscribe(FirebaseSubscribeType.USER_REGISTERED);
        subscribe(FirebaseSubscribeType.USER_UNREGISTERED);
        subscribe(FirebaseSubscribeType.DEVICE_ANDROID_PHONE);
    }

    public static void resetSubscription() {
        // NEW_APP is joined whatever isPush says and is never left by this class.
        subscribe(FirebaseSubscribeType.NEW_APP);
        if (!Config1.isPush) {
            unSubscribe(FirebaseSubscribeType.ALL);
            unSubscribe(FirebaseSubscribeType.USER_PAID);
            unSubscribe(FirebaseSubscribeType.USER_UNPAID);
            unSubscribe(FirebaseSubscribeType.USER_REGISTERED);
            unSubscribe(FirebaseSubscribeType.USER_UNREGISTERED);
            unSubscribe(FirebaseSubscribeType.DEVICE_ANDROID_PHONE);
        } else {
            subscribe(FirebaseSubscribeType.ALL);

            if (Config1.isUserSubscribe()) {
                subscribe(FirebaseSubscribeType.USER_PAID);
                unSubscribe(FirebaseSubscribeType.USER_UNPAID);

            } else {
                subscribe(FirebaseSubscribeType.USER_UNPAID);
                unSubscribe(FirebaseSubscribeType.USER_PAID);
            }

            // A user ID of "0" counts as no registered user.
            if (!Config1.userId.equals("0")) {
                unSubscribe(FirebaseSubscribeType.USER_UNREGISTERED);
                subscribe(FirebaseSubscribeType.USER_REGISTERED);
            } else {
                unSubscribe(FirebaseSubscribeType.USER_REGISTERED);
                subscribe(FirebaseSubscribeType.USER_UNREGISTERED);
            }

            subscribe(FirebaseSubscribeType.DEVICE_ANDROID_PHONE);
        }
    }

    public static void subscribe(String topic) {
        FirebaseMessaging.getInstance().subscribeToTopic(topic);
    }

    public static void unSubscribe(String topic) {
        FirebaseMessaging.getInstance().unsubscribeFromTopic(topic);
    }
}
