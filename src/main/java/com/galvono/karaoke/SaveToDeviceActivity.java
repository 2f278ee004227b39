/*
 * Starts a device download for one song passed in as JSON under the "SongData" extra. onCreate
 * parses that extra into selectedHashmap, trackId and trackName, then asks for write-storage
 * permission on API 23 and later before calling openActivity. onRequestPermissionsResult and
 * onActivityResult call openActivity again after the permission prompt or the login screen.
 * openActivity either sends the status request or, when Config1.userId is "0", opens
 * LoginActivity_New for result code 3. GetDownloadStatus acts on the server's answer by
 * downloading, opening SubscriptionActivity or showing a message, and finishes the activity after
 * each answer.
 */
package com.galvono.karaoke;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.android.volley.VolleyError;
import com.galvono.karaoke.Volley.VolleyCallback;
import com.galvono.karaoke.Volley.VolleyRequest;
import com.galvono.karaoke.network.Network;
import com.galvono.karaoke.util.AlertBoxUtil;
import com.galvono.karaoke.util.ProgressDialogClass;
import com.galvono.karaoke.util.ProgressDialogClassWithCancelListener;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SaveToDeviceActivity extends FragmentActivity {

    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult; the
     * switch there ignores any other value.
     */
    public  static  final  int REQUEST_WRITE_STORAGE = 112;
    /**
     * Filled from the "rcode" key of SongData in onCreate; this is the id that GetDownloadStatus
     * sends.
     */
    public String trackId = "";
    /**
     * Filled from the "title" key of SongData and passed to Config1.deviceDownload together with
     * the URL.
     */
    public String trackName = "";
    /**
     * Whole song JSON, kept so it can be forwarded as a string to SubscriptionActivity when the
     * server answers with code 218 or 219.
     */
    public JSONObject selectedHashmap;

    /**
     * Shows a loading dialog, posts the track id in a map built by CreateRequestClass, then
     * branches on the integer "code" in the JSON reply.
     */
    private void GetDownloadStatus(String trackid){
        ProgressDialogClassWithCancelListener.showProgressDialog(this, getResources().getString(R.string.Loading));
        Map<String, String> map = CreateRequestClass.CreateMapRequest("79");
        map.put("trackid", trackid);
        final AlertBoxUtil alertBoxUtil = new AlertBoxUtil();
        // Captured so the callback can reach the activity, because inside the anonymous
        // VolleyCallback "this" refers to the callback.
        final Context mContext = this;

        VolleyRequest.RequestJsonToServer(this, map, "SettingsActivity", new VolleyCallback(){

            @Override
            public void onSuccess(JSONObject result) {
                ProgressDialogClass.dismissProgressDialog();
                try {
                    final int code = result.getInt("code");
                    // All UI is skipped when the activity is already finishing, so no alert or new
                    // screen is opened from it; finish below still runs.
                    if (!isFinishing()) {
                        // Code 0 carries the download URL under "url", which goes with trackName
                        // to Config1.deviceDownload.
                        if (code == 0) {
                            // Device download
                            String downloadStatus = result.getString("url");
                            Config1.deviceDownload(SaveToDeviceActivity.this, downloadStatus, trackName);
                        } else if(code == 219 || code == 218){
                            if (!Network.HaveNetworkConnection(SaveToDeviceActivity.this)) {
                                alertBoxUtil.messageAlert(SaveToDeviceActivity.this, getResources().getString(R.string.network_title), getResources().getString(R.string.network_message));
                            } else {
                                Intent _intent = new Intent(SaveToDeviceActivity.this, SubscriptionActivity.class);
                                // "download_option" is "alacarte" when the subscription user type
                                // is "3" or "4", or when Config1.IsSubscriptionAvailable is false,
                                // and "both" otherwise; for example, type "1" with subscriptions
                                // available gives "both".
                                if (Config1.getSubscriptionUserType().equals("3") || Config1.getSubscriptionUserType().equals("4")) {
                                    _intent.putExtra("download_option", "alacarte");
                                } else {
                                    if (!Config1.IsSubscriptionAvailable) {
                                        _intent.putExtra("download_option", "alacarte");
                                    } else{
                                        _intent.putExtra("download_option", "both");
                                    }
                                }
                                _intent.putExtra("UserId", Config1.userId);
                                _intent.putExtra("SongData", selectedHashmap.toString());
                                startActivity(_intent);
                                Config1.pushActivityTrasaction(SaveToDeviceActivity.this);
                            }
                        }else{
                            // Any other code shows the server's "message" text; a reply without
                            // that key throws and falls through to the generic alert below.
                            alertBoxUtil.confirmationAlert(mContext, "", result.getString("message") + "", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    alertBoxUtil.release();
                                }
                            });
                        }
                    }
                }catch(JSONException e){
                    // Reached when "code" is missing or not an integer, or when the branch taken
                    // needs "url" or "message" and that key is absent.
                    if (!isFinishing())
                        alertBoxUtil.confirmationAlert(mContext, "", getResources().getString(R.string.unknownMsg), new View.OnClickListener(){
                            @Override
                            public void onClick(View view) {
                                alertBoxUtil.release();
                            }
                        });
                }
                // Runs after success and after a parse error alike, so the activity closes once
                // the alert or the next screen has been started.
                finish();
            }

            @Override
            public void onFailure(VolleyError error) {
                // The dialog is dismissed and the error shown only when the activity is not
                // already finishing.
                if (!isFinishing()) {
                    ProgressDialogClass.dismissProgressDialog();
                    Config1.showJsonError(mContext, error, false);
                    finish();
                }
            }
        });
    }

    /**
     * Handles the return from the login screen that openActivity starts with request code 3. With
     * a network it calls openActivity again, which re-checks Config1.userId; without one it shows
     * a network alert and finishes. Any other request code just finishes.
     */
    @Override
    public void onActivityResult(int _requestCode, int _resultCode, Intent _data){
        try {
            super.onActivityResult(_requestCode, _resultCode, _data);
            if(_requestCode == 3) {
                if (Network.HaveNetworkConnection(this)) {
                    openActivity();
                } else
                {
                    AlertBoxUtil _axuUtil = new AlertBoxUtil();
                    _axuUtil.messageAlert(this, getResources().getString(R.string.network_title), getResources().getString(R.string.network_message));
                    finish();
                }
            }else {
                finish();
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    @Override
    public void onCreate(Bundle _savedInstanceState) {
        super.onCreate(_savedInstanceState);
        // Must come before setContentView, because window features cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        (new Constants(this)).setOrientation();
        setContentView(R.layout.save_to_device);

        // Saved state means the activity is being recreated, and then it finishes instead of
        // resuming. Only a fresh launch parses SongData, and a parse failure also finishes.
        if(_savedInstanceState == null) {
            try {
                selectedHashmap = new JSONObject(getIntent().getExtras().getString("SongData"));
                trackId = selectedHashmap.getString("rcode");
                trackName = selectedHashmap.getString("title");
            } catch (JSONException e) {
                e.printStackTrace();
                finish();
                return;
            }
        }else {
            finish();
            return;
        }

        // Runtime permission is requested only on API 23 and later; older releases grant it at
        // install, so openActivity runs at once there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permissionCheck = ContextCompat.checkSelfPermission(getApplicationContext(),
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            boolean hasPermission = permissionCheck == PackageManager.PERMISSION_GRANTED;

            if (!hasPermission) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE_STORAGE);
            } else {
                openActivity();
            }
        } else {
            openActivity();
        }
    }

    /**
     * Continues to openActivity only when the first result for REQUEST_WRITE_STORAGE is granted.
     * An empty result array, which arrives when the request is interrupted, counts as a denial and
     * finishes with a toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_WRITE_STORAGE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openActivity();
                }
                else {
                    Toast.makeText(getApplicationContext(), "The app was not allowed to write to your storage. Hence, it cannot function properly. Please consider granting it this permission", Toast.LENGTH_LONG).show();
                    finish();
                }
        }
    }

    /**
     * Re-reads the song fields from the "SongData" key of outState; a JSONException is swallowed
     * and leaves the fields unchanged.
     */
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        try {
            selectedHashmap = new JSONObject(outState.getString("SongData"));
            trackId = selectedHashmap.getString("rcode");
            trackName = selectedHashmap.getString("title");
        } catch (JSONException e) {
        }
    }

    /**
     * Sends the status request for trackId unless Config1.userId is "0". In that case it opens
     * LoginActivity_New for request code 3, whose result onActivityResult uses to try again.
     */
    public void openActivity(){
        if (!Config1.userId.equals("0")) {
            GetDownloadStatus(trackId);
        } else {
            Intent _intent = new Intent(SaveToDeviceActivity.this, LoginActivity_New.class);
            startActivityForResult(_intent, 3);
            Config1.pushActivityTrasaction(SaveToDeviceActivity.this);
        }
    }
}
