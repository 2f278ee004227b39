/*
 * Requests left-menu account data for a phone number and reports it through LeftMenuCallback. It
 * uses the same billing request path as BillingApi, with Config1.safaricomUrl and the tag
 * "leftmenu". A "code" of 0 passes the whole JSON to the success callback, and any other code
 * passes the server's "message" to the failure callback. Parse errors become the unknownMsg
 * string, and network errors pass the VolleyError through.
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
import com.galvono.karaoke.interfacee.LeftMenuCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LeftPanelApi {

    public Activity mActivity;

    public LeftPanelApi(Activity act) {
        this.mActivity = act;
    }

    public void leftMenuBilling(Context context, String id, final LeftMenuCallback callback) {

        Map<String, String> request = CreateRequestClass.CreateMapRequest("");
        // The id argument is the phone number, normalised by Config1.createValidNumber before
        // sending.
        String msisdn = id;
        request.put("msisdn",Config1.createValidNumber(msisdn));
        VolleyRequest.RequestJsonToServerWithUrlBilling(mActivity, Config1.safaricomUrl, request, "leftmenu", new VolleyCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                try {
                    // The status key here is "code", not BillingApi's "responseCode"; a
                    // non-numeric value throws NumberFormatException, which the last catch
                    // absorbs, so no callback fires.
                    int code = Integer.valueOf(result.getString("code"));
                    if (mActivity != null) {
                        if (code == 0) {
                            callback.onLeftMenuRequestSuccess(result);
                        } else {
                            callback.onLeftMenuRequestFailed(result.getString("message"));
                        }
                    }
                } catch (JSONException ex) {
                    // A missing key reports unknownMsg only when context is non-null, while the
                    // null-pointer branch uses context without checking it.
                    if (context != null)
                        callback.onLeftMenuRequestFailed(context.getResources().getString(R.string.unknownMsg));
                } catch (NullPointerException ex) {
                    callback.onLeftMenuRequestFailed(context.getResources().getString(R.string.unknownMsg));
                } catch (Exception ex) {
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                callback.onLeftMenuFailure(error);
            }
        });
    }
}
