/*
 * Plays the first queued audio ad before a song, then starts that song and reports how long the ad
 * played. initializeMediaPlayer sets the shared isAudioAdPlaying flag and points a MediaPlayer at
 * the ad's media URL. It hands the player to startPlaying, which prepares it asynchronously,
 * starts it once prepared and calls stopPlaying when playback completes. stopPlaying, or skipAd
 * when the source cannot be set, clears the flag, releases the player and calls
 * PlayerActivity.playSong with the same song index. Entry 0 of the shared Config1.audioAdArray is
 * the ad that is played and reported, and it leaves the list only when the tracking request
 * succeeds.
 */
package com.galvono.karaoke;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;

import com.android.volley.VolleyError;
import com.galvono.karaoke.Volley.VolleyCallback;
import com.galvono.karaoke.Volley.VolleyRequest;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AudioAdPlayer {

	//يتم استدعاء هذه الدالة في حالة انتهاء الاعلان
	public static void AudioAdTracking(long currentPossition ,final Context mContext)
	{
		// With an empty ad list nothing is reported and nothing is removed.
		if (Config1.audioAdArray.size()>0)
		{
			Map<String, String> AudioAdTrackingSend = new HashMap<String, String>();
			// Keeps a reference to the reported entry so that the success callback removes this
			// exact object, even if the list has changed before the response arrives.
			final JSONObject reportedAd = Config1.audioAdArray.get(0);
			try {
						String eventtrackingurl = Config1.audioAdArray.get(0).getString("eventTrackingUrl");
							AudioAdTrackingSend.put("adid", Config1.audioAdArray.get(0).getString("adId"));
							AudioAdTrackingSend.put("event", "played");
						    // Converts milliseconds to whole seconds with truncation, so a
						    // position of 15750 ms is sent as 15.
						    long duration = currentPossition/1000;
							AudioAdTrackingSend.put("playduration",""+duration );
							AudioAdTrackingSend.put("publisher","1");
							AudioAdTrackingSend.put("countryid",Config1.OCID);
							AudioAdTrackingSend.put("udevid",Config1.userdevid);
							AudioAdTrackingSend.put("os", Config1.OS_NAME);
							AudioAdTrackingSend.put("osv", Config1.myVersion);
							AudioAdTrackingSend.put("model", Config1.myDeviceModel);
							AudioAdTrackingSend.put("devid", Config1.myDeviceId);
							AudioAdTrackingSend.put("appv", Config1.AppVersion);
							AudioAdTrackingSend.put("devpin", Config1.RId);
							AudioAdTrackingSend.put("src", "1");
							AudioAdTrackingSend.put("userid", Config1.userId);
							AudioAdTrackingSend.put("version", "1");
							AudioAdTrackingSend.put("output", "json");
							AudioAdTrackingSend.put("usertype", Config1.getSubscriptionUserType());
							AudioAdTrackingSend.put("network", Config1.NetworkType);
							AudioAdTrackingSend.put("quality", Config1.quality);
							AudioAdTrackingSend.put("lang", Config1.languageCode);
							// On failure the callback does nothing, so the entry stays at index 0
							// of the list.
							VolleyRequest.RequestJsonToServerWithUrl(mContext, eventtrackingurl, AudioAdTrackingSend,
									"AudioAdTracking", new VolleyCallback() {
						@Override
						public void onSuccess(JSONObject result) {
							Config1.audioAdArray.remove(reportedAd);
						}
						@Override
						public void onFailure(VolleyError error) {
						 }
			  });
			} catch (NullPointerException e) {
				e.printStackTrace();
			}catch (JSONException e) {
				e.printStackTrace();
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static void initializeMediaPlayer(final int songIndex ,final Context mContext)
	{
		// The flag is set before anything can fail; skipAd and stopPlaying are the paths that
		// clear it again.
		Config1.isAudioAdPlaying =true;
		MediaPlayer mediaPlayer = new MediaPlayer();
		try {
			// Any failure here (a bad URL, a missing key or a wrong player state) abandons the ad
			// and goes straight to the song.
			mediaPlayer.setDataSource(Config1.audioAdArray.get(0).getString("meadiaFile"));
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			skipAd(mediaPlayer, songIndex, mContext);
			return;
		} catch (IllegalStateException e) {
			e.printStackTrace();
			skipAd(mediaPlayer, songIndex, mContext);
			return;
		} catch (IOException e) {
			e.printStackTrace();
			skipAd(mediaPlayer, songIndex, mContext);
			return;
		} catch (JSONException e) {
			e.printStackTrace();
			skipAd(mediaPlayer, songIndex, mContext);
			return;
		}
		mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
			@Override
			public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
				Log.i("Buffering", ""+percent);
			}
		});
		startPlaying(mediaPlayer, songIndex,mContext);
	}

	/**
	 * Releases the unused player and falls back to the song without sending a tracking report.
	 */
	private static void skipAd(MediaPlayer mediaPlayer, int songIndex, Context mContext)
	{
		Config1.isAudioAdPlaying =false;
		mediaPlayer.release();
		PlayerActivity.playSong(songIndex,mContext);
	}

	public static void startPlaying(final MediaPlayer mediaPlayer, final int songIndex,final Context mContext)
	{
		if(!Config1.SONG_PAUSED){
			Controls.playControl(mContext);
		}
		// prepareAsync returns at once; playback begins only in the prepared listener registered
		// next.
		mediaPlayer.prepareAsync();
		mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
	        @Override public void onPrepared(MediaPlayer player) {
	            if (mediaPlayer != null)
	            	mediaPlayer.start();
	        }
	    });
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			
			@Override
			public void onCompletion(MediaPlayer mp) {
				// Completion hands off to stopPlaying, which reports the position and then starts
				// the song.
				stopPlaying( mediaPlayer, songIndex,mContext);
				
			}
		});
	}
	
	public static void stopPlaying(MediaPlayer mediaPlayer, int songIndex,final Context mContext)
	{
		Config1.isAudioAdPlaying =false;
		if (mediaPlayer != null)
		{
			// The position is read before stop and release, because a released player can no
			// longer report it.
			AudioAdTracking(mediaPlayer.getCurrentPosition(),mContext);
			if (mediaPlayer.isPlaying()) 
					mediaPlayer.stop();
			    mediaPlayer.release();
		}
		// The song is started even when no player was passed in.
		PlayerActivity.playSong(songIndex,mContext);
	}
}
