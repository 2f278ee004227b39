/*
 * Downloads a user picture from murl into mfile behind a styled progress dialog, replacing any
 * existing file. doInBackground streams in 5 KB chunks and catches every exception. It returns an
 * empty string whether or not the download worked, so onPostExecute always cancels the dialog and
 * shows the same toast. The constructor takes the file before the URL, an order unlike the other
 * download tasks.
 */
package com.galvono.karaoke.karaoke_backgroundtask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.galvono.karaoke.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class Download_UserDp_Web extends AsyncTask<String, Integer, String> {
    public String murl;
    public File mfile;
    public Activity mactivity;

    public ProgressDialog mdialog;

    /**
     * Argument order is file, URL, activity. Swapping the two would not compile, since the types
     * differ.
     */
    public Download_UserDp_Web(File file, String url, Activity activity) {
        mactivity =activity;
        mfile = file;
        murl = url;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();

        // Runs at once on the UI thread, so mdialog exists before doInBackground begins.
        mactivity.runOnUiThread(new Runnable() {
            public void run() {
                mdialog = new ProgressDialog(mactivity, R.style.progress_bar_style);
                showProgressDialog();
            }
        });
    }

    @Override
    public String doInBackground(String... f_url) {
        FileOutputStream output = null;
        BufferedInputStream buffer = null;
        try {
            URL url = new URL(murl);

            URLConnection conexion = url.openConnection();
            conexion.setReadTimeout(5000);
            conexion.setConnectTimeout(10000);

            InputStream input = conexion.getInputStream();
            buffer = new BufferedInputStream(input, 5 * 1024);

            // The old file is removed only after the input stream opens, so a connection failure
            // leaves it in place.
            if (mfile.exists()) {
                mfile.delete();
            }
            mfile.createNewFile();

            output = new FileOutputStream(mfile);

            byte data[] = new byte[5 * 1024];

            int count;

            while ((count = buffer.read(data)) != -1) {

                output.write(data, 0, count);
            }
            output.flush();

            output.close();
            buffer.close();

        } catch (Exception e) {
            // The exception is printed and execution falls through to the same return as a
            // success.
            e.printStackTrace();
        } finally {
            // Each close has its own try, so a failure closing output still lets buffer, and the
            // stream it wraps, be closed.
            try {
                if (output != null) {
                    output.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (buffer != null) {
                    buffer.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        String f_name = "";

        return f_name;
    }

    @Override
    public void onPostExecute(String file_url) {
        super.onPostExecute(file_url);

        mactivity.runOnUiThread(new Runnable() {
            public void run() {
                // Cancels the dialog created in onPreExecute. The field is then cleared.
                mdialog.cancel();
                mdialog = null;

                // The text does not depend on file_url, which is always the empty string.
                Toast.makeText(mactivity, "User Dp Download", Toast.LENGTH_SHORT).show();
            }
        });

    }

    public void showProgressDialog() {

        if (mdialog.getWindow() != null) {
            mdialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }

        try {
            mdialog.show();
        } catch (Exception e) {
            System.out.println(e.getMessage());
            e.printStackTrace();
        }

        mdialog.setCancelable(true);
        mdialog.setCanceledOnTouchOutside(false);
        LayoutInflater inflater = LayoutInflater.from(mactivity);
        View dialogView = inflater.inflate(R.layout.karaoke_progress_dialog_message, null);
        dialogView.findViewById(R.id.trail_message).setVisibility(View.VISIBLE);
        mdialog.setContentView(dialogView);
    }
}//Ed Download_UserDp_Web Class
