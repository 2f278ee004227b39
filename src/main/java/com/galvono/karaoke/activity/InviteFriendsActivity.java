/*
 * Shows an invite screen. On creation it asks the server for the share configuration, and as the
 * VolleyCallback it turns the reply into a RefferAndEarnModel that fills the banner, title,
 * description and terms link. The model's share message is a format string filled with
 * Config1.promoCode and Config1.reffral_link. The share intent and the clipboard copy both use it,
 * and both do nothing until the model exists. If the saved referral link preference reads "NA", a
 * Firebase dynamic link is generated and stored through RefferenceManager. A single click listener
 * dispatches all taps by view id.
 */
package com.galvono.karaoke.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.VolleyError;
import com.galvono.karaoke.Config1;
import com.galvono.karaoke.CreateRequestClass;
import com.galvono.karaoke.R;
import com.galvono.karaoke.TermsActivity;
import com.galvono.karaoke.Volley.VolleyCallback;
import com.galvono.karaoke.Volley.VolleyRequest;
import com.galvono.karaoke.firebase.FirebaseDynamicLinkUrl;
import com.galvono.karaoke.interfacee.FirebaseDynamicLinkCallback;
import com.galvono.karaoke.karaoke_customui.CustomButton;
import com.galvono.karaoke.model.RefferAndEarnModel;
import com.galvono.karaoke.refferral.RefferenceManager;
import com.galvono.karaoke.util.AlertBoxUtil;
import com.galvono.karaoke.util.PrefsManager;
import com.galvono.karaoke.util.ProgressDialogClass;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Map;

import org.json.JSONObject;

public class InviteFriendsActivity extends AppCompatActivity implements VolleyCallback {

    public ImageView headerimage;
    public RefferAndEarnModel refferAndEarModel;
    public TextView txt_reffral;
    public TextView txt_title;
    public TextView txt_decription;
    public TextView txt_tnctitle;
    public Bundle bundle;
    /**
     * Taken from the optional "title" extra. When null or empty, the toolbar shows the
     * invite_friend string instead.
     */
    public String title = "";
    public PrefsManager objPrefManager;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invitefriends);

        if (Config1.OCID.equals("") || Config1.myVersion.equals("")) {
            Config1.setInformation(this);
        }


        bundle = InviteFriendsActivity.this.getIntent().getExtras();
        if (bundle != null && bundle.containsKey("title")) {
            title = bundle.getString("title");
        }

        ViewGroup actionBar = (ViewGroup) getLayoutInflater().inflate(R.layout.action_bar_settings, null);


        Toolbar toolbar = findViewById(R.id.tbhome);
        toolbar.setContentInsetStartWithNavigation(0);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(""); // NO STRING
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(actionBar);

        actionBar.findViewById(R.id.but_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        TextView mTitle = (TextView) actionBar.findViewById(R.id.textView_nav_title);
        // The null check comes first, so isEmpty is never called on null.
        if (null != title && !title.isEmpty())
            mTitle.setText(title);
        else
            mTitle.setText(R.string.invite_friend);

        // Starts from the map built by CreateMapRequest and adds etype "invite". The loading
        // dialog shown next is dismissed in onSuccess or onFailure.
        Map<String, String> MapRequest = CreateRequestClass.CreateMapRequest("238");
        MapRequest.put("etype", "invite");
        ProgressDialogClass.showProgressDialog(this, getResources().getString(R.string.Loading));
        VolleyRequest.RequestJsonToServerWithUrlSafaricom(this, Config1.safaricomUrl, MapRequest, "PromotionShareConfig", this);

        headerimage = (ImageView) findViewById(R.id.headerimage);
        headerimage.setOnClickListener(onClickListener);

        txt_reffral = (TextView) findViewById(R.id.txt_reffral);

        // The static promo code is shown at once, without waiting for the server reply.
        txt_reffral.setText(Config1.promoCode);

        // Has to run after headerimage is assigned, because it reads that view's layout params.
        setUpImageMatrix();
        txt_decription = (TextView) findViewById(R.id.txt_decription);

        txt_title = (TextView) findViewById(R.id.txt_title);

        txt_tnctitle = (TextView) findViewById(R.id.txt_tnctitle);
        txt_tnctitle.setOnClickListener(onClickListener);

        Button btn_copy = (Button) findViewById(R.id.btn_copy);
        btn_copy.setOnClickListener(onClickListener);

        CustomButton btn_invite_friend = (CustomButton) findViewById(R.id.btn_invite_friends);
        btn_invite_friend.setOnClickListener(onClickListener);

        objPrefManager = new PrefsManager(InviteFriendsActivity.this);

        // Only a saved value of "NA" starts link generation; any other saved value is left as is.
        if (objPrefManager.getSavedValue(Config1.TAG_reffral_link).equalsIgnoreCase("NA")) {
            FirebaseDynamicLinkUrl.getInstance().sharedynamicLinkGenerateUrl(this, new FirebaseDynamicLinkCallback() {
                @Override
                public void onDynamickLinkSuccess(String reffral_link) {
                    // Kept in Config1, where inviteData and copyToClipBoard read it, and also
                    // passed to RefferenceManager.
                    Config1.reffral_link = reffral_link;
                    new RefferenceManager().setRefferData(InviteFriendsActivity.this, Config1.reffral_link);
                    Log.d("reffral_link", reffral_link);
                }

                @Override
                public void onDynamickLinkFailed(String error) {
                    Log.d("error", error);
                }
            });
        }
    }

    @Override
    public void onSuccess(JSONObject response) {
        ProgressDialogClass.dismissProgressDialog();
        // A null response leaves refferAndEarModel null, so share, copy and terms taps do nothing.
        if (response != null) {
            refferAndEarModel = new RefferAndEarnModel(response);
            setupView();
        }
    }

    @Override
    public void onFailure(VolleyError error) {
        ProgressDialogClass.dismissProgressDialog();
        // The error is reported through Config1.showJsonError, and the model stays null.
        Config1.showJsonError(this, error, true);
    }

    public View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                // The header image and the invite button both run inviteData.
                case R.id.headerimage:
                    inviteData();
                    break;

                case R.id.btn_copy:

                    copyToClipBoard();
                    Toast.makeText(InviteFriendsActivity.this, "Copy to clipboard", Toast.LENGTH_SHORT).show();
                    break;

                case R.id.btn_invite_friends:

                    inviteData();
                    break;

                case R.id.txt_tnctitle:
                    // isNotNull also rejects "" and the literal "null". Text containing "http" in
                    // any letter case is treated as a URL and opened in TermsActivity. Any other
                    // text is shown in a confirmation dialog.
                    if (refferAndEarModel != null && isNotNull(refferAndEarModel.getTncMessage())) {
                        if (refferAndEarModel.getTncMessage().toLowerCase().contains("http")) {
                            Intent intent = new Intent(InviteFriendsActivity.this, TermsActivity.class);
                            intent.putExtra("title", refferAndEarModel.getTncTitle());
                            intent.putExtra("url", refferAndEarModel.getTncMessage());
                            startActivity(intent);
                            Config1.pushActivityTrasaction(InviteFriendsActivity.this);
                        } else {
                            final AlertBoxUtil alertBoxUtil = new AlertBoxUtil();
                            alertBoxUtil.confirmationAlert(InviteFriendsActivity.this, refferAndEarModel.getTncTitle(), refferAndEarModel.getTncMessage(), new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    alertBoxUtil.release();
                                }
                            });
                        }
                    }
                    break;
            }
        }
    };


    /**
     * Sets the header image height to half the screen width, giving a 2:1 banner.
     */
    private void setUpImageMatrix() {
        DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
        int screenHeight = displaymetrics.heightPixels;
        int screenWidth = displaymetrics.widthPixels;

        // For example, a width of 1080 gives 1080 * 0.50f = 540.0f, so 540. A width of 1081 gives
        // 540.5f, which the cast truncates to 540.
        int YY = (int) ((((float) screenWidth) * 0.50f));
        ViewGroup.LayoutParams layoutParams = headerimage.getLayoutParams();
        layoutParams.height = YY;
    }

    public void inviteData() {
        if (refferAndEarModel == null) {
            return;
        }
        String shareUrl = Config1.reffral_link;
        // Concatenating with "" turns a null share message into the text "null" instead of
        // throwing.
        String shateMessage = "" + refferAndEarModel.getShareMessage();

        // The first two format slots receive the promo code and then the link, in that order.
        // Extra arguments are ignored by String.format, and a specifier that does not match its
        // argument makes it throw IllegalFormatException.
        String invitemsg = String.format(shateMessage, Config1.promoCode, shareUrl);
        Intent i = new Intent(Intent.ACTION_SEND);
        i.putExtra(Intent.EXTRA_SUBJECT, "Refer");
        i.putExtra(Intent.EXTRA_TEXT, invitemsg);
        i.setType("text/plain");
        // resolveActivity returns null when no app can handle a plain-text ACTION_SEND. In that
        // case nothing is started, which avoids ActivityNotFoundException.
        if (i.resolveActivity(getPackageManager()) != null) {
            startActivity(i);
        }
    }

    private void setupView() {
        // The image loader is initialized before displayImage uses its singleton.
        Config1.IntializeImageLoaderInstance(this);
        ImageLoader.getInstance().displayImage(refferAndEarModel.getBannerUrl(), headerimage);

        // A null field shows as the text "null" because of the "" concatenation.
        txt_decription.setText("" + refferAndEarModel.getMsg());


        txt_tnctitle.setText("" + refferAndEarModel.getTncTitle());
        txt_title.setText("" + refferAndEarModel.getTitle());


    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Copies the launching intent's extras into the saved state, so they are present in the
        // Bundle handed back after recreation.
        bundle = InviteFriendsActivity.this.getIntent().getExtras();
        if (bundle != null)
            outState.putAll(bundle);
        super.onSaveInstanceState(outState);
    }

    private void copyToClipBoard() {
        if (refferAndEarModel == null) {
            return;
        }

        String shateMessage = "" + refferAndEarModel.getShareMessage();
        // Uses the same formatting as inviteData, so the copied text matches the shared text.
        String invitemsg = String.format(shateMessage, Config1.promoCode, Config1.reffral_link);
        int sdk = Build.VERSION.SDK_INT;
        // Below API 27 the older android.text.ClipboardManager is used; from 27 on,
        // android.content.ClipboardManager is used. Both call setText with the same text.
        if (sdk < 27) {
            android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getSystemService(Context
                    .CLIPBOARD_SERVICE);
            clipboard.setText(invitemsg + "");

        } else if (sdk >= 27) {
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager)
                    getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(invitemsg + "");
        }
    }

    /**
     * True only for text that is non-null, non-empty and not the word "null" in any letter case.
     * For example, "NULL" gives false and " " gives true.
     */
    private boolean isNotNull(String value) {
        return value != null && !value.equalsIgnoreCase("") && !value.equalsIgnoreCase("null");
    }


}
