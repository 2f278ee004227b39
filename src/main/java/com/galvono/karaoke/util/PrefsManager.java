package com.galvono.karaoke.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.galvono.karaoke.Config1;

/**
 * The signed-in user's details in the "Setting" preferences (Config1.PREFS_NAME), under the keys
 * Config1.setInformation reads back at start-up.
 */
public class PrefsManager {
    public final Context context;
    public final SharedPreferences prefs;

    public PrefsManager(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences(Config1.PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** The stored string, or "NA" when the key was never saved. */
    public String getSavedValue(String key) {
        return prefs.getString(key, "NA");
    }

    /**
     * Stores the user's details and copies them into the Config1 session fields; userStatus is
     * the subscription user type. The user becomes a signed-in user (userType 2).
     */
    public void saveLoggedIn(String email, String password, String userId, String promoCode, String name,
                             String gender, String image, String msisdn, String userStatus, boolean isFBLogin,
                             boolean isGPlusLogin, int playCounter, String popUpAction, String popUpMsg) {
        prefs.edit()
                .putString("EmailId", email)
                .putString("Password", password)
                .putString("UserId", userId)
                .putString("PromoCode", promoCode)
                .putString("UserName", name)
                .putString("Gender", gender)
                .putString("UserImage", image)
                .putString("header_msisdn", msisdn)
                .putString("subscriptionUserType", userStatus)
                .putBoolean("isFBLogin", isFBLogin)
                .putBoolean("isGPlusLogin", isGPlusLogin)
                .putInt("playCounter", playCounter)
                .putString("popUpAction", popUpAction)
                .putString("popUpMsg", popUpMsg)
                .commit();
        Config1.emaiId = email;
        Config1.permanentPassword = password;
        Config1.userId = userId;
        Config1.promoCode = promoCode;
        Config1.userName = name;
        Config1.userGender = gender;
        Config1.userImage = image;
        Config1.number = msisdn;
        Config1.isFBLogin = isFBLogin;
        Config1.isGPlusLogin = isGPlusLogin;
        Config1.playCounter = playCounter;
        Config1.popUpAction = popUpAction;
        Config1.popUpMsg = popUpMsg;
        Config1.userType = 2;
        Config1.setSubscriptionUserType(userStatus);
    }

    /** Writes the signed-out values (guest user id "0"); callers reset the Config1 fields. */
    public void saveLoggedOut() {
        prefs.edit()
                .putString("EmailId", "")
                .putString("Password", "")
                .putString("UserId", "0")
                .putString("PromoCode", "")
                .putString("UserName", "")
                .putString("Gender", "1")
                .putString("UserImage", "")
                .putString("header_msisdn", "")
                .putString("subscriptionUserType", "0")
                .putBoolean("isFBLogin", false)
                .putBoolean("isGPlusLogin", false)
                .remove("playCounter")
                .remove("popUpAction")
                .remove("popUpMsg")
                .commit();
    }
}
