/*
 * Turns media-button key presses and custom notification actions into player commands, and shuts
 * the app down on the delete action. Playback commands go through Controls and are ignored while
 * Config1.isAudioAdPlaying is set. The delete path first records play statistics from the Config1
 * duration fields, then releases whichever player is active, resets the PlayerActivity views,
 * clears the saved playback-mode flags, stops SongService and exits the process. All shared state
 * lives in static fields of Config1 and PlayerActivity, so the receiver keeps no state of its own.
 */
package com.galvono.karaoke;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.TextView;

import com.galvono.karaoke.network.Network;
import com.galvono.karaoke.tracking.TrackerData;
import com.galvono.karaoke.util.AppConfig;

@SuppressWarnings("deprecation")
public class NotificationBroadcast extends BroadcastReceiver {
	/**
	 * Returns the fully qualified name of this receiver class.
	 */
	public String ComponentName() {
		return NotificationBroadcast.class.getName();
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		if (intent.getAction().equals(Intent.ACTION_MEDIA_BUTTON)) {
			KeyEvent event = (KeyEvent) intent.getExtras().get(
					Intent.EXTRA_KEY_EVENT);
			// Only ACTION_DOWN is acted on, so one press with its down and up events runs a
			// command once rather than twice.
			if (event.getAction() != KeyEvent.ACTION_DOWN)
				return;

			switch (event.getKeyCode()) {

				case KeyEvent.KEYCODE_HEADSETHOOK:
				case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
					// Headset hook and play/pause share this branch, and both are ignored while an
					// audio ad plays.
					if (!Config1.isAudioAdPlaying) {
						Controls.playControl(context);
					}
					break;
				case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
					Log.d("TAG", "TAG: KEYCODE_MEDIA_PREVIOUS");
					if (!Config1.isAudioAdPlaying) {
						Controls.previousControl(context);
					}
					break;
				case KeyEvent.KEYCODE_MEDIA_NEXT:
					Log.d("TAG", "TAG: KEYCODE_MEDIA_NEXT");
					if (!Config1.isAudioAdPlaying) {
						Controls.nextControl(context);
					}
					break;
			}
		} else if (intent.getAction().equals("com.sydetix.play")) {

			if (!Config1.isAudioAdPlaying) {
				Controls.playControl(context);
			}
		} else if (intent.getAction().equals("com.sydetix.pause")) {
			// The pause action calls the same playControl as the play action, so both notification
			// buttons lead to one call.
			if (!Config1.isAudioAdPlaying) {
				Controls.playControl(context);
			}
		} else if (intent.getAction().equals("com.sydetix.next")) {
			if (!Config1.isAudioAdPlaying) {
				// Next is only forwarded when a network connection exists or the app is flagged as
				// offline; otherwise the tap does nothing.
				if (Network.HaveNetworkConnection(context)) {
					Controls.nextControl(context);
				} else {
					if (Config1.isOffline)
						Controls.nextControl(context);
				}
			}
		} else if (intent.getAction().equals("com.sydetix.delete")) {

			// SONG_NUMBER is reset before the player is released, so the later setcurrentSong call
			// points the player screen at index 0.
			Config1.SONG_NUMBER = 0;
			// Stats are only considered when song_duration is positive and below 1296468; both
			// duration fields are then zeroed so they are not reported again.
			if (Config1.song_duration > 0 && Config1.song_duration < 1296468) {
				if (Config1.last_played_song_duration != 0) {
					getStatsOfPlaySong(context);
				}
				Config1.last_played_song_duration = 0;
				Config1.song_duration = 0;
			}

			// AppConfig.IS_EXO_PLAYER_ENABLED picks which of the two player fields is torn down;
			// the other one is not touched.
			if (AppConfig.IS_EXO_PLAYER_ENABLED) {
				if (Config1.exoPlayer != null) {
					Config1.SONG_PAUSED = true;
					// Stop, then release, then null the field, so later null checks in the app see
					// that no player exists.
					Config1.exoPlayer.stop();
					Config1.exoPlayer.release();
					Config1.exoPlayer = null;
					// The player screen views are only updated when this label is non-null; the
					// other views in this block have no null check of their own.
					if (PlayerActivity.songCurrentDurationLabel != null) {
						PlayerActivity.songCurrentDurationLabel.setText("0:00");
						PlayerActivity.total_duration.setText("0:00");
						PlayerActivity.total_duration1.setText("0:00");
						PlayerActivity.songProgressBar.setProgress(0);
						PlayerActivity.songProgressBar1.setProgress(0);
						PlayerActivity.setcurrentSong(Config1.SONG_NUMBER, context);
					}
				}
			} else {
				if (Config1.mediaPlayer != null) {
					Config1.SONG_PAUSED = true;
					Config1.mediaPlayer.stop();
					Config1.mediaPlayer.release();
					Config1.mediaPlayer = null;
					if (PlayerActivity.songCurrentDurationLabel != null) {
						PlayerActivity.songCurrentDurationLabel.setText("0:00");
						PlayerActivity.total_duration.setText("0:00");
						PlayerActivity.total_duration1.setText("0:00");
						PlayerActivity.songProgressBar.setProgress(0);
						PlayerActivity.songProgressBar1.setProgress(0);
						PlayerActivity.setcurrentSong(Config1.SONG_NUMBER, context);
					}
				}
			}

			// The three mode flags in the "Setting" preferences are cleared through separate
			// edits, each written synchronously with commit before the process exits.
			SharedPreferences prefs = context.getSharedPreferences("Setting", Context.MODE_PRIVATE);
			prefs.edit().putBoolean("isRadio", false).commit();
			prefs.edit().putBoolean("isLiveRadio", false).commit();
			prefs.edit().putBoolean("isEpisodes", false).commit();
			context.stopService(new Intent(context, SongService.class));
			// The process is killed right after the service stop is requested, so nothing after
			// this line runs.
			System.exit(0);
		} else if (intent.getAction().equals("com.sydetix.previous")) {
			if (!Config1.isAudioAdPlaying) {
				if (Network.HaveNetworkConnection(context)) {
					Controls.previousControl(context);
				} else {
					if (Config1.isOffline) {
						Controls.previousControl(context);
					}
				}
			}
		}
	}

	/**
	 * get Stats of playing songs.
	 */
	public void getStatsOfPlaySong(Context context) {
		if (context == null || context.getApplicationContext() == null)
			return;
		// The reported length is the smaller of the two durations: with song_duration 120 and
		// last_played_song_duration 200 this branch reports 120, while 250 and 200 take the else
		// branch and report 200.
		if (Config1.song_duration <= Config1.last_played_song_duration) {
			long playDuration = Config1.song_duration;
			if (Config1.isLastOfflineSongPlay) {
				// A song flagged as an offline play is stored locally through
				// insertOfflineStatsData while offline, and sent as an online streaming report
				// otherwise.
				if (Config1.isOffline) {
					Config1.insertOfflineStatsData(context, Config1.last_played_rcode, playDuration +
							"", Config1.last_played_song_duration + "");
				} else {
					String mode = "song";
					if (Config1.isLiveRadio) {
						TrackerData.GATracker(context, Config1.ayc_prifix + "Play Song", "Play Live Radio Done", Config1.last_played_rcode + " -- " + Config1.last_played_song + " -- " + Config1.last_Played_ArtistName, Config1.song_duration);
						mode = "liveradio";
					} else if (Config1.isEpisodes) {
						TrackerData.GATracker(context, Config1.ayc_prifix + "Play Episode", "Play Episodes Done", Config1.last_played_rcode + " -- " + Config1.last_played_song + " -- " + Config1.last_Played_ArtistName, Config1.song_duration);
						mode = "episode";
					}
					Config1.OnlineStreamingTracking(context, Config1.song_duration + "", "play_done", Config1.last_played_rcode, Config1.last_song_played_url, mode);
				}
			} else {
				// The play counter only moves for users without an active subscription when
				// subscriptions are available, and only for a non-negative counter and a positive
				// song_duration.
				if (Config1.IsSubscriptionAvailable && !UserStatus.isSubscriptionActive()) {
					if (Config1.playCounter >= 0 && Config1.song_duration > 0) {
						Config1.updatePlayCounter(context.getApplicationContext());
					}
				}
				// For songs not flagged as offline plays, this "Play Done" event is sent in
				// addition to the streaming report in the block below.
				TrackerData.GATracker(context, Config1.ayc_prifix + "Play Song", "Play Done", Config1.last_played_rcode + " -- " + Config1.last_played_song + " -- " + Config1.last_Played_ArtistName, Config1.song_duration);
			}
			// Sent only when the last song was not flagged as an offline play.
			if (!Config1.isLastOfflineSongPlay) {
				String mode = "song";
				if (Config1.isLiveRadio) {
					TrackerData.GATracker(context, Config1.ayc_prifix + "Play Song", "Play Live Radio Done", Config1.last_played_rcode + " -- " + Config1.last_played_song + " -- " + Config1.last_Played_ArtistName, Config1.song_duration);
					mode = "liveradio";
				} else if (Config1.isEpisodes) {
					TrackerData.GATracker(context, Config1.ayc_prifix + "Play Episode", "Play Episodes Done", Config1.last_played_rcode + " -- " + Config1.last_played_song + " -- " + Config1.last_Played_ArtistName, Config1.song_duration);
					mode = "episode";
				}
				Config1.OnlineStreamingTracking(context, Config1.song_duration + "", "play_done", Config1.last_played_rcode, Config1.last_song_played_url, mode);
			}
		} else {
			// When last_played_song_duration is 0, only the streaming report at the end of this
			// branch is sent, and only when the last song was not flagged as an offline play.
			if (Config1.last_played_song_duration > 0) {
				if (Config1.isLastOfflineSongPlay) {

					if (Config1.isOffline) {
						Config1.insertOfflineStatsData(context, Config1.last_played_rcode, Config1.last_played_song_duration + "", Config1.last_played_song_duration + "");
					} else {
						String mode = "song";
						if (Config1.isLiveRadio) {
							TrackerData.GATracker(context, Config1.ayc_prifix + "Play Song", "Play Live Radio Done", Config1.last_played_rcode + " -- " + Config1.last_played_song + " -- " + Config1.last_Played_ArtistName, Config1.song_duration);
							mode = "liveradio";
						} else if (Config1.isEpisodes) {
							TrackerData.GATracker(context, Config1.ayc_prifix + "Play Episode", "Play Episodes Done", Config1.last_played_rcode + " -- " + Config1.last_played_song + " -- " + Config1.last_Played_ArtistName, Config1.song_duration);
							mode = "episode";
						}
						Config1.OnlineStreamingTracking(context, Config1.last_played_song_duration + "", "play_done", Config1.last_played_rcode, Config1.last_song_played_url, mode);
					}
				} else {
					if (Config1.IsSubscriptionAvailable && !UserStatus.isSubscriptionActive()) {
						if (Config1.playCounter >= 0 && Config1.song_duration > 0) {
							Config1.updatePlayCounter(context.getApplicationContext());
						}
					}
					TrackerData.GATracker(context, Config1.ayc_prifix + "Play Song", "Play Done", Config1.last_played_rcode + " -- " + Config1.last_played_song + " -- " + Config1.last_Played_ArtistName, Config1.last_played_song_duration);
				}
			}
			// Here the streaming report carries last_played_song_duration, but the GA events in
			// this block still pass song_duration.
			if (!Config1.isLastOfflineSongPlay) {
				String mode = "song";
				if (Config1.isLiveRadio) {
					TrackerData.GATracker(context, Config1.ayc_prifix + "Play Song", "Play Live Radio Done", Config1.last_played_rcode + " -- " + Config1.last_played_song + " -- " + Config1.last_Played_ArtistName, Config1.song_duration);
					mode = "liveradio";
				} else if (Config1.isEpisodes) {
					TrackerData.GATracker(context, Config1.ayc_prifix + "Play Episode", "Play Episodes Done", Config1.last_played_rcode + " -- " + Config1.last_played_song + " -- " + Config1.last_Played_ArtistName, Config1.song_duration);
					mode = "episode";
				}
				Config1.OnlineStreamingTracking(context, Config1.last_played_song_duration + "", "play_done", Config1.last_played_rcode, Config1.last_song_played_url, mode);
			}
		}
	}
}
