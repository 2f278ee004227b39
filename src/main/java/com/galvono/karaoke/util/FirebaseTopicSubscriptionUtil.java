package com.galvono.karaoke.util;

import com.google.firebase.messaging.FirebaseMessaging;

/**
 * FCM topic membership with a result. The listener hears whether the change succeeded; when
 * Firebase is not available (not initialised) it hears false at once.
 */
public class FirebaseTopicSubscriptionUtil {

    public interface TopicSubscriptionListener {
        void onComplete(boolean isSuccess);
    }

    public static void subscribeTopic(String topic, final TopicSubscriptionListener listener) {
        try {
            FirebaseMessaging.getInstance().subscribeToTopic(topic)
                    .addOnCompleteListener(task -> listener.onComplete(task.isSuccessful()));
        } catch (Exception e) {
            listener.onComplete(false);
        }
    }

    public static void unsubscribeTopic(String topic, final TopicSubscriptionListener listener) {
        try {
            FirebaseMessaging.getInstance().unsubscribeFromTopic(topic)
                    .addOnCompleteListener(task -> listener.onComplete(task.isSuccessful()));
        } catch (Exception e) {
            listener.onComplete(false);
        }
    }
}
