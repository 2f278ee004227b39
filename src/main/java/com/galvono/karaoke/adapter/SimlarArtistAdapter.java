/*
 * Shows a flat JSON array of artists as a list whose rows each hold three artist cells, so row r
 * shows array indices 3r, 3r+1 and 3r+2. getView binds each cell's name and image, hides cells
 * past the end of the array, and tags each cell with a marked index string. The shared click
 * listener reads that index back to build the arguments for an artist page fragment, which
 * changeFragment swaps in. A shared touch listener calls Config1.changeAlpha while a cell is
 * pressed, and the context passed in must be a FragmentActivity for the fragment swap to work.
 */
package com.galvono.karaoke.adapter;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.galvono.karaoke.Config1;
import com.galvono.karaoke.NewArtistPage;
import com.galvono.karaoke.R;
import com.galvono.karaoke.network.Network;
import com.galvono.karaoke.util.AlertBoxUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("InflateParams")
@SuppressWarnings("deprecation")
public class SimlarArtistAdapter extends BaseAdapter {

    /**
     * Used to inflate rows and, in changeFragment, cast to FragmentActivity. It is also the
     * context for network checks and alert resources.
     */
    public Context mContext;
    public LayoutInflater mInflater;
    /**
     * Cells per row. getCount and getView divide or multiply by it, but getView fills only three
     * slots, so a value other than 3 would leave array items unshown.
     */
    public int colCount = 3;
    // Prefix marking item tags; the item index follows its ten digits
    private final int custmorizeCount = 1111111111;
    /**
     * Artist objects read with the keys artist, image and artistid. It is read directly on every
     * bind and every click.
     */
    public JSONArray arraylist;
    public ListView listView;


    public SimlarArtistAdapter(Context context, ListView listView, JSONArray arraylist) {
        mInflater = LayoutInflater.from(context);
        mContext = context;
        this.listView = listView;
        this.arraylist = arraylist;
        // Runs before any getView, which calls ImageLoader.getInstance().displayImage.
        Config1.IntializeImageLoaderInstance(context);
    }

    /**
     * Replaces whatever is in R.id.fragmentLeft with targetFragment. When back is true the
     * transaction goes on the back stack so Back returns to this list. A null back throws
     * NullPointerException when unboxed, and a non-FragmentActivity context throws
     * ClassCastException.
     */
    public void changeFragment(Fragment targetFragment, Boolean back) {
        FragmentManager fm = ((FragmentActivity) mContext).getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        if (back) {
            ft.addToBackStack(null);
        }
        ft.replace(R.id.fragmentLeft, targetFragment);
        ft.commit();
        // Set after every swap, whether or not the swap was added to the back stack.
        Config1.isback = true;
    }

    @Override
    public int getCount() {
        // Ceiling division by colCount: 7 artists give 7/3 = 2 with remainder 1, so 3 rows. Six
        // artists give exactly 2 rows, and an empty array gives 0.
        int count = (arraylist.length() > 0) ? arraylist.length() : 0;
        return ((count % colCount) != 0) ?
                ((count / colCount) + 1) : (count / colCount);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Views and listeners are built only on first inflation. A recycled row keeps its holder
        // and listeners, and only its content, visibility and tags are rebound below.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.row_similar_artist, null);
            holder.txt_artist = (TextView) convertView
                    .findViewById(R.id.txt_artist);
            holder.cirleImageView = (CircleImageView) convertView.findViewById(R.id.circleimg);

            holder.txt_artist1 = (TextView) convertView
                    .findViewById(R.id.txt_artist1);
            holder.cirleImageView1 = (CircleImageView) convertView.findViewById(R.id.circleimg1);


            holder.txt_artist2 = (TextView) convertView
                    .findViewById(R.id.txt_artist2);
            holder.cirleImageView2 = (CircleImageView) convertView.findViewById(R.id.circleimg2);

            // Sizes each circle image from Config1's dimensions, once per inflated row.
            holder.cirleImageView.setLayoutParams(new LinearLayout.LayoutParams(Config1.circle_width, Config1.circle_height));
            holder.cirleImageView1.setLayoutParams(new LinearLayout.LayoutParams(Config1.circle_width, Config1.circle_height));
            holder.cirleImageView2.setLayoutParams(new LinearLayout.LayoutParams(Config1.circle_width, Config1.circle_height));

            holder.rightItemLayout = (LinearLayout) convertView
                    .findViewById(R.id.rightitem_id);
            holder.leftItemLayout = (LinearLayout) convertView.findViewById(R.id.leftitem_id);
            holder.rightItemLayout2 = (LinearLayout) convertView.findViewById(R.id.rightitem_id2);
            // The touch listener returns false, so the event is not consumed and the click
            // listener attached below still fires.
            holder.leftItemLayout.setOnTouchListener(mChangeAlphaListener);
            holder.rightItemLayout.setOnTouchListener(mChangeAlphaListener);
            holder.rightItemLayout2.setOnTouchListener(mChangeAlphaListener);
            holder.leftItemLayout.setOnClickListener(mOnPlusClickListener);
            holder.rightItemLayout.setOnClickListener(mOnPlusClickListener);
            holder.rightItemLayout2.setOnClickListener(mOnPlusClickListener);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        try {
            // Each slot is filled only when its index exists. For 7 artists, row 2 shows index 6
            // and hides indices 7 and 8. INVISIBLE keeps the empty cells' space, so a lone cell
            // stays in the left column.
            if (arraylist.length() > (position * colCount)) {
                JSONObject object = arraylist.getJSONObject(position * colCount);

                String name = object.getString("artist");
                String link = object.getString("image");

                holder.leftItemLayout.setVisibility(View.VISIBLE);
                // The tag is the marker prefix followed by the index as a string, so index 7
                // becomes "11111111117". The click listener parses it back.
                holder.leftItemLayout.setTag(custmorizeCount + String.valueOf(position * colCount));

                holder.txt_artist.setText(name);


                ImageLoader.getInstance().displayImage(link, holder.cirleImageView);


            } else
                holder.leftItemLayout.setVisibility(View.INVISIBLE);
            if (arraylist.length() > (position * colCount + 1)) {

                JSONObject object = arraylist.getJSONObject(position * colCount + 1);

                String name = object.getString("artist");
                String link = object.getString("image");
                holder.rightItemLayout.setVisibility(View.VISIBLE);
                holder.txt_artist1.setText(name);
                ImageLoader.getInstance().displayImage(link, holder.cirleImageView1);
                holder.rightItemLayout.setTag(custmorizeCount + String.valueOf(position * colCount + 1));


            } else
                holder.rightItemLayout.setVisibility(View.INVISIBLE);
            if (arraylist.length() > (position * colCount + 2)) {
                JSONObject object = arraylist.getJSONObject(position * colCount + 2);

                String name = object.getString("artist");
                String link = object.getString("image");
                holder.rightItemLayout2.setVisibility(View.VISIBLE);
                holder.txt_artist2.setText(name);
                holder.rightItemLayout2.setTag(custmorizeCount + String.valueOf(position * colCount + 2));

                ImageLoader.getInstance().displayImage(link, holder.cirleImageView2);

            } else
                holder.rightItemLayout2.setVisibility(View.INVISIBLE);

        } catch (JSONException ex) {
            // A missing artist or image key stops binding at that slot, and the later slots of the
            // row keep whatever they showed before.
            ex.getMessage();
        }


        return convertView;

    }

    /**
     * Calls Config1.changeAlpha with false while a finger is down or moving, and with true on any
     * other action such as up or cancel.
     */
    public View.OnTouchListener mChangeAlphaListener = new View.OnTouchListener() {

        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        @Override
        @SuppressLint("ClickableViewAccessibility")
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN | event.getAction() == MotionEvent.ACTION_MOVE)
                Config1.changeAlpha(v, false);
            else
                Config1.changeAlpha(v, true);
            return false;
        }
    };
    /**
     * Opens the artist page for the tapped cell, or shows a network alert when there is no
     * connection.
     */
    public View.OnClickListener mOnPlusClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (Network.HaveNetworkConnection(mContext)) {
                // Only views whose tag contains the marker digits are handled, and getTag() must
                // be non-null here.
                if (view.getTag().toString().contains(String.valueOf(custmorizeCount))) {

                    // Drops the ten marker digits: "11111111117".substring(10) is "7", the flat
                    // array index, so no row arithmetic is needed.
                    int position = Integer.parseInt(view.getTag().toString().substring(10));
                    Bundle bundle = new Bundle();
                    // If a key is missing, the exception is printed and the page still opens with
                    // whatever entries were put before it.
                    try {
                        bundle.putString("RID", arraylist.getJSONObject(position).getString("artistid"));
                        bundle.putString("Name", arraylist.getJSONObject(position).getString("artist"));
                        bundle.putString("ITEM_URL", arraylist.getJSONObject(position).getString("image"));
                        // TYPE is fixed at "2" for pages opened from this list.
                        bundle.putString("TYPE", "2");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    Fragment apartment_selling = new NewArtistPage();
                    apartment_selling.setArguments(bundle);
                    changeFragment(apartment_selling, true);

                }
            } else {
                AlertBoxUtil alertBoxObj = new AlertBoxUtil();
                alertBoxObj.confirmationAlert(mContext, mContext.getResources().getString(R.string.network_title), mContext.getResources().getString(R.string.network_message), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The alert's button only releases the alert object.
                        alertBoxObj.release();
                    }
                });
            }
        }
    };

    /**
     * Holds the three cells of one row: leftItemLayout, txt_artist and cirleImageView for index
     * 3r; the views ending in 1 for 3r+1; and the views ending in 2 for 3r+2.
     */
    public class ViewHolder {
        public TextView txt_artist;
        public CircleImageView cirleImageView;

        public LinearLayout rightItemLayout;
        public LinearLayout leftItemLayout;

        public TextView txt_artist1;
        public CircleImageView cirleImageView1;

        public TextView txt_artist2;
        public CircleImageView cirleImageView2;
        public LinearLayout rightItemLayout2;


    }

    @Override
    public JSONObject getItem(int position) {
        try {
            return arraylist.getJSONObject(position);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

}
