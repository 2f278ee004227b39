/*
 * Settings screen where the user picks an app language and a streaming quality, and opens the
 * account, help, legal, store and social pages. onCreate wires most controls to the shared
 * mClickListener, gives the update button, social icons and language spinner their own listeners,
 * and restores the stored quality level through setAudioSettings. Quality choices go into the
 * static Config1.quality and the "Setting" SharedPreferences. Language changes pass through
 * onItemSelected, which asks for confirmation and then restarts through SplashActivity. Promo
 * codes are typed into a dialog built by promoCode and sent through RefferralApi, with an alert
 * for each outcome.
 */
package com.galvono.karaoke;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.android.volley.VolleyError;
import com.galvono.karaoke.Volley.VolleyCallback;
import com.galvono.karaoke.Volley.VolleyRequest;
import com.galvono.karaoke.interfacee.RefferalCallback;
import com.galvono.karaoke.network.Network;
import com.galvono.karaoke.refferral.RefferralApi;
import com.galvono.karaoke.tracking.TrackerData;
import com.galvono.karaoke.util.AlertBoxUtil;
import com.galvono.karaoke.util.ProgressDialogClass;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The view fields are filled in onCreate and nulled in onDestroy, so the click handlers and
 * setAudioSettings can only run between those two calls.
 */
public class SettingsActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener {
	public Button updatenow;
	public TextView textView_version,textView_new_version,low_text,med_text,high_text;

	public Bundle bundle;
	public ImageButton imagebutton_auto;
	public SharedPreferences prefs;
	/**
	 * Current quality level: 0 auto, 1 low, 2 medium, 3 high. It is saved under the "Quality" key,
	 * and the last manual level is also kept under "tempState".
	 */
	public int audioStatus;
	public ImageView imageView_low,imageView_med,imageView_high;
	public LinearLayout audio_settings_btn_layout,audio_btns_line,layout_low,layout_med,layout_high;
	public Spinner spinner_language;
	/**
	 * Language codes from R.array.languages_code. Index i matches entry i of R.array.languages and
	 * position i of the spinner, so both arrays are read with the same index.
	 */
	public String[] language_code_array;
	/**
	 * Header text taken from the "title" intent extra. When it is empty or null, the default
	 * settings title is shown instead.
	 */
	public String title = "";
	/**
	 * True while auto quality is on. setAudioSettings(0) reads it to decide which way to toggle
	 * and then flips it.
	 */
	public Boolean	autoEnable;


	/**
	 * Runs whenever the spinner reports a position, including the first one. Only a position whose
	 * code differs from Config1.languageCode opens the confirmation dialog, so reporting the
	 * current language does nothing here.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,long id) {
		// sets the color of the selected language item
		((TextView) parent.getChildAt(0)).setTextColor(ContextCompat.getColor(this,R.color.white));

		if (!Config1.languageCode.equals(language_code_array[position])){
			String btnMsg[] = {getString(R.string.ok),getString(R.string.cancel)};
			AlertBoxUtil alertBoxUtil = new AlertBoxUtil();
			String[] languages= getResources().getStringArray(R.array.languages);
			// Fills the message template with the display name at the same position; for example,
			// position 2 uses the third entry of R.array.languages.
			String str = String.format(getResources().getString(R.string.chnage_language_msg),languages[position]);

			// The first lambda handles OK and the second handles Cancel, with their labels taken
			// from btnMsg in that order.
			alertBoxUtil.decisionAlert(this, getResources().getString(R.string.chnage_language_title), str, (View view1) -> {
				// Changing the language needs a network connection; the new code is stored and the
				// restart started only after this check passes.
				if (Network.HaveNetworkConnection(this)) {
					Config1.languageCode = language_code_array[position];
					new TrackerData(SettingsActivity.this).sendGoogleAnalyticEvent(Config1.ayc_prifix + "Setting", "Change Language", Config1.languageCode.toString(), -1);
					Config1.updateLanguage(SettingsActivity.this);
					Config1.setLocaleRestart(Config1.languageCode,SettingsActivity.this);
					Config1.is_nonetwork_offline = true;
					// SplashActivity is started only after the new code, the analytics event and
					// the Config1 locale calls are done, so the splash screen sees the new
					// Config1.languageCode.
					startActivity(new Intent(this, SplashActivity.class));
					alertBoxUtil.release();
				} else {
					// When offline, a network alert is shown whose OK releases both alerts, and
					// Config1.languageCode is left unchanged.
					AlertBoxUtil alertBoxUtil1 = new AlertBoxUtil();
					alertBoxUtil1.confirmationAlert(this,getResources().getString(R.string.network_title),
							getResources().getString(R.string.network_message),
							new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									alertBoxUtil1.release();
									alertBoxUtil.release();
								}
							});
				}
			},(View view2) -> {
				// On Cancel, finds the index of the current code and moves the spinner back to it,
				// using position 0 if the code is not in the array. That code equals
				// Config1.languageCode, so any callback from this reset opens no dialog.
				int k = 0;
				for (int j = 0; j < language_code_array.length; j++) {
					if (Config1.languageCode.equals(language_code_array[j])) {
						k = j;
						break;
					}
				}
				spinner_language.setSelection(k);
				alertBoxUtil.release();
			}, btnMsg);
		}

	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	/**
	 * One listener shared by most controls, which branches on the clicked view's id. A new control
	 * needs both a case here and a setOnClickListener call in onCreate.
	 */
	public View.OnClickListener mClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			switch (v.getId()) {
				case R.id.rel_auto:
					// The auto row only reacts for users without an active subscription. It offers
					// a buy-now alert that opens SubscriptionActivity with the "premium" option
					// and the user id; subscribers get no action from this case.
					if (!UserStatus.isSubscriptionActive()) {
						AlertBoxUtil alertBoxUtil = new AlertBoxUtil();
						alertBoxUtil.confirmationAlert(SettingsActivity.this, "", "" + getResources().getString(R.string.non_subcribed_user),
								new View.OnClickListener() {
									@Override
									public void onClick(View view) {
										alertBoxUtil.release();
										Intent subscriptionIntent = new Intent(SettingsActivity.this, SubscriptionActivity.class);
										subscriptionIntent.putExtra("download_option", "premium");
										subscriptionIntent.putExtra("UserId", Config1.userId);
										startActivity(subscriptionIntent);
										Config1.pushActivityTrasaction(SettingsActivity.this);
									}
								}, getResources().getString(R.string.buy_now));
					}
					break;
				case R.id.imagebutton_auto:
					// audioStatus is set to 0 before the call, but setAudioSettings(0) may replace
					// it. Turning auto off restores the saved manual level, so tempState 3 leaves
					// audioStatus at 3, and that is the value saved as "Quality" below. Turning
					// auto on leaves it at 0.
					audioStatus = 0;
					setAudioSettings(audioStatus);
					prefs.edit().putInt("Quality", audioStatus).commit();
					new TrackerData(SettingsActivity.this).sendGoogleAnalyticEvent(Config1.ayc_prifix + "Setting", "Streaming Quality", "Auto", -1);
					break;
				case R.id.btn_low:
					audioStatus = 1;
					setAudioSettings(audioStatus);
					prefs.edit().putInt("Quality", audioStatus).commit();
					// Manual levels are also written to "tempState" so that switching auto off
					// later brings back the last one; the auto case never writes this key.
					prefs.edit().putInt("tempState", audioStatus).commit();
					new TrackerData(SettingsActivity.this).sendGoogleAnalyticEvent(Config1.ayc_prifix + "Setting", "Streaming Quality", "Low", -1);
					break;
				case R.id.btn_med:
					audioStatus = 2;
					setAudioSettings(audioStatus);
					prefs.edit().putInt("Quality", audioStatus).commit();
					prefs.edit().putInt("tempState", audioStatus).commit();
					new TrackerData(SettingsActivity.this).sendGoogleAnalyticEvent(Config1.ayc_prifix + "Setting", "Streaming Quality", "Medium", -1);
					break;
				case R.id.btn_high:
					audioStatus = 3;
					setAudioSettings(audioStatus);
					prefs.edit().putInt("Quality", audioStatus).commit();
					prefs.edit().putInt("tempState", audioStatus).commit();
					new TrackerData(SettingsActivity.this).sendGoogleAnalyticEvent(Config1.ayc_prifix + "Setting", "Streaming Quality", "High", -1);
					break;
				case R.id.textView_version:
				// Both ids lead back. The analytics event is sent after onBackPressed has already
				// started finishing the screen.
				case R.id.but_back:
					onBackPressed();
					new TrackerData(SettingsActivity.this).sendGoogleAnalyticEvent(Config1.ayc_prifix + "Setting", "Click", "Back", -1);
					break;


				case R.id.button_updateProfile:
					startActivity(new Intent(SettingsActivity.this, UpdatePasswordActivity.class));
					Config1.pushActivityTrasaction(SettingsActivity.this);
					new TrackerData(SettingsActivity.this).sendGoogleAnalyticEvent(Config1.ayc_prifix + "Setting", "Manage", "Update Password", -1);
					break;
				case R.id.button_forgotPwd:
					startActivity(new Intent(SettingsActivity.this, ForgotPasswordActivity.class));
					Config1.pushActivityTrasaction(SettingsActivity.this);
					new TrackerData(SettingsActivity.this).sendGoogleAnalyticEvent(Config1.ayc_prifix + "Setting", "Manage", "Forgot Password", -1);
					break;
				case R.id.button_promo_code:
					// A user id of "0" is treated as logged out. Such users are sent to login with
					// request code 3 instead of getting the promo dialog.
					if (!Config1.userId.equalsIgnoreCase("0")) {
						promoCode(SettingsActivity.this);
					}
					else {
						Intent loginIntent = new Intent(SettingsActivity.this, LoginActivity_New.class);
						startActivityForResult(loginIntent, 3);
						Config1.pushActivityTrasaction(SettingsActivity.this);
					}
					break;
				case R.id.button_virality:
					startActivity(new Intent(SettingsActivity.this, ViralitySettingsActivity.class));
					Config1.pushActivityTrasaction(SettingsActivity.this);
					break;
				case R.id.button_faq:
					// The FAQ page gets the current language code as its lang query parameter.
					Uri faqLink = Uri.parse("http://help.app.example/app/faqs?lang="+Config1.languageCode);
					Intent faqBrowser = new Intent(Intent.ACTION_VIEW, faqLink);
					startActivity(faqBrowser);
					break;
				case R.id.button_feedback:
					startActivity(new Intent(SettingsActivity.this, FeedbackActivity.class));
					Config1.pushActivityTrasaction(SettingsActivity.this);
					break;
				case R.id.button_rate:
					try {
						new TrackerData(SettingsActivity.this).sendGoogleAnalyticEvent(Config1.ayc_prifix + "Setting", "Manage", "Rate Galvono", -1);
						SharedPreferences.Editor editor = getSharedPreferences("apprater", 0).edit();
						// The "dontshowagain" flag is saved only once the store intent has
						// started, because an ActivityNotFoundException from startActivity skips
						// the rest of this block.
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getApplicationContext().getPackageName())));
						editor.putBoolean("dontshowagain", true);
						editor.commit();

						// When the player has not started, ForegroundService is launched with the
						// current album and song names, and Config1.isBackground is set.
						if (!Config1.isPlayerStarted)
						{
							Intent bindIntent = new Intent("com.sydetix.android.apis.FOREGROUND");
							bindIntent.setClass(SettingsActivity.this, ForegroundService.class);
							bindIntent.putExtra("AlbumName", Config1.albumName);
							bindIntent.putExtra("SongName", Config1.songName);
							startService(bindIntent);
							Config1.isBackground = true;

						}
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
					} catch (Exception e) {
					}
					break;
				case R.id.textView_terms:
					startActivity(new Intent(SettingsActivity.this, TermsActivity.class));
					Config1.pushActivityTrasaction(SettingsActivity.this);
					break;
				case R.id.textView_privacy:
					startActivity(new Intent(SettingsActivity.this, PolicyActivity.class));
					Config1.pushActivityTrasaction(SettingsActivity.this);
					break;
				// About and contact both open ContactUsActivity and differ only in the title key
				// and page URL extras.
				case R.id.textView_aboutus:
					Intent castaloItent1=new Intent(SettingsActivity.this,ContactUsActivity.class);
					castaloItent1.putExtra("title","about_us");
					castaloItent1.putExtra("url","http://policy.app.example/app/about");
					startActivity(castaloItent1);
					Config1.pushActivityTrasaction(SettingsActivity.this);
					break;
				case R.id.textView_contactus:
					Intent castaloItent=new Intent(SettingsActivity.this,ContactUsActivity.class);
					castaloItent.putExtra("title","contact_us");
					castaloItent.putExtra("url","http://policy.app.example/app/contactus");
					startActivity(castaloItent);
					Config1.pushActivityTrasaction(SettingsActivity.this);
					break;
			}

		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Config1.setStatusBarColor(SettingsActivity.this);
		setContentView(R.layout.manage_settings);
		// Refills the shared app information when either the OCID or the version value in Config1
		// is still empty.
		if(Config1.OCID.equals("") || Config1.myVersion.equals(""))
		{
			Config1.setInformation(this);
		}
		// The default action bar title is blanked and replaced by a custom view inflated from
		// action_bar_settings.
		Toolbar toolbar = (Toolbar) findViewById(R.id.tbhome);
		toolbar.setContentInsetStartWithNavigation(0);
		setSupportActionBar(toolbar);
		getSupportActionBar().setTitle("");
		LayoutInflater mInflater = getLayoutInflater();
		ViewGroup mCustomView = (ViewGroup) mInflater.inflate(R.layout.action_bar_settings, null);
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		getSupportActionBar().setCustomView(mCustomView);

		ImageButton backButton = (ImageButton) findViewById(R.id.but_back);
		backButton.setOnClickListener(mClickListener);
		Intent intent=getIntent();
		bundle=intent.getExtras();
		if(bundle!=null)
		{
			// Reads the title only when the intent has extras that contain the key, so title keeps
			// its "" default otherwise.
			if(bundle.containsKey("title")) {
				title = bundle.getString("title");
			}
		}
		TextView textView_nav_title =(TextView) findViewById(R.id.textView_nav_title);
		if(title==null || title.isEmpty()){
			textView_nav_title.setText(getString(R.string.manage_app_settings));
		}
		else {
			textView_nav_title.setText(title);
		}

		new TrackerData(SettingsActivity.this).sendGoogleAnalyticScreenName(Config1.ayc_prifix + "Setting");
		TrackerData.InsertFlurryLog("SETTINGS");

		RelativeLayout auto = (RelativeLayout) findViewById(R.id.rel_auto);
		auto.setOnClickListener(mClickListener);

		imagebutton_auto = (ImageButton)findViewById(R.id.imagebutton_auto);
		imagebutton_auto.setOnClickListener(mClickListener);
		// Starts with the off image; setAudioSettings below switches it to on when the stored
		// level is 0.
		imagebutton_auto.setBackgroundResource(R.drawable.quality_off);

		//for texts
		low_text = (TextView) findViewById(R.id.textView_low);
		med_text = (TextView) findViewById(R.id.textView_med);
		high_text = (TextView) findViewById(R.id.textView_high);

		audio_settings_btn_layout = (LinearLayout)findViewById(R.id.audio_settings_btn);
		layout_low = (LinearLayout) findViewById(R.id.btn_low);
		layout_med = (LinearLayout) findViewById(R.id.btn_med);
		layout_high = (LinearLayout) findViewById(R.id.btn_high);
		audio_btns_line  =(LinearLayout)findViewById(R.id.audio_btns_line);

		layout_low.setOnClickListener(mClickListener);
		layout_med.setOnClickListener(mClickListener);
		layout_high.setOnClickListener(mClickListener);

		imageView_low = (ImageView)findViewById(R.id.imageView_low);
		imageView_med = (ImageView)findViewById(R.id.imageView_med);
		imageView_high = (ImageView)findViewById(R.id.imageView_high);

		// autoEnable must be false before the first setAudioSettings call. A stored 0 then goes
		// through the "turn on" branch and leaves autoEnable true.
		autoEnable = false;
		prefs = getSharedPreferences("Setting", Context.MODE_PRIVATE);
		// A missing "Quality" key reads as 0, so a first run starts in auto mode.
		audioStatus = prefs.getInt("Quality", 0);


		setAudioSettings(audioStatus);

		// When subscriptions exist and this user has none, quality is held on auto and the auto
		// button stops taking clicks. If the stored level was 1 to 3, autoEnable is still false
		// and the auto UI is forced on here. A stored 0 has already set autoEnable to true, so the
		// inner block is skipped. Only memory and views change: "Quality" is not rewritten and
		// autoEnable is not flipped here.
		if (Config1.IsSubscriptionAvailable && !UserStatus.isSubscriptionActive()) {
			Config1.quality = "auto";
			imagebutton_auto.setClickable(false);
			if (!autoEnable) {
				imagebutton_auto.setBackgroundResource(R.drawable.quality_on);
				layout_low.setEnabled(false);
				layout_med.setEnabled(false);
				layout_high.setEnabled(false);
				audio_settings_btn_layout.setVisibility(View.GONE);
				audio_btns_line.setVisibility(View.GONE);

				audioStatus = 0;
				Config1.quality = "auto";

			}
		} else {
			imagebutton_auto.setClickable(true);
		}

		LinearLayout password_layout = (LinearLayout) findViewById(R.id.password_layout);
		// Password options are hidden for users who logged in through a social account.
		if (Config1.isFBLogin || Config1.isGPlusLogin) {
			password_layout.setVisibility(View.GONE);
		}

		TextView updateProfileButton = (TextView) findViewById(R.id.button_updateProfile);
		updateProfileButton.setOnClickListener(mClickListener);

		TextView forgotPwdButton=(TextView)findViewById(R.id.button_forgotPwd);
		forgotPwdButton.setOnClickListener(mClickListener);

		// Logged-out users (id "0") see only the forgot-password option, and logged-in users see
		// only the update-password option.
		if(Config1.userId.equals("0"))
		{
			updateProfileButton.setVisibility(View.GONE);
			forgotPwdButton.setVisibility(View.VISIBLE);
		}
		else
		{
			updateProfileButton.setVisibility(View.VISIBLE);
			forgotPwdButton.setVisibility(View.GONE);
		}

		LinearLayout lay_stickey = (LinearLayout) findViewById(R.id.lay_stickey);
		TextView stickyButton = (TextView) findViewById(R.id.button_virality);
		TextView bt_promo_code = (TextView) findViewById(R.id.button_promo_code);
		stickyButton.setOnClickListener(mClickListener);
		bt_promo_code.setOnClickListener(mClickListener);
		// The sticky row and the promo-code button are shown or hidden together, following
		// Config1.isPromoCodeScreen.
		if(Config1.isPromoCodeScreen) {
			lay_stickey.setVisibility(View.VISIBLE);
			bt_promo_code.setVisibility(View.VISIBLE);
		}
		else {
			lay_stickey.setVisibility(View.GONE);
			bt_promo_code.setVisibility(View.GONE);
		}

		TextView faqButton = (TextView) findViewById(R.id.button_faq);
		faqButton.setOnClickListener(mClickListener);

		TextView feedbackButton = (TextView) findViewById(R.id.button_feedback);
		feedbackButton.setOnClickListener(mClickListener);

		TextView buttonRate = (TextView) findViewById(R.id.button_rate);
		buttonRate.setOnClickListener(mClickListener);

		TextView textViewTerms = (TextView) findViewById(R.id.textView_terms);
		textViewTerms.setOnClickListener(mClickListener);

		TextView textViewPrivacy = (TextView) findViewById(R.id.textView_privacy);
		textViewPrivacy.setOnClickListener(mClickListener);

		TextView textView_aboutus=(TextView)findViewById(R.id.textView_aboutus);
		textView_aboutus.setOnClickListener(mClickListener);

		TextView textView_contactus=(TextView)findViewById(R.id.textView_contactus);
		textView_contactus.setOnClickListener(mClickListener);

		textView_version = (TextView) findViewById(R.id.textView_version);
		// Looks up this app's own package info. If the lookup fails, pinfo stays null and the
		// stack trace is printed.
		PackageInfo pinfo = null;
		try {
			pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		String version;
		if (pinfo != null) {
			version = pinfo.versionName;

		}
		// The sticky button is hidden unless showStickyIcon is set and the device runs API 21 or
		// lower, even when its row is visible.
		if (!Config1.showStickyIcon || Build.VERSION.SDK_INT > 21) {
			stickyButton.setVisibility(View.GONE);
		}

		updatenow=(Button)findViewById(R.id.updatenow);
		updatenow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent callOtherBrow = new Intent(Intent.ACTION_VIEW).setData(Uri
						.parse(Config1.Play_Link + "id=" + Config1.AppPagkName));
				startActivity(callOtherBrow);

			}
		});

		textView_new_version = (TextView) findViewById(R.id.textView_new_version);
		String newAppVersion = prefs.getString("NewAppVersion","");
		// An updateRequired value of "1" labels the version as latest and hides the update
		// controls. Any other value labels it as outdated and shows the new version read from
		// "NewAppVersion", which is empty if it was never stored.
		if (Config1.updateRequired.equals("1")) {
			textView_new_version.setVisibility(View.GONE);
			updatenow.setVisibility(View.GONE);
			textView_version.setText(getString(R.string.version) + " " + Config1.AppVersion + " "+getString(R.string.latest));
		}
		else {
			textView_new_version.setVisibility(View.VISIBLE);
			updatenow.setVisibility(View.VISIBLE);
			textView_version.setText(getString(R.string.version) + " " + Config1.AppVersion + " "+getString(R.string.outdated));
			textView_new_version.setText(getString(R.string.new_version) + " "+ newAppVersion +" "+ getString(R.string.available));
		}

		ImageView imageView_fb=(ImageView)findViewById(R.id.imageView_fb);
		ImageView imageView_twitter=(ImageView)findViewById(R.id.imageView_twitter);
		ImageView imageView_youtube=(ImageView)findViewById(R.id.imageView_youtube);

		// Each social icon opens its public page through an ACTION_VIEW intent.
		imageView_fb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent callOtherBrow = new Intent(Intent.ACTION_VIEW).setData(Uri
						.parse("https://www.facebook.com/examplepage"));
				startActivity(callOtherBrow);

			}
		});

		imageView_twitter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent callOtherBrow = new Intent(Intent.ACTION_VIEW).setData(Uri
						.parse("https://twitter.com/examplepage"));
				startActivity(callOtherBrow);

			}
		});

	imageView_youtube.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent callOtherBrow = new Intent(Intent.ACTION_VIEW).setData(Uri
						.parse("https://www.youtube.com/user/examplechannel"));
				startActivity(callOtherBrow);

			}
		});

		language_code_array = getResources().getStringArray(R.array.languages_code);
		spinner_language = (Spinner) findViewById(R.id.spinner_language);
		// Finds the spinner position of the current language, using 0 when the code is missing.
		// The selection is set before the listener is attached.
		int langIndex = 0;
		for(int i=0;i<language_code_array.length;i++){
			if(Config1.languageCode.equals(language_code_array[i])){
				langIndex = i;
				break;
			}
		}
		spinner_language.setSelection(langIndex);
		spinner_language.setOnItemSelectedListener(this);

		// Records whether the screen was opened with a PROMO_CODE extra; onResume, which runs
		// after onCreate, reads this flag.
		Config1.isPushPROMO_CODE = getIntent().hasExtra("PROMO_CODE");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		layout_low = null;
		layout_med = null;
		layout_high = null;
		imagebutton_auto = null;
		imageView_low = null;
		imageView_med = null;
		imageView_high = null;
		autoEnable = false;
		audioStatus = 0;

	}

	@Override
	public void onPause() {
		(new Config1()).onPauseCustome(SettingsActivity.this);
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// While the flag is set, every resume repeats the promo flow: the dialog for logged-in
		// users, and login with request code 3 for everyone else.
		if (Config1.isPushPROMO_CODE) {
			if (!Config1.userId.equalsIgnoreCase("0")) {
				promoCode(SettingsActivity.this);
			}
			else
			{
				Intent loginIntent = new Intent(SettingsActivity.this, LoginActivity_New.class);
				startActivityForResult(loginIntent, 3);
				Config1.pushActivityTrasaction(SettingsActivity.this);
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Copies the launch extras, such as "title", into the saved state before the framework
		// saves its own.
		bundle = getIntent().getExtras();
		if (bundle != null) {
			outState.putAll(bundle);
		}
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onStart() {
		super.onStart();
		(new Config1()).onStartCustome(SettingsActivity.this);
		TrackerData.onStartSession_Flurry(this);
	}

	@Override
	public void onStop() {
		TrackerData.onStopSession_Flurry(this);
		(new Config1()).onStopCustome(SettingsActivity.this);
		super.onStop();
	}

	@Override
	public void onBackPressed() {
		// Marks a back navigation in Config1. If isPush is set, it is cleared and
		// BaseFragmentActivity is started before the default back handling finishes this screen;
		// the Config1 transition helper runs last.
		Config1.isback = true;
		if(Config1.isPush) {
			Config1.isPush = false;
			startActivity(new Intent(this, BaseFragmentActivity.class));
		}
		super.onBackPressed();
		Config1.backActivityTrasaction(SettingsActivity.this);
	}

	// 0 toggles auto quality, 1-3 select low, medium and high
	public void setAudioSettings(int status) {
		// A status outside 0 to 3 matches no case and changes nothing.
		switch (status) {
			case 0:
				// Auto was on, so it is turned off. The level buttons are re-enabled and the last
				// manual level comes back from "tempState", defaulting to 2. For example,
				// tempState 1 highlights low and sets audioStatus to 1 and Config1.quality to
				// "low"; any value other than 1 or 3 selects medium.
				if (autoEnable) {
					imagebutton_auto.setBackgroundResource(R.drawable.quality_off);
					layout_low.setEnabled(true);
					layout_med.setEnabled(true);
					layout_high.setEnabled(true);

					audio_settings_btn_layout.setVisibility(View.VISIBLE);

					int tempState=prefs.getInt("tempState",2);
					// The chosen level shows its icon and the highlight color, while the other two
					// hide their icons and turn black.
					if(tempState == 1) {
						imageView_med.setVisibility(View.GONE);
						med_text.setTextColor(Color.parseColor("#000000"));
						imageView_low.setVisibility(View.VISIBLE);
						low_text.setTextColor(Color.parseColor("#51c5e6"));
						imageView_high.setVisibility(View.GONE);
						high_text.setTextColor(Color.parseColor("#000000"));
						audio_btns_line.setVisibility(View.VISIBLE);
						audioStatus = 1;
						Config1.quality = "low";

					} else if(tempState == 3)  {
						imageView_med.setVisibility(View.GONE);
						med_text.setTextColor(Color.parseColor("#000000"));
						imageView_low.setVisibility(View.GONE);
						low_text.setTextColor(Color.parseColor("#000000"));
						imageView_high.setVisibility(View.VISIBLE);
						high_text.setTextColor(Color.parseColor("#51c5e6"));
						audio_btns_line.setVisibility(View.VISIBLE);
						audioStatus = 3;
						Config1.quality = "high";
					} else {
						imageView_med.setVisibility(View.VISIBLE);
						med_text.setTextColor(Color.parseColor("#51c5e6"));
						imageView_low.setVisibility(View.GONE);
						low_text.setTextColor(Color.parseColor("#000000"));
						imageView_high.setVisibility(View.GONE);
						high_text.setTextColor(Color.parseColor("#000000"));
						audio_btns_line.setVisibility(View.VISIBLE);
						audioStatus = 2;
						Config1.quality = "medium";
					}
				} else {
					// Auto was off, so it is turned on. The level buttons are disabled and hidden,
					// and audioStatus becomes 0.
					imagebutton_auto.setBackgroundResource(R.drawable.quality_on);
					layout_low.setEnabled(false);
					layout_med.setEnabled(false);
					layout_high.setEnabled(false);
					audio_settings_btn_layout.setVisibility(View.GONE);
					audio_btns_line.setVisibility(View.GONE);
					audioStatus = 0;
					Config1.quality = "auto";
				}
				// Flipped after either branch, so two calls with 0 return to the starting state.
				autoEnable = !autoEnable;
				break;
			case 1:
				// Cases 1 to 3 show the level row, mark only the chosen level and set both
				// audioStatus and Config1.quality. They leave autoEnable untouched.
				audio_settings_btn_layout.setVisibility(View.VISIBLE);
				audio_btns_line.setVisibility(View.VISIBLE);
				imageView_med.setVisibility(View.GONE);
				med_text.setTextColor(Color.parseColor("#000000"));
				imageView_low.setVisibility(View.VISIBLE);
				low_text.setTextColor(Color.parseColor("#51c5e6"));
				imageView_high.setVisibility(View.GONE);
				high_text.setTextColor(Color.parseColor("#000000"));
				audioStatus = 1;
				Config1.quality = "low";
				break;
			case 2:
				audio_settings_btn_layout.setVisibility(View.VISIBLE);
				audio_btns_line.setVisibility(View.VISIBLE);
				imageView_med.setVisibility(View.VISIBLE);
				med_text.setTextColor(Color.parseColor("#51c5e6"));
				imageView_low.setVisibility(View.GONE);
				low_text.setTextColor(Color.parseColor("#000000"));
				imageView_high.setVisibility(View.GONE);
				high_text.setTextColor(Color.parseColor("#000000"));
				audioStatus = 2;
				Config1.quality = "medium";
				break;
			case 3:
				audio_settings_btn_layout.setVisibility(View.VISIBLE);
				audio_btns_line.setVisibility(View.VISIBLE);
				imageView_med.setVisibility(View.GONE);
				med_text.setTextColor(Color.parseColor("#000000"));
				imageView_low.setVisibility(View.GONE);
				low_text.setTextColor(Color.parseColor("#000000"));
				imageView_high.setVisibility(View.VISIBLE);
				high_text.setTextColor(Color.parseColor("#51c5e6"));
				audioStatus = 3;
				Config1.quality = "high";
				break;
		}
	}
	/**
	 * Shows a cancelable promo-code dialog. OK sends the code for a logged-in user, while Cancel
	 * or a touch outside just closes it.
	 */
	public void promoCode(final Context context)
	{
		final Dialog dialogPromocode = new Dialog(context);
		dialogPromocode.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogPromocode.setContentView(R.layout.promocode_popup);
		dialogPromocode.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialogPromocode.setCancelable(true);
		dialogPromocode.setCanceledOnTouchOutside(true);

		TextView lable = (TextView) dialogPromocode.findViewById(R.id.lable);
		final EditText ed_promocode = (EditText) dialogPromocode.findViewById(R.id.ed_promocode);
		Button btn_promo_cancel = (Button) dialogPromocode.findViewById(R.id.btn_promo_cancel);
		Button btn_promo_ok = (Button) dialogPromocode.findViewById(R.id.btn_promo_ok);
		btn_promo_ok.setOnClickListener((View v) ->
		{
			// Checks run in order: network first, with a toast when offline; then a logged-in user
			// and a non-empty code, with a toast asking for a code otherwise.
			if (Network.HaveNetworkConnection(context)) {
				try {
					if(!Config1.userId.equalsIgnoreCase("0")&&(ed_promocode.getText().toString().length()>0)) {
						ProgressDialogClass.showProgressDialog(context, context.getResources().getString(R.string.Loading));
						final AlertBoxUtil alertBoxUtil = new AlertBoxUtil();
						RefferralApi refferralApi = new RefferralApi(context);
						// Passes the country code, the typed code, "MANUAL" and "2". The input
						// dialog is closed right after the request is issued, not when the reply
						// arrives.
						refferralApi.getIntalledAppData(Config1.countryCode, ed_promocode.getText().toString(), "MANUAL", "2", new RefferalCallback() {
							@Override
							public void onRefferalSuccess(JSONObject result) {
								ProgressDialogClass.dismissProgressDialog();
								try {
									if (!SettingsActivity.this.isFinishing()) {
										alertBoxUtil.messageAlert(context, "", result.getString("message"));
									}
								} catch (JSONException e) {
									ProgressDialogClass.dismissProgressDialog();
									if (!SettingsActivity.this.isFinishing()) {
										alertBoxUtil.confirmationAlert(context, "", getResources().getString(R.string.unknownMsg),
												new View.OnClickListener() {
													@Override
													public void onClick(View view) {
														alertBoxUtil.release();
													}
												});
									}
								}
							}

							@Override
							public void onRefferalFailure(VolleyError error) {
								// Each callback checks isFinishing first and skips its alert once
								// the activity is closing.
								if (!SettingsActivity.this.isFinishing()) {
									ProgressDialogClass.dismissProgressDialog();
									Config1.showJsonError(context, error, false);
								}
							}

							@Override
							public void onRefferalFailed(JSONObject e) {
								ProgressDialogClass.dismissProgressDialog();
								if (!SettingsActivity.this.isFinishing()) {
									alertBoxUtil.confirmationAlert(context, "", getResources().getString(R.string.unknownMsg),
											new View.OnClickListener() {
												@Override
												public void onClick(View view) {
													alertBoxUtil.release();
												}
											});
								}
							}
						});
						dialogPromocode.dismiss();
					}else{
						Toast.makeText(context, "" + context.getString(R.string.enter_promocode), Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				Toast.makeText(context, getResources().getString(R.string.network_message), Toast.LENGTH_LONG).show();
			}
		});
		btn_promo_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialogPromocode.dismiss();
			}
		});
		dialogPromocode.show();

	}

	/**
	 * Sends an install-via-share request for the given number and event status. The parameter map
	 * comes from CreateRequestClass with "2", gets action "MANUAL", and is posted to the URL held
	 * in Config1 under the name "applicationInstallViaShare".
	 */
	public void sendPromoCode(String msisdn, String eventStatus, final Context context) {
		ProgressDialogClass.showProgressDialog(context, context.getResources().getString(R.string.Loading));
		Map<String, String> paramsMap = CreateRequestClass.CreateMapGetInstallingRequest(msisdn, eventStatus, "2");
		paramsMap.put("action", "MANUAL");
		final AlertBoxUtil alertBoxUtil = new AlertBoxUtil();
		VolleyRequest.RequestJsonToServerWithUrlSafaricom(context, Config1.safaricomUrl, paramsMap, "applicationInstallViaShare", new VolleyCallback() {
			@Override
			public void onSuccess(JSONObject result) {
				ProgressDialogClass.dismissProgressDialog();
				try {
					if(!SettingsActivity.this.isFinishing()) {
						alertBoxUtil.messageAlert(context, "", result.getString("message"));
					}
				} catch (JSONException e) {
					if(!SettingsActivity.this.isFinishing()) {
						alertBoxUtil.confirmationAlert(context, "", getResources().getString(R.string.unknownMsg),
								new View.OnClickListener() {
									@Override
									public void onClick(View view) {
										alertBoxUtil.release();
									}
								});
					}
				}
			}

			@Override
			public void onFailure(VolleyError error) {
				if(!SettingsActivity.this.isFinishing()) {
					ProgressDialogClass.dismissProgressDialog();
					Config1.showJsonError(context, error, false);
				}
			}
		});
	}

}
