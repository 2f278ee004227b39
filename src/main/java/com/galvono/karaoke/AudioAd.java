/*
 * Plays the audio ad described by the first entry of Config1.audioAdArray in a popup, then hands
 * control back to PlayerActivity.playSong with the SongIndex extra. onCreate reads the ad's media
 * URL, titles, skip seconds and duration, prepares a MediaPlayer asynchronously and starts a
 * one-second handler loop (updateSeekProgress through r) that drives the progress bar, timers and
 * skip countdown. Completion, the skip button, the subscription link and unreadable ad data all
 * end through stopPlaying, which reports the played time, releases the player, resumes the song
 * and resets Config1.popup. Config1.isAudioAdPlaying stays true from create until stopPlaying or
 * onDestroy.
 */
package com.galvono.karaoke;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.android.volley.VolleyError;
import com.galvono.karaoke.Volley.VolleyCallback;
import com.galvono.karaoke.Volley.VolleyRequest;
import com.galvono.karaoke.network.Network;
import com.galvono.karaoke.tracking.TrackerData;
import com.galvono.karaoke.util.AlertBoxUtil;
import com.galvono.karaoke.util.Utilities;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AudioAd extends FragmentActivity{

	public TextView textView_subscription;
	public ProgressBar progressBar;
	public String url = "";
	public TextView  adTitle , adSubTitle;
	public LinearLayout audio_lay;
	public ImageView imageView_sound;
	/**
	 * Song position from the "SongIndex" extra, passed back to PlayerActivity.playSong when the ad
	 * stops.
	 */
	public int SongIndex = 0;
	public ProgressBar playSeekBar;
	public Button button_counter;
	public RelativeLayout rel_background;
	public TextView currentDuration , totalDuration;
	public Utilities utilities;
	public MediaPlayer player;
	/**
	 * Created with the activity, so r runs on the thread that created the activity and can update
	 * views.
	 */
	public final Handler handler = new Handler();

	/**
	 * Seconds before the ad may be skipped, read from "skip"; 0 means no countdown is shown.
	 */
	public int skipCounter = 0;
	@Override
	@SuppressLint("NewApi")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		new Constants(this).setOrientation();
		setContentView(R.layout.audio_ad_popup);
		Config1.popup = 1;
		Config1.isAudioAdPlaying = true;
		if(Config1.OCID.equals("") || Config1.myVersion.equals("")){
			Config1.setInformation(this);
		}

		// The starting intent must carry extras.
		SongIndex = getIntent().getExtras().getInt("SongIndex");
		if(!Config1.SONG_PAUSED){
			Controls.playControl(this);
		}
		initializeUIElements();
		// Swallow touches so the views behind the ad popup cannot be used
		rel_background.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				return true;
			}
		});


		utilities = new Utilities();

		// A missing ad entry, a missing "meadiaFile" key or a JSON error calls stopPlaying(true)
		// right away, which resumes the song and closes the popup.
		if(Config1.audioAdArray.size() > 0){
			if(Config1.audioAdArray.get(0).has("meadiaFile")){
				try {
					try{
						// A non-numeric "skip" leaves skipCounter at 0, so the counter button is
						// not made visible here.
						skipCounter =  Integer.parseInt(Config1.audioAdArray.get(0).getString("skip"));
						button_counter.setText(""+skipCounter);
					}catch(NumberFormatException e){		
						e.printStackTrace();
					}
					if(skipCounter != 0){
						button_counter.setVisibility(View.VISIBLE);
					}
					adTitle.setText(Config1.audioAdArray.get(0).getString("adTitle"));
					adSubTitle.setText(Config1.audioAdArray.get(0).getString("adSubTitle"));
					url = Config1.audioAdArray.get(0).getString("meadiaFile");

					try{
						if(Config1.audioAdArray.get(0).has("adDuration")){
							// adDuration is in seconds; e.g. "30" becomes 30000 ms for
							// milliSecondsToTimer. A non-numeric value is ignored.
							int adDuration = Integer.parseInt(Config1.audioAdArray.get(0).getString("adDuration"));
							totalDuration.setText(""+utilities.milliSecondsToTimer(adDuration*1000));
						}
					}catch(NumberFormatException e){

					}

				} catch (JSONException e) {
					e.printStackTrace();
					// Clearing url keeps the checks below from creating or starting a player.
					url = "";
					stopPlaying(true);
				}
			}else{
				stopPlaying(true);
			}
		}else{
			stopPlaying(true);
		}
		// Checked again after initializeMediaPlayer because a failed setDataSource clears url;
		// that player is then released through stopPlaying instead of started.
		if(!url.equals("")){
			initializeMediaPlayer();
		}
		if(!url.equals("")){
			startPlaying();
			updateSeekProgress();
		}else if(player != null){
			stopPlaying(true);
		}

	}

	/**
	 * The spinner replaces the sound icon until updateSeekProgress sees a positive position. An
	 * IllegalArgumentException or IOException clears url; an IllegalStateException leaves it set,
	 * so playback is still attempted.
	 */
	private void initializeMediaPlayer(){
		progressBar.setVisibility(View.VISIBLE);
		imageView_sound.setVisibility(View.INVISIBLE);
		player = new MediaPlayer();

		try {
			player.setDataSource(url);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			url = "";
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			url = "";
		}

	    player.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
	    	@Override
	       public void onBufferingUpdate(MediaPlayer mp, int percent) {

	       }
	    });
	}
	
	private void initializeUIElements(){
		rel_background = (RelativeLayout) findViewById(R.id.rel_background);
		adTitle = (TextView) findViewById(R.id.textView_title);
		adSubTitle = (TextView) findViewById(R.id.textView_subTitle);
		audio_lay = (LinearLayout) findViewById(R.id.audio_lay);
		playSeekBar = (ProgressBar) findViewById(R.id.seekBar1);
		currentDuration = (TextView) findViewById(R.id.textView_current);
		totalDuration = (TextView) findViewById(R.id.textView_total);
		button_counter = (Button) findViewById(R.id.button_counter);
		imageView_sound = (ImageView) findViewById(R.id.imageView_sound);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		// Progress is a percentage from 0 to 100, and the bar is disabled so the user cannot seek.
		playSeekBar.setMax(100);
		playSeekBar.setEnabled(false);
		textView_subscription = (TextView) findViewById(R.id.textView_subscription);
		// The subscription link is hidden when Config1.IsSubscriptionAvailable is false.
		if(!Config1.IsSubscriptionAvailable){
			textView_subscription.setVisibility(View.GONE);
		}
		// Stops the ad at once; updateSeekProgress enables the button when the countdown reaches
		// zero.
		button_counter.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				stopPlaying(true);
			}
		});

		audio_lay.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v){
				// Opens the ad's "clickUrl" with ACTION_VIEW unless the value is "-", which marks
				// an ad with no link.
				if(Config1.audioAdArray.size() > 0){
					if (Config1.audioAdArray.get(0).has("clickUrl")) {
						try {
							if (!Config1.audioAdArray.get(0)
									.getString("clickUrl").equals("-")) {
								Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(Config1.audioAdArray.get(0).getString("clickUrl")));
								startActivity(intent);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}
		});
		// For English locales, colours the text red from the first occurrence of the premium
		// button title to the end. An index of 0 or -1 (not found) leaves the text plain; e.g.
		// "Skip ads with Premium" searching "Premium" colours characters 14 to 21.
		if(Config1.languageCode.equals("en") || Config1.languageCode.startsWith("en")){
			SpannableString spanString = new SpannableString(textView_subscription.getText());
			String search = getResources().getString(R.string.premium_btn_title) ;
			int startIndex = textView_subscription.getText().toString().indexOf(search); 
			if (startIndex > 0) {
				spanString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this,R.color.red)), startIndex, 
						textView_subscription.getText().length(), 0);
				textView_subscription.setText(spanString);
			}
		}
		textView_subscription.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A logged-in user (userId not "0") goes to the subscription screen and the popup
				// closes; a guest goes to login for result 3 with stopPlaying(false), keeping this
				// activity open for the result; offline, only an alert shows and the ad keeps
				// playing.
				if (Network.HaveNetworkConnection(AudioAd.this)) {
					if (!Config1.userId.equals("0")) {
						new TrackerData(AudioAd.this).sendGoogleAnalyticEvent(Config1.ayc_prifix+"Browsing",
								"Get Galvono Premium","Audio Ad",-1);

						Intent intent = new Intent(AudioAd.this,
								SubscriptionActivity.class);
						intent.putExtra("download_option", "premium");
						intent.putExtra("UserId", Config1.userId);
						startActivity(intent);
						Config1.pushActivityTrasaction(AudioAd.this);
						stopPlaying(true);
					} else {
						Intent loginIntent = new Intent(AudioAd.this,
								LoginActivity_New.class);
						startActivityForResult(loginIntent,
								3);
						Config1.pushActivityTrasaction(AudioAd.this);
						stopPlaying(false);
					}
				} else {
					AlertBoxUtil alert = new AlertBoxUtil();
					alert.messageAlert(AudioAd.this,
							getResources().getString(R.string.network_title),
							getResources().getString(R.string.network_message));
				}
			}
		});
	}
	
	/**
	 * prepareAsync returns at once and playback starts in onPrepared; the null check covers a
	 * player released by stopPlaying before preparation finished. Completion ends the ad with
	 * stopPlaying(true).
	 */
	private void startPlaying(){
		player.prepareAsync();		
		player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(final MediaPlayer mp) {
				if(player != null){
					player.start();
				}
			}
		});

		player.setOnCompletionListener(new OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mpx) {
				stopPlaying(true);
			}
		});
	}
	
	/**
	 * The position is reported before release because the player must still be alive to read it,
	 * and r is removed to end the one-second loop. playSong runs even when no player exists. flag
	 * false keeps the activity open, as the login path needs.
	 */
	private void stopPlaying(boolean flag){
		Config1.isAudioAdPlaying = false;
		if(player != null){
			AudioAdTracking(player.getCurrentPosition());
			if (player.isPlaying()) {
				player.stop();
			}
			handler.removeCallbacks(r);
			player.release();
			player = null;
		}

		PlayerActivity.playSong(SongIndex, this);

		Config1.popup = -1;
		if(flag){
			finish();
		}
	}

	/**
	 * Example: at 12000 ms of 30000 ms the bar shows 40; with skipCounter 10, position 4500 ms
	 * shows 6, and at 10000 ms the count reaches 0 and the button becomes an enabled cross. While
	 * the player is not playing yet nothing updates, but the loop keeps reposting itself until r
	 * is removed.
	 */
	private void updateSeekProgress() {	

		if (player != null) {
			if (player.isPlaying()) {
				long totalDuration = player.getDuration();
				long currentDuration = player.getCurrentPosition();
				if(currentDuration > 0) {
					progressBar.setVisibility(View.INVISIBLE);
					imageView_sound.setVisibility(View.VISIBLE);
				}
				if(!Config1.SONG_PAUSED){
					Controls.playControl(this);
				}
				float progress = ((float) currentDuration / totalDuration) * 100;
				playSeekBar.setProgress((int) progress);
				AudioAd.this.currentDuration.setText(""
						+ utilities.milliSecondsToTimer(currentDuration));
				AudioAd.this.totalDuration.setText(""
						+ utilities.milliSecondsToTimer(totalDuration));
				if (skipCounter != 0) {
					int skip = skipCounter - (int) (currentDuration / 1000);

					if (skip <= 0) {
						button_counter.setEnabled(true);
						button_counter
						.setBackgroundResource(R.drawable.ad_cross);
						button_counter.setText("");
					} else {
						button_counter.setText(""+skip);
					}
				}
			}
		}
		// Running this thread after 1000 milliseconds
		handler.postDelayed(r, 1000);
	}

	public final Runnable r = new Runnable() {
		public void run() {
			updateSeekProgress();
		}
	};

	// Reports how long the current audio ad was played
	private void AudioAdTracking(long current_Position){
		// A successful report removes the reported entry, so it is not played again. On
		// failure the entry is kept.
		if(Config1.audioAdArray.size() > 0){
			// playduration is whole seconds, e.g. 45300 ms is sent as "45".
			Map<String, String> params = new HashMap<String, String>();
			// Kept as a reference so onSuccess removes this exact object even if the list changed
			// while the request was running.
			final JSONObject reportedAd = Config1.audioAdArray.get(0);
			try {
				// A missing "eventTrackingUrl" or "adId" throws JSONException, so nothing is sent
				// and the entry stays.
				String audioAdTrackingUrl = Config1.audioAdArray.get(0).getString("eventTrackingUrl");

				params.put("adid", Config1.audioAdArray.get(0).getString("adId"));
				params.put("event", "played");
				params.put("playduration", (current_Position/1000)+"");
				params.put("publisher", "1");
				params.put("countryid", Config1.OCID);
				params.put("udevid", Config1.userdevid);
				params.put("os", Config1.OS_NAME);
				params.put("osv", Config1.myVersion);
				params.put("model", Config1.myDeviceModel);
				params.put("devid", Config1.myDeviceId);
				params.put("appv", Config1.AppVersion);
				params.put("devpin", Config1.RId);
				params.put("src", "1");
				params.put("userid", Config1.userId);
				params.put("version", "1");
				params.put("output", "json");
				params.put("usertype", Config1.getSubscriptionUserType());
				params.put("network", Config1.NetworkType);
				params.put("quality", Config1.quality);
				params.put("lang", Config1.languageCode);
				VolleyRequest.RequestJsonToServerWithUrl(this, audioAdTrackingUrl, params, "AudioAdTracking", new VolleyCallback() {

					@Override
					public void onSuccess(JSONObject response) {
						Config1.audioAdArray.remove(reportedAd);
					}

					@Override
					public void onFailure(VolleyError error) {

					}
				});
			} catch (NullPointerException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Result 3 comes from the login screen. If the user is now logged in, online, and without an
	 * active subscription, the subscription screen opens. The popup then closes in every case;
	 * stopPlaying(false) has already resumed the song.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			super.onActivityResult(requestCode, resultCode, data);
			if (requestCode == 3) {
				if (Network.HaveNetworkConnection(AudioAd.this)) {
					if(!Config1.userId.equals("0")){
						if (UserStatus.isSubscriptionActive()) {
							Toast.makeText(AudioAd.this,
									getResources().getString(R.string.already_premium_user_msg), Toast.LENGTH_LONG)
									.show();
						} else {
							Intent btn_intent = new Intent(
									AudioAd.this,
									SubscriptionActivity.class);
							btn_intent.putExtra("download_option",
									"premium");
							btn_intent.putExtra("UserId",
									Config1.userId);
							startActivity(btn_intent);
							Config1.pushActivityTrasaction(AudioAd.this);
						}
					}
				}
			}
			finish();
		} catch (Exception e) {
			e.getMessage();
		}

    }
	
	/**
	 * Covers destruction without stopPlaying: ends the loop and releases the player, but neither
	 * reports nor resumes the song.
	 */
	@Override
	public void onDestroy(){
		handler.removeCallbacks(r);
		if(player != null){
			if (player.isPlaying()) {
				player.stop();
			}
			player.release();
			player = null;
		}
		Config1.isAudioAdPlaying = false;
		super.onDestroy();
	}
	
	/**
	 * Back is consumed, so only skip, completion or the links can end the ad.
	 */
	@Override
	public void onBackPressed(){
		
	}
}
