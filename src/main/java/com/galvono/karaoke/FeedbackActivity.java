/*
 * Shows a form where the user types feedback and posts it to the server through the app's Volley
 * request helper, then shows the server's answer in an alert. onCreate sets up the toolbar with a
 * custom title view and reads an optional "title" extra. The submit button shows a progress dialog
 * before calling updateFeedback. The success callback dismisses that dialog, and the failure
 * callback does too while the activity is still alive. Lifecycle hooks forward to Config1 helpers
 * and TrackerData sessions. Back navigation either restarts BaseFragmentActivity or returns to the
 * previous screen, depending on Config1.isPush.
 */
package com.galvono.karaoke;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.VolleyError;
import com.galvono.karaoke.Volley.VolleyCallback;
import com.galvono.karaoke.Volley.VolleyRequest;
import com.galvono.karaoke.tracking.TrackerData;
import com.galvono.karaoke.util.AlertBoxUtil;
import com.galvono.karaoke.util.ProgressDialogClass;
import com.galvono.karaoke.util.ValidationUtil;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * FeedbackActivity
 * <p/>
 * Description:
 * FeedbackActivity provides an interface for the user to submit a feedback on the service
 */
public class FeedbackActivity extends AppCompatActivity {
    public static final String TAG = "FeedbackActivity";

    /**
     * Starts as the launch extras from onCreate; onSaveInstanceState replaces it with the current
     * intent's extras.
     */
    public Bundle bundle;

    public ArrayList<JSONObject> searchResult = new ArrayList<>();
    public Handler mHandler = new Handler();


    /**
     * Defaults to empty so the toolbar falls back to the feedback_title string. It can also become
     * null when the "title" extra is present with a null value, which the check in onCreate
     * handles.
     */
    public String title = "";

    /**
     * update the feedback to the server
     *
     * @param strFeedBackMsg
     */
    private void updateFeedback(final String strFeedBackMsg, String eTYpe) {
        // The analytics event carries the full message text and is sent before the request, so it
        // is logged even if the request later fails.
        TrackerData mTracker = new TrackerData(this);
        mTracker.sendGoogleAnalyticEvent(Config1.ayc_prifix + "Feedback", "Feedback Submit", "msg: " + strFeedBackMsg, -1L);
        String method = "userFeedback";
        // The map comes from CreateRequestClass with request code "51". Email and msisdn are read
        // from Config1 globals at call time, etype is whatever the caller passes (onCreate passes
        // "1"), and msg is the typed text.
        Map<String, String> jsonParams = CreateRequestClass.CreateMapRequest("51");

        jsonParams.put("email", Config1.emaiId);
        jsonParams.put("msisdn", Config1.number);
        jsonParams.put("etype", eTYpe);
        jsonParams.put("msg", strFeedBackMsg);

        // Both are captured as finals so the anonymous callbacks and the dialog click listeners
        // use this activity and the same AlertBoxUtil instance, which the listener later releases.
        final Context context = this;
        final AlertBoxUtil alertBoxUtil = new AlertBoxUtil();

        // The request is asynchronous. The callbacks can run after the user has left, which is why
        // each dialog is guarded by isFinishing.
        VolleyRequest.RequestJsonToServer(this, jsonParams, method, new VolleyCallback() {

            @Override
            public void onSuccess(JSONObject result) {

                // Dismissed before parsing, so the spinner goes away even when the JSON turns out
                // to lack "code" or "message".
                ProgressDialogClass.dismissProgressDialog();

                try {
                    //Taking the Code from the Json Object

                    final int code = result.getInt("code");

                    // No dialog is attached to an activity that is already finishing.
                    if (!FeedbackActivity.this.isFinishing()) {

                        // Only code 176 gets a confirmation whose button leaves the screen through
                        // onBackPressed. Any other code shows the server message in a plain alert,
                        // and the form stays open with the typed text intact so the user can
                        // resend.
                        if (code == 176) {
                            alertBoxUtil.confirmationAlert(context, "", result.getString("message"), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    onBackPressed();
                                    alertBoxUtil.release();
                                }
                            });
                        } else {
                            alertBoxUtil.messageAlert(context, "", result.getString("message"));
                        }
                    }

                } catch (JSONException e) {
                    // Reached when "code" or "message" is missing or of the wrong type. A generic
                    // unknownMsg confirmation is shown, and its button only releases the alert, so
                    // the user stays on the form.
                    if (!FeedbackActivity.this.isFinishing()) {
                        alertBoxUtil.confirmationAlert(context, "", getResources().getString(R.string.unknownMsg), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                alertBoxUtil.release();
                            }
                        });
                    }
                }

            }

            @Override
            public void onFailure(VolleyError error) {
                // Unlike onSuccess, the progress dialog is dismissed here only inside the
                // finishing check.
                if (!FeedbackActivity.this.isFinishing()) {
                    ProgressDialogClass.dismissProgressDialog();
                    Config1.showJsonError(context, error, false);

                }
            }

        });


    }

    @Override
    public void onBackPressed() {
        // isback is set before either branch, so whichever screen comes next sees it.
        Config1.isback = true;
        // When isPush is set, the flag is cleared and BaseFragmentActivity is started explicitly
        // before this activity finishes, instead of popping to whatever is below.
        if (Config1.isPush) {
            Config1.isPush = false;
            Intent intent = new Intent(this, BaseFragmentActivity.class);
            startActivity(intent);
            Config1.backActivityTrasaction(this);
            finish();
        } else {
            super.onBackPressed();
            Config1.backActivityTrasaction(this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Config1.customTimeforTheme(true, this);
        Config1.setStatusBarColor(FeedbackActivity.this);

        setContentView(R.layout.activity_feedback);
        // setInformation runs only while OCID or myVersion is still an empty string, so the
        // Config1 statics are filled at most when they are missing.
        if (Config1.OCID.equals("") || Config1.myVersion.equals("")) {
            Config1.setInformation(this);
        }


        final Toolbar toolbar = (Toolbar) findViewById(R.id.tbhome);
        toolbar.setContentInsetStartWithNavigation(0);
        this.setSupportActionBar(toolbar);

        // The built-in title is blanked so only the custom view's textView_nav_title shows text.
        this.getSupportActionBar().setTitle("");
        LayoutInflater inflator = this.getLayoutInflater();
        ViewGroup v = (ViewGroup) inflator.inflate(R.layout.action_bar_settings, null);
        this.getSupportActionBar().setDisplayShowCustomEnabled(true);
        this.getSupportActionBar().setCustomView(v);

        // getExtras returns null when the activity was started without extras, hence the guard.
        bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("title")) {
                title = bundle.getString("title");
            }
        }

        final TextView textView_nav_title = (TextView) findViewById(R.id.textView_nav_title);
        if (title != null && !title.isEmpty()) {
            textView_nav_title.setText(title);
        } else {
            textView_nav_title.setText(getString(R.string.feedback_title));
        }
        // The toolbar back button goes through onBackPressed so the isPush redirect applies to it
        // too.
        final ImageButton but_back = (ImageButton) findViewById(R.id.but_back);
        but_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        TrackerData mTracker = new TrackerData(this);
        mTracker.sendGoogleAnalyticScreenName(Config1.ayc_prifix + "Feedback");

        final Button submit_btn = (Button) findViewById(R.id.submit_btn_feedback);
        final EditText feedback = (EditText) findViewById(R.id.editText_feedback_text);

        submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Text that ValidationUtil.isNull rejects produces the EMPTY_FEEDBACK alert
                // instead of a request. The progress dialog is shown here, before updateFeedback,
                // and dismissed in its callbacks.
                if (!ValidationUtil.isNull(feedback.getText().toString())) {
                    Config1.hideSoftKeyboardForAll(FeedbackActivity.this);


                    //Show the progress Dialog
                    ProgressDialogClass.showProgressDialog(FeedbackActivity.this, FeedbackActivity.this.getResources().getString(R.string.Loading));

                    //Send a request to the Server
                    FeedbackActivity.this.updateFeedback(feedback.getText().toString(), "1");
                } else {
                    AlertBoxUtil mAlertBoxUtil = new AlertBoxUtil();
                    mAlertBoxUtil.messageAlert(FeedbackActivity.this, FeedbackActivity.this.getResources().getString(R.string.feedback_title), FeedbackActivity.this.getResources().getString(R.string.EMPTY_FEEDBACK));
                }
            }
        });
    }


    @Override
    public void onPause() {
        // Config1 work runs before super.onPause, mirroring onStop.
        Config1 mConfig = new Config1();
        mConfig.onPauseCustome(this);
        super.onPause();
    }

    @Override
    public void onResume() {

        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {

        // Save UI state changes to the savedInstanceState.
        // This bundle will be passed to onCreate if the process is
        // killed and restarted.
        Bundle extras = getIntent().getExtras();
        // The extras are copied into the outgoing state. onCreate still reads its title from
        // getIntent rather than from savedInstanceState.
        this.bundle = extras;
        if (extras != null)
            bundle.putAll(extras);
        super.onSaveInstanceState(bundle);

    }

    @Override
    public void onStart() {
        super.onStart();
        // The Config1 start hook and the Flurry session start run after super.onStart. onStop ends
        // them in reverse order before super.onStop.
        Config1 mConfig = new Config1();
        mConfig.onStartCustome(this);
        TrackerData.onStartSession_Flurry(this);
    }

    @Override
    public void onStop() {
        TrackerData.onStopSession_Flurry(this);
        Config1 mConfig = new Config1();
        mConfig.onStopCustome(this);
        super.onStop();
    }
}
