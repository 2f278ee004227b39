/*
 * Binds follower rows from JSON objects into a RecyclerView; each bind sets the name, the picture,
 * and a follow or following button label based on the row's isArtistFollowed flag. Tapping the
 * button calls followUnFollow with that row's userId. followUnFollow flips both the label and the
 * row's stored flag right away, sends the request through Follow_UnFollowApi, shows the server
 * message for two response codes, and reverts both on failure.
 */
package com.galvono.karaoke.adapter;

import android.app.Activity;
import android.content.Context;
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

import com.android.volley.VolleyError;
import com.galvono.karaoke.R;
import com.galvono.karaoke.activity.FollowerActivity;
import com.galvono.karaoke.api.Follow_UnFollowApi;
import com.galvono.karaoke.interfacee.FollowUnFollowCallback;
import com.galvono.karaoke.network.Network;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class Follower_Adapter extends RecyclerView.Adapter<Follower_Adapter.ViewHolder> {

    public ArrayList<JSONObject> getResult;
    public static boolean infoolower;
    public Context mcontext;
    public String artistId;
    public boolean isArtistFollowed;
    public FollowerActivity.MyOnClickListener myOnClickListener;
    public static int selectedIndex;
    /**
     * Static and overwritten on each bind, so it points to the progress view of the most recently
     * bound row.
     */
    public static RelativeLayout viewprogress;

    /**
     * The list is used by reference, so changes that followUnFollow makes to a row's
     * isArtistFollowed are seen by later binds.
     */
    public Follower_Adapter(Context context, ArrayList<JSONObject> jsonArray) {
        artistId = "";
        isArtistFollowed = false;
        mcontext = context;
        getResult = jsonArray;
    }

    @Override
    public int getItemCount() {
        return (null != getResult ? getResult.size() : 0);
    }

    public void setClickListener(FollowerActivity.MyOnClickListener itemClickListener) {
        this.myOnClickListener = itemClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, int i) {
        // artistId and isArtistFollowed are fields shared by all binds, so they start from the
        // constructor's values for each row; a lookup that throws leaves those.
        artistId = "";
        isArtistFollowed = false;
        try {
            // Values are read in order, and the first missing key throws and ends the block. For
            // example, a row without "image" still gets its name, but isArtistFollowed stays false
            // and the button shows follow.
            artistId = getResult.get(viewHolder.getAdapterPosition()).getString("userId");
            viewHolder.Follower_name.setText(getResult.get(viewHolder.getAdapterPosition()).get("userName").toString());
            Picasso.with(mcontext).load(getResult.get(viewHolder.getAdapterPosition()).get("image").toString()).placeholder(R.drawable.ic_launcher).error(R.drawable.ic_launcher).into(viewHolder.Follower_image);
            isArtistFollowed = getResult.get(viewHolder.getAdapterPosition()).getBoolean("isArtistFollowed");
        } catch (Exception e) {

        }

        if (isArtistFollowed) {
            viewHolder.follower.setText(mcontext.getString(R.string.following));
        } else
            viewHolder.follower.setText(mcontext.getString(R.string.follow));

        // The shared field is overwritten by later binds, so keep this row's id
        final String rowArtistId = artistId;
        viewHolder.follower.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                followUnFollow(viewHolder, rowArtistId);
            }
        });
        viewprogress = viewHolder.viewprogress1;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int position) {

        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.activity_follower_inflater, viewGroup, false);
        // The listener is read here, at creation time, so setClickListener must be called before
        // the first rows are created; a later call only affects rows created afterwards.
        view.setOnClickListener(myOnClickListener);
        return new ViewHolder(view);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView Follower_image;

        public TextView Follower_name;
        public Button follower;
        public RelativeLayout viewprogress1;

        public ViewHolder(View view) {
            super(view);
            this.Follower_image = (ImageView) view.findViewById(R.id.follower_image);
            this.Follower_name = (TextView) view.findViewById(R.id.follower_name);
            this.follower = (Button) view.findViewById(R.id.follower);
            this.viewprogress1 = (RelativeLayout) view.findViewById(R.id.progress);
        }


    }

    /**
     * The request type is chosen from the button label: "following" sends "2" and flips to
     * "follow"; anything else sends "1". The label flips before the request goes out, and back
     * if the request fails.
     */
    private void followUnFollow(ViewHolder holder, String artistId) {
        // Stays "1" when the label matches neither string. In that case the label is left
        // unchanged, but the row flag is still set to true and a follow request is sent.
        String followState = "1";
        if (Network.HaveNetworkConnection(mcontext)) {
            // The row's data keeps the state its label shows, so a rebind shows it too.
            final JSONObject row = getResult.get(holder.getAdapterPosition());
            if (holder.follower.getText().toString().equals(mcontext.getString(R.string.following))) {
                holder.follower.setText(mcontext.getString(R.string.follow));
                followState = "2";
            } else if (holder.follower.getText().toString().equals(mcontext.getString(R.string.follow)))
                holder.follower.setText(mcontext.getString(R.string.following));

            final String sent = followState;
            try {
                row.put("isArtistFollowed", !"2".equals(sent));
            } catch (JSONException ignored) {
            }
            // The context must be an Activity, because it is cast to one here.
            new Follow_UnFollowApi((Activity) mcontext).followUnFollowApi(followState, artistId, "0", new FollowUnFollowCallback() {
                @Override
                public void onFollowUnFollowRequestSuccess(JSONObject result) {


                    //Response received

                    try {
                        int code = result.getInt("code");
                        String message = result.getString("message");
                        // Only codes 336 and 337 show the server's message; any other code, or a
                        // response missing code or message, is ignored.
                        if (code == 336) {
                            Toast.makeText(mcontext, message + "", Toast.LENGTH_SHORT).show();
                        } else if (code == 337) {
                            Toast.makeText(mcontext, message + "", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception ex) {
                    }


                }

                @Override
                public void onFollowUnFollowFailure(VolleyError result) {
                    // Restores the label and the flag to their state before the tap: an unfollow
                    // ("2") goes back to following, and a follow goes back to follow.
                    holder.follower.setText(mcontext.getString("2".equals(sent) ? R.string.following : R.string.follow));
                    try {
                        row.put("isArtistFollowed", "2".equals(sent));
                    } catch (JSONException ignored) {
                    }
                }

            });
        } else {
            // Without a connection the row is left unchanged and only a notice is shown.
            Toast.makeText(mcontext, mcontext.getString(R.string.no_network_title), Toast.LENGTH_LONG).show();
        }

    }
}
