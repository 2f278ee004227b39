/*
 * Sends an unsubscribe request as soon as the screen is created, then shows the server's outcome.
 * The package ID and price come from the launching intent's extras, or from the saved state on
 * recreation. They are posted with the user's number to the billing URL. A progress dialog covers
 * the wait, and either callback dismisses it and reveals the section held in linearLayout1. A
 * responseCode of 0 stores subscription user type "6" in Config1 and the "Setting" preferences and
 * shows the server message, while any other code raises an alert whose button leaves the screen.
 */
package com.galvono.karaoke;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.VolleyError;
import com.galvono.karaoke.Volley.VolleyCallback;
import com.galvono.karaoke.Volley.VolleyRequest;
import com.galvono.karaoke.tracking.TrackerData;
import com.galvono.karaoke.util.AlertBoxUtil;
import com.galvono.karaoke.util.ProgressDialogClass;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/***************************************************************
 *  UnsubscribeSuccessfulActivity.java
 * <p/>
 * This  class is used for display unsubscribed message and email to help desk And Go For Home Button.
 ****************************************************************/
public class UnsubscribeSuccessfulActivity extends AppCompatActivity {
    /**
     * Hidden in onCreate and made visible only once the billing call answers, whether it succeeds
     * or fails.
     */
    public LinearLayout linearLayout1;
    /**
     * Filled with the server's responseMsg when the unsubscribe succeeds; otherwise it keeps the
     * text from the layout.
     */
    public TextView textview_successful;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Config1.setStatusBarColor(this);
        setContentView(R.layout.activity_unscubscribe_successful);
        TrackerData.InsertFlurryLog("Unsubscribe");
        // Reloads the shared Config1 values only when either one is still empty, so state that is
        // already populated is left alone.
        if (Config1.OCID.equals("") || Config1.myVersion.equals("")) {
            Config1.setInformation(this);
        }

        TrackerData trackerData = new TrackerData(this);
        trackerData.sendGoogleAnalyticScreenName(Config1.ayc_prifix + "Unsbuscribe Successful");

        //custom actionbar
        Toolbar toolbar = findViewById(R.id.tbhome);
        toolbar.setContentInsetStartWithNavigation(0);
        setSupportActionBar(toolbar);
        // The default title is cleared because the inflated action_bar_settings view carries its
        // own title text, set just below.
        getSupportActionBar().setTitle("");

        ViewGroup viewMove = (ViewGroup) getLayoutInflater().inflate(R.layout.action_bar_settings, null);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(viewMove);

        TextView textView_nav_title = (TextView) this.findViewById(R.id.textView_nav_title);;
        textView_nav_title.setText(getString(R.string.unsbuscribe_title));

        linearLayout1 = (LinearLayout) findViewById(R.id.linearLayout1);
        linearLayout1.setVisibility(View.GONE);
        //custom actionbar back button listener
        ImageButton ImageButton_back = (ImageButton) this
                .findViewById(R.id.but_back);
        ImageButton_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        textview_successful = (TextView) findViewById(R.id.textview_successful);

        // onclick Email
        TextView textview_email = (TextView) findViewById(R.id.textview_email);
        textview_email.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent email = new Intent(Intent.ACTION_SEND);
                // EXTRA_EMAIL expects a String array, which is why the single help desk address is
                // wrapped in one.
                email.putExtra(Intent.EXTRA_EMAIL, new String[]{getString(R.string.help_desk_email_id)});
                email.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.help_desk_email_subject));

                email.setType("text/html");
                // The chooser lets the user pick which mail app sends the message.
                startActivity(Intent.createChooser(email, "Send mail"));
            }
        });

        //for Go To Home
        TextView textview_go_to_home = (TextView) findViewById(R.id.textview_go_to_home);
        textview_go_to_home.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(UnsubscribeSuccessfulActivity.this, BaseFragmentActivity.class);
                // With CLEAR_TOP and SINGLE_TOP, if BaseFragmentActivity is already in the back
                // stack, every activity above it, this one included, is finished. The existing
                // instance then receives the intent instead of a new one being created.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                Config1.backActivityTrasaction(UnsubscribeSuccessfulActivity.this);
            }
        });

        // Saved state exists only on recreation and is preferred then. onSaveInstanceState fills
        // it from the same intent extras, so both branches yield the same ID and price.
        String PackageId = "", PackagePrice = "";
        if (savedInstanceState != null) {
            PackageId = savedInstanceState.getString("PackageId");
            PackagePrice = savedInstanceState.getString("PackagePrice");
        } else {
            Bundle bundle = getIntent().getExtras();
            PackageId = bundle.getString("PackageId");
            PackagePrice = bundle.getString("PackagePrice");
        }
        new TrackerData(this).sendGoogleAnalyticEvent(Config1.ayc_prifix + "Unsbuscribe", "Unsbuscribe Process", "", -1L);

        // Runs on every creation, so a recreated activity sends the request again with the
        // restored values.
        UnSubscribe(PackageId, PackagePrice);
    }


    //UNSUBSCRIBE
    private void UnSubscribe(String PackageId, String PackagePrice) {
        ProgressDialogClass.showProgressDialog(this, getResources().getString(R.string.Loading));
        // The map comes from CreateRequestClass for request "76", and the number and bundle item
        // fields are added to it.
        Map<String, String> params = CreateRequestClass.CreateMapRequest("76");
        params.put("msisdn", Config1.number);
        params.put("bundleItemID", PackageId);
        params.put("bundleItemValue", PackagePrice);

        AlertBoxUtil alertBoxUtilObj = new AlertBoxUtil();
        Context ctx = this;
        VolleyRequest.RequestJsonToServerWithUrlBilling(this, Config1.billingUrl, params, "Unsubscribe", new VolleyCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                ProgressDialogClass.dismissProgressDialog();
                linearLayout1.setVisibility(View.VISIBLE);
                try {
                    // The code arrives as a string. A non-numeric value throws
                    // NumberFormatException, which is only logged, leaving the section visible
                    // with its default text and no alert.
                    int responseCode = Integer.valueOf(jsonObject.getString("responseCode"));
                    // Skips dialogs and view updates once the activity is finishing, for example
                    // after the user pressed back while waiting.
                    if (!UnsubscribeSuccessfulActivity.this.isFinishing()) {
                        if (responseCode == 0) {
                            Config1.setSubscriptionUserType("6");
                            Config1.setCustomeDimensionValue();
                            // commit writes synchronously, so the new user type is stored before
                            // the success event is sent.
                            SharedPreferences.Editor editor = getSharedPreferences("Setting", Context.MODE_PRIVATE).edit();
                            editor.putString("subscriptionUserType", Config1.getSubscriptionUserType());
                            editor.commit();
                            textview_successful.setText(jsonObject.getString("responseMsg"));

                            //Send google analytics event
                            TrackerData trackerData = new TrackerData(UnsubscribeSuccessfulActivity.this);
                            trackerData.sendGoogleAnalyticEvent(Config1.ayc_prifix + "Unsbuscribe", "Unsbuscribe Successful", "", -1L);

                        } else {
                            // Any non-zero code shows the server's message; confirming it releases
                            // the alert and leaves through onBackPressed.
                            alertBoxUtilObj.confirmationAlert(ctx, "", "" + jsonObject.getString("responseMsg"), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    alertBoxUtilObj.release();
                                    onBackPressed();
                                }
                            });
                        }
                    }
                } catch (JSONException je) {
                    if (!UnsubscribeSuccessfulActivity.this.isFinishing()) {
                        // A reply missing responseCode or responseMsg ends up here. This alert
                        // only releases itself and keeps the user on this screen.
                        alertBoxUtilObj.confirmationAlert(ctx, "", getResources().getString(R.string.unknownMsg), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                alertBoxUtilObj.release();
                            }
                        });
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Placed after the try block so the caller gets RESULT_OK whatever the response
                // held, even when parsing failed.
                setResult(RESULT_OK);
            }

            @Override
            public void onFailure(VolleyError volleyError) {
                // Dismissing the dialog and showing the Volley error are both skipped once the
                // screen is finishing.
                if (!UnsubscribeSuccessfulActivity.this.isFinishing()) {
                    ProgressDialogClass.dismissProgressDialog();
                    linearLayout1.setVisibility(View.VISIBLE);
                    Config1.showJsonError(ctx, volleyError, false);
                }
                // RESULT_OK is set on network failure too, so the caller cannot tell success from
                // failure by the result code alone.
                setResult(RESULT_OK);
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        new Config1().onPauseCustome(this);
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
        new Config1().onStartCustome(this);

        TrackerData.onStartSession_Flurry(this);
    }


    @Override
    public void onStop() {
        TrackerData.onStopSession_Flurry(this);
        new Config1().onStopCustome(this);
        super.onStop();
    }

    @Override
    public void onSaveInstanceState(
            Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        // Copies the values from the launching intent rather than from onCreate's locals, which
        // keeps restored values equal to the originals.
        savedInstanceState.putString("PackageId", bundle.getString("PackageId"));
        savedInstanceState.putString("PackagePrice", bundle.getString("PackagePrice"));
        super.onSaveInstanceState(savedInstanceState);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Set after super.onBackPressed so Config1 records that this screen was left by going
        // back, then backActivityTrasaction runs with this activity.
        Config1.isback = true;
        Config1.backActivityTrasaction(this);
    }
}
