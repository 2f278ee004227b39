/*
 * Fetches episode data for an id and shows a loading dialog while the request runs. The URL is
 * Config1.episodesInfoUrl with the id formatted in, and the body is an empty map. A non-empty JSON
 * object goes to onEpisodesSuccess, an empty one goes to onEpisodesFailed, and a network error
 * goes to onEpisodesFailure.
 */
package com.galvono.karaoke.api;

import android.content.Context;

import com.android.volley.VolleyError;
import com.galvono.karaoke.Config1;
import com.galvono.karaoke.R;
import com.galvono.karaoke.Volley.VolleyCallback;
import com.galvono.karaoke.Volley.VolleyRequest;
import com.galvono.karaoke.interfacee.EpisodesCallBack;
import com.galvono.karaoke.util.ProgressDialogClass;

import java.util.HashMap;

import org.json.JSONObject;

public class EpisodesInfoApis {
    public Context context;

    public EpisodesInfoApis(Context context) {
        this.context = context;
    }

    public void GetEpisodesSong(String id, final EpisodesCallBack callBack) {
        // The dialog is shown before the request starts; the success path always dismisses it, but
        // the failure path does so only when context is non-null.
        ProgressDialogClass.showProgressDialog(context, context.getString(R.string.loading));
        HashMap<String, String> objectMap = new HashMap<>();
        // The id fills the format placeholder in the URL and is also passed as the request's
        // fourth argument.
        VolleyRequest.RequestHopperJsonToServerWithUrl(context, String.format(Config1.episodesInfoUrl, id),
                objectMap, id, new VolleyCallback() {
                    @Override
                    public void onSuccess(JSONObject result) {

                        ProgressDialogClass.dismissProgressDialog();
                        try {
                            // length() counts the top-level keys, so {} counts as a failure. Any
                            // exception thrown by either callback is swallowed here.
                            if (result.length() > 0) {
                                callBack.onEpisodesSuccess(result);
                            } else {
                                callBack.onEpisodesFailed(result);
                            }
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onFailure(VolleyError error) {
                        if (context != null) {
                            ProgressDialogClass.dismissProgressDialog();
                            callBack.onEpisodesFailure(error);
                        }
                    }
                });
    }
}
