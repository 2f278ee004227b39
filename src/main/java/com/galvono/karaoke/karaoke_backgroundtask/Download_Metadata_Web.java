/*
 * Downloads a metadata file from murl into mfile while a styled progress dialog is shown, then
 * cancels the dialog and shows a toast. doInBackground streams in 5 KB chunks, replacing any
 * existing file, and returns an empty string on success or null on failure. onPostExecute chooses
 * the toast text from that result.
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
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.net.URLConnection;

public class Download_Metadata_Web extends AsyncTask<String, Integer, String> {
	public String murl;
	public File mfile;
	public Activity mcontext;

	public WeakReference<Activity> activityRef;
	public ProgressDialog mdialog;
	
	public Download_Metadata_Web() {
	}

	public Download_Metadata_Web(String url, File file, Activity context) {
		murl = url;
		mfile = file;
		mcontext = context;
		// A weak reference does not keep the activity alive. It is assigned here but not read in
		// this class.
		activityRef = new WeakReference<Activity>(mcontext); // calling activity
		
	}

	@Override
	public void onPreExecute() {
		super.onPreExecute();

		mcontext.runOnUiThread(new Runnable() {
			public void run() {
				mdialog = new ProgressDialog(mcontext, R.style.progress_bar_style);				 
				showProgressDialog();
			}
		});

	}

	@Override
	public String doInBackground(String... f_url) {
		int count;
		InputStream input = null;
		FileOutputStream output = null;
		
		try {
			
			URL url = new URL(murl);

			URLConnection conexion = url.openConnection();
			// A stalled read throws after 5 s and a connection attempt after 10 s, and both end in
			// the null result.
			conexion.setReadTimeout(5000);
			conexion.setConnectTimeout(10000);
			input = conexion.getInputStream();
            // buffer exists only inside the try, so the finally block releases the connection by
            // closing input directly.
            BufferedInputStream buffer = new BufferedInputStream(input, 5 * 1024);
            
            if (mfile.exists()) {
				mfile.delete();
			}
            mfile.createNewFile();
            
			output = new FileOutputStream(mfile);
			
			byte data[] = new byte[5 * 1024];
			
			while ((count = buffer.read(data)) != -1) {
											
				output.write(data, 0, count);
			}
			
			output.flush();

			output.close();
			buffer.close();

		} catch (Exception e) {
			e.printStackTrace();
			// Returning here skips the success value below, while the finally block still closes
			// the streams.
			return null;
		} finally {
			closeQuietly(output);
			closeQuietly(input);
		}

		// Returns an empty string on success and null on failure.
		String f_name = "";

		return f_name;
	}
	
	@Override
	public void onPostExecute(final String file_url) {
		super.onPostExecute(file_url);
		
		mcontext.runOnUiThread(new Runnable() {
			public void run() {
				mdialog.cancel();
				// Clearing the field means a later showProgressDialog needs a new dialog, as
				// onPreExecute creates.
				mdialog = null;
				
				// A non-null result, the empty string, means success.
				Toast.makeText(mcontext, file_url != null ? "Metadata file downloaded" : "Metadata file download failed", Toast.LENGTH_SHORT).show();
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
			LayoutInflater inflater = LayoutInflater.from(mcontext);
			View dialogView = inflater.inflate(R.layout.karaoke_progress_dialog_message, null);
			dialogView.findViewById(R.id.trail_message).setVisibility(View.VISIBLE);

			mdialog.setContentView(dialogView);
		}
	

	/**
	 * Null streams mean that step was never reached. Close errors are printed instead of thrown.
	 */
	private static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

}//Ed Download_Metadata_Web Class
