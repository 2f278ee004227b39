/*
 * Shows a full-screen image screen that closes on a tap or on its "got it" button. onCreate reads
 * a screen name and a count from the launching Intent, picks one of two image views by language,
 * and wires the listeners. data() looks up a drawable by name and loads it into img_userscreen;
 * tourScreen builds names such as tour_home_2 for it, then either keeps the screen or finishes it.
 * Every exit goes through onBackPressed, which finishes the activity, sets Config1.isback and
 * passes the activity to Config1.backActivityTrasaction.
 */
package com.galvono.karaoke.userguide;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.galvono.karaoke.Config1;
import com.galvono.karaoke.Constants;
import com.galvono.karaoke.R;

public class UserGuideActivity extends Activity{
	public ImageView img_userscreen,swimg_userscreen;
	public String className;
	public int count;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Constants constants=new Constants(UserGuideActivity.this);
		constants.setOrientation();
		setContentView(R.layout.activity_userguide);
		img_userscreen=(ImageView)findViewById(R.id.img_userscreen);
		swimg_userscreen=(ImageView)findViewById(R.id.swimg_userscreen);
		className=getIntent().getStringExtra("ScreenName");
		// Language codes beginning with "id" get "id" prefixed to className and show
		// swimg_userscreen instead of img_userscreen.
		if(Config1.languageCode.equals("id") || Config1.languageCode.startsWith("id")){
			className = "id"+className;
			swimg_userscreen.setVisibility(View.VISIBLE);
			img_userscreen.setVisibility(View.GONE);
		}else{
			swimg_userscreen.setVisibility(View.GONE);
			img_userscreen.setVisibility(View.VISIBLE);
		}
		// A missing extra defaults to 1, and 1 minus one is 0, so the first touch on the image
		// then closes the screen.
		count=getIntent().getIntExtra("count", 1);
		count=count-1;
		img_userscreen.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// count is lowered by onCreate and tourScreen and never raised in this class;
				// returning false leaves the touch event unconsumed.
				if(count<=0){
					onBackPressed();
				}
				return false;
			}
		});
		Button gotit = (Button)findViewById(R.id.gotit);
		gotit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		
	}

	private void tourScreen(String name, int cout){
		// Example: name "home" and cout 2 look up drawable tour_home_2. A nonzero id means the
		// image was set, so one more step is used up; 0 finishes the activity.
		if (data("tour_"+name+"_"+cout)!=0) {
			count=count-1;
			WindowManager.LayoutParams attributes= getWindow().getAttributes();
			int y=attributes.y;
			// From API 21 the status bar is made translucent, so the image gets a top margin equal
			// to the status bar height to stay below it.
			if (Build.VERSION.SDK_INT >= 21) {
				getWindow().setFlags(
						WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, 
						WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
				layoutParams.setMargins(0,  Config1.getStatusBarHeight(UserGuideActivity.this), 0, 0);
				img_userscreen.setLayoutParams(layoutParams);
			}
		}else{
			finish();
		}
	}
	
	/**
	 * getIdentifier yields 0 for an unknown name, and any exception also returns 0, which
	 * tourScreen treats as not found.
	 */
	public int data(String name){
		try {
			Context context =img_userscreen.getContext();
			int drawableRes = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
			img_userscreen.setImageResource(drawableRes);	
			return drawableRes;
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}

	@Override
	public void onBackPressed() {
		// The default back handling finishes this activity before the shared back flag is set and
		// the transition runs.
		super.onBackPressed();
		Config1.isback=true;
		Config1.backActivityTrasaction(UserGuideActivity.this);
	}

}
