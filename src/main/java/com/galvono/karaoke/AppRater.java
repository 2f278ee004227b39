/*
 * Holds two dialogs: a rating prompt driven by a launch counter, and a welcome prompt for choosing
 * English or Swahili. app_launched counts launches in the "apprater" preferences and calls
 * showRateDialog at set counts until the user taps rate, which sets "dontshowagain". welcomePopUp
 * reads and writes shared Config1 state and, on a language change, starts SplashActivity.
 */
package com.galvono.karaoke;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.galvono.karaoke.network.Network;
import com.galvono.karaoke.tracking.TrackerData;

public class AppRater implements View.OnClickListener
{		
	public static void app_launched(Context mContext) 
	{
		if(mContext==null){return;}

		SharedPreferences prefs = mContext.getSharedPreferences("apprater", 0);
		if (prefs.getBoolean("dontshowagain", false)) 
		{
			return; 
		}

		SharedPreferences.Editor editor = prefs.edit();
		
		// The count is read before it is incremented, so the check below sees the previous value:
		// launches that read 0 to 3 pass, and the fifth launch reads 4.
		long launch_count = prefs.getLong("launch_count", 0);
		editor.putLong("launch_count", launch_count + 1).commit();
		
		// Storing 5 makes the prompt repeat: after reading 4 the stored value becomes 5, the tenth
		// launch after that reads 14, shows the dialog again and stores 5, so it recurs every ten
		// launches until the user rates.
		if (launch_count == 4 || launch_count==14)
		{
			editor.putLong("launch_count", 5).commit();
			showRateDialog(mContext, editor);
		}
	}



	public static void showRateDialog(final Context mContext, final SharedPreferences.Editor editor) 
	{
		try
		{
			// Sets the Config1 flag before any view work that might throw.
			Config1.isApprater=true;
			final Dialog dialog = new Dialog(mContext);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.rate_popup);
			dialog.setCanceledOnTouchOutside(false);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

			TextView textView_message = (TextView) dialog.findViewById(R.id.textView_message);
			TextView textView_title = (TextView) dialog.findViewById(R.id.textView_title);

			Button rate = (Button)dialog.findViewById(R.id.button_rate);
			rate.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try
					{
						mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + mContext.getApplicationContext().getPackageName())));
					}
					catch (ActivityNotFoundException e) { }

					// Written even when no store app opens the link, so after one tap app_launched
					// returns early on every later launch.
					editor.putBoolean("dontshowagain",true);
					editor.commit();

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
		catch (Exception e)
		{
			// Any failure while building or showing the dialog is swallowed; the launch count has
			// already been committed by then.
			e.getMessage();
		}
	}


	public static void welcomePopUp(final Context context) {
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.welcome_popup);

		dialog.getWindow()
				.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		final RadioGroup radiolanguageGroup = (RadioGroup) dialog.findViewById(R.id.radio_language);
		RadioButton radio_english = (RadioButton) radiolanguageGroup.findViewById(R.id.radio_english);
		RadioButton radio_newlanguageGroup = (RadioButton) radiolanguageGroup.findViewById(R.id.radio_newlanguage);
		// Matching by prefix lets regional codes such as "sw-KE" or "en_US" still preselect a
		// button; any other code leaves both unchecked.
		if (Config1.languageCode.equals("sw") || Config1.languageCode.startsWith("sw")) {
			radio_newlanguageGroup.setChecked(true);
		}else if (Config1.languageCode.equals("en") || Config1.languageCode.startsWith("en")) {
			radio_english.setChecked(true);
		}

		Button btn_ok = (Button) dialog.findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				int selectedId = radiolanguageGroup.getCheckedRadioButtonId();
				RadioButton radioLanguageButton = (RadioButton) dialog.findViewById(selectedId);
				String language = Config1.languageCode;
				// The choice comes from the button's visible text, so only labels reading exactly
				// "English" or "Swahili" change the code; any other label keeps the current one.
				if (radioLanguageButton.getText().toString().trim().equals("English")) {
					language = "en";
				} else if (radioLanguageButton.getText().toString().trim().equals("Swahili")){
					language = "sw";
				}

				if (!language.equals(Config1.languageCode)) {


					// The change is applied only with a network connection; without one a toast is
					// shown, and the dialog still closes with the language unchanged.
					if (Network.HaveNetworkConnection(context)) {

						Config1.languageCode = language;
						// This cast requires the dialog's context to be an Activity.
						new TrackerData((Activity) context).sendGoogleAnalyticEvent(Config1.ayc_prifix + "Setting", "Change Language", Config1.languageCode.toString(), -1);

						Config1.showLanguageChangePopup_local = false;
						context.getSharedPreferences("Setting", Context.MODE_PRIVATE).edit()
								.putBoolean("showLanguageChangePopup_local", Config1.showLanguageChangePopup_local).apply();
						Config1.updateLanguage(context);

						Config1.setLocaleRestart(Config1.languageCode, context);

						// Resets the guide session both in the "UserGuide" preferences and in
						// Config1.session before launching SplashActivity in the new locale.
						Config1.is_nonetwork_offline = true;
						context.getSharedPreferences("UserGuide", Context.MODE_PRIVATE).edit().remove("session").apply();
						Config1.session=0;
						Intent intent = new Intent(context, SplashActivity.class);
						context.startActivity(intent);

					} else {
						Toast.makeText(context, "" + context.getString(R.string.no_network_title), Toast.LENGTH_SHORT).show();
					}
				} else if (Config1.session == 1) {
					Config1.tour(context, "swipe", 1);
				}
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
