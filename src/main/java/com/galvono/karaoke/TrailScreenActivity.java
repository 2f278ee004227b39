/*
 * Shows a free-trial offer whose title, text, button label, package, amount, image URL, info
 * behaviour and visibility switches come from a JSON string in the "optScreenConfig" extra.
 * Tapping the trial button sends a billing request through BillingApi; success, a failed request
 * and a network error each clear the task and open BaseFragmentActivity, differing only in the
 * analytics label. Skip does the same without billing. The background image is downloaded by a
 * background task into internal storage, and its path is saved under "freetrail_path" in the
 * "Setting" preferences. onCreate shows whatever path was stored before, so a freshly downloaded
 * image appears on a later visit.
 */
package com.galvono.karaoke;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.VolleyError;
import com.galvono.karaoke.api.BillingApi;
import com.galvono.karaoke.interfacee.BillingCallback;
import com.galvono.karaoke.tracking.TrackerData;
import com.galvono.karaoke.util.AlertBoxUtil;
import com.galvono.karaoke.util.ProgressDialogClass;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONObject;

public class TrailScreenActivity extends AppCompatActivity {
    public TextView skip,trailButton,message,trail_title;
    public ImageView info,background_image;

    /**
     * These fields keep their defaults when the config is absent or only partly parsed, for
     * example an empty title and infoType 1.
     */
    public JSONObject optScreenConfig = null;
    public String title = "";
    public String buttonText = "";
    public String packageId = "";
    public String infoText = "";
    public String screenScript = "";
    public String imageUrl = "";
    public String infoUrl="http://info.example/";
    public String amount= "";
    /**
     * 1 shows infoText in an alert and 2 opens infoUrl in a viewer app; with any other value the
     * info icon does nothing.
     */
    public int infoType = 1;

    public boolean  isSkipVisiblity,isInfoVisiblity;

    public SharedPreferences prefs;
    public View line;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Config1.OCID.equals("") || Config1.myVersion.equals("")) {
            Config1.setInformation(TrailScreenActivity.this);
        }
        setContentView(R.layout.activity_trail_period);
        // The custom bar view is installed, but the toolbar is hidden a few lines later, so the
        // screen shows without a bar.
        ViewGroup v = (ViewGroup) getLayoutInflater().inflate(R.layout.action_bar_settings, null);
        Toolbar tb = (Toolbar) findViewById(R.id.tbhome);
        tb.setContentInsetStartWithNavigation(0);
        setSupportActionBar(tb);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(v);
        tb.setVisibility(View.GONE);
        prefs = getSharedPreferences("Setting", 0);

        new TrackerData(TrailScreenActivity.this).sendGoogleAnalyticScreenName(Config1.ayc_prifix + "Free Trail Screen");

        Bundle bd = getIntent().getExtras();
        // Without extras, optScreenConfig stays null: texts stay empty and both booleans default
        // to false, hiding skip and info.
        if (bd != null) {

            String screenConfig = bd.getString("optScreenConfig");
            // The server offers the trial once, so it is not offered again at a later start.
            Config1.optScreenVisibility = false;

            try {
                // A malformed or null string throws here; the exception is swallowed and
                // optScreenConfig stays null.
                optScreenConfig = new JSONObject(screenConfig);
            }catch (Exception e) {

            }

        }

        if(optScreenConfig != null) {
            // getString throws JSONException for a missing key, so parsing stops at the first one
            // absent. Fields read before it keep their parsed values and later ones keep defaults;
            // for example, with no "packageId", the texts are set but imageUrl, both visibility
            // flags and amount stay at their defaults.
            try {
                title = optScreenConfig.getString("title");
                buttonText = optScreenConfig.getString("buttonText");
                infoText = optScreenConfig.getString("infoText");
                screenScript = optScreenConfig.getString("screenScript");


                    // infoType is optional, but when it is present infoUrl must be too, or the
                    // throw skips everything from packageId onward. A non-numeric infoType throws
                    // NumberFormatException, with the same effect.
                    if(optScreenConfig.has("infoType")) {

                            infoType = Integer.parseInt(optScreenConfig.getString("infoType"));

                        infoUrl = optScreenConfig.getString("infoUrl");

                    }

                packageId = optScreenConfig.getString("packageId");
                imageUrl = optScreenConfig.getString("imageUrl");

                // Boolean.parseBoolean gives true only for "true" in any letter case; any other
                // string, including an empty one, gives false.
                isSkipVisiblity = Boolean.parseBoolean(optScreenConfig.getString("skipVisibility"));
                isInfoVisiblity = Boolean.parseBoolean(optScreenConfig.getString("infoVisibility"));
                amount = optScreenConfig.getString("amount");


                } catch (Exception e) {

            }
        }

        // A length above 5 is the only check on the URL. The file name carries OCID, so each id
        // gets its own file in the app's private files directory.
        if(imageUrl.length() > 5) {
            try {
                String fileName = "freetrail_"+Config1.OCID+".jpg";

                new DownloadFileAsync1().execute(imageUrl, fileName);
            } catch (Exception e) {

            }
        }

        skip = (TextView)findViewById(R.id.skip);
        info = (ImageView) findViewById(R.id.info);
        trailButton = (TextView) findViewById(R.id.trail_button);
        message = (TextView) findViewById(R.id.trail_message);
        trail_title = (TextView) findViewById(R.id.trail_title);
        background_image = (ImageView)findViewById(R.id.background_image);
        line = findViewById(R.id.line);

        message.setText(screenScript);
        trail_title.setText(title);
        trailButton.setText(buttonText);

        if(isSkipVisiblity) {
            skip.setVisibility(View.VISIBLE);

        }else{
            skip.setVisibility(View.GONE);

        }

        if(isInfoVisiblity) {
            info.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);

        }else{
            info.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        }


        // Shows the image from the path stored by an earlier completed download; decodeFile
        // returns null for a missing or unreadable file, leaving the layout's default background.
        String filePath = prefs.getString("freetrail_path", "");
        if(filePath.length() > 0) {
            Bitmap bitmap = BitmapFactory.decodeFile(filePath);

            if (bitmap != null) {
                background_image.setImageBitmap(bitmap);
            }
        }


        trailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                   // Sends the billing request for the offered package; the outcome is handled in
                   // hitApi's callbacks.
                   hitApi();

            }
        });

        // Chooses the info action by infoType; an empty text or URL makes the tap do nothing.
        info.setOnClickListener(view -> {
            if(infoType == 1){
                if(infoText.length() > 0) {
                    new AlertBoxUtil().messageAlert(TrailScreenActivity.this, "", infoText);
                }
            }else if(infoType == 2 ){
                if(infoUrl.length() > 0) {

                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(infoUrl));
                    startActivity(intent);

                }
            }
        });

        skip.setOnClickListener(view -> {
            new TrackerData(TrailScreenActivity.this).sendGoogleAnalyticEvent(Config1.ayc_prifix + "Skip","Clicked","",-1L);

            Intent intent = new Intent(TrailScreenActivity.this, BaseFragmentActivity.class);
            // NEW_TASK together with CLEAR_TASK removes this screen and everything beneath it, so
            // back from the main screen does not return here.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            Config1.pushActivityTrasaction(TrailScreenActivity.this);
        });

    }

    private void hitApi() {
        // The progress dialog opens before the request, and each of the three callbacks dismisses
        // it first.
        ProgressDialogClass.showProgressDialog(TrailScreenActivity.this,getString(R.string.loading));

        new BillingApi(TrailScreenActivity.this)
                .billing(TrailScreenActivity.this, Config1.number,packageId, amount, new BillingCallback() {

                    @Override
                    public void onBillingFailure(VolleyError error) {
                        ProgressDialogClass.dismissProgressDialog();
                        new TrackerData(TrailScreenActivity.this).sendGoogleAnalyticEvent(Config1.ayc_prifix + "Free Trail","Failure","",-1L);
                        Intent intent = new Intent(TrailScreenActivity.this, BaseFragmentActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        Config1.pushActivityTrasaction(TrailScreenActivity.this);

                    }

                    @Override
                    public void onBillingRequestFailed(String message) {
                        ProgressDialogClass.dismissProgressDialog();
                        new TrackerData(TrailScreenActivity.this).sendGoogleAnalyticEvent(Config1.ayc_prifix + "Free Trail","Failed","",-1L);
                        Intent intent = new Intent(TrailScreenActivity.this, BaseFragmentActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        Config1.pushActivityTrasaction(TrailScreenActivity.this);
                    }

                    @Override
                    public void onBillingRequestSuccess() {
                        ProgressDialogClass.dismissProgressDialog();
                        new TrackerData(TrailScreenActivity.this).sendGoogleAnalyticEvent(Config1.ayc_prifix + "Free Trail","Success","",-1L);
                        Intent intent = new Intent(TrailScreenActivity.this, BaseFragmentActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        Config1.pushActivityTrasaction(TrailScreenActivity.this);

                    }

                });

    }

    /**
     * Resolves the given name against the internal files directory; an absent file is left alone,
     * and the result of delete is ignored.
     */
    public void deleteScreen(String path) {

        path = getFilesDir().getAbsolutePath() + File.separator + path;

        File file = new File(path);

        if (file.exists()) {
            file.delete();
        }
    }

    /*******
     * Background AsyncTask
     ***********/
    public class DownloadFileAsync1 extends AsyncTask<String, String, String> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();

        }

        /**
         * aurl[0] is the URL and aurl[1] the target file name. The first connection is used only
         * to read the content length; openStream then opens a fresh one for the data.
         */
        @Override
        public String doInBackground(String... aurl) {
            int count;
            String fileName = "";
            InputStream input = null;
            FileOutputStream output = null;
            try {
                URL u = new URL(aurl[0]);
                fileName = aurl[1];

                URLConnection conn = u.openConnection();
                conn.connect();
                int lenghtOfFile = conn.getContentLength();

                Log.d("ANDRO_ASYNC", "Lenght of file: " + lenghtOfFile);

                input = new BufferedInputStream(u.openStream());
                // MODE_PRIVATE replaces any existing file with the same name.
                output = openFileOutput(fileName, Context.MODE_PRIVATE);
                byte data[] = new byte[1024];

                long total = 0;
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // Percent done, computed in long: with a length of 2048, the first 1024 bytes
                    // give 50. A content length of 0 throws ArithmeticException here, which is
                    // caught below and the partial file deleted.
                    publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                    output.write(data, 0, count);
                }

                output.flush();
                output.close();
                input.close();
            } catch (Exception e) {
                e.printStackTrace();

                // On any failure the partly written file is removed by name.
                deleteScreen(fileName);

            } finally {
                // The finally block covers the exception path, where the closes inside try were
                // skipped; each close has its own try, so one failing does not stop the other.
                try {
                    if (output != null) output.close();
                } catch (Exception ignored) {
                }
                try {
                    if (input != null) input.close();
                } catch (Exception ignored) {
                }
            }
            return null;

        }

        @Override
        public void onPostExecute(String unused) {
            // Rebuilds the same path doInBackground wrote to, which holds as long as OCID has not
            // changed in between. When the file exists, the previously stored path is passed to
            // deleteScreen and the new path is saved; apply writes asynchronously.
            String path = getFilesDir().getAbsolutePath() + File.separator + "freetrail_"+Config1.OCID+".jpg";
            File file = new File(path);

        if(file.exists()) {
            String current_filepath = prefs.getString("freetrail_path", "");
            deleteScreen(current_filepath);
            prefs.edit().putString( "freetrail_path", path).apply();
        }
        }
    }
}
