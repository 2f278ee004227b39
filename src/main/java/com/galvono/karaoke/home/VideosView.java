/*
 * Lays out a video array as a stack of two-column rows, each built by its own VideosViewItems from
 * the same array and its row index.
 */
package com.galvono.karaoke.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.galvono.karaoke.R;

import org.json.JSONArray;

public class VideosView extends View {
	public Context mContext;
	public int colCount=2;
	public String resourceId;
	public JSONArray cdata;
	public VideosView(Context context) {
		super(context);

		mContext = context;
	}
	
	/*
	 * For getting custom view
	 * */
	public View getCustomView(JSONArray jAr_videodata, String resourceId){
		
		this.resourceId=resourceId;
		LayoutInflater inflater = LayoutInflater.from(mContext);
		View rootView = inflater.inflate(R.layout.video_view,null,false);

		LinearLayout carouselLayout = (LinearLayout) rootView.findViewById(R.id.linear);

		try { 
				JSONArray jAr_videodata_normal=jAr_videodata;

			int len=jAr_videodata_normal.length();
			int rowCount=0;
			// Row count is the ceiling of len / colCount. For example, 5 videos give 5/2 = 2 plus
			// 1 for the remainder, so 3 rows; 4 videos give 2; an empty array gives none.
			if(len%colCount!=0)
				rowCount=(len/colCount)+1;
			else
				rowCount=len/colCount;

			// Row i shows entries 2i and 2i+1 in VideosViewItems, so colCount here must stay 2 for
			// the rows to cover the array.
			for(int i=0;i<rowCount;i++){
				VideosViewItems vid = new VideosViewItems(mContext);
				carouselLayout.addView(vid.getCustomView(i,jAr_videodata_normal));

			}

				} catch (Exception e) {
			// A null array lands here, and the empty layout is returned.
			e.getMessage();
		}

		return rootView;
	}
	
	
}
