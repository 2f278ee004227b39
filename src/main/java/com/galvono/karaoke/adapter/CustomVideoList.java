/*
 * Shows a list of video JSON objects as a grid with two entries per row. getCount turns the item
 * count into a row count, and getView maps row p to items 2p and 2p+1, filling in title, duration
 * and thumbnail and hiding a slot that has no item. Each slot's tag holds its list index. The
 * shared click listener reads that index to pick the video, then opens either the login screen or
 * the player, depending on Config1's login flags. The constructor must run first, because it sets
 * up the image loader and the static context that the other methods use.
 */
package com.galvono.karaoke.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomVideoList extends BaseAdapter {

    // Declare Variables
    public LayoutInflater mInflater;
    /**
     * Static, so every instance shares it: the context from the most recently constructed adapter
     * is the one all instances use for resources and for starting activities.
     */
    public static Context mContext;
    /**
     * Held by reference, so later changes to the caller's list appear on the next getCount and
     * getView.
     */
    public ArrayList<JSONObject> songArraylist;
    public Utilities utils;
    public SharedPreferences prefs;


    public static ArrayList<JSONObject> getResult = new ArrayList<JSONObject>();


    // Number of videos shown in one row
    public int colCount = 2;


    public CustomVideoList(Context context, ArrayList<JSONObject> arraylist) {
        mInflater = LayoutInflater.from(context);
        this.songArraylist = arraylist;
        mContext = context;
        utils = new Utilities();
        // Runs before any getView, which calls ImageLoader.getInstance().displayImage.
        Config1.IntializeImageLoaderInstance(context);
        prefs = context.getSharedPreferences("Setting", Context.MODE_PRIVATE);

    }

    /**
     * Replaces the fragment in the fragmentLeft container, adds the transaction to the back stack
     * only when asked, and sets Config1.isback. The context must be a FragmentActivity, because it
     * is cast to one.
     */
    public void changeFragment(Fragment targetFragment, Boolean isBackStack) {
        FragmentTransaction transaction = ((FragmentActivity) mContext).getSupportFragmentManager().beginTransaction();
        if (isBackStack)
            transaction.addToBackStack(null);
        transaction.replace(R.id.fragmentLeft, targetFragment);
        transaction.commit();
        Config1.isback = true;
    }

    @Override
    public int getCount() {
        // Counts rows, not items: the item count is divided by colCount and rounded up, so a
        // trailing odd item still gets its own row. With colCount 2, five items give 5/2 = 2 plus
        // 1 = 3 rows, and four items give exactly 2.
        int nOfrows = 0;
        if (songArraylist.size() > 0) {
            try {
                nOfrows = this.songArraylist.size();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (nOfrows % colCount == 0) {
            return nOfrows / colCount;
        } else {
            return nOfrows / colCount + 1;
        }
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    public static class ViewHolder {
        public LinearLayout home_row_layout;
        public RelativeLayout leftItemLayout, rightItemLayout;
        public TextView txt_name1, txt_name2;
        public ImageView banner;
        public TextView duration;
        public TextView duration2;
        public ImageView leftImage, righttImage;
    }


    /**
     * Returns false so the event is not consumed and the click listener on the same slot still
     * fires. changeAlpha gets false while the finger is down or moving, and true for any other
     * action such as up or cancel.
     */
    public View.OnTouchListener mChangeAlphaListener = new View.OnTouchListener() {
        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {

            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN
                    || motionEvent.getAction() == MotionEvent.ACTION_MOVE)
                Config1.changeAlpha(view, false);
            else {
                Config1.changeAlpha(view, true);
            }

            return false;
        }
    };

    public View.OnClickListener videoclickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The tag is the list index set in getView; for example, the right slot of row 2
            // carries 5. If the videoId lookup throws, the player starts with an empty id.
            int index = 0;
            index = Integer.parseInt(v.getTag().toString());
            String videoId = "";
            try {
                videoId = songArraylist.get(index).getString("videoId");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // When Config1 requires login and Config1.userId is "0", the login screen opens
            // instead of the player, and the chosen video id is not passed along.
            if (Config1.isVideoLoginRequired && Config1.userId.equals("0")) {
                Intent i = new Intent(mContext, LoginActivity_New.class);
                mContext.startActivity(i);
                Config1.pushActivityFragmentActivityTrasaction((FragmentActivity) mContext);
            } else {
                Intent i = new Intent(mContext, YouTubeVideoActivity.class);
                i.putExtra("VideoId", videoId);
                mContext.startActivity(i);
                Config1.pushActivityFragmentActivityTrasaction((FragmentActivity) mContext);

            }
        }
    };


    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final ViewHolder holder;
        Resources res = mContext.getResources();
        // A view is reused only when its tag holds a holder; otherwise a fresh one is inflated.
        // Widths, listeners and the holder are set up once here rather than on every bind.
        if (view == null || view.getTag() == null) {
            view = mInflater.inflate(R.layout.row_videolistt, null);
            holder = new ViewHolder();

            holder.home_row_layout = (LinearLayout) view.findViewById(R.id.home_row_layout);

            holder.banner = (ImageView) view.findViewById(R.id.banner_btn_id);
            holder.txt_name1 = (TextView) view.findViewById(R.id.name_id);
            holder.txt_name2 = (TextView) view.findViewById(R.id.name_id2);
            holder.duration = (TextView) view.findViewById(R.id.duration);
            holder.duration2 = (TextView) view.findViewById(R.id.duration2);
            holder.leftImage = (ImageView) view.findViewById(R.id.leftImage);
            holder.righttImage = (ImageView) view.findViewById(R.id.rightImage);
            holder.rightItemLayout = (RelativeLayout) view
                    .findViewById(R.id.rightitem_id);
            holder.leftItemLayout = (RelativeLayout) view
                    .findViewById(R.id.leftitem_id);

            ViewGroup.LayoutParams lp = holder.leftItemLayout.getLayoutParams();
            lp.width = Config1.width_twovideocolumn;

            lp = holder.rightItemLayout.getLayoutParams();
            lp.width = Config1.width_twovideocolumn;

            holder.leftItemLayout.setOnClickListener(videoclickListener);
            holder.rightItemLayout.setOnClickListener(videoclickListener);
            holder.leftItemLayout.setOnTouchListener(mChangeAlphaListener);
            holder.rightItemLayout.setOnTouchListener(mChangeAlphaListener);

            view.setTag(holder);
        } else
            holder = (ViewHolder) view.getTag();


        try {
            holder.home_row_layout.setVisibility(View.VISIBLE);

            // Row p shows items 2p and 2p+1. For row 2 of a five-item list, colpos is 4, so the
            // left slot shows item 4 and the right slot (index 5) is hidden.
            int colpos = colCount * position;
            String musicDuration;
            int musicDurationMilliseconds;

            if (songArraylist.size() > colpos) {
                holder.leftItemLayout.setVisibility(View.VISIBLE);
                String musicName = songArraylist.get(colpos).optString(
                        "title");
                holder.txt_name1.setText(musicName);

                // videoclickListener reads this index tag, so it has to be refreshed on every bind
                // of a recycled row.
                holder.leftItemLayout.setTag(colpos);
                // The duration is read as whole seconds in a string, defaulting to "0" when the
                // key is absent, then scaled to milliseconds for the timer text; "125" becomes
                // 125000.
                musicDuration = songArraylist.get(colpos).has("duration")
                        ? songArraylist.get(colpos).getString("duration") : "0";
                musicDurationMilliseconds = Integer.parseInt(musicDuration) * 1000;
                holder.duration.setText(utils.milliSecondsToTimer(musicDurationMilliseconds));

                holder.leftImage.getLayoutParams().height = Config1.height_twovideocolumn;

                String url = "";
                try {
                    // The default artwork is set before loading starts, so a recycled row doesn't
                    // show the previous video's thumbnail while the new one loads. The URL is
                    // Config1.youtuble_url formatted with the videoId.
                    holder.leftImage.setImageResource(R.drawable.video_default_artwork);
                    url = String.format(Config1.youtuble_url, songArraylist.get(colpos).getString("videoId"));
                    ImageLoader.getInstance().displayImage(url, holder.leftImage);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                holder.leftItemLayout.setVisibility(View.INVISIBLE);
            }

            if (songArraylist.size() > colpos + 1) {
                holder.rightItemLayout.setVisibility(View.VISIBLE);
                String musicName2 = songArraylist.get(colpos + 1).optString(
                        "title");
                holder.txt_name2.setText(musicName2);

                holder.rightItemLayout.setTag(colpos + 1);
                musicDuration = songArraylist.get(colpos + 1).has("duration")
                        ? songArraylist.get(colpos + 1).getString("duration") : "0";
                musicDurationMilliseconds = Integer.parseInt(musicDuration) * 1000;
                holder.duration2.setText(utils.milliSecondsToTimer(musicDurationMilliseconds));

                holder.righttImage.getLayoutParams().height = Config1.height_twovideocolumn;

                String url = "";
                try {
                    holder.righttImage.setImageResource(R.drawable.video_default_artwork);
                    url = String.format(Config1.youtuble_url, songArraylist.get(colpos + 1).getString("videoId"));
                    ImageLoader.getInstance().displayImage(url, holder.righttImage);
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            } else {
                // INVISIBLE rather than GONE, so on a one-item row the empty slot keeps its space
                // and the left item stays in place.
                holder.rightItemLayout.setVisibility(View.INVISIBLE);
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }

        return view;
    }

}
