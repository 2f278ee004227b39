/*
 * Refreshes the logged-in user's details by posting request type "48" with etype "1" and the
 * msisdn to Config1.safaricomUrl. On a zero code it parses "userinfo" into a UserInfo and copies
 * it into Config1 static fields, SharedPrefUtils, PrefsManager and the "Setting" preferences, then
 * reports success. The callback is optional, since every call to it is null-checked.
 */
package com.galvono.karaoke.api;

import android.app.Activity;
import android.content.Context;

import com.android.volley.VolleyError;
import com.galvono.karaoke.Config1;
import com.galvono.karaoke.CreateRequestClass;
import com.galvono.karaoke.R;
import com.galvono.karaoke.Volley.VolleyCallback;
import com.galvono.karaoke.Volley.VolleyRequest;
import com.galvono.karaoke.interfacee.UserInfoCallback;
import com.galvono.karaoke.model.UserInfo;
import com.galvono.karaoke.util.PrefsManager;
import com.galvono.karaoke.util.SharedPrefUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoApi {

    public Activity mActivity;

    public UserInfoApi(Activity mActivity) {
        this.mActivity = mActivity;
    }

    /**
     * With a null context the response is ignored entirely. Any nonzero code, parse error or other
     * exception is reported as the generic unknownMsg.
     */
    public void getNotificationCountUserInfo(final Context context, String msisdn, final UserInfoCallback callback) {
        Map<String, String> req = CreateRequestClass.CreateMapRequest("48");
        req.put("etype", "1");
        req.put("msisdn", msisdn);

        VolleyRequest.RequestJsonToServerWithUrlSafaricom(context, Config1.safaricomUrl, req, "getNotificationFavouriteCount", new VolleyCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {

                try {
                    int code = jsonObject.getInt("code");
                    if (context != null) {
                        if (code == 0) {

                            JSONObject userInfo = jsonObject.getJSONObject("userinfo");
                            UserInfo user = new UserInfo(userInfo);

                            // Must come before setCustomeDimensionValue and the "Setting" write
                            // below, which reads the value back through getSubscriptionUserType.
                            Config1.setSubscriptionUserType(user.getUserStatus());
                            Config1.isVerifiedUser = Boolean.valueOf(user.getIsVerifiedUser());
                            Config1.DialingCode = user.getDialingCode();
                            SharedPrefUtils.putBoolean(context, "PREF_VERIFIED_USER", Config1.isVerifiedUser);
                            PrefsManager prefsManager = new PrefsManager(context);
                            // The Facebook and Google flags come from Config1's current values,
                            // not from the response. playCounter must parse as an int, otherwise
                            // the generic catch reports a failure.
                            prefsManager.saveLoggedIn(user.getEmail(), user.getPassword(), user.getUserid(),
                                    user.getPromotionCode(), user.getName(), user.getGender(), user.getImage(),
                                    user.getMsisdn(), user.getUserStatus(), Config1.isFBLogin, Config1.isGPlusLogin, Integer.parseInt(user.getPlayCounter()), user.getPopUpAction(), user.getPopUpMsg());
                            String userNotificationCount = "";
                            // countinfo is optional. A missing object or count is swallowed so
                            // that it does not fail the whole refresh.
                            try {
                                JSONObject countJson = jsonObject.getJSONObject("countinfo");
                                userNotificationCount = countJson.getString("count");
                            } catch (Exception excp) {
                            }

                            Config1.setCustomeDimensionValue();
                            // commit writes synchronously, so the value is stored before the
                            // success callback runs.
                            context.getSharedPreferences("Setting", 0).edit().putString("subscriptionUserType", Config1.getSubscriptionUserType()).commit();
                            if(callback!=null)
                            callback.onUserInfoRequestSuccess();
                        } else {
                            // The server's own message is not forwarded; callers always get
                            // unknownMsg.
                            if(callback!=null)
                            callback.onUserInfoRequestFailed(context.getResources().getString(R.string.unknownMsg));
                        }
                    }
                } catch (JSONException j) {
                    // JSONException, for example from a missing "code" or "userinfo", is logged
                    // and then reported like any other failure.
                    j.printStackTrace();
                    if (context != null)
                        if(callback!=null)
                        callback.onUserInfoRequestFailed(context.getResources().getString(R.string.unknownMsg));
                } catch (Exception e) {
                    if (context != null)
                        if(callback!=null)
                        callback.onUserInfoRequestFailed(context.getResources().getString(R.string.unknownMsg));

                }
            }

            @Override
            public void onFailure(VolleyError error) {
                // Network errors go to onUserInfoFailure with the VolleyError, separate from
                // onUserInfoRequestFailed.
                if(callback!=null)
                callback.onUserInfoFailure(error);
            }
        });
    }
}
