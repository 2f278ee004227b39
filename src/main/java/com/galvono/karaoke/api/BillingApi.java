/*
 * Sends a bundle billing request for a phone number and reports the outcome through
 * BillingCallback. billing builds the request map, posts it to Config1.billingUrl with the tag
 * "Subscribe", and then reads the JSON "responseCode": 0 means success, and any other code passes
 * the server's "message" to the failure callback. JSON or null errors become the unknownMsg string
 * resource, and network errors pass the VolleyError through unchanged.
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
import com.galvono.karaoke.interfacee.BillingCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BillingApi {

    /**
     * Used both as the activity for the Volley request and as a guard: when it is null, a
     * successful response triggers no callback.
     */
    public Activity mActivity;

    public BillingApi(Activity activity) {
        this.mActivity = activity;
    }

    public void billing(Context context, String msisdn, String itemId, String itemValue, final BillingCallback callback) {

        // The map is seeded by CreateMapRequest with an empty string, and the phone number is
        // normalised by Config1.createValidNumber before it is sent.
        Map<String, String> request = CreateRequestClass.CreateMapRequest("");
        request.put("msisdn",Config1.createValidNumber(msisdn));
        request.put("bundleItemID",itemId);
        request.put("bundleItemValue",itemValue);
        VolleyRequest.RequestJsonToServerWithUrlBilling(mActivity, Config1.billingUrl, request, "Subscribe", new VolleyCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                try {
                    // The code arrives as a string and is parsed; a non-numeric value throws
                    // NumberFormatException, which falls to the last catch, so no callback fires.
                    int code = Integer.valueOf(result.getString("responseCode"));
                    if (mActivity != null) {
                        if (code == 0) {
                            callback.onBillingRequestSuccess();
                        } else {
                            callback.onBillingRequestFailed(result.getString("message"));
                        }
                    }
                } catch (JSONException ex) {
                    // A missing "responseCode" or "message" reports unknownMsg only when context
                    // is non-null; the null-pointer branch reads context without that check.
                    if (context != null)
                        callback.onBillingRequestFailed(context.getResources().getString(R.string.unknownMsg));
                } catch (NullPointerException ex) {
                    callback.onBillingRequestFailed(context.getResources().getString(R.string.unknownMsg));
                } catch (Exception ex) {}
            }

            @Override
            public void onFailure(VolleyError error) {
                callback.onBillingFailure(error);
            }
        });
    }

}
