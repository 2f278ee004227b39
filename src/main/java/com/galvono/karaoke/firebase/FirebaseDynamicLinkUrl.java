/*
 * Wraps Firebase Dynamic Links for invitations. One method reads a link from an activity's launch
 * intent and pulls out the inviter. The other builds a short share link from Config1 values. Both
 * report back through a FirebaseDynamicLinkCallback and use its success method for the inviter ID
 * and for the generated URL alike, so a caller that shares one callback must know which call it
 * made. Results arrive later, on Task listeners.
 */
package com.galvono.karaoke.firebase;

import android.app.Activity;
import android.net.Uri;

import com.galvono.karaoke.Config1;
import com.galvono.karaoke.interfacee.FirebaseDynamicLinkCallback;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;

public class FirebaseDynamicLinkUrl {

    /**
     * Created on the first getInstance call. The class holds no other state, so any instance
     * behaves the same.
     */
    public static FirebaseDynamicLinkUrl instance = null;

    public static FirebaseDynamicLinkUrl getInstance() {
        if (instance == null) {
            instance = new FirebaseDynamicLinkUrl();
        }

        return instance;
    }


    public void getInvititationUrl(Activity activity, FirebaseDynamicLinkCallback callback) {
        // The listener is tied to the activity, so it is dropped once that activity stops. No
        // failure listener is attached, so a failed lookup never reaches the callback.
        FirebaseDynamicLinks.getInstance()
                .getDynamicLink(activity.getIntent())
                .addOnSuccessListener(activity, new OnSuccessListener<PendingDynamicLinkData>() {
                    @Override
                    public void onSuccess(PendingDynamicLinkData pendingDynamicLinkData) {
                        Uri deepLink = null;
                        if (pendingDynamicLinkData != null) {
                            deepLink = pendingDynamicLinkData.getLink();
                        }

                        // getBooleanQueryParameter is false when invitedby is absent, "false" or
                        // "0", and such links call nothing. Any other value, e.g.
                        // invitedby=abc123, passes abc123 to the callback as the referrer.
                        if (deepLink != null
                                && deepLink.getBooleanQueryParameter("invitedby", false)) {
                            String referrerUid = deepLink.getQueryParameter("invitedby");

                            if (callback != null) {
                                callback.onDynamickLinkSuccess(referrerUid);
                            }
                        }
                    }
                });
    }

    public void sharedynamicLinkGenerateUrl(Activity activity, FirebaseDynamicLinkCallback callback) {

        // The long link is deeplinkUrl with promoCode appended directly, with no separator added
        // here.
        String link = Config1.deeplinkUrl + Config1.promoCode;

        FirebaseDynamicLinks.getInstance().createDynamicLink()
                .setLink(Uri.parse(link))
                .setDomainUriPrefix(Config1.share_URI_PREFIX)

                .setAndroidParameters(
                        new DynamicLink.AndroidParameters.Builder(activity.getPackageName())
                                .setMinimumVersion(1)
                                .build())
                .setIosParameters(
                        new DynamicLink.IosParameters.Builder("com.smusic.galvono")
                                .setAppStoreId("YOUR_APP_STORE_ID")
                                .setMinimumVersion("1.0.0")
                                .build())

                .buildShortDynamicLink()

                .addOnFailureListener(e -> {
                    if (callback != null) {
                        // The exception message is passed as it is and may be null.
                        callback.onDynamickLinkFailed(e.getMessage());
                    }
                })

                .addOnSuccessListener(shortDynamicLink -> {
                    Uri shortLink = shortDynamicLink.getShortLink();
                    // A successful build that returns no short link calls nothing.
                    if (shortLink != null) {
                        if (callback != null) {
                            callback.onDynamickLinkSuccess(shortLink.toString());
                        }
                    }
                });
    }
}
