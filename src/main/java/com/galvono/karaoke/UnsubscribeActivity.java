/*
 * Asks the user to confirm cancelling a subscription, showing benefit text from the "Benafit"
 * extra, restored from saved state after recreation. Yes forwards the PackageId and PackagePrice
 * extras to UnsubscribeSuccessfulActivity, sets RESULT_OK and finishes; No and the toolbar back
 * button both run onBackPressed. For English, the help-desk address in the mail line is colored
 * and underlined, and tapping the line opens a mail chooser addressed to the help desk.
 */
package com.galvono.karaoke;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.galvono.karaoke.tracking.TrackerData;

public class UnsubscribeActivity extends AppCompatActivity {
	public TextView textview_benafit;

	@Override
	public void onBackPressed() {
		
		// The super call finishes the screen first; the flag and the back transition follow.
		super.onBackPressed();
		Config1.isback = true;
		Config1.backActivityTrasaction(UnsubscribeActivity.this);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Config1.setStatusBarColor(UnsubscribeActivity.this);

		setContentView(R.layout.activity_unscubscribe);


		new TrackerData(UnsubscribeActivity.this).sendGoogleAnalyticScreenName(Config1.ayc_prifix+"Unsbuscribe");
		TrackerData.InsertFlurryLog("Unsubscribe");
		if (Config1.OCID.equals("") || Config1.myVersion.equals("")) {
			Config1.setInformation(UnsubscribeActivity.this);
		}
		Toolbar tb = (Toolbar) findViewById(R.id.tbhome);
		tb.setContentInsetStartWithNavigation(0);
		setSupportActionBar(tb);
		getSupportActionBar().setTitle("");
		ViewGroup v = (ViewGroup) getLayoutInflater().inflate(R.layout.action_bar_settings, null);
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		getSupportActionBar().setCustomView(v);
		TextView navTitle = (TextView) findViewById(R.id.textView_nav_title);
		navTitle.setText(getString(R.string.unsbuscribe_title));

		ImageButton but_back = (ImageButton) findViewById(R.id.but_back);
		but_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		textview_benafit = (TextView) findViewById(R.id.textview_benafit);
		Button button_yes = (Button) findViewById(R.id.button_yes);
		Button button_no = (Button) findViewById(R.id.button_no);

		button_no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		button_yes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent unubscribeSuccessfulActivity = new Intent(UnsubscribeActivity.this, UnsubscribeSuccessfulActivity.class);
				// getIntent().getExtras() must be non-null here; a missing key is forwarded as
				// null.
				unubscribeSuccessfulActivity.putExtra("PackageId", getIntent().getExtras().getString("PackageId"));
				unubscribeSuccessfulActivity.putExtra("PackagePrice", getIntent().getExtras().getString("PackagePrice"));

				startActivity(unubscribeSuccessfulActivity);
				Config1.pushActivityTrasaction(UnsubscribeActivity.this);
				// The result is set before finish, so a caller that started this screen for a
				// result receives RESULT_OK.
				setResult(RESULT_OK);
				finish();
			}
		});

		TextView textView_mail = (TextView) findViewById(R.id.TextView_email);
		String text = textView_mail.getText().toString();
		// Highlighting applies only when languageCode starts with "en". The span runs from the
		// address to the end of the text, e.g. characters 12 to 30 of a 30-character string whose
		// address starts at 12. If the address is not found, indexOf gives -1, setSpan throws, and
		// the text stays plain.
		if (Config1.languageCode.startsWith("en")) {
			try {
				SpannableString ss = new SpannableString(text);
				int start = text.indexOf(getResources().getString(R.string.help_desk_email_id));
				ss.setSpan(new ForegroundColorSpan(Color.parseColor("#ff0000")), start, text.length(), 0);
				ss.setSpan(new UnderlineSpan(), start, text.length(), 0);
				textView_mail.setText(ss);
			} catch (Exception e) {
				e.printStackTrace();

			}
		}
		textView_mail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(Intent.ACTION_SEND);
				i.putExtra(Intent.EXTRA_EMAIL, new String[] {
						getString(R.string.help_desk_email_id)
				});
				i.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.help_desk_email_subject));
				// ACTION_SEND with an html type, wrapped in a chooser so the user picks the mail
				// app each time.
				i.setType("text/html");

				UnsubscribeActivity.this.startActivity(Intent.createChooser(i, "Send mail"));
			}
		});

		String Benafit;
		// After recreation the text comes from saved state; on first creation it comes from the
		// launching intent, whose extras must then be present.
		if (savedInstanceState != null) {
			Benafit = savedInstanceState.getString("Benafit");
		} else {
			Benafit = getIntent().getExtras().getString("Benafit");
		}
		textview_benafit.setText(Benafit);

	}

	@Override
	public void onPause() {
		new Config1().onPauseCustome(this);

		super.onPause();
	}

	@Override
	public void onResume() {

		super.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Saves the value from the intent rather than from the TextView, so a restored screen
		// shows the original extra.
		outState.putString("Benafit", getIntent().getExtras().getString("Benafit"));
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onStart() {
		super.onStart();
		new Config1().onStartCustome(this);
		TrackerData.onStartSession_Flurry(UnsubscribeActivity.this);

	}

	@Override
	public void onStop() {
		TrackerData.onStopSession_Flurry(UnsubscribeActivity.this);
		new Config1().onStopCustome(this);
		super.onStop();
	}

}
