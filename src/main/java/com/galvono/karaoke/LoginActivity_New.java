/*
 * Runs a mobile-number sign-in screen that requests a one-time code and then logs the user in.
 * onCreate wires the number field, the sign-in, privacy and sign-up controls, and reads play and
 * invite flags from the launching intent. signin validates the typed number and calls
 * OneLoginDevice, which asks the billing server to send a code and opens OTPActivity with request
 * code 1234. If that server declines, the user may continue through mobile_number_verification, a
 * second code request to the main server that also opens OTPActivity. onActivityResult then either
 * hands a failed result back to the caller or runs LoginApi.login and returns RESULT_OK.
 */
package com.galvono.karaoke;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.android.volley.VolleyError;
import com.galvono.karaoke.Volley.VolleyCallback;
import com.galvono.karaoke.Volley.VolleyRequest;
import com.galvono.karaoke.api.LoginApi;
import com.galvono.karaoke.interfacee.LoginCallback;
import com.galvono.karaoke.network.Network;
import com.galvono.karaoke.tracking.TrackerData;
import com.galvono.karaoke.util.AlertBoxUtil;
import com.galvono.karaoke.util.ProgressDialogClass;
import com.galvono.karaoke.util.ValidationUtil;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class LoginActivity_New extends AppCompatActivity {
    /**
     * Inline warning text shown under the number field when it is empty; it is hidden again on any
     * edit or focus.
     */
    public TextView email_alert_msg;
    public ImageView email_alert;
    public LinearLayout email_alert_box;
    /**
     * Separate notice made visible whenever ValidationUtil rejects the typed number.
     */
    public RelativeLayout rel_alert;
    public EditText editText_mobileNum;
    /**
     * Both alert callbacks clear the number field only when this is 1; nothing in this class
     * changes it.
     */
    public int loginType = 1;
    public ArrayList<JSONObject> loginResult = new ArrayList<>();

    /**
     * Reset to false by onActivityResult whenever a result for RC_SIGN_IN arrives.
     */
    public boolean mIntentInProgress;

    /**
     * Cleared by onActivityResult when the RC_SIGN_IN result is not RESULT_OK.
     */
    public boolean mSignInClicked;
    public Handler mHandler = new Handler();
    /**
     * Set from whether the "isFirstLogin" extra exists at all, not from its value, and passed on
     * by the sign-up relaunch.
     */
    public Boolean isFirstLogin = false;
    /**
     * This flag and the next are read from the launching intent and passed to LoginApi.login after
     * the code is verified.
     */
    public boolean islogindirectPlay = false;
    public boolean issubscriptionPlaydirect = false;
    /**
     * Taken from the launching intent and forwarded unchanged when sign-up relaunches this screen.
     */
    public boolean isInvite = false;
    /* Request code used to invoke sign in user interactions. */
    public int RC_SIGN_IN = 0;

    public int PROFILE_PIC_SIZE = 400;


    /**
     * Expects the number without the "254" prefix, which is added here: for "712345678" the msisdn
     * becomes "254712345678". On success OTPActivity is opened; on a non-zero response code the
     * user may fall back to mobile_number_verification.
     */
    public void OneLoginDevice(String mobileNumber) {

        //Loading...
        ProgressDialogClass.showProgressDialog(this, getResources().getString(R.string.Loading));

        final AlertBoxUtil alertBoxUtilObj = new AlertBoxUtil();


        // CreateMapRequest supplies the base parameters for this request type; the shared Config1
        // subscriber number and user id are added next.
        Map<String, String> param = CreateRequestClass.CreateMapRequest("215");
        param.put("msisdn", "254" + mobileNumber);
        param.put("subscriberNo", Config1.number);
        param.put("userid", Config1.userId);

        VolleyRequest.RequestJsonToServerWithUrlBilling(LoginActivity_New.this, Config1.billingUrl, param, "sendOtp", new VolleyCallback() {
            @Override
            public void onSuccess(JSONObject object) {

                // Dismissed first so the dialog closes on every success path, whatever branch
                // follows.
                ProgressDialogClass.dismissProgressDialog();
                try {
                    // getInt throws JSONException when "responsecode" is missing, which lands in
                    // the unknown-message alert below.
                    int code = object.getInt("responsecode");
                    // Skips all UI work once the activity is finishing, so no dialog or activity
                    // is started from a closing screen.
                    if (!isFinishing()) {

                        if (code == 0) {
                            // Network and validity are checked again against the field's current
                            // text, because the user can edit it while the request is in flight.
                            if (Network.HaveNetworkConnection(LoginActivity_New.this)) {
                                String emailofUser = editText_mobileNum.getText().toString();
                                if (ValidationUtil.isValidMobile(emailofUser)) {

                                    Intent intent = new Intent(LoginActivity_New.this, OTPActivity.class);
                                    // Copies every extra of the launching intent, so the play and
                                    // invite flags also reach OTPActivity.
                                    intent.putExtras(getIntent());
                                    intent.putExtra("mobileNumber", "254" + mobileNumber);
                                    // optString yields an empty string when "xId" is absent, so
                                    // this path never throws here, unlike the getString used in
                                    // mobile_number_verification.
                                    intent.putExtra("xid", object.optString("xId"));
                                    // 1234 is the request code onActivityResult matches to finish
                                    // the login.
                                    startActivityForResult(intent, 1234);
                                    Config1.pushActivityTrasaction(LoginActivity_New.this);

                                } else {
                                    ProgressDialogClass.dismissProgressDialog();
                                    rel_alert.setVisibility(View.VISIBLE);
                                }
                            } else {

                                ProgressDialogClass.dismissProgressDialog();
                                Config1.noNetworkConnection(LoginActivity_New.this, false);
                            }

                        } else {
                            /*not able GET OTP*/
                            String str[] = {getString(R.string.continuee), getString(R.string.cancel)};
                            // The continue button retries through mobile_number_verification with
                            // the unprefixed number and a progress dialog; cancel just closes the
                            // alert.
                            alertBoxUtilObj.decisionAlert(LoginActivity_New.this, "", object.getString("responseMsg"), v -> {
                                alertBoxUtilObj.release();
								mobile_number_verification(mobileNumber, "", "3", "_", true);
                            }, v -> {
                                alertBoxUtilObj.release();
                            }, str);

                        }
                    }
                } catch (JSONException e) {

                    ProgressDialogClass.dismissProgressDialog();
                    if (!isFinishing()) {
                        alertBoxUtilObj.confirmationAlert(LoginActivity_New.this, "", getResources().getString(R.string.unknownMsg), v -> alertBoxUtilObj.release());
                    }

                } catch (Exception e) {

                    ProgressDialogClass.dismissProgressDialog();
                    if (!isFinishing()) {
                        alertBoxUtilObj.confirmationAlert(LoginActivity_New.this, "", getResources().getString(R.string.unknownMsg), v -> alertBoxUtilObj.release());
                    }
                }
            }

            @Override
            public void onFailure(VolleyError e) {
                ProgressDialogClass.dismissProgressDialog();
                Config1.showJsonError(LoginActivity_New.this, e, false);
            }
        });
    }

	/**
	 * Second route for requesting a code: it sends to the main server through RequestJsonToServer
	 * and reads "code", "xid" and "message" instead of the billing keys. progressClass controls
	 * only whether a loading dialog is shown before the request.
	 */
	public void mobile_number_verification(final String mobilenumber, String transid, String telcoid, String currency, boolean progressClass) {

        if (progressClass) {
            //Loading...
            ProgressDialogClass.showProgressDialog(LoginActivity_New.this, getResources().getString(R.string.Loading));
        }
		final AlertBoxUtil alertBoxUtilObj = new AlertBoxUtil();
        final Context ctx = LoginActivity_New.this;

		Map<String, String> param = CreateRequestClass.CreateMapRequest("71");
		param.put("etype", "5");
		// The msisdn is normalised by createValidNumber, while OTPActivity receives mobilenumber
		// exactly as passed in.
		param.put("msisdn", Config1.createValidNumber(mobilenumber));
		param.put("op", "safaricom");
		param.put("opid", "3");

		VolleyRequest.RequestJsonToServer(LoginActivity_New.this, param, "sendOtp", new VolleyCallback() {
			@Override
			public void onSuccess(JSONObject object) {

				ProgressDialogClass.dismissProgressDialog();
				try {
					int code = object.getInt("code");
					if (!isFinishing()) {

						if (code == 0) {

							Intent intent = new Intent(LoginActivity_New.this, OTPActivity.class);
							intent.putExtras(getIntent());
							intent.putExtra("mobileNumber", mobilenumber);
							// getString throws when "xid" is missing, which routes to the
							// unknown-message alert instead of opening OTPActivity.
							intent.putExtra("xid", object.getString("xid"));
							startActivityForResult(intent, 1234);
							Config1.pushActivityTrasaction(LoginActivity_New.this);


						} else {

                            String rspnsmsg = object.getString("message");
							// Shows the server's message; confirming clears the field when
							// loginType is 1 so a fresh number can be entered.
							alertBoxUtilObj.confirmationAlert(LoginActivity_New.this, "", rspnsmsg, v -> {
                                if (loginType == 1) {
                                    editText_mobileNum.setText("");
                                }
                                alertBoxUtilObj.release();
                            });

                        }
                    }
                } catch (JSONException e) {
                    if (!isFinishing()) {
                        alertBoxUtilObj.confirmationAlert(ctx, "", getResources().getString(R.string.unknownMsg), v -> alertBoxUtilObj.release());
                    }

                } catch (Exception e) {
                }
			}

			@Override
			public void onFailure(VolleyError e) {
				ProgressDialogClass.dismissProgressDialog();
                // Network and server errors are handed to Config1's shared error display.
                Config1.showJsonError(ctx, e, false);
			}
		});

    }

    /**
     * Handles two request codes: RC_SIGN_IN only resets the sign-in flags, and 1234 carries the
     * OTPActivity outcome.
     */
    @Override
    public void onActivityResult(int requestCode, int responseCode, Intent intent) {

        try {
            super.onActivityResult(requestCode, responseCode, intent);
            if (requestCode == RC_SIGN_IN) {
                if (responseCode != RESULT_OK) {
                    mSignInClicked = false;
                }
                mIntentInProgress = false;
            } else if (requestCode == 1234 && responseCode != RESULT_OK) {
                setResult(responseCode, intent);
                finish();
            } else if (requestCode == 1234) {
                // The verified number is signed in (LoginApi routes onwards), then the OTP result goes back to the caller.
                ProgressDialogClass.showProgressDialog(this, getResources().getString(R.string.Loading));
                // Logs in with the field's text as it is at this moment, not the prefixed msisdn
                // sent for the code.
                new LoginApi(this).login(this, editText_mobileNum.getText().toString(), "", "", "", islogindirectPlay, issubscriptionPlaydirect, new LoginCallback() {
                    public void onLoginRequestSuccess() {
                        // On success the OTPActivity result intent is forwarded to the caller with
                        // RESULT_OK.
                        setResult(RESULT_OK, intent);
                        finish();
                    }

                    // Both failure callbacks leave the screen open so the user can try again.
                    public void onLoginRequestFailed(String msg) {
                        AlertBoxUtil alert = new AlertBoxUtil();
                        alert.confirmationAlert(LoginActivity_New.this, "", msg, v -> alert.release());
                    }

                    public void onLoginFailure(VolleyError error) {
                        Config1.showJsonError(LoginActivity_New.this, error, false);
                    }
                });
            }
        } catch (Exception e) {
            e.getMessage();
        }

    }

    /**
     * Back navigation depends on static Config1 flags and ends with Config1.clearFlags on every
     * path.
     */
    @Override
    public void onBackPressed() {

        try {
            // A push launch clears both push flags, opens BaseFragmentActivity and finishes; since
            // isPushSubscription is now false, the else branch below also runs
            // super.onBackPressed.
            if (Config1.isPush) {
                Config1.isPushSubscription = false;
                Config1.isPush = false;
                startActivity(new Intent(this, BaseFragmentActivity.class));
                finish();
            }

            // For a push subscription with a known user (userId not "0"), a non-subscriber is sent
            // to SubscriptionActivity and a subscriber sees a toast; the screen finishes in every
            // case, guests included.
            if (Config1.isPushSubscription) {

                if (!Config1.userId.equals("0")) {
                    if (!UserStatus.isSubscriptionActive()) {
                        try

                        {

                            Intent intent = new Intent(this, SubscriptionActivity.class);
                            intent.putExtra("download_option", "premium");
                            intent.putExtra("UserId", Config1.userId);
                            startActivity(intent);
                            Config1.pushActivityTrasaction(this);
                        }

                        catch (
                                ActivityNotFoundException e)

                        {
                            // If SubscriptionActivity can't be resolved, the push flag is cleared
                            // and normal back handling takes over.
                            Config1.isPushSubscription = false;
                            super.onBackPressed();
                        }

                    } else

                    {
                        Toast.makeText(this, getResources().getString(R.string.already_premium_user_msg), Toast.LENGTH_LONG)
                                .show();
                    }

                }
                finish();
            } else

            {
                Config1.isPushSubscription = false;
                super.onBackPressed();
            }
        } catch (Exception e) {
            e.getMessage();
        }
        // Runs after every branch, even when an exception was caught above.
        Config1.clearFlags();

    }

    @TargetApi(9)
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        //To check the time according to the time selection theme will be selected.
        Config1.customTimeforTheme(true, this);
        //Change color of the status bar.
        Config1.setStatusBarColor(LoginActivity_New.this);


        setContentView(R.layout.login_new);
        // The custom bar is inflated without a parent and attached to an action bar that is hidden
        // straight away.
        ViewGroup customNav = (ViewGroup) getLayoutInflater().inflate(R.layout.action_bar_login, null);
        final Toolbar toolbar = (Toolbar) findViewById(R.id.tbhome);
        toolbar.setContentInsetStartWithNavigation(0);
        setSupportActionBar(toolbar);
        getSupportActionBar().setIcon(ContextCompat.getDrawable(this, R.drawable.header_logo));
        getSupportActionBar().setTitle("");
        getSupportActionBar().hide();
        getSupportActionBar().setCustomView(customNav);

        rel_alert = (RelativeLayout) findViewById(R.id.rel_alert);

        //send screen track to GA
        new TrackerData(this).sendGoogleAnalyticScreenName(Config1.ayc_prifix + "Sign In");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            StrictMode
                    .setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
        }
        // Config1.setInformation runs only while OCID or myVersion is still blank.
        if (Config1.OCID.equals("") || Config1.myVersion.equals("")) {
            Config1.setInformation(this);
        }


        final Intent intentLogin = getIntent();
        String email = "";
        // Despite its name, the "email" extra carries the number that sign-up passes when it
        // relaunches this screen; it prefills the field below.
        if (intentLogin.hasExtra("email"))
            email = intentLogin.getStringExtra("email");
        if (intentLogin.hasExtra("isFirstLogin"))
            isFirstLogin = true;
        else
            isFirstLogin = false;

        if (intentLogin.hasExtra("isInvite"))
            isInvite = intentLogin.getBooleanExtra("isInvite", false);
        if (intentLogin.hasExtra("islogindirectPlay")) {
            islogindirectPlay = intentLogin.getBooleanExtra("islogindirectPlay", false);
        }
        if (intentLogin.hasExtra("issubscriptionPlaydirect")) {
            issubscriptionPlaydirect = intentLogin.getBooleanExtra("issubscriptionPlaydirect", false);
        }

        email_alert = (ImageView) findViewById(R.id.email_alert);
        email_alert.setVisibility(View.INVISIBLE);
        email_alert_box = (LinearLayout) findViewById(R.id.email_alert_box);
        email_alert_box.setVisibility(View.INVISIBLE);
        email_alert_msg = (TextView) findViewById(R.id.email_alert_text);
        editText_mobileNum = (EditText) findViewById(R.id.editText_mobileNum);
        // The field's maximum length comes from Config1.MobileLength, which must parse as an
        // integer or onCreate throws.
        editText_mobileNum.setFilters(new InputFilter[]{new InputFilter.LengthFilter(Integer.parseInt(Config1.MobileLength))});
        editText_mobileNum.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {

            }

            // Any edit hides the empty-field warning.
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                email_alert.setVisibility(View.INVISIBLE);
                email_alert_box.setVisibility(View.INVISIBLE);

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // drop a leading zero from the typed number
                int txtLen = s.toString().length();
                // Strips one leading zero once a second character is typed: "0" stays, and "07"
                // becomes "7". setText runs this watcher again, and it stops once no leading zero
                // is left; the cursor is then moved to the end.
                if (s.toString().startsWith("0") && txtLen > 1) {
                    editText_mobileNum.setText(s.toString().substring(1));
                    editText_mobileNum.setSelection(editText_mobileNum.getText().length());
                }
            }
        });

        TextView tv_country_code = (TextView) findViewById(R.id.tv_country_code);
        tv_country_code.setText("+" + Config1.DialingCode);
        if (email.length() > 0)
            editText_mobileNum.setText(email);

        // Focusing the field also hides the empty-field warning.
        editText_mobileNum.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                email_alert.setVisibility(View.INVISIBLE);
                email_alert_box.setVisibility(View.INVISIBLE);
            }
        });



        /* Login with login button */
        Button but_signIn = (Button) findViewById(R.id.but_signIn);

        but_signIn.setOnClickListener(v -> signin());


        TextView but_privacy = (TextView) findViewById(R.id.but_privacy);

        // The startsWith check already covers "en", so any English variant takes this branch.
        if (Config1.languageCode.equals("en") || Config1.languageCode.startsWith("en")) {
            SpannableString ss = new SpannableString(but_privacy.getText());

            // "privacy" is 7 characters from the start of "privacy policy", and the second span
            // covers 6 characters at the first "policy" found in the text.
            int startdata = but_privacy.getText().toString().indexOf("privacy policy");
            int enddata = but_privacy.getText().toString().indexOf("policy");

            ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.red)), startdata, startdata + 7, 0);
            ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.red)), enddata, enddata + 6, 0);


            but_privacy.setText(ss);
        } else {
            SpannableString ss = new SpannableString(but_privacy.getText());

            int startdata = but_privacy.getText().toString().indexOf("sera");
            int startdata1 = but_privacy.getText().toString().indexOf("ya");
            int startdata2 = but_privacy.getText().toString().indexOf("faragha");
            // The Swahili words are coloured only when all three are found; the lengths 4, 2 and 7
            // match "sera", "ya" and "faragha".
            if (startdata != -1 && startdata1 != -1 && startdata2 != -1) {

                ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.red)), startdata, startdata + 4, 0);
                ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.red)), startdata1, startdata1 + 2, 0);
                ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.red)), startdata2, startdata2 + 7, 0);

                but_privacy.setText(ss);
            }
        }
        but_privacy.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent actPolicy = new Intent(LoginActivity_New.this, PolicyActivity.class);
                startActivity(actPolicy);
                Config1.pushActivityTrasaction(LoginActivity_New.this);
            }
        });
        TextView but_signUp = (TextView) findViewById(R.id.but_signUp);


        // Sign-up relaunches this same activity with the typed number, isInvite and, only when
        // set, isFirstLogin, then finishes the current one, so the new onCreate prefills the
        // field.
        but_signUp.setOnClickListener(v -> {
            new TrackerData(this)
                    .sendGoogleAnalyticEvent(Config1.ayc_prifix + "Registration", "Sign Up", "", -1L);
            Intent i = new Intent(LoginActivity_New.this, LoginActivity_New.class);
            i.putExtra("email", editText_mobileNum.getText().toString());
            i.putExtra("isInvite", isInvite);
            if (isFirstLogin)
                i.putExtra("isFirstLogin", true);
            startActivity(i);
            Config1.pushActivityTrasaction(LoginActivity_New.this);
            finish();
        });

    }

    /**
     * When Config1.isBackground is set on KitKat or later, ForegroundService is stopped and the
     * flag cleared.
     */
    @Override
    public void onDestroy() {
        loginResult = null;
        super.onDestroy();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Config1.isBackground) {
                Intent serviceIntent = new Intent(this, ForegroundService.class);
                stopService(serviceIntent);
                Config1.isBackground = false;
            }
        }

    }

    @Override
    public void onPause() {

        // Config1's pause hook runs before the framework's onPause.
        Config1 config1 = new Config1();
        config1.onPauseCustome(this);

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The Config1 start hook and the Flurry session start run after super.onStart; onStop ends
        // them in the reverse position.
        Config1 config1 = new Config1();
        config1.onStartCustome(this);
        TrackerData.onStartSession_Flurry(this);
    }

    @Override
    public void onStop() {

        super.onStop();
        TrackerData.onStopSession_Flurry(this);
        Config1 config1 = new Config1();
        config1.onStopCustome(this);
    }

    /**
     * Checks run in order: network, empty field, ValidationUtil.isValidMobile, then length. A
     * length equal to Config1.MobileLength or from 9 to 13 passes. A leading zero is dropped
     * before createValidNumber, so "0712345678" is sent as "712345678".
     */
    public void signin() {
        String emailofUser = editText_mobileNum.getText().toString();
        if (Network.HaveNetworkConnection(this)) {

            if (emailofUser.length() > 0) {
                if (ValidationUtil.isValidMobile(emailofUser)) {

					if ((emailofUser.length() == Integer.parseInt(Config1.MobileLength) || emailofUser.length() == 9
							|| emailofUser.length() == 10 || emailofUser.length() == 11 || emailofUser.length() == 12|| emailofUser.length() == 13)) {

						if (emailofUser.startsWith("0")) {
							OneLoginDevice(Config1.createValidNumber(emailofUser.substring(1)));
						} else if (!emailofUser.startsWith("0")) {
							OneLoginDevice(Config1.createValidNumber(emailofUser));
						}
                    } else {
                        email_alert.setVisibility(View.INVISIBLE);
                        email_alert_box.setVisibility(View.INVISIBLE);
                        AlertBoxUtil alertBoxUtilObj = new AlertBoxUtil();
                        // A valid but wrongly sized number hides the inline warning and shows a
                        // modal alert instead.
                        alertBoxUtilObj.confirmationAlert(LoginActivity_New.this, "", getString(R.string.email_is_not_valid1), v -> {

                            if (loginType == 1)
                                editText_mobileNum.setText("");
                            alertBoxUtilObj.release();
                        });
                    }

                } else {
                    // Rejected format shows the rel_alert notice with no request sent.
                    rel_alert.setVisibility(View.VISIBLE);
                }
            } else {
                // An empty field gets the inline warning with the enter-number message.
                email_alert.setVisibility(View.VISIBLE);
                email_alert_box.setVisibility(View.VISIBLE);
                email_alert_msg.setText(getResources().getString(R.string.forgot_enter_mobile_message));
            }
        } else {
            // Without a connection nothing is validated or sent; Config1 shows its no-network
            // notice.
            Config1.noNetworkConnection(LoginActivity_New.this, false);
        }
    }


}
