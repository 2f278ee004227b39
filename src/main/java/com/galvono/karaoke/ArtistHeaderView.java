/*
 * Builds the header view for an artist page: it inflates a layout, fills the share, favourite and
 * play counts from a JSON object, loads the artist picture into a circular view and a blurred
 * backdrop, and wires the follow, share and play-all actions. The follow label is the only follow
 * state; a click sends a follow or unfollow request, and the response code rewrites the label and
 * the circle. On a first visit a showcase tour walks the user through the header's controls, one
 * step per click. getCustomView must run before the listeners and GetFollowArtistdata, because it
 * assigns the views, jsonObject and artistId they use. playAll refills the Player table on a
 * worker thread, and a second thread waits for it before starting playback.
 */
package com.galvono.karaoke;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.android.volley.VolleyError;
import com.galvono.karaoke.Volley.VolleyCallback;
import com.galvono.karaoke.Volley.VolleyRequest;
import com.galvono.karaoke.network.Network;
import com.galvono.karaoke.tracking.TrackerData;
import com.galvono.karaoke.userguide.UserPrefrences;
import com.galvono.karaoke.util.AlertBoxUtil;
import com.galvono.karaoke.util.ProgressDialogClass;
import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.ViewTarget;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ArtistHeaderView extends View{

	public Context context;
	/**
	 * Step index of the showcase tour, raised once per tour click: 0 to 2 move the spotlight and 3
	 * hides it.
	 */
	public int counter = 0;
	public int start =0;
	public Handler mHandler = new Handler();
	/**
	 * Tracks queued by playAll, inserted into the Player table from last to first.
	 */
	public ArrayList<JSONObject> songArray = new ArrayList<JSONObject>();
	public  ImageView dot;
	public JSONObject jsonObject;
	/**
	 * Static, so every instance shares one tour view and the latest getCustomView call replaces
	 * it.
	 */
	public static ShowcaseView showcaseView;
	public boolean isfirsttimeUserGuide  = false;
	public LinearLayout layout_play_all,layout_share;
	public TextView txt_fav,txt_playall;
	public ImageView follow_circle;
	public TextView txt_artist_follow;
	/**
	 * Empty until getCustomView reads "artistid", so a follow request sent before that carries an
	 * empty id.
	 */
	public String artistId="";
	public String resourceId;
	 public OnCustomEventListener mListener;
	 
	public ArtistHeaderView(Context context,String resourceId) {
		super(context);
	     this.context = context;
	     this.resourceId = resourceId;
	     // The image loader must be set up before getCustomView calls ImageLoader.getInstance().
	     Config1.IntializeImageLoaderInstance(context);
	     // Read once here, so the tour decision in getCustomView uses the value from construction
	     // time.
	     isfirsttimeUserGuide = UserPrefrences.userGuidePrefs(context, "NewArtistPage");
	}

	/**
	 * Sends request type "204" with eType "follow" or "unfollow"; the progress dialog shown first
	 * is dismissed in both callbacks.
	 */
	public void GetFollowArtistdata(String eType) {
		ProgressDialogClass.showProgressDialog(context,getResources().getString(R.string.Loading));
		Map<String, String> Str_requestMap = CreateRequestClass.CreateMapRequest("204");
		Str_requestMap.put("iformat", "jpg");
		Str_requestMap.put("aformat", "m4a");
		Str_requestMap.put("utype", "rtsp");
		Str_requestMap.put("quality", Config1.quality);
		Str_requestMap.put("size", Config1.size);
		Str_requestMap.put("network", Config1.NetworkType);
		Str_requestMap.put("limit", "10");
		Str_requestMap.put("start", ""+start);
		Str_requestMap.put("artistid", artistId);
		Str_requestMap.put("etype", eType);
		VolleyRequest.RequestJsonToServer(context,Str_requestMap,"followArtist", new VolleyCallback() {
			@Override
			public void onSuccess(JSONObject jObj) {
				ProgressDialogClass.dismissProgressDialog();
				int responsecode =0;
				try {
					responsecode = jObj.getInt("code");
					// Code 336 moves the header to the following state and 337 back to follow; any
					// other code, or a JSON parse error, only shows a generic error and leaves the
					// label unchanged.
					if(responsecode == 336){
						Toast.makeText(context, ""+jObj.getString("message"), Toast.LENGTH_SHORT).show();	
						txt_artist_follow.setText(getResources().getString(R.string.following));
						follow_circle.setVisibility(View.VISIBLE);
		    		}else if(responsecode == 337){
						Toast.makeText(context, ""+jObj.getString("message"), Toast.LENGTH_SHORT).show();
						txt_artist_follow.setText(getResources().getString(R.string.follow));
						follow_circle.setVisibility(View.GONE);
		    		}else{
		    			Toast.makeText(context, ""+context.getString(R.string.some_error_occur),Toast.LENGTH_SHORT).show();
		    		}
				} catch (JSONException e) {
					Toast.makeText(context, ""+context.getString(R.string.some_error_occur),Toast.LENGTH_SHORT).show();
				}
			}
			@Override
			public void onFailure(VolleyError volleyError) {
				ProgressDialogClass.dismissProgressDialog();
				Toast.makeText(context, ""+context.getString(R.string.some_error_occur),Toast.LENGTH_SHORT).show();
			}
		});		
	}

	/**
	 * Callback type held in mListener through setCustomEventListener.
	 */
	public interface OnCustomEventListener {
        public void onEvent();
    }
	 
	/**
	 * Wraps the whole string in one span that sets the typeface on both the measuring and the
	 * drawing paint, so measured width and rendered glyphs agree; an empty string gets a
	 * zero-length span.
	 */
	public SpannableString applyTypefaceToString(String s, final Typeface t) {
 	   SpannableString styledString = new SpannableString(s);

 	    styledString.setSpan(new MetricAffectingSpan() {

 	        @Override
 	        public void updateMeasureState(TextPaint p) {
 	        	 p.setTypeface(t);
 	     	     // Adds subpixel positioning without clearing flags the paint already has.
 	     	     p.setFlags(p.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
 	        }

 	        @Override
 	        public void updateDrawState(TextPaint tp) {
 	            tp.setTypeface(t);
 	            tp.setFlags(tp.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
 	        }

 	    }, 0, styledString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

 	    return styledString;

 	}
	
	public View getCustomView(JSONObject jsonObject,Boolean isFollowing) {
		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflated with no parent, so the caller must attach the returned view itself.
		View layout = inflater.inflate(R.layout.artist_header, null, false);
		this.jsonObject = jsonObject; 
		CircleImageView artists_pic = (CircleImageView) layout.findViewById(R.id.artists_pic);
		txt_artist_follow = (TextView)layout.findViewById(R.id.txt_artist_follow); 
		final ImageView full_blur = (ImageView) layout.findViewById(R.id.full_blur);
		TextView txt_share = (TextView)layout.findViewById(R.id.txt_share);
		txt_fav= (TextView)layout.findViewById(R.id.txt_fav);
		txt_playall = (TextView)layout.findViewById(R.id.txt_playall);
		layout_play_all = (LinearLayout)layout.findViewById(R.id.layout_play_all);
		layout_share = (LinearLayout)layout.findViewById(R.id.layout_share);
		follow_circle = (ImageView)layout.findViewById(R.id.followcircle);
		dot = (ImageView)layout.findViewById(R.id.dot);
		layout_play_all.setOnClickListener(onPlusClickListener);
		layout_share.setOnClickListener(onPlusClickListener);
		String image_URL ="";
		
		// All keys are read in one try block, so a missing key skips the reads after it; for
		// example, a missing "trackFavouriteCount" leaves the play count and artistId unset.
		try {
			image_URL = jsonObject.getString("image");
			
			txt_share.setText(jsonObject.getString("trackShareCount"));
			txt_fav.setText(jsonObject.getString("trackFavouriteCount"));
			txt_playall.setText(jsonObject.getString("trackPlayCount"));
			artistId = jsonObject.getString("artistid");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// Sets the starting label from isFollowing; the click handler below decides the request
		// direction by comparing this text.
		if(!isFollowing){
			txt_artist_follow.setText(R.string.follow);
			follow_circle.setVisibility(View.GONE);
		}else{
			txt_artist_follow.setText(R.string.following);
			follow_circle.setVisibility(View.VISIBLE);
		}
		
		txt_artist_follow.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A userId of "0" opens the login screen instead of sending a request.
				if(!Config1.userId.equals("0")){
					// The text is compared case-insensitively with the follow and following
					// strings; if it matches neither, the click does nothing.
					if(txt_artist_follow.getText().toString().equalsIgnoreCase(getResources().getString(R.string.follow))){
						GetFollowArtistdata("follow");
					}else if(txt_artist_follow.getText().toString().equalsIgnoreCase(getResources().getString(R.string.following))){
						GetFollowArtistdata("unfollow");
					}
				}else{
					Intent register = new Intent(context, LoginActivity_New.class);
					// This cast needs context to be a FragmentActivity.
					FragmentActivity activity = (FragmentActivity) context;
					activity.startActivity(register);
				}
			}
		});
		ImageLoader.getInstance().displayImage(image_URL,artists_pic, new SimpleImageLoadingListener(){
			@Override
			public void onLoadingComplete(String imageUri, View view,Bitmap loadedImage) {	
				// The bitmap is set first because BlurBuilder.blur takes the ImageView and not the
				// bitmap.
				full_blur.setImageBitmap(loadedImage);
				Bitmap bMap1 = BlurBuilder.blur(full_blur);
				
				if(bMap1 !=null){
					full_blur.setImageBitmap(bMap1);
				}else{
					Bitmap bitmap = loadedImage;
					// If blurring gave null, the image is shrunk to 10x10 and the view stretches
					// it back up, which gives a coarse, blur-like backdrop.
					bitmap = Bitmap.createScaledBitmap(bitmap, 10, 10, false);
					full_blur.setImageBitmap(bitmap);	
					// The float overload takes 0 to 1; the older int overload takes 0 to 255, so
					// 70 is about 27% opacity against 70% on newer systems.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
						full_blur.setAlpha(.7f);
					}else{
						full_blur.setAlpha(70);
					}
				}
			}
		});
		
		// The tour runs only on a first visit; if NewArtistPage.isFinish is already set, the guide
		// is instead marked as seen under "NewArtistPage" in the "UserGuide" preferences.
		if(isfirsttimeUserGuide==true){
			if(!NewArtistPage.isFinish){
	    		// The first spotlight is on the follow button; onclickListener moves it on to the
	    		// later steps.
	    		ViewTarget viewWidget = new ViewTarget(layout.findViewById(R.id.txt_artist_follow));
	    		showcaseView = new ShowcaseView.Builder((Activity) context)
	    		.setTarget(viewWidget).setStyle(R.style.CustomShowcaseTheme2).setOnClickListener(onclickListener).build();
	    		showcaseView.setContentTitle(getResources().getString(R.string.tour_follow));
	    		showcaseView.setButtonText(context.getString(R.string.got_it));
	    		showcaseView.setOnClickListener(onclickListener);
	    	}else{
	    		SharedPreferences sharedPreferences = context.getSharedPreferences("UserGuide", Context.MODE_PRIVATE);
	        	Editor editor = sharedPreferences.edit();
	        	editor.putBoolean("NewArtistPage", true);
	        	editor.commit();	        
	        }
		}
		
		return layout;
	}
	
	/**
	 * Shared by the share and play-all layouts; each click reads the id and name from jsonObject
	 * again, and a parse failure leaves them empty.
	 */
	public OnClickListener onPlusClickListener = new OnClickListener() {
		 
	        public void onClick(View v) {
	        	String artistName = "";
	        	String artistid = "";
				try {
					artistid = jsonObject.getString("artistid");
					artistName = jsonObject.getString("artist");
				} catch (JSONException e) {
					e.printStackTrace();
				}
	        	switch (v.getId()) {
				case R.id.layout_share:
					Config1.openShareOption(context, (FragmentActivity)context, "artist", artistid, artistName, false);
					break;
				case R.id.layout_play_all:
					// Offline, an alert is shown instead; otherwise the artist is recorded as the
					// playback source and its songs are fetched with type "17".
					if(Network.HaveNetworkConnection(context)){
				  			Config1.sourceType = "artist";
				  	        Config1.sourceId =  artistid;
				  	        new SongPlay().GetSongList(context, artistid, "artistid","17", false,"getArtistTrack");
			         }else{
			  			final AlertBoxUtil alertBoxObj = new AlertBoxUtil();
			    		alertBoxObj.confirmationAlert(context, getResources().getString(R.string.network_title),
			    				getResources().getString(R.string.network_message), new OnClickListener() {
			    			@Override
			    			public void onClick(View v) {
			    				if(context!=null)
			    				alertBoxObj.release();
			    			}
			    		});
			 		}
					break;
				}
	        }
    };
    
    /**
     * Each click moves the spotlight: at counter 0 to share, 1 to play all, 2 to the dot, and 3
     * hides the tour; counter rises on every click, so later clicks only raise it further.
     */
    public OnClickListener onclickListener = new OnClickListener() {
	      public void onClick(View v) {
	    	  if(!NewArtistPage.isFinish){
	    		  if(counter==0){
	   		    	showcaseView.setShowcase(new ViewTarget(layout_share),true);
	   		    	showcaseView.setContentTitle(getResources().getString(R.string.tour_share));
	   		     	showcaseView.setButtonText(context.getString(R.string.got_it));		
	   		    }else if(counter==1){
	   		    	showcaseView.setShowcase(new ViewTarget(layout_play_all),true);
		    		showcaseView.setContentTitle(getResources().getString(R.string.tour_play_all));
		     		showcaseView.setButtonText(context.getString(R.string.got_it));
	   		    }else if(counter==2){
	   		    	showcaseView.setShowcase(new ViewTarget(dot),true);
					showcaseView.setContentTitle(getResources().getString(R.string.tour_similar_artist));
					showcaseView.setButtonText(context.getString(R.string.got_it));
	   		    }else if(counter==3){
	   		    	showcaseView.hide();
		     		
	   		    }
	   			counter++;
	    	  }else{
	    		  showcaseView.hide();
	    	  }
	      }
	    };
	    
	    /**
	     * Does nothing before API 11, where views have no float alpha.
	     */
	    public void setAlpha(float alpha, View... views) {
			if (Build.VERSION.SDK_INT >= 11) {
				for (View view : views) {
					view.setAlpha(alpha);
				}
			}
	    }
	    
	    public void setCustomEventListener(OnCustomEventListener eventListener) {
	        this.mListener = eventListener;
	    }
	    
	    public void playAll() {
			// An empty list starts nothing.
			if(songArray.size()>0){
				Log.d("arrayList->",""+songArray);
				new TrackerData((FragmentActivity)context).sendGoogleAnalyticEvent(Config1.ayc_prifix+"Playlist","Play All","",-1L);
				DatabaseHelper dbHelper = new DatabaseHelper(context);
				dbHelper.openDataBaseForRead();
				// The current row count of the Player table decides whether the old queue is
				// deleted first.
				int count = dbHelper.getCountfetchOfTable("Player");
				dbHelper.close();
				if(count==0){
					// The worker inserts songs from the last index to the first.
					final Thread downloadThread = new Thread(new Runnable() {			
						@Override
						public void run() {
							for(int i = songArray.size()-1; i>=0; i--){
								Config1.insertData(context,songArray.get(i),"Player","0"); 
							}
						}
					});
					try { downloadThread.start(); } catch (Exception e) {e.printStackTrace();}
					// start playback on the UI thread once all songs are inserted
					new Thread(new Runnable() {
						// This Handler is created when the Runnable is built, on the calling
						// thread, so the posted playback runs on that thread's looper and not on
						// the worker.
						private Handler mHandler = new Handler();
						public void run() {
							// Waits for every insert before the player reads the table.
							try { downloadThread.join(); } catch (InterruptedException e) { e.printStackTrace(); }
							if (mHandler != null) {
								mHandler.post(new Runnable() {
									public void run() { 
										Config1.isNormalPlayPress = true;
										// Finds the player fragment in fragmentRight, reloads its
										// songs, clears the shuffle flag before calling Shuffle(),
										// then plays index 0.
										PlayerActivity playerActivity = (PlayerActivity) ((FragmentActivity)context).getSupportFragmentManager().findFragmentById(R.id.fragmentRight);
										playerActivity.addSong();
										PlayerActivity.isShuffle = false; 
										playerActivity.Shuffle();
										playerActivity.playSong(0);
										ProgressDialogClass.dismissProgressDialog();
									}
								});
							}
						}
					}).start();
				}else{
					// Deletes the existing queue so the new songs replace it and are not added
					// after it.
					dbHelper.openDataBaseForWrite();
					dbHelper.deletePlayerData("Player");
					dbHelper.close();
					final Thread downloadThread = new Thread(new Runnable() {			
						@Override
						public void run() {
							for(int i = songArray.size()-1; i>=0; i--){
								if(context!=null && songArray!=null){
									Config1.insertData(context,songArray.get(i),"Player","0"); 
								}
							}
						}
					});
					try { downloadThread.start(); } catch (Exception e) {e.printStackTrace();}
					new Thread(new Runnable() {
						private Handler mHandler = new Handler();
						public void run() {
							try { downloadThread.join(); } catch (InterruptedException e) { e.printStackTrace(); }
							if (mHandler != null) {
								mHandler.post(new Runnable() {
									public void run() {
										if(context!=null){
											Config1.isNormalPlayPress = true;
											PlayerActivity playerActivity = (PlayerActivity) ((FragmentActivity)context).getSupportFragmentManager().findFragmentById(R.id.fragmentRight);
											playerActivity.addSong();
											PlayerActivity.isShuffle = false; 
											playerActivity.Shuffle();
											playerActivity.playSong(0);
											ProgressDialogClass.dismissProgressDialog();
										}
									}
								});
							}
						}
					}).start();
				}
			}
	    }
}
