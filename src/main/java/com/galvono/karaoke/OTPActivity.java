/*
 * Verifies a one-time code that was sent to a mobile number, calling a billing endpoint. onCreate
 * reads the transaction id and the number from the launching intent, starts the SMS Retriever,
 * wires up the verify, resend and change-number controls, and starts a 60-second countdown that
 * switches the screen to failure text when it ends. The SMS broadcast receiver is registered in
 * onResume and unregistered when the countdown ends or in onDestroy; failed unregistrations are
 * swallowed. A successful verification hands the server response back to the calling activity with
 * setResult and closes the screen, while a resend only reports its outcome in a toast or alert.
 */
package com.galvono.karaoke;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.VolleyError;
import com.galvono.karaoke.Volley.VolleyCallback;
import com.galvono.karaoke.Volley.VolleyRequest;
import com.galvono.karaoke.broadcast.SmsBroadcastReceiver;
import com.galvono.karaoke.network.Network;
import com.galvono.karaoke.tracking.TrackerData;
import com.galvono.karaoke.util.AlertBoxUtil;
import com.galvono.karaoke.util.ProgressDialogClass;
import com.galvono.karaoke.util.Utilities;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OTPActivity extends AppCompatActivity {

    public Button button_finish;
    public EditText editText_otp;
    public TextView textView_resend, textView_changenumber;
    public TextView textView_login_msg, textView_login_msg1, textView_login_msg2;
    public TextView otp_msg2;
    public TextView otp_msgg2;


    public ArrayList<JSONObject> loginResult = new ArrayList<>();
    public ArrayList<JSONObject> otpResult1 = new ArrayList<>();
    public ArrayList<JSONObject> resendotp = new ArrayList<>();
    public Handler mHandler = new Handler();
    public int loginType = 1;

    public String mobileNumber = "";
    public ImageView email_alert;
    public LinearLayout email_alert_box;
    public TextView email_alert_msg;
    /**
     * Transaction id from the launching intent, sent as transactionId in both the verify and the
     * resend request; it is null if the intent carried no such extra.
     */
    public String xid ;
    /**
     * This flag and the next one take intent values only when the extra is present, and otherwise
     * keep the field default of false.
     */
    public boolean islogindirectPlay;
    public boolean issubscriptionPlaydirect;

    /**
     * Set in onStart so other classes can reach the running screen through instance(); nothing in
     * this class clears it, so it still refers to the last started instance after onDestroy.
     */
    public static OTPActivity inst;

    public static OTPActivity instance() {
        return inst;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Config1.customTimeforTheme(true, this);
        Config1.setStatusBarColor(OTPActivity.this);
        // Shared configuration is reloaded only when either of these values is still empty, for
        // example after the process was restarted directly into this screen.
        if(Config1.OCID.equals("") || Config1.myVersion.equals("")){
            Config1.setInformation(this);
        }
        // The retriever's start result is only logged here; a matching SMS is delivered as an
        // SMS_RETRIEVED_ACTION broadcast to myReceiver, which onResume registers.
        Task<Void> task = SmsRetriever.getClient(OTPActivity.this).startSmsRetriever();
        task.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                Log.d("RetrieverResult", "SmsRetrievalResult status: Success");
            }
        });
        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                Log.e("RetrieverResult", "SmsRetrievalResult start failed.", e);
            }
        });
        setContentView(R.layout.activity_otp);
        xid = getIntent().getStringExtra("xid");
        mobileNumber = (getIntent().getStringExtra("mobileNumber"));
        // The hasExtra guard leaves the field at false when the caller did not pass the flag.
        if (getIntent().hasExtra("islogindirectPlay"))
            islogindirectPlay = getIntent().getBooleanExtra("islogindirectPlay", false);
        if (getIntent().hasExtra("issubscriptionPlaydirect"))
            issubscriptionPlaydirect = getIntent().getBooleanExtra("issubscriptionPlaydirect", false);
        button_finish = (Button) findViewById(R.id.button_finish);
        editText_otp = (EditText) findViewById(R.id.editText_otp);
        textView_resend = (TextView) findViewById(R.id.textView_resend);
        textView_changenumber = (TextView) findViewById(R.id.textView_changenumber);
        textView_login_msg = (TextView) findViewById(R.id.textView_login_msg);
        textView_login_msg.setText(getString(R.string.otp_msg1));
        textView_login_msg1 = (TextView) findViewById(R.id.textView_login_msg1);
        textView_login_msg1.setText(getString(R.string.otp_msgg1) + " " + mobileNumber);
        textView_login_msg2 = (TextView) findViewById(R.id.textView_login_msg2);

        otp_msg2 = (TextView) findViewById(R.id.otp_msg2);
        otp_msg2.setText(getString(R.string.otp_msg2));

        otp_msgg2 = (TextView) findViewById(R.id.otp_msgg2);
        otp_msgg2.setText(getString(R.string.otp_msgg2));


        new TrackerData(OTPActivity.this).sendGoogleAnalyticEvent(Config1.ayc_prifix + "OTP Screen", "OTP", "", -1);
        ViewGroup vg = (ViewGroup) getLayoutInflater().inflate(R.layout.action_bar_settings, null);

        email_alert = (ImageView) findViewById(R.id.email_alert);
        email_alert.setVisibility(View.INVISIBLE);
        email_alert_box = (LinearLayout) findViewById(R.id.email_alert_box);
        email_alert_box.setVisibility(View.INVISIBLE);
        email_alert_msg = (TextView) findViewById(R.id.email_alert_text);
        //Set Google Analytic Screen
        new TrackerData(OTPActivity.this).sendGoogleAnalyticScreenName(Config1.ayc_prifix + "Sign In");
        // Gaining focus hides the validation alert, and losing focus shows it again with whatever
        // message text was last set.
        editText_otp.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                email_alert.setVisibility(View.INVISIBLE);
                email_alert_box.setVisibility(View.INVISIBLE);
                email_alert_msg.setVisibility(View.INVISIBLE);
                if (!hasFocus) {
                    email_alert.setVisibility(View.VISIBLE);
                    email_alert_box.setVisibility(View.VISIBLE);
                    email_alert_msg.setVisibility(View.VISIBLE);

                }

            }
        });
        button_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Verification needs a connection; without one only the shared no-network message
                // is shown.
                if (Network.HaveNetworkConnection(OTPActivity.this)) {
                    loginType = 1;
                    String aa = editText_otp.getText().toString();
                    // Length alone decides validity: at least four characters are required, so
                    // "123" shows the invalid-code alert and "1234" is sent. The content is not
                    // checked for digits.
                    if (editText_otp.getText().length() > 3) {
                        email_alert.setVisibility(View.INVISIBLE);
                        email_alert_box.setVisibility(View.INVISIBLE);
                        email_alert_msg.setVisibility(View.INVISIBLE);
                        otpVerfy(aa);
                    }else{
                        email_alert.setVisibility(View.VISIBLE);
                        email_alert_box.setVisibility(View.VISIBLE);
                        email_alert_msg.setVisibility(View.VISIBLE);
                        email_alert_msg.setText(getResources().getString(R.string.otp_is_not_valid1));
                    }
                } else {
                    Config1.noNetworkConnection(OTPActivity.this, false);
                }

            }
        });

        textView_changenumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing after starting the login screen keeps this screen out of the back
                // stack, so the user cannot come back to an old transaction.
                Intent intent = new Intent(OTPActivity.this, LoginActivity_New.class);
                startActivity(intent);
                finish();
            }
        });
        textView_resend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (Network.HaveNetworkConnection(OTPActivity.this)) {
                    resendOTP();
                } else {
                    Config1.noNetworkConnection(OTPActivity.this, false);
                }

            }
        });
        final TextView but_timer = (TextView) findViewById(R.id.but_timer);
        final TextView but_timer_txt = (TextView) findViewById(R.id.but_timer_txt);
        final Utilities util = new Utilities();
        // Counts down 60000 ms in 1000 ms ticks. The timer is not kept in a field or cancelled, so
        // it can fire after the screen closes, and each callback therefore checks isFinishing
        // before touching views.
        new CountDownTimer(60000, 1000) { // adjust the milli seconds here

            public void onTick(long millisUntilFinished) {
                if (!isFinishing())
                    but_timer.setText(""
                            + util.milliSecondsToTimer(millisUntilFinished));
            }

            public void onFinish() {
                if (!isFinishing()) {
                    // On expiry the prompt is replaced with the failure messages and the secondary
                    // hint lines are cleared and hidden.
                    textView_login_msg.setText(getString(R.string.otp_failed));
                    textView_login_msg1.setText(getString(R.string.otp_failed1));
                    textView_login_msg2.setText(getString(R.string.otp_failed2));
                    textView_login_msg2.setVisibility(View.VISIBLE);
                    otp_msg2.setText("");
                    otp_msgg2.setText("");
                    otp_msg2.setVisibility(View.INVISIBLE);
                    otp_msgg2.setVisibility(View.INVISIBLE);

                    // Stops listening for the code once time is up. The catch covers a receiver
                    // that was never registered or has already been unregistered, because
                    // onDestroy unregisters it again.
                    try {
                        unregisterReceiver(myReceiver);
                    } catch (Exception e) {
                    }

                    // Hides the countdown and its label; the resend link keeps working after
                    // expiry.
                    but_timer.setVisibility(View.GONE);
                    but_timer_txt.setVisibility(View.GONE);
                }
            }
        }.start();
    }

    /**
     * Created with the activity, so the same receiver object is registered in onResume and
     * unregistered on expiry or in onDestroy.
     */
    public SmsBroadcastReceiver myReceiver = new SmsBroadcastReceiver();

    @Override
    public void onDestroy() {
        // Drops the result lists when the activity is destroyed.
        loginResult = null;
        otpResult1 = null;
        resendotp = null;
        try {
            unregisterReceiver(myReceiver);
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration happens on every resume; failures are silently ignored, in which case no
        // retrieved SMS reaches the receiver.
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(SmsRetriever.SMS_RETRIEVED_ACTION);
            this.registerReceiver(myReceiver, intentFilter);

        } catch (Exception e) {
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        inst = OTPActivity.this;

    }




    /**
     * Builds a request of type "73" through CreateRequestClass, adds the entered code and the
     * transaction id, and posts it to the billing URL. Both callbacks dismiss the progress dialog
     * shown here.
     */
    public void otpVerfy(String otp) {
        ProgressDialogClass.showProgressDialog(OTPActivity.this, getResources().getString(R.string.verifying));
        Map<String, String> map = CreateRequestClass.CreateMapRequest("73");
        map.put("otp", otp);
        map.put("transactionId", xid);
        final AlertBoxUtil alertBoxUtilObj = new AlertBoxUtil();

        final OTPActivity context = this;

        VolleyRequest.RequestJsonToServerWithUrlBilling(this, Config1.billingUrl, map, "varifyOtp", new VolleyCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                ProgressDialogClass.dismissProgressDialog();
                // Success requires a responseCode key whose value reads as 0. Note the camel-case
                // keys here, while the resend response is read with lowercase keys.
                if (response.has("responseCode") && response.optInt("responseCode") == 0) {
                    try {
                        Intent intent = new Intent();
                        // The whole response JSON is passed back as the "response" string extra;
                        // setResult must come before finish so the caller receives RESULT_OK with
                        // this data.
                        intent.putExtra("response", response.toString());
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    } catch (Exception e) {
                    }
                } else {
                    String btnPositiveText = getString(R.string.ok);
                    String btnNegativeText = getString(R.string.cancel);
                    // Any other code shows the server's responseMsg in a single OK alert, and both
                    // button handlers release the alert helper.
                    alertBoxUtilObj.showAlertDialog(false, 1, OTPActivity.this, "", response.optString("responseMsg"),
                            (view) -> alertBoxUtilObj.release(),
                            (view) -> alertBoxUtilObj.release(),
                            getString(R.string.ok));
                }
            }

            @Override
            public void onFailure(VolleyError response) {
                ProgressDialogClass.dismissProgressDialog();
                // Transport or HTTP errors are handed to the shared error display, not to an alert
                // from this class.
                Config1.showJsonError((Context) context, response, false);
            }
        });
    }
    /**
     * Requests a new code with request type "72" and the transaction id only; the countdown is not
     * restarted and the receiver is not registered again.
     */
    public void resendOTP() {
        ProgressDialogClass.showProgressDialog(OTPActivity.this, getResources().getString(R.string.resending));
        Map<String, String> map = CreateRequestClass.CreateMapRequest("72");
        map.put("transactionId", xid);
        final AlertBoxUtil alertBoxUtilObj = new AlertBoxUtil();

        final OTPActivity context = this;

        VolleyRequest.RequestJsonToServerWithUrlBilling(this, Config1.billingUrl, map, "reSendOtp", new VolleyCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                ProgressDialogClass.dismissProgressDialog();
                try {
                    // The response can arrive after the screen has started closing, so no UI is
                    // shown in that case.
                    if (!isFinishing()) {
                        // A missing "responsecode" or "responsemsg" key throws JSONException,
                        // which the handler below turns into the generic unknown-error alert.
                        if (response.get("responsecode").toString().equals("0")) {
                            Toast.makeText(OTPActivity.this, ""+response.get("responsemsg"), Toast.LENGTH_SHORT).show();
                        } else {
                            alertBoxUtilObj.confirmationAlert(OTPActivity.this, "",response.getString("responsemsg"),
                                    (view) -> alertBoxUtilObj.release());
                        }
                    }
                } catch (JSONException e) {
                    if (!isFinishing()) {
                        alertBoxUtilObj.confirmationAlert((Context) context, "",getResources().getString(R.string.unknownMsg),
                                (view) -> alertBoxUtilObj.release());
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(VolleyError response) {
                // As in verification, the progress dialog is dismissed first and then the shared
                // error display handles the VolleyError.
                ProgressDialogClass.dismissProgressDialog();
                Config1.showJsonError((Context) context, response, false);
            }
        });
    }

}
