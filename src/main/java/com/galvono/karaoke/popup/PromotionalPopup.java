/*
 * Shows a promotional image loaded from a file path kept in the "Setting" preferences, then sends
 * the user on when the image is tapped or skipped. onCreateView parses the campaign JSON stored
 * under "cdata" into the public fields, logs a view event and loads the bitmap. If the page is
 * enabled but no image can be decoded, backHome leaves at once. A tap opens the campaign's
 * clickUrl when it is present and not "-"; otherwise it opens the main activity with the campaign
 * extras. Skipping and backHome both finish the host activity, which leads to login when
 * Config1.number is empty and to the main activity otherwise.
 */
package com.galvono.karaoke.popup;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.galvono.karaoke.BaseFragmentActivity;
import com.galvono.karaoke.Config1;
import com.galvono.karaoke.LoginActivity_New;
import com.galvono.karaoke.R;
import com.galvono.karaoke.network.Network;
import com.galvono.karaoke.tracking.TrackerData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PromotionalPopup extends Fragment {

    /**
     * Campaign values copied from cdata. itemTypeId stays null when the campaign data does not
     * parse up to that key, and a null itemTypeId makes image taps do nothing.
     */
    public String imgUrl = "", cdata, itemTypeId, resourceTitle, resourceId;
    public JSONObject cdata_obj;
    /**
     * Built before any getString call, so it is set whenever itemTypeId is set. Its string form is
     * passed on as the "cdata_array" extra.
     */
    public JSONArray cdata_array;
    public SharedPreferences prefs;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_promotional, container, false);
        prefs = getActivity().getSharedPreferences("Setting", Context.MODE_PRIVATE);
        // Marks the popup as showing. ContinueLoginRefferal checks this flag so it does not launch
        // the popup again, and clears it afterwards.
        if (Config1.promotionalPageEnabled == true) {
            Config1.ispromotionalScreen = true;
            cdata = prefs.getString("cdata", "");
            // An empty cdata means there is no campaign, so the fields keep their defaults.
            if (!cdata.equals("")) {
                try {
                    cdata_obj = new JSONObject(cdata);
                    cdata_array = new JSONArray();
                    for (int i = 0; i < cdata_obj.length(); i++) {
                        cdata_array.put(i, cdata_obj);
                    }
                    // The first missing key throws, and the catch below leaves every later field
                    // unset. For example, if itemTypeId is missing, resourceId is never read and
                    // no view event is sent.
                    imgUrl = cdata_obj.getString("resourceImageUrl");
                    resourceTitle = cdata_obj.getString("resourceTitle");
                    itemTypeId = cdata_obj.getString("itemTypeId");
                    resourceId = cdata_obj.getString("resourceId");
                    // Logs the impression with the mapped item type as action and the title as
                    // label, passing -1L as the event value.
                    new TrackerData(getActivity()).sendGoogleAnalyticEvent(Config1.ayc_prifix + "Promotional Popup", Config1.getMenuItemTypeIdTracking(itemTypeId), resourceTitle, -1L);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // The page is disabled, so navigation starts right away. The view is still inflated
            // and returned below.
            backHome();
        }

        ImageView img_promotional = (ImageView) rootView.findViewById(R.id.img_promotional);
        img_promotional.setOnClickListener(onClickListener);
        ImageButton skip = (ImageButton) rootView.findViewById(R.id.skip);
        skip.setOnClickListener(onClickListener);

        // The image comes from a local file path, not from imgUrl. decodeFile returns null when
        // the file is missing or cannot be decoded.
        String promotional_path = prefs.getString("promotional_path", "");
        if (!promotional_path.equalsIgnoreCase("")) {
            Bitmap myBitmap = BitmapFactory.decodeFile(promotional_path);
            // While the page is enabled, an empty path or a file that cannot be decoded closes the
            // popup instead of showing an empty image view.
            if (myBitmap != null) {
                img_promotional.setImageBitmap(myBitmap);
            } else if (Config1.promotionalPageEnabled) backHome();
        } else if (Config1.promotionalPageEnabled) backHome();

        Config1.isback = true;
        return rootView;
    }

    public View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.img_promotional:
                    // A null itemTypeId means the campaign data never parsed, so the tap is
                    // ignored.
                    if (itemTypeId != null) {
                        // commit writes synchronously, so the flag is stored before the next
                        // screen starts.
                        prefs.edit().putBoolean("isFirstTimeDrawerOpen", true).commit();
                        String type = Config1.getMenuItemTypeId(itemTypeId);
                        // When offline, the no-network message is shown and the user stays on the
                        // popup.
                        if (!Network.HaveNetworkConnection(getActivity())) {
                            Config1.noNetworkConnection(getActivity(), true);
                        } else {
                            new TrackerData(getActivity()).sendGoogleAnalyticEvent(Config1.ayc_prifix + "Promotional Popup", "Click", type, -1L);
                            // clickUrl is optional. A value of "-" or a JSON error falls through
                            // to in-app navigation. A real URL opens through ACTION_VIEW, and the
                            // return stops the main activity from also being started.
                            if (cdata_obj.has("clickUrl")) {
                                try {
                                    if (!cdata_obj.getString("clickUrl").equals("-")) {
                                        Intent i = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(cdata_obj.getString("clickUrl")));
                                        startActivity(i);
                                        return;
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            // A non-empty Config1.number opens the main activity with the campaign
                            // extras. An empty one goes through backHome, which opens login with
                            // the same extras.
                            if (!Config1.number.equals("")) {
                                Config1.ispromotional = true;
                                Intent intent = new Intent(getActivity(), BaseFragmentActivity.class);
                                intent.putExtra("type", type);
                                intent.putExtra("itemTypeId", itemTypeId);
                                intent.putExtra("resourceTitle", resourceTitle);
                                intent.putExtra("cdata_array", cdata_array.toString());
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                                getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                            } else {
                                backHome();
                            }
                        }
                    }
                    break;
                case R.id.skip:
                    new TrackerData(getActivity()).sendGoogleAnalyticEvent(Config1.ayc_prifix + "Promotional Popup", "Skip", "", -1L);
                    // Clearing cdata makes backHome take the plain login path without campaign
                    // extras.
                    cdata = "";
                    backHome();
                    break;

            }
        }
    };

    /**
     * Chooses the next screen. With an empty Config1.number it opens login, carrying the campaign
     * extras only while cdata is non-empty. Otherwise it opens the main activity in a new task.
     * The host activity is finished in every case.
     */
    public void backHome() {
        Intent intent;
        if (Config1.number.equals("")) {
            if (cdata != null && !cdata.equalsIgnoreCase("")) {
                String type = Config1.getMenuItemTypeId(itemTypeId);
                Config1.ispromotional = true;
                intent = new Intent(getActivity(), LoginActivity_New.class);
                intent.putExtra("type", type);
                intent.putExtra("itemTypeId", itemTypeId);
                intent.putExtra("resourceTitle", resourceTitle);
                intent.putExtra("cdata_array", cdata_array.toString());
                startActivity(intent);
            } else {
                intent = new Intent(getActivity(), LoginActivity_New.class);
                startActivity(intent);
            }

        } else {
            intent = new Intent(getActivity(), BaseFragmentActivity.class);
            // Forwards the extras the host activity was started with.
            intent.putExtras(getActivity().getIntent());
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
        Config1.pushActivityTrasaction(getActivity());
        getActivity().finish();
    }
}
