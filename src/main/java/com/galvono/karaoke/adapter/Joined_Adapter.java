/*
 * Shows a list of joined karaoke entries, each a JSONObject, in a RecyclerView. Each row gets a
 * cover image loaded by Picasso, a title and a singer or artist name. The row's play button logs
 * an analytics event and, when a network connection is present, copies the entry's fields into an
 * Intent that opens VideoPlayerActivity. A whole-row click listener given through setClickListener
 * is attached when rows are created, and the tapped position is published in a static field. Data
 * is replaced wholesale through updateData, which rebinds every row.
 */
package com.galvono.karaoke.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galvono.karaoke.Config1;
import com.galvono.karaoke.R;
import com.galvono.karaoke.activity.VideoPlayerActivity;
import com.galvono.karaoke.network.Network;
import com.galvono.karaoke.tracking.TrackerData;
import com.squareup.picasso.Picasso;

import commonutils.DataManager;

import java.util.ArrayList;

import org.json.JSONObject;

public class Joined_Adapter extends RecyclerView.Adapter<Joined_Adapter.MyViewHolder> {
    public AlertDialog dialog;
    public ArrayList<JSONObject> getResult;
    public View.OnClickListener myOnClickListener;
    public DataManager manager;
    /**
     * Static, so it is shared by every instance and holds the adapter position of the latest play
     * click that passed the network check. It is written before the entry's fields are read, so it
     * changes even when launching fails.
     */
    public static int clickedPosition;
    public static boolean isDuet = false;
    public Activity mactivity;
    public Context mcontext;
    public RelativeLayout showMessageDialog;

    public Joined_Adapter(Activity mactivity, Context context, ArrayList<JSONObject> getData) {
        this.mactivity = mactivity;
        mcontext = context;
        getResult = getData;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty rather than failing, so the adapter can be attached before
        // data arrives.
        if (getResult != null) {
            return getResult.size();
        }
        return 0;
    }

    /**
     * Only views created after this call get the listener, because onCreateViewHolder attaches it
     * once per new view, so call it before the adapter is set on the RecyclerView.
     */
    public void setClickListener(View.OnClickListener callback) {
        myOnClickListener = callback;
    }

    /**
     * Swaps in the new list reference and rebinds every visible row, with no per-item diff.
     */
    public void updateData(ArrayList<JSONObject> mylist) {
        getResult = mylist;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder myViewHolder, final int i) {
        ImageView content_image = myViewHolder.content_image;
        TextView description = myViewHolder.content_description;
        TextView content_cropname = myViewHolder.content_title;
        Button play_content = myViewHolder.play_content;
        showMessageDialog = myViewHolder.showMessageDialog;

        content_image.setScaleType(ImageView.ScaleType.FIT_CENTER);

        // Each field is read through getAdapterPosition at bind time. The reads run in order
        // inside one try, so a missing "image" or "title" key ends the block. Later views then
        // keep whatever a recycled row last showed. The launcher icon covers both the loading
        // period and a failed download.
        try {
            Picasso.with(mactivity.getApplicationContext())
                    .load(getResult.get(myViewHolder.getAdapterPosition()).getString("image"))
                    .placeholder(R.drawable.ic_launcher)
                    .error(R.drawable.ic_launcher)
                    .into(content_image);
            description.setText(getResult.get(myViewHolder.getAdapterPosition()).getString("title"));
            // The name line prefers "userName" and falls back to "artistTitle"; if neither key
            // exists the view is left untouched.
            if (getResult.get(myViewHolder.getAdapterPosition()).has("userName")) {
                content_cropname.setText(getResult.get(myViewHolder.getAdapterPosition()).getString("userName"));
            } else if (getResult.get(myViewHolder.getAdapterPosition()).has("artistTitle")) {
                content_cropname.setText(getResult.get(myViewHolder.getAdapterPosition()).getString("artistTitle"));
            }
        } catch (Exception e) {
        }

        play_content.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The event is sent before the network check, so it is logged even when playback
                // cannot start.
                new TrackerData(mactivity).sendGoogleAnalyticEvent(Config1.ayc_prifix + "Karaoke",
                        "Solo", "Click Play", -1);

                if (Network.HaveNetworkConnection(mactivity)) {
                    // The position is read at click time rather than taken from the bound index i,
                    // so it reflects inserts or removals since binding. If the holder is detached
                    // it is RecyclerView.NO_POSITION (-1), the list read throws and the catch
                    // drops the click.
                    clickedPosition = myViewHolder.getAdapterPosition();
                    try {
                        // Every key read here except "userName" (which falls back to
                        // "artistTitle", as in binding) is required, and "karaokeLang" must be a
                        // JSON array.
                        // If any is missing, the empty catch swallows the error and no activity
                        // starts.
                        String rcode = getResult.get(clickedPosition).getString("rcode");
                        String title = getResult.get(clickedPosition).getString("title");
                        String karaokeId = getResult.get(clickedPosition).getString("karaokeId");
                        String videourl = getResult.get(clickedPosition).getString("media");
                        String recordingMode = getResult.get(clickedPosition).getString("recordingMode");
                        String imge = getResult.get(clickedPosition).getString("image");
                        String recordingType = getResult.get(clickedPosition).getString("recordingType");
                        String artistId = getResult.get(clickedPosition).getString("artistId");
                        String isArtistFollowed = getResult.get(clickedPosition).getString("isArtistFollowed");
                        String userName = getResult.get(clickedPosition).optString("userName", getResult.get(clickedPosition).optString("artistTitle"));
                        String score = getResult.get(clickedPosition).getString("score");

                        Intent intent = new Intent(mactivity, VideoPlayerActivity.class);

                        String firstUserId = getResult.get(clickedPosition).getString("firstUserId");
                        String karaokeLang = getResult.get(clickedPosition).getJSONArray("karaokeLang").toString();

                        // Most extras keep their JSON key names, but "media" is sent as
                        // "playerurl" and "artistId" as "artistid". karaokeLang travels as the
                        // array's JSON text rather than as an array.
                        intent.putExtra("rcode", rcode);
                        intent.putExtra("title", title);
                        intent.putExtra("karaokeId", karaokeId);
                        intent.putExtra("playerurl", videourl);
                        intent.putExtra("recordingMode", recordingMode);
                        intent.putExtra("image", imge);
                        intent.putExtra("recordingType", recordingType);
                        intent.putExtra("artistid", artistId);
                        intent.putExtra("isArtistFollowed", isArtistFollowed);
                        intent.putExtra("userName", userName);
                        intent.putExtra("score", score);
                        intent.putExtra("firstUserId", firstUserId);
                        intent.putExtra("karaokeLang", karaokeLang);

                        mactivity.startActivity(intent);

                    } catch (Exception e) {

                    }
                } else {
                    Toast.makeText(mactivity, mactivity.getString(R.string.no_network_title), Toast.LENGTH_SHORT).show();
                }

            }

        });

    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.karaoke_joined_adapter_inflater, viewGroup, false);

        // Set here once per created view, so it survives recycling; the view passed to the
        // listener is the whole row.
        view.setOnClickListener(myOnClickListener);
        return new MyViewHolder(view);
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView content_image;
        public TextView content_description;
        public TextView content_title;
        public Button play_content;
        public RelativeLayout showMessageDialog;

        public MyViewHolder(View itemView) {
            super(itemView);
            content_image = (ImageView) itemView.findViewById(R.id.content_image);
            content_description = (TextView) itemView.findViewById(R.id.content_description);
            content_title = (TextView) itemView.findViewById(R.id.content_title);
            play_content = (Button) itemView.findViewById(R.id.play_content);

            showMessageDialog = itemView.findViewById(R.id.showMessage);

        }
    }
}
