/*
 * Shows the chosen song's title, artist and duration with the user's number, and runs a three-step
 * OTP exchange with the server: request type "45" fetches a transaction id, "46" resends the code
 * and "47" submits the typed code. The transactionId field is the shared state tying these
 * together. Only the "45" success path sets it, onSaveInstanceState stores it, and onCreate
 * restores it. Resend and submit both send whatever it holds at that moment, so they rely on the
 * first request having returned an "xid". Every request shows a progress dialog and dismisses it
 * in its callback.
 */
package com.galvono.karaoke;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.galvono.karaoke.util.Utilities;
import com.galvono.karaoke.util.ValidationUtil;
import com.flurry.android.FlurryAgent;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OtpCrbtActivity extends AppCompatActivity {
    public ArrayList<JSONObject> searchResult = new ArrayList<JSONObject>();
    public EditText editText_otp;
    public Handler mHandler = new Handler();
    /**
     * An empty transactionId means no id is held yet; onCreate fetches one only in that case.
     * Resend and submit send it as it stands, even when empty.
     */
    public String transactionId = "", trackId = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp_crbt);
        Config1.setStatusBarColor(this);
        ViewGroup action_bar_settings = (ViewGroup) getLayoutInflater().inflate(R.layout.action_bar_settings, null);
        Toolbar tbHome = (Toolbar) findViewById(R.id.tbhome);
        tbHome.setContentInsetStartWithNavigation(0);
        setSupportActionBar(tbHome);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(action_bar_settings);
        TextView tv_title_custom = (TextView) findViewById(R.id.textView_nav_title);
        tv_title_custom.setText(getString(R.string.title_activity_otp_crbt));
        ImageButton ib_next_custom = (ImageButton) findViewById(R.id.but_back);
        ib_next_custom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Reloads the shared Config1 values when either one is still empty.
        if (Config1.OCID.equals("") || Config1.myVersion.equals("")) {
            Config1.setInformation(this);
        }
        JSONObject songData = new JSONObject();
        String msisdn = "", op = "", opid = "";

        // On recreation the values come from the bundle written by onSaveInstanceState, including
        // the transaction id, so no new id is requested. On first launch they come from the intent
        // and transactionId stays empty. If SongData fails to parse, the catch skips the reads
        // after it, so the number and operator keep their empty defaults.
        if (savedInstanceState != null) {
            try {
                songData = new JSONObject(savedInstanceState.getString("SongData"));
                msisdn = savedInstanceState.getString("Number");
                op = savedInstanceState.getString("Operator");
                opid = savedInstanceState.getString("OperatorId");
                transactionId = savedInstanceState.getString("TransactionId");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Intent intent = getIntent();
            try {
                songData = new JSONObject(intent.getStringExtra("SongData"));
                msisdn = intent.getStringExtra("Number");
                op = intent.getStringExtra("Operator");
                opid = intent.getStringExtra("OperatorId");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Utilities utils = new Utilities();
        TextView songName = (TextView) findViewById(R.id.songName_id);
        TextView songArtist = (TextView) findViewById(R.id.artistName);
        TextView tv_duration = (TextView) findViewById(R.id.duration_id);

        try {
            songName.setText(songData.getString("title"));
            songArtist.setText(songData.getString("artist"));
            // Duration arrives as whole seconds and is scaled to milliseconds before formatting,
            // e.g. "185" becomes 185000.
            tv_duration.setText(utils.milliSecondsToTimer(Integer.parseInt(songData.getString("duration")) * 1000));
            // The reads stop at the first missing key, so trackId stays empty if title, artist or
            // duration is absent.
            trackId = songData.getString("rcode");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TextView textView_mobile = (TextView) findViewById(R.id.textView_mobile);
        textView_mobile.setText(getResources().getString(R.string.Otp_msg) + msisdn);
        // A transaction id is requested only when the device is online and none was restored.
        // Offline, an alert is shown whose button leaves the screen.
        if (Network.HaveNetworkConnection(this)) {
            if (transactionId.equals(""))
                GetTransactionId(trackId, msisdn, op, opid);
        } else {
            final AlertBoxUtil alertBoxUtil = new AlertBoxUtil();
            alertBoxUtil.confirmationAlert(OtpCrbtActivity.this, getResources().getString(R.string.network_title), getResources().getString(R.string.network_message), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                    alertBoxUtil.release();
                }
            });
        }
        final TextView textView_resend = (TextView) findViewById(R.id.textView_resend);
        editText_otp = (EditText) findViewById(R.id.editText_otp);
        editText_otp.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
                // Caps the code at four characters: when a fifth is typed, the last character is
                // dropped and the cursor is moved to the end. For example, "12345" becomes "1234".
                // The setText call fires this listener again, but the length is then 4, so the
                // change does not repeat.
                if (editText_otp.getText().toString().length() == 5) {
                    editText_otp.setText(editText_otp.getText().toString().substring(0, editText_otp.getText().length() - 1));
                    editText_otp.setSelection(editText_otp.getText().toString().length());
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        Button button_finish = (Button) findViewById(R.id.button_finish);
        button_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // OTP can not be empty
                if (!ValidationUtil.isNull(editText_otp.getText().toString())) {
                    finishCRBT(editText_otp.getText().toString());
                } else {
                    AlertBoxUtil alertBoxUtil1 = new AlertBoxUtil();
                    alertBoxUtil1.messageAlert(OtpCrbtActivity.this, "", getResources().getString(R.string.Enter_Otp_msg));
                }
            }

        });
        textView_resend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resendOTP();
            }

        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Config1.backActivityTrasaction(this);
    }

    /**
     * Sends request type "45" with the track, number and operator. On success, an "xid" in the
     * reply becomes the transaction id used by the later steps. Failing that, a "message" is shown
     * in an alert that leaves the screen when tapped. A reply with neither key just dismisses the
     * progress dialog.
     */
    private void GetTransactionId(String trackId, String msisdn, String op, String opid) {
        ProgressDialogClass.showProgressDialog(this, getResources().getString(R.string.Loading));
        Map<String, String> params = CreateRequestClass.CreateMapRequest("45");
        params.put("trackid", trackId);
        params.put("msisdn", msisdn);
        params.put("op", op);
        params.put("opid", opid);

        final AlertBoxUtil alertBoxUtil = new AlertBoxUtil();
        final AppCompatActivity crbtActivity = this;
        VolleyRequest.RequestJsonToServer(OtpCrbtActivity.this, params, "crbtRequest", new VolleyCallback() {

            @Override
            public void onSuccess(JSONObject jObj) {
                ProgressDialogClass.dismissProgressDialog();
                try {
                    // The isFinishing checks keep alerts from being opened on a screen that is
                    // already closing.
                    if (!isFinishing()) {
                        if (jObj.has("xid")) {
                            transactionId = String.valueOf(jObj.getString("xid"));
                        } else if (jObj.has("message")) {
                            final AlertBoxUtil util = new AlertBoxUtil();
                            util.confirmationAlert(OtpCrbtActivity.this, "", "" + jObj.getString("message"), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    util.release();
                                    onBackPressed();
                                }
                            });
                        }
                    }
                } catch (JSONException e) {
                    if (!isFinishing()) {
                        alertBoxUtil.confirmationAlert(crbtActivity, "", getResources().getString(R.string.unknownMsg), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                alertBoxUtil.release();
                            }
                        });
                    }
                } catch (Exception e) {
                }
            }

            // Network and server errors are passed to Config1.showJsonError while the screen is
            // still open.
            @Override
            public void onFailure(VolleyError error) {
                if (!isFinishing()) {
                    ProgressDialogClass.dismissProgressDialog();
                    Config1.showJsonError(crbtActivity, error, false);
                }
            }
        });
    }

    /**
     * Sends request type "46" with the current transaction id. Any "message" in the reply is shown
     * in a plain alert, and the screen stays open for the user to type the new code.
     */
    private void resendOTP() {
        ProgressDialogClass.showProgressDialog(OtpCrbtActivity.this, getResources().getString(R.string.Loading));
        Map<String, String> params = CreateRequestClass.CreateMapRequest("46");
        params.put("xid", transactionId);
        final AlertBoxUtil alertBoxUtil = new AlertBoxUtil();
        final AppCompatActivity crbtActivity = OtpCrbtActivity.this;
        VolleyRequest.RequestJsonToServer(OtpCrbtActivity.this, params, "FeedbackActivity", new VolleyCallback() {
            @Override
            public void onSuccess(JSONObject jObj) {
                ProgressDialogClass.dismissProgressDialog();
                try {
                    if (!isFinishing()) {
                        if (jObj.has("message")) {
                            AlertBoxUtil util = new AlertBoxUtil();
                            util.messageAlert(OtpCrbtActivity.this, "", jObj.getString("message"));
                        }
                    }
                } catch (JSONException e) {
                    if (!isFinishing()) {
                        alertBoxUtil.confirmationAlert(crbtActivity, "", getResources().getString(R.string.unknownMsg), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                alertBoxUtil.release();
                            }
                        });
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                if (!isFinishing()) {
                    ProgressDialogClass.dismissProgressDialog();
                    Config1.showJsonError(crbtActivity, error, false);
                }
            }
        });
    }

    /**
     * Sends request type "47" with the typed code as "passwd" and the current transaction id. The
     * outcome is decided only when the user closes the alert that shows the reply's "message". A
     * reply without "message" shows nothing and leaves the screen open.
     */
    public void finishCRBT(final String otp) {
        ProgressDialogClass.showProgressDialog(OtpCrbtActivity.this, getResources().getString(R.string.Loading));
        Map<String, String> params = CreateRequestClass.CreateMapRequest("47");
        params.put("passwd", otp);
        params.put("xid", transactionId);
        final AlertBoxUtil alertBoxUtil = new AlertBoxUtil();
        final AppCompatActivity crbtActivity = this;
        VolleyRequest.RequestJsonToServer(OtpCrbtActivity.this, params, "OtpCrbtActivity", new VolleyCallback() {
            @Override
            public void onSuccess(final JSONObject jObj) {
                ProgressDialogClass.dismissProgressDialog();
                try {
                    if (!isFinishing()) {
                        if (jObj.has("message")) {
                            final AlertBoxUtil util = new AlertBoxUtil();
                            util.confirmationAlert(OtpCrbtActivity.this, "", "" + jObj.getString("message"), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
                                        // "code" is read only when the alert is closed. If it is
                                        // missing, the alert is released and the screen closes,
                                        // as for any other code.
                                        if (jObj.getString("code").equals("179")) {
                                            // Code "179" clears the input so the user can try
                                            // again with the same transaction id.
                                            editText_otp.setText("");
                                        } else if (jObj.getString("code").equals("186")) {
                                            // Code "186" closes the screen and records a
                                            // completion event with Flurry.
                                            finish();
                                            FlurryAgent.logEvent("CRBT_OTP Done", true);
                                        } else {
                                            finish();
                                        }
                                        util.release();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        util.release();
                                        finish();
                                    }
                                }
                            });
                        }
                    }
                } catch (JSONException e) {
                    if (!isFinishing()) {
                        alertBoxUtil.confirmationAlert(crbtActivity, "", getResources().getString(R.string.unknownMsg), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                alertBoxUtil.release();
                            }
                        });
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                if (!isFinishing()) {
                    ProgressDialogClass.dismissProgressDialog();
                    Config1.showJsonError(crbtActivity, error, false);
                }
            }
        });
    }

    @Override
    public void onResume() {

        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        Config1 con = new Config1();
        con.onStartCustome(this);
        TrackerData.onStartSession_Flurry(this);
    }

    @Override
    public void onPause() {
        Config1 con = new Config1();
        con.onPauseCustome(this);
        super.onPause();
    }

    @Override
    public void onStop() {
        TrackerData.onStopSession_Flurry(this);
        Config1 con = new Config1();
        con.onStopCustome(this);
        super.onStop();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceSate) {
        // Song data is taken from the launching intent again, not from what onCreate displayed. If
        // it fails to parse, no SongData entry is written.
        JSONObject songData = null;
        try {
            songData = new JSONObject(getIntent().getStringExtra("SongData"));
            savedInstanceSate.putString("SongData", songData.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Number and operator are copied from the launching intent. Only the transaction id comes
        // from this activity's own state.
        Intent intent = getIntent();
        savedInstanceSate.putString("Number", intent.getStringExtra("Number"));
        savedInstanceSate.putString("Operator", intent.getStringExtra("Operator"));
        savedInstanceSate.putString("OperatorId", intent.getStringExtra("OperatorId"));
        savedInstanceSate.putString("TransactionId", transactionId);
        super.onSaveInstanceState(savedInstanceSate);
    }
}
