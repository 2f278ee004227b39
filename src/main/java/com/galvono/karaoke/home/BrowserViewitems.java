/*
 * Renders one row of the two-column grid. Given row index pos and the full item array, it shows
 * items 2·pos and 2·pos+1, each with a drawable chosen by item type, a remote image loaded into
 * the same view, and a type badge icon. The view itself is the click listener for both images.
 * onClick uses the pos and cdata stored by getCustomView to find the tapped item and pass it to
 * Config1.homeClickListener. Because those fields are overwritten on each call, one instance
 * serves one row; reusing it would make the earlier row's taps open the later row's items.
 */
package com.galvono.karaoke.home;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.galvono.karaoke.Config1;
import com.galvono.karaoke.R;
import com.galvono.karaoke.util.AlertBoxUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONArray;
import org.json.JSONException;

public class BrowserViewitems extends View implements View.OnClickListener {
	public Context _context;

	public JSONArray cdata;

	public ViewHolder viewholder;

	public int pos, colCount = 2;

	public String containerTitle;

	public SharedPreferences prefs;

	public BrowserViewitems(Context context) {
		super(context);
		_context = context;

		// Runs before any displayImage call below, so the shared loader is configured first.
		Config1.IntializeImageLoaderInstance(_context);

		prefs = context.getSharedPreferences("Setting", 0);
	}

	public void changeFragment(Fragment targetFragment, Boolean addToBackStack) {
		FragmentTransaction transaction = ((FragmentActivity) _context)
				.getSupportFragmentManager().beginTransaction();

		if (addToBackStack) {
			transaction.addToBackStack(null);
		}
		transaction.replace(R.id.fragmentLeft, targetFragment);
		transaction.commit();

		Config1.isback = true;
	}

	public View getCustomView(final String cTitle, final int pos,
			JSONArray jarray) {

		View row = LayoutInflater.from(_context).inflate(R.layout.row_browser_view, null,
                false);
		try {
			this.pos = pos;
			this.cdata = jarray;
			this.containerTitle = cTitle;

			viewholder = new ViewHolder();

			viewholder.img_browser = (ImageView) row.findViewById(R.id.image);
			viewholder.img_browser1 = (ImageView) row.findViewById(R.id.image1);
			viewholder.image_icon = (ImageView) row.findViewById(R.id.image_icon);
			viewholder.image_icon1 = (ImageView) row.findViewById(R.id.image_icon1);

			String containerItemTypeId = "0";
			String containerItemTypeId2 = "0";

			// Index of the row's left item. For example, row 1 starts at item 2, and after the
			// increment below its right item is 3.
			int pos2 = colCount * pos;

			// A missing item makes its slot INVISIBLE rather than GONE. The slot still takes its
			// space, so a lone last item keeps left-column width.
			if (jarray.length() > pos2) {
				containerItemTypeId = jarray.getJSONObject(pos2).getString(
						"itemTypeId");

				// The drawable is looked up by the name that Config1 returns for this type id. It
				// is set first, and then displayImage loads the remote image into the same
				// ImageView.
				int directoryIconDefault = _context.getResources()
						.getIdentifier(
								Config1
										.getByDefaultImageID(containerItemTypeId),
								"drawable", _context.getPackageName());
				viewholder.img_browser.setImageResource(directoryIconDefault);
				
				int directoryIconDefaultIcon1 = _context
						.getResources()
						.getIdentifier(
								Config1.getByDefaultBrowserImageIcons(containerItemTypeId),
								"drawable", _context.getPackageName());
				viewholder.image_icon.setImageResource(directoryIconDefaultIcon1);

				// Both cells are squares of Config1.width_twocolumn on each side.
				viewholder.img_browser.getLayoutParams().height = Config1.width_twocolumn;
				viewholder.img_browser.getLayoutParams().width = Config1.width_twocolumn;

				ImageLoader.getInstance().displayImage(
						jarray.getJSONObject(pos2)
								.getString("resourceImageUrl"),
						viewholder.img_browser);
			} else {
				viewholder.img_browser.setVisibility(View.INVISIBLE);
			}

			pos2++;

			if (jarray.length() > pos2) {

				containerItemTypeId2 = jarray.getJSONObject(pos2).getString(
						"itemTypeId");

				int directoryIconDefault = _context.getResources()
						.getIdentifier(
								Config1
										.getByDefaultImageID(containerItemTypeId2),
								"drawable", _context.getPackageName());
				viewholder.img_browser1.setImageResource(directoryIconDefault);
				
				int directoryIconDefaultIcon2 = _context.getResources()
						.getIdentifier(
								Config1.getByDefaultBrowserImageIcons(containerItemTypeId2),
								"drawable", _context.getPackageName());
				viewholder.image_icon1.setImageResource(directoryIconDefaultIcon2);

				viewholder.img_browser1.getLayoutParams().width = Config1.width_twocolumn;
				viewholder.img_browser1.getLayoutParams().height = Config1.width_twocolumn;

				ImageLoader.getInstance().displayImage(
						jarray.getJSONObject(pos2)
								.getString("resourceImageUrl"),
						viewholder.img_browser1);
			} else {
				viewholder.img_browser1.setVisibility(View.INVISIBLE);
			}
			
			// Each item's type decides whether its own icon is shown
			if (containerItemTypeId.equals("7") || containerItemTypeId.equals("8") || containerItemTypeId.equals("9") || containerItemTypeId.equals("10") || containerItemTypeId.equals("11") || containerItemTypeId.equals("12")) {
				viewholder.image_icon.setVisibility(View.VISIBLE);
			}
			// The second icon follows the second item's type; a missing second item keeps "0".
			if (containerItemTypeId2.equals("7") || containerItemTypeId2.equals("8") || containerItemTypeId2.equals("9") || containerItemTypeId2.equals("10") || containerItemTypeId2.equals("11") || containerItemTypeId2.equals("12")) {
				viewholder.image_icon1.setVisibility(View.VISIBLE);
			}

		} catch (JSONException e) {

		}

		viewholder.img_browser.setOnClickListener(this);
		viewholder.img_browser1.setOnClickListener(this);

		return row;
	}

	public static class ViewHolder {
		public TextView txt_label;
		public TextView see_all;
		public ImageView img_browser, img_browser1, image_icon, image_icon1;
	}

	/**
	 * Shows a confirmation alert with the network title and message. Its button releases the alert
	 * box.
	 */
	public void noNetworkConnection() {

		final AlertBoxUtil alertBoxObj = new AlertBoxUtil();
		alertBoxObj
				.confirmationAlert(
						_context,
						_context.getResources().getString(R.string.network_title),
						_context.getResources().getString(R.string.network_message),
						new OnClickListener() {

							@Override
							public void onClick(View v) {
								alertBoxObj.release();
							}
						});
	}

	@Override
	public void onClick(View v) {

		String containerItemTypeId = "";

		// The tapped view's id picks the item index: the left image maps to 2·pos and the right to
		// 2·pos+1. For example, in row 2 these are items 4 and 5. The raw type id, the mapped menu
		// type id and the index all go to homeClickListener.
		switch (v.getId()) {

		case R.id.image:

			try {

				int curpos = pos * 2;

				containerItemTypeId = cdata.getJSONObject(curpos).getString(
						"itemTypeId");

				String itemTypeId = Config1
						.getMenuItemTypeId(containerItemTypeId);

				Config1.homeClickListener(_context, containerTitle, cdata,
						curpos, containerItemTypeId, itemTypeId, true);

			} catch (JSONException e) {
				e.getMessage();
			}

			break;

		case R.id.image1:

			try {
				
				int curpos = pos * 2 + 1;

				containerItemTypeId = cdata.getJSONObject(pos * 2 + 1)
						.getString("itemTypeId");

				String itemTypeId = Config1
						.getMenuItemTypeId(containerItemTypeId);

				Config1.homeClickListener(_context, containerTitle, cdata,
						curpos, containerItemTypeId, itemTypeId, true);

			} catch (JSONException e) {
				e.getMessage();
			}

			break;

		default:
			break;
		}
	}

	/**
	 * This single-argument overload always uses the back stack. It sets Config1.isSongback before
	 * building the transaction, whereas the two-argument version sets isback after commit.
	 */
	public void changeFragment(Fragment targetFragment) {
		Config1.isSongback = true;
		FragmentTransaction transaction = ((FragmentActivity) _context)
				.getSupportFragmentManager().beginTransaction();

		// Replace whatever is in the fragment_container view with this
		// fragment, and add the transaction to the back stack
		transaction.replace(R.id.fragmentLeft, targetFragment);
		transaction.addToBackStack(null);

		// Commit the transaction
		transaction.commit();

	}

}
