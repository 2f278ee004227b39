/*
 * Handles the player's play/pause, next and previous buttons, working only on static state in
 * Config1 and PlayerActivity. Play/pause posts the current paused flag to PLAY_PAUSE_HANDLER. Next
 * and previous first send a logged-out user to the login screen when play login is required.
 * Otherwise they go through billingpopupConfig, which either lets the skip through or shows a
 * subscription prompt and stops the song. A permitted skip reaches nextserviceRunning or
 * previousServiceRunning, which start SongService if needed, move SONG_NUMBER with wrap-around
 * unless an audio ad plays instead, and notify SONG_CHANGE_HANDLER.
 */
package com.galvono.karaoke;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.galvono.karaoke.popup.BillingPopUp;
import com.galvono.karaoke.tracking.TrackerData;
import com.galvono.karaoke.util.AlertBoxUtil;

public class Controls {
	
	public static String LOG_CLASS="Controls";
	
	
	//play
	public static void playControl(Context mContext){
		
		try{
			// Sends "1" while paused and "0" otherwise, as the string payload of a
			// PLAY_PAUSE_HANDLER message.
			if(Config1.SONG_PAUSED){
				sendMessage("1");
			}else{
				sendMessage("0");
			}
			
		}catch(Exception e){
			
		}
		
		
	}
	
 //next
	public static void nextControl(Context mContext){
		try{
			// userId "0" means no user is logged in
			if(Config1.isPlayLoginRequired && Config1.userId.equals("0")){
			
				Intent intent_Login = new Intent(mContext, LoginActivity_New.class);
				intent_Login.putExtra("islogindirectPlay", true);
				// NEW_TASK lets the login screen start even when mContext is not an activity.
				intent_Login.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        	mContext.startActivity(intent_Login);
			}else{
				billingpopupConfig(mContext, 1);
			}
		}catch(Exception e){
			
		}
		
	}
	
	//previous
	public static void previousControl(Context mContext){
		try{
			if(Config1.isPlayLoginRequired && Config1.userId.equals("0")){
				Intent intent_Login = new Intent(mContext, LoginActivity_New.class);
				intent_Login.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        	intent_Login.putExtra("islogindirectPlay", true);
	        	mContext.startActivity(intent_Login);
			}else{
				billingpopupConfig(mContext, 0);
			}
		}catch(Exception e){
			
		}
		
	}
	
	/**
	 * clickvalue 0 means previous and 1 means next; any other value never moves the song. A skip
	 * goes ahead at once when no subscription is offered, the subscription is active, or
	 * playCounter is zero or more; only a negative playCounter shows a prompt chosen by popUpMsg
	 * and popUpAction.
	 */
	public static void billingpopupConfig(final Context mContext,final int clickvalue){
		
		try{
			if(Config1.IsSubscriptionAvailable && !UserStatus.isSubscriptionActive()){
				if(Config1.playCounter>=0){
					
					if(clickvalue==0){
						previousServiceRunning(mContext);
					}else if(clickvalue==1){
						nextserviceRunning(mContext);
					}
					
				}else{
					
					
					if(!Config1.popUpMsg.equals("") && Config1.popUpAction.equals("1")){
						final  AlertBoxUtil alertBoxUtil=new AlertBoxUtil();
						// The click listeners run after this method returns, so the surrounding
						// catch does not cover them, and mContext must be a FragmentActivity for
						// their casts. Subscription status is checked again at click time rather
						// than reused from when the dialog was built.
						alertBoxUtil.confirmationAlert(mContext, "", Config1.popUpMsg, new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							alertBoxUtil.release();
							if(Config1.IsSubscriptionAvailable && !UserStatus.isSubscriptionActive()){
							
								new TrackerData((FragmentActivity)mContext).sendGoogleAnalyticEvent(Config1.ayc_prifix+"Billing Popup", "Click_Subcription_Now", "Subcription Now", -1);
								Intent buyintent = new Intent((FragmentActivity)mContext, SubscriptionActivity.class);
								buyintent.putExtra("download_option", "premium");
								buyintent.putExtra("UserId", Config1.userId);
								buyintent.putExtra("issubscriptionPlaydirect", true);
								mContext.startActivity(buyintent);
								Config1.pushActivityFragmentActivityTrasaction((FragmentActivity)mContext);
							}
							
				  		}
						});
					}else if(!Config1.popUpMsg.equals("") && Config1.popUpAction.equals("2")){
						final String arr[]={mContext.getString(R.string.buy_now),mContext.getString(R.string.skip)};
						
						// Skip still advances only if playCounter has become zero or more by the
						// time of the click; with the counter still negative it just closes the
						// dialog.
						final  BillingPopUp alert=new BillingPopUp(mContext);
						alert.showAlertBillingDialog("", Config1.popUpMsg,false, new View.OnClickListener() {
								
							@Override
							public void onClick(View v) {
								
								new TrackerData((FragmentActivity)mContext).sendGoogleAnalyticEvent(Config1.ayc_prifix+"Billing Popup", "Click_Subcription_Now", "Subcription Now", -1);
								
								if(Config1.IsSubscriptionAvailable && !UserStatus.isSubscriptionActive()){
									
									Intent buyintent = new Intent(mContext, SubscriptionActivity.class);
									buyintent.putExtra("download_option", "premium");
									buyintent.putExtra("UserId", Config1.userId);
									buyintent.putExtra("issubscriptionPlaydirect", true);
									mContext.startActivity(buyintent);
								}
								alert.release();
									
								}
						}, 
						new View.OnClickListener() {
										
										@Override
										public void onClick(View v) {
											new TrackerData((FragmentActivity)mContext).sendGoogleAnalyticEvent(Config1.ayc_prifix+"Billing Popup", "Click_Skip", "Skip", -1);
											if(Config1.playCounter>=0){
												if(clickvalue==0){
													previousServiceRunning(mContext);
												}else if(clickvalue==1){
													nextserviceRunning(mContext);
												}
											}
											alert.release();
										}
						},arr);
						
					}else{
						// With an empty message or any other action value, the subscription screen
						// opens directly, without a dialog.
						Intent buyintent = new Intent(mContext, SubscriptionActivity.class);
						buyintent.putExtra("download_option", "premium");
						buyintent.putExtra("UserId", Config1.userId);
						buyintent.putExtra("issubscriptionPlaydirect", true);
						mContext.startActivity(buyintent);
					}
					
					
					// Runs in every prompt branch, right after the dialog or subscription screen
					// is shown, so the current song stops while the user decides.
					PlayerActivity.stopSong(mContext);
				}
					
			}else{
				if(clickvalue==0){
					previousServiceRunning(mContext);
				}else if(clickvalue==1){
					nextserviceRunning(mContext);
				}
			}
		}catch(Exception e){
			
		}
		
		
	}
	
	public static void nextserviceRunning(Context mContext){
		
		try{
			if(!Config1.isServiceRunning(SongService.class.getName(), mContext))
				mContext.startService(new Intent(mContext, SongService.class));
			
			if(PlayerActivity.songsList.size()>0){
				int next = 1;
				// Wraps past the end: with 5 songs, SONG_NUMBER 2 gives 3 and SONG_NUMBER 4 gives
				// 0.
				if(Config1.SONG_NUMBER<PlayerActivity.songsList.size()-1){
					next = 1 + (Config1.SONG_NUMBER);
				}else{
					// play first song
					next = 0;
				}
				
				// When playAudioAd returns true, SONG_NUMBER and the change handler are left
				// untouched here. Otherwise the ad list is refilled if it is empty and
				// AudioAdFrequency is above -1, then the new index is stored and
				// SONG_CHANGE_HANDLER is told to load it.
				if(!Config1.playAudioAd(mContext, next)){
					if(Config1.audioAdArray.size()==0 && Config1.AudioAdFrequency>-1){
						PlayerActivity.GetAudioAd(mContext);
					}
					Config1.SONG_NUMBER = next;
					
					if(Config1.SONG_CHANGE_HANDLER!=null)
						Config1.SONG_CHANGE_HANDLER.sendMessage(
							Config1.SONG_CHANGE_HANDLER.obtainMessage());
					
				}
			}
			
			// Cleared even when the song list is empty.
			Config1.SONG_PAUSED = false;
		}catch (Exception e) {
		}
	}
	
   public static void previousServiceRunning(Context mContext){
		
		
		try{
			if(!Config1.isServiceRunning(SongService.class.getName(), mContext))
				mContext.startService(new Intent(mContext, SongService.class));
			
			if(PlayerActivity.songsList.size()>0){
				int previous = Config1.SONG_NUMBER;
				// Wraps before the start: with 5 songs, SONG_NUMBER 0 gives 4 and SONG_NUMBER 3
				// gives 2.
				if(Config1.SONG_NUMBER>0){
					previous = Config1.SONG_NUMBER - 1;
				}
				else{
					// play last song
					previous = (PlayerActivity.songsList.size()-1);
				}
				
				if(!Config1.playAudioAd(mContext, previous)){
					if(Config1.audioAdArray.size()==0 && Config1.AudioAdFrequency>-1){
						PlayerActivity.GetAudioAd(mContext);
					}
					Config1.SONG_NUMBER = previous;
					if(Config1.SONG_CHANGE_HANDLER!=null)
						Config1.SONG_CHANGE_HANDLER.sendMessage(
								Config1.SONG_CHANGE_HANDLER.obtainMessage());
				}
			}
			
			Config1.SONG_PAUSED = false;
		}catch (Exception e) {
		}
		
	}
	
	public static void sendMessage(String message){
		
		try{
			// The message has what 0 and carries the string as obj. A null handler or any other
			// failure is swallowed, so the press is lost silently.
			Config1.PLAY_PAUSE_HANDLER.sendMessage(
					Config1.PLAY_PAUSE_HANDLER.obtainMessage(0, message));
		}catch(Exception e){
			
		}
		
		
	}

}
