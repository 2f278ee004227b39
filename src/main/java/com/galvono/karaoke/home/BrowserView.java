/*
 * Builds a home section that lays out a container's items as a grid of two-item rows, with the
 * same title and "see all" bar logic as the banner. getCustomView computes how many rows are
 * needed, creates a fresh BrowserViewitems for each row index, and appends its row view to the
 * vertical linear container. That class draws the pair of items and handles their taps. "See all"
 * logs an analytics event and opens AllAlbumFragment through changeFragment.
 */
package com.galvono.karaoke.home;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.galvono.karaoke.Config1;
import com.galvono.karaoke.R;
import com.galvono.karaoke.tabs.AllAlbumFragment;
import com.galvono.karaoke.tracking.TrackerData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BrowserView extends View {
	public Context context;

	public JSONArray cdata;

	public ViewHolder viewholder;
	public String containerId;

	public LinearLayout linear;

	public BrowserView(Context context) {
		super(context);
		this.context = context;
	}

	public View getCustomView(int pos, JSONObject data, String containerid) {

		containerId = containerid;

		View row = LayoutInflater.from(context).inflate(R.layout.browser_view, null,
                false);

		linear = (LinearLayout) row.findViewById(R.id.linear);

		int colcount = 2;

		try {
			cdata = data.getJSONArray("containerItemList");
			final String containerTitle = data.getString("containerTitle");
			int count = cdata.length();
			int jcount = 0;

			// One row per pair of items
			if (count % colcount == 0) {
				// Rounds up. For example, 5 items give 5/2 = 2 plus 1 for the remainder, so 3
				// rows, and the last row holds a single item.
				jcount = count / colcount;
			} else {
				jcount = (count / colcount) + 1;
			}

			// Row i is handed the whole array and reads items 2i and 2i+1 itself. A fresh instance
			// per row keeps each row's stored position separate.
			for (int i = 0; i < jcount; i++) {
				BrowserViewitems BrowserViewitems = new BrowserViewitems(
						context);
				linear.addView(BrowserViewitems.getCustomView(containerTitle,
						i, cdata));
			}

			RelativeLayout rel_labelview = (RelativeLayout) row
					.findViewById(R.id.rel_labelview);

			TextView txt_lebel = (TextView) row.findViewById(R.id.txt_lebel);

			TextView see_all = (TextView) row.findViewById(R.id.see_all);

			final String containerSeeAll = data.getString("containerSeeAll");

			if (!containerTitle.equalsIgnoreCase("")) {
				txt_lebel.setText(containerTitle);
			} else {
				txt_lebel.setVisibility(View.GONE);
			}
			if (containerSeeAll.equalsIgnoreCase("1")) {
				see_all.setText(R.string.see_all);
				see_all.setVisibility(View.VISIBLE);
			} else {
				see_all.setVisibility(View.GONE);
			}

			// The label bar hides only when see-all is "0" and the title is empty, as in the
			// banner section.
			if (containerSeeAll.equalsIgnoreCase("0")
					&& containerTitle.equalsIgnoreCase("")) {
				rel_labelview.setVisibility(View.GONE);
			}

			see_all.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					TrackerData mTrackerData = new TrackerData(
							(FragmentActivity) context);
					mTrackerData.sendGoogleAnalyticEvent(Config1.ayc_prifix
							+ "Home", "See All", containerTitle + "", -1);

					Bundle data = new Bundle();

					data.putString("TYPE", containerId);
					data.putString("containerTitle", containerTitle);

					Fragment fr = null;
					fr = new AllAlbumFragment();
					fr.setArguments(data);

					changeFragment(fr, true);
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return row;
	}

	/**
	 * Replaces the content of R.id.fragmentLeft, optionally on the back stack, and sets
	 * Config1.isback once the commit is scheduled.
	 */
	public void changeFragment(Fragment targetFragment, Boolean addToBackStack) {
		FragmentTransaction transaction = ((FragmentActivity) context)
				.getSupportFragmentManager().beginTransaction();

		if (addToBackStack) {
			transaction.addToBackStack(null);
		}
		transaction.replace(R.id.fragmentLeft, targetFragment);
		transaction.commit();

		Config1.isback = true;
	}

	public static class ViewHolder {
		public TextView txt_label;
		public TextView see_all;
		public ImageView img_browser, img_browser1;
	}
}
