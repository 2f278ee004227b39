/*
 * Builds one row of the video grid with up to two cells: the left for entry 2 × row and the right
 * for the next entry. Each cell shows a thumbnail, a title and a formatted duration. Each cell's
 * image view is tagged with its array index only once its data has loaded. The shared
 * onVideoclickListener reads that tag and the videodata field to start the player or the login
 * screen. The click path needs the context to be a FragmentActivity.
 */
package com.galvono.karaoke.home;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.galvono.karaoke.Config1;
import com.galvono.karaoke.LoginActivity_New;
import com.galvono.karaoke.R;
import com.galvono.karaoke.YouTubeVideoActivity;
import com.galvono.karaoke.util.Utilities;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideosViewItems extends View {

	public Context mContext;
	public JSONArray videodata;
	public ViewHolder viewholder;
	/**
	 * First array index covered by the current row. It is rewritten on every getCustomView call.
	 */
	public int itemPos = 0;
	public int colCount=2;
	public Utilities utils;
	public VideosViewItems(Context context) {
		super(context);
		mContext = context;
		utils = new Utilities();
		// Initialises the image loader used for the thumbnails below.
		Config1.IntializeImageLoaderInstance(mContext);
	}
	
	/*for going to next fragment*/
	public void changeFragment(Fragment newFragment, Boolean isAddToBackstack) {
		FragmentTransaction transaction = ((FragmentActivity) mContext).getSupportFragmentManager().beginTransaction();
		if (isAddToBackstack) {
			transaction.addToBackStack(null);
		}		

		transaction.replace(R.id.fragmentLeft,newFragment);
		transaction.commit();
		Config1.isback = true;
	}

	/*For getting custom view*/
	public View getCustomView(int commingpos,JSONArray jAr_videodata){

		this.videodata = jAr_videodata;
		LayoutInflater inflater = LayoutInflater.from(mContext);
		View rootView = inflater.inflate(R.layout.row_videolistt,null,false);
		try {
			viewholder = new ViewHolder();
			viewholder.img_browser=(ImageView) rootView
					.findViewById(R.id.leftImage);
			viewholder.img_browser1= (ImageView) rootView
					.findViewById(R.id.rightImage);
			viewholder.image_icon=(ImageView) rootView.findViewById(R.id.image_icon);
			viewholder.image_icon1=(ImageView) rootView.findViewById(R.id.image_icon1);

			viewholder.name_id= (TextView) rootView.findViewById(R.id.name_id);
			viewholder.name_id1=(TextView) rootView.findViewById(R.id.name_id2);
			viewholder.leftitem_id=(RelativeLayout) rootView.findViewById(R.id.leftitem_id);
			viewholder.rightitem_id=(RelativeLayout) rootView.findViewById(R.id.rightitem_id);
			viewholder.duration = (TextView) rootView.findViewById(R.id.duration);
			viewholder.duration2 = (TextView) rootView.findViewById(R.id.duration2);
			// For example, row 2 covers entries 4 and 5. With 5 entries, the left cell is filled
			// and the right one is hidden.
			itemPos = commingpos *colCount;

			if(videodata.length() > itemPos)
			{
				// Config1.youtuble_url is used as a format string that takes the video id, giving
				// the thumbnail address.
				final String img_url_items = String.format(
						Config1.youtuble_url,
						videodata.getJSONObject(commingpos * 2).getString(
								"videoId"));
				ImageLoader.getInstance().displayImage(img_url_items,
						viewholder.img_browser);
				viewholder.name_id.setText(videodata
						.getJSONObject(commingpos * 2).getString("title"));
				//for 2 column image
				viewholder.leftitem_id.getLayoutParams().width =
						Config1.width_twovideocolumn;
				// The tag marks the cell as filled. It is set before the duration is parsed, so a
				// bad duration still leaves a clickable left cell.
				viewholder.img_browser.setTag(commingpos * 2);

				// The duration is read as a whole number of seconds in a string; for example, 215
				// becomes 215000 ms before formatting. A non-numeric value throws
				// NumberFormatException into the catch below.
				int durationInMs = Integer.parseInt(videodata.getJSONObject(commingpos * 2).getString("duration"));
				durationInMs=durationInMs*1000;
				viewholder.duration.setText(utils.milliSecondsToTimer(durationInMs));

				viewholder.img_browser.getLayoutParams().height =Config1.height_twovideocolumn;

		} else {

				// INVISIBLE rather than GONE keeps the cell's space, so the row layout does not
				// shift.
				viewholder.leftitem_id.setVisibility(View.INVISIBLE);

			}

			if(videodata.length() > itemPos + 1)
			{
				final String img_url_items = String.format(
						Config1.youtuble_url,
						videodata.getJSONObject(
								(commingpos * colCount) + 1).getString(
								"videoId"));

			ImageLoader.getInstance().displayImage(img_url_items, viewholder.img_browser1);
				viewholder.name_id1.setText(videodata.getJSONObject((commingpos * 2) + 1).getString("title"));
				viewholder.rightitem_id.getLayoutParams().width = Config1.width_twovideocolumn;
				viewholder.img_browser1.setTag((commingpos * 2) + 1);

				int durationInMs = Integer.parseInt(videodata.getJSONObject((commingpos * 2) + 1).getString("duration"));
				durationInMs=durationInMs*1000;
				viewholder.duration2.setText(utils.milliSecondsToTimer(durationInMs));

			viewholder.img_browser1.getLayoutParams().height = Config1.height_twovideocolumn;

			} else {
				// The hidden right cell still gets the standard size, so it takes the same space
				// as a filled cell.
				viewholder.rightitem_id.getLayoutParams().width =
						Config1.width_twovideocolumn;
				viewholder.img_browser1.getLayoutParams().height =
						Config1.height_twovideocolumn;
				viewholder.rightitem_id.setVisibility(View.INVISIBLE);
			}

		} catch (Exception e) {
			e.printStackTrace();
			// After a failure, only cells whose tag was never set are hidden. For example, a bad
			// left duration keeps the left cell but hides the right one, since the right cell is
			// never reached.
			if (viewholder.img_browser.getTag() == null) {
				viewholder.leftitem_id.setVisibility(View.INVISIBLE);
			}
			if (viewholder.img_browser1.getTag() == null) {
				viewholder.rightitem_id.setVisibility(View.INVISIBLE);
			}
		}

		// Listeners are attached even to hidden or failed cells. The click handler ignores views
		// without a tag.
		viewholder.img_browser.setOnClickListener(onVideoclickListener);

		viewholder.img_browser1.setOnClickListener(onVideoclickListener);

		return rootView;

	}

	/*static class for holding view components*/
	public static class ViewHolder {

		public ImageView image_icon;
		public ImageView image_icon1,img_browser,img_browser1;
		public RelativeLayout leftitem_id,rightitem_id;
		public TextView name_id,name_id1,duration,duration2;

	}

	public OnClickListener onVideoclickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			JSONObject jObj = null;
			String videoId = "";
			if (v.getTag() == null) {
				return;
			}
			// The tag is the array index set in getCustomView.
			int pos = Integer.parseInt(v.getTag().toString());

			try {
				jObj = videodata.getJSONObject(pos);
				videoId = jObj.getString("videoId");

			} catch (JSONException e) {
				// On a read failure, videoId stays empty and the code below still runs.
				e.printStackTrace();
			}

			// When video login is required and the user id is "0", the login screen opens instead
			// of the player.
			if (Config1.isVideoLoginRequired && Config1.userId.equals("0")) {

				Intent i = new Intent(mContext, LoginActivity_New.class);
				mContext.startActivity(i);
				// Both branches call this right after startActivity, and the cast needs the
				// context to be a FragmentActivity.
				Config1.pushActivityFragmentActivityTrasaction((FragmentActivity) mContext);

			} else {
				Intent i = new Intent(mContext, YouTubeVideoActivity.class);
				i.putExtra("VideoId", videoId);
				mContext.startActivity(i);
				Config1.pushActivityFragmentActivityTrasaction((FragmentActivity) mContext);
			}

		}
	};
}
