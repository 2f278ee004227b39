/*
 * Shows an overlay listing the shareable items stored in the local "keyboard" table as columns of
 * two images, and shares the tapped item with the app named in Config1.shareAppPackage. onCreate
 * loads the rows into keyBoardResult, registers a finishing broadcast receiver and calls
 * addArtistView to build the columns. Each image's tag holds its row index, which ShareAction
 * reads back to build the message, send the share image through sendMessae and report the share
 * with HitShare. The activity closes itself on an outside tap, on pause, on the broadcast and
 * after a share. onDestroy unregisters the receiver and restarts ChatHeadService, and
 * Config1.iskeyBoadOpen is true from onCreate until onDestroy.
 */
package com.galvono.karaoke;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.text.ClipboardManager;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.android.volley.VolleyError;
import com.galvono.karaoke.Volley.VolleyCallback;
import com.galvono.karaoke.Volley.VolleyRequest;
import com.galvono.karaoke.tracking.TrackerData;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class KeyBoardActivity extends Activity {
	/**
	 * Created in onCreate and unregistered in onDestroy, so the same instance must stay in this
	 * field for the activity's lifetime.
	 */
	public MyBroadcastReceiver myBroadcastReceiver;
	/**
	 * Rows from the keyboard table, each keyed by column name (resourceTitle, resourceImageUrl,
	 * itemTypeId, shareMessage, resourceId, shareImageUrl); list indexes double as image view
	 * tags.
	 */
	public ArrayList<HashMap<String,String>> keyBoardResult =new ArrayList<HashMap<String,String>>();
	public ImageLoader imageLoader;
	/**
	 * Container to which addArtistView appends one inflated column per pair of rows.
	 */
	public LinearLayout scrl_layout;
	    @Override
	    public void onCreate(final Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        new Constants(this).setOrientation();
	        setContentView(R.layout.activity_key_board);
	        Config1.setStatusBarColor(this);
	        myBroadcastReceiver = new MyBroadcastReceiver();
	        // The table is read once here, so rows stored after the overlay opens only appear the
	        // next time it is created.
	        DatabaseHelper db = new DatabaseHelper(KeyBoardActivity.this);
			db.openDataBaseForRead();
			keyBoardResult =db.fetchKeyBoardData("keyboard");
			db.close();

			//named intent-filter
			IntentFilter intentFilter = new IntentFilter(
	                "com.sydetix.chathead.Main");
	        // Any broadcast with this action and the default category reaches MyBroadcastReceiver,
	        // which finishes the activity.
	        intentFilter.addCategory(Intent.CATEGORY_DEFAULT);
	        registerReceiver(myBroadcastReceiver, intentFilter);
	        Config1.iskeyBoadOpen=true;
			((RelativeLayout)findViewById(R.id.main_layout)).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick( View v) {
					finish();
				}
			});
			((RelativeLayout)findViewById(R.id.main_layout1)).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick( View v) {
				}
			});
			 scrl_layout = (LinearLayout) findViewById(R.id.scrl_layout);
			Button bt_disable =(Button) findViewById(R.id.button_disable);
			bt_disable.setOnClickListener(new  View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Config1.isPush=true;
					Intent i=new Intent(KeyBoardActivity.this,ViralitySettingsActivity.class);
					startActivity(i);
					finish();
				}
			});
			Button bt_visit =(Button) findViewById(R.id.button_visit);
			bt_visit.setOnClickListener(new  View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
					Intent i=new Intent(KeyBoardActivity.this,SplashActivity.class);
					startActivity(i);
				}
			});
		    // The shared loader must be initialized before getInstance, because addArtistView and
		    // sendMessae both load images through it.
		    Config1.IntializeImageLoaderInstance(KeyBoardActivity.this);
		  	imageLoader=ImageLoader.getInstance();
			// Each column gets a quarter of the screen width after 20 pixels are taken off; a
			// 1080-pixel screen gives (1080-20)/4 = 265.
			int width = (Config1.getWidth(this)-20)/4;
			addArtistView(width);
	    }

	@SuppressLint("NewApi")
	public void addArtistView(int width) {
		int loopSize=keyBoardResult.size()/ 2;
		if(keyBoardResult.size()%2 ==1)
		loopSize++;
		int minus=0;
		if(keyBoardResult.size()%2 ==1)
			minus=1;
		LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
		for (int i = loopSize-1; i >= 0; i--) {
			// Inflated without a parent, so the layout params are set explicitly to give every
			// column the computed width.
			View view = getLayoutInflater().inflate(R.layout.row_key_board, null);
			view.setLayoutParams(params);

			final  ImageView imageViewArtist1 = (ImageView) view.findViewById(R.id.imageView_Artist1);
			final ImageView imageViewArtist2 = (ImageView) view.findViewById(R.id.imageView_Artist2);
			final TextView textViewArtistName1 = (TextView) view.findViewById(R.id.textview_Artist_name1);
			final TextView textViewArtistName2 = (TextView) view.findViewById(R.id.textview_Artist_name2);

			int j = i * 2;
			final int position_1= j + 1-minus;
			final int position_2= j -minus;
			textViewArtistName1.setText(keyBoardResult.get(position_1).get("resourceTitle"));
			// ShareAction parses this tag back into the list index of the tapped item.
			imageViewArtist1.setTag(position_1);

			// Loads asynchronously; the callback crops the image to a square and rounds it with
			// radius 120 before showing it.
			imageLoader.loadImage(keyBoardResult.get(position_1).get("resourceImageUrl"), new SimpleImageLoadingListener() {
				@Override
				public void onLoadingComplete(String imageUri, android.view.View view,
											  Bitmap loadedImage) {
					imageViewArtist1.setImageBitmap(roundCornerImage(loadedImage, 120));
				}
			});
			// A negative position_2 occurs only for odd counts, in the column built when i is 0.
			if(position_2 >= 0) {
				textViewArtistName2.setText(keyBoardResult.get(position_2).get("resourceTitle"));

				imageViewArtist2.setTag(position_2);

				imageLoader.loadImage(keyBoardResult.get(position_2).get("resourceImageUrl"), new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, android.view.View view,
												  Bitmap loadedImage) {
						imageViewArtist2.setImageBitmap(roundCornerImage(loadedImage, 120));
					}
				});
				imageViewArtist2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ShareAction(imageViewArtist2);
					}
				});
			} else {
				// INVISIBLE rather than GONE keeps the empty slot's space, so the single image
				// stays aligned with the other columns.
				textViewArtistName2.setVisibility(View.INVISIBLE);
				imageViewArtist2.setVisibility(View.INVISIBLE);
			}
			imageViewArtist1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ShareAction(imageViewArtist1);
				}
			});
			scrl_layout.addView(view);
		}
	}
	    private void ShareAction(ImageView imageViewArtist1) {
		// finish only schedules closing, so the share steps below still run in this call.
		finish();
		int position = Integer.parseInt(imageViewArtist1.getTag().toString());
			int itemTypeid = Integer.parseInt(keyBoardResult.get(position).get("itemTypeId"));
			String msg = keyBoardResult.get(position).get("shareMessage");
			String type;
			// Maps the numeric item type to the path segment of the share link; any id not listed
			// falls back to "playlist".
			switch (itemTypeid) {
				case 1:
					type = "album";
					break;
				case 2:
					type = "artist";
					break;
				case 3:
					type = "playlist";
					break;
				case 4:
					type = "genre";
					break;
				case 10:
					type = "track";
					break;
				case 12:
					type = "radio";
					break;
				default:
					type="playlist";
					break;
			}
			final String id = keyBoardResult.get(position).get("resourceId");
			final String titile = keyBoardResult.get(position).get("resourceTitle");
			final String imageUrl = keyBoardResult.get(position).get("shareImageUrl");
			String etype = "";
			// The label needs an exact match on the package, while sendMessae picks its intent
			// when the package merely contains "whatsapp" or "facebook".
			if (Config1.shareAppPackage.equals("com.whatsapp"))
				etype = "WhatsAPP";
			else
				etype = "Messenger";
			// shareMessage is used as a format pattern with the title as its only argument; for
			// example "Listen to %s " with title "Blue Sky" gives "Listen to Blue Sky ", to which
			// playListMsg appends the link.
			sendMessae(imageUrl, playListMsg(type, titile, id, String.format(msg, titile), etype));
			HitShare(etype, id, type, titile);
	}

	@Override
	public void onDestroy() {
	    	// Stopping and then starting ChatHeadService recreates it each time the overlay goes
	    	// away.
	    	unregisterReceiver(myBroadcastReceiver);
	    	Config1.iskeyBoadOpen = false;
	    	stopService(new Intent(getApplication(),ChatHeadService.class));
			startService(new Intent(getApplication(),ChatHeadService.class));
			super.onDestroy();
		}
	 
		public class MyBroadcastReceiver extends BroadcastReceiver{
	 
		 /**
		  * We call finish() here, so the Activity "activity" be finished
		  */
		 @Override
		 public void onReceive(Context context, Intent intent) {
		  finish();
		 }
		 
		}
	@Override
	public void onPause() {
		super.onPause();
		// Finishing on pause closes the overlay whenever it loses the foreground, including when a
		// share target opens.
		finish();
	}

	@SuppressWarnings("unchecked")
	public void share(String app, String path, String msg) {
		try {
			List<Intent> targetShareIntents = new ArrayList<Intent>();
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("image/jpeg");

			List<ResolveInfo> resInfos = getPackageManager()
					.queryIntentActivities(shareIntent, 0);
			if (!resInfos.isEmpty()) {
				for (ResolveInfo resInfo : resInfos) {
					Intent targetShare = new Intent(Intent.ACTION_SEND);
					targetShare.setType("image/jpeg");
					String packageName = resInfo.activityInfo.packageName
							.toLowerCase();
					String name = resInfo.activityInfo.name.toLowerCase();
					if (packageName.contains(app) || name.contains(app)) {
						targetShare.putExtra(Intent.EXTRA_SUBJECT,
								"Sample Photo");
						targetShare.putExtra(Intent.EXTRA_TEXT, msg);
						targetShare.putExtra(Intent.EXTRA_STREAM, path);
						targetShare.setPackage(resInfo.activityInfo.packageName);
						targetShareIntents.add(targetShare);
					}
				}
				Intent chooserIntent = Intent.createChooser(
						targetShareIntents.remove(0), "Select app to share");
				chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
						targetShareIntents.toArray(new Parcelable[] {}));
				startActivity(chooserIntent);
			}
		} catch (Exception e) {
			Log.v("VM",
					"Exception while sending image on" + app + " "
							+ e.getMessage());
		}
	}

	public String TrackUrl(String url, String title, String packageNamess,
			String PackageName) {
		// Base64 with DEFAULT flags ends in a newline, which trim removes before the value goes
		// into the query string.
		byte[] data = null;
		try {
			data = url.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {

			e.printStackTrace();
		}
		String base64 = Base64.encodeToString(data, Base64.DEFAULT)
				.trim();
		String s = "";
		// The template is chosen by what Share_Link contains; if it contains neither marker, s
		// stays empty and only packageNamess is returned.
		if (Config1.Share_Link.contains("share_song")) {
			s = String.format(
					Config1.Share_Link
							+ "utm_source=APP_A&utm_medium=SHR_V&utm_campaign=%s&rcode=%s",
					PackageName, base64);
		} else if (Config1.Share_Link.contains("parameter")) {
			// Spaces become hyphens before URL encoding, so "My Song" becomes "My-Song".
			String title_replace = title.replace(" ", "-");
			try {
				title_replace = URLEncoder.encode(title_replace, "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			String share_link = Config1.Share_Link.replace("parameter",
					"%s/%s?utm_source=APP_A&utm_medium=SHR_V&utm_campaign=%s");
			s = String.format(share_link, title_replace, url, PackageName,
					base64);
		}
		return packageNamess + s;
	}

	public String playListMsg(String type,String name, String id, String msg,
			String package_name) {
		String titleupdated = name.replace(" ", "-");
		String share_msg = msg + "http://share.example/app-share/"+type+"/"+titleupdated+"/"+ id
				+ "?utm_source=APP_A&utm_medium=SHR_V&utm_campaign="
				+ package_name;

		return share_msg;
	}

	public void CopyText(String name, String textMessage) {
		// Below API 11 only the text clipboard exists; newer devices get a ClipData labelled
		// keyboard_copy. In both cases name is what gets copied, and textMessage is only shown in
		// the toast.
		if (Build.VERSION.SDK_INT < 11) {
			ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			clipboard.setText(name);
		} else {
			android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			ClipData clip = ClipData.newPlainText("keyboard_copy", name);
			clipboard.setPrimaryClip(clip);
		}
		Toast.makeText(this, textMessage, Toast.LENGTH_LONG).show();
	}

	/**
	 * Does nothing when path is null. When the image loads, it is saved as a quality-100 JPEG
	 * under a fixed file name, so each share overwrites the previous file. The file goes in
	 * AppShareMedia on mounted external storage, or otherwise in the cache directory. The matching
	 * app is then launched, the message is copied to the clipboard, and any exception is
	 * swallowed.
	 */
	public void sendMessae(String path, final String msg) {
		try {
			if (imageLoader != null) {
				Config1.IntializeImageLoaderInstance(KeyBoardActivity.this);
				imageLoader = ImageLoader.getInstance();
			}
			if (path != null) {
				imageLoader.loadImage(path, new SimpleImageLoadingListener() {
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap myBitmap) {
				try {
				ByteArrayOutputStream stream = new ByteArrayOutputStream();

				myBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
				File root;
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED))
					root = new File(Environment.getExternalStorageDirectory(),
							"AppShareMedia");
				else
					root = getCacheDir();
				if (!root.exists())
					root.mkdirs();
				File file = new File(root.getAbsolutePath() + File.separator
						+ "app_share_file.jpg");
				// if file doesnt exists, then create it
				try {
					file.createNewFile();
					FileOutputStream toFile = new FileOutputStream(file);
					toFile.write(stream.toByteArray());
					toFile.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				// For a package containing "whatsapp", image and text go together; the second
				// setType replaces the first, so the intent type is image/jpeg. The FileProvider
				// authority must match a provider declared for the app, and the read grant lets
				// the target open the content URI.
				if (Config1.shareAppPackage.contains("whatsapp")) {
					Intent shareIntent = new Intent();
					shareIntent.setAction(Intent.ACTION_SEND);
					shareIntent.putExtra(Intent.EXTRA_TEXT, msg);
					shareIntent.setType("text/plain");
					shareIntent.setType("image/jpeg");
					Uri uri = FileProvider.getUriForFile(KeyBoardActivity.this, "com.galvono.karaoke.fileprovider", file);
					shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
					shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					shareIntent.setPackage(Config1.shareAppPackage);
					startActivity(shareIntent);
				} else if (Config1.shareAppPackage.contains("facebook")) {
					Intent shareIntent = new Intent();
					shareIntent.setAction(Intent.ACTION_SEND);
					shareIntent.putExtra(Intent.EXTRA_TEXT, msg);
					shareIntent.setType("text/plain");
					shareIntent.setPackage(Config1.shareAppPackage);
					startActivity(shareIntent);
				}
				CopyText(msg, getResources().getString(
						R.string.copy_keyboard_msg));
				} catch (Exception e) {
				}
				}
				});
			}
		} catch (Exception e) {
		}
	}


	/**
	 * Crops to a square on the shorter side, taken from the top-left corner because the source and
	 * destination rects are the same; a 300x200 bitmap gives 200x200. An opaque rounded rectangle
	 * is drawn as a mask, and SRC_IN then keeps the bitmap's pixels only where the mask is opaque,
	 * which makes the corners transparent.
	 */
	public Bitmap roundCornerImage(Bitmap raw, float round) {
		int width = raw.getWidth();
		int height = raw.getHeight();
		if(width >height){
			width=height;
		}else if(height >width){
			height=width;
		}
		Bitmap result = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);

		int color = 0xff000000;
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(color);

		Rect rect = new Rect(0, 0, width, height);
		RectF rectF = new RectF(rect);
		canvas.drawARGB(0, 0, 0, 0);
		canvas.drawRoundRect(rectF, round, round, paint);

		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(raw, rect, rect, paint);

		return result;
	}
	/**
	 * Logs an analytics event with label "id -- title" and value -1, then posts the share to the
	 * server under request code 102 with the app label, id and type. Both response callbacks are
	 * empty, so the result is ignored.
	 */
	private void HitShare(String app, String id, String type, String title) {
		TrackerData trackerData = new TrackerData(KeyBoardActivity.this);
		trackerData.sendGoogleAnalyticEvent(Config1.ayc_prifix + "Share Virality", app, id + " -- " + title, -1L);
		Map<String, String> postParams = CreateRequestClass.CreateMapRequest("102");
		postParams.put("etype", app);
		postParams.put("resourceid", id);
		postParams.put("resourcetype", type);
		VolleyRequest.RequestJsonToServer(KeyBoardActivity.this, postParams,"HitShare", new VolleyCallback() {
			@Override
			public void onSuccess(JSONObject response) {}
			@Override
			public void onFailure(VolleyError error) {}
		});
	}
}
