/*
 * Shows the free-offline referral screen, where the user can invite friends through a chosen share
 * target or open the subscription or account screens. On view creation it logs the screen, asks
 * for a referral dynamic link and stores it in Config1.reffral_link, and hides the shared player
 * bar; onDestroyView shows that bar again. Every share click goes through share(), which needs a
 * userId other than "0" and a stored promo code. If the promo code is missing, share() calls
 * GetUserInfo(), whose success callback saves the promo code and then calls share() again with the
 * remembered selectedAppType. A userId of "0" always opens the login screen with request code 3.
 */
package com.galvono.karaoke.refferral;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.view.ActionMode;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.VolleyError;
import com.galvono.karaoke.Config1;
import com.galvono.karaoke.CreateRequestClass;
import com.galvono.karaoke.LoginActivity_New;
import com.galvono.karaoke.MyAccountActivity;
import com.galvono.karaoke.OfflineActivity;
import com.galvono.karaoke.R;
import com.galvono.karaoke.ShareActivity;
import com.galvono.karaoke.SubscriptionActivity;
import com.galvono.karaoke.UserStatus;
import com.galvono.karaoke.Volley.VolleyCallback;
import com.galvono.karaoke.Volley.VolleyRequest;
import com.galvono.karaoke.firebase.FirebaseDynamicLinkUrl;
import com.galvono.karaoke.interfacee.FirebaseDynamicLinkCallback;
import com.galvono.karaoke.model.subscribedPackage;
import com.galvono.karaoke.network.Network;
import com.galvono.karaoke.tracking.TrackerData;
import com.galvono.karaoke.util.AlertBoxUtil;
import com.galvono.karaoke.util.ProgressDialogClass;
import com.galvono.karaoke.util.SharedPrefUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A single onClick handles every clickable view in the layout by switching on its id.
 */
public class FreeOfflineFeatureFragment extends Fragment implements View.OnClickListener {

    public static TextView textView_nav_title;
    public ImageView img_paid, img_free, img_whtapp;
    public Button btn_acess_download_song;
    public LinearLayout paid_linear, free_linear, linear_subcribe;
    public TextView img_subcription, txt_already;
    public ImageButton img_fb, img_twitter, img_more;
    public RelativeLayout rel_more_invite;
    public View view;
    /**
     * The "Setting" preferences file: PromoCode is read from it on view creation, and GetUserInfo
     * writes PromoCode, playCounter and the popup values into it.
     */
    public SharedPreferences prefs;
    public RelativeLayout rel_ads;
    public ImageButton img_invite_frds_offlline;
    /**
     * Finished in onDestroy when it is non-null.
     */
    public ActionMode actionmode;
    /**
     * The value 4 is also used: onCreateView sets it before fetching user info, so the fetch only
     * stores the promo code and does not start a share.
     */
    public int selectedAppType = 3;//0=whats app,1=facebook, 2=twitter, 3=more(MessageActivity)

    public FreeOfflineFeatureFragment() {

        // Empty constructor required for fragment subclasses
    }

    /**
     * Adds the fragment on top in fragmentLeft without a back-stack entry. getActivity() must be
     * non-null, so this only works while the fragment is attached.
     */
    public void addFragment(Fragment fragment) {
        FragmentTransaction fragmentManager = getActivity().getSupportFragmentManager().beginTransaction();
        fragmentManager.add(R.id.fragmentLeft, fragment);
        fragmentManager.commit();
    }

    /**
     * Replaces the content of fragmentLeft, and adds a back-stack entry only when the flag is
     * true, so Back can return to this screen. It also sets Config1.isback.
     */
    public void changeFragment(Fragment fragment, Boolean isBackStackTrue) {
        FragmentTransaction fragmentManager = getActivity().getSupportFragmentManager().beginTransaction();
        if (isBackStackTrue != false)
            fragmentManager.addToBackStack(null);
        fragmentManager.replace(R.id.fragmentLeft, fragment);
        fragmentManager.commit();
        Config1.isback = true;

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.fragment_menu, menu);

        MenuItem action_title = menu.findItem(R.id.action_title);
        // The title menu item's action view is the custom bar layout. The title text, the back
        // button and the search button are looked up inside it rather than in the fragment view.
        RelativeLayout action_mainLayout = (RelativeLayout) MenuItemCompat.getActionView(action_title);

        RelativeLayout relativeLayout1 = (RelativeLayout) action_mainLayout.findViewById(R.id.relativeLayout1);

        TextView textView_nav_title = (TextView) action_mainLayout.findViewById(R.id.textView_nav_title);
        textView_nav_title.setText(getResources().getString(R.string.get_free_offline));
        ImageButton img_back = (ImageButton) action_mainLayout.findViewById(R.id.but_back);

        // Back is passed on to the activity. The null check covers a click that arrives after the
        // fragment has been detached.
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });

        // This screen has no search, so the search button in the shared bar is hidden.
        ImageButton img_search = (ImageButton) action_mainLayout.findViewById(R.id.but_search);
        img_search.setVisibility(View.GONE);



    }

    public LinearLayout main_lenear_layout;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_freeofflinefeature, container, false);
        setHasOptionsMenu(true);
        // Only the presence of the key matters, not its boolean value.
        // FreeOfflineFeatureFragmentActivity sets it, so this is true when that activity hosts the
        // fragment.
        Boolean isNewActivity = getArguments() != null && getArguments().containsKey("isNewActivity");

        prefs = getActivity().getSharedPreferences("Setting", Context.MODE_PRIVATE);
        TrackerData trackerData = new TrackerData(getActivity());
        trackerData.sendGoogleAnalyticScreenName(Config1.ayc_prifix + "Free Offline");
        TrackerData.InsertFlurryLog("Free Offline");
        FirebaseDynamicLinkUrl firebaseDynamicLinkUrl = FirebaseDynamicLinkUrl.getInstance();
        // The link is produced asynchronously. On success it overwrites Config1.reffral_link. On
        // failure it is only logged, so any earlier value of Config1.reffral_link stays in place.
        firebaseDynamicLinkUrl.sharedynamicLinkGenerateUrl(getActivity(), new FirebaseDynamicLinkCallback() {
            @Override
            public void onDynamickLinkSuccess(String referralLink) {
                Config1.reffral_link = referralLink;
                Log.d("url", referralLink);
            }

            @Override
            public void onDynamickLinkFailed(String errorMsg) {
                Log.d("error", errorMsg);
            }
        });
        // Hides the global player bar while this screen is shown. If playerRel is null, the
        // NullPointerException is caught and the screen still builds. onDestroyView makes the bar
        // visible again.
        try {
            Config1.playerRel.setVisibility(View.GONE);
        } catch (NullPointerException e) {
            e.getMessage();
        }
        rel_ads = (RelativeLayout) view.findViewById(R.id.rel_ads);
        img_paid = (ImageView) view.findViewById(R.id.img_paid);
        img_free = (ImageView) view.findViewById(R.id.img_free);
        free_linear = (LinearLayout) view.findViewById(R.id.free_linear);
        paid_linear = (LinearLayout) view.findViewById(R.id.paid_linear);
        txt_already = (TextView) view.findViewById(R.id.txt_already);
        img_invite_frds_offlline = (ImageButton) view.findViewById(R.id.img_invite_frds_offlline);
        main_lenear_layout = (LinearLayout) view.findViewById(R.id.main_lenear_layout);
        linear_subcribe = (LinearLayout) view.findViewById(R.id.linear_subcribe);
        img_subcription = (TextView) view.findViewById(R.id.img_subcripion);
        img_whtapp = (ImageView) view.findViewById(R.id.whatsapp);
        img_fb = (ImageButton) view.findViewById(R.id.fb);
        img_twitter = (ImageButton) view.findViewById(R.id.twitter);
        img_more = (ImageButton) view.findViewById(R.id.more_invite);
        rel_more_invite = (RelativeLayout) view.findViewById(R.id.rel_more_invite);
        btn_acess_download_song = (Button) view.findViewById(R.id.btn_acess_download_song);
        // All the invite targets, the subscribe row and its text, and the download button share
        // this fragment's onClick.
        linear_subcribe.setOnClickListener(this);
        img_whtapp.setOnClickListener(this);
        img_fb.setOnClickListener(this);
        img_twitter.setOnClickListener(this);
        img_more.setOnClickListener(this);
        btn_acess_download_song.setOnClickListener(this);
        img_subcription.setOnClickListener(this);
        rel_more_invite.setOnClickListener(this);

        // When hosted by the dedicated activity, the button that opens the offline-songs screen is
        // hidden.
        if (isNewActivity) {
            btn_acess_download_song.setVisibility(View.GONE);
        }

        // Language codes starting with "en" keep the default images. Codes starting with "sw"
        // switch the paid, free and invite images to their Swahili drawables. Every other language
        // also keeps the defaults.
        if (!Config1.languageCode.equals("en") && !Config1.languageCode.startsWith("en")) {
            if (Config1.languageCode.equals("sw") || Config1.languageCode.startsWith("sw")) {// swahili
                img_paid.setBackgroundResource(R.drawable.sw_paid);
                img_free.setBackgroundResource(R.drawable.sw_free);
                img_invite_frds_offlline.setBackgroundResource(R.drawable.sw_invite_frds);
            }
        }

        // This covers three cases. With subscriptions available and active, the subscribe text
        // becomes the "visit" string, which onClick uses to open My Account. With subscriptions
        // available but not active, the paid section is shown. With no subscriptions available,
        // the paid section is hidden.
        if (Config1.IsSubscriptionAvailable) {
            if (UserStatus.isSubscriptionActive()) {
                img_subcription.setText(getResources().getString(R.string.visit));
                txt_already.setVisibility(View.VISIBLE);
            } else {
                paid_linear.setVisibility(View.VISIBLE);
                img_more.setVisibility(View.VISIBLE);
                txt_already.setVisibility(View.GONE);
            }
        } else {
            paid_linear.setVisibility(View.GONE);
            img_more.setVisibility(View.VISIBLE);
            txt_already.setVisibility(View.GONE);
        }

        // A userId of "0" means no user, so the login screen opens instead of loading the promo
        // code.
        if (!Config1.userId.equals("0")) {
            Config1.promoCode = prefs.getString("PromoCode", "");

            // A promo code of "" or "0" counts as missing. In that case user info is fetched in
            // advance, with selectedAppType set to 4 so that no share follows.
            if (Config1.promoCode.equalsIgnoreCase("0") || Config1.promoCode.equals("")) {
                selectedAppType = 4;
                GetUserInfo();
            }

        } else {
            Intent intent = new Intent(getActivity(), LoginActivity_New.class);
            startActivityForResult(intent, 3);
            Config1.pushActivityTrasaction(getActivity());
        }

        Config1.isback = true;

        return view;
    }

    @Override
    public void onClick(View v) {
        // The whatsapp, fb, twitter and more targets record their share code in selectedAppType
        // before calling share(). That way the code survives a GetUserInfo round trip and the
        // share resumes with the same target.
        switch (v.getId()) {
            case R.id.more_invite:
                selectedAppType = 3;
                share(3);
                break;
            case R.id.rel_more_invite:
                selectedAppType = 3;
                share(3);
                break;
            // The button's current text decides what happens. The "visit" string opens My Account.
            // The subscribe string opens the premium subscription screen for a known user, or the
            // login screen for userId "0". Any other text does nothing. Without a network
            // connection, an alert is shown instead.
            case R.id.img_subcripion:
                if (Network.HaveNetworkConnection(getActivity())) {
                    if (img_subcription.getText().toString().equals(getResources().getString(R.string.visit))) {
                        Intent mi = new Intent(getActivity(), MyAccountActivity.class);
                        startActivity(mi);
                        Config1.pushActivityTrasaction(getActivity());
                    } else if (img_subcription.getText().toString().equals(getResources().getString(R.string.subcribe_to_mziili_premium))) {
                        if (!Config1.userId.equals("0")) {
                            TrackerData trackerData = new TrackerData(getActivity());
                            trackerData.sendGoogleAnalyticEvent(Config1.ayc_prifix + "Browsing", "Get Galvono Premium", "Main Menu", -1);
                            Intent intent = new Intent(getActivity(), SubscriptionActivity.class);
                            intent.putExtra("download_option", "premium");
                            intent.putExtra("UserId", Config1.userId);
                            startActivity(intent);
                            Config1.pushActivityTrasaction(getActivity());
                        } else {
                            Intent intent = new Intent(getActivity(), LoginActivity_New.class);
                            startActivityForResult(intent, 3);
                            Config1.pushActivityTrasaction(getActivity());
                        }
                    }
                } else {
                    new AlertBoxUtil().messageAlert(getActivity(), getResources().getString(R.string.network_title), getResources().getString(R.string.network_message));
                }

                break;


            case R.id.whatsapp:
                selectedAppType = 0;
                share(0);
                break;
            case R.id.fb:
                selectedAppType = 1;
                share(1);
                break;
            case R.id.twitter:
                selectedAppType = 2;
                share(2);
                break;
            // Opens the offline-songs screen in place of this one, with a back-stack entry, but
            // only when a network connection exists.
            case R.id.btn_acess_download_song:
                if (Network.HaveNetworkConnection(getActivity())) {

                    changeFragment(new OfflineActivity(), true);
                } else {
                    new AlertBoxUtil().messageAlert(getActivity(), getResources().getString(R.string.network_title), getResources().getString(R.string.network_message));
                }
                break;
            // This uses the same rules as the subscription text above, so tapping the whole row
            // behaves like tapping its text.
            case R.id.linear_subcribe:
                if (Network.HaveNetworkConnection(getActivity())) {
                    if (img_subcription.getText().toString().equals(getResources().getString(R.string.visit))) {
                        Intent mi = new Intent(getActivity(), MyAccountActivity.class);
                        startActivity(mi);
                        Config1.pushActivityTrasaction(getActivity());
                    } else if (img_subcription.getText().toString().equals(getResources().getString(R.string.subcribe_to_mziili_premium))) {
                        if (!Config1.userId.equals("0")) {
                            TrackerData trackerData = new TrackerData(getActivity());
                            trackerData.sendGoogleAnalyticEvent(Config1.ayc_prifix + "Browsing", "Get Galvono Premium", "Main Menu", -1);
                            Intent intent = new Intent(getActivity(), SubscriptionActivity.class);
                            intent.putExtra("download_option", "premium");

                            intent.putExtra("UserId", Config1.userId);
                            startActivity(intent);
                            Config1.pushActivityTrasaction(getActivity());
                        } else {
                            Intent intent = new Intent(getActivity(), LoginActivity_New.class);
                            startActivityForResult(intent, 3);
                            Config1.pushActivityTrasaction(getActivity());
                        }
                    }
                } else {
                    new AlertBoxUtil().messageAlert(getActivity(), getResources().getString(R.string.network_title), getResources().getString(R.string.network_message));
                }

                break;
            default:
                break;

        }
    }


    /**
     * For a known user with a promo code, this opens ShareActivity with type "Share_Free_offline"
     * and the given target index. Without a promo code, it fetches user info first, and the
     * callback calls share again. For userId "0", it opens the login screen.
     */
    private void share(int ind) {
        if (!Config1.userId.equals("0")) {
            if (Config1.promoCode.equalsIgnoreCase("0") || Config1.promoCode.equals("")) {
                GetUserInfo();
            } else {
                Intent intent = new Intent(getActivity(), ShareActivity.class);
                intent.putExtra("type", "Share_Free_offline");
                intent.putExtra("appType", ind);
                startActivity(intent);
            }
        } else {
            Intent intent = new Intent(getActivity(), LoginActivity_New.class);
            startActivityForResult(intent, 3);
            Config1.pushActivityTrasaction(getActivity());
        }
    }

    /**
     * Posts request type "6" with the user's number, formatted by Config1.createValidNumber, to
     * Config1.safaricomUrl under the tag "userinfo". A progress dialog stays up until a response
     * or failure arrives. With no network, only an alert is shown.
     */
    private void GetUserInfo() {
        if (Network.HaveNetworkConnection(getActivity())) {
            // The context is captured before the request, so alerts in the callbacks can use it
            // after the fragment is detached.
            final Context ctx = getActivity();
            ProgressDialogClass.showProgressDialog(getActivity(), this.getResources().getString(R.string.Loading));
            Map<String, String> UserId_map = CreateRequestClass.CreateMapRequest("6");
            UserId_map.put("msisdn", Config1.createValidNumber(Config1.number));
            final AlertBoxUtil dialog = new AlertBoxUtil();

            VolleyRequest.RequestJsonToServerWithUrlSafaricom(ctx, Config1.safaricomUrl, UserId_map, "userinfo", new VolleyCallback() {


                @Override
                public void onSuccess(JSONObject response) {
                    ProgressDialogClass.dismissProgressDialog();
                    int code = 0;

                    try {
                        // A code of 0 means success. Any other code shows the server's message
                        // field in an alert.
                        code = response.getInt("code");
                        // The response can arrive after the fragment is detached. In that case
                        // nothing is stored or shown.
                        if (getActivity() != null) {

                            if (code == 0) {

                                JSONObject jsonObj = response.getJSONObject("userinfo");
                                // Boolean.valueOf yields true only for "true" in any letter case,
                                // so any other text marks the user as not verified.
                                Config1.isVerifiedUser = Boolean.valueOf(jsonObj.getString("isVerifiedUser"));
                                SharedPrefUtils.putBoolean(getActivity(), "PREF_VERIFIED_USER", Config1.isVerifiedUser);

                                JSONObject PackageJsonObj = jsonObj.getJSONObject("subscribedPackage");
                                subscribedPackage subscribedPackageObj = new subscribedPackage(PackageJsonObj);

                                // The subscribed package's id, name and price are written through
                                // SharedPrefUtils for use outside this screen.
                                SharedPrefUtils.putString(getActivity(), "PackageId", subscribedPackageObj.getPackageId());
                                SharedPrefUtils.putString(getActivity(), "PackageName", subscribedPackageObj.getPackageName());
                                SharedPrefUtils.putString(getActivity(), "PackagePrice", subscribedPackageObj.getPackagePrice());

                                Config1.playCounter = Integer.parseInt(jsonObj.getString("playCounter"));
                                Config1.popUpAction = jsonObj.getString("popUpAction");
                                Config1.popUpMsg = jsonObj.getString("popUpMsg");

                                // commit writes synchronously, so the counter and popup values are
                                // on disk before the share continues.
                                getActivity().getSharedPreferences("Setting", Context.MODE_PRIVATE)
                                        .edit()
                                        .putInt("playCounter", Config1.playCounter)
                                        .putString("popUpMsg", Config1.popUpMsg)
                                        .putString("popUpAction", Config1.popUpAction)
                                        .commit();

                                // If the promotionCode key is absent, get throws JSONException,
                                // and the catch block shows the unknown-message alert instead.
                                if (jsonObj.get("promotionCode") != null) {
                                    Config1.promoCode = jsonObj.getString("promotionCode");
                                    // Saving the code under PromoCode lets the next onCreateView
                                    // and share calls skip this request.
                                    prefs.edit().putString("PromoCode", Config1.promoCode).commit();
                                    //Now we have the userinfo, we can process with share
                                    if (selectedAppType != 4) {
                                        share(selectedAppType);
                                    }
                                }

                            } else {
                                String Msg = response.getString("message");
                                dialog.messageAlert(ctx, "", Msg);
                            }
                        }
                    } catch (JSONException e) {
                        if (getActivity() != null) {
                            // A reply that cannot be parsed shows the generic unknown-message
                            // alert. Its button only releases the dialog.
                            dialog.confirmationAlert(ctx, "", getResources().getString(R.string.unknownMsg), new View.OnClickListener() {
                                @Override
                                public void onClick(View arg0) {
                                    dialog.release();
                                }
                            });

                        }
                    }

                }

                @Override
                public void onFailure(VolleyError error) {
                    // Network or server errors are reported through Config1.showJsonError, using
                    // the captured context.
                    if (getActivity() != null) {
                        ProgressDialogClass.dismissProgressDialog();
                        Config1.showJsonError(ctx, error, false);
                    }
                }
            });
        } else {
            AlertBoxUtil dialog = new AlertBoxUtil();
            dialog.messageAlert(getActivity(), getResources().getString(R.string.network_title), getResources().getString(R.string.network_message));

        }
    }

    @Override
    public void onDestroy() {
        // Ends any open action mode before the fragment is destroyed.
        if (actionmode != null) {
            actionmode.finish();
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            // Restores the player bar that onCreateView hid. A null bar is caught as before.
            Config1.playerRel.setVisibility(View.VISIBLE);
        } catch (NullPointerException e) {
            e.getMessage();
        }
    }
}
