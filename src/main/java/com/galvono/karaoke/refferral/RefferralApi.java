package com.galvono.karaoke.refferral;

import android.content.Context;

import com.android.volley.VolleyError;
import com.galvono.karaoke.Config1;
import com.galvono.karaoke.CreateRequestClass;
import com.galvono.karaoke.Volley.VolleyCallback;
import com.galvono.karaoke.Volley.VolleyRequest;
import com.galvono.karaoke.interfacee.RefferalCallback;

import org.json.JSONObject;

import java.util.Map;

/**
 * Applies a promo or referral code for the signed-in user (applicationInstallViaShare, evt 95, on
 * Config1.safaricomUrl).
 */
public class RefferralApi {
    public final Context context;

    public RefferralApi(Context context) {
        this.context = context;
    }

    /**
     * action is "OPEN" for a code that came with the install link, "MANUAL" for a typed one; imsi
     * goes out as etype. Reply code 0 is onRefferalSuccess, any other code onRefferalFailed (both
     * carry "message"); a transport error is onRefferalFailure.
     */
    public void getIntalledAppData(String ccode, String promocode, String action, String imsi, final RefferalCallback callback) {
        Map<String, String> params = CreateRequestClass.CreateMapGetInstallingRequest(ccode, promocode, imsi);
        params.put("action", action);
        VolleyRequest.RequestJsonToServerWithUrlSafaricom(context, Config1.safaricomUrl, params, "applicationInstallViaShare", new VolleyCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                if (result.optInt("code", -1) == 0) {
                    callback.onRefferalSuccess(result);
                } else {
                    callback.onRefferalFailed(result);
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                callback.onRefferalFailure(error);
            }
        });
    }
}
