/*
 * Shows the help/FAQ page in a WebView under a custom toolbar whose title is the "title" extra or
 * a default string. CustomWebViewClient keeps https links inside the view and hands other links to
 * other apps. It also shows a progress dialog from page start to page finish, using isShow so that
 * repeated starts open only one dialog. Lifecycle callbacks forward to Config1's custom hooks and
 * to tracker sessions.
 */
package com.galvono.karaoke;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.galvono.karaoke.tracking.TrackerData;
import com.galvono.karaoke.util.ProgressDialogClass;

public class FAQActivity extends AppCompatActivity{
	
	public Bundle bundle ;
	public boolean isShow=false;
	public String title = "";

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Runs after the default back handling, which has already begun finishing the activity.
		Config1.isback=true;
		Config1.backActivityTrasaction(this);
		
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_terms);
		Config1.setStatusBarColor(this);
			if(Config1.OCID.equals("") || Config1.myVersion.equals("") ) {
				Config1.setInformation(this);
			} 	
		bundle = getIntent().getExtras();
		if (bundle != null) {
			if (bundle.containsKey("title")) {
				title = bundle.getString("title");
			}
		}

		Toolbar toolbar = (Toolbar)findViewById(R.id.tbhome);
		toolbar.setContentInsetStartWithNavigation(0);
		setSupportActionBar(toolbar);
		getSupportActionBar().setTitle("");

		ViewGroup v = (ViewGroup)getLayoutInflater().inflate(R.layout.action_bar_settings, null);
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		getSupportActionBar().setCustomView(v);
		TextView navTitle = (TextView) findViewById(R.id.textView_nav_title);
		if (title != null && !title.isEmpty()) {
			navTitle.setText(title);
		} else {
			navTitle.setText(getString(R.string.help_faq));
		}
		ImageButton button = (ImageButton) findViewById(R.id.but_back);
		button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onBackPressed();
					}
		});
		WebView myWebView = (WebView) findViewById(R.id.webView1);
		myWebView.setWebViewClient(new CustomWebViewClient());
		// The language code is URI-encoded before it goes into the query string.
		myWebView.loadUrl("https://content.example/app/faqs?lang="+ Uri.encode(Config1.languageCode));
		myWebView.getSettings().setJavaScriptEnabled(true);
	}
	@Override
	public void onSaveInstanceState(Bundle outState) {
		bundle = getIntent().getExtras();

		// keep the launch extras in the saved state
		if (bundle != null)
			outState.putAll(bundle);

		super.onSaveInstanceState(outState);
	}
	@Override
	public void onPause() {
		// The custom pause hook runs before super; in onStop the tracker session ends first, then
		// the custom stop hook, then super.
		new Config1().onPauseCustome(this);
		super.onPause();
	}
	@Override
	public void onStart() {
		super.onStart();
		new Config1().onStartCustome(this);
		TrackerData.onStartSession_Flurry(this);
	}

	@Override
	public void onStop() {
		TrackerData.onStopSession_Flurry(this);
		new Config1().onStopCustome(this);
		super.onStop();
	}

	public class CustomWebViewClient extends WebViewClient {
		private CustomWebViewClient() {}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (url != null && url.regionMatches(true, 0, "https://", 0, 8)) {
				view.loadUrl(url);
				return true;
			}
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
			} catch (Exception e) {
			}
			return true;
		}
		@Override
		public void onPageFinished(WebView view, String url) {
			// Skips the dismiss once the activity is finishing, but isShow is reset either way.
			if(!FAQActivity.this.isFinishing())
			{
				ProgressDialogClass.dismissProgressDialog();
			}
			isShow=false;
		}
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// Only the first start since the last finish shows the dialog, so redirects do not
			// stack dialogs.
			if(!isShow){
			ProgressDialogClass.showProgressDialog(FAQActivity.this,getResources().getString(R.string.Loading));
			
			}
			isShow=true;
		}
	}
}
