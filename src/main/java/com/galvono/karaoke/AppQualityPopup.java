/*
 * Offers a dialog at most once per day number, and only when the connection is not fast. Its main
 * button opens SettingsActivity and its other button just closes it. app_launched makes the gating
 * decision and records the day before calling showRateDialog.
 */
package com.galvono.karaoke;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.galvono.karaoke.network.Network;

import java.util.Calendar;

public class AppQualityPopup 
{		
	public static void app_launched(Context mContext) 
	{
		if(mContext==null){return;}

		SharedPreferences prefs = mContext.getSharedPreferences("apprater", 0);
		SharedPreferences.Editor editor = prefs.edit();

		Calendar calendar = Calendar.getInstance();
		int day_of_the_month = calendar.get(Calendar.DAY_OF_MONTH);
		// A fast connection skips the popup entirely without touching the stored day.
		if (Network.isConnectedFast(mContext)){
			return;
		}

		// Only the day of the month is stored, so a stored 12 matches the 12th of any month. The
		// default of 1 also means a first-ever launch on the 1st returns early.
		long last_date_launched = prefs.getLong("today_date", 1);

		if(last_date_launched == day_of_the_month){
			return;
		}else {
			// The day is committed before the dialog is built, so closing it either way still
			// counts as today's showing.
			editor.putLong("today_date", day_of_the_month).commit();
			showRateDialog(mContext, editor);
		}

	}



	public static void showRateDialog(final Context mContext, final SharedPreferences.Editor editor)
	{
		final Dialog dialog = new Dialog(mContext);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.song_qulaity_popup);
		dialog.setCanceledOnTouchOutside(false);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		Button rate = (Button)dialog.findViewById(R.id.button_rate);
		rate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, SettingsActivity.class);
				mContext.startActivity(intent);
				dialog.dismiss();
			}
		});

		TextView remindLater = (TextView)dialog.findViewById(R.id.button_remind);
		remindLater.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	public void onClick(View v) 
	{
	}
}
