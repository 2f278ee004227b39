/*
 * Shows an artist's name and description, taken from the "artist" and "aboutArtist" intent extras;
 * the OK button and the back key both close the screen through backActivityTrasaction.
 */
package com.galvono.karaoke;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class ArtistInfoFragment extends Activity{

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Runs after super.onBackPressed has started finishing the activity.
		Config1.backActivityTrasaction(this);
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Constants constants = new Constants(this);
    	// Orientation is set before the content view is inflated.
    	constants.setOrientation();
    	
    	setContentView(R.layout.fragment_artis_info);
    	
		TextView txt_artist_mood = (TextView)findViewById(R.id.txt_artist_name);
		TextView txt_artist_desc = (TextView)findViewById(R.id.txt_artist_desc);
		Button btn_ok = (Button)findViewById(R.id.btn_ok);
		
		Intent intent = getIntent();
	    Bundle extras = intent.getExtras();
	    // Needs extras on the launching intent; without them, getExtras returns null.
	    txt_artist_mood.setText(extras.getString("artist"));
	    txt_artist_desc.setText(extras.getString("aboutArtist"));
	    
	    btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ArtistInfoFragment.this.onBackPressed();
			}
		});
	}
}
