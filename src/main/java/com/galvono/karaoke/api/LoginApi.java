/*
 * Logs a user in by posting a map built by CreateRequestClass (etype "login") to
 * Config1.safaricomUrl through VolleyRequest, then reports back through a LoginCallback. On a zero
 * result code it copies the returned userinfo into Config1 static fields, SharedPrefUtils and
 * PrefsManager, fires analytics events, and then picks exactly one next step: the promo-code or
 * referral flow, the trial screen, or ContinueLoginRefferal. loginType must be set before calling
 * login, because it is sent as "via" and also decides the analytics event and the Facebook or
 * Google flags. optScreenConfig is filled by the response and later read by trailMethod, so
 * trailMethod only works after a successful login.
 */
package com.galvono.karaoke.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.galvono.karaoke.Config1;
import com.galvono.karaoke.CreateRequestClass;
import com.galvono.karaoke.R;
import com.galvono.karaoke.TrailScreenActivity;
import com.galvono.karaoke.UserStatus;
import com.galvono.karaoke.Volley.VolleyCallback;
import com.galvono.karaoke.Volley.VolleyRequest;
import com.galvono.karaoke.activity.EnterPromocodeActivity;
import com.galvono.karaoke.interfacee.LoginCallback;
import com.galvono.karaoke.interfacee.RefferalCallback;
import com.galvono.karaoke.refferral.ContinueLoginRefferal;
import com.galvono.karaoke.refferral.RefferenceManager;
import com.galvono.karaoke.refferral.RefferralApi;
import com.galvono.karaoke.tracking.TrackerData;
import com.galvono.karaoke.util.AlertBoxUtil;
import com.galvono.karaoke.util.PrefsManager;
import com.galvono.karaoke.util.ProgressDialogClass;
import com.galvono.karaoke.util.SharedPrefUtils;
import com.flurry.android.FlurryAgent;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginApi {
    /**
     * Used for preferences, tracking, ContinueLoginRefferal and the trial screen, while the
     * context passed to login is used for toasts, intents and the referral request.
     */
    public Activity mActivity;
    // 1 = MSISDN, 2 = Facebook, 3 = Google
    public int loginType = 1;
    /**
     * Overwritten on every successful login and passed on to TrailScreenActivity as a string
     * extra.
     */
    public JSONObject optScreenConfig;

    public LoginApi(Activity activity) {
        mActivity = activity;
    }

    /**
     * The result always arrives asynchronously through callback, which must not be null:
     * onLoginRequestFailed carries a message, onLoginFailure carries a network error, and
     * onLoginRequestSuccess is called only after the next screen has been started.
     */
    public void login(final Context context, String phoneNumber, String password,
                      String gender, String userName, final boolean islogindirectPlay, final boolean issubscriptionPlaydirect, final LoginCallback callback) {
        Map<String, String> req = CreateRequestClass.CreateMapRequest("1");
        req.put("etype", "login");
        req.put("msisdn", Config1.createValidNumber(phoneNumber));
        req.put("passwd", password);
        req.put("uname", userName);
        req.put("gender", gender);
        // Sent as a decimal string, so loginType 2 gives "2".
        req.put("via", "" + loginType);

        try {
            new AlertBoxUtil();
            VolleyRequest.RequestJsonToServerWithUrlSafaricom(context, Config1.safaricomUrl, req, "login", new VolleyCallback() {
                @Override
                public void onSuccess(JSONObject response) {
                    ProgressDialogClass.dismissProgressDialog();
                    try {
                        // A missing "code" throws JSONException, which the catch below turns into
                        // the generic unknownMsg failure.
                        int code = response.getInt("code");

                        // With a null context nothing happens at all, and no callback is called.
                        if (context != null) {
                            if (code != 0) {
                                // Any nonzero code passes the server's own "message" text to the
                                // caller.
                                callback.onLoginRequestFailed(response.getString("message"));
                            } else {
                                JSONObject userInfo = response.getJSONObject("userinfo");
                                Config1.userType = 2;
                                // Both flags are reset before loginType sets one of them, so a
                                // flag from an earlier login does not carry over. They must be
                                // final before saveLoggedIn reads them below.
                                Config1.isGPlusLogin = false;
                                Config1.isFBLogin = false;
                                // Boolean.valueOf gives true only for "true" in any letter case;
                                // any other text gives false.
                                Config1.isVerifiedUser = Boolean.valueOf(userInfo.getString("isVerifiedUser"));
                                SharedPrefUtils.putBoolean(mActivity, "PREF_VERIFIED_USER", Config1.isVerifiedUser);
                                (new TrackerData(mActivity)).logCompletedRegistrationEvent("Registration");


                                optScreenConfig = response.getJSONObject("optScreenConfig");
                                Config1.optScreenJsonObj = optScreenConfig;
                                // A missing optScreenConfig object or optScreenVisibility key
                                // throws JSONException, so the whole login is reported as failed
                                // even though the server returned code 0.
                                Config1.optScreenVisibility = Boolean.parseBoolean(optScreenConfig.getString("optScreenVisibility"));


                                // For example, with loginType 3 the Google flag is set and a
                                // "Registration" event is sent. The default 1 instead sends a
                                // "Login" event plus a Firebase event that includes the returned
                                // msisdn.
                                if (loginType == 3) {
                                    Config1.isGPlusLogin = true;
                                    (new TrackerData((Activity) context)).sendGoogleAnalyticEvent(Config1.ayc_prifix + "Registration", "Android", "Google", -1);
                                } else if (loginType == 2) {
                                    Config1.isFBLogin = true;
                                    (new TrackerData((Activity) context)).sendGoogleAnalyticEvent(Config1.ayc_prifix + "Registration", "Android", "Facebook", -1);
                                } else {
                                    (new TrackerData((Activity) context)).sendGoogleAnalyticEvent(Config1.ayc_prifix + "Login", "Android", "MSISDN", -1);
                                    (new TrackerData((Activity) context)).firebaseEventFired((Activity) context, "Login", "Android", "MSISDN-" + userInfo.getString("msisdn"), "login", -1);
                                }
                                PrefsManager prefsManager = new PrefsManager(context);
                                // Every key read here must be present, or getString throws.
                                // playCounter must also parse as an int, otherwise the
                                // NumberFormatException falls into the generic catch and the
                                // caller gets unknownMsg.
                                prefsManager.saveLoggedIn(userInfo.getString("email"), userInfo.getString("password"), userInfo.getString("userid"), userInfo.getString("promotionCode"), userInfo.getString("name"), userInfo.getString("gender"), userInfo.getString("image"), userInfo.getString("msisdn"), userInfo.getString("userStatus"),
                                        Config1.isFBLogin, Config1.isGPlusLogin, Integer.parseInt(userInfo.getString("playCounter")), userInfo.getString("popUpAction"), userInfo.getString("popUpMsg"));

                                //showing welcome message
                                Toast.makeText(context, context.getResources().getString(R.string.welcome) + " " + Config1.userName, Toast.LENGTH_LONG).show();
                                Config1.GetFavRecord(context);
                                //loading existing offline songs from db
                                Config1.GetOfflineRecordFromDatabase(context);
                                FlurryAgent.logEvent("SIGNIN", true);

                                // The promo-code screen takes priority. optScreenVisibility is
                                // only checked when isPromoCodeScreen is false.
                                if (Config1.isPromoCodeScreen) {

                                    RefferenceManager weatherPreferences = new RefferenceManager();

                                    // Referral state comes from RefferenceManager. A code is only
                                    // sent when it has been neither applied nor skipped, and in
                                    // both of those cases login continues normally in the else
                                    // branch.
                                    String codeData = weatherPreferences.getRefferData(context);
                                    boolean byrefferData = weatherPreferences.getRefferDataApplied(context);
                                    boolean isSkipped = weatherPreferences.getRefferDataSkipped(context);

                                    if (!byrefferData && !isSkipped) {

                                        // Uses isNotNULL, so null, empty and "null" in any case
                                        // all count as no code and open EnterPromocodeActivity
                                        // with the invite extra.
                                        if (isNotNULL(codeData)) {

                                            (new RefferralApi(context)).getIntalledAppData(Config1.countryCode, codeData, "OPEN", "2", new RefferalCallback() {
                                                @Override
                                                public void onRefferalSuccess(JSONObject response) {


                                                    // Marking the code as applied makes later logins
                                                    // skip the referral request and go straight to
                                                    // ContinueLoginRefferal.
                                                    weatherPreferences.setlRefferDataApplied(context, true);
                                                    new ContinueLoginRefferal().continueLoging(mActivity, issubscriptionPlaydirect, islogindirectPlay);
                                                    // Here success is reported only after the referral
                                                    // request returns, not when the login response
                                                    // arrives.
                                                    callback.onLoginRequestSuccess();
                                                    return;
                                                }


                                                @Override
                                                public void onRefferalFailed(JSONObject errorMessage) {
                                                    // A rejected referral code falls back to the manual
                                                    // promo-code screen without the invite extra, and
                                                    // the login is still reported as a success.
                                                    Intent intent = new Intent(context, EnterPromocodeActivity.class);
                                                    intent.putExtra("issubscriptionPlaydirect", issubscriptionPlaydirect);
                                                    intent.putExtra("islogindirectPlay", islogindirectPlay);
                                                    context.startActivity(intent);
                                                    callback.onLoginRequestSuccess();

                                                    return;
                                                }

                                                @Override
                                                public void onRefferalFailure(VolleyError error) {

                                                    // A network error on the referral request is handled
                                                    // the same way as a rejected code.
                                                    Intent intent = new Intent(context, EnterPromocodeActivity.class);
                                                    intent.putExtra("issubscriptionPlaydirect", issubscriptionPlaydirect);
                                                    intent.putExtra("islogindirectPlay", islogindirectPlay);
                                                    context.startActivity(intent);
                                                    callback.onLoginRequestSuccess();

                                                }
                                            });
                                        } else {
                                            Intent intent = new Intent(context, EnterPromocodeActivity.class);
                                            intent.putExtra("issubscriptionPlaydirect", issubscriptionPlaydirect);
                                            intent.putExtra("islogindirectPlay", islogindirectPlay);
                                            // The invite extra is set only on this path, where
                                            // there is no stored code.
                                            intent.putExtra("invite", true);
                                            context.startActivity(intent);
                                            callback.onLoginRequestSuccess();

                                        }


                                    } else {
                                        new ContinueLoginRefferal().continueLoging(mActivity, issubscriptionPlaydirect, islogindirectPlay);
                                        callback.onLoginRequestSuccess();

                                    }
                                } else if (Config1.optScreenVisibility) {

                                    // Users with an active subscription skip the trial screen even
                                    // when the opt screen is enabled.
                                    if (UserStatus.isSubscriptionActive()) {

                                        new ContinueLoginRefferal().continueLoging(mActivity, issubscriptionPlaydirect, islogindirectPlay);
                                        callback.onLoginRequestSuccess();


                                    } else {

                                        trailMethod();
                                        callback.onLoginRequestSuccess();

                                    }

                                } else {

                                    new ContinueLoginRefferal().continueLoging(mActivity, issubscriptionPlaydirect, islogindirectPlay);

                                    callback.onLoginRequestSuccess();

                                }
                            }
                        }
                    } catch (JSONException j) {
                        // Both catches report the same generic message, and only when callback and
                        // context are both non-null.
                        if (callback != null && context != null) {
                            callback.onLoginRequestFailed(context.getResources().getString(R.string.unknownMsg));
                        }
                    } catch (Exception e) {
                        if (callback != null && context != null) {
                            callback.onLoginRequestFailed(context.getResources().getString(R.string.unknownMsg));
                        }
                    }
                }

                @Override
                public void onFailure(VolleyError error) {
                    // The progress dialog is dismissed on both success and failure, so callers can
                    // show it before calling login.
                    ProgressDialogClass.dismissProgressDialog();
                    callback.onLoginFailure(error);
                }
            });
        } catch (Exception exp) {

            // Reached only if building or sending the request throws synchronously, before any
            // response arrives.
            callback.onLoginRequestFailed(context.getResources().getString(R.string.unknownMsg));
        }
    }

    /**
     * Depends on optScreenConfig having been set by a successful login response, because toString
     * is called on it. setFlags replaces the flags rather than adding to them, so the activity
     * starts with NEW_TASK and CLEAR_TASK only, which clears the existing back stack.
     */
    private void trailMethod() {
        Intent intent = new Intent(mActivity, TrailScreenActivity.class);
        intent.putExtra("optScreenConfig", optScreenConfig.toString());
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        mActivity.startActivity(intent);
        Config1.pushActivityTrasaction(mActivity);
    }

    /**
     * Returns false for null, for the empty string and for the text "null" in any case. For
     * example, "NULL" gives false and "AB12" gives true.
     */
    public static boolean isNotNULL(String textString) {
        if (textString == null || textString.equalsIgnoreCase("") || textString.equalsIgnoreCase("null")) {
            return false;
        }
        return true;
    }
}
