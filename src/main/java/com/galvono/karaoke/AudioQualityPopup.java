/*
 * Asks the user to rate the audio quality of the current track in a dialog with five icons, and
 * sends the answer to the server. isFirstTime sets the willQulatiPopupShow flag, both in Config1
 * and in the "Audio_Quality" preferences, while none of the three answers has been stored.
 * app_launched then shows the dialog if the app is in the foreground, or lowers
 * Config1.counterOf5Min otherwise. Each dialog button posts the rating through updateFeedback,
 * stores the answer and a launch date in the same preferences, and schedules QualityPopupService
 * by alarm after 7, 2 or 30 days. The icon listener keeps the chosen rating in instance fields
 * that the Rate button reads.
 */
package com.galvono.karaoke;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.galvono.karaoke.Volley.VolleyCallback;
import com.galvono.karaoke.Volley.VolleyRequest;

import java.util.Calendar;
import java.util.Date;
import java.util.Map;

import org.json.JSONObject;

public class AudioQualityPopup {
	/**
	 * Tag (1 to 5) of the icon currently highlighted; it is 0 until the first tap, so that tap
	 * dims nothing.
	 */
	public int lastTag;
	/**
	 * Null until the first icon tap; the listener uses this to enable the Rate button only once.
	 */
	public ImageView lastImage;
	public TextView textView_bad, textView_poor, textView_average, textView_good,
			textView_excellent;
	/**
	 * Rating sent by Rate now; the Later and No thanks buttons reset it to 0 before sending.
	 */
	public int rate = 0;
    public Button button_rate;
	/**
	 * One listener is shared by all five icons. It turns the previously chosen icon and label back
	 * to grey and then colors the tapped one, so only one stays highlighted.
	 */
	public View.OnClickListener mOnPlusClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			// The Rate button starts disabled in showRateDialog and is enabled here on the first
			// tap.
			if (lastImage == null) {
				button_rate.setEnabled(true);
				button_rate
						.setBackgroundResource(R.drawable.audio_quality_transperent_btn_with_border);
				button_rate.setTextColor(Color.parseColor("#666666"));

			}
			// The tags 1 to 5 are set in showRateDialog; tapping the good icon, for example, gives
			// index 4, colors textView_good and stores rate = 4.
			int index = (Integer) v.getTag();
			ImageView i = (ImageView) v;
			if (lastTag == 1) {
				textView_bad.setTextColor(Color.parseColor("#8a8a8a"));
				lastImage.setImageResource(R.drawable.bad_deactivate);
			} else if (lastTag == 2) {
				textView_poor.setTextColor(Color.parseColor("#8a8a8a"));
				lastImage.setImageResource(R.drawable.poor_deactivate);
			} else if (lastTag == 3) {
				textView_average.setTextColor(Color.parseColor("#8a8a8a"));
				lastImage.setImageResource(R.drawable.average_deactivate);
			} else if (lastTag == 4) {
				textView_good.setTextColor(Color.parseColor("#8a8a8a"));
				lastImage.setImageResource(R.drawable.good_deactivate);
			} else if (lastTag == 5) {
				textView_excellent.setTextColor(Color.parseColor("#8a8a8a"));
				lastImage.setImageResource(R.drawable.excellent_deactivate);
			}

			if (index == 1) {
				textView_bad.setTextColor(Color.parseColor("#fbc430"));
				i.setImageResource(R.drawable.bad);
			} else if (index == 2) {
				textView_poor.setTextColor(Color.parseColor("#10d3d5"));
				i.setImageResource(R.drawable.poor);
			} else if (index == 3) {
				textView_average.setTextColor(Color.parseColor("#21ae3d"));
				i.setImageResource(R.drawable.average);
			} else if (index == 4) {
				textView_good.setTextColor(Color.parseColor("#e1245e"));
				i.setImageResource(R.drawable.good);
			} else if (index == 5) {
				textView_excellent.setTextColor(Color.parseColor("#e62c2c"));
				i.setImageResource(R.drawable.excellent);
			}

			// These three fields are read by the next tap and by the Rate button.
			rate = index;
			lastImage = i;
			lastTag = (Integer) v.getTag();

		}
	};

	public void onClick(View v) {

	}

	// This method is used for fire the intent(Qulati popup intent)
	private void setAlarm(Context mContext, Calendar cal1) {
		// RTC_WAKEUP fires at a wall-clock time and wakes the device. Request code 0 and flags 0
		// give the same PendingIntent on every call, so a new alarm replaces any earlier one.
		Intent myIntent = new Intent(mContext, QualityPopupService.class);
		AlarmManager alarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
		PendingIntent pendingIntent = PendingIntent.getService(mContext, 0,
				myIntent, 0);
		alarmManager.set(AlarmManager.RTC_WAKEUP, cal1.getTimeInMillis(),
				pendingIntent);
	}

	// shows the popup while the app is in the foreground, otherwise pushes the 5 minute counter back
	public void app_launched(final Context mContext) {

		// A null context does nothing, and the counter is left unchanged.
		if (mContext != null) {

			boolean isApplicationBroughtToBackground = Config1.isApplicationBroughtToBackground(mContext);
			if (isApplicationBroughtToBackground == false) {

				Config1.willQulatiPopupShow = false;
				// The editor is not committed here; each dialog button commits it after writing
				// its answer.
				SharedPreferences.Editor editor = mContext.getSharedPreferences("Audio_Quality",0).edit();
				// The counter restarts from 0 each time the dialog is shown.
				Config1.counterOf5Min = 0;
				showRateDialog(mContext, editor);
			} else {
				// There is no lower bound, so repeated calls in the background keep lowering the
				// counter, for example from 0 to -5 to -10.
				Config1.counterOf5Min = Config1.counterOf5Min - 5;
			}

		}
	}

	// marks the popup to be shown if the user has not answered it yet
	public void isFirstTime(Context mContext) {

		if (mContext != null) {

			SharedPreferences prefs = mContext.getSharedPreferences("Audio_Quality", 0);
			boolean no_thanks = prefs.getBoolean("no_thanks", false);
			boolean ask_me_later = prefs.getBoolean("ask_me_later", false);
			boolean rate = prefs.getBoolean("rate_now", false);
			// Any stored answer (rate now, later or no thanks) keeps the flag from being set
			// again.
			if (!no_thanks && !ask_me_later && !rate) {
				prefs.edit().putBoolean("willQulatiPopupShow", true).commit();
				Config1.willQulatiPopupShow = true;
			}
		}
	}
	
	public void showRateDialog(final Context mContext, final SharedPreferences.Editor editor) {
		final Dialog dialog = new Dialog(mContext);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The system alert window type lets the dialog appear above other windows, which requires
		// the overlay permission.
		dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		dialog.setContentView(R.layout.audio_quality_popup);
		// The dialog cannot be cancelled, so only one of the three buttons can close it.
		dialog.setCancelable(false);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		ImageView bad, poor, average, good, excellent;
		bad = (ImageView) dialog.findViewById(R.id.imageView_bad);
		poor = (ImageView) dialog.findViewById(R.id.imageView_poor);
		average = (ImageView) dialog.findViewById(R.id.imageView_average);
		good = (ImageView) dialog.findViewById(R.id.imageView_good);
		excellent = (ImageView) dialog.findViewById(R.id.imageView_excellent);
		bad.setTag(1);
		poor.setTag(2);
		average.setTag(3);
		good.setTag(4);
		excellent.setTag(5);
		textView_bad = (TextView) dialog.findViewById(R.id.textView_bad);
		textView_poor = (TextView) dialog.findViewById(R.id.textView_poor);
		textView_average = (TextView) dialog
				.findViewById(R.id.textView_average);
		textView_good = (TextView) dialog.findViewById(R.id.textView_good);
		textView_excellent = (TextView) dialog
				.findViewById(R.id.textView_excellent);
		bad.setOnClickListener(mOnPlusClickListener);
		poor.setOnClickListener(mOnPlusClickListener);
		average.setOnClickListener(mOnPlusClickListener);
		good.setOnClickListener(mOnPlusClickListener);
		excellent.setOnClickListener(mOnPlusClickListener);


		button_rate = (Button) dialog.findViewById(R.id.button_rate_now);
		// The button stays disabled until an icon is tapped, so Rate now cannot send a rating of
		// 0.
		button_rate.setEnabled(false);
		button_rate
				.setBackgroundResource(R.drawable.audio_quality_transperent_btn_with_border_inactive);
		button_rate.setTextColor(Color.parseColor("#cbcbcb"));
		button_rate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Toast.makeText(mContext,
						mContext.getResources()
								.getString(R.string.thanks_feedback),
						Toast.LENGTH_LONG).show();
				// rate is read at click time, so it holds the tag of the last icon tapped.
				updateFeedback(mContext, "" + rate, "Yes");
				editor.putBoolean("rate_now", true);
				editor.putBoolean("ask_me_later", false);
				Calendar cal1 = Calendar.getInstance();
				// 168 hours is 7 days before the service runs again.
				cal1.add(Calendar.HOUR_OF_DAY, 168);
				setAlarm(mContext, cal1);
				Date edate = null;
				edate = cal1.getTime();
				// The launch date is stored as the text form of Date.toString().
				editor.putString("launch_date", "" + edate);
				editor.putBoolean("willQulatiPopupShow", false);
				editor.commit();
				dialog.dismiss();
			}
		});

		((Button) dialog.findViewById(R.id.button_ask_me_later))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						rate = 0;
						// Ask me later always sends rating 0 with action "Later".
						updateFeedback(mContext, "" + rate, "Later");
						editor.putBoolean("ask_me_later", true);
						editor.putBoolean("rate_now", false);
						Calendar cal1 = Calendar.getInstance();
						// 48 hours is 2 days before the service runs again.
						cal1.add(Calendar.HOUR_OF_DAY, 48);
						setAlarm(mContext, cal1);
						Date edate = null;
						edate = cal1.getTime();
						editor.putBoolean("willQulatiPopupShow", false);
						editor.putString("launch_date", "" + edate);
						editor.commit();
						dialog.dismiss();
					}
				});

		((Button) dialog.findViewById(R.id.button_no_thanks))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						rate = 0;
						updateFeedback(mContext, "" + rate, "No");
						Calendar cal1 = Calendar.getInstance();
						// 720 hours is 30 days. Here no_thanks is set, while ask_me_later and
						// rate_now keep their stored values.
						cal1.add(Calendar.HOUR_OF_DAY, 720);
						setAlarm(mContext, cal1);
						Date edate = null;
						edate = cal1.getTime();
						editor.putBoolean("willQulatiPopupShow", false);
						editor.putString("launch_date", "" + edate);
						editor.putBoolean("no_thanks", true);
						editor.commit();
						dialog.dismiss();
					}
				});
		dialog.show();
}

	public void updateFeedback(final Context mContext, String rate,
			String action) {

		// Builds on the request map template "70"; both callbacks ignore the response and the
		// error.
		Map<String, String> multiscreenMapSend = CreateRequestClass
				.CreateMapRequest("70");
		multiscreenMapSend.put("trackid", Config1.songId);
		multiscreenMapSend.put("rating", rate);
		multiscreenMapSend.put("action", action);
		multiscreenMapSend.put("quality", Config1.quality);
		multiscreenMapSend.put("network", Config1.NetworkType);
		VolleyRequest.RequestJsonToServer(mContext, multiscreenMapSend, "AudioAdPopup",
				new VolleyCallback() {
					@Override
					public void onSuccess(JSONObject result) {
					}

					@Override
					public void onFailure(VolleyError error) {
					}
				});
	}
}
