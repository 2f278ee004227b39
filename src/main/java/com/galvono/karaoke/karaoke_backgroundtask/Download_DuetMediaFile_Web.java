/*
 * Downloads the file at murl into mfile on a background thread while a styled progress dialog is
 * shown, and shows a toast once the download succeeds. onPreExecute builds and shows mdialog, and
 * doInBackground streams the response in 5 KB chunks, replacing any existing file, and returns
 * "pass" or "fail". onPostExecute then cancels mdialog. The execute arguments are ignored: the
 * URL, the target and the activity come only from the three-argument constructor, so that
 * constructor has to be used before execute.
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
import java.io.IOException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.net.URLConnection;

/**
 * Downloads murl into mfile while a progress dialog is shown. doInBackground performs the download
 * and returns a status string.
 */
public class Download_DuetMediaFile_Web extends AsyncTask<String, Integer, String> {
	public String murl;
	public File mfile;
	public Activity mcontext;

	public WeakReference<Activity> activityRef;
	public ProgressDialog mdialog;
	/**
	 * Created only by showFileprogress. onProgressUpdate uses it, so that method needs
	 * showFileprogress to have run first.
	 */
	public ProgressDialog pDialog;

	public Download_DuetMediaFile_Web() {
	}

	public Download_DuetMediaFile_Web(String url, File file, Activity context) {
		mcontext =context;
		mfile = file;
		murl = url;
		mcontext = context;
		activityRef = new WeakReference<Activity>(mcontext); 
	}

	@Override
	public void onPreExecute() {
		super.onPreExecute();

		// onPreExecute already runs on the UI thread, and runOnUiThread runs the Runnable at once
		// there, so mdialog exists before doInBackground starts.
		mcontext.runOnUiThread(new Runnable() {
			public void run() {
				mdialog = new ProgressDialog(mcontext, R.style.progress_bar_style);				
				showProgressDialog();
			}
		});
	}

	@Override
	public String doInBackground(String... f_url) {
		// Returns "pass" when the file was written and "fail" when the download threw.
		String f_name = "pass";
		int count;
		InputStream input = null;
		BufferedInputStream buffer = null;
		FileOutputStream output = null;
		
		try {
			
			URL url = new URL(murl);

			URLConnection conexion = url.openConnection();
			conexion.setReadTimeout(5000);
			conexion.setConnectTimeout(10000);
			// The request is sent here, so an unreachable host or HTTP error throws before mfile
			// is touched.
			input = conexion.getInputStream();
            buffer = new BufferedInputStream(input, 5 * 1024);
            
            if (mfile.exists()) {
				mfile.delete();
			}
            mfile.createNewFile();
            
			conexion.getContentLength();
			// getContentLength returns -1 when the server sends no length, which makes the
			// percentages below negative. A length of 0 makes the division throw
			// ArithmeticException, which ends as "fail".
			int lenghtOfFile = conexion.getContentLength();
			output = new FileOutputStream(mfile);
			
			byte data[] = new byte[5 * 1024];

			long total = 0;

			while ((count = buffer.read(data)) != -1) {
				total += count;				
				// The percentage uses long arithmetic before the cast. For example, 51200 bytes of
				// 102400 gives 5120000 / 102400 = 50.
				publishProgress(Integer.parseInt(""
						+ (int) (total * 100 / lenghtOfFile)));				
				output.write(data, 0, count);
			}			
			output.flush();

			// The finally block closes these streams again. Closing a stream that is already
			// closed has no effect.
			output.close();
			buffer.close();

		} catch (Exception e) {
			e.printStackTrace();
			f_name = "fail";
		} finally {
			closeQuietly(output);
			closeQuietly(buffer);
			closeQuietly(input);
		}
		// Only a failure after the connection opened has replaced the earlier copy with a partial one.
		if ("fail".equals(f_name) && buffer != null) {
			// buffer is non-null only once getInputStream has succeeded, so it marks that mfile
			// may hold part of a download.
			mfile.delete();
		}
		return f_name;
	}

	/**
	 * Skips null streams, which are never opened when an earlier step throws, and prints close
	 * errors instead of throwing them.
	 */
	private static void closeQuietly(Closeable c) {
		if (c == null) {
			return;
		}
		try {
			c.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void onProgressUpdate(String... progress) {
		pDialog.setProgress(Integer.parseInt(progress[0]));		
	}

	/**
	 * Sets up a horizontal 0–100 bar that matches the percentages computed in doInBackground.
	 */
	public void showFileprogress() {
		pDialog = new ProgressDialog(mcontext);
		pDialog.setMessage("Downloading file. Please wait...");
		pDialog.setIndeterminate(false);
		pDialog.setMax(100);
		pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pDialog.setCancelable(true);
		pDialog.show();
	}
	
	@Override
	public void onPostExecute(String file_url) {
		super.onPostExecute(file_url);
		if(mdialog!=null){
			mdialog.cancel();
		}
		// Only the exact string "pass" counts as a success. No toast is shown on "fail".
		final boolean downloaded = "pass".equals(file_url);
		
		System.out.println("Due File Statuc::"+file_url);		
		mcontext.runOnUiThread(new Runnable() {
			public void run() {
				pDialog = null;				
				if (downloaded) {
					Toast.makeText(mcontext, "Duet File Downloaded", Toast.LENGTH_SHORT).show();
				}
			}
		});

	}
	
	public void showProgressDialog() {

		// requestFeature has to be called before show adds content to the window.
		if (mdialog.getWindow() != null) {
			mdialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		}

		// A failure to show is printed so that the settings and content below are still applied.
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

	

}//Ed Download_DuetMediaFile_Web Class
