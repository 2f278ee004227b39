/*
 * Backs a ListView of karaoke songs held as JSONObjects, showing each song's title, artist and
 * image through the shared Universal Image Loader. Rows are created once and reused through a
 * ViewHolder stored as the view's tag. One click listener serves every play button: it maps the
 * clicked button back to a list position through the ListView given at construction. When a
 * network connection is present, it then starts singing through StartSinging with the song's
 * rcode, title and karaokeLang array.
 */
package com.galvono.karaoke.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.galvono.karaoke.Config1;
import com.galvono.karaoke.R;
import com.galvono.karaoke.activity.StartSinging;
import com.galvono.karaoke.karaoke_customui.CustomButton;
import com.galvono.karaoke.karaoke_customui.CustomTextView;
import com.galvono.karaoke.network.Network;
import com.galvono.karaoke.util.Utilities;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KaraokeSongListAdapter extends BaseAdapter {
    /**
     * Static, so it holds the list passed to the most recently constructed adapter. Click
     * positions are found in each adapter's own list.
     */
    public static ListView listView;
    private ListView ownListView;
    public String trackid, trakname;
    public LayoutInflater inflater;
    public Context _context;
    public Context mContext;
    public boolean crbt;
    public FragmentActivity currentActivity;
    public Utilities utils;
    public Handler mHandler = new Handler();
    public View vieww;
    public int typeId = 0;
    public ArrayList<JSONObject> songArraylist = null;

    public LayoutInflater mInflater;

    /**
     * The context must be a FragmentActivity, since it is cast here, and an Activity for the click
     * path. The image loader is initialized before any row can request an image.
     */
    public KaraokeSongListAdapter(Context context, ArrayList<JSONObject> data, ListView listview) {
        // Cache the LayoutInflater to avoid asking for a new one each time.
        mInflater = LayoutInflater.from(context);
        this.songArraylist = data;
        mContext = context;
        KaraokeSongListAdapter.listView = listview;
        this.ownListView = listview;
        currentActivity = (FragmentActivity) context;
        utils = new Utilities();

        inflater = (LayoutInflater) context.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this._context = context;
        this.crbt = false;
        this.songArraylist = data;
        Config1.IntializeImageLoaderInstance(context);
    }

    @Override
    public int getCount() {
        // A first element with a "message" key marks the whole list as a server message rather
        // than songs, so nothing is shown; for example, a one-element list [{"message": ...}]
        // gives 0. The list must be non-null because size() is called on it.
        if (songArraylist.size() > 0) {
            try {
                if (songArraylist.get(0).has("message"))
                    return 0;
            } catch (Exception e) {

            }
        }

        return songArraylist.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the JSONObject, so callers needing the song must index
        // songArraylist.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A ViewHolder keeps references to children views to avoid unneccessary calls
        // to findViewById() on each row.

        if (convertView == null || convertView.getTag() == null) {

            convertView = mInflater.inflate(R.layout.karaoke_songs_adapter_inflater, null);
            // Creates a ViewHolder and stores references to the children views
            // we want to bind data to.
            holder = new ViewHolder();
            holder.content_description = (CustomTextView) convertView.findViewById(R.id.content_description);
            holder.content_title = (CustomTextView) convertView.findViewById(R.id.content_title);
            holder.play_content = (CustomButton) convertView.findViewById(R.id.play_content);
            holder.content_image = (ImageView) convertView.findViewById(R.id.content_image);
            // start button click listener
            holder.play_content.setOnClickListener(onClickListener);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Bind the data efficiently with the holder.
        try {
            JSONObject myResult = songArraylist.get(position);
            try {
                // Only this read has its own catch, so a missing "rcode" is logged and binding
                // continues. A missing title, artist or image ends the outer try and leaves the
                // remaining views as the recycled row left them.
                String id = myResult.getString("rcode");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            holder.content_description.setText(myResult.getString("title"));
            holder.content_title.setText(myResult.getString("artist"));
            String imageurl = myResult.getString("image");
            ImageLoader.getInstance().displayImage(imageurl, holder.content_image);
        } catch (Exception e) {

        }
        return convertView;
    }


    /**
     * Makes the layout visible, then runs a fade from transparent to opaque together with a slide
     * from 7 pixels right into place, both over 500 ms. AnimationSet(true) makes them share one
     * interpolator.
     */
    public void showConfigurationBar(LinearLayout layout) {
        AnimationSet set = new AnimationSet(true);
        Animation fadeIn = new AlphaAnimation(0.0f, 1.0f);
        fadeIn.setDuration(500);
        set.addAnimation(fadeIn);

        Animation animation = new TranslateAnimation(
                Animation.ABSOLUTE, 7f,
                Animation.ABSOLUTE, 0.0f,
                Animation.ABSOLUTE, 0.0f,
                Animation.ABSOLUTE, 0.0f
        );
        animation.setDuration(500);
        set.addAnimation(animation);


        layout.setVisibility(View.VISIBLE);
        layout.startAnimation(set);
    }

    public static class ViewHolder {
        public ImageView content_image;
        public CustomTextView content_title;
        public CustomTextView content_description;
        public CustomButton play_content;
    }

    public View.OnClickListener onClickListener = new View.OnClickListener() {
        public void onClick(View v) {

            if (Network.HaveNetworkConnection(mContext)) {
                int position = 0;

                if (ownListView != null) {
                    // getPositionForView walks up from the given view to the row that is a direct
                    // child of the list, so the button may sit at any depth in the row. If no row
                    // is found it returns ListView.INVALID_POSITION (-1); the later get calls then
                    // throw and are caught, so the click does nothing.
                    position = ownListView.getPositionForView((View) v.getParent());
                }

                try {

                    // trakname and trackid keep the last clicked song's title and rcode. A failure
                    // here does not stop the launch below, which reads its own keys.
                    trakname = songArraylist.get(position).get("title").toString();
                    trackid = songArraylist.get(position).get("rcode").toString();
                } catch (JSONException e1) {
                    e1.printStackTrace();
                } catch (Exception e) {

                }
                // Only the play button id is handled; clicks from any other view given this
                // listener end after the field updates above.
                switch (v.getId()) {

                    case R.id.play_content:

                        if (Network.HaveNetworkConnection(mContext)) {
                            try {
                                String rcode = songArraylist.get(position).getString("rcode");
                                String title = songArraylist.get(position).getString("title");
                                JSONArray langArray = songArraylist.get(position).getJSONArray("karaokeLang");
                                new StartSinging((Activity) mContext).startSinging(rcode, title, langArray);
                            } catch (Exception e) {

                            }
                        } else {
                            Toast.makeText(mContext, "" + mContext.getString(R.string.no_network_title), Toast.LENGTH_SHORT).show();
                        }
                        break;
                }

            }
        }
    };

}
