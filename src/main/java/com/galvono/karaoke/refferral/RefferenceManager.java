/*
 * Stores referral state in one shared-preferences file named by PREF_KEY, using four keys: the
 * referral data, whether it was applied, whether it was skipped, and the share link. Getters fall
 * back to "" for the text values and false for the flags when nothing has been saved. Each setter
 * writes through SharedPreferenceClass under the same file name, so the getters read back what the
 * setters wrote.
 */
package com.galvono.karaoke.refferral;

import android.content.Context;

import com.galvono.karaoke.prefs.SharedPreferenceClass;

public class RefferenceManager {
    public final String PREF_KEY = "RefferenceManagerGahan";
    public final String PREF_REFFER_KEY = "PREF_REFFER_KEY";
    public final String PREF_REFFER__APPLIED_KEY = "PREF_REFFER__APPLIED_KEY";
    public final String PREF_REFFER__SKIPPED_KEY = "PREF_REFFER__SKIPPED_KEY";
    public final String PREF_REFFER__SHARE_LINK = "PREF_REFFER__SHARE_LINK";

    public String getRefferData(Context context) {
        return SharedPreferenceClass.retriveSharedPrefs(context, PREF_KEY, PREF_REFFER_KEY, "");

    }

    public Boolean getRefferDataApplied(Context context) {
        return SharedPreferenceClass.retriveSharedPrefs(context, PREF_KEY, PREF_REFFER__APPLIED_KEY, false);
    }

    public Boolean getRefferDataSkipped(Context context) {
        return SharedPreferenceClass.retriveSharedPrefs(context, PREF_KEY, PREF_REFFER__SKIPPED_KEY, false);
    }

    public String getShareLink_Data(Context context) {
        return SharedPreferenceClass.retriveSharedPrefs(context, PREF_KEY, PREF_REFFER__SHARE_LINK, "");

    }

    public void setRefferData(Context context, String reffer_data) {
        // The "" + prefix turns a null argument into the text "null", so the getter then returns
        // "null" rather than "".
        SharedPreferenceClass.saveShardPrefs(context, PREF_KEY, PREF_REFFER_KEY, "" + reffer_data);
    }

    public void setShareLinkData(Context context, String reffer_data) {
        SharedPreferenceClass.saveShardPrefs(context, PREF_KEY, PREF_REFFER__SHARE_LINK, "" + reffer_data);
    }

    public void setlRefferDataApplied(Context context, Boolean reffer_data) {
        SharedPreferenceClass.saveShardPrefs(context, PREF_KEY, PREF_REFFER__APPLIED_KEY, reffer_data);

    }

    public void setlRefferDataSkipped(Context context, Boolean skipped_status) {
        SharedPreferenceClass.saveShardPrefs(context, PREF_KEY, PREF_REFFER__SKIPPED_KEY, skipped_status);
    }

    /**
     * Three outcomes of applying a promo code: an error with a status code and message, success
     * with a message, or a failure with no details.
     */
    public interface PromoCodeApplyCallBackListener {
        void appliedError(String statusCode, String message);

        void appliedSuccessFully(String Message);

        void applyFailled();
    }
}
