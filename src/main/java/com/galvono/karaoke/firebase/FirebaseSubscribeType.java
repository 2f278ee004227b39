/*
 * Names of the FCM topics that FirebaseUtils subscribes to or leaves, depending on push and
 * account state.
 */
package com.galvono.karaoke.firebase;

public interface FirebaseSubscribeType {
    String ALL = "all";
    String USER_PAID = "user_paid";
    String USER_UNPAID = "user_unpaid";
    String USER_UNREGISTERED = "user_unregistered";
    String USER_REGISTERED = "user_registered";
    String DEVICE_ANDROID_PHONE = "device_android_phone";
    String NEW_APP = "NewApp_1.0.24";
}
