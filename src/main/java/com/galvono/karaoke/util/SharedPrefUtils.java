/*
 * Wraps the app's private "Setting" preference file with typed getters and setters, and moves
 * values left in two older files into it. Every accessor of the app's own values goes through
 * getSharedPrefs or getDefaultSharedPreferences, which open the same file, so a value written
 * through one is read through the other. copyPrefferanceFromSafari runs a one-way migration
 * through the five-argument changePrefKey. It then derives a security key from the migrated MSISDN
 * and sets a copied flag last. putSubscriptionPreferences and getUserPreferences map model objects
 * to and from keys, and updateUserInfo sends profile fields to the server and marks the profile as
 * updated.
 */
package com.galvono.karaoke.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.volley.VolleyError;
import com.galvono.karaoke.Config1;
import com.galvono.karaoke.CreateRequestClass;
import com.galvono.karaoke.Volley.VolleyCallback;
import com.galvono.karaoke.Volley.VolleyRequest;
import com.galvono.karaoke.model.SubscriptionDetails;
import com.galvono.karaoke.model.UserData;

import java.util.Map;

import org.json.JSONObject;

/**
 * Holds only static members, so there is no instance state; each call asks the Context for the
 * file by name, and Android caches that instance per name.
 */
public class SharedPrefUtils {
    /**
     * Name of the file that every getter and setter below uses; getSharedPrefs and
     * getDefaultSharedPreferences both open it in private mode.
     */
    public static final String USER_PREFERENCE = "Setting";
    /**
     * These two older files are read only as migration sources by copyPrefferanceFromSafari, and
     * each key moved out of them is deleted there.
     */
    public static final String DEVICE_PREF = "device_pref";
    public static final String USER_PREFERENCE_SAFARICOM = "user";

    /**
     * Set true by updateUserInfo once the profile request has been issued.
     */
    public static final String USER_PREFERENCE_PROFILE_UPDATED = "user_pref_profile_update";
    public static final String USER_PREFERENCE_IMAGE_UPLOAD = "user_pref_upload_image";
    /**
     * Set true at the end of copyPrefferanceFromSafari, after every key has been moved and
     * committed.
     */
    public static final String USER_PREFERENCE_COPIED = "user_pref_copy";
    public static final String SHOWED_PLANS = "showed_plans";

    public static final String MY_PLAYLIST_MODE = "myplaylist_mode";

    public static final String PREF_UPDATED_APP_VERSION = "updated_app_version";
    public static final String PREF_DEVICE_ID = "device_id";
    public static final String PURCHASED_SONGS = "purchased_songs";

    //Header Enrichment Pref Keys
    public static final String PREF_MSISDN = "header_msisdn";
    public static final String PREF_HEADER_ENRICHMENT_URL = "header_enrichment_url";

    public static final String APP_LAUNCH_COUNTER = "APP_LAUNCH_COUNTER";

    public static final String PREF_SUBSCRIPTION_DATA = "user_subscription_data";
    public static final String PREF_SUBSCRIPTION_URL = "subscription_url";
    public static final String PREF_UPLOAD_MUSIC_URL = "upload_music_url";
    public static final String PREF_UPLOAD_MUSIC_MESSAGE = "upload_music_message";
    public static final String PREF_UPDATE_POPUP_FREQUENCY = "update_popup_frequency";
    public static final String PREF_UPDATE_REQUIRED = "is_update_required";
    public static final String PREF_UPDATE_MESSAGE = "update_message";
    public static final String PREF_CONFIG_DOMAIN_NAME = "domain_name";

    public static final String PREF_SUBSCRIPTION_TIMESTAMP = "sub_time_stamp";
    public static final String PREF_USER_PRODUCT_NAME = "product_Name";
    public static final String PREF_USER_SUBSCRIPTION_END_DATE = "subscription_end_date";
    public static final String PREF_USER_SUBSCRIPTION_START_DATE = "subscription_start_date";

    //Subscription Data
    public static final String PREF_SUB_ID = "sub_id";
    public static final String PREF_SUB_DATE_TIME = "sub_date_time";
    public static final String PREF_SUB_USER_ID = "sub_user_id";
    public static final String PREF_SUB_UPDATE_DATE_TIME = "update_datetime";
    /**
     * Stored as an int by putSubscriptionPreferences, so reading it with getString would throw
     * ClassCastException.
     */
    public static final String PREF_USER_SUB_STATUS = "status";
    public static final String PREF_SUB_PRODUCT_ID = "sub_product_id";
    public static final String PREF_SUB_LAST_BILL_REQUEST = "last_billing_request";
    public static final String PREF_SUB_GRACE_PERIOD = "sub_grace_period";
    public static final String PREF_SUB_PACKAGE_START_DATE = "sub_package_start_date";
    public static final String PREF_SUB_PACKAGE_END_DATE = "sub_package_end_date";
    public static final String PREF_SUB_RETRY_COUNT = "sub_retry_count";
    public static final String PREF_SUB_REMARKS = "sub_remarks";
    public static final String PREF_USER_BLAZE_SUBSCRIBER = "blaze_user";
    public static final String PREF_SUB_PACKAGE_NAME = "sub_package_name";
    public static final String PREF_UNSUB_MESSAGE = "unsub_message";
    public static final String PREF_SUB_PACKAGE_TYPE = "sub_package_type";
    /**
     * Holds a String, not a boolean, because putSubscriptionPreferences copies blaze_user as text;
     * getBoolean on it would throw ClassCastException.
     */
    public static final String PREF_BLAZE_SUBSCRIBER = "is_blaze_subscriber";


    //StreamingParamsPref Key
    public static final String PREF_AUTO_TECH_RID = "auto_tech_rid";
    public static final String PREF_AUTO_BIT_RATE = "auto_bit_rate";
    public static final String PREF_MEDIUM_TECH_RID = "medium_tech_rid";
    public static final String PREF_MEDIUM_BIT_RATE = "medium_bit_rate";
    public static final String PREF_HIGH_TECH_RID = "high_tech_rid";
    public static final String PREF_HIGH_BIT_RATE = "high_bit_rate";
    public static final String PREF_LOW_TECH_RID = "low_tech_rid";
    public static final String PREF_LOW_BIT_RATE = "low_bit_rate";

    public static final String USER_PREFERENCE_LEFT_MENU = "USER_PREFERENCE_LEFT_MENU";
    public static final String USER_OFFLINE_SONGS = "USER_OFFLINE_SONGS";
    public static final String USER_OLD_DATA_SYNC = "USER_OLD_DATA_SYNC";

    public static final String PREF_OLD_USER_ID = "old_user_id";
    public static final String PREF_DEVICE_MODEL = "device_model";
    public static final String PREF_DEVICE_SIZE = "device_img_size";
    public static final String PREF_DEVICE_APP_VERSION = "app_version";
    public static final String PREF_DEVICE_SOURCE_ID = "source_id";
    public static final String PREF_DEVICE_OS = "device_os";
    public static final String PREF_DEVICE_OS_VERSION = "device_os_verison";
    public static final String PREF_LANGUAGE = "language_selected";

    public static final String PREF_USER_ID = "user_id";
    public static final String PREF_USER_NAME = "user_name";
    public static final String PREF_USER_SERVER_TIMESTAMP = "server_timestamp";
    public static final String PREF_USER_EMAIL = "user_email";
    public static final String PREF_USER_DOB = "user_dob";
    public static final String PREF_USER_GENDER = "gender";
    public static final String PREF_USER_IMAGE_URL = "user_image_url";
    public static final String PREF_USER_MOBILE = "user_mobile";
    public static final String PREF_USER_FACEBOOK = "user_facebook";
    public static final String PREF_USER_GOOGLE = "user_google";
    public static final String PREF_USER_NOTIFICATION_ENABLED = "notification_enabled";
    public static final String PREF_USER_PAID = "paid_user";
    public static final String PREF_USER_PROFESSION = "user_preference";
    public static final String PREF_USER_IMAGE = "user_image";
    public static final String PREF_USER_PACKAGE_START_DATE = "package_start_date";
    public static final String PREF_USER_PACKAGE_END_DATE = "package_end_date";
    public static final String PREF_USER_LANGUAGE = "language";
    public static final String PREF_USER_LOGGED_IN = "user_logged_in";
    /**
     * Written from SubscriptionDetails.isMsisdnVerified by putSubscriptionPreferences.
     */
    public static final String PREF_VERIFIED_USER = "PREF_VERIFIED_USER";


    public static final String CAMPAIGN_ID = "campaignid";
    public static final String PREF_SONG_PREVIEW_DURATION = "song_preview_duration";
    /**
     * Holds the 16-character key built by setSafariSecurityKey.
     */
    public static final String PREF_SAFARI_SECURITY_KEY = "safari_security_key";
    public static final String PREF_ANALYTICS_URL = "analytics_url";
    public static final String INSTALL_CAMPAIGN_ID = "install_campaign_id";

    public static final String FILE_COPIED_FROM_EXTERNAL = "FILE_COPIED_FROM_EXTERNAL";
    public static final String PREF_USER_FIRSTNAME = "firstName";
    public static final String PREF_USER_LASTNAME = "lastName";
    public static final String CONFIG_RESPONSE = "config_response";
    public static final String STREAM_QUALITY = "stream_quality";
    public static final String PREF_MOOD_DATA = "mood_data";
    public static final String LAST_UPDATE_SHOWN_COUNT = "last_update_count";

    public static final String PREF_AUTO_ABR = "auto_abr";
    public static final String PREF_AUTO_FILE_EXTENSION = "auto_file_ext";
    public static final String PREF_AUTO_CODEC_TYPE = "auto_codec_type";
    public static final String PREF_AUTO_SAMPLING_RATE = "auto_sample_rate";
    public static final String PREF_AUTO_CODEC = "auto_codec";
    public static final String PREF_AUTO_NUM_CHANNELS = "auto_num_channels";

    public static final String PREF_HIGH_ABR = "high_abr";
    public static final String PREF_HIGH_FILE_EXTENSION = "high_file_ext";
    public static final String PREF_HIGH_CODEC_TYPE = "high_codec_type";
    public static final String PREF_HIGH_SAMPLING_RATE = "high_sample_rate";
    public static final String PREF_HIGH_CODEC = "high_codec";
    public static final String PREF_HIGH_NUM_CHANNELS = "high_num_channels";

    public static final String PREF_MEDIUM_ABR = "medium_abr";
    public static final String PREF_MEDIUM_FILE_EXTENSION = "medium_file_ext";
    public static final String PREF_MEDIUM_CODEC_TYPE = "medium_codec_type";
    public static final String PREF_MEDIUM_SAMPLING_RATE = "medium_sample_rate";
    public static final String PREF_MEDIUM_CODEC = "medium_codec";
    public static final String PREF_MEDIUM_NUM_CHANNELS = "medium_num_channels";

    public static final String PREF_LOW_ABR = "low_abr";
    public static final String PREF_LOW_FILE_EXTENSION = "low_file_ext";
    public static final String PREF_LOW_CODEC_TYPE = "low_codec_type";
    public static final String PREF_LOW_SAMPLING_RATE = "low_sample_rate";
    public static final String PREF_LOW_CODEC = "low_codec";
    public static final String PREF_LOW_NUM_CHANNELS = "low_num_channels";


    public static final String PREF_UPDATE_CACHE_SIZE = "cache_size";

    public static void changePrefKey(Context mContext, String from, String to)
    {
        // Renames a key inside "Setting" only. The value is read as a String, so a key holding
        // another type throws ClassCastException, and a missing key is written to the new name as
        // "". The put and the remove share one editor that is committed synchronously. If from and
        // to are the same key, the remove in that editor wins and the key ends up deleted.
        SharedPreferences sharedPrefFrom = getDefaultSharedPreferences(mContext);
        String value = sharedPrefFrom.getString(from, "");
        SharedPreferences.Editor editor = sharedPrefFrom.edit();
        editor.putString(to, value);
        editor.remove(from);
        editor.commit();
    }

    /**
     * Moves one key from another file into "Setting". Only the runtime type of dataType matters.
     * String, Long, Integer and Boolean are copied. Any other type copies nothing, but the source
     * key is still removed. A missing source key writes the default: "", "0" or false; a missing
     * Integer key writes nothing.
     */
    public static void changePrefKey(Context mContext, String fromFile, String fromKey, String toKey, Object dataType)
    {
        // A file that was never created opens as empty, so every branch then falls back to its
        // default value.
        SharedPreferences sharedPrefFrom = mContext.getSharedPreferences(fromFile, Context.MODE_PRIVATE);
        SharedPreferences sharedPrefDefault = getDefaultSharedPreferences(mContext);

        if (dataType instanceof String) {
            String value = sharedPrefFrom.getString(fromKey, "");
            SharedPreferences.Editor editor = sharedPrefDefault.edit();
            editor.putString(toKey, value);
            editor.commit();
        } else if (dataType instanceof Long) {
            // Written as text: a stored 42 becomes "42", and a missing key becomes "0".
            Long value = sharedPrefFrom.getLong(fromKey, 0);
            SharedPreferences.Editor editor = sharedPrefDefault.edit();
            editor.putString(toKey, value + "");
            editor.commit();
        } else if (dataType instanceof Boolean) {
            Boolean value = sharedPrefFrom.getBoolean(fromKey, false);
            SharedPreferences.Editor editor = sharedPrefDefault.edit();
            editor.putBoolean(toKey, value);
            editor.commit();
        } else if (dataType instanceof Integer && sharedPrefFrom.contains(fromKey)) {
            // Stored as text like a Long, since "Setting" is read with getString.
            int value = sharedPrefFrom.getInt(fromKey, 0);
            SharedPreferences.Editor editor = sharedPrefDefault.edit();
            editor.putString(toKey, value + "");
            editor.commit();
        }
        // Runs for every branch, including an unmatched type or an absent Integer key. It commits
        // after the write above has already been committed, so the copy is on disk before the
        // source is dropped.
        sharedPrefFrom.edit().remove(fromKey).commit();
    }

    /**
     * Moves the device and user keys from the two older files into "Setting", renaming several of
     * them. Each move deletes its source, so a second run would find the keys gone and overwrite
     * the moved values with "" or "0". The USER_PREFERENCE_COPIED flag, written last, records that
     * a run finished.
     */
    public static void copyPrefferanceFromSafari(final Context mContext)
    {
       /*
       Device Preference 
       */
        changePrefKey(mContext, DEVICE_PREF, "device_id", "device_Id", new String());
        changePrefKey(mContext, DEVICE_PREF, "device_os", "device_os", new String());
        changePrefKey(mContext, DEVICE_PREF, "device_os_verison", "device_os_verison", new String());
        changePrefKey(mContext, DEVICE_PREF, "app_version", "app_version", new String());
        changePrefKey(mContext, DEVICE_PREF, "device_model", "device_model", new String());
        changePrefKey(mContext, DEVICE_PREF, "source_id", "source_id", new String());

       /*
       User Preference 
       */
        changePrefKey(mContext, USER_PREFERENCE_SAFARICOM, "language_selected", "LanguageCode", new String());
        // user_id was a long in the source file; it lands in "Setting" as text under UserId, so it
        // must be read with getString, not getLong.
        changePrefKey(mContext, USER_PREFERENCE_SAFARICOM, "user_id", "UserId", Long.valueOf(0));
        // Copied only if present, and then as text, following the Integer branch of changePrefKey.
        changePrefKey(mContext, USER_PREFERENCE_SAFARICOM, "status", "subscriptionUserType", Integer.valueOf(0));

        changePrefKey(mContext, USER_PREFERENCE_SAFARICOM, "subscription_url", "subscriptionUrl", new String());
        changePrefKey(mContext, USER_PREFERENCE_SAFARICOM, "upload_music_url", "upload_music_url", new String());
        changePrefKey(mContext, USER_PREFERENCE_SAFARICOM, "upload_music_message", "upload_music_message", new String());

        changePrefKey(mContext, USER_PREFERENCE_SAFARICOM, "install_campaign_id", "install_campaign_id", new String());

        changePrefKey(mContext, USER_PREFERENCE_SAFARICOM, "user_name", "UserName", new String());
        changePrefKey(mContext, USER_PREFERENCE_SAFARICOM, "user_email", "EmailId", new String());
        changePrefKey(mContext, USER_PREFERENCE_SAFARICOM, "user_image_url", "user_image", new String());


        // Must come before setSafariSecurityKey, which reads this key from "Setting" to build the
        // security key.
        changePrefKey(mContext, USER_PREFERENCE_SAFARICOM, "header_msisdn", "header_msisdn", new String());

        setSafariSecurityKey(mContext);

        //Pref sets
        getDefaultSharedPreferences(mContext).edit().putBoolean(USER_PREFERENCE_COPIED, true).commit();
    }

    /**
     * Opens the same file as getDefaultSharedPreferences, so the two are interchangeable.
     */
    public static SharedPreferences getSharedPrefs(Context context) {
        return context.getSharedPreferences(USER_PREFERENCE, Context.MODE_PRIVATE);
    }

    /**
     * Each field falls back to the value UserData holds right after construction, so a missing key
     * leaves that value in place. firstName is read from the user_name key. The subscription dates
     * come from subscription_start_date and subscription_end_date, not from the sub_package keys
     * that putSubscriptionPreferences writes.
     */
    public static UserData getUserPreferences(Context context)
    {
        SharedPreferences prefs = getSharedPrefs(context);
        UserData userData = new UserData();
        // getLong throws ClassCastException if user_id was stored as something other than a long.
        userData.userId = prefs.getLong(SharedPrefUtils.PREF_USER_ID, userData.userId);
        userData.mobileNumber = prefs.getString(SharedPrefUtils.PREF_USER_MOBILE, userData.mobileNumber);
        userData.firstName = prefs.getString(SharedPrefUtils.PREF_USER_NAME, userData.firstName);
        userData.profession = prefs.getString(SharedPrefUtils.PREF_USER_PROFESSION, userData.profession);
        userData.emailId = prefs.getString(SharedPrefUtils.PREF_USER_EMAIL, userData.emailId);
        userData.dob = prefs.getString(SharedPrefUtils.PREF_USER_DOB, userData.dob);
        userData.image = prefs.getString(SharedPrefUtils.PREF_USER_IMAGE, userData.image);

        userData.facebookConnect = prefs.getBoolean(SharedPrefUtils.PREF_USER_FACEBOOK, userData.facebookConnect);
        userData.googleConnect = prefs.getBoolean(SharedPrefUtils.PREF_USER_GOOGLE, userData.googleConnect);
        userData.notificationEnabled = prefs.getBoolean(SharedPrefUtils.PREF_USER_NOTIFICATION_ENABLED, userData.notificationEnabled);


        userData.paidUser = prefs.getBoolean(SharedPrefUtils.PREF_USER_PAID, userData.paidUser);
        userData.subscriptionStartDate = prefs.getString(SharedPrefUtils.PREF_USER_SUBSCRIPTION_START_DATE, userData.subscriptionStartDate);
        userData.subscriptionEndDate = prefs.getString(SharedPrefUtils.PREF_USER_SUBSCRIPTION_END_DATE, userData.subscriptionEndDate);
        userData.language = prefs.getString(SharedPrefUtils.PREF_USER_LANGUAGE, userData.language);

        return userData;
    }

    /**
     * A missing key reads as "", so a caller can't tell an absent value from an empty one.
     */
    public static String getString(Context context, String key) {
        return getSharedPrefs(context).getString(key, "");
    }

    /**
     * apply updates the in-memory map at once and writes to disk in the background, so an
     * immediate getString already sees the new value.
     */
    public static void putString(Context context, String key, String value) {
        SharedPreferences.Editor edit = getSharedPrefs(context).edit();
        edit.putString(key, value);
        edit.apply();
    }

    public static void putBoolean(Context context, String key, boolean value) {
        SharedPreferences.Editor edit = getSharedPrefs(context).edit();
        edit.putBoolean(key, value);
        edit.apply();
    }

    /**
     * An absent key reads as false.
     */
    public static boolean getBoolean(Context context, String key) {
        return getSharedPrefs(context).getBoolean(key, false);
    }

    public static void putLong(Context context, String key, long value) {
        SharedPreferences.Editor edit = getSharedPrefs(context).edit();
        edit.putLong(key, value);
        edit.apply();
    }

    /**
     * An absent key reads as 0; the three-argument overload below lets a caller pick a different
     * default.
     */
    public static long getLong(Context context, String key) {
        return getSharedPrefs(context).getLong(key, 0);
    }

    public static long getLong(Context context, String key, long defaultValue) {
        return getSharedPrefs(context).getLong(key, defaultValue);
    }


    public static void putInteger(Context context, String key, int value) {
        SharedPreferences.Editor edit = getSharedPrefs(context).edit();
        edit.putInt(key, value);
        edit.apply();
    }

    /**
     * An absent key reads as 0.
     */
    public static int getInteger(Context context, String key) {
        return getSharedPrefs(context).getInt(key, 0);
    }

    /**
     * Unlike getBoolean, an absent key reads as true, so the setting counts as on until false is
     * stored.
     */
    public static boolean getNotificationPrefs(Context context, String key) {
        return getSharedPrefs(context).getBoolean(key, true);
    }

    /**
     * An absent key reads as 30. The key comes from the caller and is not fixed to
     * PREF_SONG_PREVIEW_DURATION.
     */
    public static int getPreviewDuration(Context context, String key) {
        return getSharedPrefs(context).getInt(key, 30);
    }

    /**
     * All fields go through one editor and one apply, so they appear together in memory.
     * Editor.putString with null removes the key, so a null field in data clears any earlier value
     * instead of storing null.
     */
    public static void putSubscriptionPreferences(Context context, SubscriptionDetails data)
    {
        SharedPreferences.Editor edit = getSharedPrefs(context).edit();
        edit.putLong(PREF_SUB_ID, data.id);
        edit.putString(PREF_SUB_DATE_TIME, data.datetime);
        edit.putLong(PREF_SUB_USER_ID, data.userId);
        // status is stored as an int and the ids as longs, so read them back with getInteger and
        // getLong.
        edit.putInt(PREF_USER_SUB_STATUS, data.status);
        edit.putLong(PREF_SUB_PRODUCT_ID, data.product_id);
        // The mobile number lands in header_msisdn, the key that setSafariSecurityKey reads. The
        // security key is not rebuilt here, so it changes only on the next setSafariSecurityKey
        // call.
        edit.putString(PREF_MSISDN, data.mobile_number);
        edit.putString(PREF_SUB_UPDATE_DATE_TIME, data.update_datetime);
        edit.putString(PREF_SUB_LAST_BILL_REQUEST, data.last_billing_request);
        edit.putString(PREF_SUB_GRACE_PERIOD, data.grace_period);
        edit.putString(PREF_SUB_PACKAGE_END_DATE, data.package_end_date);
        edit.putString(PREF_SUB_PACKAGE_START_DATE, data.package_start_date);
        edit.putString(PREF_BLAZE_SUBSCRIBER, data.blaze_user);
        edit.putString(PREF_SUB_RETRY_COUNT, data.retry_count);


        edit.putString(PREF_SUB_REMARKS, data.remarks);
        edit.putString(PREF_SUB_PACKAGE_NAME, data.package_name);

        edit.putString(PREF_UNSUB_MESSAGE, data.unsub_message);

        edit.putString(PREF_SUB_PACKAGE_TYPE, data.package_type);

        edit.putBoolean(PREF_VERIFIED_USER, data.isMsisdnVerified);

        edit.apply();
    }

    /**
     * Returns 0 until setServerTimeStamp has stored a value.
     */
    public static long getServerTimeStamp(Context context) {
        return getSharedPrefs(context).getLong(PREF_USER_SERVER_TIMESTAMP, 0);
    }

    public static void setServerTimeStamp(Context context, long timeStamp) {
        SharedPreferences.Editor edit = getSharedPrefs(context).edit();
        edit.putLong(PREF_USER_SERVER_TIMESTAMP, timeStamp);
        edit.apply();
    }

    /**
     * Returns 0 until setSubscriptionTimeStamp has stored a value.
     */
    public static long getSubscriptionTimeStamp(Context context) {
        return getSharedPrefs(context).getLong(PREF_SUBSCRIPTION_TIMESTAMP, 0);
    }

    public static void setSubscriptionTimeStamp(Context context, long timeStamp) {
        SharedPreferences.Editor edit = getSharedPrefs(context).edit();
        edit.putLong(PREF_SUBSCRIPTION_TIMESTAMP, timeStamp);
        edit.apply();
    }

    /**
     * Reads "" until setSafariSecurityKey has run.
     */
    public static String getPrefSafariSecurityKey(Context context) {
        return getDefaultSharedPreferences(context).getString(PREF_SAFARI_SECURITY_KEY, "");
    }

    // Builds a 16-character key from the stored MSISDN: its first four digits are appended,
    // then the result is left-padded with zeros or cut to 16 characters.
    public static void setSafariSecurityKey(Context mcontext) {
        // For a ten-digit MSISDN 0123456789, the first four digits 0123 are appended, giving the
        // 14-character 01234567890123. Two zeros are then prepended to reach 0001234567890123.
        final String key = getDefaultSharedPreferences(mcontext).getString(SharedPrefUtils.PREF_MSISDN, "");
        StringBuilder finalKey = new StringBuilder(key);

        int fdd = key.length();

        // The test is strictly more than four: a value of four or fewer characters gets nothing
        // appended and is only padded, so 1234 becomes twelve zeros followed by 1234.
        if (fdd>4)
        {
            finalKey = new StringBuilder(finalKey.append(key.substring(0,4)));
        }
        int actualNumofLength = 16;

        // length is fixed before the loop, so the loop inserts exactly 16 minus length zeros even
        // though finalKey grows on each pass.
        int length = finalKey.length();
        if (length < actualNumofLength) {
            for (int i = 0; i < (actualNumofLength - length); i++) {
                finalKey.insert(0, "0");
            }
        } else if (length > actualNumofLength) {
            // Longer input keeps only its first 16 characters. A 14-digit MSISDN plus four
            // appended digits is 18 characters, so just two of the appended digits survive.
            finalKey = new StringBuilder(finalKey.substring(0, actualNumofLength));
        }
        // apply makes the key readable in memory at once, so the copied flag that
        // copyPrefferanceFromSafari writes next is set after the key exists.
        SharedPreferences.Editor editor = getDefaultSharedPreferences(mcontext).edit();
        editor.putString(SharedPrefUtils.PREF_SAFARI_SECURITY_KEY, finalKey.toString());
        editor.apply();
    }

    /**
     * Despite the name, this does not return the package default file that PreferenceManager uses;
     * it opens "Setting", the same file as getSharedPrefs.
     */
    public static SharedPreferences getDefaultSharedPreferences(Context context) {
        return context.getSharedPreferences(USER_PREFERENCE, Context.MODE_PRIVATE);
    }

    /**
     * Sends the name, phone and email to the server, then marks the profile as updated. mPhone
     * must not be null, because the length call on the next line throws NullPointerException
     * before any request is built.
     */
    public static void updateUserInfo(Context mcontext, String email, String mUsername, String mPhone) {
        mPhone.length();

        Map<String, String> mParams = CreateRequestClass.CreateMapRequest("7");

        mcontext.getSharedPreferences("user", Context.MODE_PRIVATE);
        mParams.put("uname", mUsername);
        // gender is always sent empty and etype as "0"; only the name, phone and email come from
        // the arguments.
        mParams.put("gender", "");
        mParams.put("msisdn", mPhone);
        mParams.put("email", email);
        mParams.put("etype", "0");

        // Both callbacks are empty, so the server's answer is neither checked nor stored locally.
        VolleyRequest.RequestJsonToServerWithUrlSafaricom(mcontext, Config1.safaricomUrl, mParams, "updateuserinfo", new VolleyCallback() {
            @Override
            public void onSuccess(JSONObject jsResult) {
            }

            @Override
            public void onFailure(VolleyError error) {
            }
        });

        SharedPreferences sharedPrefDefault = getDefaultSharedPreferences(mcontext);
        // Committed synchronously right after the request is issued. The flag is set whatever the
        // outcome, because nothing waits on or reacts to the callbacks.
        sharedPrefDefault.edit().putBoolean(USER_PREFERENCE_PROFILE_UPDATED, true).commit();
    }


}
