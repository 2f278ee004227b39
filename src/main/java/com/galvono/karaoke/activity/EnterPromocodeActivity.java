/*
 * Shows the refer-and-earn promo screen: a banner and message fetched from the server, a promo
 * code field, and Skip and Apply actions. onCreate reads the isHome, invite and title extras,
 * builds a custom action bar, then requests the promotion config. onSuccess turns the reply into a
 * RefferAndEarnModel and fills in the banner and text. Apply checks the code and sends it through
 * RefferralApi, marking the referral applied on any server reply. Skip, and back in the invite
 * flow, mark the referral skipped and move on to the trial screen or the home activity, each
 * started as a fresh task.
 */
package com.galvono.karaoke.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.VolleyError;
import com.galvono.karaoke.BaseFragmentActivity;
import com.galvono.karaoke.Config1;
import com.galvono.karaoke.CreateRequestClass;
import com.galvono.karaoke.R;
import com.galvono.karaoke.TrailScreenActivity;
import com.galvono.karaoke.Volley.VolleyCallback;
import com.galvono.karaoke.Volley.VolleyRequest;
import com.galvono.karaoke.interfacee.RefferalCallback;
import com.galvono.karaoke.model.RefferAndEarnModel;
import com.galvono.karaoke.network.Network;
import com.galvono.karaoke.refferral.RefferenceManager;
import com.galvono.karaoke.refferral.RefferralApi;
import com.galvono.karaoke.util.AlertBoxUtil;
import com.galvono.karaoke.util.ProgressDialogClass;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Map;

import org.json.JSONObject;

public class EnterPromocodeActivity extends AppCompatActivity  implements View.OnClickListener, VolleyCallback {
    public Bundle bundle;
    public RefferAndEarnModel refferAndEarModel;
   public ImageView headerimage;
    public TextView textView;
public boolean isHome =false;
    public boolean invite = false;
    public String title = "";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_promocode);
        // Fills Config1's static fields when either value is empty, before the request below uses
        // them.
        if(Config1.OCID.equals("") || Config1.myVersion.equals("")){
            Config1.setInformation(this);
        }

        bundle=getIntent().getExtras();
        if (bundle!=null){
            // Each extra is read only when present, so missing keys keep the defaults false, false
            // and "".
            if (bundle.containsKey("isHome"))
                isHome=bundle.getBoolean("isHome");
            if (bundle.containsKey("invite"))
                invite=bundle.getBoolean("invite");
            if (bundle.containsKey("title"))
                title = bundle.getString("title");
        }
		        // The custom action-bar layout supplies the back button and the title; the
		        // toolbar's own title is blanked below so only the custom view shows.
		        ViewGroup actionBarLayout = (ViewGroup) getLayoutInflater().inflate(R.layout.action_bar_settings,
                null);
        Toolbar toolbar = findViewById(R.id.tbhome);
        toolbar.setContentInsetStartWithNavigation(0);
        setSupportActionBar(toolbar);

        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(actionBarLayout);
		        headerimage = findViewById(R.id.headerimage);
        textView = findViewById(R.id.textView);
        ImageButton backbtn = actionBarLayout.findViewById(R.id.but_back);
        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        TextView title_textview = actionBarLayout
                .findViewById(R.id.textView_nav_title);

        // A missing or empty title extra falls back to the refer-and-earn string.
        if (title != null && !title.isEmpty()) {
            title_textview.setText(title);
        } else {
            title_textview.setText(R.string.reffer_earn);
        }

        // In the invite flow the back arrow is hidden but keeps its space (INVISIBLE, not GONE);
        // the action bar is shown either way.
        if(invite){
            getSupportActionBar().show();
            backbtn.setVisibility(View.INVISIBLE);
        }
        else{
            getSupportActionBar().show();
            backbtn.setVisibility(View.VISIBLE);

        }
        findViewById(R.id.tv_skip).setOnClickListener(this);
        findViewById(R.id.btn_apply).setOnClickListener(this);
setUpImageMatrix();
		// Request code "238" with etype "promo" asks for the promotion config. The progress dialog
		// opened here is dismissed in onSuccess or onFailure.
		Map<String, String> ymPairs = CreateRequestClass
                .CreateMapRequest("238");
        ymPairs.put("etype", "promo");
        ProgressDialogClass.showProgressDialog(this,
                getResources().getString(R.string.Loading));
        VolleyRequest.RequestJsonToServerWithUrlSafaricom(this,
                Config1.safaricomUrl, ymPairs,
                "PromotionShareConfig", this);

    }

    /**
     * Sizes the banner to half the screen width; for example, 1080 px wide gives a 540 px tall
     * header.
     */
    private void setUpImageMatrix() {

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int screenHight = metrics.heightPixels;

        float scale = (float) 0.50;

        // header height is half of the screen width
        headerimage.getLayoutParams().height =(int)(metrics.widthPixels *scale);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_skip:
                // When opened from home, Skip just closes the screen; otherwise it marks the
                // referral skipped and moves on to the next screen.
                if (isHome){
                        finish();
                }else {
                    RefferenceManager refferenceManager = new RefferenceManager();
                    refferenceManager.setlRefferDataSkipped(this, true);
                    trailMethod();
                }
                break;

            case R.id.btn_apply:
                applyPromoCode();
                break;
        }
    }

    private void trailMethod() {
        // setFlags replaces any earlier flags, so only NEW_TASK | CLEAR_TASK apply and the next
        // screen starts a new task that clears the current one. The trial screen receives
        // Config1's opt-screen JSON as a string.
        if (Config1.optScreenVisibility) {
            Intent intent = new Intent(this, TrailScreenActivity.class);
            intent.putExtra("optScreenConfig", Config1.optScreenJsonObj.toString());
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            Config1.pushActivityTrasaction(this);
        } else {
            homeLandingPage();
        }
    }
    @Override
    public void onBackPressed() {
        // super finishes the screen; in the invite flow, back also counts as Skip and moves on the
        // same way.
        super.onBackPressed();
        if(invite) {
            RefferenceManager refferenceManager = new RefferenceManager();
            refferenceManager.setlRefferDataSkipped(this, true);
            trailMethod();
        }
    }
    public void homeLandingPage() {
        Intent intent = new Intent(this, BaseFragmentActivity.class);
        // Forwards every extra this activity was launched with to the home activity.
        intent.putExtras(getIntent());
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        Config1.pushActivityTrasaction(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Copies the launch extras into the saved state before the framework adds its own.
        bundle = getIntent().getExtras();
        if (bundle != null) {
            outState.putAll(bundle);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onSuccess(JSONObject object) {
        ProgressDialogClass.dismissProgressDialog();
        // A null reply leaves the banner and message unset.
        if (object != null) {
            refferAndEarModel = new RefferAndEarnModel(object);
            setupView();
        }
    }

    private void setupView(){


        // The image loader is initialized before the banner URL is displayed into the header.
        Config1.IntializeImageLoaderInstance(this);
        ImageLoader.getInstance().displayImage(refferAndEarModel.getBannerUrl(),headerimage); //Set image with Image URL
        textView.setText(""+refferAndEarModel.getMsg());
    }



    @Override
    public void onFailure(VolleyError error) {
        ProgressDialogClass.dismissProgressDialog();
        // Closes the loading dialog and lets Config1 report the request error.
        Config1.showJsonError(this, error, true);

    }
    private void applyPromoCode() {
        if (Network.HaveNetworkConnection(EnterPromocodeActivity.this)) {

            // The dialog opens before any checks, so each path below has to dismiss it.
            ProgressDialogClass.showProgressDialog(EnterPromocodeActivity.this,
                            ""+getString(R.string.please_wait));
            try {
                final AlertBoxUtil alertBoxUtil = new AlertBoxUtil();
                // The code is sent only when userId is not "0" and the code field is not empty;
                // otherwise the dialog closes and the user is asked to enter a code.
                if (!Config1.userId.equalsIgnoreCase("0") && ((EditText) findViewById(R.id.edit_promo_code)).getText().toString().length() > 0){
                    final RefferenceManager refferenceManager = new RefferenceManager();
                     RefferralApi refferralApi = new RefferralApi(this);
                    // Sends the typed code with Config1's country code and the fixed arguments
                    // "MANUAL" and "2".
                    refferralApi.getIntalledAppData(Config1.countryCode, ((EditText) findViewById(R.id.edit_promo_code))
                            .getText().toString(), "MANUAL", "2", new RefferalCallback() {
                        @Override
                        public void onRefferalFailed(JSONObject object) {
                            ProgressDialogClass.dismissProgressDialog();
                            try {
                                String message = object.getString("message");
                                refferenceManager.setlRefferDataApplied(EnterPromocodeActivity.this, true);
                                alertBoxUtil.confirmationAlert(EnterPromocodeActivity.this, "", message, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        alertBoxUtil.release();
                                    }
                                });
                            } catch (Exception e) {

                            }
                        }

                        @Override
                        public void onRefferalFailure(VolleyError error) {
                            ProgressDialogClass.dismissProgressDialog();
                            Config1.showJsonError(EnterPromocodeActivity.this, error, false);
                        }

                        @Override
                        public void onRefferalSuccess(JSONObject object) {
                            ProgressDialogClass.dismissProgressDialog();
                            try {
                                String message = object.getString("message");
                                refferenceManager.setlRefferDataApplied(EnterPromocodeActivity.this, true);
                                alertBoxUtil.confirmationAlert(EnterPromocodeActivity.this, "", message, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        alertBoxUtil.release();
                                    }
                                });
                            } catch (Exception e) {

                            }
                        }
                    });


                }else{
                    ProgressDialogClass.dismissProgressDialog();
                    Toast.makeText(EnterPromocodeActivity.this,""+getString(R.string.enter_promocode), Toast.LENGTH_LONG).show();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }else{
            // Offline, no dialog opens and only a toast is shown.
            Toast.makeText(this, this.getResources().getString(R.string.network_message),
                    Toast.LENGTH_LONG).show();
        }

    }

}
