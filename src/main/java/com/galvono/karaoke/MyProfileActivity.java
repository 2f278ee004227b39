/*
 * Shows and edits the signed-in user's profile. On open it fetches the name, number, email, gender
 * and picture from the server into the form. The tick button validates the form, posts it back,
 * stores the returned profile in the "Setting" preferences and in Config1 statics, and then leaves
 * the screen. The picture flow starts at a camera-or-gallery chooser, opened after a runtime
 * permission check. onActivityResult branches by request code and by whether the device runs
 * Android N or later, sometimes passing the image through a system crop activity before a local
 * file is uploaded. mCurrentPhotoPath hands the image between the capture, crop, save and upload
 * steps, and etype is set to 1 by the upload paths so the next profile save reports it.
 */
package com.galvono.karaoke;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.galvono.karaoke.Volley.VolleyCallback;
import com.galvono.karaoke.Volley.VolleyRequest;
import com.galvono.karaoke.model.subscribedPackage;
import com.galvono.karaoke.network.Network;
import com.galvono.karaoke.tracking.TrackerData;
import com.galvono.karaoke.util.AlbumStorageDirFactory;
import com.galvono.karaoke.util.AlertBoxUtil;
import com.galvono.karaoke.util.BaseAlbumDirFactory;
import com.galvono.karaoke.util.FroyoAlbumDirFactory;
import com.galvono.karaoke.util.MultipartRequest;
import com.galvono.karaoke.util.ProgressDialogClass;
import com.galvono.karaoke.util.SharedPrefUtils;
import com.galvono.karaoke.util.Utilities;
import com.galvono.karaoke.util.ValidationUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the Volley string response and error listeners and the multipart progress listener so
 * the upload helpers can report back to this activity. The View.OnClickListener side handles only
 * the edit-photo button.
 */
public class MyProfileActivity extends AppCompatActivity implements View.OnClickListener,
        Response.ErrorListener,
        Response.Listener<String>,
        MultipartRequest.MultipartProgressListener {

    /**
     * Background view that holds a blurred copy of the current profile picture; every place that
     * sets the circle view also sets this one and then replaces its bitmap with the blurred
     * result.
     */
    public ImageView imageView_profile2;

    public InputStream inputStream;

    /**
     * Circle view showing the sharp profile picture; uploadPicture reads its drawing cache as the
     * image to upload, so whatever it shows at that moment is what gets sent.
     */
    public CircleImageView imageView_profile;
    public Bundle bundle;
    public Bitmap cameraBitmap;
    public final DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true)
            .showImageOnLoading(android.R.drawable.stat_sys_download)
            .showImageForEmptyUri(android.R.drawable.ic_dialog_alert)
            .showImageOnFail(android.R.drawable.stat_notify_error)
            .considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
            .imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build();

    /**
     * Request codes for startActivityForResult; onActivityResult switches on these together with
     * RESULT_CROP and RESULT_CAMERA_CROP, so all of them must stay distinct.
     */
    public static final int PICK_FROM_CAMERA = 1;
    public static final int CROP_FROM_CAMERA = 2;
    public static final int PICK_FROM_FILE = 3;
    /**
     * Camera-or-gallery chooser built once at the end of onCreate; onClick and
     * onRequestPermissionsResult only call show on it, so they rely on onCreate having completed.
     */
    public AlertDialog dialog;
    public Uri mImageCaptureUri;
    /**
     * Request code for the crop started after a pre-N gallery pick; its result goes through
     * useCroppedData, setPic(false) and uploadCropPicture.
     */
    public final int RESULT_CROP = 400;
    /**
     * Request code for the crop started after a pre-N full-size camera capture; its result is
     * saved and uploaded without calling setPic again, since setPic(true) already showed the
     * photo.
     */
    public final int RESULT_CAMERA_CROP = 401;
    public Handler mHandler = new Handler();
    public Uri picUri;
    public ImageView imageView_maleOption, imageView_femaleOption;
    /**
     * 1 for male and 2 for female, set by the two option rows and by the fetched profile;
     * updateUserInfo sends it as a string.
     */
    public int gender = 1;
    public String filepath = "";
    /**
     * Starts at 0 and becomes 1 once an upload path has run; updateUserInfo sends it, and when it
     * is 1 the returned image URL is evicted from the image caches.
     */
    public int etype = 0;
    public int serverResponseCode = 0;

    public MyProfileActivity() {
    }

    /**
     * Length at which the phone field's watcher re-sets its text; it stays 10 when
     * Config1.MobileLength cannot be parsed.
     */
    public int mobileLength = 10;

    /**
     * Wires the form: the toolbar with back and tick buttons, the phone watcher, the gender rows
     * and the edit-photo button. It then starts the profile fetch and finally builds the chooser
     * dialog. The dialog and mAlbumStorageDirFactory are set here and are needed before any photo
     * flow runs.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        Config1.setStatusBarColor(this);

        setContentView(R.layout.activity_my_profile);

        Config1.IntializeImageLoaderInstance(this);

        new TrackerData(this).sendGoogleAnalyticScreenName(Config1.ayc_prifix + "Profile");
        TrackerData.InsertFlurryLog("EDIT_PROFILE");
        imageView_profile = (CircleImageView) findViewById(R.id.imageView_user);
        imageView_profile2 = (ImageView) findViewById(R.id.imageView_profile2);
        final EditText editText_email = (EditText) findViewById(R.id.EditText_email);
        final EditText edit_name = (EditText) findViewById(R.id.EditText_name);
        final EditText edit_mobile = (EditText) findViewById(R.id.EditText_phone);


        Toolbar mToolbar = (Toolbar) findViewById(R.id.tbhome);
        mToolbar.setContentInsetStartWithNavigation(0);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle("");

        LayoutInflater mInflater = getLayoutInflater();
        ViewGroup v = (ViewGroup) mInflater.inflate(R.layout.action_bar_settings, null);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(v);

        // The phone field is shown or removed entirely depending on Config1.isNumberVisibility;
        // even when it is GONE, its text still goes through validation and into the save request.
        if (Config1.isNumberVisibility) {
            edit_mobile.setVisibility(View.VISIBLE);
        } else {
            edit_mobile.setVisibility(View.GONE);
        }
        // API 8 and up use FroyoAlbumDirFactory; getAlbumDir calls whichever factory is chosen
        // here, so this must run before a pre-N camera capture.
        if (Build.VERSION.SDK_INT >= 8) {
            mAlbumStorageDirFactory = new FroyoAlbumDirFactory();
        } else {
            mAlbumStorageDirFactory = new BaseAlbumDirFactory();
        }
        bundle = this.getIntent().getExtras();
        // An optional "title" extra overrides the toolbar text; when it is absent or empty, the
        // my_profile string is used instead.
        if (bundle != null && bundle.containsKey("title")) {
            title = bundle.getString("title");
        }

        TextView textViewTitle = (TextView) findViewById(R.id.textView_nav_title);
        if (title == null || title.isEmpty()) {
            textViewTitle.setText(getString(R.string.my_profile));
        } else {
            textViewTitle.setText(title);
        }
        ImageButton button_back = (ImageButton) findViewById(R.id.but_back);
        button_back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        ImageButton ok_btn = (ImageButton) findViewById(R.id.but_tick);
        ok_btn.setVisibility(View.VISIBLE);
        ok_btn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // The save path checks the network first, then the phone number must pass
                // isValidMobile. Email may be left empty, but a non-empty email must pass isEmail.
                // Only then is updateUserInfo sent, with the trimmed name and the untrimmed email
                // and phone text; each failed check shows an alert instead.
                if (Network.HaveNetworkConnection(MyProfileActivity.this)) {
                    new TrackerData(MyProfileActivity.this).sendGoogleAnalyticEvent(Config1.ayc_prifix + "Profile", "Edit", "Save", -1L);
                    String name = edit_name.getText().toString().trim();
                    if (ValidationUtil.isValidMobile(edit_mobile.getText().toString())) {
                        if (editText_email.getText().toString().length() != 0) {
                            if (ValidationUtil.isEmail(editText_email.getText().toString())) {
                                updateUserInfo(editText_email.getText().toString(), name, edit_mobile.getText().toString());
                            } else {
                                AlertBoxUtil alertBoxUtil = new AlertBoxUtil();
                                alertBoxUtil.messageAlert(MyProfileActivity.this, "", getString(R.string.wrong_emaiid_message));

                            }
                        } else {
                            updateUserInfo(editText_email.getText().toString(), name, edit_mobile.getText().toString());
                        }
                    } else {
                        AlertBoxUtil alertBoxUtil = new AlertBoxUtil();
                        alertBoxUtil.messageAlert(MyProfileActivity.this, getString(R.string.wrong_mobile_number_title), getString(R.string.wrong_mobile_number_message));

                    }
                } else {
                    AlertBoxUtil alertBoxUtil = new AlertBoxUtil();
                    alertBoxUtil.messageAlert(MyProfileActivity.this, getResources().getString(R.string.network_title), getResources().getString(R.string.network_message));

                }
            }

        });

        // Calls Config1.setInformation when either OCID or myVersion is empty; this runs before
        // GetUserInfo further down, so it happens before any request from this screen is built.
        if (Config1.OCID.equals("") || Config1.myVersion.equals("")) {
            Config1.setInformation(MyProfileActivity.this);
        }

        try {
            // Integer.parseInt throws NumberFormatException for null, empty or non-numeric text,
            // and the empty catch then keeps the default of 10.
            mobileLength = Integer.parseInt(Config1.MobileLength);
        } catch (NumberFormatException e) {
        }

        edit_mobile.addTextChangedListener(new TextWatcher() {


            @Override
            public void afterTextChanged(Editable arg0) {
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {

            }

            @Override
            public void onTextChanged(CharSequence text, int arg1, int arg2,
                                      int arg3) {

                // Fires when the text length equals mobileLength, for example at the tenth digit
                // with the default. Setting the same text again and moving the selection to its
                // end leaves the caret after the last digit.
                if (text.toString().length() == mobileLength) {

                    // Detached while it sets the text, which would otherwise call it again without end.
                    edit_mobile.removeTextChangedListener(this);
                    edit_mobile.setText(text.toString());
                    edit_mobile.setSelection(edit_mobile.getText().toString().length());
                    edit_mobile.addTextChangedListener(this);

                }

            }
        });

        TextView textView_flag = (TextView) findViewById(R.id.imageView_flag);
        textView_flag.setText("+" + Config1.DialingCode);


        Button button_editPhoto = (Button) findViewById(R.id.button_editPhoto);
        button_editPhoto.setOnClickListener(this);

        LinearLayout male_lay = (LinearLayout) findViewById(R.id.male_lay);
        LinearLayout female_lay = (LinearLayout) findViewById(R.id.female_lay);
        imageView_maleOption = (ImageView) findViewById(R.id.imageView_maleOption);
        imageView_femaleOption = (ImageView) findViewById(R.id.imageView_femaleOption);

        // The two gender rows act as a radio pair: each click swaps the active and inactive
        // drawables and records 1 or 2 in gender.
        male_lay.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                imageView_maleOption.setBackgroundResource(R.drawable.radio_btn);
                imageView_femaleOption.setBackgroundResource(R.drawable.radio_btn_inactive);
                gender = 1;

            }
        });
        female_lay.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                imageView_maleOption.setBackgroundResource(R.drawable.radio_btn_inactive);
                imageView_femaleOption.setBackgroundResource(R.drawable.radio_btn);
                gender = 2;
            }
        });

        // The fetch is skipped when Config1.userId is "0", which leaves the form empty. When
        // offline, a confirmation alert is shown and tapping it leaves the screen. The progress
        // dialog opened here is dismissed in GetUserInfo's callbacks.
        if (!Config1.userId.equals("0")) {
            if (Network.HaveNetworkConnection(MyProfileActivity.this)) {
                ProgressDialogClass.showProgressDialog(MyProfileActivity.this, getResources().getString(R.string.Loading));
                GetUserInfo(Config1.userId, edit_name, edit_mobile, editText_email);
            } else {
                final AlertBoxUtil alertBoxUtil = new AlertBoxUtil();
                alertBoxUtil.confirmationAlert(MyProfileActivity.this, getResources().getString(R.string.network_title), getResources().getString(R.string.network_message), new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                        alertBoxUtil.release();
                    }
                });
            }
        }


        // Position 0 is the camera and position 1 the gallery, matching the item checks in the
        // click handler below, so the order of this array matters.
        String[] items = new String[]{getString(R.string.take_from_camera),
                getString(R.string.select_from_gallery)};

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.select_dialog_item, items);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle(getString(R.string.select_image));
        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                // When Config1.isPlayerStarted is false, ForegroundService is started with the
                // current album and song names and Config1.isBackground is set, before either
                // picker opens.
                if (!Config1.isPlayerStarted) {
                    Intent intent = new Intent("com.sydetix.android.apis.FOREGROUND");
                    intent.setClass(MyProfileActivity.this, ForegroundService.class);
                    intent.putExtra("AlbumName", Config1.albumName);
                    intent.putExtra("SongName", Config1.songName);
                    startService(intent);
                    Config1.isBackground = true;
                }
                if (item == 0) {// for higher api
                    // On Android N and later the capture intent carries no EXTRA_OUTPUT, so the
                    // camera returns a small bitmap in the "data" extra, which onActivityResult
                    // reads. Older versions go through dispatchTakePictureIntent, which asks for a
                    // full-size file.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        Intent intent = new Intent(
                                MediaStore.ACTION_IMAGE_CAPTURE);
                        startActivityForResult(intent, PICK_FROM_CAMERA);


                    } else {

                        try {
                            dispatchTakePictureIntent();
                        } catch (ActivityNotFoundException anfe) {
                            anfe.printStackTrace();
                        }

                    }

                } else if (item == 1) {//pick from file
                    // Gallery pick; the result arrives under PICK_FROM_FILE, with the chosen
                    // image's content Uri in the returned intent's data.
                    Intent intent = new Intent(Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, PICK_FROM_FILE);

                }
            }
        });

        dialog = builder.create();

    }

    /**
     * Handles only the edit-photo button; any exception raised while checking permissions or
     * showing the dialog is caught and dropped.
     */
    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.button_editPhoto:
                    new TrackerData(MyProfileActivity.this).sendGoogleAnalyticEvent(Config1.ayc_prifix + "Profile", "Edit", "Photo", -1L);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // checkSelfPermission returns PERMISSION_GRANTED (0) or PERMISSION_DENIED
                        // (-1), so the sum is 0 only when all three are granted. With the camera
                        // denied, for example, it is -1 and the permission request runs instead.
                        int res = ContextCompat.checkSelfPermission(getApplicationContext(), "android.permission.WRITE_EXTERNAL_STORAGE")
                                + ContextCompat.checkSelfPermission(getApplicationContext(), "android.permission.CAMERA")
                                + ContextCompat.checkSelfPermission(getApplicationContext(), "android.permission.RECORD_AUDIO");

                        if (res == 0) {
                            dialog.show();
                        } else {
                            ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA", "android.permission.RECORD_AUDIO"},
                                    REQUEST_WRITE_STORAGE);
                        }

                    } else {
                        // Below Android M, permissions are granted at install time, so the chooser
                        // opens directly.
                        dialog.show();
                    }

                    break;
            }
        } catch (Exception e) {

        }
    }

    /**
     * Sends the file at file_name as multipart field "uploaded_file" to Config1.GetUrl() plus
     * "uploadUserImage", with parameters from CreateMapRequest("8"). It passes this activity,
     * which implements the response, error and progress listener interfaces. It returns false when
     * offline or when anything throws while building or starting the request; true only means the
     * call was made without an exception. DownloadFilesTask runs it on a worker thread, while
     * uploadImageHigherVersion calls it on the UI thread.
     */
    public boolean uploadFile1(final String file_name) {

        HashMap<String, File> mFileMap = new HashMap<String, File>();
        try {
            // create new Map
            Map<String, String> params = new HashMap<String, String>();

            params = CreateRequestClass.CreateMapRequest("8");

            mFileMap.put("uploaded_file", new File(file_name));

            Map<String, String> headers = new HashMap<String, String>();
            headers.put("Content-Type", "multipart/form-data");

            if (Network.HaveNetworkConnection(MyProfileActivity.this)) {

                String url = Config1.GetUrl() + "uploadUserImage";
                Utilities.uploadFile(MyProfileActivity.this, 111, url, mFileMap, "", params, headers, this, this, this);
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * Reloads Config1.userImage into the circle view. When loading completes, the same bitmap goes
     * into the background view and is then replaced by its blurred version. The upload failure
     * paths use it to put the previous picture back.
     */
    public void setProfilePicView(String authorImgPath) {

        ImageLoader.getInstance().displayImage(Config1.userImage, imageView_profile, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String loadedImage, View view, Bitmap loadedBitmap) {
                super.onLoadingComplete(loadedImage, view, loadedBitmap);
                imageView_profile2.setImageBitmap(loadedBitmap);

                // The sharp bitmap is set first because BlurBuilder.blur takes the view, not the
                // bitmap, as its input; the same order is kept everywhere a picture is shown.
                Bitmap blurImage = BlurBuilder.blur(imageView_profile2);
                imageView_profile2.setImageBitmap(blurImage);
            }
        });
    }

    /**
     * Requests the profile with a type-"6" parameter map plus the number from
     * Config1.createValidNumber, tagged "userinfo". A non-zero "code" shows the server's message
     * and leaves the screen when tapped. Code 0 fills the form and refreshes several Config1
     * values and stored preferences.
     */
    private void GetUserInfo(String uId, final EditText edit_name, final EditText edit_mobile, final EditText editText_email) {
        Map<String, String> params = CreateRequestClass.CreateMapRequest("6");

        String number = Config1.createValidNumber(Config1.number);
        params.put("msisdn", number);

        final AlertBoxUtil alertBoxUtil = new AlertBoxUtil();

        VolleyRequest.RequestJsonToServerWithUrlSafaricom(MyProfileActivity.this, Config1.safaricomUrl, params, "userinfo", new VolleyCallback() {

            @Override
            public void onSuccess(JSONObject response) {

                // Dismissed before any branch, so the dialog from onCreate closes for error codes
                // and for parse failures alike.
                ProgressDialogClass.dismissProgressDialog();

                try {
                    int code = response.getInt("code");
                    if (code != 0) {
                        alertBoxUtil.confirmationAlert(MyProfileActivity.this, "", response.getString("message"), new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                alertBoxUtil.release();
                                onBackPressed();
                            }
                        });
                    } else {

                        JSONObject jsonObject = response.getJSONObject("userinfo");

                        // isVerifiedUser arrives as a string; Boolean.valueOf gives true only for
                        // "true" in any letter case and false for anything else. The value is kept
                        // both in Config1 and under PREF_VERIFIED_USER.
                        Config1.isVerifiedUser = Boolean.valueOf(jsonObject.getString("isVerifiedUser"));
                        SharedPrefUtils.putBoolean(MyProfileActivity.this, "PREF_VERIFIED_USER", Config1.isVerifiedUser);
                        JSONObject jsonObject1 = jsonObject.getJSONObject("subscribedPackage");

                        // The package object is built from the nested JSON, and only its id, name
                        // and price are stored, each under its own preference key.
                        subscribedPackage subscribedPackage = new subscribedPackage(jsonObject1);

                        SharedPrefUtils.putString(MyProfileActivity.this,"PackageId", subscribedPackage.getPackageId());
                        SharedPrefUtils.putString(MyProfileActivity.this,"PackageName", subscribedPackage.getPackageName());
                        SharedPrefUtils.putString(MyProfileActivity.this,"PackagePrice", subscribedPackage.getPackagePrice());


                        Config1.playCounter = Integer.parseInt(jsonObject.getString("playCounter"));
                        Config1.popUpAction = jsonObject.getString("popUpAction");
                        Config1.popUpMsg = jsonObject.getString("popUpMsg");

                        // playCounter, popUpMsg and popUpAction go into the "Setting" preferences
                        // through one editor; commit writes them synchronously on the UI thread.
                        getSharedPreferences("Setting", Context.MODE_PRIVATE).edit().putInt("playCounter", Config1.playCounter).putString("popUpMsg", Config1.popUpMsg).putString("popUpAction", Config1.popUpAction).commit();

                        // org.json's get throws JSONException for a missing key instead of
                        // returning null, so an absent field ends in the catch block's alert and
                        // leaves the later fields unset.
                        if (jsonObject.get("name") != null)
                            edit_name.setText(jsonObject.getString("name"));

                        if (jsonObject.get("msisdn") != null) {

                            String mno = jsonObject.getString("msisdn");
                            // Strips the dialing code from the returned number before showing it.
                            // For example, DialingCode "+44" gives dialCode "44" (length 2), and
                            // "447700900123" becomes "7700900123". A number that does not start
                            // with "44", or an empty dial code, is shown unchanged.
                            String dialCode = Config1.DialingCode.startsWith("+") ? Config1.DialingCode.substring(1) : Config1.DialingCode;
                            int cCodeLength = dialCode.length();
                            if (cCodeLength > 0 && mno.startsWith(dialCode)) {
                                mno = mno.substring(cCodeLength);
                            }

                            edit_mobile.setText(mno);
                        }

                        if (jsonObject.get("email") != null)
                            editText_email.setText(jsonObject.getString("email"));

                        // Any gender value other than "1" selects the female option and sets
                        // gender to 2.
                        if (jsonObject.get("gender").toString().equals("1")) {
                            imageView_maleOption.setBackgroundResource(R.drawable.radio_btn);
                            imageView_femaleOption.setBackgroundResource(R.drawable.radio_btn_inactive);
                            gender = 1;
                        } else {
                            imageView_maleOption.setBackgroundResource(R.drawable.radio_btn_inactive);
                            imageView_femaleOption.setBackgroundResource(R.drawable.radio_btn);
                            gender = 2;
                        }

                        // The URL is stored in Config1.userImage and dropped from the memory and
                        // disk caches before display. A picture replaced on the server under the
                        // same URL is then downloaded again instead of shown from the cache.
                        if (jsonObject.getString("image") != null) {
                            Config1.userImage = jsonObject.getString("image");
                            String authorImgPath = jsonObject.getString("image");

                            ImageLoader imageLoader = ImageLoader.getInstance();
                            MemoryCacheUtils.removeFromCache(Config1.userImage, imageLoader.getMemoryCache());
                            DiskCacheUtils.removeFromCache(Config1.userImage, imageLoader.getDiskCache());
                            imageLoader.displayImage(authorImgPath, imageView_profile, new SimpleImageLoadingListener() {
                                @Override
                                public void onLoadingComplete(String loadedImage, View view, Bitmap loadedBitmap) {
                                    super.onLoadingComplete(loadedImage, view, loadedBitmap);
                                    imageView_profile2.setImageBitmap(loadedBitmap);

                                    Bitmap blurImage = BlurBuilder.blur(imageView_profile2);
                                    imageView_profile2.setImageBitmap(blurImage);
                                }
                            });

                        }
                    }
                } catch (JSONException e) {
                    // A parse failure shows the generic unknown-error alert only while the
                    // activity is not finishing, so no dialog is attached to a closing window.
                    if (!isFinishing()) {
                        alertBoxUtil.confirmationAlert(MyProfileActivity.this, "", getResources().getString(R.string.unknownMsg), new OnClickListener() {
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
                // On a Volley failure the progress dialog is closed and Config1.showJsonError
                // reports the error, both only while the activity is still alive.
                if (!isFinishing()) {
                    ProgressDialogClass.dismissProgressDialog();
                    Config1.showJsonError(MyProfileActivity.this, error, false);
                }
            }
        });
    }

    @Override
    public void onPause() {
        new Config1().onPauseCustome(MyProfileActivity.this);
        super.onPause();
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Path of the image being worked on, shared across the photo flow. It is set by setUpPhotoFile
     * for a capture, by the pre-N gallery branch for a picked file, and by useCroppedData after a
     * crop. setPic, galleryAddPic, performCrop and uploadCropPicture read it, and it is null after
     * a failed capture setup.
     */
    public String mCurrentPhotoPath;

    public String title = "";

    public static final String JPEG_FILE_PREFIX = "IMG_";
    public static final String JPEG_FILE_SUFFIX = ".jpg";

    public AlbumStorageDirFactory mAlbumStorageDirFactory = null;

    private String getAlbumName() {
        return "AcmeKaraoke";
    }

    /**
     * Returns the album directory from the factory, creating it when needed. mkdirs returns false
     * both on failure and when the directory already exists, so exists() tells the two apart, and
     * only a real failure returns null. When external storage is not mounted, the result is null
     * as well.
     */
    private File getAlbumDir() {

        File storageDir = null;

        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {

            storageDir = mAlbumStorageDirFactory.getAlbumStorageDir(getAlbumName());

            if (storageDir != null) {
                if (!storageDir.mkdirs()) {
                    if (!storageDir.exists()) {
                        Log.d("CameraSample", "failed to create directory");
                        return null;
                    }
                }
            }

        } else {
            Log.v(getString(R.string.app_name), "External storage is not mounted READ/WRITE.");
        }

        return storageDir;
    }

    /**
     * Subfolder of the public Pictures directory used by uploadPicture; it is only named here, and
     * uploadPicture creates it.
     */
    private File getDir() {
        File sdDir = Environment
                .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        return new File(sdDir, "ExampleKaraoke");
    }

    /**
     * Creates an empty, uniquely named JPEG file in the album directory. The name is "IMG_" plus a
     * yyyyMMdd_HHmmss timestamp and "_", after which createTempFile adds a unique part and ".jpg".
     * When getAlbumDir returns null, createTempFile falls back to the default temporary-file
     * directory.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
                .format(new Date());
        String imageFileName = JPEG_FILE_PREFIX + timeStamp + "_";
        File albumF = getAlbumDir();
        File imageF = File.createTempFile(imageFileName, JPEG_FILE_SUFFIX,
                albumF);

        return imageF;

    }

    /**
     * Prepares a file for the full-size photo and points EXTRA_OUTPUT at it. If the file cannot be
     * created, the camera still starts, but mCurrentPhotoPath is null, so handleBigCameraPhoto
     * ignores the result.
     */
    private void dispatchTakePictureIntent() {
        Intent takePictureIntent = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);

        File f = null;

        try {
            f = setUpPhotoFile();
            mCurrentPhotoPath = f.getAbsolutePath();
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                    Uri.fromFile(f));
        } catch (IOException e) {
            e.printStackTrace();
            f = null;
            mCurrentPhotoPath = null;
        }
        startActivityForResult(takePictureIntent, PICK_FROM_CAMERA);

    }

    private File setUpPhotoFile() throws IOException {

        File f = createImageFile();
        mCurrentPhotoPath = f.getAbsolutePath();

        return f;
    }

    /**
     * Broadcasts a media-scan request for the captured file so that gallery apps list it.
     */
    private void galleryAddPic() {
        Intent mediaScanIntent = new Intent(
                "android.intent.action.MEDIA_SCANNER_SCAN_FILE");
        File f = new File(mCurrentPhotoPath);
        Uri contentUri = Uri.fromFile(f);
        mediaScanIntent.setData(contentUri);
        this.sendBroadcast(mediaScanIntent);
    }

    /**
     * Runs after a pre-N capture has written to mCurrentPhotoPath. setPic(true) shows the photo
     * and launches the crop, and the file is then registered with the media scanner.
     */
    private void handleBigCameraPhoto() {

        if (mCurrentPhotoPath != null) {
            setPic(true);
            galleryAddPic();
        }

    }

    /**
     * Asks a system crop activity for a square 100 by 100 crop of mCurrentPhotoPath. Because of
     * return-data, the bitmap comes back in the "data" extra under RESULT_CAMERA_CROP. On a device
     * with no activity for this action, a toast appears and nothing is uploaded.
     */
    private void performCrop() {
        try {

            Uri uri = Uri.fromFile(new File(mCurrentPhotoPath));

            // Create the intent with the parameters
            Intent intent = new Intent("com.android.camera.action.CROP");

            intent.setDataAndType(uri, "image/*");

            intent.putExtra("crop", "true");
            intent.putExtra("outputX", 100);
            intent.putExtra("outputY", 100);
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("return-data", true);

            startActivityForResult(intent, RESULT_CAMERA_CROP);

        }
        // Respond to users whose devices do not support the crop action
        catch (ActivityNotFoundException anfe) {
            String errorMessage = "This device doesn't support the crop action!";
            Toast toast = Toast.makeText(this, errorMessage,
                    Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    /**
     * Decodes mCurrentPhotoPath at reduced size: a bounds-only pass reads the photo size, then
     * inSampleSize is the smaller of the width and height ratios. For example, a 200 by 200 view
     * and a 4000 by 3000 photo give min(20, 15) = 15, which BitmapFactory rounds down to the power
     * of two 8. With both view sizes 0, the factor stays 1. When allow is true, the crop is
     * launched afterwards.
     */
    private void setPic(boolean allow) {
        // Get the dimensions of the View

        int targetW = imageView_profile.getWidth();
        int targetH = imageView_profile.getHeight();

        // Get the dimensions of the bitmap
        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        bmOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(mCurrentPhotoPath, bmOptions);
        int photoW = bmOptions.outWidth;
        int photoH = bmOptions.outHeight;

        // Determine how much to scale down the image
        int scaleFactor = 1;
        if (targetW > 0 || targetH > 0) {
            scaleFactor = Math.min(photoW / targetW, photoH / targetH);
        }

        // Decode the image file into a Bitmap sized to fill the view
        bmOptions.inJustDecodeBounds = false;
        bmOptions.inSampleSize = scaleFactor;
        bmOptions.inPurgeable = true;

        Bitmap bitmap = BitmapFactory.decodeFile(mCurrentPhotoPath, bmOptions);
        imageView_profile.setImageBitmap(bitmap);
        imageView_profile2.setImageBitmap(bitmap);

        Bitmap blurImage = BlurBuilder.blur(imageView_profile2);
        imageView_profile2.setImageBitmap(blurImage);
        if (allow) {
            performCrop();
        }
    }

    /**
     * Any result other than RESULT_OK is ignored, and an exception anywhere in the handling below
     * is printed and dropped.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        try {
            if (resultCode != Activity.RESULT_OK) {
                return;
            }

            switch (requestCode) {

                case PICK_FROM_CAMERA:

                    // On Android N and later, the thumbnail from the "data" extra is shown and
                    // uploaded directly, with no crop. On older versions, the full photo is
                    // already at mCurrentPhotoPath and goes through the crop.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        Bundle extras = data.getExtras();
                        Bitmap bitmap = (Bitmap) extras.get("data");
                        uploadImageHigherVersion(bitmap);
                    } else {
                        handleBigCameraPhoto();
                    }

                    break;
                case PICK_FROM_FILE:
                    // The picked image is loaded through the content resolver, saved by saveImage,
                    // shown in both views and reported to the caller as "picturePath".
                    // uploadPicture runs after the try whether or not loading worked, and it
                    // uploads whatever the circle view shows at that point.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        if (data != null) {
                            final Uri imageUri = data.getData();
                            Bitmap selectedImage = null;
                            try {
                                selectedImage = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
                                saveImage(selectedImage);
                                imageView_profile.setImageBitmap(selectedImage);
                                imageView_profile2.setImageBitmap(selectedImage);
                                Bitmap blurImage = BlurBuilder.blur(imageView_profile2);
                                imageView_profile2.setImageBitmap(blurImage);
                                Intent returnIntentt = new Intent();
                                returnIntentt.putExtra("picturePath", imageUri);
                                setResult(RESULT_OK, returnIntentt);
                            } catch (IOException e) {
                                e.printStackTrace();
                                Toast.makeText(MyProfileActivity.this, "Failed!", Toast.LENGTH_SHORT).show();
                            }
                            uploadPicture();
                        }

                    } else {
                        // Older versions resolve the content Uri to a file path through the
                        // MediaStore DATA column, report it to the caller, store it in
                        // mCurrentPhotoPath and start the gallery crop on it.
                        Uri selectedImage = null;
                        String picturePath = "";
                        try {
                            selectedImage = data.getData();
                            String[] filePathColumn = {MediaStore.Images.Media.DATA};

                            Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                            if (cursor != null) {
                                cursor.moveToFirst();
                                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                                picturePath = cursor.getString(columnIndex);
                                cursor.close();
                            }
                            Intent returnIntentt = new Intent();
                            returnIntentt.putExtra("picturePath", picturePath);
                            setResult(RESULT_OK, returnIntentt);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Intent returnIntentt = new Intent();
                            setResult(RESULT_CANCELED, returnIntentt);
                        }

                        try {
                            mCurrentPhotoPath = picturePath;
                            performCropForGallery(picturePath);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                // The returned crop bitmap is saved and becomes mCurrentPhotoPath. setPic(false)
                // shows it without cropping again, and the file is then uploaded on a background
                // task.
                case RESULT_CROP: {
                    if (resultCode == Activity.RESULT_OK) {
                        useCroppedData(data);
                        setPic(false);
                        uploadCropPicture();
                    }
                    break;
                }
                case RESULT_CAMERA_CROP: {
                    useCroppedData(data);
                    uploadCropPicture();
                    break;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves the crop activity's "data" bitmap through saveImage and points mCurrentPhotoPath at
     * the saved file. When there is no bitmap, or saving returns an empty path, mCurrentPhotoPath
     * keeps its previous value.
     */
    private void useCroppedData(Intent data) {
        if (data != null && data.getExtras() != null) {
            Object cropped = data.getExtras().get("data");
            if (cropped instanceof Bitmap) {
                String path = saveImage((Bitmap) cropped);
                if (!path.isEmpty()) {
                    mCurrentPhotoPath = path;
                }
            }
        }
    }

    /**
     * Request code for the three-permission request in onClick, matched in
     * onRequestPermissionsResult.
     */
    public static final int REQUEST_WRITE_STORAGE = 112;

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_WRITE_STORAGE:
                // Grant results follow the order of the request array: storage, camera,
                // microphone. All three must be granted for the chooser to open; otherwise a long
                // toast explains the refusal.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED
                        && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                    dialog.show();
                } else {
                    Toast.makeText(getApplicationContext(), "The app was not allowed to write to your storage. Hence, it cannot function properly. Please consider granting it this permission", Toast.LENGTH_LONG).show();
                }
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // The tracking session starts after super.onStart and stops before super.onStop, so
        // together with Config1's start and stop hooks it brackets the visible period.
        new Config1().onStartCustome(MyProfileActivity.this);
        TrackerData.onStartSession_Flurry(MyProfileActivity.this);
    }

    @Override
    public void onStop() {
        TrackerData.onStopSession_Flurry(MyProfileActivity.this);
        new Config1().onStopCustome(MyProfileActivity.this);
        super.onStop();
    }

    /**
     * super.onBackPressed finishes the activity first, and then Config1.isback is set and
     * Config1.backActivityTrasaction runs. A successful save and the offline and error-code alerts
     * also leave the screen through here.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Config1.isback = true;
        Config1.backActivityTrasaction(MyProfileActivity.this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        // Copies the launching intent's extras, including any "title", into the saved state before
        // super saves the view state.
        bundle = this.getIntent().getExtras();
        if (bundle != null) {
            outState.putAll(bundle);
        }

        super.onSaveInstanceState(outState);
    }

    /**
     * Posts the edited profile as a type-"7" request tagged "updateuserinfo", with uname, gender,
     * msisdn, email and etype all sent as strings. A non-zero code shows the server's message and
     * keeps the screen open for corrections. Code 0 stores the returned profile and leaves the
     * screen.
     */
    public void updateUserInfo(String emailid, String name, final String number) {

        ProgressDialogClass.showProgressDialog(MyProfileActivity.this, getResources().getString(R.string.Loading));

        int length = number.length();

        Map<String, String> params = CreateRequestClass.CreateMapRequest("7");

        params.put("uname", name);
        params.put("gender", gender + "");
        params.put("msisdn", number);
        params.put("email", emailid);
        params.put("etype", etype + "");


        final AlertBoxUtil alertBoxUtil = new AlertBoxUtil();

        VolleyRequest.RequestJsonToServerWithUrlSafaricom(MyProfileActivity.this, Config1.safaricomUrl, params, "updateuserinfo", new VolleyCallback() {

            @Override
            public void onSuccess(JSONObject response) {

                ProgressDialogClass.dismissProgressDialog();

                try {
                    int code = response.getInt("code");

                    if (code != 0) {
                        ProgressDialogClass.dismissProgressDialog();
                        alertBoxUtil.confirmationAlert(MyProfileActivity.this, "", response.getString("message"), new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                alertBoxUtil.release();
                            }
                        });

                    } else {

                        JSONObject jsonObject = response.getJSONObject("userinfo");

                        Toast.makeText(MyProfileActivity.this, getString(R.string.profile_updated), Toast.LENGTH_LONG).show();

                        Config1.isVerifiedUser = Boolean.valueOf(jsonObject.getString("isVerifiedUser"));
                        SharedPrefUtils.putBoolean(MyProfileActivity.this, "PREF_VERIFIED_USER", Config1.isVerifiedUser);

                        // After a picture upload (etype 1), the returned image URL is evicted from
                        // both caches so the new picture is fetched again.
                        if (etype == 1) {
                            ImageLoader imageLoader = ImageLoader.getInstance();
                            MemoryCacheUtils.removeFromCache(jsonObject.getString("image"), imageLoader.getMemoryCache());
                            DiskCacheUtils.removeFromCache(jsonObject.getString("image"), imageLoader.getDiskCache());
                        }
                        // Each field is written by its own editor with an asynchronous apply to
                        // the "Setting" preferences and then mirrored into the Config1 statics.
                        // Both copies then hold the server's returned values rather than the typed
                        // ones.
                        getSharedPreferences("Setting", Context.MODE_PRIVATE).edit().putString("EmailId", jsonObject.getString("email")).apply();
                        getSharedPreferences("Setting", Context.MODE_PRIVATE).edit().putString("Password", jsonObject.getString("password")).apply();
                        getSharedPreferences("Setting", Context.MODE_PRIVATE).edit().putString("UserId", jsonObject.getString("userid")).apply();
                        getSharedPreferences("Setting", Context.MODE_PRIVATE).edit().putString("UserName", jsonObject.getString("name")).apply();
                        getSharedPreferences("Setting", Context.MODE_PRIVATE).edit().putString("Gender", jsonObject.getString("gender")).apply();
                        getSharedPreferences("Setting", Context.MODE_PRIVATE).edit().putString("UserImage", jsonObject.getString("image")).apply();
                        getSharedPreferences("Setting", Context.MODE_PRIVATE).edit().putString("Number", jsonObject.getString("msisdn")).apply();

                        Config1.permanentPassword = jsonObject.getString("password");
                        Config1.emaiId = jsonObject.getString("email");
                        Config1.number = jsonObject.getString("msisdn");
                        Config1.userId = jsonObject.getString("userid");
                        Config1.userName = jsonObject.getString("name");
                        Config1.userGender = jsonObject.getString("gender");
                        Config1.userImage = jsonObject.getString("image");

                        onBackPressed();
                    }

                } catch (JSONException e) {
                    if (!isFinishing()) {
                        alertBoxUtil.confirmationAlert(MyProfileActivity.this, "", getResources().getString(R.string.unknownMsg), new OnClickListener() {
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
                if (!isFinishing()) {
                    ProgressDialogClass.dismissProgressDialog();
                    Config1.showJsonError(MyProfileActivity.this, error, false);
                }
            }
        });


    }


    /**
     * Success listener for the upload helpers; it only shows a toast and changes no state.
     */
    @Override
    public void onResponse(String response) {
        Toast t = Toast.makeText(this, "Image Saved!", Toast.LENGTH_SHORT);
        t.show();
    }

    /**
     * Error listener for uploads: puts back the picture from Config1.userImage, which still holds
     * the last value received from the server.
     */
    @Override
    public void onErrorResponse(VolleyError error) {

        setProfilePicView(Config1.userImage);

    }

    @Override
    public void transferred(long num, int curUpload) {
    }

    /**
     * Runs uploadFile1 off the UI thread for the path passed to execute. Back on the UI thread, it
     * sets etype, closes the progress dialog opened by uploadCropPicture, and restores the old
     * picture when uploadFile1 returned false.
     */
    public class DownloadFilesTask extends AsyncTask<String, Integer, Boolean> {

        private DownloadFilesTask() {
        }

        @Override
        public Boolean doInBackground(String... file_url) {
            return uploadFile1(file_url[0]);
        }

        @Override
        public void onProgressUpdate(Integer... progress) {
        }

        @Override
        public void onPostExecute(Boolean result) {
            etype = 1;
            ProgressDialogClass.dismissProgressDialog();

            try {
                if (!result) {
                    setProfilePicView(Config1.userImage);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows the progress dialog and starts the upload task for mCurrentPhotoPath; the task's
     * onPostExecute dismisses the dialog.
     */
    public void uploadCropPicture() {

        ProgressDialogClass.showProgressDialog(MyProfileActivity.this, getResources().getString(R.string.Loading));

        DownloadFilesTask downloadFilesTask = new DownloadFilesTask();
        downloadFilesTask.execute(mCurrentPhotoPath);
    }

    /**
     * Same square 100 by 100 crop request as performCrop, but for a picked file, with the result
     * delivered under RESULT_CROP. On N and later it also grants the crop activity read access to
     * the Uri.
     */
    public void performCropForGallery(String path) {
        try {
            //call the standard crop action intent (the user device may not support it)
            Intent cropIntent = new Intent("com.android.camera.action.CROP");
            //indicate image type and Uri
            File f = new File(path);
            String contentUrl = f.getAbsolutePath();

            cropIntent.setDataAndType(Uri.fromFile(f), "image/*");
            //set crop properties
            cropIntent.putExtra("crop", "true");
            cropIntent.putExtra("outputX", 100);
            cropIntent.putExtra("outputY", 100);
            //indicate aspect of desired crop
            cropIntent.putExtra("aspectX", 1);
            cropIntent.putExtra("aspectY", 1);
            cropIntent.putExtra("return-data", true);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                cropIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            //start the activity - we handle returning in onActivityResult
            startActivityForResult(cropIntent, RESULT_CROP);
        }
        //respond to users whose devices do not support the crop action
        catch (ActivityNotFoundException anfe) {
            //display an error message
            String errorMessage = this.getResources().getString(R.string.dont_crop_support_msg);

            Toast toast = Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    /**
     * Writes the circle view's drawing cache to Config1.id plus ".jpg" under getDir(), then
     * uploads that file with Utilities.uploadFile1 and restores the old picture if that returns
     * false. If the directory cannot be created, the method stops after a toast and uploads
     * nothing. Write errors are caught, and the upload is still attempted.
     */
    public void uploadPicture() {
        etype = 1;
        final File dir = getDir();
        if (!dir.exists()) {
            if (!dir.mkdirs()) {
                Toast.makeText(
                        this,
                        this.getResources().getString(
                                R.string.create_directory_error_msg),
                        Toast.LENGTH_LONG).show();
                return;
            }
        }

        String image_photo = Config1.id + ".jpg";

        String dirStr = dir.getPath();
        String filepath = dirStr + File.separator + image_photo;
        final File file = new File(filepath);
        // The drawing cache must be enabled before getDrawingCache returns a bitmap; it is
        // switched off again after the write.
        imageView_profile.setDrawingCacheEnabled(true);

        Bitmap bitmap = imageView_profile.getDrawingCache();

        try {

            file.createNewFile();

            FileOutputStream ostream = new FileOutputStream(file);
            // PNG is lossless, so compress ignores the quality value 90 here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, ostream);
            ostream.close();
            imageView_profile.invalidate();
            imageView_profile.setDrawingCacheEnabled(false);

        } catch (IOException ioe) {
            ioe.printStackTrace();

        } catch (Exception e) {

        }

        boolean isUploaded = Utilities.uploadFile1(this, file.getAbsolutePath(), MyProfileActivity.this, this, this);
        if (!isUploaded) {
            setProfilePicView(Config1.userImage);
        }
    }


    /**
     * Encodes the bitmap in memory as JPEG at quality 90, writes it to a file named ".jpg" inside
     * a "profile_" folder under external storage, and asks the media scanner to index it. Every
     * call writes that same file, replacing the previous image. Returns the absolute path, or an
     * empty string on IOException, which useCroppedData checks.
     */
    public String saveImage(Bitmap finalBitmap) {

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        finalBitmap.compress(Bitmap.CompressFormat.JPEG, 90, bytes);

        File myDir = new File(Environment.getExternalStorageDirectory() + "/AcmeKaraoke", "profile_");

        if (!myDir.exists()) {
            myDir.mkdirs();
        }

        try {
            File f = new File(myDir, ".jpg");
            f.createNewFile();
            FileOutputStream fo = new FileOutputStream(f);

            fo.write(bytes.toByteArray());
            MediaScannerConnection.scanFile(this, new String[]{f.getPath()}, new String[]{"image/jpeg"}, null);
            fo.close();
            Log.d("TAG", "File Saved::--->" + f.getAbsolutePath());
            return f.getAbsolutePath();

        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";

    }


    /**
     * Handles the N-and-later camera thumbnail: shows it in both views, saves it with saveImage
     * and uploads the saved file through uploadFile1 directly on the UI thread. A false return
     * restores the previous picture, and true shows a toast.
     */
    private void uploadImageHigherVersion(Bitmap bitmap) {
        imageView_profile.setImageBitmap(bitmap);
        imageView_profile2.setImageBitmap(bitmap);

        Bitmap blurImage = BlurBuilder.blur(imageView_profile2);
        imageView_profile2.setImageBitmap(blurImage);
        String filePath = saveImage(bitmap);
        etype = 1;
        boolean isUploaded = uploadFile1(saveImage(bitmap));
        if (!isUploaded) {
            setProfilePicView(Config1.userImage);
        } else {
            Toast t = Toast.makeText(this, "Image Saved!", Toast.LENGTH_SHORT);
            t.show();
        }

    }
}
