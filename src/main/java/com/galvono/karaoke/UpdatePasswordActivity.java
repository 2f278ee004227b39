/*
 * Lets a user change their password from a screen whose custom action bar has back and tick
 * buttons. The tick button checks the three fields in order: current password present, new
 * password of valid length, and new and confirm equal. Only when all three pass does setPassword
 * send request "3" with the stored email and number and the old and new passwords. The reply's
 * "code" picks the outcome: 181 confirms the change, then rewrites the saved login details and
 * closes the screen once the alert is dismissed. 180 clears the current password field, and any
 * other code just shows the server message.
 */
package com.galvono.karaoke;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.VolleyError;
import com.galvono.karaoke.Volley.VolleyCallback;
import com.galvono.karaoke.Volley.VolleyRequest;
import com.galvono.karaoke.tracking.TrackerData;
import com.galvono.karaoke.util.AlertBoxUtil;
import com.galvono.karaoke.util.ProgressDialogClass;
import com.galvono.karaoke.util.ValidationUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/***************************************************************
 *  This  class is used for change the user password.
 ****************************************************************/
public class UpdatePasswordActivity extends AppCompatActivity {
    /**
     * Held as a field so setPassword's reply handler can clear it after a 180 reply; the other two
     * inputs are final locals used only by the tick listener.
     */
    public EditText EditText_currentPwd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Config1.setStatusBarColor(this);
        setContentView(R.layout.activity_update_password);

        // Reloads the shared Config1 values only when either one is still empty.
        if (Config1.OCID.equals("") || Config1.myVersion.equals("")) {
            Config1.setInformation(this);
        }

        TrackerData trackerData = new TrackerData(this);
        trackerData.sendGoogleAnalyticScreenName(Config1.ayc_prifix + "Update Password");

        EditText_currentPwd = (EditText) findViewById(R.id.EditText_currentPwd);
        // Declared final so the anonymous tick listener can read and clear them.
        final EditText EditText_newPwd = (EditText) findViewById(R.id.EditText_newPwd);
        final EditText EditText_confirmPwd = (EditText) findViewById(R.id.EditText_confirmPwd);

        //custom actionbar

        ActionBar actionBar = getSupportActionBar();

        ViewGroup v = (ViewGroup) getLayoutInflater().inflate(
                R.layout.action_bar_settings, null);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayUseLogoEnabled(false);
        // Config1 applies its padding to the custom bar view before the view is set on the action
        // bar.
        Config1.actionBarPPadding(this, v);

        actionBar.setCustomView(v);
        //custom actionbar img
        Config1.customActionbarImg(actionBar, this);

        //custom title
        TextView textView_nav_title = (TextView) this.findViewById(R.id.textView_nav_title);;
        textView_nav_title.setText(getString(R.string.change_password_title));

        //custom actionbar back button listener
        ImageButton ImageButton_back = (ImageButton) this
                .findViewById(R.id.but_back);
        ImageButton_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        //custom actionbar done button listener
        ImageButton but_tick = (ImageButton) this.findViewById(R.id.but_tick);
        // Made visible explicitly before its listener is attached, since this screen uses it as
        // the submit action.
        but_tick.setVisibility(View.VISIBLE);
        but_tick.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //Send google analytics event
                TrackerData trackerData = new TrackerData(UpdatePasswordActivity.this);
                // The event is sent on every tap, before validation, so attempts that fail
                // validation are counted too.
                trackerData.sendGoogleAnalyticEvent(Config1.ayc_prifix + "Update Password", "Set new password", "", -1L);

                // ValidationUtil.isNull decides what counts as empty. An empty current password
                // shows CONFIRM_PASSWORD_EMPTY and leaves all three fields untouched.
                if (!ValidationUtil.isNull(EditText_currentPwd.getText().toString())) {
                    // The length rule lives in ValidationUtil.isValidLength; the failure message
                    // has Config1.pwdLength formatted into it.
                    if (ValidationUtil.isValidLength(EditText_newPwd.getText().toString())) {
                        // An exact, case-sensitive comparison: "abc123" and "Abc123" fail, and
                        // both new fields are cleared so the user retypes them.
                        if (EditText_newPwd.getText().toString().equals(EditText_confirmPwd.getText().toString())) {
                            // The current password field is kept as is here; only a 180 reply
                            // clears it.
                            setPassword(EditText_currentPwd.getText().toString(), EditText_newPwd.getText().toString());
                        } else {
                            AlertBoxUtil alertBoxUtilObj = new AlertBoxUtil();
                            alertBoxUtilObj.messageAlert(UpdatePasswordActivity.this, "", getResources().getString(R.string.PASSWORD_MATCH));
                            EditText_newPwd.setText("");
                            EditText_confirmPwd.setText("");
                        }
                    } else {
                        AlertBoxUtil alertBoxUtilObj = new AlertBoxUtil();
                        alertBoxUtilObj.messageAlert(UpdatePasswordActivity.this, "", String.format(getString(R.string.password_length_validation), Config1.pwdLength));
                        EditText_newPwd.setText("");
                        EditText_confirmPwd.setText("");
                    }
                } else {
                    AlertBoxUtil alertBoxUtilObj = new AlertBoxUtil();
                    alertBoxUtilObj.messageAlert(UpdatePasswordActivity.this, "", getResources().getString(R.string.CONFIRM_PASSWORD_EMPTY));
                }
            }
        });
    }

    private void setPassword(String currrentPwd, String newPwd) {
        ProgressDialogClass.showProgressDialog(this, getResources().getString(R.string.Loading));
        // In the request "3" map, email and msisdn identify the account, while oldpasswd and
        // passwd carry the change.
        Map<String, String> params = CreateRequestClass.CreateMapRequest("3");
        params.put("email", Config1.emaiId);
        params.put("msisdn", Config1.number);
        params.put("oldpasswd", currrentPwd);
        params.put("passwd", newPwd);

        AlertBoxUtil alertBoxUtilObj = new AlertBoxUtil();
        Context ctx = this;
        VolleyRequest.RequestJsonToServer(this, params, "UpdatePasswordActivity", new VolleyCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject_new) {
                ProgressDialogClass.dismissProgressDialog();
                try {
                    // getInt accepts a numeric value or a numeric string. A missing or non-numeric
                    // "code" throws JSONException, which is handled below with the generic
                    // unknownMsg alert.
                    int responseCode = jsonObject_new.getInt("code");
                    if (responseCode == 181) {
                        //Alert Dilog passWord Done.
                        alertBoxUtilObj.confirmationAlert(UpdatePasswordActivity.this, "", "" + jsonObject_new.get("message"), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                SharedPreferences.Editor editor = getSharedPreferences("Setting", Context.MODE_PRIVATE).edit();
                                editor.putString("EmailId", Config1.emaiId);
                                // The stored "Password" entry is removed rather than replaced with
                                // the new one, while email, user ID and number are written back
                                // from Config1.
                                editor.remove("Password");
                                editor.putString("UserId", Config1.userId);
                                editor.putString("header_msisdn", Config1.number);

                                // commit is synchronous, so the preferences are written before
                                // onBackPressed closes the screen.
                                editor.commit();
                                alertBoxUtilObj.release();
                                onBackPressed();
                            }
                        });
                    } else if (responseCode == 180) {
                        //Alert Dialog password not updated.
                        alertBoxUtilObj.confirmationAlert(ctx, "", "" + jsonObject_new.get("message"), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //Clears current password text
                                EditText_currentPwd.setText("");
                                alertBoxUtilObj.release();
                            }
                        });
                    } else {
                        //Alert Dialog with the server message.
                        alertBoxUtilObj.confirmationAlert(ctx, "", "" + jsonObject_new.get("message"), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                alertBoxUtilObj.release();
                            }
                        });
                    }
                } catch (JSONException je) {
                    // A reply lacking "code" or "message" shows the generic unknownMsg alert,
                    // unless the screen is already finishing.
                    if (!UpdatePasswordActivity.this.isFinishing()) {
                        alertBoxUtilObj.confirmationAlert(ctx, "", getResources().getString(R.string.unknownMsg), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                alertBoxUtilObj.release();
                            }
                        });
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(VolleyError volleyError) {
                // Dismissing the dialog and showing the error are skipped once the activity is
                // finishing.
                if (!UpdatePasswordActivity.this.isFinishing()) {
                    ProgressDialogClass.dismissProgressDialog();
                    Config1.showJsonError(ctx, volleyError, false);
                }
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
    public void onBackPressed() {
        super.onBackPressed();
        // Set after super.onBackPressed so Config1 records a back navigation before
        // backActivityTrasaction runs with this activity.
        Config1.isback = true;
        Config1.backActivityTrasaction(this);
    }
}
