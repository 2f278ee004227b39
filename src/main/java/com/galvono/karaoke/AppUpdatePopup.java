/*
 * Shows an update dialog every so many launches, as set by Config1.updatePopupFrequency. Its title
 * names Config1.NewAppVersion and its message comes from Config1.updateMsg. app_launched keeps a
 * counter under "launch_app_update_count" in the "apprater" preferences and calls showRateDialog
 * when the counter reaches the frequency. The dialog's update button opens the store page.
 */
package com.galvono.karaoke;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

public class AppUpdatePopup implements View.OnClickListener
{
	
	public static void app_launched(Context mContext) 
	{
		if (mContext == null) {
			return;
		}
		// A frequency of -1 turns the popup off and leaves the counter untouched.
		if (Config1.updatePopupFrequency == -1) {
			return;
		} else {
			SharedPreferences prefs = mContext.getSharedPreferences("apprater", 0);
			SharedPreferences.Editor editor = prefs.edit();
			long launch_count = prefs.getLong("launch_app_update_count", 0);
			// With a frequency of 3 the counter goes 0, 1, 2, 3 over four launches; the fourth
			// shows the dialog and stores 0, so it appears every fourth launch. A frequency of 0
			// shows it on every launch.
			if (launch_count >= Config1.updatePopupFrequency) {
				showRateDialog(mContext, editor);
				launch_count = 0;
			} else {
				launch_count++;
			}
			editor.putLong("launch_app_update_count", launch_count).commit();
		}
	}



	public static void showRateDialog(final Context mContext, final SharedPreferences.Editor editor)
	{
		
		// Sets the same Config1 flag that AppRater sets for its rating dialog.
		Config1.isApprater=true;
		final Dialog dialog = new Dialog(mContext);
		dialog.setCanceledOnTouchOutside(false);
		// requestWindowFeature must come before setContentView, so the window is configured before
		// the layout is attached.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

		dialog.setContentView(R.layout.app_update_popup);

		TextView textView_title=(TextView) dialog.findViewById(R.id.textView_title);
		textView_title.setText(mContext.getResources().getString(R.string.update_popup_title)+" ("+Config1.NewAppVersion+")");

		final TextView textView_msg=(TextView) dialog.findViewById(R.id.textView_message);

		StringBuffer sb = new StringBuffer();

		// Turn literal "\r\n" sequences in the message into line breaks
		String newString = Config1.updateMsg;
		// Replaces the literal four characters \r\n, for example "a\r\nb" becomes "a", a line
		// break, then "b". A match at index 0 becomes a leading line break.
		int rIndex = newString.toString().indexOf("\\r\\n");
		while (rIndex >= 0)
		{
			sb.append(newString.substring(0, rIndex)+"\n");
			newString = newString.substring(rIndex + 4);
			rIndex = newString.toString().indexOf("\\r\\n");
		}
		sb.append(newString);

		textView_msg.setText(sb);


		Button rate = (Button)dialog.findViewById(R.id.button_rate);
		rate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// we need to start activity for search playstore apk
				try {
					mContext.startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id=" + mContext.getApplicationContext().getPackageName())));
				} catch (ActivityNotFoundException e) {
					// no app can open the store link
				}

				// app_launched has already stored 0 after showing the dialog; this write keeps it
				// at 0 whether or not a store app opened.
				editor.putLong("launch_app_update_count",0).commit();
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

	@Override
	public void onClick(View v)
	{

	}
}
