/*
 * Shows a list of artist JSON objects as rows of two tiles and sends taps on those tiles to
 * playback, navigation or a small options dialog. getView maps row position p to items colCount*p
 * and colCount*p+1, and stores each item's index as the tag of that tile's views. The click,
 * long-click and touch listeners read that tag back to find the JSONObject. A tile tap replaces
 * fragmentLeft with NewArtistPage. The play button fetches the artist's tracks. The three-dot
 * button opens longPressTilesList with play, queue and share options. The constructor casts the
 * context, so it must be a FragmentActivity.
 */
package com.galvono.karaoke.adapter;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.galvono.karaoke.Config1;
import com.galvono.karaoke.NewArtistPage;
import com.galvono.karaoke.R;
import com.galvono.karaoke.SongPlay;
import com.galvono.karaoke.network.Network;
import com.galvono.karaoke.tracking.TrackerData;
import com.galvono.karaoke.util.AlertBoxUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ArtistCustomList extends BaseAdapter
{
	public Context mContext;
	public LayoutInflater mInflater;
	/**
	 * The caller's list is held by reference. Each listener looks up its item here by the index
	 * stored in a view tag.
	 */
	public ArrayList<JSONObject> songArraylist;
	/**
	 * Used only inside the analytics label sent when a tile is tapped.
	 */
	public String toSearch = "";
	/**
	 * getCount divides by this, but getView fills exactly two slots, so the value must stay 2 for
	 * every item to be shown.
	 */
	public int colCount = 2;
	public FragmentActivity	mActivity;

	public ArtistCustomList(Context context,ArrayList<JSONObject> songArraylist,String toSearch)
	{
		this.mInflater = LayoutInflater.from(context);
		this.songArraylist=songArraylist;
		this.mContext=context;
		this.toSearch=toSearch;
		// Throws ClassCastException if the context is not a FragmentActivity; the fragment
		// transaction and the tracker both need this activity.
		this.mActivity = ((FragmentActivity) this.mContext);
		// Runs before any getView call, which uses ImageLoader.getInstance() to load artwork.
		Config1.IntializeImageLoaderInstance(context);
		
	}

	
	//--------------------------------gridview count--------------------------------------
	
	// each row holds colCount items
	@Override
	public int getCount()
	{
		// Rounds the row count up: 5 artists give 5/2 + 1 = 3 rows, with the last row holding a
		// left tile only. 4 artists give 2 rows, and an empty list gives 0.
		if(songArraylist.size()%colCount!=0){
			return ((songArraylist.size()/colCount)+1);
		}else{
			return (songArraylist.size()/colCount);
		}
		
	}
	
	@Override
	public Object getItem(int position)
	{
		// Returns the row position, not the JSONObject; callers must index songArraylist
		// themselves.
		return position;
	}


	@Override
	public long getItemId(int position)
	{
		return position;
	}
	
	/**
	 * Dims a tile while it is pressed or dragged and restores it on any other action. Returning
	 * false leaves the event unconsumed, so the view's click handling still runs.
	 */
	public View.OnTouchListener mChangeAlphaListener = new View.OnTouchListener() {

		@TargetApi(Build.VERSION_CODES.HONEYCOMB)
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN
					|| event.getAction() == MotionEvent.ACTION_MOVE) {
				Config1.changeAlpha(v, false);
			} else {
				Config1.changeAlpha(v, true);
			}
			return false;
		}
	};
	
	public View.OnClickListener mOnPlayAllClickListener =new View.OnClickListener() {
        
        @Override
        public void onClick(View v) {
        	if (v != null) {
        		// The tag is the boxed item index set in getView, so the cast matches how it was
        		// stored.
        		int pos = (Integer) v.getTag();
        		try {
        			String artistId = songArraylist.get(pos).getString("artistid");
					// Same fetch as option 0 of the long-press dialog; the queue flag is false
					// here, whereas option 1 passes true.
					new SongPlay().GetSongList(mContext, artistId, "artistid", "17", false,false,"getArtistTrack");

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
        }
    };
	
	public View.OnLongClickListener mOnLongClickListener =new View.OnLongClickListener() {
		
		@Override
		public boolean onLongClick(View v) {
			int i = v.getId();
			String playlistname = "";
			String playlistImg = "";
			int pos = 0;
			
			// Both branches do the same lookup. For any other view id, pos stays 0 and empty
			// strings reach the dialog.
			if (i == R.id.leftitem_id) {
				pos = Integer.parseInt(v.getTag().toString());
				try {
					playlistname = songArraylist.get(pos).getString("artist");
					// The "image" variable actually holds the artist id, which longPressTilesList
					// receives as rid.
					playlistImg = songArraylist.get(pos).getString("artistid");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if (i == R.id.rightitem_id) {
				pos = Integer.parseInt(v.getTag().toString());
				try {
					playlistname = songArraylist.get(pos).getString("artist");
					playlistImg = songArraylist.get(pos).getString("artistid");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			longPressTilesList(mContext, playlistImg, playlistname, "artistid", "17", false,"artist","getArtistTrack");
			return true;
		}
	};
	
	public View.OnClickListener mOnPlusClickListener =new View.OnClickListener() {
        
        @Override
        public void onClick(View v) {
        	// Checks connectivity first; offline, only an alert is shown and no state changes.
        	if(Network.HaveNetworkConnection(mContext))
        	{
	        	
	        	int pos = (Integer) v.getTag();
	        	try {
					// Global flags are changed before navigating; they stay changed if a later
					// step throws.
					Config1.isSearch=false;
	        		Config1.mainRel.setVisibility(View.VISIBLE);
					// The label reads "<search text> - <artist>". A missing "artist" key throws
					// JSONException here, and the outer catch then skips the whole navigation.
					new TrackerData(mActivity).sendGoogleAnalyticEvent(Config1.ayc_prifix+"Search", "click_artist", toSearch+" - "+songArraylist.get(pos).get("artist"), -1L);
					Fragment fragment = new NewArtistPage();
					Bundle bundle = new Bundle();
		
					// A missing key only stops filling the bundle; the fragment still opens with
					// whatever keys were already put.
					try {
						bundle.putString("TYPE", "2");
						bundle.putString("RID",songArraylist.get(pos).getString("artistid"));
						bundle.putString("Name",songArraylist.get(pos).getString("artist"));
						bundle.putString("ITEM_URL",songArraylist.get(pos).getString("image"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
					fragment.setArguments(bundle);
		
					FragmentManager fragmentManager = mActivity
							.getSupportFragmentManager();
					FragmentTransaction fragmentTransaction = fragmentManager
							.beginTransaction();
		
					// Replaces the fragmentLeft content; adding to the back stack lets Back return
					// to this list.
					fragmentTransaction.replace(R.id.fragmentLeft, fragment);
					fragmentTransaction.addToBackStack(null);
					Config1.isback=true;

					fragmentTransaction.commit();
					
					TrackerData.InsertFlurryLog("SearchArtist");
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
	        	
        	
        	}else{
				final AlertBoxUtil alertBoxObj = new AlertBoxUtil();
				// The OK handler only releases the alert helper.
				alertBoxObj.confirmationAlert(mContext, mContext.getResources().getString(R.string.network_title), mContext.getResources().getString(R.string.network_message), new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						alertBoxObj.release();
					}
				});
			} 
      }
    };
    
	public View.OnClickListener threedotclickListener=	new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {

			// Parsed from the tag's string form, which works for the Integer tag set in getView.
			int pos = Integer.parseInt(v.getTag().toString());
			String playlistname = "";
			String playlistImg = "";
			try {
				playlistname = songArraylist.get(pos).getString("artist");
				playlistImg = songArraylist.get(pos).getString("artistid");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			longPressTilesList(mContext, playlistImg, playlistname, "artistid", "17", false,"artist","getArtistTrack");
		}
	};

    
    //-------------------------------------getView coding------------------------------
    
	@Override
	public View getView(int position, View view, ViewGroup parent) {

		final ViewHolder holder;
		// A new row is inflated only when there is no recycled view or it has no holder tag.
		// Listeners are attached once per inflated row, because they read the item index from tags
		// when clicked; reuse only has to refresh tags, text and images.
		if ((view == null) || (view.getTag() ==  null)) {
			
			view = mInflater.inflate(R.layout.search_row, null);
			holder = new ViewHolder();
			holder.txt_name1 = (TextView) view.findViewById(R.id.name_id);
			holder.txt_name2 = (TextView) view.findViewById(R.id.name_id2);
			holder.playlistImage1= (ImageView) view.findViewById(R.id.leftImage);
			holder.playlistImage2= (ImageView) view.findViewById(R.id.rightImage);
			holder.baseLayout1=(RelativeLayout) view.findViewById(R.id.leftitem_id);
			holder.baseLayout2=(RelativeLayout) view.findViewById(R.id.rightitem_id);
			holder.playall1 = (ImageView) view.findViewById(R.id.leftImage_playall);
			holder.playall2 = (ImageView) view.findViewById(R.id.rightImage_playall);
			holder.right_playall_addtoQueue = (ImageView) view.findViewById(R.id.rightImage_addtoqueue);
			holder.left_playall_addtoQueue = (ImageView) view.findViewById(R.id.leftImage_addtoqueue);

			
			// Every tile gets the fixed size stored in Config1, so rows line up.
			holder.baseLayout1.setLayoutParams(new LinearLayout.LayoutParams(Config1.width, Config1.height));
			holder.baseLayout2.setLayoutParams(new LinearLayout.LayoutParams(Config1.width, Config1.height));

			holder.baseLayout1.setOnClickListener(mOnPlusClickListener);
			holder.baseLayout2.setOnClickListener(mOnPlusClickListener);
			holder.baseLayout1.setOnTouchListener(mChangeAlphaListener);
			holder.baseLayout2.setOnTouchListener(mChangeAlphaListener);
			holder.playall1.setOnClickListener(mOnPlayAllClickListener);
			holder.playall2.setOnClickListener(mOnPlayAllClickListener);
			holder.right_playall_addtoQueue.setOnClickListener(threedotclickListener);
			holder.left_playall_addtoQueue.setOnClickListener(threedotclickListener);
			
			
			view.setTag(holder);
			
		}
		else 
		{
			holder = (ViewHolder) view.getTag();
		}
		
		try {
			
					
	    	//--------------------------------Left side coding----------------------------------------	    	
			
			//---------------first item loading---------------------------------------------
			if(songArraylist.size()>(colCount*position)){
				holder.baseLayout1.setVisibility(View.VISIBLE);
				holder.left_playall_addtoQueue.setTag((colCount*position));
				holder.baseLayout1.setTag((Integer) (colCount*position));
				holder.txt_name1.setText(songArraylist.get((colCount*position)).getString("artist"));
				
				holder.playall1.setTag((Integer) (colCount*position));
				// Width is used for both sides, so the artwork is square.
				holder.playlistImage1.getLayoutParams().width = Config1.width;
				holder.playlistImage1.getLayoutParams().height = Config1.width;
				try {
					
					// The placeholder is set first so a recycled row does not show the previous
					// artist's picture while the new image loads.
					holder.playlistImage1.setImageResource(R.drawable.default_artwork);
					
					String img_url = songArraylist.get((colCount*position)).getString("image");
					ImageLoader.getInstance().displayImage(img_url,holder.playlistImage1);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
			//----------------second item loading---------------------------------------------
			if(songArraylist.size()>(colCount*position)+1){
				holder.baseLayout2.setVisibility(View.VISIBLE);
				
				holder.baseLayout2.setVisibility(View.VISIBLE);
				holder.baseLayout2.setTag((Integer) (colCount*position)+1);
				holder.right_playall_addtoQueue.setTag((Integer) (colCount*position)+1);
				holder.playall2.setTag((Integer) (colCount*position)+1);
				holder.txt_name2.setText(songArraylist.get((colCount*position)+1).getString("artist"));
				
				holder.playlistImage2.getLayoutParams().width = Config1.width;
				holder.playlistImage2.getLayoutParams().height = Config1.width;
				
				try {
					
					holder.playlistImage2.setImageResource(R.drawable.default_artwork);
					
					String img_url = songArraylist.get((colCount*position)+1).getString("image");
					ImageLoader.getInstance().displayImage(img_url,holder.playlistImage2);
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
			else{
				
				// INVISIBLE rather than GONE keeps the empty slot's space, so the lone left tile
				// keeps its width and position.
				holder.baseLayout2.setVisibility(View.INVISIBLE);
			}
		
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return view;
	}
	
	/**
	 * Holds the row's view references, stored as the row's tag so recycled rows skip findViewById.
	 */
	public static class ViewHolder {

			public RelativeLayout baseLayout1,baseLayout2;
			public TextView txt_name1,txt_name2,txt_type1,txt_type2;
			public ImageView playlistImage1,playlistImage2,playall1,playall2,right_playall_addtoQueue,left_playall_addtoQueue;
			 
		}
	 

    /**
     * Opens a dialog whose list rows come from a string array resource: row 0 plays the item's
     * songs, row 1 adds them to the queue and row 2 opens sharing. Tracking and playback use the
     * adapter's mContext rather than the context argument.
     */
    public void longPressTilesList(final Context context, final String rid, final String rname, final String typeId, final String evt, final boolean isPlaylist, final String type, final String TAG) {

		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.longpres_tileslist);

		// A transparent window background lets the dialog layout draw its own shape.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);

		ListView mDialogList = (ListView) dialog.findViewById(R.id.longpress_tileslistview);

		// The loaded array is also kept in a static field on Config1.
		Config1.longpress_tilesitem = context.getResources().getStringArray(R.array.longpress_tilesitem);

		mDialogList.setAdapter(new ArrayAdapter<String>(context, R.layout.row_simple_list_item, Config1.longpress_tilesitem));
		mDialogList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {

				switch (position) {

					case 0:
						// The analytics label is "LP-" plus the type, here "LP-artist".
						new TrackerData((Activity) mContext).sendGoogleAnalyticEvent(Config1.ayc_prifix + "Browsing", "Grid", "LP-" + type, -1L);
						new SongPlay().GetSongList(mContext, rid, typeId, evt, false,false,TAG);
						dialog.dismiss();
						break;
	
					case 1:
						new TrackerData((Activity) mContext).sendGoogleAnalyticEvent(Config1.ayc_prifix + "Browsing", "Grid", "LP-Add To Queue", -1L);
						new SongPlay().GetSongList(mContext, rid, typeId, evt, true, false,TAG);
						dialog.dismiss();
						break;
	
					case 2:
						// Shares using the type, the id and the display name of the item.
						Config1.openShareOption(mContext, mActivity, type, rid, rname, false);
						dialog.dismiss();
						break;
	
					default:
						break;
				}
			}
		});

		dialog.show();
	}
}
