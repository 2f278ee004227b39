/*
 * Collects an email address and asks the server to send a password reset, then reports the result
 * in alerts. onCreate sets up the toolbar with a custom title view and pre-fills the field from an
 * optional "email" extra. The reset button checks connectivity, non-empty text and email format,
 * in that order, before calling forgotPwd. forgotPwd shows a progress dialog and posts request
 * code "4" with the address. Its callbacks dismiss the dialog and, based on the returned code,
 * either leave the screen or keep it open. Lifecycle hooks forward to Config1 helpers and
 * TrackerData sessions.
 */
package com.galvono.karaoke;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.galvono.karaoke.network.Network;
import com.galvono.karaoke.tracking.TrackerData;
import com.galvono.karaoke.util.AlertBoxUtil;
import com.galvono.karaoke.util.ProgressDialogClass;
import com.galvono.karaoke.util.ValidationUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgotPasswordActivity extends AppCompatActivity {

    /**
     * Held as a field so the response callback can clear the typed address.
     */
    public EditText edittext_email;


    @Override
    public void onBackPressed() {
        // The Config1 transition runs after the activity has begun finishing.
        super.onBackPressed();
        Config1.backActivityTrasaction(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Config1.setStatusBarColor(ForgotPasswordActivity.this);

        setContentView(R.layout.activity_forgot_password);
        LayoutInflater inflator = this.getLayoutInflater();
        // The custom title view is inflated without a parent, then attached once the toolbar
        // becomes the action bar.
        ViewGroup v = (ViewGroup) inflator.inflate(R.layout.action_bar_settings, null);

        Toolbar toolbar = (Toolbar) this.findViewById(R.id.tbhome);
        toolbar.setContentInsetStartWithNavigation(0);
        this.setSupportActionBar(toolbar);
        // The built-in title is blanked so only the custom view's text appears.
        this.getSupportActionBar().setTitle("");

        this.getSupportActionBar().setDisplayShowCustomEnabled(true);
        this.getSupportActionBar().setCustomView(v);

        final TextView textView_nav_title = (TextView) findViewById(R.id.textView_nav_title);
        textView_nav_title.setText(getString(R.string.title_activity_forgot_password));

        final ImageButton but_back = (ImageButton) findViewById(R.id.but_back);
        but_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        TrackerData mTracker = new TrackerData(this);
        mTracker.sendGoogleAnalyticScreenName(Config1.ayc_prifix + "ForgotPassword");

        // setInformation runs only while OCID or myVersion is still an empty string.
        if (Config1.OCID.equals("") || Config1.myVersion.equals("")) {
            Config1.setInformation(this);
        }

        Intent intent = getIntent();
        // Starts empty so the field stays blank when no "email" extra was passed.
        String strEmai = "";
        if (intent.hasExtra("email")) {
            strEmai = intent.getStringExtra("email");
        }

        edittext_email = (EditText) findViewById(R.id.editText_email);
        if (strEmai.length() > 0) {
            edittext_email.setText(strEmai);
        }
        Button button_reset = (Button) findViewById(R.id.but_reset);
        button_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is checked first, then that the text is non-empty. The analytics
                // event with the typed address is sent before the format check, so rejected
                // addresses are logged as well.
                if (Network.HaveNetworkConnection(ForgotPasswordActivity.this)) {
                    if (edittext_email.getText().toString().length() > 0) {

                        TrackerData mTracker = new TrackerData(ForgotPasswordActivity.this);
                        mTracker.sendGoogleAnalyticEvent(Config1.ayc_prifix + "ForgotPassword", "Forgot Password", edittext_email.getText().toString(), -1L);
                        if (ValidationUtil.isEmail(edittext_email.getText().toString())) {
                            forgotPwd(edittext_email.getText().toString());
                        } else {
                            AlertBoxUtil mAlertBoxUtil = new AlertBoxUtil();
                            mAlertBoxUtil.messageAlert(ForgotPasswordActivity.this, ForgotPasswordActivity.this.getResources().getString(R.string.wrong_emaiid_title), ForgotPasswordActivity.this.getResources().getString(R.string.wrong_emaiid_message));
                        }

                    } else {
                        AlertBoxUtil mAlertBoxUtil = new AlertBoxUtil();

                        mAlertBoxUtil.messageAlert(ForgotPasswordActivity.this, ForgotPasswordActivity.this.getResources().getString(R.string.forgot_enter_emaiid_title), ForgotPasswordActivity.this.getResources().getString(R.string.forgot_enter_emaiid_message));
                    }

                } else {
                    AlertBoxUtil mAlertBoxUtil = new AlertBoxUtil();
                    mAlertBoxUtil.messageAlert(ForgotPasswordActivity.this, ForgotPasswordActivity.this.getResources().getString(R.string.network_title), ForgotPasswordActivity.this.getResources().getString(R.string.network_message));
                }
            }
        });

    }

    /**
     * send the forgot password request to the server
     *
     * @param email
     */
    public void forgotPwd(String email) {
        // Unlike the feedback screen, the progress dialog is shown inside the request method
        // itself, so every caller gets it.
        ProgressDialogClass.showProgressDialog(ForgotPasswordActivity.this, ForgotPasswordActivity.this.getResources().getString(R.string.Loading));
        String method = "forgotPwd";

        // Request code "4" with the address; msisdn is sent as a fixed "-".
        Map<String, String> jsonParams = CreateRequestClass.CreateMapRequest("4");

        jsonParams.put("email", email);

        jsonParams.put("msisdn", "-");

        //Define the Context
        final Context context = this;
        // A single AlertBoxUtil is shared with the click listeners so they release the same
        // instance they showed.
        final AlertBoxUtil alertBoxUtil = new AlertBoxUtil();

        VolleyRequest.RequestJsonToServer(this, jsonParams, method, new VolleyCallback() {

            @Override
            public void onSuccess(JSONObject result) {

                // Dismissed before parsing, so the spinner goes away even when the response is
                // malformed.
                ProgressDialogClass.dismissProgressDialog();

                try {
                    //Taking the Code from the Json Object

                    final int code = result.getInt("code");

                    // Code 0 shows the local PASSWORD_SEND text, and its button leaves the screen.
                    // Any other code shows the server message, and its button clears the field.
                    // For example, 178 clears the field and leaves, while 5 clears the field and
                    // stays.
                    if (code == 0) {
                        if (!ForgotPasswordActivity.this.isFinishing()) {
                            alertBoxUtil.confirmationAlert(context, "", ForgotPasswordActivity.this.getString(R.string.PASSWORD_SEND), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    onBackPressed();
                                    alertBoxUtil.release();
                                }
                            });
                        }
                    } else {
                        if (!ForgotPasswordActivity.this.isFinishing()) {
                            alertBoxUtil.confirmationAlert(context, "", result.getString("message"), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    edittext_email.setText("");
                                    alertBoxUtil.release();
                                    if (code == 178) {
                                        onBackPressed();
                                    }
                                }
                            });
                        }
                    }

                } catch (JSONException e) {
                    // Reached when "code" or "message" cannot be read. A generic unknownMsg
                    // confirmation is shown, and the user stays on the screen with the address
                    // kept.
                    if (!ForgotPasswordActivity.this.isFinishing()) {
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
                // The dismissal and error display happen only while the activity is not finishing.
                if (!ForgotPasswordActivity.this.isFinishing()) {
                    ProgressDialogClass.dismissProgressDialog();
                    Config1.showJsonError(context, error, false);

                }
            }

        });


    }

    @Override
    public void onPause() {
        // Config1 work runs before super.onPause.
        Config1 mConfig = new Config1();
        mConfig.onPauseCustome(this);
        super.onPause();
    }

    @Override
    public void onResume() {

        super.onResume();
    }

    @Override
    public void onStart() {
        // The Config1 start hook and the Flurry session start after super.onStart. onStop ends
        // them in reverse order before super.onStop.
        super.onStart();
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
