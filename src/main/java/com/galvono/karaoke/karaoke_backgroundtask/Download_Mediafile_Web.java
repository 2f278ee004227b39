/*
 * Downloads murl into mfile behind the same styled progress dialog and shows a toast with success
 * or failure. doInBackground delegates to downloadMediafile, which returns an empty string on
 * success and null on any exception. No progress is published. onPostExecute picks its message by
 * checking for null.
 */
package com.galvono.karaoke.karaoke_backgroundtask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.galvono.karaoke.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.net.URLConnection;

public class Download_Mediafile_Web extends AsyncTask<String, Integer, String> {
	public String murl;
	public File mfile;
	public Activity mactivity;

	/**
	 * Neither constructor assigns this, so it stays null.
	 */
	public WeakReference<Activity> activityRef;
	public ProgressDialog mdialog;
	
	public Download_Mediafile_Web() {
	}

	public Download_Mediafile_Web(String url, File file, Activity activity) {
		mactivity =activity;
		mfile = file;
		murl = url;
	}

	@Override
	public void onPreExecute() {
		super.onPreExecute();

		mactivity.runOnUiThread(new Runnable() {
			public void run() {
				mdialog = new ProgressDialog(mactivity, R.style.progress_bar_style);				
				showProgressDialog();
			}
		});

	}

	/**
	 * Reads with a 10 s timeout and a 10 s connect timeout. Any existing file is replaced only
	 * once the input stream has opened.
	 */
	private String downloadMediafile() {
		int count;
		FileOutputStream output = null;
		BufferedInputStream buffer = null;
		
		try {
			Log.e("Path", murl);
			URL url = new URL(murl);

			URLConnection conexion = url.openConnection();
			conexion.setReadTimeout(10000);
			conexion.setConnectTimeout(10000);
			// input has no separate close, because closing buffer also closes the stream it wraps.
			InputStream input = conexion.getInputStream();
            buffer = new BufferedInputStream(input, 5 * 1024);
            
            if (mfile.exists()) {
				mfile.delete();
			}
            mfile.createNewFile();
            
			output = new FileOutputStream(mfile);
			
			byte data[] = new byte[5 * 1024];

			// Copies up to 5 KB per read until read returns -1 at the end of the stream.
			while ((count = buffer.read(data)) != -1) {
												
				output.write(data, 0, count);
			}			
			output.flush();

			output.close();
			buffer.close();

		} catch (Exception e) {
			e.printStackTrace();
			// The finally block below still runs before the null reaches onPostExecute. Whatever
			// was written to mfile before the exception stays on disk.
			return null;
		} finally {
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
		// The empty string is the success marker, as distinct from null.
		return "";
	}


	@Override
	public String doInBackground(String... f_url) {
		// Returns an empty string on success and null on failure.
		String f_name = downloadMediafile();

		return f_name;
	}
	
	@Override
	public void onPostExecute(String file_url) {
		super.onPostExecute(file_url);
		final boolean downloaded = file_url != null;
		
				
		mactivity.runOnUiThread(new Runnable() {
			public void run() {
				// mdialog was created in onPreExecute, which runs before this on the same task.
				mdialog.cancel();
				
				if (downloaded) {
					Toast.makeText(mactivity, "Media file Downloaded", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(mactivity, "Media file download failed", Toast.LENGTH_SHORT).show();
				}
			}
		});

	}
	
	/**
	 * Removes the title, shows the dialog, and then replaces its content with the progress message
	 * layout, with trail_message made visible.
	 */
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

	

}//Ed Download_Mediafile_Web Class
